/*
 * Plain data holder with two public string fields and no logic or validation.
 */
package net.jalvinex.wansviewplus.support.core.bean;

/**
 * Result a device reported for a Wi-Fi change (wlan-online-result answer).
 */
public class WifiResultBean {
    public String notifyTs;
    public String result;
}
