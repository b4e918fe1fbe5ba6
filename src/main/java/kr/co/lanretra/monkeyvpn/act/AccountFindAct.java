/*
 * Account-recovery screen with two forms: one looks up the user ID by email and shows it inline,
 * and the other submits ID, phone and email as a password-find request. onClick checks the input
 * locally and shows a toast for the first field that fails, so only valid input reaches doFindId
 * or doFindPw. Each request is posted to ParamaterConstart.API_ADDRESS on a new background thread.
 * The JSON reply is handled on the UI thread through the static act, which onCreate must set
 * first. A "result" of "Y" in any case counts as success, and otherwise the server's "message" is
 * shown.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.databinding.DataBindingUtil;


import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.databinding.ActivityAccountfindBinding;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountFindAct extends BaseAct {

	ActivityAccountfindBinding binding;
	/**
	 * Set in onCreate and used by the background callbacks to post back to the UI thread and show
	 * toasts; it holds the most recently created instance.
	 */
	public static Activity act;

	/**
	 * Uptime in ms of the last password request that was sent; it starts at 0 so the first click
	 * passes.
	 */
	private Long mLastClickTime = 0L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this,R.layout.activity_accountfind);
		act = this;

		profileActStatus();

		setLayout();

	}

	private void setLayout() {
		binding.accountfindBackBtn.setOnClickListener(this);
		binding.accountfindIdBtn.setOnClickListener(this);
		binding.accountfindPwBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.accountfind_back_btn:
				finish();
				break;
			case R.id.accountfind_id_btn:
				// The address must be at least 4 characters long before the pattern check runs.
				if(binding.accountfindMailInput.getText() == null || binding.accountfindMailInput.getText().length() <= 3){
					showToast(act,getResources().getString(R.string.toast_join_mail_fail));

					return;
				}

				if(Pattern.compile(App.emailPattern).matcher(binding.accountfindMailInput.getText().toString()).matches() != true){
					showToast(act,getResources().getString(R.string.toast_join_mail_regxfail));
					return;
				}

				doFindId(binding.accountfindMailInput.getText().toString());
				break;
			case R.id.accountfind_pw_btn:

				// ID needs at least 2 characters, phone at least 9 counting hyphens (they are
				// stripped only when sending), and email at least 4; this email gets no pattern
				// check.
				if(binding.accountfindIdInput.getText() == null || binding.accountfindIdInput.getText().length() <= 1){
					showToast(act,getResources().getString(R.string.toast_join_id_fail));

					return;
				}

				if(binding.accountfindHpInput.getText() == null || binding.accountfindHpInput.getText().length() <= 8){
					showToast(act,getResources().getString(R.string.toast_join_phone_fail));
					return;
				}

				if(binding.accountfindPwmailInput.getText() == null || binding.accountfindPwmailInput.getText().length() <= 3){
					showToast(act,getResources().getString(R.string.toast_join_mail_fail));
					return;
				}
				// Password requests are limited to one per 3000 ms of elapsed realtime: after a
				// send at 10000, a click at 12500 is silently ignored and one at 13001 is sent.
				if(SystemClock.elapsedRealtime() - mLastClickTime > 3000) {
					mLastClickTime = SystemClock.elapsedRealtime();
					doFindPw(binding.accountfindPwmailInput.getText().toString(),binding.accountfindIdInput.getText().toString(),binding.accountfindHpInput.getText().toString());
				}
				break;
		}
	}

	/**
	 * Sends "findMobileUserInfo" with the email untrimmed; on success the result row is shown with
	 * "m_id", and on failure it is hidden again so an earlier ID does not stay on screen.
	 */
	public void doFindId(final String email){

		final String Url = ParamaterConstart.API_ADDRESS;

		final CHttpUrlConnection conn = new CHttpUrlConnection();

		new Thread(new Runnable() { @Override  public void run() {   //send data

			final Map<String,String> requestData = new HashMap<>(); //setting request Data.
			requestData.put("dbControl", "findMobileUserInfo");
			requestData.put("m_email", email);
			requestData.put("view","");

			// sendPost blocks, so it runs on the worker thread; the reply is passed to the UI
			// thread because views may only be changed there.
			final String result = conn.sendPost(Url, requestData);

			act.runOnUiThread(new Runnable() { @Override public void run() {	//handler data
				try {

					// A reply that is not JSON is logged and reported, and the screen stays as it was.
					JSONObject resultObject= new JSONObject(result);

					if(StringUtil.getStr(resultObject, "result").equalsIgnoreCase("Y")){
						binding.accountfindIdResultTab.setVisibility(View.VISIBLE);
						binding.accountfindIdResult.setText(StringUtil.getStr(resultObject, "m_id"));
					}else{
						binding.accountfindIdResultTab.setVisibility(View.GONE);
						showToast(act,StringUtil.getStr(resultObject, "message"));
					}

				} catch (JSONException e) {
					// JSON error
					e.printStackTrace();
					showToast(act,getResources().getString(R.string.toast_server_error));
				}

			} });

		} }).start();

	}

	/**
	 * All three values are trimmed and hyphens are removed from the phone, so "010-1234-5678" is
	 * sent as "01012345678"; success shows a fixed string rather than any server field.
	 */
	public void doFindPw(final String mail,final String id,final String tel){

		final String Url = ParamaterConstart.API_ADDRESS;

		final CHttpUrlConnection conn = new CHttpUrlConnection();

		new Thread(new Runnable() { @Override  public void run() {   //send data

			final Map<String,String> requestData = new HashMap<>(); //setting request Data.
			requestData.put("dbControl", "mobilememberPW");
			requestData.put("m_id", id.trim());
			requestData.put("m_hp", tel.replaceAll("-","").trim());
			requestData.put("m_email", mail.trim());
			requestData.put("view","");

			final String result = conn.sendPost(Url, requestData);

			act.runOnUiThread(new Runnable() { @Override public void run() {	//handler data
				try {

					JSONObject resultObject= new JSONObject(result);

					if(StringUtil.getStr(resultObject, "result").equalsIgnoreCase("Y")){
						showToast(act,getResources().getString(R.string.account_find_pwmail_text));
					}else{
						showToast(act,StringUtil.getStr(resultObject, "message"));
					}

				} catch (JSONException e) {
					// JSON error
					e.printStackTrace();
					showToast(act,getResources().getString(R.string.toast_server_error));
				}

			} });

		} }).start();

	}
}
