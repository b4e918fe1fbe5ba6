/*
 * Shows the payment screen for one item together with its QR image. On creation it posts a pending
 * payment registration for the item passed as "item_info", and it also requests consulting info.
 * Each request runs on its own thread and hands its reply to the UI thread. A successful
 * consulting reply fills consultingInfoData, loads the QR image and stores two links in
 * preferences, which the bottom-sheet choices read later. The download button saves the QR image
 * to the public Pictures folder through ImageDownload, asking for storage permission first where
 * needed; downloadFlag keeps downloads started from the button from overlapping.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.util.HashMap;
import java.util.Locale;

import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.databinding.ActivityPayAlipayBinding;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.server.data.ConsultingInfoData;
import kr.co.lanretra.monkeyvpn.server.data.PaymentData;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;
import kr.co.lanretra.monkeyvpn.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseAct, so the language chosen in BaseAct.onCreate is applied before the layout
 * inflates, and the activity itself serves as the click listener for each view registered in
 * setLayout.
 */
public class AlipayAct extends BaseAct {
    /**
     * Set in onCreate before setLayout runs; setLayout and the consulting reply both reach the
     * views through it.
     */
    ActivityPayAlipayBinding binding;
    /**
     * Points at this activity; the inner runnables, the permission listener and ImageDownload use
     * it as their Context.
     */
    public Activity act;

    /**
     * Options inside consultSheet, looked up only after the sheet's content view is set.
     */
    LinearLayout consultKakao, consultWechat;
    public FrameLayout consultClose;
    /**
     * Opened from the confirm button or the consulting text, and built once in setLayout.
     */
    public BottomSheetDialog consultSheet;

    /**
     * Read from the "item_info" extra. doPaymentSubmit reads its fields on a worker thread, so the
     * extra must be present.
     */
    PaymentData.Payment selectItem = null;
    /**
     * The first entry of the consulting reply's data list, and null until a "Y" reply arrives.
     */
    ConsultingInfoData.CIData consultingInfoData;

    /**
     * True while a download started from the button is running; ImageDownload clears it in
     * onPostExecute on success or in its catch on failure.
     */
    boolean downloadFlag = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout and returns its binding. It has to come before setLayout, which
        // attaches listeners through binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pay_alipay);
        act = this;

        // commonActStatus uses the decor view that BaseAct.onCreate saved, so it must follow
        // super.onCreate.
        commonActStatus();

        // This also starts the payment registration, so that request goes out before the
        // consulting request.
        setLayout();

        // consultingInfoData stays null until this request answers with result "Y", and the
        // download paths start nothing until then.
        doConsultingInfo();
    }

    private void setLayout() {
        binding.alipayConfirmBtn.setOnClickListener(this);
        binding.alipayConsultingText.setOnClickListener(this);
        binding.alipayDownloadBtn.setOnClickListener(this);

        Intent intent = getIntent();
        // Cast of the serialized extra; a missing extra leaves null here.
        selectItem = (PaymentData.Payment) intent.getSerializableExtra("item_info");

        consultSheet = new BottomSheetDialog(act);
        // The content is set before the findViewById calls below, because they search the sheet's
        // inflated content.
        consultSheet.setContentView(R.layout.dialog_bottom_consult);
        consultClose = consultSheet.findViewById(R.id.bottom_consult_close);
        consultKakao = consultSheet.findViewById(R.id.bottom_consult_kakao);
        consultWechat = consultSheet.findViewById(R.id.bottom_consult_wechat);

        // All three sheet views route into the same onClick as the activity's own buttons.
        consultClose.setOnClickListener(this);
        consultKakao.setOnClickListener(this);
        consultWechat.setOnClickListener(this);

        // Runs on each onCreate, so each new instance of this screen posts one more registration
        // for the item.
        doPaymentSubmit(selectItem);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Both ids fall through to the same action, showing the sheet.
            case R.id.alipay_confirm_btn:
            case R.id.alipay_consulting_text:
                // Besides the close button, a tap outside the sheet also closes it.
                consultSheet.setCanceledOnTouchOutside(true);
                consultSheet.show();
                break;
            case R.id.alipay_download_btn:
                // isReqPermission is false below Android M or once both storage permissions are
                // granted. In that case the download starts right here; otherwise it starts from
                // permissionListener after the grant.
                if(isReqPermission()) {
                    TedPermission.with(this)
                            .setPermissionListener(permissionListener)
                            .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .check();
                }else{
                    // Ignores the tap while a button-started download is running or before the
                    // consulting info has arrived, so repeated taps start at most one download.
                    if(!downloadFlag && consultingInfoData != null) {
                        downloadFlag = true;
                        // The image URL is IMAGE_ADDRESS followed by the path from the consulting
                        // data, the same URL the QR view was loaded from.
                        new ImageDownload().execute(ParamaterConstart.IMAGE_ADDRESS + consultingInfoData.getAlipay());
                    }
                }
                break;
            case R.id.bottom_consult_close:
                consultSheet.dismiss();
                break;
            case R.id.bottom_consult_kakao:
                // The link was stored by doConsultingInfo. Before that succeeds, the stored value
                // may be absent, and there is nothing to open.
                String kakaoLink = PrefsharedManager.getString(act, "consulting_kakao", null, null);
                if(kakaoLink == null)
                    break;
                // This screen and the payment detail screen are finished before the link opens, so
                // Back from the opened link does not return to either of them.
                finish();
                // Static reference to the other screen, which may be null.
                if(PaymentDetailAct.act != null)
                    PaymentDetailAct.act.finish();
                // ACTION_VIEW hands the link to whichever app can open it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(kakaoLink));
                startActivity(intent);
                break;
            case R.id.bottom_consult_wechat:
                finish();
                if(PaymentDetailAct.act != null)
                    PaymentDetailAct.act.finish();
                Intent i = new Intent(act, WechatConsultingAct.class);
                // Passes the full image URL that doConsultingInfo stored under
                // "consulting_wechat".
                i.putExtra("qr_image", PrefsharedManager.getString(act, "consulting_wechat", null, null));
                startActivity(i);
                break;
        }
    }

    /**
     * The callback given to TedPermission in onClick, called once the user answers the request.
     */
    PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            // Unlike the button path, this starts a download without checking or setting
            // downloadFlag. It too starts none before the consulting info has come.
            if(consultingInfoData != null)
                new ImageDownload().execute(ParamaterConstart.IMAGE_ADDRESS + consultingInfoData.getAlipay());
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            // A denial only shows a toast, and no download starts.
            showToast(act, getResources().getString(R.string.toast_login_permission_fail));
        }
    };

    /**
     * Fetches consulting info and acts on the reply's "result" field: "Y" fills the data and
     * preferences, "Z" logs the user out, "W" shows a toast, and any other value does nothing.
     */
    public void doConsultingInfo() {
        // Pretty printing only affects JSON output; here Gson is used only to parse.
        final Gson mGson = new GsonBuilder().setPrettyPrinting().create();
        final String Url = ParamaterConstart.API_ADDRESS;

        final CHttpUrlConnection conn = new CHttpUrlConnection();
        // The request runs on a new thread because Android does not allow network calls on the
        // main thread.
        Thread t = new Thread(new Runnable() {
            public void run() {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("dbControl", "setMobileChatinfo"); // 공통
                map.put("view", "");   // 공통

                // Blocks this worker thread until sendPost returns.
                final String result = conn.sendPost(Url, map);
                // Switches to the UI thread, because handling the reply updates views, starts
                // activities and shows toasts.
                act.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // A reply that is not a JSON object throws JSONException, which is
                            // only logged and leaves the screen unchanged.
                            JSONObject object = new JSONObject(result);
                            String status = StringUtil.getStr(object, "result");

                            if(status.equalsIgnoreCase("Y")){
                                // Maps the whole reply onto ConsultingInfoData, then keeps the
                                // first entry of its data list.
                                ConsultingInfoData data = mGson.fromJson(object.toString(), ConsultingInfoData.class);
                                consultingInfoData = data.getData().get(0);

                                // Glide loads the QR image into the view asynchronously.
                                Glide.with(act).load(ParamaterConstart.IMAGE_ADDRESS + data.getData().get(0).getAlipay()).into(binding.alipayQrImage);

                                // The "consulting_wechat" value is stored as a full image URL and
                                // the "consulting_kakao" value exactly as the server sent it;
                                // onClick reads both.
                                PrefsharedManager.setString(act, "consulting_wechat", ParamaterConstart.IMAGE_ADDRESS + consultingInfoData.getWechat(), null);
                                PrefsharedManager.setString(act, "consulting_kakao", consultingInfoData.getKakao(), null);
                            }
                            else if(status.equalsIgnoreCase("Z")){
                                Toast.makeText(act, getResources().getString(R.string.login_expire), Toast.LENGTH_SHORT).show();

                                PrefsharedManager.setString(act, "member_idx", null, null);
                                PrefsharedManager.setString(act, "member_id", null, null);
                                PrefsharedManager.setString(act, "member_pass", null, null);
                                PrefsharedManager.setBoolean(act, "auto_login", false, null);
                                PrefsharedManager.setString(act, "token_id", null, null);

                                Intent i = new Intent(act, LoginAct.class);
                                startActivity(i);
                                finish();
                            }
                            else if(status.equalsIgnoreCase("W")) {
                                Toast.makeText(act, getResources().getString(R.string.toast_payment_double), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        t.start();
    }


    /**
     * Registers a pending payment for the item. The store type, item type and status "W" are
     * fixed; the price and item index come from the item, the member index from preferences and
     * the time from getCurrentDate; every other field is sent as an empty string.
     */
    public void doPaymentSubmit(final PaymentData.Payment payment) {
        final Gson mGson = new GsonBuilder().setPrettyPrinting().create();
        final String Url = ParamaterConstart.API_ADDRESS;

        final CHttpUrlConnection conn = new CHttpUrlConnection();
        Thread t = new Thread(new Runnable() {
            public void run() {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("dbControl", "setMobilePaymentRegi"); // 공통
                map.put("itemidx", payment.getPc_idx());
                map.put("m_idx", PrefsharedManager.getString(act, "member_idx", null, null));
                map.put("p_orderid", "");
                map.put("p_store_type", "ALIPAY");
                // Local time in the "yyyy-MM-dd HH:mm:ss" form that BaseAct's date helpers also
                // parse.
                map.put("p_purchasetime", getCurrentDate());
                map.put("p_purchasePrice", payment.getPc_price_kr());
                map.put("p_signature", "");
                map.put("p_itemtype", "account");
                map.put("p_itemcount", "");
                map.put("p_info", "");
                map.put("p_user_name", "");
                map.put("p_status", "W");
                map.put("view", "");   // 공통

                // Threaded the same way as doConsultingInfo: a blocking post on the worker thread,
                // with the reply handled on the UI thread.
                final String result = conn.sendPost(Url, map);
                act.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(result);
                            String status = StringUtil.getStr(object, "result");

                            // Only a "W" reply shows a toast; any other result is ignored.
                            if(status.equalsIgnoreCase("W")) {
                                Toast.makeText(act, getResources().getString(R.string.toast_payment_double), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        t.start();
    }


    /**
     * Downloads one image URL on AsyncTask's background thread. Then, on the UI thread, it has the
     * media scanner pick up the file and shows a toast.
     */
    private class ImageDownload extends AsyncTask<String, Void, Void> {
        /**
         * Set in doInBackground and read again in onPostExecute to rebuild the saved file's path.
         */
        private String fileName;
        /** Set when the download threw, so no whole image was saved. */
        private boolean failed;

        @Override
        protected Void doInBackground(String... strings) {
            // The public Pictures directory, created together with any missing parents.
            String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();   // 다운로드 경로 지정
            File file = new File(downloadPath);
            if (!file.exists()) {   // 해당 경로에 폴더가 없다면 폴더 만들기
                file.mkdirs();
            }

            Date day = new Date();
            // The timestamp goes down to the second, so two downloads started within the same
            // second get the same name, and the later one overwrites the file.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.KOREA);
            fileName = "monkey_" + sdf.format(day);

            String urlStr = strings[0];
            boolean downloadState = true;

            File downloadFile = new File(downloadPath + "/" + fileName);
            if (downloadFile.exists()) {
                downloadState = false;  // 같은 이름을 가진 파일이 있는지 체크
            }

            // The file always gets a ".jpg" extension, whatever the image type.
            String downloadFileAddr = downloadPath + "/" + fileName + ".jpg";
            try {
                URL url = new URL(urlStr);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // A fixed buffer, as a reply without Content-Length (chunked) reports a length of -1.
                byte[] tmpByte = new byte[8192];
                InputStream is = conn.getInputStream();
                File saveFile = new File(downloadFileAddr);
                // Creates the file, or truncates an existing file with the same name.
                FileOutputStream fos = new FileOutputStream(saveFile);

                int read;
                while (true) {
                    read = is.read(tmpByte);
                    // Stops at end of stream (-1).
                    if (read <= 0) {
                        break;
                    }
                    fos.write(tmpByte, 0, read);
                }
                // The streams and the connection are closed only when the copy finishes without an
                // exception.
                is.close();
                fos.close();
                conn.disconnect();

            } catch (Exception e) {
                // onPostExecute still runs afterwards, and skips the scan and the completion toast.
                downloadFlag = false;
                failed = true;
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (failed)
                return;
            String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
            // The same path doInBackground wrote, rebuilt from fileName.
            File finalFile = new File(downloadPath + "/" + fileName + ".jpg");
            // The scan broadcast makes the new file visible to gallery apps.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(finalFile)));

            // Runs on the UI thread after the file is saved, and only from then on can a button
            // tap start another download.
            downloadFlag = false;
            showToast(act, getResources().getString(R.string.toast_download_complete_message));
        }
    }


    /**
     * Below Android M, permissions are granted at install time, so this returns false there. From
     * M on, it returns true if either storage permission is still missing.
     */
    private boolean isReqPermission() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) &&
                (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);




    }


}
