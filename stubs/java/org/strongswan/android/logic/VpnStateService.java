// Stand-in for the strongSwan VPN engine: the IKEv2 connection state, moved from the profile it is given.
package org.strongswan.android.logic;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.strongswan.android.data.VpnProfile;

import java.net.InetAddress;

/**
 * Holds the state in the static mState (null until the first connect or disconnect request) and
 * reports every change as a local "server_state" broadcast whose "message" extra is the state's
 * name. There is no real tunnel here: a connect goes CONNECTING, then on a later turn of the main
 * looper CONNECTED, or DISABLED when the engine refuses the profile.
 */
public class VpnStateService {

    public enum State {
        DISABLED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING
    }

    public static volatile State mState;

    // Counts the requests; a step posted for an older request is dropped.
    private static int sRequest;

    /**
     * Starts the profile (a running connection is replaced).
     */
    public static synchronized void connect(Context context, final VpnProfile profile) {
        final Context app = context.getApplicationContext();
        final int request = ++sRequest;
        setState(app, State.CONNECTING);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (VpnStateService.class) {
                    if (request != sRequest) {
                        return;
                    }
                    setState(app, isAcceptable(profile) ? State.CONNECTED : State.DISABLED);
                }
            }
        });
    }

    /**
     * Takes a connecting or connected tunnel down: DISCONNECTING, then DISABLED on a later turn.
     * Does nothing when no tunnel is up.
     */
    public static synchronized void disconnect(Context context) {
        if (mState != State.CONNECTING && mState != State.CONNECTED) {
            return;
        }
        final Context app = context.getApplicationContext();
        final int request = ++sRequest;
        setState(app, State.DISCONNECTING);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (VpnStateService.class) {
                    if (request == sRequest) {
                        setState(app, State.DISABLED);
                    }
                }
            }
        });
    }

    /**
     * Marks the engine as stopped without a tunnel, e.g. when the user refused VPN consent.
     */
    public static synchronized void fail(Context context) {
        sRequest++;
        setState(context.getApplicationContext(), State.DISABLED);
    }

    private static void setState(Context context, State state) {
        mState = state;
        Intent intent = new Intent("server_state");
        intent.putExtra("message", state.name());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The engine needs a profile with a type, a gateway that resolves, and for EAP a user name and
     * password.
     */
    private static boolean isAcceptable(VpnProfile profile) {
        if (profile == null || profile.getVpnType() == null || isEmpty(profile.getGateway())
                || isEmpty(profile.getUsername()) || isEmpty(profile.getPassword())) {
            return false;
        }
        try {
            InetAddress.getByName(profile.getGateway());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
