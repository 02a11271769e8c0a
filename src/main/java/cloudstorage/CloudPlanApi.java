/*
 * Wraps CloudStorageApi with two in-memory caches: order answers keyed by owner, statuses and
 * product type, and plan answers keyed by product category. Each query answers at once from the
 * cache unless refresh is set or nothing is kept; otherwise it fetches, stores any non-null answer
 * and passes it on, while failures go straight to the callback and leave the caches as they were.
 * The latest order answer is also kept on its own, and getAppConfig and hasCloud work only from
 * stored answers, never from the server.
 */
package cloudstorage;

import android.content.Context;
import android.text.TextUtils;

import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageDeviceBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStoragePlanBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The account's cloud-storage orders and plans, kept after each answer so screens can read them
 * without asking again. A query with refresh set always asks the server; otherwise a kept answer
 * for the same query is given straight back.
 */
public class CloudPlanApi {

    private final Context context;
    private final Map<String, CloudStorageOrderBean> orderCache = new HashMap<>();
    private final Map<Integer, CloudStoragePlanBean> planCache = new HashMap<>();
    /**
     * Replaced by every non-null order answer whatever its key, so it follows the most recent
     * query, not one owner.
     */
    private CloudStorageOrderBean lastOrders;

    public CloudPlanApi(Context context) {
        // The application context is kept, so an activity passed in is not held.
        this.context = context.getApplicationContext();
    }

    public interface OrderCallback {
        void onSuccess(CloudStorageOrderBean data);

        void onFail(int code, String message);
    }

    public interface CloudPlanCallback {
        void onSuccess(CloudStoragePlanBean planBean);

        void onFail(int code, String message);
    }

    /**
     * Whether the answer holds at least one order.
     */
    public static boolean hasOrders(CloudStorageOrderBean bean) {
        return bean != null && bean.orders != null && !bean.orders.isEmpty();
    }

    /**
     * Orders of the signed-in account in the given states, for one product type.
     */
    public void queryOrders(List<Integer> statuses, int productType, boolean refresh, OrderCallback callback) {
        // A null owner becomes an empty prefix in the cache key.
        queryOrders(null, statuses, productType, refresh, callback);
    }

    /**
     * Orders for a shared device's owner when masterUid is given; the server answers for the
     * signed-in account, which sees the orders of devices shared with it.
     */
    public void queryOrders(String masterUid, List<Integer> statuses, int productType, boolean refresh, OrderCallback callback) {
        // Example: owner null, statuses [1, 2] and type 3 give the key "|[1, 2]|3"; since
        // List.toString keeps order, [2, 1] is a separate entry.
        final String key = (masterUid == null ? "" : masterUid) + "|" + statuses + "|" + productType;
        CloudStorageOrderBean cached = orderCache.get(key);
        if (!refresh && cached != null) {
            callback.onSuccess(cached);
            return;
        }
        // The API takes a list of product types; a one-element list is always sent.
        List<Integer> productTypes = new ArrayList<>();
        productTypes.add(productType);
        // masterUid is used only in the cache key and is not sent with the request.
        new CloudStorageApi(context).fetchOrders(statuses, productTypes, new ResultCallback<CloudStorageOrderBean>() {
            @Override
            public void onSuccess(CloudStorageOrderBean bean) {
                // A null answer reaches the callback but is not stored, so the next query asks
                // again.
                if (bean != null) {
                    orderCache.put(key, bean);
                    lastOrders = bean;
                }
                callback.onSuccess(bean);
            }

            @Override
            public void onFail(int code, String errorMsg) {
                callback.onFail(code, errorMsg);
            }
        });
    }

    public void getCloudStoragePlans(int productCategory, boolean refresh, CloudPlanCallback callback) {
        // Keyed by category alone; refresh skips the lookup, but a fresh answer still replaces the
        // entry.
        CloudStoragePlanBean cached = planCache.get(productCategory);
        if (!refresh && cached != null) {
            callback.onSuccess(cached);
            return;
        }
        new CloudStorageApi(context).fetchPlans(productCategory, new ResultCallback<CloudStoragePlanBean>() {
            @Override
            public void onSuccess(CloudStoragePlanBean bean) {
                if (bean != null) {
                    planCache.put(productCategory, bean);
                }
                callback.onSuccess(bean);
            }

            @Override
            public void onFail(int code, String errorMsg) {
                callback.onFail(code, errorMsg);
            }
        });
    }

    /**
     * The last order answer received, or null before the first one.
     */
    public CloudStorageOrderBean getCloudStorageOrders() {
        return lastOrders;
    }

    /**
     * The running promotions seen in the kept plan answers and the last order answer, one per
     * subject.
     */
    public ActivityConfig getAppConfig() {
        // Plan answers come first in HashMap order, then the last order answer; because addPolicy
        // keeps the first policy per subject, a plan's promotion wins over an order's with the
        // same subject.
        List<CloudStoragePlanBean.ActivityPolicy> policies = new ArrayList<>();
        for (CloudStoragePlanBean bean : planCache.values()) {
            addPolicy(policies, bean.activityPolicy);
        }
        if (lastOrders != null) {
            addPolicy(policies, lastOrders.activityPolicy);
        }
        ActivityConfig config = new ActivityConfig();
        config.activityPolicy = policies.toArray(new CloudStoragePlanBean.ActivityPolicy[0]);
        return config;
    }

    private static void addPolicy(List<CloudStoragePlanBean.ActivityPolicy> policies, CloudStoragePlanBean.ActivityPolicy policy) {
        if (policy == null) {
            return;
        }
        for (CloudStoragePlanBean.ActivityPolicy kept : policies) {
            // TextUtils.equals treats two null subjects as equal, so at most one policy without a
            // subject is kept.
            if (TextUtils.equals(kept.subject, policy.subject)) {
                return;
            }
        }
        policies.add(policy);
    }

    public static class ActivityConfig {
        /**
         * Empty rather than null when getAppConfig finds no promotion.
         */
        public CloudStoragePlanBean.ActivityPolicy[] activityPolicy;
    }

    /**
     * Whether an order of the last answer covers the device.
     */
    public boolean hasCloud(String deviceId) {
        // Only the last order answer is searched, so after queries for several owners the result
        // reflects the latest one.
        if (!hasOrders(lastOrders)) {
            return false;
        }
        for (CloudStorageOrderBean.CloudStorageOrder order : lastOrders.orders) {
            // Orders without a device list are skipped.
            if (order.devices == null) {
                continue;
            }
            for (CloudStorageDeviceBean device : order.devices) {
                if (TextUtils.equals(device.did, deviceId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
