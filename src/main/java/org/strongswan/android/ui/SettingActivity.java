/*
 * Sets up VPN access by saving two IKEv2 EAP profiles, importing a certificate bundled as a raw
 * resource and keeping the first stored profile. Creating an instance starts a background load of
 * trusted certificates. profileSetting must be the first call with a Context, because the
 * certificate steps use the context it stores. The certificate is parsed from R.raw.core and
 * written to the "LocalCertificateStore" key store. TrustedCertificateManager is then reset so
 * that its next load includes the new entry, and a toast reports the outcome.
 */
package org.strongswan.android.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.UUID;

import org.strongswan.android.R;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.TrustedCertificateManager;

public class SettingActivity {

    public static final boolean USE_BYOD = true;
    Context context;

    VpnProfile profile;
    VpnProfileDataSource profiles;

    /**
     * Construction itself starts the certificate load, so the manager can fill while the caller
     * goes on to profileSetting.
     */
    public SettingActivity() {
        // THREAD_POOL_EXECUTOR runs this task in parallel rather than queued behind other
        // AsyncTasks on the serial default executor.
        new LoadCertificatesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void profileSetting(Context con){
        // Kept in a field because pemFile and parseCertificate need it for resources and toasts
        // long after this parameter is gone.
        this.context = con;

        VpnProfile profile = new VpnProfile();
        VpnProfileDataSource profiles = new VpnProfileDataSource(con);
        // The data source must be open before insertProfile can write to it.
        profiles.open();

        //1번
        profile.setUUID(UUID.randomUUID());
        // A new random UUID is set on every call, so calling profileSetting again adds more
        // profiles with the same names but different UUIDs.
        profile.setName("vpn1.example");
        profile.setGateway("vpn1.example");
        profile.setVpnType(VpnType.IKEV2_EAP);
        profile.setUsername("user1");
        profile.setPassword("PASSWORD_PLACEHOLDER_1");
        profile.setCertificateAlias(null);
        profile.setRemoteId(null);
        profile.setLocalId(null);
        profile.setMTU(null);
        profile.setPort(null);
        profile.setNATKeepAlive(null);
        profile.setFlags(0);
        profile.setIncludedSubnets(null);
        profile.setExcludedSubnets(null);
        profile.setSplitTunneling(null);
        profile.setIkeProposal(null);
        profile.setEspProposal(null);
        profile.setDnsServers(null);
        profiles.insertProfile(profile);

        //2번
        VpnProfile profile2 = new VpnProfile();
        profile2.setUUID(UUID.randomUUID());
        profile2.setName("vpn2.example");
        profile2.setGateway("vpn2.example");
        profile2.setVpnType(VpnType.IKEV2_EAP);
        profile2.setUsername("user2");
        profile2.setPassword("PASSWORD_PLACEHOLDER_2");
        profile2.setCertificateAlias(null);
        profile2.setRemoteId(null);
        profile2.setLocalId(null);
        profile2.setMTU(null);
        profile2.setPort(null);
        profile2.setNATKeepAlive(null);
        profile2.setFlags(0);
        profile2.setIncludedSubnets(null);
        profile2.setExcludedSubnets(null);
        profile2.setSplitTunneling(null);
        profile2.setIkeProposal(null);
        profile2.setEspProposal(null);
        profile2.setDnsServers(null);
        profiles.insertProfile(profile2);

        // Runs after both inserts, so the profile list read at its end already holds them.
        pemFile();
    }

    /**
     * Imports the bundled certificate, then loads the first stored profile into the profile and
     * profiles fields.
     */
    private void pemFile(){
        X509Certificate cert;

        cert = parseCertificate();
        // A null certificate means parsing failed: show the failure toast and return before any
        // store or profile lookup.
        if (cert == null) {
            Toast.makeText(context, R.string.cert_import_failed, Toast.LENGTH_LONG).show();
            return;
        }

        // Reloading happens only when the store accepted the certificate; a failed store just
        // shows its toast.
        if (storeCertificate(cert)) {
            reloadCertificates();
            Toast.makeText(context, "인증서 저장 성공", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "인증서 저장 실패", Toast.LENGTH_LONG).show();
        }

        profiles = new VpnProfileDataSource(context);
        profiles.open();
        List<VpnProfile> list = profiles.getAllVpnProfiles();

        // Takes the profile at index 0 of the order getAllVpnProfiles returns.
        profile = list.get(0);
    }

    /**
     * Only CertificateException is caught and turns into null. A missing raw resource throws
     * Resources.NotFoundException, which reaches the caller.
     */
    private X509Certificate parseCertificate() {
        X509Certificate certificate = null;

        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            InputStream fis = context.getResources().openRawResource(R.raw.core);
            certificate = (X509Certificate) certFactory.generateCertificate(fis);
        } catch (CertificateException e) {
            e.printStackTrace();
        }

        return certificate;
    }

    /**
     * Dropping the cached certificates makes the next load reread every source, the newly stored
     * one included.
     */
    private void reloadCertificates() {
        TrustedCertificateManager.getInstance().reset();
    }

    /**
     * Store the certificate in our local key store
     *
     * @param X509Cert
     * @return true if successful
     */
    private boolean storeCertificate(X509Certificate X509Cert) {
        try {
            KeyStore store = KeyStore.getInstance("LocalCertificateStore");
            // A KeyStore must be loaded before entries are set, and load(null, null) initializes
            // it with no input stream or password.
            store.load(null, null);
            store.setCertificateEntry(null, X509Cert);
            TrustedCertificateManager.getInstance().reset();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Load trusted certificates asynchronously.
     */
    private class LoadCertificatesTask extends AsyncTask<Void, Void, TrustedCertificateManager> {
        @Override
        protected TrustedCertificateManager doInBackground(Void... voids) {
            // Runs on a pool thread, so certificate loading does not block the thread that
            // constructed the class.
            return TrustedCertificateManager.getInstance().load();
        }
    }
}
