package net.jalvinex.wansviewplus.support.core.okgo.model;

/**
 * Progress of one download.
 */
public class Progress {
    /** Bytes written so far. */
    public long currentSize;
    /** Content length, or -1 when the server gave none. */
    public long totalSize;
    /** Share done, 0 to 1. */
    public float fraction;
    /** Bytes per second over the last interval. */
    public long speed;
}
