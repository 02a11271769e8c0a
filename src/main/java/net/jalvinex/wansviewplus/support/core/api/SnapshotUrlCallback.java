/*
 * Ends the snapshot chain by reading the snapshot URL from the first device info returned. A
 * non-empty URL is delivered to the original callback as success. Every other shape fails with
 * code -1 and the message "error", and upstream failures pass on their own code and message.
 */
package net.jalvinex.wansviewplus.support.core.api;

import android.text.TextUtils;

import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;

class SnapshotUrlCallback implements ResultCallback<DevicesInfosBean> {
    final SnapshotFetchTask fetchTask;

    SnapshotUrlCallback(SnapshotFetchTask task) {
        fetchTask = task;
    }

    @Override
    public void onSuccess(DevicesInfosBean listBean) {
        // If infos, info or base is missing, onFail is called with code -1.
        if (listBean.infos != null && listBean.infos.size() > 0) {
            if (listBean.infos.get(0).info != null) {
                if (listBean.infos.get(0).info.base != null) {
                    if (!TextUtils.isEmpty(listBean.infos.get(0).info.base.snapshotUrl)) {
                        // Only the first entry is read, even if infos holds several.
                        fetchTask.delayCallback.callback.onSuccess(listBean.infos.get(0).info.base.snapshotUrl);
                        return;
                    } else {
                        // An empty URL inside a present base is reported, with code -1.
                        fetchTask.delayCallback.callback.onFail(-1, "error");
                        return;
                    }
                }
            }
        }
        // Reached when infos is null or empty, or when info or base is null.
        fetchTask.delayCallback.callback.onFail(-1, "error");
    }

    @Override
    public void onFail(int code, String message) {
        fetchTask.delayCallback.callback.onFail(code, message);
    }
}
