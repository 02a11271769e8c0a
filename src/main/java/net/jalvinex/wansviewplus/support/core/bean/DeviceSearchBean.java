/*
 * Holds the id, model, product name and address of one device that answered a local-network
 * search.
 */
package net.jalvinex.wansviewplus.support.core.bean;

/**
 * A device found on the local network.
 */
public class DeviceSearchBean {
    public String deviceID;
    public String deviceModel;
    public String szProductName;
    /** The LAN address the device answered the search from. */
    public String ip;

    public String getDeviceID() {
        return deviceID;
    }
}
