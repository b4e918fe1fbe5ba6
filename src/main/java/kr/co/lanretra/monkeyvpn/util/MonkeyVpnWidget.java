/*
 * Home-screen widget provider that lets the user choose one of three tunnel types (ikev2, stealth,
 * ssr) and start or stop a tunnel with a single tap. Taps come back as broadcasts to onReceive,
 * which either stores the chosen type in preferences, stops the current tunnel, or picks a server
 * from the cached list, registers the connection with the backend in doServerPayment and only then
 * calls the matching connect method. Every path that reaches the end of onReceive redraws all
 * widget instances through updateAppWidget. State is shared through static fields: the last
 * Context, App.selectedServer, the quick server list, the exchange text and the last RemoteViews.
 * Connection changes come back through two local broadcast receivers and an SSR service callback,
 * and each of these calls widgetUpdate, which broadcasts UPDATE_VPN to this provider to force a
 * redraw.
 */
package kr.co.lanretra.monkeyvpn.util;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.blinkt.openvpn.OpenVpnApi;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.OpenVPNThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.TreeSet;
import java.util.UUID;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.act.LoginAct;
import kr.co.lanretra.monkeyvpn.act.MyActivity;
import kr.co.lanretra.monkeyvpn.aidl.IShadowsocksServiceCallback;
import kr.co.lanretra.monkeyvpn.server.CHttpUrlConnection;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.server.data.ServerListData;
import kr.co.lanretra.monkeyvpn.shadowsocksr.ServiceBoundContext;
import kr.co.lanretra.monkeyvpn.shadowsocksr.database.DBHelper;
import kr.co.lanretra.monkeyvpn.shadowsocksr.database.Profile;
import kr.co.lanretra.monkeyvpn.shadowsocksr.database.ProfileManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.ui.VpnProfileControlActivity;

/**
 * Implementation of App Widget functionality.
 */
public class MonkeyVpnWidget extends AppWidgetProvider {

    /**
     * Same string as the platform update action, so the switch in onReceive also catches system
     * update broadcasts and uses them to refresh the exchange value.
     */
    private final static String ACTION_UPDATE = "android.appwidget.action.APPWIDGET_UPDATE";
    /**
     * Each custom action below is set on an explicit intent aimed at this class in
     * updateAppWidget, so a tap on the bound view arrives back in onReceive with that action.
     */
    private final static String ACTION_LOGO = "kr.co.lanretra.monkeyvpn.util.PandaVpnWidget.LOGO";
    private final static String ACTION_CONNECT = "kr.co.lanretra.monkeyvpn.util.PandaVpnWidget.CONNECT";
    private final static String ACTION_DISCONNECT = "kr.co.lanretra.monkeyvpn.util.PandaVpnWidget.DISCONNECT";
    private final static String ACTION_IKEV2 = "kr.co.lanretra.monkeyvpn.util.PandaVpnWidget.IKEV2";
    private final static String ACTION_STEALTH = "kr.co.lanretra.monkeyvpn.util.PandaVpnWidget.STEALTH";
    private final static String ACTION_SSR = "kr.co.lanretra.monkeyvpn.util.PandaVpnWidget.SSR";
    /**
     * Has no work of its own in the switch; its only effect is the redraw loop at the end of
     * onReceive, which is how widgetUpdate refreshes the widget.
     */
    private final static String UPDATE_VPN = "kr.co.lanretra.monkeyvpn.util.PandaVpnWidget.UPDATE";


    /**
     * Overwritten by every onReceive call; the static connect methods, widgetUpdate and the
     * background threads all read it, so at least one broadcast must have arrived before any of
     * them runs.
     */
    private static Context context;


    /**
     * Only used by setStatus, which resets its status when a stealth tunnel reports DISCONNECTED.
     */
    private static OpenVPNService vpnService = new OpenVPNService();

    /**
     * Shared instance that stealthDisconnect stops.
     */
    private static OpenVPNThread vpnThread = new OpenVPNThread();


    /**
     * Created in onEnabled and used by attachService, ssrConnect and ssrDisconnect; onReceive
     * recreates it when it is null.
     */
    private static ServiceBoundContext mServiceBoundContext;

    /**
     * Starts at 4 and is overwritten with every state the SSR callback delivers, after any redraw
     * that state triggers.
     */
    public static int state = 4;


    //widget
    public static AppWidgetManager commonManager;
    /**
     * Point at the views, manager and id of the last widget drawn by updateAppWidget; setStatus
     * returns early while commonView is still null.
     */
    public static RemoteViews commonView;
    public static int commonWidgetId;

    /**
     * Replaced with the cached list of the current type on each connect tap, and with the filtered
     * list whenever doServerList succeeds.
     */
    public static ArrayList<ServerListData.ServerData> quickServerData = new ArrayList<>();

    /**
     * Stays empty until doChinaValue gets a "Y" result; updateAppWidget shows "-" while it is
     * empty. It is written on a worker thread and only read on the next redraw.
     */
    public static String exchangeValue = "";


    /**
     * Registered for "connectionState" only when a stealth connection is started; it forwards the
     * "state" extra to setStatus and prints any exception instead of letting it escape the
     * receiver.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                setStatus(intent.getStringExtra("state"));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Registered for "server_state" in onEnabled and acts only while the stored type is ikev2.
     * CONNECTED records the current time and App.totalUseData() as the session baseline;
     * CONNECTING and DISABLED zero both values, and DISABLED also clears the saved selectedServer.
     * Each of the three messages also requests a redraw.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            String serverType = PrefsharedManager.getString(context,"vpn_server_type","ikev2",null);
            if(serverType.equals("ikev2")){
                if(message.equalsIgnoreCase("DISABLED")) {
                    widgetUpdate();
                    PrefsharedManager.setLong(context, "member_connecttime", 0L, null);
                    PrefsharedManager.setLong(context, "member_connectdata", 0L, null);
                    PrefsharedManager.setString(context,"selectedServer",null,null);
                }else if(message.equalsIgnoreCase("CONNECTED")){
                    widgetUpdate();
                    PrefsharedManager.setLong(context,"member_connecttime",System.currentTimeMillis(),null);
                    PrefsharedManager.setLong(context,"member_connectdata", App.totalUseData(),null);
                }else if(message.equalsIgnoreCase("CONNECTING")){
                    widgetUpdate();
                    PrefsharedManager.setLong(context, "member_connecttime", 0L, null);
                    PrefsharedManager.setLong(context, "member_connectdata", 0L, null);
                }
            }


        }
    };

    /**
     * super.onReceive runs first so the standard widget actions still reach onUpdate, onEnabled
     * and the other callbacks before the custom actions are handled.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // Assigns the shared static field, so every later static call in this class uses the
        // context of the most recent broadcast.
        this.context = context;
        // In a process started after the widget was enabled, onEnabled has not run in it yet.
        if (mServiceBoundContext == null) onEnabled(context);

        String action = intent.getAction();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // android.appwidget.action.APPWIDGET_UPDATE
        switch (action) {
            // The fetch runs on its own thread, so the redraw at the end of this call still shows
            // the previous value; the new value appears on a later redraw.
            case ACTION_UPDATE:

                doChinaValue();
                break;
            // FLAG_ACTIVITY_NEW_TASK is needed because a broadcast receiver context has no task of
            // its own to start the activity in.
            case ACTION_LOGO:
                Intent loginIntent = new Intent(context, LoginAct.class);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(loginIntent);
                break;
            // This branch starts a tunnel; the off-state images are bound to this action in
            // updateAppWidget. VpnService.prepare returns an intent while VPN permission has not
            // been granted, and in that case MyActivity is opened and no connection is attempted
            // on this tap.
            case ACTION_DISCONNECT: {

                Intent vpnIntent = VpnService.prepare(context);

                if (vpnIntent != null) {
                    Intent myActivityIntent = new Intent(context, MyActivity.class);
                    myActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(myActivityIntent);

                }else {

                    // A stored type other than the three cases matches nothing, so nothing is
                    // started and the widget is only redrawn.
                    String serverType = PrefsharedManager.getString(context,"vpn_server_type","ikev2",null);

                    switch (serverType) {
                        case "ikev2":
                            // Each server gets a rounded score from
                            // App.getServerStatusValue(limit, count), the list is sorted with the
                            // highest score first and a random index below min(5, size) is chosen.
                            // Example: scores 80, 40, 95 sort to 95, 80, 40 and nextInt(3) may
                            // return any of the three; with eight servers only the first five can
                            // be picked.
                            quickServerData = PrefsharedManager.getIkev2(context);
                            if (quickServerData != null && quickServerData.size()>0) {
                                for (int i = 0; i < quickServerData.size(); i++) {
                                    int speed = Math.round(App.getServerStatusValue(quickServerData.get(i).getS_connect_limit(), quickServerData.get(i).getS_connect_count()));
                                    quickServerData.get(i).setSpeed(String.valueOf(speed));
                                }
                                // Sorts by the speed values as numbers, with o2 compared against
                                // o1, so the highest value comes first.
                                Collections.sort(quickServerData, new Comparator<ServerListData.ServerData>() {
                                    public int compare(ServerListData.ServerData o1, ServerListData.ServerData o2) {
                                        return Integer.compare(Integer.valueOf(o2.getSpeed()), Integer.valueOf(o1.getSpeed()));
                                    }
                                });
                                Random random = new Random();
                                // pick one of the (up to) five best servers
                                int number = random.nextInt(Math.min(5, quickServerData.size()));

                                // Must be set before doServerPayment, because its thread sends
                                // this server's s_idx and the connect methods build their profiles
                                // from it.
                                App.selectedServer = quickServerData.get(number);
                                doServerPayment(PrefsharedManager.getString(context,"vpn_server_type","ikev2",null));
                                break;
                            }else {
                                // With no cached list the list is fetched in the background and
                                // the method returns early, skipping the redraw; nothing connects
                                // afterwards, so the user has to tap again once the list is
                                // stored.
                                doServerList("ikev2");
                                return;
                            }

                        // Same selection steps as the ikev2 case, using the cached stealth list.
                        case "stealth":
                            quickServerData = PrefsharedManager.getStealth(context);
                            if (quickServerData != null && quickServerData.size()>0) {
                                for (int i = 0; i < quickServerData.size(); i++) {
                                    int speed = Math.round(App.getServerStatusValue(quickServerData.get(i).getS_connect_limit(), quickServerData.get(i).getS_connect_count()));
                                    quickServerData.get(i).setSpeed(String.valueOf(speed));
                                }
                                Collections.sort(quickServerData, new Comparator<ServerListData.ServerData>() {
                                    public int compare(ServerListData.ServerData o1, ServerListData.ServerData o2) {
                                        return Integer.compare(Integer.valueOf(o2.getSpeed()), Integer.valueOf(o1.getSpeed()));
                                    }
                                });
                                Random random = new Random();
                                int number = random.nextInt(Math.min(5, quickServerData.size()));

                                App.selectedServer = quickServerData.get(number);
                                // Lets stealth state broadcasts reach setStatus so the widget is
                                // redrawn when the tunnel connects or drops.
                                LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, new IntentFilter("connectionState"));
                                doServerPayment(PrefsharedManager.getString(context,"vpn_server_type","ikev2",null));
                                break;
                            }else{
                                doServerList("stealth");
                                return;
                            }

                        // Same selection steps as the ikev2 case, using the cached ssr list.
                        case "ssr":
                            quickServerData = PrefsharedManager.getSsr(context);
                            if (quickServerData != null && quickServerData.size()>0) {
                                for (int i = 0; i < quickServerData.size(); i++) {
                                    int speed = Math.round(App.getServerStatusValue(quickServerData.get(i).getS_connect_limit(), quickServerData.get(i).getS_connect_count()));
                                    quickServerData.get(i).setSpeed(String.valueOf(speed));
                                }
                                Collections.sort(quickServerData, new Comparator<ServerListData.ServerData>() {
                                    public int compare(ServerListData.ServerData o1, ServerListData.ServerData o2) {
                                        return Integer.compare(Integer.valueOf(o2.getSpeed()), Integer.valueOf(o1.getSpeed()));
                                    }
                                });
                                Random random = new Random();
                                int number = random.nextInt(Math.min(5, quickServerData.size()));

                                App.selectedServer = quickServerData.get(number);

                                doServerPayment(PrefsharedManager.getString(context,"vpn_server_type","ikev2",null));
                                break;
                            }else {
                                doServerList("ssr");
                                return;
                            }
                    }
                }
                break;
            }

            // This branch stops the tunnel of the stored type; the on-state images are bound to
            // this action in updateAppWidget.
            case ACTION_CONNECT: {
                String serverType = PrefsharedManager.getString(context,"vpn_server_type","ikev2",null);

                switch (serverType) {
                    case "ikev2":
                        ikev2Disconnect();
                        break;

                    case "stealth":
                        stealthDisconnect();
                        break;

                    case "ssr":
                        ssrDisconnect();
                        break;
                }
                break;
            }
            // The three type actions only store the choice; the redraw below highlights it. A
            // tunnel that is already running is left as it is.
            case ACTION_IKEV2:
                PrefsharedManager.setString(context,"vpn_server_type","ikev2",null);

                break;
            case ACTION_STEALTH:
                PrefsharedManager.setString(context,"vpn_server_type","stealth",null);

                break;
            case ACTION_SSR:
                PrefsharedManager.setString(context,"vpn_server_type","ssr",null);

                break;
            case UPDATE_VPN:

                break;
        }


        // Reached by every action except the empty-list early returns; it redraws every instance
        // of this provider, not only the one that was tapped.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass()));
        for (int i = 0; i < appWidgetIds.length; i++) {
            updateAppWidget(context, appWidgetManager, appWidgetIds[i]);
        }
    }

    /**
     * Ignores the passed ids and redraws every instance, the same way onReceive does.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass()));
        for (int i = 0; i < allWidgetIds.length; i++) {
            updateAppWidget(context, appWidgetManager, allWidgetIds[i]);
        }
    }


    /**
     * Builds a new RemoteViews each time, binds all click actions, marks the stored type as
     * selected and shows one of six power images, chosen by the type and by whether a VPN network
     * is connected. The result replaces the widget's previous views completely.
     */
    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_monkey_vpn);

        if (!exchangeValue.equals("")) {
            views.setTextViewText(R.id.widget_text_korea_value,exchangeValue);
        } else {
            views.setTextViewText(R.id.widget_text_korea_value,"-");
        }


        // Kept so other code can reach the last drawn widget; with several instances only the last
        // id drawn remains.
        commonView = views;
        commonManager = appWidgetManager;
        commonWidgetId = appWidgetId;


        //LOGO
        Intent logoIntent = new Intent(context, MonkeyVpnWidget.class);
        logoIntent.setAction(ACTION_LOGO);
        PendingIntent logoPendingIntent = PendingIntent.getBroadcast(context, 0, logoIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent disconnectIntent = new Intent(context, MonkeyVpnWidget.class);
        disconnectIntent.setAction(ACTION_DISCONNECT);
        // All PendingIntents use request code 0, but their actions differ, so the system keeps
        // them as separate entries and FLAG_UPDATE_CURRENT only refreshes extras of the same
        // action.
        PendingIntent disconnectPendingIntent = PendingIntent.getBroadcast(context, 0, disconnectIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Whichever of these off-state images is visible starts a connection when tapped, because
        // it sends ACTION_DISCONNECT.
        views.setOnClickPendingIntent(R.id.widget_iamge_center,disconnectPendingIntent);
        views.setOnClickPendingIntent(R.id.widget_iamge_left,disconnectPendingIntent);
        views.setOnClickPendingIntent(R.id.widget_iamge_right,disconnectPendingIntent);


        Intent connectIntent = new Intent(context, MonkeyVpnWidget.class);
        connectIntent.setAction(ACTION_CONNECT);
        PendingIntent connectPendingIntent = PendingIntent.getBroadcast(context, 0, connectIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // The on-state images send ACTION_CONNECT, which stops the tunnel, so tapping the visible
        // image always toggles the state.
        views.setOnClickPendingIntent(R.id.widget_iamge_center_on,connectPendingIntent);
        views.setOnClickPendingIntent(R.id.widget_iamge_left_on,connectPendingIntent);
        views.setOnClickPendingIntent(R.id.widget_iamge_right_on,connectPendingIntent);



        // Each type selector sends its own action, which stores the type and triggers a redraw.
        Intent ikev2Intent = new Intent(context, MonkeyVpnWidget.class);
        ikev2Intent.setAction(ACTION_IKEV2);
        PendingIntent ikev2PendingIntent = PendingIntent.getBroadcast(context, 0, ikev2Intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_server_ikev2,ikev2PendingIntent);

        Intent stealthIntent = new Intent(context, MonkeyVpnWidget.class);
        stealthIntent.setAction(ACTION_STEALTH);
        PendingIntent stealthPendingIntent = PendingIntent.getBroadcast(context, 0, stealthIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_server_stealth,stealthPendingIntent);

        Intent ssrIntent = new Intent(context, MonkeyVpnWidget.class);
        ssrIntent.setAction(ACTION_SSR);
        PendingIntent ssrPendingIntent = PendingIntent.getBroadcast(context, 0, ssrIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_server_ssr,ssrPendingIntent);

        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected state comes from the VPN network type as a whole, not from the selected
        // protocol. With no VPN network the lookup returns null, which is drawn as not connected.
        NetworkInfo networkInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_VPN);



        String serverType = PrefsharedManager.getString(context, "vpn_server_type", "ikev2", null);
        // A missing or unknown type is drawn like ikev2: the ikev2 row is highlighted and the
        // center image is used.
        if (PrefsharedManager.getString(context, "vpn_server_type", "ikev2", null) == null || (!serverType.equals("ikev2") && !serverType.equals("stealth") && !serverType.equals("ssr"))) {
            // Every row is first reset to the unchecked icon and the dim color (alpha 0x4c, 76 of
            // 255) so only the selected row stays highlighted.
            views.setImageViewResource(R.id.widget_server_ikev2_icon, R.drawable.icon_p_check_2);
            views.setImageViewResource(R.id.widget_server_stealth_icon, R.drawable.icon_p_check_2);
            views.setImageViewResource(R.id.widget_server_ssr_icon, R.drawable.icon_p_check_2);

            views.setTextColor(R.id.widget_server_ikev2_text,Color.parseColor("#4cffffff"));
            views.setTextColor(R.id.widget_server_stealth_text,Color.parseColor("#4cffffff"));
            views.setTextColor(R.id.widget_server_ssr_text,Color.parseColor("#4cffffff"));

            // All six images are hidden first so that exactly one is made visible below.
            views.setViewVisibility(R.id.widget_iamge_center, View.GONE);
            views.setViewVisibility(R.id.widget_iamge_center_on, View.GONE);
            views.setViewVisibility(R.id.widget_iamge_left, View.GONE);
            views.setViewVisibility(R.id.widget_iamge_left_on, View.GONE);
            views.setViewVisibility(R.id.widget_iamge_right, View.GONE);
            views.setViewVisibility(R.id.widget_iamge_right_on, View.GONE);


            views.setImageViewResource(R.id.widget_server_ikev2_icon, R.drawable.icon_p_checked_2);
            views.setTextColor(R.id.widget_server_ikev2_text,Color.parseColor("#ffd739"));

            if (networkInfo != null && networkInfo.isConnected()) {
                views.setViewVisibility(R.id.widget_iamge_center_on, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.widget_iamge_center, View.VISIBLE);
            }
        }else {
            views.setImageViewResource(R.id.widget_server_ikev2_icon, R.drawable.icon_p_check_2);
            views.setImageViewResource(R.id.widget_server_stealth_icon, R.drawable.icon_p_check_2);
            views.setImageViewResource(R.id.widget_server_ssr_icon, R.drawable.icon_p_check_2);

            views.setTextColor(R.id.widget_server_ikev2_text,Color.parseColor("#4cffffff"));
            views.setTextColor(R.id.widget_server_stealth_text,Color.parseColor("#4cffffff"));
            views.setTextColor(R.id.widget_server_ssr_text,Color.parseColor("#4cffffff"));

            views.setViewVisibility(R.id.widget_iamge_center, View.GONE);
            views.setViewVisibility(R.id.widget_iamge_center_on, View.GONE);
            views.setViewVisibility(R.id.widget_iamge_left, View.GONE);
            views.setViewVisibility(R.id.widget_iamge_left_on, View.GONE);
            views.setViewVisibility(R.id.widget_iamge_right, View.GONE);
            views.setViewVisibility(R.id.widget_iamge_right_on, View.GONE);
            String selectedType = PrefsharedManager.getString(context, "vpn_server_type", "ikev2", null);
            // Mapping of type to image: ikev2 uses the center, stealth the right and ssr the left
            // image, each in its on or off form.
            switch (selectedType) {
                case "ikev2":
                    views.setImageViewResource(R.id.widget_server_ikev2_icon, R.drawable.icon_p_checked_2);
                    views.setTextColor(R.id.widget_server_ikev2_text,Color.parseColor("#ffd739"));
                    if (networkInfo != null && networkInfo.isConnected()) {
                        views.setViewVisibility(R.id.widget_iamge_center_on, View.VISIBLE);
                    } else {
                        views.setViewVisibility(R.id.widget_iamge_center, View.VISIBLE);
                    }
                    break;
                case "stealth": //stealth
                    views.setImageViewResource(R.id.widget_server_stealth_icon, R.drawable.icon_p_checked_2);
                    views.setTextColor(R.id.widget_server_stealth_text,Color.parseColor("#ffd739"));

                    if (networkInfo != null && networkInfo.isConnected()) {
                        views.setViewVisibility(R.id.widget_iamge_right_on, View.VISIBLE);
                    } else {
                        views.setViewVisibility(R.id.widget_iamge_right, View.VISIBLE);
                    }
                    break;
                case "ssr": //ssr
                    views.setImageViewResource(R.id.widget_server_ssr_icon, R.drawable.icon_p_checked_2);
                    views.setTextColor(R.id.widget_server_ssr_text,Color.parseColor("#ffd739"));

                    if (networkInfo != null && networkInfo.isConnected()) {
                        views.setViewVisibility(R.id.widget_iamge_left_on, View.VISIBLE);
                    } else {
                        views.setViewVisibility(R.id.widget_iamge_left, View.VISIBLE);
                    }
                    break;
            }
        }


        // Nothing reaches the home screen until this call pushes the views.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    /**
     * Runs through super.onReceive when the first instance is added, and also from onReceive
     * whenever mServiceBoundContext is null.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // Runs when the first instance is added. The bound context and the callback must exist
        // before attachService uses them.
        mServiceBoundContext = new ServiceBoundContext(context);
        // Registers this provider instance's receiver, so ikev2 state messages keep arriving while
        // that instance stays registered.
        LocalBroadcastManager.getInstance(context).registerReceiver(mMessageReceiver, new IntentFilter("server_state"));
        // callbackMethod creates the callback once; attachService then passes it to the bound
        // context.
        callbackMethod();
        attachService();
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }



    /**
     * Called from the doServerPayment worker thread after the server accepted the connection. It
     * builds a strongSwan profile for App.selectedServer, starts the control activity with it and
     * then saves the server as JSON. An empty cached list instead starts a background list fetch
     * and connects nothing.
     */
    public static void ikev2Connect() {
        quickServerData = PrefsharedManager.getIkev2(context);
        if (quickServerData == null || quickServerData.size() <= 0) {
            doServerList("ikev2");
        } else {

            // Create VPN Profile
            VpnProfile profile = new VpnProfile();
            // A random UUID is made on every call, so each connect uses a new profile id.
            profile.setUUID(UUID.randomUUID());
            profile.setSidx(App.selectedServer.getS_idx());
            profile.setScidx(App.selectedServer.getSc_idx());

            // The display name falls back to the server IP when the server has no name.
            String name = App.selectedServer.getS_server_name() != null ? App.selectedServer.getS_server_name() : App.selectedServer.getS_server_ip();
            profile.setName(name);

            profile.setGateway(App.selectedServer.getS_server_ip());
            profile.setVpnType(VpnType.IKEV2_EAP);

            // The username is the device id, which getDeviceId also stores in preferences.
            profile.setUsername(getDeviceId(context));
            profile.setPassword("<ikev2-password>");
            profile.setCertificateAlias(null);
            profile.setRemoteId(null);
            profile.setLocalId(null);
            // 0xF is 15; the ports, proposals, subnets and identities set to null here are left
            // without explicit values.
            profile.setMTU(1280);
            profile.setPort(null);
            profile.setNATKeepAlive(0xF);
            profile.setFlags(0x0);
            profile.setIncludedSubnets(null);
            profile.setExcludedSubnets(null);
            profile.setSplitTunneling(null);
            profile.setIkeProposal(null);
            profile.setEspProposal(null);

            // Uses the "app_dns" preference, or the base_dns_server string resource when that
            // preference is not set.
            profile.setDnsServers(PrefsharedManager.getString(context, "app_dns", context.getResources().getString(R.string.base_dns_server), null));


            String tunnelStatus = "";
            tunnelStatus = PrefsharedManager.getString(context, "tunnel_status", "0", null);

            // tunnel_status "1" routes only the listed apps through the tunnel and "2" excludes
            // them; "0" and any other value leave the profile's default app handling.
            TreeSet<String> selectedApps = new TreeSet<>(PrefsharedManager.getStringArray(context, "tunnel_app", null, null));


            if (!tunnelStatus.equalsIgnoreCase("0")) {
                if (tunnelStatus.equalsIgnoreCase("1")) {
                    profile.setSelectedAppsHandling(VpnProfile.SelectedAppsHandling.SELECTED_APPS_ONLY);
                    profile.setSelectedApps(selectedApps);
                } else if (tunnelStatus.equalsIgnoreCase("2")) {
                    profile.setSelectedAppsHandling(VpnProfile.SelectedAppsHandling.SELECTED_APPS_EXCLUDE);
                    profile.setSelectedApps(selectedApps);
                }
            }


            // Saves the index of the server being connected so other code can read it later.
            PrefsharedManager.setString(context, "s_idx", App.selectedServer.getS_idx(), null);

            Intent intent = new Intent(context, VpnProfileControlActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("org.strongswan.android.action.START_PROFILE");
            // The profile is passed both as an id string and as a whole object under PROFILE_INFO.
            intent.putExtra("org.strongswan.android.VPN_PROFILE_ID", profile.getUUID().toString());
            intent.putExtra("PROFILE_INFO", profile);

            context.startActivity(intent);

            // Saved after the start request; mMessageReceiver clears this value when the ikev2
            // tunnel reports DISABLED.
            String selectedServer = new Gson().toJson(App.selectedServer);
            PrefsharedManager.setString(context, "selectedServer", selectedServer, null);

        }

    }

    /**
     * Sends the DISCONNECT action to the same control activity; no profile is needed to stop the
     * tunnel.
     */
    private static void ikev2Disconnect() {
        Intent intent = new Intent(context, VpnProfileControlActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("org.strongswan.android.action.DISCONNECT");
        context.startActivity(intent);
    }

    /**
     * Relies on quickServerData, which onReceive has just filled with the stealth list. Any
     * non-zero tunnel_status puts the listed apps into the set passed to OpenVpnApi, so "1" and
     * "2" are handled alike here.
     */
    public static void stealthConnect() {
        if(quickServerData != null && quickServerData.size()>0){
            try {
                // The server key field is passed as the tunnel configuration, together with the
                // fixed country "KR" and the device id as username.
                String config = App.selectedServer.getS_server_key();
                String country = "KR";
                String username = getDeviceId(context);
                String password = "<stealth-password>";

                String tunnelStatus = PrefsharedManager.getString(context, "tunnel_status", "0", null);

                HashSet<String> allowset = new HashSet<>();


                if (!tunnelStatus.equals("0")) {

                    ArrayList<String> selectedApps = PrefsharedManager.getStringArray(context, "tunnel_app", null, null);
                    for (int i = 0; i < selectedApps.size(); i++) {
                        allowset.add(selectedApps.get(i));
                    }
                }


                // Also passes the server name and the DNS preference; a RemoteException from the
                // start call is only printed.
                OpenVpnApi.startVpn(context, config, country, username, password, allowset, App.selectedServer.getS_server_name(), PrefsharedManager.getString(context, "app_dns", context.getResources().getString(R.string.base_dns_server), null));

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            doServerList("stealth");
        }

    }

    /**
     * Stops the shared thread instance, which is what ends the stealth tunnel.
     */
    public static void stealthDisconnect() {
        vpnThread.stop();
    }


    /**
     * Only DISCONNECTED and CONNECTED cause a redraw; other states are ignored, as is any state
     * before the first draw, while commonView is still null.
     */
    public void setStatus(String connectionState) {
        if(connectionState == null || commonView == null) return;
        switch (connectionState) {
            case "DISCONNECTED":
                widgetUpdate();
                vpnService.setDefaultStatus();
                break;

            case "CONNECTED":
                widgetUpdate();
                break;
        }

    }

    /**
     * Saves a new SSR profile through createProfile2, asks for VPN permission when it is still
     * missing, and then tells the background service to start with use(1). An empty cached list
     * instead starts a background list fetch.
     */
    public static void ssrConnect() {
        quickServerData = PrefsharedManager.getSsr(context);
        if (quickServerData == null || quickServerData.size() <= 0) {
            doServerList("ssr");
        } else {

            ProfileManager profileManager = new ProfileManager(new DBHelper(context));

            Profile profile = new Profile();
            profile.setName(App.selectedServer.getS_server_name());
            profile.setHost(App.selectedServer.getS_server_domain());
            // The port arrives as text and is parsed with Integer.valueOf.
            profile.setRemotePort(Integer.valueOf(App.selectedServer.getS_server_port()));
            profile.setPassword("<ssr-password>");
            profile.setProtocol("origin");
            profile.setObfs("plain");
            profile.setMethod("aes-256-cfb");
            profile.setUrl_group("Default Group");

            profile.setDns(PrefsharedManager.getString(context, "app_dns", context.getResources().getString(R.string.base_dns_server), null));

            String tunnelStatus = "";
            tunnelStatus = PrefsharedManager.getString(context, "tunnel_status", "0", null);

            ArrayList<String> selectedApps = PrefsharedManager.getStringArray(context, "tunnel_app", null, null);


            if (tunnelStatus.equalsIgnoreCase("0")) {//전체사용
                profile.setProxyApps(false);
            } else if (tunnelStatus.equalsIgnoreCase("2")) {//제외
                profile.setProxyApps(true);
                profile.setBypass(true);
                String selectedApp = "";
                for (int i = 0; i < selectedApps.size(); i++) {
                    selectedApp += selectedApps.get(i) + "\n";
                }

                profile.setIndividual(selectedApp);
            }


            profileManager.createProfile2(profile);
            // VpnService.prepare returns a consent intent only when permission has not been
            // granted yet, and null once it has.
            Intent intent = VpnService.prepare(mServiceBoundContext);
            if (intent != null) {
                context.startActivity(intent);
            }
            try {
                // Passes 1 to the background service, while ssrDisconnect passes -1.
                mServiceBoundContext.getBgService().use(1);
            } catch (RemoteException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Needs mServiceBoundContext to be set, which onReceive ensures before dispatching the action.
     */
    private final void ssrDisconnect() {
        try {
            mServiceBoundContext.getBgService().use(-1);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the SSR service with the shared callback, so callbackMethod must have run first, as
     * onEnabled ensures.
     */
    private static void attachService() {
        mServiceBoundContext.attachService(callback);
    }

    /**
     * Single shared callback, created lazily by callbackMethod.
     */
    public static IShadowsocksServiceCallback.Stub callback;

    /**
     * Synchronized, so concurrent callers still get one instance. stateChanged arrives on a binder
     * thread and is posted to the main looper; states 1, 2 and 4 trigger a redraw, and every state
     * is then stored in the state field.
     */
    public synchronized static IShadowsocksServiceCallback.Stub callbackMethod() {
        if (callback == null) {
            callback = new IShadowsocksServiceCallback.Stub() {
                @Override
                public void stateChanged(final int newState, String profileName, String msg) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("check ssr state : " + newState);
                            switch (newState){
                                case 1:
                                    widgetUpdate();
                                    break;
                                case 2:
                                    widgetUpdate();
                                    break;
                                case 4:
                                    widgetUpdate();
                                    break;

                            }
                            state = newState;
                        }
                    });
                }
                @Override
                public void trafficUpdated(long txRate, long rxRate, long txTotal, long rxTotal) {
                }
            };
        }
        return callback;
    }


    /**
     * On Android 10 and later the ANDROID_ID setting is used, and earlier versions read the
     * telephony device id, which requires the phone state permission. Each call also writes the
     * result to the "device_id" preference.
     */
    public static String getDeviceId(Context context) {

        String deviceId;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
        }

        PrefsharedManager.setString(context, "device_id", deviceId, null);

        return deviceId;
    }

    /**
     * Runs on a new thread and maps the type to the server_type the API expects: IKEV, STEALTH or
     * SSR. An unknown type sends no server_type. On success the list is stored for that type with
     * a timestamp; nothing is connected here.
     */
    public static void doServerList(String type) {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        final String url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("dbControl", ParamaterConstart.SERVER_LIST);
                switch (type) {
                    case "ikev2":
                        params.put("server_type", "IKEV");
                        break;

                    case "stealth":
                        params.put("server_type", "STEALTH");

                        break;

                    case "ssr":
                        params.put("server_type", "SSR");

                        break;
                }

                // m_idx is sent only when a member index is stored.
                if (PrefsharedManager.getString(context, "member_idx", null, null) != null)
                    params.put("m_idx", PrefsharedManager.getString(context, "member_idx", null, null));

                params.put("view", "");

                // getDeviceId is called twice here, and each call rewrites the stored device id.
                if (getDeviceId(context) != null)
                    params.put("imei", getDeviceId(context));

                // A response that is not valid JSON ends up in the JSONException handler and only
                // gets printed.
                String resultData = conn.sendPost(url, params);

                try {
                    JSONObject object = new JSONObject(resultData);
                    String result = StringUtil.getStr(object, "result");
                    System.out.println("result @@ : " + result);
                    if (result.equalsIgnoreCase("Y")) {
                        ServerListData serverListData = gson.fromJson(object.toString(), ServerListData.class);
                        ArrayList<ServerListData.ServerData> tempServerList = new ArrayList<>();
                        if (serverListData.getServerlist().size() > 0) {
                            tempServerList = serverListData.getServerlist();
                            // templist is the same list object as tempServerList, so the removals
                            // below change both, and both setters receive the filtered list.
                            ArrayList<ServerListData.ServerData> templist = tempServerList;
                            // Removes servers whose s_state is "N" in place. The i-- keeps the
                            // next element from being skipped after the shift.
                            for (int i = 0; i < templist.size(); i++) {
                                // Example: states Y, N, N, Y. At i=1 the first N is removed and i
                                // goes back to 1, which now holds the second N; that one is
                                // removed too, leaving Y, Y.
                                if (templist.get(i).getS_state().equalsIgnoreCase("N")) {
                                    templist.remove(i);
                                    i--;
                                }
                            }
                            quickServerData = templist;
                            switch (type) {
                                case "ikev2":
                                    PrefsharedManager.setIkev2(context, quickServerData);
                                    PrefsharedManager.setIkev22(context, tempServerList);
                                    PrefsharedManager.setLong(context, "ikev2_time", System.currentTimeMillis(), null);
                                    break;
                                case "stealth":
                                    PrefsharedManager.setStealth(context, quickServerData);
                                    PrefsharedManager.setStealth2(context, tempServerList);
                                    PrefsharedManager.setLong(context, "stealth_time", System.currentTimeMillis(), null);
                                    break;
                                case "ssr":
                                    PrefsharedManager.setSsr(context, quickServerData);
                                    PrefsharedManager.setSsr2(context, tempServerList);
                                    PrefsharedManager.setLong(context, "ssr_time", System.currentTimeMillis(), null);
                                    break;

                            }
                        }
                    } else if (result.equalsIgnoreCase("N") && StringUtil.getStr(object, "message").equalsIgnoreCase("로그아웃 상태입니다.")) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context,context.getResources().getString(R.string.toast_logout_message),Toast.LENGTH_SHORT).show();
                            }
                        }, 0 );

                    } else if (result.equalsIgnoreCase("Z")){
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context,context.getResources().getString(R.string.login_expire),Toast.LENGTH_SHORT).show();
                            }
                        }, 0 );
                    } else {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context,StringUtil.getStr(object,"message"),Toast.LENGTH_SHORT).show();
                            }
                        }, 0 );
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        });
        t.start();
    }

    /**
     * Fetches the exchange data on a new thread and stores its CNY field in exchangeValue on a "Y"
     * result. No redraw is scheduled, so the value appears on the next redraw.
     */
    public static void doChinaValue() {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        final String url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("dbControl", ParamaterConstart.GET_EXCHANGE);
                params.put("view", "");

                String resultData = conn.sendPost(url, params);

                try {
                    JSONObject object = new JSONObject(resultData);
                    String result = StringUtil.getStr(object, "result");
                    if (result.equalsIgnoreCase("Y")) {
                        exchangeValue = StringUtil.getStr(object,"CNY");

                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        });
        t.start();
    }

    /**
     * Sends an explicit UPDATE_VPN broadcast with every widget id to this provider, so the update
     * goes through onReceive and its redraw loop. It needs the static context to be set.
     */
    private static void widgetUpdate() {
        System.out.println("check update event@@@@@@@@@");
        Intent updateDataIntent = new Intent(context, MonkeyVpnWidget.class);
        updateDataIntent.setAction(UPDATE_VPN);
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context.getPackageName(), MonkeyVpnWidget.class.getName()));
        updateDataIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                ids);
        context.sendBroadcast(updateDataIntent);
    }

    /**
     * Registers the chosen server with the backend on a new thread and, on a "Y" result, calls the
     * connect method for the type, still on that worker thread. App.selectedServer must be set
     * before this call.
     */
    public void doServerPayment(String type) {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        final String url = ParamaterConstart.API_ADDRESS;
        final CHttpUrlConnection conn = new CHttpUrlConnection();

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("dbControl", ParamaterConstart.SERVER_CONNECT);
                params.put("m_idx",PrefsharedManager.getString(context,"member_idx",null,null));
                params.put("s_idx",App.selectedServer.getS_idx());
                params.put("imei",getDeviceId(context));
                params.put("md_idx",PrefsharedManager.getString(context,"md_idx",null,null));
                // Device info is joined as version/manufacturer-model/release, e.g.
                // "1.0/Maker-Model/12".
                params.put("sc_etc",getVersion() + "/" + Build.MANUFACTURER+"-" +Build.MODEL + "/" +Build.VERSION.RELEASE);

                // A stored sc_idx takes precedence over the selected server's own value.
                if (PrefsharedManager.getString(context, "sc_idx", null, null) != null) {
                    params.put("sc_idx",PrefsharedManager.getString(context,"sc_idx",null,null));
                } else {
                    params.put("sc_idx",App.selectedServer.getSc_idx());
                }

                params.put("view", "");
                String resultData = conn.sendPost(url, params);
                JSONObject data = null;

                try {
                    JSONObject object = new JSONObject(resultData);
                    data = object;
                    String result = StringUtil.getStr(object, "result");
                    if (result.equalsIgnoreCase("Y")) {
                        switch (type) {
                            case "ikev2":
                                ikev2Connect();

                                break;
                            case "stealth":
                                stealthConnect();

                                break;
                            case "ssr":
                                ssrConnect();
                                break;
                        }
                    } else if (resultData.equalsIgnoreCase("N")) {
                        if (StringUtil.getStr(data, "message").equalsIgnoreCase("로그아웃 상태입니다.")){

                        }
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        });
        t.start();
    }


    /**
     * Reads the versionName of this app's own package from the package manager.
     */
    public String getVersion(){
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionName;
    }
}
