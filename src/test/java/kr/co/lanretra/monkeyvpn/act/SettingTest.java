/*
 * Drives the settings screen under Robolectric against a local app server, which is started before
 * and stopped after each test. Each test builds a fresh SettingAct and acts on its views. It then
 * checks stored preferences, the shown text, toasts or the intents the screen queued, and builds
 * the next activity from a queued intent when a flow goes on. The installed version name is set in
 * the shadow package manager before the screen is built, so the version check compares it with the
 * server's answer. The language tests carry the chosen language through a new login and main
 * screen to show it holds after a fresh start.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import kr.co.lanretra.monkeyvpn.AppTestSupport;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.dialog.LanguageDialog;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;
import standin.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings (job C13): the toggles, the language choice and the restart in it, the version check
 * against the server's version history, UpdateAct and VersionListAct.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Each test gets its own server instance from setUp, stopped again in tearDown.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static SettingAct setting() {
        // Builds SettingAct through create, start and resume. Each call makes a new instance,
        // which the tests use to see what a fresh screen reads back from storage.
        return Robolectric.buildActivity(SettingAct.class).setup().get();
    }

    /** The version name of the installed app, as an older or newer build would have it. */
    private static void installed(String versionName) {
        // Changes the package info that Robolectric's package manager reports for this app, so it
        // must run before setting() builds the screen that reads the version name.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
    }

    private static String text(Activity act, int id) {
        // The cast is unchecked, so the id must name a TextView, or a subclass, that is present on
        // the screen.
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call consumes
        // one started intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The target is built from the queued intent itself, so it gets the extras the source put
        // in.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void togglesAreStoredAndShownAgain() throws Exception {
        SettingAct act = setting();
        // Each toggle's selected state is recorded before its click, so the check below holds
        // whatever the defaults are.
        int[] toggles = {R.id.setting_setting_autologin, R.id.setting_setting_servicealarm, R.id.setting_setting_reconnect, R.id.setting_setting_change};
        boolean[] before = new boolean[4];
        for (int i = 0; i < 4; i++) {
            before[i] = act.findViewById(toggles[i]).isSelected();
            act.findViewById(toggles[i]).performClick();
        }
        // After one click, auto_login reads true despite a false default and service_alarm reads
        // false despite a true default, so both values were written, not merely defaulted.
        assertTrue(PrefsharedManager.getBoolean(act, "auto_login", false, null));
        assertFalse(PrefsharedManager.getBoolean(act, "service_alarm", true, null));

        // A second SettingAct reads the stored values back, so each toggle must now show the
        // opposite of its state before the click.
        SettingAct again = setting();
        for (int i = 0; i < 4; i++) assertEquals(!before[i], again.findViewById(toggles[i]).isSelected());
        // The login screen is given the phone-state permission before it is built; with auto-login
        // now on, its id-save box shows as selected.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        assertTrue(login.findViewById(R.id.login_id_save).isSelected());
    }

    @Test
    public void chosenLanguageIsStoredAndTheAppRestartsInIt() throws Exception {
        SettingAct act = setting();
        assertEquals("English", text(act, R.id.setting_setting_language_text));   // the device's language

        act.findViewById(R.id.setting_setting_language).performClick();
        // The language row starts the dialog for a result; the request is kept so its answer can
        // be handed back with receiveResult below.
        ShadowActivity.IntentForResult ask = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(1544, ask.requestCode);
        // Robolectric also puts a for-result start on the plain started-activity queue, so the
        // same intent is found there.
        assertEquals(ask.intent, shadowOf(act).getNextStartedActivity());
        LanguageDialog dialog = Robolectric.buildActivity(LanguageDialog.class, ask.intent).setup().get();
        // English is preselected, matching the device language the row showed.
        assertTrue(dialog.findViewById(R.id.dialog_language_en).isSelected());
        dialog.findViewById(R.id.dialog_language_jp).performClick();
        // Picking one language deselects the other, so the dialog keeps a single selection.
        assertTrue(dialog.findViewById(R.id.dialog_language_jp).isSelected() && !dialog.findViewById(R.id.dialog_language_en).isSelected());
        dialog.findViewById(R.id.language_close_btn).performClick();
        assertTrue(dialog.isFinishing());
        // Hands the dialog's result code back to SettingAct with a null data intent, so the
        // settings screen cannot read the choice from result extras.
        shadowOf(act).receiveResult(ask.intent, shadowOf(dialog).getResultCode(), null);

        // Japanese is stored as "3"; the default "4" would come back only if nothing had been
        // stored.
        assertEquals("3", PrefsharedManager.getString(act, "select_language", "4", null));
        assertEquals("日本語", text(act, R.id.setting_setting_language_text));
        assertEquals(act.getString(R.string.setting_language_reset), ShadowToast.getTextOfLatestToast());

        // The app starts anew (the process ends after the toast): the login screen reads Japanese, not
        // Korean, and so do the main screen's tabs and the plan the account tab names.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A new LoginAct stands for the restarted app: its screen dump must hold the Japanese
        // labels and lack the Korean login button.
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        List<String> screen = AppTestSupport.screen(login.getWindow().getDecorView());
        assertTrue(screen.toString(), screen.containsAll(Arrays.asList("input: パスワード", "button: ログイン", "button: 会員登録")));
        assertFalse(screen.toString(), screen.contains("button: 로그인"));
        // After signing in, the home tab of the bottom menu also reads Japanese, and so does the
        // plan name once the account tab is opened.
        Activity main = AppTestSupport.signIn("tester", "test1234");
        assertTrue(AppTestSupport.screen(main.findViewById(R.id.main_menu_01)).contains("text: ホーム"));
        main.findViewById(R.id.main_menu_02).performClick();
        // The plan name arrives from the server, so the test waits for it instead of reading it at
        // once.
        AppTestSupport.waitFor(() -> "1台 1ヶ月".equals(text(main, R.id.profile_item)));
    }

    /** Korean, the first choice, loads the Korean texts of the app's libraries too. */
    @Test
    public void koreanChoiceOpensTheScreensInKorean() throws Exception {
        SettingAct act = setting();
        act.findViewById(R.id.setting_setting_language).performClick();
        // The plain queue is enough here, since no result is fed back.
        Intent ask = shadowOf(act).getNextStartedActivity();
        // A click on the Korean choice alone stores "0", with no close button and no result
        // delivery.
        Robolectric.buildActivity(LanguageDialog.class, ask).setup().get().findViewById(R.id.dialog_language_kr).performClick();
        assertEquals("0", PrefsharedManager.getString(act, "select_language", "4", null));

        // A second dialog built from the same intent reads the stored choice and preselects
        // Korean.
        LanguageDialog dialog = Robolectric.buildActivity(LanguageDialog.class, ask).setup().get();
        assertTrue(dialog.findViewById(R.id.dialog_language_kr).isSelected());
        // abc_action_bar_up_description comes from the AppCompat library, so its Korean text here
        // and in a newly built SettingAct shows that the locale reaches library resources too.
        assertEquals("위로 이동", dialog.getString(R.string.abc_action_bar_up_description));
        assertEquals("위로 이동", setting().getString(R.string.abc_action_bar_up_description));
    }

    @Test
    public void olderInstallIsOfferedTheUpdateAndSeesTheHistory() throws Exception {
        // Older than the server's newest release, 1.0.0.
        installed("0.9.5");
        SettingAct act = setting();
        // The status row changes only once the server's version answer has arrived, hence the
        // wait.
        AppTestSupport.waitFor(() -> text(act, R.id.setting_version_status_text).equals(act.getString(R.string.setting_version_update_text)));
        // Settings shows the name as "Ver x", while UpdateAct below uses "ver. x".
        assertEquals("Ver 0.9.5", text(act, R.id.setting_version_text));

        act.findViewById(R.id.setting_update_btn).performClick();
        UpdateAct update = next(act, UpdateAct.class);
        assertEquals("ver. 0.9.5", text(update, R.id.setting_cversion_text));
        assertEquals("ver. 1.0.0", text(update, R.id.setting_nversion_text));
        // update_monkey_btn is clicked before update_update_btn; the intent read next is the view
        // intent that carries the download address.
        update.findViewById(R.id.update_monkey_btn).performClick();
        update.findViewById(R.id.update_update_btn).performClick();
        Intent view = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://vpn-download.example/download_and.siso", view.getDataString());

        // The version row opens the history list, which is built from its queued intent.
        act.findViewById(R.id.setting_setting_version).performClick();
        VersionListAct versions = next(act, VersionListAct.class);
        RecyclerView list = versions.findViewById(R.id.version_history_list);
        // Waits until the adapter has laid out all three of the server's entries.
        AppTestSupport.waitFor(() -> list.getChildCount() == 3);
        List<String> first = AppTestSupport.screen(list.getChildAt(0));
        // Index 0 holds the newest release with its Korean notes and index 2 the oldest, so the
        // list runs newest first.
        assertTrue(first.toString(), first.containsAll(Arrays.asList("text: ver. 1.0.0", "text: WireGuard 지원, 위젯 추가")));
        assertTrue(AppTestSupport.screen(list.getChildAt(2)).contains("text: ver. 0.9.0"));
    }

    @Test
    public void versionComparisonOffersNoUpdateToANewerInstall() throws Exception {
        // Each installed name must count as newer than the server's 1.0.0, including a name with
        // fewer parts and one with a suffix.
        for (String newer : new String[]{"1.0.1", "1.1", "1.0.1-beta"}) { // the server's is 1.0.0
            // Set before each new SettingAct, so each iteration checks its own version.
            installed(newer);
            SettingAct act = setting();
            // With no update due, the status row shows the plain version text.
            AppTestSupport.waitFor(() -> text(act, R.id.setting_version_status_text).equals(act.getString(R.string.setting_version_text)));
            act.findViewById(R.id.setting_update_btn).performClick();
            // The update button then toasts the failure message and starts no activity.
            assertEquals(act.getString(R.string.toast_setting_updatefail_text), ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(act).getNextStartedActivity());
        }
    }
}
