// Stand-in for the strongSwan VPN engine: the stored VPN profiles, kept in SharedPreferences.
package org.strongswan.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Profiles are kept as one JSON list in the "strongswan_profiles" preferences, in the order they
 * were inserted. open() must run before insertProfile or getAllVpnProfiles.
 */
public class VpnProfileDataSource {
    private static final String PREF_NAME = "strongswan_profiles";
    private static final String KEY_PROFILES = "profiles";

    private final Context mContext;
    private SharedPreferences mPrefs;
    private final Gson mGson = new Gson();

    public VpnProfileDataSource(Context context) {
        mContext = context;
    }

    public VpnProfileDataSource open() {
        mPrefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return this;
    }

    /**
     * Appends the profile to the stored list and returns it.
     */
    public VpnProfile insertProfile(VpnProfile profile) {
        List<VpnProfile> profiles = getAllVpnProfiles();
        profiles.add(profile);
        mPrefs.edit().putString(KEY_PROFILES, mGson.toJson(profiles)).commit();
        return profile;
    }

    /**
     * All stored profiles, oldest first; an empty list when none is stored.
     */
    public List<VpnProfile> getAllVpnProfiles() {
        String json = mPrefs.getString(KEY_PROFILES, null);
        if (json == null) {
            return new ArrayList<>();
        }
        return mGson.fromJson(json, new TypeToken<ArrayList<VpnProfile>>() {}.getType());
    }
}
