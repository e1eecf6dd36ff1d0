/*
 * Reports on the active network from ConnectivityManager's NetworkCapabilities. Every public check
 * goes through capabilities(). That returns null when the service is missing, there is no active
 * network, or the network has no capabilities, and each check reads null as no network.
 */
package com.mibelix.ibike.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * The phone's network: whether there is one, whether it is Wi-Fi, whether it reaches the
 * internet.
 */
public class NetworkUtils {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    private NetworkUtils() {
    }

    /** NETWORK_WIFI (1), NETWORK_MOBILE, NETWORK_OTHER, or NETWORK_NONE without a network. */
    public static int getNetworkType(Context context) {
        NetworkCapabilities caps = capabilities(context);
        if (caps == null) {
            return NETWORK_NONE;
        }
        // Wi-Fi is tested before cellular, so a network that has both transports reports
        // NETWORK_WIFI.
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NETWORK_WIFI;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NETWORK_MOBILE;
        }
        return NETWORK_OTHER;
    }

    public static boolean isConnected(Context context) {
        NetworkCapabilities caps = capabilities(context);
        // The INTERNET capability means the network is meant to reach the internet, not that
        // access has been confirmed.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isWifiAvailable(Context context) {
        // Both the Wi-Fi transport and the INTERNET capability must hold.
        return getNetworkType(context) == NETWORK_WIFI && isConnected(context);
    }

    /** Whether the network reaches the internet, as the system's own check found it. */
    public static boolean isAvailableByPing(Context context) {
        NetworkCapabilities caps = capabilities(context);
        // The system sets VALIDATED only after its own connectivity check succeeds, and this
        // method sends no request of its own.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    private static NetworkCapabilities capabilities(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        Network network = cm.getActiveNetwork();
        // A network that has just gone away can yield null capabilities, and callers treat that
        // null as no network.
        return network == null ? null : cm.getNetworkCapabilities(network);
    }
}
