package app.coupon.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public abstract class NetworkUtils {

    /**
     * Only checks that the property exists. Its value is never read.
     */
    public static boolean isProxyEnabled() {
        return System.getProperty("http.proxyPort") != null;
    }

    public static boolean isVpnActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager, the answer is "no VPN".
        if (cm == null) return false;

        boolean isDeviceVpn = false;
        // One matching network is enough, so the loop stops at the first match.
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities == null) continue;
            // Network carried over a VPN transport
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                isDeviceVpn = true;
                break;
            }
            // A network lacking the NOT_VPN capability is a VPN
            if (!capabilities.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_NOT_VPN)) {
                isDeviceVpn = true;
                break;
            }
        }
        return (isDeviceVpn);
    }
}
