package kr.co.lanretra.monkeyvpn.act;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowVpnService;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.ui.VpnProfileControlActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.AppTestSupport;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.frag.HomeFrag;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;
import standin.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Connecting and disconnecting the ikev2 and stealth types from the home tab through the strongSwan and
 * OpenVPN stand-ins, with what the server counts and the reports sent while connected.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    static final String DEVICE = "84521115442233";
    private AppServer server;
    private final List<String> states = new ArrayList<>();
    private final List<HomeFrag> homes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // The screens report BaseAct's fixed serial as the device, the home tab BaseFrag's ANDROID_ID:
        // a phone on which both agree (the test host has no ANDROID_ID of its own).
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        // The connect sound stays off: no sound files play here.
        PrefsharedManager.setBoolean(app, "sound_status", false, null);
        App.vpnStatus = App.VPN_STATUS_DISCONNECT;
        VpnStateService.mState = null;
        ShadowVpnService.setPrepareResult(null);
        vpnNetwork(false);
        BroadcastReceiver recorder = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent.hasExtra("state") ? intent.getStringExtra("state") : intent.getStringExtra("message"));
            }
        };
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        lbm.registerReceiver(recorder, new IntentFilter("server_state"));
        lbm.registerReceiver(recorder, new IntentFilter("connectionState"));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // the app's real-time timers would run on into the next test
        MainAct.stopTimer();
        for (HomeFrag home : homes) {
            for (String name : new String[]{"connectTime", "timer"}) {
                Field field = HomeFrag.class.getDeclaredField(name);
                field.setAccessible(true);
                if (field.get(home) != null) ((Timer) field.get(home)).cancel();
            }
        }
    }

    @Test
    public void ikev2ConnectsToTheQuickPickAndDisconnects() throws Exception {
        MainAct main = (MainAct) AppTestSupport.signIn("tester", "test1234");
        HomeFrag home = home(main);
        AppTestSupport.waitFor(() -> listed(home).contains("Seoul 1"));
        assertEquals("[Seoul 1, Tokyo 1]", listed(home).toString()); // the closed "Game 1" is left out

        click(main, R.id.home_vpn_connect);
        startEngine(main);
        AppTestSupport.waitFor(() -> text(main, R.id.home_vpn_status).equals(main.getString(R.string.home_main_connected)));
        assertEquals(VpnStateService.State.CONNECTED, VpnStateService.mState);
        assertEquals(App.VPN_STATUS_CONNECTED, App.vpnStatus);
        assertEquals("127.0.0.11", text(main, R.id.home_vpn_ip)); // Seoul 1: quick connect ranks non-KR servers last
        assertEquals("13", count("IKEV", "1"));
        AppTestSupport.waitFor(() -> text(main, R.id.home_vpn_time).equals("00 : 01"));

        click(main, R.id.home_vpn_connect);
        assertEquals(main.getString(R.string.home_main_disconnect), text(main, R.id.home_vpn_status));
        startEngine(main);
        AppTestSupport.waitFor(() -> VpnStateService.mState == VpnStateService.State.DISABLED);
        assertEquals("LOCAL IP", text(main, R.id.home_vpn_ip_type));
        assertEquals("[CONNECTING, CONNECTED, DISCONNECTING, DISABLED]", states.toString());
    }

    @Test
    public void stealthAsksConsentThenConnectsThePickedServerAndStops() throws Exception {
        MainAct main = (MainAct) AppTestSupport.signIn("tester", "test1234");
        HomeFrag home = home(main);
        home.serverListSheet.findViewById(R.id.bottom_server_list_stealth_tab).performClick();
        AppTestSupport.waitFor(() -> listed(home).contains("US Stealth"));
        assertEquals("OpenVPN", text(main, R.id.home_vpn_type));
        ShadowVpnService.setPrepareResult(new Intent("consent"));

        pick(home, "US Stealth");
        final Intent[] consent = new Intent[1];
        AppTestSupport.waitFor(() -> (consent[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals("consent", consent[0].getAction());
        ShadowVpnService.setPrepareResult(null);
        shadowOf(main).receiveResult(consent[0], Activity.RESULT_OK, null);
        AppTestSupport.waitFor(() -> text(main, R.id.home_vpn_status).equals(main.getString(R.string.home_main_connected)));
        assertEquals("127.0.0.32", text(main, R.id.home_vpn_ip));
        assertEquals("31", count("STEALTH", "7"));
        assertEquals("8", count("STEALTH", "6"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(main, R.id.home_vpn_connect);
        AppTestSupport.waitFor(() -> states.contains("DISCONNECTED"));
        assertEquals("[WAIT, AUTH, CONNECTED, DISCONNECTED]", states.toString());
        assertEquals(App.VPN_STATUS_DISCONNECT, App.vpnStatus);
        assertEquals(main.getString(R.string.home_main_disconnect), text(main, R.id.home_vpn_status));
    }

    @Test
    public void refusedConsentEndsDisabledAndTheWatchdogLogsTheFailedConnect() throws Exception {
        MainAct main = (MainAct) AppTestSupport.signIn("tester", "test1234");
        HomeFrag home = home(main);
        AppTestSupport.waitFor(() -> listed(home).contains("Seoul 1"));
        ShadowVpnService.setPrepareResult(new Intent("consent"));

        click(main, R.id.home_vpn_connect);
        Activity engine = startEngine(main);
        Intent consent = shadowOf(engine).getNextStartedActivity();
        shadowOf(engine).receiveResult(consent, Activity.RESULT_CANCELED, null);
        AppTestSupport.waitFor(() -> text(main, R.id.home_vpn_status).equals(main.getString(R.string.home_main_disconnect)));
        assertEquals("[DISABLED]", states.toString());
        assertEquals("13", count("IKEV", "1"));

        // about 14 s after the connect no tunnel is up: setMobileVPNConnectFailLog frees the place
        AppTestSupport.waitFor(() -> count("IKEV", "1").equals("12"));
    }

    @Test
    public void usedUpQuotaStopsTheTunnelAndEndsTheLogin() throws Exception {
        MainAct main = (MainAct) AppTestSupport.signIn("heavy", "test1234");
        HomeFrag home = home(main);
        AppTestSupport.waitFor(() -> listed(home).contains("Seoul 1"));
        click(main, R.id.home_vpn_connect);
        startEngine(main);
        AppTestSupport.waitFor(() -> VpnStateService.mState == VpnStateService.State.CONNECTED && App.vpnStatus.equals(App.VPN_STATUS_CONNECTED));
        ShadowTrafficStats.setTotalRxBytes(Integer.MAX_VALUE); // 2 GB pass in the first second

        // the report at 00:01 crosses the 50 GB quota: T
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals("org.strongswan.android.action.DISCONNECT", next[0].getAction());
        assertEquals(main.getString(R.string.toast_server_traffic_error), ShadowToast.getTextOfLatestToast());
        JSONObject info = post("dbControl", "getMyinfo", "m_idx", "61", "imei", DEVICE);
        assertEquals("로그아웃 상태입니다.", info.getString("message"));
    }

    @Test
    public void trafficReportForAPlaceTheServerNoLongerHoldsStopsTheTunnel() throws Exception {
        MainAct main = (MainAct) AppTestSupport.signIn("tester", "test1234");
        HomeFrag home = home(main);
        AppTestSupport.waitFor(() -> listed(home).contains("Seoul 1"));
        click(main, R.id.home_vpn_connect);
        startEngine(main);
        AppTestSupport.waitFor(() -> VpnStateService.mState == VpnStateService.State.CONNECTED && App.vpnStatus.equals(App.VPN_STATUS_CONNECTED));
        assertEquals("Y", post("dbControl", "setMobileVPNdeConnect", "m_idx", "1", "imei", DEVICE).getString("result"));

        // the report at 00:01 is answered N: the tunnel goes down
        Activity engine = startEngine(main);
        assertEquals("org.strongswan.android.action.DISCONNECT", engine.getIntent().getAction());
        AppTestSupport.waitFor(() -> VpnStateService.mState == VpnStateService.State.DISABLED);
        assertEquals(main.getString(R.string.home_main_disconnect), text(main, R.id.home_vpn_status));
    }

    @Test
    public void staleSessionAtConnectIsRefusedWithTheServersWord() throws Exception {
        MainAct main = (MainAct) AppTestSupport.signIn("tester", "test1234");
        HomeFrag home = home(main);
        AppTestSupport.waitFor(() -> listed(home).contains("Seoul 1"));
        // the device is removed from the account elsewhere
        assertEquals("Y", post("dbControl", "setMobileDeviceDel", "m_id", "tester", "imei", DEVICE).getString("result"));

        click(main, R.id.home_vpn_connect);
        AppTestSupport.waitFor(() -> "로그인 정보가 만료되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(main).getNextStartedActivity()); // no engine started
        assertEquals(App.VPN_STATUS_DISCONNECT, App.vpnStatus);
        assertEquals("[]", states.toString());
    }

    @Test
    public void aTunnelThatDropsWhileAnotherTabIsShownCanBeConnectedAgainFromHome() throws Exception {
        ActivityController<MainAct> controller = signIn("tester");
        MainAct main = controller.get();
        AppTestSupport.waitFor(() -> listed(home(main)).contains("Seoul 1"));
        click(main, R.id.home_vpn_connect);
        startEngine(main);
        AppTestSupport.waitFor(() -> App.vpnStatus.equals(App.VPN_STATUS_CONNECTED));

        main.findViewById(R.id.main_menu_02).performClick();
        controller.pause().resume(); // back from another screen on the account tab
        VpnStateService.disconnect(main); // the tunnel drops
        AppTestSupport.waitFor(() -> VpnStateService.mState == VpnStateService.State.DISABLED);
        assertEquals(App.VPN_STATUS_DISCONNECT, App.vpnStatus);

        main.findViewById(R.id.main_menu_01).performClick();
        AppTestSupport.waitFor(() -> listed(home(main)).contains("Seoul 1"));
        assertEquals(main.getString(R.string.home_main_disconnect), text(main, R.id.home_vpn_status));
        click(main, R.id.home_vpn_connect);
        startEngine(main);
        AppTestSupport.waitFor(() -> text(main, R.id.home_vpn_status).equals(main.getString(R.string.home_main_connected)));
    }

    @Test
    public void loggingOutWithATunnelUpDisconnectsFirstAndTheNextLoginConnectsAgain() throws Exception {
        ActivityController<MainAct> controller = signIn("tester");
        MainAct main = controller.get();
        HomeFrag home = home(main);
        AppTestSupport.waitFor(() -> listed(home).contains("Seoul 1"));
        click(main, R.id.home_vpn_connect);
        startEngine(main);
        AppTestSupport.waitFor(() -> VpnStateService.mState == VpnStateService.State.CONNECTED);
        assertEquals("13", count("IKEV", "1"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        main.findViewById(R.id.main_drawer_logout).performClick();
        Activity engine = startEngine(main); // first the tunnel: setMobileVPNdeConnect, DISCONNECT
        assertEquals("org.strongswan.android.action.DISCONNECT", engine.getIntent().getAction());
        AppTestSupport.waitFor(() -> VpnStateService.mState == VpnStateService.State.DISABLED);
        assertEquals("12", count("IKEV", "1"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        main.findViewById(R.id.main_drawer_logout).performClick(); // then the login: setMobileLogout
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(LoginAct.class.getName(), next[0].getComponent().getClassName());
        assertTrue(main.isFinishing());
        controller.pause().stop().destroy();

        MainAct again = signIn("tester").get();
        AppTestSupport.waitFor(() -> listed(home(again)).contains("Seoul 1"));
        click(again, R.id.home_vpn_connect);
        startEngine(again);
        AppTestSupport.waitFor(() -> text(again, R.id.home_vpn_status).equals(again.getString(R.string.home_main_connected)));
    }

    // ---------------------------------------------------------------- helpers

    /** Signs in through LoginAct as AppTestSupport.signIn does, keeping MainAct's lifecycle at hand. */
    static ActivityController<MainAct> signIn(String id) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        ((EditText) login.findViewById(R.id.login_id_input)).setText(id);
        ((EditText) login.findViewById(R.id.login_pw_input)).setText("test1234");
        login.findViewById(R.id.login_login_btn).performClick();
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(MainAct.class, next[0]).setup();
    }

    /** The VPN network as the device reports it. */
    static void vpnNetwork(boolean up) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_VPN, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_VPN, info);
    }

    HomeFrag home(MainAct main) {
        HomeFrag home = (HomeFrag) main.getSupportFragmentManager().findFragmentById(R.id.main_layout);
        if (!homes.contains(home)) homes.add(home);
        return home;
    }

    /** Clicks past the screens' one-second guards against repeated presses. */
    static void click(Activity act, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        act.findViewById(id).performClick();
    }

    static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** Runs the strongSwan control activity the app started (Robolectric starts none). */
    static Activity startEngine(Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && VpnProfileControlActivity.class.getName().equals(next[0].getComponent().getClassName()));
        return Robolectric.buildActivity(VpnProfileControlActivity.class, next[0]).setup().get();
    }

    /** The server names the sheet lists. */
    static List<String> listed(HomeFrag home) {
        RecyclerView list = home.serverListSheet.findViewById(R.id.server_list);
        layout(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.server_list_name)).getText().toString());
        }
        return names;
    }

    static void pick(HomeFrag home, String name) {
        RecyclerView list = home.serverListSheet.findViewById(R.id.server_list);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.server_list_name)).getText().toString().equals(name)) {
                row.findViewById(R.id.server_list_tab).performClick();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** A command posted to the server as the app's device. */
    JSONObject post(String... keyValues) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) params.put(keyValues[i], keyValues[i + 1]);
        return new JSONObject(new CHttpUrlConnection().sendPost(server.baseUrl() + "/lib/control.siso", params));
    }

    /** The connection count the server holds for a server. */
    String count(String type, String sIdx) throws Exception {
        JSONArray list = post("dbControl", "getVpnServerlist", "server_type", type, "m_idx", "1", "imei", DEVICE).getJSONArray("serverlist");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("s_idx").equals(sIdx)) return list.getJSONObject(i).getString("s_connect_count");
        }
        throw new AssertionError("no server " + sIdx);
    }
}
