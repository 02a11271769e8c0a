/*
 * Holds a live-stream url and its access token.
 */
package net.jalvinex.wansviewplus.support.core.bean;

/**
 * Live source of a device (live-sec-token answer).
 */
public class LiveSrcBean {
    public String url;
    public String token;
}
