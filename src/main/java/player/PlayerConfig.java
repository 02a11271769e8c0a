/*
 * A plain mutable holder: only context is fixed at construction, and callers fill every other
 * field. StreamController reads deviceId and videoQuality from it.
 */
package player;

import android.content.Context;

import net.jalvinex.wansviewplus.support.core.bean.CapabilityBean;

/**
 * What a live player needs to know of one camera: its id, addresses, capability, the chosen video
 * quality and whether the sound is muted.
 */
public class PlayerConfig {
    public final Context context;
    public String deviceId;
    public String livePolicy;
    public String wlanMac;
    public String wanIp;
    public String ethMac;
    public String localIp;
    public String localDirectProbeUrl;
    public String remoteAddr;
    public int onlineStatus;
    public boolean autoTrack;
    public CapabilityBean capability;
    /**
     * Starts at 1 until a caller sets another quality.
     */
    public int videoQuality = 1;
    public boolean muted;

    public PlayerConfig(Context context) {
        this.context = context;
    }
}
