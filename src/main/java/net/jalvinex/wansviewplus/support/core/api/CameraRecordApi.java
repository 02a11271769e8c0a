/*
 * Fetches and deletes camera recording data over HTTP: the calendar dates that have recordings,
 * the recording groups within a day range, the days related to two groups, and the removal of
 * groups. Each call builds a JSON body, wraps it with AppConfig.buildRequest, posts it through
 * OkGo tagged with this instance and reports back through a ResultCallback. A transport failure is
 * reported as code -100 with a localized server-error text, and a server-side failure with the
 * response's own code and message. The fetch methods choose either a proxied remote URL or the
 * camera's local address, then delegate to the matching get method. Callers and GroupInfo hold
 * timestamps in milliseconds, while request bodies carry seconds.
 */
package net.jalvinex.wansviewplus.support.core.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.common.DateTimeUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.entity.LocalInfo;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.AlarmCalendarBean;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraRecordApi extends RecordApi {
    /**
     * Used here only to look up the localized server-error text for failure callbacks.
     */
    private Context context;
    private LocalInfo localInfo;

    public CameraRecordApi(Context context) {
        this.context = context;
        // The cast requires the application object to be a MainApplication, or construction throws
        // ClassCastException.
        MainApplication app = (MainApplication) context.getApplicationContext();
        localInfo = app.getLocalInfo();
    }

    /**
     * get alarm calendar
     *
     * @param url
     * @param deviceId
     * @param accessKey
     */
    @Override
    public void getCalendarDates(String url, String deviceId, String accessKey, String did, final ResultCallback<List<String>> callback) {
        // A JSONException is only logged, so the request still goes out with whatever keys were
        // added before it.
        JSONObject params = new JSONObject();
        try {
            params.put("deviceId", deviceId);
            params.put("accessKey", accessKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the group requests, this passes null instead of the device id as the second
        // argument to buildRequest.
        OkGo.<ResponseBean<AlarmCalendarBean>>post(url)//
                .tag(this)//
                .upJson(AppConfig.buildRequest(params, null)).execute(new JsonCallback<ResponseBean<AlarmCalendarBean>>() {
            @Override
            public void onError(Response<ResponseBean<AlarmCalendarBean>> response) {
                super.onError(response);
                // -100 marks a transport-level failure, as distinct from a result code sent by the
                // server.
                callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
            }

            @Override
            public void onSuccess(Response<ResponseBean<AlarmCalendarBean>> response) {
                ResponseBean<AlarmCalendarBean> baseBean = response.body();
                if (baseBean.isSuccess()) {
                    List<String> cdates = new ArrayList<>();
                    // A missing result or date list still ends in onSuccess, with an empty list.
                    if (baseBean.result != null && baseBean.result.cdates != null) {
                        for (int i = 0; i < baseBean.result.cdates.size(); i++) {
                            try {
                                // A null entry throws at length() and is dropped by the catch
                                // below, just like an entry whose year part fails to parse.
                                String date = baseBean.result.cdates.get(i);
                                // Only 8-character entries are kept, and only their first four
                                // characters are checked, so an entry such as "1234abcd" passes.
                                if (date.length() != 8) {
                                    continue;
                                }
                                // skips dates whose year part is not numeric
                                Integer.parseInt(date.substring(0, 4));
                                cdates.add(date);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Kept entries stay in server order.
                    callback.onSuccess(cdates);
                } else {
                    // On a server-side failure the server's own result code is passed through.
                    callback.onFail(baseBean.getResultCode(), baseBean.message);
                }
            }
        });
    }

    /**
     * get record group
     *
     * @param url
     * @param deviceId
     * @param accessKey
     */
    @Override
    public void getRecordGroups(String url, String deviceId, String accessKey, String did, long startTs, long endTs, final ResultCallback<GroupListBean> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("deviceId", deviceId);
            params.put("accessKey", accessKey);
            // Milliseconds become whole seconds by integer division, so 1500 ms is sent as 1.
            params.put("dayStartTs", startTs / 1000);
            params.put("dayEndTs", endTs / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<ResponseBean<GroupListBean>>post(url)//
                .tag(this)//
                .upJson(AppConfig.buildRequest(params, deviceId)).execute(new JsonCallback<ResponseBean<GroupListBean>>() {
            @Override
            public void onError(Response<ResponseBean<GroupListBean>> response) {
                super.onError(response);
                callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
            }

            @Override
            public void onSuccess(Response<ResponseBean<GroupListBean>> response) {
                ResponseBean<GroupListBean> baseBean = response.body();
                if (baseBean.isSuccess()) {
                    GroupListBean groupListBean = baseBean.result;
                    List<GroupListBean.GroupInfo> groups = groupListBean.groups;
                    if (groups != null) {
                        for (GroupListBean.GroupInfo groupInfo : groups) {
                            // The returned groups are changed in place from seconds to
                            // milliseconds, so 1700 s becomes 1700000 ms. That is the unit
                            // queryRelativeDays and deleteRecordGroups expect when they divide by
                            // 1000 again.
                            groupInfo.tsStart *= 1000;
                            groupInfo.tsEnd *= 1000;
                        }
                    }
                    callback.onSuccess(groupListBean);
                } else {
                    callback.onFail(baseBean.getResultCode(), baseBean.message);
                }
            }
        });
    }

    /**
     * Queries the record days related to the given first and second group
     *
     * @param url
     * @param deviceId
     * @param accessKey
     */
    public void queryRelativeDays(String url, String deviceId, String accessKey, String timezone, String did, GroupListBean.GroupInfo firstGroup, GroupListBean.GroupInfo secondGroup, final ResultCallback<Object> callback) {

        // Both groups are sent with their ids and their bounds in seconds, together with one or
        // two day ranges in relDays.
        JSONObject params = new JSONObject();
        JSONObject start;
        JSONObject end;
        JSONArray days;
        try {
            params.put("accessKey", accessKey);
            params.put("deviceId", deviceId);

            start = new JSONObject();
            start.put("groupId", firstGroup.groupId);
            start.put("tsStart", firstGroup.tsStart / 1000);
            start.put("tsEnd", firstGroup.tsEnd / 1000);
            params.put("start", start);

            end = new JSONObject();
            end.put("groupId", secondGroup.groupId);
            end.put("tsStart", secondGroup.tsStart / 1000);
            end.put("tsEnd", secondGroup.tsEnd / 1000);
            params.put("end", end);


            days = new JSONArray();
            // If the first group's start and the second group's end fall on the same day, one day
            // range is sent, and both of its bounds are derived from the first group's start.
            if (DateTimeUtils.isSameDay(firstGroup.tsStart, secondGroup.tsEnd)) {

                JSONObject day = new JSONObject();
                day.put("dayStartTs", DateTimeUtils.startOfDay(firstGroup.tsStart / 1000, timezone));
                day.put("dayEndTs", DateTimeUtils.endOfDay(firstGroup.tsStart / 1000, timezone));
                days.put(day);

            } else {

                // Otherwise two ranges are sent: one from the start of the first group's start day
                // to the end of its end day, and one built the same way for the second group.
                JSONObject firstDay = new JSONObject();
                firstDay.put("dayStartTs", DateTimeUtils.startOfDay(firstGroup.tsStart / 1000, timezone));
                firstDay.put("dayEndTs", DateTimeUtils.endOfDay(firstGroup.tsEnd / 1000, timezone));
                days.put(firstDay);

                JSONObject secondDay = new JSONObject();
                secondDay.put("dayStartTs", DateTimeUtils.startOfDay(secondGroup.tsStart / 1000, timezone));
                secondDay.put("dayEndTs", DateTimeUtils.endOfDay(secondGroup.tsEnd / 1000, timezone));
                days.put(secondDay);

            }
            params.put("relDays", days);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<ResponseBean<Object>>post(url)//
                .tag(this)//
                .upJson(AppConfig.buildRequest(params, deviceId)).execute(new JsonCallback<ResponseBean<Object>>() {
            @Override
            public void onError(Response<ResponseBean<Object>> response) {
                super.onError(response);
                callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
            }

            @Override
            public void onSuccess(Response<ResponseBean<Object>> response) {
                ResponseBean<Object> baseBean = response.body();
                if (baseBean.isSuccess()) {
                    // The result is handed on without being parsed.
                    callback.onSuccess(baseBean.result);
                } else {
                    callback.onFail(baseBean.getResultCode(), baseBean.message);
                }
            }
        });
    }

    /**
     * delete record
     *
     * @param deviceId
     * @param accessKey
     */
    public void deleteRecordGroups(String deviceId, String accessKey, String did, String timezone, List<GroupListBean.GroupInfo> listInfo, final ResultCallback<Object> callback) {
        // The camera must be in the device cache, because the request goes to its local IP. If it
        // is missing, the callback fails with -1 and no request is made.
        Camera currentCamera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        if (currentCamera == null) {
            callback.onFail(-1, "param empty");
            return;
        }

        JSONObject params = new JSONObject();
        JSONArray deleteList;
        try {
            params.put("accessKey", accessKey);
            params.put("deviceId", deviceId);

            // A null or empty list returns here without calling the callback at all.
            if (listInfo == null || listInfo.size() <= 0) {
                return;
            }

            deleteList = new JSONArray();
            for (GroupListBean.GroupInfo group : listInfo) {
                JSONObject day = new JSONObject();
                // Each entry carries only the group's start, sent as a string of seconds rather
                // than a number.
                day.put("tsStart", String.valueOf(group.tsStart / 1000));
                deleteList.put(day);
            }

            // The request carries a single groupId, taken from the first entry in the list.
            params.put("groupId", listInfo.get(0).groupId);
            params.put("deleteList", deleteList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The target is always the camera's local address on port 80. No caller-supplied URL is
        // used.
        OkGo.<ResponseBean<Object>>post("http://" + currentCamera.networkConfig.localIp + ":80/api" + AppConfig.removeListPath)//
                .tag(this)//
                .upJson(AppConfig.buildRequest(params, deviceId)).execute(new JsonCallback<ResponseBean<Object>>() {
            @Override
            public void onError(Response<ResponseBean<Object>> response) {
                super.onError(response);
                callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
            }

            @Override
            public void onSuccess(Response<ResponseBean<Object>> response) {
                ResponseBean<Object> baseBean = response.body();
                if (baseBean.isSuccess()) {
                    callback.onSuccess(baseBean.result);
                } else {
                    callback.onFail(baseBean.getResultCode(), baseBean.message);
                }
            }
        });
    }

    /**
     * get calendar dates
     */
    public void fetchCalendarDates(String url, String deviceId, String accessKey, String did, boolean onlyLocal, final ResultCallback<List<String>> callback) {

        Camera currentCamera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        if (currentCamera == null) {
            callback.onFail(-1, "param empty");
            return;
        }

        // The local URL is built in advance and used whenever the remote branch is not taken.
        String urlPBX = "http://" + currentCamera.networkConfig.localIp + ":80/api" + AppConfig.groupCalendarPath;

        // The remote proxy is used only when the camera supports a remote TF card and the caller
        // has not asked for local only.
        if (currentCamera.isSupportRemoteTf() && !onlyLocal) {
            url = "http://" + url + "/api" + AppConfig.groupCalendarPath + "?proxy=" + url;
        } else {
            url = urlPBX;
        }

        // The cache lookup is repeated neither here nor in getCalendarDates. Only the URL differs
        // between the two branches.
        getCalendarDates(url, deviceId, accessKey, did, callback);
    }

    /**
     * get record groups
     */
    public void fetchRecordGroups(String url, String deviceId, String accessKey, String did, long dayStartTs, long dayEndTs, boolean onlyLocal, final ResultCallback<GroupListBean> callback) {

        // This fails with -1 when the camera is not cached, the same as fetchCalendarDates.
        Camera currentCamera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        if (currentCamera == null) {
            callback.onFail(-1, "param empty");
            return;
        }

        String urlPBX = "http://" + currentCamera.networkConfig.localIp + ":80/api" + AppConfig.groupListPath;

        // The branch rule matches fetchCalendarDates, but here the group list path is used.
        if (currentCamera.isSupportRemoteTf() && !onlyLocal) {
            url = "http://" + url + "/api" + AppConfig.groupListPath + "?proxy=" + url;
        } else {
            url = urlPBX;
        }

        // The day bounds stay in milliseconds here. getRecordGroups converts them to seconds.
        getRecordGroups(url, deviceId, accessKey, did, dayStartTs, dayEndTs, callback);
    }

}
