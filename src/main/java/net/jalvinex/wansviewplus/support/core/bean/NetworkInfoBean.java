/*
 * Holds a device's addresses, MAC ids, link type and Wi-Fi readings as strings, so signal and rssi
 * need parsing before any arithmetic.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;

/**
 * Network state of a device.
 */
public class NetworkInfoBean implements Serializable {
    public String wanIp;
    public String localIp;
    public String wlanMac;
    public String ethMac;
    public String localDirectProbeUrl;
    public String wifiSignal;
    public String wifiRssi;
    /** "wifi" or "eth". */
    public String netLinkType;
    public String ssid;
}
