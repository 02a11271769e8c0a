/*
 * Sends the cloud requests for alarms, feed logs and system messages as asynchronous POSTs, and
 * reports each outcome to a caller-supplied ResultCallback. Methods tied to a device first look
 * the camera up in the application's device cache and build the endpoint from its emc URL, while
 * account-level methods post to fixed AppConfig URLs. Each request body is a JSONObject wrapped by
 * AppConfig.buildRequest and tagged with this instance. A transport error becomes code -100 with a
 * localized server-error string. A response whose isSuccess is false passes on the server's result
 * code and message.
 */
package net.jalvinex.wansviewplus.support.core.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.entity.LocalInfo;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean;
import net.jalvinex.wansviewplus.support.core.bean.AlarmCalendarBean;
import net.jalvinex.wansviewplus.support.core.bean.AlarmListBean;
import net.jalvinex.wansviewplus.support.core.bean.AlermsBean;
import net.jalvinex.wansviewplus.support.core.bean.FeedLogListBean;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.bean.SystemMsgBean;
import net.jalvinex.wansviewplus.support.core.bean.SystemMsgJsonBean;
import net.jalvinex.wansviewplus.support.core.bean.SystemMsgSingleBean;
import net.jalvinex.wansviewplus.support.core.bean.SystemMsgStatusBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;
import net.jalvinex.wansviewplus.support.core.okgo.request.PostRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudApi {
    /**
     * Used only to resolve the localized error string reported on transport failures.
     */
    private Context context;
    private LocalInfo localInfo;

    /**
     * The application context must be a MainApplication, or the cast throws ClassCastException on
     * construction.
     */
    public CloudApi(Context context){
        this.context = context;
        this.localInfo = ((MainApplication) context.getApplicationContext()).getLocalInfo();
    }
    /*===========================Alarm==========================*/
    public void postTimeSlots(String deviceId, String choosedDate, List<String> selectedList, final ResultCallback<Object> callback) {
        // A camera missing from the cache yields null, which the guard below turns into a failure
        // before any request is sent.
        Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);

        // Fails with code -1 and no network call when the camera is unknown, has no time config,
        // or has an empty tzValue, even though this body sends tzName and not tzValue.
        if (camera == null || camera.getTimeConfig() == null || TextUtils.isEmpty(camera.getTimeConfig().getTzValue())) {
            callback.onFail(-1, "param empty");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // A JSONException here is only printed, and the request is still sent with whatever fields
        // were put before it.
        try {
            jsonObject.put("deviceId",deviceId);
            jsonObject.put("accessKey",camera.accessKey);
            jsonObject.put("cdate",choosedDate);
            jsonObject.put("devTzName",camera.getTimeConfig().getTzName());
            JSONArray jsonArray = new JSONArray();
            // Copies the selected slot strings in list order, so an empty list sends an empty ctss
            // array.
            for (String s:selectedList){
                jsonArray.put(s);
            }
            jsonObject.put("ctss",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When isNeedChangeUrl is true, the path comes from alarmsRemoveFormat with the device
        // type substituted, and otherwise from the fixed alarmsRemovePath; either way it is
        // appended to the camera's emc URL.
        PostRequest<ResponseBean<Object>> post = OkGo.post(camera.isNeedChangeUrl()?camera.getEmcUrl() + String.format(AppConfig.alarmsRemoveFormat,camera.deviceType):camera.getEmcUrl() + AppConfig.alarmsRemovePath);
        // Tagging with this groups every request from this CloudApi under one OkGo tag, so they
        // can be found or cancelled together.
        post.tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, null))
                .execute(new JsonCallback<ResponseBean<Object>>() {
                    public void onError(Response<ResponseBean<Object>> response) {
                        super.onError(response);
                        // -100 marks a transport-level failure, as opposed to -1 for a local
                        // precondition or a server-supplied code.
                        callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
                    }

                    public void onSuccess(Response<ResponseBean<Object>> response) {
                        ResponseBean<Object> message = response.body();
                        // The whole ResponseBean is delivered, not its result, because the
                        // callback is typed to Object.
                        if (message.isSuccess()) {
                            callback.onSuccess(message);
                        } else {
                            callback.onFail(message.getResultCode(), message.message);
                        }
                    }
                });
    }

    /**
     * Produces the dates that have alarms, as the server's cdates strings, computed in the
     * camera's time zone through tzValue.
     */
    public void getAlarmCalendar(String deviceId, final ResultCallback<List<String>> callback) {
        Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);

        // Same precondition as the other alarm calls: a cached camera with a non-empty tzValue.
        if (camera == null || camera.getTimeConfig() == null || TextUtils.isEmpty(camera.getTimeConfig().getTzValue())) {
            callback.onFail(-1, "param empty");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId",deviceId);
            jsonObject.put("tzValue",camera.getTimeConfig().getTzValue());
            jsonObject.put("accessKey",camera.accessKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same URL switch as the other alarm calls, using the calendar format or path.
        PostRequest<ResponseBean<AlarmCalendarBean>> post = OkGo.post(camera.isNeedChangeUrl()?camera.getEmcUrl() + String.format(AppConfig.alarmsCalendarFormat,camera.deviceType):camera.getEmcUrl() + AppConfig.alarmsCalendarPath);
        post.tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, null))
                .execute(new JsonCallback<ResponseBean<AlarmCalendarBean>>() {
                    public void onError(Response<ResponseBean<AlarmCalendarBean>> response) {
                        super.onError(response);
                        callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
                    }

                    public void onSuccess(Response<ResponseBean<AlarmCalendarBean>> response) {
                        ResponseBean<AlarmCalendarBean> message = response.body();
                        if (message.isSuccess()) {
                            // The cdates list of the result is handed over as received, with no
                            // copying or filtering.
                            List<String> dateList = message.result.cdates;
                            callback.onSuccess(dateList);
                        } else {
                            callback.onFail(message.getResultCode(), message.message);
                        }
                    }
                });
    }

    /**
     * Pages through one day's alarms, with cdate and ctime as the position and limit as the page
     * size; today and todayFirst are passed to the server unchanged.
     */
    public void getAlarmList(String deviceId,String cdate,String ctime,int today,int todayFirst,int limit, final ResultCallback<AlarmListBean> callback) {
        Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);

        if (camera == null || camera.getTimeConfig() == null || TextUtils.isEmpty(camera.getTimeConfig().getTzValue())) {
            callback.onFail(-1, "param empty");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId",deviceId);
            jsonObject.put("accessKey",camera.accessKey);
            jsonObject.put("tzValue",camera.getTimeConfig().getTzValue());
            jsonObject.put("cdate", cdate);
            jsonObject.put("ctime", ctime);
            jsonObject.put("today",today);
            jsonObject.put("todayFirst",todayFirst);
            jsonObject.put("limit",limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same URL switch as the other alarm calls, using the list format or path.
        PostRequest<ResponseBean<AlarmListBean>> post = OkGo.post(camera.isNeedChangeUrl()?camera.getEmcUrl() + String.format(AppConfig.alarmsListFormat,camera.deviceType):camera.getEmcUrl() + AppConfig.alarmsListPath);
        post.tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, null))
                .execute(new JsonCallback<ResponseBean<AlarmListBean>>() {
                    public void onError(Response<ResponseBean<AlarmListBean>> response) {
                        super.onError(response);
                        callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
                    }

                    public void onSuccess(Response<ResponseBean<AlarmListBean>> response) {
                        ResponseBean<AlarmListBean> message = response.body();
                        if (message.isSuccess()) {
                            // The whole AlarmListBean is delivered, so the caller reads both the
                            // entries and any paging data from it.
                            AlarmListBean alarmListBean = message.result;
                            callback.onSuccess(alarmListBean);
                        } else {
                            callback.onFail(message.getResultCode(), message.message);
                        }
                    }
                });
    }

    /**
     * Queries alarms across several devices at once by their emc URLs, with no camera lookup or
     * time-zone check.
     */
    public void getAlarms(Set<String> emcUrlLists, final ResultCallback<List<AlarmBean>> callback) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // Iterates the Set in its own order, and the Set already rules out duplicate URLs.
        for (String emcUrl:emcUrlLists){
            jsonArray.put(emcUrl);
        }
        try {
            jsonObject.put("devEmcUrls",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts to a single fixed survey URL rather than to any device's emc URL.
        PostRequest<ResponseBean<AlermsBean>> post = OkGo.post(AppConfig.alarmsSurveyUrl);
        post.tag(this).upJson(AppConfig.buildRequest(jsonObject, null))
                .execute(new JsonCallback<ResponseBean<AlermsBean>>() {
                    public void onError(Response<ResponseBean<AlermsBean>> response) {
                        super.onError(response);
                        callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
                    }

                    public void onSuccess(Response<ResponseBean<AlermsBean>> response) {
                        ResponseBean<AlermsBean> message = response.body();
                        if (message.isSuccess()) {
                            List<AlarmBean> alarmBeanList = new ArrayList<>();
                            AlermsBean result = message.result;
                            // A null result or null alarms list gives an empty list, which still
                            // counts as success.
                            if (result!=null && result.alarms!=null){
                                for (AlarmBean alarmBean:result.alarms){
                                    // Drops entries with an empty did; for example, alarms with
                                    // did "a" and did "" produce a list of one.
                                    if (!TextUtils.isEmpty(alarmBean.did)){
                                        alarmBeanList.add(alarmBean);
                                    }
                                }
                            }
                            // The alarm-count cache is updated before the callback runs, even with
                            // an empty list, so listeners see the new alarm times first.
                            MainApplication.getInstance().getAlarmCountCache().setAlarmTime(alarmBeanList);
                            callback.onSuccess(alarmBeanList);
                        } else {
                            callback.onFail(message.getResultCode(), message.message);
                        }
                    }
                });
    }

    /*==============================================================================
    *  FeedLog
    * ==================================================================================*/

    public void getFeedLogs(String deviceId,String ctime,int limit, final ResultCallback<FeedLogListBean> callback) {
        // Needs only a cached camera, since no time zone is sent for feed logs.
        Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);

        if (camera == null) {
            callback.onFail(-1, "param empty");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId",deviceId);
            jsonObject.put("ctime",ctime);
            jsonObject.put("limit",limit);
            jsonObject.put("accessKey",camera.accessKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always appends feedlogsListPath to the emc URL, with no device-type variant.
        PostRequest<ResponseBean<FeedLogListBean>> post = OkGo.post(camera.getEmcUrl() + AppConfig.feedlogsListPath);
        post.tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, null))
                .execute(new JsonCallback<ResponseBean<FeedLogListBean>>() {
                    public void onError(Response<ResponseBean<FeedLogListBean>> response) {
                        super.onError(response);
                        callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
                    }

                    public void onSuccess(Response<ResponseBean<FeedLogListBean>> response) {
                        ResponseBean<FeedLogListBean> message = response.body();
                        if (message.isSuccess()) {
                            FeedLogListBean feedLogListBean = message.result;
                            callback.onSuccess(feedLogListBean);
                        } else {
                            callback.onFail(message.getResultCode(), message.message);
                        }
                    }
                });
    }

    /*==============================================================
    *  SystemMessage
    * ====================================================================*/

    public void getSystemMsgStatus(final ResultCallback<SystemMsgStatusBean> callback) {
        // Sends an empty JSON body, so the account context has to come from whatever
        // AppConfig.buildRequest adds.
        JSONObject jsonObject = new JSONObject();
        PostRequest<ResponseBean<SystemMsgStatusBean>> post = OkGo.post(AppConfig.sysmsgStatusUrl);
        post.tag(this)
                .upJson(AppConfig.buildRequest(jsonObject, null))
                .execute(new JsonCallback<ResponseBean<SystemMsgStatusBean>>() {
                    public void onError(Response<ResponseBean<SystemMsgStatusBean>> response) {
                        super.onError(response);
                        callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
                    }

                    public void onSuccess(Response<ResponseBean<SystemMsgStatusBean>> response) {
                        ResponseBean<SystemMsgStatusBean> message = response.body();
                        if (message.isSuccess()) {
                            SystemMsgStatusBean statusBean = message.result;
                            callback.onSuccess(statusBean);
                        } else {
                            callback.onFail(message.getResultCode(), message.message);
                        }
                    }
                });
    }

    /**
     * Uses an empty body just as the status call does, and posts to the system-message list URL.
     */
    public void getSystemMessages( final ResultCallback<List<SystemMsgBean>> callback) {
        JSONObject jsonObject = new JSONObject();
        PostRequest<ResponseBean<SystemMsgJsonBean>> post = OkGo.post(AppConfig.sysmsgListUrl);
        post.tag(this).upJson(AppConfig.buildRequest(jsonObject, null)).execute(new JsonCallback<ResponseBean<SystemMsgJsonBean>>() {
            public void onError(Response<ResponseBean<SystemMsgJsonBean>> response) {
                super.onError(response);
                callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
            }

            public void onSuccess(Response<ResponseBean<SystemMsgJsonBean>> response) {
                ResponseBean<SystemMsgJsonBean> message = response.body();
                if (message.isSuccess()) {
                    // Delivers the messages list as received. A success with no result delivers
                    // an empty list.
                    List<SystemMsgBean> msgBeanList = message.result != null ? message.result.messages : new ArrayList<SystemMsgBean>();
                    callback.onSuccess(msgBeanList);
                } else {
                    callback.onFail(message.getResultCode(), message.message);
                }
            }
        });
    }

    /**
     * Fetches one message by id, sent under the key msgid.
     */
    public void getSystemMessage(String msgId, final ResultCallback<SystemMsgBean> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msgid",msgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostRequest<ResponseBean<SystemMsgSingleBean>> post = OkGo.post(AppConfig.sysmsgGotoneUrl);
        post.tag(this).upJson(AppConfig.buildRequest(jsonObject, null)).execute(new JsonCallback<ResponseBean<SystemMsgSingleBean>>() {
            public void onError(Response<ResponseBean<SystemMsgSingleBean>> response) {
                super.onError(response);
                callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
            }

            public void onSuccess(Response<ResponseBean<SystemMsgSingleBean>> response) {
                ResponseBean<SystemMsgSingleBean> message = response.body();
                if (message.isSuccess()) {
                    SystemMsgSingleBean msgBeanList = message.result;
                    // A success with no result delivers null, not a failure.
                    callback.onSuccess(msgBeanList != null ? msgBeanList.message : null);
                } else {
                    callback.onFail(message.getResultCode(), message.message);
                }
            }
        });
    }

}
