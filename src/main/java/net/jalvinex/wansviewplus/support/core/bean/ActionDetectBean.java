/*
 * Serializable settings bean holding detection parameters and a list of schedule policies.
 * deepClone copies the whole object graph by writing it to an in-memory object stream and reading
 * it back, so the copy shares no lists with the original. initPolicies fills in three default,
 * disabled policies, and only when the list is still null.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActionDetectBean implements Serializable {

    public String enable;

    public long expireAt;

    public int susceptiveness;

    public int retriggerTime;

    public int clipLength;

    public int clipEndMode;

    public int respondMode;

    public int genAlarmThumb = 0;

    public String backupToLocalStor;

    public List<Policy> policies;

    /**
     * The nested type must itself be Serializable, or deepClone fails whenever the policies list
     * is non-null.
     */
    public static class Policy implements Serializable {

        public String no;

        public String enable;

        public List<Integer> weekDays;

        public String startTime;

        public String endTime;
    }

    /**
     * Returns a new ActionDetectBean, or null after printing the stack trace if serialization
     * fails; callers must cast the result.
     */
    public Object deepClone() {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(this);

            ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
            ObjectInputStream oi = new ObjectInputStream(bi);

            return (oi.readObject());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void initPolicies() {
        // An existing list, even an empty one, is left untouched.
        if (policies == null) {
            policies = new ArrayList<>();
            // Policy 1 spans weekdays 1 to 7 from "000000" to "235959", yet stays disabled.
            Policy policy1 = new Policy();
            policy1.no = "1";
            policy1.enable = "0";
            policy1.startTime = "000000";
            policy1.endTime = "235959";
            policy1.weekDays = new ArrayList<>();
            policy1.weekDays.add(1);
            policy1.weekDays.add(2);
            policy1.weekDays.add(3);
            policy1.weekDays.add(4);
            policy1.weekDays.add(5);
            policy1.weekDays.add(6);
            policy1.weekDays.add(7);

            // Policies 2 and 3 have no weekdays and equal start and end times.
            Policy policy2 = new Policy();
            policy2.no = "2";
            policy2.enable = "0";
            policy2.startTime = "000000";
            policy2.endTime = "000000";
            policy2.weekDays = new ArrayList<>();

            Policy policy3 = new Policy();
            policy3.no = "3";
            policy3.enable = "0";
            policy3.startTime = "000000";
            policy3.endTime = "000000";
            policy3.weekDays = new ArrayList<>();

            policies.add(policy1);
            policies.add(policy2);
            policies.add(policy3);
        }
    }
}
