/*
 * Serializable holder of two strings: the product type and its store reference.
 */
package net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan;

import java.io.Serializable;

/**
 * A store product a package refers to; type starts with "infinite" for a subscription.
 */
public class RefBean implements Serializable {
    public String type;
    public String ref;
}
