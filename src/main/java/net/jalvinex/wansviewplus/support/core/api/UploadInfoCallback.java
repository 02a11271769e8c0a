/*
 * Starts the upload chain once the upload info arrives. It builds an image name and asks the
 * DeviceApi to request an upload slot with UploadResourceCallback. Its callback field is the one
 * that every later step finally reports to.
 */
package net.jalvinex.wansviewplus.support.core.api;

import net.jalvinex.wansviewplus.support.core.bean.B2UploadInfoBean;

class UploadInfoCallback implements ResultCallback<B2UploadInfoBean> {
    final DeviceApi deviceApi;
    final String deviceId;
    final String storageKey;
    final ResultCallback callback;

    UploadInfoCallback(DeviceApi deviceApi, String deviceId, String storageKey, ResultCallback callback) {
        this.deviceApi = deviceApi;
        this.deviceId = deviceId;
        this.storageKey = storageKey;
        this.callback = callback;
    }

    @Override
    public void onSuccess(B2UploadInfoBean b2UploadInfoBean) {
        // Builds the name from resourceId and viewAngle; for example, resourceId "r1" and
        // viewAngle 2 give "r1/2.png".
        String fileName = b2UploadInfoBean.resourceId + "/" + b2UploadInfoBean.viewAngle + ".png";
        // The same fileName is passed on so the forward step uses the exact name the slot was
        // requested for.
        deviceApi.requestUpload(b2UploadInfoBean.storageMode, fileName, deviceId, b2UploadInfoBean, new UploadResourceCallback(this, b2UploadInfoBean, fileName));
    }

    @Override
    public void onFail(int code, String message) {
        callback.onFail(code, message);
    }
}
