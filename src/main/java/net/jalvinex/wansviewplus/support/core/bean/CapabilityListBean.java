/*
 * Pairs a device mode string with the capability set for that mode.
 */
package net.jalvinex.wansviewplus.support.core.bean;

/**
 * One device mode's capabilities in the capability service's list.
 */
public class CapabilityListBean {
    public String deviceMode;
    public CapabilityBean capability;
}
