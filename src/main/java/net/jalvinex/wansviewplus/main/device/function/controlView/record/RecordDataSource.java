/*
 * Common contract for the cloud and local record sources. queryRecordUiMode and loadRecordDays can
 * set state that later calls and getCycleDays read. Every method but getCycleDays returns its
 * result through a ResultCallback.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView.record;

import java.util.List;

import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public interface RecordDataSource {

    void updateRecordGroup(String deviceUrl, Camera camera, GroupListBean.GroupInfo newGroup, GroupListBean.GroupInfo group, ResultCallback<Object> callback);

    void queryRecordUiMode(Camera camera, ResultCallback<RECORD_UI_MODE> callback);

    void loadRecordSegments(String deviceUrl, Camera camera, long startTime, long endTime, long searchEndTime, ResultCallback<GroupListBean> callback);

    int getCycleDays();

    void loadRecordDays(String deviceUrl, Camera camera, ResultCallback<List<String>> callback);
}
