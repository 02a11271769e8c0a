/*
 * Serializable holder carrying only a device id string.
 */
package net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan;

import java.io.Serializable;

/**
 * A device as an order lists it.
 */
public class CloudStorageDeviceBean implements Serializable {
    public String did;
}
