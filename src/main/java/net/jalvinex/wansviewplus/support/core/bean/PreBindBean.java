/*
 * Holds the single binding token returned when adding a device begins.
 */
package net.jalvinex.wansviewplus.support.core.bean;

/**
 * Binding token handed to a device being added (req-bind answer).
 */
public class PreBindBean {
    public String token;
}
