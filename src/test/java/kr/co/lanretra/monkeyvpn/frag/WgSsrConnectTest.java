package kr.co.lanretra.monkeyvpn.frag;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.wireguard.android.Application;
import com.wireguard.android.backend.Tunnel;
import com.wireguard.android.model.ObservableTunnel;
import com.wireguard.config.Config;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVpnService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.AppTestSupport;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.ShadowVpnServiceBuilder;
import kr.co.lanretra.monkeyvpn.aidl.IShadowsocksService;
import kr.co.lanretra.monkeyvpn.aidl.IShadowsocksServiceCallback;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.shadowsocksr.ShadowsocksVpnService;
import kr.co.lanretra.monkeyvpn.shadowsocksr.database.Profile;
import standin.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Connecting and disconnecting with WireGuard and ShadowsocksR from the home tab and the main screen's
 * logout, and the SSR service stopping on a refused profile or without a tun interface.
 */
@RunWith(RobolectricTestRunner.class)
public class WgSsrConnectTest {

    /**
     * A fresh server for each test: setUp starts it and tearDown stops it.
     */
    private AppServer server;
    /**
     * The one SSR service instance of the test: setUp registers its binder for the component, the
     * refused-profile test also binds it directly, and tearDown destroys it.
     */
    private ShadowsocksVpnService ssr;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // A null prepare result means VpnService.prepare reports consent as already given, so a
        // connect goes ahead without a consent screen; a test that wants the consent screen sets
        // an Intent here and resets it afterwards.
        ShadowVpnService.setPrepareResult(null);
        // The host plays no media: every sound is a short clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // As the system does: the SSR service is created and bound on request.
        android.app.Application app = RuntimeEnvironment.getApplication();
        // setupService creates the service and runs onCreate, so onBind below returns a working
        // binder.
        ssr = Robolectric.setupService(ShadowsocksVpnService.class);
        // Without this registration a bindService for the component would never connect; with it,
        // the app's client gets this very instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShadowsocksVpnService.class), ssr.onBind(new Intent()));
    }

    @After
    public void tearDown() {
        ssr.onDestroy();
        server.stop();
    }

    @Test
    public void wgConnectsToThePickedServerAfterConsentAndDisconnectsFromHome() throws Exception {
        Activity main = AppTestSupport.signIn("tester", "test1234");
        HomeFrag home = home(main);
        // A non-null result makes the app start the consent activity before it connects, which the
        // next wait observes.
        ShadowVpnService.setPrepareResult(new Intent("consent"));
        RecyclerView list = pick(home, R.id.bottom_server_list_wg_tab, "Tokyo WG");
        AppTestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        // While consent is asked the wg page shows its connecting animation.
        AppTestSupport.waitFor(() -> showsWgGif(home.binding.homeVpnViewpager2));
        // Reset before the result is delivered, so any later prepare call on the connect path sees
        // consent as granted.
        ShadowVpnService.setPrepareResult(null);
        // Delivering RESULT_OK for the consent intent resumes the connect.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        AppTestSupport.waitFor(() -> status(home).equals(main.getString(R.string.home_main_connected)));

        // "MonkeyVPN" is the name under which the app registers its tunnel with the WireGuard
        // tunnel manager.
        ObservableTunnel tunnel = Application.getTunnelManager().getTunnelMap().get("MonkeyVPN");
        assertEquals(Tunnel.State.UP, tunnel.getState());
        Config config = tunnel.getConfig();
        // The peer endpoint must be the host of the picked "Tokyo WG" server.
        assertEquals("127.0.0.22", config.getPeers().get(0).getEndpoint().get().getHost());
        JSONObject member = myInfo();
        assertEquals(member.getString("wg_ip") + "/32", config.getInterface().getAddresses().iterator().next().toString());
        assertEquals(member.getString("wg_publickey"), config.getInterface().getKeyPair().getPublicKey().toBase64());
        // screen renders the view tree as text, so this checks that the server IP is drawn on the
        // home tab.
        assertTrue(AppTestSupport.screen(home.binding.getRoot()).contains("text: 127.0.0.22"));

        // Two seconds of virtual time let the delayed work posted by the connect run before the
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A tap on connect while connected is a disconnect.
        home.binding.homeVpnConnect.performClick();
        AppTestSupport.waitFor(() -> status(home).equals(main.getString(R.string.home_main_disconnect)));
        // the backend is told from a thread of the home tab's, after the status shows
        AppTestSupport.waitFor(() -> tunnel.getState() == Tunnel.State.DOWN);
    }

    /**
     * The VPN builder is shadowed by ShadowVpnServiceBuilder here; the refused-profile test runs
     * without it, and there the home connect stops.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = ShadowVpnServiceBuilder.class)
    public void ssrConnectsFromHomeAndTheMainScreensLogoutDisconnectsIt() throws Exception {
        Activity main = AppTestSupport.signIn("tester", "test1234");
        HomeFrag home = home(main);
        pick(home, R.id.bottom_server_list_ssr_tab, "HK SSR");
        AppTestSupport.waitFor(() -> status(home).equals(main.getString(R.string.home_main_connected)));
        // Profile 1 is the one the SSR connect stored; its host and port must be those of "HK
        // SSR".
        Profile profile = ((App) RuntimeEnvironment.getApplication()).profileManager.getProfile(1);
        assertEquals("127.0.0.42:8389", profile.getHost() + ":" + profile.getRemotePort());
        // m_state on this device's record is "Y" after the connect and must turn "N" after the
        // logout.
        assertEquals("Y", device(myInfo()).getString("m_state"));

        // The system shows the VPN network while a tunnel is up.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The VPN network is reported as connected, so code that asks ConnectivityManager for a
        // VPN sees one when the logout runs.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_VPN, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        // Four seconds of virtual time run the delayed work posted after the connect, before the
        // logout tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        main.findViewById(R.id.main_drawer_logout).performClick();
        AppTestSupport.waitFor(() -> status(home).equals(main.getString(R.string.home_main_disconnect)));
        assertEquals("N", device(myInfo()).getString("m_state"));
    }

    @Test
    public void ssrServiceStopsOnARefusedProfileAndWithoutATunInterface() throws Exception {
        // SSR: the profiles App stores are the ones the service starts; a bad host ends in 4.
        App app = (App) RuntimeEnvironment.getApplication();
        // Written from service callbacks and read while waitFor polls, so the list is
        // synchronized.
        List<Integer> states = Collections.synchronizedList(new ArrayList<>());
        // Goes through the AIDL stub, exactly as the app's client drives the service.
        IShadowsocksService service = IShadowsocksService.Stub.asInterface(ssr.onBind(new Intent()));
        service.registerCallback(new IShadowsocksServiceCallback.Stub() {
            @Override
            public void stateChanged(int state, String profileName, String msg) {
                states.add(state);
            }

            @Override
            public void trafficUpdated(long txRate, long rxRate, long txTotal, long rxTotal) {
            }
        });
        // A profile whose host cannot be used; switchProfile makes it current, and use starts the
        // service on its id.
        Profile refused = app.profileSetter("bad", "bad host");
        service.use(app.switchProfile(refused.getId()).getId());
        // Exactly two states are reported, 1 and then 4, and nothing after them.
        assertEquals(Arrays.asList(1, 4), states);

        // Without the device's tun interface a connect from home stops too, and home shows it.
        Activity main = AppTestSupport.signIn("tester", "test1234");
        HomeFrag home = home(main);
        pick(home, R.id.bottom_server_list_ssr_tab, "HK SSR");
        // The same callback keeps collecting, so the home connect adds its states after the first
        // two.
        AppTestSupport.waitFor(() -> states.size() == 4);
        // The home connect repeats the pair, ending in 4 as the refused profile did.
        assertEquals(Arrays.asList(1, 4, 1, 4), states);
        assertEquals(main.getString(R.string.home_main_disconnect), status(home));
    }

    private static HomeFrag home(Activity main) {
        // After sign-in, main_layout holds HomeFrag; the cast fails if another fragment is shown
        // there.
        return (HomeFrag) ((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_layout);
    }

    /** Whether a page of the protocol carousel shows an animation in the view the wg page shows. */
    private static boolean showsWgGif(ViewGroup pager) {
        // Searches each child's subtree for gif_item2; a child counts only if that view is visible
        // and has a drawable set.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView gif = pager.getChildAt(i).findViewById(R.id.gif_item2);
            if (gif.getVisibility() == View.VISIBLE && gif.getDrawable() != null) return true;
        }
        return false;
    }

    private static String status(HomeFrag home) {
        return home.binding.homeVpnStatus.getText().toString();
    }

    /** Opens the server list, picks the type's tab and clicks the named server. */
    private static RecyclerView pick(HomeFrag home, int tab, String name) throws Exception {
        // The tab is looked up in serverListSheet, which the list button's click shows, so the
        // click must come first.
        home.binding.homeServerListBtn.performClick();
        home.serverListSheet.findViewById(tab).performClick();
        RecyclerView list = home.serverListSheet.findViewById(R.id.server_list);
        AppTestSupport.waitFor(() -> {
            // A RecyclerView gets children only after measure and layout, and nothing lays it out
            // here, so each poll does both at 1000x2000 until the rows for the loaded list exist.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            for (int i = 0; i < list.getChildCount(); i++) {
                // Matches the exact server_list_name text and clicks that row's server_list_tab.
                if (((TextView) list.getChildAt(i).findViewById(R.id.server_list_name)).getText().toString().equals(name)) {
                    list.getChildAt(i).findViewById(R.id.server_list_tab).performClick();
                    return true;
                }
            }
            return false;
        });
        return list;
    }

    /** The member as the server holds it (the caller's login). */
    private static JSONObject myInfo() {
        // Only dbControl is sent, so the server identifies the member from the state of the app's
        // own client, not from a parameter given here.
        HashMap<String, String> p = new HashMap<>();
        p.put("dbControl", "getMyinfo");
        String body = new CHttpUrlConnection().sendPost(ParamaterConstart.API_ADDRESS, p);
        try {
            // Takes the first entry of "data"; an empty body (CHttpUrlConnection answers "" when
            // the address is unreachable) or other bad JSON becomes an AssertionError that carries
            // the body.
            return new JSONObject(body).getJSONArray("data").getJSONObject(0);
        } catch (Exception e) {
            throw new AssertionError(body, e);
        }
    }

    private static JSONObject device(JSONObject member) throws Exception {
        JSONObject found = null;
        // Skips the entry whose m_uniq is "seed-phone-0001" and keeps the last of the others, so
        // if there are several others the last one in the list wins.
        for (int i = 0; i < member.getJSONArray("login_device_list").length(); i++) {
            JSONObject d = member.getJSONArray("login_device_list").getJSONObject(i);
            if (!"seed-phone-0001".equals(d.getString("m_uniq"))) found = d;
        }
        // Fails when the list is empty or holds only that seeded device.
        assertTrue(found != null);
        return found;
    }
}
