/*
 * Exercises the start and login screen, the device manager, device logout and the consult sheet
 * under Robolectric. Tests that need a server start their own, with a seed callback that can
 * change its data first. start() grants the phone-state permission, builds LoginAct and waits
 * until its start chain has pointed ParamaterConstart.IMAGE_ADDRESS at the server and stored the
 * consult info; typeAndLogin then fills the binding's fields and clicks login. Results are read
 * from the intents LoginAct queues, from stored preferences and toasts, and from the server itself
 * through post(), which sends commands the way the app does. later() pushes main-looper time ahead
 * before clicks that the screens' double-tap guards would otherwise drop.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gun0912.tedpermission.TedPermissionActivity;
import com.wireguard.crypto.Key;
import com.wireguard.crypto.KeyPair;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import kr.co.lanretra.monkeyvpn.AppTestSupport;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;
import standin.AppServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs A1, A2, A5, A6: the start, login and its results, devices, the consult sheet. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Matched against the device records the server returns.
     */
    static final String DEVICE = "84521115442233"; // the id every install sends (BaseAct.getDeviceId)

    /**
     * Left null by the device-logout test, which starts no server; tearDown checks for that.
     */
    AppServer server;
    /**
     * Preferences and permissions are set on this application before screens are built.
     */
    Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** A command posted to the server as the app posts it. */
    static JSONObject post(String... keyValues) throws Exception {
        Map<String, String> p = new HashMap<>();
        // Keys and values alternate, so an odd count makes keyValues[i + 1] throw
        // ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
        for (int i = 0; i < keyValues.length; i += 2) p.put(keyValues[i], keyValues[i + 1]);
        // Uses the app's own connection class and API address, so that address must already point
        // at the test server; the reply is parsed as one JSON object.
        return new JSONObject(new CHttpUrlConnection().sendPost(ParamaterConstart.API_ADDRESS, p));
    }

    /** LoginAct as the launcher starts it, once its start chain (domain, version, consult info) has answered. */
    LoginAct start() throws Exception {
        // Granted first so LoginAct does not stop to ask for it, which it otherwise does, as the
        // permission test shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        // Covers both the domain step, which sets IMAGE_ADDRESS, and the consult info, stored as
        // consulting_wechat, so later clicks do not race the start chain.
        AppTestSupport.waitFor(() -> ParamaterConstart.IMAGE_ADDRESS.equals(server.baseUrl())
                && PrefsharedManager.getString(login, "consulting_wechat", null, null) != null);
        return login;
    }

    LoginAct typeAndLogin(String id, String pw) throws Exception {
        LoginAct login = start();
        // Text goes straight through the view binding; the login click then sends the request in
        // the background.
        login.binding.loginIdInput.setText(id);
        login.binding.loginPwInput.setText(pw);
        login.binding.loginLoginBtn.performClick();
        return login;
    }

    static Intent next(Activity act) throws Exception {
        Intent[] next = new Intent[1];
        // A one-slot array carries the intent out of the lambda. Each poll pops the next queued
        // intent, so the first non-null one is returned and removed from the queue.
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(act).getNextStartedActivity()) != null);
        return next[0];
    }

    static void waitToast(String text) throws Exception {
        // Compares with the latest toast only, so a match is missed if another toast follows it
        // before a poll.
        AppTestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // past the screens' double-tap guards
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void startLogsInWithStoredCredentials() throws Exception {
        // An empty seed callback leaves the server's default data.
        server = AppTestSupport.startServer(seed -> { });
        // With auto_login on and credentials stored, the start chain logs in without a click on
        // the login button.
        PrefsharedManager.setBoolean(app, "auto_login", true, null);
        PrefsharedManager.setString(app, "member_id", "expired", null);
        PrefsharedManager.setString(app, "member_pass", "test1234", null);

        LoginAct login = start();

        assertEquals(MainAct.class.getName(), next(login).getComponent().getClassName());
        assertEquals("expired", login.binding.loginIdInput.getText().toString());
        // member_idx and member_ip come from the server's record for that member.
        assertEquals("2", PrefsharedManager.getString(login, "member_idx", null, null));
        assertEquals("10.8.0.2", PrefsharedManager.getString(login, "member_ip", null, null));
        // The payment address is rebuilt from the server's base address.
        assertEquals(server.baseUrl() + "/payment/coam_pay.siso?", ParamaterConstart.PAYMENT_ADDRESS);
    }

    @Test
    public void withoutThePhonePermissionTheStartAsksAndGoesOnOnlyWhenGranted() throws Exception {
        server = AppTestSupport.startServer(seed -> { });
        String[] phone = {Manifest.permission.READ_PHONE_STATE};
        for (boolean grant : new boolean[]{false, true}) {
            // IMAGE_ADDRESS is static and keeps its value across both runs, so it is cleared
            // first; otherwise the granted run's wait could pass on the earlier value.
            ParamaterConstart.IMAGE_ADDRESS = "";
            LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
            // Without the permission, LoginAct first starts the permission library's activity.
            Intent ask = shadowOf(login).getNextStartedActivity();
            assertEquals(TedPermissionActivity.class.getName(), ask.getComponent().getClassName());
            TedPermissionActivity dialog = Robolectric.buildActivity(TedPermissionActivity.class, ask).setup().get();
            // The shadow grant comes before the callback, so any later permission check sees it.
            if (grant) shadowOf(app).grantPermissions(phone);
            // Called by hand because Robolectric shows no system dialog; 0 and -1 are
            // PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED.
            dialog.onRequestPermissionsResult(10, phone, new int[]{grant ? 0 : -1});
            if (grant) {
                // When granted, the start chain goes on to the server and LoginAct stays open;
                // when denied, it shows the failure toast and finishes.
                AppTestSupport.waitFor(() -> ParamaterConstart.IMAGE_ADDRESS.equals(server.baseUrl()));
                assertFalse(login.isFinishing());
            } else {
                assertEquals(app.getString(R.string.toast_login_permission_fail), ShadowToast.getTextOfLatestToast());
                assertTrue(login.isFinishing());
            }
        }
    }

    @Test
    public void loginRegistersAWireGuardKeyPairAndCountsAlarms() throws Exception {
        server = AppTestSupport.startServer(seed -> { });
        LoginAct login = typeAndLogin("tester", "test1234");

        assertEquals(MainAct.class.getName(), next(login).getComponent().getClassName());
        // LoginAct finishes once it hands over to MainAct.
        assertTrue(login.isFinishing());
        String priv = PrefsharedManager.getString(login, "member_prikey", null, null);
        String pub = PrefsharedManager.getString(login, "member_pubkey", null, null);
        // Deriving the public key from the stored private key with the WireGuard library must give
        // the stored public key, so the stored pair matches.
        assertEquals(pub, new KeyPair(Key.fromBase64(priv)).getPublicKey().toBase64());
        assertEquals("10.8.0.4", PrefsharedManager.getString(login, "member_ip", null, null));
        // alarm_count comes from the server's data; -1 would only be the missing default.
        assertEquals(2, PrefsharedManager.getInt(login, "alarm_count", -1, null));
        // The server's record for m_idx 1 holds that public key, so the login registered it there.
        JSONObject info = post("dbControl", "getMyinfo", "m_idx", "1", "imei", DEVICE).getJSONArray("data").getJSONObject(0);
        assertEquals(pub, info.getString("wg_publickey"));
    }

    @Test
    public void loginResults() throws Exception {
        // The seed marks the "expired" member with m_use N before the server starts.
        server = AppTestSupport.startServer(seed -> AppTestSupport.member(seed, "expired").addProperty("m_use", "N"));
        // Too short an id, no password: the screen says so and sends nothing.
        LoginAct login = start();
        login.binding.loginIdInput.setText("t");
        login.binding.loginLoginBtn.performClick();
        assertEquals(app.getString(R.string.toast_login_id_fail), ShadowToast.getTextOfLatestToast());
        login.binding.loginIdInput.setText("tester");
        login.binding.loginLoginBtn.performClick();
        assertEquals(app.getString(R.string.toast_login_pw_fail), ShadowToast.getTextOfLatestToast());
        // N: the server's message, for a wrong password and for an unknown id.
        for (String[] idPw : new String[][]{{"tester", "wrong"}, {"nobody", "test1234"}}) {
            // Reset so waitToast cannot match the identical message from the previous round.
            ShadowToast.reset();
            login.binding.loginIdInput.setText(idPw[0]);
            login.binding.loginPwInput.setText(idPw[1]);
            login.binding.loginLoginBtn.performClick();
            waitToast("아이디 또는 비밀번호가 일치하지 않습니다.");
        }
        // Z (a stopped account): login stays on the screen and keeps no member.
        login.binding.loginIdInput.setText("expired");
        login.binding.loginPwInput.setText("test1234");
        login.binding.loginLoginBtn.performClick();
        // No toast or intent marks the end of this request, so the test sleeps for the background
        // answer and then runs the queued main-thread work before checking that nothing happened.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(PrefsharedManager.getString(login, "member_idx", null, null));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aNewerMemcodeSendsToTheStoreInsteadOfSigningIn() throws Exception {
        // memcode is raised in the server's settings before the start chain runs.
        server = AppTestSupport.startServer(seed -> seed.getAsJsonObject("settings").addProperty("memcode", "1.0.1"));
        LoginAct login = typeAndLogin("tester", "test1234");

        // LoginAct queues a view intent for the app's store page, finishes, shows the update toast
        // and stores no member.
        Intent store = next(login);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=kr.co.lanretra.monkeyvpn", store.getDataString());
        assertTrue(login.isFinishing());
        assertEquals(app.getString(R.string.common_update), ShadowToast.getTextOfLatestToast());
        assertNull(PrefsharedManager.getString(login, "member_idx", null, null));
    }

    @Test
    public void pastTheDeviceLimitLoginOpensTheDeviceManager() throws Exception {
        server = AppTestSupport.startServer(seed -> { });
        LoginAct login = typeAndLogin("subscriber", "test1234");

        // The device manager is started for a result; its request intent is kept so RESULT_OK can
        // be fed back later.
        Intent request = shadowOfNextForResult(login);
        assertEquals(DeviceMangerAct.class.getName(), request.getComponent().getClassName());
        // The same intent sits on the plain queue too, and this call pops it.
        assertEquals(request, shadowOf(login).getNextStartedActivity());
        DeviceMangerAct devices = Robolectric.buildActivity(DeviceMangerAct.class, request).setup().get();
        // Two rows load from the server, matching the 2/2 count.
        AppTestSupport.waitFor(() -> devices.binding.deviceManagerList.getChildCount() == 2);
        assertEquals("2/2", devices.binding.deviceManagerCount.getText().toString());
        assertEquals(app.getString(R.string.device_manager_title02), devices.binding.deviceManagerText01.getText().toString());
        // The first-device check grants the promotion once and the server keeps this device as its event device.
        waitToast(app.getString(R.string.device_manager_promotion));
        assertEquals(DEVICE, post("dbControl", "getMobileDevice", "m_id", "subscriber").getString("m_event_uniq"));

        // Moves the main looper ten seconds ahead, so the save click is not taken as a double tap.
        later();
        devices.binding.deviceManagerSave.performClick();
        // With the list full, saving shows the over-limit toast.
        assertEquals(app.getString(R.string.toast_device_over), ShadowToast.getTextOfLatestToast());

        // Delete the phone: the list reloads with room for this device.
        ViewGroup phone = (ViewGroup) devices.binding.deviceManagerList.getChildAt(0);
        // Row 0 is the seeded phone; its delete button removes it on the server and the list
        // reloads.
        assertEquals("seed-phone-0031", ((TextView) phone.findViewById(R.id.device_manager_list_id)).getText().toString());
        phone.findViewById(R.id.device_manager_list_delete).performClick();
        AppTestSupport.waitFor(() -> "1/2".equals(devices.binding.deviceManagerCount.getText().toString()));
        // The heading switches from title02 to title01 once there is room.
        assertEquals(app.getString(R.string.device_manager_title01), devices.binding.deviceManagerText01.getText().toString());

        later();
        devices.binding.deviceManagerSave.performClick();
        // Save registers this device and finishes with RESULT_OK; the device is then the second
        // entry of the member's list.
        AppTestSupport.waitFor(devices::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(devices).getResultCode());
        JSONObject list = post("dbControl", "getMobileDevice", "m_id", "subscriber");
        assertEquals(DEVICE, list.getJSONArray("data").getJSONObject(1).getString("m_uniq"));

        // Back on the login screen the stored credentials log in again, now on a registered device.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, null);
        // Login goes through to MainAct and stores the subscriber's member_idx.
        assertEquals(MainAct.class.getName(), next(login).getComponent().getClassName());
        assertEquals("3", PrefsharedManager.getString(login, "member_idx", null, null));
    }

    static Intent shadowOfNextForResult(Activity act) throws Exception {
        // Works like next(), but polls the for-result queue and returns only the intent of the
        // first request found, removing it from that queue.
        Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(act).getNextStartedActivityForResult();
            if (r != null) next[0] = r.intent;
            return r != null;
        });
        return next[0];
    }

    @Test
    public void deviceLogoutReturnsTheMemberToLogOut() {
        // The midx extra given at start is the only input, and the result returns it unchanged.
        Intent intent = new Intent(app, DeviceLogoutAct.class).putExtra("midx", "3");
        DeviceLogoutAct act = Robolectric.buildActivity(DeviceLogoutAct.class, intent).setup().get();
        act.findViewById(R.id.device_logout_logout_btn).performClick();
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals("3", shadowOf(act).getResultIntent().getStringExtra("midx"));
    }

    @Test
    public void kakaoBeforeAnyConsultInfoHasLoadedOpensNothing() throws Exception {
        server = AppTestSupport.startServer(seed -> { });
        // Stopping the server at once makes the start chain's requests fail, which is why start()
        // is not used: its wait on the consult info would never end.
        server.stop(); // the consult info request fails
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        // Lets the failed requests settle and gets past the double-tap guard.
        later();
        login.binding.loginConsultingBtn.performClick();
        login.consultKakao.performClick();
        // With no consult info stored, the kakao button starts nothing and the sheet stays open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(login.consultSheet.isShowing());
    }

    @Test
    public void consultSheetOpensKakaoAndTheWechatQrWhichDownloadsToPictures() throws Exception {
        server = AppTestSupport.startServer(seed -> { });
        LoginAct login = start();
        login.binding.loginConsultingBtn.performClick();
        assertTrue(login.consultSheet.isShowing());

        login.consultKakao.performClick();
        // The kakao button opens the stored consult address in a view intent.
        Intent kakao = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, kakao.getAction());
        assertEquals("https://open.kakao.example/o/consult", kakao.getDataString());

        login.consultWechat.performClick();
        Intent qr = shadowOf(login).getNextStartedActivity();
        assertEquals(WechatConsultingAct.class.getName(), qr.getComponent().getClassName());
        // The QR address is the server's base address followed by the image path.
        assertEquals(server.baseUrl() + "/upload/qr/wechat_qr.png", qr.getStringExtra("qr_image"));
        login.consultClose.performClick();
        assertFalse(login.consultSheet.isShowing());

        // Storage permissions are granted before the QR screen is built, so the download goes
        // ahead without asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        WechatConsultingAct wechat = Robolectric.buildActivity(WechatConsultingAct.class, qr).setup().get();
        // The image loads from the server in the background, so the download button is used only
        // once a drawable is set.
        AppTestSupport.waitFor(() -> wechat.binding.wechatQrImage.getDrawable() != null);
        wechat.binding.imageDownloadBtn.performClick();
        waitToast(app.getString(R.string.toast_download_complete_message));
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        // The name is monkey_ followed by eight digits, an underscore, six digits and a .jpg
        // ending.
        assertTrue(saved[0].getName().matches("monkey_\\d{8}_\\d{6}\\.jpg"));
        byte[] png = Files.readAllBytes(saved[0].toPath());
        // The file starts with the PNG signature of the image served at the .png address, even
        // under the .jpg name.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, java.util.Arrays.copyOf(png, 4));
    }
}
