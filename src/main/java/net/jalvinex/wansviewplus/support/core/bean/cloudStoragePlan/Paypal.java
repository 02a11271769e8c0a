/*
 * Serializable holder with one long timestamp field and no logic.
 */
package net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan;

import java.io.Serializable;

/**
 * PayPal subscription of an order: when it next bills (ms, 0 when not known).
 */
public class Paypal implements Serializable {
    public long nextBillingTs;
}
