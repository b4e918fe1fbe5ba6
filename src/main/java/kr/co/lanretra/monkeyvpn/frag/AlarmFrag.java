/*
 * Shows the signed-in member's alarm list and reloads it from the server each time the screen
 * resumes. doAlarmtList posts the request on a new thread, then moves to the UI thread to read the
 * JSON reply. From the reply it fills the RecyclerView, switches to the empty-list view, or
 * handles a logged-out or expired session. It relies on onCreateView having stored the activity
 * before onResume starts a load, as the fragment lifecycle orders them.
 */
package kr.co.lanretra.monkeyvpn.frag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.act.LoginAct;
import kr.co.lanretra.monkeyvpn.adapter.AlarmListAdapter;
import kr.co.lanretra.monkeyvpn.databinding.FragmentAlarmBinding;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.server.data.AlarmData;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;
import kr.co.lanretra.monkeyvpn.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmFrag extends BaseFrag {
    Activity act;
    FragmentAlarmBinding binding;
    AlarmListAdapter alarmListAdapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_alarm, container, false);
        // Stored once here. The request thread and the reply handler both use this activity for
        // preferences, toasts and navigation.
        act = getActivity();
        setLayout();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen always fetches a fresh list instead of
        // reusing the adapter.
        doAlarmtList();
    }

    public  void  doAlarmtList(){
        final Gson mGson = new GsonBuilder().setPrettyPrinting().create();
        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();
        // Keeps the network call off the main thread. sendPost returns the reply as a String, so
        // this thread waits for it, and only the UI work is posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, String> map = new HashMap<>();
                map.put("dbControl", "getAlamList");
                // Reads the member index saved in preferences, with a null default when none is
                // stored.
                map.put("m_idx", PrefsharedManager.getString(act, "member_idx", null, null));
                map.put("view", "");
                // getDeviceId also writes the id into preferences as a side effect.
                map.put("imei", getDeviceId(act));
                final String result = conn.sendPost(Url, map);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A reply that is not valid JSON throws here and is only logged, so
                            // the screen stays as it was.
                            JSONObject obj = new JSONObject(result);
                            String ret = StringUtil.getStr(obj, "result");
                            if (ret.equalsIgnoreCase("Y")) {
                                // Gson maps the whole reply, re-serialized from obj, onto
                                // AlarmData, and its data list feeds the adapter.
                                AlarmData data = mGson.fromJson(obj.toString(), AlarmData.class);
                                // A new layout manager and adapter are built on each load,
                                // replacing whatever the previous resume showed.
                                binding.alarmList.setLayoutManager(new LinearLayoutManager(act));
                               alarmListAdapter= new AlarmListAdapter(act, data.getData());
                                binding.alarmList.setAdapter(alarmListAdapter);
                                binding.alarmListTab.setVisibility(View.VISIBLE);
                                binding.alarmListNolist.setVisibility(View.GONE);

                            } else if (ret.equalsIgnoreCase("N") && StringUtil.getStr(obj, "message").equalsIgnoreCase("로그아웃 상태입니다.")) {
                                // Result N with this fixed logout text means the server no longer
                                // sees a session, and App.setLogoutProcess takes over from here.
                                Toast.makeText(act, act.getResources().getString(R.string.toast_logout_message), Toast.LENGTH_SHORT).show();
                                App.setLogoutProcess();
                            }else if(ret.equalsIgnoreCase("Z")){
                                // Result Z clears the stored id, password, member index, token and
                                // auto-login flag, so no saved credentials survive for the next
                                // start.
                                Toast.makeText(act, act.getResources().getString(R.string.login_expire), Toast.LENGTH_SHORT).show();
                                PrefsharedManager.setString(act, "member_idx", null, null);
                                PrefsharedManager.setString(act, "member_id", null, null);
                                PrefsharedManager.setString(act, "member_pass", null, null);
                                PrefsharedManager.setBoolean(act, "auto_login", false, null);
                                PrefsharedManager.setString(act, "token_id", null, null);
                                // Opens the login screen, then finishes the hosting activity,
                                // which removes this fragment with it.
                                Intent intent = new Intent(act,LoginAct.class);
                                act.startActivity(intent);
                                act.finish();
                            }else {
                                // For any other result, the fixed no-data message switches to the
                                // empty placeholder, and any other message is shown to the user as
                                // a toast.
                                if (StringUtil.getStr(obj, "message").equalsIgnoreCase("데이터 없음")) {
                                    binding.alarmListTab.setVisibility(View.GONE);
                                    binding.alarmListNolist.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(act, StringUtil.getStr(obj, "message"), Toast.LENGTH_SHORT).show();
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

    private void setLayout() {
    }
}
