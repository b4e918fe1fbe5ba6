/*
 * Places MonkeyVpnWidget through Robolectric's AppWidgetManager shadow, clicks views of the
 * inflated widget so their PendingIntent broadcasts reach the provider, and checks which images
 * show, the drawn texts and the connect counts the server reports. setUp resets the widget's
 * static fields and strongSwan's state, sets ANDROID_ID, and registers one local receiver that
 * turns "server_state" and "connectionState" broadcasts into the VPN NetworkInfo of
 * ConnectivityManager, so the widget's connectivity check agrees with the engines. placeWidget
 * must run before tap and the view helpers, which read host and widgetId. connectCount sums
 * s_connect_count for a type to show that a connect was registered on the server.
 */
package kr.co.lanretra.monkeyvpn.util;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.ui.VpnProfileControlActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.AppTestSupport;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.ShadowVpnServiceBuilder;
import kr.co.lanretra.monkeyvpn.act.MyActivity;
import kr.co.lanretra.monkeyvpn.aidl.IShadowsocksService;
import kr.co.lanretra.monkeyvpn.aidl.IShadowsocksServiceCallback;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.shadowsocksr.ShadowsocksVpnService;
import standin.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home-screen widget as the launcher hosts it: placed through AppWidgetManager, tapped through the
 * PendingIntents it draws, against the stand-in server and the engines. The device's VPN network
 * follows the engines' states, as on a phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnServiceBuilder.class)
public class WidgetTest {

    /**
     * Used as ANDROID_ID, as the imei that connectCount sends, and as the expected strongSwan
     * username.
     */
    private static final String DEVICE = "84521115442233";

    private AppServer server;
    private Application app;
    /**
     * Set by placeWidget; tap, view, shown and text read the widget through it and widgetId.
     */
    private ShadowAppWidgetManager host;
    private int widgetId;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // The screens report BaseAct's fixed serial as the device, the widget this ANDROID_ID: a phone
        // on which both agree (the test host has no ANDROID_ID of its own).
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        // Static widget state lives across tests in one run, so the list, exchange value and
        // callback start empty for each test.
        MonkeyVpnWidget.quickServerData = new ArrayList<>();
        MonkeyVpnWidget.exchangeValue = "";
        MonkeyVpnWidget.callback = null;
        ShadowVpnService.setPrepareResult(null);
        VpnStateService.mState = null;
        // The VPN network starts down until an engine reports CONNECTED.
        vpnNetwork(false);
        // The home tab's connect sound stays off: no sound files play here.
        PrefsharedManager.setBoolean(app, "sound_status", false, null);
        BroadcastReceiver device = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // An intent with a "state" extra is read by it, otherwise by "message"; only
                // "CONNECTED" brings the network up, and any other value, null included, takes it
                // down.
                String state = intent.hasExtra("state") ? intent.getStringExtra("state") : intent.getStringExtra("message");
                vpnNetwork("CONNECTED".equals(state));
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(device, new IntentFilter("server_state"));
        // The same receiver serves both actions.
        LocalBroadcastManager.getInstance(app).registerReceiver(device, new IntentFilter("connectionState"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** G19: the stored type and state drawn, the exchange rate, a type tab, consent, connect and disconnect. */
    @Test
    public void widgetDrawsTheTypeTabAndConnectsAfterVpnConsent() throws Exception {
        AppTestSupport.signIn("tester", "test1234");
        // A non-null prepare result means VPN consent is still to be given.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.SETUP_VPN"));
        placeWidget();
        // In these tests the center, left and right images are the not-connected buttons of the
        // ikev2, ssr and stealth tabs, and the *_on views are their connected forms.
        assertTrue(shown(R.id.widget_iamge_center));
        // "-" is drawn until the exchange value arrives and exchangeValue is filled.
        assertEquals("-", text(R.id.widget_text_korea_value));
        AppTestSupport.waitFor(() -> !MonkeyVpnWidget.exchangeValue.isEmpty());

        tap(R.id.widget_server_stealth);
        assertTrue(shown(R.id.widget_iamge_right) && !shown(R.id.widget_iamge_center));
        // The selected stealth tab's label takes the color 0xffffd739.
        assertEquals(0xffffd739, view(R.id.widget_server_stealth_text, TextView.class).getCurrentTextColor());
        assertEquals("185.40", text(R.id.widget_text_korea_value));

        // No consent yet: the tap opens MyActivity, which asks for it and hands the tap back.
        int before = connectCount("STEALTH");
        // Cleared so that a non-null value after the tap shows a server was picked, and null shows
        // the list was fetched instead.
        App.selectedServer = null;
        tap(R.id.widget_iamge_right);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MyActivity.class.getName(), next.getComponent().getClassName());
        // Set up from the tap's intent, MyActivity asks for consent with startActivityForResult,
        // which is read next.
        Activity consent = Robolectric.buildActivity(MyActivity.class, next).setup().get();
        Intent ask = shadowOf(consent).getNextStartedActivityForResult().intent;
        // Reset before the result is delivered, so the connect handed back sees consent as
        // granted.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(consent).receiveResult(ask, Activity.RESULT_OK, null);
        AppTestSupport.waitFor(() -> true);
        assertTrue(consent.isFinishing());
        tapAgainIfListWasFetched(R.id.widget_iamge_right, () -> PrefsharedManager.getStealth(app));
        AppTestSupport.waitFor(() -> shown(R.id.widget_iamge_right_on));
        // One more place is taken on the stealth servers, so the connect reached the server.
        assertEquals(before + 1, connectCount("STEALTH"));

        // Tapping the connected image disconnects and brings back the not-connected one.
        tap(R.id.widget_iamge_right_on);
        AppTestSupport.waitFor(() -> shown(R.id.widget_iamge_right));
    }

    @Test
    public void ikev2ConnectsThroughStrongSwanAndDisconnects() throws Exception {
        AppTestSupport.signIn("tester", "test1234");
        placeWidget();
        int before = connectCount("IKEV");
        App.selectedServer = null;
        tap(R.id.widget_iamge_center);
        tapAgainIfListWasFetched(R.id.widget_iamge_center, () -> PrefsharedManager.getIkev2(app));
        // The profile strongSwan receives in "PROFILE_INFO" carries the picked server's IP as
        // gateway and DEVICE as username.
        VpnProfile profile = (VpnProfile) launchStrongSwan().getIntent().getSerializableExtra("PROFILE_INFO");
        AppTestSupport.waitFor(() -> shown(R.id.widget_iamge_center_on));
        assertEquals(App.selectedServer.getS_server_ip(), profile.getGateway());
        assertEquals(DEVICE, profile.getUsername());
        assertEquals(before + 1, connectCount("IKEV"));
        assertEquals(VpnStateService.State.CONNECTED, VpnStateService.mState);

        tap(R.id.widget_iamge_center_on);
        launchStrongSwan();
        AppTestSupport.waitFor(() -> shown(R.id.widget_iamge_center));
        assertEquals(VpnStateService.State.DISABLED, VpnStateService.mState);
        // The disconnect also removes the stored selectedServer.
        assertNull(PrefsharedManager.getString(app, "selectedServer", null, null));
    }

    @Test
    public void ssrConnectsThroughTheBoundServiceAndDisconnects() throws Exception {
        // The system creates the bound SSR service when the widget binds it.
        ShadowsocksVpnService service = Robolectric.setupService(ShadowsocksVpnService.class);
        Intent bind = new Intent(app, ShadowsocksVpnService.class);
        IBinder binder = service.onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), binder);
        IShadowsocksService.Stub.asInterface(binder).registerCallback(new IShadowsocksServiceCallback.Stub() {
            @Override
            public void stateChanged(int state, String profileName, String msg) {
                // Mirrors the SSR state into the VPN network, so the widget reads the connection
                // as up while the service runs.
                vpnNetwork(state == ShadowsocksVpnService.CONNECTED);
            }

            @Override
            public void trafficUpdated(long txRate, long rxRate, long txTotal, long rxTotal) {
            }
        });
        AppTestSupport.signIn("tester", "test1234");
        placeWidget();
        tap(R.id.widget_server_ssr);
        assertTrue(shown(R.id.widget_iamge_left));
        int before = connectCount("SSR");
        App.selectedServer = null;
        tap(R.id.widget_iamge_left);
        tapAgainIfListWasFetched(R.id.widget_iamge_left, () -> PrefsharedManager.getSsr(app));
        AppTestSupport.waitFor(() -> shown(R.id.widget_iamge_left_on));
        // MonkeyVpnWidget.state holds the last state the SSR service reported.
        assertEquals(ShadowsocksVpnService.CONNECTED, MonkeyVpnWidget.state);
        assertEquals(before + 1, connectCount("SSR"));

        // The process ends and starts again while the tunnel runs: what onEnabled made is gone.
        ReflectionHelpers.setStaticField(MonkeyVpnWidget.class, "mServiceBoundContext", null);
        MonkeyVpnWidget.callback = null;
        tap(R.id.widget_iamge_left_on);
        AppTestSupport.waitFor(() -> shown(R.id.widget_iamge_left));
        assertEquals(ShadowsocksVpnService.STOPPED, MonkeyVpnWidget.state);
    }

    /** The home tab loads the stealth list at start; the widget's first stealth tap connects with it. */
    @Test
    public void firstStealthTapConnectsWithTheListTheAppCached() throws Exception {
        AppTestSupport.signIn("tester", "test1234");
        // Waits until the home tab has cached the stealth list, so the first widget tap picks a
        // server without fetching.
        AppTestSupport.waitFor(() -> PrefsharedManager.getStealth(app) != null);
        placeWidget();
        tap(R.id.widget_server_stealth);
        App.selectedServer = null;
        tap(R.id.widget_iamge_right);
        // The tap sets selectedServer at once, and its key holds a config with a "remote " line.
        assertTrue(App.selectedServer.getS_server_key().contains("remote "));
        AppTestSupport.waitFor(() -> shown(R.id.widget_iamge_right_on));
    }

    /** A phone with no VPN network at all: the widget draws the stored type as not connected. */
    @Test
    public void widgetDrawsWithoutAVpnNetwork() throws Exception {
        // With no VPN NetworkInfo at all, the widget still has to draw.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_VPN, null);
        placeWidget();
        assertTrue(shown(R.id.widget_iamge_center) && !shown(R.id.widget_iamge_center_on));
    }

    /** The connect tap picks among the five least loaded servers, their free shares ranked as numbers. */
    @Test
    public void connectTapPicksAmongTheFiveLeastLoadedServers() throws Exception {
        server.stop();
        // Ten copies of the first seeded server, with ids 100 to 109: the first five take count
        // "0", and i = 5..9 give 94 to 98.
        server = AppTestSupport.startServer(seed -> {
            JsonArray servers = seed.getAsJsonArray("servers");
            JsonObject seoul = servers.get(0).getAsJsonObject();
            for (int i = 0; i < 10; i++) {
                JsonObject s = seoul.deepCopy();
                s.addProperty("s_idx", String.valueOf(100 + i));
                s.addProperty("s_server_name", "Seoul " + (100 + i));
                s.addProperty("s_connect_count", i < 5 ? "0" : String.valueOf(89 + i));
                servers.add(s);
            }
        });
        AppTestSupport.signIn("tester", "test1234");
        placeWidget();
        App.selectedServer = null;
        tap(R.id.widget_iamge_center);
        tapAgainIfListWasFetched(R.id.widget_iamge_center, () -> PrefsharedManager.getIkev2(app));
        // The five least loaded servers all have "0", so any pick among them gives "0".
        assertEquals("0", App.selectedServer.getS_connect_count());
    }

    /**
     * A connect tap picks a server only from a cached list; with none it fetches the list, and the
     * user taps again.
     */
    private void tapAgainIfListWasFetched(int id, Callable<Object> cachedList) throws Exception {
        // A null selectedServer after the first tap means no list was cached and the tap fetched
        // one; the helper waits until it is cached, then taps again.
        if (App.selectedServer == null) {
            AppTestSupport.waitFor(() -> cachedList.call() != null);
            tap(id);
        }
    }

    private Activity launchStrongSwan() throws Exception {
        // A one-element array lets the lambda hand back the intent it read.
        final Intent[] next = new Intent[1];
        // Each poll takes the next started activity and drops it unless it is strongSwan's control
        // activity.
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && VpnProfileControlActivity.class.getName().equals(next[0].getComponent().getClassName()));
        // Setting up the activity runs it on the intent's profile or action, which carries out the
        // connect or disconnect.
        return Robolectric.buildActivity(VpnProfileControlActivity.class, next[0]).setup().get();
    }

    private void placeWidget() {
        host = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget instantiates the provider, runs its update and inflates widget_monkey_vpn
        // under a new id.
        widgetId = host.createWidget(MonkeyVpnWidget.class, R.layout.widget_monkey_vpn);
        // Drops activities started before placement, so later reads see only what the taps start.
        shadowOf(app).clearNextStartedActivities();
    }

    /** The user's tap on a widget view: its PendingIntent broadcast reaches the provider. */
    private void tap(int id) throws Exception {
        host.getViewFor(widgetId).findViewById(id).performClick();
        AppTestSupport.waitFor(() -> true);
    }

    private <T extends View> T view(int id, Class<T> type) {
        return type.cast(host.getViewFor(widgetId).findViewById(id));
    }

    private boolean shown(int id) {
        return view(id, View.class).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return view(id, TextView.class).getText().toString();
    }

    private void vpnNetwork(boolean up) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Sets the VPN NetworkInfo to CONNECTED or DISCONNECTED in both its detailed and its
        // coarse state.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_VPN, ShadowNetworkInfo.newInstance(
                up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_VPN, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** The places taken on the servers of a type, as the server reports them to the signed-in member. */
    private int connectCount(String type) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("dbControl", "getVpnServerlist");
        p.put("server_type", type);
        // member_idx is the one sign-in stored; the query repeats it with DEVICE as imei.
        p.put("m_idx", PrefsharedManager.getString(app, "member_idx", null, null));
        p.put("imei", DEVICE);
        JSONArray list = new JSONObject(new CHttpUrlConnection().sendPost(ParamaterConstart.API_ADDRESS, p)).getJSONArray("serverlist");
        int sum = 0;
        // Sums over every server of the type, so one connect anywhere raises the total by one.
        for (int i = 0; i < list.length(); i++) sum += list.getJSONObject(i).getInt("s_connect_count");
        return sum;
    }
}
