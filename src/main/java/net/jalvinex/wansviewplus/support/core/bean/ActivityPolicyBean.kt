/*
 * Wraps a list of activity policies whose type is nested in the cloud storage plan bean.
 */
package net.jalvinex.wansviewplus.support.core.bean

import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStoragePlanBean

data class ActivityPolicyBean (
    val activityPolicy: List<CloudStoragePlanBean.ActivityPolicy>
)
