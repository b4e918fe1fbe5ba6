/*
 * Shows a QR image whose URL comes in the "qr_image" intent extra and lets the user save it to the
 * public Pictures folder. onCreate builds the binding, then setLayout loads the image with Glide
 * and wires the confirm and download buttons. A download tap either hands the storage permission
 * check to TedPermission, whose granted callback starts the download, or, when both permissions
 * are already held, starts an ImageDownload unless one is running. ImageDownload copies the bytes
 * on a background thread, then on the main thread asks the media scanner to index the file and
 * shows a toast.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.databinding.ActivityWechatConsultingBinding;

public class WechatConsultingAct extends BaseAct {
    public Activity act;
    ActivityWechatConsultingBinding binding;
    /**
     * True from the moment onClick starts an ImageDownload until that task finishes or fails, so
     * repeated taps start only one download.
     */
    boolean downloadFlag = false;

    /**
     * The image URL from the intent. It is used by both the Glide load and the download, and it is
     * null if the extra is absent.
     */
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_wechat_consulting);
        act = this;

        commonActStatus();
        setLayout();

    }

    private void setLayout() {
        binding.wechatConsultingConfirmBtn.setOnClickListener(this);
        binding.imageDownloadBtn.setOnClickListener(this);

        path = getIntent().getStringExtra("qr_image");
        Glide.with(act).load(path).into(binding.wechatQrImage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat_consulting_confirm_btn:
                finish();
                break;

            case R.id.image_download_btn:
                // When either storage permission is missing, TedPermission asks the user and the
                // download starts only from onPermissionGranted.
                if (isReqPermission()) {
                    // not permission
                    TedPermission.with(this)
                            .setPermissionListener(permissionListener)
                            .setPermissions( Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)
                            .check();
                } else {
                    if(!downloadFlag){
                        downloadFlag = true;
                        new ImageDownload().execute(path);
                    }

                }
                break;
        }
    }

    PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            // Starts a download with the same path as a direct tap.
            new ImageDownload().execute(path);
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            // A denial only shows a toast; the screen stays open and nothing is downloaded.
            showToast(act, getResources().getString(R.string.toast_login_permission_fail));
        }
    };


    /**
     * True when either storage permission is not granted. Before API 23 (M) there are no runtime
     * permissions, so it returns false.
     */
    private boolean isReqPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        } else {
            return false;
        }
    }

    /**
     * doInBackground does the network and file work off the main thread, and onPostExecute then
     * runs on the main thread; fileName and failed carry the result from the first to the second.
     */
    private class ImageDownload extends AsyncTask<String, Void, Void> {
        private String fileName;
        // Set when the download threw, so no whole image was saved.
        private boolean failed;

        @Override
        protected Void doInBackground(String... params) {

            // The target is the shared Pictures directory, which mkdirs creates along with any
            // missing parents.
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
            File dir = new File(path);
            if (!dir.exists())
                dir.mkdirs();

            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.KOREA);
            // The name is "monkey_" followed by the time as yyyyMMdd_HHmmss. Two saves within the
            // same second get the same name, and since FileOutputStream truncates, the later one
            // replaces the earlier file.
            fileName = "monkey_" + dateFormat.format(date);
            String imageUrl = params[0];

            File fileCacheItem = new File(path +"/"+fileName);
            boolean check = fileCacheItem.exists();

            // The file always gets a .jpg extension, whatever format the server sends.
            String filePath = path +"/"+fileName +".jpg";

            try{
                URL url = new URL(imageUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                byte[] buf = new byte[8192];
                int byteRead;


                InputStream is		= conn.getInputStream();
                fileCacheItem 	    = new File(filePath);
                FileOutputStream fos= new FileOutputStream(fileCacheItem);

                // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
                while( (byteRead = is.read(buf)) > 0){
                    fos.write(buf,0,byteRead);
                }

                is.close();
                fos.close();

                conn.disconnect();
            } catch(Exception e){
                // This runs on the background thread. Clearing downloadFlag lets a later tap
                // retry, and failed tells onPostExecute to stop early.
                downloadFlag = false;
                failed = true;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A failed download saved no whole image: nothing to scan or report as complete.
            if(failed) return;

            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
            // Rebuilds the path doInBackground wrote from the stored fileName, so both must use
            // the same directory and extension.
            File file = new File(path+"/"+fileName+".jpg");

            // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the new file so other
            // apps can list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            sendBroadcast(intent);

            downloadFlag = false;

            showToast(act, getResources().getString(R.string.toast_download_complete_message));
        }

    }
}
