package kr.co.lanretra.monkeyvpn.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import kr.co.lanretra.monkeyvpn.App;
import kr.co.lanretra.monkeyvpn.AppTestSupport;
import kr.co.lanretra.monkeyvpn.R;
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
        server = AppTestSupport.startServer(seed -> {
            JsonObject busan = seed.getAsJsonArray("servers").get(0).getAsJsonObject().deepCopy();
            busan.addProperty("s_idx", "101");
            busan.addProperty("s_server_name", "Busan 1");
            busan.addProperty("s_server_ip", "127.0.0.14");
            busan.addProperty("s_server_domain", "127.0.0.14");
            seed.getAsJsonArray("servers").add(busan);
        });
    }

    @After
    public void tearDown() {
        server.stop();
        PingTestAct.PING = "/system/bin/ping";
    }

    @Test
    public void pingSummariesAreReadSortedFastestFirstAndARowPicksItsServer() throws Exception {
        // a stand-in for the platform's ping: the iputils/toybox and the busybox summary lines
        PingTestAct act = open("case \"$5\" in\n"
                + "127.0.0.11) echo 'PING 127.0.0.11 56(84) bytes of data.'; echo ''; echo 'rtt min/avg/max/mdev = 20.1/25.7/30.2/1.0 ms';;\n"
                + "127.0.0.14) echo 'round-trip min/avg/max = 3.1/4.9/6.0 ms';;\n"
                + "*) exit 1;;\nesac\n");
        act.findViewById(R.id.pingtest_start_btn).performClick();
        waitComplete(act);

        assertEquals(Arrays.asList("Busan 1", "Seoul 1"), names(act, () -> true));
        assertEquals(Arrays.asList("4ms", "25ms"), Arrays.asList(pingText(act, 0), pingText(act, 1)));
        assertEquals(act.getString(R.string.pingtest_info_serverselect), ((TextView) act.findViewById(R.id.pingtest_start_btn)).getText().toString());

        rows(act).getChildAt(1).performClick();
        ServerListData.ServerData picked = (ServerListData.ServerData) shadowOf(act).getResultIntent().getSerializableExtra("ping_result");
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals("Seoul 1", picked.getS_server_name());
        assertEquals(picked.getS_idx(), App.selectedServer.getS_idx());
        assertTrue(act.isFinishing());
    }

    @Test
    public void aStopThenAStartPingsEachServerOnceInTheNewRunAndEndsItOnlyThen() throws Exception {
        // a stand-in ping that logs each call and answers 10 ms less each time: Seoul after 2 s, Busan after 1 s
        File log = new File("target/fake-ping.log");
        Files.write(log.toPath(), new byte[0]);
        PingTestAct act = open("echo \"$5\" >> " + log.getAbsolutePath() + "\nn=$(wc -l < " + log.getAbsolutePath() + ")\n"
                + "if [ \"$5\" = 127.0.0.11 ]; then sleep 2; else sleep 1; fi\n"
                + "echo \"rtt min/avg/max/mdev = 1.0/$((100 - 10 * n)).0/2.0/0.1 ms\"\n");
        act.findViewById(R.id.pingtest_start_btn).performClick();
        AppTestSupport.waitFor(() -> Files.readAllLines(log.toPath()).size() == 2); // Seoul answered 90 ms, Busan's ping runs
        act.findViewById(R.id.pingtest_stop_btn).performClick();
        act.findViewById(R.id.pingtest_start_btn).performClick();
        waitComplete(act);

        Thread.sleep(1500);
        assertEquals(Arrays.asList("127.0.0.11", "127.0.0.14", "127.0.0.11", "127.0.0.14"), Files.readAllLines(log.toPath()));
        assertEquals(Arrays.asList("Busan 1", "Seoul 1"), names(act, () -> true));
        assertEquals(Arrays.asList("60ms", "70ms"), Arrays.asList(pingText(act, 0), pingText(act, 1)));
    }

    /** Puts the stand-in ping script in place, signs in and opens the ping test from the main screen. */
    static PingTestAct open(String script) throws Exception {
        File fake = new File("target/fake-ping.sh");
        Files.write(fake.toPath(), ("#!/bin/sh\n" + script).getBytes(StandardCharsets.UTF_8));
        fake.setExecutable(true);
        PingTestAct.PING = fake.getAbsolutePath();
        Activity main = AppTestSupport.signIn("tester", "test1234");
        main.startActivityForResult(new Intent(main, PingTestAct.class), MainAct.REQUEST_MPINGTEST);
        PingTestAct act = BoardTest.open(main, PingTestAct.class);
        // Tokyo (JP) is not a kind the test offers and Game 1 is closed
        assertEquals(Arrays.asList("Seoul 1", "Busan 1"), names(act, () -> rows(act).getChildCount() == 2));
        return act;
    }

    static void waitComplete(Activity act) throws Exception {
        String done = act.getString(R.string.pingtest_info_text03_complete);
        AppTestSupport.waitFor(() -> done.contentEquals(((TextView) act.findViewById(R.id.pingtest_progress_text)).getText()));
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
