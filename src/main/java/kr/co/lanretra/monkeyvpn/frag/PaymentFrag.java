/*
 * Shows the app's paid plans in three tabs of four plans each and turns the user's pick into the
 * data the purchase detail screen needs. doPaymentInfo posts a request on a worker thread, then
 * back on the UI thread parses the reply, splits the plans into pc1, pc2 and pc3 by their pc_cnt
 * value, sorts each list and opens the first tab. Tab clicks (paymentMenuSelector) fill the four
 * plan rows with localized names and two prices. Row clicks (paymentItemSelector) set selectItem,
 * google_id and sub_idx from the selected tab and row. The purchase button passes those three
 * fields to PaymentDetailAct, so the plan lists must be loaded before tabs or rows can yield a
 * selection.
 */
package kr.co.lanretra.monkeyvpn.frag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.act.PaymentDetailAct;
import kr.co.lanretra.monkeyvpn.databinding.FragmentPaymentBinding;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.server.data.MemberData;
import kr.co.lanretra.monkeyvpn.server.data.PaymentData;
import kr.co.lanretra.monkeyvpn.util.ParameterManager;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;
import kr.co.lanretra.monkeyvpn.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every tab, plan row, payment type button and the purchase
 * button, so one onClick dispatches all of them by view id.
 */
public class PaymentFrag extends BaseFrag {

    /**
     * Set in onCreateView before setLayout runs, since every selector method and the network
     * callback read views through it.
     */
    FragmentPaymentBinding binding;
    /**
     * Taken once in onCreateView and later used for resources, toasts, preferences and
     * runOnUiThread from the worker thread.
     */
    Activity act;
    /**
     * Holds the whole parsed reply from the last successful request; pc1..pc3 hold references to
     * its entries.
     */
    PaymentData paymentData;

    /**
     * Plans whose pc_cnt is "1", "2" and "3", one list per tab. They stay null until a "Y" reply
     * arrives, and every tab reads indices 0 to 3 of its list.
     */
    ArrayList<PaymentData.Payment> pc1;
    ArrayList<PaymentData.Payment> pc2;
    ArrayList<PaymentData.Payment> pc3;

    /**
     * The current purchase choice. selectItem is the plan object, while google_id and sub_idx are
     * fixed strings picked by tab and row. All three go into the intent for PaymentDetailAct.
     */
    PaymentData.Payment selectItem = null;
    String google_id = null;
    String sub_idx = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns the root view and lets the framework
        // attach it to the container.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_payment, container, false);
        act = getActivity();
        // Runs after binding and act are set, because setLayout uses both and starts the network
        // request.
        setLayout();
        return binding.getRoot();
    }

    /**
     * Wires the listeners, starts loading the plans and highlights the second payment type button.
     * No tab is selected until the reply calls paymentMenuSelector(0).
     */
    private void setLayout() {
        binding.paymentMenu01.setOnClickListener(this);
        binding.paymentMenu02.setOnClickListener(this);
        binding.paymentMenu03.setOnClickListener(this);
        binding.paymentItem01.setOnClickListener(this);
        binding.paymentItem02.setOnClickListener(this);
        binding.paymentItem03.setOnClickListener(this);
        binding.paymentItem04.setOnClickListener(this);
        binding.paymentType01.setOnClickListener(this);
        binding.paymentType02.setOnClickListener(this);
        binding.paymentPurchaseBtn.setOnClickListener(this);

        // Returns at once, since the request runs on its own thread. Tabs and rows clicked before
        // the reply only change highlighting.
        doPaymentInfo();

        // Index 1 selects paymentType02, so the second payment type starts highlighted.
        paymentTypeSelector(1);
    }

    @Override
    public void onClick(View v) {
        // Rows map to indices 0 to 3 and tabs to 0 to 2, in layout order. A click on any other
        // view falls through the switch and does nothing.
        switch (v.getId()){
            case R.id.payment_item_01:
                paymentItemSelector(0);
                break;
            case R.id.payment_item_02:
                paymentItemSelector(1);
                break;
            case R.id.payment_item_03:
                paymentItemSelector(2);
                break;
            case R.id.payment_item_04:
                paymentItemSelector(3);
                break;
            case R.id.payment_menu01:
                paymentMenuSelector(0);
                break;
            case R.id.payment_menu02:
                paymentMenuSelector(1);
                break;
            case R.id.payment_menu03:
                paymentMenuSelector(2);
                break;
            case R.id.payment_purchase_btn:
                // A purchase needs a selected plan and a MemberData stored under "member_info".
                // Without a plan a toast appears. With a plan but no member info the click does
                // nothing.
                if(selectItem != null) {

                    if (ParameterManager.getInstance().getParameter("member_info") != null) {
                        MemberData memberInfo = (MemberData) ParameterManager.getInstance().getParameter("member_info");


                        // Whichever way this date check comes out, the code starts
                        // PaymentDetailAct with the same three extras.
                        if (dateVerificaition(getCurrentDate(), memberInfo.getM_expire_datetime())) {

                            Intent intent = new Intent(act, PaymentDetailAct.class);
                            intent.putExtra("selectItem", selectItem);
                            intent.putExtra("google_id", google_id);
                            intent.putExtra("sub_idx", sub_idx);
                            startActivity(intent);
                        }else{

                            Intent intent = new Intent(act, PaymentDetailAct.class);
                            intent.putExtra("selectItem", selectItem);
                            intent.putExtra("google_id", google_id);
                            intent.putExtra("sub_idx", sub_idx);
                            startActivity(intent);
                        }
                    }
                }else{
                    // Shown when no row has been tapped since the last tab change, or before any
                    // plan data has loaded.
                    Toast.makeText(act, act.getResources().getString(R.string.toast_payment_noitem), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.payment_type_01:
                paymentTypeSelector(0);
                break;
            case R.id.payment_type_02:
                paymentTypeSelector(1);
                break;

        }
    }

    /**
     * Precondition: pc1..pc3 must already be filled by doPaymentInfo. A tab click before the
     * response arrives, or after it failed, finds them null and does nothing. A list with fewer
     * than four plans throws on index 3. Only one tab is left selected, bold and underlined. A
     * type outside 0..2 leaves all three cleared.
     */
    private void paymentMenuSelector(int type) {
        if (pc1 == null) return;
        binding.paymentMenu01.setSelected(false);
        binding.paymentMenu02.setSelected(false);
        binding.paymentMenu03.setSelected(false);
        binding.paymentMenu01Indicate.setVisibility(View.INVISIBLE);
        binding.paymentMenu02Indicate.setVisibility(View.INVISIBLE);
        binding.paymentMenu03Indicate.setVisibility(View.INVISIBLE);
        binding.paymentMenu01Text.setTypeface(null, Typeface.NORMAL);
        binding.paymentMenu02Text.setTypeface(null, Typeface.NORMAL);
        binding.paymentMenu03Text.setTypeface(null, Typeface.NORMAL);
        switch (type) {
            case 0:
                binding.paymentMenu01.setSelected(true);
                binding.paymentMenu01Indicate.setVisibility(View.VISIBLE);
                binding.paymentMenu01Text.setTypeface(null, Typeface.BOLD);

                // The four names come from the same tab list at indices 0 to 3, in the order
                // Collections.sort left them.
                String name1 = null;
                String name2 = null;
                String name3 = null;
                String name4 = null;
                // "en", "zh" and "ja" pick the matching name field. "ko" and any other code fall
                // to the default Korean name field, so an unknown language still shows a name.
                String language = App.getLanguage(act);
                switch (language){
                    case "en":
                        name1 = pc1.get(0).getPc_name_en();
                        name2 = pc1.get(1).getPc_name_en();
                        name3 = pc1.get(2).getPc_name_en();
                        name4 = pc1.get(3).getPc_name_en();
                        break;
                    case "zh":
                        name1 = pc1.get(0).getPc_name_cn();
                        name2 = pc1.get(1).getPc_name_cn();
                        name3 = pc1.get(2).getPc_name_cn();
                        name4 = pc1.get(3).getPc_name_cn();
                        break;
                    case "ja":
                        name1 = pc1.get(0).getPc_name_jp();
                        name2 = pc1.get(1).getPc_name_jp();
                        name3 = pc1.get(2).getPc_name_jp();
                        name4 = pc1.get(3).getPc_name_jp();
                        break;
                    case "ko":
                    default:
                        name1 = pc1.get(0).getPc_name();
                        name2 = pc1.get(1).getPc_name();
                        name3 = pc1.get(2).getPc_name();
                        name4 = pc1.get(3).getPc_name();
                        break;
                }

                binding.paymentItemName01.setText(name1);
                binding.paymentItemName02.setText(name2);
                binding.paymentItemName03.setText(name3);
                binding.paymentItemName04.setText(name4);
                // Each row shows two prices: pc_price_cn formatted by App.getComma with the
                // payment_purchase_we_text string appended, and pc_price_kr formatted by
                // App.getComma with nothing appended.
                binding.paymentWePrice01.setText(App.getComma(pc1.get(0).getPc_price_cn()) + act.getResources().getString(R.string.payment_purchase_we_text));
                binding.paymentWonPrice01.setText(App.getComma(pc1.get(0).getPc_price_kr()));
                binding.paymentWePrice02.setText(App.getComma(pc1.get(1).getPc_price_cn()) + act.getResources().getString(R.string.payment_purchase_we_text));
                binding.paymentWonPrice02.setText(App.getComma(pc1.get(1).getPc_price_kr()));
                binding.paymentWePrice03.setText(App.getComma(pc1.get(2).getPc_price_cn()) + act.getResources().getString(R.string.payment_purchase_we_text));
                binding.paymentWonPrice03.setText(App.getComma(pc1.get(2).getPc_price_kr()));
                binding.paymentWePrice04.setText(App.getComma(pc1.get(3).getPc_price_cn()) + act.getResources().getString(R.string.payment_purchase_we_text));
                binding.paymentWonPrice04.setText(App.getComma(pc1.get(3).getPc_price_kr()));
                // Clearing these means a tab change without a highlighted row leaves no
                // purchasable plan. sub_idx is left unchanged here and is only replaced by the
                // next row selection.
                selectItem = null;
                google_id = null;

                break;
            case 1:
                // Same steps as the first tab, but every name and price comes from pc2.
                binding.paymentMenu02.setSelected(true);
                binding.paymentMenu02Indicate.setVisibility(View.VISIBLE);
                binding.paymentMenu02Text.setTypeface(null, Typeface.BOLD);

                String menu2Name1 = null;
                String menu2Name2 = null;
                String menu2Name3 = null;
                String menu2Name4 = null;
                String menu2Language = App.getLanguage(act);
                switch (menu2Language){
                    case "en":
                        menu2Name1 = pc2.get(0).getPc_name_en();
                        menu2Name2 = pc2.get(1).getPc_name_en();
                        menu2Name3 = pc2.get(2).getPc_name_en();
                        menu2Name4 = pc2.get(3).getPc_name_en();
                        break;
                    case "zh":
                        menu2Name1 = pc2.get(0).getPc_name_cn();
                        menu2Name2 = pc2.get(1).getPc_name_cn();
                        menu2Name3 = pc2.get(2).getPc_name_cn();
                        menu2Name4 = pc2.get(3).getPc_name_cn();
                        break;
                    case "ja":
                        menu2Name1 = pc2.get(0).getPc_name_jp();
                        menu2Name2 = pc2.get(1).getPc_name_jp();
                        menu2Name3 = pc2.get(2).getPc_name_jp();
                        menu2Name4 = pc2.get(3).getPc_name_jp();
                        break;
                    case "ko":
                    default:
                        menu2Name1 = pc2.get(0).getPc_name();
                        menu2Name2 = pc2.get(1).getPc_name();
                        menu2Name3 = pc2.get(2).getPc_name();
                        menu2Name4 = pc2.get(3).getPc_name();
                        break;
                }

                binding.paymentItemName01.setText(menu2Name1);
                binding.paymentItemName02.setText(menu2Name2);
                binding.paymentItemName03.setText(menu2Name3);
                binding.paymentItemName04.setText(menu2Name4);
                binding.paymentWePrice01.setText(App.getComma(pc2.get(0).getPc_price_cn()) + act.getResources().getString(R.string.payment_purchase_we_text));
                binding.paymentWonPrice01.setText(App.getComma(pc2.get(0).getPc_price_kr()));
                binding.paymentWePrice02.setText(App.getComma(pc2.get(1).getPc_price_cn()) + act.getResources().getString(R.string.payment_purchase_we_text));
                binding.paymentWonPrice02.setText(App.getComma(pc2.get(1).getPc_price_kr()));
                binding.paymentWePrice03.setText(App.getComma(pc2.get(2).getPc_price_cn()) + act.getResources().getString(R.string.payment_purchase_we_text));
                binding.paymentWonPrice03.setText(App.getComma(pc2.get(2).getPc_price_kr()));
                binding.paymentWePrice04.setText(App.getComma(pc2.get(3).getPc_price_cn()) + act.getResources().getString(R.string.payment_purchase_we_text));
                binding.paymentWonPrice04.setText(App.getComma(pc2.get(3).getPc_price_kr()));
                selectItem = null;
                google_id = null;

                break;
            case 2:
                // Same steps as the first tab, but every name and price comes from pc3.
                binding.paymentMenu03.setSelected(true);
                binding.paymentMenu03Indicate.setVisibility(View.VISIBLE);
                binding.paymentMenu03Text.setTypeface(null, Typeface.BOLD);

                String menu3Name1 = null;
                String menu3Name2 = null;
                String menu3Name3 = null;
                String menu3Name4 = null;
                String menu3Language = App.getLanguage(act);
                switch (menu3Language){
                    case "en":
                        menu3Name1 = pc3.get(0).getPc_name_en();
                        menu3Name2 = pc3.get(1).getPc_name_en();
                        menu3Name3 = pc3.get(2).getPc_name_en();
                        menu3Name4 = pc3.get(3).getPc_name_en();
                        break;
                    case "zh":
                        menu3Name1 = pc3.get(0).getPc_name_cn();
                        menu3Name2 = pc3.get(1).getPc_name_cn();
                        menu3Name3 = pc3.get(2).getPc_name_cn();
                        menu3Name4 = pc3.get(3).getPc_name_cn();
                        break;
                    case "ja":
                        menu3Name1 = pc3.get(0).getPc_name_jp();
                        menu3Name2 = pc3.get(1).getPc_name_jp();
                        menu3Name3 = pc3.get(2).getPc_name_jp();
                        menu3Name4 = pc3.get(3).getPc_name_jp();
                        break;
                    case "ko":
                    default:
                        menu3Name1 = pc3.get(0).getPc_name();
                        menu3Name2 = pc3.get(1).getPc_name();
                        menu3Name3 = pc3.get(2).getPc_name();
                        menu3Name4 = pc3.get(3).getPc_name();
                        break;
                }

                binding.paymentItemName01.setText(menu3Name1);
                binding.paymentItemName02.setText(menu3Name2);
                binding.paymentItemName03.setText(menu3Name3);
                binding.paymentItemName04.setText(menu3Name4);
                binding.paymentWePrice01.setText(App.getComma(pc3.get(0).getPc_price_cn()) + act.getResources().getString(R.string.payment_purchase_we_text));
                binding.paymentWonPrice01.setText(App.getComma(pc3.get(0).getPc_price_kr()));
                binding.paymentWePrice02.setText(App.getComma(pc3.get(1).getPc_price_cn()) + act.getResources().getString(R.string.payment_purchase_we_text));
                binding.paymentWonPrice02.setText(App.getComma(pc3.get(1).getPc_price_kr()));
                binding.paymentWePrice03.setText(App.getComma(pc3.get(2).getPc_price_cn()) + act.getResources().getString(R.string.payment_purchase_we_text));
                binding.paymentWonPrice03.setText(App.getComma(pc3.get(2).getPc_price_kr()));
                binding.paymentWePrice04.setText(App.getComma(pc3.get(3).getPc_price_cn()) + act.getResources().getString(R.string.payment_purchase_we_text));
                binding.paymentWonPrice04.setText(App.getComma(pc3.get(3).getPc_price_kr()));
                selectItem = null;
                google_id = null;

                break;
        }

        // Re-apply the selected item so it matches the newly chosen menu
        if(binding.paymentItem01.isSelected()){
            // Row highlighting survives a tab change. For example, row 2 highlighted on tab 1,
            // then tab 3 tapped, gives selectItem = pc3.get(1), google_id "3d_3m" and sub_idx
            // "47".
            paymentItemSelector(0);
        }else if(binding.paymentItem02.isSelected()){
            paymentItemSelector(1);
        }else if(binding.paymentItem03.isSelected()){
            paymentItemSelector(2);
        }else if(binding.paymentItem04.isSelected()){
            paymentItemSelector(3);
        }

    }

    /**
     * Highlights exactly one of the four rows and derives the purchase fields from whichever tab
     * is selected. If no tab is selected yet, as before the first reply, only the highlight
     * changes and the previous selectItem, google_id and sub_idx stay as they were. A type outside
     * 0 to 3 clears all highlights and changes nothing else.
     */
    private void paymentItemSelector(int type) {
        binding.paymentItem01.setSelected(false);
        binding.paymentItem02.setSelected(false);
        binding.paymentItem03.setSelected(false);
        binding.paymentItem04.setSelected(false);
        // sub_idx follows 38 + 4 × (tab − 1) + row index. For example, tab 2 with row index 2
        // gives 38 + 4 + 2 = 44, which matches the "2d_6m" branch.
        switch (type){
            case 0:
                binding.paymentItem01.setSelected(true);
                if(binding.paymentMenu01.isSelected()){
                    selectItem = pc1.get(0);
                    // These ids are hard-coded per tab and row rather than read from the plan
                    // object, so they must stay in step with the order Collections.sort gives each
                    // list.
                    google_id = "1d_1m";
                    sub_idx = "38";
                }else if(binding.paymentMenu02.isSelected()){
                    selectItem = pc2.get(0);
                    google_id = "2d_1m";
                    sub_idx = "42";
                }else if(binding.paymentMenu03.isSelected()){
                    selectItem = pc3.get(0);
                    google_id = "3d_1m";
                    sub_idx = "46";
                }
                break;
            case 1:
                binding.paymentItem02.setSelected(true);
                if(binding.paymentMenu01.isSelected()){
                    selectItem = pc1.get(1);
                    google_id = "1d_3m";
                    sub_idx = "39";
                }else if(binding.paymentMenu02.isSelected()){
                    selectItem = pc2.get(1);
                    google_id = "2d_3m";
                    sub_idx = "43";
                }else if(binding.paymentMenu03.isSelected()){
                    selectItem = pc3.get(1);
                    google_id = "3d_3m";
                    sub_idx = "47";
                }
                break;
            case 2:
                binding.paymentItem03.setSelected(true);
                if(binding.paymentMenu01.isSelected()){
                    selectItem = pc1.get(2);
                    google_id = "1d_6m";
                    sub_idx = "40";
                }else if(binding.paymentMenu02.isSelected()){
                    selectItem = pc2.get(2);
                    google_id = "2d_6m";
                    sub_idx = "44";
                }else if(binding.paymentMenu03.isSelected()){
                    selectItem = pc3.get(2);
                    google_id = "3d_6m";
                    sub_idx = "48";
                }
                break;
            case 3:
                binding.paymentItem04.setSelected(true);
                if(binding.paymentMenu01.isSelected()){
                    selectItem = pc1.get(3);
                    google_id = "1d_12m";
                    sub_idx = "41";
                }else if(binding.paymentMenu02.isSelected()){
                    selectItem = pc2.get(3);
                    google_id = "2d_12m";
                    sub_idx = "45";
                }else if(binding.paymentMenu03.isSelected()){
                    selectItem = pc3.get(3);
                    google_id = "3d_12m";
                    sub_idx = "49";
                }
                break;
        }
    }


    /**
     * Highlights one of two payment type buttons. Nothing in this class reads the choice back, and
     * it is not added to the purchase intent. Any type other than 0 or 1 leaves both cleared.
     */
    private void paymentTypeSelector(int type) {
        binding.paymentType01.setSelected(false);
        binding.paymentType02.setSelected(false);
        switch (type){
            case 0:
                binding.paymentType01.setSelected(true);

                break;

            case 1:
                binding.paymentType02.setSelected(true);
                break;
        }
    }


    /**
     * Loads the plan catalogue. The blocking POST runs on a new thread, and the reply is handled
     * on the UI thread because it writes fields and views. Each call starts a new thread and
     * replaces pc1..pc3 on success.
     */
    public void doPaymentInfo() {

        // Created on the calling thread and captured by the UI callback. Pretty printing affects
        // only output and does not change how fromJson parses the reply.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();
        // Keeps the blocking sendPost off the main thread.
        final Thread mThread = new Thread(new Runnable() {
            public void run() {
                final HashMap<String,String> map = new HashMap<>();
                map.put("dbControl", "getMobilePayment");
                map.put("view", "");
                // Reads the stored member index, with null as the default when none is saved, and
                // sends it alongside the device id from getDeviceId.
                map.put("m_idx", PrefsharedManager.getString(act, "member_idx", null, null));
                map.put("imei", getDeviceId(act));
                map.put("pc_type", "AOS");
                // Blocks this worker thread until the server answers. The raw string is handed
                // unchanged to the UI callback.
                final String result = conn.sendPost(Url, map);
                // All parsing, field writes and view updates happen on the UI thread, so the click
                // handlers never see half-built lists.
                act.runOnUiThread(new Runnable() {
                    public void run() {
                        try {

                            JSONObject obj = new JSONObject(result);
                            String resultStr = StringUtil.getStr(obj, "result");

                            // Only a "Y" result, matched ignoring case, loads plans. Any other
                            // value except "N" is ignored without feedback.
                            if(resultStr.equalsIgnoreCase("Y")) {

                                // Fresh lists are built before filling, so a repeated call does
                                // not append duplicates to the previous lists.
                                pc1 = new ArrayList<>();
                                pc2 = new ArrayList<>();
                                pc3 = new ArrayList<>();



                                // Re-reads the whole reply object into PaymentData, so the plan
                                // entries are taken from its data list.
                                paymentData = gson.fromJson(obj.toString(), PaymentData.class);

                            // Each plan goes to the list matching its pc_cnt ("1", "2" or "3",
                            // ignoring case). Entries with any other pc_cnt are dropped and appear
                            // in no tab.
                            for (int i =0; i < paymentData.getData().size(); i++) {

                                if (paymentData.getData().get(i).getPc_cnt().equalsIgnoreCase("1")) {
                                    pc1.add(paymentData.getData().get(i));
                                } else if (paymentData.getData().get(i).getPc_cnt().equalsIgnoreCase("2")) {
                                    pc2.add(paymentData.getData().get(i));
                                } else if (paymentData.getData().get(i).getPc_cnt().equalsIgnoreCase("3")) {
                                    pc3.add(paymentData.getData().get(i));
                                }
                            }

                            // Sorting uses PaymentData.Payment's own natural ordering, and that
                            // order decides which plan sits in each row and therefore which fixed
                            // id each row sends.
                            Collections.sort(pc1);
                            Collections.sort(pc2);
                            Collections.sort(pc3);

                            System.out.println("@@data : "+paymentData);


                            // Opens the first tab only after all three lists are filled and
                            // sorted, because the precondition on paymentMenuSelector depends on
                            // them.
                            paymentMenuSelector(0);


                            }else if(resultStr.equalsIgnoreCase("N")){
                                // With "N", only a server message equal to the fixed logged-out
                                // text triggers a localized toast and the app's logout flow. Other
                                // messages are ignored.
                                String message = StringUtil.getStr(obj, "message");
                                if(message.equalsIgnoreCase("로그아웃 상태입니다.")){
                                    Toast.makeText(act, act.getResources().getString(R.string.toast_logout_message), Toast.LENGTH_SHORT).show();
                                    App.setLogoutProcess();
                                }
                            }

                        } catch (JSONException e) {
                            // A reply that is not a valid JSON object is only logged, so the lists
                            // stay as they were and the tabs stay empty on a first load.
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
        // The thread is not stored or joined, and its result arrives later through runOnUiThread.
        mThread.start();
    }

}
