/*
 * Shows a screen with two tabs: a split-tunneling pane that pages a shared app list into a
 * RecyclerView twenty items at a time, and a DNS pane that shows the stored DNS address in four
 * fields above a history of changes. The app list is read from ParameterManager under
 * "app_package_list". If the list is not there yet, a Timer polls for it and fills the first page
 * once it appears. A DNS change comes either from DnsDialog through onActivityResult or from the
 * restore button. Both paths write the "app_dns" preference, append a timestamped history entry,
 * redraw the history and set RESULT_OK for the caller, while the chosen tunnel mode is kept in the
 * "tunnel_status" preference.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.adapter.TunnelListAdapter;
import kr.co.lanretra.monkeyvpn.databinding.FragmentChinapassBinding;
import kr.co.lanretra.monkeyvpn.dialog.DnsDialog;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.server.data.DnsHistoryData;
import kr.co.lanretra.monkeyvpn.server.data.ServerListData;
import kr.co.lanretra.monkeyvpn.util.ParameterManager;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;
import kr.co.lanretra.monkeyvpn.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChinapassAct extends BaseAct {
    FragmentChinapassBinding binding;
    TunnelListAdapter tunnelListAdapter;
    public static boolean changeFlag = false;
    Activity act;
    LinearLayoutManager manager;
    /**
     * tt is built once in setLayout, and a TimerTask can be scheduled on only one Timer, which is
     * why chinapassMenuSelector creates and schedules a timer only while timer is still null.
     */
    TimerTask tt;
    Timer timer;
    /**
     * page is the 1-based count of 20-item pages shown, totalsize is the full list size, and
     * lastFlag records that the final partial page has been appended, so that it is not appended a
     * second time.
     */
    int page = 1;
    int totalsize = 0;
    boolean lastFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = ChinapassAct.this;
        // The binding must exist before setLayout, which reaches every view through it.
        binding = DataBindingUtil.setContentView(act, R.layout.fragment_chinapass);
        setLayout();
    }

    private void setLayout(){
        // Polls until the installed app list has been loaded, then shows the first page
        tt = new TimerTask() {
            public void run() {
                // This runs on the Timer's own thread, so the adapter and the scroll view are only
                // touched inside runOnUiThread.
                if(ParameterManager.getInstance().getParameter("app_package_list") != null){
                    App.loadingStop();
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            totalsize = ((List)ParameterManager.getInstance().getParameter("app_package_list")).size();
                            // Math.min keeps a short list whole: with 12 apps the first page is
                            // subList(0, 12).
                            tunnelListAdapter.setData(((List)ParameterManager.getInstance().getParameter("app_package_list")).subList(0, Math.min(20, totalsize)));
                            // Resetting the paging state makes the next scroll to the bottom load
                            // the second page again.
                            lastFlag = false;
                            page = 1;
                            // The scroll reset is posted so that it runs after the view has
                            // handled the new data.
                            binding.chinapassSpliteTunneling.post(new Runnable() {
                                @Override
                                public void run() {
                                    binding.chinapassSpliteTunneling.smoothScrollTo(0,0);
                                }
                            });
                        }
                    });
                    // Stops the repeating schedule and its thread. The UI runnable above was
                    // already queued and still runs.
                    timer.cancel();
                }
            }
        };
        binding.chinapassMenu01.setOnClickListener(this);
        binding.chinapassMenu02.setOnClickListener(this);
        binding.chinapassBackBtn.setOnClickListener(this);
        binding.chinapassTunnelAllTab.setOnClickListener(this);
        binding.chinapassTunnelSelectTab.setOnClickListener(this);
        binding.chinapassTunnelUnselectTab.setOnClickListener(this);
        binding.chinapassDnsChangeBtn.setOnClickListener(this);
        binding.chinapassDnsRestoreBtn.setOnClickListener(this);
        binding.chinapassAllSelect.setOnClickListener(this);
        binding.chinapassSpliteTunneling.setNestedScrollingEnabled(false);
        manager = new LinearLayoutManager(act);
        tunnelListAdapter = new TunnelListAdapter(act);
        binding.chinapassList.setLayoutManager(manager);
        binding.chinapassList.setAdapter(tunnelListAdapter);
        // Opens on the split-tunneling tab, which may start the polling timer, and restores the
        // saved tunnel mode, defaulting to "0".
        chinapassMenuSelector(0);
        tunnelMenuSelector(PrefsharedManager.getString(act,"tunnel_status","0",null),"setting");

        // Loads the next page of 20 apps when scrolled to the bottom
        binding.chinapassSpliteTunneling.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The bottom of the scroll view's last child minus the visible bottom edge; it is
                // 0 only when the view is scrolled fully down.
                int distanceToEnd = binding.chinapassSpliteTunneling.getChildAt(binding.chinapassSpliteTunneling.getChildCount() - 1).getBottom() - (binding.chinapassSpliteTunneling.getHeight() + binding.chinapassSpliteTunneling.getScrollY());
                if(distanceToEnd == 0){
                    // Example with 50 apps: the first bottom hit makes page 2, and since 50 > 40
                    // it adds items 20..40. The next hit makes page 3; 50 > 60 fails, so it adds
                    // 40..50, steps page back to 2 and sets lastFlag, so later hits add nothing.
                    page++;
                    if(totalsize > page * 20){
                        tunnelListAdapter.addData(((List)ParameterManager.getInstance().getParameter("app_package_list")).subList((page - 1 ) * 20, page * 20));
                    }else{
                        if(!lastFlag){
                            tunnelListAdapter.addData(((List)ParameterManager.getInstance().getParameter("app_package_list")).subList((page - 1 ) * 20, totalsize));
                            page--;
                            lastFlag = true;
                        }
                    }
                }
            }
        });
        // Fills the DNS history once when the screen is built.
        dnsHistorySetting();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null when the list was already loaded on the first tab selection. Cancelling
        // it stops polling after the screen closes.
        if(timer != null){
            timer.cancel();
        }
    }
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.chinapass_dns_change_btn :
                // Passes the current DNS, or the base server string if none is saved, as "cdns".
                // The request code 1887 must match the one checked in onActivityResult.
                intent = new Intent(act, DnsDialog.class);
                intent.putExtra("cdns",PrefsharedManager.getString(act,"app_dns",act.getResources().getString(R.string.base_dns_server),null));
                startActivityForResult(intent, 1887);
                break;
            case R.id.chinapass_dns_restore_btn:
                // Tells the caller that the DNS setting changed, just as onActivityResult does
                // after a dialog change.
                setResult(RESULT_OK);
                PrefsharedManager.setString(act,"app_dns",act.getResources().getString(R.string.base_dns_server),null);
                Toast.makeText(act, act.getResources().getString(R.string.toast_dns_restore), Toast.LENGTH_SHORT).show();
                // Refills the four address fields from the preference that was just reset.
                doDnsSetting("change");
                ArrayList<DnsHistoryData> dnsList = new ArrayList<>();
                // With existing history the entry is appended to the stored list; otherwise a new
                // one-entry list is saved. The date is stored as epoch milliseconds in a string,
                // which dnsHistorySetting parses back.
                if(PrefsharedManager.getDnsHistory(act) != null &&
                        PrefsharedManager.getDnsHistory(act).size() > 0){
                    dnsList = PrefsharedManager.getDnsHistory(act);
                    DnsHistoryData hisData = new DnsHistoryData();
                    hisData.setContent(
                            getResources().getString(R.string.chinapass_dns_history_text_base));
                    hisData.setDate(System.currentTimeMillis() + "");
                    dnsList.add(hisData);
                    PrefsharedManager.setDnsHistory(act,dnsList);
                }else{
                    DnsHistoryData hisData = new DnsHistoryData();
                    hisData.setContent(
                            getResources().getString(R.string.chinapass_dns_history_text_base));
                    hisData.setDate(System.currentTimeMillis() + "");
                    dnsList.add(hisData);
                    PrefsharedManager.setDnsHistory(act,dnsList);
                }
                dnsHistorySetting();
                break;
            case R.id.chinapass_tunnel_all_tab :
                tunnelMenuSelector("0","change");
                break;
            case R.id.chinapass_tunnel_select_tab :
                // The select tab is allowed only when a saved "tunnel_app" list exists and is
                // non-empty. Otherwise a toast is shown and the saved mode stays unchanged; the
                // break inside the if leaves the switch.
                if(PrefsharedManager.getStringArray(act,"tunnel_app",null,null) == null){
                    Toast.makeText(act,getResources().getString(R.string.toast_splite_vpn_error),Toast.LENGTH_LONG).show();
                    break;
                }
                if(PrefsharedManager.getStringArray(act,"tunnel_app",null,null).size() > 0){
                    tunnelMenuSelector("1","change");
                }else{
                    Toast.makeText(act,getResources().getString(R.string.toast_splite_vpn_error),Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.chinapass_tunnel_unselect_tab :
                tunnelMenuSelector("2","change");
                break;
            case R.id.chinapass_back_btn :
                finish();
                break;
            case R.id.chinapass_menu01 :
                chinapassMenuSelector(0);
                break;
            case R.id.chinapass_menu02 :
                chinapassMenuSelector(1);
                break;
            case R.id.chinapass_all_select :
                break;
        }
    }
    private void dnsHistorySetting(){
        // Formats with the Korean locale in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        // Clearing first makes repeated calls after each change rebuild the list rather than
        // duplicate it.
        binding.chinapassHistory.removeAllViews();
        ArrayList<DnsHistoryData> dnsList = new ArrayList<>();
        if(PrefsharedManager.getDnsHistory(act) != null && PrefsharedManager.getDnsHistory(act).size() > 0) {
            dnsList = PrefsharedManager.getDnsHistory(act);
            // Walking backward puts the most recently appended entry at the top.
            for(int i = dnsList.size() - 1; i >= 0; i--){
                View view = LayoutInflater.from(act).inflate(R.layout.item_dns_history,null,false);

                TextView dnsData = view.findViewById(R.id.dns_history_content);
                TextView dnsDate = view.findViewById(R.id.dns_history_date);

                dnsData.setText(dnsList.get(i).getContent());
                // Long.parseLong needs a whole-number string; every entry written by this class
                // stores System.currentTimeMillis() as text.
                dnsDate.setText(sdf.format(new Date(Long.parseLong(dnsList.get(i).getDate()))));
                binding.chinapassHistory.addView(view);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1887 && resultCode == RESULT_OK){
            // On RESULT_OK the dialog must return an Intent whose "data" extra holds the new
            // address; it is saved, shown in the fields, and recorded in history with a leading "-
            // ".
            PrefsharedManager.setString(act,"app_dns",data.getStringExtra("data"),null);
            doDnsSetting("change");
            ArrayList<DnsHistoryData> dnsList = new ArrayList<>();
            if(PrefsharedManager.getDnsHistory(act) != null &&
                    PrefsharedManager.getDnsHistory(act).size() > 0){
                dnsList = PrefsharedManager.getDnsHistory(act);
                DnsHistoryData hisData = new DnsHistoryData();
                hisData.setContent("- " + data.getStringExtra("data") +
                        getResources().getString(R.string.chinapass_dns_history_text_change));
                hisData.setDate(System.currentTimeMillis() + "");
                dnsList.add(hisData);
                PrefsharedManager.setDnsHistory(act,dnsList);
            }else{
                DnsHistoryData hisData = new DnsHistoryData();
                hisData.setContent("- " + data.getStringExtra("data") +
                        getResources().getString(R.string.chinapass_dns_history_text_change));
                hisData.setDate(System.currentTimeMillis() + "");
                dnsList.add(hisData);
                PrefsharedManager.setDnsHistory(act,dnsList);
            }
            dnsHistorySetting();
            setResult(RESULT_OK);
        }
    }
    /**
     * Clears both tabs and hides both panes, then shows one: 0 selects split tunneling and 1
     * selects DNS. Any other value leaves both panes hidden.
     */
    private void chinapassMenuSelector(int type){
        binding.chinapassMenu01.setSelected(false);
        binding.chinapassMenu02.setSelected(false);
        binding.chinapassMenu01Indicate.setVisibility(View.INVISIBLE);
        binding.chinapassMenu02Indicate.setVisibility(View.INVISIBLE);
        binding.chinapassMenu01Text.setTypeface(null, Typeface.NORMAL);
        binding.chinapassMenu02Text.setTypeface(null, Typeface.NORMAL);
        binding.chinapassSpliteTunneling.setVisibility(View.GONE);
        binding.chinapassDnsChange.setVisibility(View.GONE);
        switch (type){
            case 0 :
                binding.chinapassMenu01.setSelected(true);
                binding.chinapassMenu01Indicate.setVisibility(View.VISIBLE);
                binding.chinapassSpliteTunneling.setVisibility(View.VISIBLE);
                binding.chinapassMenu01Text.setTypeface(null, Typeface.BOLD);
                // When the list is already loaded, the first page is shown at once. Otherwise a
                // loading text is shown and the TimerTask polls every 1000 ms, starting
                // immediately; a tap while it polls starts no second poll.
                if(ParameterManager.getInstance().getParameter("app_package_list") != null){
                    // When called from onCreate or onClick this is already the UI thread, so
                    // runOnUiThread runs the block at once.
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            totalsize = ((List)ParameterManager.getInstance().getParameter("app_package_list")).size();
                            tunnelListAdapter.setData(((List)ParameterManager.getInstance().getParameter("app_package_list")).subList(0, Math.min(20, totalsize)));
                            lastFlag = false;
                            page = 1;
                            binding.chinapassSpliteTunneling.post(new Runnable() {
                                @Override
                                public void run() {
                                    binding.chinapassSpliteTunneling.smoothScrollTo(0,0);
                                }
                            });
                        }
                    });
                }else if(timer == null){
                    App.loadingTextSet(act,act.getResources().getString(R.string.loading_tunnel_list));
                    timer = new Timer();
                    timer.schedule(tt, 0,1000);
                }
                break;
            case 1 :
                binding.chinapassMenu02Text.setTypeface(null, Typeface.BOLD);
                binding.chinapassMenu02.setSelected(true);
                binding.chinapassMenu02Indicate.setVisibility(View.VISIBLE);
                binding.chinapassDnsChange.setVisibility(View.VISIBLE);
                // Refills the address fields each time the DNS tab is opened.
                doDnsSetting("setting");
                break;
        }

    }
    /**
     * Marks the tab for sType ("0", "1" or "2") and persists it, so the same mode is restored by
     * setLayout next time.
     */
    private void tunnelMenuSelector(String sType, String type) {
        binding.chinapassTunnelAllTab.setSelected(false);
        binding.chinapassTunnelSelectTab.setSelected(false);
        binding.chinapassTunnelUnselectTab.setSelected(false);
        switch (sType) {
            case "0":
                binding.chinapassTunnelAllTab.setSelected(true);
                break;
            case "1":
                binding.chinapassTunnelSelectTab.setSelected(true);
                break;
            case "2":
                binding.chinapassTunnelUnselectTab.setSelected(true);
                break;
        }
        // The value is saved even when it matches no case, in which case no tab is shown as
        // selected.
        PrefsharedManager.setString(act, "tunnel_status", sType, null);
    }
    private void doDnsSetting(String type){
        // Hides the keyboard for each of the four address fields before they are overwritten.
        InputMethodManager imm = (InputMethodManager) act.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.chinapassDnsText01.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(binding.chinapassDnsText02.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(binding.chinapassDnsText03.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(binding.chinapassDnsText04.getWindowToken(), 0);
        String dns = PrefsharedManager.getString(act,"app_dns",act.getResources().getString(R.string.base_dns_server),null).trim();
        String[] checkDns = dns.split("\\.");
        binding.chinapassDnsText01.setText(checkDns[0]);
        binding.chinapassDnsText02.setText(checkDns[1]);
        binding.chinapassDnsText03.setText(checkDns[2]);
        binding.chinapassDnsText04.setText(checkDns[3]);
    }
    /**
     * Posts a server-list request on a worker thread and handles the reply on the UI thread,
     * refreshing App.selectedServer with the matching entry from the response.
     */
    public void doServerList() {
        Gson mGson = new GsonBuilder().setPrettyPrinting().create();
        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();
        new Thread(new Runnable() {
            public void run() {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("dbControl", "getVpnServerlist");
                // An unrecognised "vpn_server_type" value sends no server_type parameter.
                switch (PrefsharedManager.getString(act, "vpn_server_type", "ikev2", null)) {
                    case "ikev2":
                        param.put("server_type", "IKEV");
                        break;
                    case "ssr":
                        param.put("server_type", "SSR");
                        break;
                    case "stealth":
                        param.put("server_type", "STEALTH");
                        break;
                }
                param.put("m_idx", PrefsharedManager.getString(act, "member_idx", null, null));
                param.put("view", "");
                param.put("imei", BaseAct.getDeviceId(act));
                // sendPost blocks, which is why it runs on this thread rather than the UI thread.
                final String result = conn.sendPost(Url, param);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json;
                        try {
                            // A malformed reply throws JSONException, which the catch below
                            // handles by stopping the loading indicator.
                            json = new JSONObject(result);
                            String str = StringUtil.getStr(json, "result");
                            if(str.equalsIgnoreCase("Y")) {
                                ServerListData data = mGson.fromJson(json.toString(), ServerListData.class);
                                if(data.getServerlist().size() > 0){
                                    for (int i = 0; i < data.getServerlist().size(); i++) {
                                        ServerListData.ServerData server = data.getServerlist().get(i);
                                        // App.selectedServer must be non-null here. It is replaced
                                        // by the fresh entry whose s_idx matches
                                        // case-insensitively, and stays as it was if none matches.
                                        if(server.getS_idx().equalsIgnoreCase(App.selectedServer.getS_idx())){
                                            App.selectedServer = data.getServerlist().get(i);
                                        }
                                    }

                                }
                            }else if(str.equalsIgnoreCase("N")){
                                // A reply carrying this fixed server text for a logged-out session
                                // shows the localized logout toast and runs the logout process;
                                // any other "N" message is shown as is.
                                if(StringUtil.getStr(json,"message").equalsIgnoreCase("로그아웃 상태입니다.")){
                                    App.loadingStop();
                                    Toast.makeText(act, act.getResources().getString(R.string.toast_logout_message), Toast.LENGTH_SHORT).show();
                                    App.setLogoutProcess();
                                }else{
                                    App.loadingStop();
                                    Toast.makeText(act, StringUtil.getStr(json,"message"), Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                // Any result other than "Y" or "N" shows the server's message.
                                App.loadingStop();
                                Toast.makeText(act, StringUtil.getStr(json,"message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            App.loadingStop();
                        }
                    }
                });
            }
        }).start();
    }
}
