package kr.co.lanretra.monkeyvpn.shadowsocksr;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import kr.co.lanretra.monkeyvpn.aidl.IShadowsocksService;
import kr.co.lanretra.monkeyvpn.aidl.IShadowsocksServiceCallback;

/**
 * Context that binds the SSR VPN service (ShadowsocksVpnService) for a screen, widget or receiver.
 * getBgService is null until the service is bound.
 */
public class ServiceBoundContext extends ContextWrapper {

    private IShadowsocksService bgService;
    private IShadowsocksServiceCallback callback;
    private boolean callbackRegistered;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bgService = IShadowsocksService.Stub.asInterface(service);
            registerCallback();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bgService = null;
            callbackRegistered = false;
        }
    };

    public ServiceBoundContext(Context base) {
        super(base);
    }

    public IShadowsocksService getBgService() {
        return bgService;
    }

    /**
     * Binds the service; the callback (may be null) is registered once it is bound.
     * The service runs in this process: when it is already up, it is taken at once.
     */
    public void attachService(IShadowsocksServiceCallback callback) {
        this.callback = callback;
        if (ShadowsocksVpnService.running != null) {
            bgService = ShadowsocksVpnService.running.binder;
        }
        // Bound through the application context: receivers and widgets may not bind.
        getApplicationContext().bindService(new Intent(this, ShadowsocksVpnService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Registers the callback given to attachService with the bound service, once.
     */
    public void registerCallback() {
        if (bgService != null && callback != null && !callbackRegistered) {
            try {
                bgService.registerCallback(callback);
                callbackRegistered = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
