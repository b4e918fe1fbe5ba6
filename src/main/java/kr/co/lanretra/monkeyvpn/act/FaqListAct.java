/*
 * Shows FAQ entries filtered by a category picked in a spinner. setLayout fills the spinner from
 * two parallel string arrays, one of labels and one of codes, and each selection passes the code
 * at the same index to doFaqList; an "ALL" request is also made once at setup. doFaqList posts the
 * request on a new background thread, then reads the JSON reply on the UI thread through the
 * static act and either installs an ExpandAdapter built from the Gson-mapped FaqData or clears the
 * list or shows the server message.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.adapter.ExpandAdapter;
import kr.co.lanretra.monkeyvpn.databinding.ActivityFaqListBinding;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.server.data.FaqData;
import kr.co.lanretra.monkeyvpn.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FaqListAct extends BaseAct {

    /**
     * Points at the most recently created instance; doFaqList posts its UI work through it, not
     * through this.
     */
    public static Activity act = null;
    ActivityFaqListBinding binding;
    ExpandAdapter mAdapter;

    private Long mLastClickTime = 0l;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_faq_list);
        // Must be set before setLayout, since the spinner adapter and doFaqList both use act.
        act = this;

        commonActStatus();
        setLayout();
    }

    private void setLayout() {

        binding.faqListBackBtn.setOnClickListener(this);

        List<String> strList = new ArrayList<String>();
        // Spinner position i indexes this list, so faq_type_code must have the same length and
        // order as faq_type or get(i) sends the wrong code or throws.
        final List<String> faqTypeCode = new ArrayList<String>();

        Collections.addAll(strList, getResources().getStringArray(R.array.faq_type));
        Collections.addAll(faqTypeCode, getResources().getStringArray(R.array.faq_type_code));

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(act, R.layout.spinner_adapter, strList);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item_style);
        binding.faqTypeSpinner.setAdapter(spinnerAdapter);

        binding.faqTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                doFaqList(faqTypeCode.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // "ALL" leaves b_cate out of the request, so no category filter is sent.
        doFaqList("ALL");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.faq_list_back_btn :
                finish();
                break;
        }
    }

    public void doFaqList(final String cType) {
        final Gson mGson = new GsonBuilder().setPrettyPrinting().create();
        final String url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put("dbControl", "listBoardSend");
                paramMap.put("BCODE", "2");
                // The check ignores case, so "all" also skips the filter.
                if (!cType.equalsIgnoreCase("ALL")) paramMap.put("b_cate", cType);
                paramMap.put("view", "");

                // sendPost blocks until the reply arrives, which is why it runs off the main
                // thread.
                final String result = conn.sendPost(url, paramMap);

                // Views may only be changed on the main thread, so parsing and adapter changes are
                // posted back here.
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jObject = new JSONObject(result);

                            // Only a "Y" result replaces the adapter, and an empty result clears
                            // it. Any other result leaves the current list on screen.
                            if (StringUtil.getStr(jObject, "result").equalsIgnoreCase("Y")) {
                                // The whole reply is serialized again and mapped onto FaqData by
                                // Gson.
                                FaqData faqData = mGson.fromJson(jObject.toString(), FaqData.class);
                                mAdapter = new ExpandAdapter(getApplicationContext(),
                                        R.layout.item_faq_parent, R.layout.item_faq_child, faqData, false);
                                binding.faqList.setAdapter(mAdapter);
                            }
                            else {
                                // An empty result is not reported to the user, but the list of the
                                // category shown before is cleared.
                                if (StringUtil.getStr(jObject, "message").equalsIgnoreCase("데이터 없음")) {
                                    mAdapter = null;
                                    binding.faqList.setAdapter(mAdapter);
                                }
                                else Toast.makeText(act, StringUtil.getStr(jObject, "message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only logged, so the list on screen
                            // stays as it was and the user sees no message.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }
}
