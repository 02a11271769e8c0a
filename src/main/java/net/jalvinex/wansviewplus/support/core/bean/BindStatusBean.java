/*
 * Reports whether a bind has completed; context is JSON held as a string, so it must be parsed
 * again to reach its config.
 */
package net.jalvinex.wansviewplus.support.core.bean;

/**
 * Answer of bind-status for a binding token: retCode 0 once the device holding the token has
 * bound itself, with its id, type and a context string (escaped JSON, {"config":{"sdcName":...}}).
 */
public class BindStatusBean {
    public int retCode;
    public String deviceId;
    public String deviceType;
    public String context;

}
