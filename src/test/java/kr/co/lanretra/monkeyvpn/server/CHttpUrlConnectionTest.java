package kr.co.lanretra.monkeyvpn.server;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;

/**
 * The transport every server call rests on: CHttpUrlConnection posts a form and never answers null.
 */
public class CHttpUrlConnectionTest {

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
