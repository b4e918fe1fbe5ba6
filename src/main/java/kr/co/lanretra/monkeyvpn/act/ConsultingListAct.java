/*
 * Shows a two-tab screen for consulting posts: a write tab with title and content inputs, and a
 * list tab that loads the member's posts from the server. consultingMenuSetter switches tabs by
 * hiding every tab view and indicator and then showing the chosen one; picking the list tab also
 * starts doConsultingList. Both network methods build a form map with a dbControl action, BCODE 4,
 * the stored member index and the device id. They post it on a new thread and read the JSON reply
 * back on the UI thread, branching on its result field. A successful send clears the inputs and
 * switches to the list tab, which reloads the list.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.adapter.ConsultingListAdapter2;
import kr.co.lanretra.monkeyvpn.databinding.ActivityConsultingListBinding;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.server.data.ConsultingData;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;
import kr.co.lanretra.monkeyvpn.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultingListAct extends BaseAct {

    /**
     * Holds the most recently created instance; the worker threads use it as the Context for
     * preferences and the device id, and to post results back to the UI thread.
     */
    public static Activity act;
    ActivityConsultingListBinding binding;

    /**
     * Replaced with a new adapter on every successful list load.
     */
    ConsultingListAdapter2 consultingListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_consulting_list);
        act = this;
        this.commonActStatus();

        setLayout();
    }

    private void setLayout() {
        binding.consultingListBackBtn.setOnClickListener(this);

        binding.consultingMenuWrite.setOnClickListener(this);
        binding.consultingMenuList.setOnClickListener(this);

        binding.consultingWriteCancelBtn.setOnClickListener(this);
        binding.consultingWriteSubmitBtn.setOnClickListener(this);

        // The null check comes first because equalsIgnoreCase is called on the extra; an absent
        // extra or any value other than "view" (in any case) opens the write tab.
        if (this.getIntent().getStringExtra("type") != null) {
            if (this.getIntent().getStringExtra("type").equalsIgnoreCase("view")) {
                consultingMenuSetter(1);
            } else {
                consultingMenuSetter(0);
            }
        } else {
            consultingMenuSetter(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Back and cancel both just finish the screen, so a half-written post is discarded without a
     * prompt.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.consulting_list_back_btn:
                finish();
                break;
            case R.id.consulting_menu_write:
                consultingMenuSetter(0);
                break;
            case R.id.consulting_menu_list:
                consultingMenuSetter(1);
                break;
            case R.id.consulting_write_cancel_btn:
                finish();
                break;
            case R.id.consulting_write_submit_btn:
                // The title is validated before the content, so if both are empty only the
                // no-title toast shows. A whitespace-only input has length above zero and passes.
                if (binding.consultingTitleInput.getText() != null && binding.consultingTitleInput.getText().length() > 0) {
                    if (binding.consultingContentInput.getText() != null && binding.consultingContentInput.getText().length() > 0) {
                        doConsultingSend(binding.consultingTitleInput.getText().toString(), binding.consultingContentInput.getText().toString());
                    } else {
                        showToast(act, getResources().getString(R.string.toast_consulting_send_nocontent));
                    }
                } else {
                    showToast(act, getResources().getString(R.string.toast_consulting_send_notitle));
                }
                break;
        }
    }

    /**
     * num 0 selects the write tab and num 1 the list tab. Any other value leaves both tabs hidden
     * and neither menu selected. Resetting every view first means at most one tab is visible. It
     * also hides the empty-list notice left over from an earlier load.
     */
    private void consultingMenuSetter(int num) {
        binding.consultingMenuWrite.setSelected(false);
        binding.consultingMenuList.setSelected(false);
        binding.consultingMenuWriteIndicate.setVisibility(View.GONE);
        binding.consultingMenuListIndicate.setVisibility(View.GONE);
        binding.consultingWriteTab.setVisibility(View.GONE);
        binding.consultingList.setVisibility(View.GONE);
        binding.consultingListNolist.setVisibility(View.GONE);
        switch (num) {
            case 0:
                // 글쓰기
                binding.consultingMenuWrite.setSelected(true);
                binding.consultingMenuWriteIndicate.setVisibility(View.VISIBLE);
                binding.consultingWriteTab.setVisibility(View.VISIBLE);
                break;
            case 1:
                // 목록
                binding.consultingMenuList.setSelected(true);
                binding.consultingMenuListIndicate.setVisibility(View.VISIBLE);
                // Showing the list container happens before the fetch, so the old list stays
                // visible until the reply replaces it or the empty notice takes over.
                binding.consultingList.setVisibility(View.VISIBLE);
                // 목록호출
                doConsultingList();
                break;
        }
    }

    /**
     * 상담 글쓰기 목록 처리
     */
    public void doConsultingList() {
        // Used only inside the UI callback to map the whole reply onto ConsultingData.
        Gson mGson = new GsonBuilder().setPrettyPrinting().create();
        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Built on the worker thread. Preferences and the device id are read at send time,
                // so the request reflects the current login.
                final HashMap<String, String> map = new HashMap<String, String>();
                map.put("dbControl", "listBoardSend");
                map.put("BCODE", "4");
                map.put("m_idx", PrefsharedManager.getString(act, "member_idx", null, null));
                map.put("imei", BaseAct.getDeviceId(act));
                map.put("view", "");
                // sendPost blocks, which is why it runs here and not on the UI thread. Its reply
                // is handed to runOnUiThread because views may only be changed there.
                final String result = conn.sendPost(Url, map);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If the reply is not valid JSON, the catch below only prints the
                            // trace and the screen stays as it was.
                            JSONObject json = new JSONObject(result);
                            String res = StringUtil.getStr(json, "result");
                            String msg = StringUtil.getStr(json, "message");
                            // The branches are checked in order. An N reply only counts as a
                            // logout when its message matches the fixed logout text; any other N
                            // reply falls through to the later checks.
                            if (res.equalsIgnoreCase("Y")) {
                                ConsultingData data = mGson.fromJson(json.toString(), ConsultingData.class);

                                // 리스트화
                                binding.consultingList2.setLayoutManager(new LinearLayoutManager(act));
                                // The RecyclerView gets a fresh layout manager and adapter on
                                // every load, built from the parsed post list.
                                consultingListAdapter = new ConsultingListAdapter2(act, data.getData());
                                binding.consultingList2.setAdapter(consultingListAdapter);
                            } else if (res.equalsIgnoreCase("N") && msg.equalsIgnoreCase("로그아웃 상태입니다.")) {
                                // 로그아웃 처리
                                showToast(act, getResources().getString(R.string.toast_logout_message));
                                // Runs after the toast is queued, so the logout notice still shows
                                // while the app-wide logout runs.
                                App.setLogoutProcess();
                            } else if (res.equalsIgnoreCase("Z")) {
                                // For an expired login, this clears the stored member index, id,
                                // password and token and turns auto_login off. It then opens
                                // LoginAct and finishes this screen.
                                Toast.makeText(act, getResources().getString(R.string.login_expire), Toast.LENGTH_SHORT).show();
                                PrefsharedManager.setString(act, "member_idx", null, null);
                                PrefsharedManager.setString(act, "member_id", null, null);
                                PrefsharedManager.setString(act, "member_pass", null, null);
                                PrefsharedManager.setBoolean(act, "auto_login", false, null);
                                PrefsharedManager.setString(act, "token_id", null, null);

                                Intent i = new Intent(act, LoginAct.class);
                                startActivity(i);
                                finish();
                            } else if (msg.equalsIgnoreCase("데이터 없음")) {
                                // 게시물 없음
                                binding.consultingList.setVisibility(View.GONE);
                                // Reached only when the result is not Y or Z and the reply is not
                                // the logout case; a matching no-data message swaps the list for
                                // the empty notice.
                                binding.consultingListNolist.setVisibility(View.VISIBLE);
                            } else {
                                // Any other reply just shows the server's message, and the list
                                // area keeps whatever it had.
                                Toast.makeText(act, StringUtil.getStr(json, "message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * 상담 글쓰기 보내기 처리
     *
     * @param title
     * @param contents
     */
    public void doConsultingSend(String title, String contents) {
        // Unlike the list request, this also sends the stored member name along with the given
        // title and contents.
        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                final HashMap<String, String> map = new HashMap<String, String>();
                map.put("dbControl", "setMobileBoardSend");
                map.put("BCODE", "4");
                map.put("m_idx", PrefsharedManager.getString(act, "member_idx", null, null));
                map.put("m_name", PrefsharedManager.getString(act, "member_name", null, null));
                map.put("b_title", title);
                map.put("imei", BaseAct.getDeviceId(act));
                map.put("b_contents", contents);
                map.put("view", "");
                final String result = conn.sendPost(Url, map);
                // Calls this activity's own runOnUiThread, where the list request goes through
                // act; both deliver to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(result);
                            String res = StringUtil.getStr(json, "result");
                            String msg = StringUtil.getStr(json, "message");
                            if (res.equalsIgnoreCase("Y")) {
                                // The inputs are cleared only on success, so after a failed send
                                // the user can retry without retyping.
                                binding.consultingTitleInput.setText(null);
                                binding.consultingContentInput.setText(null);

                                // Switching to the list tab triggers a new list request, so the
                                // post just sent shows up in the reloaded list.
                                consultingMenuSetter(1);
                                showToast(act, getResources().getString(R.string.toast_consulting_send));
                            } else if (res.equalsIgnoreCase("N") && msg.equalsIgnoreCase("로그아웃 상태입니다.")) {
                                // 로그아웃 처리
                                showToast(act, getResources().getString(R.string.toast_logout_message));
                                App.setLogoutProcess();
                            } else if (res.equalsIgnoreCase("Z")) {
                                Toast.makeText(act, getResources().getString(R.string.login_expire), Toast.LENGTH_SHORT).show();
                                PrefsharedManager.setString(act, "member_idx", null, null);
                                PrefsharedManager.setString(act, "member_id", null, null);
                                PrefsharedManager.setString(act, "member_pass", null, null);
                                PrefsharedManager.setBoolean(act, "auto_login", false, null);
                                PrefsharedManager.setString(act, "token_id", null, null);

                                Intent i = new Intent(act, LoginAct.class);
                                startActivity(i);
                                finish();
                            } else {
                                // Any unmatched reply shows the server's message and leaves the
                                // typed text in place.
                                showToast(act, StringUtil.getStr(json, "message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        thread.start();
    }

}
