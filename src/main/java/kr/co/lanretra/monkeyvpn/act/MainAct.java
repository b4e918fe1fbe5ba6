/*
 * Runs the app's main screen: a bottom menu and a drawer that swap fragments inside
 * R.id.main_layout, with fragmentStack and currentFragment tracking the fragment back stack.
 * Server calls post form data through CHttpUrlConnection on a worker thread and parse the JSON
 * reply on the UI thread; a "Z" reply clears the stored login and opens LoginAct. Connecting and
 * disconnecting branch on the "vpn_server_type" preference to an IKEv2 profile activity, OpenVPN,
 * a bound SSR service or a WireGuard tunnel. IKEv2 state arrives as "server_state" local
 * broadcasts, which drive a one-second timer that shows connection time and reports traffic, and
 * onCreate checks Play subscriptions against the server.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.androidpublisher.AndroidPublisher;
import com.google.api.services.androidpublisher.model.SubscriptionPurchase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.wireguard.android.Application;
import com.wireguard.android.backend.Tunnel;
import com.wireguard.android.databinding.ObservableSortedKeyedArrayList;
import com.wireguard.android.model.ObservableTunnel;

import de.blinkt.openvpn.OpenVpnApi;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.OpenVPNThread;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.SortedSet;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;
import java.util.UUID;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.aidl.IShadowsocksServiceCallback;
import kr.co.lanretra.monkeyvpn.databinding.ActivityMainBinding;
import kr.co.lanretra.monkeyvpn.frag.AccountFrag;
import kr.co.lanretra.monkeyvpn.frag.AlarmFrag;
import kr.co.lanretra.monkeyvpn.frag.ChinapassFrag;
import kr.co.lanretra.monkeyvpn.frag.HomeFrag;
import kr.co.lanretra.monkeyvpn.frag.PaymentFrag;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.server.data.ConsultingInfoData;
import kr.co.lanretra.monkeyvpn.server.data.MemberData;
import kr.co.lanretra.monkeyvpn.server.data.SelectedApplicationEntry;
import kr.co.lanretra.monkeyvpn.server.data.ServerListData;
import kr.co.lanretra.monkeyvpn.shadowsocksr.ServiceBoundContext;
import kr.co.lanretra.monkeyvpn.shadowsocksr.database.DBHelper;
import kr.co.lanretra.monkeyvpn.shadowsocksr.database.Profile;
import kr.co.lanretra.monkeyvpn.shadowsocksr.database.ProfileManager;
import kr.co.lanretra.monkeyvpn.util.BillingStateVO;
import kr.co.lanretra.monkeyvpn.util.ParameterManager;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;
import kr.co.lanretra.monkeyvpn.util.StringUtil;
import kr.co.lanretra.monkeyvpn.util.TestDatabaseHelper;

import me.pushy.sdk.Pushy;
import me.pushy.sdk.util.exceptions.PushyException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.ui.VpnProfileControlActivity;

public class MainAct extends BaseAct implements LoaderManager.LoaderCallbacks<Pair<List<SelectedApplicationEntry>, List<String>>>, PurchasesUpdatedListener {

    /**
     * Request code under which onActivityResult accepts a "ping_result" server; a result arriving
     * under any other code is ignored.
     */
    static final int REQUEST_MPINGTEST = 5443;
    // Context
    public static Context context;
    /**
     * Static handles to the most recently created instance; both act and context are set at the
     * top of onCreate. Worker threads, the static InstalledPackagesLoader and isAppRunning reach
     * the activity through them, so they must be set before any of those run.
     */
    public static Activity act;

    // Databinding
    ActivityMainBinding binding;
    // Bottom Consult
    LinearLayout consultKakao, consultWechat;
    /**
     * Bottom sheet built once in setLayout from dialog_bottom_consult; menu button 05 shows it and
     * its close row dismisses it.
     */
    public BottomSheetDialog consultSheet;
    public FrameLayout consultClose;
    public TextView serverListDate;
    /**
     * First entry of the consulting info list, filled by doConsultingInfo when the server replies
     * "Y"; it stays null until that reply has been handled.
     */
    ConsultingInfoData.CIData consultingInfoData;
    // Fragment
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * Tracks the FragmentManager back stack: fragmentSetter pushes on add or replace and pops on
     * back, and currentFragment (declared below) is the index of the top, starting at -1 so the
     * first push makes it 0. Every fragmentStack.get(currentFragment) call relies on setLayout
     * having pushed the home fragment first.
     */
    Stack<Fragment> fragmentStack;
    // Back Key Finish
    private final long FINISH_INTERVAL_TIME = 2000;
    /**
     * Time of the last back press that showed the exit toast; a second press within
     * FINISH_INTERVAL_TIME (2000 ms) of it finishes the activity.
     */
    private long backPressedTime = 0;
    // Fragment Number
    int currentFragment = -1;
    // Timer
    static Timer timer;
    /**
     * Static so the static stopTimer can cancel them without an instance. A cancelled Timer cannot
     * schedule again, so taskDataSetter creates a fresh Timer and TimerTask each time before
     * onTimer schedules.
     */
    static TimerTask tt;
    // OpenVPN
    private boolean connectFlag = false;
    /**
     * Read only in stopVpn, which checks it for null and then calls the static
     * OpenVPNThread.stop().
     */
    private OpenVPNThread vpnThread = new OpenVPNThread();
    private OpenVPNService vpnService = new OpenVPNService();
    // Guards against repeated presses
    private Long mLastClickTime = 0L;
    /**
     * Elapsed-realtime of the last accepted logout press; presses within 3000 ms after it are
     * ignored.
     */
    private Long mLastClickTime2 = 0L;
    // StrongSwan
    VpnProfile profile;
    // SSR
    private ServiceBoundContext mServiceBoundContext;

    /**
     * Built twice: onCreate builds it with this activity as the listener, then checkPurchase
     * replaces it with a client that uses purchasesUpdatedListener, and that later client is the
     * one that connects and queries.
     */
    private BillingClient billingClient;
    private PurchasesUpdatedListener purchasesUpdatedListener = (billingResult1, purchases) -> {
        System.out.println("check purchasesUpdatedListener");
        if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
            }
        } else {
            billingResult1.getResponseCode();
        }
    };

    /**
     * Creates the service callback stub on the first call and returns the same instance
     * afterwards; synchronized so two callers cannot each create a stub. attachService passes the
     * callback field directly, so this must run first, as it does at the start of onResume. Both
     * callback methods leave the state and traffic updates unused.
     */
    public synchronized IShadowsocksServiceCallback.Stub callbackMethod() {
        if (callback == null) {
            callback = new IShadowsocksServiceCallback.Stub() {
                @Override
                public void stateChanged(int state, String msg, String SSRProfile) throws RemoteException {

                }

                @Override
                public void trafficUpdated(long txRate, long rxRate, long txTotal, long rxTotal) throws RemoteException {

                }
            };
        }
        return callback;
    }

    /**
     * Package names read from the "tunnel_app" preference in setLayout, kept sorted;
     * InstalledPackagesLoader marks the matching apps as selected.
     */
    private SortedSet<String> mSelection;

    IShadowsocksServiceCallback.Stub callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        act = this;
        context = this;

        profile = new VpnProfile();

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        boolean isWhiteListing = false;
        // Battery optimization exemption exists only from API 23 (M); older releases count as
        // exempt, so no dialog is shown there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isWhiteListing = pm.isIgnoringBatteryOptimizations(getPackageName());
        } else {
            isWhiteListing = true;
        }
        if (!isWhiteListing) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainAct.this)
                    .setTitle(getResources().getString(R.string.main_permission_title))
                    .setMessage(getResources().getString(R.string.main_permission_content))
                    .setPositiveButton(getResources().getString(R.string.main_permission_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Opens the system prompt for this package; the user's answer is not
                            // read back here, and the next onCreate checks the exemption again.
                            Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                            intent.setData(Uri.parse("package:" + context.getPackageName()));
                            context.startActivity(intent);
                        }
                    });
            builder.create().show();
        }

        // Runs asynchronously; its result reaches consultingInfoData later, on the UI thread.
        doConsultingInfo();
        commonStatus();
        // setLayout creates fragmentStack and shows the home fragment, which onResume and the
        // broadcast receiver later read through fragmentStack.get(currentFragment).
        setLayout();
        // Hides the store drawer item even though setLayout gives it a click listener.
        binding.mainDrawerStore.setVisibility(View.GONE);
        // This client is replaced inside checkPurchase before any connection is started.
        billingClient = BillingClient.newBuilder(MainAct.this)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        checkPurchase();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Ensures callback exists before attachService hands it to the service.
        callbackMethod();

        App.app.refreshContainerHolder();
        // A new ServiceBoundContext is made on each resume; attachService runs before
        // registerCallback.
        mServiceBoundContext = new ServiceBoundContext(act);
        attachService();
        mServiceBoundContext.registerCallback();

        doMemberInfo();

        // Unregistering first keeps repeated resumes from registering the receiver twice;
        // LocalBroadcastManager ignores a request to unregister a receiver it does not hold.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("server_state"));

        // hf comes from the container, not from fragmentStack, and may be null, so each use below
        // is guarded.
        if (fragmentStack.get(currentFragment) instanceof HomeFrag) {
            HomeFrag hf = (HomeFrag) getSupportFragmentManager().findFragmentById(R.id.main_layout);
            // Only "ikev2" has a case, so the other server types leave the screen as it is here.
            switch (PrefsharedManager.getString(act, "vpn_server_type", "ikev2", null)) {
                case "ikev2":
                    // Disconnected or disconnecting: zeroing both counters makes the timer task
                    // cancel itself on its next tick, since taskDataSetter's task only runs while
                    // both are non-zero.
                    if (VpnStateService.mState == VpnStateService.State.DISABLED || VpnStateService.mState == VpnStateService.State.DISCONNECTING) {
                        if (hf != null) {
                            // The status refresh is skipped while hf.connectFlag is set.
                            if (!hf.connectFlag) {
                                hf.setVPNStatus();
                            }
                        }
                        PrefsharedManager.setLong(act, "member_connecttime", 0L, null);
                        PrefsharedManager.setLong(act, "member_connectdata", 0L, null);
                    } else if (VpnStateService.mState == VpnStateService.State.CONNECTED) {
                        // Connected: onTimer restarts the one-second task, which counts from the
                        // stored member_connecttime rather than from zero.
                        connectFlag = false;
                        if (hf != null) {
                            hf.setVPNStatus();
                        }
                        onTimer();
                    } else if (VpnStateService.mState == VpnStateService.State.CONNECTING) {
                        // Connecting: the running task is cancelled and the counters zeroed, so
                        // the display starts fresh once the CONNECTED broadcast stores them again.
                        if (hf != null) {
                            hf.connectFlag = false;
                            hf.setVPNStatus();
                        }
                        if (tt != null) {
                            tt.cancel();
                        }
                        PrefsharedManager.setLong(act, "member_connecttime", 0L, null);
                        PrefsharedManager.setLong(act, "member_connectdata", 0L, null);
                    }
                    break;
            }
        }
        App.app.refreshContainerHolder();
    }

    /**
     * Cancels any previous task and timer, then taskDataSetter builds a new pair; this order
     * matters because scheduling on a cancelled Timer throws IllegalStateException. The task first
     * runs one second after the call and then once a second.
     */
    public void onTimer() {
        if (tt != null) {
            tt.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        taskDataSetter(null);
        timer.schedule(tt, 1000, 1000);
    }

    /**
     * Static so code without an instance can stop the ticking; afterwards only onTimer can start
     * it again, because it builds a new Timer.
     */
    public static void stopTimer() {
        if (tt != null) {
            tt.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Sets this activity as the click handler for the menu and drawer views, creates
     * fragmentStack, shows the home fragment, restores the split-tunnel selection, starts the
     * package loader, handles a pending "version" parameter and builds the consult bottom sheet.
     */
    private void setLayout() {
        binding.mainDrawerBtn.setOnClickListener(this);
        binding.mainSettingBtn.setOnClickListener(this);

        binding.mainMenu01.setOnClickListener(this);
        binding.mainMenu02.setOnClickListener(this);
        binding.mainMenu03.setOnClickListener(this);
        binding.mainMenu04.setOnClickListener(this);
        binding.mainMenu05.setOnClickListener(this);

        binding.mainDrawerLogout.setOnClickListener(this);
        binding.mainDrawerMyaccount.setOnClickListener(this);
        binding.mainDrawerService.setOnClickListener(this);
        binding.mainDrawerNotice.setOnClickListener(this);
        binding.mainDrawerFaq.setOnClickListener(this);
        binding.mainDrawerConsulting.setOnClickListener(this);
        binding.mainDrawerContent.setOnClickListener(this);
        binding.mainDrawerHomepage.setOnClickListener(this);
        binding.mainDrawerStore.setOnClickListener(this);
        binding.mainDrawerPay.setOnClickListener(this);

        // Must exist before menuSelector pushes the first fragment just below.
        fragmentStack = new Stack<Fragment>();
        fragmentManager = getSupportFragmentManager();

        // flag true makes the home fragment an add rather than a replace, since the container is
        // still empty; for the other positions true skips the fragment change entirely.
        menuSelector(0, true);

        setAlarmCount("main");

        // With no saved list the selection is an empty set, so the loader marks no app as selected
        // and reports no deleted packages.
        ArrayList<String> tunnelApps = PrefsharedManager.getStringArray(act, "tunnel_app", null, null);
        if (tunnelApps != null) {
            mSelection = new TreeSet<>(tunnelApps);
        } else {
            mSelection = new TreeSet<>();
        }

        // Loader id 0; the LoaderManager calls onCreateLoader and later onLoadFinished with the
        // installed app list.
        getSupportLoaderManager().initLoader(0, null, this);

        // A "version" parameter equal to "true" opens SettingAct with the same extra; it is erased
        // first so a later setLayout does not open settings again.
        if (ParameterManager.getInstance().getParameter("version") != null) {
            if (ParameterManager.getInstance().getParameter("version").toString().equalsIgnoreCase("true")) {
                ParameterManager.getInstance().eraise("version");
                Intent intent = new Intent(act, SettingAct.class);
                intent.putExtra("version", "true");
                startActivity(intent);
            }
        }

        // The sheet's views exist only after setContentView, so the findViewById calls come after
        // it.
        consultSheet = new BottomSheetDialog(act);
        consultSheet.setContentView(R.layout.dialog_bottom_consult);

        consultClose = consultSheet.findViewById(R.id.bottom_consult_close);
        consultKakao = consultSheet.findViewById(R.id.bottom_consult_kakao);
        consultWechat = consultSheet.findViewById(R.id.bottom_consult_wechat);

        consultClose.setOnClickListener(this);
        consultKakao.setOnClickListener(this);
        consultWechat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_drawer_btn:
                binding.mainDrawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.main_setting_btn:
                Intent intent = new Intent(act, SettingAct.class);
                startActivity(intent);
                break;
            case R.id.main_menu_01:
                menuSelector(0, false);
                break;
            case R.id.main_menu_02:
                menuSelector(1, false);
                break;
            case R.id.main_menu_03:
                menuSelector(2, false);
                break;
            case R.id.main_menu_04:
                menuSelector(3, false);
                break;
            case R.id.main_menu_05:
                // A touch outside the sheet dismisses it.
                consultSheet.setCanceledOnTouchOutside(true);
                consultSheet.show();
                break;
            case R.id.main_drawer_logout:
                // Example: a press at 10000 ms is accepted and stored; one at 12000 ms is ignored
                // because 2000 is not above 3000; one at 13001 ms is accepted.
                if (SystemClock.elapsedRealtime() - mLastClickTime2 > 3000) {
                    mLastClickTime2 = SystemClock.elapsedRealtime();
                    // For ssr, stealth and wg an active tunnel is read from the connectivity
                    // service's VPN network; ikev2 uses VpnStateService.mState instead.
                    ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo vpnNetwork = connManager.getNetworkInfo(ConnectivityManager.TYPE_VPN);
                    // While a tunnel is up the press disconnects instead of logging out, and the
                    // user presses again once it is down to reach doLogout. A server type other
                    // than the four listed does nothing.
                    switch (PrefsharedManager.getString(act, "vpn_server_type", "ikev2", null)) {
                        case "ikev2":
                            if (VpnStateService.mState == VpnStateService.State.CONNECTING || VpnStateService.mState == VpnStateService.State.CONNECTED) {
                                // Reports the disconnect to the server and then tears the tunnel
                                // down by type.
                                doServerUnMatch();
                            } else {
                                doLogout();
                            }
                            break;
                        case "ssr":
                            if (vpnNetwork != null && vpnNetwork.isConnected()) {
                                doServerUnMatch();
                            } else {
                                doLogout();
                            }
                            break;
                        case "stealth":
                            if (vpnNetwork != null && vpnNetwork.isConnected()) {
                                doServerUnMatch();
                            } else {
                                doLogout();
                            }
                            break;
                        case "wg":
                            if (vpnNetwork != null && vpnNetwork.isConnected()) {
                                // wg does not call doServerUnMatch: it only brings the local
                                // tunnel down.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The tunnel map is fetched off the UI thread; the state
                                        // change is then posted to the UI thread.
                                        final ObservableSortedKeyedArrayList tunnelList = Application.getTunnelManager().getTunnelMap();
                                        try {
                                            act.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // The status flag is cleared before the tunnel is
                                                        // touched, whether or not the named tunnel exists.
                                                        PrefsharedManager.setBoolean(act, "wg_vpn_status_data", false, null);
                                                        if (tunnelList != null && tunnelList.size() > 0) {
                                                            if (tunnelList.get("MonkeyVPN") != null) {
                                                                // Only the tunnel stored under that key is set DOWN,
                                                                // using its own config.
                                                                App.application.getBackend().setState((Tunnel) tunnelList.get("MonkeyVPN"), Tunnel.State.DOWN, ((ObservableTunnel) tunnelList.get("MonkeyVPN")).getConfig());
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        // Rethrown unchecked on the UI thread; the outer
                                                        // catch only covers posting the runnable, so it does
                                                        // not see this exception.
                                                        throw new RuntimeException(e);
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();

                            } else {
                                doLogout();
                            }
                            break;
                    }
                }
                break;
            case R.id.main_drawer_myaccount:
                // Same as tapping menu button 02, followed by closing the drawer.
                menuSelector(1, false);
                binding.mainDrawerLayout.closeDrawers();
                break;
            case R.id.main_drawer_notice:
                Intent notice = new Intent(act, NoticeListAct.class);
                notice.putExtra("type", "main");
                startActivity(notice);
                break;
            case R.id.main_drawer_faq:
                startActivity(new Intent(act, FaqListAct.class));
                break;
            case R.id.main_drawer_consulting:
                startActivity(new Intent(act, ConsultingListAct.class));
                break;
            case R.id.main_drawer_pay:
                menuSelector(3, false);
                binding.mainDrawerLayout.closeDrawers();
                break;
            case R.id.main_drawer_content:
                startActivity(new Intent(act, VpnContentAct.class));
                break;
            case R.id.main_drawer_store:
                // Opens the store page in a browser; the item is hidden in onCreate.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://vpn-home.example/apps/apps.siso"));
                startActivity(intent);
                break;
            case R.id.main_drawer_homepage:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://vpn-home.example/"));
                startActivity(intent);
                break;
            case R.id.bottom_consult_close:
                consultSheet.dismiss();
                break;
            case R.id.bottom_consult_kakao:
                // No link is stored until the consulting info has loaded.
                String kakaoLink = PrefsharedManager.getString(act, "consulting_kakao", null, null);
                if (kakaoLink == null) break;
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(kakaoLink));
                startActivity(intent);
                break;
            case R.id.bottom_consult_wechat:
                intent = new Intent(act, WechatConsultingAct.class);
                // The stored QR image value is passed as it is and may be null.
                intent.putExtra("qr_image", PrefsharedManager.getString(act, "consulting_wechat", null, null));
                startActivity(intent);
                break;
        }
    }

    /**
     * Clears every menu highlight and both title views, then highlights the chosen position and
     * sets its title. With flag false each call pushes a new fragment, so tapping Account then
     * Alarm from home leaves fragmentStack as [Home, Account, Alarm] with currentFragment 2, and
     * back steps through them in reverse.
     */
    public void menuSelector(int position, boolean flag) {
        binding.mainMenu01.setSelected(false);
        binding.mainMenu02.setSelected(false);
        binding.mainMenu03.setSelected(false);
        binding.mainMenu04.setSelected(false);
        binding.mainMenu05.setSelected(false);

        binding.mainTitleLogo.setVisibility(View.GONE);
        binding.mainTitleText.setVisibility(View.GONE);

        switch (position) {
            case 0:
                binding.mainMenu01.setSelected(true);
                binding.mainTitleLogo.setVisibility(View.VISIBLE);

                if (!flag) {
                    fragmentSetter(new HomeFrag(), "fragment_replace");
                } else {
                    fragmentSetter(new HomeFrag(), "fragment_add");
                }
                break;
            case 1:
                binding.mainMenu02.setSelected(true);
                binding.mainTitleText.setVisibility(View.VISIBLE);
                binding.mainTitleText.setText(getResources().getString(R.string.main_title_account));

                if (!flag) {
                    fragmentSetter(new AccountFrag(), "fragment_replace");
                }
                break;
            case 2:
                binding.mainMenu03.setSelected(true);
                binding.mainTitleText.setVisibility(View.VISIBLE);
                binding.mainTitleText.setText(getResources().getString(R.string.main_title_alarm));
                // Opening the alarm tab stamps the check time and zeroes the unread count;
                // setAlarmCount then hides the badge.
                PrefsharedManager.setString(act, "alarm_check_time", getCurrentDate(), null);
                PrefsharedManager.setInt(act, "alarm_count", 0, null);
                setAlarmCount("main");

                if (!flag) {
                    fragmentSetter(new AlarmFrag(), "fragment_replace");
                }
                break;
            case 3:
                binding.mainMenu04.setSelected(true);
                binding.mainTitleText.setVisibility(View.VISIBLE);
                binding.mainTitleText.setText(getResources().getString(R.string.main_title_payment));

                if (!flag) {
                    fragmentSetter(new PaymentFrag(), "fragment_replace");
                }
                break;
            case 4:
                binding.mainMenu05.setSelected(true);
                binding.mainTitleText.setVisibility(View.VISIBLE);
                binding.mainTitleText.setText(getResources().getString(R.string.main_title_chinapass));

                if (!flag) {
                    fragmentSetter(new ChinapassFrag(), "fragment_replace");
                }
                break;
        }
    }

    /**
     * Loads the member record and refreshes the drawer. On "Y" the first element of the "data"
     * array becomes a MemberData stored as "member_info", which doServerConnect and
     * doServerPayment require; the name and password are also saved to preferences. An "N" with
     * the fixed logged-out message runs App.setLogoutProcess, "Z" clears the stored login and
     * opens LoginAct, and any other reply shows its message.
     */
    public void doMemberInfo() {
        final Gson mGson = new GsonBuilder().setPrettyPrinting().create();

        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, String> data = new HashMap<String, String>();
                data.put("dbControl", "getMyinfo");
                data.put("imei", getDeviceId(act));
                data.put("m_idx", PrefsharedManager.getString(act, "member_idx", null, null));
                data.put("view", "");

                // Network calls stay on the worker thread; Android rejects them on the main thread
                // with NetworkOnMainThreadException.
                final String result = conn.sendPost(Url, data);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A reply that is not valid JSON ends in the JSONException catch and
                            // leaves the drawer unchanged.
                            JSONObject rootObj = new JSONObject(result);

                            String status = StringUtil.getStr(rootObj, "result");

                            if (status.equalsIgnoreCase("Y")) {
                                JSONArray jArray = new JSONArray(StringUtil.getStr(rootObj, "data"));
                                JSONObject jObject = jArray.getJSONObject(0);

                                MemberData memberData = mGson.fromJson(jObject.toString(), MemberData.class);
                                ParameterManager.getInstance().addParameter("member_info", memberData);

                                PrefsharedManager.setString(act, "member_pass", memberData.getM_pass(), null);
                                PrefsharedManager.setString(act, "member_name", memberData.getM_name(), null);
                                binding.mainDrawerUserName.setText(memberData.getM_name());

                                // A null expiry, or one that dateVerificaition rejects, shows the
                                // no-service title with an empty expiry text.
                                if (memberData.getM_expire_datetime() != null && dateVerificaition(getCurrentDate(), memberData.getM_expire_datetime())) {
                                    binding.mainDrawerServiceStatus.setText(getResources().getString(R.string.drawer_title_service));
                                    binding.mainDrawerServiceExpire.setText("D-" + getBetweenDate(getCurrentDate(), memberData.getM_expire_datetime()));
                                    if (PrefsharedManager.getBoolean(act, "service_alarm", true, null)) {
                                        // The payment badge shows only for 1 to 3 days left: "2"
                                        // shows "D-2", while "0" or "4" hides it.
                                        if (getBetweenDate(getCurrentDate(), memberData.getM_expire_datetime()) != null && Integer.valueOf(getBetweenDate(getCurrentDate(), memberData.getM_expire_datetime())) > 0 && Integer.valueOf(getBetweenDate(getCurrentDate(), memberData.getM_expire_datetime())) < 4) {
                                            binding.mainMenuPaymentCnt.setVisibility(View.VISIBLE);
                                            binding.mainMenuPaymentCnt.setText("D-" + getBetweenDate(getCurrentDate(), memberData.getM_expire_datetime()));
                                        } else {
                                            binding.mainMenuPaymentCnt.setVisibility(View.GONE);
                                        }
                                    } else {
                                        binding.mainMenuPaymentCnt.setVisibility(View.GONE);
                                    }
                                } else {
                                    binding.mainDrawerServiceStatus.setText(getResources().getString(R.string.drawer_title_noservice));
                                    binding.mainDrawerServiceExpire.setText("");
                                }
                            } else if (status.equalsIgnoreCase("N") && StringUtil.getStr(rootObj, "message").equalsIgnoreCase("로그아웃 상태입니다.")) {
                                showToast(act, getResources().getString(R.string.toast_logout_message));
                                App.setLogoutProcess();
                            } else if (status.equalsIgnoreCase("Z")) {
                                Toast.makeText(act, getResources().getString(R.string.login_expire), Toast.LENGTH_SHORT).show();
                                PrefsharedManager.setString(act, "member_idx", null, null);
                                PrefsharedManager.setString(act, "member_id", null, null);
                                PrefsharedManager.setString(act, "member_pass", null, null);
                                PrefsharedManager.setBoolean(act, "auto_login", false, null);
                                PrefsharedManager.setString(act, "token_id", null, null);
                                Intent intent = new Intent(act, LoginAct.class);
                                startActivity(intent);
                                finish();
                            } else {
                                showToast(act, StringUtil.getStr(rootObj, "message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        worker.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MainAct.REQUEST_MPINGTEST) {
            if (resultCode == RESULT_OK && data.getSerializableExtra("ping_result") != null) {
                App.selectedServer = (ServerListData.ServerData) data.getSerializableExtra("ping_result");
                if (fragmentStack.get(currentFragment) instanceof HomeFrag) {
                    HomeFrag hf = (HomeFrag) getSupportFragmentManager().findFragmentById(R.id.main_layout);
                    if (hf != null) {
                        switch (PrefsharedManager.getString(act, "vpn_server_type", "ikev2", null)) {
                            case "stealth":
                                hf.doServerPayment((ServerListData.ServerData) data.getSerializableExtra("ping_result"));
                                break;
                            case "ssr":
                                // For ssr the hand-off runs 500 ms later on the main looper.
                                new Handler().postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                hf.doServerPayment((ServerListData.ServerData) data.getSerializableExtra("ping_result"));
                                            }
                                        },
                                        500);
                                break;
                            case "ikev2":
                                hf.doServerPayment((ServerListData.ServerData) data.getSerializableExtra("ping_result"));
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts a logout for this device and member. "Y" clears the member id, index and password and
     * opens LoginAct; "Z" also clears auto login and the token id. Any other reply shows its
     * message and the user stays logged in.
     */
    private void doLogout() {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("dbControl", "setMobileLogout");
                data.put("imei", getDeviceId(act));
                data.put("m_idx", PrefsharedManager.getString(act, "member_idx", null, null));
                data.put("view", "");

                final String result = conn.sendPost(Url, data);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject rootObj = new JSONObject(result);

                            String status = StringUtil.getStr(rootObj, "result");

                            if (status.equalsIgnoreCase("Y")) {
                                PrefsharedManager.setString(act, "member_idx", null, null);
                                PrefsharedManager.setString(act, "member_id", null, null);
                                PrefsharedManager.setString(act, "member_pass", null, null);
                                Intent intent = new Intent(act, LoginAct.class);
                                startActivity(intent);
                                finish();
                            } else if (status.equalsIgnoreCase("Z")) {
                                Toast.makeText(act, getResources().getString(R.string.login_expire), Toast.LENGTH_SHORT).show();
                                PrefsharedManager.setString(act, "member_idx", null, null);
                                PrefsharedManager.setString(act, "member_id", null, null);
                                PrefsharedManager.setString(act, "member_pass", null, null);
                                PrefsharedManager.setBoolean(act, "auto_login", false, null);
                                PrefsharedManager.setString(act, "token_id", null, null);
                                Intent intent = new Intent(act, LoginAct.class);
                                startActivity(intent);
                                finish();
                            } else {
                                showToast(act, StringUtil.getStr(rootObj, "message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        worker.start();
    }

    /**
     * Requires "member_info" from doMemberInfo; without it the call does nothing. With an
     * unexpired membership it registers the connection with the server, then on "Y" builds an
     * IKEv2 EAP profile and starts strongSwan's VpnProfileControlActivity with it. An expired
     * membership stops the home fragment's IKEv2 timer and task and opens the payment tab instead.
     */
    public void doServerConnect(ServerListData.ServerData serverData) {
        if (ParameterManager.getInstance().getParameter("member_info") != null) {
            MemberData md = (MemberData) ParameterManager.getInstance().getParameter("member_info");

            if (dateVerificaition(getCurrentDate(), md.getM_expire_datetime())) {
                Gson gson = new GsonBuilder().setPrettyPrinting().create();

                final String Url = ParamaterConstart.API_ADDRESS;
                final CHttpUrlConnection conn = new CHttpUrlConnection();

                Thread worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final HashMap<String, String> data = new HashMap<String, String>();
                        data.put("dbControl", "setMobileVPNConnect");
                        data.put("m_idx", PrefsharedManager.getString(act, "member_idx", null, null));
                        data.put("s_idx", serverData.getS_idx());
                        data.put("imei", getDeviceId(act));
                        data.put("md_idx", PrefsharedManager.getString(act, "md_idx", null, null));
                        // Device summary: version "2.1", manufacturer "maker", model "m1" and
                        // release "13" give "2.1/maker-m1/13".
                        data.put("sc_etc", getVersion() + "/" + Build.MANUFACTURER + "-" + Build.MODEL + "/" + Build.VERSION.RELEASE);
                        // A saved sc_idx preference takes precedence over the server entry's own
                        // sc_idx.
                        if (PrefsharedManager.getString(act, "sc_idx", null, null) != null) {
                            data.put("sc_idx", PrefsharedManager.getString(act, "sc_idx", null, null));
                        } else {
                            data.put("sc_idx", serverData.getSc_idx());
                        }
                        data.put("view", "");

                        final String result = conn.sendPost(Url, data);

                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject rootObj = new JSONObject(result);
                                    String status = StringUtil.getStr(rootObj, "result");
                                    if (status.equalsIgnoreCase("Y")) {
                                        // A fresh profile with a random UUID each time; that UUID
                                        // is what the START_PROFILE intent names.
                                        profile = new VpnProfile();
                                        connectFlag = true;
                                        profile.setUUID(UUID.randomUUID());
                                        profile.setSidx(serverData.getS_idx());
                                        profile.setScidx(serverData.getSc_idx());

                                        String ip, name;
                                        name = serverData.getS_server_name();
                                        ip = serverData.getS_server_ip();
                                        // The server name becomes the display name, falling back
                                        // to the IP when the name is null.
                                        profile.setName((name == null) ? ip : name);
                                        profile.setGateway(ip);
                                        profile.setVpnType(VpnType.IKEV2_EAP);
                                        profile.setUsername(getDeviceId(act));
                                        profile.setPassword("IKEV2_PASSWORD_PLACEHOLDER");
                                        profile.setCertificateAlias(null);
                                        profile.setRemoteId(null);
                                        profile.setLocalId(null);
                                        // MTU 1280 and a 15-second NAT keepalive; the DNS comes
                                        // from "app_dns" or, when unset, the base_dns_server
                                        // resource.
                                        profile.setMTU(1280);
                                        profile.setPort(null);
                                        profile.setNATKeepAlive(15);
                                        profile.setFlags(0);
                                        profile.setIncludedSubnets(null);
                                        profile.setExcludedSubnets(null);
                                        profile.setSplitTunneling(null);
                                        profile.setIkeProposal(null);
                                        profile.setEspProposal(null);
                                        profile.setDnsServers(PrefsharedManager.getString(act, "app_dns", getResources().getString(R.string.base_dns_server), null));

                                        // "tunnel_status" selects split tunnelling: "1" routes
                                        // only the listed apps, "2" routes all but them, and "0"
                                        // or any other value leaves every app routed.
                                        String tstatus = PrefsharedManager.getString(act, "tunnel_status", "0", null);

                                        TreeSet<String> tunnelApps = new TreeSet<String>(
                                                PrefsharedManager.getStringArray(act, "tunnel_app", null, null));

                                        if (!tstatus.equalsIgnoreCase("0")) {
                                            if (tstatus.equalsIgnoreCase("1")) {
                                                profile.setSelectedAppsHandling(VpnProfile.SelectedAppsHandling.SELECTED_APPS_ONLY);
                                                profile.setSelectedApps(tunnelApps);
                                            } else if (tstatus.equalsIgnoreCase("2")) {
                                                profile.setSelectedAppsHandling(VpnProfile.SelectedAppsHandling.SELECTED_APPS_EXCLUDE);
                                                profile.setSelectedApps(tunnelApps);
                                            }
                                        }
                                        // Saved so doServerUnMatch can report which server is
                                        // being left.
                                        PrefsharedManager.setString(act, "s_idx", serverData.getS_idx(), null);
                                        Intent intent = new Intent(act, VpnProfileControlActivity.class);
                                        intent.setAction("org.strongswan.android.action.START_PROFILE");
                                        intent.putExtra("org.strongswan.android.VPN_PROFILE_ID", profile.getUUID().toString());
                                        // The whole profile travels as the PROFILE_INFO extra next
                                        // to its UUID string.
                                        intent.putExtra("PROFILE_INFO", profile);
                                        startActivity(intent);

                                        // On success the home fragment's server sheet is closed
                                        // and its status redrawn.
                                        if (fragmentStack.get(currentFragment) instanceof HomeFrag) {
                                            HomeFrag hf = (HomeFrag) getSupportFragmentManager().findFragmentById(R.id.main_layout);
                                            if (hf != null) {
                                                hf.serverListSheet.dismiss();
                                                hf.setVPNStatus();
                                            }
                                        }

                                        // The selected server is kept as JSON under
                                        // "selectedServer"; the disconnect paths set it back to
                                        // null.
                                        Gson gson = new Gson();
                                        String selected = gson.toJson(App.selectedServer);
                                        PrefsharedManager.setString(act, "selectedServer", selected, null);
                                    } else if (status.equalsIgnoreCase("N") && StringUtil.getStr(rootObj, "message").equalsIgnoreCase("로그아웃 상태입니다.")) {
                                        showToast(act, getResources().getString(R.string.toast_logout_message));
                                        App.setLogoutProcess();
                                    } else if (status.equalsIgnoreCase("Z")) {
                                        Toast.makeText(act, getResources().getString(R.string.login_expire), Toast.LENGTH_SHORT).show();
                                        PrefsharedManager.setString(act, "member_idx", null, null);
                                        PrefsharedManager.setString(act, "member_id", null, null);
                                        PrefsharedManager.setString(act, "member_pass", null, null);
                                        PrefsharedManager.setBoolean(act, "auto_login", false, null);
                                        PrefsharedManager.setString(act, "token_id", null, null);
                                        Intent intent = new Intent(act, LoginAct.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Toast.makeText(act, StringUtil.getStr(rootObj, "message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
                worker.start();
            } else {
                // Membership expired: stop the home fragment's IKEv2 timer and task, then send the
                // user to the payment tab with a notice.
                if (fragmentStack.get(currentFragment) instanceof HomeFrag) {
                    HomeFrag hf = (HomeFrag) getSupportFragmentManager().findFragmentById(R.id.main_layout);
                    if (hf != null) {
                        if (hf.ikev2TT != null) {
                            hf.ikev2TT.cancel();
                        }
                        if (hf.ikev2Timer != null) {
                            hf.ikev2Timer.cancel();
                        }
                    }
                }
                binding.mainDrawerLayout.closeDrawers();
                showToast(act, getResources().getString(R.string.toast_nouserment_message));
                menuSelector(3, false);
            }
        }
    }

    /**
     * Same membership check and server registration as doServerConnect, but on "Y" it starts the
     * tunnel for stealth through prepareOpenVpn or for ssr through prepareStartService; other
     * types only save s_idx and refresh the home screen. The tunnel is built from
     * App.selectedServer, not from serverData, so a caller must set App.selectedServer to the
     * server it means.
     */
    public void doServerPayment(ServerListData.ServerData serverData) {
        if (ParameterManager.getInstance().getParameter("member_info") != null) {
            MemberData md = (MemberData) ParameterManager.getInstance().getParameter("member_info");

            if (dateVerificaition(getCurrentDate(), md.getM_expire_datetime())) {
                Gson gson = new GsonBuilder().setPrettyPrinting().create();

                final String Url = ParamaterConstart.API_ADDRESS;
                final CHttpUrlConnection conn = new CHttpUrlConnection();

                Thread worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final HashMap<String, String> data = new HashMap<String, String>();
                        data.put("dbControl", "setMobileVPNConnect");
                        data.put("m_idx", PrefsharedManager.getString(act, "member_idx", null, null));
                        data.put("s_idx", serverData.getS_idx());
                        data.put("imei", getDeviceId(act));
                        data.put("md_idx", PrefsharedManager.getString(act, "md_idx", null, null));
                        data.put("sc_etc", getVersion() + "/" + Build.MANUFACTURER + "-" + Build.MODEL + "/" + Build.VERSION.RELEASE);
                        if (PrefsharedManager.getString(act, "sc_idx", null, null) != null) {
                            data.put("sc_idx", PrefsharedManager.getString(act, "sc_idx", null, null));
                        } else {
                            data.put("sc_idx", serverData.getSc_idx());
                        }
                        data.put("view", "");

                        final String result = conn.sendPost(Url, data);

                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject rootObj = new JSONObject(result);
                                    String status = StringUtil.getStr(rootObj, "result");
                                    if (status.equalsIgnoreCase("Y")) {
                                        PrefsharedManager.setString(act, "s_idx", serverData.getS_idx(), null);

                                        if (fragmentStack.get(currentFragment) instanceof HomeFrag) {
                                            HomeFrag hf = (HomeFrag) getSupportFragmentManager().findFragmentById(R.id.main_layout);
                                            if (hf != null) {
                                                hf.serverListSheet.dismiss();
                                                hf.setVPNStatus();
                                            }
                                        }

                                        if (PrefsharedManager.getString(act, "vpn_server_type", "ikev2", null).equalsIgnoreCase("stealth")) {
                                            prepareOpenVpn(App.selectedServer);
                                        } else if (PrefsharedManager.getString(act, "vpn_server_type", "ikev2", null).equalsIgnoreCase("ssr")) {
                                            prepareStartService(App.selectedServer);
                                        }
                                    } else if (status.equalsIgnoreCase("N") && StringUtil.getStr(rootObj, "message").equalsIgnoreCase("로그아웃 상태입니다.")) {
                                        showToast(act, getResources().getString(R.string.toast_logout_message));
                                        App.setLogoutProcess();
                                    } else if (status.equalsIgnoreCase("Z")) {
                                        Toast.makeText(act, getResources().getString(R.string.login_expire), Toast.LENGTH_SHORT).show();
                                        PrefsharedManager.setString(act, "member_idx", null, null);
                                        PrefsharedManager.setString(act, "member_id", null, null);
                                        PrefsharedManager.setString(act, "member_pass", null, null);
                                        PrefsharedManager.setBoolean(act, "auto_login", false, null);
                                        PrefsharedManager.setString(act, "token_id", null, null);
                                        Intent intent = new Intent(act, LoginAct.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Toast.makeText(act, StringUtil.getStr(rootObj, "message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
                worker.start();
            } else {
                if (fragmentStack.get(currentFragment) instanceof HomeFrag) {
                    HomeFrag hf = (HomeFrag) getSupportFragmentManager().findFragmentById(R.id.main_layout);
                    if (hf != null) {
                        if (hf.ikev2TT != null) {
                            hf.ikev2TT.cancel();
                        }
                        if (hf.ikev2Timer != null) {
                            hf.ikev2Timer.cancel();
                        }
                    }
                }
                binding.mainDrawerLayout.closeDrawers();
                showToast(act, getResources().getString(R.string.toast_nouserment_message));
                menuSelector(3, false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (binding.mainDrawerLayout.isDrawerOpen(Gravity.START)) {
            binding.mainDrawerLayout.closeDrawers();
        } else if (fragmentStack.get(currentFragment) instanceof HomeFrag) {
            HomeFrag hf = (HomeFrag) getSupportFragmentManager().findFragmentById(R.id.main_layout);
            if (hf != null && hf.serverListSheet.isShowing()) {
                hf.serverListSheet.dismiss();
            } else {
                if (currentFragment > 0) {
                    // In pop mode fragmentSetter does not use the fragment it is passed.
                    fragmentSetter(fragmentStack.get(currentFragment), "fragment_pop");
                } else {
                    // 앱 종료하기.
                    if (System.currentTimeMillis() > backPressedTime + FINISH_INTERVAL_TIME) {
                        // Example with backPressedTime 0: a press at 10000 ms (above 2000) shows
                        // the toast and stores 10000; a press at 11500 ms (not above 12000)
                        // finishes; a press at 12500 ms instead shows the toast again and opens a
                        // new window.
                        backPressedTime = System.currentTimeMillis();
                        showToast(act, getResources().getString(R.string.common_back_exit));
                        return;
                    }
                    // Always true when reached, because the branch above returns otherwise.
                    if (System.currentTimeMillis() <= backPressedTime + FINISH_INTERVAL_TIME) {
                        finish();
                    }
                }
            }
        } else {
            // Same back handling when a fragment other than home is on top.
            if (currentFragment > 0) {
                fragmentSetter(fragmentStack.get(currentFragment), "fragment_pop");
            } else {
                // 앱 종료하기.
                if (System.currentTimeMillis() > backPressedTime + FINISH_INTERVAL_TIME) {
                    backPressedTime = System.currentTimeMillis();
                    showToast(act, getResources().getString(R.string.common_back_exit));
                    return;
                }
                if (System.currentTimeMillis() <= backPressedTime + FINISH_INTERVAL_TIME) {
                    finish();
                }
            }
        }
    }

    @Override
    public Loader<Pair<List<SelectedApplicationEntry>, List<String>>> onCreateLoader(int id, Bundle args) {
        // The loader receives the same mSelection set object, so it sees the selection as it
        // stands when loading runs.
        return new InstalledPackagesLoader(getApplicationContext(), mSelection);
    }

    @Override
    public void onLoadFinished(Loader<Pair<List<SelectedApplicationEntry>, List<String>>> loader, Pair<List<SelectedApplicationEntry>, List<String>> result) {
        // Only the entry list is kept; the deleted package list in result.second is not stored.
        ParameterManager.getInstance().addParameter("app_package_list", result.first);
    }

    @Override
    public void onLoaderReset(Loader<Pair<List<SelectedApplicationEntry>, List<String>>> loader) {
        // Drops the stored list once the loader's data is no longer valid.
        ParameterManager.getInstance().eraise("app_package_list");
    }

    /**
     * Loads the launcher apps that hold the internet permission, marking the selected ones,
     * together with the selected packages that are no longer installed.
     */
    public static class InstalledPackagesLoader extends AsyncTaskLoader<Pair<List<SelectedApplicationEntry>, List<String>>> {
        /**
         * Last delivered result, kept so onStartLoading can hand it over again without reloading.
         */
        private Pair<List<SelectedApplicationEntry>, List<String>> mData;
        private final PackageManager mPackageManager;
        ActivityManager am;
        /**
         * The set passed to the constructor; null means no app is marked selected and none is
         * reported deleted.
         */
        private final SortedSet<String> mSelection;

        public InstalledPackagesLoader(Context context, SortedSet<String> selection) {
            super(context);
            mPackageManager = context.getPackageManager();
            am = (ActivityManager) context.getApplicationContext().getSystemService(ACTIVITY_SERVICE);
            mSelection = selection;
        }

        @Override
        public Pair<List<SelectedApplicationEntry>, List<String>> loadInBackground() {
            List<SelectedApplicationEntry> entries = new ArrayList<>();
            // Holds only packages that passed the permission check, so a selected app without a
            // launcher activity or INTERNET is also reported as deleted.
            SortedSet<String> packages = new TreeSet<>();

            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            // context here is MainAct's static field, since a static nested class has no outer
            // instance; onCreate must have set it first.
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(mainIntent, 0);

            if (pkgAppsList != null) {
                for (ResolveInfo info : pkgAppsList) {
                    String packageName = info.activityInfo.packageName;

                    ApplicationInfo app;
                    try {
                        // A package removed between the query and this lookup throws
                        // NameNotFoundException and is skipped.
                        app = mPackageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                        if (mPackageManager.checkPermission(Manifest.permission.INTERNET, app.packageName) == PackageManager.PERMISSION_GRANTED) {
                            SelectedApplicationEntry entry = new SelectedApplicationEntry(mPackageManager, app);
                            if (mSelection != null)
                                entry.setSelected(mSelection.contains(app.packageName));
                            entries.add(entry);
                            packages.add(app.packageName);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Sort the list
            Collections.sort(entries);

            // Get old packages not installed anymore
            List<String> deletedPackages = new ArrayList<>();
            if (mSelection != null) {
                for (String old : mSelection) {
                    if (!packages.contains(old))
                        deletedPackages.add(old);
                }
            }

            return new Pair<>(entries, deletedPackages);
        }

        /**
         * Called when there is new data to deliver to the client. The superclass will
         * deliver it to the registered listener (i.e. the LoaderManager), which will
         * forward the results to the client through a call to onLoadFinished
         */
        @Override
        public void deliverResult(Pair<List<SelectedApplicationEntry>, List<String>> apps) {
            if (isReset()) {
                // An async query came in while the loader is stopped. We
                // don't need the result.
                return;
            }
            // Cached even when the loader is not started, so the next onStartLoading can deliver
            // it.
            mData = apps;

            if (isStarted()) {
                // If the Loader is currently started, we can immediately
                // deliver its results.
                super.deliverResult(apps);
            }
        }

        /**
         * Handles a request to start the Loader. Once the data is ready, deliver it
         * through a call to deliverResult(Object)
         */
        @Override
        protected void onStartLoading() {
            if (mData != null) {
                // If we currently have a result available, deliver it
                // immediately.
                deliverResult(mData);
            }

            if (takeContentChanged() || mData == null) {
                // If the data has changed since the last time it was loaded
                // or is not currently available, start a load.
                forceLoad();
            }
        }

        /**
         * Handles a request to completely reset the Loader
         */
        @Override
        protected void onReset() {
            // Clear the data in preparation for destruction
            mData = null;
            super.onReset();
        }
    }

    /**
     * Builds a new Timer and the task that onTimer schedules. Each tick posts to the UI thread and
     * runs only while both member_connecttime and member_connectdata are non-zero; otherwise the
     * task cancels itself. Elapsed time comes from the stored start time, so restarting the task
     * keeps the count going.
     */
    public void taskDataSetter(TextView tv) {
        timer = new Timer();
        tt = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (0 != PrefsharedManager.getLong(act, "member_connecttime", 0L, null) && 0 != PrefsharedManager.getLong(act, "member_connectdata", 0L, null)) {
                            // Example: 3725 s gives hours 1, minutes 62 % 60 = 2 and seconds 5,
                            // shown as "01 : 02 : 05"; 125 s gives "02 : 05" because hours is 0.
                            int secs = (int) ((System.currentTimeMillis() - PrefsharedManager.getLong(act, "member_connecttime", 0L, null)) / 1000);
                            Long startData = PrefsharedManager.getLong(act, "member_connectdata", 0L, null);
                            Long totalData = App.totalUseData();
                            // Bytes used since the baseline; doUserDataUpdate moves the baseline
                            // after each report.
                            Long useData = totalData - startData;
                            System.out.println("check user data : " + String.format("%.1f", ((double) useData / 1024)) + "KB");

                            // Minutes wrap at 60 while hours do not, so 90000 s shows hours as 25.
                            int minutes = (secs / 60) % 60;
                            int hours = (secs / 60) / 60;
                            int seconds = secs % 60;
                            String Hour = "", Min = "", Sec = "";

                            // Each part is padded to two digits; hours of 100 or more print in
                            // full.
                            if (hours < 10) {
                                Hour = "0" + hours;
                            } else {
                                Hour = hours + "";
                            }
                            if (minutes < 10) {
                                Min = "0" + minutes;
                            } else {
                                Min = minutes + "";
                            }
                            if (seconds < 10) {
                                Sec = "0" + seconds;
                            } else {
                                Sec = seconds + "";
                            }

                            if (fragmentStack.get(currentFragment) instanceof HomeFrag) {
                                HomeFrag hf = (HomeFrag) getSupportFragmentManager().findFragmentById(R.id.main_layout);
                                if (hf != null) {
                                    if (hours > 0) {
                                        hf.binding.homeVpnTime.setText(Hour + " : " + Min + " : " + Sec);
                                    } else {
                                        hf.binding.homeVpnTime.setText(Min + " : " + Sec);
                                    }
                                }
                            }

                            if (Integer.valueOf(Min) % 30 == 0 && Integer.valueOf(Sec) % 20 == 0) {
                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Process process = Runtime.getRuntime().exec("/system/bin/ping -c 3 www.naver.com");
                                            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));

                                            String str = in.readLine();
                                            while (str != null) {
                                                if (str.length() > 0 && str.contains("avg")) {
                                                    break;
                                                }
                                                str = in.readLine();
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }

                            // Report the used traffic every five minutes
                            if (Integer.valueOf(Min) % 5 == 0 && Integer.valueOf(Sec) == 1) {
                                // Min is minutes within the hour, so this fires at mm:01 for mm
                                // 00, 05 up to 55, including the first tick at 00:01; a tick that
                                // misses that exact second skips the report. The amount is whole
                                // kilobytes, e.g. 1,572,864 bytes sends "1536".
                                doUserDataUpdate(String.valueOf((int) (useData / 1024)));
                            }
                        } else {
                            // cancel() resolves to the enclosing TimerTask, stopping this task
                            // while the Timer itself stays alive.
                            cancel();
                        }
                    }
                });
            }
        };
    }

    /**
     * Fetches consulting info without member fields. On "Y" the whole reply is parsed into
     * ConsultingInfoData and the first entry of its data list is kept in consultingInfoData; "Z"
     * clears the stored login and opens LoginAct; other replies are ignored.
     */
    public void doConsultingInfo() {
        final Gson mGson = new GsonBuilder().setPrettyPrinting().create();

        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();

        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // set post method value
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("dbControl", "setMobileChatinfo");
                data.put("view", "");

                final String result = conn.sendPost(Url, data);

                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject rootObj = new JSONObject(result);

                            String status = StringUtil.getStr(rootObj, "result");

                            if (status.equalsIgnoreCase("Y")) {
                                ConsultingInfoData cid = mGson.fromJson(rootObj.toString(), ConsultingInfoData.class);
                                consultingInfoData = cid.getData().get(0);
                            } else if (status.equalsIgnoreCase("Z")) {
                                Toast.makeText(act, getResources().getString(R.string.login_expire), Toast.LENGTH_SHORT).show();
                                PrefsharedManager.setString(act, "member_idx", null, null);
                                PrefsharedManager.setString(act, "member_id", null, null);
                                PrefsharedManager.setString(act, "member_pass", null, null);
                                PrefsharedManager.setBoolean(act, "auto_login", false, null);
                                PrefsharedManager.setString(act, "token_id", null, null);
                                Intent intent = new Intent(act, LoginAct.class);
                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        worker.start();
    }

    /**
     * Reports traffic with the member index, device id and Pushy registration token. A parsable
     * reply then resets the traffic baseline, so a baseline of 10 MB with a total of 15 MB reports
     * 5120 and moves the baseline to 15 MB. "N" stops the tunnel by type; "T" also shows a notice,
     * clears the login and, after 1.5 s, ends the process.
     */
    public void doUserDataUpdate(String traffic) {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();

        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, String> data = new HashMap<String, String>();
                data.put("dbControl", "setTrafficUpdate");
                data.put("m_idx", PrefsharedManager.getString(act, "member_idx", null, null));
                data.put("m_uniq", getDeviceId(act));
                try {
                    // Pushy.register makes a network call, so it stays on this worker thread; a
                    // PushyException leaves m_regi out of the request.
                    data.put("m_regi", Pushy.register(act));
                } catch (PushyException e) {
                    e.printStackTrace();
                }
                data.put("m_traffic", traffic);
                data.put("view", "");

                final String result = conn.sendPost(Url, data);

                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject rootObj = new JSONObject(result);
                            String status = StringUtil.getStr(rootObj, "result");

                            // Runs before the status check, so the baseline moves for every
                            // parsable reply, whatever its status.
                            PrefsharedManager.setLong(act, "member_connectdata", App.totalUseData(), null);

                            if (status.equalsIgnoreCase("Y")) {

                            } else if (status.equalsIgnoreCase("N")) {
                                // Stops the tunnel by type: stealth through stopVpn, ssr through
                                // serviceStop, ikev2 through a DISCONNECT intent to
                                // VpnProfileControlActivity.
                                switch (PrefsharedManager.getString(act, "vpn_server_type", "ikev2", null)) {
                                    case "stealth":
                                        stopVpn();
                                        break;
                                    case "ssr":
                                        serviceStop();
                                        break;
                                    case "ikev2":
                                        Intent intent = new Intent(act, VpnProfileControlActivity.class);
                                        intent.setAction("org.strongswan.android.action.DISCONNECT");
                                        startActivity(intent);
                                        PrefsharedManager.setString(act, "selectedServer", null, null);
                                        break;
                                }
                            } else if (status.equalsIgnoreCase("T")) {
                                switch (PrefsharedManager.getString(act, "vpn_server_type", "ikev2", null)) {
                                    case "stealth":
                                        stopVpn();
                                        break;
                                    case "ssr":
                                        serviceStop();
                                        break;
                                    case "ikev2":
                                        Intent intent = new Intent(act, VpnProfileControlActivity.class);
                                        intent.setAction("org.strongswan.android.action.DISCONNECT");
                                        startActivity(intent);
                                        PrefsharedManager.setString(act, "selectedServer", null, null);
                                        break;
                                }
                                Toast.makeText(act, getResources().getString(R.string.toast_server_traffic_error), Toast.LENGTH_LONG).show();
                                // Runs 1500 ms later on the main looper, after the long toast has
                                // been shown.
                                android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        PrefsharedManager.setString(context, "member_idx", null, null);
                                        PrefsharedManager.setString(context, "member_id", null, null);
                                        PrefsharedManager.setString(context, "member_pass", null, null);
                                        // isAppRunning only tests that MainAct.context is set.
                                        if (isAppRunning(context)) {
                                            System.runFinalizersOnExit(true);
                                            System.exit(0);
                                            android.os.Process.killProcess(android.os.Process.myPid());
                                        }
                                    }
                                }, 1500);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        worker.start();
    }

    /**
     * Handles "server_state" broadcasts registered in onResume and acts only when the server type
     * is ikev2. The "message" extra is matched case-insensitively against DISABLED, CONNECTED and
     * CONNECTING; other values change nothing.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String receiveData = intent.getStringExtra("message");
            if (PrefsharedManager.getString(act, "vpn_server_type", "ikev2", null).equals("ikev2")) {
                // Disconnected: stopping the timer, resetting the counters and clearing
                // "selectedServer" happen only when the home fragment is on top, inside that
                // check.
                if (receiveData.equalsIgnoreCase("DISABLED")) {
                    App.vpnStatus = App.VPN_STATUS_DISCONNECT;
                    PrefsharedManager.setBoolean(act, "vpn_status_data", false, null);

                    if (fragmentStack.get(currentFragment) instanceof HomeFrag) {
                        HomeFrag hf = (HomeFrag) getSupportFragmentManager().findFragmentById(R.id.main_layout);
                        if (hf != null) {
                            if (!hf.connectFlag) {
                                hf.setVPNStatus();
                            }
                        }
                        stopTimer();
                        PrefsharedManager.setLong(act, "member_connecttime", 0L, null);
                        PrefsharedManager.setLong(act, "member_connectdata", 0L, null);
                        PrefsharedManager.setString(act, "selectedServer", null, null);
                    }
                } else if (receiveData.equalsIgnoreCase("CONNECTED")) {
                    App.vpnStatus = App.VPN_STATUS_CONNECTED;
                    PrefsharedManager.setBoolean(act, "vpn_status_data", true, null);

                    connectFlag = false;

                    // Stores the start time and the total-data baseline; being non-zero, they let
                    // the timer task run and give it its zero point.
                    PrefsharedManager.setLong(act, "member_connecttime", System.currentTimeMillis(), null);
                    PrefsharedManager.setLong(act, "member_connectdata", App.totalUseData(), null);

                    if (fragmentStack.get(currentFragment) instanceof HomeFrag) {
                        HomeFrag hf = (HomeFrag) getSupportFragmentManager().findFragmentById(R.id.main_layout);
                        if (hf != null) {
                            hf.connectFlag = false;
                            hf.setVPNStatus();

                            // Resets hf.ikev2Count and cancels the home fragment's IKEv2 timer and
                            // task once the connection is up.
                            hf.ikev2Count = 0;
                            if (hf.ikev2TT != null) {
                                hf.ikev2TT.cancel();
                            }
                            if (hf.ikev2Timer != null) {
                                hf.ikev2Timer.cancel();
                            }
                        }
                    }

                    Gson gson = new Gson();
                    String selected = gson.toJson(App.selectedServer);
                    PrefsharedManager.setString(act, "selectedServer", selected, null);
                    // Starts the one-second display and reporting task.
                    onTimer();
                } else if (receiveData.equalsIgnoreCase("CONNECTING")) {
                    // Connecting: vpn_status_data stays false until CONNECTED arrives.
                    App.vpnStatus = App.VPN_STATUS_CONNECTING;
                    PrefsharedManager.setBoolean(act, "vpn_status_data", false, null);

                    if (fragmentStack.get(currentFragment) instanceof HomeFrag) {
                        HomeFrag hf = (HomeFrag) getSupportFragmentManager().findFragmentById(R.id.main_layout);
                        if (hf != null) {
                            hf.connectFlag = false;
                            hf.setVPNStatus();
                        }
                        if (tt != null) {
                            tt.cancel();
                        }
                        PrefsharedManager.setLong(act, "member_connecttime", 0L, null);
                        PrefsharedManager.setLong(act, "member_connectdata", 0L, null);
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Posts to the UI thread, so it can be called from other threads. For a "push" while the alarm
     * fragment is on top, the count is cleared and the list reloaded instead of badged; otherwise
     * the badge shows the stored count, or hides at zero.
     */
    public void setAlarmCount(String type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type.equalsIgnoreCase("push") && fragmentStack.get(currentFragment) instanceof AlarmFrag) {
                    binding.mainMenuAlarmCnt.setVisibility(View.GONE);
                    PrefsharedManager.setInt(act, "alarm_count", 0, null);
                    AlarmFrag alf = (AlarmFrag) getSupportFragmentManager().findFragmentById(R.id.main_layout);
                    if (alf != null) {
                        alf.doAlarmtList();
                    }
                } else if (PrefsharedManager.getInt(act, "alarm_count", 0, null) != 0) {
                    binding.mainMenuAlarmCnt.setVisibility(View.VISIBLE);
                    binding.mainMenuAlarmCnt.setText(String.valueOf(PrefsharedManager.getInt(act, "alarm_count", 0, null)));
                } else {
                    binding.mainMenuAlarmCnt.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Every switch first reloads member info. Add and replace both go onto the FragmentManager
     * back stack and onto fragmentStack, so the two stay in step and back pops one of each. Pop
     * mode also restores the menu highlight and title from the new top: popping [Home, Account]
     * leaves Home with menu 01 selected and the logo shown. An unknown mode commits an empty
     * transaction.
     */
    public void fragmentSetter(Fragment fragment, String fragMode) {
        doMemberInfo();
        fragmentTransaction = fragmentManager.beginTransaction();

        if (fragMode.equalsIgnoreCase("fragment_add")) {
            fragmentTransaction.add(R.id.main_layout, fragment).addToBackStack(null);
            fragmentStack.push(fragment);
            currentFragment = currentFragment + 1;
        } else if (fragMode.equalsIgnoreCase("fragment_replace")) {
            fragmentTransaction.replace(R.id.main_layout, fragment).addToBackStack(null);
            fragmentStack.push(fragment);
            currentFragment = currentFragment + 1;
        } else if (fragMode.equalsIgnoreCase("fragment_pop")) {
            // popBackStack is asynchronous, while fragmentStack and currentFragment change at
            // once; the checks below read the new top from fragmentStack.
            fragmentManager.popBackStack();
            fragmentStack.pop();
            currentFragment = currentFragment - 1;

            binding.mainMenu01.setSelected(false);
            binding.mainMenu02.setSelected(false);
            binding.mainMenu03.setSelected(false);
            binding.mainMenu04.setSelected(false);
            binding.mainMenu05.setSelected(false);

            binding.mainTitleLogo.setVisibility(View.GONE);
            binding.mainTitleText.setVisibility(View.GONE);

            if (fragmentStack.get(currentFragment) instanceof HomeFrag) {
                binding.mainMenu01.setSelected(true);
                binding.mainTitleLogo.setVisibility(View.VISIBLE);
                binding.mainTitleText.setVisibility(View.GONE);
            }
            if (fragmentStack.get(currentFragment) instanceof AccountFrag) {
                binding.mainMenu02.setSelected(true);
                binding.mainTitleLogo.setVisibility(View.GONE);
                binding.mainTitleText.setVisibility(View.VISIBLE);
                binding.mainTitleText.setText(getResources().getString(R.string.main_title_account));
            }
            if (fragmentStack.get(currentFragment) instanceof AlarmFrag) {
                binding.mainMenu03.setSelected(true);
                binding.mainTitleLogo.setVisibility(View.GONE);
                binding.mainTitleText.setVisibility(View.VISIBLE);
                binding.mainTitleText.setText(getResources().getString(R.string.main_title_alarm));
            }
            if (fragmentStack.get(currentFragment) instanceof PaymentFrag) {
                binding.mainMenu04.setSelected(true);
                binding.mainTitleLogo.setVisibility(View.GONE);
                binding.mainTitleText.setVisibility(View.VISIBLE);
                binding.mainTitleText.setText(getResources().getString(R.string.main_title_payment));
            }
            if (fragmentStack.get(currentFragment) instanceof ChinapassFrag) {
                binding.mainMenu05.setSelected(true);
                binding.mainTitleLogo.setVisibility(View.GONE);
                binding.mainTitleText.setVisibility(View.VISIBLE);
                binding.mainTitleText.setText(getResources().getString(R.string.main_title_chinapass));
            }
        }
        // In pop mode this commits the empty transaction begun above.
        fragmentTransaction.commit();
    }

    /**
     * Reports the disconnect to the URL held in the "domain_info" preference, naming the server
     * saved as "s_idx". All of it runs on the worker thread, including the disconnect intent. On
     * "Y" the counters are zeroed and "profile_data" erased; then, for any parsable reply and also
     * for a reply that is not JSON, the tunnel is stopped by type, so the local tunnel comes down
     * whatever the server answered. wg has no case here.
     */
    private void doServerUnMatch() {
        final String Url = PrefsharedManager.getString(getApplicationContext(), "domain_info", null, null);
        final CHttpUrlConnection conn = new CHttpUrlConnection();

        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("dbControl", "setMobileVPNdeConnect");
                data.put("s_idx", PrefsharedManager.getString(getApplicationContext(), "s_idx", null, null));
                data.put("m_idx", PrefsharedManager.getString(getApplicationContext(), "member_idx", null, null));
                data.put("view", "");
                data.put("imei", getDeviceId(getApplicationContext()));

                final String result = conn.sendPost(Url, data);

                try {
                    JSONObject rootObj = new JSONObject(result);
                    if (StringUtil.getStr(rootObj, "result").equalsIgnoreCase("Y")) {
                        PrefsharedManager.setLong(getApplicationContext(), "member_connecttime", 0L, null);
                        PrefsharedManager.setLong(getApplicationContext(), "member_connectdata", 0L, null);
                        ParameterManager.getInstance().eraise("profile_data");
                    }
                    switch (PrefsharedManager.getString(act, "vpn_server_type", "ikev2", null)) {
                        case "ikev2":
                            Intent intent = new Intent(act, VpnProfileControlActivity.class);
                            intent.setAction("org.strongswan.android.action.DISCONNECT");
                            startActivity(intent);
                            PrefsharedManager.setString(act, "selectedServer", null, null);
                            break;
                        case "stealth":
                            stopVpn();
                            break;
                        case "ssr":
                            serviceStop();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // When the reply is not JSON, TestDatabaseHelper's data is deleted before the
                    // tunnel is stopped.
                    new TestDatabaseHelper(act).dataDelete();
                    switch (PrefsharedManager.getString(act, "vpn_server_type", "ikev2", null)) {
                        case "stealth":
                            stopVpn();
                            break;
                        case "ssr":
                            serviceStop();
                            break;
                        case "ikev2":
                            Intent intent = new Intent(act, VpnProfileControlActivity.class);
                            intent.setAction("org.strongswan.android.action.DISCONNECT");
                            startActivity(intent);
                            PrefsharedManager.setString(act, "selectedServer", null, null);
                            break;
                    }
                }
            }
        });
        worker.start();
    }

    /**
     * Returns false only if stopping threw; the static OpenVPNThread.stop does the work.
     */
    public boolean stopVpn() {
        try {
            if (vpnThread != null) {
                OpenVPNThread.stop();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True whenever the static MainAct.context is set; the argument is not consulted.
     */
    private boolean isAppRunning(final Context context) {
        if (MainAct.context != null) {
            return true;
        }
        return false;
    }

    // OpenVPN
    public void prepareOpenVpn(ServerListData.ServerData serverItem) {
        // VpnService.prepare returns null when this app already holds VPN consent, and only then
        // does the tunnel start; when a consent intent is returned it is not launched here and
        // nothing starts.
        Intent vpnIntent = VpnService.prepare(act);
        if (vpnIntent == null) {
            startVpn(serverItem);
        }
    }

    // OpenVPN
    private void startVpn(ServerListData.ServerData serverItem) {
        // Kept globally as the current server before the start.
        App.selectedServer = serverItem;
        try {
            // The server key is passed as the inline OpenVPN configuration.
            String inlineConfig = serverItem.getS_server_key();

            HashSet<String> selectedApps = new HashSet<String>();

            // Any status other than "0" passes the saved app list, so "1" and "2" reach OpenVpnApi
            // alike; "0" passes an empty set.
            String tstatus = PrefsharedManager.getString(act, "tunnel_status", "0", null);
            if (!tstatus.equals("0")) {
                ArrayList<String> data = PrefsharedManager.getStringArray(act, "tunnel_app", null, null);
                for (int i = 0; i < data.size(); i++) {
                    selectedApps.add(data.get(i));
                }
            }
            // Connects with country code "KR", the device id as username, the server name, and the
            // DNS from "app_dns" or the base_dns_server resource.
            OpenVpnApi.startVpn(act, inlineConfig, "KR", getDeviceId(act), "OPENVPN_PASSWORD_PLACEHOLDER", selectedApps, serverItem.getS_server_name(), PrefsharedManager.getString(act, "app_dns", getResources().getString(R.string.base_dns_server), null));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves an SSR profile for the server through ProfileManager and asks the bound background
     * service to start with use(1). It needs the service bound by attachService in onResume, and
     * the port string must parse as an integer.
     */
    public void prepareStartService(ServerListData.ServerData serverItem) {
        App.selectedServer = serverItem;

        ProfileManager manager = new ProfileManager(new DBHelper(act));
        Profile p = new Profile();
        p.setName(serverItem.getS_server_name());
        p.setHost(serverItem.getS_server_domain());
        p.setRemotePort(Integer.valueOf(serverItem.getS_server_port()));
        p.setPassword("SSR_PASSWORD_PLACEHOLDER");
        p.setProtocol("origin");
        p.setObfs("plain");
        p.setMethod("aes-256-cfb");
        p.setUrl_group("Default Group");
        p.setDns(PrefsharedManager.getString(act, "app_dns", getResources().getString(R.string.base_dns_server), null));
        String tstatus = PrefsharedManager.getString(act, "tunnel_status", "0", null);
        ArrayList<String> data = PrefsharedManager.getStringArray(act, "tunnel_app", null, null);

        // "0" turns per-app proxying off; "1" leaves the profile's defaults; "2" turns on bypass
        // with the saved apps joined by newlines, so [a.b, c.d] becomes "a.b\nc.d\n".
        if (tstatus.equalsIgnoreCase("0")) {
            p.setProxyApps(false);
        } else if (tstatus.equalsIgnoreCase("1")) {

        } else if (tstatus.equalsIgnoreCase("2")) {
            p.setProxyApps(true);
            p.setBypass(true);
            String individual = "";
            for (int i = 0; i < data.size(); i++) {
                individual = individual + data.get(i) + "\n";
            }
            p.setIndividual(individual);
        }
        manager.createProfile2(p);
        try {
            mServiceBoundContext.getBgService().use(1);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands over the field set by callbackMethod, so that method must run first.
     */
    private void attachService() {
        mServiceBoundContext.attachService(callback);
    }

    /**
     * use(-1) asks the service to stop; the call is skipped when no service is bound.
     */
    private final void serviceStop() {
        try {
            if (mServiceBoundContext != null && mServiceBoundContext.getBgService() != null) {
                mServiceBoundContext.getBgService().use(-1);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects a new billing client and, once setup reports OK, queries subscription purchases.
     * Each purchase for this package goes to doPaymentCheck as "renew"; with none, doPaymentCheck
     * runs with "cancel" and null ids. A failed setup or a later disconnect leads to no call.
     */
    public void checkPurchase() {
        billingClient = BillingClient.newBuilder(act)
                .enablePendingPurchases()
                .setListener(purchasesUpdatedListener)
                .build();

        BillingClientStateListener stateListener = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult responseCode) {
                if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    int size = result.getPurchasesList().size();
                    System.out.println("check list size : " + size);
                    if (size > 0) {
                        for (Purchase item : result.getPurchasesList()) {
                            System.out.println("origin data");
                            // The purchase's original JSON is mapped onto BillingStateVO to read
                            // the package, product id and token.
                            BillingStateVO billingStateVO = new Gson().fromJson(item.getOriginalJson(), BillingStateVO.class);
                            billingStateVO.printVO();
                            if (getPackageName().equals(billingStateVO.getPackageName())) {
                                doPaymentCheck(billingStateVO.getProductId(), billingStateVO.getPurchaseToken(), "renew");
                            }
                        }
                    } else {
                        doPaymentCheck(null, null, "cancel");
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        };
        billingClient.startConnection(stateListener);
    }

    /**
     * On its own thread, authenticates with a service account key from assets and asks the Android
     * Publisher API for the subscription. "renew" uses the Play purchase's product and token;
     * other types use the server's spid and stoken and return early if either is null. "renew"
     * then reports the expiry through doGoogleRenew with pc_idx, while other types report a cancel
     * when Play gives a cancel reason and a stop otherwise.
     */
    private void getSubs(String product_id, String purchase_token, String type, String stoken, String spid, String pc_idx) {
        // Queries the subscription state from the Play Developer API
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                GsonFactory JSON_FACTORY = GsonFactory.getDefaultInstance();
                NetHttpTransport HTTP_TRANSPORT = null;
                try {
                    HTTP_TRANSPORT = GoogleNetHttpTransport.newTrustedTransport();
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                AssetManager assetManager = getResources().getAssets();
                InputStream key = null;
                try {
                    key = assetManager.open("SERVICE_ACCOUNT_KEY_PLACEHOLDER.p12");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                GoogleCredential credential = null;
                try {
                    credential = new GoogleCredential.Builder()
                            .setTransport(HTTP_TRANSPORT)
                            .setJsonFactory(JSON_FACTORY)
                            .setServiceAccountId("SERVICE_ACCOUNT_ID_PLACEHOLDER")
                            .setServiceAccountPrivateKeyFromP12File(key)
                            .setServiceAccountScopes(Collections.singleton("https://www.googleapis.com/auth/androidpublisher"))
                            .build();
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                String productId;
                String token;
                if (type.equalsIgnoreCase("renew")) {
                    productId = product_id;
                    token = purchase_token;
                } else {
                    if (spid == null) {
                        return;
                    }
                    if (stoken == null) {
                        return;
                    }
                    productId = spid;
                    token = stoken;
                }
                AndroidPublisher publisher = new AndroidPublisher.Builder(HTTP_TRANSPORT, JSON_FACTORY, credential).setApplicationName("kr.co.lanretra.monkeyvpn").build();

                AndroidPublisher.Purchases.Subscriptions.Get request = null;
                try {
                    request = publisher.purchases().subscriptions().get("kr.co.lanretra.monkeyvpn", productId, token);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    SubscriptionPurchase purchase = request.execute();
                    System.out.println("test : " + purchase.toPrettyString());

                    Date d = new Date(purchase.getExpiryTimeMillis());
                    // Locale.KOREA only affects the symbols; the date is formatted in the device's
                    // default time zone.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
                    String expire = dateFormat.format(d);

                    if (type.equalsIgnoreCase("renew")) {
                        doGoogleRenew(pc_idx, expire);
                    } else {
                        if (purchase.getCancelReason() != null) {
                            doGoogleCancel();
                        } else {
                            doGoogleStop();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Sends the renewal date for itemidx. Like the other subscription calls, a parsable reply also
     * resets the traffic baseline "member_connectdata" to the current total.
     */
    public void doGoogleRenew(String itemidx, String expiredate) {
        Gson mGson = new GsonBuilder().setPrettyPrinting().create();
        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("dbControl", "setMobileSubscriptionRenewal");
                data.put("itemidx", itemidx);
                data.put("m_subscription_renewal_datetime", expiredate);
                data.put("view", "");

                final String result = conn.sendPost(Url, data);

                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject rootObj = new JSONObject(result);
                            String status = StringUtil.getStr(rootObj, "result");

                            PrefsharedManager.setLong(act, "member_connectdata", App.totalUseData(), null);

                            if (status.equalsIgnoreCase("Y")) {

                            } else if (status.equalsIgnoreCase("N")) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        worker.start();
    }

    /**
     * Reports a cancelled subscription without member fields; "Y" only logs.
     */
    public void doGoogleCancel() {
        Gson mGson = new GsonBuilder().setPrettyPrinting().create();
        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("dbControl", "setMobileSubscriptionCancel");
                data.put("view", "");

                final String result = conn.sendPost(Url, data);

                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject rootObj = new JSONObject(result);
                            String status = StringUtil.getStr(rootObj, "result");

                            PrefsharedManager.setLong(act, "member_connectdata", App.totalUseData(), null);

                            if (status.equalsIgnoreCase("Y")) {
                                System.out.println("구글 결제 취소 성공.");
                            } else if (status.equalsIgnoreCase("N")) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        worker.start();
    }

    /**
     * Reports a stopped subscription without member fields; "Y" only logs.
     */
    public void doGoogleStop() {
        Gson mGson = new GsonBuilder().setPrettyPrinting().create();
        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("dbControl", "setMobileSubscriptionStop");
                data.put("view", "");

                final String result = conn.sendPost(Url, data);

                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject rootObj = new JSONObject(result);
                            String status = StringUtil.getStr(rootObj, "result");

                            PrefsharedManager.setLong(act, "member_connectdata", App.totalUseData(), null);

                            if (status.equalsIgnoreCase("Y")) {
                                System.out.println("구글 결제 정지 성공.");
                            } else if (status.equalsIgnoreCase("N")) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        worker.start();
    }

    /**
     * Asks the server for the payment state. The logged-out "N" is tested before plain "N", so it
     * logs out instead; "W" does nothing; any other "N" and "T" go to getSubs with the caller's
     * Play ids and the server's purchase_token, purchase_id and pc_idx.
     */
    public void doPaymentCheck(String product_id, String purchase_token, String type) {
        Gson mGson = new GsonBuilder().setPrettyPrinting().create();
        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("dbControl", "getPayCheck");
                data.put("view", "");

                final String result = conn.sendPost(Url, data);

                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject rootObj = new JSONObject(result);
                            String status = StringUtil.getStr(rootObj, "result");

                            if (status.equalsIgnoreCase("Y")) {
                                System.out.println("check payment stauts??? @@@@@@@@@@@@@@@ Y");
                            } else if (status.equalsIgnoreCase("N") && StringUtil.getStr(rootObj, "message").equalsIgnoreCase("로그아웃 상태입니다.")) {
                                Toast.makeText(act, getResources().getString(R.string.toast_logout_message), Toast.LENGTH_SHORT).show();
                                App.setLogoutProcess();
                            } else if (status.equalsIgnoreCase("W")) {

                            } else if (status.equalsIgnoreCase("N")) {
                                getSubs(product_id, purchase_token, type, StringUtil.getStr(rootObj, "purchase_token"), StringUtil.getStr(rootObj, "purchase_id"), StringUtil.getStr(rootObj, "pc_idx"));
                            } else if (status.equalsIgnoreCase("T")) {
                                getSubs(product_id, purchase_token, type, StringUtil.getStr(rootObj, "purchase_token"), StringUtil.getStr(rootObj, "purchase_id"), StringUtil.getStr(rootObj, "pc_idx"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        worker.start();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

    }
}
