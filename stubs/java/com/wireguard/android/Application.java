// Stand-in for the WireGuard app's UI module: its Application, holding the tunnel manager and the backend.
package com.wireguard.android;

import android.content.Context;
import android.net.VpnService;

import com.wireguard.android.backend.Backend;
import com.wireguard.android.backend.BackendException;
import com.wireguard.android.backend.Statistics;
import com.wireguard.android.backend.Tunnel;
import com.wireguard.android.model.TunnelManager;
import com.wireguard.config.Config;
import com.wireguard.config.InetEndpoint;
import com.wireguard.config.Peer;

import java.util.Collections;
import java.util.Set;

/**
 * The app makes one itself (attachBaseContext, then onCreate). The backend stands in for
 * GoBackend, whose native library can't load here (see DeviceBackend).
 */
public class Application extends android.app.Application {
    private static TunnelManager tunnelManager;
    private Backend backend;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        tunnelManager = new TunnelManager();
        backend = new DeviceBackend(this);
    }

    public static TunnelManager getTunnelManager() {
        return tunnelManager;
    }

    public Backend getBackend() {
        return backend;
    }

    /**
     * One tunnel up at a time, as on the device. setState tells the tunnel its new state through
     * onStateChange, synchronously, and returns it. Bringing a tunnel up throws BackendException
     * and leaves it DOWN when there is no config, VPN consent is missing, or a peer has no
     * endpoint or one whose host doesn't resolve. No packets flow, so there are no statistics.
     */
    private static final class DeviceBackend implements Backend {
        private final Context context;
        private Tunnel current;

        DeviceBackend(Context context) {
            this.context = context;
        }

        @Override
        public synchronized Set<String> getRunningTunnelNames() {
            return (current == null) ? Collections.<String>emptySet() : Collections.singleton(current.getName());
        }

        @Override
        public synchronized Tunnel.State getState(Tunnel tunnel) {
            return (tunnel == current) ? Tunnel.State.UP : Tunnel.State.DOWN;
        }

        @Override
        public Statistics getStatistics(Tunnel tunnel) {
            throw new UnsupportedOperationException("No packets flow through this backend");
        }

        @Override
        public String getVersion() {
            return "stand-in";
        }

        @Override
        public boolean isAlwaysOn() {
            return false;
        }

        @Override
        public boolean isLockdownEnabled() {
            return false;
        }

        @Override
        public synchronized Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config config) throws Exception {
            if (state == Tunnel.State.TOGGLE) {
                state = (tunnel == current) ? Tunnel.State.DOWN : Tunnel.State.UP;
            }
            if (state == Tunnel.State.UP) {
                if (current != null && current != tunnel) {
                    current.onStateChange(Tunnel.State.DOWN);
                }
                current = null;
                try {
                    check(config);
                } catch (BackendException e) {
                    tunnel.onStateChange(Tunnel.State.DOWN);
                    throw e;
                }
                current = tunnel;
                tunnel.onStateChange(Tunnel.State.UP);
            } else if (tunnel == current) {
                current = null;
                tunnel.onStateChange(Tunnel.State.DOWN);
            }
            return getState(tunnel);
        }

        private void check(Config config) throws BackendException {
            if (config == null) {
                throw new BackendException(BackendException.Reason.TUNNEL_MISSING_CONFIG);
            }
            if (VpnService.prepare(context) != null) {
                throw new BackendException(BackendException.Reason.VPN_NOT_AUTHORIZED);
            }
            for (Peer peer : config.getPeers()) {
                InetEndpoint endpoint = peer.getEndpoint().orElse(null);
                if (endpoint == null || !endpoint.getResolved().isPresent()) {
                    throw new BackendException(BackendException.Reason.DNS_RESOLUTION_FAILURE,
                            endpoint == null ? "" : endpoint.getHost());
                }
            }
        }
    }
}
