/*
 * Terms-agreement step before sign-up: the user ticks agreement buttons, can open each term's
 * text, and may go on to JoinAct only while the next button is selected. The views' selected
 * states are the only agreement state, and onClick recomputes the all-agree and next buttons after
 * each toggle. setLayout wires the listeners and starts doTerm. doTerm fetches the term texts on a
 * worker thread and stores them in the menu fields on the UI thread, and the view buttons then
 * pass those texts to TermViewAct.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import java.util.HashMap;
import java.util.Map;

import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.databinding.ActivityAgreeBinding;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgreeAct extends BaseAct{

	ActivityAgreeBinding binding;
	public static Activity act;
	/**
	 * One intent is reused for all three viewers; each click overwrites its "title" and "content"
	 * extras before starting it.
	 */
	Intent termViewIntent;

	/**
	 * These stay null until doTerm's reply arrives, so opening a term before then passes null
	 * content.
	 */
	String menu01Text;
	String menu02Text;
	String menu03Text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this,R.layout.activity_agree);
		act = this;

		profileActStatus();

		setLayout();

	}

	private void setLayout() {
		binding.joinAgreeBackBtn.setOnClickListener(this);                          //회원가입 뒤로
		binding.joinAgreeAllAgreeBtn.setOnClickListener(this);          //전체 동의
		binding.joinAgreeTerm01Btn.setOnClickListener(this);          //서비사용약관
		binding.joinAgreeTerm02Btn.setOnClickListener(this);
		binding.joinAgreeTerm03Btn.setOnClickListener(this);        //개인정보 수집및 이용동의
		binding.joinAgreeTerm01ViewBtn.setOnClickListener(this);  //서비사용약관
		binding.joinAgreeTerm02ViewBtn.setOnClickListener(this);
		binding.joinAgreeTerm03ViewBtn.setOnClickListener(this);
		binding.joinAgreeNextBtn.setOnClickListener(this); // 다음 버튼

		// Uses act, so onCreate must assign it before calling setLayout.
		termViewIntent = new Intent(act, TermViewAct.class);

		doTerm();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.join_agree_back_btn:
				finish();
				break;
			case R.id.join_agree_all_agree_btn:
				// If either term 1 or term 3 is unticked, everything is ticked; only when both are
				// already ticked are they cleared. This button never changes term 2.
				if(!binding.joinAgreeTerm01Btn.isSelected() || !binding.joinAgreeTerm03Btn.isSelected()){
					binding.joinAgreeTerm01Btn.setSelected(true);
					binding.joinAgreeTerm03Btn.setSelected(true);
					binding.joinAgreeAllAgreeBtn.setSelected(true);
					binding.joinAgreeNextBtn.setSelected(true);
				}else{
					binding.joinAgreeTerm01Btn.setSelected(false);
					binding.joinAgreeTerm03Btn.setSelected(false);
					binding.joinAgreeAllAgreeBtn.setSelected(false);
					binding.joinAgreeNextBtn.setSelected(false);
				}

				break;
			case R.id.join_agree_term01_btn: //서비스 약관
				// After the toggle, terms 1 and 3 both ticked make the step ready; for example,
				// ticking 1 while 3 is ticked selects all-agree and next.
				binding.joinAgreeTerm01Btn.setSelected(!binding.joinAgreeTerm01Btn.isSelected());
				if (binding.joinAgreeTerm01Btn.isSelected() && binding.joinAgreeTerm03Btn.isSelected()) {
					binding.joinAgreeAllAgreeBtn.setSelected(true);
					binding.joinAgreeNextBtn.setSelected(true);
				} else {
					binding.joinAgreeAllAgreeBtn.setSelected(false);
					binding.joinAgreeNextBtn.setSelected(false);
				}
				break;
			case R.id.join_agree_term02_btn:
				binding.joinAgreeTerm02Btn.setSelected(!binding.joinAgreeTerm02Btn.isSelected());
				// Toggling term 2 checks all three terms, so with 1 and 3 ticked but 2 unticked
				// this branch deselects next.
				if (binding.joinAgreeTerm01Btn.isSelected() && binding.joinAgreeTerm02Btn.isSelected() && binding.joinAgreeTerm03Btn.isSelected()) {
					binding.joinAgreeAllAgreeBtn.setSelected(true);
					binding.joinAgreeNextBtn.setSelected(true);
				} else {
					binding.joinAgreeAllAgreeBtn.setSelected(false);
					binding.joinAgreeNextBtn.setSelected(false);
				}
				break;
			case R.id.join_agree_term03_btn://개인정보 수집
				binding.joinAgreeTerm03Btn.setSelected(!binding.joinAgreeTerm03Btn.isSelected());
				if (binding.joinAgreeTerm01Btn.isSelected() && binding.joinAgreeTerm03Btn.isSelected()) {
					binding.joinAgreeAllAgreeBtn.setSelected(true);
					binding.joinAgreeNextBtn.setSelected(true);
				} else {
					binding.joinAgreeAllAgreeBtn.setSelected(false);
					binding.joinAgreeNextBtn.setSelected(false);
				}

				break;
			case R.id.join_agree_term01_view_btn:
				termViewIntent.putExtra("title",getResources().getString(R.string.join_agree_term_text01));
				termViewIntent.putExtra("content",menu01Text);
				startActivity(termViewIntent);
				break;
			case R.id.join_agree_term02_view_btn:
				termViewIntent.putExtra("title",getResources().getString(R.string.join_agree_term_text02));
				termViewIntent.putExtra("content",menu02Text);
				startActivity(termViewIntent);
				break;
			case R.id.join_agree_term03_view_btn:
				termViewIntent.putExtra("title",getResources().getString(R.string.join_agree_term_text03));
				termViewIntent.putExtra("content",menu03Text);
				startActivity(termViewIntent);
				break;
			case R.id.join_agree_next_btn:
				// The next button's selected state is the gate, so it reflects whichever toggle
				// ran last.
				if(binding.joinAgreeNextBtn.isSelected()){
					startActivity(new Intent(act, JoinAct.class));
				}else{
					showToast(act,getResources().getString(R.string.toast_agree_fail));
				}
				break;

		}
	}

	private void doTerm()
	{
		final String Url = ParamaterConstart.API_ADDRESS;

		final CHttpUrlConnection conn = new CHttpUrlConnection();

		new Thread(new Runnable() { @Override  public void run() {   //send data

			final Map<String,String> requestData = new HashMap<>(); //setting request Data.
			// The request carries no user data; the texts come from the "data" field, which holds
			// a JSON array encoded as a string.
			requestData.put("dbControl", "setMobileDomain");
			requestData.put("view","");

			final String result = conn.sendPost(Url, requestData);

			// Runs on the UI thread, so the fields are written on the same thread that reads them
			// in onClick, and the toasts can be shown.
			runOnUiThread(new Runnable() { @Override public void run() {	//handler data
				try {

					JSONObject resultObject= new JSONObject(result);

					if(StringUtil.getStr(resultObject, "result").equalsIgnoreCase("Y")){

						// Only the first element of the "data" array is read. An empty array
						// throws a JSONException, which is caught, logged and reported, and the
						// texts stay null.
						JSONObject termData = new JSONArray(StringUtil.getStr(resultObject, "data")).getJSONObject(0);
						// "di_terms" feeds term 1, "di_financial_information" term 2 and
						// "di_personal_information" term 3.
						menu01Text = StringUtil.getStr(termData,"di_terms");
						menu02Text = StringUtil.getStr(termData,"di_financial_information");
						menu03Text = StringUtil.getStr(termData,"di_personal_information");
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
