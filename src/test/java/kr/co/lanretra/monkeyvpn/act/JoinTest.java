/*
 * Drives the sign-up, input-check, mail-code and account-recovery screens with Robolectric against
 * a local server that is started fresh for each test and stopped after it. Each test builds one
 * activity from the Intent the previous screen started, so the tests follow the same screen chain
 * a user would. Results are checked three ways: by toasts and view states, by reading the server's
 * outbox file for what it mailed, and by posting directly to the server with the shared `post`
 * helper. The join screen's countdown lives in the static `JoinAct.timer`, which the teardown
 * cancels.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import kr.co.lanretra.monkeyvpn.AppTestSupport;
import kr.co.lanretra.monkeyvpn.R;
import standin.AppServer;

import static kr.co.lanretra.monkeyvpn.act.SignInTest.DEVICE;
import static kr.co.lanretra.monkeyvpn.act.SignInTest.later;
import static kr.co.lanretra.monkeyvpn.act.SignInTest.post;
import static kr.co.lanretra.monkeyvpn.act.SignInTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs A3 and A4: terms, sign-up and its checks, the e-mail code, finding the account. */
@RunWith(RobolectricTestRunner.class)
public class JoinTest {

    /**
     * A new server for each test, so accounts created or passwords changed by one test do not
     * carry into the next.
     */
    AppServer server;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // The timer is held in a static field rather than by the activity, so it is cancelled here
        // before the server goes away.
        if (JoinAct.timer != null) JoinAct.timer.cancel();
        server.stop();
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, so a fix can call `clickAndWait` or
     * `mailed`.
     */
    interface Step {
        void run() throws Exception;
    }

    /** The last value of this kind mailed to this address (the server's outbox). */
    static String mailed(String to, String kind) throws Exception {
        // The outbox is tab-separated: field 1 is the recipient, field 2 the kind and field 3 the
        // value; field 0 is not read.
        List<String> lines = Files.readAllLines(Paths.get("target/outbox.txt"), StandardCharsets.UTF_8);
        // Scans from the end so the newest match wins: if two codes went to the same address, the
        // second one is returned.
        for (int i = lines.size() - 1; i >= 0; i--) {
            String[] f = lines.get(i).split("\t");
            if (f[1].equals(to) && f[2].equals(kind)) return f[3];
        }
        // No matching line fails the test instead of returning null.
        throw new AssertionError("no mail to " + to);
    }

    JoinAct joinScreen() throws Exception {
        JoinAct join = Robolectric.buildActivity(JoinAct.class).setup().get();
        // The messenger list is filled after setup, so tests wait for its three entries before
        // clicking any of them.
        AppTestSupport.waitFor(() -> join.binding.joinMessengeridList.getChildCount() == 3);
        return join;
    }

    void clickAndWait(View button, String toast) throws Exception {
        later();
        // Clearing the toast record first means `waitToast` cannot be satisfied by an earlier
        // toast with the same text.
        ShadowToast.reset();
        button.performClick();
        waitToast(toast);
    }

    /** Sends the code to the address and confirms it with what was mailed. */
    void confirmMail(JoinAct join, String mail) throws Exception {
        join.binding.joinMailInput.setText(mail);
        clickAndWait(join.binding.joinMailSend, app.getString(R.string.join_join_mainsend_confirm));
        // The code is whatever the server mailed to this address, read back from its outbox.
        join.binding.joinMailnumInput.setText(mailed(mail, "EMAIL_CODE"));
        clickAndWait(join.binding.joinMailnumConfirm, app.getString(R.string.join_join_mail_confirm));
    }

    @Test
    public void signUpFromTheLoginScreen() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        login.binding.loginJoinBtn.performClick();
        Intent toAgree = shadowOf(login).getNextStartedActivity();
        AgreeAct agree = Robolectric.buildActivity(AgreeAct.class, toAgree).setup().get();
        // The terms screen fills `menu01Text` after setup, so clicks are held until it is set.
        AppTestSupport.waitFor(() -> agree.menu01Text != null);

        agree.binding.joinAgreeTerm01ViewBtn.performClick();
        TermViewAct term = Robolectric.buildActivity(TermViewAct.class, shadowOf(agree).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.join_agree_term_text01), term.binding.termViewTitleText.getText().toString());
        assertTrue(term.binding.termViewContent.getText().toString().contains("제1조 (목적)"));
        term.binding.termViewConfirmBtn.performClick();
        assertTrue(term.isFinishing());

        // The first Next press comes before any term is selected, so it is refused with a toast
        // and starts no screen.
        agree.binding.joinAgreeNextBtn.performClick();
        assertEquals(app.getString(R.string.toast_agree_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(agree).getNextStartedActivity());
        agree.binding.joinAgreeTerm02Btn.performClick();
        assertTrue(agree.binding.joinAgreeTerm02Btn.isSelected());
        // Only after the all-agree press does Next start the join screen; selecting term 02 alone
        // was not enough.
        agree.binding.joinAgreeAllAgreeBtn.performClick();
        agree.binding.joinAgreeNextBtn.performClick();
        JoinAct join = Robolectric.buildActivity(JoinAct.class, shadowOf(agree).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor(() -> join.binding.joinMessengeridList.getChildCount() == 3);

        join.binding.joinIdInput.setText("newbie");
        clickAndWait(join.binding.joinIdConfirm, app.getString(R.string.join_join_id_confirm2));
        // A confirmed id locks its input field, so it cannot be changed after the server accepted
        // it.
        assertFalse(join.binding.joinIdInput.isEnabled());
        join.binding.joinPwInput.setText("abcd123!x");
        join.binding.joinPwcInput.setText("abcd123!x");
        join.binding.joinNameInput.setText("신입회원");
        confirmMail(join, "newbie@example.com");
        assertEquals(View.VISIBLE, join.binding.joinMailComplete.getVisibility());
        join.binding.joinPhoneInput.setText("010-9876-5432");
        // Picking the second messenger entry is what the server stores as messenger code C02 in
        // the check below.
        join.binding.joinMessengeridList.getChildAt(1).findViewById(R.id.join_messenger_tab).performClick();
        join.binding.joinMessengeridInput.setText("newbie_wc");
        join.binding.joinRecomInput.setText("tester");
        clickAndWait(join.binding.joinRecomConfirm, app.getString(R.string.join_join_recom_confirm2));
        later();
        join.binding.joinJoinBtn.performClick();

        Intent done = SignInTest.next(join);
        assertEquals(JoinCompleteAct.class.getName(), done.getComponent().getClassName());
        // A finished join closes both the join screen and the terms screen behind it.
        assertTrue(join.isFinishing() && agree.isFinishing());
        JoinCompleteAct complete = Robolectric.buildActivity(JoinCompleteAct.class, done).setup().get();
        complete.binding.joinCompleteBtn.performClick();
        assertTrue(complete.isFinishing());

        // The server keeps the member: the password logs in, the fields are as typed, this device is registered.
        assertEquals("Y", post("dbControl", "setMobileLogin", "m_id", "newbie", "m_pass", "abcd123!x", "imei", DEVICE).getString("result"));
        // The phone is stored without dashes: "010-9876-5432" typed comes back as "01098765432".
        JSONObject info = post("dbControl", "getMyinfo", "m_id", "newbie", "imei", DEVICE).getJSONArray("data").getJSONObject(0);
        assertEquals("신입회원|newbie@example.com|01098765432|C02|newbie_wc|tester",
                String.join("|", info.getString("m_name"), info.getString("m_email"), info.getString("m_hp"),
                        info.getString("m_messenger_code"), info.getString("m_messenger_id"), info.getString("m_recommed_id")));
    }

    @Test
    public void joinChecksRunInOrderAndTheServerChecksTheRest() throws Exception {
        JoinAct join = joinScreen();
        // Each toast's place in the list is the order in which join checks its fields. Every loop
        // pass presses join, expects toast i, then runs fix i, which clears just that check so the
        // next press reaches the following one. For example, the password fix leaves out a special
        // character, so the press after the confirmation is filled gives
        // `toast_join_pwcheck_fail`: the rule on the password is tested only after both fields are
        // present.
        String[] toasts = {"toast_join_id_fail", "toast_join_pw_fail", "toast_join_pwc_fail", "toast_join_pwcheck_fail",
                "toast_join_name_fail", "toast_join_mail_fail", "toast_join_mail_regxfail", "toast_join_idconfirm_fail",
                "toast_join_mailconfirm_fail", "toast_join_recom_fail"};
        // Ten fixes match the ten toasts; the last one is empty because no check follows it.
        Step[] fixes = {
                () -> join.binding.joinIdInput.setText("tester"),
                () -> join.binding.joinPwInput.setText("abcdefgh1"),           // no special character
                () -> join.binding.joinPwcInput.setText("abcdefgh1"),
                () -> { join.binding.joinPwInput.setText("abcd123!x"); join.binding.joinPwcInput.setText("abcd123!x"); },
                () -> join.binding.joinNameInput.setText("신입회원"),
                () -> join.binding.joinMailInput.setText("newbie@"),
                () -> join.binding.joinMailInput.setText("newbie@example.com"),
                () -> {
                    // A taken id is refused by the server and stays unconfirmed; a free one is confirmed.
                    clickAndWait(join.binding.joinIdConfirm, "이미 사용중인 아이디입니다.");
                    assertTrue(join.binding.joinIdInput.isEnabled());
                    join.binding.joinIdInput.setText("newbie");
                    clickAndWait(join.binding.joinIdConfirm, app.getString(R.string.join_join_id_confirm2));
                },
                () -> {
                    // An address in use gets no code; a wrong code is refused; the mailed one confirms.
                    join.binding.joinMailInput.setText("tester@example.com");
                    clickAndWait(join.binding.joinMailSend, "이미 가입된 이메일입니다.");
                    join.binding.joinMailInput.setText("newbie@example.com");
                    clickAndWait(join.binding.joinMailSend, app.getString(R.string.join_join_mainsend_confirm));
                    String code = mailed("newbie@example.com", "EMAIL_CODE");
                    // Builds a code that must differ from the mailed one: "000001" if the real
                    // code is "000000", otherwise "000000".
                    join.binding.joinMailnumInput.setText(code.equals("000000") ? "000001" : "000000");
                    clickAndWait(join.binding.joinMailnumConfirm, "인증번호가 일치하지 않습니다.");
                    // A wrong code leaves the address input enabled, so the address is not locked
                    // until a code matches.
                    assertTrue(join.binding.joinMailInput.isEnabled());
                    join.binding.joinMailnumInput.setText(code);
                    clickAndWait(join.binding.joinMailnumConfirm, app.getString(R.string.join_join_mail_confirm));
                    // With this recommender typed and not checked, the tenth press gives
                    // `toast_join_recom_fail`.
                    join.binding.joinRecomInput.setText("NEWBIE");
                },
                () -> { }};
        for (int i = 0; i < toasts.length; i++) {
            later();
            ShadowToast.reset();
            join.binding.joinJoinBtn.performClick();
            // The toast is named by its resource name and resolved to an id at run time; that name
            // is also the assert message, so a failure shows which step broke.
            int id = app.getResources().getIdentifier(toasts[i], "string", app.getPackageName());
            assertEquals(toasts[i], app.getString(id), ShadowToast.getTextOfLatestToast());
            fixes[i].run();
        }
        // The recommender must be a member: the check says so, and join (which does not wait for it) is refused.
        join.binding.joinRecomInput.setText("ghost");
        clickAndWait(join.binding.joinRecomConfirm, "존재하지 않는 추천인 아이디입니다.");
        // The same refusal comes back from join itself, and no next screen is started.
        clickAndWait(join.binding.joinJoinBtn, "존재하지 않는 추천인 아이디입니다.");
        assertEquals(null, shadowOf(join).getNextStartedActivity());
        assertEquals("Y", post("dbControl", "checkId", "m_id", "newbie").getString("result"));
    }

    @Test
    public void theMailCodeCountsDownAndExpires() throws Exception {
        JoinAct join = joinScreen();
        join.binding.joinMailInput.setText("newbie@example.com");
        clickAndWait(join.binding.joinMailSend, app.getString(R.string.join_join_mainsend_confirm));
        assertEquals(View.VISIBLE, join.binding.joinMailnumTab.getVisibility());
        // "02:59" proves the countdown began at 180 seconds and has ticked once.
        AppTestSupport.waitFor(() -> "02:59".equals(join.binding.joinMailnumTime.getText().toString()));

        // Send and resend share one 8-second guard.
        join.binding.joinMailnumResend.performClick();
        assertEquals(app.getString(R.string.join_join_mail_refail), ShadowToast.getTextOfLatestToast());

        // Writing the counter directly jumps to the end of the count instead of waiting out three
        // minutes.
        join.timeCount = 2; // the last seconds of the 180
        AppTestSupport.waitFor(() -> "00:00".equals(join.binding.joinMailnumTime.getText().toString()));
        waitToast(app.getString(R.string.join_join_mainsend_timeout));
        // On expiry the code entry section is hidden again.
        assertEquals(View.GONE, join.binding.joinMailnumTab.getVisibility());

        // A new send starts the count again from 180.
        clickAndWait(join.binding.joinMailnumResend, app.getString(R.string.join_join_mainsend_confirm));
        AppTestSupport.waitFor(() -> join.binding.joinMailnumTab.getVisibility() == View.VISIBLE
                && "02:59".equals(join.binding.joinMailnumTime.getText().toString()));
    }

    @Test
    public void findIdByMailAndMailANewPassword() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        login.binding.loginIdpwFindBtn.performClick();
        AccountFindAct find = Robolectric.buildActivity(AccountFindAct.class, shadowOf(login).getNextStartedActivity()).setup().get();

        // "t@e" fails the first mail check and "tester@example" the pattern check, the same two
        // toasts as on the join screen.
        find.binding.accountfindMailInput.setText("t@e");
        find.binding.accountfindIdBtn.performClick();
        assertEquals(app.getString(R.string.toast_join_mail_fail), ShadowToast.getTextOfLatestToast());
        find.binding.accountfindMailInput.setText("tester@example");
        find.binding.accountfindIdBtn.performClick();
        assertEquals(app.getString(R.string.toast_join_mail_regxfail), ShadowToast.getTextOfLatestToast());
        find.binding.accountfindMailInput.setText("tester@example.com");
        find.binding.accountfindIdBtn.performClick();
        AppTestSupport.waitFor(() -> find.binding.accountfindIdResultTab.getVisibility() == View.VISIBLE);
        assertEquals("tester", find.binding.accountfindIdResult.getText().toString());
        find.binding.accountfindMailInput.setText("nobody@example.com");
        // An address with no member hides the result section that the previous look-up showed.
        clickAndWait(find.binding.accountfindIdBtn, "일치하는 회원정보가 없습니다.");
        assertEquals(View.GONE, find.binding.accountfindIdResultTab.getVisibility());

        find.binding.accountfindIdInput.setText("tester");
        // "010-1234" is too short for the phone check; the full number lets the temporary password
        // be mailed.
        find.binding.accountfindHpInput.setText("010-1234");
        find.binding.accountfindPwmailInput.setText("tester@example.com");
        find.binding.accountfindPwBtn.performClick();
        assertEquals(app.getString(R.string.toast_join_phone_fail), ShadowToast.getTextOfLatestToast());
        find.binding.accountfindHpInput.setText("010-1234-5678");
        clickAndWait(find.binding.accountfindPwBtn, app.getString(R.string.account_find_pwmail_text));

        String temp = mailed("tester@example.com", "TEMP_PASSWORD");
        // After the reset the old password is refused and only the mailed temporary one logs in.
        assertEquals("N", post("dbControl", "setMobileLogin", "m_id", "tester", "m_pass", "test1234", "imei", DEVICE).getString("result"));
        assertEquals("Y", post("dbControl", "setMobileLogin", "m_id", "tester", "m_pass", temp, "imei", DEVICE).getString("result"));
    }
}
