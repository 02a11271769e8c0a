/*
 * Holds only the device id that a local probe returns.
 */
package net.jalvinex.wansviewplus.support.core.bean;

/**
 * Answer of a device's local probe url.
 */
public class LanProbeBean {
    public String deviceId;
}
