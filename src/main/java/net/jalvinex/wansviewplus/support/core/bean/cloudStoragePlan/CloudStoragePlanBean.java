/*
 * Serializable holder for the plan-list answer: plans that each offer up to three Package options
 * by billing period, plus the trial count and an optional promotion that CloudStorageOrderBean
 * also reuses.
 */
package net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan;

import java.io.Serializable;
import java.util.List;

/**
 * Cloud storage plans on sale (plan-list answer).
 */
public class CloudStoragePlanBean implements Serializable {
    public List<CloudStoragePlan> plans;
    public int usedTrials;
    public ActivityPolicy activityPolicy;

    /**
     * One plan tier; monthly, quarterly and yearly are object references that stay null unless
     * set.
     */
    public static class CloudStoragePlan implements Serializable {
        public String level;
        public String cycleDays;
        public String limitDevices;
        public String trialDays;
        public Package monthly;
        public Package quarterly;
        public Package yearly;
    }

    /** A running promotion. */
    public static class ActivityPolicy implements Serializable {
        public String subject;
        public boolean combineWithTrial;
        public int discountPercentage;
        public long startDate;
        public long endDate;
    }
}
