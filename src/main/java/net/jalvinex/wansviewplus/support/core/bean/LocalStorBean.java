/*
 * Holds a device's SD-card recording switch, trigger mode and time slots, with a copy made through
 * serialization.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * SD card recording settings of a device.
 */
public class LocalStorBean implements Serializable {
    public String enable;
    public String triggerMode;
    public List<Policy> policies;

    public String getTriggerMode() {
        return triggerMode;
    }

    public List<Policy> getPolicies() {
        return policies;
    }

    /**
     * Writes this object to memory and reads it back, so policies and each Policy in it become new
     * objects, and a null list stays null. Any failure prints the stack trace and returns null,
     * and the result needs a cast.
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
