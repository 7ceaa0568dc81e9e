/*
 * Decides whether the device has a usable connection, and treats an active VPN as no connection
 * when Config.allowVpn is false. On API 23 and above it inspects the active network's transports.
 * Below that it falls back to NetworkInfo, plus a scan of network interfaces for tunnel-style
 * names.
 */
package cysato.esheeqapporiginal.logic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import java.net.NetworkInterface;
import java.util.Collections;

import cysato.esheeqapporiginal.data.Config;

public class NetworkUtil {

    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = connectivityManager.getActiveNetwork();
                // When these capabilities are null, the result below is false.
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);

                // منع الاتصال إذا كان VPN متصلاً ولم يكن مسموحاً به
                boolean isVpnConnected = false;
                if (networkCapabilities != null) {
                    if (!Config.allowVpn) {
                        // The VPN transport is checked only when VPNs are disallowed; otherwise
                        // the flag stays false and the transport check below decides on its own.
                        isVpnConnected = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                    }
                }

                // Only Wi-Fi, cellular and Ethernet count, so a network that offers none of those
                // transports returns false.
                return networkCapabilities != null && !isVpnConnected &&
                        (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
            } else {
                // Fallback to older methods
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // isConnectedOrConnecting also accepts a network that is still being set up.
                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                    return !isVpnActive();
                }
                return false;
            }
        }
        return false;
    }

    // للتحقق يدويًا مما إذا كان VPN مفعلاً على الإصدارات الأقدم
    private static boolean isVpnActive() {
        // When VPNs are allowed, this returns early and skips the interface scan.
        if (Config.allowVpn) {
            return false;
        }

        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Any interface that is up and whose name starts with tun or ppp counts as a VPN.
                // An exception while listing interfaces counts as no VPN.
                if (networkInterface.isUp() &&
                        (networkInterface.getName().startsWith("tun") || networkInterface.getName().startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
