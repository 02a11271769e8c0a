/*
 * Serializable holder for one picture url string, with no logic.
 */
package net.jalvinex.wansviewplus.support.core.bean.advertise;

import java.io.Serializable;

/**
 * Picture urls of an advertisement.
 */
public class AdvertiseUrl implements Serializable {
    public String large;
}
