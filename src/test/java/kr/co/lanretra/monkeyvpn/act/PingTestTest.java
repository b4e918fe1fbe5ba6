package kr.co.lanretra.monkeyvpn.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.AppTestSupport;
import kr.co.lanretra.monkeyvpn.R;
import kr.co.lanretra.monkeyvpn.server.ParamaterConstart;
import kr.co.lanretra.monkeyvpn.server.data.ServerListData;
import standin.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ping test (job E17): the member's IKEv2 servers of the kinds the test offers, a ping of each
 * server's address with the platform's ping, sorted by the answer, and the picked server returned.
 */
@RunWith(RobolectricTestRunner.class)
public class PingTestTest {

    private AppServer server;

    /** The seed with a second Korean IKEv2 server, so the list has two to sort. */
    @Before
    public void setUp() throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject busan = seed.getAsJsonArray("servers").get(0).getAsJsonObject().deepCopy();
        busan.addProperty("s_idx", "101");
        busan.addProperty("s_server_name", "Busan 1");
        busan.addProperty("s_server_ip", "127.0.0.14");
        busan.addProperty("s_server_domain", "127.0.0.14");
        seed.getAsJsonArray("servers").add(busan);
        Files.write(Paths.get("target/seed-ping.json"), seed.toString().getBytes(StandardCharsets.UTF_8));
        server = AppServer.start(0, "target/seed-ping.json", "target/outbox.txt");
        ParamaterConstart.API_ADDRESS = ParamaterConstart.DOMAIN_LOOKUP_ADDRESS = server.baseUrl() + ParamaterConstart.API;
        ParamaterConstart.IP_LOOKUP_ADDRESS = server.baseUrl() + "/ip";
    }

    @After
    public void tearDown() {
        server.stop();
        PingTestAct.PING = "/system/bin/ping";
    }

    @Test
    public void theMemberPingsTheListedServersAndPicksOne() throws Exception {
        // the machine's own ping where it has one; without one every server answers nothing
        String ping = null;
        for (String p : new String[]{"/system/bin/ping", "/bin/ping", "/usr/bin/ping", "/sbin/ping"})
            if (ping == null && new File(p).canExecute()) ping = p;
        if (ping != null) PingTestAct.PING = ping;

        Activity main = AppTestSupport.signIn("tester", "test1234");
        main.startActivityForResult(new Intent(main, PingTestAct.class), MainAct.REQUEST_MPINGTEST);
        PingTestAct act = BoardTest.open(main, PingTestAct.class);
        // Tokyo (JP) is not a kind the test offers and Game 1 is closed
        assertEquals(Arrays.asList("Seoul 1", "Busan 1"), names(act, () -> rows(act).getChildCount() == 2));

        act.findViewById(R.id.pingtest_start_btn).performClick();
        String done = act.getString(R.string.pingtest_info_text03_complete);
        AppTestSupport.waitFor(() -> done.contentEquals(((TextView) act.findViewById(R.id.pingtest_progress_text)).getText()));
        for (ServerListData.ServerData s : act.serverList)
            if (ping == null) assertEquals("9999", s.getPing());
            else assertTrue(s.getPing(), s.getPing().matches("\\d+"));
        assertEquals(act.getString(R.string.pingtest_info_serverselect), ((TextView) act.findViewById(R.id.pingtest_start_btn)).getText().toString());

        act.findViewById(R.id.pingtest_start_btn).performClick();
        ServerListData.ServerData picked = (ServerListData.ServerData) shadowOf(act).getResultIntent().getSerializableExtra("ping_result");
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals(act.serverList.get(0).getS_server_name(), picked.getS_server_name());
        assertEquals(picked.getS_idx(), App.selectedServer.getS_idx());
        assertTrue(act.isFinishing());
    }

    @Test
    public void pingSummariesAreReadSortedFastestFirstAndARowPicksItsServer() throws Exception {
        // a stand-in for the platform's ping: the iputils/toybox and the busybox summary lines
        File fake = new File("target/fake-ping.sh");
        Files.write(fake.toPath(), ("#!/bin/sh\ncase \"$5\" in\n"
                + "127.0.0.11) echo 'PING 127.0.0.11 56(84) bytes of data.'; echo ''; echo 'rtt min/avg/max/mdev = 20.1/25.7/30.2/1.0 ms';;\n"
                + "127.0.0.14) echo 'round-trip min/avg/max = 3.1/4.9/6.0 ms';;\n"
                + "*) exit 1;;\nesac\n").getBytes(StandardCharsets.UTF_8));
        fake.setExecutable(true);
        PingTestAct.PING = fake.getAbsolutePath();

        AppTestSupport.signIn("tester", "test1234");
        PingTestAct act = Robolectric.buildActivity(PingTestAct.class).setup().get();
        AppTestSupport.waitFor(() -> act.serverList.size() == 2);
        act.findViewById(R.id.pingtest_start_btn).performClick();
        AppTestSupport.waitFor(() -> !act.testFlag);

        assertEquals(Arrays.asList("Busan 1", "Seoul 1"), names(act, () -> true));
        assertEquals(Arrays.asList("4ms", "25ms"), Arrays.asList(pingText(act, 0), pingText(act, 1)));

        rows(act).getChildAt(1).performClick();
        ServerListData.ServerData picked = (ServerListData.ServerData) shadowOf(act).getResultIntent().getSerializableExtra("ping_result");
        assertEquals("Seoul 1", picked.getS_server_name());
    }

    static ViewGroup rows(Activity act) {
        return act.findViewById(R.id.pingtest_list);
    }

    static String pingText(Activity act, int row) {
        return ((TextView) rows(act).getChildAt(row).findViewById(R.id.pingtest_list_ping)).getText().toString();
    }

    static List<String> names(Activity act, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        AppTestSupport.waitFor(condition);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        java.util.ArrayList<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < rows(act).getChildCount(); i++)
            out.add(((TextView) rows(act).getChildAt(i).findViewById(R.id.pingtest_list_name)).getText().toString());
        return out;
    }
}
