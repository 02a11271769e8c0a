/*
 * Holds ONVIF settings; enable() and enableVerification() return true only when their int field is
 * exactly 1.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;

/**
 * ONVIF service settings of a device.
 */
public class OnvifConfigBean implements Serializable {
    public int enable;
    public String port;
    public int verify;

    public boolean enable() {
        return enable == 1;
    }

    public boolean enableVerification() {
        return verify == 1;
    }
}
