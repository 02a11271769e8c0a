package net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan;

import java.io.Serializable;

/**
 * Who bought an order.
 */
public class BuyerBean implements Serializable {
}
