/*
 * Drives the app's payment screens under Robolectric against a local AppServer started for each
 * test, then checks what the server recorded and which screen the app started next. The helpers
 * chain together. detail() signs in and reaches PaymentDetailAct. pay() picks a method, agrees and
 * buys. open() builds whichever activity started() finds in the shadow's queue of started intents.
 * Server state is read back through ask(), which posts to ParamaterConstart.API_ADDRESS, so those
 * reads see whatever the app's requests stored. The main field is shared so that a test can go
 * back to the plans tab after a flow. tearDown clears PaidStore and stops the server that the test
 * last assigned.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.PaidStore;
import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import kr.co.lanretra.monkeyvpn.AppTestSupport;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.dialog.PaymentCompleteVirtualDialog;
import kr.co.lanretra.monkeyvpn.dialog.PaymentDialog;
import kr.co.lanretra.monkeyvpn.dialog.PaymentVirtualDialog2;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.server.data.MemberData;
import kr.co.lanretra.monkeyvpn.util.ParameterManager;
import standin.AppServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Payments (jobs D14-D15): from the payment tab of the main screen to each method's screen, against
 * the stand-in server, its unpaid gateway pages and the unpaid billing and PayPal stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Some tests replace this server with one built from an altered seed, so it must always point
     * at the running server for tearDown to stop it.
     */
    private AppServer server;
    /**
     * Main activity from the latest sign-in, set by detail() and signedInPaymentTab(). The
     * bank-transfer test reuses it after the detail screen has finished, to start a second
     * purchase.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // Every test starts from the default seed; tests that need a different seed stop this
        // server and start their own.
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // PaidStore is static, so a purchase bought in one test would otherwise still be there in
        // the next.
        PaidStore.clear();
        // Stops only the current server; any earlier ones were already stopped inside the test.
        server.stop();
    }

    @Test
    public void bankTransferRecordsAWaitingPaymentAndTheNextPayCheckAnswersW() throws Exception {
        PaymentDetailAct detail = detail("tester", 0, R.id.payment_item_02);
        // The price is shown with a grouping separator, so 27000 from the plan appears as
        // "27,000".
        assertEquals("1 device 3 months", text(detail, R.id.payment_detail_item));
        assertEquals("27,000", text(detail, R.id.payment_detail_won_price));

        PaymentAccountAct account = (PaymentAccountAct) pay(detail, R.id.payment_detail_account, PaymentAccountAct.class);
        // The bank details arrive asynchronously, so the test polls until the bank text is filled
        // before reading the holder line.
        AppTestSupport.waitFor(() -> text(account, R.id.payment_account_bank).equals("테스트은행"));
        assertEquals("000-0000-0000-00 (홍길동)", text(account, R.id.payment_account_holder_info));
        // Advances the main looper six seconds of simulated time, so main-thread work the account
        // screen delays runs before the first confirm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // A confirm with an empty name must be refused with the noname toast, without leaving the
        // screen.
        account.findViewById(R.id.payment_account_payment_name_confirm).performClick();
        assertEquals(account.getString(R.string.toast_payment_account_noname), ShadowToast.getTextOfLatestToast());
        ((EditText) account.findViewById(R.id.payment_account_payment_name_input)).setText("김입금");
        account.findViewById(R.id.payment_account_payment_name_confirm).performClick();
        // With a name filled in, confirming finishes the detail screen. The confirm button is left
        // unclickable, so a repeat tap cannot submit twice.
        AppTestSupport.waitFor(detail::isFinishing);
        assertFalse(account.findViewById(R.id.payment_account_payment_name_confirm).isClickable());
        // History is newest first, so row 0 is the payment just recorded. The expected line joins
        // store type, status W, price 27000 and plan index 39 for item 02.
        JSONObject waiting = history().getJSONObject(0);
        assertEquals("ACCOUNT W 27000 39", waiting.getString("p_store_type") + " " + waiting.getString("p_status") + " "
                + waiting.getString("p_purchasePrice") + " " + waiting.getString("pc_idx"));

        // Back on the plans tab, a second purchase meets the waiting payment.
        main.findViewById(R.id.payment_purchase_btn).performClick();
        // The second pay check finds the waiting W payment, so the double-payment toast appears
        // and no further screen is started.
        PaymentDetailAct again = open(main, PaymentDetailAct.class);
        again.findViewById(R.id.payment_detail_agree).performClick();
        again.findViewById(R.id.payment_detail_purchase).performClick();
        AppTestSupport.waitFor(() -> again.getString(R.string.toast_payment_double).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void alipayRegistersShowsItsQrSavesItAndOpensTheConsultLink() throws Exception {
        // With storage permissions granted, the QR download saves at once; without them it starts
        // a permission activity instead, as the WepayAct test checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PaymentDetailAct detail = detail("tester", 0, R.id.payment_item_01);
        detail.findViewById(R.id.payment_detail_alipay).performClick();
        // Choosing this method switches the price to its own currency: 55 followed by the cn unit
        // text instead of the won price.
        assertEquals("55 " + detail.getString(R.string.payment_purchase_cn_text), text(detail, R.id.payment_detail_won_price) + " " + text(detail, R.id.payment_detail_won_value));
        AlipayAct alipay = (AlipayAct) pay(detail, R.id.payment_detail_alipay, AlipayAct.class);
        // Waits for two history rows and for the consult info. The screen needs that info before
        // the download or the consult links do anything.
        AppTestSupport.waitFor(() -> history().length() == 2 && alipay.consultingInfoData != null);
        assertEquals("ALIPAY W", history().getJSONObject(0).getString("p_store_type") + " " + history().getJSONObject(0).getString("p_status"));
        AppTestSupport.waitFor(() -> ((ImageView) alipay.findViewById(R.id.alipay_qr_image)).getDrawable() != null);

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        alipay.findViewById(R.id.alipay_download_btn).performClick();
        AppTestSupport.waitFor(() -> alipay.getString(R.string.toast_download_complete_message).equals(ShadowToast.getTextOfLatestToast()));
        // Saved files are matched by the monkey_ prefix and .jpg suffix. Exactly one must exist,
        // and its bytes must equal the QR served by the server.
        File[] saved = pictures.listFiles((dir, name) -> name.startsWith("monkey_") && name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertArrayEquals(get(server.baseUrl() + "/upload/qr/alipay_qr.png"), Files.readAllBytes(saved[0].toPath()));

        // The consulting text opens consultSheet. Its kakao entry starts an ACTION_VIEW intent
        // with the seeded link and finishes both this screen and the detail screen.
        alipay.findViewById(R.id.alipay_consulting_text).performClick();
        assertTrue(alipay.consultSheet.isShowing());
        alipay.consultSheet.findViewById(R.id.bottom_consult_kakao).performClick();
        Intent link = shadowOf(alipay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://open.kakao.example/o/consult", link.getAction() + " " + link.getDataString());
        assertTrue(alipay.isFinishing() && detail.isFinishing());
    }

    @Test
    public void wechatPayRegistersAndOpensTheWechatConsultQr() throws Exception {
        // Tab menu02, item 04 maps to plan index 45, which the recorded waiting row must carry.
        PaymentDetailAct detail = detail("tester", R.id.payment_menu02, R.id.payment_item_04);
        WepayAct wepay = (WepayAct) pay(detail, R.id.payment_detail_wepay, WepayAct.class);
        AppTestSupport.waitFor(() -> history().length() == 2);
        JSONObject waiting = history().getJSONObject(0);
        assertEquals("WECHAT W 45", waiting.getString("p_store_type") + " " + waiting.getString("p_status") + " " + waiting.getString("pc_idx"));
        AppTestSupport.waitFor(() -> ((ImageView) wepay.findViewById(R.id.alipay_qr_image)).getDrawable() != null);

        wepay.findViewById(R.id.alipay_download_btn).performClick();
        // No storage permission is granted in this test, so the download starts
        // TedPermissionActivity rather than saving.
        assertEquals("com.gun0912.tedpermission.TedPermissionActivity", shadowOf(wepay).getNextStartedActivity().getComponent().getClassName());

        // The confirm button opens the consult sheet. Its wechat entry starts WechatConsultingAct,
        // passing the seeded QR URL under the server base as the "qr_image" extra.
        wepay.findViewById(R.id.alipay_confirm_btn).performClick();
        wepay.consultSheet.findViewById(R.id.bottom_consult_wechat).performClick();
        Intent qr = shadowOf(wepay).getNextStartedActivity();
        assertEquals(WechatConsultingAct.class.getName(), qr.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/upload/qr/wechat_qr.png", qr.getStringExtra("qr_image"));
        assertTrue(wepay.isFinishing() && detail.isFinishing());
    }

    @Test
    public void beforeTheConsultInfoHasComeTheQrDownloadAndTheKakaoChannelDoNothing() throws Exception {
        // the service has no Kakao channel, so no link is ever stored
        server.stop();
        // Restarts the server with the kakao entry removed from chatinfo, so the consult info,
        // once it arrives, holds no link for that button.
        server = AppTestSupport.startServer(seed -> seed.getAsJsonObject("chatinfo").remove("kakao"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PaymentDetailAct detail = detail("tester", 0, R.id.payment_item_01);
        // Agreement is ticked once before the loop. A second agree click toggles it off again, as
        // the plan-selection test shows, so the loop only switches the method.
        detail.findViewById(R.id.payment_detail_agree).performClick();
        int[] methods = {R.id.payment_detail_alipay, R.id.payment_detail_wepay, R.id.payment_detail_account};
        Class<?>[] screens = {AlipayAct.class, WepayAct.class, PaymentAccountAct.class};
        Intent[] to = new Intent[3];
        for (int i = 0; i < 3; i++) {
            detail.findViewById(methods[i]).performClick();
            detail.findViewById(R.id.payment_detail_purchase).performClick();
            // Only the intents are collected here. The three screens are built after the server is
            // stopped, so their consult-info requests fail.
            to[i] = started(detail, screens[i].asSubclass(Activity.class));
        }

        // then the server is out of reach: the consult info never comes
        server.stop();
        AlipayAct alipay = Robolectric.buildActivity(AlipayAct.class, to[0]).setup().get();
        WepayAct wepay = Robolectric.buildActivity(WepayAct.class, to[1]).setup().get();
        PaymentAccountAct account = Robolectric.buildActivity(PaymentAccountAct.class, to[2]).setup().get();
        for (Activity pay : new Activity[]{alipay, wepay}) pay.findViewById(R.id.alipay_download_btn).performClick();
        // The flag stays false because a download without consult info is not started.
        assertFalse(alipay.downloadFlag || wepay.downloadFlag);
        alipay.consultSheet.findViewById(R.id.bottom_consult_kakao).performClick();
        wepay.consultSheet.findViewById(R.id.bottom_consult_kakao).performClick();
        account.consultSheet.findViewById(R.id.bottom_consult_kakao).performClick();
        // None of the consult buttons may start a screen or finish its activity, and the detail
        // screen must stay open.
        for (Activity pay : new Activity[]{alipay, wepay, account}) {
            assertNull(shadowOf(pay).getNextStartedActivity());
            assertFalse(pay.isFinishing());
        }
        assertFalse(detail.isFinishing());
    }

    @Test
    public void anAlipayQrServedWithoutALengthIsSaved() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AlipayAct alipay = (AlipayAct) pay(detail("tester", 0, R.id.payment_item_01), R.id.payment_detail_alipay, AlipayAct.class);
        AppTestSupport.waitFor(() -> alipay.consultingInfoData != null);
        // the image host answers in chunks, with no Content-Length
        byte[] png = get(server.baseUrl() + "/upload/qr/alipay_qr.png");
        HttpServer chunked = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        chunked.createContext("/", ex -> { ex.sendResponseHeaders(200, 0); ex.getResponseBody().write(png); ex.close(); });
        chunked.start();
        try {
            // The download builds its image URL from this static field, so pointing it at the
            // chunked server routes the QR request there.
            ParamaterConstart.IMAGE_ADDRESS = "http://127.0.0.1:" + chunked.getAddress().getPort();
            alipay.findViewById(R.id.alipay_download_btn).performClick();
            AppTestSupport.waitFor(() -> alipay.getString(R.string.toast_download_complete_message).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // A delay of zero stops the server at once, whether or not the download has succeeded.
            chunked.stop(0);
        }
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles((dir, name) -> name.startsWith("monkey_"));
        assertEquals(1, saved.length);
        // The saved file must hold the full body, even though no length was announced.
        assertArrayEquals(png, Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void aQrDownloadThatFailsIsNotReportedAsSaved() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        WepayAct wepay = (WepayAct) pay(detail("tester", R.id.payment_menu02, R.id.payment_item_04), R.id.payment_detail_wepay, WepayAct.class);
        AppTestSupport.waitFor(() -> wepay.consultingInfoData != null);
        wepay.findViewById(R.id.alipay_confirm_btn).performClick();
        wepay.consultSheet.findViewById(R.id.bottom_consult_wechat).performClick();
        // WechatConsultingAct is opened while the server is still up, so both screens exist before
        // the network goes away.
        WechatConsultingAct wechat = open(wepay, WechatConsultingAct.class);

        // the network is gone when the user saves the pay QR and the chat QR
        server.stop();
        wepay.findViewById(R.id.alipay_download_btn).performClick();
        // Each flag returns to false once its failed download attempt has ended.
        AppTestSupport.waitFor(() -> !wepay.downloadFlag);
        wechat.findViewById(R.id.image_download_btn).performClick();
        AppTestSupport.waitFor(() -> !wechat.downloadFlag);
        // Waits one more second of wall time, so a late completion toast would have shown up
        // before the assertion.
        long until = System.currentTimeMillis() + 1000;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > until);
        assertNotEquals(wepay.getString(R.string.toast_download_complete_message), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles((dir, name) -> name.startsWith("monkey_")).length);
    }

    @Test
    public void cardPaymentPageReportsThroughItsBridge() throws Exception {
        PaymentDetailAct detail = detail("tester", 0, R.id.payment_item_01);
        // For plan item 01 of member 1, the card method opens PaymentDialog, which loads the
        // gateway page in a WebView with itemidx 38 and price 9900.
        PaymentDialog card = (PaymentDialog) pay(detail, R.id.payment_detail_card, PaymentDialog.class);
        // webView() assumes the WebView is the first child of the activity's content view.
        WebView web = webView(card);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/payment/coam_pay.siso") && url.contains("itemidx=38") && url.contains("m_idx=1") && url.contains("price=9900"));

        // The page's answer through the bridge closes the screen with its message.
        ((PaymentDialog.PaymentBridge) shadowOf(web).getJavascriptInterface("PaymentBridge")).paymentResult("N", "결제가 승인되지 않았습니다.");
        AppTestSupport.waitFor(card::isFinishing);
        assertEquals("결제가 승인되지 않았습니다.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(card).getNextStartedActivity());

        // Test code only plays an approving gateway: "Y" opens the completion screen.
        PaymentDialog approved = Robolectric.buildActivity(PaymentDialog.class, card.getIntent()).setup().get();
        ((PaymentDialog.PaymentBridge) shadowOf(webView(approved)).getJavascriptInterface("PaymentBridge")).paymentResult("Y", "");
        PaymentCompleteAct complete = open(approved, PaymentCompleteAct.class);
        complete.findViewById(R.id.payment_complete_btn).performClick();
        assertTrue(complete.isFinishing() && approved.isFinishing());
    }

    @Test
    public void virtualAccountShowsTheIssuedAccount() throws Exception {
        PaymentDetailAct detail = detail("tester", 0, R.id.payment_item_01);
        detail.findViewById(R.id.payment_detail_virtual).performClick();
        // Choosing the virtual method reveals the phone field. Its value is carried into the
        // gateway URL as phone=.
        assertTrue(detail.findViewById(R.id.payment_detail_phone).isShown());
        ((EditText) detail.findViewById(R.id.payment_detail_phone)).setText("01099998888");
        PaymentVirtualDialog2 virtual = (PaymentVirtualDialog2) pay(detail, R.id.payment_detail_virtual, PaymentVirtualDialog2.class);
        WebView web = webView(virtual);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/payment/ksnet_totalpay.siso") && url.contains("phone=01099998888") && url.contains("itemidx=38"));

        // The gateway issues an account to deposit to (no payment is approved by it).
        ((PaymentVirtualDialog2.PaymentBridge) shadowOf(web).getJavascriptInterface("PaymentBridge"))
                .virtualResult("Y", "", "110-123-456789", "9900", "테스터", "테스트은행");
        PaymentCompleteVirtualDialog issued = open(virtual, PaymentCompleteVirtualDialog.class);
        assertTrue(virtual.isFinishing());
        assertEquals("110-123-456789 9,900원 테스트은행", text(issued, R.id.virtual_accountnum) + " " + text(issued, R.id.virtual_price) + " " + text(issued, R.id.virtual_bank));
        // The copy button puts just the account number on the clipboard as the first item of the
        // primary clip.
        issued.findViewById(R.id.virtual_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) issued.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("110-123-456789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        issued.findViewById(R.id.virtual_close_btn).performClick();
        assertTrue(issued.isFinishing());
    }

    @Test
    public void payCheckRefusesAMemberWithAnActiveSubscription() throws Exception {
        // The member frees a device place from another phone first (subscriber is at its limit).
        assertEquals("Y", ask(map("dbControl", "setMobileDeviceDel", "m_id", "subscriber", "imei", "seed-tablet-0032")).getString("result"));
        PaymentDetailAct detail = detail("subscriber", 0, R.id.payment_item_01);
        detail.findViewById(R.id.payment_detail_agree).performClick();
        detail.findViewById(R.id.payment_detail_purchase).performClick();
        // The pay check refuses with the server's message as a toast, and no payment screen is
        // started.
        AppTestSupport.waitFor(() -> "이미 구독중인 상품이 있습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void planSelectionAgreementAndTheGoogleRuleForAMemberWithTimeLeft() throws Exception {
        main = signedInPaymentTab("tester");
        main.findViewById(R.id.payment_purchase_btn).performClick();
        // Buying with no plan selected is refused with the noitem toast.
        assertEquals(main.getString(R.string.toast_payment_noitem), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.payment_item_02).performClick();
        // Item 02 is selected before switching to tab menu03. The detail screen then shows that
        // tab's item 02 ("3 devices 3 months", sub_idx 47, google_id 3d_3m), so the row choice
        // survives the tab switch.
        main.findViewById(R.id.payment_menu03).performClick();
        assertEquals("3 devices 1 month", text(main, R.id.payment_item_name01));
        main.findViewById(R.id.payment_purchase_btn).performClick();
        PaymentDetailAct detail = open(main, PaymentDetailAct.class);
        assertEquals("3 devices 3 months 47 3d_3m", text(detail, R.id.payment_detail_item) + " "
                + detail.getIntent().getStringExtra("sub_idx") + " " + detail.getIntent().getStringExtra("google_id"));
        assertEquals("60,000 " + detail.getString(R.string.payment_purchase_won_text), text(detail, R.id.payment_detail_won_price) + " " + text(detail, R.id.payment_detail_won_value));

        // Two clicks toggle the agreement on and off, so the purchase is refused with the
        // agreefail toast.
        detail.findViewById(R.id.payment_detail_agree).performClick();
        detail.findViewById(R.id.payment_detail_agree).performClick();
        detail.findViewById(R.id.payment_detail_purchase).performClick();
        assertEquals(detail.getString(R.string.toast_payment_detail_agreefail_text), ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.payment_detail_paypal).performClick();
        // The paypal method shows the plan price as 48 with the us unit text.
        assertEquals("48 " + detail.getString(R.string.payment_purchase_us_text), text(detail, R.id.payment_detail_won_price) + " " + text(detail, R.id.payment_detail_won_value));
        detail.findViewById(R.id.payment_detail_google).performClick();
        detail.findViewById(R.id.payment_detail_agree).performClick();
        detail.findViewById(R.id.payment_detail_purchase).performClick();
        // Google billing is refused with toast_payment_google for a member who still has time
        // left.
        AppTestSupport.waitFor(() -> detail.getString(R.string.toast_payment_google).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Each tab lists its plans in their pc_order, whatever order the server sends them in. */
    @Test
    public void plansStandInTheirOrderWhateverOrderTheServerSends() throws Exception {
        server.stop();
        // Reverses the seed's plans array. The tab must still show them in pc_order: "1 device 1
        // month" first and "12 months" in row 04.
        server = AppTestSupport.startServer(seed -> {
            JsonArray reversed = new JsonArray();
            for (int i = seed.getAsJsonArray("plans").size() - 1; i >= 0; i--) reversed.add(seed.getAsJsonArray("plans").get(i));
            seed.add("plans", reversed);
        });
        main = signedInPaymentTab("tester");
        assertEquals("1 device 1 month", text(main, R.id.payment_item_name01));
        assertEquals("1 device 12 months", text(main, R.id.payment_item_name04));
    }

    @Test
    public void aPlanTabTappedWhenThePlansFailedToLoadDoesNothing() throws Exception {
        main = AppTestSupport.signIn("tester", "test1234");
        // Waits only for the member info, then stops the server before the tab is opened, so the
        // plan request fails.
        AppTestSupport.waitFor(() -> ParameterManager.getInstance().getParameter("member_info") != null);
        server.stop(); // the plan request fails
        main.findViewById(R.id.main_menu_04).performClick();
        // The tab's views exist only once its layout is shown, so the test polls for the menu
        // view.
        AppTestSupport.waitFor(() -> main.findViewById(R.id.payment_menu02) != null);
        main.findViewById(R.id.payment_menu02).performClick();
        // With no plans loaded, the tap leaves the tab unselected and the layout's placeholder
        // name in place.
        assertFalse(main.findViewById(R.id.payment_menu02).isSelected());
        assertEquals(main.getString(R.string.payment_item_text01), text(main, R.id.payment_item_name01));
    }

    @Test
    public void googleSubscriptionUnpaidCancelsAndAPaidStoreIsAcknowledgedButNotRegistered() throws Exception {
        PaymentDetailAct detail = detail("expired", 0, R.id.payment_item_01);
        detail.findViewById(R.id.payment_detail_google).performClick();
        detail.findViewById(R.id.payment_detail_agree).performClick();
        detail.findViewById(R.id.payment_detail_purchase).performClick();
        // With PaidStore empty, the billing flow ends in a cancel and its toast.
        AppTestSupport.waitFor(() -> "Purchase Canceled".equals(ShadowToast.getTextOfLatestToast()));

        // Records a bought subscription for this package, product 1d_1m and token. The next
        // purchase attempt must acknowledge it.
        PaidStore.buy(detail.getPackageName(), "1d_1m", "test-token-1");
        detail.findViewById(R.id.payment_detail_purchase).performClick();
        AppTestSupport.waitFor(() -> PaidStore.acknowledged("test-token-1"));
        // The Play Developer API check that follows has no key here, so setMobileSubscriptionRegi is never sent.
        long until = System.currentTimeMillis() + 3000;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > until);
        // The pay check still passes, and member 2's expiry is still the seeded value, so no
        // registration happened.
        assertEquals("Y", ask(map("dbControl", "getPayCheck")).getString("result"));
        JSONObject me = ask(map("dbControl", "getMyinfo", "m_idx", "2", "imei", BaseAct.getDeviceId(detail))).getJSONArray("data").getJSONObject(0);
        assertEquals("2024-01-01 00:00:00", me.getString("m_expire_datetime"));
    }

    // ---------------------------------------------------------------- helpers

    private Activity signedInPaymentTab(String id) throws Exception {
        Activity act = AppTestSupport.signIn(id, "test1234");
        // ParameterManager is a singleton, so a member_info left by an earlier sign-in would pass
        // the null check alone; the id comparison waits for this member.
        AppTestSupport.waitFor(() -> ParameterManager.getInstance().getParameter("member_info") != null
                && id.equals(((MemberData) ParameterManager.getInstance().getParameter("member_info")).getM_id()));
        act.findViewById(R.id.main_menu_04).performClick();
        // the layout's placeholder name stays until the plans came from the server
        AppTestSupport.waitFor(() -> act.findViewById(R.id.payment_item_name01) != null && !text(act, R.id.payment_item_name01).equals(act.getString(R.string.payment_item_text01)));
        return act;
    }

    /** Signs in, opens the payment tab, picks the plan and opens its detail screen. */
    private PaymentDetailAct detail(String id, int menu, int item) throws Exception {
        main = signedInPaymentTab(id);
        // Zero keeps the default tab; any other id is clicked first, because the item ids refer to
        // rows of the tab that is shown.
        if (menu != 0) main.findViewById(menu).performClick();
        main.findViewById(item).performClick();
        main.findViewById(R.id.payment_purchase_btn).performClick();
        return open(main, PaymentDetailAct.class);
    }

    /** Chooses the method, agrees, buys, and opens the screen the pay check leads to. */
    private Activity pay(PaymentDetailAct detail, int method, Class<? extends Activity> next) throws Exception {
        // The method is chosen before agreeing, because choosing switches the price and the
        // purchase checks the agreement.
        detail.findViewById(method).performClick();
        detail.findViewById(R.id.payment_detail_agree).performClick();
        detail.findViewById(R.id.payment_detail_purchase).performClick();
        return open(detail, next);
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        // Builds the activity from the intent the app started, so it receives the app's extras.
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** Waits for the app to start the given screen from the given one; its intent. */
    private static Intent started(Activity from, Class<? extends Activity> type) throws Exception {
        // A one-element array lets the polling lambda hand the intent out.
        final Intent[] found = new Intent[1];
        AppTestSupport.waitFor(() -> {
            // Every poll drains the whole queue and keeps the last matching intent. Non-matching
            // intents are discarded, so callers cannot fetch them afterwards with
            // getNextStartedActivity.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static WebView webView(Activity act) {
        // Expects the dialog's content to be a single WebView added directly to the content frame.
        return (WebView) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The signed-in member's payment history, newest first, as the server stores it. */
    private static JSONArray history() throws Exception {
        JSONObject o = ask(map("dbControl", "getMyPaymentlist"));
        // A response without "data" yields an empty array, so length() is 0 before anything has
        // been recorded.
        return o.has("data") ? o.getJSONArray("data") : new JSONArray();
    }

    private static JSONObject ask(HashMap<String, String> params) throws Exception {
        // A synchronous POST through the app's connection class; a body that is not a JSON object
        // makes the constructor throw.
        return new JSONObject(new CHttpUrlConnection().sendPost(ParamaterConstart.API_ADDRESS, params));
    }

    private static HashMap<String, String> map(String... kv) {
        HashMap<String, String> m = new HashMap<>();
        // Arguments are read as key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static byte[] get(String url) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] b = new byte[4096];
            // Reads until end of stream in 4096-byte chunks, so bodies without a Content-Length
            // are read in full too.
            for (int n; (n = in.read(b)) != -1; ) body.write(b, 0, n);
        }
        return body.toByteArray();
    }
}
