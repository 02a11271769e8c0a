/*
 * Serializable holder of an order's buy mode, billing unit and Price.
 */
package net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan;

import java.io.Serializable;

/**
 * What an order bought.
 */
public class Produce implements Serializable {
    public String buyMode;
    public String unit;
    public Price price;
}
