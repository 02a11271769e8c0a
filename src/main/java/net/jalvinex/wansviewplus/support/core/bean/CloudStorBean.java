/*
 * Holds a device's cloud-recording switch and weekly slots; initPolicies replaces the whole
 * schedule with one default slot.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Cloud recording settings of a device: enable "1"/"0" and the weekly slots it records in.
 */
public class CloudStorBean implements Serializable {
    public String enable;
    public List<Policy> policies = new ArrayList<>();

    /** Resets the schedule to one disabled whole-day slot, policy "1". */
    public void initPolicies() {
        // weekDays on the new slot is left as its empty initial list.
        Policy policy = new Policy();
        policy.no = "1";
        policy.enable = 0;
        policy.startTime = "00:00";
        policy.endTime = "23:59";
        // A new list is assigned rather than the old one cleared, so anything still holding the
        // previous list keeps its contents.
        policies = new ArrayList<>();
        policies.add(policy);
    }
}
