/*
 * Manages the member's registered devices. It lists them with a used/max count and a delete
 * control per row, and registers this device when a slot is free. doDeviceList fetches the list,
 * rebuilds the rows, and sets totalCount and currentCount, which gate the save button. A row's
 * delete calls doDeviceDelete, which reloads the list on success. When the reply has no event
 * device id, doDeviceCheck asks about a first-device promotion. doDeviceRegister gets a Pushy
 * token and posts this device; success returns RESULT_OK and finishes, while failure reloads the
 * list. Every request runs on a new thread and handles its JSON reply on the UI thread.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.databinding.ActivityDeviceManagerBinding;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.server.data.DeviceListData;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;
import kr.co.lanretra.monkeyvpn.util.StringUtil;

import me.pushy.sdk.Pushy;
import me.pushy.sdk.util.exceptions.PushyException;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceMangerAct extends BaseAct {

    public static Activity act;
    ActivityDeviceManagerBinding binding;

    /**
     * totalCount is the server's max_device and currentCount the number of listed devices. Both
     * stay 0 until the first load, so a save tapped before then shows the over-limit toast because
     * 0 < 0 is false.
     */
    int totalCount = 0;
    int currentCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_device_manager);
        act = this;
        this.commonActStatus();

        setLayout();
    }

    private void setLayout() {
        binding.deviceManagerBackBtn.setOnClickListener(this);
        binding.deviceManagerSave.setOnClickListener(this);
        doDeviceList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_manager_back_btn:
                finish();
                break;
            case R.id.device_manager_save:
                // Acts as a 2000 ms debounce: with a tap accepted at 10000, a tap at 11500 is
                // ignored and one at 12100 is accepted. The limit check below runs only for
                // accepted taps.
                if (SystemClock.elapsedRealtime() - mLastClickTime > 2000) {
                    mLastClickTime  = SystemClock.elapsedRealtime();
                    // With 2 of 3 devices used, the device is registered; with 3 of 3, only the
                    // over-limit toast shows.
                    if (currentCount < totalCount) {
                        doDeviceRegister();
                    } else {
                        showToast(act, getResources().getString(R.string.toast_device_over));
                    }
                }
                break;
        }
    }

    /**
     * Starts at 0, so the first tap passes once the device has been up for more than 2 s since
     * boot.
     */
    private Long mLastClickTime = 0L;

    /**
     * 기기조회
     */
    public void doDeviceList() {
        Gson mGson = new GsonBuilder().setPrettyPrinting().create();
        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                final HashMap<String, String> map = new HashMap<String, String>();
                map.put("dbControl", "getMobileDevice");
                map.put("m_id", PrefsharedManager.getString(act, "member_id", null, null));
                map.put("view", "");
                final String result = conn.sendPost(Url, map);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(result);
                            String res = StringUtil.getStr(json, "result");
                            if (res.equalsIgnoreCase("Y")) {
                                // The same reply is parsed twice: once as a JSONObject for the
                                // result check and once by Gson into DeviceListData.
                                DeviceListData data = mGson.fromJson(json.toString(), DeviceListData.class);
                                // 먼저 기존 리스트 리무브 올
                                binding.deviceManagerList.removeAllViews();
                                // 개수 체크
                                totalCount = Integer.valueOf(data.getMax_device());
                                // The count text is size + "/" + max; for example, 2 devices with
                                // a max of 3 shows "2/3", and an empty list shows "0/3".
                                if (data.getData().size() > 0) {
                                    currentCount = data.getData().size();
                                    binding.deviceManagerCount.setText(data.getData().size() + "/" + data.getMax_device());
                                } else {
                                    currentCount = 0;
                                    binding.deviceManagerCount.setText("0/" + data.getMax_device());
                                }

                                // Uses the 01 title and content pair while a slot is free and the
                                // 02 pair once the limit is reached.
                                if (currentCount < totalCount) {
                                    binding.deviceManagerText01.setText(getResources().getString(R.string.device_manager_title01));
                                    binding.deviceManagerText02.setText(getResources().getString(R.string.device_manager_content01));
                                } else {
                                    binding.deviceManagerText01.setText(getResources().getString(R.string.device_manager_title02));
                                    binding.deviceManagerText02.setText(getResources().getString(R.string.device_manager_content02));
                                }

                                if (data.getData().size() > 0) {
                                    for (int i = 0; i < data.getData().size(); i++) {
                                        // Inflates one row per device with no parent, then adds it
                                        // to the container that was cleared above. This keeps
                                        // repeated loads from duplicating rows.
                                        View v = LayoutInflater.from(act).inflate(R.layout.item_device_manager_list, null, false);
                                        final TextView deviceId;
                                        TextView typeView = v.findViewById(R.id.device_manager_list_type);
                                        TextView nameView = v.findViewById(R.id.device_manager_list_name);
                                        deviceId = v.findViewById(R.id.device_manager_list_id);
                                        TextView deleteView = v.findViewById(R.id.device_manager_list_delete);
                                        typeView.setText(data.getData().get(i).getM_conn());
                                        nameView.setText(data.getData().get(i).getM_agent());
                                        deviceId.setText(data.getData().get(i).getM_uniq());
                                        // The listener reads the row's id text at click time and
                                        // sends it to doDeviceDelete as the imei to remove.
                                        deleteView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                doDeviceDelete(deviceId.getText().toString());
                                            }
                                        });

                                        binding.deviceManagerList.addView(v);
                                    }
                                }

                                // 이벤트 기기 정보가 없으면 첫 기기 확인을 한다
                                if (data.getM_event_uniq() == null || data.getM_event_uniq().equalsIgnoreCase("")) {
                                    // 무료 이벤트로 보낸다
                                    doDeviceCheck();
                                }


                            } else {
                                // On a non-Y reply the old rows and counts stay as they were, and
                                // only the server message is shown.
                                Toast.makeText(act, StringUtil.getStr(json, "message"), Toast.LENGTH_LONG).show();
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
     * 기기 삭제
     *
     * @param deviceId
     */
    public void doDeviceDelete(String deviceId) {
        // Sends the given device id as imei for the stored member id. A Y reply reloads the list,
        // which updates the counts and the save limit.
        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                final HashMap<String, String> map = new HashMap<String, String>();
                map.put("dbControl", "setMobileDeviceDel");
                map.put("m_id", PrefsharedManager.getString(act, "member_id", null, null));
                map.put("imei", deviceId);
                map.put("view", "");
                final String result = conn.sendPost(Url, map);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(result);
                            String res = StringUtil.getStr(json, "result");
                            if (res.equalsIgnoreCase("Y")) {
                                doDeviceList();
                            } else {
                                Toast.makeText(act, StringUtil.getStr(json, "message"), Toast.LENGTH_LONG).show();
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
     * 첫디바이스 확인 처리
     */
    public void doDeviceCheck() {
        // Sends this device's id and the member id. A Y reply shows the promotion toast only when
        // its promotion field is Y; any other Y reply is silent.
        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                final HashMap<String, String> map = new HashMap<String, String>();
                map.put("dbControl", "getMobileFirstDevice");
                map.put("imei", BaseAct.getDeviceId(act));
                map.put("m_id", PrefsharedManager.getString(act, "member_id", null, null));
                map.put("view", "");
                final String result = conn.sendPost(Url, map);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(result);
                            String res = StringUtil.getStr(json, "result");
                            if (res.equalsIgnoreCase("Y")) {
                                String promotion = StringUtil.getStr(json, "promotion");
                                if (promotion.equalsIgnoreCase("Y")) {
                                    // 첫 프로모션.
                                    Toast.makeText(act, getResources().getString(R.string.device_manager_promotion), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(act, StringUtil.getStr(json, "message"), Toast.LENGTH_LONG).show();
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
     * 디바이스 등록
     */
    public void doDeviceRegister() {
        // Stays null if Pushy.register throws; the request is still sent, with that null as the
        // fcm value.
        String tokenId = null;
        try {
            // Assign a unique token to this device
            tokenId = Pushy.register(act);
        } catch (PushyException e) {
            e.printStackTrace();
        }
        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();
        // This final copy is needed because the anonymous Runnable cannot capture tokenId, which
        // is reassigned inside the try.
        final String finalTokenId = tokenId;
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                final HashMap<String, String> map = new HashMap<String, String>();
                map.put("dbControl", "setMobileDeviceRegi");
                map.put("fcm", finalTokenId);
                map.put("imei", BaseAct.getDeviceId(act));
                map.put("m_id", PrefsharedManager.getString(act, "member_id", null, null));
                map.put("m_conn", "AOS");
                // Builds a label like manufacturer + " " + model. The list rows later show this
                // m_agent field as the device name.
                map.put("m_agent", Build.MANUFACTURER + " " + Build.MODEL);
                map.put("view", "");
                final String result = conn.sendPost(Url, map);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(result);
                            String res = StringUtil.getStr(json, "result");
                            // On success, RESULT_OK is set and the screen finishes without
                            // reloading. On failure, the list is reloaded so the counts match the
                            // server again, and then the server message is shown.
                            if (res.equalsIgnoreCase("Y")) {
                                // 페이지 리턴 처리 한다
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                doDeviceList();
                                Toast.makeText(act, StringUtil.getStr(json, "message"), Toast.LENGTH_LONG).show();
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
