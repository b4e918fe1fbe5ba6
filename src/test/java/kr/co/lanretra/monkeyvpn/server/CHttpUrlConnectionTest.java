package kr.co.lanretra.monkeyvpn.server;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.ServerSocket;
import java.util.HashMap;

import kr.co.lanretra.monkeyvpn.util.StringUtil;
import standin.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The transport every server call rests on: CHttpUrlConnection posts a form, StringUtil reads the answer.
 */
public class CHttpUrlConnectionTest {

    private static AppServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = AppServer.start(0, "stubs/server/seed.json", "target/outbox.txt");
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void domainLookupAnswersTheServersOwnAddress() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("dbControl", "setDomailUrl");
        params.put("view", null);
        // the setting keeps the trailing blank the written address has
        JSONObject jo = new JSONObject(new CHttpUrlConnection().sendPost(server.baseUrl() + "/lib/control.siso ", params));

        assertEquals("Y", StringUtil.getStr(jo, "result"));
        assertEquals(server.baseUrl(), StringUtil.getStr(jo, "domainurl"));
        assertEquals("", StringUtil.getStr(jo, "no_such_key"));
    }

    @Test
    public void arraysAndObjectsComeBackAsTheirJsonText() throws Exception {
        JSONObject jo = new JSONObject("{\"data\":[{\"a\":1}],\"n\":3,\"nothing\":null}");

        assertEquals("[{\"a\":1}]", StringUtil.getStr(jo, "data"));
        assertEquals("3", StringUtil.getStr(jo, "n"));
        assertEquals("", StringUtil.getStr(jo, "nothing"));
        assertTrue(StringUtil.isNull(" ") && StringUtil.isNull(null) && !StringUtil.isNull("a"));
    }

    @Test
    public void unreachableAddressGivesAnEmptyAnswer() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        HashMap<String, String> params = new HashMap<>();
        params.put("dbControl", "versionchk");

        assertEquals("", new CHttpUrlConnection().sendPost("http://127.0.0.1:" + closedPort + "/lib/control.siso", params));
    }
}
