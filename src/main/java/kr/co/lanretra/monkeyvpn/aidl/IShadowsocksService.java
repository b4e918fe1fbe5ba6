package kr.co.lanretra.monkeyvpn.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface of the SSR VPN service, returned by ServiceBoundContext.getBgService.
 * Only local (same process) binding is supported.
 */
public interface IShadowsocksService extends IInterface {

    void registerCallback(IShadowsocksServiceCallback cb) throws RemoteException;

    /**
     * Starts the stored profile with this id; -1 stops the running one.
     */
    void use(int profileId) throws RemoteException;

    abstract class Stub extends Binder implements IShadowsocksService {

        private static final String DESCRIPTOR = "kr.co.lanretra.monkeyvpn.aidl.IShadowsocksService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the service object behind a binder of this process, or null.
         */
        public static IShadowsocksService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IShadowsocksService) {
                return (IShadowsocksService) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
