/*
 * Runs the home screen of a VPN client. The user picks one of four protocols (IKEv2, WireGuard,
 * OpenVPN stored as "stealth", ShadowsocksR) on a paging carousel or in a bottom-sheet server
 * list, then taps to connect or disconnect. Server lists are fetched per protocol on worker
 * threads and cached in shared preferences with a timestamp. A connect runs from homeMenuClick or
 * a list tap into doServerPayment, which registers with the backend, then into serverConnect,
 * which starts the protocol. Receivers and callbacks write App.vpnStatus and call setVPNStatus to
 * redraw, while the "vpn_server_type" preference holds the chosen protocol.
 */
package kr.co.lanretra.monkeyvpn.frag;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.wireguard.android.Application;
import com.wireguard.android.backend.GoBackend;
import com.wireguard.android.backend.Tunnel;
import com.wireguard.android.databinding.ObservableSortedKeyedArrayList;
import com.wireguard.android.model.ObservableTunnel;
import com.wireguard.config.BadConfigException;
import com.wireguard.config.Config;
import com.wireguard.config.InetEndpoint;
import com.wireguard.config.InetNetwork;
import com.wireguard.config.Interface;
import com.wireguard.config.ParseException;
import com.wireguard.config.Peer;
import com.wireguard.crypto.Key;
import com.wireguard.crypto.KeyFormatException;

import de.blinkt.openvpn.OpenVpnApi;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.OpenVPNThread;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.act.ChinapassAct;
import kr.co.lanretra.monkeyvpn.act.LoginAct;
import kr.co.lanretra.monkeyvpn.act.MainAct;
import kr.co.lanretra.monkeyvpn.adapter.HomeVpnMenuAdapter;
import kr.co.lanretra.monkeyvpn.adapter.ServerListAdapter;
import kr.co.lanretra.monkeyvpn.aidl.IShadowsocksServiceCallback;
import kr.co.lanretra.monkeyvpn.databinding.FragmentHomeBinding;
import kr.co.lanretra.monkeyvpn.inter.RecyclerViewItemClick;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.server.data.MemberData;
import kr.co.lanretra.monkeyvpn.server.data.ServerListData;
import kr.co.lanretra.monkeyvpn.server.data.VpnServerMenu;
import kr.co.lanretra.monkeyvpn.shadowsocksr.ServiceBoundContext;
import kr.co.lanretra.monkeyvpn.shadowsocksr.database.DBHelper;
import kr.co.lanretra.monkeyvpn.shadowsocksr.database.Profile;
import kr.co.lanretra.monkeyvpn.shadowsocksr.database.ProfileManager;
import kr.co.lanretra.monkeyvpn.shadowsocksr.job.SSRSubUpdateJob;
import kr.co.lanretra.monkeyvpn.util.ParameterManager;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;
import kr.co.lanretra.monkeyvpn.util.StringUtil;
import kr.co.lanretra.monkeyvpn.util.TestDatabaseHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.ui.VpnProfileControlActivity;

/**
 * Screen state lives in instance fields and in statics on App, MainAct and this class.
 * onCreateView must run setLayout before onResume, because onResume uses the adapter and the
 * bottom-sheet views that setLayout builds.
 */
public class HomeFrag extends BaseFrag{
    /**
     * Binding to the ShadowsocksR background service, created anew on each onResume. getBgService
     * can still return null right after binding, which is why onResume polls for it in the ssr
     * case.
     */
    private ServiceBoundContext mServiceBoundContext;
    public FragmentHomeBinding binding;
    Activity act;

    HomeVpnMenuAdapter homeVpnMenuAdapter;
    ArrayList<VpnServerMenu> vpnServerMenus;

    public BottomSheetDialog serverListSheet;
    RecyclerView serverList;
    TextView serverListQuick;
    FrameLayout serverListRefresh, serverListClose;
    FrameLayout serverListIkev2Tab, serverListStealthTab, serverListSsrTab, serverListWgTab;
    ImageView serverListIkev2Indicate, serverListStealthIndicate, serverListSsrIndicate, serverListWgIndicate;
    LinearLayout serverListIkev2Title, serverListStealthTitle, serverListSsrTitle, serverListWgTitle;

    // 필터 파라미터
    private String selectType = "ALL";

    /**
     * After a network fetch, quickServerData and recomDataList reference the same list, so the
     * in-place ranking done for quick connect also reorders the list the adapter shows. When read
     * from the cache they are two separately stored lists. openDataList receives the sorted
     * stealth list from doOpenServerList.
     */
    ArrayList<ServerListData.ServerData> quickServerData, recomDataList, openDataList;
    ServerListAdapter serverListAdapter;

    /**
     * Set true by doServerPayment on a successful registration and by serverConnect; onResume
     * resets it to false in the IKEv2 connected and connecting cases.
     */
    public boolean connectFlag = false;
    boolean vpnStart = false;

    /**
     * Request codes routed through onActivityResult. Each must stay distinct from the others,
     * including REQEUST_OPEN_PERMISSION declared further down.
     */
    static final int REQUEST_PINGTEST = 5442;
    static final int REQUEST_CHINAPASS = 5788;

    private static final int REQUEST_SSR_CONNECT = 1574;
    private static final int REQUEST_WG_CONNECT = 3574;

    private OpenVPNThread vpnThread = new OpenVPNThread();
    private OpenVPNService vpnService = new OpenVPNService();

    Handler handler = new Handler();

    private Boolean serviceStarted = false;

    /**
     * Last ShadowsocksR state number seen by the callback stub. It starts at 4, the value the
     * callback handles as disconnected.
     */
    public int state = 4;
    public int ikev2Count = 0;

    /**
     * Cancelled whenever an IKEv2 disconnect is issued, in serverDisconnect and in
     * doServerUnMatch.
     */
    public TimerTask ikev2TT;
    public Timer ikev2Timer;

    /**
     * Two separate debounce stamps. mLastClickTime2 gates the connect button in onClick, and
     * mLastClickTime gates homeMenuClick itself, so any caller of homeMenuClick is held to one
     * accepted call per second.
     */
    private Long mLastClickTime = 0L;
    private Long mLastClickTime2 = 0L;

    int check = 0;
    boolean vpnStatusFlag = false;

    private String preStatus = "";

    boolean isVpnConnecting = false;
    /**
     * Server that the next connect or disconnect acts on. serverConnect and serverDisconnect do
     * nothing while it is null.
     */
    ServerListData.ServerData currentSelectServer= null;
    /**
     * Tick counter for the connect watchdog scheduled in serverConnect; it is reset to zero on
     * every connect.
     */
    int stepCount = 0;
    /**
     * Static, so the elapsed-time ticker is shared by every instance of this fragment.
     * connectedTimerSetter cancels whatever a previous call scheduled before it starts a new one.
     */
    static Timer timer;
    static TimerTask timerTask;

    MediaPlayer mediaPlayer;
    Animation startAnimation;

    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Protocol captured when a connection starts and again on resume. serverDisconnect switches on
     * this field rather than on the preference, so switching tabs during a connection does not
     * change how that connection is torn down.
     */
    String currentVPNType;
    Timer connectTime;
    TimerTask  connectTask;

    /**
     * Static connection flag. It is set from the system VPN network on resume and from
     * setVPNStatus and setVPNStatusResume afterwards.
     */
    public static boolean  vpnConnected = false;
    public LinearLayout homeVpnConnect;
    public LinearLayout homeVpnDisconnect;

    public TextView homeVpnTimet;

    /**
     * Inflates the data-bound layout and builds the screen once per view creation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // act must be assigned before setLayout, since every preference read, adapter and dialog
        // built there takes it as its context.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);
        act = getActivity();
        setLayout();
        return binding.getRoot();
    }

    /**
     * Created once by callbackMethod and handed to the service binding on every resume.
     */
    IShadowsocksServiceCallback.Stub callback;

    /**
     * Lazily creates a single AIDL stub. It is synchronized so that two callers cannot each build
     * one and register different objects. stateChanged arrives on a binder thread and posts its
     * work to the fragment's handler, so the preference read and the view updates run on that
     * handler's thread.
     */
    public synchronized IShadowsocksServiceCallback.Stub callbackMethod(){
        if (callback == null){
            callback = new IShadowsocksServiceCallback.Stub(){
                @Override
                public void stateChanged(int newState, String profileName, String msg) throws RemoteException {
                    handler.post(() -> {
                        // Ignored unless the stored protocol is ssr. A late ShadowsocksR report
                        // therefore cannot overwrite the status of an IKEv2, WireGuard or OpenVPN
                        // connection.
                        String currentType =  PrefsharedManager.getString(act, "vpn_server_type", "ikev2",null);
                        if (currentType.equals("ssr")) {
                            switch (newState) {
                                // State 2 is handled as connected, and the server is saved as JSON
                                // so that onResume can restore it after the fragment is recreated.
                                // State 4 is handled as disconnected. Any other number only
                                // updates the state field.
                                case 2:
                                    App.vpnStatus = "vpn_status_connected";
                                    String server = new Gson().toJson(App.selectedServer);
                                    PrefsharedManager.setString(act, "selectedServer", server,null);
                                    setVPNStatus();
                                    break;
                                case 4:
                                    App.vpnStatus = "vpn_status_disconnect";
                                    setVPNStatus();
                                    break;
                            }
                            state = newState;
                        }
                    });
                }

                @Override
                public void trafficUpdated(long txRate, long rxRate, long txTotal, long rxTotal) throws RemoteException {

                }
            };
        }
        return callback;
    }

    private void setLayout() {

        // The fragment itself is the listener for every button, so onClick needs a case for each
        // id registered here and for the sheet views below.
        binding.homeServerListBtn.setOnClickListener(this);
        binding.homeVpnDisconnect.setOnClickListener(this);
        binding.homeVpnConnect.setOnClickListener(this);
        binding.mainMyDns.setOnClickListener(this);
        binding.mainShareBtn.setOnClickListener(this);
        binding.homeVpnLeft.setOnClickListener(this);
        binding.homeVpnRight.setOnClickListener(this);
        binding.homeVpnConnected.setOnClickListener(this);
        binding.homeVpnApp.setOnClickListener(this);
        binding.mainSoundBtn.setOnClickListener(this);



        // Placeholder list and adapter, so serverListAdapter is not null before the first list
        // arrives. doServerList later replaces both the list and the adapter.
        recomDataList = new ArrayList<>();
        serverListAdapter = new ServerListAdapter(act, recomDataList);

        // The four entries are added in the order ikev2, wg, stealth, ssr. That order is the menu
        // index used by onPageSelected, mainServerSetter, bottomSheetMenuSetter and
        // getCurrentItemSetting, so reordering the entries breaks all four.
        vpnServerMenus = new ArrayList<>();

        VpnServerMenu mainVpnServerMenu = new VpnServerMenu();
        mainVpnServerMenu.setType("ikev2");
        mainVpnServerMenu.setStatus("unselect");
        vpnServerMenus.add(mainVpnServerMenu);

        VpnServerMenu mainVpnServerMenu2 = new VpnServerMenu();
        mainVpnServerMenu2.setType("wg");
        mainVpnServerMenu2.setStatus("unselect");
        vpnServerMenus.add(mainVpnServerMenu2);

        VpnServerMenu mainVpnServerMenu3 = new VpnServerMenu();
        mainVpnServerMenu3.setType("stealth");
        mainVpnServerMenu3.setStatus("unselect");
        vpnServerMenus.add(mainVpnServerMenu3);

        VpnServerMenu mainVpnServerMenu4 = new VpnServerMenu();
        mainVpnServerMenu4.setType("ssr");
        mainVpnServerMenu4.setStatus("unselect");
        vpnServerMenus.add(mainVpnServerMenu4);


        homeVpnMenuAdapter = new HomeVpnMenuAdapter(act, vpnServerMenus, true);
        binding.homeVpnViewpager2.setAdapter(homeVpnMenuAdapter);
        binding.homeVpnViewpager2.setClipToPadding(false);
        binding.homeVpnViewpager2.setOffscreenPageLimit(1);
        // Equal 110 dp side padding with clipToPadding off lets the neighbouring pages show at the
        // edges of the centred one. dpToPx converts the padding with the screen density.
        binding.homeVpnViewpager2.setPadding(dpToPx(110), 0, dpToPx(110), 0);
        binding.homeVpnViewpager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //0-ikev,1-wg,2-stealth,3-ssr
                System.out.println("check posittion : "+position);
                int menuIndex;
                // Pager positions map to menu indexes as follows: 1→0 ikev2, 2→1 wg, 3→2 stealth,
                // 4→3 ssr. The outer positions 0 and 5 map to ssr and ikev2. For example, landing
                // on position 0 selects index 3, Shadowsocks, and landing on 5 selects IKEv2.
                if (position == 0) menuIndex = 3;
                else if (position == 5) menuIndex = 0;
                else menuIndex = position-1;

                System.out.println("check result posittion : "+menuIndex);
                // Only items in the select or unselect state are touched. An item showing
                // connecting, connected or connected_complete keeps that state while the user
                // swipes.
                for (int i=0; i<vpnServerMenus.size(); i++){
                    if (vpnServerMenus.get(i).getStatus().equalsIgnoreCase("select")
                            || vpnServerMenus.get(i).getStatus().equalsIgnoreCase("unselect")){
                        if (menuIndex == i) vpnServerMenus.get(i).setStatus("select");
                        else vpnServerMenus.get(i).setStatus("unselect");
                    }
                }
                homeVpnMenuAdapter.notifyDataSetChanged();
                // mainServerSetter writes the protocol preference and reloads the server list, so
                // a swipe alone changes which list quick connect draws from.
                mainServerSetter(menuIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The bottom sheet and its views are built once per fragment view. The lookups expect
        // dialog_bottom_server_list to contain every id, or the setOnClickListener calls below
        // fail on a null view.
        serverListSheet = new BottomSheetDialog(act);
        serverListSheet.setContentView(R.layout.dialog_bottom_server_list);
        serverList = serverListSheet.findViewById(R.id.server_list);
        serverListQuick = serverListSheet.findViewById(R.id.bottom_server_list_quick);

        serverListRefresh = serverListSheet.findViewById(R.id.bottom_server_list_refresh);
        serverListClose = serverListSheet.findViewById(R.id.bottom_server_list_close);

        serverListIkev2Tab = serverListSheet.findViewById(R.id.bottom_server_list_ikev2_tab);
        serverListStealthTab = serverListSheet.findViewById(R.id.bottom_server_list_stealth_tab);
        serverListSsrTab = serverListSheet.findViewById(R.id.bottom_server_list_ssr_tab);
        serverListWgTab = serverListSheet.findViewById(R.id.bottom_server_list_wg_tab);

        serverListIkev2Indicate = serverListSheet.findViewById(R.id.bottom_server_list_ikev2_indicate);
        serverListStealthIndicate = serverListSheet.findViewById(R.id.bottom_server_list_stealth_indicate);
        serverListSsrIndicate = serverListSheet.findViewById(R.id.bottom_server_list_ssr_indicate);
        serverListWgIndicate = serverListSheet.findViewById(R.id.bottom_server_list_wg_indicate);

        serverListIkev2Title = serverListSheet.findViewById(R.id.bottom_server_list_ikev2_title);
        serverListStealthTitle = serverListSheet.findViewById(R.id.bottom_server_list_stealth_title);
        serverListSsrTitle = serverListSheet.findViewById(R.id.bottom_server_list_ssr_title);
        serverListWgTitle = serverListSheet.findViewById(R.id.bottom_server_list_wg_title);

        serverListQuick.setOnClickListener(this);
        serverListRefresh.setOnClickListener(this);
        serverListClose.setOnClickListener(this);
        serverListIkev2Tab.setOnClickListener(this);
        serverListStealthTab.setOnClickListener(this);
        serverListSsrTab.setOnClickListener(this);
        serverListWgTab.setOnClickListener(this);

        // selectedServerType is null when no protocol was ever stored, while the switch below
        // falls back to ikev2. Pages 1–4 match the position mapping in onPageSelected, and any
        // other stored value leaves the pager where it is.
        App.selectedServerType = PrefsharedManager.getString(act, "vpn_server_type",null, null);
        switch (PrefsharedManager.getString(act, "vpn_server_type", "ikev2", null)){
            case "stealth": binding.homeVpnViewpager2.setCurrentItem(3); break;
            case "wg": binding.homeVpnViewpager2.setCurrentItem(2); break;
            case "ssr": binding.homeVpnViewpager2.setCurrentItem(4); break;
            case "ikev2": binding.homeVpnViewpager2.setCurrentItem(1); break;
        }


        // Schedules the ShadowsocksR subscription update job and prefetches the stealth list each
        // time the view is built. Swiping is enabled last, after the initial page has been set.
        SSRSubUpdateJob.schedule();

        doOpenServerList();
        binding.homeVpnViewpager2.setSwipeEnabled(true);
    }

    /**
     * Dispatches every registered click by view id; ids without a case are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Tab indexes follow the menu order (0 ikev2, 1 wg, 2 stealth, 3 ssr), not the order
            // of the tabs on screen.
            case R.id.bottom_server_list_ikev2_tab: bottomSheetMenuSetter(0); doServerList(true); break;
            case R.id.bottom_server_list_stealth_tab: bottomSheetMenuSetter(2); doServerList(true); break;
            case R.id.bottom_server_list_ssr_tab: bottomSheetMenuSetter(3); doServerList(true); break;
            case R.id.bottom_server_list_wg_tab: bottomSheetMenuSetter(1); doServerList(true); break;

            case R.id.home_server_list_btn:
                    // The sheet is forced fully expanded before it is shown, so the whole list is
                    // visible instead of only the peek height.
                    BottomSheetBehavior.from((FrameLayout) serverListSheet.findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);
                    serverListSheet.setCanceledOnTouchOutside(true);
                    serverListSheet.show();
                break;
            case R.id.home_vpn_connect:
                //버튼 연속 클릭 막음 1초
                if(SystemClock.elapsedRealtime() - mLastClickTime2 > 1000){
                    mLastClickTime2 = SystemClock.elapsedRealtime();
                    homeMenuClick();
                }


                break;
            case R.id.bottom_server_list_quick:
                    // Quick connect from the sheet ranks servers the same way homeMenuClick does,
                    // but it always starts the backend registration instead of toggling on the
                    // current status.
                    if (quickServerData != null && quickServerData.size() > 0){
                        for (int i = 0; i<quickServerData.size(); i++){
                            // Servers with the codes KR, GAME, 4K, YOUTUBE or SSR get a load value
                            // from App.getServerStatusValue, rounded to an int. Every other code
                            // gets "0".
                            if (!quickServerData.get(i).getS_country_code().equalsIgnoreCase("KR")
                                    && !quickServerData.get(i).getS_country_code().equalsIgnoreCase("GAME")
                                    && !quickServerData.get(i).getS_country_code().equalsIgnoreCase("4K")
                                    && !quickServerData.get(i).getS_country_code().equalsIgnoreCase("YOUTUBE")
                                    && !quickServerData.get(i).getS_country_code().equalsIgnoreCase("SSR")){
                                quickServerData.get(i).setSpeed("0");
                            }else{
                                int value = Math.round(App.getServerStatusValue(quickServerData.get(i).getS_connect_limit(), quickServerData.get(i).getS_connect_count()));
                                quickServerData.get(i).setSpeed(String.valueOf(value));
                            }
                        }
                        // Sorts highest first on the speed values as numbers, so "80" ranks ahead
                        // of "9" and "0" ends up last.
                        Collections.sort(quickServerData, new Comparator<ServerListData.ServerData>() {
                            @Override
                            public int compare(ServerListData.ServerData o1, ServerListData.ServerData o2) {
                                return Integer.compare(Integer.valueOf(o2.getSpeed()), Integer.valueOf(o1.getSpeed()));
                            }
                        });
                    }
                    Random random = new Random();
                    // With more than five servers, one of the top five is picked at random, since
                    // nextInt(5) returns 0 to 4. With one to five entries the top entry is taken.
                    if (quickServerData != null && quickServerData.size() > 5){
                        int index = random.nextInt(5);
                        App.selectedServer = quickServerData.get(index);
                        App.selectedServerType = PrefsharedManager.getString(act, "vpn_server_type",null, null);
                        doServerPayment(App.selectedServer);
                    }else if (recomDataList != null && recomDataList.size() > 0){
                       App.selectedServer = quickServerData.get(0);
                        App.selectedServerType = PrefsharedManager.getString(act, "vpn_server_type",null, null);
                        doServerPayment(App.selectedServer);
                        }else {
                            doServerList(false);
                            Toast.makeText(act, act.getResources().getString(R.string.common_serverlist_not_call), Toast.LENGTH_SHORT).show();
                            }
                    // The sheet closes whatever the outcome; on success, doServerPayment dismisses
                    // it once more.
                    serverListSheet.dismiss();
                break;
            case R.id.bottom_server_list_refresh:
                // Passing false skips the cache check, forcing a fresh request for the current
                // protocol.
                doServerList(false);
                Toast.makeText(act, "서버목록을 갱신하였습니다.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.bottom_server_list_close:
                serverListSheet.dismiss();
                break;

            case R.id.home_vpn_app:
                // The result of this screen returns to onActivityResult as REQUEST_CHINAPASS.
                startActivityForResult(new Intent(act, ChinapassAct.class), REQUEST_CHINAPASS);
                break;

            case R.id.main_my_dns:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://dnsleaktest.com/"));
                startActivity(browserIntent);
                break;

            case R.id.main_share_btn:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                Intent shareIntent = Intent.createChooser(intent, "몽키 VPN 공유하기");
                startActivity(shareIntent);

                break;

            case R.id.main_sound_btn:
                // Flips the stored sound flag (default on) and redraws the sound button.
                // mediaControll reads the same flag when a connection completes.
                PrefsharedManager.setBoolean(act, "sound_status", !PrefsharedManager.getBoolean(act, "sound_status", true,null),null);
                soundSetter();
                break;
        }
    }
    /**
     * Clears all four tabs and then highlights one, so exactly one tab shows as selected for
     * indexes 0–3. Any other index leaves every tab cleared and keeps the stored protocol. The
     * method then saves the protocol, moves the pager to the matching page and reloads that
     * protocol's list, from the cache when it is fresh.
     */
    private void bottomSheetMenuSetter(int index) {
        serverListIkev2Tab.setSelected(false);
        serverListStealthTab.setSelected(false);
        serverListSsrTab.setSelected(false);
        serverListWgTab.setSelected(false);
        serverListIkev2Indicate.setVisibility(View.GONE);
        serverListStealthIndicate.setVisibility(View.GONE);
        serverListSsrIndicate.setVisibility(View.GONE);
        serverListWgIndicate.setVisibility(View.GONE);
        serverListIkev2Title.setVisibility(View.GONE);
        serverListStealthTitle.setVisibility(View.GONE);
        serverListSsrTitle.setVisibility(View.GONE);
        serverListWgTitle.setVisibility(View.GONE);
        switch (index) {
            case 0:
                serverListIkev2Tab.setSelected(true);
                serverListIkev2Indicate.setVisibility(View.VISIBLE);
                serverListIkev2Title.setVisibility(View.VISIBLE);
                PrefsharedManager.setString(act, "vpn_server_type", "ikev2",null);
                break;
            case 1:
                serverListWgTab.setSelected(true);
                serverListWgIndicate.setVisibility(View.VISIBLE);
                serverListWgTitle.setVisibility(View.VISIBLE);
                PrefsharedManager.setString(act, "vpn_server_type", "wg",null);
                break;
            case 2:
                serverListStealthTab.setSelected(true);
                serverListStealthIndicate.setVisibility(View.VISIBLE);
                serverListStealthTitle.setVisibility(View.VISIBLE);
                PrefsharedManager.setString(act, "vpn_server_type", "stealth",null);
                break;
            case 3:
                serverListSsrTab.setSelected(true);
                serverListSsrIndicate.setVisibility(View.VISIBLE);
                serverListSsrTitle.setVisibility(View.VISIBLE);
                PrefsharedManager.setString(act, "vpn_server_type", "ssr",null);
                break;
        }

        // Same preference-to-page mapping as setLayout, which keeps the carousel in step with the
        // tab the user picked in the sheet.
        switch (PrefsharedManager.getString(act, "vpn_server_type", "ikev2", null)){
            case "stealth": binding.homeVpnViewpager2.setCurrentItem(3); break;
            case "wg": binding.homeVpnViewpager2.setCurrentItem(2); break;
            case "ssr": binding.homeVpnViewpager2.setCurrentItem(4); break;
            case "ikev2": binding.homeVpnViewpager2.setCurrentItem(1); break;
        }
        doServerList(true);
    }


    /**
     * Handles local "connectionState" broadcasts. The state text is first mapped to a number, and
     * only CONNECTED and DISCONNECTED change App.vpnStatus.
     */
    BroadcastReceiver openVPNReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String status = intent.getStringExtra("state");
                if(status != null)
                {
                    System.out.println("check data 1: "+status);
                    int vpnStatus = -1;
                    switch(status){
                        case "CONNECTED": vpnStatus = 1; break;
                        case "DISCONNECTED": vpnStatus = 0; break;
                        case "WAIT": vpnStatus = 2; break;
                        case "AUTH": vpnStatus = 3; break;
                        case "RECONNECTING": vpnStatus = 4; break;
                        case "NONETWORK": vpnStatus = 5; break;
                    }

                    // WAIT, AUTH, RECONNECTING, NONETWORK and unknown states leave the status as
                    // it was. A missing extra is treated the same way, and in every case
                    // setVPNStatus then redraws the current status.
                    switch (vpnStatus){
                        case 0:  App.vpnStatus = "vpn_status_disconnect"; break;
                        case 1:  App.vpnStatus = "vpn_status_connected"; break;
                    }
                }

                setVPNStatus();
            }catch (Exception e){
                e.printStackTrace();
            }
        }


    };


    /**
     * Handles local "server_state" broadcasts that carry the IKEv2 state in the "message" extra,
     * compared without case. Any other text leaves the status unchanged and only triggers a
     * redraw.
     */
    public BroadcastReceiver ikev2Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String status = intent.getStringExtra("message");
            System.out.println("check data 2: "+status);
            if (status.equalsIgnoreCase("DISABLED")) App.vpnStatus = "vpn_status_disconnect";
            else if (status.equalsIgnoreCase("CONNECTED")) {
                App.vpnStatus = "vpn_status_connected";
            }else if (status.equalsIgnoreCase("CONNECTING")) {
                App.vpnStatus = "vpn_status_connecting";
            }

            setVPNStatus();
        }
    };

    /**
     * On each resume this re-registers the receivers, rebinds the ShadowsocksR service, reads the
     * system VPN state and redraws the status for the stored protocol.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Both receivers are registered on every resume: a registration left from an earlier
        // resume is dropped first, and onDestroy drops them for good.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(openVPNReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(ikev2Receiver);
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(openVPNReceiver, new IntentFilter("connectionState"));

        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(ikev2Receiver, new IntentFilter("server_state"));


        // Makes sure the stub exists before attachService receives the callback field, which would
        // otherwise still be null on the first resume.
        callbackMethod();

        App.app.refreshContainerHolder();

        // A new binding is created on every resume and the callback is registered on it.
        // ShadowsocksR state changes then reach the stub built in callbackMethod.
        mServiceBoundContext = new ServiceBoundContext(getActivity());
        mServiceBoundContext.attachService(callback);
        mServiceBoundContext.registerCallback();

        // Reloaded here, so serverDisconnect uses the stored protocol even when this fragment
        // instance did not start the connection.
        currentVPNType = PrefsharedManager.getString(act, "vpn_server_type", "ikev2",null);

        startAnimation = AnimationUtils.loadAnimation(act, R.anim.blink_animation);
        soundSetter();

        ConnectivityManager manager = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        // TYPE_VPN reports any VPN that is active on the device. When one is up, the server saved
        // at connect time is restored from its JSON preference for the IP label and for later
        // saves.
        NetworkInfo vpnNetwork = manager.getNetworkInfo(ConnectivityManager.TYPE_VPN);
        if (vpnNetwork != null && vpnNetwork.isConnected()) {
            //VPN
            String json = PrefsharedManager.getString(act, "selectedServer", null, null);// 저장해놓았던 쉐어드를 가져온다.
            Gson gson = new Gson();
            // fromJson on a null preference yields null, which the check below turns into "-".
            App.selectedServer = gson.fromJson(json, new TypeToken<ServerListData.ServerData>() {}.getType());
            App.selectedServerType = PrefsharedManager.getString(act, "vpn_server_type", null,null);

            if (App.selectedServer == null || App.selectedServer.getS_server_domain() == null) {
                binding.homeVpnIp.setText("-");
            }else{
                binding.homeVpnIp.setText(App.selectedServer.getS_server_domain());
            }
            binding.homeVpnIpType.setText("VPN IP");
            vpnConnected = true;
        } else {
            //local
            binding.homeVpnIp.setText(getLocalIpAddress(act));
            binding.homeVpnIpType.setText("LOCAL IP");
            vpnConnected=false;
        }

        // The listener is attached to the adapter instance that is current at this point. A list
        // tap sets the selected server and goes straight to backend registration.
        serverListAdapter.onItemClick(new RecyclerViewItemClick() {
            @Override
            public void onItemClick(int position, View view) {
                switch (view.getId()) {
                    case R.id.server_list_tab:
                        App.selectedServer = recomDataList.get(position);
                        doServerPayment(recomDataList.get(position));
                        break;
                }
            }
        });

        // For the stored protocol, bottomSheetMenuSetter runs first; it saves the protocol again,
        // moves the pager and reloads the list before the status is redrawn.
        switch (PrefsharedManager.getString(act, "vpn_server_type", "ikev2", null)){
            case "ikev2":
                bottomSheetMenuSetter(0);
                // For IKEv2, the strongSwan service's static state decides whether to redraw. Any
                // state other than the four tested leaves the screen as it was.
                if ((VpnStateService.mState == VpnStateService.State.DISABLED)
                || (VpnStateService.mState == VpnStateService.State.DISCONNECTING)) setVPNStatusResume();
                else if (VpnStateService.mState == VpnStateService.State.CONNECTED) {
                    try {
                    connectFlag = false;
                    setVPNStatusResume();
                    System.out.println("check resmue data : " + App.selectedServer);
                    }catch (NullPointerException e){
                    }
                }else if (VpnStateService.mState == VpnStateService.State.CONNECTING) {
                    connectFlag = false;
                    setVPNStatusResume();
                }
                break;
            case "stealth":
                bottomSheetMenuSetter(2);
                setVPNStatusResume();
                break;
            case "wg":
                bottomSheetMenuSetter(1);
                setVPNStatusResume();
                break;
            case "ssr":
                bottomSheetMenuSetter(3);
                // The ShadowsocksR binding can take a while to connect. When getBgService is still
                // null, a timer polls every 500 ms, starting at once, until the service appears.
                if (mServiceBoundContext != null && mServiceBoundContext.getBgService() != null) setVPNStatusResume();
                else {
                    TimerTask ssrTT= new TimerTask() {
                        @Override
                        public void run() {
                            if (mServiceBoundContext != null && mServiceBoundContext.getBgService() != null) {
                                act.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setVPNStatusResume();
                                        // cancel() resolves to the enclosing TimerTask, since
                                        // Runnable has no such method, so polling stops after the
                                        // first successful redraw.
                                        cancel();
                                    }
                                });
                            }
                        }
                    };
                    Timer ssrTimer = new Timer();
                    ssrTimer.schedule(ssrTT, 0,500); // 인터벌 500
                }
                break;
        }
    }




    /**
     * Pairs with the registrations made in onResume, so neither receiver outlives the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(act).unregisterReceiver(openVPNReceiver);
        LocalBroadcastManager.getInstance(act).unregisterReceiver(ikev2Receiver);
    }

    /**
     * When chaceCheck is true and the stored protocol has both cached lists and a timestamp that
     * App.refreshCheck does not flag, the cache is shown and no request is made. Otherwise, or
     * when chaceCheck is false, the list is fetched on a worker thread and the result is applied
     * on the UI thread.
     */
    public void doServerList(boolean chaceCheck) {

        if (chaceCheck) {
            switch (PrefsharedManager.getString(act, "vpn_server_type", "ikev2", null)) {
                case "ikev2":
                    if (PrefsharedManager.getIkev2(act) != null && PrefsharedManager.getIkev22(act) != null
                            && PrefsharedManager.getLong(act, "ikev2_time", null, null) != null
                            && !App.refreshCheck(PrefsharedManager.getLong(act, "ikev2_time", null, null))) {

                        quickServerData = PrefsharedManager.getIkev2(act);
                        recomDataList = PrefsharedManager.getIkev22(act);
                        serverList.setLayoutManager(new LinearLayoutManager(act));
                        serverListAdapter = new ServerListAdapter(act, recomDataList);
                        serverList.setAdapter(serverListAdapter);
                        return;
                    }
                    break;
                case "stealth":
                    if (PrefsharedManager.getStealth(act) != null && PrefsharedManager.getStealth2(act) != null
                            && PrefsharedManager.getLong(act, "stealth_time", null, null) != null
                            && !App.refreshCheck(PrefsharedManager.getLong(act, "stealth_time", null, null))) {

                        quickServerData = PrefsharedManager.getStealth(act);
                        recomDataList = PrefsharedManager.getStealth2(act);
                        serverList.setLayoutManager(new LinearLayoutManager(act));
                        serverListAdapter = new ServerListAdapter(act, recomDataList);
                        serverList.setAdapter(serverListAdapter);
                        return;
                    }
                    break;
                case "ssr":
                    if (PrefsharedManager.getSsr(act) != null && PrefsharedManager.getSsr2(act) != null
                            && PrefsharedManager.getLong(act, "ssr_time", null, null) != null
                            && !App.refreshCheck(PrefsharedManager.getLong(act, "ssr_time", null, null))) {

                        quickServerData = PrefsharedManager.getSsr(act);
                        recomDataList = PrefsharedManager.getSsr2(act);
                        serverList.setLayoutManager(new LinearLayoutManager(act));
                        serverListAdapter = new ServerListAdapter(act, recomDataList);
                        serverList.setAdapter(serverListAdapter);
                        return;
                    }
                    break;
                case "wg":
                    if (PrefsharedManager.getWg(act) != null && PrefsharedManager.getWg(act) != null
                            && PrefsharedManager.getLong(act, "wg_time", null, null) != null
                            && !App.refreshCheck(PrefsharedManager.getLong(act, "wg_time", null, null))) {

                        quickServerData = PrefsharedManager.getWg(act);
                        recomDataList = PrefsharedManager.getWg2(act);
                        serverList.setLayoutManager(new LinearLayoutManager(act));
                        serverListAdapter = new ServerListAdapter(act, recomDataList);
                        serverList.setAdapter(serverListAdapter);
                        return;
                    }
                    break;
            }
        }

        // The Gson instance, URL and connection are created on the calling thread and captured by
        // the worker; pretty printing does not affect parsing.
        Gson mGson = new GsonBuilder().setPrettyPrinting().create();
        String Url = ParamaterConstart.API_ADDRESS;
        CHttpUrlConnection conn = new CHttpUrlConnection();

        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> param = new HashMap<String, String>();

                param.put("dbControl", "getVpnServerlist");

                // country_code is only sent when the filter is something other than ALL.
                if (!selectType.equalsIgnoreCase("ALL")) param.put("country_code", selectType);

                // Protocol names are sent to the backend in upper case, with IKEv2 sent as IKEV.
                // An unknown stored value sends no server_type at all.
                switch (PrefsharedManager.getString(act, "vpn_server_type", "ikev2", null)) {
                    case "ikev2":
                        param.put("server_type", "IKEV");
                        break;
                    case "stealth":
                        param.put("server_type", "STEALTH");
                        break;
                    case "ssr":
                        param.put("server_type", "SSR");
                        break;
                    case "wg":
                        param.put("server_type", "WG");
                        break;
                }

                param.put("m_idx", PrefsharedManager.getString(act, "member_idx", null, null));
                param.put("view", "");
                param.put("imei", getDeviceId(act));

                // Blocking POST on the worker thread. The response is parsed only inside
                // runOnUiThread, so the views are touched on the UI thread.
                String result = conn.sendPost(Url, param);

                act.runOnUiThread(new Runnable() {
                    public void run() {
                       try {
                           JSONObject json = new JSONObject(result);
                           if (StringUtil.getStr(json, "result").equalsIgnoreCase("Y")) {
                               ServerListData mServerListData = mGson.fromJson(json.toString(), ServerListData.class);

                               recomDataList = new ArrayList<>();
                               if (mServerListData.getServerlist().size() > 0) {
                                   recomDataList = mServerListData.getServerlist();

                                   // Removes servers whose s_state is N in place. The i-- after
                                   // each removal re-checks the element that shifted into the same
                                   // slot. With states [N, N, Y], index 0 is removed, i steps back
                                   // to -1, then the second N now at index 0 is removed as well,
                                   // leaving [Y].
                                   for (int i=0; i<recomDataList.size(); i++){
                                       if (recomDataList.get(i).getS_state().equalsIgnoreCase("N")) {
                                           recomDataList.remove(i);
                                           i--;
                                       }
                                   }

                                   // Both fields now reference the same filtered list, and both
                                   // cache slots for the protocol receive that list.
                                   quickServerData = recomDataList;
                                   serverList.setLayoutManager(new LinearLayoutManager(act));
                                   serverListAdapter = new ServerListAdapter(act, recomDataList);
                                   serverList.setAdapter(serverListAdapter);

                                   // The protocol is read again here, so a tab change while the
                                   // request was in flight stores the list under the newly
                                   // selected protocol's keys.
                                   switch (PrefsharedManager.getString(act, "vpn_server_type", "ikev2", null)) {
                                       case "ikev2":
                                           PrefsharedManager.setIkev2(act, quickServerData);
                                           PrefsharedManager.setIkev22(act, recomDataList);
                                           // This timestamp is what App.refreshCheck judges later,
                                           // on the cache path at the top of this method.
                                           PrefsharedManager.setLong(act, "ikev2_time", System.currentTimeMillis(), null);
                                           break;
                                       case "stealth":
                                           PrefsharedManager.setStealth(act, quickServerData);
                                           PrefsharedManager.setStealth2(act, recomDataList);
                                           PrefsharedManager.setLong(act, "stealth_time", System.currentTimeMillis(), null);
                                           break;
                                       case "ssr":
                                           PrefsharedManager.setSsr(act, quickServerData);
                                           PrefsharedManager.setSsr2(act, recomDataList);
                                           PrefsharedManager.setLong(act, "ssr_time", System.currentTimeMillis(), null);
                                           break;
                                       case "wg":
                                           PrefsharedManager.setWg(act, quickServerData);
                                           PrefsharedManager.setWg2(act, recomDataList);
                                           PrefsharedManager.setLong(act, "wg_time", System.currentTimeMillis(), null);
                                           break;
                                   }

                               } else {
                                   recomDataList = new ArrayList<>();

                                   serverList.setLayoutManager(new LinearLayoutManager(act));
                                   serverListAdapter = new ServerListAdapter(act, recomDataList);
                                   serverList.setAdapter(serverListAdapter);
                               }
                               // Updates the refresh time shown on the main activity, but only
                               // when that activity and its label exist.
                               if (MainAct.context != null &&
                                       ((MainAct) MainAct.context).serverListDate != null)
                                   ((MainAct) MainAct.context).serverListDate.setText(getRefreshDate());
                           } else if (StringUtil.getStr(json, "result").equalsIgnoreCase("N") && StringUtil.getStr(json, "message").equalsIgnoreCase("로그아웃 상태입니다.")) {
                               Toast.makeText(act, act.getResources().getString(R.string.toast_logout_message), Toast.LENGTH_SHORT).show();
                               App.setLogoutProcess();

                           } else if (StringUtil.getStr(json, "result").equalsIgnoreCase("Z")) {
                               Toast.makeText(act, act.getResources().getString(R.string.login_expire), Toast.LENGTH_SHORT).show();
                               PrefsharedManager.setString(act, "member_idx", null, null);
                               PrefsharedManager.setString(act, "member_id", null, null);
                               PrefsharedManager.setString(act, "member_pass", null, null);
                               PrefsharedManager.setBoolean(act, "auto_login", false, null);
                               PrefsharedManager.setString(act, "token_id", null, null);

                               Intent intent = new Intent(act, LoginAct.class);
                               startActivity(intent);
                               act.finish();

                           } else {
                               // Any other result empties the visible list and shows the server's
                               // message.
                               serverList.setAdapter(new ServerListAdapter(act, new ArrayList<ServerListData.ServerData>()));
                               Toast.makeText(act, StringUtil.getStr(json, "message"), Toast.LENGTH_SHORT).show();
                           }
                       } catch (JSONException e){

                           e.printStackTrace();
                       }
                    }
                });

            }
        });
        mThread.start();
    }


    /**
     * Sets the protocol label and colour for a menu index, then lets bottomSheetMenuSetter select
     * the tab, the page and the list. Indexes outside 0–3 do nothing.
     */
    public void mainServerSetter(int index){
        switch (index){
            case 0:
                binding.homeVpnType.setText("iKEV2");
                binding.homeVpnType.setTextColor(Color.parseColor("#ffd239"));
                bottomSheetMenuSetter(0);
                PrefsharedManager.setString(act, "vpn_server_type", "ikev2",null);
                break;
            case 1:
                binding.homeVpnType.setText("Wireguard");
                binding.homeVpnType.setTextColor(Color.parseColor("#ffd239"));
                bottomSheetMenuSetter(1);
                PrefsharedManager.setString(act, "vpn_server_type", "wg",null);
                break;
            case 2:
                binding.homeVpnType.setText("OpenVPN");
                binding.homeVpnType.setTextColor(Color.parseColor("#00aee7"));
                bottomSheetMenuSetter(2);
                PrefsharedManager.setString(act, "vpn_server_type", "stealth",null);
                break;
            case 3:
                binding.homeVpnType.setText("Shadowsocks");
                binding.homeVpnType.setTextColor(Color.parseColor("#32b609"));
                bottomSheetMenuSetter(3);
                PrefsharedManager.setString(act, "vpn_server_type", "ssr",null);
                break;
        }
    }



    /**
     * Acts only when a server has been selected. The connect watchdog is cancelled first, so it
     * cannot log a failed connect after the user chose to stop. The UI switches to disconnected
     * immediately, before the protocol has actually stopped; the real state reports arrive later
     * through the receivers and callbacks.
     */
    public void serverDisconnect(){
        if (currentSelectServer != null) {
            if (connectTime!= null) connectTime.cancel();
            if ( connectTask!= null)  connectTask.cancel();
            App.vpnStatus = "vpn_status_disconnect";
            setVPNStatus();

            // Switches on currentVPNType; an unknown value leaves only the UI change made above.
            switch (currentVPNType) {
                case "ikev2":
                    if (ikev2TT != null) ikev2TT.cancel();
                    if (ikev2Timer != null) ikev2Timer.cancel();
                    // The strongSwan disconnect is requested through its control activity with the
                    // DISCONNECT action.
                    Intent prepareIntent = new Intent(act, VpnProfileControlActivity.class);
                    prepareIntent.setAction("org.strongswan.android.action.DISCONNECT");
                    startActivity(prepareIntent);
                    break;
                case "stealth":
                    try {
                        OpenVPNThread.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "wg":
                    System.out.println("check data 02 : "+currentSelectServer);
                    // The tunnel map is read on a worker thread, but the flag change and the state
                    // change are posted to the UI thread.
                    Thread wgThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Application application = App.application;
                            ObservableSortedKeyedArrayList<String, ObservableTunnel> beforeItems = application.getTunnelManager().getTunnelMap();
                            try {
                                act.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            System.out.println("check data 03 : "+currentSelectServer);
                                            // Clearing this flag also makes a pending wgConnect
                                            // response be dropped, so no tunnel is built or raised
                                            // when it arrives.
                                            PrefsharedManager.setBoolean(act, "wg_vpn_status_data", false,null);
                                            if (beforeItems != null && beforeItems.size() > 0) {
                                                if (beforeItems.get("MonkeyVPN") != null) {
                                                    System.out.println("check data 04 : "+currentSelectServer);
                                                    // Brings the app's named tunnel down using its own
                                                    // config. The entry stays in the map until the next
                                                    // wgConnect removes it.
                                                    App.application.getBackend().setState(beforeItems.get("MonkeyVPN"), Tunnel.State.DOWN, beforeItems.get("MonkeyVPN").getConfig());
                                                }
                                            }
                                        } catch (Exception e) {
                                            throw new RuntimeException(e);
                                        }
                                    }
                                });
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                    wgThread.start();
                    break;
                case "ssr":
                    if (mServiceBoundContext != null) try {
                        // use(-1) on the ShadowsocksR service is the stop counterpart of use(1) in
                        // serviceLoad.
                        mServiceBoundContext.getBgService().use(-1);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }



    /**
     * Starts a connection to currentSelectServer with the protocol stored at this moment.
     * doServerPayment calls it after the backend has accepted the registration.
     */
    private void serverConnect(){
        if (currentSelectServer != null) {//서버와 연결을 할수 있는 만들기
            stepCount = 0;

            if (connectTime!= null) connectTime.cancel();
            if ( connectTask!= null)  connectTask.cancel();
            // Connect watchdog: the first run comes after 2000 ms, then one every 2000 ms. On the
            // seventh run (stepCount 7, about 14 s in), netCheck reports a failure to the backend
            // if no VPN network is up, and the task cancels itself.
            connectTask = new TimerTask() {
            @Override
            public void run() {

                System.out.println("check data  @@@ 1");
                ConnectivityManager manager = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo vpnNetwork = manager.getNetworkInfo(ConnectivityManager.TYPE_VPN);

                stepCount++;
                if (stepCount > 6) {
                    netCheck();
                    cancel();
                }
            }
            };
            connectTime = new Timer();
            connectTime.schedule(connectTask,2000, 2000);

            currentVPNType = PrefsharedManager.getString(act, "vpn_server_type", "ikev2",null);
            binding.homeVpnIp.setText(currentSelectServer.getS_server_domain());
            binding.homeVpnIpType.setText("VPN IP");

            // The UI shows connecting before any protocol work begins; the protocol's own state
            // reports then move it to connected or disconnected.
            connectFlag = true;
            App.vpnStatus = "vpn_status_connecting";
            setVPNStatus();

            System.out.println("check connect server data : " + currentSelectServer.toString());

            switch (currentVPNType) {
                case "ikev2":
                    ikev2Connect(currentSelectServer);
                    break;
                case "stealth":
                    // VpnService.prepare returns an intent only when the user has not yet granted
                    // VPN permission; null means a tunnel may be started right away.
                    Intent intent = VpnService.prepare(act);
                    if (intent != null) {
                        // After the permission is granted, the result handler goes through
                        // doServerPayment again, so the backend registration and this method run a
                        // second time, now without the prompt.
                        startActivityForResult(intent, REQEUST_OPEN_PERMISSION);
                    } else {
                        openvpnConnect(currentSelectServer);
                    }
                    break;
                case "wg":
                    Intent vpnIntent = VpnService.prepare(act);
                    if (vpnIntent != null) {
                        startActivityForResult(vpnIntent, REQUEST_WG_CONNECT);
                    } else {
                        // The flag is set before wgConnect because wgConnect applies its response
                        // only while the flag is still true.
                        PrefsharedManager.setBoolean(act, "wg_vpn_status_data", true,null);
                        wgConnect(currentSelectServer);
                    }
                    break;
                case "ssr":
                    ssrConnect(currentSelectServer);
                    break;
            }
        }
    }



    /**
     * Prefetches the stealth server list into openDataList. It uses the same stealth cache keys
     * and timestamp as doServerList, so a fresh cache written by either method satisfies both.
     */
    public void doOpenServerList() {
        if (PrefsharedManager.getStealth(act) != null && PrefsharedManager.getStealth2(act) != null
                && PrefsharedManager.getLong(act, "stealth_time", null, null) != null
                && !App.refreshCheck(PrefsharedManager.getLong(act, "stealth_time", null, null))) {

            openDataList = PrefsharedManager.getStealth2(act);
            return;
        }

        Gson mGson = new GsonBuilder().setPrettyPrinting().create();
        String Url = ParamaterConstart.API_ADDRESS;
        CHttpUrlConnection conn = new CHttpUrlConnection();

        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> param = new HashMap<String, String>();

                param.put("dbControl", "getVpnServerlist");

                param.put("server_type", "STEALTH");
                param.put("m_idx", PrefsharedManager.getString(act, "member_idx", null, null));
                param.put("view", "");
                param.put("imei", BaseFrag.getDeviceId(act));

                String result = conn.sendPost(Url, param);

                act.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (StringUtil.getStr(json, "result").equalsIgnoreCase("Y")) {
                                ServerListData mServerListData = mGson.fromJson(json.toString(), ServerListData.class);

                                openDataList = new ArrayList<>();
                                if (mServerListData.getServerlist().size() > 0) {
                                    openDataList = mServerListData.getServerlist();
                                    // The unsorted list is cached first; the sorted list then
                                    // fills the second slot below.
                                    PrefsharedManager.setStealth(act, openDataList);

                                    // Every server here gets its load-based value, with no country
                                    // filter, and the list is then sorted highest first.
                                    for (int i = 0; i < openDataList.size(); i++) {
                                        int value = Math.round(App.getServerStatusValue(openDataList.get(i).getS_connect_limit(), openDataList.get(i).getS_connect_count()));
                                        openDataList.get(i).setSpeed(String.valueOf(value));
                                    }
                                    Collections.sort(openDataList, new Comparator<ServerListData.ServerData>() {
                                        @Override
                                        public int compare(ServerListData.ServerData o1, ServerListData.ServerData o2) {
                                            return Integer.compare(Integer.valueOf(o2.getSpeed()), Integer.valueOf(o1.getSpeed()));
                                        }
                                    });

                                    PrefsharedManager.setStealth2(act, openDataList);
                                    PrefsharedManager.setLong(act, "stealth_time", System.currentTimeMillis(), null);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
        mThread.start();
    }

    /**
     * Main connect and disconnect toggle. It re-ranks quickServerData, picks a server, and then
     * connects when the status is disconnected or disconnects when it is connected or connecting.
     */
    public void homeMenuClick(){
        if(SystemClock.elapsedRealtime() - mLastClickTime > 1000){
            mLastClickTime = SystemClock.elapsedRealtime();

            System.out.println("check quickServerData : "+quickServerData);
            System.out.println("check type : "+ PrefsharedManager.getString(act, "vpn_server_type", "ikev2", null));

            // The ranking rewrites each server's speed field in place before sorting, so the
            // change shows in every list that shares these objects.
            if (quickServerData != null && quickServerData.size() > 0){
                for (int i = 0; i<quickServerData.size(); i++){
                    if (!quickServerData.get(i).getS_country_code().equalsIgnoreCase("KR")
                            && !quickServerData.get(i).getS_country_code().equalsIgnoreCase("GAME")
                            && !quickServerData.get(i).getS_country_code().equalsIgnoreCase("4K")
                            && !quickServerData.get(i).getS_country_code().equalsIgnoreCase("YOUTUBE")
                            && !quickServerData.get(i).getS_country_code().equalsIgnoreCase("SSR")){
                        quickServerData.get(i).setSpeed("0");
                    }else{
                        int value = Math.round(App.getServerStatusValue(quickServerData.get(i).getS_connect_limit(), quickServerData.get(i).getS_connect_count()));
                        quickServerData.get(i).setSpeed(String.valueOf(value));
                    }
                }
                // Same ranking as the quick-connect button in onClick: load-based speeds for the
                // listed codes, "0" for the rest, sorted highest first as numbers.
                Collections.sort(quickServerData, new Comparator<ServerListData.ServerData>() {
                    @Override
                    public int compare(ServerListData.ServerData o1, ServerListData.ServerData o2) {
                        return Integer.compare(Integer.valueOf(o2.getSpeed()), Integer.valueOf(o1.getSpeed()));
                    }
                });
            }
            Random random = new Random();
            // Same pick as quick connect: a random one of the top five when there are more than
            // five servers, otherwise the first. With no list, a fresh fetch starts and
            // currentSelectServer keeps its previous value.
            if (quickServerData != null && quickServerData.size() > 5){
                int index = random.nextInt(5);
                currentSelectServer = quickServerData.get(index);
            }else if (recomDataList != null && recomDataList.size() > 0) {
                currentSelectServer = quickServerData.get(0);
            }else {
                doServerList(false);
                Toast.makeText(act, act.getResources().getString(R.string.common_serverlist_not_call), Toast.LENGTH_SHORT).show();
            }

            // The pick above also runs on a disconnect tap and replaces currentSelectServer.
            // serverDisconnect only needs that field to be non-null and takes the protocol from
            // currentVPNType.
            switch(App.vpnStatus){
                case "vpn_status_disconnect":
                    if (currentSelectServer != null) doServerPayment(currentSelectServer);
                    break;
                case "vpn_status_connected":
                case "vpn_status_connecting":
                    //현재 연결 취소
                    serverDisconnect();
                    break;
            }
        }
    }

    /**
     * Gate before every connect. It requires cached member info, checks the membership expiry
     * against the current date, and registers the connection with the backend. Only a Y reply goes
     * on to serverConnect.
     */
    public void doServerPayment(ServerListData.ServerData currentServer) {
        System.out.println("check doServerPayment");

        // Without cached member info, nothing happens beyond a log line.
        if (ParameterManager.getInstance().getParameter("member_info") != null){
            MemberData memberData = (MemberData) ParameterManager.getInstance().getParameter("member_info");
            if (dateVerificaition(getCurrentDate(), memberData.getM_expire_datetime())) {
                System.out.println("check dateVerificaition");

                Gson mGson = new GsonBuilder().setPrettyPrinting().create();
                String Url = ParamaterConstart.API_ADDRESS;
                CHttpUrlConnection conn = new CHttpUrlConnection();

                Thread mThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, String> param = new HashMap<String, String>();

                        param.put("dbControl", "setMobileVPNConnect");
                        param.put("m_idx", PrefsharedManager.getString(act, "member_idx", null, null));
                        param.put("s_idx", currentServer.getS_idx());
                        param.put("imei", getDeviceId(act));
                        param.put("md_idx", PrefsharedManager.getString(act, "md_idx", null, null));
                        // sc_etc packs client details as app version, a slash, manufacturer and
                        // model joined by a hyphen, a slash, then the OS release.
                        param.put("sc_etc", getVersion() + "/" + Build.MANUFACTURER + "-" + Build.MODEL + "/" + Build.VERSION.RELEASE);

                        // A stored sc_idx preference takes precedence over the server's own value.
                        if (PrefsharedManager.getString(act, "sc_idx", null, null) != null)
                            param.put("sc_idx", PrefsharedManager.getString(act, "sc_idx", null, null));
                        else param.put("sc_idx", currentServer.getSc_idx());

                        param.put("view", "");


                        String result = conn.sendPost(Url, param);
                        act.runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    JSONObject json = new JSONObject(result);

                                    if (StringUtil.getStr(json, "result").equalsIgnoreCase("Y")) {
                                        connectFlag = true;
                                        // s_idx is saved so that the disconnect and failure-log
                                        // requests can name the same server later.
                                        PrefsharedManager.setString(act, "s_idx",currentServer.getS_idx(),null);
                                        serverListSheet.dismiss();
                                        currentSelectServer = currentServer;
                                        App.selectedServer = currentServer;
                                        App.selectedServerType = PrefsharedManager.getString(act, "vpn_server_type", null,null);
                                        serverConnect();
                                        System.out.println("check serverConnect");
                                    } else {
                                        if (StringUtil.getStr(json, "result").equalsIgnoreCase("N") && StringUtil.getStr(json, "message").equalsIgnoreCase("로그아웃 상태입니다.")) {
                                            Toast.makeText(act, act.getResources().getString(R.string.toast_logout_message), Toast.LENGTH_SHORT).show();
                                            App.setLogoutProcess();
                                        }else Toast.makeText(act, StringUtil.getStr(json, "message"), Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
                mThread.start();
            }else{
                Toast.makeText(act, act.getResources().getString(R.string.toast_nouserment_message), Toast.LENGTH_SHORT).show();
                ((MainAct)getActivity()).menuSelector(3,false);
            }
        }else{
            System.out.println("check ParameterManager.getInstance().getParameter(member_info)");
        }
    }
    /**
     * Maps App.selectedServerType to the menu index. Null, ikev2 or any unknown value gives 0, so
     * in those cases the IKEv2 item is updated.
     */
    private int getCurrentItemSetting(){
        int index = 0;
        if (App.selectedServerType != null) {
            switch (App.selectedServerType) {
                case "wg": index = 1; break;
                case "stealth": index = 2; break;
                case "ssr": index = 3; break;
            }
        }
        return index;
    }

    /**
     * Records the menu index as the last protocol, only while disconnected. An index outside 0–3
     * stores the current currentVPNType again.
     */
    private void mainMenuSetter(int index){
        if (App.vpnStatus.equals("vpn_status_disconnect")) {
            switch (index) {
                case 0:
                    currentVPNType = "ikev2";
                    break;
                case 1:
                    currentVPNType = "wg";
                    break;
                case 2:
                    currentVPNType = "stealth";
                    break;
                case 3:
                    currentVPNType = "ssr";
                    break;
            }
            PrefsharedManager.setString(act, "vpn_server_last_servertype", currentVPNType,null);
        }
    }


    /**
     * Builds a new strongSwan profile with a random UUID for each connect and hands it to
     * VpnProfileControlActivity. The profile travels in the intent as an extra.
     */
    private void ikev2Connect(ServerListData.ServerData currentServer) {
        VpnProfile profile = new VpnProfile();
        profile.setUUID(UUID.randomUUID());
        profile.setSidx(currentServer.getSc_idx());

        String name = currentServer.getS_server_name();
        // Falls back to the gateway IP when the server has no name.
        if (name == null) name = currentServer.getS_server_ip();
        profile.setName(name);
        profile.setGateway(currentServer.getS_server_ip());
        profile.setVpnType(VpnType.IKEV2_EAP);
        // The device id serves as the EAP username. DNS comes from the app_dns preference or the
        // default resource.
        profile.setUsername(getDeviceId(act));
        profile.setPassword("YOUR_IKEV2_PASSWORD");
        profile.setCertificateAlias(null);
        profile.setRemoteId(null);
        profile.setLocalId(null);
        // The MTU of 1280 equals the IPv6 minimum link MTU. The NAT keep-alive value is the
        // interval, in seconds, at which strongSwan sends packets to hold NAT mappings open.
        profile.setMTU(1280);
        profile.setPort(null);
        profile.setNATKeepAlive(15);
        profile.setFlags(0);
        profile.setIncludedSubnets(null);
        profile.setExcludedSubnets(null);
        profile.setSplitTunneling(null);
        profile.setIkeProposal(null);
        profile.setEspProposal(null);
        profile.setDnsServers((PrefsharedManager.getString(act, "app_dns", act.getResources().getString(R.string.base_dns_server),null)));

        String tunnel_status = PrefsharedManager.getString(act, "tunnel_status", "0", null);
        // The stored app list is copied into a sorted set; the TreeSet constructor needs a
        // non-null list.
        TreeSet<String> appSet = new TreeSet<String>(PrefsharedManager.getStringArray(act, "tunnel_app", null,null));
        // tunnel_status selects per-app routing. "0" excludes an empty set, so every app uses the
        // tunnel; "1" routes only the listed apps; "2" excludes the listed apps. Any other value
        // leaves the handling at the profile's default.
        if (tunnel_status.equalsIgnoreCase("0")) {//ALL
            profile.setSelectedAppsHandling(VpnProfile.SelectedAppsHandling.SELECTED_APPS_EXCLUDE);
            profile.setSelectedApps(new TreeSet<String>());
        } else if (tunnel_status.equalsIgnoreCase("1")) { // ONLY
            profile.setSelectedAppsHandling(VpnProfile.SelectedAppsHandling.SELECTED_APPS_ONLY);
            profile.setSelectedApps(appSet);
        } else if (tunnel_status.equalsIgnoreCase("2")) { //BYPASS
            profile.setSelectedAppsHandling(VpnProfile.SelectedAppsHandling.SELECTED_APPS_EXCLUDE);
            profile.setSelectedApps(appSet);
        }
        Intent prepareIntent = new Intent(getActivity(), VpnProfileControlActivity.class);
        prepareIntent.setAction("org.strongswan.android.action.START_PROFILE");
        prepareIntent.putExtra("org.strongswan.android.VPN_PROFILE_ID", profile.getUUID().toString());
        prepareIntent.putExtra("PROFILE_INFO", profile);
        startActivity(prepareIntent);
    }



    /*  StealthVpn */
    private void openvpnConnect(ServerListData.ServerData currentServer) {
        // The server's key field carries the full OpenVPN configuration text that is given to
        // OpenVpnApi.
        String OVConfigure = currentServer.getS_server_key();
        HashSet<String> appSet = new HashSet<String>();
        String tunnel_status = PrefsharedManager.getString(act, "tunnel_status", "0", null);
        // Apps are collected only when tunnel_status is not "0", so "0" passes an empty set. Only
        // the set is passed, and startVpn decides how to apply it.
        if (!tunnel_status.equals("0")) {
            ArrayList<String> apps = PrefsharedManager.getStringArray(act, "tunnel_app", null,null);
            for (int i=0; i<apps.size(); i++){
                appSet.add(apps.get(i));
            }
        }
        try {
            OpenVpnApi.startVpn(act, OVConfigure, "KR", getDeviceId(act), "YOUR_OPENVPN_PASSWORD", appSet, currentServer.getS_server_name(),PrefsharedManager.getString(act, "app_dns", act.getResources().getString(R.string.base_dns_server),null));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Request code for the OpenVPN permission dialog, used by serverConnect and onActivityResult.
     */
    private static final int REQEUST_OPEN_PERMISSION = 4875;

    /*  SSRVpn */
    private void ssrConnect(ServerListData.ServerData currentServer) {

        // Creates and stores a ShadowsocksR profile for the chosen server, then starts the service
        // once VPN permission is available.
        ProfileManager profileManager = new ProfileManager(new DBHelper(act));

        Profile mobileProfile = new Profile();
        mobileProfile.setName(currentServer.getS_server_name());
        mobileProfile.setHost(currentServer.getS_server_domain());
        // The port arrives as a string, and Integer.valueOf throws NumberFormatException if it is
        // not a number.
        mobileProfile.setRemotePort(Integer.valueOf(currentServer.getS_server_port()));
        mobileProfile.setPassword("YOUR_SSR_PASSWORD");
        mobileProfile.setProtocol("origin");
        mobileProfile.setObfs("plain");
        mobileProfile.setMethod("aes-256-cfb");
        mobileProfile.setUrl_group("Default Group");
        mobileProfile.setDns(PrefsharedManager.getString(act, "app_dns", act.getResources().getString(R.string.base_dns_server),null));
        mobileProfile.setProxyApps(false);
        mobileProfile.setBypass(false);

        System.out.println("check data : "+mobileProfile.toString());

        String tunnel_status = PrefsharedManager.getString(act, "tunnel_status", "0", null);
        ArrayList<String> appSet = PrefsharedManager.getStringArray(act, "tunnel_app", null,null);

        // "0" clears the per-app list. "1" changes nothing, so the defaults set above (proxyApps
        // and bypass off) stay. "2" turns on proxy-apps with bypass and joins the packages one per
        // line with a trailing newline, so two apps give "a.b\nc.d\n".
        if (tunnel_status.equalsIgnoreCase("0")) {//ALL
            mobileProfile.setIndividual("");
            mobileProfile.setProxyApps(false);

        } else if (tunnel_status.equalsIgnoreCase("1")) { // ONLY

        } else if (tunnel_status.equalsIgnoreCase("2")) { //BYPASS
            mobileProfile.setProxyApps(true);
            mobileProfile.setBypass(true);
            String packageNames="";
            for (int i=0; i<appSet.size(); i++){
                packageNames += (appSet.get(i)+"\n");
            }
            mobileProfile.setIndividual(packageNames);
        }

        // createProfile2 stores the profile through ProfileManager before the service is started.
        profileManager.createProfile2(mobileProfile);

        // Both paths end in onActivityResult with REQUEST_SSR_CONNECT: the permission dialog when
        // one is needed, or otherwise a posted call with RESULT_OK that runs on the next turn of
        // this thread's message loop.
        Intent intent = VpnService.prepare(mServiceBoundContext);
        if (intent != null) startActivityForResult(intent, REQUEST_SSR_CONNECT);
        else    new Handler().post(new Runnable() {
            @Override
            public void run() {
                onActivityResult(REQUEST_SSR_CONNECT, Activity.RESULT_OK, null);
            }
        });
    }

    /**
     * Routes the permission-dialog and screen results by request code. A result other than
     * RESULT_OK does nothing here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_SSR_CONNECT:
                if (resultCode == Activity.RESULT_OK) { //접속 승인확인
                  serviceLoad();
                }
                break;
            case REQUEST_WG_CONNECT:
                if (resultCode == Activity.RESULT_OK) { //접속 승인확인
                    PrefsharedManager.setBoolean(act, "wg_vpn_status_data", true,null);
                    // Connects to currentSelectServer as it stands when the dialog returns.
                    wgConnect(currentSelectServer);
                }
                break;
            case REQEUST_OPEN_PERMISSION:
                if (resultCode == Activity.RESULT_OK) doServerPayment(currentSelectServer);
                break;

            case REQUEST_CHINAPASS:
                if(resultCode == Activity.RESULT_OK){
                    ConnectivityManager manager = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo vpnNetwork = manager.getNetworkInfo(ConnectivityManager.TYPE_VPN);
                    if (vpnNetwork != null) {
                        vpnNetwork.isConnected();
                    }
                }
                break;

            case REQUEST_PINGTEST:
                // The ping-test screen returns the chosen server in ping_result, and that server
                // goes through backend registration like any other pick.
                if (resultCode == Activity.RESULT_OK && data.getSerializableExtra("ping_result") != null) {
                    ServerListData.ServerData currentServer = (ServerListData.ServerData) data.getSerializableExtra("ping_result");
                    doServerPayment(currentServer);
                }
                break;
        }
    }




    /**
     * Asks the bound ShadowsocksR service to start with use(1). getBgService is called here
     * without a null check.
     */
    public final void serviceLoad(){
        try {
            mServiceBoundContext.getBgService().use(1);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /*  Wireguard */
    private void wgConnect(ServerListData.ServerData currentsServer){
        // The WireGuard backend service is started first. The member's address and public key are
        // then registered with the chosen server on a worker thread before any tunnel is built.
        act.startService(new Intent(act, GoBackend.VpnService.class));

        String Url  = ParamaterConstart.API_ADDRESS;

        CHttpUrlConnection conn = new CHttpUrlConnection();

        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> param = new HashMap<String, String>();

                param.put("dbControl", "setConnectWireguard");
                param.put("ip", PrefsharedManager.getString(act, "member_ip", null,null));
                param.put("key", PrefsharedManager.getString(act, "member_pubkey", null,null));
                param.put("serveridx", currentsServer.getS_idx());

                String result = conn.sendPost(Url, param);

                // If a disconnect cleared wg_vpn_status_data while the request was running, the
                // response is dropped and no tunnel is created.
                if (PrefsharedManager.getBoolean(act, "wg_vpn_status_data", false,null))
                act.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(result);

                            if (StringUtil.getStr(json,"result").equalsIgnoreCase("Y")){

                                // 기존 터널 제거
                                Application application = App.application;
                                // beforeItems is the manager's tunnel map. It is looked up again
                                // by key after addToList below, and those lookups rely on it being
                                // the manager's live map.
                                ObservableSortedKeyedArrayList<String, ObservableTunnel> beforeItems = application.getTunnelManager().getTunnelMap();

                                if (beforeItems != null &&  beforeItems.size() > 0){
                                    if (beforeItems.get("MonkeyVPN") != null) {
                                        // When the map holds an entry under the app's tunnel name,
                                        // the entry at index 0 of the map is removed before the
                                        // new tunnel is added.
                                        Application.getTunnelManager().getTunnelMap().remove(0);
                                    }
                                }

                                Set<String> appSet = new HashSet<String>();
                                String tunnel_status = PrefsharedManager.getString(act, "tunnel_status", "0", null);
                                if (!tunnel_status.equals("0")) {
                                    ArrayList<String> apps = PrefsharedManager.getStringArray(act, "tunnel_app", null,null);
                                    for (int i=0; i<apps.size(); i++){
                                        appSet.add(apps.get(i));
                                    }
                                }

                                // excludeSet goes to excludeApplications and
                                // appSet to includeApplications. For "0" both end up empty (appSet
                                // is only filled when the status is not "0"), so every app uses
                                // the tunnel. "1" includes only the listed apps. "2" excludes the
                                // listed apps. Any other value clears the include set, which also
                                // routes every app.
                                Set<String> excludeSet =  new HashSet<String>();
                                if (tunnel_status.equalsIgnoreCase("0")) {//ALL
                                    excludeSet = appSet;
                                    appSet =  new HashSet<String>();
                                } else if (tunnel_status.equalsIgnoreCase("1")) { // ONLY

                                } else if (tunnel_status.equalsIgnoreCase("2")) { //BYPASS
                                    excludeSet = appSet;
                                    appSet =  new HashSet<String>();
                                } else {
                                    appSet =  new HashSet<String>();
                                }

                                Interface mInterface = null;
                                Peer mPeer = null;
                                try {
                                    mInterface = new Interface.Builder()
                                            .addAddress(InetNetwork.parse((PrefsharedManager.getString(act, "member_ip",null,null))+"/32"))
                                            .addDnsServer(InetAddress.getByName(PrefsharedManager.getString(act, "app_dns",act.getResources().getString(R.string.base_dns_server),null)))
                                            .parsePrivateKey(PrefsharedManager.getString(act, "member_prikey", null, null))
                                            .excludeApplications(excludeSet)
                                            .includeApplications(appSet)
                                            .build();

                                    mPeer = new Peer.Builder()
                                            .addAllowedIp(InetNetwork.parse("0.0.0.0/0"))
                                            .setEndpoint(InetEndpoint.parse(currentsServer.getS_server_domain()+":"+currentsServer.getS_server_port()))
                                            .setPublicKey(Key.fromBase64(currentsServer.getS_publickey()))
                                            .build();

                                } catch (UnknownHostException e) {
                                    e.printStackTrace();
                                } catch (BadConfigException e) {
                                    e.printStackTrace();
                                } catch (KeyFormatException e) {
                                    e.printStackTrace();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // If any builder step above failed, its exception was only logged,
                                // and the matching variable is still null when the config is
                                // built.
                                Config mConfig = new Config.Builder()
                                        .setInterface(mInterface)
                                        .addPeer(mPeer)
                                        .build();

                                System.out.println("check build file : "+mConfig.toString());

                                // The tunnel is registered in the down state first, and a callback
                                // is attached before it is brought up, so the transition to up is
                                // observed.
                                Application.getTunnelManager().addToList("MonkeyVPN", mConfig, Tunnel.State.DOWN);

                                beforeItems.get("MonkeyVPN").addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback(){
                                    @Override
                                    public void onPropertyChanged(Observable sender, int propertyId) {
                                        System.out.println("check chage data : "+propertyId+" / "+sender.toString());

                                        // Only property id 30 is handled; the tunnel's state then
                                        // chooses between connected and disconnected. Other states
                                        // leave the status as it is.
                                        if (propertyId == 30){
                                         Application application = App.application;
                                            ObservableSortedKeyedArrayList<String, ObservableTunnel> items = application.getTunnelManager().getTunnelMap();
                                            if (items != null && items.size() > 0){
                                                if (items.get("MonkeyVPN") != null) {
                                                    if (items.get("MonkeyVPN").getState() == Tunnel.State.UP) {
                                                        App.vpnStatus = "vpn_status_connected";
                                                        setVPNStatus();
                                                        System.out.println("check wg connect");
                                                    }else  if (items.get("MonkeyVPN").getState() == Tunnel.State.DOWN) {
                                                        App.vpnStatus = "vpn_status_disconnect";
                                                        setVPNStatus();

                                                    }
                                                }
                                            }
                                        }
                                    }
                                });

                                try {
                                    // If raising the tunnel throws, the screen shows disconnected
                                    // straight away.
                                    App.application.getBackend().setState(beforeItems.get("MonkeyVPN"), Tunnel.State.UP, beforeItems.get("MonkeyVPN").getConfig());
                                    System.out.println("check result data : "+beforeItems.get("MonkeyVPN").getConfig().toWgQuickString());
                                    // connected
                                } catch (Exception e) {
                                    App.vpnStatus = "vpn_status_disconnect";
                                    setVPNStatus();
                                    e.printStackTrace();
                                }

                            }else {
                                // An N reply sets disconnected; any other non-Y result leaves the
                                // status at connecting.
                                if (StringUtil.getStr(json,"result").equalsIgnoreCase("N")){
                                    App.vpnStatus = "vpn_status_disconnect";
                                    setVPNStatus();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        mThread.start();
    }


    /**
     * Redraws the home screen from App.vpnStatus and keeps the persisted connection record in step
     * with it. Disconnected clears the saved server and timing; connected saves them and starts
     * the timers. Unknown status values change nothing.
     */
    public void setVPNStatus(){
        // App.vpnStatus 에 따라 화면 상태 변경
        if (vpnServerMenus != null && vpnServerMenus.size() > 0) {
            System.out.println("@@@ check status data : " + App.vpnStatus);
            switch (App.vpnStatus) {
                case "vpn_status_disconnect":

                    // Swiping between protocols is allowed only while disconnected.
                    binding.homeVpnViewpager2.setSwipeEnabled(true);

                    isVpnConnecting = false;
                    System.out.println("check point@@@@@ disconnect");
                    //disconnect
                    PrefsharedManager.setString(act, "selectedServer", null,null);
                    // Zeroing both values also stops the elapsed-time ticker, whose task cancels
                    // itself once either value is zero.
                    PrefsharedManager.setLong(act, "member_connecttime", 0L, null);
                    PrefsharedManager.setLong(act, "member_connectdata", 0L, null);

                    MainAct.stopTimer();

                    binding.homeVpnTime.setText("00 : 00");

                    // getCurrentItemSetting picks the menu item from App.selectedServerType, not
                    // from the pager position.
                    vpnServerMenus.get(getCurrentItemSetting()).setStatus("select");
                    homeVpnMenuAdapter.notifyDataSetChanged();

                    binding.homeVpnStatus.setText(act.getResources().getString(R.string.home_main_disconnect));
                    binding.homeVpnConnectText.setText(act.getResources().getString(R.string.home_main_disconnect3));
                    binding.homeVpnStatus.clearAnimation();
                    binding.homeVpnConnect.setBackground(act.getResources().getDrawable(R.drawable.end_btn_off_bg_m));
                    // getLocalIpAddress blocks the UI thread here until its lookup returns.
                    binding.homeVpnIp.setText(getLocalIpAddress(act));
                    binding.homeVpnIpType.setText("LOCAL IP");
                    vpnConnected = false;

                    break;
                case "vpn_status_connected":
                    binding.homeVpnViewpager2.setSwipeEnabled(false);
                    isVpnConnecting = true;
                    binding.homeVpnTime.setText("00 : 00");
                    binding.homeVpnStatus.setText(act.getResources().getString(R.string.home_main_connected));
                    binding.homeVpnConnectText.setText(act.getResources().getString(R.string.home_main_disconnect2));
                    binding.homeVpnStatus.clearAnimation();
                    //connected
                    String server = new Gson().toJson(App.selectedServer);
                    PrefsharedManager.setString(act, "selectedServer", server, null);
                    if (App.vpnStatus != "vpn_status_disconnect") {
                        // The item shows "connected" while the connect sound plays. mediaControll
                        // changes it to connected_complete when playback ends or fails, or at once
                        // when sound is off.
                        vpnServerMenus.get(getCurrentItemSetting()).setStatus("connected");
                        vpnConnected = true;
                        homeVpnMenuAdapter.notifyDataSetChanged();
                        mediaControll("start");
                        binding.homeVpnConnect.setBackground(act.getResources().getDrawable(R.drawable.end_btn_on_bg_m));

                        // The start time and a baseline from App.totalUseData are recorded now;
                        // connectedTimerSetter measures elapsed time and data use from these
                        // values.
                        PrefsharedManager.setLong(act, "member_connecttime", System.currentTimeMillis(), null);
                        PrefsharedManager.setLong(act, "member_connectdata", App.totalUseData(), null);

                        ((MainAct) getActivity()).onTimer();

                        binding.homeVpnIp.setText(App.selectedServer != null ? App.selectedServer.getS_server_domain() : "-");
                        binding.homeVpnIpType.setText("VPN IP");

                        connectedTimerSetter();
                    }
                    break;
                case "vpn_status_connecting":
                    binding.homeVpnViewpager2.setSwipeEnabled(false);
                    isVpnConnecting = true;
                    binding.homeVpnTime.setText("00 : 00");
                    binding.homeVpnStatus.setText(act.getResources().getString(R.string.home_main_connecting));
                    binding.homeVpnStatus.startAnimation(startAnimation);
                    binding.homeVpnConnectText.setText(act.getResources().getString(R.string.home_main_disconnect2));
                    vpnServerMenus.get(getCurrentItemSetting()).setStatus("connecting");
                    homeVpnMenuAdapter.notifyDataSetChanged();
                    binding.homeVpnIp.setText(App.selectedServer != null ? App.selectedServer.getS_server_domain() : "-");
                    binding.homeVpnIpType.setText("VPN IP");
                    break;
            }
        }
    }






    /**
     * Works like setVPNStatus but for returning to the screen. Swiping is not toggled and no sound
     * plays. A connected state goes straight to connected_complete and keeps the stored start time
     * and data baseline, so the elapsed time continues from the original connect.
     */
    public void setVPNStatusResume(){
        // App.vpnStatus 에 따라 화면 상태 변경
        if (vpnServerMenus != null && vpnServerMenus.size() > 0) {
            switch (App.vpnStatus) {
                case "vpn_status_disconnect":
                    isVpnConnecting = false;
                    System.out.println("check point@@@@@ disconnect");
                    //disconnect
                    PrefsharedManager.setString(act, "selectedServer", null,null);
                    PrefsharedManager.setLong(act, "member_connecttime", 0L, null);
                    PrefsharedManager.setLong(act, "member_connectdata", 0L, null);

                    MainAct.stopTimer();

                    binding.homeVpnTime.setText("00 : 00");
                    vpnServerMenus.get(getCurrentItemSetting()).setStatus("select");
                    homeVpnMenuAdapter.notifyDataSetChanged();
                    binding.homeVpnStatus.setText(act.getResources().getString(R.string.home_main_disconnect));
                    binding.homeVpnConnectText.setText(act.getResources().getString(R.string.home_main_disconnect3));
                    binding.homeVpnStatus.clearAnimation();
                    binding.homeVpnConnect.setBackground(act.getResources().getDrawable(R.drawable.end_btn_off_bg_m));
                    binding.homeVpnIp.setText(getLocalIpAddress(act));
                    binding.homeVpnIpType.setText("LOCAL IP");
                    vpnConnected = false;
                    break;
                case "vpn_status_connected":
                    isVpnConnecting = true;
                    binding.homeVpnTime.setText("00 : 00");
                    binding.homeVpnStatus.setText(act.getResources().getString(R.string.home_main_connected));
                    binding.homeVpnConnectText.setText(act.getResources().getString(R.string.home_main_disconnect2));
                    binding.homeVpnStatus.clearAnimation();
                    //connected
                    String server = new Gson().toJson(App.selectedServer);
                    PrefsharedManager.setString(act, "selectedServer", server, null);
                    vpnServerMenus.get(getCurrentItemSetting()).setStatus("connected_complete");
                    vpnConnected = true;
                    homeVpnMenuAdapter.notifyDataSetChanged();
                    binding.homeVpnConnect.setBackground(act.getResources().getDrawable(R.drawable.end_btn_on_bg_m));
                    binding.homeVpnIp.setText(App.selectedServer != null ? App.selectedServer.getS_server_domain() : "-");
                    binding.homeVpnIpType.setText("VPN IP");
                    connectedTimerSetter();
                    break;
                case "vpn_status_connecting":
                    isVpnConnecting = true;
                    binding.homeVpnTime.setText("00 : 00");
                    binding.homeVpnStatus.setText(act.getResources().getString(R.string.home_main_connecting));
                    binding.homeVpnStatus.startAnimation(startAnimation);
                    binding.homeVpnConnectText.setText(act.getResources().getString(R.string.home_main_disconnect2));
                    vpnServerMenus.get(getCurrentItemSetting()).setStatus("connecting");
                    homeVpnMenuAdapter.notifyDataSetChanged();
                    binding.homeVpnIp.setText(App.selectedServer != null ? App.selectedServer.getS_server_domain() : "-");
                    binding.homeVpnIpType.setText("VPN IP");
                    break;
            } }
    }

    /**
     * Restarts the one-second elapsed-time ticker. The first tick runs at once, and each tick is
     * applied on the UI thread.
     */
    public void connectedTimerSetter(){
        if (timer != null) timer.cancel();
        if (timerTask != null) timerTask.cancel();

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both preferences must be non-zero. After a disconnect zeroes them, the
                        // next tick cancels the enclosing TimerTask; cancel resolves to that task
                        // because Runnable has no such method.
                        if (0 != PrefsharedManager.getLong(act, "member_connecttime", 0L,null) && 0 != PrefsharedManager.getLong(act, "member_connectdata", 0L,null)){

                            // Elapsed seconds are split into hours, minutes and seconds. 3725 s
                            // gives minute 62, so hour 1, min 2 and sec 5, shown as "01 : 02 :
                            // 05". Under an hour only minutes and seconds are shown, so 125 s
                            // reads "02 : 05".
                            long currentConnectTime = (int) ((System.currentTimeMillis()-PrefsharedManager.getLong(act, "member_connecttime", 0L,null))/1000);
                            Long beforeData = PrefsharedManager.getLong(act, "member_connectdata", 0L,null);
                            // Data used since connect is the difference from the stored baseline;
                            // 2048 bytes logs as 2.0KB. The value is only printed.
                            Long afterData = App.totalUseData();
                            Long usedData = afterData-beforeData;
                            System.out.println("check user data : "+String.format("%.1f",usedData/1024D)+"KB");


                            int minute = (int) (currentConnectTime / 60);
                            int hour = minute / 60;
                            int min = minute % 60;
                            int sec = (int) (currentConnectTime % 60);

                            String hourText = hour < 10 ? "0"+hour : hour+"";
                            String minuteText = min < 10 ? "0"+min : min+"";
                            String secText = sec < 10 ? "0"+sec : sec+"";

                            if (hour > 0) binding.homeVpnTime.setText(hourText+" : "+minuteText+" : "+secText);
                            else binding.homeVpnTime.setText(minuteText+" : "+secText);

                            if (Integer.valueOf(minuteText) % 30 == 0 && Integer.valueOf(secText) % 20 == 0){
                                Thread pingThread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Process process = Runtime.getRuntime().exec("/system/bin/ping -c 3 www.naver.com");
                                            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                                            String temp = reader.readLine(); //  한줄씩 읽어서
                                            while (true) {
                                                if (temp == null) {
                                                    break;
                                                }
                                                if (temp.length() <= 0) {
                                                    temp = reader.readLine();
                                                } else {
                                                    if (temp.contains("avg")) {
                                                        break;
                                                    } else {
                                                        temp = reader.readLine(); // 한줄씩 읽어서
                                                    }
                                                }
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }

                            if (Integer.valueOf(minuteText) % 5 == 0) {
                                if (Integer.valueOf(secText) % 20 == 0) {
                                }
                            }


                        } else {
                            cancel();
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }


    /**
     * Shows the sound preference (default on) in the button's selected state and in its label.
     */
    private void soundSetter(){
        binding.mainSoundBtn.setSelected(PrefsharedManager.getBoolean(act, "sound_status", true,null));

        if (PrefsharedManager.getBoolean(act, "sound_status", true,null)){
            binding.mainSoundText.setText("Sound\nON");
        }else{
            binding.mainSoundText.setText("Sound\nOFF");
        }
    }

    /**
     * Converts dp to whole pixels using the screen density. On a density-3.0 screen, 110 dp gives
     * 330 px; any fraction is truncated.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = act.getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }


    /**
     * Returns the body of the IP lookup service's reply, not an address read from the device's
     * interfaces. The HTTP GET runs on a new thread, but the caller waits on get(), so the call
     * can block for up to the 15 s connect timeout plus the 15 s read timeout.
     */
    public static String getLocalIpAddress(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connManager.getActiveNetworkInfo();
        RunnableFuture<String> ipAddressTask = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // With no usable active network, the task returns null without making a request.
                if (info != null && info.isAvailable() && info.isConnected()) {
                    StringBuilder response = new StringBuilder();
                    try {

                        HttpURLConnection urlConnection = (HttpURLConnection) new URL(ParamaterConstart.IP_LOOKUP_ADDRESS).openConnection();
                        urlConnection.setRequestProperty("User-Agent", "Android-device");
                        urlConnection.setReadTimeout(15000);
                        urlConnection.setConnectTimeout(15000);
                        urlConnection.setRequestMethod("GET");
                        urlConnection.setRequestProperty("Content-type", "application/json");
                        urlConnection.connect();
                        int status = urlConnection.getResponseCode();
                        // A non-200 status returns an empty string. The lines of a 200 body are
                        // joined without separators, and any exception returns null.
                        if (status == HttpURLConnection.HTTP_OK) {
                            BufferedInputStream input = new BufferedInputStream(urlConnection.getInputStream());
                            BufferedReader bReader = new BufferedReader(new InputStreamReader(input));
                            String line = null;
                            while ((line = bReader.readLine()) != null) {
                                response.append(line);
                            }
                        }

                        urlConnection.disconnect();
                        return response.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                return null;
            }
        });
        new Thread(ipAddressTask).start();
        try {
            return ipAddressTask.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Plays the connect sound of the stored protocol when sound is on and then marks the current
     * menu item connected_complete. With sound off, the item is marked at once.
     */
    private void mediaControll(String controller){
        int soundId = 1;
        if (PrefsharedManager.getBoolean(act, "sound_status", true,null)) {

            switch (PrefsharedManager.getString(act, "vpn_server_type", "ikev2",null)) {
                case "ikev2": soundId = R.raw.ikev2; break;
                case "wg": soundId = R.raw.wg; break;
                case "stealth": soundId = R.raw.stealth; break;
                case "ssr": soundId = R.raw.ssr; break;
            }

            mediaPlayer = MediaPlayer.create(act, soundId);
            System.out.println("check gif pre @@@@@@@");
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Every protocol uses a zero delay, so playback starts on the next turn of the
                    // handler.
                    int delay = 0;
                    switch (PrefsharedManager.getString(act, "vpn_server_type", "ikev2",null)) {
                        case "wg":
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) delay = 0;
                            else delay = 0;
                            break;
                        case "ikev2": delay =0; break;
                        case "stealth": delay = 0; break;
                        case "ssr": delay = 0; break;
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mp.start();
                        }
                    }, delay);
                }
            });

            //MediaPlayer finished playing audio
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        // The player is released in both the completion and the error listener.
                        // onError returns true, which tells MediaPlayer the error was handled, so
                        // no completion callback follows it.
                        mp.release();
                        vpnServerMenus.get(getCurrentItemSetting()).setStatus("connected_complete");
                        homeVpnMenuAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    try {
                        mp.stop();
                        mp.release();
                        vpnServerMenus.get(getCurrentItemSetting()).setStatus("connected_complete");
                        homeVpnMenuAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;
                }
            });
        }else{
            vpnServerMenus.get(getCurrentItemSetting()).setStatus("connected_complete");
            homeVpnMenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tells the backend at the stored domain_info address that the member left the server saved in
     * s_idx, then stops the connection. On a Y reply the timing preferences, the profile_data
     * parameter and the local test database are cleared. The disconnect runs for any JSON reply,
     * and a reply that is not JSON also clears the database.
     */
    private void doServerUnMatch() {
        String Url = PrefsharedManager.getString(act, "domain_info", null,null);

        CHttpUrlConnection conn = new CHttpUrlConnection();

        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> param = new HashMap<String, String>();

                param.put("dbControl", "setMobileVPNdeConnect");
                param.put("s_idx", PrefsharedManager.getString(act, "s_idx", null,null));
                param.put("m_idx", PrefsharedManager.getString(act, "member_idx", null,null));

                param.put("view", "");
                param.put("imei", getDeviceId(act));
                String result = conn.sendPost(Url, param);

                try {
                    JSONObject json = new JSONObject(result);
                    if (StringUtil.getStr(json, "result").equalsIgnoreCase("Y")) {

                        PrefsharedManager.setLong(act, "member_connecttime", 0L, null);
                        PrefsharedManager.setLong(act, "member_connectdata", 0L, null);
                        ParameterManager.getInstance().eraise("profile_data");

                        TestDatabaseHelper helper = new TestDatabaseHelper(act);
                        helper.dataDelete();
                    }

                    // IKEv2 is stopped directly here, while stealth and ssr go through
                    // serverDisconnect; other protocols have no case in this switch.
                    String currentType =   PrefsharedManager.getString(act, "vpn_server_type", "ikev2",null);
                    switch (currentType){
                        case "ikev2":
                            Intent prepareIntent = new Intent(act, VpnProfileControlActivity.class);
                            prepareIntent.setAction("org.strongswan.android.action.DISCONNECT");
                            startActivity(prepareIntent);

                            ikev2Count = 0;
                            if (ikev2TT != null) ikev2TT.cancel();
                            if (ikev2Timer != null) ikev2Timer.cancel();

                            PrefsharedManager.setString(act, "selectedServer", null,null);
                            break;
                        case "stealth": serverDisconnect(); break;
                        case "ssr": serverDisconnect(); break;
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    TestDatabaseHelper helper = new TestDatabaseHelper(act);
                    helper.dataDelete();
                    switch (PrefsharedManager.getString(act, "vpn_server_type", "ikev2",null)){
                        case "ikev2":
                            Intent prepareIntent = new Intent(act, VpnProfileControlActivity.class);
                            prepareIntent.setAction("org.strongswan.android.action.DISCONNECT");
                            startActivity(prepareIntent);

                            ikev2Count = 0;
                            if (ikev2TT != null) ikev2TT.cancel();
                            if (ikev2Timer != null) ikev2Timer.cancel();
                            PrefsharedManager.setString(act, "selectedServer", null,null);
                            break;
                        case "stealth": serverDisconnect(); break;
                        case "ssr": serverDisconnect(); break;
                    }
                }
            }
        });
        mThread.start();
    }

    /**
     * Reports a failed connect for the stored s_idx to the domain_info address. The reply is
     * parsed, but nothing depends on it.
     */
    private void doServerLog() {
        String Url = PrefsharedManager.getString(act, "domain_info", null,null);

        CHttpUrlConnection conn = new CHttpUrlConnection();

        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> param = new HashMap<String, String>();

                param.put("dbControl", "setMobileVPNConnectFailLog");
                param.put("s_idx", PrefsharedManager.getString(act, "s_idx", null,null));
                param.put("m_idx", PrefsharedManager.getString(act, "member_idx", null,null));

                param.put("view", "");
                param.put("imei", getDeviceId(act));
                String result = conn.sendPost(Url, param);

                try {
                    JSONObject json = new JSONObject(result);
                    if (StringUtil.getStr(json, "result").equalsIgnoreCase("Y")) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        mThread.start();
    }




    /**
     * Returns this app's versionName from the package manager; it is used in the sc_etc value.
     */
    public String getVersion() {
        PackageInfo pi = null;
        try {
            pi = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi.versionName;
    }


    /**
     * Formats the current time as two-digit month and day separated by a dot, then 24-hour hours
     * and minutes, in the Korean locale, for the list refresh label.
     */
    public String getRefreshDate(){
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd HH:mm", Locale.KOREA);
        String formatDate = dateFormat.format(date);
        return formatDate;
    }



    /**
     * Returns true when an active network exists and is connected or connecting.
     */
    public boolean netCheck(Context context){
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWork = manager.getActiveNetworkInfo();

        boolean isConnected = false;
        if (netWork != null && netWork.isConnectedOrConnecting()) isConnected = true;
        return isConnected;
    }

    /**
     * Called by the connect watchdog about 14 s after a connect starts. If no VPN network is
     * connected by then, the failure is reported through doServerLog.
     */
    public void netCheck(){
        ConnectivityManager manager = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo vpnNetwork = manager.getNetworkInfo(ConnectivityManager.TYPE_VPN);
        if (vpnNetwork != null && vpnNetwork.isConnected()) System.out.println("check connected@@@@@");
        else {
            System.out.println("check disconnected@@@@@");
            doServerLog();
        }
    }

}
