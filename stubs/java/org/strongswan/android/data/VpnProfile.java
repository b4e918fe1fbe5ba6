// Stand-in for the strongSwan VPN engine: one VPN profile, with the settings the app gives it.
package org.strongswan.android.data;

import java.io.Serializable;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Serializable, because the app hands the whole profile to VpnProfileControlActivity as the
 * "PROFILE_INFO" extra. A null setting means the engine's default.
 */
public class VpnProfile implements Serializable {

    /**
     * Which apps use the tunnel: all but the selected ones, or only the selected ones.
     */
    public enum SelectedAppsHandling {
        SELECTED_APPS_EXCLUDE,
        SELECTED_APPS_ONLY
    }

    private UUID mUUID;
    private String mSidx, mScidx;
    private String mName, mGateway, mUsername, mPassword;
    private VpnType mVpnType;
    private String mCertificateAlias, mRemoteId, mLocalId;
    private Integer mMTU, mPort, mNATKeepAlive, mFlags, mSplitTunneling;
    private String mIncludedSubnets, mExcludedSubnets, mIkeProposal, mEspProposal, mDnsServers;
    // An empty exclude list: every app goes through the tunnel.
    private SelectedAppsHandling mSelectedAppsHandling = SelectedAppsHandling.SELECTED_APPS_EXCLUDE;
    private SortedSet<String> mSelectedApps = new TreeSet<>();

    public UUID getUUID() {
        return mUUID;
    }

    public void setUUID(UUID uuid) {
        mUUID = uuid;
    }

    /** 서버 번호 (s_idx) */
    public void setSidx(String sidx) {
        mSidx = sidx;
    }

    /** 서버 접속 번호 (sc_idx) */
    public void setScidx(String scidx) {
        mScidx = scidx;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getGateway() {
        return mGateway;
    }

    public void setGateway(String gateway) {
        mGateway = gateway;
    }

    public VpnType getVpnType() {
        return mVpnType;
    }

    public void setVpnType(VpnType type) {
        mVpnType = type;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setCertificateAlias(String alias) {
        mCertificateAlias = alias;
    }

    public void setRemoteId(String remoteId) {
        mRemoteId = remoteId;
    }

    public void setLocalId(String localId) {
        mLocalId = localId;
    }

    public void setMTU(Integer mtu) {
        mMTU = mtu;
    }

    public void setPort(Integer port) {
        mPort = port;
    }

    public void setNATKeepAlive(Integer keepalive) {
        mNATKeepAlive = keepalive;
    }

    public void setFlags(Integer flags) {
        mFlags = flags;
    }

    public void setIncludedSubnets(String subnets) {
        mIncludedSubnets = subnets;
    }

    public void setExcludedSubnets(String subnets) {
        mExcludedSubnets = subnets;
    }

    public void setSplitTunneling(Integer splitTunneling) {
        mSplitTunneling = splitTunneling;
    }

    public void setIkeProposal(String proposal) {
        mIkeProposal = proposal;
    }

    public void setEspProposal(String proposal) {
        mEspProposal = proposal;
    }

    public void setDnsServers(String dns) {
        mDnsServers = dns;
    }

    public void setSelectedAppsHandling(SelectedAppsHandling handling) {
        mSelectedAppsHandling = handling;
    }

    public void setSelectedApps(SortedSet<String> apps) {
        mSelectedApps = apps;
    }
}
