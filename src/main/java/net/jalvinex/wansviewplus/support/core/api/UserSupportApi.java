/*
 * Calls the support service's tip endpoints to list notify tips and general tips, mark a notify
 * tip finished with a status, and send a reminder for one. Each method posts a JSON body wrapped
 * by AppConfig.buildRequest with null as the second argument, tags the request with this instance
 * and reports through a ResultCallback. A transport failure is reported as -100 with the
 * response's message. A server-side failure is always reported as -1 with the server's message,
 * and the server's own code is not forwarded. An exception thrown while building or sending a
 * request is only logged, and in that case the callback is never called.
 */
package net.jalvinex.wansviewplus.support.core.api;

import android.content.Context;

import java.util.List;

import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.bean.UserSupportBean;
import net.jalvinex.wansviewplus.support.core.bean.UserSupportTipBean;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;

import org.json.JSONObject;

public class UserSupportApi {

    /**
     * Computed once per instance through AppConfig.cloudUrl. Each method appends its endpoint path
     * to it.
     */
    private final String baseUrl = AppConfig.cloudUrl(" https://support.service.example/api/v1");

    private Context context;

    public UserSupportApi(Context context) {
        this.context = context;
    }

    /**
     * Fetches the notify tips
     */
    public void fetchNotifyTips(ResultCallback<List<UserSupportTipBean>> callback) {
        // The whole call is inside the try, so a failure before the request is queued leaves the
        // caller with no callback.
        try {
            JSONObject params = new JSONObject();
            // An empty params object is still wrapped by buildRequest, so any fields it adds are
            // still sent.
            OkGo.<ResponseBean<UserSupportBean>>post(baseUrl + "/fetch-notify-tips")//
                    .tag(this)//
                    .upJson(AppConfig.buildRequest(params, null))
                    .execute(new JsonCallback<ResponseBean<UserSupportBean>>() {
                        @Override
                        public void onError(Response<ResponseBean<UserSupportBean>> response) {
                            super.onError(response);
                            // This uses the response's own message rather than a localized string,
                            // so the text depends on the failure.
                            callback.onFail(-100, response.message());
                        }

                        @Override
                        public void onSuccess(Response<ResponseBean<UserSupportBean>> response) {
                            ResponseBean<UserSupportBean> baseBean = response.body();
                            if (baseBean.isSuccess()) {
                                // The tips list is handed over exactly as parsed from the result.
                                callback.onSuccess(baseBean.result.tips);
                            } else {
                                // -1 is used for every server-side failure, whatever code the
                                // server returned.
                                callback.onFail(-1, baseBean.message);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the tips
     */
    public void fetchTips(ResultCallback<List<UserSupportTipBean>> callback) {
        try {
            JSONObject params = new JSONObject();
            // This mirrors fetchNotifyTips and differs only in the endpoint path.
            OkGo.<ResponseBean<UserSupportBean>>post(baseUrl + "/fetch-tips")//
                    .tag(this)//
                    .upJson(AppConfig.buildRequest(params, null))
                    .execute(new JsonCallback<ResponseBean<UserSupportBean>>() {
                        @Override
                        public void onError(Response<ResponseBean<UserSupportBean>> response) {
                            super.onError(response);
                            // The same -100 transport failure code is used as in fetchNotifyTips.
                            callback.onFail(-100, response.message());
                        }

                        @Override
                        public void onSuccess(Response<ResponseBean<UserSupportBean>> response) {
                            ResponseBean<UserSupportBean> baseBean = response.body();
                            if (baseBean.isSuccess()) {
                                // Both tip endpoints are parsed into the same bean type and return
                                // its tips list.
                                callback.onSuccess(baseBean.result.tips);
                            } else {
                                callback.onFail(-1, baseBean.message);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes a notify tip with the given status
     */
    public void finishNotifyTip(String tipId, int status, ResultCallback<Object> callback) {
        try {
            JSONObject params = new JSONObject();
            // Both the tip id and the status are sent unchanged.
            params.put("tipId", tipId);
            params.put("status", status);
            OkGo.<ResponseBean<Object>>post(baseUrl + "/finish-notify-tip")//
                    .tag(this)//
                    .upJson(AppConfig.buildRequest(params, null))
                    .execute(new JsonCallback<ResponseBean<Object>>() {
                        @Override
                        public void onError(Response<ResponseBean<Object>> response) {
                            super.onError(response);
                            callback.onFail(-100, response.message());
                        }

                        @Override
                        public void onSuccess(Response<ResponseBean<Object>> response) {
                            ResponseBean<Object> baseBean = response.body();
                            if (baseBean.isSuccess()) {
                                // The result is passed on without being interpreted.
                                callback.onSuccess(baseBean.result);
                            } else {
                                callback.onFail(-1, baseBean.message);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a remind request for a notify tip
     */
    public void remindNotifyTip(String tipId, ResultCallback<Object> callback) {
        try {
            JSONObject params = new JSONObject();
            // Only the tip id is sent for a reminder.
            params.put("tipId", tipId);
            OkGo.<ResponseBean<Object>>post(baseUrl + "/remind-notify-tip")//
                    .tag(this)//
                    .upJson(AppConfig.buildRequest(params, null))
                    .execute(new JsonCallback<ResponseBean<Object>>() {
                        @Override
                        public void onError(Response<ResponseBean<Object>> response) {
                            super.onError(response);
                            callback.onFail(-100, response.message());
                        }

                        @Override
                        public void onSuccess(Response<ResponseBean<Object>> response) {
                            ResponseBean<Object> baseBean = response.body();
                            if (baseBean.isSuccess()) {
                                // As with finishNotifyTip, the raw result object is returned.
                                callback.onSuccess(baseBean.result);
                            } else {
                                // -1 again replaces any code the server returned.
                                callback.onFail(-1, baseBean.message);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
