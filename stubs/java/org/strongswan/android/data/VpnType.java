// Stand-in for the strongSwan VPN engine: the profile types the app's profiles use.
package org.strongswan.android.data;

/**
 * IKEv2 with EAP: the client signs in with user name and password.
 */
public enum VpnType {
    IKEV2_EAP
}
