// Stand-in for the strongSwan VPN engine: the screen-less activity that starts or stops a profile.
package org.strongswan.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.logic.VpnStateService;

/**
 * Handles START_PROFILE (the profile comes whole in "PROFILE_INFO", or else is looked up among the
 * stored profiles by "org.strongswan.android.VPN_PROFILE_ID") and DISCONNECT, then finishes.
 * Without VPN consent it asks for it first; a refusal ends the engine in DISABLED.
 */
public class VpnProfileControlActivity extends Activity {
    private static final String START_PROFILE = "org.strongswan.android.action.START_PROFILE";
    private static final String DISCONNECT = "org.strongswan.android.action.DISCONNECT";
    private static final String EXTRA_VPN_PROFILE_ID = "org.strongswan.android.VPN_PROFILE_ID";
    private static final String EXTRA_PROFILE_INFO = "PROFILE_INFO";

    private static final int PREPARE_VPN_SERVICE = 0;

    private VpnProfile mPendingProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (START_PROFILE.equals(intent.getAction())) {
            VpnProfile profile = (VpnProfile) intent.getSerializableExtra(EXTRA_PROFILE_INFO);
            if (profile == null) {
                profile = findStoredProfile(intent.getStringExtra(EXTRA_VPN_PROFILE_ID));
            }
            Intent consent = VpnService.prepare(this);
            if (consent != null) {
                mPendingProfile = profile;
                startActivityForResult(consent, PREPARE_VPN_SERVICE);
                return;
            }
            VpnStateService.connect(this, profile);
        } else if (DISCONNECT.equals(intent.getAction())) {
            VpnStateService.disconnect(this);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PREPARE_VPN_SERVICE) {
            if (resultCode == RESULT_OK) {
                VpnStateService.connect(this, mPendingProfile);
            } else {
                VpnStateService.fail(this);
            }
            finish();
        }
    }

    /**
     * The stored profile with this id, or null.
     */
    private VpnProfile findStoredProfile(String id) {
        if (id == null) {
            return null;
        }
        for (VpnProfile profile : new VpnProfileDataSource(this).open().getAllVpnProfiles()) {
            if (profile.getUUID() != null && id.equals(profile.getUUID().toString())) {
                return profile;
            }
        }
        return null;
    }
}
