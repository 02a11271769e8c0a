/*
 * Holds one scanned Wi-Fi network: its name, signal strength and an openness flag.
 */
package net.jalvinex.wansviewplus.support.core.bean;

/**
 * A Wi-Fi network a gateway sees.
 */
public class GatewayBean {
    public String ssid;
    public int signal;
    public int open;
}
