// Stand-in for the WireGuard app's UI module: keeps the app's tunnels.
package com.wireguard.android.model;

import com.wireguard.android.backend.Tunnel;
import com.wireguard.android.databinding.ObservableSortedKeyedArrayList;
import com.wireguard.config.Config;

/**
 * The tunnels live in memory, in the list getTunnelMap returns (the same list every time).
 */
public class TunnelManager {
    private final ObservableSortedKeyedArrayList<String, ObservableTunnel> tunnels =
            new ObservableSortedKeyedArrayList<>();

    public ObservableSortedKeyedArrayList<String, ObservableTunnel> getTunnelMap() {
        return tunnels;
    }

    /**
     * Adds a tunnel with this name, config and state, and returns it.
     */
    public ObservableTunnel addToList(String name, Config config, Tunnel.State state) {
        ObservableTunnel tunnel = new ObservableTunnel(name, config, state);
        tunnels.add(tunnel);
        return tunnel;
    }
}
