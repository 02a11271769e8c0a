/*
 * Abstract contract for record queries: the dates that have recordings and the recording groups in
 * a day range, both delivered asynchronously through a ResultCallback.
 */
package net.jalvinex.wansviewplus.support.core.api;

import java.util.List;

import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;

public abstract class RecordApi {


    public abstract void getCalendarDates(String url, String deviceId, String accessKey, String did, ResultCallback<List<String>> callback);

    public abstract void getRecordGroups(String url, String deviceId, String accessKey, String did, long dayStartTs, long dayEndTs, ResultCallback<GroupListBean> callback);


}
