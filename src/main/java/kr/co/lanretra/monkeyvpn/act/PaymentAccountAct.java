/*
 * Shows a bank-transfer purchase screen for the product passed in the launching intent, and
 * registers the payer's name with the server as a pending payment. onCreate builds the layout and
 * a consultation bottom sheet. doConsultingInfo then fetches the deposit bank, account number and
 * holder on a worker thread and fills them in on the UI thread. Tapping purchase opens the sheet,
 * whose chat options close this screen and the PaymentDetailAct instance before leaving.
 * Confirming the name posts a registration through doPaymentSubmit, and the server's reply decides
 * whether the confirm button stays disabled.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.databinding.ActivityPaymentAccountBinding;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.server.data.ConsultingInfoData;
import kr.co.lanretra.monkeyvpn.server.data.PaymentData;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;
import kr.co.lanretra.monkeyvpn.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentAccountAct extends BaseAct {

    /**
     * Set to the latest instance in onCreate. The worker threads post back to the UI through it
     * and read preferences with it.
     */
    public static Activity act;

    /**
     * First data entry of the consulting info reply, stored only when doConsultingInfo gets a
     * "result" of Y; until then it stays null.
     */
    ConsultingInfoData.CIData consultingInfoData;

    ActivityPaymentAccountBinding binding;

    /**
     * Product read from the "item_info" extra in setLayout. doPaymentSubmit sends its id and won
     * price.
     */
    PaymentData.Payment selectItem = null;

    /**
     * Built once in setLayout and reshown on each purchase tap, so its row listeners are set only
     * once.
     */
    public BottomSheetDialog consultSheet;
    public FrameLayout consultClose;
    LinearLayout consultKakao;
    LinearLayout consultWechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_payment_account);
        // Assigned before setLayout, which passes act to App.getLanguage and to the
        // BottomSheetDialog constructor.
        act = this;
        commonActStatus();
        setLayout();

        // Runs after setContentView so the bank views it fills already exist; the request itself
        // runs off the main thread.
        doConsultingInfo();
    }

    private void setLayout() {
        binding.paymentAccountBackBtn.setOnClickListener(this);
        binding.paymentAccountPurchase.setOnClickListener(this);
        binding.paymentAccountPaymentNameConfirm.setOnClickListener(this);

        // The caller must put a serialized PaymentData.Payment under "item_info".
        selectItem = (PaymentData.Payment) getIntent().getSerializableExtra("item_info");

        // Picks the product name for the app language: "zh" uses the cn field and "ja" the jp
        // field. Korean and any other language fall back to the plain name.
        switch (App.getLanguage(act)) {
            case "ko":
                binding.paymentAccountItem.setText(selectItem.getPc_name());
                break;

            case "en":
                binding.paymentAccountItem.setText(selectItem.getPc_name_en());
                break;

            case "zh":
                binding.paymentAccountItem.setText(selectItem.getPc_name_cn());
                break;

            case "ja":
                binding.paymentAccountItem.setText(selectItem.getPc_name_jp());
                break;

            default:
                binding.paymentAccountItem.setText(selectItem.getPc_name());
                break;
        }

        binding.paymentDetailWonPrice.setText(App.getComma(selectItem.getPc_price_kr()));

        consultSheet = new BottomSheetDialog(act);
        consultSheet.setContentView(R.layout.dialog_bottom_consult);
        consultClose = consultSheet.findViewById(R.id.bottom_consult_close);
        consultKakao = consultSheet.findViewById(R.id.bottom_consult_kakao);
        consultWechat = consultSheet.findViewById(R.id.bottom_consult_wechat);

        // The sheet rows share this activity as listener, so onClick tells them apart from the
        // screen buttons by view id.
        consultClose.setOnClickListener(this);
        consultKakao.setOnClickListener(this);
        consultWechat.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.payment_account_back_btn:
                finish();
                break;

            case R.id.payment_account_purchase:
                // Lets a tap outside the sheet dismiss it without choosing an option.
                consultSheet.setCanceledOnTouchOutside(true);
                consultSheet.show();
                break;

            // Finishes both this screen and PaymentDetailAct before opening the stored chat link,
            // so neither stays on the back stack. Without a stored link there is nothing to open.
            case R.id.bottom_consult_kakao:
                String kakaoLink = PrefsharedManager.getString(act, "consulting_kakao", null, null);
                if (kakaoLink == null) break;
                finish();

                PaymentDetailAct paymentDetailAct = (PaymentDetailAct) PaymentDetailAct.act;
                if (paymentDetailAct != null) {
                    paymentDetailAct.finish();
                }

                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(kakaoLink));
                startActivity(intent);
                break;

            // Closes both screens like the kakao option, then opens WechatConsultingAct with the
            // stored "consulting_wechat" preference as its "qr_image" extra.
            case R.id.bottom_consult_wechat:
                finish();

                paymentDetailAct = (PaymentDetailAct) PaymentDetailAct.act;
                if (paymentDetailAct != null) {
                    paymentDetailAct.finish();
                }

                intent = new Intent(act, WechatConsultingAct.class);
                intent.putExtra("qr_image", PrefsharedManager.getString(act, "consulting_wechat", null, null));
                startActivity(intent);
                break;

            case R.id.bottom_consult_close:
                consultSheet.dismiss();
                break;

            case R.id.payment_account_payment_name_confirm:

                // A null or empty name shows a toast and sends nothing.
                if (binding.paymentAccountPaymentNameInput.getText() == null
                        || binding.paymentAccountPaymentNameInput.getText().length() <= 0) {
                    showToast(act, getResources().getString(R.string.toast_payment_account_noname));
                } else {

                    // ignore repeated taps within 5 seconds
                    long currTime = SystemClock.elapsedRealtime();
                    // Example: taps at 10,000 ms and 13,000 ms of elapsed time send one request; a
                    // tap at 15,001 ms passes, since 5,001 > 5,000. Because mLastClickTime starts
                    // at 0, the first tap passes once the device has been up more than five
                    // seconds.
                    if (currTime - mLastClickTime > 5 * 1000) {
                        // Greys the button before the reply arrives; doPaymentSubmit later keeps
                        // or restores that colour depending on the result.
                        binding.paymentAccountPaymentNameConfirm.setTextColor(getResources().getColor(R.color.color80000000));
                        mLastClickTime = SystemClock.elapsedRealtime();
                        doPaymentSubmit(binding.paymentAccountPaymentNameInput.getText().toString());
                    }
                }

                break;

        }
    }

    /**
     * Posts dbControl=setMobileChatinfo from a new thread, then parses the reply on the UI thread.
     * Only a "result" of Y, in any case, updates the bank views and consultingInfoData. A reply
     * that is not valid JSON is logged and the views are left unchanged.
     */
    public void doConsultingInfo() {
        final Gson mGson = new GsonBuilder().setPrettyPrinting().create();
        String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();

        Runnable r = new Runnable() {
            public void run() {


                HashMap<String, String> params = new HashMap<>();
                params.put("dbControl", "setMobileChatinfo");
                params.put("view", "");
                // sendPost is called here on the worker thread, and the parsing is handed to
                // runOnUiThread because it touches views.
                String result = conn.sendPost(Url, params);
                act.runOnUiThread(new Runnable() {
                    public void run() {
                        try {

                            JSONObject object = new JSONObject(result);

                            String status = StringUtil.getStr(object, "result");
                            if (status.equalsIgnoreCase("Y")) {

                                // Gson maps the whole reply onto ConsultingInfoData; every bank
                                // field shown comes from its first data entry.
                                ConsultingInfoData consultingInfoDataDto = mGson.fromJson(object.toString(), ConsultingInfoData.class);

                                binding.paymentAccountBank.setText(consultingInfoDataDto.getData().get(0).getDiposit_bank());
                                // Shows the account number followed by the holder in parentheses;
                                // for example, account "110-123" and holder "HOLDER" give "110-123
                                // (HOLDER)".
                                binding.paymentAccountHolderInfo.setText(consultingInfoDataDto.getData().get(0).getDiposit_account() + " (" + consultingInfoDataDto.getData().get(0).getAccount_holder() + ")");

                                consultingInfoData = consultingInfoDataDto.getData().get(0);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        };
        Thread mythread = new Thread(r);
        mythread.start();
    }

    /**
     * Registers a bank-transfer payment for selectItem under the entered depositor name, with
     * status W, store type ACCOUNT and an empty order id and signature. On the UI thread, Y
     * disables the confirm button and closes PaymentDetailAct, and W shows the duplicate-payment
     * toast. Any other value, or a reply that cannot be parsed, re-enables the button with
     * color3399ff.
     */
    public void doPaymentSubmit(String accountName) {
        String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();

        Runnable r = new Runnable() {
            public void run() {


                HashMap<String, String> params = new HashMap<>();
                params.put("dbControl", "setMobilePaymentRegi");
                params.put("itemidx", selectItem.getPc_idx());
                params.put("m_idx", PrefsharedManager.getString(act, "member_idx", null, null));
                params.put("p_orderid", "");
                params.put("p_store_type", "ACCOUNT");
                params.put("p_purchasetime", getCurrentDate());
                params.put("p_purchasePrice", selectItem.getPc_price_kr());
                params.put("p_signature", "");
                params.put("p_itemtype", "account");
                params.put("p_itemcount", "");
                params.put("p_info", "");
                params.put("p_user_name", accountName);
                params.put("p_status", "W");
                params.put("view", "");

                String result = conn.sendPost(Url, params);
                act.runOnUiThread(new Runnable() {
                    public void run() {
                        try {

                            JSONObject object = new JSONObject(result);

                            String status = StringUtil.getStr(object, "result");
                            if (status.equalsIgnoreCase("Y")) {

                                // On success the button stays grey and unclickable, so this screen
                                // cannot submit again; the screen itself stays open.
                                binding.paymentAccountPaymentNameConfirm.setClickable(false);
                                binding.paymentAccountPaymentNameConfirm.setTextColor(getResources().getColor(R.color.color80000000));

                                PaymentDetailAct paymentDetailAct = (PaymentDetailAct) PaymentDetailAct.act;
                                if (paymentDetailAct != null) {
                                    paymentDetailAct.finish();
                                }

                            } else if (status.equalsIgnoreCase("W")) {
                                // The button keeps the grey colour set in onClick, and its
                                // clickable state is not changed.
                                Toast.makeText(act, getResources().getString(R.string.toast_payment_double), Toast.LENGTH_SHORT).show();
                            } else {
                                // Restores the button so the user can retry once the 5-second
                                // window has passed.
                                binding.paymentAccountPaymentNameConfirm.setClickable(true);
                                binding.paymentAccountPaymentNameConfirm.setTextColor(getResources().getColor(R.color.color3399ff));
                            }

                        } catch (JSONException e) {
                            binding.paymentAccountPaymentNameConfirm.setClickable(true);
                            binding.paymentAccountPaymentNameConfirm.setTextColor(getResources().getColor(R.color.color3399ff));
                            e.printStackTrace();
                        }

                    }
                });
            }
        };
        Thread mythread = new Thread(r);
        mythread.start();
    }

    /**
     * Elapsed-realtime milliseconds of the last accepted confirm tap, compared against the current
     * time in onClick.
     */
    private Long mLastClickTime = 0L;
}
