/*
 * Turns one cloud storage order bean into entries that carry an isHead/isFoot flag. getTittle
 * makes a head entry and getFoot a foot entry, both through the two-argument constructor, which
 * also counts the order's devices. getData makes a per-device entry with both flags false. The
 * public copy constructor derives another per-device entry from an existing entry and a device id.
 * All paths copy the same order fields (product, limits, status, validity window, payment and
 * storage-policy flags) and differ only in device, deviceNum and the two flags.
 */
package net.jalvinex.wansviewplus.entity;

import java.io.Serializable;
import java.util.List;

import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.BuyerBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageDeviceBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.Paypal;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.Produce;

/**
 * Java serialization of an instance also writes product, buyerBean, paypal and device, so any of
 * those that are non-null must be serializable too.
 */
public class CloudStorageOrderInfo implements Serializable {

    public Produce product;

    /**
     * 限制设备数
     */
    public String limitDevices;

    /**
     * 报警视频时长
     */
    public String alarmVideo;

    /**
     * 全天录像设备数
     */
    public String limitFullDayDevices;

    /**
     * 套餐的状态
     */
    public String status;

    public String _id;

    public BuyerBean buyerBean;

    public String sku;

    public String level;

    public String cycleDays;

    public String payMode;

    public String trialPeriod;

    public long validTsStart;

    public long validTsEnd;

    public List<String> relDids;

    public Paypal paypal;

    public CloudStorageDeviceBean device;

    /**
     * isHead and isFoot are set together by every factory and by the copy constructor, and none of
     * them sets both to true, so both false marks a per-device entry.
     */
    public boolean isFoot;

    public boolean isHead;

    /**
     * Filled only by the two-argument constructor from bean.devices.size(); entries from getData
     * or the copy constructor keep the default 0.
     */
    public int deviceNum;

    public String name; //云存储计划名称

    public int devShareCount; //共享设备数

    public boolean localStorFullDay = false; //设备存储策略

    public boolean cloudStorFullDay = false; //云存储策略

    public boolean genAlarmThumb = false; //智能抓拍

    public String trialDays; //试用天数

    /**
     * Per-device form: copies the order fields and keeps the given device bean, but never reads
     * bean.devices, so it works even when that list is null.
     */
    private CloudStorageOrderInfo(CloudStorageOrderBean.CloudStorageOrder bean, CloudStorageDeviceBean device, List<String> relDids) {
        this.product = bean.product;
        this.limitDevices = bean.limitDevices;
        this.alarmVideo = bean.alarmVideo;
        this.limitFullDayDevices = bean.limitFullDayDevices;
        this.status = bean.status;
        this._id = bean._id;
        this.buyerBean = bean.buyer;
        this.sku = bean.sku;
        this.level = bean.level;
        this.cycleDays = bean.cycleDays;
        this.payMode = bean.payMode;
        this.trialPeriod = bean.trialPeriod;
        this.validTsStart = bean.validTsStart;
        this.validTsEnd = bean.validTsEnd;
        this.paypal = bean.paypal;
        // Stores the caller's list reference, not a copy, so later changes to that list show
        // through every entry built with it.
        this.relDids = relDids;
        this.device = device;
        this.devShareCount = bean.devShareCount;
        this.localStorFullDay = bean.localStorFullDay;
        this.cloudStorFullDay = bean.cloudStorFullDay;
        this.genAlarmThumb = bean.genAlarmThumb;
        this.trialDays = bean.trialDays;
    }

    /**
     * The two flag assignments restate the field defaults; they make the per-device case explicit
     * next to getFoot and getTittle.
     */
    public static CloudStorageOrderInfo getData(CloudStorageOrderBean.CloudStorageOrder bean, CloudStorageDeviceBean device, List<String> relDids) {
        CloudStorageOrderInfo info = new CloudStorageOrderInfo(bean, device, relDids);
        info.isHead = false;
        info.isFoot = false;
        return info;
    }

    public static CloudStorageOrderInfo getFoot(CloudStorageOrderBean.CloudStorageOrder bean, List<String> relDids) {
        CloudStorageOrderInfo info = new CloudStorageOrderInfo(bean, relDids);
        info.isHead = false;
        info.isFoot = true;
        return info;
    }

    public static CloudStorageOrderInfo getTittle(CloudStorageOrderBean.CloudStorageOrder bean, List<String> relDids) {
        CloudStorageOrderInfo info = new CloudStorageOrderInfo(bean, relDids);
        info.isHead = true;
        info.isFoot = false;
        return info;
    }

    /**
     * Used for head and foot entries: device stays null and deviceNum comes from the order.
     * bean.devices must be non-null or size() throws NullPointerException; an order listing three
     * devices gives deviceNum 3.
     */
    private CloudStorageOrderInfo(CloudStorageOrderBean.CloudStorageOrder bean, List<String> relDids) {
        this.product = bean.product;
        this.buyerBean = bean.buyer;
        this.limitDevices = bean.limitDevices;
        this.alarmVideo = bean.alarmVideo;
        this.limitFullDayDevices = bean.limitFullDayDevices;
        this.status = bean.status;
        this._id = bean._id;
        this.sku = bean.sku;
        this.level = bean.level;
        this.cycleDays = bean.cycleDays;
        this.payMode = bean.payMode;
        this.trialPeriod = bean.trialPeriod;
        this.validTsStart = bean.validTsStart;
        this.validTsEnd = bean.validTsEnd;
        this.relDids = relDids;
        this.deviceNum = bean.devices.size();
        this.paypal = bean.paypal;
        this.devShareCount = bean.devShareCount;
        this.localStorFullDay = bean.localStorFullDay;
        this.cloudStorFullDay = bean.cloudStorFullDay;
        this.genAlarmThumb = bean.genAlarmThumb;
        this.trialDays = bean.trialDays;
    }

    /**
     * Builds a per-device entry from another entry. It shares product, buyerBean, paypal and
     * relDids by reference, and creates a fresh device bean that holds only did. deviceNum is not
     * copied and stays 0.
     */
    public CloudStorageOrderInfo(CloudStorageOrderInfo info, String did) {
        this.product = info.product;
        this.buyerBean = info.buyerBean;
        this.limitDevices = info.limitDevices;
        this.alarmVideo = info.alarmVideo;
        this.limitFullDayDevices = info.limitFullDayDevices;
        this.status = info.status;
        this._id = info._id;
        this.sku = info.sku;
        this.level = info.level;
        this.cycleDays = info.cycleDays;
        this.payMode = info.payMode;
        this.trialPeriod = info.trialPeriod;
        this.validTsStart = info.validTsStart;
        this.validTsEnd = info.validTsEnd;
        this.relDids = info.relDids;
        this.paypal = info.paypal;
        // A new bean is created instead of reusing info.device, so setting did here never changes
        // the source entry's device.
        this.device = new CloudStorageDeviceBean();
        device.did = did;
        this.isFoot = false;
        this.isHead = false;
        this.devShareCount = info.devShareCount;
        this.localStorFullDay = info.localStorFullDay;
        this.cloudStorFullDay = info.cloudStorFullDay;
        this.genAlarmThumb = info.genAlarmThumb;
        this.trialDays = info.trialDays;
    }
}
