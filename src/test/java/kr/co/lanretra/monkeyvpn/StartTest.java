/*
 * Starts the app under Robolectric and builds the manifest's launcher activity from its launch
 * intent. It then waits on the main looper until the app's calls to the local server have
 * answered, checks the addresses those answers set, and prints the login screen as lines. The
 * server starts fresh in setUp and stops in tearDown, so each test sees the seed and the app's
 * addresses point at that run's port.
 */
package kr.co.lanretra.monkeyvpn;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import kr.co.lanretra.monkeyvpn.act.LoginAct;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;
import standin.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: App, then the launcher activity of the manifest against the stand-in server.
 * README's start command runs this test; it prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void appStartsAndTheLauncherReachesTheLoginScreen() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The launch intent comes from the merged manifest, so this asserts that LoginAct is the
        // launcher entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginAct.class.getName(), launch.getComponent().getClassName());

        final Activity act = Robolectric.buildActivity(LoginAct.class, launch).setup().get();
        // Both conditions show the server has answered: the payment address now starts with the
        // server's base URL, and a consulting preference has been stored.
        AppTestSupport.waitFor(() -> ParamaterConstart.PAYMENT_ADDRESS.startsWith(server.baseUrl())
                && PrefsharedManager.getString(act, "consulting_kakao", null, null) != null);

        assertEquals(server.baseUrl(), ParamaterConstart.IMAGE_ADDRESS);
        assertEquals(server.baseUrl() + "/payment/ksnet_totalpay.siso?", ParamaterConstart.PAYMENT_VIRTUAL_ADDRESS);
        List<String> screen = AppTestSupport.screen(act.findViewById(R.id.login_login_btn).getRootView());
        System.out.println("== " + act.getClass().getSimpleName() + " ==\n" + String.join("\n", screen));
        // The id field is empty, so screen() lists it by its hint, which is the id label text.
        assertTrue(screen.toString(), screen.contains("input: " + act.getString(R.string.common_id_text))
                && screen.contains("button: " + act.getString(R.string.common_login_text)));
        assertTrue(act.findViewById(R.id.login_login_btn).isShown());
    }
}
