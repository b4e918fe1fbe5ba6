/*
 * Checks the account tab of the main screen against a local app server that each test starts
 * before and stops after. account() signs in, opens the tab from the bottom menu and waits until
 * the profile id shows the signed-in id, so every test begins with the server's data on screen.
 * Tests then type into fields, click tab buttons and wait for toasts or list rows. Some read the
 * outcome back from the server, by reopening the tab, by signing in again or by posting getMyinfo
 * directly.
 */
package kr.co.lanretra.monkeyvpn.frag;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kr.co.lanretra.monkeyvpn.AppTestSupport;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;
import standin.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The account tab (job C12), reached from the main screen's bottom menu after signing in: profile,
 * phone/e-mail edit, payment history and password change against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * One per test, started in setUp and stopped in tearDown.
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

    /** Signs in and opens the account tab; returns once the profile came from the server. */
    static Activity account(String id, String password) throws Exception {
        Activity main = AppTestSupport.signIn(id, password);
        // main_menu_02 is the account entry of the bottom menu.
        main.findViewById(R.id.main_menu_02).performClick();
        // The profile loads from the server, so this wait marks the tab as ready.
        AppTestSupport.waitFor(() -> text(main, R.id.profile_id).equals(id));
        return main;
    }

    static String text(Activity act, int id) {
        View v = act.findViewById(id);
        // Returns an empty string rather than throwing for a missing view, so a polled condition
        // stays false until the tab's views exist.
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    /**
     * setText fires the field's text watchers as typing would, which is how the apply buttons
     * change state below.
     */
    private static void type(Activity act, int id, String value) {
        ((TextView) act.findViewById(id)).setText(value);
    }

    @Test
    public void profileShowsPlanExpiryAndDaysLeft() throws Exception {
        Activity main = account("tester", "test1234");

        List<String> screen = AppTestSupport.screen(main.findViewById(R.id.account_profile_tab));
        // Both days go through the same pattern and the default time zone, so formatting and then
        // parsing today's date cuts it to midnight.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        // Whole days between today's midnight and the expiry day: an expiry ten days away gives
        // 864000000 / 86400000 = 10, shown as D-10.
        long days = (day.parse("2099-12-31").getTime() - day.parse(day.format(new Date())).getTime()) / 86400000L;
        // Phone and mail sit in input fields, and the rest appear as text.
        assertTrue(screen.toString(), screen.containsAll(Arrays.asList("text: tester", "text: 테스터", "text: 1 device 1 month",
                "text: 2099-12-31 23:59", "text: D-" + days, "input: 01012345678", "input: tester@example.com")));
    }

    @Test
    public void phoneAndMailEditIsStored() throws Exception {
        Activity main = account("tester", "test1234");

        type(main, R.id.profile_phone, "010-9876-5432");
        type(main, R.id.profile_mail, "new.tester@example.com");
        main.findViewById(R.id.account_profile_apply_btn).performClick();
        AppTestSupport.waitFor(() -> main.getString(R.string.toast_profile_edit).equals(ShadowToast.getTextOfLatestToast()));
        // A successful edit clears the apply button's selected state.
        assertFalse(main.findViewById(R.id.account_profile_apply_btn).isSelected());

        main.findViewById(R.id.main_menu_02).performClick();   // the tab anew, read from the server
        // Reopening the tab reloads the profile, and the phone comes back without hyphens.
        AppTestSupport.waitFor(() -> text(main, R.id.profile_phone).equals("01098765432"));
        assertEquals("new.tester@example.com", text(main, R.id.profile_mail));
    }

    @Test
    public void paymentHistoryListsTheMembersPayments() throws Exception {
        Activity main = account("tester", "test1234");

        main.findViewById(R.id.account_menu02).performClick();
        RecyclerView list = main.findViewById(R.id.account_paymentlist_list);
        // Rows load in the background.
        AppTestSupport.waitFor(() -> list.getChildCount() > 0);
        List<String> row = AppTestSupport.screen(list.getChildAt(0));
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(row.toString(), row.containsAll(Arrays.asList("text: 1 device 1 month", "text: 2026-11-01")));
        // The amount is matched by its start only, so whatever follows 9,900 does not matter.
        assertTrue(row.toString(), row.stream().anyMatch(s -> s.startsWith("text: 9,900")));
        // With rows present, the empty-list notice is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.account_paymentlist_nolist).getVisibility());
    }

    @Test
    public void passwordChangeIsUsedByTheNextLogin() throws Exception {
        Activity main = account("tester", "test1234");

        main.findViewById(R.id.account_menu04).performClick();
        type(main, R.id.account_passchange_cpw, "test1234");
        type(main, R.id.account_passchange_pw, "newpass12!");
        type(main, R.id.account_passchange_pwc, "newpass12!");
        main.findViewById(R.id.account_passchange_apply_btn).performClick();
        AppTestSupport.waitFor(() -> main.getString(R.string.toast_pass_edit).equals(ShadowToast.getTextOfLatestToast()));
        // Success empties the current-password field.
        assertEquals("", text(main, R.id.account_passchange_cpw));

        // Signing in with the new password reaches MainAct, so the server stored it.
        assertEquals("MainAct", AppTestSupport.signIn("tester", "newpass12!").getClass().getSimpleName());
    }

    @Test
    public void memberWithoutServiceShowsNoDaysAndNoPayments() throws Exception {
        Activity main = account("expired", "test1234");

        // No plan shows as "-", and no days left as "0" with no D- prefix.
        assertEquals("-", text(main, R.id.profile_item));
        assertEquals("2024-01-01 00:00", text(main, R.id.profile_expiredate));
        assertEquals("0", text(main, R.id.profile_expireday));

        main.findViewById(R.id.account_menu02).performClick();
        // With no payments, the notice shows and the list is hidden.
        AppTestSupport.waitFor(() -> main.findViewById(R.id.account_paymentlist_nolist).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.account_paymentlist_list).getVisibility());
    }

    @Test
    public void passwordChangeChecksCurrentConfirmationAndPattern() throws Exception {
        Activity main = account("tester", "test1234");
        main.findViewById(R.id.account_menu04).performClick();
        View apply = main.findViewById(R.id.account_passchange_apply_btn);

        type(main, R.id.account_passchange_cpw, "test1234");
        type(main, R.id.account_passchange_pw, "newpass12!");
        // apply stays unselected while the confirmation is empty.
        assertFalse(apply.isSelected());                       // the confirmation is still empty

        type(main, R.id.account_passchange_pwc, "newpass12!");
        type(main, R.id.account_passchange_cpw, "wrong123!");
        apply.performClick();
        // A wrong current password gets its own toast, read right after the click with no wait.
        assertEquals(main.getString(R.string.toast_pass_edit_cpw), ShadowToast.getTextOfLatestToast());

        type(main, R.id.account_passchange_cpw, "test1234");
        type(main, R.id.account_passchange_pwc, "newpass13!");
        apply.performClick();
        // With the right current password, a confirmation that differs gives the mismatch toast.
        assertEquals(main.getString(R.string.toast_pass_edit_pwc_fail), ShadowToast.getTextOfLatestToast());

        type(main, R.id.account_passchange_pw, "newpass12");
        type(main, R.id.account_passchange_pwc, "newpass12");
        apply.performClick();
        // Matching new passwords without a symbol fail the pattern check, with the sign-up
        // screen's message.
        assertEquals(main.getString(R.string.toast_join_pwcheck_fail), ShadowToast.getTextOfLatestToast());

        // Eight characters with a letter, a digit and a symbol are enough.
        type(main, R.id.account_passchange_pw, "newp12!x");
        type(main, R.id.account_passchange_pwc, "newp12!x");
        apply.performClick();
        // This change reaches the server, so the test waits for the success toast.
        AppTestSupport.waitFor(() -> main.getString(R.string.toast_pass_edit).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profileEditIsEnabledByAValidPhoneOrMailAndTheServerRefusesATakenMail() throws Exception {
        Activity main = account("tester", "test1234");
        View apply = main.findViewById(R.id.account_profile_apply_btn);
        // Unchanged data leaves apply unselected.
        assertFalse(apply.isSelected());

        // A phone of eight digits does not enable apply, but nine do.
        type(main, R.id.profile_phone, "01012345");
        assertFalse(apply.isSelected());
        type(main, R.id.profile_phone, "010123456");
        assertTrue(apply.isSelected());
        // With the valid phone still typed, a mail lacking a dotted domain clears the selection,
        // and a well-formed mail sets it again.
        type(main, R.id.profile_mail, "tester@example");
        assertFalse(apply.isSelected());
        type(main, R.id.profile_mail, "expired@example.com");
        assertTrue(apply.isSelected());

        apply.performClick();
        // The mail belongs to another seeded member, so the server refuses it with its own
        // message.
        AppTestSupport.waitFor(() -> "이미 사용중인 이메일입니다.".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal leaves apply selected, unlike a success.
        assertTrue(apply.isSelected());
    }

    @Test
    public void periodicPaymentToggleIsStored() throws Exception {
        Activity main = account("tester", "test1234");
        main.findViewById(R.id.account_menu03).performClick();

        main.findViewById(R.id.account_periodic_status).performClick();
        // The label switches on the click itself, before any answer from the server.
        assertEquals(main.getString(R.string.account_payment_periodic_status_text), text(main, R.id.account_periodic_status));
        HashMap<String, String> params = new HashMap<>();
        params.put("dbControl", "getMyinfo");
        params.put("m_idx", PrefsharedManager.getString(main, "member_idx", null, null));
        // The same device id the app sends, which getMyinfo needs along with member_idx.
        params.put("imei", BaseFrag.getDeviceId(main));
        // Polls the server until the member's record reports m_periodic_pay as Y, which shows the
        // toggle was saved there.
        AppTestSupport.waitFor(() -> new CHttpUrlConnection().sendPost(ParamaterConstart.API_ADDRESS, params).contains("\"m_periodic_pay\":\"Y\""));
    }
}
