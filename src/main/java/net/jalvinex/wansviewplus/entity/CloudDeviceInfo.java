/*
 * Plain holder for one device's id, status and its selected and added flags.
 */
package net.jalvinex.wansviewplus.entity;

public class CloudDeviceInfo {

    public boolean isSelected;

    public String deviceId;

    public int status;

    public boolean hasAdded;
}
