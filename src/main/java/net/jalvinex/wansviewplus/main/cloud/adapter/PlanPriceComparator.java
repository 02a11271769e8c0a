/*
 * Sorts cloud storage plans by their yearly curAmount, parsed as a float.
 */
package net.jalvinex.wansviewplus.main.cloud.adapter;

import java.util.Comparator;

import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStoragePlanBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.Price;

class PlanPriceComparator implements Comparator<CloudStoragePlanBean.CloudStoragePlan> {

    // Orders plans by their yearly price
    @Override
    public int compare(CloudStoragePlanBean.CloudStoragePlan o1, CloudStoragePlanBean.CloudStoragePlan o2) {
        try {
            Price p1 = o1.yearly.price;
            Price p2 = o2.yearly.price;
            if (Float.parseFloat(p1.curAmount) > Float.parseFloat(p2.curAmount)) {
                return 1;
            }
        } catch (Exception e) {
            // missing or unparsable price: treated as lower
        }
        // Returns 1 only when o1's yearly price is strictly greater; equal prices also give -1, so
        // 0 is never returned.
        return -1;
    }
}
