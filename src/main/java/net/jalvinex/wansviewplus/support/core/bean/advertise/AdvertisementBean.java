/*
 * Serializable holder with public fields and no logic; its picture urls sit in a nested
 * AdvertiseUrl, which must stay Serializable for this class to serialize.
 */
package net.jalvinex.wansviewplus.support.core.bean.advertise;

import java.io.Serializable;

/**
 * An advertisement shown after the splash screen, between its start and end times.
 */
public class AdvertisementBean implements Serializable {
    public AdvertiseUrl androidAdvUrls;
    public String clickUrl;
    public String clickUrlTitle;
    public int durationSec;
    public long startTimestamp;
    public long endTimestamp;
}
