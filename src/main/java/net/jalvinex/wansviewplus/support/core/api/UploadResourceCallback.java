/*
 * Handles the upload-slot request. On success, it forwards the image under its storage key through
 * DeviceApi.forwardUpload, with UploadForwardCallback reporting the result. A failure skips the
 * forward and goes straight to the original callback.
 */
package net.jalvinex.wansviewplus.support.core.api;

import net.jalvinex.wansviewplus.support.core.bean.B2UploadInfoBean;

class UploadResourceCallback implements ResultCallback<Object> {
    final UploadInfoCallback infoCallback;
    final B2UploadInfoBean uploadInfo;
    final String imagePath;

    UploadResourceCallback(UploadInfoCallback infoCallback, B2UploadInfoBean b2UploadInfoBean, String imagePath) {
        this.infoCallback = infoCallback;
        this.uploadInfo = b2UploadInfoBean;
        this.imagePath = imagePath;
    }

    @Override
    public void onFail(int code, String message) {
        infoCallback.callback.onFail(code, message);
    }

    @Override
    public void onSuccess(Object data) {
        // The storageKey comes from the info callback, while the path and view angle come from the
        // same upload info used to request the slot.
        infoCallback.deviceApi.forwardUpload(infoCallback.storageKey, uploadInfo, imagePath, uploadInfo.viewAngle, new UploadForwardCallback(this));
    }
}
