/*
 * Runs the sign-up screen: on creation it fetches a code list from the API to build a row of
 * single-choice messenger tabs, then onClick validates input and dispatches to the do* helpers.
 * Each helper posts a form to ParamaterConstart.API_ADDRESS on a new background thread and handles
 * the JSON reply on the UI thread. A "result" of "Y" counts as success; any other reply toasts its
 * "message". The id check and the email code check set idConfirm and mailConfirm and lock their
 * inputs, and the join button submits only once both flags are true. Sending the email code starts
 * a static Timer countdown, which confirmation, a new send or onDestroy cancels.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.databinding.ActivityJoinBinding;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.server.data.CodeData;
import kr.co.lanretra.monkeyvpn.util.StringUtil;

import me.pushy.sdk.Pushy;
import me.pushy.sdk.util.exceptions.PushyException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoinAct extends BaseAct {

    ActivityJoinBinding binding;
    public Activity act;

    /**
     * Holds the chosen code item's pid followed by its cid, and is sent as m_messenger_code. It
     * stays null until the user taps a messenger tab.
     */
    String selectMessenger = null;
    CodeData codeData;
    /**
     * Holds the tab views built in doCode, so that a tap can clear the selected state on every
     * other tab.
     */
    ArrayList<View> messengerList;

    /**
     * Seconds left to enter the emailed code; each successful send resets it to 180, and each
     * timer tick lowers it by one.
     */
    int timeCount = 180;
    /**
     * Only successful server replies in doMailConfirm and doIdConfirm set these flags, and onClick
     * refuses to join until both are true.
     */
    boolean mailConfirm = false;
    boolean idConfirm = false;

    /**
     * These SystemClock.elapsedRealtime stamps drop repeat taps. mLastClickTime limits email sends
     * to one per 8 seconds. mLastClickTime2 gives a 1 second window shared by the join, code, id
     * and referral checks, so a tap on any of them suppresses the others for that second.
     */
    private Long mLastClickTime = 0L;
    private Long mLastClickTime2 = 0L;
    /**
     * These are static, so they are shared across instances. Each new send cancels the previous
     * pair before replacing them.
     */
    static Timer timer;
    static TimerTask tt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_join);
        act = this;

        profileActStatus();
        setLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks stop posting to this screen's views once it is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void setLayout() {
        // Starts the code fetch first; the tab row fills in later on the UI thread, when the reply
        // arrives.
        doCode();

        binding.joinBackBtn.setOnClickListener(this);
        binding.joinJoinBtn.setOnClickListener(this);
        binding.joinMailSend.setOnClickListener(this);
        binding.joinMailnumResend.setOnClickListener(this);
        binding.joinMailnumConfirm.setOnClickListener(this);
        binding.joinIdConfirm.setOnClickListener(this);
        binding.joinRecomConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.join_back_btn:
                finish();
                break;
            case R.id.join_join_btn:
                // The checks run in order and only the first failure is toasted: an id of at least
                // 2 characters, then a non-empty password that matches the confirmation and
                // App.pwPattern after trimming. Next come a name of at least 2 characters and an
                // email longer than 3 characters matching App.emailPattern, then both server
                // confirmations.
                if (binding.joinIdInput.getText() == null || binding.joinIdInput.getText().length() <= 1) {
                    showToast(act, getResources().getString(R.string.toast_join_id_fail));
                } else if (binding.joinPwInput.getText() == null || binding.joinPwInput.getText().length() <= 0) {
                    showToast(act, getResources().getString(R.string.toast_join_pw_fail));
                } else if (binding.joinPwInput.getText() == null || binding.joinPwcInput.getText() == null || !binding.joinPwInput.getText().toString().equals(binding.joinPwcInput.getText().toString())) {
                    showToast(act, getResources().getString(R.string.toast_join_pwc_fail));
                } else if (!Pattern.compile(App.pwPattern).matcher(binding.joinPwInput.getText().toString().trim()).matches()) {
                    showToast(act, getResources().getString(R.string.toast_join_pwcheck_fail));
                } else if (binding.joinNameInput.getText() == null || binding.joinNameInput.getText().length() <= 1) {
                    showToast(act, getResources().getString(R.string.toast_join_name_fail));
                } else if (binding.joinMailInput.getText() == null || binding.joinMailInput.getText().length() <= 3) {
                    showToast(act, getResources().getString(R.string.toast_join_mail_fail));
                } else if (!Pattern.compile(App.emailPattern).matcher(binding.joinMailInput.getText().toString().trim()).matches()) {
                    showToast(act, getResources().getString(R.string.toast_join_mail_regxfail));
                } else if (!idConfirm) {
                    showToast(act, getResources().getString(R.string.toast_join_idconfirm_fail));
                } else if (!mailConfirm) {
                    showToast(act, getResources().getString(R.string.toast_join_mailconfirm_fail));
                } else if (binding.joinRecomInput.getText() == null || binding.joinRecomInput.getText().toString().length() <= 0) {
                    // Repeat taps within 1 second are dropped silently, with no toast.
                    if (SystemClock.elapsedRealtime() - mLastClickTime2 > 1000) {
                        mLastClickTime2 = SystemClock.elapsedRealtime();
                        doJoin();
                    }
                } else if (binding.joinIdInput.getText().toString().equalsIgnoreCase(binding.joinRecomInput.getText().toString())) {
                    showToast(act, getResources().getString(R.string.toast_join_recom_fail));
                } else {
                    if (SystemClock.elapsedRealtime() - mLastClickTime2 > 1000) {
                        mLastClickTime2 = SystemClock.elapsedRealtime();
                        doJoin();
                    }
                }
                break;
            case R.id.join_mail_send:
                if (binding.joinMailInput.getText() == null || binding.joinMailInput.getText().length() <= 0) {
                    showToast(act, getResources().getString(R.string.account_find_mailhint_text));
                } else {
                    // A send within 8 seconds of the previous one is refused with a toast. The
                    // resend button uses the same timestamp, so send and resend throttle each
                    // other.
                    if (SystemClock.elapsedRealtime() - mLastClickTime > 8000) {
                        mLastClickTime = SystemClock.elapsedRealtime();
                        doMailSend(binding.joinMailInput.getText().toString());
                    } else {
                        showToast(act, getResources().getString(R.string.join_join_mail_refail));
                    }
                }
                break;
            case R.id.join_mailnum_resend:
                if (binding.joinMailInput.getText() == null || binding.joinMailInput.getText().length() <= 0) {
                    showToast(act, getResources().getString(R.string.account_find_mailhint_text));
                } else {
                    if (SystemClock.elapsedRealtime() - mLastClickTime > 8000) {
                        mLastClickTime = SystemClock.elapsedRealtime();
                        doMailSend(binding.joinMailInput.getText().toString());
                    } else {
                        showToast(act, getResources().getString(R.string.join_join_mail_refail));
                    }
                }
                break;
            case R.id.join_mailnum_confirm:
                // Needs both the code and the email, since the two are sent together for the
                // check.
                if (binding.joinMailnumInput.getText() == null || binding.joinMailnumInput.getText().length() <= 0) {
                    showToast(act, getResources().getString(R.string.account_find_numt_text));
                } else if (binding.joinMailInput.getText() == null || binding.joinMailInput.getText().length() <= 0) {
                    showToast(act, getResources().getString(R.string.account_find_mailhint_text));
                } else {
                    if (SystemClock.elapsedRealtime() - mLastClickTime2 > 1000) {
                        mLastClickTime2 = SystemClock.elapsedRealtime();
                        doMailConfirm(binding.joinMailInput.getText().toString(), binding.joinMailnumInput.getText().toString());
                    }
                }
                break;
            case R.id.join_id_confirm:
                // Only a non-empty id is needed here; the 2-character minimum is applied at join
                // time.
                if (binding.joinIdInput.getText() == null || binding.joinIdInput.getText().toString().length() <= 0) {
                    showToast(act, getResources().getString(R.string.toast_login_id_fail));
                } else {
                    if (SystemClock.elapsedRealtime() - mLastClickTime2 > 1000) {
                        mLastClickTime2 = SystemClock.elapsedRealtime();
                        doIdConfirm(binding.joinIdInput.getText().toString());
                    }
                }
                break;
            case R.id.join_recom_confirm:
                // An empty referral id does nothing, and shows no toast.
                if (binding.joinRecomInput.getText() == null || binding.joinRecomInput.getText().toString().length() <= 0) {

                } else {
                    if (SystemClock.elapsedRealtime() - mLastClickTime2 > 1000) {
                        mLastClickTime2 = SystemClock.elapsedRealtime();
                        doRecomConfirm(binding.joinRecomInput.getText().toString());
                    }
                }
                break;
        }
    }

    private void doCode() {
        // Gson here only maps JSON into CodeData; pretty printing affects output, not parsing.
        Gson mGson = new GsonBuilder().setPrettyPrinting().create();
        String Url = ParamaterConstart.API_ADDRESS;
        CHttpUrlConnection conn = new CHttpUrlConnection();
        new Thread(new Runnable() {
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("dbControl", "setCodeName");
                map.put("view", "");

                // This is a blocking network call, so it runs off the UI thread. The reply is
                // handed back through runOnUiThread because Android views may only be touched on
                // that thread.
                final String result = conn.sendPost(Url, map);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (StringUtil.getStr(object, "result").equalsIgnoreCase("Y")) {
                                // The data field holds a JSON array encoded as a string, and only
                                // its third entry (index 2) is mapped into CodeData. With fewer
                                // than three entries this throws JSONException and no tabs appear.
                                JSONArray array = new JSONArray(StringUtil.getStr(object, "data"));
                                codeData = mGson.fromJson(array.getJSONObject(2).toString(), CodeData.class);

                                messengerList = new ArrayList<>();
                                for (int i = 0; i < codeData.getCode_list().size(); i++) {
                                    final CodeData.CodeItem selectData = codeData.getCode_list().get(i);
                                    // Inflates one item per code entry, and each is appended to
                                    // joinMessengeridList in list order.
                                    View view = LayoutInflater.from(act).inflate(R.layout.item_join_messenger_list, null, false);
                                    LinearLayout messengerTab = view.findViewById(R.id.join_messenger_tab);
                                    TextView messengerName = view.findViewById(R.id.join_messenger_name);

                                    messengerList.add(messengerTab);
                                    messengerName.setText(selectData.getCode_name());

                                    // Only one messenger can be selected at a time
                                    messengerTab.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            for (int i = 0; i < messengerList.size(); i++) {
                                                messengerList.get(i).setSelected(false);
                                            }
                                            messengerTab.setSelected(true);
                                            // The two parts are joined with no separator, so a pid
                                            // "A" and a cid "01" give "A01".
                                            selectMessenger = selectData.getCode_pid() + selectData.getCode_cid();
                                        }
                                    });
                                    binding.joinMessengeridList.addView(view);
                                }
                            } else {
                                showToast(act, StringUtil.getStr(object, "message"));
                            }

                        } catch (JSONException e) {
                            // A malformed reply is only logged, which leaves the screen without
                            // messenger tabs.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    private void doJoin() {
        // Pushy.register runs on the calling UI thread. If it throws, the token stays null and fcm
        // is sent as null.
        String pushToken = null;
        try {
            pushToken = Pushy.register(act);
        } catch (PushyException e) {
            e.printStackTrace();
        }
        String Url = ParamaterConstart.API_ADDRESS;
        CHttpUrlConnection conn = new CHttpUrlConnection();
        final String finalPushToken = pushToken;
        new Thread(new Runnable() {
            public void run() {
                HashMap<String, String> map = new HashMap();
                map.put("dbControl", "setMobileMemberRegi");
                // The worker thread reads the inputs as it builds the request. Id, name and email
                // are trimmed, but the password is sent exactly as typed.
                map.put("m_id", binding.joinIdInput.getText().toString().trim());
                map.put("m_pass", binding.joinPwInput.getText().toString());
                map.put("m_name", binding.joinNameInput.getText().toString().trim());
                map.put("m_email", binding.joinMailInput.getText().toString().trim());
                // Dashes are stripped from the phone number, so "12-34-56" becomes "123456";
                // onClick does no check on this field.
                map.put("m_hp", binding.joinPhoneInput.getText().toString().replaceAll("-", "").trim());
                map.put("m_messenger_code", selectMessenger);
                map.put("m_messenger_id", binding.joinMessengeridInput.getText().toString().trim());
                map.put("m_device_cnt", null);
                map.put("m_auth_level", "01001000");
                map.put("m_devicemodel", Build.MANUFACTURER + " " + Build.MODEL);
                map.put("m_conn", "AOS");
                map.put("imei", getDeviceId(act));
                map.put("fcm", finalPushToken);

                // The referral id is added only when non-empty; otherwise the key is left out
                // rather than sent empty.
                if (binding.joinRecomInput.getText() != null && binding.joinRecomInput.getText().toString().length() > 0) {
                    map.put("m_recommed_id", binding.joinRecomInput.getText().toString());
                }
                final String result = conn.sendPost(Url, map);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (StringUtil.getStr(object, "result").equalsIgnoreCase("Y")) {
                                // AgreeAct.act is a static reference to the earlier agreement
                                // screen. Finishing it here, when it is non-null, keeps it from
                                // staying under the completion screen.
                                AgreeAct agreeAct = (AgreeAct) AgreeAct.act;
                                if (agreeAct != null) {
                                    agreeAct.finish();
                                }

                                Intent intent = new Intent(act, JoinCompleteAct.class);
                                startActivity(intent);
                                finish();
                            } else {
                                showToast(act, StringUtil.getStr(object, "message"));
                            }
                        } catch (JSONException e) {
                            // An unparseable reply is only logged, so the user gets no feedback.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    private void doMailSend(String mail) {
        String Url = ParamaterConstart.API_ADDRESS;
        CHttpUrlConnection conn = new CHttpUrlConnection();
        new Thread(new Runnable() {
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("dbControl", "mobilememberEMAILConfirm");
                map.put("m_email", mail.trim());
                final String result = conn.sendPost(Url, map);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (StringUtil.getStr(object, "result").equalsIgnoreCase("Y")) {

                                showToast(act, getResources().getString(R.string.join_join_mainsend_confirm));
                                binding.joinMailnumTab.setVisibility(View.VISIBLE);

                                // Cancelling the old task and timer first keeps a resend from
                                // running two countdowns that would both lower timeCount.
                                if (tt != null) {
                                    tt.cancel();
                                }
                                if (timer != null) {
                                    timer.cancel();
                                }

                                timeCount = 180;
                                // A cancelled java.util.Timer cannot schedule again, so each send
                                // creates a fresh one.
                                timer = new Timer();
                                tt = new TimerTask() {

                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                // Ticks fire on the Timer thread but post to the UI
                                                // thread, so timeCount and the views are only
                                                // changed there.
                                                timeCount -= 1;

                                                // The first tick turns 180 into 179, which gives
                                                // minutes 2 and seconds 59 and shows as 02:59.
                                                // Values under 10 get a leading zero.
                                                int minutes = (timeCount / 60) % 60;
                                                int seconds = timeCount % 60;
                                                String minute = minutes < 10 ? "0" + minutes : minutes + "";
                                                String second = seconds < 10 ? "0" + seconds : seconds + "";

                                                // The display reaches 00:00 at 0. The next tick
                                                // takes the count to -1, hides the code row and
                                                // stops the timer, about 180 seconds after sending.
                                                if (timeCount < 0) {
                                                    showToast(act, getResources().getString(R.string.join_join_mainsend_timeout));
                                                    binding.joinMailnumTab.setVisibility(View.GONE);
                                                    // This stops the timer and its thread.
                                                    timer.cancel();
                                                } else {
                                                    binding.joinMailnumTime.setText(minute + ":" + second);
                                                }
                                            }
                                        });
                                    }
                                };
                                // Runs with no initial delay, then one tick every 1000 ms.
                                timer.schedule(tt, 0, 1000);
                            } else {
                                showToast(act, StringUtil.getStr(object, "message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    private void doIdConfirm(String id) {
        String Url = ParamaterConstart.API_ADDRESS;
        CHttpUrlConnection conn = new CHttpUrlConnection();
        new Thread(new Runnable() {
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("dbControl", "checkId");
                map.put("m_id", id.trim());
                final String result = conn.sendPost(Url, map);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (StringUtil.getStr(object, "result").equalsIgnoreCase("Y")) {
                                showToast(act, getResources().getString(R.string.join_join_id_confirm2));

                                // Locking the field keeps the checked id from being edited
                                // afterwards, since doJoin reads the field again.
                                binding.joinIdInput.setEnabled(false);
                                idConfirm = true;
                            } else {
                                showToast(act, StringUtil.getStr(object, "message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    private void doRecomConfirm(String id) {
        String Url = ParamaterConstart.API_ADDRESS;
        CHttpUrlConnection conn = new CHttpUrlConnection();
        new Thread(new Runnable() {
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("dbControl", "recommedId");
                map.put("recommed_id", id.trim());
                final String result = conn.sendPost(Url, map);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (StringUtil.getStr(object, "result").equalsIgnoreCase("Y")) {
                                showToast(act, getResources().getString(R.string.join_join_recom_confirm2));

                                // Only the field is locked here: no flag is set, and onClick does
                                // not require this check.
                                binding.joinRecomInput.setEnabled(false);
                            } else {
                                showToast(act, StringUtil.getStr(object, "message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    private void doMailConfirm(String mail, String number) {
        String Url = ParamaterConstart.API_ADDRESS;
        CHttpUrlConnection conn = new CHttpUrlConnection();
        new Thread(new Runnable() {
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("dbControl", "setmobileOTPMemberCheck");
                map.put("m_email", mail.trim());
                map.put("m_OTP", number.trim());
                final String result = conn.sendPost(Url, map);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (StringUtil.getStr(object, "result").equalsIgnoreCase("Y")) {

                                // Stops the countdown so it cannot later hide the code row or
                                // toast a timeout after success.
                                if (tt != null) {
                                    tt.cancel();
                                }
                                if (timer != null) {
                                    timer.cancel();
                                }
                                showToast(act, getResources().getString(R.string.join_join_mail_confirm));
                                binding.joinMailnumTab.setVisibility(View.GONE);
                                // Hiding the send button and locking the email keep a new code
                                // from being requested for another address after confirmation.
                                binding.joinMailSend.setVisibility(View.GONE);
                                binding.joinMailComplete.setVisibility(View.VISIBLE);
                                binding.joinMailInput.setEnabled(false);
                                mailConfirm = true;
                            } else {
                                showToast(act, StringUtil.getStr(object, "message"));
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
