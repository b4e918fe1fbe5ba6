/*
 * Runs a payment screen for one selected item. It registers a pending purchase with the server,
 * fetches consulting info that includes a payment QR image, and lets the user save that QR or
 * reach a consulting channel from a bottom sheet. onCreate builds the binding, then setLayout
 * reads the "item_info" extra, builds the sheet and calls doPaymentSubmit, and after that
 * doConsultingInfo runs. Both server calls post on their own thread and handle the JSON reply on
 * the main thread through runOnUiThread. consultingInfoData, filled in by doConsultingInfo, gates
 * both download paths, and the links it saves to preferences feed the two consulting buttons.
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
import kr.co.lanretra.monkeyvpn.databinding.ActivityPayWepayBinding;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.server.data.ConsultingInfoData;
import kr.co.lanretra.monkeyvpn.server.data.PaymentData;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;
import kr.co.lanretra.monkeyvpn.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WepayAct extends BaseAct {
    public Activity act;
    ActivityPayWepayBinding binding;
    /**
     * The item handed over by the previous screen; doPaymentSubmit sends its getPc_idx and
     * getPc_price_kr values.
     */
    PaymentData.Payment selectItem = null;

    public BottomSheetDialog consultSheet;
    public FrameLayout consultClose;
    LinearLayout consultKakao, consultWechat;
    /**
     * True from the moment onClick starts an ImageDownload until that task finishes or fails.
     */
    boolean downloadFlag = false;
    /**
     * The first entry of the consulting reply. It stays null until doConsultingInfo receives a "Y"
     * result.
     */
    ConsultingInfoData.CIData consultingInfoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pay_wepay);
        act = this;

        commonActStatus();
        setLayout();

        // Runs after setLayout so that binding exists before the response callback uses it.
        // consultingInfoData is set only after a "Y" response, and both download paths start
        // nothing before it.
        doConsultingInfo();
    }

    private void setLayout() {
        binding.alipayConfirmBtn.setOnClickListener(this);
        binding.alipayConsultingText.setOnClickListener(this);
        binding.alipayDownloadBtn.setOnClickListener(this);

        selectItem = (PaymentData.Payment)getIntent().getSerializableExtra("item_info");

        // The sheet is built once and reused for every show. Its close, kakao and wechat views all
        // route to this activity's onClick.
        consultSheet = new BottomSheetDialog(act);
        consultSheet.setContentView(R.layout.dialog_bottom_consult);

        consultClose = consultSheet.findViewById(R.id.bottom_consult_close);
        consultKakao = consultSheet.findViewById(R.id.bottom_consult_kakao);
        consultWechat = consultSheet.findViewById(R.id.bottom_consult_wechat);
        consultClose.setOnClickListener(this);
        consultKakao.setOnClickListener(this);
        consultWechat.setOnClickListener(this);

        // 구매 내역 등록
        doPaymentSubmit(selectItem);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.alipay_confirm_btn:
            // The confirm button and the consulting text fall through to the same branch.
            // setCanceledOnTouchOutside lets a tap outside the sheet dismiss it.
            case R.id.alipay_consulting_text:
                consultSheet.setCanceledOnTouchOutside(true);
                consultSheet.show();
                break;

            case R.id.alipay_download_btn:
                if (isReqPermission()) {
                    // not permission
                    TedPermission.with(this)
                            .setPermissionListener(permissionListener)
                            .setPermissions( Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)
                            .check();
                } else {
                    // Nothing starts before consultingInfoData has arrived or while a download is
                    // running. The URL is IMAGE_ADDRESS plus the getWechat_pay path, the same
                    // image shown in alipayQrImage.
                    if(!downloadFlag && consultingInfoData != null){
                        downloadFlag = true;
                        new ImageDownload().execute(ParamaterConstart.IMAGE_ADDRESS + consultingInfoData.getWechat_pay());
                    }
                }
                break;

            case R.id.bottom_consult_close:
                consultSheet.dismiss();
                break;

            // Closes this screen and PaymentDetailAct before opening the chat link. The static act
            // is null if that screen was never created. The link is the value doConsultingInfo
            // stored; before it has stored one there is nothing to open.
            case R.id.bottom_consult_kakao:
                String kakaoLink = PrefsharedManager.getString(act, "consulting_kakao", null, null);
                if(kakaoLink == null) break;
                // finish only schedules the close, so the startActivity call below still runs from
                // this activity.
                finish();
                PaymentDetailAct detailAct = (PaymentDetailAct)PaymentDetailAct.act;
                if(detailAct != null) detailAct.finish();

                Intent kakaoIntent = new Intent(Intent.ACTION_VIEW);
                kakaoIntent.setData(Uri.parse(kakaoLink));
                startActivity(kakaoIntent);
                break;

            case R.id.bottom_consult_wechat:
                // Closes this screen and PaymentDetailAct the same way as the kakao branch but
                // without first checking the stored value. consulting_wechat holds IMAGE_ADDRESS
                // plus getWechat once doConsultingInfo has saved it, and is passed on as the
                // "qr_image" extra that WechatConsultingAct loads.
                finish();
                PaymentDetailAct wDetailAct = (PaymentDetailAct)PaymentDetailAct.act;
                if(wDetailAct != null) wDetailAct.finish();

                Intent wechatIntent = new Intent(act, WechatConsultingAct.class);
                wechatIntent.putExtra("qr_image", PrefsharedManager.getString(act, "consulting_wechat" , null, null));
                startActivity(wechatIntent);
                break;
        }
    }

    PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            // Starts the download only once consultingInfoData has arrived; this path does not set
            // downloadFlag.
            if(consultingInfoData != null) new ImageDownload().execute(ParamaterConstart.IMAGE_ADDRESS + consultingInfoData.getWechat_pay());
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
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
     * Same flow as the task in WechatConsultingAct: it copies the URL's bytes into a timestamped
     * .jpg in public Pictures off the main thread, then scans the file and shows a toast on the
     * main thread unless the copy threw.
     */
    private class ImageDownload extends AsyncTask<String, Void, Void> {
        private String fileName;
        // Set when the download threw, so no whole image was saved.
        private boolean failed;

        @Override
        protected Void doInBackground(String... params) {

            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
            File dir = new File(path);
            if (!dir.exists())
                dir.mkdirs();

            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.KOREA);
            // Names have one-second resolution (yyyyMMdd_HHmmss), so a second save within the same
            // second overwrites the first file.
            fileName = "monkey_" + dateFormat.format(date);
            String imageUrl = params[0];

            File fileCacheItem = new File(path +"/"+fileName);
            boolean check = fileCacheItem.exists();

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
                // Clearing downloadFlag here, on the background thread, lets a later tap retry,
                // and failed makes onPostExecute return before scanning or toasting.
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
            File file = new File(path+"/"+fileName+".jpg");

            // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the saved file so
            // other apps can list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            sendBroadcast(intent);

            downloadFlag = false;
            showToast(act, getResources().getString(R.string.toast_download_complete_message));
        }

    }

    /**
     * Posts dbControl=setMobileChatinfo and handles the reply on the main thread. "Y" keeps the
     * first data entry, shows its getWechat_pay image in alipayQrImage and saves the wechat QR URL
     * and kakao link to preferences. "Z" treats the login as expired. "W" shows the
     * duplicate-payment toast. Any other code does nothing, and a JSONException is only logged.
     */
    public void doConsultingInfo(){
        final Gson gson = new GsonBuilder().setPrettyPrinting().create();
        final String url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();

        (new Thread(new Runnable() {
            @Override
            public void run() {

                HashMap<String, String> arg = new HashMap<String, String>();
                arg.put("dbControl"     ,"setMobileChatinfo");
                arg.put("view"			,"");

                // sendPost runs on this worker thread, not on the main thread.
                final String result = conn.sendPost(url, arg);

                // Parsing and every view or preference change happen on the main thread, because
                // alipayQrImage and the toasts must be touched there.
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json;
                        try {
                            json = new JSONObject(result);
                            String resultCode = StringUtil.getStr(json, "result");
                            if(resultCode.equalsIgnoreCase("Y")){
                                ConsultingInfoData data = gson.fromJson(json.toString(), ConsultingInfoData.class);
                                // Only the first element of getData() is kept, and every later use
                                // reads from it.
                                consultingInfoData = data.getData().get(0);

                                Glide.with(act).load(ParamaterConstart.IMAGE_ADDRESS + data.getData().get(0).getWechat_pay()).into(binding.alipayQrImage);

                                // The wechat value is saved as a full URL with the IMAGE_ADDRESS
                                // prefix, while the kakao link is saved exactly as received.
                                PrefsharedManager.setString(act, "consulting_wechat"
                                        , ParamaterConstart.IMAGE_ADDRESS + consultingInfoData.getWechat(), null);
                                PrefsharedManager.setString(act, "consulting_kakao", consultingInfoData.getKakao(), null);

                            } else if(resultCode.equalsIgnoreCase("Z")){
                                Toast.makeText(act, getResources().getString(R.string.login_expire), Toast.LENGTH_SHORT).show();
                                // Clears the stored member_idx, member_id, member_pass and
                                // token_id and turns auto_login off before LoginAct opens, so the
                                // expired session is not reused.
                                PrefsharedManager.setString(act, "member_idx", null, null);
                                PrefsharedManager.setString(act, "member_id", null, null);
                                PrefsharedManager.setString(act, "member_pass", null, null);
                                PrefsharedManager.setBoolean(act, "auto_login", false, null);
                                PrefsharedManager.setString(act, "token_id", null, null);

                                Intent intent= new Intent(act, LoginAct.class);
                                startActivity(intent);
                                // Closing this screen keeps Back in LoginAct from returning to the
                                // payment page.
                                finish();

                            } else if(resultCode.equalsIgnoreCase("W")){
                                // 존재하는 값
                                Toast.makeText(act, getResources().getString(R.string.toast_payment_double), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        })).start();
    }


    /**
     * Registers the purchase through dbControl=setMobilePaymentRegi with store type "WECHAT", item
     * type "account" and status "W". It sends the item's index and price, the saved member_idx and
     * getCurrentDate(), and leaves the order id, signature and the other text fields empty. Only a
     * "W" reply is acted on, by showing the duplicate-payment toast; any other reply is ignored.
     */
    public void doPaymentSubmit(PaymentData.Payment item){
        System.out.println("check we pat@@@@@");
        final Gson gson = new GsonBuilder().setPrettyPrinting().create();
        final String url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();

        (new Thread(new Runnable() {
            @Override
            public void run() {

                HashMap<String, String> arg = new HashMap<String, String>();
                arg.put("dbControl"         ,"setMobilePaymentRegi");
                // The Runnable can capture item because the parameter is never reassigned, which
                // makes it effectively final.
                arg.put("itemidx"           , item.getPc_idx());
                arg.put("m_idx"             , PrefsharedManager.getString(act, "member_idx", null, null));
                arg.put("p_orderid"         , "");
                arg.put("p_store_type"      , "WECHAT");
                arg.put("p_purchasetime"    , getCurrentDate());
                arg.put("p_purchasePrice"   , item.getPc_price_kr());
                arg.put("p_signature"       , "");
                arg.put("p_itemtype"        , "account");
                arg.put("p_itemcount"       , "");
                arg.put("p_info"            , "");
                arg.put("p_user_name"       , "");
                arg.put("p_status"          , "W");
                arg.put("view"			    , "");

                // The reply is handed to the main thread, where the JSON parsing and any toast
                // take place.
                final String result = conn.sendPost(url, arg);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json;
                        try {
                            json = new JSONObject(result);
                            String resultCode = StringUtil.getStr(json, "result");
                            if(resultCode.equalsIgnoreCase("W")){
                                // 존재하는 값
                                Toast.makeText(act, getResources().getString(R.string.toast_payment_double), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        })).start();
    }
}
