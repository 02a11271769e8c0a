/*
 * Holds a device's privacy-mode schedule. deepClone and equals together let a copy be edited and
 * then compared field by field with the original.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Privacy mode of a device: enable "1"/"0" and the weekly time slots in which it sleeps.
 */
public class AutoHibernateBean implements Serializable {
    public String enable;
    public List<Policy> timePolicies = new ArrayList<>();

    /**
     * Copies by writing this object to an in-memory stream and reading it back, so the list and
     * each Policy in it are new objects. Any failure prints the stack trace and returns null, and
     * callers must cast the result.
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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AutoHibernateBean)) {
            return false;
        }
        AutoHibernateBean other = (AutoHibernateBean) o;
        // The list comparison uses Policy.equals and depends on order, so the same slots in a
        // different order make the beans unequal.
        return Objects.equals(enable, other.enable) && Objects.equals(timePolicies, other.timePolicies);
    }

    @Override
    public int hashCode() {
        return Objects.hash(enable, timePolicies);
    }
}
