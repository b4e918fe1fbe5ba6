/*
 * Shows one payment item and lets the user pick a payment method, tick an agreement and start
 * paying. The purchase button goes through doPaymentCheck, which asks the server for permission
 * and, on "Y", opens a per-method screen, clicks the PayPal button or starts the Google Play
 * subscription flow. The Google flow runs googlePurchase, initiatePurchase, onPurchasesUpdated,
 * handlePurchases and handlePurchaseSUBS, whose acknowledgement triggers checkPurchase, then
 * getSubs (Android Publisher expiry lookup) and finally doGoogleSumbit to the server. PayPal
 * orders are created and captured by the SDK button, then reported through doPaypalSumbit.
 * selectItem, selectPayment, billingClient and selectGoogleItem are shared across these steps.
 * Every server call runs on its own thread and handles its reply on the UI thread.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.androidpublisher.AndroidPublisher;
import com.google.api.services.androidpublisher.model.SubscriptionPurchase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.paypal.checkout.approve.Approval;
import com.paypal.checkout.approve.OnApprove;
import com.paypal.checkout.createorder.CreateOrder;
import com.paypal.checkout.createorder.CreateOrderActions;
import com.paypal.checkout.createorder.CurrencyCode;
import com.paypal.checkout.createorder.OrderIntent;
import com.paypal.checkout.createorder.UserAction;
import com.paypal.checkout.order.Amount;
import com.paypal.checkout.order.AppContext;
import com.paypal.checkout.order.CaptureOrderResult;
import com.paypal.checkout.order.OnCaptureComplete;
import com.paypal.checkout.order.Order;
import com.paypal.checkout.order.PurchaseUnit;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.databinding.ActivityPaymentDetailBinding;
import kr.co.lanretra.monkeyvpn.dialog.PaymentDialog;
import kr.co.lanretra.monkeyvpn.dialog.PaymentVirtualDialog2;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.server.data.MemberData;
import kr.co.lanretra.monkeyvpn.server.data.PaymentData;
import kr.co.lanretra.monkeyvpn.util.BillingStateVO;
import kr.co.lanretra.monkeyvpn.util.ParameterManager;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;
import kr.co.lanretra.monkeyvpn.util.Security;
import kr.co.lanretra.monkeyvpn.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing PurchasesUpdatedListener makes onPurchasesUpdated the receiver for clients built
 * with setListener(this), at setLayout and googlePurchase. The client built in checkPurchase
 * reports instead to the purchasesUpdatedListener field.
 */
public class PaymentDetailAct extends BaseAct implements PurchasesUpdatedListener {

    /**
     * Static reference set in onCreate to the most recently created instance. Worker threads use
     * it as the Context for toasts, preferences and runOnUiThread.
     */
    public static Activity act;
    ActivityPaymentDetailBinding binding;
    /**
     * Starts out unconnected. googlePurchase replaces it with a fresh connected client when it is
     * not ready, and checkPurchase replaces it with one wired to purchasesUpdatedListener, so the
     * listener that sees later purchase updates depends on which method built the current client.
     */
    private BillingClient billingClient;
    /**
     * Holds the lowercase method key written by paymentTypeSelector. setLayout calls
     * paymentTypeSelector(1), so it holds "account" before the user can press purchase.
     */
    String selectPayment;
    /**
     * Deserialized from the "selectItem" extra. setLayout dereferences it right away, so the
     * launching Intent must supply it.
     */
    PaymentData.Payment selectItem = null;

    /**
     * Play subscription product id from the "google_id" extra, used only when the Google method is
     * checked out.
     */
    private String google_id;
    /**
     * Set in initiatePurchase just before the billing flow launches. handlePurchases calls equals
     * on it, so it relies on a flow having been launched from this instance.
     */
    private String selectGoogleItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_payment_detail);
        // act must be assigned before setLayout, because setLayout passes it to App.getLanguage
        // and the threads started from there read it.
        act = this;

        commonActStatus();

        setLayout();
    }

    /**
     * Wires every option to onClick, reads the Intent extras, builds the billing client, fills in
     * the item name and price, preselects the account method, configures the PayPal button and
     * starts the member-info fetch. The order matters: selectItem must be read before anything
     * that formats prices or names.
     */
    private void setLayout() {
        binding.paymentDetailBackBtn.setOnClickListener(this);
        binding.paymentDetailAccount.setOnClickListener(this);
        binding.paymentDetailAlipay.setOnClickListener(this);
        binding.paymentDetailWepay.setOnClickListener(this);
        binding.paymentDetailPaypal.setOnClickListener(this);
        binding.paymentDetailAgree.setOnClickListener(this);
        binding.paymentDetailGoogle.setOnClickListener(this);
        binding.paymentDetailCard.setOnClickListener(this);
        binding.paymentDetailPurchase.setOnClickListener(this);
        binding.paymentDetailPurchaseCancel.setOnClickListener(this);
        binding.paymentDetailVirtual.setOnClickListener(this);

        selectItem = (PaymentData.Payment) getIntent().getSerializableExtra("selectItem");

        binding.paymentDetailGoogle.setVisibility(View.VISIBLE);
        // Only builds the client; no connection is started here. The first googlePurchase call
        // finds it not ready and builds and connects a replacement.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        google_id = getIntent().getStringExtra("google_id");

        // The "ko" case shares the default body, so any language code other than en, zh or ja
        // shows getPc_name(); for example "fr" falls through to the default.
        switch (App.getLanguage(act)) {
            case "ko":
            default:
                binding.paymentDetailItem.setText(selectItem.getPc_name());

                break;
            case "en":
                binding.paymentDetailItem.setText(selectItem.getPc_name_en());

                break;
            case "zh":
                binding.paymentDetailItem.setText(selectItem.getPc_name_cn());

                break;
            case "ja":
                binding.paymentDetailItem.setText(selectItem.getPc_name_jp());

                break;
        }

        // paymentTypeSelector(1) sets these same two views again, so this initial value is
        // overwritten at once with identical text.
        binding.paymentDetailWonPrice.setText(App.getComma(selectItem.getPc_price_kr()));
        binding.paymentDetailWonValue.setText(getResources().getString(R.string.payment_purchase_won_text));

        paymentTypeSelector(1);

        // Creates the order with one purchase unit: pc_price_en as a USD amount, pc_idx as
        // customId, intent CAPTURE and PAY_NOW. The button is never shown as a separate choice;
        // doPaymentCheck triggers it with performClick after the server allows the "paypal"
        // method.
        binding.payPalButton.setup(
                new CreateOrder() {
                    @Override
                    public void create(@NotNull CreateOrderActions createOrderActions) {
                        ArrayList<PurchaseUnit> purchaseUnits = new ArrayList<>();
                        purchaseUnits.add(
                                new PurchaseUnit.Builder()
                                        .amount(
                                                new Amount.Builder()
                                                        .currencyCode(CurrencyCode.USD)
                                                        .value(selectItem.getPc_price_en())
                                                        .build()
                                        )
                                        .customId(selectItem.getPc_idx())
                                        .build()
                        );
                        Order order = new Order(
                                OrderIntent.CAPTURE,
                                new AppContext.Builder()
                                        .userAction(UserAction.PAY_NOW)
                                        .build(),
                                purchaseUnits
                        );
                        // The cast picks the create overload that takes an OnOrderCreated
                        // callback; passing null means nothing runs here once the order exists.
                        createOrderActions.create(order, (CreateOrderActions.OnOrderCreated) null);
                    }
                },
                new OnApprove() {
                    @Override
                    public void onApprove(@NotNull Approval approval) {
                        // Capture happens in the SDK before the server is told. Only the order id
                        // goes to doPaypalSumbit; the CaptureOrderResult is only logged.
                        approval.getOrderActions().capture(new OnCaptureComplete() {
                            @Override
                            public void onCaptureComplete(@NotNull CaptureOrderResult result) {
                                doPaypalSumbit(approval.getData().getOrderId());
                                Log.i("CaptureOrder", String.format("CaptureOrderResult: %s", result));
                                Log.i("OrderId", String.format("OrderId: %s", approval.getData().getOrderId()));
                            }
                        });
                    }
                }
        );

        // Started last, after selectItem is set, because its UI-thread callback reads
        // selectItem.pc_cnt.
        doMemberInfo();
    }

    @Override
    public void onClick(View v) {
        // Options 1 to 7 map to payment keys in paymentTypeSelector. The agree view's selected
        // state works as the checkbox that purchase requires.
        switch (v.getId()) {
            case R.id.payment_detail_back_btn:
                finish();
                break;
            case R.id.payment_detail_account:
                paymentTypeSelector(1);
                break;
            case R.id.payment_detail_alipay:
                paymentTypeSelector(2);
                break;
            case R.id.payment_detail_wepay:
                paymentTypeSelector(3);
                break;
            case R.id.payment_detail_paypal:
                paymentTypeSelector(4);
                break;
            case R.id.payment_detail_google:
                paymentTypeSelector(5);
                break;
            case R.id.payment_detail_card:
                paymentTypeSelector(6);
                break;
            case R.id.payment_detail_virtual:
                paymentTypeSelector(7);
                break;
            case R.id.payment_detail_agree:
                binding.paymentDetailAgree.setSelected(!binding.paymentDetailAgree.isSelected());
                break;
            case R.id.payment_detail_purchase:
                if (binding.paymentDetailAgree.isSelected()) {
                    // Keys are compared ignoring case. "zeropay" opens PaymentDialog straight away
                    // without the server check; every other key waits for doPaymentCheck's reply
                    // before anything opens.
                    if (selectPayment.equalsIgnoreCase("zeropay")) {
                        Intent intent = new Intent(act, PaymentDialog.class);
                        intent.putExtra("item_info",selectItem);
                        startActivity(intent);
                    } else if (selectPayment.equalsIgnoreCase("account")) {
                        doPaymentCheck(selectPayment);
                    } else if (selectPayment.equalsIgnoreCase("alipay")) {
                        doPaymentCheck(selectPayment);
                    } else if (selectPayment.equalsIgnoreCase("wepay")) {
                        doPaymentCheck(selectPayment);
                    } else if (selectPayment.equalsIgnoreCase("paypal")) {
                        doPaymentCheck(selectPayment);
                    } else if (selectPayment.equalsIgnoreCase("google")) {
                        doPaymentCheck(selectPayment);
                    } else if (selectPayment.equalsIgnoreCase("card")) {
                        doPaymentCheck(selectPayment);
                    } else if (selectPayment.equalsIgnoreCase("virtual")) {
                        doPaymentCheck(selectPayment);
                    }
                } else {
                    // With the agreement unticked, no method runs and only a toast is shown.
                    showToast(act, getResources().getString(R.string.toast_payment_detail_agreefail_text));
                }
                break;
            case R.id.payment_detail_purchase_cancel:
                finish();
                break;
        }
    }

    /**
     * Clears all seven options and hides the phone field, then marks one option, stores its key
     * and shows its price with the matching currency label. Mapping: 1 account, 5 google, 6 card
     * and 7 virtual use pc_price_kr; 2 alipay and 3 wepay use pc_price_cn; 4 paypal uses
     * pc_price_en. For example, type 3 selects "wepay" and formats pc_price_cn with App.getComma.
     * A type outside 1 to 7 leaves nothing selected and selectPayment unchanged.
     */
    private void paymentTypeSelector(int type) {
        binding.paymentDetailAccount.setSelected(false);
        binding.paymentDetailAlipay.setSelected(false);
        binding.paymentDetailWepay.setSelected(false);
        binding.paymentDetailPaypal.setSelected(false);
        binding.paymentDetailGoogle.setSelected(false);
        binding.paymentDetailCard.setSelected(false);
        binding.paymentDetailVirtual.setSelected(false);
        // Hidden on every change so the phone field appears only while the virtual option is
        // chosen; doPaymentCheck reads it only for "virtual".
        binding.paymentDetailPhone.setVisibility(View.GONE);

        switch (type) {
            case 1:
                binding.paymentDetailAccount.setSelected(true);
                selectPayment = "account";
                binding.paymentDetailWonPrice.setText(App.getComma(selectItem.getPc_price_kr()));
                binding.paymentDetailWonValue.setText(getResources().getString(R.string.payment_purchase_won_text));
                break;
            case 2:
                binding.paymentDetailAlipay.setSelected(true);
                selectPayment = "alipay";
                binding.paymentDetailWonPrice.setText(App.getComma(selectItem.getPc_price_cn()));
                binding.paymentDetailWonValue.setText(getResources().getString(R.string.payment_purchase_cn_text));
                break;
            case 3:
                binding.paymentDetailWepay.setSelected(true);
                selectPayment = "wepay";
                binding.paymentDetailWonPrice.setText(App.getComma(selectItem.getPc_price_cn()));
                binding.paymentDetailWonValue.setText(getResources().getString(R.string.payment_purchase_cn_text));
                break;
            case 4:
                binding.paymentDetailPaypal.setSelected(true);
                selectPayment = "paypal";
                binding.paymentDetailWonPrice.setText(App.getComma(selectItem.getPc_price_en()));
                binding.paymentDetailWonValue.setText(getResources().getString(R.string.payment_purchase_us_text));
                break;
            case 5:
                binding.paymentDetailGoogle.setSelected(true);
                selectPayment = "google";
                binding.paymentDetailWonPrice.setText(App.getComma(selectItem.getPc_price_kr()));
                binding.paymentDetailWonValue.setText(getResources().getString(R.string.payment_purchase_won_text));
                break;
            case 6:
                binding.paymentDetailCard.setSelected(true);
                selectPayment = "card";
                binding.paymentDetailWonPrice.setText(App.getComma(selectItem.getPc_price_kr()));
                binding.paymentDetailWonValue.setText(getResources().getString(R.string.payment_purchase_won_text));
                break;
            case 7:
                binding.paymentDetailVirtual.setSelected(true);
                selectPayment = "virtual";
                // This phone number is later sent to PaymentVirtualDialog2 as "phone_num".
                binding.paymentDetailPhone.setVisibility(View.VISIBLE);
                binding.paymentDetailWonPrice.setText(App.getComma(selectItem.getPc_price_kr()));
                binding.paymentDetailWonValue.setText(getResources().getString(R.string.payment_purchase_won_text));
                break;
        }
    }

    /**
     * Posts "getMyinfo" with the device id from BaseAct.getDeviceId and the stored member_idx,
     * then parses the reply on the UI thread. On "Y" the first element of the "data" array becomes
     * MemberData. When it has at least one last-payment entry and dateVerificaition(current date,
     * m_expire_datetime) is true, the pc_cnt values of the selected item and of the latest payment
     * are parsed as ints.
     */
    public void doMemberInfo() {
        Gson mGson = new GsonBuilder().setPrettyPrinting().create();
        String Url = ParamaterConstart.API_ADDRESS;

        CHttpUrlConnection conn = new CHttpUrlConnection();

        Thread thread = new Thread(new Runnable() {
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("dbControl", "getMyinfo");
                params.put("imei", BaseAct.getDeviceId(act));
                params.put("m_idx", PrefsharedManager.getString(act, "member_idx", null, null));
                params.put("view", "");

                // sendPost blocks, so it runs on this worker thread; Android rejects network
                // access on the main thread.
                String result = conn.sendPost(Url, params);

                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    String mainCode = StringUtil.getStr(jsonObject, "result");

                                    if (mainCode.equalsIgnoreCase("Y")) {
                                        JSONArray jsnobject = new JSONArray(StringUtil.getStr(jsonObject, "data"));

                                        MemberData member_data = mGson.fromJson(jsnobject.getJSONObject(0).toString(), MemberData.class);
                                        if (member_data.getLast_payment_info() != null) {
                                            if (member_data.getLast_payment_info().size() > 0) {
                                                boolean date_veri = dateVerificaition(getCurrentDate(), member_data.getM_expire_datetime());
                                                if (date_veri) {
                                                    // Integer.valueOf throws NumberFormatException on
                                                    // non-numeric pc_cnt text, and only JSONException is
                                                    // caught below.
                                                    int now_cnt = Integer.valueOf(selectItem.getPc_cnt());
                                                    int rest_cnt = Integer.valueOf(
                                                            member_data.getLast_payment_info().get(0).getPc_cnt()
                                                    );
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
            }
        });
        thread.start();
    }

    /**
     * Reports a captured PayPal order by posting "getPaypalDetail" with the member index and the
     * order id as pay_id. "Y" shows the payment notification text, and "N" is checked for the
     * logout message. Any other reply shows the server's "message".
     */
    public void doPaypalSumbit(String order_id) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setPrettyPrinting();
        gsonBuilder.create();
        String Url = ParamaterConstart.API_ADDRESS;

        CHttpUrlConnection conn = new CHttpUrlConnection();

        Thread thread = new Thread(new Runnable() {
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("dbControl", "getPaypalDetail");
                params.put("m_idx", PrefsharedManager.getString(act, "member_idx", null, null));
                params.put("pay_id", order_id);
                params.put("view", "");

                String result = conn.sendPost(Url, params);

                // Uses the static act, so the reply is delivered to the latest instance's UI
                // thread, not necessarily the one that started the call.
                act.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    String mainCode = StringUtil.getStr(jsonObject, "result");

                                    if (mainCode.equalsIgnoreCase("Y")) {
                                        Toast.makeText(act, getResources().getString(R.string.notification_payment_contents), Toast.LENGTH_SHORT).show();
                                    } else if (mainCode.equalsIgnoreCase("N")) {
                                        String msg = StringUtil.getStr(jsonObject, "message");
                                        // Matches one exact server message (ignoring case) as a
                                        // logged-out session: the localized logout toast is shown
                                        // and App.setLogoutProcess runs. Other "N" messages are
                                        // shown verbatim.
                                        if (msg.equalsIgnoreCase("로그아웃 상태입니다.")) {
                                            Toast.makeText(act, getResources().getString(R.string.toast_logout_message), Toast.LENGTH_SHORT).show();
                                            App.setLogoutProcess();
                                        } else {
                                            Toast.makeText(act, StringUtil.getStr(jsonObject, "message"), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(act, StringUtil.getStr(jsonObject, "message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
            }
        });
        thread.start();
    }

    /**
     * Posts "getPayCheck" with no member or item fields, then branches on the result code: "Y"
     * dispatches on type, "N" handles logout or shows the message, and "W" shows
     * toast_payment_double as a long toast. Any other code shows the server's "message". For
     * example, type "alipay" with "Y" opens AlipayAct with selectItem under "item_info".
     */
    public void doPaymentCheck(String type) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setPrettyPrinting();
        gsonBuilder.create();
        String Url = ParamaterConstart.API_ADDRESS;

        CHttpUrlConnection conn = new CHttpUrlConnection();

        Thread thread = new Thread(new Runnable() {
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("dbControl", "getPayCheck");
                params.put("view", "");

                String result = conn.sendPost(Url, params);

                act.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    String mainCode = StringUtil.getStr(jsonObject, "result");

                                    if (mainCode.equalsIgnoreCase("Y")) {
                                        if (type.equalsIgnoreCase("zeropay")) {
                                            Intent intent = new Intent(act, PaymentDialog.class);
                                            intent.putExtra("item_info",selectItem);
                                            startActivity(intent);
                                        } else if (type.equalsIgnoreCase("account")) {
                                            Intent intent = new Intent(act, PaymentAccountAct.class);
                                            intent.putExtra("item_info",selectItem);
                                            startActivity(intent);
                                        } else if (type.equalsIgnoreCase("alipay")) {
                                            Intent intent = new Intent(act, AlipayAct.class);
                                            intent.putExtra("item_info",selectItem);
                                            startActivity(intent);
                                        } else if (type.equalsIgnoreCase("wepay")) {
                                            Intent intent = new Intent(act, WepayAct.class);
                                            intent.putExtra("item_info",selectItem);
                                            startActivity(intent);
                                        } else if (type.equalsIgnoreCase("paypal")) {
                                            // A programmatic click runs the CreateOrder callback
                                            // set up in setLayout, so the PayPal flow starts only
                                            // after the server check passes.
                                            binding.payPalButton.performClick();
                                        } else if (type.equalsIgnoreCase("google")) {
                                            // Needs MemberData stored under "member_info" in
                                            // ParameterManager; if it is absent, the Google branch
                                            // does nothing and shows no message. A true
                                            // dateVerificaition result shows toast_payment_google
                                            // instead of starting a purchase.
                                            if (ParameterManager.getInstance().getParameter("member_info") != null) {
                                                MemberData member_data = (MemberData) ParameterManager.getInstance().getParameter("member_info");
                                                boolean date_veri = dateVerificaition(getCurrentDate(), member_data.getM_expire_datetime());
                                                if(date_veri){
                                                    Toast.makeText(act, getResources().getString(R.string.toast_payment_google), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    googlePurchase(google_id);
                                                }
                                            }
                                        } else if (type.equalsIgnoreCase("card")) {
                                            Intent intent = new Intent(act, PaymentDialog.class);
                                            intent.putExtra("item_info",selectItem);
                                            startActivity(intent);
                                        } else if (type.equalsIgnoreCase("virtual")) {
                                            Intent intent = new Intent(act, PaymentVirtualDialog2.class);
                                            intent.putExtra("item_info",selectItem);
                                            // An empty or null phone field sends a fixed default
                                            // number, so PaymentVirtualDialog2 always receives a
                                            // "phone_num" extra.
                                            if(binding.paymentDetailPhone.getText() != null && binding.paymentDetailPhone.getText().length() > 0){
                                                intent.putExtra("phone_num", binding.paymentDetailPhone.getText().toString());
                                            } else {
                                                intent.putExtra("phone_num","01000000000");
                                            }
                                            startActivity(intent);
                                        }
                                    } else if (mainCode.equalsIgnoreCase("N")) {
                                        String msg = StringUtil.getStr(jsonObject, "message");
                                        if (msg.equalsIgnoreCase("로그아웃 상태입니다.")) {
                                            Toast.makeText(act, getResources().getString(R.string.toast_logout_message), Toast.LENGTH_SHORT).show();
                                            App.setLogoutProcess();
                                        } else {
                                            Toast.makeText(act, StringUtil.getStr(jsonObject, "message"), Toast.LENGTH_SHORT).show();
                                        }
                                    } else if (mainCode.equalsIgnoreCase("W")) {
                                        Toast.makeText(act, getResources().getString(R.string.toast_payment_double), Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(act, StringUtil.getStr(jsonObject, "message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
            }
        });

        thread.start();
    }

    /**
     * Only clients built with setListener(this) call this. OK with a list goes to handlePurchases.
     * ITEM_ALREADY_OWNED reloads the owned subscriptions and handles those instead. Cancel and
     * other errors only show a toast.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases);
            System.out.println("check purchase @@@@@@@@");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // queryPurchases answers synchronously from the client's local data, so the
            // already-owned subscriptions can be handled in this callback.
            Purchase.PurchasesResult queryAlreadyPurchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            List<Purchase> alreadyPurchases = queryAlreadyPurchasesResult.getPurchasesList();
            if (alreadyPurchases != null) {
                handlePurchases(alreadyPurchases);
            }
        } else if (
                billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED
        ) {
            Toast.makeText(getApplicationContext(), "Purchase Canceled", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On a successful acknowledgement, recreate() rebuilds the activity, rerunning onCreate and
     * setLayout with a new billing client and a fresh member-info fetch.
     */
    AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
            if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                recreate();
            }
        }
    };

    /**
     * Only purchases whose first SKU equals selectGoogleItem are acted on. When such a purchase is
     * PURCHASED, every purchase in the list goes to handlePurchaseSUBS, not only the match. For
     * example, with [A purchased, B purchased] and A selected, A's match sends both A and B on,
     * and B's own turn in the loop then matches nothing.
     */
    void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (
                    selectGoogleItem.equals(purchase.getSkus().get(0)) &&
                            purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
            ) {
                for (Purchase value : purchases) {
                    System.out.println("purchases : "+value);
                    handlePurchaseSUBS(value);
                }
            } else if (selectGoogleItem.equals(purchase.getSkus().get(0)) && purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                System.out.println("Purchase is Pending. Please complete Transaction");
                Toast.makeText(
                        getApplicationContext(),
                        "Purchase is Pending. Please complete Transaction",
                        Toast.LENGTH_SHORT
                ).show();
            } else if (selectGoogleItem.equals(purchase.getSkus().get(0)) && purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                System.out.println("UNSPECIFIED_STATE");
            }
        }
    }

    /**
     * Any IOException from Security.verifyPurchase is reported as an invalid signature (false).
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        try {
            return Security.verifyPurchase("Add Your Key here", signedData, signature);
        } catch (IOException e) {
            return false;
        }
    }

    // Queries the owned subscriptions and submits those of this app
    public void checkPurchase() {
        // The previous client in this field is replaced, so from here on purchase updates for the
        // field's client reach purchasesUpdatedListener rather than onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(act)
                .enablePendingPurchases()
                .setListener(purchasesUpdatedListener)
                .build();

        // Connection is asynchronous, and the query runs only after setup succeeds. Each owned
        // subscription's original JSON is mapped to BillingStateVO. Only entries whose packageName
        // equals this app's package start a getSubs call, one worker thread each. A disconnect is
        // ignored and not retried.
        billingClient.startConnection(new BillingClientStateListener() {
                                          @Override
                                          public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                                              if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                  Purchase.PurchasesResult queryAlreadyPurchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                                                  int check_list_size = queryAlreadyPurchasesResult.getPurchasesList().size();
                                                  System.out.println("check list size : "+check_list_size);

                                                  if(check_list_size >= 0){
                                                      for (Purchase value : queryAlreadyPurchasesResult.getPurchasesList()) {
                                                          System.out.println("origin data"+value.getOriginalJson());

                                                          Gson gson = new Gson();

                                                          BillingStateVO billingStateVO = gson.fromJson(value.getOriginalJson(), BillingStateVO.class);
                                                          billingStateVO.printVO();

                                                          String state_pakage_name = billingStateVO.getPackageName();

                                                          if(getPackageName().equals(state_pakage_name)){
                                                              getSubs(billingStateVO.getProductId(), billingStateVO.getPurchaseToken());

                                                              boolean autoRenewing = billingStateVO.isAutoRenewing();
                                                          }
                                                      }
                                                  }
                                              }
                                          }

                                          @Override
                                          public void onBillingServiceDisconnected() {
                                          }
                                      }
        );
    }

    /**
     * Unlike onPurchasesUpdated, this listener applies no SKU filter: every purchase in a
     * successful update goes to handlePurchaseSUBS. Any non-OK result is dropped without a
     * message.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
        System.out.println("check purchasesUpdatedListener");
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchaseSUBS(purchase);
            }
        } else {
            int responseCode2 = billingResult.getResponseCode();
        }
    };

    /**
     * On a worker thread, builds a trusted HTTP transport and a service-account credential from a
     * PKCS#12 key in assets, scoped to the Android Publisher API. It then fetches the subscription
     * purchase for this package, product id and token. The expiry is formatted and passed with the
     * id and token to doGoogleSumbit.
     */
    private void getSubs(String product_id, String purchase_token) {
        Thread background = new Thread(new Runnable() {
            public void run() {
                App.loadingStart(act, getResources().getString(R.string.loading_payment_check));

                NetHttpTransport httpTransport = null;
                GoogleCredential credential = null;
                GsonFactory jsonFactory = GsonFactory.getDefaultInstance();
                // Failures in the transport, asset and credential steps are only logged. The
                // variables stay null and are passed on to the next builder as they are.
                try {
                    httpTransport = GoogleNetHttpTransport.newTrustedTransport();
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                AssetManager assetManager = getResources().getAssets();
                InputStream inputStream = null;
                try {
                    inputStream = assetManager.open("monkeyvpn-56f9aa5859a9.p12");
                } catch (IOException exception) {
                    exception.printStackTrace();
                }

                try {
                    credential = new GoogleCredential.Builder()
                            .setTransport(httpTransport)
                            .setJsonFactory(jsonFactory)
                            .setServiceAccountId("YOUR_SERVICE_ACCOUNT_ID")
                            .setServiceAccountPrivateKeyFromP12File(inputStream)
                            .setServiceAccountScopes(Collections.singleton("https://www.googleapis.com/auth/androidpublisher"))
                            .build();
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                String sub_id = product_id;
                String purchase_token_val = purchase_token;

                // The application name and the package name passed to subscriptions().get are this
                // app's package id written as a literal.
                AndroidPublisher publisher = new AndroidPublisher.Builder(httpTransport,jsonFactory, credential).setApplicationName("kr.co.lanretra.monkeyvpn").build();

                AndroidPublisher.Purchases.Subscriptions.Get request = null;

                try {
                    request = publisher.purchases().subscriptions().get(
                            "kr.co.lanretra.monkeyvpn",
                            sub_id,
                            purchase_token_val
                    );
                } catch (IOException e) {
                    e.printStackTrace();
                    // loadingStop runs only in the two IOException handlers here and in each
                    // branch of doGoogleSumbit's reply handling; on success, doGoogleSumbit is
                    // what ends the loading indicator.
                    App.loadingStop();
                }

                try {
                    SubscriptionPurchase purchase = request.execute();

                    System.out.println("test : "+purchase.toPrettyString());

                    Date date = new Date(purchase.getExpiryTimeMillis().longValue());
                    // Locale.KOREA affects only locale-sensitive formatting; the time zone is the
                    // device default. With a UTC device zone, an expiry of 86400000 ms formats as
                    // "1970-01-02 00:00:00".
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
                    String s = sdf2.format(date);

                    doGoogleSumbit(sub_id, purchase_token_val, s);
                } catch (IOException e) {
                    e.printStackTrace();
                    App.loadingStop();
                }

            }
        });
        background.start();
    }

    /**
     * Only logs the purchase's original JSON; it neither acknowledges nor reports anything.
     */
    private void handlePurchase(Purchase purchase) {
        String playload = purchase.getOriginalJson();
        System.out.println("check purache info : "+playload );
    }

    /**
     * Only an unacknowledged PURCHASED purchase is acknowledged, using its token. An already
     * acknowledged one produces no call, so checkPurchase is not reached through it. Pending and
     * unspecified states are left alone.
     */
    private void handlePurchaseSUBS(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
        }
    }

    /**
     * A successful acknowledgement starts checkPurchase, which reconnects and submits every
     * subscription of this app to the server. A failed acknowledgement is ignored without a
     * message.
     */
    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                System.out.println("구독 결제 확정@@@@@@ : ");

                checkPurchase();
            }
        }
    };

    /**
     * With a null client nothing happens. A ready client buys at once. Otherwise a new client
     * wired to this activity is built and connected, and the purchase starts only after setup
     * returns OK. A disconnect shows a toast and is not retried.
     */
    private void googlePurchase(String item_id) {
        if (billingClient != null) {
            if (billingClient.isReady()) {
                initiatePurchase(item_id);
            } else {
                billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            initiatePurchase(item_id);
                        } else {
                            Toast.makeText(
                                    getApplicationContext(),
                                    "Error " + billingResult.getDebugMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        Toast.makeText(
                                getApplicationContext(),
                                "Service Disconnected ",
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                });
            }
        }
    }

    /**
     * Queries SKU details for the one subscription id, but only after checking that the device's
     * Play Store supports subscriptions. The first returned detail drives the flow. An empty or
     * null list shows "Item not Found".
     */
    private void initiatePurchase(String item_id) {
        List<String> skuList = new ArrayList<>();
        skuList.add(item_id); // subscription list item

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS); //for subscription list item

        if (billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode() == BillingClient.BillingResponseCode.OK) {
            billingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetailsList.get(0))
                                            .build();
                                    // Must be set before launchBillingFlow, because the purchase
                                    // result comes back through handlePurchases, which filters on
                                    // this value.
                                    selectGoogleItem = item_id;
                                    billingClient.launchBillingFlow(PaymentDetailAct.this, flowParams);
                                } else {
                                    Toast
                                            .makeText(getApplicationContext(), "Item not Found", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            } else {
                                Toast.makeText(
                                        getApplicationContext(),
                                        " Error " + billingResult.getDebugMessage(),
                                        Toast.LENGTH_SHORT
                                ).show();
                            }
                        }
                    }
            );
        } else {
            Toast.makeText(getApplicationContext(), "Sorry Subscription not Supported. Please Update Play Store", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts "setMobileSubscriptionRegi" with the "sub_idx" extra of this activity's Intent as
     * itemidx, plus the Play product id, the purchase token and the formatted expiry as the
     * renewal datetime. No member index is sent in this request. Every branch, including the
     * JSONException handler, calls App.loadingStop to close the indicator getSubs opened.
     */
    public void doGoogleSumbit(String product_id, String purchase_token, String expire_date) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setPrettyPrinting();
        gsonBuilder.create();
        String Url = ParamaterConstart.API_ADDRESS;

        CHttpUrlConnection conn = new CHttpUrlConnection();

        Thread thread = new Thread(new Runnable() {
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("dbControl", "setMobileSubscriptionRegi");
                params.put("itemidx", getIntent().getStringExtra("sub_idx"));
                params.put("purchase_id", product_id);
                params.put("purchase_token", purchase_token);
                params.put("m_subscription_renewal_datetime", expire_date);
                params.put("view", "");

                String result = conn.sendPost(Url, params);

                act.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    String mainCode = StringUtil.getStr(jsonObject, "result");

                                    if (mainCode.equalsIgnoreCase("Y")) {
                                        Toast.makeText(act, getResources().getString(R.string.notification_payment_contents), Toast.LENGTH_SHORT).show();
                                        App.loadingStop();
                                    } else if (mainCode.equalsIgnoreCase("N")) {
                                        String msg = StringUtil.getStr(jsonObject, "message");
                                        // Same logout-message match as doPaypalSumbit, followed
                                        // here by also stopping the loading indicator.
                                        if (msg.equalsIgnoreCase("로그아웃 상태입니다.")) {
                                            Toast.makeText(act, getResources().getString(R.string.toast_logout_message), Toast.LENGTH_SHORT).show();
                                            App.setLogoutProcess();
                                            App.loadingStop();
                                        } else {
                                            Toast.makeText(act, StringUtil.getStr(jsonObject, "message"), Toast.LENGTH_SHORT).show();
                                            App.loadingStop();
                                        }
                                    } else {
                                        Toast.makeText(act, StringUtil.getStr(jsonObject, "message"), Toast.LENGTH_SHORT).show();
                                        App.loadingStop();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    App.loadingStop();
                                }
                            }
                        }
                );
            }
        });
        thread.start();
    }
}
