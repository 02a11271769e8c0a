/*
 * Serializable holder for one purchase option of a plan, with its price and store product
 * references; deepClone gives an independent copy, which works because Price, PlanRefs and RefBean
 * are Serializable too.
 */
package net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * A way to buy a plan: monthly, quarterly or yearly, with its price.
 */
public class Package implements Serializable {
    public Price price;
    public String serviceMonths;
    /** "monthly", "quarterly" or "yearly". */
    public String unit;
    /** "prepay" and/or "subscription". */
    public List<String> buyModes;
    public PlanRefs plan;

    /** The store products behind the package. */
    public static class PlanRefs implements Serializable {
        public List<RefBean> refs;
    }

    /**
     * Copies by writing this object to an in-memory byte stream with Java serialization and
     * reading it back, so nested objects and lists become new instances; any exception prints the
     * stack trace and yields null, and callers cast the result to Package.
     */
    public Object deepClone() {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(this);
            ObjectInputStream oi = new ObjectInputStream(new ByteArrayInputStream(bo.toByteArray()));
            return oi.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
