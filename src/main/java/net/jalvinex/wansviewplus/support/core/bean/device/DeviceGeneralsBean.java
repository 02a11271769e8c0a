/*
 * Plain holder of one device's general data, keyed by the deviceId string, with activeTime kept as
 * a long.
 */
package net.jalvinex.wansviewplus.support.core.bean.device;

/**
 * General data of a device: model, product and when it was activated.
 */
public class DeviceGeneralsBean {
    public String deviceId;
    public String aliasName;
    public String prodName;
    public String deviceMode;
    public String vendorCode;
    public String devConfigUrl;
    public long activeTime;
}
