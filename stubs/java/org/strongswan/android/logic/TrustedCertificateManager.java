// Stand-in for the strongSwan VPN engine: the store of CA certificates the engine trusts (no engine here reads them).
package org.strongswan.android.logic;

/**
 * reset() marks the store for a new read and load() reads it; the stand-in keeps no certificates, as
 * nothing here reads them.
 */
public class TrustedCertificateManager {

    private static TrustedCertificateManager sInstance;

    private TrustedCertificateManager() {
    }

    public static synchronized TrustedCertificateManager getInstance() {
        if (sInstance == null) {
            sInstance = new TrustedCertificateManager();
        }
        return sInstance;
    }

    public synchronized TrustedCertificateManager reset() {
        return this;
    }

    public synchronized TrustedCertificateManager load() {
        return this;
    }
}
