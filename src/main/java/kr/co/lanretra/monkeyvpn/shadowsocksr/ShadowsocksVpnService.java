/*
 * Runs the device VPN from stored SSR profiles. Screens bind to get the binder, call use to start
 * or stop, and hear each state change through the callbacks they registered. Starting reads the
 * profile from the database and has the SSR engine check it. It then builds a tun interface
 * routing all IPv4 traffic. Any failure on the way reports STOPPED with the reason. The static
 * running field lets code in this process reach the binder before binding completes. conn holds
 * the one open tun descriptor, which is closed before each start and on stop.
 */
package kr.co.lanretra.monkeyvpn.shadowsocksr;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import kr.co.lanretra.monkeyvpn.aidl.IShadowsocksService;
import kr.co.lanretra.monkeyvpn.aidl.IShadowsocksServiceCallback;
import kr.co.lanretra.monkeyvpn.shadowsocksr.database.DBHelper;
import kr.co.lanretra.monkeyvpn.shadowsocksr.database.Profile;
import kr.co.lanretra.monkeyvpn.shadowsocksr.database.ProfileManager;
import standin.ssr.SsrLocal;

/**
 * SSR VPN service. use(id) starts the profile stored under id (ProfileManager), use(-1) stops it;
 * every registered callback hears the state: 1 connecting, 2 connected, 4 stopped.
 * The profile is checked by the SSR engine first; a profile it refuses ends in 4.
 */
public class ShadowsocksVpnService extends VpnService {

    private static final String TAG = ShadowsocksVpnService.class.getSimpleName();

    /**
     * State codes passed to stateChanged. startRunner sends CONNECTING, then CONNECTED or STOPPED,
     * and stopRunner sends STOPPED.
     */
    public static final int CONNECTING = 1;
    public static final int CONNECTED = 2;
    public static final int STOPPED = 4;

    /**
     * Address given to the tun interface, with a /24 prefix.
     */
    private static final String PRIVATE_VLAN = "26.26.26.1";

    /**
     * The running service of this process, or null.
     */
    static ShadowsocksVpnService running;

    /**
     * Copy-on-write, so changeState can remove a dead callback while it iterates over the set.
     */
    private final Set<IShadowsocksServiceCallback> callbacks = new CopyOnWriteArraySet<>();
    private ParcelFileDescriptor conn;

    final IShadowsocksService.Stub binder = new IShadowsocksService.Stub() {
        @Override
        public void registerCallback(IShadowsocksServiceCallback cb) {
            if (cb != null) {
                callbacks.add(cb);
            }
        }

        @Override
        public void use(int profileId) {
            // Any negative id stops the VPN. An id with no row yields a null profile, which
            // startRunner also turns into STOPPED.
            if (profileId < 0) {
                stopRunner(null, null);
            } else {
                startRunner(new ProfileManager(new DBHelper(ShadowsocksVpnService.this)).getProfile(profileId));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
    }

    @Override
    public void onDestroy() {
        running = null;
        closeTun();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The system binds with SERVICE_INTERFACE; the app's screens get the service interface.
        if (SERVICE_INTERFACE.equals(intent.getAction())) {
            return super.onBind(intent);
        }
        return binder;
    }

    @Override
    public void onRevoke() {
        // Called when the VPN is taken away from this app. It ends as STOPPED with no profile
        // name.
        stopRunner(null, null);
    }

    private void startRunner(Profile profile) {
        if (profile == null) {
            stopRunner(null, "no profile");
            return;
        }
        // Closing the previous tun first keeps conn null unless establish below succeeds, so the
        // null check after it reflects this attempt only.
        closeTun();
        changeState(CONNECTING, profile.getName(), null);

        // A non-null string is the engine's reason for refusing the profile, and it is passed on
        // as the STOPPED message.
        String error = SsrLocal.check(profile.getHost(), profile.getRemotePort(), profile.getPassword(),
                profile.getMethod(), profile.getProtocol(), profile.getObfs());
        if (error != null) {
            stopRunner(profile.getName(), error);
            return;
        }

        Builder builder = new Builder();
        try {
            builder.setSession(profile.getName())
                    .setMtu(1500)
                    .addAddress(InetAddress.getByName(PRIVATE_VLAN), 24)
                    .addRoute(InetAddress.getByName("0.0.0.0"), 0)
                    .addDnsServer(InetAddress.getByName(profile.getDns()));
        } catch (UnknownHostException | IllegalArgumentException e) {
            // DNS 주소가 잘못된 경우
            stopRunner(profile.getName(), e.getMessage());
            return;
        }
        try {
            if (profile.isProxyApps() && profile.getIndividual() != null) {
                // bypass: 목록의 앱 제외, 아니면 목록의 앱만 VPN 사용
                for (String pkg : profile.getIndividual().split("\n")) {
                    // Blank lines, such as a trailing newline, are skipped.
                    if (pkg.trim().isEmpty()) {
                        continue;
                    }
                    try {
                        if (profile.isBypass()) {
                            builder.addDisallowedApplication(pkg.trim());
                        } else {
                            builder.addAllowedApplication(pkg.trim());
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // 설치되지 않은 앱은 건너뜀
                    }
                }
            }
            // establish returns null when the app has not been granted VPN permission. Both that
            // and a runtime exception leave conn null.
            conn = builder.establish();
        } catch (RuntimeException e) {
            Log.w(TAG, "tun interface not established", e);
        }
        if (conn == null) {
            stopRunner(profile.getName(), "tun interface not established");
            return;
        }
        changeState(CONNECTED, profile.getName(), null);
    }

    private void stopRunner(String profileName, String msg) {
        closeTun();
        changeState(STOPPED, profileName, msg);
    }

    private void closeTun() {
        if (conn != null) {
            try {
                conn.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            conn = null;
        }
    }

    private void changeState(int state, String profileName, String msg) {
        // Each callback is tried separately. One that throws RemoteException, as a dead remote
        // client does, is dropped so later states skip it.
        for (IShadowsocksServiceCallback cb : callbacks) {
            try {
                cb.stateChanged(state, profileName, msg);
            } catch (RemoteException e) {
                callbacks.remove(cb);
            }
        }
    }
}
