// Stand-in for the WireGuard app's UI module: a tunnel whose state changes are observable.
package com.wireguard.android.model;

import androidx.databinding.BaseObservable;

import com.wireguard.android.backend.Tunnel;
import com.wireguard.config.Config;

/**
 * The backend reports the tunnel's state through onStateChange; each change is announced to the
 * property callbacks under STATE_PROPERTY_ID (the id the app compares with).
 */
public class ObservableTunnel extends BaseObservable implements Tunnel {
    public static final int STATE_PROPERTY_ID = 30;

    private final String name;
    private final Config config;
    private State state;

    ObservableTunnel(String name, Config config, State state) {
        this.name = name;
        this.config = config;
        this.state = state;
    }

    @Override
    public String getName() {
        return name;
    }

    public Config getConfig() {
        return config;
    }

    public State getState() {
        return state;
    }

    @Override
    public void onStateChange(State newState) {
        if (newState != state) {
            state = newState;
            notifyPropertyChanged(STATE_PROPERTY_ID);
        }
    }
}
