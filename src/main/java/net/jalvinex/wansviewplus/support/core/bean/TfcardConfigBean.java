/*
 * Holds SD-card state; the sizes are long byte counts, so cards larger than 2 GB fit.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;

/**
 * SD card state of a device. status 0 means no card.
 */
public class TfcardConfigBean implements Serializable {
    public int status;
    public String label;
    public long capacityBytes;
    public long freespaceBytes;
}
