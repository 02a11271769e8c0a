/*
 * Shows a camera's alarm events for one chosen day, with a date picker, per-alarm download and
 * delete actions, and links to the full alert screen. init picks "today" in the device time zone,
 * or in the account time zone when the device has none. It then asks the cloud for the days that
 * have alarms and, if any exist, loads that day's list. currentDate and dayKey are the shared
 * state: the date dialog, onDateSelected, loadAlarms, deleteAlarms and the detail screen all read
 * or change them. The refresh layout serves only as a busy indicator around each cloud request.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nineoldandroids.animation.ObjectAnimator;

import org.greenrobot.eventbus.EventBus;

import app.common.DateTimeUtils;
import app.common.DensityUtils;
import app.common.ToastUtils;

import app.download.TaskDownloadManager;

import account.AccountManager;

import event.AlarmDeleteEvent;

import app.dialog.ActionDialog;
import app.dialog.BottomCommonDialog;
import app.dialog.DialogManager;

import prefs.PreferenceStore;

import datepicker.DateSelectDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.alert.AlertDetailActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.adapter.AlertListAdapter;
import net.jalvinex.wansviewplus.support.core.api.CloudApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean;
import net.jalvinex.wansviewplus.support.core.bean.AlarmListBean;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 获取动态消息
 */
public class DynamicControlView extends AbstractControlView {

    /**
     * Names saved cover images by the current time; a time of 14:05:09 gives a name ending
     * "-14h05m09s", and ".png" is added by the caller.
     */
    private static SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd-HH'h'mm'm'ss's'");

    /**
     * Pulling is turned off in bindViews, so this spins only while init or loadAlarms set it
     * refreshing.
     */
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView alarmList;
    private LinearLayout dateLayout;
    private ImageView moreIcon;
    private TextView dateText;
    private NestedScrollView contentLayout;
    private LinearLayout emptyLayout;
    private Button showMoreButton;

    private ActionDialog alertDialog;
    private BottomCommonDialog deleteDialog;

    private AlertListAdapter adapter;

    private CloudApi alertApi;
    private DateSelectDialog dateDialog;
    /**
     * Selected day as DateTimeUtils formats it; it is sent with list and delete requests and
     * passed to the detail screen.
     */
    private String currentDate;
    /**
     * End-of-day value that DateTimeUtils derives from currentDate; it must be recomputed whenever
     * currentDate changes, as init and onDateSelected do.
     */
    private String dayKey;

    public DynamicControlView(Context context) {
        super(context);
    }

    @Override
    protected String getTittle() {
        return contentView.getContext().getString(R.string.alert_nav);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_dynamic;
    }

    @Override
    public void init() {
        // The API object is built here rather than in the constructor, since init runs after the
        // views are bound and the device is set.
        alertApi = new CloudApi(getContext());
        // Without a device time config, the account time zone picks "today" and seeds the date
        // dialog, and isSelectedDateToday uses it too.
        if (device.getTimeConfig() == null) {
            currentDate = DateTimeUtils.getCurrentDate(getContext(), String.valueOf(MainApplication.getInstance().getLocalInfo().timeZone));
            dayKey = DateTimeUtils.getDayEndTime(currentDate);
            dateDialog = new DateSelectDialog(getContext(), currentDate, String.valueOf(MainApplication.getInstance().getLocalInfo().timeZone));
        } else {
            currentDate = DateTimeUtils.getCurrentDate(getContext(), device.getTimeConfig().getTzValue());
            dayKey = DateTimeUtils.getDayEndTime(currentDate);
            dateDialog = new DateSelectDialog(getContext(), currentDate, device.getTimeConfig().getTzValue());
        }
        dateText.setText(DateTimeUtils.formatFullDate(currentDate));
        // The overlay flag marks alarms that can be played: battery cameras always, otherwise when
        // the day is today or the device has cloud storage. For a shared device that comes from an
        // account preference; for an owned one it comes from the cache store.
        adapter = new AlertListAdapter(getContext(), device.isIPC());
        if (device.isBatteryCamera()){
            adapter.setShowPlayingOverlay(true);
        }else {
            adapter.setShowPlayingOverlay((device.isShare() && PreferenceStore.getInstance(getContext(), "ACCOUNT").get("MASTER_CAMERA_HAS_CLOUD" + device.deviceId, false))
                    || isSelectedDateToday()
                    || (!device.isShare() && MainApplication.getInstance().getCacheStore().hasCloud(device.deviceId))
                    || isSelectedDateToday());
        }
        alarmList.setAdapter(adapter);
        alarmList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 24 dp below every alarm card and nothing on the other sides.
                outRect.set(0, 0, 0, DensityUtils.dpToPx(getContext(), 24));
            }
        });
        alarmList.setNestedScrollingEnabled(true);
        alarmList.setLayoutManager(new LinearLayoutManager(getContext()));
        dateLayout.setOnClickListener(this::onDateClick);
        showMoreButton.setOnClickListener(this::openAlertDetail);
        dateDialog.setOnCloseListener(() -> restoreArrow());
        dateDialog.setOnDateSelectedListener(this::onDateSelected);
        // One listener serves every row; the position and ids come from the row that was tapped.
        adapter.setListener(new AlertListAdapter.AlertActionListener() {
            @Override
            public void onMoreAction(int position, String headUrl, String snapUr, String id) {
                // The action dialog is built once and reused, but its listener is replaced on each
                // tap so it acts on the latest row.
                if (alertDialog == null) {
                    alertDialog = new ActionDialog(getContext());
                }
                // Only the owner can delete; shared users see download alone.
                alertDialog.setShowDelete(!device.isShare());
                alertDialog.setListener(new ActionDialog.ActionListener() {
                    @Override
                    public void onDownload() {
                        if (device != null) {
                            AlarmBean alarm = adapter.getAlarm(position);
                            // A shared device takes its cloud status from the account preference,
                            // an owned device from the cache store; apart from that the two
                            // branches match.
                            if (device.isShare()) {
                                if ((device.isIPC() && PreferenceStore.getInstance(contextRef.get(), "ACCOUNT").get("MASTER_CAMERA_HAS_CLOUD" + device.deviceId, false))
                                        || device.isBatteryCamera() || isSelectedDateToday()) {
                                    // Battery cameras use the TS-only download; other cameras use
                                    // the full alarm download.
                                    if (device.isBatteryCamera()){
                                        TaskDownloadManager.getInstance().downloadAlarmTsOnly(alarm, alarm.cts + String.valueOf(alarm.cts));
                                    }else {
                                        TaskDownloadManager.getInstance().downloadAlarm(alarm, alarm.cts + String.valueOf(alarm.cts));
                                    }
                                }else {
                                    // no recording available, only the picture is saved
                                    ToastUtils.show(getContext().getResources().getString(R.string.play_down_photo_tip));
                                    Date currentTime = new Date(System.currentTimeMillis());
                                    String filename = fileNameFormat.format(currentTime);
                                    // Saves the row's head image, not the snapshot, into the
                                    // logged-in user's download folder.
                                    OkGo.downloadFile(headUrl, MainApplication.assetsHelper.getDownloadDir(AccountManager.getInstance().getLoginUserName()), filename + ".png",
                                            DynamicControlView::onAlarmCoverSaved);
                                }
                            } else {
                                if ((device.isIPC() && MainApplication.getInstance().getCacheStore().hasCloud(device.deviceId))
                                        || device.isBatteryCamera() || isSelectedDateToday()) {
                                    if (device.isBatteryCamera()){
                                        TaskDownloadManager.getInstance().downloadAlarmTsOnly(alarm, alarm.cts + String.valueOf(alarm.cts));
                                    }else {
                                        TaskDownloadManager.getInstance().downloadAlarm(alarm, alarm.cts + String.valueOf(alarm.cts));
                                    }
                                }else {
                                    ToastUtils.show(getContext().getResources().getString(R.string.play_down_photo_tip));
                                    Date currentTime = new Date(System.currentTimeMillis());
                                    String filename = fileNameFormat.format(currentTime);
                                    OkGo.downloadFile(headUrl, MainApplication.assetsHelper.getDownloadDir(AccountManager.getInstance().getLoginUserName()), filename + ".png",
                                            DynamicControlView::onGroupCoverSaved);
                                }
                            }
                        }
                    }

                    @Override
                    public void onDelete() {
                        confirmDelete(position, id);
                    }
                });
                // The check stops a second show call while the dialog is already up.
                if (!alertDialog.isShowing()) {
                    alertDialog.show();
                }
            }

            @Override
            public void onPlayAction(int position) {
                // Ignores the position and opens the detail screen for the whole selected day.
                AlertDetailActivity.start(getContext(), device.deviceId, currentDate);
            }
        });
        // The spinner starts before the calendar request; loadAlarms leaves it on and clears it
        // only when the list call ends.
        refreshLayout.setRefreshing(true);
        alertApi.getAlarmCalendar(device.deviceId, new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> strings) {
                // The calendar lists the days that have alarms. An empty or null list stops the
                // spinner and loads nothing, so the list and empty views keep their layout state.
                if (strings != null && strings.size() > 0) {
                    dateDialog.setDates(strings);
                    Collections.sort(strings, String::compareTo);
                    loadAlarms();
                    // Highlights the starting day in the picker after its list of available days
                    // is set.
                    dateDialog.setSelectedDate(currentDate);
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFail(int statusCode, String msg) {
                // On failure, only the spinner is cleared and no empty view is shown.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.layout_refresh);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Disabled so the user cannot pull to refresh; setRefreshing still works to show the
        // spinner.
        refreshLayout.setEnabled(false);
        dateLayout = view.findViewById(R.id.ll_date);
        emptyLayout = view.findViewById(R.id.ll_empty);
        contentLayout = view.findViewById(R.id.ll_content);
        alarmList = view.findViewById(R.id.rv_alarm_list);
        moreIcon = view.findViewById(R.id.iv_more);
        dateText = view.findViewById(R.id.tv_date);
        showMoreButton = view.findViewById(R.id.btn_show_more);
    }

    private void onDateClick(View view) {
        dateDialog.showBelow(dateLayout);
        // Flips the arrow over 500 ms while the picker is open; restoreArrow flips it back when
        // the dialog closes.
        ObjectAnimator.ofFloat(moreIcon, "rotationX", 0, 180).setDuration(500).start();
    }

    private void openAlertDetail(View view) {
        AlertDetailActivity.start(getContext(), device.deviceId, currentDate);
    }

    private static void onAlarmCoverSaved(File cover) {

    }

    private static void onGroupCoverSaved(File cover) {

    }

    private void restoreArrow() {
        ObjectAnimator.ofFloat(moreIcon, "rotationX", 180, 0).setDuration(500).start();
    }

    /**
     * With no device time config, this compares the stored string with today in the account time
     * zone. Otherwise it asks DateTimeUtils using the device's zone name.
     */
    private boolean isSelectedDateToday() {
        if (device.getTimeConfig() == null) {
            return TextUtils.equals(currentDate, DateTimeUtils.getCurrentDate(getContext(), String.valueOf(MainApplication.getInstance().getLocalInfo().timeZone)));
        }
        return DateTimeUtils.isToday(currentDate, device.getTimeConfig().getTzName());
    }

    /**
     * Keeps the label, dayKey and playability overlay in step with the new date before reloading,
     * since loadAlarms reads currentDate and dayKey.
     */
    private void onDateSelected(String date) {
        currentDate = date;
        dateText.setText(DateTimeUtils.formatFullDate(currentDate));
        dayKey = DateTimeUtils.getDayEndTime(currentDate);
        if (device.isBatteryCamera()){
            adapter.setShowPlayingOverlay(true);
        }else {
            adapter.setShowPlayingOverlay((device.isShare() && PreferenceStore.getInstance(getContext(), "ACCOUNT").get("MASTER_CAMERA_HAS_CLOUD" + device.deviceId, false))
                    || isSelectedDateToday()
                    || (!device.isShare() && MainApplication.getInstance().getCacheStore().hasCloud(device.deviceId))
                    || isSelectedDateToday());
        }
        loadAlarms();
    }


    private void deleteAlarm(int position, String alarmId) {
        deleteAlarms(position, alarmId);
    }

    private void loadAlarms() {
        // Turns the spinner on only if the calendar request has not already done so.
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        alertApi.getAlarmList(device.deviceId,
                currentDate,
                dayKey,
                TextUtils.equals(currentDate, DateTimeUtils.getCurrentDate(getContext(), String.valueOf(MainApplication.getInstance().getLocalInfo().timeZone))) ? 1 : 0,
                0,
                5,
                new ResultCallback<AlarmListBean>() {
                    @Override
                    public void onSuccess(AlarmListBean result) {
                        refreshLayout.setRefreshing(false);
                        // A result with alarms shows the list; a null or empty one shows the empty
                        // view. A failure leaves both views as they were.
                        if (result != null && result.alarms != null && result.alarms.size() != 0) {
                            emptyLayout.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.VISIBLE);
                            adapter.setAlarms(result.alarms);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(int statusCode, String msg) {
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * The delete dialog is styled once; its listener is replaced on each call, so confirming
     * deletes the most recently chosen alarm.
     */
    private void confirmDelete(int position, String id) {
        if (deleteDialog == null) {
            deleteDialog = new BottomCommonDialog(getContext());
            deleteDialog.setTitle(getContext().getResources().getString(R.string.me_download_delete_tip));
            deleteDialog.setConfirmBackgroundRes(R.drawable.shape_red_fill);
            deleteDialog.setCancelBackgroundRes(R.drawable.shape_blue_stroke);
        }
        deleteDialog.setListener(() -> deleteAlarm(position, id));
        deleteDialog.show();
    }

    /**
     * Sends the single alarm id for the selected day through postTimeSlots while a modal loading
     * dialog blocks input.
     */
    private void deleteAlarms(int position, String fileName) {
        DialogManager.getInstance().show("LOADING", getContext());
        alertApi.postTimeSlots(device.deviceId, currentDate, Arrays.asList(fileName), new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                DialogManager.getInstance().dismiss("LOADING", 0);
                ToastUtils.show(contentLayout, R.string.common_success);
                // The row is removed locally by position only after the server reports success, so
                // a failed call leaves the list untouched.
                adapter.removeAlarm(position);
                // Removing the first row posts an AlarmDeleteEvent with 0 on the default EventBus
                // for other screens to observe.
                if (position == 0) {
                    EventBus.getDefault().post(new AlarmDeleteEvent(0));
                }
            }

            @Override
            public void onFail(int code, String msg) {
                DialogManager.getInstance().dismiss("LOADING", 0);
                ToastUtils.show(contentLayout, msg);

            }
        });
    }
}
