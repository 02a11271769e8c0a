/*
 * Forwards the result of the last upload step, success data or failure code, unchanged to the
 * callback that began the upload chain.
 */
package net.jalvinex.wansviewplus.support.core.api;

class UploadForwardCallback implements ResultCallback<Object> {
    final UploadResourceCallback resourceCallback;

    UploadForwardCallback(UploadResourceCallback uploadResourceCallback) {
        this.resourceCallback = uploadResourceCallback;
    }

    @Override
    public void onFail(int code, String message) {
        // Reaches the original callback through the resource callback and then its info callback.
        resourceCallback.infoCallback.callback.onFail(code, message);
    }

    @Override
    public void onSuccess(Object data) {
        resourceCallback.infoCallback.callback.onSuccess(data);
    }
}
