package kr.co.lanretra.monkeyvpn.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback that the SSR VPN service calls on state and traffic changes.
 * The service lives in the app's process, so the callback object is handed over as it is.
 */
public interface IShadowsocksServiceCallback extends IInterface {

    /**
     * @param state       1 connecting, 2 connected, 3 stopping, 4 stopped
     * @param profileName name of the profile the state belongs to
     * @param msg         reason when the service refused the profile, else null
     */
    void stateChanged(int state, String profileName, String msg) throws RemoteException;

    void trafficUpdated(long txRate, long rxRate, long txTotal, long rxTotal) throws RemoteException;

    /**
     * Local binder side of the callback.
     */
    abstract class Stub extends Binder implements IShadowsocksServiceCallback {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
