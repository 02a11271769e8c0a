/*
 * Builds the alert tab's list in two stages: checkUnread asks the cloud about unread alerts and
 * posts AlarmUnreadEvent, then loadNewestAlerts asks each device's alert calendar for its last day
 * and fetches that day's first alarm, and showAlerts sorts and shows the rows once every device
 * has answered. Each load takes a number from loadGeneration, and a callback of an older load is
 * dropped, so only the latest load touches the views. Loads are started by showing the tab, by the
 * pull-to-refresh gesture and by four EventBus events.
 */
package net.jalvinex.wansviewplus.main.alert;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.common.DateTimeUtils;

import event.AlarmDeleteEvent;
import event.AlarmListEvent;
import event.AlarmUnreadEvent;
import event.RefreshEvent;
import events.AlertRefreshEvent;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.alert.adapter.AlertAdapter;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.application.WVFragment;
import net.jalvinex.wansviewplus.support.core.api.CloudApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean;
import net.jalvinex.wansviewplus.support.core.bean.AlarmListBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home screen's alerts tab: one row per device of the account with its newest alert, newest
 * first, a dot on the devices with unread alerts, and an empty state when no device has any. A row
 * opens the device's alerts (AlertDetailActivity). The list and the unread state are reloaded
 * whenever the tab is shown and when an alert arrives or is deleted.
 */
public class AlertFragment extends WVFragment {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private AlertAdapter adapter;
    /**
     * Created in onViewCreated; until then loadAlerts does nothing.
     */
    private CloudApi cloudApi;
    /** Counts the loads, so the answers of an older load are dropped. */
    private int loadGeneration;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when a subscriber registers twice, so the state is checked first; the
        // subscription lasts until onDestroy, not just while the view exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        View root = inflater.inflate(R.layout.fragment_alert, container, false);
        refreshLayout = root.findViewById(R.id.srl_refresh);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        recyclerView = root.findViewById(R.id.rv_alert_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AlertAdapter(context);
        recyclerView.setAdapter(adapter);
        // Pulling down starts the same full reload as showing the tab.
        refreshLayout.setOnRefreshListener(this::loadAlerts);
        emptyView = root.findViewById(R.id.tv_empty);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cloudApi = new CloudApi(requireContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment kept hidden by its tab host is still resumed with its activity, so only a
        // visible tab loads here; a tab shown later loads from onHiddenChanged.
        if (!isHidden()) {
            loadAlerts();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadAlerts();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlertRefresh(AlertRefreshEvent event) {
        loadAlerts();
    }

    /** Alerts were deleted in the edit screen. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshEvent event) {
        loadAlerts();
    }

    /** The device list was loaded. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlarmList(AlarmListEvent event) {
        loadAlerts();
    }

    /** A device's newest alert was deleted. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlarmDelete(AlarmDeleteEvent event) {
        loadAlerts();
    }

    /**
     * The devices whose alerts the account sees: supported ones other than type 8, shared ones
     * only while the share is valid.
     */
    static List<Camera> alertDevices() {
        List<Camera> result = new ArrayList<>();
        for (Camera camera : MainApplication.getInstance().getDeviceCache().getAllDevices()) {
            // Null entries of the cache are skipped; a shared device counts only while isVaild is
            // true, while a device of the account itself always counts if it passes the other
            // checks.
            if (camera != null && DeviceInfoDictionary.isSupport(camera.deviceMode) && camera.deviceType != 8
                    && (!camera.isShare() || camera.isVaild())) {
                result.add(camera);
            }
        }
        return result;
    }

    /**
     * Asks the cloud which devices have unread alerts, which refreshes the unread cache, then lets
     * the home screen redraw its badge from it.
     */
    static void checkUnread(CloudApi cloudApi, ResultCallback<List<AlarmBean>> then) {
        // A set, so devices that share one EMC URL give a single entry; devices without one are
        // left out, and with no device the request is still made with an empty set.
        Set<String> emcUrls = new HashSet<>();
        for (Camera camera : alertDevices()) {
            if (!TextUtils.isEmpty(camera.getDevEmcUrl())) {
                emcUrls.add(camera.getDevEmcUrl());
            }
        }
        cloudApi.getAlarms(emcUrls, new ResultCallback<List<AlarmBean>>() {
            @Override
            public void onSuccess(List<AlarmBean> alarms) {
                // The unread event is posted only on success and before the caller's callback; on
                // failure the badge is not asked to redraw.
                EventBus.getDefault().post(new AlarmUnreadEvent());
                if (then != null) then.onSuccess(alarms);
            }

            @Override
            public void onFail(int code, String message) {
                if (then != null) then.onFail(code, message);
            }
        });
    }

    /**
     * Reloads the unread state, then each device's newest alert: the last day of its alert
     * calendar, and the newest alert of that day.
     */
    public void loadAlerts() {
        // Before onViewCreated there is no CloudApi or adapter, so a resume or event that early is
        // ignored.
        if (cloudApi == null || adapter == null) {
            return;
        }
        // Every call takes a new number and any load still running keeps its old one. Example:
        // loads 1 and 2 overlap; when load 1 answers last it finds loadGeneration at 2 and returns
        // without touching the views.
        final int generation = ++loadGeneration;
        refreshLayout.setRefreshing(true);
        // The newest alerts are loaded whether or not the unread check succeeds, so a failed check
        // does not leave the list empty.
        checkUnread(cloudApi, new ResultCallback<List<AlarmBean>>() {
            @Override
            public void onSuccess(List<AlarmBean> alarms) {
                loadNewestAlerts(generation);
            }

            @Override
            public void onFail(int code, String message) {
                loadNewestAlerts(generation);
            }
        });
    }

    private void loadNewestAlerts(final int generation) {
        // Checked again because a newer load may have started while the unread check was running.
        if (generation != loadGeneration) {
            return;
        }
        final List<Camera> devices = alertDevices();
        final List<AlarmBean> newest = new ArrayList<>();
        // One counter shared by all devices' callbacks; loadNewestAlert answers once on every
        // path, success or failure, and the answer that brings the counter to zero shows the list.
        // Example: three devices, one with no calendar days (null, not added) and one failing,
        // give a list of one row after the third answer.
        final int[] pending = {devices.size()};
        // With no device no answer would ever come, so the empty list is shown at once, which
        // stops the spinner and shows the empty view.
        if (devices.isEmpty()) {
            showAlerts(generation, newest);
            return;
        }
        for (Camera camera : devices) {
            loadNewestAlert(camera, new ResultCallback<AlarmBean>() {
                @Override
                public void onSuccess(AlarmBean alarm) {
                    if (alarm != null) newest.add(alarm);
                    if (--pending[0] == 0) showAlerts(generation, newest);
                }

                @Override
                public void onFail(int code, String message) {
                    if (--pending[0] == 0) showAlerts(generation, newest);
                }
            });
        }
    }

    private void loadNewestAlert(Camera camera, ResultCallback<AlarmBean> callback) {
        final String deviceId = camera.deviceId;
        cloudApi.getAlarmCalendar(deviceId, new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> days) {
                if (days == null || days.isEmpty()) {
                    callback.onSuccess(null);
                    return;
                }
                // The greatest day in text order is taken as the last one; this matches date order
                // only while all days share one fixed-width, year-first form.
                String lastDay = days.get(0);
                for (String day : days) {
                    if (day.compareTo(lastDay) > 0) lastDay = day;
                }
                String tzValue = camera.getTimeConfig() == null ? null : camera.getTimeConfig().getTzValue();
                // 1 when the last day is today in the device's own time zone (a null zone when the
                // device has no time settings), otherwise 0; sent to getAlarmList along with the
                // day and its end time.
                int today = TextUtils.equals(lastDay, DateTimeUtils.getCurrentDate(getContext(), tzValue)) ? 1 : 0;
                cloudApi.getAlarmList(deviceId, lastDay, DateTimeUtils.getDayEndTime(lastDay), today, 0, 1, new ResultCallback<AlarmListBean>() {
                    @Override
                    public void onSuccess(AlarmListBean result) {
                        AlarmBean alarm = null;
                        if (result != null && result.alarms != null && !result.alarms.isEmpty()) {
                            // The first alarm of the answer is taken as the device's newest; an
                            // empty answer gives null, which loadNewestAlerts leaves out.
                            alarm = result.alarms.get(0);
                            // The device id is filled in when the answer lacks it, so the row
                            // still names its device.
                            if (TextUtils.isEmpty(alarm.did)) alarm.did = deviceId;
                        }
                        callback.onSuccess(alarm);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        callback.onFail(code, message);
                    }
                });
            }

            @Override
            public void onFail(int code, String message) {
                callback.onFail(code, message);
            }
        });
    }

    private void showAlerts(int generation, List<AlarmBean> alarms) {
        // Drops the answers of a stale load, and of a load that ends after the fragment has left
        // its activity.
        if (generation != loadGeneration || !isAdded()) {
            return;
        }
        refreshLayout.setRefreshing(false);
        // Newest first: ctime is "yyyyMMddHHmmss", so text order is time order.
        alarms.sort((a, b) -> String.valueOf(b.ctime).compareTo(String.valueOf(a.ctime)));
        adapter.setAlarms(alarms);
        // The empty view and the list are swapped, so exactly one of them is visible.
        emptyView.setVisibility(alarms.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(alarms.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
