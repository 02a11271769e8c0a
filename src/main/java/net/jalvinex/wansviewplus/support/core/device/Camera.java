/*
 * Models one account device in memory, filled in three steps. The constructor takes binding data
 * from a ConDeviceBean and its DeviceGeneralsBean, the url setters attach service addresses, and
 * update merges each fetch-infos answer without dropping sections the answer lacks. The status and
 * feature checks read these fields. Feature checks go through cap(), which prefers the device's
 * own capability and falls back to the model capability cached in MainApplication under
 * deviceMode. deepClone makes an independent copy through a Gson round trip, so every field must
 * stay JSON-serializable.
 */
package net.jalvinex.wansviewplus.support.core.device;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.ActionDetectBean;
import net.jalvinex.wansviewplus.support.core.bean.AutoHibernateBean;
import net.jalvinex.wansviewplus.support.core.bean.CapabilityBean;
import net.jalvinex.wansviewplus.support.core.bean.CloudStorBean;
import net.jalvinex.wansviewplus.support.core.bean.DetectionsConfigBean;
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
import net.jalvinex.wansviewplus.support.core.bean.FeedTimingConfig;
import net.jalvinex.wansviewplus.support.core.bean.FloodLightConfig;
import net.jalvinex.wansviewplus.support.core.bean.LocalStorBean;
import net.jalvinex.wansviewplus.support.core.bean.MotionDetectConfig;
import net.jalvinex.wansviewplus.support.core.bean.MoveMonitorBean;
import net.jalvinex.wansviewplus.support.core.bean.NetworkInfoBean;
import net.jalvinex.wansviewplus.support.core.bean.NewVersionBean;
import net.jalvinex.wansviewplus.support.core.bean.OnvifConfigBean;
import net.jalvinex.wansviewplus.support.core.bean.PelcoConfig;
import net.jalvinex.wansviewplus.support.core.bean.PirConfig;
import net.jalvinex.wansviewplus.support.core.bean.PrivateRegionConfig;
import net.jalvinex.wansviewplus.support.core.bean.RtspConfig;
import net.jalvinex.wansviewplus.support.core.bean.SirenConfig;
import net.jalvinex.wansviewplus.support.core.bean.StreamInfoBean;
import net.jalvinex.wansviewplus.support.core.bean.TfcardConfigBean;
import net.jalvinex.wansviewplus.support.core.bean.ViewAnglesBean;
import net.jalvinex.wansviewplus.support.core.bean.device.ConDeviceBean;
import net.jalvinex.wansviewplus.support.core.bean.device.DeviceGeneralsBean;

/**
 * One device of the signed-in account: the binding from the device list (conDevices and
 * devGenerals), the service urls from the device url table, and the state and configs the
 * gateway's fetch-infos answer carries.
 */
public class Camera implements Serializable {

    /** onlineStatus values sent by the gateway. */
    public static final int STATUS_OFFLINE = 1;
    public static final int STATUS_ONLINE = 2;
    public static final int STATUS_UPGRADING = 4;
    public static final int STATUS_SLEEPING = 8;

    /** deviceType of a child device hanging on a gateway or base station. */
    public static final int TYPE_SUB_DEVICE = 3;
    /**
     * Gateway deviceType; isIPC excludes devices of this type.
     */
    public static final int TYPE_GATEWAY = 14;

    public String deviceId;
    public int deviceType;
    public String deviceMode;
    public String prodName;
    public String vendorCode;
    public String aliasName;
    public String accessKey;
    /** Gateway (base station) the device is linked through, for child devices. */
    public String master;
    public String masterUid;
    /**
     * Starts as an empty list. The constructor replaces it with a copy of con.slaves when that is
     * present.
     */
    public List<String> slaves = new ArrayList<>();
    /** 1 own device, 2 shared to this account. */
    public int relType = 1;
    /** Share state of a shared device: 1 valid, 2 revoked by the owner, 3 no longer valid. */
    public int shareStatus = 1;
    public int conStatus;
    public int conType;
    public long activeTime;
    /** Accounts the device is shared to, invitations included. */
    public int invitesNum;

    /**
     * Compared with == against the STATUS_ constants. A value such as 6 therefore counts as
     * neither online nor offline.
     */
    public int onlineStatus;
    /** 0 connecting to the cloud, 1 connecting the live link, 2 connected. */
    public int refreshStatus;
    public String lastPingTime;
    public String chargeStatus;
    /**
     * -1 means no reading yet. isBatteryLowPower treats only 0 to 20 as low, so the default never
     * triggers it.
     */
    public int batteryCapacity = -1;
    public int wifiSignal;
    public String orientationValue;
    public String lightMode;
    public String livePolicy;
    public String remoteAddr;
    public String snapshotUrl;
    public String fwVersion;
    public NewVersionBean newFwversion;
    public boolean isPushSetting;
    public String devConfigUrl;
    public String cloudStorStatus;
    public String foodStatus;

    public CapabilityBean capability;
    public NetworkInfoBean networkConfig;
    public TimeConfig timeConfig;
    public TfcardConfigBean tfcardConfig;
    public LocalStorBean localStorConfig;
    public CloudStorBean cloudStorConfig;
    public ActionDetectBean actionDetectConfig;
    public OnvifConfigBean onvifConfig;
    public LocalAccountConfig localAccountConfig;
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
    public AudioConfig audioConfig;
    public HibernateConfig hibernateConfig;
    public FeedTimingConfig feedTimingConfig;
    public ViewAnglesBean viewAnglesConfig;

    /**
     * The url fields are filled only through their setters; neither the constructor nor update
     * touches them, except stunServers.
     */
    private String gatewayUrl;
    private String devGatewayUrl;
    private String cloudStorUrl;
    private String devCloudStorUrl;
    private String emcUrl;
    private String devEmcUrl;
    /**
     * Unlike the other urls, update overwrites this one whenever a fetch-infos base carries
     * stunServers.
     */
    private String stunServers;
    /** Set when the device's emc service takes the device type in its alarm paths. */
    private boolean needChangeUrl;

    /**
     * Starts at 1 and changes only through its setter; update leaves it and currentTalkMode alone.
     */
    private int currentQuality = 1;
    private int currentTalkMode;

    public Camera() {
    }

    /**
     * con is read without a null check. general may be null, which leaves the product fields,
     * activeTime and devConfigUrl unset.
     */
    public Camera(ConDeviceBean con, DeviceGeneralsBean general) {
        this.deviceId = con.deviceId;
        this.deviceType = con.deviceType;
        this.aliasName = con.aliasName;
        this.accessKey = con.accessKey;
        this.master = con.master;
        this.masterUid = con.masterUid;
        if (con.slaves != null) {
            // Copied into a new list, so later changes to either list stay separate.
            this.slaves = new ArrayList<>(con.slaves);
        }
        this.relType = con.relType;
        this.shareStatus = con.shareStatus;
        this.conStatus = con.conStatus;
        this.conType = con.conType;
        this.invitesNum = con.invitesNum;
        if (general != null) {
            this.prodName = general.prodName;
            this.deviceMode = general.deviceMode;
            this.vendorCode = general.vendorCode;
            this.activeTime = general.activeTime;
            this.devConfigUrl = general.devConfigUrl;
            // The binding's alias wins; general's alias fills in only when the binding's is null
            // or empty.
            if (TextUtils.isEmpty(this.aliasName)) {
                this.aliasName = general.aliasName;
            }
        }
    }

    /** Takes the state and configs of a fetch-infos answer; absent sections keep the old value. */
    public void update(DevicesInfosBean.Info info) {
        // A null answer changes nothing.
        if (info == null) {
            return;
        }
        DevicesInfosBean.Base base = info.base;
        if (base != null) {
            // An empty or non-numeric onlineStatus keeps the previous value. For example, "2" sets
            // the device online and "x" is ignored.
            if (!TextUtils.isEmpty(base.onlineStatus)) {
                try {
                    onlineStatus = Integer.parseInt(base.onlineStatus);
                } catch (NumberFormatException ignored) {
                }
            }
            if (base.aliasName != null) aliasName = base.aliasName;
            if (base.prodName != null) prodName = base.prodName;
            if (base.deviceMode != null) deviceMode = base.deviceMode;
            if (base.fwVersion != null) fwVersion = base.fwVersion;
            if (base.snapshotUrl != null) snapshotUrl = base.snapshotUrl;
            if (base.lastPingTime != null) lastPingTime = base.lastPingTime;
            if (base.chargeStatus != null) chargeStatus = base.chargeStatus;
            // A null here means the answer lacks the value, so the cached one stays.
            if (base.batteryCapacity != null) batteryCapacity = base.batteryCapacity;
            if (base.wifiSignal != null) wifiSignal = base.wifiSignal;
            if (base.orientationValue != null) orientationValue = base.orientationValue;
            if (base.lightMode != null) lightMode = base.lightMode;
            if (base.livePolicy != null) livePolicy = base.livePolicy;
            if (base.remoteAddr != null) remoteAddr = base.remoteAddr;
            if (base.stunServers != null) stunServers = base.stunServers;
            if (base.cloudStorStatus != null) cloudStorStatus = base.cloudStorStatus;
            if (base.foodStatus != null) foodStatus = base.foodStatus;
            // Assigned without a null check. When a base section is present but carries no
            // newFwversion, the pending firmware update is cleared and hasFwNewVersion turns
            // false.
            newFwversion = base.newFwversion;
        }
        // Each config section replaces the cached object whole; nothing is merged field by field
        // inside a section.
        if (info.capability != null) capability = info.capability;
        if (info.networkConfig != null) networkConfig = info.networkConfig;
        if (info.timeConfig != null) timeConfig = info.timeConfig;
        if (info.tfcardConfig != null) tfcardConfig = info.tfcardConfig;
        if (info.localStorConfig != null) localStorConfig = info.localStorConfig;
        if (info.cloudStorConfig != null) cloudStorConfig = info.cloudStorConfig;
        if (info.actionDetectConfig != null) actionDetectConfig = info.actionDetectConfig;
        if (info.onvifConfig != null) onvifConfig = info.onvifConfig;
        if (info.localAccountConfig != null) localAccountConfig = info.localAccountConfig;
        if (info.rtspConfig != null) rtspConfig = info.rtspConfig;
        if (info.sirenConfig != null) sirenConfig = info.sirenConfig;
        if (info.streamConfig != null) streamConfig = info.streamConfig;
        if (info.floodlightConfig != null) floodlightConfig = info.floodlightConfig;
        if (info.pirConfig != null) pirConfig = info.pirConfig;
        if (info.motionDetectConfig != null) motionDetectConfig = info.motionDetectConfig;
        if (info.pelcoConfig != null) pelcoConfig = info.pelcoConfig;
        if (info.detectionsConfig != null) detectionsConfig = info.detectionsConfig;
        if (info.privateRegionConfig != null) privateRegionConfig = info.privateRegionConfig;
        if (info.moveMonitorConfig != null) moveMonitorConfig = info.moveMonitorConfig;
        if (info.autoHibernateConfig != null) autoHibernateConfig = info.autoHibernateConfig;
        if (info.audioConfig != null) audioConfig = info.audioConfig;
        if (info.hibernateConfig != null) hibernateConfig = info.hibernateConfig;
        if (info.feedTimingConfig != null) feedTimingConfig = info.feedTimingConfig;
        if (info.viewAnglesConfig != null) viewAnglesConfig = info.viewAnglesConfig;
    }

    /** A full copy, so an edit screen can change it and compare with the cached camera. */
    public Object deepClone() {
        // The round trip creates new objects for every nested config and list, so edits to the
        // copy leave this camera untouched. The result is a Camera typed as Object.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), Camera.class);
    }

    // ---------------------------------------------------------------- urls

    public String getGatewayUrl() {
        return gatewayUrl;
    }

    public void setGatewayUrl(String gatewayUrl) {
        this.gatewayUrl = gatewayUrl;
    }

    public String getDevGatewayUrl() {
        return devGatewayUrl;
    }

    public void setDevGatewayUrl(String devGatewayUrl) {
        this.devGatewayUrl = devGatewayUrl;
    }

    public String getCloudStorUrl() {
        return cloudStorUrl;
    }

    public void setCloudStorUrl(String cloudStorUrl) {
        this.cloudStorUrl = cloudStorUrl;
    }

    public String getDevCloudStorUrl() {
        return devCloudStorUrl;
    }

    public void setDevCloudStorUrl(String devCloudStorUrl) {
        this.devCloudStorUrl = devCloudStorUrl;
    }

    public String getEmcUrl() {
        return emcUrl;
    }

    public void setEmcUrl(String emcUrl) {
        this.emcUrl = emcUrl;
    }

    public String getDevEmcUrl() {
        return devEmcUrl;
    }

    public void setDevEmcUrl(String devEmcUrl) {
        this.devEmcUrl = devEmcUrl;
    }

    public String getStunServers() {
        return stunServers;
    }

    public void setStunServers(String stunServers) {
        this.stunServers = stunServers;
    }

    public boolean isNeedChangeUrl() {
        return needChangeUrl;
    }

    public void setNeedChangeUrl(boolean needChangeUrl) {
        this.needChangeUrl = needChangeUrl;
    }

    // ---------------------------------------------------------------- configs

    public TimeConfig getTimeConfig() {
        return timeConfig;
    }

    public void setTimeConfig(TimeConfig timeConfig) {
        this.timeConfig = timeConfig;
    }

    public ViewAnglesBean getViewAnglesConfig() {
        return viewAnglesConfig;
    }

    public int getCurrentQuality() {
        return currentQuality;
    }

    public void setCurrentQuality(int currentQuality) {
        this.currentQuality = currentQuality;
    }

    public int getCurrentTalkMode() {
        return currentTalkMode;
    }

    public void setCurrentTalkMode(int currentTalkMode) {
        this.currentTalkMode = currentTalkMode;
    }

    // ---------------------------------------------------------------- state

    /** The device's own capabilities, else those known for its model. */
    private CapabilityBean cap() {
        // A capability from fetch-infos wins over the model default.
        if (capability != null) {
            return capability;
        }
        MainApplication app = MainApplication.getInstance();
        // With no application, no model name or no cache there is nothing to look up, and every
        // feature check below then reports false.
        if (app == null || deviceMode == null || app.getCapabilityCache() == null) {
            return null;
        }
        return app.getCapabilityCache().getCapability(deviceMode);
    }

    public boolean isVaild() {
        // True only for a device with an id that is not a revoked or no-longer-valid share. For
        // example, relType 2 with shareStatus 3 fails, while relType 1 with shareStatus 3 passes,
        // because own devices ignore shareStatus.
        return !TextUtils.isEmpty(deviceId) && !isDeleteShare() && !isInvalidShare();
    }

    public boolean isShare() {
        return relType == 2;
    }

    public boolean isDeleteShare() {
        return isShare() && shareStatus == 2;
    }

    public boolean isInvalidShare() {
        return isShare() && shareStatus == 3;
    }

    public boolean isOnline() {
        return onlineStatus == STATUS_ONLINE;
    }

    public boolean isOffline() {
        return onlineStatus == STATUS_OFFLINE;
    }

    /** A camera that reaches the cloud through a base station or gateway (its master). */
    public boolean isMultipleCamera() {
        return !TextUtils.isEmpty(master);
    }

    /** A camera on its own, not behind a base station or gateway. */
    public boolean isSingleCamera() {
        return !isMultipleCamera();
    }

    public boolean isBatteryCamera() {
        // Like the other feature checks, this is true only when the capability flag equals exactly
        // 1; 0, 2 or any other value counts as unsupported.
        return cap() != null && cap().battery == 1;
    }

    public boolean isBatteryLowPower() {
        // Worked values on a battery camera: batteryCapacity 15 gives true, 21 gives false, and
        // the default -1 gives false.
        return isBatteryCamera() && batteryCapacity >= 0 && batteryCapacity <= 20;
    }

    public boolean isRing() {
        return cap() != null && cap().doorbell == 1;
    }

    public boolean isIPC() {
        // Decided by exclusion, so a camera with unknown capabilities counts as an IPC unless its
        // deviceType is 14.
        return !isBatteryCamera() && deviceType != TYPE_GATEWAY;
    }

    public boolean isCloudInService() {
        // The status is a string. Only exactly "1" counts, and null gives false; isFoodShortage
        // below works the same way.
        return TextUtils.equals(cloudStorStatus, "1");
    }

    public boolean isFoodShortage() {
        return TextUtils.equals(foodStatus, "1");
    }

    public boolean hasFwNewVersion() {
        // True whenever the last fetch-infos base carried a newFwversion object, whatever that
        // object contains.
        return newFwversion != null;
    }

    public boolean hasPtz() {
        return cap() != null && cap().ptz == 1;
    }

    public boolean hasTfCard() {
        // Any non-zero card status counts as a card present; a missing tfcardConfig counts as no
        // card.
        return tfcardConfig != null && tfcardConfig.status != 0;
    }

    public boolean isShowTfCardTab() {
        return cap() != null && cap().localStor == 1;
    }

    public boolean isSupportFace() {
        return cap() != null && cap().face == 1;
    }

    public boolean isSupportFeeding() {
        return cap() != null && cap().feeding == 1;
    }

    public boolean isSupportFocus() {
        return cap() != null && cap().focus == 1;
    }

    public boolean isSupportZoom() {
        return cap() != null && cap().zoom == 1;
    }

    public boolean isSupportFullDuplex() {
        return cap() != null && cap().fullDuplex == 1;
    }

    public boolean isSupportNewtz() {
        return cap() != null && cap().newtz == 1;
    }

    public boolean isSupportRemoteTf() {
        return cap() != null && cap().remoteTf == 1;
    }

    public boolean isSupportLocalStorFullDay() {
        return cap() != null && cap().localStorFullDay == 1;
    }

    public boolean supportEth() {
        return cap() != null && cap().eth == 1;
    }

    /** Device time zone: name (e.g. Europe/Berlin), value sent to the device and district. */
    public static class TimeConfig implements Serializable {
        public String tzName;
        public String tzValue;
        public String tzDistrict;

        public String getTzName() {
            return tzName;
        }

        public void setTzName(String tzName) {
            this.tzName = tzName;
        }

        public String getTzValue() {
            return tzValue;
        }

        public void setTzValue(String tzValue) {
            this.tzValue = tzValue;
        }

        public String getTzDistrict() {
            return tzDistrict;
        }

        public void setTzDistrict(String tzDistrict) {
            this.tzDistrict = tzDistrict;
        }
    }

    /** Account for the device's local services (ONVIF, RTSP). */
    public static class LocalAccountConfig implements Serializable {
        /**
         * Plain strings; deepClone writes them into the Gson copy like every other field.
         */
        public String username;
        public String password;
    }

    public static class AudioConfig implements Serializable {
        /**
         * Flags held as strings, so callers compare text rather than numbers.
         */
        public String micEnable;
        public String speakerEnable;
    }

    public static class HibernateConfig implements Serializable {
        /**
         * An int flag, unlike the string flags of AudioConfig.
         */
        public int enable;
    }
}
