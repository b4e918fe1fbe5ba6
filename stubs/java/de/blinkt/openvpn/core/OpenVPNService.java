// Stand-in for the OpenVPN engine: its VPN service, which reports the tunnel state and stops it on request.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Every state of the tunnel goes out as a local "connectionState" broadcast with the state's name
 * in the "state" extra. Started with DISCONNECT_VPN, the service stops the tunnel.
 */
public class OpenVPNService extends VpnService {
    public static final String DISCONNECT_VPN = "de.blinkt.openvpn.DISCONNECT_VPN";

    static synchronized void updateState(Context context, String state) {
        Intent intent = new Intent("connectionState");
        intent.putExtra("state", state);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Forgets the last reported state; the stand-in keeps none.
     */
    public void setDefaultStatus() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && DISCONNECT_VPN.equals(intent.getAction())) {
            OpenVPNThread.stop();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
