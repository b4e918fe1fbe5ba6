/*
 * Serves as the process-wide application object. onCreate records the instance, then builds the
 * shared preferences, the profile and subscription managers and a scheduled thread pool. It also
 * corrects Chinese locales, registers a job creator and a checkout config, and starts a nested
 * WireGuard Application on this context. Static blocks add a security provider and load native
 * libraries when the class loads, before any instance exists. Static helpers reach resources
 * through the stored instance, so they need onCreate to have run. Asset helpers copy bundled files
 * and store the copied version code in preferences.
 */
package kr.co.lanretra.monkeyvpn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.TrafficStats;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.evernote.android.job.JobManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;
import com.paypal.checkout.PayPalCheckout;
import com.paypal.checkout.config.CheckoutConfig;
import com.paypal.checkout.config.Environment;
import com.paypal.checkout.config.SettingsConfig;
import com.paypal.checkout.config.UIConfig;
import com.paypal.checkout.createorder.CurrencyCode;
import com.paypal.checkout.createorder.UserAction;
import com.wireguard.android.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Security;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

import kr.co.lanretra.monkeyvpn.server.data.ServerListData;
import kr.co.lanretra.monkeyvpn.shadowsocksr.database.DBHelper;
import kr.co.lanretra.monkeyvpn.shadowsocksr.database.Profile;
import kr.co.lanretra.monkeyvpn.shadowsocksr.database.ProfileManager;
import kr.co.lanretra.monkeyvpn.shadowsocksr.database.SSRSubManager;
import kr.co.lanretra.monkeyvpn.shadowsocksr.job.DonaldTrump;
import kr.co.lanretra.monkeyvpn.shadowsocksr.utils.IOUtils;
import kr.co.lanretra.monkeyvpn.shadowsocksr.utils.Utils;
import kr.co.lanretra.monkeyvpn.util.LocalCertificateKeyStoreProvider;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;

/**
 * Extends MultiDexApplication so that on older platform versions multidex support is installed
 * before onCreate and the rest of this class runs.
 */
public class App extends MultiDexApplication  {

    public static String selectedServerType;
    public static String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * The lookaheads demand at least one letter, one digit and one of the symbols $@!%*#?&, and
     * the whole string must be 8 to 16 characters of any kind. For example "abc12345" fails for
     * lack of a symbol, while "abc1234!" passes.
     */
    public static String pwPattern = "^(?=.*[A-Za-z])(?=.*[0-9])(?=.*[$@$!%*#?&]).{8,16}$";

    public static final String SERVER_AUTO_CHANGE = "server_auto_change";
    public static final String SERVER_RECONNECT = "server_reconnect";

    //vpn_type : wg, stealth, ikev2, ssr
    public static final String VPNTYPE_WG = "wg";
    public static final String VPNTYPE_STEALTH = "stealth";
    public static final String VPNTYPE_IKEV = "ikev2";
    public static final String VPNTYPE_SSR = "ssr";

    public static final String SOUND_STATUS = "sound_status";
    public static final String MEMBER_AUTO = "member_auto";
    public static final String MEMBER_USERDATA = "member_use_data";

    public static final String CONSULTING_INFO = "consulting_info_data";
    public static final String CONSULTING_KAKAO = "consulting_kakao";
    public static final String CONSULTING_WECHAT = "consulting_wechat";

    public static final String WIREGUARD_STATUS_CHECK = "wireguard_status_check";
    public static final String ALARM_COUNT = "alarm_count";
    public static final String ALARM_CHECKTIME = "alarm_check_time";

    public static final String SIG_FUNC = "getSignature";
    public static final String AUTO_LOGIN = "auto_login";

    public static final String APP_PACKAGE_LIST = "app_package_list";

    public static final String APP_DNS = "app_dns";
    public static final String APP_DNS_HISTORY = "app_dns_history";


    /**
     * Created in onCreate and driven by hand through attachBaseContext and onCreate, so it runs on
     * this application's base context instead of being instantiated by the system. It is null
     * until onCreate has run.
     */
    public static Application application;

    /**
     * Set once in onCreate. getGlobalApplicationContext throws while this is still null.
     */
    private static App instance;

    /**
     * Assigned only inside the result callback built in onCreate. It stays null until that
     * callback fires, which is why refreshContainerHolder checks it.
     */
    public ContainerHolder containerHolder;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both static references are set before initVariable and everything after it, so any code
        // those steps reach through getGlobalApplicationContext or getContext already finds this
        // instance.
        app = this;
        instance = this;

        // Must run early: settings, editor, profileManager, ssrSubManager and mThreadPool are all
        // created here, and profileId, currentProfile, profileSetter and updateAssets use them
        // without null checks.
        initVariable();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Rewrites a Chinese locale that has no CN or TW country to a script-specific one at
        // startup; onConfigurationChanged repeats this for later configuration changes.
        checkChineseLocale(getResources().getConfiguration());

        TagManager.getInstance(this);

        // When it fires, the result replaces containerHolder and the container gets a
        // function-call macro named SIG_FUNC. That macro runs getSignature only for its side
        // effect and always returns null to the container.
        ResultCallback<ContainerHolder> callback = new ResultCallback<ContainerHolder>() {
            @Override
            public void onResult(ContainerHolder cHolder) {
                //2. 가져온 컨테이너를 변수에 할당
                containerHolder = cHolder;

                containerHolder.getContainer().registerFunctionCallMacroCallback(App.SIG_FUNC, new Container.FunctionCallMacroCallback() {
                    @Override
                    public Object getValue (String name, Map< String, Object > parameters) {

                        // Only a call under the SIG_FUNC name triggers getSignature; any other
                        // name just returns null.
                        if(name.equals(App.SIG_FUNC)) {
                            Utils.INSTANCE.getSignature(getApplicationContext());
                        }

                        return null;
                    }
                });
            }
        };

        JobManager.create(this).addJobCreator(new DonaldTrump());

        // Checkout runs against the live environment, charges in US dollars and uses the pay-now
        // action. The config is set globally here once so that payment screens opened later
        // already find it.
        CheckoutConfig config = new CheckoutConfig(this,
                "YOUR_PAYPAL_CLIENT_ID",
                Environment.LIVE,
                CurrencyCode.USD,
                UserAction.PAY_NOW,
                null,
                new SettingsConfig(false, false),
                new UIConfig(false));

        PayPalCheckout.setConfig(config);

        application = new Application();

        // attachBaseContext comes before onCreate so that the nested application already has a
        // working context when its own startup code runs.
        application.attachBaseContext(this);
        application.onCreate();
    }

    /**
     * @return 애플리케이션의 GlobalApplication 객체
     */
    public static App getGlobalApplicationContext() {
        // instance is null only before onCreate has run, so any call made earlier fails with
        // IllegalStateException instead of handing back null.
        if(instance == null)
            throw new IllegalStateException("This Application does not inherit com.kakao.GlobalApplication");
        return instance;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static Context getContext() {
        // Same object as getGlobalApplicationContext, typed as Context, and it carries the same
        // precondition that onCreate has run.
        return App.getGlobalApplicationContext();
    }

    /**
     * Refers to the same object as instance and is set in onCreate. Because the field is public,
     * readers get null with no exception if they read it before onCreate.
     */
    public static App app;



    public static Long totalUseData(){
        // The total counters cover every interface and every app on the device, not only the
        // tunnel. The platform reports UNSUPPORTED (-1) for each where they are unavailable, which
        // would make the sum -2. The counters are static; the instance exists only to reach them.
        TrafficStats trafficStats = new TrafficStats();
        return trafficStats.getTotalRxBytes() + trafficStats.getTotalTxBytes();
    }



    /**
     * Only the dialog most recently created by a loading method is held here, and loadingStop
     * dismisses whatever this field holds at the moment it runs.
     */
    private static ProgressDialog loadDialog;


    public static void loadingStart(final Activity activity, final String loadText) {
        // Building and showing a ProgressDialog must happen on the main thread, so the work is
        // posted there; the field is assigned only when the posted runnable actually runs, not
        // when this method returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadDialog = new ProgressDialog(activity);
                loadDialog.setMessage(loadText);
                // 원으로 빙글빙글 도는 진행 표시줄을 만듭니다
                loadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Clearing the dim flag leaves the screen behind the spinner undarkened. Only this
                // variant does so; the other two keep the default dimming.
                loadDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                loadDialog.show();
            }
        });
    }

    public static void loadingTextSet(final Activity activity, final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A loading dialog already shown takes the new text, so loadingStop still closes it.
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.setMessage(text);
                    return;
                }
                // With no dialog showing, a new cancelable spinner is opened with the default dim
                // behind it.
                loadDialog = new ProgressDialog(activity);
                loadDialog.setMessage(text);
                loadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                loadDialog.show();
            }
        });

    }

    /**
     * Like loadingStart, but setCancelable(false) means the back key cannot close the dialog, so
     * only loadingStop can remove it.
     */
    public static void loadingUnDisableStart(final Activity activity, String loadText) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                loadDialog = new ProgressDialog(activity);
                loadDialog.setMessage(loadText);
                loadDialog.setCancelable(false);
                loadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                loadDialog.show();
            }
        });
    }

    /**
     * Unlike the start methods, this runs on the calling thread. Calling it before a posted start
     * runnable has executed finds no dialog yet, so call it on the UI thread after the dialog
     * exists. The null and isShowing checks make a stop before any start, or a repeated stop, do
     * nothing.
     */
    public static void loadingStop() {
        if (loadDialog != null) {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
        }
    }


    /**
     * Preference keys used with PrefsharedManager. setLogoutProcess clears only MEMBER_CODE,
     * MEMBER_ID and MEMBER_PASS, and leaves keys such as MEMBER_ID_SAVE untouched.
     */
    public static final String MEMBER_CODE = "member_idx";
    public static final String MEMBER_DID = "md_idx";
    public static final String MEMBER_NAME = "member_name";
    public static final String MEMBER_ID = "member_id";
    public static final String MEMBER_PASS = "member_pass";
    public static final String MEMBER_ID_SAVE = "member_id_save";
    public static final String MEMBER_EXPIREDATE = "member_expiredate";
    public static final String DOMAIN = "domain_info";
    public static final String SELECT_LANGUAGE = "select_language";
    public static final String MEMBER_CONNECTDATA = "member_connectdata";
    public static final String MEMBER_CONNECTTIME = "member_connecttime";
    public static final String MEMBER_IP = "member_ip";
    public static final String MEMBER_PRIKEY = "member_prikey";
    public static final String MEMBER_PUBKEY = "member_pubkey";

    public static final String VPN_STATUS = "vpn_status_data";
    public static final String WG_VPN_STATUS = "wg_vpn_status_data";
    public static final String VPN_STATUS_DISCONNECT = "vpn_status_disconnect";
    public static final String VPN_STATUS_CONNECTING = "vpn_status_connecting";
    public static final String VPN_STATUS_CONNECTED = "vpn_status_connected";
    public static final String DIALOG_RESULT = "dialog_result";

    /**
     * Process-wide connection state, starting as disconnected. It holds one of the three
     * VPN_STATUS_ values declared above.
     */
    public static String vpnStatus = VPN_STATUS_DISCONNECT;


    /**
     * Null until some other code picks a server; nothing in this class sets it.
     */
    public static ServerListData.ServerData selectedServer;

    public static final String SELECTED_SERVER = "selectedServer";




    //vpn 연결시 기록용
    public static final String VPN_SERVER_LAST_SERVERTYPE = "vpn_server_last_servertype";
    public static final String VPN_SERVER_LAST_CONNECT = "vpn_server_last_connect";
    public static final String VPN_SERVER_LAST_CONNECTIDX = "vpn_server_last_connectidx";

    public static final String FRAGMENT_ADD = "fragment_add";
    public static final String FRAGMENT_REPLACE = "fragment_replace";
    public static final String FRAGMENT_POP = "fragment_pop";

    public static final String TUNNEL_STATUS = "tunnel_status";
    public static final String TUNNEL_APP = "tunnel_app";

    public static final String SERVICE_ALARM = "service_alarm";

    public static final String VPN_SERVER_TYPE = "vpn_server_type";

    public static String getLanguage(Context context){
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        // Reads the primary locale from the configuration, so a rewrite by checkChineseLocale
        // still yields the language code "zh".
        return config.locale.getLanguage();
    }

    public static int getCountryImage(String type){
        int image = 0;
        // The match is case-sensitive, and a null type throws NullPointerException from the string
        // switch. Besides country codes, some keys such as YOUTUBE, GAME and SSR name categories.
        // Lowercase codes and unknown keys fall to default, which shares its image with ETC.
        switch (type){
            case "JP":
                image = R.drawable.m_flag_japan;
                break;
            case "US":
                image = R.drawable.m_flag_usa;
                break;
            case "IL":
                image = R.drawable.m_flag_israel;
                break;
            case "TW":
                image = R.drawable.m_flag_taiwan;
                break;
            case "AU":
                image = R.drawable.m_flag_australia;
                break;
            case "CH":
                image = R.drawable.m_flag_switzerland;
                break;
            case "MY":
                image = R.drawable.m_flag_malaysia;
                break;
            case "SA":
                image = R.drawable.m_flag_saudi;
                break;
            case "SG":
                image = R.drawable.m_flag_singapore;
                break;
            case "AE":
                image = R.drawable.m_flag_uae;
                break;
            case "MA":
                image = R.drawable.m_flag_morocco;
                break;
            case "EG":
                image = R.drawable.m_flag_egypt;
                break;
            case "YOUTUBE":
                image = R.drawable.m_flag_youtube;
                break;
            case "4K":
                image = R.drawable.m_flag_4_k;
                break;
            case "ID":
                image = R.drawable.m_flag_india;
                break;
            case "IT":
                image = R.drawable.m_flag_italy;
                break;
            case "TR":
                image = R.drawable.m_flag_turkey;
                break;
            case "NL":
                image = R.drawable.m_flag_netherland;
                break;
            case "AR":
                image = R.drawable.m_flag_argentina;
                break;
            case "BR":
                image = R.drawable.m_flag_brazil;
                break;
            case "DE":
                image = R.drawable.m_flag_germany;
                break;
            case "FR":
                image = R.drawable.m_flag_france;
                break;
            case "CA":
                image = R.drawable.m_flag_canada;
                break;
            case "GB":
                image = R.drawable.m_flag_england;
                break;
            case "KR":
                image = R.drawable.m_flag_korea;
                break;
            case "CN":
                image = R.drawable.m_flag_china;
                break;
            case "HK":
                image = R.drawable.s_flag_hongkong;
                break;
            case "ZA":
                image = R.drawable.m_flag_rsa;
                break;
            case "NZ":
                image = R.drawable.m_flag_newzealand;
                break;
            case "GAME":
                image = R.drawable.s_flag_game;
                break;
            case "TTAENSIN":
                image = R.drawable.m_flag_china_net_02;
                break;
            case "LIENTONG":
                image = R.drawable.m_flag_china_net_01;
                break;
            case "IDONG":
                image = R.drawable.m_flag_china_net_03;
                break;
            case "RU":
                image = R.drawable.m_flag_russia;
                break;
            case "VN":
                image = R.drawable.m_flag_vietnam;
                break;
            case "TH":
                image = R.drawable.m_flag_thailand;
                break;
            case "MX":
                image = R.drawable.m_flag_mexico;
                break;
            case "SSR":
                image = R.drawable.m_flag_ssr;
                break;
            case "ETC":
                image = R.drawable.s_flag_olympic;
                break;
            default:
                image = R.drawable.s_flag_olympic;
                break;
        }
        return image;
    }

    public static String getServerStatusText(Context context, String userCount, String allowCount){
        // Both counts are parsed as int, so non-numeric text throws NumberFormatException. Load is
        // users divided by allowed, times 100, capped at 100 and rounded. Below 50 gives the first
        // text, 50 to 90 the second, above 90 the third: 5 of 10 gives 50 and so the second text,
        // while 91 of 100 gives the third. With 0 allowed and users above 0 the result is
        // Infinity, capped to 100. 0 of 0 gives NaN, which rounds to 0 and so gives the first
        // text.
        final int userVal = Integer.valueOf(userCount);
        final int allowVal = Integer.valueOf(allowCount);
        Double status = Double.valueOf((Double.valueOf(userVal) / allowVal) * 100);

        if(status > 100){
            status = 100.0;
        }

        int statusInt = (int) Math.round(status);
        String statusText = "";

        if(statusInt < 50){ //여유
            statusText = context.getResources().getString(R.string.server_status_01);
        } else if(statusInt >= 50 && statusInt <= 90){ //보통
            statusText = context.getResources().getString(R.string.server_status_02);
        } else { //혼잡
            statusText = context.getResources().getString(R.string.server_status_03);
        }

        return statusText;
    }

    /**
     * Takes the allowed count first, the reverse of getServerStatusText. It returns the remaining
     * capacity as a percentage: 50 users of 200 allowed is 25, so it returns 75, and any load at
     * or above capacity returns 0.
     */
    public static int getServerStatusValue(String allowCount, String userCount){
        final int allowVal = Integer.valueOf(allowCount);
        final int userVal = Integer.valueOf(userCount);
        Double status = Double.valueOf((Double.valueOf(userVal) / allowVal) * 100);

        if(status >= 100){
            status = 100.0;
        }

        int statusInt = (int) Math.round(status);

        return 100 - statusInt;
    }



    //값에 천 단위 콤마를 표시하여주는 함수
    public static String getComma(String val){
        String resultVal = "";
        // Whole numbers get grouping separators from the default locale, so "1234567" becomes
        // "1,234,567" in an English locale. Anything containing a dot is returned unchanged.
        // Values outside int range or with other non-digit text throw NumberFormatException.
        if(!val.contains(".")){
            resultVal = new DecimalFormat("###,###").format(Integer.valueOf(val));
        } else {
            resultVal = val;
        }
        return resultVal;
    }

    public static String getPaymentType(String state){

        String typeText = "";
        // Turns a payment method code into localized label text through the stored instance, so it
        // needs onCreate to have run. Unknown codes get the generic label, and a null code throws
        // NullPointerException from the switch.
        switch (state) {

            case "PAYPAL":
                typeText = App.getGlobalApplicationContext().getResources().getString(R.string.payment_detail_paypal_text);
                break;

            case "CARD":
                typeText = App.getGlobalApplicationContext().getResources().getString(R.string.payment_detail_card_text);
                break;

            case "WECHAT":
                typeText = App.getGlobalApplicationContext().getResources().getString(R.string.payment_detail_wepay_text);
                break;

            case "ACCOUNT":
                typeText = App.getGlobalApplicationContext().getResources().getString(R.string.payment_detail_account_text);
                break;

            case "ALIPAY":
                typeText = App.getGlobalApplicationContext().getResources().getString(R.string.payment_detail_alripay_text);
                break;

            case "ZEROPAY":
                typeText = App.getGlobalApplicationContext().getResources().getString(R.string.payment_detail_zeropay_text);
                break;

            default:
                typeText = App.getGlobalApplicationContext().getResources().getString(R.string.payment_detail_etc_text);
                break;
        }

        return typeText;
    }

    public static String getPaymentStatus(String state){
        String typeText = "";
        // "Y" maps to the success text and "N" to the failure text. "W" and every other code share
        // the waiting text.
        switch (state) {
            case "Y":
                typeText = App.getGlobalApplicationContext().getResources().getString(R.string.account_menu_payment_ok);
                break;

            case "N":
                typeText = App.getGlobalApplicationContext().getResources().getString(R.string.account_menu_payment_fail);
                break;

            case "W":
                typeText = App.getGlobalApplicationContext().getResources().getString(R.string.account_menu_payment_wait);
                break;

            default:
                typeText = App.getGlobalApplicationContext().getResources().getString(R.string.account_menu_payment_wait);
                break;
        }
        return typeText;
    }

    public static int getPaymentStatusColor(String state){
        // Returns a resolved color value, not a resource id, that can be passed directly to
        // setTextColor. The codes match getPaymentStatus, with "W" and unknown codes sharing the
        // grey value.
        int colorId;
        switch (state) {
            case "Y":
                colorId = App.getGlobalApplicationContext().getResources().getColor(R.color.color339bfe);
                break;

            case "N":
                colorId = App.getGlobalApplicationContext().getResources().getColor(R.color.colorf24a50);
                break;

            case "W":
                colorId = App.getGlobalApplicationContext().getResources().getColor(R.color.color64656a);
                break;

            default:
                colorId = App.getGlobalApplicationContext().getResources().getColor(R.color.color64656a);
                break;
        }
        return colorId;
    }

    public static void setLogoutProcess() {
        // The three member keys are written as null before the process is ended, so a login check
        // on the next start finds no stored member.
        PrefsharedManager.setString(App.getGlobalApplicationContext(), App.MEMBER_CODE, null, null);
        PrefsharedManager.setString(App.getGlobalApplicationContext(), App.MEMBER_ID, null, null);
        PrefsharedManager.setString(App.getGlobalApplicationContext(), App.MEMBER_PASS, null, null);


        System.runFinalizersOnExit(true);
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Created in initVariable with a core size of 10. Every thread gets the same name, so threads
     * from this pool cannot be told apart by name.
     */
    public ScheduledExecutorService mThreadPool;

    private void initVariable() {
        // A single editor is kept and reused by profileId(int) and copyAssets. Its apply calls
        // update the in-memory values at once and write them to disk in the background.
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        editor = settings.edit();
        // The profile manager and the subscription manager each get a separate DBHelper instance.
        profileManager = new ProfileManager(new DBHelper(this));
        ssrSubManager = new SSRSubManager(new DBHelper(this));
        mThreadPool = new ScheduledThreadPoolExecutor(10, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setName("shadowsocksr-thread");
                return thread;
            }
        });
    }

    static {
        // Runs when the class loads, before onCreate, so the provider is registered for any key
        // store lookup in the process. addProvider places it last in the provider preference
        // order.
        Security.addProvider(new LocalCertificateKeyStoreProvider());
    }

    private static final String TAG = App.class.getSimpleName();

    static {
        // Runs at class load. opvpnutil and androidbridge are always loaded, jbcrypto only on API
        // 16 exactly, and the strongswan group only below API 18. If a library cannot be loaded,
        // class initialization throws UnsatisfiedLinkError and the application object cannot be
        // created.
        System.loadLibrary("opvpnutil");
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
            System.loadLibrary("jbcrypto");
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            System.loadLibrary("strongswan");
            System.loadLibrary("system");
            System.loadLibrary("tpmtss");
            System.loadLibrary("tncif");
            System.loadLibrary("tnccs");
            System.loadLibrary("imcv");
            System.loadLibrary("charon");
            System.loadLibrary("ipsec");
        }
        System.loadLibrary("androidbridge");
    }

    private Tracker tracker;

    public void track(String category, String action) {
        new HitBuilders.EventBuilder()
                .setAction(action)
                .setCategory(category)
                .setLabel(BuildConfig.VERSION_NAME)
                .build();
    }

    public void track(Throwable t) {
        StandardExceptionParser parser = new StandardExceptionParser(this, null); // Context and optional collection of package names
                // to be used in reporting the exception.

        new HitBuilders.ExceptionBuilder()
                .setDescription(parser.getDescription(Thread.currentThread().getName(), t))
                .setFatal(false)
                .build();
    }

    public SharedPreferences settings;
    public SharedPreferences.Editor editor;

    public int profileId() {
        // -1 means no profile id has been stored yet.
        return settings.getInt("profileId", -1);
    }

    public void profileId(int value) {
        // Because apply updates the in-memory preferences at once, a profileId() read right after
        // this call already sees the new value.
        editor.putInt("profileId", value).apply();
    }

    public ProfileManager profileManager;
    public SSRSubManager ssrSubManager;

    public Profile currentProfile() {
        // Looks up whatever id is stored, including -1. What comes back for an id with no profile
        // depends on ProfileManager.
        return profileManager.getProfile(profileId());
    }


    public Profile profileSetter(String name, String host) {
        // Builds an SSR profile for the given name and host with fixed connection settings: port
        // 26788, origin protocol, plain obfs, aes-256-cfb and the Default Group. Only name and
        // host vary per call.
        Profile profile = new Profile();

        profile.setName(name);
        profile.setHost(host);
        profile.setRemotePort(26788);
        profile.setPassword("YOUR_SSR_PASSWORD");
        profile.setProtocol("origin");
        profile.setObfs("plain");
        profile.setMethod("aes-256-cfb");
        profile.setUrl_group("Default Group");
        // DNS comes from the APP_DNS preference and falls back to the base_dns_server string
        // resource when that key is unset.
        profile.setDns(PrefsharedManager.getString(getContext(), App.APP_DNS, getResources().getString(R.string.base_dns_server), null));

        // Saves the profile but does not change the stored profileId; callers use switchProfile to
        // make it current.
        profileManager.createProfile(profile);
        return profile;
    }

    public Profile switchProfile(int id) {
        // The id is stored before the lookup, so it stays stored even when no profile exists for
        // it and the fallback result is returned instead.
        profileId(id);
        Profile profile = profileManager.getProfile(id);
        if (profile != null) {
            return profile;
        } else {
            return profileManager.createProfile(null);
        }
    }

    public Resources resources;

    /**
     * Set in the static block below and used as the replacement locales returned by
     * checkChineseLocale.
     */
    private static Locale SIMPLIFIED_CHINESE, TRADITIONAL_CHINESE;

    static {
        // From API 21 onward the locales carry the Hans and Hant scripts, giving zh-Hans-CN and
        // zh-Hant-TW. Older versions use the country-only zh_CN and zh_TW constants.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SIMPLIFIED_CHINESE = Locale.forLanguageTag("zh-Hans-CN");
            TRADITIONAL_CHINESE = Locale.forLanguageTag("zh-Hant-TW");
        } else {
            SIMPLIFIED_CHINESE = Locale.SIMPLIFIED_CHINESE;
            TRADITIONAL_CHINESE = Locale.TRADITIONAL_CHINESE;
        }
    }

    private Locale checkChineseLocale(Locale locale) {
        if ("zh" == locale.getLanguage()) {
            // Returns null to mean "keep the locale". A locale that already names CN or TW is left
            // alone, and so is any locale rejected by the language check.
            String country = locale.getCountry();
            if (country.equals("CN") || country.equals("TW")) {
                return null;
            } else {
                // getScript returns an empty string when no script is set, so these equals calls
                // cannot fail. An explicit script wins over the country: zh-Hans-HK becomes
                // simplified, while zh-HK with no script becomes traditional, SG becomes
                // simplified, and any other country also becomes simplified.
                String script = locale.getScript();
                if (script.equals("Hans")) {
                    return SIMPLIFIED_CHINESE;
                } else if (script.equals("Hant")) {
                    return TRADITIONAL_CHINESE;
                } else {
                    if (country.equals("SG")) {
                        return SIMPLIFIED_CHINESE;
                    } else if (country.equals("HK") || country.equals("MO")) {
                        return TRADITIONAL_CHINESE;
                    } else {
                        return SIMPLIFIED_CHINESE;
                    }
                }
            }
        }
        return null;
    }

    private void checkChineseLocale(Configuration newConfig) {
        // From API 24 every entry in the locale list is checked, and order is kept: [zh-HK, en-US]
        // becomes [zh-Hant-TW, en-US]. Older versions check only the single configuration locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final LocaleList list = newConfig.getLocales();
            final Locale[] locales = new Locale[list.size()];
            boolean modified = false;
            for (int i = 0; i < list.size(); i++) {
                final Locale locale = list.get(i);
                final Locale checked = checkChineseLocale(locale);
                if (checked == null) {
                    locales[i] = locale;
                } else {
                    locales[i] = checked;
                    modified = true;
                }
            }
            if (modified) {
                // A copy is changed rather than the passed-in configuration, and resources are
                // updated only when at least one locale was replaced.
                newConfig = new Configuration(newConfig);
                newConfig.setLocales(new LocaleList(locales));
                getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());
            }
        } else {
            Locale locale = newConfig.locale;
            locale = checkChineseLocale(locale);
            if (locale != null) {
                newConfig = new Configuration(newConfig);
                newConfig.locale = locale;
                getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A later configuration change, such as the user switching languages, brings the raw
        // locale back, so the correction is applied again each time.
        checkChineseLocale(newConfig);
    }

    public void refreshContainerHolder() {
        // Does nothing until the container callback has run and set containerHolder.
        if (containerHolder != null) {
            containerHolder.refresh();
        }
    }

    private void copyAssets(String path) {
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            // If listing fails, files stays null and nothing is copied. An empty path lists the
            // asset root.
            files = assetManager.list(path);
        } catch (Exception e) {
        }
        if (files != null) for (String file : files) {
            InputStream in = null;
            OutputStream out = null;
            try {
                if (!path.isEmpty()) {
                    in = assetManager.open(path + File.separator + file);
                } else {
                    in = assetManager.open(file);
                }
                // Each file goes into the root of the data directory under its own name, whatever
                // asset folder it came from. A file that fails with IOException is skipped and the
                // loop moves to the next one.
                out = new FileOutputStream(getApplicationInfo().dataDir + File.separator + file);
                IOUtils.INSTANCE.copy(in, out);
            } catch (IOException e) {
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * The same four names drive chmod in the native library directory and killall plus config
     * removal in crashRecovery.
     */
    private final String[] EXECUTABLES = new String[]{"libpdnsd.so", "libproxychains4.so", "libssr-local.so", "libtun2socks.so"};

    public void copyAssets() throws IOException {
        // Running copies are stopped and their config files removed before any file is
        // overwritten. The primary ABI's asset folder is then copied, followed by acl.
        crashRecovery();

        copyAssets(Build.SUPPORTED_ABIS[0]);

        copyAssets("acl");

        String libaryDir = getApplicationInfo().nativeLibraryDir + File.separator;

        for (int i = 0; i < EXECUTABLES.length; i++) {
            List<String> cmdList1 = new ArrayList<>();
            cmdList1.add("chmod");
            cmdList1.add("755");
            cmdList1.add(libaryDir + EXECUTABLES[i]);
            ProcessBuilder builder1 = new ProcessBuilder(cmdList1);
            // start() returns without waiting, so chmod may still be running on the next loop pass
            // or when the version code is written. An IOException from start ends the method
            // before the version code is stored.
            Process process1 = builder1.start();
        }

        editor.putInt("currentVersionCode", BuildConfig.VERSION_CODE).apply();
    }

    public void crashRecovery() throws IOException {
        // For each executable, a killall by name and an rm -f of the matching config file are
        // started side by side; for libpdnsd.so that file is "<dataDir>/libpdnsd.so-vpn.conf".
        // Neither process is awaited, exit codes are ignored, and a missing file is not an error
        // because of -f. An IOException from start stops the loop, so the remaining executables
        // are not handled.
        for (int i = 0; i < EXECUTABLES.length; i++) {
            List<String> cmdList = new ArrayList<>();
            cmdList.add("killall");
            cmdList.add(EXECUTABLES[i]);

            List<String> cmdList2 = new ArrayList<>();
            cmdList2.add("rm");
            cmdList2.add("-f");
            cmdList2.add(getApplicationInfo().dataDir + File.separator + EXECUTABLES[i] + "-vpn.conf");
            ProcessBuilder builder = new ProcessBuilder(cmdList);
            ProcessBuilder builder2 = new ProcessBuilder(cmdList2);
            Process process = builder.start();
            Process process2 = builder2.start();
        }
    }

    /**
     * On a fresh install nothing is stored, so the -1 default never matches and the assets are
     * copied.
     */
    public void updateAssets() throws IOException {
        // Assets are copied again only when the stored marker differs from VERSION_CODE. copyAssets
        // writes it only after every step succeeds, so if a copy throws first, the next call
        // retries.
        if (settings.getInt("currentVersionCode", -1) != BuildConfig.VERSION_CODE) {
            copyAssets();
        }
    }

    /**
     * True : 1440분(24시간) 지남
     * False : 1440분(24시간) 안지남
     *
     * @param checkTime 비교할 기준 시각 (ms)
     * @return 기준 시각으로부터 1440분이 지났는지 여부 (날짜 파싱 실패 시 true)
     */
    public static boolean refreshCheck(long checkTime) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
        formatter.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        long time = System.currentTimeMillis();

        // Both times are formatted to whole seconds in the Seoul time zone and parsed back, so
        // milliseconds are dropped before the difference is taken.
        String date = formatter.format(new Date(time));
        String check = formatter.format(new Date(checkTime));

        try {
            Date today = formatter.parse(date);
            Date checkDate = formatter.parse(check);

            long diff = today.getTime() - checkDate.getTime();
            // Integer division truncates to whole minutes, and the test is strictly greater than
            // 1440. 24 hours 30 seconds gives 86,430,000 ms, which is 1440 minutes and so returns
            // false; 24 hours 1 minute 5 seconds gives 1441 minutes and returns true. A checkTime
            // in the future gives a negative difference and returns false.
            long diffMin = diff / (60 * 1000);
            if (diffMin > 1440) {
                System.out.println("check 5 min true");
                return true;
            } else {
                System.out.println("check 5 min false");
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    public static boolean getInstallPackage(Context context) {
        try {
            // The lookup is made only to learn whether it throws: NameNotFoundException means the
            // package is not installed and the method returns false. On API 30 and later, the
            // manifest's package visibility declarations also decide whether the package can be
            // seen.
            ApplicationInfo app = context.getApplicationContext().getPackageManager().getPackageInfo("com.kakao.talk", PackageManager.GET_META_DATA).applicationInfo;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }
}
