/*
 * Settings screen with two tabs: a paged list of app entries for split tunneling with an
 * all/selected/excluded mode picker, and a four-box DNS address editor. The app list comes from a
 * shared ParameterManager entry that may not be ready yet. A timer therefore polls it every second
 * and loads the first 20 items once it appears, and reaching the bottom of the scroll view appends
 * the next 20. Changing the tunnel mode or DNS saves the choice to preferences. While the VPN is
 * connected or connecting, the change also runs doServerList, which refetches the server list and
 * hands the selected server back to MainAct.
 */
package kr.co.lanretra.monkeyvpn.frag;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.act.MainAct;
import kr.co.lanretra.monkeyvpn.adapter.TunnelListAdapter;
import kr.co.lanretra.monkeyvpn.databinding.FragmentChinapassBinding;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.server.data.ServerListData;
import kr.co.lanretra.monkeyvpn.util.ParameterManager;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;
import kr.co.lanretra.monkeyvpn.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.strongswan.android.logic.VpnStateService;

public class ChinapassFrag extends BaseFrag {
    /**
     * Host activity captured in onCreateView. setLayout and every callback here use it, and
     * doServerList casts it to MainAct.
     */
    Activity act;
    FragmentChinapassBinding binding;
    TunnelListAdapter tunnelListAdapter;
    LinearLayoutManager manager;

    /**
     * Polling task built in setLayout and scheduled at most once, because timer is never reset. It
     * cancels itself after loading the first page.
     */
    TimerTask tt;
    Timer timer;

    /**
     * Paging state for the scroll listener: page counts 20-item pages requested, totalsize is the
     * full list length, and lastFlag marks that the final partial page has been added.
     */
    int page = 1;
    int totalsize = 0;

    boolean lastFlag = false;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chinapass, container, false);
        // act must be set before setLayout, which builds the adapter and reads preferences through
        // it.
        act = getActivity();
        setLayout();
        return binding.getRoot();
    }

    private void setLayout() {
        // Runs on the Timer thread. Once app_package_list exists, it stops the loading text and
        // posts the first 20 items to the UI thread.
        tt = new TimerTask() {
            @Override
            public void run() {
                if (ParameterManager.getInstance().getParameter("app_package_list") != null) {
                    App.loadingStop();
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // totalsize and the first slice come from the same list. Math.min
                            // keeps subList in range when there are fewer than 20 apps; for
                            // example, 7 apps give subList(0, 7).
                            totalsize = ((List) ParameterManager.getInstance().getParameter("app_package_list")).size();
                            tunnelListAdapter.setData(((List) ParameterManager.getInstance().getParameter("app_package_list")).subList(0, Math.min(20, totalsize)));

                            // Reset so that the scroll listener pages this fresh list starting
                            // from its second page.
                            lastFlag = false;
                            page = 1;

                            // Posted so that the scroll to the top runs after the view has laid
                            // out the new data.
                            binding.chinapassSpliteTunneling.post(new Runnable() {
                                @Override
                                public void run() {
                                    binding.chinapassSpliteTunneling.smoothScrollTo(0, 0);
                                }
                            });
                        }
                    });
                    // Ends this task's schedule only; the Timer thread itself is not cancelled.
                    cancel();
                }

            }
        };


        // Both tab headers, the three tunnel-mode tabs and the two DNS buttons all go to onClick
        // below.
        binding.chinapassMenu01.setOnClickListener(this);
        binding.chinapassMenu02.setOnClickListener(this);

        binding.chinapassTunnelAllTab.setOnClickListener(this);
        binding.chinapassTunnelSelectTab.setOnClickListener(this);
        binding.chinapassTunnelUnselectTab.setOnClickListener(this);

        binding.chinapassDnsChangeBtn.setOnClickListener(this);
        binding.chinapassDnsRestoreBtn.setOnClickListener(this);

        binding.chinapassSpliteTunneling.setNestedScrollingEnabled(false);

        // The adapter must exist before chinapassMenuSelector(0) below, since that call may call
        // setData on it straight away.
        manager = new LinearLayoutManager(act);
        tunnelListAdapter = new TunnelListAdapter(act);
        binding.chinapassList.setLayoutManager(manager);
        binding.chinapassList.setAdapter(tunnelListAdapter);

        // tt is already built above, so this first selection can schedule it if the app list is
        // not ready.
        chinapassMenuSelector(0);
        // Restores the saved mode (default "0") with behavior setting, which only marks the tab
        // and saves it again, so opening the screen never refetches servers.
        tunnelMenuSelector(PrefsharedManager.getString(act, "tunnel_status", "0", null), "setting");

        binding.chinapassSpliteTunneling.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Bottom check: the last child's bottom minus (visible height plus scroll offset)
                // is 0 exactly when the view is scrolled to the end.
                View view = binding.chinapassSpliteTunneling.getChildAt(binding.chinapassSpliteTunneling.getChildCount() - 1);
                int diff = (view.getBottom() - (binding.chinapassSpliteTunneling.getHeight() + binding.chinapassSpliteTunneling.getScrollY()));

                // 스크롤이 끝에 닿으면 다음 20개를 추가
                if (diff == 0) {

                    // Paging trace with 45 apps: the first bottom makes page 2 and adds items 20
                    // to 40. The next makes page 3, and since 45 <= 60, items 40 to 45 are added,
                    // page drops back to 2 and lastFlag is set. Later bottoms raise page again but
                    // add nothing.
                    page += 1;
                    if (totalsize <= page * 20) {
                        if (!lastFlag) {
                            tunnelListAdapter.addData(((List) ParameterManager.getInstance().getParameter("app_package_list")).subList((page - 1) * 20, totalsize));
                            page -= 1;
                            lastFlag = true;
                        }

                    } else {
                        // A full middle page covers items (page-1)*20 up to page*20.
                        tunnelListAdapter.addData(((List) ParameterManager.getInstance().getParameter("app_package_list")).subList((page - 1) * 20, ((page) * 20)));
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chinapass_menu01:
                chinapassMenuSelector(0);
                break;
            case R.id.chinapass_menu02:
                chinapassMenuSelector(1);
                break;
            case R.id.chinapass_tunnel_all_tab:
                tunnelMenuSelector("0", "change");
                break;
            case R.id.chinapass_tunnel_select_tab:
                // Selected-only mode needs at least one stored tunnel_app entry. A null or empty
                // list shows the error toast and leaves the mode unchanged.
                if (PrefsharedManager.getStringArray(act, "tunnel_app", null, null) != null) {
                    if (PrefsharedManager.getStringArray(act, "tunnel_app", null, null).size() > 0) {
                        tunnelMenuSelector("1", "change");
                    } else {
                        Toast.makeText(act, getResources().getString(R.string.toast_splite_vpn_error), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(act, getResources().getString(R.string.toast_splite_vpn_error), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.chinapass_tunnel_unselect_tab:
                tunnelMenuSelector("2", "change");
                break;
            case R.id.chinapass_dns_change_btn:
                // Only lengths are checked: each of the four boxes must hold 1 to 3 characters
                // before trimming.
                if (binding.chinapassDnsText01.getText() != null && (binding.chinapassDnsText01.getText().toString().length() > 0 && binding.chinapassDnsText01.getText().toString().length() < 4) &&
                        binding.chinapassDnsText02.getText() != null && (binding.chinapassDnsText02.getText().toString().length() > 0 && binding.chinapassDnsText02.getText().toString().length() < 4) &&
                        binding.chinapassDnsText03.getText() != null && (binding.chinapassDnsText03.getText().toString().length() > 0 && binding.chinapassDnsText03.getText().toString().length() < 4) &&
                        binding.chinapassDnsText04.getText() != null && (binding.chinapassDnsText04.getText().toString().length() > 0 && binding.chinapassDnsText04.getText().toString().length() < 4)) {

                    // The trimmed boxes a, b, c and d are joined into the form a.b.c.d.
                    String dns = binding.chinapassDnsText01.getText().toString().trim() + "." + binding.chinapassDnsText02.getText().toString().trim() + "." +
                            binding.chinapassDnsText03.getText().toString().trim() + "." + binding.chinapassDnsText04.getText().toString().trim();

                    PrefsharedManager.setString(act, "app_dns", dns, null);
                    // Saved before doDnsSetting, which reloads the boxes from this preference and
                    // may refetch servers.
                    doDnsSetting("change");
                } else {
                    Toast.makeText(act, act.getResources().getString(R.string.toast_dns_change_fail), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.chinapass_dns_restore_btn:
                // Restores the default from the base_dns_server resource and runs the same change
                // path as a manual edit.
                PrefsharedManager.setString(act, "app_dns", act.getResources().getString(R.string.base_dns_server), null);
                Toast.makeText(act, act.getResources().getString(R.string.toast_dns_restore), Toast.LENGTH_SHORT).show();
                doDnsSetting("change");

                break;

        }
    }

    /**
     * Clears both tabs and hides both panels first, so exactly one tab and one panel end up active
     * for idx 0 or 1.
     */
    private void chinapassMenuSelector(int idx) {
        binding.chinapassMenu01.setSelected(false);
        binding.chinapassMenu02.setSelected(false);
        binding.chinapassMenu01Indicate.setVisibility(View.INVISIBLE);
        binding.chinapassMenu02Indicate.setVisibility(View.INVISIBLE);
        binding.chinapassMenu01Text.setTypeface(null, Typeface.NORMAL);
        binding.chinapassMenu02Text.setTypeface(null, Typeface.NORMAL);

        binding.chinapassSpliteTunneling.setVisibility(View.GONE);
        binding.chinapassDnsChange.setVisibility(View.GONE);

        switch (idx) {
            case 0:
                binding.chinapassMenu01.setSelected(true);
                binding.chinapassMenu01Indicate.setVisibility(View.VISIBLE);
                binding.chinapassSpliteTunneling.setVisibility(View.VISIBLE);
                binding.chinapassMenu01Text.setTypeface(null, Typeface.BOLD);
                // When the list is already available, its first 20 items are loaded directly and
                // paging is reset, the same steps the timer task runs.
                if (ParameterManager.getInstance().getParameter("app_package_list") != null) {
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            totalsize = ((List) ParameterManager.getInstance().getParameter("app_package_list")).size();
                            tunnelListAdapter.setData(((List) ParameterManager.getInstance().getParameter("app_package_list")).subList(0, Math.min(20, totalsize)));

                            lastFlag = false;
                            page = 1;

                            binding.chinapassSpliteTunneling.post(new Runnable() {
                                @Override
                                public void run() {
                                    binding.chinapassSpliteTunneling.smoothScrollTo(0, 0);
                                }
                            });
                        }
                    });
                } else {
                    // 앱 목록이 준비될 때까지 1초마다 확인
                    App.loadingTextSet(getActivity(), act.getResources().getString(R.string.loading_tunnel_list));
                    // tt is scheduled once only: a second tap while it polls leaves it running.
                    if (timer == null) {
                        // The first check runs at once and then every 1000 ms. timer stays set
                        // after tt cancels itself, so later visits take the direct branch once the
                        // list is ready.
                        timer = new Timer();
                        timer.schedule(tt, 0, 1000);
                    }
                }

                break;
            case 1:
                binding.chinapassMenu02Text.setTypeface(null, Typeface.BOLD);
                binding.chinapassMenu02.setSelected(true);
                binding.chinapassMenu02Indicate.setVisibility(View.VISIBLE);
                binding.chinapassDnsChange.setVisibility(View.VISIBLE);
                // Fills the four boxes from the saved DNS without any refetch.
                doDnsSetting("setting");
                break;
        }
    }

    /**
     * @param state    0=전체터널링, 1=선택터널링, 2=예외터널링
     * @param behavior 액션, setting=화면열기, change=버튼누르기
     */
    private void tunnelMenuSelector(String state, String behavior) {
        // Marks the tab for state 0, 1 or 2. Any other string leaves all three tabs unselected but
        // is still saved.
        binding.chinapassTunnelAllTab.setSelected(false);
        binding.chinapassTunnelSelectTab.setSelected(false);
        binding.chinapassTunnelUnselectTab.setSelected(false);

        switch (state) {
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

        PrefsharedManager.setString(act, "tunnel_status", state, null);

        // Only behavior change, while the VPN is connected or connecting, triggers doServerList.
        // The setting path used on open never does.
        if (behavior.equalsIgnoreCase("change") && (App.vpnStatus.equals(App.VPN_STATUS_CONNECTED) || App.vpnStatus.equals(App.VPN_STATUS_CONNECTING))) {
            doServerList();
        }


    }

    private void doDnsSetting(String behavior) {

        // Hides the keyboard from all four boxes, since any of them may hold focus.
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(binding.chinapassDnsText01.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(binding.chinapassDnsText02.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(binding.chinapassDnsText03.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(binding.chinapassDnsText04.getWindowToken(), 0);

        // Falls back to the base_dns_server resource when nothing is saved. Indexing up to dns[3]
        // needs at least four dot-separated parts.
        String[] dns = PrefsharedManager.getString(act, "app_dns", act.getResources().getString(R.string.base_dns_server), null).trim().split("\\.");
        binding.chinapassDnsText01.setText(dns[0]);
        binding.chinapassDnsText02.setText(dns[1]);
        binding.chinapassDnsText03.setText(dns[2]);
        binding.chinapassDnsText04.setText(dns[3]);

        // Re-applies the setting only on a change, when strongSwan is neither disabled nor
        // disconnecting and the app status is connected or connecting.
        if (behavior.equalsIgnoreCase("change") && VpnStateService.mState != VpnStateService.State.DISABLED && VpnStateService.mState != VpnStateService.State.DISCONNECTING) {
            if (App.vpnStatus.equals(App.VPN_STATUS_CONNECTED) || App.vpnStatus.equals(App.VPN_STATUS_CONNECTING)) {
                doServerList();
            }
        }

    }

    /**
     * Refetches the servers so that the current selection is passed to MainAct with fresh details.
     * The success path needs act to be a MainAct.
     */
    public void doServerList() {
        final Gson mGson = new GsonBuilder().setPrettyPrinting().create();
        final String Url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, String> map = new HashMap<>();
                map.put("dbControl", "getVpnServerlist");
                // Maps the saved type for the server: ikev2 to IKEV, stealth to STEALTH and ssr to
                // SSR. Any other value sends no server_type.
                switch (PrefsharedManager.getString(act, "vpn_server_type", "ikev2", null)) {
                    case "ikev2":
                        map.put("server_type", "IKEV");
                        break;

                    case "stealth":
                        map.put("server_type", "STEALTH");
                        break;
                    case "ssr":
                        map.put("server_type", "SSR");
                        break;
                }
                map.put("m_idx", PrefsharedManager.getString(act, "member_idx", null, null));
                map.put("view", "");
                map.put("imei", getDeviceId(act));


                final String result = conn.sendPost(Url, map);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            JSONObject obj = new JSONObject(result);
                            String ret = StringUtil.getStr(obj, "result");
                            if (ret.equalsIgnoreCase("Y")) {
                                final ServerListData data = mGson.fromJson(obj.toString(), ServerListData.class);

                                // App.selectedServer is replaced by the fresh entry whose s_idx
                                // matches, ignoring case, and with no match the old object is
                                // kept. An empty list does nothing, and this success branch never
                                // calls App.loadingStop itself.
                                if (data.getServerlist().size() > 0) {
                                    for (int i = 0; i < data.getServerlist().size(); i++) {
                                        if (data.getServerlist().get(i).getS_idx().equalsIgnoreCase(App.selectedServer.getS_idx())) {
                                            App.selectedServer = data.getServerlist().get(i);
                                        }
                                    }

                                    // ikev2 connects directly through doServerConnect, while
                                    // stealth and ssr go through doServerPayment instead.
                                    switch (PrefsharedManager.getString(act, "vpn_server_type", "ikev2", null)) {
                                        case "ikev2":
                                            ((MainAct) act).doServerConnect(App.selectedServer);
                                            break;
                                        case "stealth":
                                            ((MainAct) act).doServerPayment(App.selectedServer);
                                            break;
                                        case "ssr":
                                            ((MainAct) act).doServerPayment(App.selectedServer);
                                            break;
                                    }


                                }
                            } else if (ret.equalsIgnoreCase("N") && StringUtil.getStr(obj, "message").equalsIgnoreCase("로그아웃 상태입니다.")) {
                                // Every branch other than success stops the loading indicator
                                // before showing its message.
                                App.loadingStop();

                                Toast.makeText(act, act.getResources().getString(R.string.toast_logout_message), Toast.LENGTH_SHORT).show();
                                App.setLogoutProcess();
                            } else {
                                App.loadingStop();
                                Toast.makeText(act, StringUtil.getStr(obj, "message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // Replies that are not valid JSON are logged and the loading indicator
                            // is stopped, with no message shown to the user.
                            e.printStackTrace();
                            App.loadingStop();
                        }
                    }
                });
            }
        }).start();

    }

}
