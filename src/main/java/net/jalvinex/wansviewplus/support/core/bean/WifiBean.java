/*
 * Holds one Wi-Fi network's name, signal strength and openness flag.
 */
package net.jalvinex.wansviewplus.support.core.bean;

/**
 * A Wi-Fi network a device sees. open is 0 for a protected network.
 */
public class WifiBean {
    public String ssid;
    public int signal;
    public int open;
}
