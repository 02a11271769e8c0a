/*
 * Shows one row per alarm, with the device name, time, an unread dot and a thumbnail. The rows are
 * kept keyed by device id (`did`): `upsertAlarm` replaces the first row with the same `did` or
 * appends a new one, and `removeAlarm` drops the first match. `setAlarms` swaps in a whole list.
 * Each bound row looks up its camera in the application's device cache. Tapping the thumbnail or
 * the "more" area opens the detail screen when the camera is known and in status 1 or 2, and it
 * logs an analytics event on every tap.
 */
package net.jalvinex.wansviewplus.main.alert.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.common.AnalyticsTracker;
import app.common.DateTimeUtils;
import app.common.DomainUtils;
import app.common.ImageLoader;
import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.alert.AlertDetailActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;

public class AlertAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public and replaced by reference in `setAlarms`. `getItemCount` and `removeAlarm` treat a
     * null list as empty.
     */
    public List<AlarmBean> alarms;
    private Context context;
    private LayoutInflater inflater;

    public AlertAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        alarms = new ArrayList<>();
    }

    /**
     * Removes only the first row whose `did` matches, then stops. `TextUtils.equals` also counts
     * two nulls as equal.
     */
    public void removeAlarm(String did) {
        if (alarms == null || alarms.size() <= 0) {
            return;
        }
        for (int i = 0; i < alarms.size(); i++) {
            if (TextUtils.equals(alarms.get(i).did, did)) {
                alarms.remove(i);
                notifyItemRemoved(i);
                // Rebinds the rows that shifted up. For example, with [A, B, C] and B removed at
                // index 1, the new size is 2, so the count is 2 - 1 - 1 = 0 and the range is
                // empty.
                notifyItemRangeChanged(i, alarms.size() - 1 - i);
                return;
            }
        }
    }

    public void setAlarms(List<AlarmBean> alarms) {
        this.alarms = alarms;
        notifyDataSetChanged();
    }

    /**
     * Compares by `did` and replaces the matching row in place at the same index. If no row
     * matches, the alarm is appended and announced as an insert at the new last index; three rows
     * plus one new alarm gives index 3.
     */
    public void upsertAlarm(AlarmBean alarmBean) {
        List<AlarmBean> alarmBeans = alarms;
        for (int i = 0; i < alarmBeans.size(); i++) {
            if (TextUtils.equals(alarmBeans.get(i).did, alarmBean.did)) {
                alarms.set(i, alarmBean);
                notifyItemChanged(i);
                return;
            }
        }
        alarms.add(alarmBean);
        notifyItemInserted(alarms.size() - 1);
    }

    @Override
    public int getItemCount() {
        return alarms == null ? 0 : alarms.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlarmBean alm = alarms.get(position);
        // The lookup can return null when the device is not cached. The click listeners below
        // capture this value, so they act on the camera as it was at bind time.
        Camera camera = MainApplication.getInstance().getDeviceCache().get(alm.did);
        AlertViewHolder alertViewHolder = (AlertViewHolder) holder;
        alertViewHolder.titleView.setText(DeviceInfoDictionary.getNameByDevice(camera));
        alertViewHolder.dateView.setText(DateTimeUtils.formatDateTimeString(alm.ctime));
        if (MainApplication.getInstance().getAlarmCountCache().hasUnread(alm.did)) {
            alertViewHolder.dotView.setVisibility(View.VISIBLE);
        } else {
            alertViewHolder.dotView.setVisibility(View.GONE);
        }

        // Each alarm must carry at least one image, or `get(0)` throws while binding.
        AlarmBean.ItemInfoBean itemInfoBean = alm.images.get(0);
        // Once `DomainUtils` is initialized, the image URL's domain is rewritten before loading.
        // Before that, the raw URL goes to the fallback loader.
        if (DomainUtils.isInitialized()) {
            ImageLoader.getInstance().loadUrlWithContext(context, DomainUtils.replaceDomain(itemInfoBean.url), alertViewHolder.thumbnail);
        } else {
            ImageLoader.getInstance().loadUrlWithFallback(context, itemInfoBean.url, alertViewHolder.thumbnail);
        }

        alertViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camera == null) {
                    ToastUtils.show(alertViewHolder.dotView, R.string.device_unknow);
                } else {
                    // Only refresh statuses 1 and 2 open the detail screen. Any other value leaves
                    // the tap with no effect beyond the analytics event.
                    if (camera.refreshStatus == 2 || camera.refreshStatus == 1) {
                        AlertDetailActivity.start(context, alm.did);
                    }
                }
                // This event is logged on every tap, including when the camera is unknown and only
                // the toast is shown.
                AnalyticsTracker.getInstance(context).logIntEvent(AnalyticsTracker.alertClickVideoNum, 1);
            }
        });
        // Same behaviour as the thumbnail tap, so both areas of the row lead to the same place.
        alertViewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camera == null) {
                    ToastUtils.show(alertViewHolder.dotView, R.string.device_unknow);
                } else {
                    if (camera.refreshStatus == 2 || camera.refreshStatus == 1) {
                        AlertDetailActivity.start(context, alm.did);
                    }
                }
                AnalyticsTracker.getInstance(context).logIntEvent(AnalyticsTracker.alertClickVideoNum, 1);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.layout_inbox_alarm, parent, false);
        return new AlertViewHolder(v);
    }

    /**
     * Caches the views of `layout_inbox_alarm` so binding does not repeat `findViewById` calls.
     */
    private class AlertViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout moreLayout;
        private ImageView thumbnail;
        private ImageView dotView;
        private TextView titleView;
        private TextView dateView;

        public AlertViewHolder(View itemView) {
            super(itemView);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.ll_more);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            dotView = (ImageView) itemView.findViewById(R.id.iv_dot);
            titleView = (TextView) itemView.findViewById(R.id.tv_tittle);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
