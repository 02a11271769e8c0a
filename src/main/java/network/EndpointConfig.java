/*
 * Field initializers build every list when an instance is made, passing each base address through
 * urls, or through socketUrls for the WSS hosts, so the settings in force at that moment are fixed
 * into the lists. The host lists are mutable ArrayLists, and load reorders sdcHosts in place.
 */
package network;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.jalvinex.wansviewplus.support.core.api.AppConfig;

/**
 * The addresses the network diagnosis probes: the start-up config services (SDC), the account
 * services (UAC), and per region the device gateways (CAM) and the socket hosts (WSS). The alt
 * lists are the alternate hosts of brands that use them.
 *
 * Every address goes through AppConfig.cloudUrl, so the cloud-address setting points them all at
 * one server. The WSS hosts, which are only opened as TCP connections, go through their own
 * setting (SOCKET_URL_PROPERTY) when it is given, and through the cloud-address setting otherwise.
 * Both settings are read when an EndpointConfig is made.
 */
public class EndpointConfig {
    /** Name of the setting that points the WSS hosts at another base, e.g. "http://127.0.0.1:9000". */
    public static final String SOCKET_URL_PROPERTY = "homeguard.socket.url";

    /**
     * load can put the device's own config service in front of these two.
     */
    public List<String> sdcHosts = urls("https://sdc.service.example/api", "https://sdc-portal.service.example/api");
    public List<String> uacHosts = urls("https://uac.service.example/api", "https://uac-portal.service.example/api");

    public List<String> altSdcHosts = urls("https://sdc.partner-a.example/api");
    public List<String> altUacHosts = urls("https://uac.partner-a.example/api");
    public List<String> altCamHosts = urls("https://gateway.partner-a.example/api");
    public List<String> altWssHosts = socketUrls("wss://wss.partner-a.example/ws");

    /**
     * Wrapped in an ArrayList so regions can be added or removed, while each region's country list
     * from Arrays.asList is fixed in size.
     */
    public List<Region> regions = new ArrayList<>(Arrays.asList(
            new Region("us",
                    Arrays.asList("US", "CA", "MX", "BR", "AR", "CL", "CO", "PE"),
                    urls("https://gateway-us.service.example/api"),
                    socketUrls("wss://wss-us.service.example/ws")),
            new Region("eu",
                    Arrays.asList("GB", "DE", "FR", "IT", "ES", "NL", "BE", "AT", "CH", "SE", "NO", "DK",
                            "FI", "PL", "PT", "IE", "CZ", "GR", "HU", "RO"),
                    urls("https://gateway-eu.service.example/api"),
                    socketUrls("wss://wss-eu.service.example/ws")),
            new Region("ap",
                    Arrays.asList("JP", "KR", "SG", "AU", "NZ", "IN", "TH", "MY", "ID", "PH", "VN"),
                    urls("https://gateway-ap.service.example/api"),
                    socketUrls("wss://wss-ap.service.example/ws"))));

    /**
     * A region's CAM hosts and WSS backup hosts, chosen by the country of the device locale.
     */
    public static class Region {
        public String code;
        public List<String> countryCodes;
        public List<String> hosts;
        public List<String> backupHosts;

        public Region(String code, List<String> countryCodes, List<String> hosts, List<String> backupHosts) {
            this.code = code;
            this.countryCodes = countryCodes;
            this.hosts = hosts;
            this.backupHosts = backupHosts;
        }
    }

    /**
     * Takes the config service the device was set up with (its dev-config base address) as the
     * first SDC target, so the check probes the service that device actually uses.
     */
    public void load(String devConfigUrl) {
        // A null or empty address leaves the default order untouched.
        if (TextUtils.isEmpty(devConfigUrl)) {
            return;
        }
        // Removing first avoids a duplicate: with the list [A, B], loading B gives [B, A]. remove
        // drops only the first equal entry, and an address not yet in the list just grows it by
        // one.
        sdcHosts.remove(devConfigUrl);
        sdcHosts.add(0, devConfigUrl);
    }

    private static List<String> urls(String... urls) {
        List<String> list = new ArrayList<>();
        for (String url : urls) {
            list.add(AppConfig.cloudUrl(url));
        }
        return list;
    }

    private static List<String> socketUrls(String... urls) {
        // Read on every call, so each WSS list reflects the property at the moment the instance is
        // built.
        String base = System.getProperty(SOCKET_URL_PROPERTY);
        if (TextUtils.isEmpty(base)) {
            return urls(urls);
        }
        // One trailing slash is dropped so that joining with "/" below does not double it.
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        List<String> list = new ArrayList<>();
        for (String url : urls) {
            int scheme = url.indexOf("://");
            list.add(base + "/" + (scheme >= 0 ? url.substring(scheme + 3) : url));
        }
        return list;
    }
}
