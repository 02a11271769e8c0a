/*
 * Shows one device's alerts day by day. initData checks that the device is in the cache and picks
 * the time zone and the starting day. It then fetches the calendar of days that have alerts and
 * loads the first page. loadAlarms fills the adapter page by page, going backwards in time through
 * cursor. Pull-to-refresh, picking a new day and a returned edit all reload from the end of the
 * day. showMedia and stopClip keep the picture, the clip view and the adapter's playing mark in
 * step. The adapter's download button opens a dialog that either downloads the alert or deletes it
 * through CloudApi.
 */
package net.jalvinex.wansviewplus.main.alert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nineoldandroids.animation.ObjectAnimator;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import account.AccountManager;
import app.common.DateTimeUtils;
import app.common.DomainUtils;
import app.common.ImageLoader;
import app.common.ToastUtils;
import app.dialog.ActionDialog;
import app.dialog.BottomCommonDialog;
import app.download.TaskDownloadManager;
import datepicker.DateSelectDialog;
import event.AlarmDeleteEvent;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.alert.adapter.AlertListDetailAdapter;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.CloudApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean;
import net.jalvinex.wansviewplus.support.core.bean.AlarmEditBean;
import net.jalvinex.wansviewplus.support.core.bean.AlarmListBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.customview.EndlessRecyclerOnScrollListener;

/**
 * One device's alerts of one day ("deviceId", optional "cdate"): the picture or clip of the chosen
 * alert on top, the day (picked from a calendar marking the days with alerts) and the day's
 * alerts, newest first, paged as the list scrolls. Opening the list marks the device's alerts
 * read. Each alert can be downloaded or deleted; "Edit" opens the day in AlertEditActivity.
 */
public class AlertDetailActivity extends BaseTittleActivity {
    /**
     * A page that comes back full is taken to mean that more pages may follow. For example, 20
     * alerts returned sets hasMore, while 13 alerts returned ends the paging for that day.
     */
    private static final int PAGE_SIZE = 20;

    private ImageView pictureView;
    private VideoView clipView;
    private LinearLayout dateLayout;
    private TextView dateText;
    private TextView arrowView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView alarmList;
    private TextView emptyView;

    private AlertListDetailAdapter adapter;
    private DateSelectDialog dateDialog;
    private ActionDialog actionDialog;
    private BottomCommonDialog deleteDialog;
    private CloudApi cloudApi;

    private String deviceId;
    private Camera device;
    private String tzValue;
    private String currentDate;
    /** ctime of the last alert loaded: the next page starts before it. */
    private String cursor;
    private boolean hasMore;
    /**
     * Set while a request is in flight so that the endless-scroll listener does not start a second
     * page on top of it.
     */
    private boolean loading;
    /**
     * Appended to picture file names so that two downloads within the same second still get
     * different names.
     */
    private int downloadCount;

    public static void start(Context context, String deviceId) {
        start(context, deviceId, null);
    }

    public static void start(Context context, String deviceId, String cdate) {
        Intent intent = new Intent(context, AlertDetailActivity.class);
        intent.putExtra("deviceId", deviceId);
        if (!TextUtils.isEmpty(cdate)) {
            intent.putExtra("cdate", cdate);
        }
        // Starting an activity from a context that is not an Activity, such as a service or the
        // application, requires NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alert_detail;
    }

    @Override
    protected void initView() {
        pictureView = findViewById(R.id.iv_picture);
        clipView = findViewById(R.id.vv_clip);
        dateLayout = findViewById(R.id.ll_date);
        dateText = findViewById(R.id.tv_date);
        arrowView = findViewById(R.id.tv_arrow);
        refreshLayout = findViewById(R.id.srl_refresh);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        alarmList = findViewById(R.id.rv_alarm_list);
        emptyView = findViewById(R.id.tv_empty);
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setRightText(R.string.me_edit);
        getToolbar().setRightTextColor(getResources().getColor(R.color.colorPrimary));
        adapter = new AlertListDetailAdapter(this);
        alarmList.setLayoutManager(new LinearLayoutManager(this));
        alarmList.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        dateLayout.setOnClickListener(v -> showDateDialog());
        // Pull-to-refresh reloads the current day from its end. It does not append to what is
        // shown.
        refreshLayout.setOnRefreshListener(() -> loadAlarms(true));
        adapter.setPlayListener((position, url, secondary) -> showMedia(url, secondary));
        adapter.setDownloadListener((position, url, secondary, cts) -> showActions(position, url, secondary, cts));
        alarmList.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // Scrolling near the end only asks for a page when no request is running and the
                // last page was full.
                if (!loading && hasMore) {
                    loadAlarms(false);
                }
            }
        });
        // The picture is hidden only once the clip is ready, so there is never a blank gap while
        // the clip loads.
        clipView.setOnPreparedListener(mp -> {
            pictureView.setVisibility(View.GONE);
            adapter.startPlaying();
        });
        clipView.setOnCompletionListener(mp -> adapter.stopPlaying());
        // Returning true marks the error as handled, which stops VideoView from showing its own
        // error dialog.
        clipView.setOnErrorListener((mp, what, extra) -> {
            // The picture stays when the clip cannot play.
            clipView.setVisibility(View.GONE);
            pictureView.setVisibility(View.VISIBLE);
            adapter.stopPlaying();
            return true;
        });
    }

    @Override
    protected void initData() {
        deviceId = getIntent().getStringExtra("deviceId");
        device = MainApplication.getInstance().getDeviceCache().get(deviceId);
        // The device must already be in the cache. Without it there is no time zone, name or share
        // flag to work with, so the screen closes.
        if (device == null) {
            ToastUtils.show(R.string.device_unknow);
            finish();
            return;
        }
        getToolbar().setTittle(DeviceInfoDictionary.getNameByDevice(device));
        // Dates are computed in the device's own time zone when it reports one, and in the phone's
        // zone otherwise.
        tzValue = device.getTimeConfig() == null ? String.valueOf(MainApplication.getInstance().getLocalInfo().timeZone) : device.getTimeConfig().getTzValue();
        currentDate = getIntent().getStringExtra("cdate");
        // Captured here because the calendar callback must know later whether the caller chose the
        // day.
        boolean dateGiven = !TextUtils.isEmpty(currentDate);
        if (!dateGiven) {
            currentDate = DateTimeUtils.getCurrentDate(this, tzValue);
        }
        dateDialog = new DateSelectDialog(this, currentDate, tzValue);
        dateDialog.setOnDateSelectedListener(this::onDateSelected);
        // Turns the arrow back when the calendar closes, undoing the turn made in showDateDialog.
        dateDialog.setOnCloseListener(() -> ObjectAnimator.ofFloat(arrowView, "rotationX", 180, 0).setDuration(300).start());
        dateText.setText(DateTimeUtils.formatFullDate(currentDate));
        cloudApi = new CloudApi(this);
        // The spinner is shown at once and stays on through both the calendar request and the
        // first page request.
        refreshLayout.setRefreshing(true);
        cloudApi.getAlarmCalendar(deviceId, new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> days) {
                List<String> dates = days == null ? new ArrayList<>() : days;
                // After sorting, the last entry is taken as the newest day with alerts.
                Collections.sort(dates);
                dateDialog.setDates(dates);
                // Without a given day the newest day with alerts is shown.
                if (!dateGiven && !dates.isEmpty() && !dates.contains(currentDate)) {
                    currentDate = dates.get(dates.size() - 1);
                    dateText.setText(DateTimeUtils.formatFullDate(currentDate));
                }
                dateDialog.setSelectedDate(currentDate);
                loadAlarms(true);
            }

            @Override
            public void onFail(int code, String message) {
                // The list is still loaded when the calendar fails. Only the day markers in the
                // date dialog are missing.
                loadAlarms(true);
            }
        });
    }

    @Override
    public void onClickView(View view) {
        super.onClickView(view);
        // rl_right is the toolbar's right-hand "Edit" text.
        if (view.getId() == R.id.rl_right) {
            openEdit();
        }
    }

    private void openEdit() {
        // The edit screen is told which alert is on show, by its ctime, and whether that alert has
        // a clip. With an empty list, both values are null and false.
        AlarmBean playing = adapter.getItemCount() == 0 ? null : adapter.getPlayingAlarm();
        boolean isVideo = playing != null && playing.avs != null && !playing.avs.isEmpty();
        AlertEditActivity.start(this, deviceId, currentDate, playing == null ? null : playing.ctime, isVideo, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edit screen asks for a reload only through a "refresh" extra that is set to true.
        // Any other result leaves the list as it is.
        if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("refresh", false)) {
            loadAlarms(true);
        }
    }

    private void showDateDialog() {
        if (dateDialog == null) {
            return;
        }
        dateDialog.showBelow(dateLayout);
        ObjectAnimator.ofFloat(arrowView, "rotationX", 0, 180).setDuration(300).start();
    }

    private void onDateSelected(String date) {
        currentDate = date;
        dateText.setText(DateTimeUtils.formatFullDate(currentDate));
        loadAlarms(true);
    }

    /**
     * first reloads the day from its end, marking the device's alerts read; otherwise the page
     * before the last alert shown is added.
     */
    private void loadAlarms(final boolean first) {
        // cloudApi is set only after initData has found the device. Calls made before that, or
        // after an early finish, do nothing.
        if (cloudApi == null) {
            return;
        }
        loading = true;
        refreshLayout.setRefreshing(true);
        // The day is captured so that a response arriving after the user has picked another day
        // can be recognised and dropped.
        final String date = currentDate;
        // A first load starts from the end of the day. A later page starts from cursor, the ctime
        // of the oldest alert shown so far.
        String from = first ? DateTimeUtils.getDayEndTime(date) : cursor;
        // Tells the server whether the requested day is today, as judged in tzValue.
        int today = TextUtils.equals(date, DateTimeUtils.getCurrentDate(this, tzValue)) ? 1 : 0;
        cloudApi.getAlarmList(deviceId, date, from, today, first ? 1 : 0, PAGE_SIZE, new ResultCallback<AlarmListBean>() {
            @Override
            public void onSuccess(AlarmListBean result) {
                // A stale response is ignored completely. The list, the cursor and the spinner are
                // left to the request made for the new day.
                if (!TextUtils.equals(date, currentDate)) {
                    return;
                }
                loading = false;
                refreshLayout.setRefreshing(false);
                // A missing result or missing list is handled as an empty page.
                List<AlarmBean> alarms = result == null || result.alarms == null ? new ArrayList<>() : result.alarms;
                if (first) {
                    // The clip is stopped before the adapter is cleared, so that no playing mark
                    // is left on an alert that is gone.
                    stopClip();
                    adapter.clear();
                }
                adapter.addAlarms(alarms);
                hasMore = alarms.size() == PAGE_SIZE;
                // An empty page leaves cursor unchanged. Paging has already ended through hasMore
                // in that case.
                if (!alarms.isEmpty()) {
                    cursor = alarms.get(alarms.size() - 1).ctime;
                }
                boolean empty = adapter.getItemCount() == 0;
                emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                if (first) {
                    if (empty) {
                        pictureView.setImageDrawable(null);
                    } else {
                        // After a reload, the newest alert at position 0 becomes the one on show.
                        adapter.setPlayingPosition(0);
                        AlarmBean newest = adapter.getAlarm(0);
                        showMedia(firstUrl(newest.images), firstUrl(newest.avs));
                    }
                    // The list was opened, so the unread state has changed.
                    AlertFragment.checkUnread(cloudApi, null);
                }
            }

            @Override
            public void onFail(int code, String message) {
                loading = false;
                refreshLayout.setRefreshing(false);
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.show(getContentView(), message);
                }
            }
        });
    }

    /** Shows an alert's picture, and plays its clip when it has one. */
    private void showMedia(String pictureUrl, String clipUrl) {
        // Any clip that is running is stopped first, so that switching alerts never leaves two
        // pieces of media going at once.
        stopClip();
        pictureView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(pictureUrl)) {
            // Once DomainUtils has been set up, the picture host is rewritten through it. Before
            // that, the URL is loaded as given, with a fallback.
            if (DomainUtils.isInitialized()) {
                ImageLoader.getInstance().loadUrlWithContext(this, DomainUtils.replaceDomain(pictureUrl), pictureView);
            } else {
                ImageLoader.getInstance().loadUrlWithFallback(this, pictureUrl, pictureView);
            }
        }
        // Without a clip URL, only the picture is shown, because stopClip has already hidden the
        // clip view.
        if (!TextUtils.isEmpty(clipUrl)) {
            clipView.setVisibility(View.VISIBLE);
            clipView.setVideoURI(Uri.parse(clipUrl));
            clipView.start();
        }
    }

    private void stopClip() {
        // stopPlayback is only called while a clip is actually playing. The view is hidden and the
        // adapter's mark is cleared in every case.
        if (clipView.isPlaying()) {
            clipView.stopPlayback();
        }
        clipView.setVisibility(View.GONE);
        adapter.stopPlaying();
    }

    private void showActions(int position, String pictureUrl, String clipUrl, String cts) {
        // The dialog is built once. Its listener is replaced on every call so that it always acts
        // on the row that was just tapped.
        if (actionDialog == null) {
            actionDialog = new ActionDialog(this);
        }
        // Shared devices cannot delete alerts.
        actionDialog.setShowDelete(!device.isShare());
        actionDialog.setListener(new ActionDialog.ActionListener() {
            @Override
            public void onDownload() {
                download(position, pictureUrl, clipUrl);
            }

            @Override
            public void onDelete() {
                confirmDelete(position, cts);
            }
        });
        actionDialog.show();
    }

    private void download(int position, String pictureUrl, String clipUrl) {
        // The row is looked up again by position, and the download is skipped if the row is no
        // longer there.
        AlarmBean alarm = adapter.getAlarm(position);
        if (alarm == null) {
            return;
        }
        // An alert with a clip goes to TaskDownloadManager as a batch of one. An alert with only a
        // picture is fetched directly as a PNG into the user's download folder.
        if (!TextUtils.isEmpty(clipUrl)) {
            ToastUtils.show(R.string.play_down_video_tip);
            List<AlarmEditBean> batch = new ArrayList<>();
            batch.add(new AlarmEditBean(alarm));
            TaskDownloadManager.getInstance().downloadBatch(batch);
        } else {
            ToastUtils.show(R.string.play_down_photo_tip);
            // Each name is a timestamp followed by the counter. For example, two pictures saved at
            // 13h05m09s end in "13h05m09s0" and "13h05m09s1".
            String name = fileNameFormat.format(new Date(System.currentTimeMillis())) + downloadCount++;
            OkGo.downloadFile(pictureUrl, MainApplication.assetsHelper.getDownloadDir(AccountManager.getInstance().getLoginUserName()), name + ".png", file -> {});
        }
    }

    private void confirmDelete(int position, String cts) {
        // The dialog's look is set up only once. The delete target is bound again through
        // setListener each time the dialog is shown.
        if (deleteDialog == null) {
            deleteDialog = new BottomCommonDialog(this);
            deleteDialog.setTitle(getResources().getString(R.string.me_download_delete_tip));
            deleteDialog.setConfirmBackgroundRes(R.drawable.shape_red_fill);
            deleteDialog.setCancelBackgroundRes(R.drawable.shape_blue_stroke);
        }
        deleteDialog.setListener(() -> deleteAlarm(position, cts));
        deleteDialog.show();
    }

    private void deleteAlarm(int position, String cts) {
        progressDialogManager.show("LOADING", this);
        List<String> ctss = new ArrayList<>();
        ctss.add(cts);
        // The alert is deleted by sending its cts as a one-item list for the current day.
        cloudApi.postTimeSlots(deviceId, currentDate, ctss, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                progressDialogManager.dismiss("LOADING", 0);
                ToastUtils.show(getContentView(), R.string.common_success);
                AlarmBean playing = adapter.getPlayingAlarm();
                // Whether the deleted alert was the one on show is worked out before removeAt,
                // because the removal shifts the positions after it.
                boolean wasPlaying = playing != null && TextUtils.equals(playing.cts, cts);
                adapter.removeAt(position);
                // Removing the newest alert is announced on EventBus with 0. The receiver of
                // AlarmDeleteEvent handles it elsewhere.
                if (position == 0) {
                    EventBus.getDefault().post(new AlarmDeleteEvent(0));
                }
                if (adapter.getItemCount() == 0) {
                    stopClip();
                    pictureView.setImageDrawable(null);
                    emptyView.setVisibility(View.VISIBLE);
                } else if (wasPlaying) {
                    adapter.setPlayingPosition(0);
                    AlarmBean newest = adapter.getAlarm(0);
                    showMedia(firstUrl(newest.images), firstUrl(newest.avs));
                }
            }

            @Override
            public void onFail(int code, String message) {
                progressDialogManager.dismiss("LOADING", 0);
                ToastUtils.show(getContentView(), message);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The clip is paused rather than stopped, and the adapter's playing mark is cleared so
        // that it does not claim playback while the screen is hidden.
        if (clipView != null && clipView.isPlaying()) {
            clipView.pause();
            adapter.stopPlaying();
        }
    }

    @Override
    protected void onDestroy() {
        // Playback is released before the activity goes away. An open calendar is dismissed for
        // the same reason, so that it does not outlive the window.
        if (clipView != null) {
            clipView.stopPlayback();
        }
        if (dateDialog != null && dateDialog.isShowing()) {
            dateDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Returns the URL of the first media item, or null when the list is null or empty. Callers
     * then skip the picture or the clip.
     */
    private static String firstUrl(List<AlarmBean.ItemInfoBean> items) {
        return items == null || items.isEmpty() ? null : items.get(0).url;
    }

    /** Literal h, m and s keep colons out of file names. */
    private static final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd-HH'h'mm'm'ss's'");
}
