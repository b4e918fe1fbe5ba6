/*
 * Tests the notice, FAQ, inquiry, alarm and VPN info screens by driving them as a person would
 * against a local AppServer. setUp starts the server from the seed and tearDown stops it; some
 * tests stop it and start another with a changed seed. Each step clicks a control, and the open
 * helper then builds the activity that the click started. Helpers pump the main looper until the
 * server's answer shows, then read the screen as lines through AppTestSupport.screen. A test that
 * starts a new server reassigns the field, so tearDown stops the latest one.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.AppTestSupport;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;
import standin.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Notices, FAQ, 1:1 inquiry, alarms and the VPN info page (jobs E16-E17), through the screens against
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // This also resets the local broadcast hub and points the app's addresses at the new port.
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void noticeListOpensTheNoticeWithItsImageAndTheMemberPostsAndDeletesAComment() throws Exception {
        Activity main = AppTestSupport.signIn("tester", "test1234");
        main.findViewById(R.id.main_drawer_notice).performClick();
        // The click only records the intent; open() checks its class and builds the activity.
        Activity list = open(main, NoticeListAct.class);
        // The seed has three notices, so three rows mean the list answer has been laid out.
        List<String> rows = shown(list, () -> ((ViewGroup) list.findViewById(R.id.notice_list)).getChildCount() == 3);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("text: Maintenance notice", "text: 2026-12-01", "text: 조회수 : 15", "text: Plans")));

        ((ViewGroup) list.findViewById(R.id.notice_list)).getChildAt(0).findViewById(R.id.notice_list_tab).performClick();
        NoticeDetailAct detail = open(list, NoticeDetailAct.class);
        // commentList stays null until the detail answer arrives, so it serves as the wait
        // condition.
        List<String> screen = shown(detail, () -> detail.commentList != null);
        // The detail is expected to show 16 where the list showed a count of 15 for the same
        // notice.
        assertTrue(screen.toString(), screen.containsAll(Arrays.asList("text: Maintenance notice", "text: 16", "text: 확인했습니다.", "text: 감사합니다.")));
        Spanned body = (Spanned) ((TextView) detail.findViewById(R.id.notice_detail_content)).getText();
        ImageSpan[] images = body.getSpans(0, body.length(), ImageSpan.class);
        // The image source in the body is made absolute against the server's base URL.
        assertEquals(server.baseUrl() + "/upload/notice/maintenance.png", images[0].getSource());
        AppTestSupport.waitFor(() -> images[0].getDrawable().getLevel() == 1); // the served image replaced the placeholder
        // newest first; the delete control shows on the member's own comment only
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE), deleteVisibility(detail));

        assertTrue(detail.findViewById(R.id.notice_detail_replyinput).isShown());
        ((EditText) detail.findViewById(R.id.notice_detail_replyinput)).setText("잘 봤습니다");
        detail.findViewById(R.id.notice_detail_replysend).performClick();
        // Three comments means the post went through and the list was loaded again.
        screen = shown(detail, () -> detail.commentList.size() == 3);
        assertTrue(screen.toString(), screen.contains("text: 잘 봤습니다") && screen.contains("text: 3"));
        // The new comment is first and carries a visible delete control, because it is the
        // member's own.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.VISIBLE), deleteVisibility(detail));

        // Row 0 is the comment just posted.
        replyRow(detail, 0).findViewById(R.id.reply_list_delete).performClick();
        screen = shown(detail, () -> detail.commentList.size() == 2);
        assertFalse(screen.toString(), screen.contains("text: 잘 봤습니다"));
    }

    @Test
    @Config(qualifiers = "zh")
    public void aVisitorReadsTheNoticeInTheirLanguageWithTheBodyFallingBackAndCannotComment() throws Exception {
        Activity login = visitor();
        // A visitor reaches the notices from the login screen's drawer; row 1 is the notice with a
        // Chinese title.
        NoticeDetailAct detail = openNotice(login, R.id.login_drawer_notice, 1);

        List<String> screen = shown(detail, () -> detail.commentList != null);
        // the Chinese title, and the Korean body where the Chinese one is empty
        assertTrue(screen.toString(), screen.contains("text: 新增WireGuard服务器"));
        // trim() drops the line breaks around the rendered paragraph, so only the body text is
        // compared.
        assertEquals("서울, 도쿄 WireGuard 서버가 추가되었습니다.", ((TextView) detail.findViewById(R.id.notice_detail_content)).getText().toString().trim());
        // A visitor gets no reply area at all.
        assertEquals(View.GONE, detail.findViewById(R.id.notice_detail_replytab).getVisibility());
    }

    @Test
    public void aNoticeShowingTheSameImageTwiceLoadsItBothTimes() throws Exception {
        server.stop();
        // The default server is stopped first so that only the changed seed is served.
        server = AppTestSupport.startServer(seed -> {
            JsonObject notice = seed.getAsJsonArray("boards").get(0).getAsJsonObject();
            String body = notice.get("b_contents_en").getAsString();
            // This appends everything from the first image paragraph to the end of the body, so
            // the same image tag appears twice. For example, "A<p><img src=x></p>" becomes
            // "A<p><img src=x></p><p><img src=x></p>". If the body had no image paragraph, indexOf
            // would give -1 and substring would throw.
            notice.addProperty("b_contents_en", body + body.substring(body.indexOf("<p><img")));
        });
        Activity login = visitor();
        NoticeDetailAct detail = openNotice(login, R.id.login_drawer_notice, 0);
        AppTestSupport.waitFor(() -> detail.commentList != null);

        Spanned body = (Spanned) ((TextView) detail.findViewById(R.id.notice_detail_content)).getText();
        ImageSpan[] images = body.getSpans(0, body.length(), ImageSpan.class);
        // Two spans with the same source show that a repeated URL still gets a span of its own.
        assertEquals(2, images.length);
        for (ImageSpan image : images) assertEquals(server.baseUrl() + "/upload/notice/maintenance.png", image.getSource());
    }

    @Test
    public void aMemberCannotDeleteAnothersCommentAndALoggedOutDeviceIsSignedOut() throws Exception {
        Activity main = AppTestSupport.signIn("tester", "test1234");
        NoticeDetailAct detail = openNotice(main, R.id.main_drawer_notice, 0);
        AppTestSupport.waitFor(() -> detail.commentList != null);

        // the other member's comment (its delete control is hidden): the server refuses, it stays
        detail.doNoticeCommentDel("2");
        AppTestSupport.waitFor(() -> "본인이 작성한 댓글만 삭제할 수 있습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the list first makes the wait below see the fresh detail answer rather than the
        // list already held.
        detail.commentList = null;
        detail.doNoticeDetail("1");
        List<String> screen = shown(detail, () -> detail.commentList != null);
        // The refused comment is still there, and the count stays at two.
        assertTrue(screen.toString(), screen.contains("text: 감사합니다.") && screen.contains("text: 2"));

        // the device signed out elsewhere: posting answers logged-out, and the app signs out
        post("setMobileLogout", "m_idx", "1", "imei", BaseAct.getDeviceId(detail));
        ((EditText) detail.findViewById(R.id.notice_detail_replyinput)).setText("안녕하세요");
        detail.findViewById(R.id.notice_detail_replysend).performClick();
        // The app ends its process by throwing out of a main-looper task, which endOfProcess
        // catches and returns.
        Throwable end = endOfProcess();
        assertEquals(detail.getString(R.string.toast_logout_message), ShadowToast.getTextOfLatestToast());
        // The stored member id is gone. The message carries the Throwable, so a failure shows how
        // the run ended.
        assertTrue(String.valueOf(end), PrefsharedManager.getString(detail, App.MEMBER_ID, null, null) == null);
    }

    @Test
    public void faqListsEveryQuestionOpensAnAnswerAndFiltersByCategory() throws Exception {
        Activity login = visitor();
        login.findViewById(R.id.login_drawer_faq).performClick();
        Activity faq = open(login, FaqListAct.class);
        ExpandableListView list = faq.findViewById(R.id.faq_list);
        // the screen loads the list, and again when the spinner reports its first selection
        Object[] last = {null};
        long[] since = {0};
        List<String> screen = shown(faq, () -> {
            if (list.getExpandableListAdapter() != last[0]) since[0] = System.currentTimeMillis();
            last[0] = list.getExpandableListAdapter();
            return last[0] != null && System.currentTimeMillis() - since[0] > 1000;
        });
        // The four groups are every FAQ in the seed under the default selection.
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        assertTrue(screen.toString(), screen.containsAll(Arrays.asList("text: I forgot my password", "text: How many devices can I use?")));

        // An answer is a child row, so it is not on screen while its group is collapsed.
        assertFalse(screen.toString(), screen.contains("text: Try another protocol or server."));

        // Position 1 is the group of the second question; the click expands it.
        list.performItemClick(list.getChildAt(1), 1, 1);
        screen = shown(faq, () -> list.isGroupExpanded(1));
        assertTrue(screen.toString(), screen.containsAll(Arrays.asList("text: I cannot connect", "text: Try another protocol or server.")));

        ((Spinner) faq.findViewById(R.id.faq_type_spinner)).setSelection(2);
        screen = shown(faq, () -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertTrue(screen.toString(), screen.contains("text: Which payment methods are there?") && !screen.contains("text: I cannot connect"));
    }

    @Test
    public void aFaqCategoryWithoutQuestionsShowsNoneOfTheCategoryBefore() throws Exception {
        server.stop();
        server = AppTestSupport.startServer(seed -> {
            JsonArray boards = new JsonArray();
            // This removes the board with b_idx 14, which leaves one category empty and three
            // questions in all.
            for (JsonElement b : seed.getAsJsonArray("boards")) if (!"14".equals(b.getAsJsonObject().get("b_idx").getAsString())) boards.add(b);
            seed.add("boards", boards);
        });
        Activity login = visitor();
        login.findViewById(R.id.login_drawer_faq).performClick();
        Activity faq = open(login, FaqListAct.class);
        ExpandableListView list = faq.findViewById(R.id.faq_list);
        Spinner type = faq.findViewById(R.id.faq_type_spinner);
        shown(faq, () -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 3);

        type.setSelection(2);
        shown(faq, () -> list.getExpandableListAdapter().getGroupCount() == 1);
        // Index 4 is the category left empty. The list drops its adapter, so the previous
        // category's rows must not stay on screen.
        type.setSelection(4);
        List<String> screen = shown(faq, () -> list.getExpandableListAdapter() == null);
        assertFalse(screen.toString(), screen.contains("text: Which payment methods are there?"));
    }

    @Test
    public void anInquiryNeedsTitleAndBodyThenListsWithTheSeededAnswer() throws Exception {
        Activity main = AppTestSupport.signIn("tester", "test1234");
        main.findViewById(R.id.main_drawer_consulting).performClick();
        Activity cons = open(main, ConsultingListAct.class);
        EditText title = cons.findViewById(R.id.consulting_title_input);
        EditText body = cons.findViewById(R.id.consulting_content_input);

        // Each submit is checked in order: with no title, with a title but no body, and then with
        // both.
        cons.findViewById(R.id.consulting_write_submit_btn).performClick();
        assertEquals(cons.getString(R.string.toast_consulting_send_notitle), ShadowToast.getTextOfLatestToast());
        title.setText("결제 영수증");
        cons.findViewById(R.id.consulting_write_submit_btn).performClick();
        assertEquals(cons.getString(R.string.toast_consulting_send_nocontent), ShadowToast.getTextOfLatestToast());
        body.setText("영수증을 메일로 받을 수 있나요?");
        cons.findViewById(R.id.consulting_write_submit_btn).performClick();

        ViewGroup rows = cons.findViewById(R.id.consulting_list2);
        // The new inquiry joins the two seeded ones. One shows the answered label and another the
        // unanswered label.
        List<String> screen = shown(cons, () -> rows.getChildCount() == 3);
        assertEquals(cons.getString(R.string.toast_consulting_send), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.toString(), screen.containsAll(Arrays.asList("text: 결제 영수증", "text: 속도가 느려요", "text: 환불 문의",
                "text: " + cons.getString(R.string.faq_consulting_response_text), "text: " + cons.getString(R.string.faq_consulting_noresponse_text))));

        // Rows are matched by title rather than by index, since the new inquiry changes their
        // order.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (((TextView) rows.getChildAt(i).findViewById(R.id.consulting_list_title)).getText().toString().equals("속도가 느려요"))
                rows.getChildAt(i).performClick();
        Activity detail = open(cons, ConsultingDetailAct.class);
        // The screen is read at once, without waiting on the server.
        screen = AppTestSupport.screen(detail.getWindow().getDecorView());
        assertTrue(screen.toString(), screen.containsAll(Arrays.asList("text: " + detail.getString(R.string.faq_consulting_response_text), "text: 2026-12-05", "text: 저녁 시간에 도쿄 서버가 느립니다.", "text: 서울 서버를 이용해 보세요. 도쿄 서버는 증설 예정입니다.")));
    }

    @Test
    public void theAlarmTabListsNoticesAndAnswersAndOpensEach() throws Exception {
        Activity main = AppTestSupport.signIn("tester", "test1234");
        // This is the alarm tab, which loads its list into the main activity.
        main.findViewById(R.id.main_menu_03).performClick();
        // alarm_list is null until the tab's layout is in place, so it is checked before the row
        // count.
        List<String> screen = shown(main, () -> main.findViewById(R.id.alarm_list) != null && ((ViewGroup) main.findViewById(R.id.alarm_list)).getChildCount() == 2);
        assertTrue(screen.toString(), screen.containsAll(Arrays.asList("text: [문의 답변]속도가 느려요", "text: 2026-12-06", "text: Maintenance notice")));

        ViewGroup list = main.findViewById(R.id.alarm_list);
        // Row 0 is the inquiry answer and opens the inquiry list; row 1 is the notice and opens
        // its detail.
        list.getChildAt(0).performClick();
        Activity cons = open(main, ConsultingListAct.class);
        AppTestSupport.waitFor(() -> ((ViewGroup) cons.findViewById(R.id.consulting_list2)).getChildCount() == 2);
        list.getChildAt(1).performClick();
        NoticeDetailAct notice = open(main, NoticeDetailAct.class);
        screen = shown(notice, () -> notice.commentList != null);
        assertTrue(screen.toString(), screen.contains("text: Maintenance notice"));
    }

    @Test
    public void withNothingStoredTheAlarmAndInquiryListsShowTheirEmptyViews() throws Exception {
        server.stop();
        // This reads the shipped seed directly, so startServer's changes to it are not applied
        // here.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        seed.add("alarms", new JsonArray());
        JsonArray boards = new JsonArray();
        // This drops every board whose BCODE is 4, which the test expects to leave the inquiry
        // list empty.
        for (JsonElement b : seed.getAsJsonArray("boards")) if (!"4".equals(b.getAsJsonObject().get("BCODE").getAsString())) boards.add(b);
        seed.add("boards", boards);
        // A fixed file under target is written over on each run.
        Files.write(Paths.get("target/seed-empty.json"), seed.toString().getBytes(StandardCharsets.UTF_8));
        server = AppServer.start(0, "target/seed-empty.json", "target/outbox.txt");
        // These addresses are pointed at the server by hand, since startServer is not used for
        // this one.
        ParamaterConstart.API_ADDRESS = ParamaterConstart.DOMAIN_LOOKUP_ADDRESS = server.baseUrl() + ParamaterConstart.API;
        ParamaterConstart.IP_LOOKUP_ADDRESS = server.baseUrl() + "/ip";

        // A controller is kept so that the activity can be paused and resumed later in the test.
        ActivityController<MainAct> controller = ConnectTest.signIn("tester");
        Activity main = controller.get();
        main.findViewById(R.id.main_menu_03).performClick();
        AppTestSupport.waitFor(() -> main.findViewById(R.id.alarm_list_nolist) != null && main.findViewById(R.id.alarm_list_nolist).isShown());
        assertFalse(main.findViewById(R.id.alarm_list_tab).isShown());

        // The inquiry list is opened with type "view" and no inquiries stored, so it should show
        // its empty view.
        Intent view = new Intent(main, ConsultingListAct.class).putExtra("type", "view");
        Activity cons = Robolectric.buildActivity(ConsultingListAct.class, view).setup().get();
        AppTestSupport.waitFor(() -> cons.findViewById(R.id.consulting_list_nolist).isShown());
        assertFalse(cons.findViewById(R.id.consulting_list).isShown());

        // alarms come later: back on the alarm tab, they show in place of the empty view
        server.stop();
        server = AppTestSupport.startServer();
        // This logs the test device in on the new server as another client would, with the same id
        // the sign-in used.
        post("setMobileLogin", "m_id", "tester", "m_pass", "test1234", "imei", ConnectTest.DEVICE);
        // Pausing and resuming the main activity is what brings the alarm tab's new list here.
        controller.pause().resume();
        RecyclerView alarms = main.findViewById(R.id.alarm_list);
        AppTestSupport.waitFor(() -> alarms.getAdapter() != null && alarms.getAdapter().getItemCount() == 2);
        assertTrue(alarms.isShown());
        assertFalse(main.findViewById(R.id.alarm_list_nolist).isShown());
    }

    @Test
    public void anExpiredLoginAnsweredAfterTheAlarmTabClosedOpensTheLogin() throws Exception {
        MainAct main = (MainAct) AppTestSupport.signIn("tester", "test1234");
        // the device is removed from the account elsewhere: the server answers Z
        post("setMobileDeviceDel", "m_id", "tester", "imei", ConnectTest.DEVICE);
        main.findViewById(R.id.main_menu_03).performClick();
        main.getSupportFragmentManager().executePendingTransactions(); // the alarm tab asks for its list
        main.onBackPressed(); // and is closed before the answer
        main.getSupportFragmentManager().executePendingTransactions();
        // waitFor serves as a two-second pump here: its condition is false until the time has
        // passed, so the looper keeps running any late answer.
        long until = System.currentTimeMillis() + 2000;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > until);
        // The answer still shows the expiry toast and finishes the activity, even though the tab
        // that asked is already closed.
        assertEquals(main.getString(R.string.login_expire), ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void eachVpnInfoTabScrollsToItsSection() throws Exception {
        Activity login = visitor();
        login.findViewById(R.id.login_drawer_content).performClick();
        Activity info = open(login, VpnContentAct.class);
        ScrollView scroll = info.findViewById(R.id.vpncontent_scroll);
        // The two arrays run in parallel: index i pairs a tab with the line that marks its
        // section.
        int[] tabs = {R.id.vpncontent_stealth_tab, R.id.vpncontent_wg_tab, R.id.vpncontent_ikev2_tab};
        int[] lines = {R.id.vpncontent_stealth_line, R.id.vpncontent_wg_line, R.id.vpncontent_ikev2_line};
        for (int i = 0; i < tabs.length; i++) {
            info.findViewById(tabs[i]).performClick();
            // This first lets the tasks posted by the click run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // frames: the scroll animates as the view is drawn
            for (int f = 0; f < 100; f++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                // Each call moves the scroller one step, as drawing a frame would.
                scroll.computeScroll();
            }
            int top = 0;
            // This adds up each view's top from the section line up to the scroll view, giving the
            // line's offset in the scrolled content. For example, a line at 40 inside a child at
            // 500 gives 540.
            for (View v = info.findViewById(lines[i]); v != scroll; v = (View) v.getParent()) top += v.getTop();
            // A scroll view cannot pass its content height minus its own height. With content of
            // 2000 and a view of 800, the limit is 1200, so a section at 1500 expects 1200.
            assertEquals(Math.min(top, scroll.getChildAt(0).getHeight() - scroll.getHeight()), scroll.getScrollY());
            for (int tab : tabs) assertEquals(tab == tabs[i], info.findViewById(tab).isSelected()); // only the tapped tab is shown active
        }
    }

    // ---------------------------------------------------------------- helpers

    /** LoginAct as a visitor sees it (not signed in). */
    static Activity visitor() {
        // The permission is granted first, as AppTestSupport.signIn does before building LoginAct.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(LoginAct.class).setup().get();
    }

    /** Posts a command to the server as another client would. */
    void post(String command, String... kv) {
        // The server picks the command from dbControl.
        HashMap<String, String> p = new HashMap<>();
        p.put("dbControl", command);
        // The arguments come in key and value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        new CHttpUrlConnection().sendPost(ParamaterConstart.API_ADDRESS, p);
    }

    /** Runs the looper until the app ends its process (App.setLogoutProcess); returns how it ended. */
    static Throwable endOfProcess() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // An exception thrown by a task on the main looper comes out of idle(). It is taken as
            // the end of the process and returned, not failed.
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable t) {
                return t;
            }
            Thread.sleep(20);
        }
        // After twenty seconds without one, the test fails.
        throw new AssertionError("the process did not end");
    }

    /** Opens the notice list from the given drawer entry and the notice in the given row. */
    static NoticeDetailAct openNotice(Activity from, int drawerEntry, int row) throws Exception {
        from.findViewById(drawerEntry).performClick();
        Activity list = open(from, NoticeListAct.class);
        // The notice list is ready when it holds its three seeded rows.
        AppTestSupport.waitFor(() -> ((ViewGroup) list.findViewById(R.id.notice_list)).getChildCount() == 3);
        ((ViewGroup) list.findViewById(R.id.notice_list)).getChildAt(row).findViewById(R.id.notice_list_tab).performClick();
        return open(list, NoticeDetailAct.class);
    }

    /** The activity the given one started, created and shown. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        // Robolectric removes the intent it returns, so a second call gets the next one. If
        // nothing was started, the result is null and the next line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Waits for the condition, lets the screen lay out and returns what it shows. */
    static List<String> shown(Activity act, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        AppTestSupport.waitFor(condition);
        // Half a second more lets layout and delayed posts settle after the answer, before the
        // screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return AppTestSupport.screen(act.getWindow().getDecorView());
    }

    static View replyRow(Activity detail, int i) {
        // Row i counts from the top, which is the newest comment first.
        return ((ViewGroup) detail.findViewById(R.id.notice_detail_replylist)).getChildAt(i);
    }

    static List<Integer> deleteVisibility(Activity detail) {
        ViewGroup replies = detail.findViewById(R.id.notice_detail_replylist);
        java.util.ArrayList<Integer> out = new java.util.ArrayList<>();
        // One visibility per comment row, in list order; the test compares it against the expected
        // own and foreign comments.
        for (int i = 0; i < replies.getChildCount(); i++) out.add(replies.getChildAt(i).findViewById(R.id.reply_list_delete).getVisibility());
        return out;
    }
}
