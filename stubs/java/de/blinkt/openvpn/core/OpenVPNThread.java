// Stand-in for the OpenVPN engine: the running tunnel and the states it reports.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * There is no OpenVPN process here. A started tunnel reports WAIT, AUTH and CONNECTED, each on a
 * later turn of the main looper; a tunnel the engine refused reports only DISCONNECTED. stop()
 * ends a starting or running tunnel with DISCONNECTED.
 */
public class OpenVPNThread {

    private static Context sContext;
    private static boolean sRunning;
    // Counts start/stop requests; a step posted for an older request is dropped.
    private static int sRequest;

    /**
     * Called by OpenVpnApi.startVpn once it has read the config.
     */
    public static synchronized void start(Context context, final boolean accepted) {
        sContext = context.getApplicationContext();
        sRunning = true;
        final int request = ++sRequest;
        if (accepted) {
            post(request, "WAIT", true);
            post(request, "AUTH", true);
            post(request, "CONNECTED", true);
        } else {
            post(request, "DISCONNECTED", false);
        }
    }

    /**
     * Ends the tunnel; nothing happens when none is starting or running.
     */
    public static synchronized void stop() {
        if (!sRunning) {
            return;
        }
        sRunning = false;
        post(++sRequest, "DISCONNECTED", false);
    }

    private static void post(final int request, final String state, final boolean running) {
        final Context context = sContext;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (OpenVPNThread.class) {
                    if (request != sRequest) {
                        return;
                    }
                    sRunning = running;
                    OpenVPNService.updateState(context, state);
                }
            }
        });
    }
}
