/*
 * Runs the login screen of a VPN client, from app start to the main screen. At start it installs a
 * bundled CA certificate into the strongSwan certificate store and asks for phone-state
 * permission. It then finds the server domain, checks the app version and, when auto-login is on
 * and credentials are stored, logs in with no user input. Each server call puts a dbControl action
 * in a parameter map, posts it with CHttpUrlConnection on a new thread and parses the JSON reply
 * on the UI thread. The calls run in a fixed chain: doDomain sets the static addresses in
 * ParamaterConstart that later calls read, then doVersion, doLogin, optionally doWgSubmit, and
 * finally doAlarmtList, which opens MainAct. Shared state is the static act reference, the
 * preferences kept through PrefsharedManager and those static addresses.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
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
import com.wireguard.crypto.KeyPair;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.databinding.ActivityLoginBinding;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.server.data.AlarmData;
import kr.co.lanretra.monkeyvpn.server.data.ConsultingInfoData;
import kr.co.lanretra.monkeyvpn.server.data.VersionData;
import kr.co.lanretra.monkeyvpn.util.ParameterManager;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;
import kr.co.lanretra.monkeyvpn.util.StringUtil;

import me.pushy.sdk.Pushy;
import me.pushy.sdk.util.exceptions.PushyException;

import org.json.JSONException;
import org.json.JSONObject;
import org.strongswan.android.logic.TrustedCertificateManager;
import org.strongswan.android.logic.VpnStateService;

/**
 * Every click listener registered here is this activity, so all taps on the screen, the drawer and
 * the consult sheet arrive in onClick. showToast, getDeviceId, getVersion, compareVersion,
 * dateVerificaition and commonStatus are not declared in this class and are inherited.
 */
public class LoginAct extends BaseAct {

    // Static instance.
    public static Activity act;
    /**
     * Assigned once in onCreate, before setLayout. Every screen and drawer view used below is
     * reached through it.
     */
    ActivityLoginBinding binding;
    /**
     * The close, kakao and wechat rows live inside consultSheet, not in the activity layout.
     * setLayout finds them only after setContentView has run on the sheet, and they are null
     * before that.
     */
    public FrameLayout consultClose;
    LinearLayout consultKakao, consultWechat;
    /**
     * Holds the first entry of the last successful consulting-info reply. onClick does not read
     * this field; it reads the copies that doConsultingInfo writes to preferences.
     */
    ConsultingInfoData.CIData consultingInfoData;
    public BottomSheetDialog consultSheet;

    // Push token.
    String pushToken;

    // Activity code.
    static final int REQEUST_DEVICE = 4842;

    /**
     * Phone state permission result listener.
     */
    PermissionListener permissionListener = new PermissionListener() {
        // Granted: runs the same Pushy.listen and doDomain steps that setLayout runs directly when
        // no request is needed.
        @Override
        public void onPermissionGranted() {
            Pushy.listen(act);
            doDomain();
        }

        // Denied: no server call has been made yet, so the screen shows a toast and closes without
        // reaching the domain lookup.
        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            showToast(act, getResources().getString(R.string.toast_login_permission_fail));
            finish();
        }
    };

    /**
     * onCreate.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Data Binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        // act must be set before setLayout, because setLayout, the permission listener and every
        // worker-thread callback read this static reference.
        act = this;

        // Common state.
        commonStatus();

        // Set layout.
        setLayout();

        // Runs after setLayout, so the store drawer entry is hidden even though setLayout gave it
        // a click handler.
        binding.loginDrawerStore.setVisibility(View.GONE);
    }

    /**
     * onResume.
     */
    @Override
    public void onResume() {

        // Runs on every resume, not only after create, so the consulting links in preferences are
        // refreshed whenever the screen comes back. Like every call here, it posts to whatever
        // API_ADDRESS holds at the moment it runs.
        super.onResume();

        // Consulting info.
        doConsultingInfo();
    }

    /**
     * Set layout.
     */
    private void setLayout() {

        // Inpub certificate.
        settingCertificate("player001.pem");

        // Every tap is sent to onClick, which picks its action by view id.
        binding.loginLoginBtn.setOnClickListener(this);
        binding.loginDrawerBtn.setOnClickListener(this);
        binding.loginIdSave.setOnClickListener(this);
        binding.loginJoinBtn.setOnClickListener(this);
        binding.loginIdpwFindBtn.setOnClickListener(this);
        binding.loginSettingBtn.setOnClickListener(this);
        binding.loginConsultingBtn.setOnClickListener(this);
        binding.drawerLoginJoin.setOnClickListener(this);
        binding.loginDrawerNotice.setOnClickListener(this);
        binding.loginDrawerFaq.setOnClickListener(this);
        binding.drawerLoginLogin.setOnClickListener(this);
        binding.loginDrawerContent.setOnClickListener(this);
        binding.loginDrawerFaq.setOnClickListener(this);
        binding.loginDrawerHomepage.setOnClickListener(this);
        binding.loginDrawerStore.setOnClickListener(this);
        binding.loginDrawerPay.setOnClickListener(this);

        // The save toggle and the prefilled id both come from the auto_login flag, read here with
        // a default of false. In this class member_id is written only by doLogin, in its Y and D
        // branches.
        binding.loginIdSave.setSelected(PrefsharedManager.getBoolean(act, "auto_login", false, null));

        if (PrefsharedManager.getBoolean(act, "auto_login", false, null)) {
            binding.loginIdInput.setText(PrefsharedManager.getString(act, "member_id", null, null));
        }

        // Both input fields copy their focus into their selected state, so a field counts as
        // selected exactly while it has focus.
        binding.loginIdInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                v.setSelected(hasFocus);
            }
        });

        binding.loginPwInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                v.setSelected(hasFocus);
            }
        });

        // Permission Check.
        if (isReqPermission()) {
            // A runtime request is made only when isReqPermission reports READ_PHONE_STATE
            // missing. The listener then either resumes the startup chain or closes the screen.
            TedPermission.with(this)
                    .setPermissionListener(permissionListener)
                    .setPermissions(Manifest.permission.READ_PHONE_STATE)
                    .check();
        } else {
            // Start push control.
            Pushy.listen(act);
            // doDomain starts the startup chain: domain lookup, then version check, then
            // auto-login if the stored settings allow it.
            doDomain();
        }

        Glide.with(act).asGif().load(R.drawable.login_gif).into(binding.loginLogo);

        // The sheet is built once per create and reused by both the consulting button and the
        // drawer pay entry. Its close, kakao and wechat rows also send their taps to onClick.
        consultSheet = new BottomSheetDialog(act);
        consultSheet.setContentView(R.layout.dialog_bottom_consult);
        consultClose = consultSheet.findViewById(R.id.bottom_consult_close);
        consultKakao = consultSheet.findViewById(R.id.bottom_consult_kakao);
        consultWechat = consultSheet.findViewById(R.id.bottom_consult_wechat);
        consultClose.setOnClickListener(this);
        consultKakao.setOnClickListener(this);
        consultWechat.setOnClickListener(this);
    }

    /**
     * onDestroy.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * onClick.
     *
     * @param view
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.drawer_login_join:
                startActivity(new Intent(act, AgreeAct.class));
                break;
            case R.id.drawer_login_login:
                binding.loginDrawerLayout.closeDrawers();
                break;
            case R.id.login_consulting_btn:
                consultSheet.setCanceledOnTouchOutside(true);
                consultSheet.show();
                break;
            case R.id.login_drawer_btn:
                binding.loginDrawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.login_drawer_content:
                startActivity(new Intent(act, VpnContentAct.class));
                break;
            case R.id.login_drawer_faq:
                startActivity(new Intent(act, FaqListAct.class));
                break;
            case R.id.login_drawer_homepage:
                Intent main_intent = new Intent(Intent.ACTION_VIEW);
                main_intent.setData(Uri.parse("https://vpn-vendor.example"));
                startActivity(main_intent);
                break;
            case R.id.login_drawer_notice:
                Intent intent_ = new Intent(act, NoticeListAct.class);
                intent_.putExtra("type", "login");
                startActivity(intent_);
                break;
            // The drawer pay entry opens the same consult sheet as the consulting button; it
            // starts no payment screen.
            case R.id.login_drawer_pay:
                consultSheet.setCanceledOnTouchOutside(true);
                consultSheet.show();
                break;
            case R.id.login_drawer_store:
                Intent store_intent = new Intent(Intent.ACTION_VIEW);
                store_intent.setData(Uri.parse("https://vpn-vendor.example/apps/apps.siso"));
                startActivity(store_intent);
                break;
            case R.id.login_id_save:
                // The toggle writes auto_login at once, so the choice is kept even if no login
                // follows. A successful doLogin writes the flag again from the same selected
                // state.
                binding.loginIdSave.setSelected(!binding.loginIdSave.isSelected());
                PrefsharedManager.setBoolean(act, "auto_login", binding.loginIdSave.isSelected(), null);
                break;
            case R.id.login_idpw_find_btn:
                startActivity(new Intent(act, AccountFindAct.class));
                break;
            case R.id.login_join_btn:
                startActivity(new Intent(act, AgreeAct.class));
                break;
            case R.id.login_login_btn:
                // The raw id must have at least two characters and the password at least one. For
                // example, id "a" gives the id toast, and id "ab" with an empty password gives the
                // password toast. The id is trimmed only when it is sent, so surrounding spaces
                // count toward its length here.
                if (binding.loginIdInput.getText() != null && binding.loginIdInput.getText().length() > 1) {
                    if (binding.loginPwInput.getText() != null && binding.loginPwInput.getText().length() > 0) {
                        doLogin(binding.loginIdInput.getText().toString(), binding.loginPwInput.getText().toString());
                    } else {
                        showToast(act, getResources().getString(R.string.toast_login_pw_fail));
                    }
                } else {
                    showToast(act, getResources().getString(R.string.toast_login_id_fail));
                }
                break;
            case R.id.login_setting_btn:
                startActivity(new Intent(act, SettingAct.class));
                break;
            case R.id.bottom_consult_close:
                consultSheet.dismiss();
                break;
            case R.id.bottom_consult_kakao:
                // No link is stored until the consulting info has loaded.
                String kakaoLink = PrefsharedManager.getString(act, "consulting_kakao", null, null);
                if (kakaoLink == null) break;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(kakaoLink));
                startActivity(intent);
                break;
            case R.id.bottom_consult_wechat:
                // The wechat preference holds a full image address built in doConsultingInfo.
                // Until that reply has been stored, the extra passed here is null.
                Intent qr_intent = new Intent(act, WechatConsultingAct.class);
                qr_intent.putExtra("qr_image", PrefsharedManager.getString(act, "consulting_wechat", null, null));
                startActivity(qr_intent);
                break;
        }
    }

    /**
     * Login.
     *
     * @param id
     * @param pw
     */
    private void doLogin(String id, String pw) {

        // Shows the loading overlay. Every branch of the reply below stops it, and the success
        // path may start it again in doAlarmtList.
        App.loadingStart(act, getResources().getString(R.string.loading_login_check));

        // API_ADDRESS is read when doLogin is called. It therefore reflects doDomain's update only
        // if that update has already happened.
        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();

        new Thread(new Runnable() {
            public void run() {

                // Get Token.
                try {
                    // Registration runs on this worker thread. If it fails, the token stays null
                    // and the login is still sent, with a null fcm value.
                    pushToken = Pushy.register(act);
                } catch (PushyException exc) {
                    pushToken = null;
                    exc.printStackTrace();
                }

                final HashMap<String, String> params = new HashMap<>();
                params.put("dbControl", "setMobileLogin");
                params.put("m_id", id.trim());
                params.put("m_pass", pw);
                // The same device id is sent by doWgSubmit as uniq, by doAllLogout and by
                // doLoginConfirm.
                params.put("imei", getDeviceId(act));
                params.put("fcm", pushToken);
                params.put("m_conn", "AOS");

                // VPN 활성화 상태 체크
                if (VpnStateService.mState == null) {
                    // vpn_state is N when the strongSwan state is unknown (null), DISABLED or
                    // DISCONNECTING, and Y for any other state.
                    params.put("vpn_state", "N");
                } else if (VpnStateService.mState == VpnStateService.State.DISABLED || VpnStateService.mState == VpnStateService.State.DISCONNECTING) {
                    params.put("vpn_state", "N");
                } else {
                    params.put("vpn_state", "Y");
                }

                params.put("view", "");

                // sendPost blocks this thread until the server replies. Its text is parsed on the
                // UI thread, and a reply that is not JSON lands in the JSONException catch, which
                // only stops the loading overlay.
                final String data = conn.sendPost(Url, params);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            // Result.
                            JSONObject jo = new JSONObject(data);
                            String result = StringUtil.getStr(jo, "result");

                            // Member Info.
                            if (result.equalsIgnoreCase("Y")) {

                                // memberInfo is built from the text of the data field, while
                                // result, TokenID and di_aos_check are read from the top level of
                                // the reply.
                                JSONObject memberInfo = new JSONObject(StringUtil.getStr(jo, "data"));

                                // Saving Automatic login information.
                                if (binding.loginIdSave.isSelected()) {
                                    PrefsharedManager.setBoolean(act, "auto_login", true, null);
                                } else {
                                    PrefsharedManager.setBoolean(act, "auto_login", false, null);
                                }

                                // login_time and token_id are saved before the update check. They
                                // are stored even when the branch below sends the user to the
                                // store instead of continuing.
                                PrefsharedManager.setLong(act, "login_time", System.currentTimeMillis(), null);
                                PrefsharedManager.setString(act, "token_id", StringUtil.getStr(jo, "TokenID"), null);

                                // App update.
                                if (StringUtil.getStr(jo, "di_aos_check").equalsIgnoreCase("Y")) {

                                    App.loadingStop();

                                    // Reached only when di_aos_check is Y. If compareVersion
                                    // returns a positive value for MEMCODE against getVersion, the
                                    // screen closes and the Play Store page opens with an update
                                    // toast. Otherwise the member-saving steps run, the same as in
                                    // the branch where di_aos_check is not Y.
                                    if (compareVersion(StringUtil.getStr(jo, "MEMCODE"), getVersion()) > 0) {

                                        finish();

                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=kr.co.lanretra.monkeyvpn"));
                                        startActivity(intent);
                                        Toast.makeText(act, getResources().getString(R.string.common_update), Toast.LENGTH_SHORT).show();
                                    } else {
                                        App.loadingStop();

                                        // The member ids, the trimmed id and the password are
                                        // saved before the key decision, so doWgSubmit and
                                        // doAlarmtList run with them already stored.
                                        PrefsharedManager.setString(act, "member_idx", StringUtil.getStr(memberInfo, "m_idx"), null);
                                        PrefsharedManager.setString(act, "member_id", id.trim(), null);
                                        PrefsharedManager.setString(act, "md_idx", StringUtil.getStr(memberInfo, "md_idx"), null);
                                        PrefsharedManager.setString(act, "member_pass", pw, null);

                                        // A WireGuard private key that is null, empty or at most
                                        // 10 characters long counts as missing and sends the flow
                                        // to doWgSubmit. For example, a 10-character value is
                                        // replaced, while a 44-character Base64 key is saved along
                                        // with wg_ip and wg_publickey, and the flow continues to
                                        // doAlarmtList.
                                        if (StringUtil.getStr(memberInfo, "wg_privatekey") == null || StringUtil.getStr(memberInfo, "wg_privatekey").equals("") || StringUtil.getStr(memberInfo, "wg_privatekey").length() <= 10) {
                                            doWgSubmit();
                                        } else {
                                            PrefsharedManager.setString(act, "member_ip", StringUtil.getStr(memberInfo, "wg_ip"), null);
                                            PrefsharedManager.setString(act, "member_prikey", StringUtil.getStr(memberInfo, "wg_privatekey"), null);
                                            PrefsharedManager.setString(act, "member_pubkey", StringUtil.getStr(memberInfo, "wg_publickey"), null);
                                            doAlarmtList();
                                        }
                                    }
                                } else {
                                    App.loadingStop();

                                    // Same saving and key steps as above. This branch runs when
                                    // di_aos_check is not Y, so no version comparison is made.
                                    PrefsharedManager.setString(act, "member_idx", StringUtil.getStr(memberInfo, "m_idx"), null);
                                    PrefsharedManager.setString(act, "member_id", id.trim(), null);
                                    PrefsharedManager.setString(act, "md_idx", StringUtil.getStr(memberInfo, "md_idx"), null);
                                    PrefsharedManager.setString(act, "member_pass", pw, null);

                                    if (StringUtil.getStr(memberInfo, "wg_privatekey") == null || StringUtil.getStr(memberInfo, "wg_privatekey").equals("") || StringUtil.getStr(memberInfo, "wg_privatekey").length() <= 10) {
                                        doWgSubmit();
                                    } else {
                                        PrefsharedManager.setString(act, "member_ip", StringUtil.getStr(memberInfo, "wg_ip"), null);
                                        PrefsharedManager.setString(act, "member_prikey", StringUtil.getStr(memberInfo, "wg_privatekey"), null);
                                        PrefsharedManager.setString(act, "member_pubkey", StringUtil.getStr(memberInfo, "wg_publickey"), null);
                                        doAlarmtList();
                                    }
                                }
                            } else if (result.equalsIgnoreCase("D")) {
                                App.loadingStop();

                                // D: the token and the credentials are stored first, because
                                // onActivityResult reruns doLogin from member_id and member_pass
                                // when DeviceMangerAct returns RESULT_OK.
                                PrefsharedManager.setString(act, "token_id", StringUtil.getStr(jo, "TokenID"), null);
                                PrefsharedManager.setString(act, "member_id", id.trim(), null);
                                PrefsharedManager.setString(act, "member_pass", pw, null);

                                Intent intent_ = new Intent(act, DeviceMangerAct.class);
                                startActivityForResult(intent_, REQEUST_DEVICE);
                            } else if (result.equalsIgnoreCase("Z")) {
                                // Z only stops the overlay and leaves the user on this screen with
                                // no message.
                                App.loadingStop();
                            } else {
                                App.loadingStop();

                                // Any other result shows the server's message text as a long
                                // toast.
                                Toast.makeText(act, StringUtil.getStr(jo, "message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            App.loadingStop();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * doWgSubmit.
     */
    public void doWgSubmit() {

        final Gson mGson = new GsonBuilder().setPrettyPrinting().create();

        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();

        new Thread(new Runnable() {
            public void run() {

                final HashMap<String, String> params = new HashMap<>();
                // A new key pair is generated on every call, including every SERVER19 retry. Both
                // halves are sent Base64-encoded, with the device id as uniq.
                final KeyPair keyPair = new KeyPair();

                String privateKey = keyPair.getPrivateKey().toBase64();
                String publicKey = keyPair.getPublicKey().toBase64();

                params.put("dbControl", "setMobileWG");
                params.put("publickey", publicKey);
                params.put("privatekey", privateKey);
                params.put("uniq", getDeviceId(act));

                final String data = conn.sendPost(Url, params);

                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // Result.
                            JSONObject jo = new JSONObject(data);
                            String result = StringUtil.getStr(jo, "result");

                            // On Y, the saved ip and keys come from the server's data object, not
                            // from the local pair. What is stored is whatever the server returns.
                            if (result.equalsIgnoreCase("Y")) {
                                JSONObject data = jo.getJSONObject("data");

                                PrefsharedManager.setString(act, "member_ip", StringUtil.getStr(data, "ip"), null);
                                PrefsharedManager.setString(act, "member_prikey", StringUtil.getStr(data, "privatekey"), null);
                                PrefsharedManager.setString(act, "member_pubkey", StringUtil.getStr(data, "publickey"), null);

                                doAlarmtList();
                            } else if (result.equalsIgnoreCase("N")) {
                                // SERVER19 starts a full retry with a newly generated pair. Any
                                // other N writes false to wireguard_status_check and still
                                // continues to doAlarmtList, so a key failure does not stop the
                                // login. A result other than Y or N, or a parse error, ends the
                                // chain here with no change of screen.
                                if (StringUtil.getStr(jo, "ErrCODE").equals("SERVER19")) {
                                    doWgSubmit();
                                } else {
                                    // key 저장에 실패하였습니다. 서버관리자에 문의하세요.
                                    PrefsharedManager.setBoolean(act, "wireguard_status_check", false, null);
                                    doAlarmtList();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 알림 리스트 호출.
     */
    public void doAlarmtList() {

        // Starts the overlay again, since doLogin stopped it before branching here.
        App.loadingStart(act, getResources().getString(R.string.loading_info_check));

        final Gson mGson = new GsonBuilder().setPrettyPrinting().create();

        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();

        new Thread(new Runnable() {
            public void run() {

                final HashMap<String, String> params = new HashMap<>();
                params.put("dbControl", "getAlamList");
                params.put("view", "");

                final String data = conn.sendPost(Url, params);

                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // Result.
                            JSONObject jo = new JSONObject(data);
                            String result = StringUtil.getStr(jo, "result");

                            if (result.equalsIgnoreCase("Y")) {

                                AlarmData listData = mGson.fromJson(jo.toString(), AlarmData.class);

                                // alarm_check_time falls back to the fixed default string when
                                // unset. Each alarm whose b_regdate passes dateVerificaition
                                // against it is counted. For example, three alarms of which two
                                // pass give an alarm_count of 2.
                                String alarmCheckTime = PrefsharedManager.getString(act, "alarm_check_time", "0000-00-00 00:00:00", null);

                                int alarmCount = 0;

                                if (listData.getData().size() > 0) {
                                    for (int i = 0; i < listData.getData().size(); i++) {
                                        if (dateVerificaition(alarmCheckTime, listData.getData().get(i).getB_regdate())) {
                                            alarmCount = alarmCount + 1;
                                        }
                                    }
                                }

                                PrefsharedManager.setInt(act, "alarm_count", alarmCount, null);

                                // Opening MainAct and finishing this activity ends the login
                                // chain. The count saved just before is what MainAct can read from
                                // preferences.
                                Intent intent = new Intent(act, MainAct.class);
                                startActivity(intent);
                                finish();

                                App.loadingStop();

                            } else if (result.equalsIgnoreCase("N")) {
                                // Only an N reply whose message equals the fixed logged-out text
                                // keeps the user here, with a toast. Every other N reply, any
                                // other result and a parse failure set alarm_count to 0 and still
                                // open MainAct.
                                if (StringUtil.getStr(jo, "message").equalsIgnoreCase("로그아웃 상태입니다.")) {
                                    showToast(act, getResources().getString(R.string.toast_logout_message));
                                    App.loadingStop();
                                } else {
                                    PrefsharedManager.setInt(act, "alarm_count", 0, null);

                                    Intent intent = new Intent(act, MainAct.class);
                                    startActivity(intent);
                                    finish();

                                    App.loadingStop();
                                }
                            } else {
                                PrefsharedManager.setInt(act, "alarm_count", 0, null);

                                Intent intent = new Intent(act, MainAct.class);
                                startActivity(intent);
                                finish();

                                App.loadingStop();
                            }

                            App.loadingStop();

                        } catch (JSONException e) {
                            // A reply that is not JSON still lets the user in, with zero alarms,
                            // the same as a failed list call.
                            PrefsharedManager.setInt(act, "alarm_count", 0, null);

                            Intent intent = new Intent(act, MainAct.class);
                            startActivity(intent);
                            finish();

                            App.loadingStop();

                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * All mebmer logout.
     *
     * @param midx
     */
    private void doAllLogout(String midx) {

        // Posts setMobileAllLogout for member midx and this device id, then shows either the fixed
        // success toast or the server's message. It changes no stored preference.
        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();

        new Thread(new Runnable() {
            @Override
            public void run() {

                final HashMap<String, String> params = new HashMap<>();
                params.put("dbControl", "setMobileAllLogout");
                params.put("m_idx", midx);
                params.put("imei", getDeviceId(act));
                params.put("view", "");

                final String data = conn.sendPost(Url, params);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // Result.
                            JSONObject jo = new JSONObject(data);
                            String result = StringUtil.getStr(jo, "result");

                            if (result.equalsIgnoreCase("Y")) {
                                showToast(act, getResources().getString(R.string.toast_device_all_logout_message));
                            } else {
                                showToast(act, StringUtil.getStr(jo, "message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return from the screen started in doLogin's D branch reruns the login,
        // using the credentials that branch stored. Any other result code leaves the user on this
        // screen.
        if (requestCode == REQEUST_DEVICE) {
            if (resultCode == RESULT_OK) {
                // 성공
                doLogin(PrefsharedManager.getString(act, "member_id", null, null), PrefsharedManager.getString(act, "member_pass", null, null));
            }
        }
    }

    /**
     * Device state check.
     */
    private void doLoginConfirm() {

        // Posts setDeviceState with this device id. Only a reply other than Y produces output, a
        // toast of the server's message, and nothing is stored.
        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();

        new Thread(new Runnable() {
            @Override
            public void run() {

                final HashMap<String, String> params = new HashMap<>();
                params.put("dbControl", "setDeviceState");
                params.put("m_imei", getDeviceId(act));
                params.put("view", "");

                final String data = conn.sendPost(Url, params);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // Result.
                            JSONObject jo = new JSONObject(data);
                            String result = StringUtil.getStr(jo, "result");

                            if (!result.equalsIgnoreCase("Y")) {
                                showToast(act, StringUtil.getStr(jo, "message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * doConsultingInfo.
     */
    public void doConsultingInfo() {

        final Gson mGson = new GsonBuilder().setPrettyPrinting().create();

        // This call never starts the loading overlay, but it stops it on every outcome, including
        // a parse error.
        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();

        new Thread(new Runnable() {
            @Override
            public void run() {

                final HashMap<String, String> params = new HashMap<>();
                params.put("dbControl", "setMobileChatinfo");
                params.put("view", "");

                final String data = conn.sendPost(Url, params);

                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            JSONObject jo = new JSONObject(data);
                            String result = StringUtil.getStr(jo, "result");

                            if (result.equalsIgnoreCase("Y")) {
                                ConsultingInfoData consultingInfoData = mGson.fromJson(jo.toString(), ConsultingInfoData.class);
                                // Only the first element of the data list is kept. The wechat
                                // value is saved with the IMAGE_ADDRESS prefix as it stands when
                                // the reply arrives, while the kakao value is saved as received.
                                LoginAct.this.consultingInfoData = consultingInfoData.getData().get(0);

                                // shared preference save.
                                PrefsharedManager.setString(act, "consulting_wechat", ParamaterConstart.IMAGE_ADDRESS + LoginAct.this.consultingInfoData.getWechat(), null);
                                PrefsharedManager.setString(act, "consulting_kakao", LoginAct.this.consultingInfoData.getKakao(), null);

                                App.loadingStop();
                            } else {
                                App.loadingStop();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            App.loadingStop();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Permission Check.
     */
    private boolean isReqPermission() {

        boolean result = false;

        // Below API 23, permissions are granted at install, so the result stays false and no
        // request is made. From API 23 on, it is true only while READ_PHONE_STATE is not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED);
        }

        return result;
    }

    /**
     * doVersion.
     */
    public void doVersion() {

        App.loadingStart(act, getResources().getString(R.string.loading_version_check));

        final Gson mGson = new GsonBuilder().setPrettyPrinting().create();

        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();

        new Thread(new Runnable() {
            @Override
            public void run() {

                final HashMap<String, String> params = new HashMap<>();
                params.put("dbControl", "versionchk");
                // Sends getVersion as thisVer with cate AOS. The reply is mapped straight to
                // VersionData, with no check of a result field.
                params.put("thisVer", getVersion());
                params.put("cate", "AOS");
                params.put("view", "");

                final String data = conn.sendPost(Url, params);

                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            JSONObject jo = new JSONObject(data);
                            VersionData listData = mGson.fromJson(jo.toString(), VersionData.class);

                            // An empty historydata list, or an empty or null di_app_ver on its
                            // first entry, skips the comparison and goes straight to the
                            // auto-login check.
                            if (listData.getHistorydata().size() > 0) {
                                if (listData.getHistorydata().get(0).getDi_app_ver() == null || listData.getHistorydata().get(0).getDi_app_ver().equalsIgnoreCase("")) {

                                    App.loadingStop();

                                    // Auto-login needs auto_login, which defaults to true here
                                    // (unlike the false default in setLayout), and non-null
                                    // member_id and member_pass in preferences.
                                    if (PrefsharedManager.getBoolean(act, "auto_login", true, null) && PrefsharedManager.getString(act, "member_id", null, null) != null && PrefsharedManager.getString(act, "member_pass", null, null) != null) {
                                        doLogin(PrefsharedManager.getString(act, "member_id", null, null), PrefsharedManager.getString(act, "member_pass", null, null));
                                    }
                                } else {
                                    // Only the digits are read, so a suffix such as "-beta" does not throw.
                                    int nServerVerCode = Integer.valueOf(listData.getHistorydata().get(0).getDi_app_ver().replaceAll("\\D", ""));
                                    int nVersionCode = Integer.valueOf(getVersion().replaceAll("\\D", ""));

                                    App.loadingStop();

                                    // 앱 업데이트 경우 최신버전 설치 경우 자동 로그인 처리
                                    if (nServerVerCode - nVersionCode != 0 && nServerVerCode - nVersionCode >= 0) {
                                        if ((nServerVerCode - nVersionCode) > 0 && (nServerVerCode - nVersionCode) < 10) {
                                            if (PrefsharedManager.getBoolean(act, "auto_login", true, null) && PrefsharedManager.getString(act, "member_id", null, null) != null && PrefsharedManager.getString(act, "member_pass", null, null) != null) {
                                                doLogin(PrefsharedManager.getString(act, "member_id", null, null), PrefsharedManager.getString(act, "member_pass", null, null));
                                            }
                                        } else {
                                            ParameterManager.getInstance().addParameter("version", "true");

                                            if (PrefsharedManager.getBoolean(act, "auto_login", true, null) && PrefsharedManager.getString(act, "member_id", null, null) != null && PrefsharedManager.getString(act, "member_pass", null, null) != null) {
                                                doLogin(PrefsharedManager.getString(act, "member_id", null, null), PrefsharedManager.getString(act, "member_pass", null, null));
                                            }
                                        }
                                    } else {
                                        if (PrefsharedManager.getBoolean(act, "auto_login", true, null) && PrefsharedManager.getString(act, "member_id", null, null) != null && PrefsharedManager.getString(act, "member_pass", null, null) != null) {
                                            doLogin(PrefsharedManager.getString(act, "member_id", null, null), PrefsharedManager.getString(act, "member_pass", null, null));
                                        }
                                    }
                                }
                            } else {
                                App.loadingStop();

                                if (PrefsharedManager.getBoolean(act, "auto_login", true, null) && PrefsharedManager.getString(act, "member_id", null, null) != null && PrefsharedManager.getString(act, "member_pass", null, null) != null) {
                                    doLogin(PrefsharedManager.getString(act, "member_id", null, null), PrefsharedManager.getString(act, "member_pass", null, null));
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            App.loadingStop();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Check domain.
     */
    private void doDomain() {

        final CHttpUrlConnection conn = new CHttpUrlConnection();

        new Thread(new Runnable() {
            public void run() {

                final HashMap<String, String> params = new HashMap<>();
                params.put("dbControl", "setDomailUrl");
                params.put("view", "");

                // The lookup goes to DOMAIN_LOOKUP_ADDRESS, the only address here that is not
                // taken from a reply. Every other address depends on this call succeeding.
                final String data = conn.sendPost(ParamaterConstart.DOMAIN_LOOKUP_ADDRESS, params);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            // Result.
                            JSONObject jo = new JSONObject(data);
                            String result = StringUtil.getStr(jo, "result");

                            // Server addresses.
                            if (result.equalsIgnoreCase("Y")) {
                                // On Y, all four addresses are rebuilt from domainurl. A domainurl
                                // of D gives the API address D/lib/control.siso and the image
                                // address D. The two payment addresses end in a question mark,
                                // ready for query text to be appended.
                                ParamaterConstart.API_ADDRESS = StringUtil.getStr(jo, "domainurl") + "/lib/control.siso";
                                ParamaterConstart.IMAGE_ADDRESS = StringUtil.getStr(jo, "domainurl");
                                ParamaterConstart.PAYMENT_ADDRESS = StringUtil.getStr(jo, "domainurl") + "/payment/coam_pay.siso?";
                                ParamaterConstart.PAYMENT_VIRTUAL_ADDRESS = StringUtil.getStr(jo, "domainurl") + "/payment/ksnet_totalpay.siso?";

                                // shared pereference save
                                PrefsharedManager.setString(act, "domain_info", ParamaterConstart.API_ADDRESS, null);

                                App.loadingStop();

                                // doVersion runs only after the addresses are set, which is what
                                // puts the startup chain in order. A result other than Y, or a
                                // reply that is not JSON, ends the chain here, so no auto-login
                                // happens.
                                doVersion();
                            } else {
                                showToast(act, getResources().getString(R.string.toast_server_error));
                                App.loadingStop();
                            }

                            App.loadingStop();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            App.loadingStop();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Inpub certificate.
     *
     * @param filename
     */
    private void settingCertificate(String filename) {

        // Get asset manager.
        AssetManager assetManager = getResources().getAssets();

        try
        {
            // The certificate is read by name from the app assets. A missing file is only logged
            // through IOException, and the store step is skipped with no message to the user.
            InputStream inputStream = assetManager.open(filename);

            X509Certificate cert = parseCertificate(inputStream);

            storeCertificate(cert);

        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * @param inputStream
     * @return
     */
    private X509Certificate parseCertificate(InputStream inputStream) {

        X509Certificate result = null;

        try
        {
            // The X.509 CertificateFactory accepts both Base64 PEM and binary DER input, so the
            // .pem asset can be read directly. On a malformed file the method returns null.
            CertificateFactory factory = CertificateFactory.getInstance("X.509");

            result = (X509Certificate) factory.generateCertificate(inputStream);

        } catch (CertificateException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * @param cert
     * @return
     */
    private boolean storeCertificate(X509Certificate cert) {

        boolean result = false;

        try
        {
            // LocalCertificateStore is looked up by its type name. If no provider offers that
            // type, or any later step throws, the exception is logged and false is returned.
            KeyStore keyStore = KeyStore.getInstance("LocalCertificateStore");

            // load(null, null) initialises the store before an entry is added; a KeyStore rejects
            // entries until it has been loaded.
            keyStore.load(null, null);
            keyStore.setCertificateEntry(null, cert);

            // The reset makes TrustedCertificateManager drop what it has already loaded, so the
            // certificate just stored is seen on its next lookup.
            TrustedCertificateManager.getInstance().reset();

            // true is returned only when load, setCertificateEntry and reset all finish without an
            // exception.
            result = true;

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }
}
