/*
 * Covers the screen reached after login: the drawer and its member details, tab moves and the back
 * key, logout, the expiry gate on connecting, and the home tab's server sheet. Each test signs in
 * through `AppTestSupport` against a fresh local server and then works through views, shared
 * preferences and the `ParameterManager` singleton. `App.vpnStatus` is static, so it is reset
 * before every test, and the expiry test's final assert depends on that reset. The helpers at the
 * end read view text, find the fragment shown in the main container, and post straight to the
 * server to check its side.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.AppTestSupport;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.frag.AccountFrag;
import kr.co.lanretra.monkeyvpn.frag.HomeFrag;
import kr.co.lanretra.monkeyvpn.frag.PaymentFrag;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.util.ParameterManager;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;
import standin.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen after login (drawer, menus, back key, logout, expiry gate) and the home tab's server
 * sheet, cache and buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // The status is a static field that a test can change, so each test starts from the
        // disconnected state.
        App.vpnStatus = App.VPN_STATUS_DISCONNECT;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void mainScreenShowsTheMemberAndMovesBetweenTabsAndOut() throws Exception {
        MainAct main = (MainAct) AppTestSupport.signIn("tester", "test1234");
        // The drawer name and the package-list parameter arrive asynchronously, so the test waits
        // for both before reading the drawer.
        AppTestSupport.waitFor(() -> text(main, R.id.main_drawer_user_name).equals("테스터")
                && ParameterManager.getInstance().getParameter("app_package_list") != null);
        assertEquals(main.getString(R.string.drawer_title_service), text(main, R.id.main_drawer_service_status));
        // The expiry shows as "D-" followed by a day count, such as "D-30".
        assertTrue(text(main, R.id.main_drawer_service_expire).matches("D-\\d+"));
        assertEquals(View.GONE, main.findViewById(R.id.main_menu_payment_cnt).getVisibility()); // far from expiry

        main.findViewById(R.id.main_menu_02).performClick();
        AppTestSupport.waitFor(() -> fragment(main) instanceof AccountFrag);
        assertEquals(main.getString(R.string.main_title_account), text(main, R.id.main_title_text));
        main.onBackPressed();
        AppTestSupport.waitFor(() -> fragment(main) instanceof HomeFrag);
        assertTrue(main.findViewById(R.id.main_menu_01).isSelected());
        main.onBackPressed(); // on home with no sheet shown: the first back warns before leaving
        assertEquals(main.getString(R.string.common_back_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        main.findViewById(R.id.main_drawer_notice).performClick();
        assertEquals(NoticeListAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Runs everything posted on the main looper that falls due within the next four seconds
        // before logout is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        main.findViewById(R.id.main_drawer_logout).performClick(); // no tunnel up: setMobileLogout
        // A one-slot array lets the lambda keep the Intent it polled, since reading the next
        // started activity consumes it.
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(LoginAct.class.getName(), next[0].getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logout clears the stored member index.
        assertEquals(null, PrefsharedManager.getString(main, "member_idx", null, null));
        // The server also treats member 1 as logged out.
        assertEquals("로그아웃 상태입니다.", post("dbControl", "getMyinfo", "m_idx", "1", "imei", ConnectTest.DEVICE).getString("message"));
    }

    @Test
    public void logoutOfAnotherTypeWithNoVpnNetworkLogsOut() throws Exception {
        MainAct main = (MainAct) AppTestSupport.signIn("tester", "test1234");
        // Switching the stored server type to "ssr" still leads to the login screen when no VPN
        // network is up.
        PrefsharedManager.setString(main, "vpn_server_type", "ssr", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        main.findViewById(R.id.main_drawer_logout).performClick();
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(LoginAct.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void homeSheetListsEachTypeFromTheServerThenFromItsCache() throws Exception {
        MainAct main = (MainAct) AppTestSupport.signIn("tester", "test1234");
        HomeFrag home = (HomeFrag) fragment(main);
        // The address and type shown come from the IP look-up before any tunnel is up.
        assertEquals("127.0.0.1", text(main, R.id.home_vpn_ip)); // the IP look-up's answer
        assertEquals("LOCAL IP", text(main, R.id.home_vpn_ip_type));
        AppTestSupport.waitFor(() -> ConnectTest.listed(home).contains("Seoul 1"));

        main.findViewById(R.id.home_server_list_btn).performClick();
        home.serverListSheet.findViewById(R.id.bottom_server_list_stealth_tab).performClick();
        AppTestSupport.waitFor(() -> ConnectTest.listed(home).contains("US Stealth"));
        assertEquals("[Seoul Stealth, US Stealth]", ConnectTest.listed(home).toString());
        assertEquals("stealth", PrefsharedManager.getString(main, "vpn_server_type", null, null));
        assertEquals("OpenVPN", text(main, R.id.home_vpn_type));
        assertTrue(home.serverListSheet.findViewById(R.id.bottom_server_list_stealth_tab).isSelected());

        // The fetch time is saved so that waiting for it to change proves the refresh fetched
        // again rather than reusing the cache.
        Long fetched = PrefsharedManager.getLong(main, "stealth_time", null, null);
        home.serverListSheet.findViewById(R.id.bottom_server_list_refresh).performClick();
        assertEquals("서버목록을 갱신하였습니다.", ShadowToast.getTextOfLatestToast());
        AppTestSupport.waitFor(() -> !fetched.equals(PrefsharedManager.getLong(main, "stealth_time", null, null)));
        assertTrue(ConnectTest.listed(home).contains("US Stealth"));

        // The IKEv2 list was fetched at sign-in and the stealth list just now, so with the server
        // down the tab switch must be served from the cache.
        server.stop(); // both lists are cached now
        home.serverListSheet.findViewById(R.id.bottom_server_list_ikev2_tab).performClick();
        AppTestSupport.waitFor(() -> ConnectTest.listed(home).contains("Seoul 1"));
        assertEquals("[Seoul 1, Tokyo 1]", ConnectTest.listed(home).toString());
        assertEquals("iKEV2", text(main, R.id.home_vpn_type));
    }

    @Test
    public void homeButtonsToggleSoundShareAndOpenTheLeakTest() throws Exception {
        MainAct main = (MainAct) AppTestSupport.signIn("tester", "test1234");
        main.findViewById(R.id.main_sound_btn).performClick();
        assertEquals("Sound\nOFF", text(main, R.id.main_sound_text));
        // The default passed is true, so reading false shows the button wrote the preference.
        assertFalse(PrefsharedManager.getBoolean(main, "sound_status", true, null));

        main.findViewById(R.id.main_share_btn).performClick();
        // Share opens a system chooser rather than one app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        main.findViewById(R.id.main_my_dns).performClick();
        assertEquals("https://dnsleaktest.com/", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void expiredMemberIsSentToThePaymentTabInsteadOfConnecting() throws Exception {
        MainAct main = (MainAct) AppTestSupport.signIn("expired", "test1234");
        HomeFrag home = (HomeFrag) fragment(main);
        // Waits until the member info is loaded, the drawer shows no service and the list is
        // filled, so the connect press meets the expired state.
        AppTestSupport.waitFor(() -> ParameterManager.getInstance().getParameter("member_info") != null
                && text(main, R.id.main_drawer_service_status).equals(main.getString(R.string.drawer_title_noservice))
                && ConnectTest.listed(home).contains("Seoul 1"));

        ConnectTest.click(main, R.id.home_vpn_connect);
        AppTestSupport.waitFor(() -> fragment(main) instanceof PaymentFrag);
        assertEquals(main.getString(R.string.toast_nouserment_message), ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.main_title_payment), text(main, R.id.main_title_text));
        // The press is refused before any connection starts, so the status stays disconnected.
        assertEquals(App.VPN_STATUS_DISCONNECT, App.vpnStatus);
    }

    static String text(MainAct main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Whatever fragment currently fills the main container.
     */
    static Object fragment(MainAct main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_layout);
    }

    /**
     * Takes alternating keys and values, for example ("m_id", "tester") becomes one entry, and
     * posts them to the running server's control endpoint, parsing the reply as JSON.
     */
    JSONObject post(String... keyValues) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) params.put(keyValues[i], keyValues[i + 1]);
        return new JSONObject(new CHttpUrlConnection().sendPost(server.baseUrl() + "/lib/control.siso", params));
    }
}
