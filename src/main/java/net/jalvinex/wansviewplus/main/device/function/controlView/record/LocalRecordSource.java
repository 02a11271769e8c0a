/*
 * Supplies recordings kept on the camera's TF card, reached either directly on the LAN or through
 * a relay address. queryRecordUiMode checks that the camera is online with a card in state 2, then
 * probes the LAN. The probe result goes into lanMode, which the three request methods use to
 * choose between the local IP on port 80 and deviceUrl with a proxy parameter. An empty deviceUrl
 * forces the local address whatever lanMode says, and the "_l_" or "_r_" log tags show which path
 * was timed.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView.record;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import app.common.AndroidLogger;
import app.common.DateTimeUtils;

import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.core.api.CameraRecordApi;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;
import net.jalvinex.wansviewplus.support.core.bean.LanProbeBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public class LocalRecordSource implements RecordDataSource {
    private final CameraRecordApi localApi;
    private final DeviceApi probeApi;
    /**
     * True until a probe fails, so requests made before queryRecordUiMode go to the local IP.
     */
    private boolean lanMode = true;
    /**
     * No method here assigns it, so getCycleDays returns 0.
     */
    private int cycleDays = 0;
    private long renderStartTime;

    public LocalRecordSource(Context context) {
        localApi = new CameraRecordApi(context);
        probeApi = new DeviceApi(context);
    }

    @Override
    public void updateRecordGroup(String deviceUrl, Camera camera, GroupListBean.GroupInfo newGroup, GroupListBean.GroupInfo group, ResultCallback<Object> callback) {
        String url;
        // For example, with lanMode false and a non-empty deviceUrl, the request goes to
        // deviceUrl, and the same value is repeated as the proxy parameter.
        if (TextUtils.isEmpty(deviceUrl) || lanMode) {
            url = "http://" + camera.networkConfig.localIp + ":80/api" + AppConfig.removeGroupsPath;
        } else {
            url = "http://" + deviceUrl + "/api" + AppConfig.removeGroupsPath + "?proxy=" + deviceUrl;
        }

        // The remove-groups URL is passed to queryRelativeDays together with the zone name and
        // offset; the result is only relayed.
        localApi.queryRelativeDays(url, camera.deviceId, camera.accessKey, camera.getTimeConfig().getTzName(), camera.getTimeConfig().getTzValue(), newGroup, group, new ResultCallback<Object>() {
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
        // The checks run in order: offline wins over card state, and a null camera falls through
        // to NO_TF.
        if (camera != null && camera.isOffline()) {
            callback.onSuccess(RECORD_UI_MODE.OFFLINE);
            return;
        }

        if (camera == null || camera.tfcardConfig == null) {
            callback.onSuccess(RECORD_UI_MODE.NO_TF);
            return;
        }

        // Only status 2 counts as a usable card; every other value gives NO_TF.
        if (camera.tfcardConfig.status != 2) {
            // not insert tf card
            callback.onSuccess(RECORD_UI_MODE.NO_TF);
            return;
        }

        String lanProbeUrl = camera.networkConfig.localDirectProbeUrl;
        // The probe waits up to 3 seconds (1000 * 3 ms).
        probeApi.probeLan(lanProbeUrl, camera.deviceId, 1000 * 3, new ResultCallback<LanProbeBean>() {
            @Override
            public void onSuccess(LanProbeBean result) {
                // probe lan success
                lanMode = true;
                callback.onSuccess(RECORD_UI_MODE.NORMAL);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // A failed probe switches later requests to the relay path; cameras that support
                // remote TF access still get NORMAL.
                lanMode = false;
                if (camera.isSupportRemoteTf()) {
                    callback.onSuccess(RECORD_UI_MODE.NORMAL);
                } else {
                    // not in local net
                    callback.onSuccess(RECORD_UI_MODE.NOT_IN_LAN);
                }
            }
        });
    }

    @Override
    public void loadRecordSegments(String deviceUrl, final Camera camera, long startTime, long offset, long endTime, final ResultCallback<GroupListBean> callback) {
        String url;
        // Same choice of address as updateRecordGroup, but with the group list path.
        if (TextUtils.isEmpty(deviceUrl) || lanMode) {
            url = "http://" + camera.networkConfig.localIp + ":80/api" + AppConfig.groupListPath;
        } else {
            url = "http://" + deviceUrl + "/api" + AppConfig.groupListPath + "?proxy=" + deviceUrl;
        }
        // offset and endTime are not used; the range is the whole day of startTime in the camera's
        // zone.
        localApi.getRecordGroups(url, camera.deviceId, camera.accessKey
                , camera.getTimeConfig().getTzValue(),
                DateTimeUtils.startOfDay(startTime, camera.getTimeConfig().getTzName()),
                DateTimeUtils.endOfDay(startTime, camera.getTimeConfig().getTzName()),
                new ResultCallback<GroupListBean>() {
                    @Override
                    public void onSuccess(GroupListBean result) {
                        // The tag reflects lanMode when the reply arrives, which a probe in
                        // between may have changed.
                        if (lanMode) {
                            AndroidLogger.logMessage("localstory_l_render_end " + camera.deviceId + " " + renderStartTime);
                        } else {
                            AndroidLogger.logMessage("localstory_r_render_end " + camera.deviceId + " " + renderStartTime);
                        }

                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        callback.onFail(errorCode, errorMsg);
                    }
                }
        );
    }

    @Override
    public int getCycleDays() {
        return cycleDays;
    }

    @Override
    public void loadRecordDays(String deviceUrl, Camera camera, ResultCallback<List<String>> callback) {
        // Stamped before the address is chosen, so both log tags carry the same start time.
        renderStartTime = System.currentTimeMillis();
        String url;
        if (TextUtils.isEmpty(deviceUrl) || lanMode) {
            AndroidLogger.logMessage("localstory_l_render_start " + camera.deviceId + " " + renderStartTime);
            url = "http://" + camera.networkConfig.localIp + ":80/api" + AppConfig.groupCalendarPath;
        } else {
            AndroidLogger.logMessage("localstory_r_render_start " + camera.deviceId + " " + renderStartTime);
            url = "http://" + deviceUrl + "/api" + AppConfig.groupCalendarPath + "?proxy=" + deviceUrl;
        }


        localApi.getCalendarDates(url, camera.deviceId, camera.accessKey
                , camera.getTimeConfig().getTzValue()
                , new ResultCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> result) {
                        // Dates are passed on unsorted and do not change cycleDays, unlike in the
                        // cloud source.
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        callback.onFail(errorCode, errorMsg);
                    }
                }
        );
    }

    /**
     * Reports the last probe outcome; true before any probe has run.
     */
    public boolean isLanMode() {
        return lanMode;
    }
}
