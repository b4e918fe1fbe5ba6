// Stand-in for the OpenVPN engine: starts a tunnel from the OpenVPN config text it is given.
package de.blinkt.openvpn;

import android.content.Context;
import android.net.VpnService;
import android.os.RemoteException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.util.HashSet;

import de.blinkt.openvpn.core.OpenVPNThread;

public class OpenVpnApi {

    /**
     * Reads the server from the config's first "remote host [port]" line (port 1194 when left
     * out) and starts the tunnel (see OpenVPNThread). A config with no remote, a bad port, a host
     * that doesn't resolve, "auth-user-pass" without user name and password, or missing VPN consent
     * ends DISCONNECTED.
     * The apps, name and DNS are settings of the tunnel device and change nothing here.
     */
    public static void startVpn(Context context, String inlineConfig, String sCountry, String userName,
                                String pw, HashSet<String> allowedApps, String name, String dns)
            throws RemoteException {
        InetSocketAddress remote = null;
        boolean needsAuth = false;
        if (inlineConfig != null) {
            try {
                BufferedReader reader = new BufferedReader(new StringReader(inlineConfig));
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] words = line.trim().split("\\s+");
                    if (words[0].equals("remote") && remote == null && words.length >= 2) {
                        int port = (words.length >= 3) ? Integer.parseInt(words[2]) : 1194;
                        remote = new InetSocketAddress(words[1], port);
                    } else if (words[0].equals("auth-user-pass")) {
                        needsAuth = true;
                    }
                }
            } catch (IOException | IllegalArgumentException e) {
                // NumberFormatException and a port out of range land here too.
                remote = null;
            }
        }
        boolean accepted = remote != null && !remote.isUnresolved()
                && (!needsAuth || (!isEmpty(userName) && !isEmpty(pw)))
                && VpnService.prepare(context) == null;
        OpenVPNThread.start(context, accepted);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
