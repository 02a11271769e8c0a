/*
 * getNetworkType reads the active network from ConnectivityManager and maps its type, and for
 * mobile data its subtype, onto NetworkType. getIpAddress walks the network interfaces instead,
 * and getOperatorName asks TelephonyManager. The methods share no state and none of them throws: a
 * missing service or address gives NETWORK_NO or an empty string.
 */
package net.jalvinex.wansviewplus.support.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * What kind of network the phone is on (Wi-Fi, cable or the generation of mobile data), with its
 * address and mobile operator, for the "no Wi-Fi" reminders and the connection reports.
 */
public class NetworkUtil {

    /**
     * NETWORK_NO means there is no active, available network. NETWORK_UNKNOWN means a network is
     * up but its type or mobile subtype is not mapped below.
     */
    public enum NetworkType {
        NETWORK_ETHERNET,
        NETWORK_WIFI,
        NETWORK_5G,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    /**
     * Returns null when the connectivity service is missing or no network is active.
     */
    private static NetworkInfo activeNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        // An active network that reports itself unavailable counts the same as none.
        if (info == null || !info.isAvailable()) {
            return NetworkType.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                // The mobile subtype decides the generation: older radio types map to 2G, the
                // UMTS, EVDO and HSPA families to 3G, LTE to 4G and NR to 5G.
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        return NetworkType.NETWORK_2G;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        return NetworkType.NETWORK_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    // IWLAN, mobile service carried over Wi-Fi, is grouped with LTE as 4G.
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        return NetworkType.NETWORK_4G;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return NetworkType.NETWORK_5G;
                    default:
                        return NetworkType.NETWORK_UNKNOWN;
                }
            // Any other transport type, such as Bluetooth or VPN, is reported as unknown.
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    /**
     * The phone's IPv4 address on its current network, or "" when it has none.
     */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces are taken in the order the system lists them. The first IPv4 address on
            // the first up, non-loopback interface wins, so with both Wi-Fi and mobile up the
            // result depends on that order.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) continue;
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        // IPv6 addresses are skipped, so an interface with only IPv6 addresses is
                        // passed over.
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no interface qualifies or the enumeration threw.
        return "";
    }

    /**
     * The mobile operator's name, or "" without a SIM.
     */
    public static String getOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null || manager.getNetworkOperatorName() == null ? "" : manager.getNetworkOperatorName();
    }
}
