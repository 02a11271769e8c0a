/*
 * Serializable holder; both amounts are strings, so any arithmetic needs parsing first.
 */
package net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan;

import java.io.Serializable;

/**
 * A price: current and original amount in a currency.
 */
public class Price implements Serializable {
    public String currency;
    public String curAmount;
    public String oriAmount;
}
