// Stand-in for the strongSwan VPN engine: the CA certificates the engine trusts.
package org.strongswan.android.logic;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Collects the CA certificates of the system store ("AndroidCAStore") and of the app's own store
 * ("LocalCertificateStore"), by alias. A store that can't be opened adds nothing.
 */
public class TrustedCertificateManager {
    private static final String[] STORE_TYPES = {"AndroidCAStore", "LocalCertificateStore"};

    private static TrustedCertificateManager sInstance;

    private Hashtable<String, X509Certificate> mCACerts = new Hashtable<>();
    private boolean mReload = true;

    private TrustedCertificateManager() {
    }

    public static synchronized TrustedCertificateManager getInstance() {
        if (sInstance == null) {
            sInstance = new TrustedCertificateManager();
        }
        return sInstance;
    }

    /**
     * The next load() reads the stores again, e.g. after a certificate was imported.
     */
    public synchronized TrustedCertificateManager reset() {
        mReload = true;
        return this;
    }

    /**
     * Reads the stores if reset() was called since the last load; otherwise keeps what it has.
     */
    public synchronized TrustedCertificateManager load() {
        if (mReload) {
            Hashtable<String, X509Certificate> certs = new Hashtable<>();
            for (String type : STORE_TYPES) {
                try {
                    KeyStore store = KeyStore.getInstance(type);
                    store.load(null, null);
                    Enumeration<String> aliases = store.aliases();
                    while (aliases.hasMoreElements()) {
                        String alias = aliases.nextElement();
                        Certificate cert = store.getCertificate(alias);
                        if (cert instanceof X509Certificate) {
                            certs.put(alias, (X509Certificate) cert);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mCACerts = certs;
            mReload = false;
        }
        return this;
    }
}
