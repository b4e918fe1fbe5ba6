/* Stand-in for the VPN engines' native libraries (libopvpnutil, libandroidbridge) that App loads:
 * the engines are devices here and run as the stand-ins in stubs/java, so these libraries hold nothing. */
