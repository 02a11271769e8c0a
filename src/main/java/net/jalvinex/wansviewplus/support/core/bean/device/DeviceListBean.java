/*
 * Plain holder; conDevices and devGenerals both carry a deviceId, through which a binding and its
 * general data can be paired.
 */
package net.jalvinex.wansviewplus.support.core.bean.device;

import java.util.List;

import net.jalvinex.wansviewplus.main.device.group.GroupInfoData;

/**
 * The account's devices (device-list answer): the bindings and the devices' general data.
 */
public class DeviceListBean {
    public List<ConDeviceBean> conDevices;
    public List<DeviceGeneralsBean> devGenerals;
    /** Device ids pinned to the top of the list, in order. */
    public List<String> pinners;
    /** The account's quad-view groups. */
    public List<GroupInfoData> groups;
}
