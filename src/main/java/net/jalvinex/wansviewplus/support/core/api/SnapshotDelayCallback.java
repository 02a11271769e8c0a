/*
 * Handles the reply to a request whose success starts a snapshot lookup. After a 3000 ms delay,
 * SnapshotFetchTask fetches the device's info, and SnapshotUrlCallback pulls out the snapshot URL.
 * Each link in that chain holds the one before it, so the final result or failure reaches the
 * callback stored here.
 */
package net.jalvinex.wansviewplus.support.core.api;

import android.os.Handler;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;

class SnapshotDelayCallback extends JsonCallback<ResponseBean<Object>> {

    final DeviceApi deviceApi;
    final Camera camera;
    final String deviceId;
    final ResultCallback callback;

    SnapshotDelayCallback(DeviceApi deviceApi, Camera camera, String deviceId, ResultCallback callback) {
        this.deviceApi = deviceApi;
        this.camera = camera;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    @Override
    public void onError(Response<ResponseBean<Object>> response) {
        super.onError(response);
        // Transport errors map to -100 with the localized server-error string from the DeviceApi's
        // context.
        callback.onFail(-100, deviceApi.context.getResources().getString(R.string.http_server_error));
    }

    @Override
    public void onSuccess(Response<ResponseBean<Object>> response) {
        ResponseBean responseBean = response.body();
        if (responseBean.isSuccess()) {
            // new Handler() binds to the current thread's Looper, so this must run on a thread
            // that has one; the fetch then runs on that thread after 3000 ms.
            new Handler().postDelayed(new SnapshotFetchTask(this), 3000);
        } else {
            callback.onFail(responseBean.getResultCode(), responseBean.message);
        }
    }
}
