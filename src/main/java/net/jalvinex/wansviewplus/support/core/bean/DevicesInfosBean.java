/*
 * Models a batch device-info answer as nested holders. infos gives one DeviceInfoBean per device,
 * its Info groups the base state with one object per config, and Base carries status strings and
 * counters. Nothing in these classes sets a field, so any config left unassigned stays null and
 * must be checked before use.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.util.List;

import net.jalvinex.wansviewplus.support.core.device.Camera;

/**
 * Answer of the gateway's fetch-infos: per device its base state and the configs it reports.
 */
public class DevicesInfosBean {

    public List<DeviceInfoBean> infos;

    /**
     * The did appears both here and inside Info, and nothing in this class keeps the two in step.
     */
    public static class DeviceInfoBean {
        public String did;
        public Info info;
    }

    public static class Info {
        public String did;
        public Base base;
        public CapabilityBean capability;
        public NetworkInfoBean networkConfig;
        public Camera.TimeConfig timeConfig;
        public TfcardConfigBean tfcardConfig;
        public LocalStorBean localStorConfig;
        public CloudStorBean cloudStorConfig;
        public ActionDetectBean actionDetectConfig;
        public OnvifConfigBean onvifConfig;
        public Camera.LocalAccountConfig localAccountConfig;
        public RtspConfig rtspConfig;
        public SirenConfig sirenConfig;
        public StreamInfoBean streamConfig;
        public FloodLightConfig floodlightConfig;
        public PirConfig pirConfig;
        public MotionDetectConfig motionDetectConfig;
        public PelcoConfig pelcoConfig;
        public DetectionsConfigBean detectionsConfig;
        public PrivateRegionConfig privateRegionConfig;
        public MoveMonitorBean moveMonitorConfig;
        public AutoHibernateBean autoHibernateConfig;
        public Camera.AudioConfig audioConfig;
        public Camera.HibernateConfig hibernateConfig;
        public FeedTimingConfig feedTimingConfig;
        public ViewAnglesBean viewAnglesConfig;
    }

    public static class Base {
        public String onlineStatus;
        public String aliasName;
        public String prodName;
        public String deviceMode;
        public String fwVersion;
        public NewVersionBean newFwversion;
        public String snapshotUrl;
        public String lastPingTime;
        public String chargeStatus;
        /**
         * These are Integer rather than int, so a missing battery or signal value stays null
         * instead of reading as 0.
         */
        public Integer batteryCapacity;
        public Integer wifiSignal;
        public String orientationValue;
        public String lightMode;
        public String livePolicy;
        public String remoteAddr;
        public String stunServers;
        public String cloudStorStatus;
        public String foodStatus;
    }
}
