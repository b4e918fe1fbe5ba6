/*
 * Shows an account screen with four tabs (profile, payment history, recurring-payment setting and
 * password change) and talks to one API address for each server action. Menu clicks go through
 * onClick to accountMenuSelector, which hides every tab, shows one and, for the profile and
 * payment tabs, starts a server fetch. Each do* method builds a parameter map with a dbControl
 * action and the member index from shared preferences, posts it on a new background thread, then
 * parses the JSON reply on the UI thread through runOnUiThread. The profile, payment and password
 * replies share one result scheme: Y for success, N with the logged-out message for logout, and Z
 * for an expired login that clears stored credentials and opens the login screen. The apply
 * buttons' selected state, set by text watchers, decides whether a click submits anything.
 */
package kr.co.lanretra.monkeyvpn.frag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.act.LoginAct;
import kr.co.lanretra.monkeyvpn.adapter.PaymentListAdapter;
import kr.co.lanretra.monkeyvpn.databinding.FragmentAccountBinding;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.server.data.MemberData;
import kr.co.lanretra.monkeyvpn.server.data.PaymentHistoryData;
import kr.co.lanretra.monkeyvpn.util.ParameterManager;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;
import kr.co.lanretra.monkeyvpn.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to setOnClickListener for every menu entry and button, so the class must be a
 * View.OnClickListener; onClick below is the single handler for all of them.
 */
public class AccountFrag extends BaseFrag {

    /**
     * Inflated in onCreateView; every method and every UI-thread callback reads views through it,
     * so none of them may run before onCreateView.
     */
    FragmentAccountBinding binding;
    /**
     * Host activity, captured once in onCreateView; background threads use it for preferences, the
     * device id and runOnUiThread, and it is finished when the login has expired.
     */
    Activity act;
    /**
     * Replaced with a new adapter on each successful payment-list fetch rather than updated in
     * place.
     */
    PaymentListAdapter paymentListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_account, container, false);
        act = getActivity();
        // Runs before the root is returned, so the listeners exist and the profile fetch has
        // already started by the time the view is shown.
        setLayout();
        return binding.getRoot();
    }

    /**
     * Wires click listeners, adds three watchers that apply one shared rule to the password
     * fields, then opens the profile tab.
     */
    private void setLayout(){
        binding.accountMenu01.setOnClickListener(this);
        binding.accountMenu02.setOnClickListener(this);
        binding.accountMenu03.setOnClickListener(this);
        binding.accountMenu04.setOnClickListener(this);
        binding.accountProfileApplyBtn.setOnClickListener(this);
        binding.accountPasschangeApplyBtn.setOnClickListener(this);
        binding.accountPeriodicStatus.setOnClickListener(this);
        // The three password watchers share one rule: the apply button is selected only when the
        // current, new and confirm fields all hold at least one character. Each watcher checks all
        // three fields, not just its own, so an edit in any of them re-evaluates the whole form.
        // For example, with current and new filled but confirm empty, the button stays unselected.
        binding.accountPasschangeCpw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each getText() null check comes before its length() call, so a missing Editable
                // yields false instead of an exception.
                if ( binding.accountPasschangeCpw.getText() != null
                        && binding.accountPasschangeCpw.getText().length() > 0
                        &&  binding.accountPasschangePw.getText() != null
                        && binding.accountPasschangePw.getText().length() > 0
                        && binding.accountPasschangePwc.getText() != null
                        && binding.accountPasschangePwc.getText().length() > 0)
                {
                    // Selected state acts as the enable flag; onClick ignores the password apply
                    // button unless it is selected.
                    binding.accountPasschangeApplyBtn.setSelected(true);
                }else{
                    binding.accountPasschangeApplyBtn.setSelected(false);
                }
            }
        });
        // Same all-three-filled rule as above, triggered by edits to the new-password field.
        binding.accountPasschangePw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if ( binding.accountPasschangeCpw.getText() != null
                        && binding.accountPasschangeCpw.getText().length() > 0
                        &&  binding.accountPasschangePw.getText() != null
                        && binding.accountPasschangePw.getText().length() > 0
                        && binding.accountPasschangePwc.getText() != null
                        && binding.accountPasschangePwc.getText().length() > 0)
                {
                    binding.accountPasschangeApplyBtn.setSelected(true);
                }else{
                    binding.accountPasschangeApplyBtn.setSelected(false);
                }
            }
        });
        // Same rule again, triggered by edits to the confirm field.
        binding.accountPasschangePwc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if ( binding.accountPasschangeCpw.getText() != null
                        && binding.accountPasschangeCpw.getText().length() > 0
                        &&  binding.accountPasschangePw.getText() != null
                        && binding.accountPasschangePw.getText().length() > 0
                        && binding.accountPasschangePwc.getText() != null
                        && binding.accountPasschangePwc.getText().length() > 0)
                {
                    binding.accountPasschangeApplyBtn.setSelected(true);
                }else{
                    binding.accountPasschangeApplyBtn.setSelected(false);
                }
            }
        });

        // Index 0 opens the profile tab, which also triggers the first member-info fetch.
        accountMenuSelector(0);
    }

    @Override
    public void onClick(View v) {
        // Menu ids map to tab indexes 0 to 3 in layout order; the remaining cases act on buttons
        // inside the tabs.
        switch (v.getId()){
            case R.id.account_menu01:
                accountMenuSelector(0);
                break;
            case R.id.account_menu02:
                accountMenuSelector(1);
                break;
            case R.id.account_menu03:
                accountMenuSelector(2);
                break;
            case R.id.account_menu04:
                accountMenuSelector(3);
                break;
            case R.id.account_periodic_status:      // 정기 결제
                // The toggle flips locally before the server answers, so the view shows the new
                // state at once; doPeriodicChange flips it back if the reply is not Y.
                binding.accountPeriodicStatus.setSelected(!binding.accountPeriodicStatus.isSelected());
                if(binding.accountPeriodicStatus.isSelected()){
                    binding.accountPeriodicStatus.setText(act.getResources().getString(R.string.account_payment_periodic_status_text));
                    // Y is sent when the toggle becomes selected and N when it becomes unselected.
                    doPeriodicChange("Y");
                }else{
                    binding.accountPeriodicStatus.setText(act.getResources().getString(R.string.account_payment_periodic_nostatus_text));
                    doPeriodicChange("N");
                }
                break;
            case R.id.account_profile_apply_btn:    // 계정관리(회원정보 수정)
                // Submits only after a watcher added in doMemberInfo has marked the button
                // selected, that is, after a phone edit longer than 8 characters or an email edit
                // that matches the pattern.
                if(binding.accountProfileApplyBtn.isSelected()){
                    doProfileEdit(binding.profilePhone.getText().toString(), binding.profileMail.getText().toString());
                }
                break;
            case R.id.account_passchange_apply_btn: // 계정관리(비밀번호 변경)
                if(binding.accountPasschangeApplyBtn.isSelected()){
                    // Checks run in order: the current password against member_pass in
                    // preferences, ignoring case; then new against confirm, ignoring case; then
                    // the new password against App.pwPattern. Each failure shows its own toast and
                    // stops before any request is sent. member_pass is written by doMemberInfo and
                    // by doPassEdit.
                    if(binding.accountPasschangeCpw.getText().toString().equalsIgnoreCase(PrefsharedManager.getString(act, "member_pass", null, null))){
                        if(binding.accountPasschangePw.getText().toString().equalsIgnoreCase(binding.accountPasschangePwc.getText().toString())){
                            // Compiled on every click; matches() requires the whole trimmed string
                            // to fit the pattern, not just a part of it.
                            Pattern pwPattern = Pattern.compile(App.pwPattern);

                            // Only the pattern check uses the trimmed value; doPassEdit receives
                            // both texts exactly as typed.
                            String pwCom = binding.accountPasschangePw.getText().toString().trim();
                            if(!pwPattern.matcher(pwCom).matches()) {
                                Toast.makeText(act, getResources().getString(R.string.toast_join_pwcheck_fail), Toast.LENGTH_SHORT).show();
                            }else{
                                doPassEdit(binding.accountPasschangePw.getText().toString(), binding.accountPasschangePwc.getText().toString());
                            }
                        }else{
                            Toast.makeText(act, act.getResources().getString(R.string.toast_pass_edit_pwc_fail), Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(act, act.getResources().getString(R.string.toast_pass_edit_cpw), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Resets all four menu entries, indicators, label weights and tab panels, then highlights only
     * the entry at index, so at most one tab is ever visible. An index outside 0 to 3 leaves
     * everything reset with no tab shown. Indexes 0 and 1 hit the server on every selection, so
     * switching back to one of those tabs fetches its data again.
     */
    private void accountMenuSelector(int index){
        binding.accountMenu01.setSelected(false);
        binding.accountMenu02.setSelected(false);
        binding.accountMenu03.setSelected(false);
        binding.accountMenu04.setSelected(false);
        binding.accountMenu01Indicate.setVisibility(View.INVISIBLE);
        binding.accountMenu02Indicate.setVisibility(View.INVISIBLE);
        binding.accountMenu03Indicate.setVisibility(View.INVISIBLE);
        binding.accountMenu04Indicate.setVisibility(View.INVISIBLE);
        binding.accountMenu01Text.setTypeface(null, Typeface.NORMAL);
        binding.accountMenu02Text.setTypeface(null, Typeface.NORMAL);
        binding.accountMenu03Text.setTypeface(null, Typeface.NORMAL);
        binding.accountMenu04Text.setTypeface(null, Typeface.NORMAL);

        // Panels use GONE so hidden tabs take no layout space, while the indicators above use
        // INVISIBLE and keep their room in the menu row.
        binding.accountProfileTab.setVisibility(View.GONE);
        binding.accountPaymentlistTab.setVisibility(View.GONE);
        binding.accountPeriodicTab.setVisibility(View.GONE);
        binding.accountPasschangeTab.setVisibility(View.GONE);
        switch (index){
            case 0:
                binding.accountMenu01.setSelected(true);
                binding.accountMenu01Indicate.setVisibility(View.VISIBLE);
                binding.accountProfileTab.setVisibility(View.VISIBLE);
                binding.accountMenu01Text.setTypeface(null, Typeface.BOLD);
                doMemberInfo();     // 계정관리 회원 정보 가져오기
                break;
            case 1:
                binding.accountMenu02.setSelected(true);
                binding.accountMenu02Indicate.setVisibility(View.VISIBLE);
                binding.accountPaymentlistTab.setVisibility(View.VISIBLE);
                binding.accountMenu02Text.setTypeface(null, Typeface.BOLD);
                doPaymentList();    // 결제내역 정보 가져오기
                break;
            case 2:
                binding.accountMenu03.setSelected(true);
                binding.accountMenu03Indicate.setVisibility(View.VISIBLE);
                binding.accountPeriodicTab.setVisibility(View.VISIBLE);
                binding.accountMenu03Text.setTypeface(null, Typeface.BOLD);
                // The periodic tab fetches nothing; its toggle keeps whatever state and text were
                // last set on the view.
                break;
            case 3:
                binding.accountMenu04.setSelected(true);
                binding.accountMenu04Indicate.setVisibility(View.VISIBLE);
                binding.accountPasschangeTab.setVisibility(View.VISIBLE);
                binding.accountMenu04Text.setTypeface(null, Typeface.BOLD);
                // The password tab also does no fetch, and its fields keep their text between
                // visits.
                break;
        }
    }


    /**
     * Posts getMyinfo with the device id and member index. On Y it fills the profile fields from
     * the first element of the data array, caches the MemberData and stores the password and name
     * in preferences. The stored password is what onClick compares the current-password field
     * against.
     */
    public void doMemberInfo() {
        // Built per call and captured by the UI-thread callback; pretty printing affects only
        // Gson's output, not fromJson.
        final Gson mGson = new GsonBuilder().setPrettyPrinting().create();
        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();
        // sendPost blocks, so it runs on a plain new thread; the reply is handed back through
        // act.runOnUiThread because views may only be touched on the main thread.
        new Thread(new Runnable() {
            public void run() {
                HashMap hashMap = new HashMap();
                hashMap.put("dbControl", "getMyinfo");
                hashMap.put("imei", BaseFrag.getDeviceId(act));
                hashMap.put("m_idx", PrefsharedManager.getString(act, "member_idx", null, null));
                // Every request in this class sends view as an empty string.
                hashMap.put("view", "");

                // The reply string is parsed only on the UI thread; a reply that is not valid JSON
                // lands in the JSONException catch and leaves the screen unchanged.
                final String result = conn.sendPost(Url, hashMap);

                act.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject jo = new JSONObject(result);
                            String res = StringUtil.getStr(jo, "result");
                            if(res.equalsIgnoreCase("Y")){
                                // data arrives as an array encoded inside a string field, and only
                                // its first element is read.
                                JSONArray ja = new JSONArray(StringUtil.getStr(jo, "data"));
                                MemberData mda = mGson.fromJson(ja.getJSONObject(0).toString(), MemberData.class);
                                // Stored in the ParameterManager singleton under member_info, next
                                // to the password and name written to preferences below.
                                ParameterManager.getInstance().addParameter("member_info", mda);
                                PrefsharedManager.setString(act, "member_pass", mda.getM_pass(), null);
                                PrefsharedManager.setString(act, "member_name", mda.getM_name(), null);
                                binding.profileId.setText(mda.getM_id());
                                binding.profileName.setText(mda.getM_name());
                                binding.profilePhone.setText(mda.getM_hp());
                                binding.profileMail.setText(mda.getM_email());

                                // An all-zero datetime marks no active subscription, so the expiry
                                // and plan fields both show a dash and date parsing is skipped.
                                if(mda.getM_expire_datetime().equalsIgnoreCase("0000-00-00 00:00:00")){ // 서비스 구독만료인 경우
                                    binding.profileExpiredate.setText("-");
                                    binding.profileItem.setText("-");
                                }else {

                                    // Parses the server's seconds-precision timestamp and
                                    // reformats it to minutes; a value ending in 13:45:30 is shown
                                    // ending in 13:45. If parsing fails, only the stack trace is
                                    // printed and the expiry field keeps its previous text.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
                                    SimpleDateFormat date_sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.KOREA);
                                    try {
                                        Date u_date = simpleDateFormat.parse(mda.getM_expire_datetime());
                                        binding.profileExpiredate.setText(date_sdf.format(u_date));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    // Only the first entry of the last-payment list names the
                                    // plan; a null list shows a dash.
                                    if(mda.getLast_payment_info() != null){
                                        // The plan name is chosen by app language. default shares
                                        // the ko branch, so any unlisted language shows the same
                                        // getPc_name value as Korean.
                                        switch (App.getLanguage(act)){
                                            default:
                                            case "ko":
                                                binding.profileItem.setText(mda.getLast_payment_info().get(0).getPc_name());
                                                break;
                                            case "en":
                                                binding.profileItem.setText(mda.getLast_payment_info().get(0).getPc_name_en());
                                                break;
                                            case "zh":
                                                binding.profileItem.setText(mda.getLast_payment_info().get(0).getPc_name_cn());
                                                break;
                                            case "ja":
                                                binding.profileItem.setText(mda.getLast_payment_info().get(0).getPc_name_jp());
                                                break;
                                        }
                                    }else{
                                        binding.profileItem.setText("-");
                                    }
                                }

                                // When dateVerificaition accepts the current date against the
                                // expiry, the field shows D- followed by getBetweenDate's result;
                                // otherwise it shows 0. This check also runs for the all-zero
                                // expiry handled above.
                                if(dateVerificaition(getCurrentDate(), mda.getM_expire_datetime())){
                                    binding.profileExpireday.setText("D-" + getBetweenDate(getCurrentDate(), mda.getM_expire_datetime()));
                                }else{
                                    binding.profileExpireday.setText("0");
                                }

                                // These watchers are attached after the fields are filled, so the
                                // setText calls above do not select the apply button.
                                binding.profilePhone.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        // Phone edits select the button only past 8 characters;
                                        // for example, 9 digits select it and 8 do not. The phone
                                        // and email watchers overwrite each other's result, so the
                                        // button reflects whichever field changed last.
                                        if(s.length() > 8){
                                            binding.accountProfileApplyBtn.setSelected(true);
                                        }else{
                                            binding.accountProfileApplyBtn.setSelected(false);
                                        }
                                    }
                                });
                                binding.profileMail.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        // Emails of 3 characters or fewer are rejected without
                                        // consulting App.emailPattern; longer ones must match it
                                        // in full.
                                        if(s.length() > 3){
                                            Pattern emailPattern = Pattern.compile(App.emailPattern);
                                            String code = s.toString();

                                            if(emailPattern.matcher(code).matches()){
                                                binding.accountProfileApplyBtn.setSelected(true);
                                            }else{
                                                binding.accountProfileApplyBtn.setSelected(false);
                                            }
                                        }else{
                                            binding.accountProfileApplyBtn.setSelected(false);
                                        }
                                    }
                                });
                            }else if(res.equalsIgnoreCase("N") && StringUtil.getStr(jo, "message").equalsIgnoreCase("로그아웃 상태입니다.")){  // 로그아웃 상태 일때
                                Toast.makeText(act, act.getResources().getString(R.string.toast_logout_message), Toast.LENGTH_SHORT).show();
                                App.setLogoutProcess();
                            }else if(res.equalsIgnoreCase("Z")){
                                Toast.makeText(act, act.getResources().getString(R.string.login_expire), Toast.LENGTH_SHORT).show();
                                PrefsharedManager.setString(act, "member_idx", null, null);
                                PrefsharedManager.setString(act, "member_id", null, null);
                                PrefsharedManager.setString(act, "member_pass", null, null);
                                PrefsharedManager.setBoolean(act, "auto_login", false, null);
                                PrefsharedManager.setString(act, "token_id", null, null);

                                Intent i = new Intent(act, LoginAct.class);
                                act.startActivity(i);
                                act.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Sends setMyinfoEdit with the phone stripped of hyphens and trimmed, so 123-456-7890 becomes
     * 1234567890, and the email trimmed. On Y it deselects the apply button, so further clicks do
     * nothing until another edit passes a watcher.
     */
    public void doProfileEdit(final String hp, final String email) {
        final Gson mGson = new GsonBuilder().setPrettyPrinting().create();
        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();
        new Thread(new Runnable() {
            public void run() {
                HashMap hashMap = new HashMap();
                hashMap.put("dbControl", "setMyinfoEdit");
                hashMap.put("m_idx", PrefsharedManager.getString(act, "member_idx", null, null));
                // Hyphens are removed before trimming; spaces between digits are kept.
                hashMap.put("m_hp", hp.replaceAll("-", "").trim());
                hashMap.put("m_email", email.trim());
                hashMap.put("imei", BaseFrag.getDeviceId(act));
                hashMap.put("view", "");

                final String result = conn.sendPost(Url, hashMap);

                act.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject jo = new JSONObject(result);
                            String res = StringUtil.getStr(jo, "result");
                            if(res.equalsIgnoreCase("Y")){
                                binding.accountProfileApplyBtn.setSelected(false);
                                Toast.makeText(act, act.getResources().getString(R.string.toast_profile_edit), Toast.LENGTH_SHORT).show();
                            }else if(res.equalsIgnoreCase("N") && StringUtil.getStr(jo, "message").equalsIgnoreCase("로그아웃 상태입니다.")){  // 로그아웃 상태 일때
                                Toast.makeText(act, act.getResources().getString(R.string.toast_logout_message), Toast.LENGTH_SHORT).show();
                                App.setLogoutProcess();
                            }else if(res.equalsIgnoreCase("Z")){
                                Toast.makeText(act, act.getResources().getString(R.string.login_expire), Toast.LENGTH_SHORT).show();
                                PrefsharedManager.setString(act, "member_idx", null, null);
                                PrefsharedManager.setString(act, "member_id", null, null);
                                PrefsharedManager.setString(act, "member_pass", null, null);
                                PrefsharedManager.setBoolean(act, "auto_login", false, null);
                                PrefsharedManager.setString(act, "token_id", null, null);

                                Intent i = new Intent(act, LoginAct.class);
                                act.startActivity(i);
                                act.finish();
                            }else{
                                Toast.makeText(act, StringUtil.getStr(jo, "message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Posts getMyPaymentlist. On Y the whole reply object, not just its data field, is
     * deserialized into PaymentHistoryData, and getData() backs a fresh adapter and layout manager
     * that replace any earlier list.
     */
    public void doPaymentList() {
        final Gson mGson = new GsonBuilder().setPrettyPrinting().create();
        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();
        new Thread(new Runnable() {
            public void run() {
                HashMap hashMap = new HashMap();
                hashMap.put("dbControl", "getMyPaymentlist");
                hashMap.put("m_idx", PrefsharedManager.getString(act, "member_idx", null, null));
                hashMap.put("imei", BaseFrag.getDeviceId(act));
                hashMap.put("view", "");

                final String result = conn.sendPost(Url, hashMap);

                act.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject jo = new JSONObject(result);
                            String res = StringUtil.getStr(jo, "result");
                            if(res.equalsIgnoreCase("Y")){
                                // The list is shown and the empty-state view hidden before
                                // binding, the reverse of the no-data branch below.
                                binding.accountPaymentlistList.setVisibility(View.VISIBLE);
                                binding.accountPaymentlistNolist.setVisibility(View.GONE);

                                PaymentHistoryData cda = mGson.fromJson(jo.toString(), PaymentHistoryData.class);
                                binding.accountPaymentlistList.setLayoutManager(new LinearLayoutManager(act));
                                paymentListAdapter = new PaymentListAdapter(act, cda.getData());
                                binding.accountPaymentlistList.setAdapter(paymentListAdapter);

                            }else if(res.equalsIgnoreCase("N") && StringUtil.getStr(jo, "message").equalsIgnoreCase("로그아웃 상태입니다.")){  // 로그아웃 상태 일때
                                Toast.makeText(act, act.getResources().getString(R.string.toast_logout_message), Toast.LENGTH_SHORT).show();
                                App.setLogoutProcess();
                            }else if(res.equalsIgnoreCase("Z")){
                                Toast.makeText(act, act.getResources().getString(R.string.login_expire), Toast.LENGTH_SHORT).show();
                                PrefsharedManager.setString(act, "member_idx", null, null);
                                PrefsharedManager.setString(act, "member_id", null, null);
                                PrefsharedManager.setString(act, "member_pass", null, null);
                                PrefsharedManager.setBoolean(act, "auto_login", false, null);
                                PrefsharedManager.setString(act, "token_id", null, null);

                                Intent i = new Intent(act, LoginAct.class);
                                act.startActivity(i);
                                act.finish();
                            }else if(StringUtil.getStr(jo, "message").equalsIgnoreCase("데이터 없음")){
                                binding.accountPaymentlistList.setVisibility(View.GONE);
                                binding.accountPaymentlistNolist.setVisibility(View.VISIBLE);
                            }else{
                                Toast.makeText(act, StringUtil.getStr(jo, "message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Posts setPassEdit with the new password as m_pass and the confirmation as re_m_pass, both
     * unmodified. On Y the new password replaces member_pass in preferences, so the next
     * current-password check in onClick compares against it.
     */
    public void doPassEdit(final String pass, final String cpass) {
        final Gson mGson = new GsonBuilder().setPrettyPrinting().create();
        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();
        new Thread(new Runnable() {
            public void run() {
                HashMap hashMap = new HashMap();
                hashMap.put("dbControl", "setPassEdit");
                hashMap.put("m_idx", PrefsharedManager.getString(act, "member_idx", null, null));
                hashMap.put("m_pass", pass);
                hashMap.put("imei", BaseFrag.getDeviceId(act));
                hashMap.put("re_m_pass", cpass);
                hashMap.put("view", "");

                final String result = conn.sendPost(Url, hashMap);

                act.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject jo = new JSONObject(result);
                            String res = StringUtil.getStr(jo, "result");
                            if(res.equalsIgnoreCase("Y")){

                                // Deselected first, and then the cleared fields below fire the
                                // three password watchers, which also leave it unselected because
                                // all fields are empty.
                                binding.accountPasschangeApplyBtn.setSelected(false);
                                Toast.makeText(act, act.getResources().getString(R.string.toast_pass_edit), Toast.LENGTH_SHORT).show();
                                PrefsharedManager.setString(act, "member_pass", pass, null);
                                // setText(null) empties each field, so the form is ready for
                                // another change without stale input.
                                binding.accountPasschangePw.setText(null);
                                binding.accountPasschangePwc.setText(null);
                                binding.accountPasschangeCpw.setText(null);
                            }else if(res.equalsIgnoreCase("N") && StringUtil.getStr(jo, "message").equalsIgnoreCase("로그아웃 상태입니다.")){  // 로그아웃 상태 일때
                                Toast.makeText(act, act.getResources().getString(R.string.toast_logout_message), Toast.LENGTH_SHORT).show();
                                App.setLogoutProcess();
                            }else if(res.equalsIgnoreCase("Z")){
                                Toast.makeText(act, act.getResources().getString(R.string.login_expire), Toast.LENGTH_SHORT).show();
                                PrefsharedManager.setString(act, "member_idx", null, null);
                                PrefsharedManager.setString(act, "member_id", null, null);
                                PrefsharedManager.setString(act, "member_pass", null, null);
                                PrefsharedManager.setBoolean(act, "auto_login", false, null);
                                PrefsharedManager.setString(act, "token_id", null, null);

                                Intent i = new Intent(act, LoginAct.class);
                                act.startActivity(i);
                                act.finish();
                            }else{
                                Toast.makeText(act, StringUtil.getStr(jo, "message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Posts setMobilePeriodicEdit with Y or N and, unlike the other requests here, sends no device
     * id. Any result other than Y, including the logout and Z codes, is treated only as a rejected
     * change.
     */
    public void doPeriodicChange(final String status) {
        final Gson mGson = new GsonBuilder().setPrettyPrinting().create();
        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();
        new Thread(new Runnable() {
            public void run() {
                HashMap hashMap = new HashMap();
                hashMap.put("dbControl", "setMobilePeriodicEdit");
                hashMap.put("m_idx", PrefsharedManager.getString(act, "member_idx", null, null));
                hashMap.put("m_periodic_pay", status);
                hashMap.put("view", "");

                final String result = conn.sendPost(Url, hashMap);

                act.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject jo = new JSONObject(result);
                            String res = StringUtil.getStr(jo, "result");
                            // Nothing to do on Y, because onClick already updated the toggle and
                            // its text before the request was sent.
                            if(res.equalsIgnoreCase("Y")){

                            }else{
                                // revert the toggle when the server rejects the change
                                Toast.makeText(act, StringUtil.getStr(jo, "message"), Toast.LENGTH_SHORT).show();
                                // Restores the selected state from before the click together with
                                // the matching label: a rejected Y puts back the no-status text,
                                // and a rejected N puts back the status text.
                                binding.accountPeriodicStatus.setSelected(!binding.accountPeriodicStatus.isSelected());
                                if(status.equalsIgnoreCase("Y")){
                                    binding.accountPeriodicStatus.setText(act.getResources().getString(R.string.account_payment_periodic_nostatus_text));
                                }else{
                                    binding.accountPeriodicStatus.setText(act.getResources().getString(R.string.account_payment_periodic_status_text));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }
}
