/*
 * Supplies cloud-stored recordings to the playback screen through CloudStorageApi. Each request
 * addresses the camera's cloud storage URL with its id, access key and time zone.
 * queryRecordUiMode picks the screen state from the list of recorded days, the account's orders
 * and a saved per-user flag. cycleDays is written by two paths, the order lookup in
 * queryRecordUiMode and the earliest recorded day in loadRecordDays, and whichever runs later
 * wins. renderStartTime is stamped by loadRecordDays and logged again when segments arrive.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView.record;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.common.AndroidLogger;
import app.common.DateTimeUtils;

import account.AccountManager;

import cloudstorage.CloudPlanApi;

import prefs.PreferenceStore;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageDeviceBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public class CloudRecordSource implements RecordDataSource {
    private final CloudStorageApi cloudApi;
    /**
     * Days of history; stays 0 until an order or a list of days sets it.
     */
    private int cycleDays = 0;
    private final Context context;
    /**
     * Set in loadRecordDays; if segments load before that method has run, the end log prints 0.
     */
    private long renderStartTime;

    public CloudRecordSource(Context context) {
        this.context = context;
        cloudApi = new CloudStorageApi(context);
    }

    @Override
    public void updateRecordGroup(String deviceUrl, Camera camera, GroupListBean.GroupInfo newGroup, GroupListBean.GroupInfo group, ResultCallback<Object> callback) {
        String gatewayUrl = camera.getCloudStorUrl();
        // Sends both the zone name and the zone offset; the callback only relays the result.
        cloudApi.updateRecordGroup(gatewayUrl, camera.deviceId, camera.accessKey, camera.getTimeConfig().getTzName(), camera.getTimeConfig().getTzValue(), newGroup, group, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                callback.onFail(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void queryRecordUiMode(Camera camera, ResultCallback<RECORD_UI_MODE> callback) {
        // Only the zone offset is sent when listing days.
        String tzValue2 = camera.getTimeConfig().getTzValue();

        String gatewayUrl = camera.getCloudStorUrl();
        cloudApi.loadRecordDays(gatewayUrl, camera.deviceId, camera.accessKey,
                tzValue2, new ResultCallback<List<String>>() {
                    @Override
                    public void onSuccess(final List<String> result) {
                        List<Integer> orderTypes = new ArrayList<>();
                        orderTypes.add(1);
                        orderTypes.add(2);
                        CloudPlanApi cacheStore = MainApplication.getInstance().getCacheStore();
                        String masterUid = camera.isShare()?camera.masterUid:null;
                        camera.isIPC();
                        // For a shared camera, orders are looked up under the owner's uid;
                        // otherwise null is passed.
                        cacheStore.queryOrders(masterUid, orderTypes, 1, false, new CloudPlanApi.OrderCallback() {
                            @Override
                            public void onSuccess(CloudStorageOrderBean data) {
                                List<CloudStorageOrderBean.CloudStorageOrder> orders = data.orders;
                                if (orders != null) {
                                    try {
                                        orderLoop:
                                        for (CloudStorageOrderBean.CloudStorageOrder order : orders){
                                            List<CloudStorageDeviceBean> devices = order.devices;
                                            if(devices!=null && devices.size()>0){
                                                for (CloudStorageDeviceBean device : order.devices) {
                                                    if (TextUtils.equals(device.did, camera.deviceId)) {
                                                        // Math.max keeps the largest value seen across
                                                        // calls, so a later, shorter order cannot lower it.
                                                        // A cycleDays string that is not a number throws, is
                                                        // caught below, and leaves the value as it was.
                                                        cycleDays = Math.max(cycleDays,Integer.parseInt(order.cycleDays));
                                                        // stop at the first order that covers this device
                                                        break orderLoop;
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // The mode comes from the day list fetched first; orders only feed
                                // cycleDays. For example, with no days, an own camera, the saved
                                // flag true and the cloud not in service, the result is NOT_JOIN;
                                // with the flag false it is NO_CLOUD.
                                if (result != null && result.size() != 0) {
                                    callback.onSuccess(RECORD_UI_MODE.NORMAL);
                                } else {

                                    // Shared cameras skip the account check and always get NORMAL.
                                    if (camera.isShare()) {
                                        callback.onSuccess(RECORD_UI_MODE.NORMAL);
                                    } else {
                                        // The flag is read from the "ACCOUNT" store under a key
                                        // holding the login user name, and defaults to false when
                                        // absent.
                                        Boolean account_has_cloud = PreferenceStore
                                                .getInstance(context, "ACCOUNT")
                                                .get("ACCOUNT_HAS_CLOUD_" + AccountManager.getInstance().getLoginUserName(), Boolean.FALSE);
                                        if (account_has_cloud) {
                                            if (camera.isCloudInService()) {
                                                callback.onSuccess(RECORD_UI_MODE.NORMAL);
                                            } else {
                                                callback.onSuccess(RECORD_UI_MODE.NOT_JOIN);
                                            }
                                        } else {
                                            callback.onSuccess(RECORD_UI_MODE.NO_CLOUD);
                                        }
                                    }

                                }
                            }

                            @Override
                            public void onFail(int code, String message) {
                                // A failed order query still reports NORMAL, whatever the day list
                                // held.
                                callback.onSuccess(RECORD_UI_MODE.NORMAL);
                            }
                        });

                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        // Only a failure to list days reaches the caller as a failure.
                        callback.onFail(errorCode, errorMsg);
                    }
                });
    }

    @Override
    public void loadRecordSegments(String deviceUrl, final Camera camera, long startTime, long offset, long endTime, final ResultCallback<GroupListBean> callback) {
        String gatewayUrl = camera.getCloudStorUrl();
        cloudApi.loadRecordSegments(gatewayUrl, camera.deviceId, camera.accessKey
                , camera.getTimeConfig().getTzValue()
                , DateTimeUtils.startOfDay(startTime, camera.getTimeConfig().getTzName())
                , DateTimeUtils.endOfDay(startTime, camera.getTimeConfig().getTzName())
                , new ResultCallback<GroupListBean>() {
                    @Override
                    public void onSuccess(GroupListBean result) {
                        // Logs the stamp from loadRecordDays so the start and end entries can be
                        // matched.
                        AndroidLogger.logMessage("cloudstory_render_end " + camera.deviceId + " " + renderStartTime);
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        callback.onFail(errorCode, errorMsg);
                    }
                });
    }

    @Override
    public int getCycleDays() {
        return cycleDays;
    }

    @Override
    public void loadRecordDays(String deviceUrl, Camera camera, ResultCallback<List<String>> callback) {
        renderStartTime = System.currentTimeMillis();
        AndroidLogger.logMessage("cloudstory_render_start " + camera.deviceId + " " + renderStartTime);

        String gatewayUrl = camera.getCloudStorUrl();
        cloudApi.loadRecordDays(gatewayUrl, camera.deviceId, camera.accessKey, camera.getTimeConfig()
                        .getTzValue()
                , new ResultCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> result) {

                        if (result != null && result.size() > 0) {
                            // Sorts in place by string order, so the caller also receives the
                            // sorted list. Index 0 is the earliest day only when the date strings
                            // sort in calendar order. For example, if countDaysSince gives 6 for
                            // that day, cycleDays becomes 7.
                            Collections.sort(result, (o1, o2) -> {
                                return o1.compareTo(o2);
                            });
                            // This overwrites any value from the order query. The days from the
                            // first day to today, both included, as the calendar counts keepDays.
                            cycleDays = (int) DateTimeUtils.countDaysSince(result.get(0)) + 1;
                        }

                        // A null or empty list leaves cycleDays untouched and is passed on as it
                        // is.
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        callback.onFail(errorCode, errorMsg);
                    }
                }
        );
    }
}
