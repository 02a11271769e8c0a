/*
 * Each method builds a JSONObject with the put helper, picks an endpoint and sends it through
 * ApiPost, with this instance as the request tag. Recording calls append a path to the device's
 * cloud-stor url. Order and purchase calls go to fixed AppConfig urls and send no device id. A
 * device whose cached Camera reports isNeedChangeUrl gets a path formatted with its deviceType
 * instead of the plain path. Timestamps are milliseconds in the app and seconds on the wire for
 * recordings, and answers are normalized so callers get empty lists rather than null.
 */
package net.jalvinex.wansviewplus.support.core.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.common.DateTimeUtils;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.AlarmCalendarBean;
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;
import net.jalvinex.wansviewplus.support.core.bean.RequestBuyBean;
import net.jalvinex.wansviewplus.support.core.bean.RequestBuyCnBean;
import net.jalvinex.wansviewplus.support.core.bean.UpdateBean;
import net.jalvinex.wansviewplus.support.core.bean.UserTipBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudPaymentHistory.TransactionBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStoragePlanBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.Package;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cloud storage: the cloud recordings of a device on its cloud-stor service (record days,
 * recording groups of a day, removal of a span), and the account's orders on the store service
 * (devices of an order, purchase, cancel, payments, tips).
 */
public class CloudStorageApi extends RecordApi {

    /**
     * Used for the localized error text in ApiPost and to build a DeviceApi; requests are tagged
     * with this object, not with the context.
     */
    private final Context context;

    public CloudStorageApi(Context context) {
        this.context = context;
    }

    // =====================================================================================
    // cloud recordings
    // =====================================================================================

    /** Days (yyyyMMdd) with cloud recordings; url is the device's cloud-stor url, did its tz value. */
    @Override
    public void getCalendarDates(String url, String deviceId, String accessKey, String tzValue, final ResultCallback<List<String>> callback) {
        // The cached camera decides the path; an unknown or null device gets the plain path.
        Camera camera = cached(deviceId);
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        put(data, "accessKey", accessKey);
        put(data, "tzValue", tzValue);
        // Example: a cached camera that needs the changed url and has deviceType "X" gets
        // groupCalendarExFormat filled in with "X".
        String path = camera != null && camera.isNeedChangeUrl()
                ? String.format(AppConfig.groupCalendarExFormat, camera.deviceType) : AppConfig.groupCalendarPath;
        // join yields null for an empty url, which ApiPost answers with -1 "param empty" before
        // any request.
        post(join(url, path), data, deviceId, AlarmCalendarBean.class, new ResultCallback<AlarmCalendarBean>() {
            @Override
            public void onSuccess(AlarmCalendarBean bean) {
                List<String> dates = new ArrayList<>();
                if (bean != null && bean.cdates != null) {
                    for (String date : bean.cdates) {
                        // Only yyyyMMdd entries are days.
                        if (date != null && date.length() == 8 && TextUtils.isDigitsOnly(date)) {
                            dates.add(date);
                        }
                    }
                }
                callback.onSuccess(dates);
            }

            @Override
            public void onFail(int code, String errorMsg) {
                callback.onFail(code, errorMsg);
            }
        });
    }

    /** Recording groups of a day (ms bounds); the groups come back with ms timestamps. */
    @Override
    public void getRecordGroups(String url, String deviceId, String accessKey, String tzValue, long dayStartTs, long dayEndTs, final ResultCallback<GroupListBean> callback) {
        Camera camera = cached(deviceId);
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        put(data, "accessKey", accessKey);
        put(data, "tzValue", tzValue);
        // The service takes seconds.
        put(data, "dayStartTs", dayStartTs / 1000);
        // Integer division drops the millisecond part: 1700000000999 becomes 1700000000.
        put(data, "dayEndTs", dayEndTs / 1000);
        String path = camera != null && camera.isNeedChangeUrl()
                ? String.format(AppConfig.groupListExFormat, camera.deviceType) : AppConfig.groupListPath;
        post(join(url, path), data, deviceId, GroupListBean.class, new ResultCallback<GroupListBean>() {
            @Override
            public void onSuccess(GroupListBean bean) {
                // A null answer becomes an empty GroupListBean, so callers can read groups without
                // null checks.
                if (bean == null) {
                    bean = new GroupListBean();
                }
                if (bean.groups == null) {
                    bean.groups = new ArrayList<>();
                }
                for (GroupListBean.GroupInfo group : bean.groups) {
                    // Converted back to ms in place on the parsed bean, so 1700000000 becomes
                    // 1700000000000. A group without a did gets the requested device id.
                    group.tsStart *= 1000;
                    group.tsEnd *= 1000;
                    if (TextUtils.isEmpty(group.did)) {
                        group.did = deviceId;
                    }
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
     * loadRecordDays and loadRecordSegments pass straight through to the overridden methods, with
     * the same url rules.
     */
    public void loadRecordDays(String url, String deviceId, String accessKey, String tzValue, ResultCallback<List<String>> callback) {
        getCalendarDates(url, deviceId, accessKey, tzValue, callback);
    }

    public void loadRecordSegments(String url, String deviceId, String accessKey, String tzValue, long dayStartTs, long dayEndTs, ResultCallback<GroupListBean> callback) {
        getRecordGroups(url, deviceId, accessKey, tzValue, dayStartTs, dayEndTs, callback);
    }

    /** Record days of a cached device, on its own cloud-stor url. */
    public void fetchDates(String deviceId, String accessKey, String tzValue, ResultCallback<List<String>> callback) {
        // An uncached device gives a null url, so the call fails with -1 and no request is sent.
        Camera camera = cached(deviceId);
        getCalendarDates(camera == null ? null : camera.getCloudStorUrl(), deviceId, accessKey, tzValue, callback);
    }

    public void fetchGroups(String deviceId, String accessKey, String tzValue, long dayStartTs, long dayEndTs, ResultCallback<GroupListBean> callback) {
        Camera camera = cached(deviceId);
        getRecordGroups(camera == null ? null : camera.getCloudStorUrl(), deviceId, accessKey, tzValue, dayStartTs, dayEndTs, callback);
    }

    /** Removes the recordings from the start of first to the end of last (ms timestamps). */
    public void fetchRange(String url, String deviceId, String accessKey, String tzName, String tzValue,
                           GroupListBean.GroupInfo first, GroupListBean.GroupInfo last, ResultCallback<Object> callback) {
        // Both groups supply the bounds, so a missing one fails synchronously with -1 before any
        // JSON is built.
        if (first == null || last == null) {
            callback.onFail(-1, "param empty");
            return;
        }
        Camera camera = cached(deviceId);
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        put(data, "accessKey", accessKey);
        put(data, "tzValue", tzValue);
        // start and end carry each group's id and bounds in seconds; the span runs from
        // first.tsStart to last.tsEnd.
        put(data, "start", group(first));
        put(data, "end", group(last));
        JSONArray days = new JSONArray();
        // relDays holds the day of first.tsStart, plus the day of last.tsEnd only when that falls
        // on another day.
        days.put(day(first.tsStart / 1000, tzName));
        if (!DateTimeUtils.isSameDay(first.tsStart, last.tsEnd)) {
            days.put(day(last.tsEnd / 1000, tzName));
        }
        put(data, "relDays", days);
        String path = camera != null && camera.isNeedChangeUrl()
                ? String.format(AppConfig.removeGroupsFormat, camera.deviceType) : AppConfig.removeGroupsPath;
        // Object.class: the caller only needs success or failure, and the result is passed on as
        // parsed.
        post(join(url, path), data, deviceId, Object.class, callback);
    }

    public void updateRecordGroup(String url, String deviceId, String accessKey, String tzName, String tzValue,
                                  GroupListBean.GroupInfo first, GroupListBean.GroupInfo last, ResultCallback<Object> callback) {
        fetchRange(url, deviceId, accessKey, tzName, tzValue, first, last, callback);
    }

    /**
     * Bounds go out in seconds, like every recording timestamp sent from here.
     */
    private static JSONObject group(GroupListBean.GroupInfo group) {
        JSONObject json = new JSONObject();
        put(json, "groupId", group.groupId);
        put(json, "tsStart", group.tsStart / 1000);
        put(json, "tsEnd", group.tsEnd / 1000);
        return json;
    }

    /**
     * The day bounds are computed in the named time zone (tzName), while the request itself
     * carries tzValue.
     */
    private static JSONObject day(long seconds, String tzName) {
        JSONObject json = new JSONObject();
        put(json, "dayStartTs", DateTimeUtils.startOfDay(seconds, tzName));
        put(json, "dayEndTs", DateTimeUtils.endOfDay(seconds, tzName));
        return json;
    }

    /** State of devices from their gateway (see DeviceApi.fetchDeviceInfos). */
    public void getDeviceInfos(String url, List<String> deviceIds, ResultCallback<DevicesInfosBean> callback) {
        // Delegates to a new DeviceApi built on the same context.
        new DeviceApi(context).fetchDeviceInfos(url, deviceIds, callback);
    }

    // =====================================================================================
    // orders
    // =====================================================================================

    /** The account's orders of the given states and product types. */
    public void fetchOrders(List<Integer> orderStatus, List<Integer> productTypes, ResultCallback<CloudStorageOrderBean> callback) {
        JSONObject data = new JSONObject();
        // A null list is sent as an empty array, never left out.
        put(data, "status", toArray(orderStatus));
        put(data, "productTypes", toArray(productTypes));
        // deviceId is null for every order and purchase call, so buildRequest gets no device.
        post(AppConfig.orderListExUrl, data, null, CloudStorageOrderBean.class, callback);
    }

    /** Puts devices into an order. */
    public void addDevices(String orderId, List<String> deviceIds, ResultCallback<Object> callback) {
        JSONObject data = new JSONObject();
        put(data, "orderId", orderId);
        put(data, "dids", toArray(deviceIds));
        post(AppConfig.orderRelDeviceUrl, data, null, Object.class, callback);
    }

    /** Takes devices out of an order. */
    public void unbind(String orderId, List<String> deviceIds, ResultCallback<Object> callback) {
        JSONObject data = new JSONObject();
        put(data, "orderId", orderId);
        put(data, "dids", toArray(deviceIds));
        post(AppConfig.orderUnrelDeviceUrl, data, null, Object.class, callback);
    }

    /**
     * Wraps the single id in a list for unbind.
     */
    public void removeOrderDevice(String orderId, String deviceId, ResultCallback<Object> callback) {
        List<String> ids = new ArrayList<>();
        ids.add(deviceId);
        unbind(orderId, ids, callback);
    }

    /** Cancels an unpaid order. */
    public void cancelOrder(String orderId, ResultCallback<UpdateBean> callback) {
        post(AppConfig.orderCancelUrl, order(orderId), null, UpdateBean.class, callback);
    }

    /** Stops the automatic renewal of a subscription. */
    public void cancelRenewal(String orderId, ResultCallback<UpdateBean> callback) {
        post(AppConfig.storeV2OrderCancelUrl, order(orderId), null, UpdateBean.class, callback);
    }

    /** Removes an ended order from the history. */
    public void deleteOrder(String orderId, ResultCallback<UpdateBean> callback) {
        post(AppConfig.orderRemoveUrl, order(orderId), null, UpdateBean.class, callback);
    }

    /** The payments of an order. */
    public void getPaymentHistory(String orderId, boolean isForce, final ResultCallback<List<TransactionBean>> callback) {
        JSONObject data = order(orderId);
        // force is sent as 1 or 0.
        put(data, "force", isForce ? 1 : 0);
        // The answer is read into TransactionList and unwrapped, so callers get an empty list when
        // the server sends none.
        post(AppConfig.transactionListUrl, data, null, TransactionList.class, new ResultCallback<TransactionList>() {
            @Override
            public void onSuccess(TransactionList list) {
                callback.onSuccess(list == null || list.transactions == null ? new ArrayList<>() : list.transactions);
            }

            @Override
            public void onFail(int code, String errorMsg) {
                callback.onFail(code, errorMsg);
            }
        });
    }

    /** transaction-list answer. */
    static class TransactionList {
        /**
         * Filled by Gson from the result's transactions field; it stays null when that field is
         * missing.
         */
        List<TransactionBean> transactions;
    }

    /** Tips for the account between two times (ms). */
    public void getUserTips(long start, long end, final ResultCallback<List<UserTipBean.userTip>> callback) {
        JSONObject data = new JSONObject();
        // Sent as given, in ms, without the division by 1000 used for recording calls.
        put(data, "startTs", start);
        put(data, "endTs", end);
        post(AppConfig.userTipUrl, data, null, UserTipBean.class, new ResultCallback<UserTipBean>() {
            @Override
            public void onSuccess(UserTipBean bean) {
                callback.onSuccess(bean == null || bean.tips == null ? new ArrayList<>() : bean.tips);
            }

            @Override
            public void onFail(int code, String errorMsg) {
                callback.onFail(code, errorMsg);
            }
        });
    }

    // =====================================================================================
    // purchase
    // =====================================================================================

    /** The plans on sale for a product category (e.g. cameras, battery cameras). */
    public void fetchPlans(int productCategory, ResultCallback<CloudStoragePlanBean> callback) {
        JSONObject data = new JSONObject();
        put(data, "productCategory", productCategory);
        post(AppConfig.storeV4PlanListExtUrl, data, null, CloudStoragePlanBean.class, callback);
    }

    /** Opens an order for a plan's package, paid through PayPal; answers the payment urls. */
    public void purchase(CloudStoragePlanBean.CloudStoragePlan plan, Package servicePackage,
                         CloudStoragePlanBean.ActivityPolicy activityPolicy, boolean trial, ResultCallback<RequestBuyBean> callback) {
        // purchase sends no payMode and purchaseCn no activity policy; purchaseData leaves out
        // whatever is null or empty.
        post(AppConfig.orderReqnewUrl, purchaseData(plan, null, servicePackage, activityPolicy, trial), null, RequestBuyBean.class, callback);
    }

    /** Opens an order paid through the given payment channel (e.g. "alipay"). */
    public void purchaseCn(CloudStoragePlanBean.CloudStoragePlan plan, String payMode, Package servicePackage, boolean trial,
                           ResultCallback<RequestBuyCnBean> callback) {
        post(AppConfig.orderReqnewChnUrl, purchaseData(plan, payMode, servicePackage, null, trial), null, RequestBuyCnBean.class, callback);
    }

    /** Opens the free trial order, paid through the given channel. */
    public void requestAlipayOrder(String payMode, ResultCallback<RequestBuyCnBean> callback) {
        JSONObject data = new JSONObject();
        put(data, "payMode", payMode);
        post(AppConfig.trialOrderReqnewChnUrl, data, null, RequestBuyCnBean.class, callback);
    }

    /** The payment page was left without paying. */
    public void cancelPaymentOrder(String orderContext, String orderId, ResultCallback<Object> callback) {
        JSONObject data = order(orderId);
        put(data, "context", orderContext);
        post(AppConfig.paypalCancelUrl, data, null, Object.class, callback);
    }

    /** The payment page came back paid; the store checks it with the payment service. */
    public void confirmPaymentOrder(String orderContext, String orderId, ResultCallback<Object> callback) {
        JSONObject data = order(orderId);
        put(data, "context", orderContext);
        post(AppConfig.paypalReturnUrl, data, null, Object.class, callback);
    }

    private static JSONObject purchaseData(CloudStoragePlanBean.CloudStoragePlan plan, String payMode, Package servicePackage,
                                           CloudStoragePlanBean.ActivityPolicy activityPolicy, boolean trial) {
        JSONObject data = new JSONObject();
        // Each part is optional: a null plan or package just leaves its fields out, while trial is
        // always sent as 1 or 0.
        if (plan != null) {
            put(data, "level", plan.level);
            put(data, "cycleDays", plan.cycleDays);
        }
        if (servicePackage != null) {
            put(data, "unit", servicePackage.unit);
            put(data, "serviceMonths", servicePackage.serviceMonths);
            put(data, "buyModes", toArray(servicePackage.buyModes));
            JSONArray refs = new JSONArray();
            if (servicePackage.plan != null && servicePackage.plan.refs != null) {
                try {
                    // refs goes through Gson to JSON text and back into a JSONArray so it can be
                    // embedded. When that fails, or there are no refs, an empty array is sent.
                    refs = new JSONArray(ApiPost.GSON.toJson(servicePackage.plan.refs));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            put(data, "refs", refs);
        }
        if (!TextUtils.isEmpty(payMode)) {
            put(data, "payMode", payMode);
        }
        if (activityPolicy != null) {
            put(data, "activitySubject", activityPolicy.subject);
        }
        put(data, "trial", trial ? 1 : 0);
        return data;
    }

    // =====================================================================================
    // plumbing
    // =====================================================================================

    private <T> void post(String url, JSONObject data, String deviceId, Class<T> resultType, ResultCallback<T> callback) {
        // Passing this as the OkGo tag groups all requests of this instance under one tag.
        ApiPost.post(this, context, url, data, deviceId, resultType, callback);
    }

    private static JSONObject order(String orderId) {
        JSONObject data = new JSONObject();
        put(data, "orderId", orderId);
        return data;
    }

    private static Camera cached(String deviceId) {
        // Looks the id up in MainApplication's device cache; the result is null for a null id or a
        // device that is not cached.
        return deviceId == null ? null : MainApplication.getInstance().getDeviceCache().get(deviceId);
    }

    private static String join(String base, String path) {
        // Returns null rather than a bare path, so a missing base ends in ApiPost's -1.
        return TextUtils.isEmpty(base) ? null : base + path;
    }

    private static JSONArray toArray(Collection<?> items) {
        JSONArray array = new JSONArray();
        if (items != null) {
            for (Object item : items) {
                // Items are put as they are; JSONArray.put(Object) takes strings and numbers
                // directly.
                array.put(item);
            }
        }
        return array;
    }

    private static void put(JSONObject json, String key, Object value) {
        // JSONObject.put throws only for a null key or a non-finite number. The exception is
        // printed and the key is left out, so callers never have to catch it.
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
