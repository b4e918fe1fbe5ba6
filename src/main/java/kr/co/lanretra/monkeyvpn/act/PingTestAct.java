/*
 * Lets the user pick a VPN server, optionally after measuring each server's ping. On creation it
 * sends a server-list request on a background thread, filters the reply on the UI thread and shows
 * it in a list. Start runs a test: a worker thread pings each server once through the system ping
 * program. Each result is written on the UI thread into the shown list, which is then re-sorted,
 * while a java.util.Timer cycles a progress message. Stop or completion cancels that timer, and
 * after a completed run the start button is relabelled to return the first server; tapping a row
 * returns that server as the activity result under "ping_result" and in App.selectedServer.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.adapter.PingtestListAdapter;
import kr.co.lanretra.monkeyvpn.databinding.ActivityPingtestBinding;
import kr.co.lanretra.monkeyvpn.inter.RecyclerViewItemClick;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.server.data.ServerListData;
import kr.co.lanretra.monkeyvpn.util.ParameterManager;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;
import kr.co.lanretra.monkeyvpn.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PingTestAct extends BaseAct {
    /**
     * Set to this instance in onCreate and used as the Context by the background threads and the
     * adapter.
     */
    public static Activity act;
    /** The platform's ping program; runs off a device (tests) point it at the machine's own. */
    public static String PING = "/system/bin/ping";
    ActivityPingtestBinding binding;
    /**
     * Servers shown before a test, taken from the filtered reply of doServerList. Stop and a
     * completed run assign tempList to it.
     */
    ArrayList<ServerListData.ServerData> serverList;
    /**
     * Null until the first test starts. A test's worker makes it refer to serverList, so the
     * results live in that same list; row taps and start prefer it when it is non-empty.
     */
    ArrayList<ServerListData.ServerData> tempList;
    /**
     * Replaced at each test start; a worker compares its own timer with this field to tell whether
     * its run is still current.
     */
    private Timer timer;

    Intent returnIntent;
    String intentType;
    PingtestListAdapter pingtestListAdapter;

    /**
     * True from test start until stop or completion; while it is false, getLatency skips pinging
     * and the progress ticks change nothing.
     */
    boolean testFlag = false;

    {
        // Created up front so the field is never null, even before any test.
        timer = new Timer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pingtest);
        act = PingTestAct.this;
        commonActStatus();
        setLayout();
    }

    private void setLayout() {

        binding.pingtestBackBtn.setOnClickListener(this);
        binding.pingtestStartBtn.setOnClickListener(this);
        binding.pingtestStopBtn.setOnClickListener(this);

        intentType = getIntent().getStringExtra("type");

        returnIntent = new Intent();
        serverList = new ArrayList<>();
        binding.pingtestList.setLayoutManager(new LinearLayoutManager(act));
        pingtestListAdapter = new PingtestListAdapter(act, serverList);
        binding.pingtestList.setAdapter(pingtestListAdapter);

        // The request runs on its own thread, so the list starts empty and fills when the reply
        // arrives.
        doServerList();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered again at every resume. The tapped row is looked up by position in tempList
        // once a test has filled it, otherwise in serverList.
        pingtestListAdapter.onItemClick(new RecyclerViewItemClick() {
            @Override
            public void onItemClick(int position, View view) {
                switch (view.getId()) {
                    case R.id.pingtest_list_tab:
                        if (tempList != null && tempList.size() > 0) {
                            App.selectedServer = tempList.get(position);
                            returnIntent.putExtra("ping_result", tempList.get(position));
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();
                        }
                        else {
                            App.selectedServer = serverList.get(position);
                            returnIntent.putExtra("ping_result", serverList.get(position));
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pingtest_back_btn:
                finish();
                break;
            case R.id.pingtest_start_btn:
                // The button carries this label only after a completed run, so pressing it then
                // returns the first entry of the sorted list instead of testing again.
                if (binding.pingtestStartBtn.getText().equals(getResources().getString(R.string.pingtest_info_serverselect))) {
                    if (serverList != null && serverList.size() > 0) {
                        App.selectedServer = serverList.get(0);
                    }
                    else {
                        if (tempList != null && tempList.size() > 0) {
                            App.selectedServer = tempList.get(0);
                        }
                        else {
                            // The toast reports that the ping-test server list could not be
                            // fetched, and the break leaves the activity open with no result set.
                            Toast.makeText(act, "핑 테스트 서버 목록을 가져오는데 실패하였습니다. 다시 시도하여 주세요.", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    returnIntent.putExtra("ping_result", serverList.get(0));
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                } else if (!testFlag) {
                    // The worker walks a copy: each result re-sorts the shown list.
                    pingTestModule(new ArrayList<>(serverList));
                }
                break;
            case R.id.pingtest_stop_btn:
                if (testFlag) {
                    // Keeps the order and pings gathered so far. The worker's next getLatency sees
                    // testFlag false, so the rest of its loop does no pinging, and its final UI
                    // step leaves the run unmarked, so start can begin a new test.
                    serverList = tempList;
                    timer.cancel();
                    binding.pingtestProgressText.setText(getResources().getString(R.string.pingtest_info_text03_wait));
                    testFlag = false;
                }
                break;
        }
    }

    public void doServerList() {
        final Gson mGson = new GsonBuilder().setPrettyPrinting().create();
        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Fields of the POST body: m_idx comes from the stored member index and
                // server_type from the chosen VPN type.
                HashMap<String, String> hashMap = new HashMap();
                hashMap.put("dbControl", "getVpnServerlist");
                hashMap.put("m_idx", PrefsharedManager.getString(act, "member_idx", null, null));
                hashMap.put("view", "");
                hashMap.put("imei", getDeviceId(act));

                // Maps the stored VPN type, default "ikev2", to the server's code; any other
                // stored value sends no server_type.
                switch (PrefsharedManager.getString(act, "vpn_server_type", "ikev2", null)) {
                    case "ssr":
                        hashMap.put("server_type", "SSR");
                        break;
                    case "ikev2":
                        hashMap.put("server_type", "IKEV");
                        break;
                    case "stealth":
                        hashMap.put("server_type", "STEALTH");
                        break;
                }

                // A blocking network call, which is why this runs off the UI thread; parsing and
                // list changes are posted back to the UI thread.
                String result = conn.sendPost(Url, hashMap);

                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObj = new JSONObject(result);
                            String resultStr = StringUtil.getStr(jsonObj, "result");
                            if (resultStr.equalsIgnoreCase("Y")) {
                                ServerListData sList = mGson.fromJson(jsonObj.toString(), ServerListData.class);
                                if (sList.getServerlist().size() > 0) {

                                    // keep only active servers of the allowed country codes
                                    serverList = sList.getServerlist();
                                    // serverList is the same list object as sList.getServerlist(),
                                    // so each remove shrinks the list being indexed, and i-- keeps
                                    // i on the element that slid into the freed slot. Example: for
                                    // [A inactive, B], A is removed at i=0, i becomes -1 and then
                                    // 0, and B is checked next.
                                    for (int i = 0; i < sList.getServerlist().size(); i++) {
                                        if (sList.getServerlist().get(i).getS_state().equalsIgnoreCase("N")) {
                                            serverList.remove(sList.getServerlist().get(i));
                                            i--;
                                        }
                                        else {
                                            if (sList.getServerlist().get(i).getS_country_code().equalsIgnoreCase("KR")
                                                    || sList.getServerlist().get(i).getS_country_code().equalsIgnoreCase("GAME")
                                                    || sList.getServerlist().get(i).getS_country_code().equalsIgnoreCase("4K")
                                                    || sList.getServerlist().get(i).getS_country_code().equalsIgnoreCase("YOUTUBE")
                                                    || sList.getServerlist().get(i).getS_country_code().equalsIgnoreCase("SSR"))
                                            {
                                                continue;
                                            }
                                            else {
                                                serverList.remove(sList.getServerlist().get(i));
                                                i--;
                                            }
                                        }
                                    }
                                    // Hands the filtered list to the adapter; a reply with no
                                    // servers leaves the list as it was.
                                    pingtestListAdapter.setItems(serverList);
                                }
                            }
                            else if (resultStr.equalsIgnoreCase("N") && StringUtil.getStr(jsonObj, "message").equalsIgnoreCase("로그아웃 상태입니다.")) {
                                // An "N" result with the logged-out message logs the app out; any
                                // other failure only shows the server's message.
                                showToast(act, getResources().getString(R.string.toast_logout_message));
                                App.setLogoutProcess();
                            }
                            else {
                                Toast.makeText(act, StringUtil.getStr(jsonObj, "message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON leaves the list unchanged and shows
                            // the user nothing.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        thread.start();

    }

    /**
     * Runs one test over sList, a snapshot, on a new thread. The progress timer starts first, and
     * testFlag is set before the thread starts so the worker's check passes.
     */
    private void pingTestModule(ArrayList<ServerListData.ServerData> sList) {
        timer = new Timer();
        // A stop cancels this run's timer and a new run replaces it, so the worker of an older run
        // ends at its next server instead of going on alongside the new one.
        final Timer runTimer = timer;
        timeStart();

        testFlag = true;
        // Reset before the worker runs; the worker then points it at serverList.
        tempList = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (testFlag) {
                    // From here on, results are written into and sorted within serverList itself,
                    // the list the walk was copied from.
                    tempList = serverList;
                    for (int i = 0; i < sList.size() && runTimer == timer; i++) {
                        // IKEv2 servers are pinged by IP address and the other types by domain
                        // name; the preference is read again for each server.
                        if (PrefsharedManager.getString(act, "vpn_server_type", "ikev2", null).equalsIgnoreCase("ikev2")) {
                            getLatency(sList.get(i).getS_server_ip(), sList.get(i).getS_idx());
                        }
                        else {
                            getLatency(sList.get(i).getS_server_domain(), sList.get(i).getS_idx());
                        }
                    }

                    // Posted after every result of this run has been posted from this thread, so
                    // it runs after them on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Stops this run's progress animation whether the test finished or
                            // was stopped.
                            runTimer.cancel();
                            // testFlag is still true and the timer still this run's only if the
                            // stop button was not pressed. Only then is the run marked complete and
                            // the start button relabelled.
                            if (testFlag && runTimer == timer) {
                                serverList = tempList;
                                // Stores the tested list with ParameterManager under
                                // "pingtest_server".
                                ParameterManager.getInstance().addParameter("pingtest_server", tempList);
                                binding.pingtestProgressText.setText(getResources().getString(R.string.pingtest_info_text03_complete));
                                binding.pingtestStartBtn.setText(getResources().getString(R.string.pingtest_info_serverselect));
                                testFlag = false;
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Pings ipAddress once and records the average round trip, in whole milliseconds, on the
     * server whose s_idx equals idx. It runs on the worker thread and blocks until ping's output
     * ends. It returns 0 without pinging when no test is active, and also returns 0 when no
     * summary line was read.
     */
    public double getLatency(final String ipAddress, String idx) {
        double avgRTT = 0;
        if (testFlag) {
            // -c 1 sends a single echo request and -w 1 gives ping a one-second deadline, so each
            // server costs about a second at most.
            String[] pingCommand = {PING, "-c", "1", "-w", "1", ipAddress};
            String inputLine = "";
            try {
                Process process = Runtime.getRuntime().exec(pingCommand);
                BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                inputLine = in.readLine();
                // Reads ping's output until the min/avg/max summary line; if ping prints none,
                // inputLine ends null and the average stays 0.
                while ((inputLine != null)) {
                    if (inputLine.length() > 0 && inputLine.contains("avg")) {
                        break;
                    }
                    inputLine = in.readLine();
                }
                in.close();
                process.destroy();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // take the avg value out of the "min/avg/max" summary line
            if (inputLine != null && inputLine.length() > 0) {
                // Example: "rtt min/avg/max/mdev = 10.123/12.456/15.789/1.234 ms" becomes "=
                // 10.123/12.456/…" here, then "12.456/15.789/1.234 ms" after the first slash, and
                // the part before the next slash gives 12.456.
                String avgRttTemp = inputLine.substring(inputLine.indexOf("="), inputLine.length()).trim();
                avgRttTemp = avgRttTemp.substring(avgRttTemp.indexOf('/') + 1, avgRttTemp.length()).trim();
                avgRTT = Double.valueOf(avgRttTemp.substring(0, avgRttTemp.indexOf('/')));
            }

            // Copied into an effectively final variable so the posted Runnable can read it.
            double finalAvgRTT = avgRTT;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This finds the entry with the same s_idx on the UI thread, which alone sorts
                    // the list. If several match, the last one wins. If none match, index stays -1.
                    int index = -1;
                    for (int i = 0; i < tempList.size(); i++) {
                        if (tempList.get(i).getS_idx().equalsIgnoreCase(idx)) {
                            index = i;
                        }
                    }
                    // A zero average, as when no summary was parsed, is stored as "9999".
                    // Otherwise the value is truncated, so 12.456 ms is stored as "12".
                    if (finalAvgRTT == 0) tempList.get(index).setPing("9999");
                    else tempList.get(index).setPing(String.valueOf((int)finalAvgRTT));
                    // Re-sorted after every result by the reverse of ServerData's natural order,
                    // so rows move as pings arrive.
                    Collections.sort(tempList, Collections.reverseOrder());
                    pingtestListAdapter.setItems(tempList);
                }
            });

        }
        return avgRTT;
    }

    /**
     * Shows a four-step progress message. The timer fires at once and then every 2000 ms, and each
     * tick posts four main-thread text changes at 0, 500, 1000 and 1500 ms. Each change applies
     * only while testFlag is true, so changes still queued after a stop do nothing.
     */
    public void timeStart() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (testFlag) {
                            binding.pingtestProgressText.setText(getResources().getString(R.string.pingtest_info_text03_00));
                        }
                    }
                }, 0);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (testFlag) {
                            binding.pingtestProgressText.setText(getResources().getString(R.string.pingtest_info_text03_01));
                        }
                    }
                }, 500);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (testFlag) {
                            binding.pingtestProgressText.setText(getResources().getString(R.string.pingtest_info_text03_02));
                        }
                    }
                }, 1000);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (testFlag) {
                            binding.pingtestProgressText.setText(getResources().getString(R.string.pingtest_info_text03_03));
                        }
                    }
                }, 1500);
            }
        };
        // Uses the timer pingTestModule has just created; cancelling it stops new ticks but not
        // the changes already posted.
        timer.schedule(task, 0, 2000);
    }

}
