/*
 * Delivers push messages as "pushy.me" broadcasts under Robolectric and checks the result: the
 * notification's title and text, the activity its content intent opens, the alarm_count badge, and
 * the tunnel each push type takes down for the stored vpn_server_type. setUp resets static state
 * (MainAct.context, VpnStateService.mState), turns sounds off, and records every "connectionState"
 * local broadcast into openVpnState to follow OpenVPN. push sends the broadcast and idles the main
 * looper, so the receiver's work is done before the test reads notification 0 back through
 * notification and assertShown.
 */
package kr.co.lanretra.monkeyvpn.util;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVpnService;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.ui.VpnProfileControlActivity;

import java.time.Duration;
import java.util.HashSet;

import de.blinkt.openvpn.OpenVpnApi;
import de.blinkt.openvpn.core.OpenVPNService;
import kr.co.lanretra.monkeyvpn.AppTestSupport;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.ShadowVpnServiceBuilder;
import kr.co.lanretra.monkeyvpn.act.ConsultingListAct;
import kr.co.lanretra.monkeyvpn.act.LoginAct;
import kr.co.lanretra.monkeyvpn.act.MainAct;
import kr.co.lanretra.monkeyvpn.act.NoticeDetailAct;
import kr.co.lanretra.monkeyvpn.aidl.IShadowsocksService;
import kr.co.lanretra.monkeyvpn.aidl.IShadowsocksServiceCallback;
import kr.co.lanretra.monkeyvpn.shadowsocksr.ShadowsocksVpnService;
import kr.co.lanretra.monkeyvpn.shadowsocksr.database.DBHelper;
import kr.co.lanretra.monkeyvpn.shadowsocksr.database.Profile;
import kr.co.lanretra.monkeyvpn.shadowsocksr.database.ProfileManager;
import standin.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages as Pushy hands them to the app: a "pushy.me" broadcast carrying the message's data
 * fields as string extras, received by PushReceiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnServiceBuilder.class)
public class PushTest {

    private AppServer server;
    private Application app;
    /**
     * The last "state" extra of a "connectionState" local broadcast; the stealth part checks
     * CONNECTED and then DISCONNECTED.
     */
    private String openVpnState;
    /**
     * The last state the SSR service's callback reported in the endofdate test.
     */
    private int ssrState;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // A null MainAct.context stands for no main screen alive; the static is reset so an
        // activity from an earlier test cannot change which screen a tap opens.
        MainAct.context = null;
        // Cleared so every test starts with no strongSwan state; connectIkev2 then asserts
        // CONNECTED.
        VpnStateService.mState = null;
        ShadowVpnService.setPrepareResult(null);
        PrefsharedManager.setBoolean(app, "sound_status", false, null);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                openVpnState = intent.getStringExtra("state");
            }
        }, new IntentFilter("connectionState"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** G20: a notice push while the app runs: its title in the user's language, the notice it opens, the badge. */
    @Test
    public void noticePushShowsTheNoticeAndRaisesTheBadge() throws Exception {
        Activity main = AppTestSupport.signIn("tester", "test1234");
        // The badge is read before the push, so the check below holds whatever count the login
        // left, e.g. 3 before and 4 after.
        int badge = PrefsharedManager.getInt(app, "alarm_count", 0, null);
        // Both b_title and b_title_en are sent; the text asserted below is the value of
        // b_title_en.
        push("type", "notice", "b_idx", "1", "b_title", "서비스 점검 안내", "b_title_en", "Maintenance notice");

        Notification n = notification();
        assertEquals(app.getString(R.string.notification_notice_title), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Maintenance notice", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent returns the Intent wrapped in the PendingIntent, so its target and extras
        // are checked without firing it.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NoticeDetailAct.class.getName(), open.getComponent().getClassName());
        // The b_idx field reaches NoticeDetailAct under the key "bidx".
        assertEquals("1", open.getStringExtra("bidx"));
        assertEquals(badge + 1, PrefsharedManager.getInt(app, "alarm_count", 0, null));
        // The raised count is also drawn in the main screen's alarm count view.
        assertEquals(String.valueOf(badge + 1), ((TextView) main.findViewById(R.id.main_menu_alarm_cnt)).getText().toString());
    }

    @Test
    public void eachTypeShowsItsTextAndScreenAndOnlyQnaAndNoticeCountOnTheBadge() throws Exception {
        AppTestSupport.signIn("tester", "test1234");
        int badge = PrefsharedManager.getInt(app, "alarm_count", 0, null);

        push("type", "message", "b_title", "이벤트", "b_contents", "할인 이벤트 안내");
        assertShown("이벤트", "할인 이벤트 안내", MainAct.class);
        push("type", "paycomplete");
        assertShown(app.getString(R.string.notification_consulting_title), app.getString(R.string.notification_payment_contents), MainAct.class);
        push("type", "expire", "b_contents", "이용 기간이 3일 남았습니다.");
        assertShown(app.getString(R.string.notification_consulting_title), "이용 기간이 3일 남았습니다.", LoginAct.class);
        // The message, paycomplete and expire pushes leave alarm_count where it was.
        assertEquals(badge, PrefsharedManager.getInt(app, "alarm_count", 0, null));

        push("type", "qna");
        assertShown(app.getString(R.string.notification_consulting_title), app.getString(R.string.notification_consulting_content), ConsultingListAct.class);
        // The qna notification's intent carries push="true" for ConsultingListAct.
        assertEquals("true", shadowOf(notification().contentIntent).getSavedIntent().getStringExtra("push"));
        // qna is the first push here to raise the count, from badge to badge + 1.
        assertEquals(badge + 1, PrefsharedManager.getInt(app, "alarm_count", 0, null));

        // With no main screen alive, a tap starts the app from its login screen.
        MainAct.context = null;
        // The same message push as above now opens LoginAct, because MainAct.context is null.
        push("type", "message", "b_title", "이벤트", "b_contents", "할인 이벤트 안내");
        assertShown("이벤트", "할인 이벤트 안내", LoginAct.class);
        push("type", "notice", "b_idx", "1", "b_title", "서비스 점검 안내");
        // With no main screen alive, the notice push leaves the count at badge + 1 from the qna
        // push, whereas in the first test, with the main screen alive, a notice raised it.
        assertEquals(badge + 1, PrefsharedManager.getInt(app, "alarm_count", 0, null));
    }

    /** A type the app does not list posts nothing, and the next listed push is shown as usual. */
    @Test
    public void unlistedTypePostsNothing() throws Exception {
        // No sign-in is needed here: "coupon" posts nothing, so getNotification(0) returns null.
        push("type", "coupon", "b_title", "쿠폰", "b_contents", "할인 쿠폰이 도착했습니다.");
        assertNull(notification());
        // The following listed push still posts at id 0 and opens LoginAct.
        push("type", "expire", "b_contents", "이용 기간이 3일 남았습니다.");
        assertShown(app.getString(R.string.notification_consulting_title), "이용 기간이 3일 남았습니다.", LoginAct.class);
    }

    @Test
    public void endofdateAndUserstopDisconnectTheStoredTypesTunnel() throws Exception {
        // ikev2: strongSwan is told to disconnect.
        PrefsharedManager.setString(app, "vpn_server_type", "ikev2", null);
        // Gives the push a live strongSwan tunnel to take down.
        connectIkev2();
        push("type", "endofdate");
        assertShown(app.getString(R.string.notification_consulting_title), app.getString(R.string.notification_expire_content), LoginAct.class);
        // The push only starts strongSwan's control activity with the DISCONNECT action; building
        // that activity from the intent carries out the disconnect, after which the state is
        // DISABLED.
        Intent stop = shadowOf(app).getNextStartedActivity();
        assertEquals("org.strongswan.android.action.DISCONNECT", stop.getAction());
        Robolectric.buildActivity(VpnProfileControlActivity.class, stop).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VpnStateService.State.DISABLED, VpnStateService.mState);

        // stealth: the OpenVPN service is started with its disconnect action.
        PrefsharedManager.setString(app, "vpn_server_type", "stealth", null);
        // Starts OpenVPN with an inline config; its local broadcast then reports CONNECTED, which
        // the next assertion checks.
        OpenVpnApi.startVpn(app, "client\nremote 127.0.0.31 1194\nauth-user-pass\n", "KR", "84521115442233", "secret", new HashSet<>(), "Seoul Stealth", "8.8.8.8");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CONNECTED", openVpnState);
        push("type", "userstop");
        Notification n = notification();
        assertEquals(app.getString(R.string.notification_stop_contents), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The userstop notification has no content intent, so assertShown, which reads one, is not
        // used for it.
        assertNull(n.contentIntent);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(OpenVPNService.DISCONNECT_VPN, service.getAction());
        // Running the started intent through onStartCommand carries out the disconnect action.
        Robolectric.buildService(OpenVPNService.class, service).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("DISCONNECTED", openVpnState);

        // ssr: the running SSR service is told use(-1).
        PrefsharedManager.setString(app, "vpn_server_type", "ssr", null);
        ShadowsocksVpnService ssr = Robolectric.setupService(ShadowsocksVpnService.class);
        IShadowsocksService binder = IShadowsocksService.Stub.asInterface(ssr.onBind(new Intent(app, ShadowsocksVpnService.class)));
        binder.registerCallback(new IShadowsocksServiceCallback.Stub() {
            @Override
            public void stateChanged(int state, String profileName, String msg) {
                ssrState = state;
            }

            @Override
            public void trafficUpdated(long txRate, long rxRate, long txTotal, long rxTotal) {
            }
        });
        Profile p = new Profile();
        p.setName("Seoul SSR");
        p.setHost("127.0.0.41");
        p.setRemotePort(8388);
        p.setPassword("secret");
        p.setProtocol("origin");
        p.setObfs("plain");
        p.setMethod("aes-256-cfb");
        p.setDns("8.8.8.8");
        // In an empty profile database the stored profile gets id 1, which use(1) below relies on.
        new ProfileManager(new DBHelper(app)).createProfile2(p);
        binder.use(1);
        // The callback has already reported CONNECTED when use returns.
        assertEquals(ShadowsocksVpnService.CONNECTED, ssrState);
        push("type", "endofdate");
        assertEquals(ShadowsocksVpnService.STOPPED, ssrState);
    }

    @Test
    public void logoutPushDisconnectsClearsTheLoginAndEndsTheApp() throws Exception {
        AppTestSupport.signIn("tester", "test1234");
        connectIkev2();
        // Clears the activities started by sign-in and connect, so the next started activity read
        // is the one from the push.
        shadowOf(app).clearNextStartedActivities();

        push("type", "logout");
        assertShown(app.getString(R.string.notification_consulting_title), app.getString(R.string.notification_logout_contents), LoginAct.class);
        Intent stop = shadowOf(app).getNextStartedActivity();
        assertEquals("org.strongswan.android.action.DISCONNECT", stop.getAction());
        // Right after the push the login is still stored; it is cleared only after the delay
        // below.
        assertEquals("tester", PrefsharedManager.getString(app, "member_id", null, null));
        try {
            // 1.5 s later the login is cleared and the app ends: System.runFinalizersOnExit, which
            // Java 17 no longer has, stands before System.exit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            // Reached only if the delayed end of the app did not run within 1.5 s.
            fail("the app was not ended");
        } catch (NoSuchMethodError expected) {
            assertTrue(expected.getMessage().contains("runFinalizersOnExit"));
        }
        // The three login values are already cleared when the exit path throws.
        assertNull(PrefsharedManager.getString(app, "member_id", null, null));
        assertNull(PrefsharedManager.getString(app, "member_idx", null, null));
        assertNull(PrefsharedManager.getString(app, "member_pass", null, null));
    }

    private void connectIkev2() {
        VpnProfile profile = new VpnProfile();
        profile.setVpnType(VpnType.IKEV2_EAP);
        profile.setGateway("127.0.0.11");
        profile.setUsername("84521115442233");
        profile.setPassword("secret");
        // Connecting and idling leaves strongSwan CONNECTED, which callers take as their starting
        // point.
        VpnStateService.connect(app, profile);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VpnStateService.State.CONNECTED, VpnStateService.mState);
    }

    /** Pushy's delivery: the "pushy.me" broadcast with the message's fields. */
    private void push(String... fields) {
        Intent intent = new Intent("pushy.me");
        // Fields come as key/value pairs; an odd count throws ArrayIndexOutOfBoundsException at
        // the last key.
        for (int i = 0; i < fields.length; i += 2) intent.putExtra(fields[i], fields[i + 1]);
        app.sendBroadcast(intent);
        // Idling runs the receiver and any work it posts before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification notification() {
        // Returns the notification posted with id 0, or null if there is none; each push that
        // posts one replaces the previous one under that id.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    private void assertShown(String title, String text, Class<?> opens) {
        Notification n = notification();
        assertEquals(title, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(text, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Throws NullPointerException for a notification without a content intent, such as
        // userstop's.
        assertEquals(opens.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
