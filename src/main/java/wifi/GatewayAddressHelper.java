/*
 * Wraps WifiManager for the add-device flow: it reads the joined network, scans, joins an open
 * hotspot by SSID, and works out the address a device is reached at. Every instance method
 * tolerates a missing WifiManager by doing nothing or returning a neutral value. SSIDs pass
 * through this class unquoted: unquote strips the platform's quotes on the way in, and connectTo
 * adds them on the way out. The system property DEVICE_ADDRESS_PROPERTY overrides both
 * deviceAddress and getGatewayIp, so runs can send device traffic to loopback.
 */
package wifi;

import android.content.Context;
import android.location.LocationManager;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * The phone's Wi-Fi as the add-device screens use it: the joined network and its gateway address,
 * scanning, and joining a device's open hotspot. An SSID is given without quotes.
 */
public class GatewayAddressHelper {

    /**
     * Setting (system property) naming the host a device's hotspot is reached at, in place of the
     * joined network's gateway and of the fixed hotspot addresses; runs and tests point it at
     * 127.0.0.1, where the device stand-in listens.
     */
    public static final String DEVICE_ADDRESS_PROPERTY = "homeguard.device.address";

    /**
     * Null when the system has no Wi-Fi service; each method checks it before use.
     */
    private final WifiManager wifiManager;

    /**
     * The address of a device's hotspot: the setting when given, else the fixed address.
     */
    public static String deviceAddress(String fixedAddress) {
        String address = System.getProperty(DEVICE_ADDRESS_PROPERTY);
        // An empty property counts as unset, so setting it to an empty string brings back the
        // fixed address.
        return address == null || address.isEmpty() ? fixedAddress : address;
    }

    public GatewayAddressHelper(Context context) {
        // Taken from the application context so the helper holds no reference to a short-lived
        // activity.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Scan results and the SSID are only readable with location switched on.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        // Either provider counts, so network-only location is enough.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public boolean isWifiEnabled() {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    public void enableWifi() {
        if (wifiManager != null) {
            wifiManager.setWifiEnabled(true);
        }
    }

    public boolean isWifiConnected() {
        if (wifiManager == null) {
            return false;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        // A network id of -1 means the phone is not associated with any network.
        return info != null && info.getNetworkId() != -1;
    }

    /**
     * The joined network's SSID, or "" when none is known.
     */
    public String getCurrentSsid() {
        if (wifiManager == null) {
            return "";
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        // The platform's UNKNOWN_SSID marker is treated like a missing SSID, so callers only ever
        // compare against real names or "".
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return "";
        }
        return unquote(info.getSSID());
    }

    public boolean isConnectedTo(String ssid) {
        // getCurrentSsid never returns null, so a null ssid compares false rather than throwing.
        return isWifiConnected() && getCurrentSsid().equals(ssid);
    }

    /**
     * The gateway of the joined network as a dotted address, or null when there is none (the
     * device address setting, when given, instead).
     */
    public String getGatewayIp() {
        String address = System.getProperty(DEVICE_ADDRESS_PROPERTY);
        // The property wins over the joined network, as it does in deviceAddress.
        if (address != null && !address.isEmpty()) {
            return address;
        }
        if (wifiManager == null) {
            return null;
        }
        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        // A gateway of 0 means DHCP gave none.
        if (dhcp == null || dhcp.gateway == 0) {
            return null;
        }
        int ip = dhcp.gateway;
        // The int holds the first octet in its lowest byte: 0x0101A8C0 gives 192.168.1.1.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    public void startScan() {
        if (wifiManager != null) {
            // Results arrive later through getScanResults; whether the scan started is not
            // reported.
            wifiManager.startScan();
        }
    }

    public List<ScanResult> getScanResults() {
        // Null without a WifiManager, so callers must check.
        return wifiManager == null ? null : wifiManager.getScanResults();
    }

    /**
     * Joins the open network of that SSID; false when the system refused it.
     */
    public boolean connectTo(String ssid) {
        if (wifiManager == null || ssid == null) {
            return false;
        }
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration wants the SSID in double quotes, so cam becomes "cam".
        config.SSID = "\"" + ssid + "\"";
        // NONE key management describes an open network with no password.
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        int networkId = findNetworkId(ssid);
        // Reusing a saved configuration avoids a second entry for the same SSID; addNetwork also
        // answers -1 when the system refuses.
        if (networkId == -1) {
            networkId = wifiManager.addNetwork(config);
        }
        if (networkId == -1) {
            return false;
        }
        // Disconnecting first and then enabling with disableOthers set to true makes the phone
        // move to this network rather than stay on the current one.
        wifiManager.disconnect();
        boolean enabled = wifiManager.enableNetwork(networkId, true);
        wifiManager.reconnect();
        // True only means the network was enabled; joining finishes later, so isConnectedTo is
        // what shows success.
        return enabled;
    }

    public void reconnect() {
        if (wifiManager != null) {
            wifiManager.reconnect();
        }
    }

    /**
     * Forgets the saved network of that SSID, if there is one.
     */
    public void removeNetwork(String ssid) {
        // findNetworkId answers -1 without a WifiManager, so removeNetwork is never reached then.
        int networkId = findNetworkId(ssid);
        if (networkId != -1) {
            wifiManager.removeNetwork(networkId);
        }
    }

    private int findNetworkId(String ssid) {
        if (wifiManager == null || ssid == null) {
            return -1;
        }
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                // Saved SSIDs come back quoted, so they are unquoted before comparing.
                if (config.SSID != null && ssid.equals(unquote(config.SSID))) {
                    return config.networkId;
                }
            }
        }
        return -1;
    }

    private static String unquote(String ssid) {
        // The length check keeps a lone quote character, which both starts and ends with a quote,
        // from reaching substring(1, 0), which would throw.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
