/*
 * Robolectric tests for choosing which apps use the tunnel and which DNS it uses, checked on the
 * activity, on MainAct's fragment tab and on a live connection. setUp starts the test server,
 * clears the cached app list and member info from the ParameterManager singleton and resets the
 * static VPN state, so each test signs in and waits for MainAct to load the app list again.
 * Helpers add fake launcher apps to Robolectric's package manager before sign-in so the loader
 * finds them. Tests then read the results back from shared preferences ("tunnel_app",
 * "tunnel_status", "app_dns"), from the strongSwan profile intent, or from the SSR profile
 * database.
 */
package kr.co.lanretra.monkeyvpn.act;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.ui.VpnProfileControlActivity;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.AppTestSupport;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.ShadowVpnServiceBuilder;
import kr.co.lanretra.monkeyvpn.dialog.DnsDialog;
import kr.co.lanretra.monkeyvpn.frag.ChinapassFrag;
import kr.co.lanretra.monkeyvpn.server.data.ServerListData;
import kr.co.lanretra.monkeyvpn.shadowsocksr.ShadowsocksVpnService;
import kr.co.lanretra.monkeyvpn.shadowsocksr.database.DBHelper;
import kr.co.lanretra.monkeyvpn.shadowsocksr.database.Profile;
import kr.co.lanretra.monkeyvpn.shadowsocksr.database.ProfileManager;
import kr.co.lanretra.monkeyvpn.util.ParameterManager;
import kr.co.lanretra.monkeyvpn.util.PrefsharedManager;
import standin.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Split tunnelling and DNS (job F18): ChinapassAct from the home tab's app button, ChinapassFrag in
 * MainAct, DnsDialog, and the reconnect that applies a new mode or DNS to the connected tunnel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnServiceBuilder.class)
public class ChinapassTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so no test sees another test's server state.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // ParameterManager is a process-wide singleton, so without these erasures the app list and
        // member info from an earlier test would let the waits below pass at once.
        ParameterManager.getInstance().eraise("app_package_list");
        ParameterManager.getInstance().eraise("member_info");
        // Static fields outlive each test's activities; resetting them makes every test start
        // disconnected, which the connect helper relies on when it waits for VPN_STATUS_CONNECTED.
        App.vpnStatus = App.VPN_STATUS_DISCONNECT;
        VpnStateService.mState = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Installs launcher apps that hold the internet permission, named "App 00".. */
    private static void installApps(int count) {
        // Each fake app is registered twice: as an installed package with a granted INTERNET
        // request, and as a match for the MAIN/LAUNCHER intent built once before the loop.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        Intent launcher = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        for (int i = 0; i < count; i++) {
            PackageInfo info = new PackageInfo();
            // %02d zero-pads the index, so i = 7 gives package "com.example.app07" and label "App
            // 07"; the first test relies on row 0 reading "App 00".
            info.packageName = String.format("com.example.app%02d", i);
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = String.format("App %02d", i);
            info.requestedPermissions = new String[]{Manifest.permission.INTERNET};
            // The flags array lines up index by index with requestedPermissions, marking the
            // single INTERNET request as granted.
            info.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
            pm.installPackage(info);
            ResolveInfo resolve = new ResolveInfo();
            resolve.activityInfo = new ActivityInfo();
            resolve.activityInfo.packageName = info.packageName;
            // The activity name is the package plus ".Main", for example "com.example.app00.Main".
            resolve.activityInfo.name = info.packageName + ".Main";
            resolve.activityInfo.applicationInfo = info.applicationInfo;
            pm.addResolveInfoForIntent(launcher, resolve);
        }
    }

    /** Signs in, waits for MainAct's installed-apps loader and opens ChinapassAct from home's app button. */
    private static ChinapassAct openFromHome() throws Exception {
        MainAct mainAct = (MainAct) AppTestSupport.signIn("tester", "test1234");
        // MainAct fills "app_package_list" in the background; opening ChinapassAct before it is
        // set shows an empty list, a case the tests cover separately.
        AppTestSupport.waitFor(() -> ParameterManager.getInstance().getParameter("app_package_list") != null);
        mainAct.findViewById(R.id.home_vpn_app).performClick();
        // Robolectric records started activities instead of launching them, so ChinapassAct is
        // built from the captured intent to receive whatever extras MainAct put on it.
        Intent next = shadowOf(mainAct).getNextStartedActivity();
        assertEquals(ChinapassAct.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ChinapassAct.class, next).setup().get();
    }

    private static int listed(Activity act) {
        // Counts the adapter's items, which grow page by page as the user scrolls, not only the
        // rows laid out on screen.
        return ((RecyclerView) act.findViewById(R.id.chinapass_list)).getAdapter().getItemCount();
    }

    private static void scrollToEnd(Activity act) {
        NestedScrollView scroll = act.findViewById(R.id.chinapass_splite_tunneling);
        // Idling first lets pending layout finish, so the child's bottom and the scroll view's
        // height are real values.
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolls to the last reachable offset: a child bottom of 3000 in a view 1000 high gives y
        // = 2000.
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getHeight());
        // The scroll-changed dispatch is a hidden ViewTreeObserver method, so it is invoked by
        // reflection to run the listeners that load the next page; the idle afterwards applies the
        // posted adapter changes.
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A row of the visible app list. */
    private static View row(View root, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = root.findViewById(R.id.chinapass_list);
        // findViewByPosition only finds rows that are laid out, so this reaches visible rows only;
        // the inner chinapass_list_tab view is the one the tests click and check for selection.
        return list.getLayoutManager().findViewByPosition(position).findViewById(R.id.chinapass_list_tab);
    }

    /** A server of the seed, as the server list hands it to the app. */
    private static ServerListData.ServerData seedServer(String sIdx) throws Exception {
        // Reads the seed file relative to the working directory and matches "s_idx" as a string;
        // Gson maps the matching JSON object onto ServerData as the server list would.
        for (JsonElement e : JsonParser.parseReader(new FileReader("stubs/server/seed.json")).getAsJsonObject().getAsJsonArray("servers")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("s_idx").getAsString().equals(sIdx)) return new Gson().fromJson(o, ServerListData.ServerData.class);
        }
        // An id absent from the seed fails the test, with the id as the message.
        throw new AssertionError(sIdx);
    }

    @Test
    public void appListPagesByTwentyAndSelectsAppsIntoTunnelApp() throws Exception {
        installApps(25);
        ChinapassAct act = openFromHome();
        List<?> apps = (List<?>) ParameterManager.getInstance().getParameter("app_package_list");
        // The range allows for packages beyond the 25 installed here while still needing more than
        // one page of 20.
        assertTrue(apps.size() > 20 && apps.size() < 40);
        assertEquals(20, listed(act));
        scrollToEnd(act);
        // With 25 apps the counts go 20, then 25 after one scroll; the second scroll below must
        // add nothing, so paging stops at the end without repeating items.
        assertEquals(apps.size(), listed(act));
        scrollToEnd(act);
        assertEquals(apps.size(), listed(act));

        View first = row(act.getWindow().getDecorView(), 0);
        assertEquals("App 00", ((TextView) first.findViewById(R.id.chinapass_list_appname)).getText().toString());
        // One tap selects the row, stores the package under "tunnel_app" and sets RESULT_OK for
        // the caller; a second tap removes it, leaving an empty list rather than null.
        first.performClick();
        assertTrue(row(act.getWindow().getDecorView(), 0).isSelected());
        assertEquals(Arrays.asList("com.example.app00"), PrefsharedManager.getStringArray(act, "tunnel_app", null, null));
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        row(act.getWindow().getDecorView(), 0).performClick();
        assertEquals(new ArrayList<String>(), PrefsharedManager.getStringArray(act, "tunnel_app", null, null));
    }

    @Test
    public void fewerThanTwentyAppsAreAllListed() throws Exception {
        installApps(3);
        ChinapassAct act = openFromHome();
        int apps = ((List<?>) ParameterManager.getInstance().getParameter("app_package_list")).size();
        // Fewer than 20 apps fit on one page, so the whole list shows at once and scrolling leaves
        // the count unchanged.
        assertTrue(apps >= 3 && apps < 20);
        assertEquals(apps, listed(act));
        scrollToEnd(act);
        assertEquals(apps, listed(act));
    }

    @Test
    public void firstTabTappedAgainWhileTheListLoadsShowsTheListOnceLoaded() throws Exception {
        installApps(3);
        // No sign-in has happened, so "app_package_list" is still the null left by setUp when the
        // tabs are tapped.
        ChinapassAct act = Robolectric.buildActivity(ChinapassAct.class).setup().get(); // before MainAct loads the list
        // Switching to the DNS tab and back re-enters the app tab while the list is missing; the
        // list must still fill in once the sign-in below loads it.
        act.findViewById(R.id.chinapass_menu02).performClick();
        act.findViewById(R.id.chinapass_menu01).performClick();
        AppTestSupport.signIn("tester", "test1234");
        AppTestSupport.waitFor(() -> listed(act) > 0);
        assertEquals(((List<?>) ParameterManager.getInstance().getParameter("app_package_list")).size(), listed(act));
    }

    @Test
    public void selectModeNeedsAnAppWhileAllAndUnselectDoNot() throws Exception {
        installApps(2);
        ChinapassAct act = openFromHome();
        assertTrue(act.findViewById(R.id.chinapass_tunnel_all_tab).isSelected());
        act.findViewById(R.id.chinapass_tunnel_select_tab).performClick();
        // Select mode with no chosen app is refused with a toast, and the stored mode stays "0"
        // with the all tab still selected.
        assertEquals(act.getString(R.string.toast_splite_vpn_error), ShadowToast.getTextOfLatestToast());
        assertEquals("0", PrefsharedManager.getString(act, "tunnel_status", null, null));
        assertTrue(act.findViewById(R.id.chinapass_tunnel_all_tab).isSelected());

        act.findViewById(R.id.chinapass_tunnel_unselect_tab).performClick();
        // Unselect mode ("2") is accepted with no app chosen; once row 0 is chosen, select mode
        // ("1") is accepted and only its tab shows selected.
        assertEquals("2", PrefsharedManager.getString(act, "tunnel_status", null, null));
        row(act.getWindow().getDecorView(), 0).performClick();
        act.findViewById(R.id.chinapass_tunnel_select_tab).performClick();
        assertEquals("1", PrefsharedManager.getString(act, "tunnel_status", null, null));
        assertTrue(act.findViewById(R.id.chinapass_tunnel_select_tab).isSelected());
        assertTrue(!act.findViewById(R.id.chinapass_tunnel_unselect_tab).isSelected());

        // A new instance reads the stored mode back, so select stays selected across screens.
        ChinapassAct again = Robolectric.buildActivity(ChinapassAct.class).setup().get();
        assertTrue(again.findViewById(R.id.chinapass_tunnel_select_tab).isSelected());
    }

    @Test
    public void dnsChangesThroughDnsDialogAndRestoresWithHistory() throws Exception {
        ChinapassAct act = openFromHome();
        act.findViewById(R.id.chinapass_menu02).performClick();
        // The first DNS field shows the first part of the default 8.8.8.8.
        assertEquals("8", ((TextView) act.findViewById(R.id.chinapass_dns_text01)).getText().toString());
        act.findViewById(R.id.chinapass_dns_change_btn).performClick();
        // The dialog is opened for a result, with the current DNS passed as "cdns".
        Intent open = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals("8.8.8.8", open.getStringExtra("cdns"));

        DnsDialog dialog = Robolectric.buildActivity(DnsDialog.class, open).setup().get();
        RecyclerView list = dialog.findViewById(R.id.dns_list);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog lists four entries and marks row 0, the current DNS, as selected; tapping row
        // 2 finishes it with that address in "data".
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(list.getLayoutManager().findViewByPosition(0).findViewById(R.id.dns_list_tab).isSelected());
        list.getLayoutManager().findViewByPosition(2).findViewById(R.id.dns_list_tab).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        Intent picked = shadowOf(dialog).getResultIntent();
        assertEquals("168.126.63.1", picked.getStringExtra("data"));

        // Delivering the dialog's result stores the address and shows its second part, "126", in
        // the second field.
        shadowOf(act).receiveResult(open, Activity.RESULT_OK, picked);
        assertEquals("168.126.63.1", PrefsharedManager.getString(act, "app_dns", null, null));
        assertEquals("126", ((TextView) act.findViewById(R.id.chinapass_dns_text02)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());

        act.findViewById(R.id.chinapass_dns_restore_btn).performClick();
        assertEquals("8.8.8.8", PrefsharedManager.getString(act, "app_dns", null, null));
        assertEquals(act.getString(R.string.toast_dns_restore), ShadowToast.getTextOfLatestToast());
        List<String> history = AppTestSupport.screen(act.findViewById(R.id.chinapass_history));
        assertEquals("text: " + act.getString(R.string.chinapass_dns_history_text_base), history.get(0));
        assertEquals("text: - 168.126.63.1" + act.getString(R.string.chinapass_dns_history_text_change), history.get(2));
    }

    /** Opens ChinapassFrag in MainAct (its tab 4). */
    private static View openFrag(MainAct main) {
        // Idling lets the fragment transaction commit, so the fragment and its view exist before
        // they are read.
        main.menuSelector(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_layout).getView();
    }

    /**
     * Fills the four address fields in order and presses the change button, which checks and
     * stores them together.
     */
    private static void typeDns(View frag, String a, String b, String c, String d) {
        ((EditText) frag.findViewById(R.id.chinapass_dns_text01)).setText(a);
        ((EditText) frag.findViewById(R.id.chinapass_dns_text02)).setText(b);
        ((EditText) frag.findViewById(R.id.chinapass_dns_text03)).setText(c);
        ((EditText) frag.findViewById(R.id.chinapass_dns_text04)).setText(d);
        frag.findViewById(R.id.chinapass_dns_change_btn).performClick();
    }

    @Test
    public void fragSelectsAppsAndTakesOnlyDnsFieldsOfOneToThreeCharacters() throws Exception {
        installApps(2);
        MainAct main = (MainAct) AppTestSupport.signIn("tester", "test1234");
        AppTestSupport.waitFor(() -> ParameterManager.getInstance().getParameter("app_package_list") != null);
        View frag = openFrag(main);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof ChinapassFrag);
        row(frag, 0).performClick();
        assertEquals(1, PrefsharedManager.getStringArray(main, "tunnel_app", null, null).size());

        frag.findViewById(R.id.chinapass_menu02).performClick();
        int toasts = ShadowToast.shownToastCount();
        typeDns(frag, "1", "", "1", "1");
        // A blank second field is rejected with the failure toast and nothing is stored, so
        // "app_dns" stays null.
        assertEquals(main.getString(R.string.toast_dns_change_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(null, PrefsharedManager.getString(main, "app_dns", null, null));
        typeDns(frag, "9", "9", "9", "1234");
        assertEquals("9.9.9.123", PrefsharedManager.getString(main, "app_dns", null, null));
        assertEquals("123", ((TextView) frag.findViewById(R.id.chinapass_dns_text04)).getText().toString());
        // Only one toast appears across both attempts, the failure's; the successful change shows
        // none.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void fragAppTabTappedAgainWhileTheListLoadsShowsItOnceLoaded() throws Exception {
        installApps(2);
        MainAct main = (MainAct) AppTestSupport.signIn("tester", "test1234");
        AppTestSupport.waitFor(() -> ParameterManager.getInstance().getParameter("app_package_list") != null);
        List<?> apps = (List<?>) ParameterManager.getInstance().getParameter("app_package_list");
        // Erasing the loaded list makes the fragment open as if loading were still going on;
        // putting the same list back must then fill the tab that was tapped meanwhile.
        ParameterManager.getInstance().eraise("app_package_list"); // still loading
        View frag = openFrag(main);
        frag.findViewById(R.id.chinapass_menu01).performClick();
        ParameterManager.getInstance().addParameter("app_package_list", apps);
        AppTestSupport.waitFor(() -> listed(main) == apps.size());
    }

    /**
     * Connects the type through MainAct as ChinapassFrag reconnects it, then changes the mode to
     * "unselect" with one app and the DNS to 9.9.9.9 in ChinapassFrag.
     */
    private static MainAct connectThenChange(String type, String sIdx) throws Exception {
        // One app is enough to give unselect mode an app to exclude.
        installApps(1);
        // A null prepare result means the system needs no VPN consent, so connecting goes straight
        // on.
        ShadowVpnService.setPrepareResult(null);
        ShadowsocksVpnService ssr = Robolectric.setupService(ShadowsocksVpnService.class);
        Context app = RuntimeEnvironment.getApplication();
        // Binds to ShadowsocksVpnService then get this service's binder, since Robolectric starts
        // no real service for a bind.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, ShadowsocksVpnService.class), ssr.onBind(new Intent(app, ShadowsocksVpnService.class)));
        MainAct main = (MainAct) AppTestSupport.signIn("tester", "test1234");
        // Both the app list and the member info must be loaded before the server type is set and
        // connecting begins.
        AppTestSupport.waitFor(() -> ParameterManager.getInstance().getParameter("app_package_list") != null
                && ParameterManager.getInstance().getParameter("member_info") != null);
        PrefsharedManager.setString(main, "vpn_server_type", type, null);
        main.findViewById(R.id.main_sound_btn).performClick();
        View frag = openFrag(main);
        // Row 0 is chosen while still disconnected, so the mode change at the end applies with
        // that app.
        row(frag, 0).performClick();

        App.selectedServer = seedServer(sIdx);
        // ikev2 connects through doServerConnect and needs its strongSwan control activity built
        // by hand; the other types go through doServerPayment.
        if (type.equals("ikev2")) main.doServerConnect(App.selectedServer);
        else main.doServerPayment(App.selectedServer);
        if (type.equals("ikev2")) Robolectric.buildActivity(VpnProfileControlActivity.class, nextProfileStart(main)).setup();
        AppTestSupport.waitFor(() -> App.VPN_STATUS_CONNECTED.equals(App.vpnStatus));

        // Changing the mode while connected is what makes the fragment reconnect with the new
        // setting.
        frag.findViewById(R.id.chinapass_tunnel_unselect_tab).performClick();
        return main;
    }

    /** The next start of the strongSwan engine that MainAct asked for. */
    private static Intent nextProfileStart(MainAct main) throws Exception {
        // A one-element array lets the lambda hand its result out.
        final Intent[] found = new Intent[1];
        AppTestSupport.waitFor(() -> {
            Intent next;
            // Drains every started activity, dropping those that are not the strongSwan control
            // activity, until one is found.
            while ((next = shadowOf(main).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(VpnProfileControlActivity.class.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void reconnectAppliesModeAndDnsToIkev2() throws Exception {
        MainAct main = connectThenChange("ikev2", "1");
        VpnProfile profile = (VpnProfile) nextProfileStart(main).getSerializableExtra("PROFILE_INFO");
        assertEquals(VpnProfile.SelectedAppsHandling.SELECTED_APPS_EXCLUDE, ReflectionHelpers.getField(profile, "mSelectedAppsHandling"));
        assertEquals(Arrays.asList("com.example.app00"), new ArrayList<>((Set<?>) ReflectionHelpers.getField(profile, "mSelectedApps")));
        assertEquals("127.0.0.11", profile.getGateway());

        View frag = main.getSupportFragmentManager().findFragmentById(R.id.main_layout).getView();
        frag.findViewById(R.id.chinapass_menu02).performClick(); // only opening the DNS tab: no reconnect
        // Waits two seconds of wall time so a reconnect wrongly caused by opening the tab would
        // have been started.
        long until = System.currentTimeMillis() + 2000;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > until);
        typeDns(frag, "9", "9", "9", "9");
        profile = (VpnProfile) nextProfileStart(main).getSerializableExtra("PROFILE_INFO");
        assertEquals("9.9.9.9", ReflectionHelpers.getField(profile, "mDnsServers"));
    }

    @Test
    public void reconnectRestartsStealth() throws Exception {
        final List<String> states = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Records each "connectionState" broadcast in order, so the states after the
                // change can be checked.
                states.add(intent.getStringExtra("state"));
            }
        }, new IntentFilter("connectionState"));
        connectThenChange("stealth", "6");
        final int before = states.size();
        // The stealth restart must pass through WAIT again and end on CONNECTED.
        AppTestSupport.waitFor(() -> states.size() > before && "CONNECTED".equals(states.get(states.size() - 1)));
        assertTrue(states.subList(before, states.size()).contains("WAIT"));
    }

    @Test
    public void reconnectAppliesModeAndDnsToSsr() throws Exception {
        MainAct main = connectThenChange("ssr", "8");
        ProfileManager profiles = new ProfileManager(new DBHelper(main));
        // Waits until the SSR profile with id 1 has been rewritten in bypass mode, then checks its
        // app list: one package per line, ending with a newline.
        AppTestSupport.waitFor(() -> profiles.getProfile(1) != null && profiles.getProfile(1).isBypass());
        Profile p = profiles.getProfile(1);
        assertTrue(p.isProxyApps());
        assertEquals("com.example.app00\n", p.getIndividual());
        // The profile takes its name from seed server 8.
        assertEquals("Seoul SSR", p.getName());
        typeDns(main.getSupportFragmentManager().findFragmentById(R.id.main_layout).getView(), "9", "9", "9", "9");
        AppTestSupport.waitFor(() -> "9.9.9.9".equals(profiles.getProfile(1).getDns()));
    }
}
