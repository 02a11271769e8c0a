/*
 * Routes every record query to whichever RecordDataSource setMode last chose, so callers hold one
 * object and switch storage by calling setMode. Each of the two sources is created on first
 * selection and reused on later switches. setMode must run before any delegating method, because
 * currentController starts null and each override dereferences it directly.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView.record;

import android.content.Context;

import java.util.List;

import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public class RecordModeSwitcher implements RecordDataSource {

    public static int MODE_LOCAL = 1;
    public static int MODE_CLOUD = 2;
    /**
     * Stored exactly as passed. Any value other than MODE_LOCAL is treated as the cloud branch.
     */
    private int mode;

    private RecordDataSource currentController;
    /**
     * This is the source used for MODE_LOCAL, and it holds a CloudRecordSource.
     */
    private CloudRecordSource localController;
    /**
     * This is the source used for every non-local mode, and it holds a LocalRecordSource.
     */
    private LocalRecordSource cloudController;

    private final Context context;

    public RecordModeSwitcher(Context context) {
        this.context = context;
    }

    @Override
    public void updateRecordGroup(String deviceId, Camera devConfig, GroupListBean.GroupInfo groupInfo, GroupListBean.GroupInfo groupPrivacy, ResultCallback<Object> callback) {
        currentController.updateRecordGroup(deviceId, devConfig,groupInfo, groupPrivacy, callback);
    }

    @Override
    public void queryRecordUiMode(Camera devConfig, ResultCallback<RECORD_UI_MODE> callbackTemp) {
        currentController.queryRecordUiMode(devConfig, callbackTemp);
    }

    @Override
    public void loadRecordSegments(String deviceId, Camera devConfig, long timeSecond, long endSecond, long afterRecord, ResultCallback<GroupListBean> callbackTemp) {
        currentController.loadRecordSegments(deviceId, devConfig, timeSecond, endSecond, afterRecord, callbackTemp);
    }

    @Override
    public int getCycleDays() {
        return currentController.getCycleDays();
    }

    @Override
    public void loadRecordDays(String deviceId, Camera devConfig, ResultCallback<List<String>> callbackTemp) {
        currentController.loadRecordDays(deviceId, devConfig, callbackTemp);
    }

    public int getMode() {
        return mode;
    }

    /**
     * Returns false until a non-local mode has been selected once. After that it reports
     * isLanMode() of the LocalRecordSource held in cloudController.
     */
    public boolean isCloudReady() {
        return cloudController != null ? cloudController.isLanMode() : false;
    }

    /**
     * Example: setMode(MODE_CLOUD), then setMode(MODE_LOCAL), then setMode(MODE_CLOUD) builds only
     * two sources, and the third call reuses the first one. A value such as 0 takes the else
     * branch.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (mode == MODE_LOCAL) {
            if (localController == null) {
                localController = new CloudRecordSource(context);
            }
            currentController = localController;
        } else {
            if (cloudController == null) {
                cloudController = new LocalRecordSource(context);
            }
            currentController = cloudController;
        }
    }
}
