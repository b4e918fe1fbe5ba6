/*
 * Lists notice board posts in a RecyclerView. onCreate binds the layout and wires the back button.
 * onResume calls doNoticeList every time the screen is shown, so returning from a post reloads the
 * list. doNoticeList posts the list request on a worker thread. Then, on the UI thread, it builds
 * a new NoticeListAdapter from the reply and passes the intent's "type" extra on to it.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.adapter.NoticeListAdapter;
import kr.co.lanretra.monkeyvpn.databinding.ActivityNoticeListBinding;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.server.data.NoticeData;
import kr.co.lanretra.monkeyvpn.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListAct extends BaseAct {
    ActivityNoticeListBinding binding;
    /**
     * Set in onCreate. The worker thread uses it to post back to the UI thread, and the callback
     * uses it as the adapter's Context.
     */
    public static Activity act;

    NoticeListAdapter noticeListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_notice_list);
        act = this;
        commonActStatus();
        setLayout();
    }

    private void setLayout(){
        binding.noticeBackBtn.setOnClickListener(this);
    }

    @Override
    public void onResume()
    {   super.onResume();
        // The list is loaded here, not in onCreate, so it is refreshed each time the activity
        // resumes.
        doNoticeList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.notice_back_btn:
                finish();
                break;
        }
    }

    public void doNoticeList() {
        Gson mGson = new GsonBuilder().setPrettyPrinting().create();
        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> networkMap = new HashMap<>();
                // Form fields: the list action, board code 1 and an empty view field.
                networkMap.put("dbControl", "listBoardSend");
                networkMap.put("BCODE","1");
                networkMap.put("view","");

                final String result = conn.sendPost(Url,networkMap);

                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jObj = new JSONObject(result);
                            String resultCode = StringUtil.getStr(jObj, "result");
                            if (resultCode.equalsIgnoreCase("Y")) {
                                // On Y, the whole reply object, not just its data field, is mapped
                                // to NoticeData, and its getData feeds the adapter.
                                NoticeData data = mGson.fromJson(jObj.toString(), NoticeData.class);
                                binding.noticeList.setLayoutManager(new LinearLayoutManager(act));
                                // Each load replaces any earlier layout manager and adapter with
                                // new ones. A reply other than Y shows the server message in a
                                // short toast and leaves the list as it was.
                                noticeListAdapter = new NoticeListAdapter(act, data.getData(), getIntent().getStringExtra("type"));
                                binding.noticeList.setAdapter(noticeListAdapter);
                            } else {
                                Toast.makeText(act, StringUtil.getStr(jObj, "message"), Toast.LENGTH_SHORT).show();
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
