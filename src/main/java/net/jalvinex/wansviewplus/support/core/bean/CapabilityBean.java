/*
 * Holds a device model's feature flags and options. The isSupport methods turn five of the int
 * flags into booleans.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * What a device model can do (capability service answer, per device mode). Flags are 1 for yes.
 */
public class CapabilityBean implements Serializable {
    /**
     * An int flag that is never assigned keeps the Java default of 0 and so reads as not
     * supported.
     */
    public int battery;
    public int doorbell;
    public int ptz;
    public int zoom;
    public int focus;
    public int face;
    public int feeding;
    public int fullDuplex;
    public int newtz;
    public int remoteTf;
    public int localStor;
    public int localStorFullDay;
    public int eth;
    public int onvif;
    public int localRtsp;
    public int autoTrack;
    public int mic;
    public int privateLive;
    public int newStorage;
    public int siren;
    public int floodlight;
    public int floodlightBrightCtrl;
    public String genAlarmThumb;
    public String networkConfig;
    public List<String> networkConfigs;
    /** Selectable PIR ranges, comma separated. */
    public String pirDetectionRanges;
    /**
     * The getter returns this map itself, not a copy, so changes made through it change this bean;
     * it is null unless set.
     */
    public Map<String, Integer> videoQualities;

    public Map<String, Integer> getVideoQualities() {
        return videoQualities;
    }

    public List<String> getNetworkConfigs() {
        return networkConfigs;
    }

    /**
     * True only when the flag is exactly 1; 0, 2 or any other value counts as not supported, and
     * each method below follows the same rule.
     */
    public boolean isSupportPrivateLive() {
        return privateLive == 1;
    }

    public boolean isSupportNewStorage() {
        return newStorage == 1;
    }

    public boolean isSupportSiren() {
        return siren == 1;
    }

    public boolean isSupportFloodlight() {
        return floodlight == 1;
    }

    public boolean isSupportFloodlightBrightCtrl() {
        return floodlightBrightCtrl == 1;
    }
}
