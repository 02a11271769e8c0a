/*
 * Serializable holder for the order-list answer: a list of nested CloudStorageOrder records plus
 * account-wide fields, reusing CloudStoragePlanBean.ActivityPolicy for the promotion. Every type
 * it reaches (Produce, BuyerBean, Paypal, CloudStorageDeviceBean) is Serializable, which Java
 * serialization of the whole object needs.
 */
package net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan;

import java.io.Serializable;
import java.util.List;

/**
 * The account's cloud storage orders (order-list answer).
 */
public class CloudStorageOrderBean implements Serializable {
    public List<CloudStorageOrder> orders;
    public String usedTrials;
    public String couponsDeadline;
    public CloudStoragePlanBean.ActivityPolicy activityPolicy;
    public List<String> relDids;

    /**
     * One order; validTsStart and validTsEnd are longs, while counts such as limitDevices and
     * cycleDays are strings that need parsing before arithmetic.
     */
    public static class CloudStorageOrder implements Serializable {
        public String _id;
        public Produce product;
        public BuyerBean buyer;
        public Paypal paypal;
        public String limitDevices;
        public String alarmVideo;
        public String limitFullDayDevices;
        public String status;
        public String sku;
        public String level;
        public String cycleDays;
        public String payMode;
        public String trialPeriod;
        public String trialDays;
        public long validTsStart;
        public long validTsEnd;
        public int devShareCount;
        public boolean localStorFullDay;
        public boolean cloudStorFullDay;
        public boolean genAlarmThumb;
        public List<String> relDids;
        public List<CloudStorageDeviceBean> devices;
    }
}
