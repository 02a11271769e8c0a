/*
 * Runs the replay panel of a camera player. It picks a local or a cloud record source and asks
 * RecordModeSwitcher which UI state applies. In NORMAL state it loads the days that have records,
 * then the record groups of one day, onto a ReplayTimeAxisView. Sliding the axis, the calendar
 * screen and bus messages from FunctionDataHelper all move the selected day or group, and each
 * selection reaches the FunctionCallback only while isActive is set. The download and delete
 * panels use a time range picked on the axis. setUpPlayback must run after bindViews, because it
 * uses the bound views and creates dataHelper before the listeners are bound.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import account.AccountManager;
import app.common.AnalyticsTracker;
import app.common.DateTimeUtils;
import app.common.ToastUtils;
import app.download.TaskDownloadManager;
import app.dialog.CustomDialog;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.cloud.CloudAboutActivity;
import net.jalvinex.wansviewplus.main.cloud.CloudPlanBuyActivity;
import net.jalvinex.wansviewplus.main.cloud.CloudPlanConfirmActivity;
import net.jalvinex.wansviewplus.main.cloud.CloudSimpleAddActivity;
import net.jalvinex.wansviewplus.main.device.function.FunctionDataHelper;
import net.jalvinex.wansviewplus.main.device.function.controlView.AbstractControlView;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.CalendarActivity;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;
import net.jalvinex.wansviewplus.support.core.bean.ReplayUnitBean;
import net.jalvinex.wansviewplus.support.core.video.player.VlcMedia;
import net.jalvinex.wansviewplus.support.customview.ReplayTimeAxisView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import prefs.PreferenceStore;
import callback.FunctionCallback;

// Shared replay control view for local (LAN/TF) and cloud history mode.
public class RecordControlView extends AbstractControlView implements View.OnClickListener {

    private ConstraintLayout contentLayout;
    private FrameLayout topLayout;
    private LinearLayout cloudEmptyLayout;
    private LinearLayout cloudNotJoinLayout;
    private TextView cloudNoteTitle;
    private TextView cloudNoteContent;
    private TextView cloudIntroduction;
    private AppCompatButton cloudBuyButton;
    private AppCompatButton cloudJoinButton;
    private AppCompatButton cloudBuyDirectButton;
    protected TextView dateText;
    private ImageView tipsIcon;
    private ImageView deleteIcon;
    private ImageView downloadIcon;
    protected ReplayTimeAxisView timeAxis;
    private TabLayout accuracyTabs;
    private BottomNavigationView modeNavigation;
    private CardView downloadCard;
    private CardView deleteCard;
    private AppCompatButton downloadButton;
    private AppCompatButton deleteButton;
    private AppCompatButton deleteDayButton;
    private CustomDialog helpDialog;

    /**
     * Time zone name from the camera's time config; every Calendar this view builds uses it, so
     * days and midnights are in camera time.
     */
    private String timeZoneId;
    /**
     * The day currently shown. Only its date part matters for loading, and its DAY_OF_YEAR is the
     * key checked against loadedDays.
     */
    private Calendar calendar;
    /**
     * Group being played, or null. It is matched by tsStart in milliseconds, while the axis
     * reports group starts in seconds, so comparisons multiply or divide by 1000.
     */
    private GroupListBean.GroupInfo currentGroup;
    /**
     * May be null; every notification checks it, and most also require isActive.
     */
    private FunctionCallback callback;
    /**
     * Pull-to-refresh is disabled in bindViews, so this only serves as a busy spinner switched on
     * and off by code.
     */
    private SwipeRefreshLayout refreshLayout;

    /**
     * Range reported by the axis through onSelectRange, compared directly with group tsStart and
     * tsEnd in milliseconds. Both start at 0 and become -1 only after resetRecordState, which
     * downloadSelectedRecords treats as no selection.
     */
    private long selectStart;
    private long selectEnd;
    /**
     * MODE_LOCAL or MODE_CLOUD. It picks the command URL for every request and decides whether
     * loadRecords checks calendarDates first.
     */
    private int sourceType = RecordModeSwitcher.MODE_LOCAL;

    /**
     * Groups of every day loaded since the last forced reload, kept sorted by tsStart. The
     * next/last lookups rely on that order.
     */
    private final List<GroupListBean.GroupInfo> groupList = new ArrayList<>();
    /**
     * DAY_OF_YEAR values already requested, keyed by day of year alone. A day is added before its
     * request is sent, so it is not fetched twice while the first request is pending.
     */
    private final Set<Integer> loadedDays = new HashSet<>();
    /**
     * Day strings from loadRecordDays, which getCalendar sorts and parses as four year digits, two
     * month digits and two day digits.
     */
    private List<String> calendarDates = new ArrayList<>();
    protected RecordModeSwitcher dataHelper;
    /**
     * Set by setRecordOnly. It hides the back and slide controls in switchPanel and changes how
     * applyUiMode treats non-NORMAL modes.
     */
    private boolean recordOnly = false;
    /**
     * Computed in setUpPlayback. When false, showModeView keeps the mode navigation hidden even on
     * the normal panel.
     */
    private boolean tfTabVisible = true;
    /**
     * Last mode returned by queryRecordUiMode; onShow and onVisible replay it to the callback.
     */
    private RECORD_UI_MODE uiMode = RECORD_UI_MODE.NORMAL;

    public RecordControlView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_record_control;
    }

    @Override
    protected String getTittle() {
        return rootView.getContext().getString(R.string.play_tab_Replay);
    }

    /**
     * Steps run in dependency order. tfTabVisible is set first because showModeView reads it. The
     * calendar is built in camera time before the axis is centred. dataHelper is created before
     * loadUiMode uses it. Listeners are bound last, so selecting the tab in syncTabToUnitSeconds
     * does not yet trigger the tab listener.
     */
    @Override
    public void setUpPlayback() {
        tfTabVisible = camera != null && camera.isShowTfCardTab() && !camera.isShare();
        timeAxis.setCurrentMode(ReplayTimeAxisView.Mode.Play);
        showModeView(modeNavigation);
        timeZoneId = camera.getTimeConfig().getTzName();
        calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        // Centres the axis on midnight of the current camera-local day until real records arrive.
        timeAxis.setMidTimeStamp(DateTimeUtils.startOfDay(calendar.getTimeInMillis(), camera.getTimeConfig().getTzName()));
        timeAxis.setTimeZone(timeZoneId);
        dateText.setText(DateTimeUtils.formatFullDate(DateTimeUtils.formatDay(calendar.getTimeInMillis())));
        // Starts on the normal panel; this also reads recordOnly and camera.isShare to set the
        // back, slide and delete controls.
        switchPanel(0);
        syncTabToUnitSeconds();

        dataHelper = new RecordModeSwitcher(rootView.getContext());
        loadUiMode();
        bindListeners();
    }

    @Override
    protected void bindViews(View root) {
        // Only the views are looked up here. Listeners are attached later in bindListeners, once
        // setUpPlayback has created dataHelper.
        refreshLayout = root.findViewById(R.id.layout_refresh);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setEnabled(false); // 禁用下拉刷新
        contentLayout = root.findViewById(R.id.content_record);
        topLayout = root.findViewById(R.id.layout_top);
        cloudEmptyLayout = root.findViewById(R.id.content_cloud_empty);
        cloudNotJoinLayout = root.findViewById(R.id.content_cloud_not_join);
        cloudNoteTitle = root.findViewById(R.id.tv_cloud_note_title);
        cloudNoteContent = root.findViewById(R.id.tv_cloud_note_content);
        cloudIntroduction = root.findViewById(R.id.tv_cloud_introduction);
        cloudBuyButton = root.findViewById(R.id.btn_cloud_buy);
        cloudJoinButton = root.findViewById(R.id.btn_cloud_join);
        cloudBuyDirectButton = root.findViewById(R.id.btn_cloud_buy_direct);
        dateText = root.findViewById(R.id.tv_date);
        tipsIcon = root.findViewById(R.id.iv_tips);
        deleteIcon = root.findViewById(R.id.iv_delete);
        downloadIcon = root.findViewById(R.id.iv_download);
        timeAxis = root.findViewById(R.id.replay_time);
        accuracyTabs = root.findViewById(R.id.tl_timeline_accuracy);
        modeNavigation = root.findViewById(R.id.bnv_mode);
        downloadCard = root.findViewById(R.id.cv_download);
        deleteCard = root.findViewById(R.id.cv_delete);
        downloadButton = root.findViewById(R.id.btn_download);
        deleteButton = root.findViewById(R.id.btn_delete);
        deleteDayButton = root.findViewById(R.id.btn_delete_day);
    }

    /**
     * Wires clicks to onClick and subscribes to bus LiveData owned by the activity in activityRef,
     * so observers stop with that activity's lifecycle. The cast needs that activity to be an
     * AppCompatActivity.
     */
    private void bindListeners() {
        dateText.setOnClickListener(this);
        downloadIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        tipsIcon.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        deleteDayButton.setOnClickListener(this);
        cloudIntroduction.setOnClickListener(this);
        cloudBuyButton.setOnClickListener(this);
        cloudJoinButton.setOnClickListener(this);
        cloudBuyDirectButton.setOnClickListener(this);

        // Each bus key maps to one handler. KEY_TIMELINE carries playback seconds, KEY_CALENDAR a
        // picked day, and KEY_HTTP_READY a device id. The clip and auto-play keys carry Boolean
        // triggers.
        FunctionDataHelper.getInstance().getBusLiveData("KEY_TIMELINE", Integer.class)
                .observe((AppCompatActivity) activityRef.get(), this::onTimelineMessage);
        FunctionDataHelper.getInstance().getBusLiveData("KEY_CALENDAR", Calendar.class)
                .observe((AppCompatActivity) activityRef.get(), this::onCalendarChanged);
        FunctionDataHelper.getInstance().getBusLiveData("KEY_LAN_REFRESH", boolean.class)
                .observe((AppCompatActivity) activityRef.get(), this::onLanRefresh);
        FunctionDataHelper.getInstance().getBusLiveData("KEY_HTTP_READY", String.class)
                .observe((AppCompatActivity) activityRef.get(), this::onHttpReady);
        FunctionDataHelper.getInstance().getBusLiveData("KEY_NEXT_CLIP", Boolean.class)
                .observe((AppCompatActivity) activityRef.get(), this::jumpToNextAlarm);
        FunctionDataHelper.getInstance().getBusLiveData("KEY_LAST_CLIP", Boolean.class)
                .observe((AppCompatActivity) activityRef.get(), this::jumpToLastAlarm);
        FunctionDataHelper.getInstance().getBusLiveData("KEY_AUTO_PLAY", Boolean.class)
                .observe((AppCompatActivity) activityRef.get(), this::jumpToNextRecord);
        FunctionDataHelper.getInstance().getBusLiveData("KEY_REFRESH_CLOUD", Boolean.class)
                .observe((AppCompatActivity) activityRef.get(), this::onRefreshCloud);

        timeAxis.setOnSlideListener(new ReplayTimeAxisView.SlideListener() {
            @Override
            public void onSlide(long seconds, long groupStart, float percentage) {
                if (groupStart != 0 && currentGroup != null && groupStart == currentGroup.tsStart / 1000) {
                    if (callback != null && isActive) {
                        callback.onSeek(percentage);
                    }
                } else {
                    String dateStamp = DateTimeUtils.formatDay(seconds);
                    dateText.setText(DateTimeUtils.formatFullDate(dateStamp));
                    // The seconds value is scaled back to milliseconds for an exact tsStart match.
                    // The result is null when no group starts there, and that null is still passed
                    // to the callback.
                    currentGroup = findGroupByStart(groupStart * 1000);
                    if (callback != null && isActive) {
                        callback.onGroupSelected(currentGroup);
                    }
                    // 再次判断是否是同一天
                    if (!DateTimeUtils.isSameDay(calendar.getTimeInMillis(), seconds)) {
                        calendar.setTimeInMillis(seconds);
                        // 刷新回放数据
                        refreshLayout.setRefreshing(true);
                        // The reload is not forced, so groups of earlier days stay in groupList
                        // and the axis keeps showing them with the new day appended.
                        loadRecords(false);
                    }
                }
            }

            @Override
            public void onSelectRange(long start, long end) {
                // Stored for the download and delete buttons, which read the range only when
                // pressed.
                selectStart = start;
                selectEnd = end;
            }

            @Override
            public void onZoom(int seconds) {
                // Reselects the tab matching the axis's new unit. The tab listener is registered
                // by then, so it sets the same unit on the axis again.
                syncTabToUnitSeconds();
            }
        });

        accuracyTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions 0 to 5 map to 360, 240, 180, 60, 36 and 12 seconds per unit.
                // syncTabToUnitSeconds holds the reverse table, so both must change together. Any
                // other position leaves the unit unchanged.
                int position = accuracyTabs.getSelectedTabPosition();
                if (position == 0) {
                    timeAxis.setUnitSeconds(360); // 6 分钟
                } else if (position == 1) {
                    timeAxis.setUnitSeconds(240); //4分钟
                } else if (position == 2) {
                    timeAxis.setUnitSeconds(180); //3分钟
                } else if (position == 3) {
                    timeAxis.setUnitSeconds(60); // 1 分钟
                } else if (position == 4) {
                    timeAxis.setUnitSeconds(36);
                } else if (position == 5) {
                    timeAxis.setUnitSeconds(12);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Menu selection goes to onNavigationItemSelected, which changes the source.
        modeNavigation.setOnNavigationItemSelectedListener(this::onNavigationItemSelected);
    }

    /**
     * Moves the axis with playback progress received on KEY_TIMELINE.
     */
    private void onTimelineMessage(Integer seconds) {
        timeAxis.updateTimeline(seconds);
    }

    /**
     * Calendar.equals compares the instant and the calendar settings. Any difference triggers a
     * forced reload, which drops the groups of every previously loaded day.
     */
    private void onCalendarChanged(Calendar calendar) {
        if (!this.calendar.equals(calendar)) {
            this.calendar = calendar;
            dateText.setText(DateTimeUtils.formatFullDate(DateTimeUtils.formatDay(calendar.getTimeInMillis())));
            refreshLayout.setRefreshing(true);
            loadRecords(true);
        }
    }

    /**
     * A true value switches the source to MODE_CLOUD and re-queries the UI mode; a false value is
     * ignored. The record lists are not reset on this path.
     */
    private void onLanRefresh(Boolean enable) {
        if (enable) {
            sourceType = RecordModeSwitcher.MODE_CLOUD;
            loadUiMode();
        }
    }

    /**
     * Acts only on a non-empty id equal to this camera's deviceId and only when media is VlcMedia.
     * Battery cameras also have their day list loaded right away.
     */
    private void onHttpReady(String deviceId) {
        if (!TextUtils.isEmpty(deviceId) && TextUtils.equals(deviceId, camera.deviceId)) {
            if (media instanceof VlcMedia) {
                ((VlcMedia) media).initReplay();
                if (camera.isBatteryCamera()) {
                    getCalendar();
                }
            }
        }
    }

    /**
     * Runs only when the message is true. The new group comes from getNextAlarmM3u8Info, which
     * skips groups whose recordType is "2".
     */
    private void jumpToNextAlarm(Boolean send) {
        if (send) {
            GroupListBean.GroupInfo alarmInfo = getNextAlarmM3u8Info();
            if (alarmInfo == null) {
                ToastUtils.show(R.string.play_no_video);
            } else {
                long newStamp = alarmInfo.tsStart;
                // Read before the axis moves, so the same-day test compares the old centre with
                // the new group's start.
                long midTimeStamp = timeAxis.getMidTimeStamp();
                currentGroup = alarmInfo;
                if (callback != null && isActive) {
                    callback.onGroupSelected(currentGroup);
                }
                if (currentGroup != null) {
                    String dateStamp = DateTimeUtils.formatDay(currentGroup.tsStart);
                    dateText.setText(DateTimeUtils.formatFullDate(dateStamp));

                    timeAxis.setMidTimeStamp(currentGroup.tsStart);
                    // A jump that crosses into another day moves the calendar there and loads that
                    // day without clearing, unless loadedDays already holds it.
                    if (!DateTimeUtils.isSameDay(newStamp, midTimeStamp)) {
                        calendar.setTimeInMillis(currentGroup.tsStart);
                        // 刷新回放数据
                        refreshLayout.setRefreshing(true);
                        loadRecords(false);
                    }
                }
            }
        }
    }

    /**
     * Mirror of jumpToNextAlarm that walks backwards through the sorted groups. The same-day test
     * again uses the centre read before the axis moves.
     */
    private void jumpToLastAlarm(Boolean send) {
        if (send) {
            GroupListBean.GroupInfo alarmInfo = getLastAlarmM3u8Info();
            if (alarmInfo == null) {
                ToastUtils.show(R.string.play_no_video);
            } else {
                long newStamp = alarmInfo.tsStart;
                long midTimeStamp = timeAxis.getMidTimeStamp();
                currentGroup = alarmInfo;
                if (callback != null && isActive) {
                    callback.onGroupSelected(currentGroup);
                }
                if (currentGroup != null) {
                    timeAxis.setMidTimeStamp(currentGroup.tsStart);
                    String dateStamp = DateTimeUtils.formatDay(currentGroup.tsStart);
                    dateText.setText(DateTimeUtils.formatFullDate(dateStamp));
                    if (!DateTimeUtils.isSameDay(newStamp, midTimeStamp)) {
                        calendar.setTimeInMillis(currentGroup.tsStart);
                        // 刷新回放数据
                        refreshLayout.setRefreshing(true);
                        loadRecords(false);
                    }
                }
            }
        }
    }

    /**
     * Auto-play step. It advances to the group right after the current one in sorted order,
     * whatever its recordType, and loads the next day if the jump crosses midnight.
     */
    private void jumpToNextRecord(Boolean send) {
        if (send) {
            GroupListBean.GroupInfo nextInfo = getNextM3u8Info();
            if (nextInfo == null) {
                ToastUtils.show(R.string.play_no_video);
            } else {
                long newStamp = nextInfo.tsStart;
                long midTimeStamp = timeAxis.getMidTimeStamp();
                currentGroup = nextInfo;
                if (callback != null && isActive) {
                    callback.onGroupSelected(currentGroup);
                }
                timeAxis.setMidTimeStamp(currentGroup.tsStart);
                if (!DateTimeUtils.isSameDay(newStamp, midTimeStamp)) {
                    calendar.setTimeInMillis(currentGroup.tsStart);
                    // 刷新回放数据
                    refreshLayout.setRefreshing(true);
                    loadRecords(false);
                }
            }
        }
    }

    /**
     * A true message re-queries the UI mode, for example after the cloud state changes elsewhere.
     */
    private void onRefreshCloud(Boolean send) {
        if (send) {
            loadUiMode();
        }
    }

    /**
     * The action_page_cloud item sets MODE_LOCAL and the action_page_local item sets MODE_CLOUD.
     * Reselecting the active source does nothing, and true is returned in every case, so the
     * tapped item stays selected.
     */
    private boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_page_cloud) {
            if (sourceType != RecordModeSwitcher.MODE_LOCAL) {
                if (callback != null && isActive) {
                    callback.onSourceChanged(RecordModeSwitcher.MODE_LOCAL);
                }
                sourceType = RecordModeSwitcher.MODE_LOCAL;
                // Runs before loadUiMode, so the new source starts with no groups, days or
                // selection, and the axis is empty.
                resetRecordState();
                loadUiMode();
                return true;
            }
        }
        if (item.getItemId() == R.id.action_page_local) {
            if (sourceType != RecordModeSwitcher.MODE_CLOUD) {
                if (callback != null && isActive) {
                    callback.onSourceChanged(RecordModeSwitcher.MODE_CLOUD);
                }
                sourceType = RecordModeSwitcher.MODE_CLOUD;
                resetRecordState();
                // A battery camera that is not awake gets a wake request instead. The spinner
                // stays on and no UI mode is queried on this path.
                if (camera.isBatteryCamera()) {
                    // 电池设备要刷新下睡眠状态
                    refreshLayout.setRefreshing(true);
                    if (MainApplication.getInstance().getSdkManager().isDeviceAwake(camera.deviceId)) {
                        loadUiMode();
                    } else {
                        MainApplication.getInstance().getSdkManager().wakeDevice(camera.deviceId);
                    }
                } else {
                    loadUiMode();
                }
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_date) {
            // Opens the calendar with the camera time zone, dataHelper's cycle days, a copy of the
            // loaded day list and the current day. The last argument is 0 for MODE_LOCAL and 1
            // otherwise.
            CalendarActivity.startCalendar((Activity) activityRef.get(), camera.getTimeConfig().getTzName(), dataHelper.getCycleDays(), calendarDates == null? null : new ArrayList<>(calendarDates), calendar,
                    sourceType == RecordModeSwitcher.MODE_LOCAL ? 0 : 1);
        } else if (v.getId() == R.id.iv_download) {
            switchPanel(1);
        } else if (v.getId() == R.id.iv_delete) {
            switchPanel(2);
        } else if (v.getId() == R.id.iv_tips) {
            showHelpDialog();
        } else if (v.getId() == R.id.btn_download) {
            downloadSelectedRecords();
        } else if (v.getId() == R.id.btn_delete_day) {
            deleteDayRecords();
        } else if (v.getId() == R.id.btn_delete) {
            deleteSelectedRecords();
        } else if (v.getId() == R.id.tv_cloud_introduction) {
            // The tag is the Boolean set by applyUiMode in NO_CLOUD mode. If it was never set, the
            // cast throws, the exception is caught, and isFree stays false.
            boolean isFree = false;
            try {
                isFree = (boolean) v.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(getContext(), CloudAboutActivity.class);
            intent.putExtra("isFree", isFree);
            getContext().startActivity(intent);
        } else if (v.getId() == R.id.btn_cloud_buy) {
            // Only under isJalvinexCn does a true tag on the buy button open the trial
            // confirmation; every other case opens the plan purchase screen.
            if (AppConfig.isJalvinexCn()){
                if (cloudBuyButton.getTag() != null && (boolean) cloudBuyButton.getTag()) {
                    CloudPlanConfirmActivity.startTrial(getContext(), true);
                } else {
                    Intent intent = new Intent(getContext(), CloudPlanBuyActivity.class);
                    getContext().startActivity(intent);
                }
            } else {
                Intent intent = new Intent(getContext(), CloudPlanBuyActivity.class);
                getContext().startActivity(intent);
            }
            // Logged on every buy press, whichever screen was opened.
            AnalyticsTracker.getInstance(getContext()).logIntEvent(AnalyticsTracker.cloudBuyStartNum, 1);
        } else if (v.getId() == R.id.btn_cloud_buy_direct) {
            Intent intent = new Intent(getContext(), CloudPlanBuyActivity.class);
            intent.putExtra("isDirect", true);
            getContext().startActivity(intent);
        } else if (v.getId() == R.id.btn_cloud_join) {
            Intent intent = new Intent(getContext(), CloudSimpleAddActivity.class);
            intent.putExtra("deviceId", camera.deviceId);
            getContext().startActivity(intent);
        }
    }

    /**
     * Click handler for the help dialog's close icon; other ids are ignored.
     */
    private void onHelpClose(View v) {
        if (v.getId() == R.id.iv_close) {
            if (helpDialog != null && helpDialog.isShowing()) {
                helpDialog.dismiss();
            }
        }
    }

    /**
     * Builds the dialog once and reuses it, and show is skipped if it is already visible.
     */
    private void showHelpDialog() {
        if (helpDialog == null) {
            helpDialog = new CustomDialog.Builder(getContext())
                    .setCancelable(false)
                    .setContentLayout(R.layout.dialog_timeline_help)
                    .setWidth(327)
                    .setClickListener(R.id.iv_close, this::onHelpClose)
                    .build();
        }
        if (!helpDialog.isShowing()) {
            helpDialog.show();
        }
    }

    /**
     * Clears every per-source cache. The -1 selection makes downloadSelectedRecords refuse until a
     * new range is picked.
     */
    private void resetRecordState() {
        currentGroup = null;
        selectStart = -1;
        selectEnd = -1;
        calendarDates.clear();
        groupList.clear();
        loadedDays.clear();
        timeAxis.setRecordList(null);
    }

    /**
     * Applies the layout for the mode returned by queryRecordUiMode. With recordOnly set, NORMAL
     * shows the content and every other mode only hides the top bar, leaving the content and cloud
     * layouts as they were.
     */
    private void applyUiMode(RECORD_UI_MODE currentMode) {
        if (recordOnly) {
            if (currentMode== RECORD_UI_MODE.NORMAL) {
                topLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                cloudEmptyLayout.setVisibility(View.GONE);
                cloudNotJoinLayout.setVisibility(View.GONE);
            } else {
                // INVISIBLE rather than GONE, so the top bar keeps its space in the layout.
                topLayout.setVisibility(View.INVISIBLE);
            }
            switchPanel(0);
            return;
        }

        if (currentMode== RECORD_UI_MODE.NORMAL) {
            topLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            cloudEmptyLayout.setVisibility(View.GONE);
            cloudNotJoinLayout.setVisibility(View.GONE);
            switchPanel(0);
            return;
        }

        // Cloud source without a plan: the empty-cloud layout replaces the content. Its texts come
        // from the subsidy state, then the new-user flag, then the expired-plan text.
        if (currentMode== RECORD_UI_MODE.NO_CLOUD) {
            topLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            cloudEmptyLayout.setVisibility(View.VISIBLE);
            cloudNotJoinLayout.setVisibility(View.GONE);


            // Flag read from the ACCOUNT preferences under a key built from the login user name,
            // defaulting to false.
            boolean isNewUser = PreferenceStore.getInstance(getContext(), "ACCOUNT").get(String.format("IS_CLOUD_NEW_USER_%1$s", AccountManager.getInstance().getLoginUserName()), false);
            // The subsidy branch takes priority and leaves the button and introduction tags as
            // they were. The percent is appended with a "%" sign, so 30 shows as "30%".
            if (callback != null && callback.hasSubsidy()) {
                cloudNoteTitle.setText(R.string.cloud_add_subsidy_list);
                cloudNoteContent.setText(String.format(getContext().getString(R.string.cloud_subsidy_detail), callback.getSubsidyPercent() + "%"));
                cloudBuyButton.setText(R.string.cloud_storage_re_subscribe);
            } else {
                if (isNewUser) {
                    cloudNoteTitle.setText(R.string.cloud_storage_experience);
                    cloudNoteContent.setText(R.string.cloud_storage_empty);
                    if (AppConfig.isJalvinexCn()) {
                        cloudBuyButton.setText(String.format(getContext().getString(R.string.cloud_storage_free_trial_cn), "0.99"));
                        cloudBuyDirectButton.setVisibility(View.VISIBLE);
                    } else {
                        cloudBuyButton.setText(R.string.cloud_storage_start_free);
                    }
                    // These tags are what onClick later reads to choose the trial path and the
                    // isFree extra.
                    cloudBuyButton.setTag(true);
                    cloudIntroduction.setTag(true);
                } else {
                    cloudNoteTitle.setText(R.string.cloud_storage_plan_expired);
                    cloudNoteContent.setText(R.string.cloud_storage_empty);
                    cloudBuyButton.setText(R.string.cloud_storage_re_subscribe);
                    cloudBuyButton.setTag(false);
                    cloudIntroduction.setTag(false);
                }
            }


            cloudIntroduction.setText(R.string.cloud_storage_learn_more);
            cloudBuyButton.setBackgroundResource(R.drawable.shape_blue_fill);
            return;
        }

        // The camera is not joined to cloud storage, so only the join layout is shown below the
        // top bar.
        if (currentMode== RECORD_UI_MODE.NOT_JOIN) {
            topLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            cloudEmptyLayout.setVisibility(View.GONE);
            cloudNotJoinLayout.setVisibility(View.VISIBLE);
            return;
        }

        // NOT_IN_LAN and NO_TF only hide the top bar and leave the other layouts untouched.
        if (currentMode== RECORD_UI_MODE.NOT_IN_LAN) {
            topLayout.setVisibility(View.INVISIBLE);
            return;
        }

        if (currentMode== RECORD_UI_MODE.NO_TF) {
            topLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets the source on dataHelper, shows the spinner and asks for the UI mode. In NORMAL mode
     * the spinner stays on until the record loads finish. In any other mode, or on failure, it
     * stops at once, and a failure leaves uiMode unchanged.
     */
    private void loadUiMode() {
        dataHelper.setMode(sourceType);
        refreshLayout.setRefreshing(true);
        dataHelper.queryRecordUiMode(camera, new ResultCallback<RECORD_UI_MODE>() {
            @Override
            public void onSuccess(RECORD_UI_MODE currentMode) {
                uiMode = currentMode;
                applyUiMode(currentMode);
                if (callback != null && isActive) {
                    callback.onUiModeChanged(currentMode);
                }
                if (currentMode == RECORD_UI_MODE.NORMAL) {
                    // Waits two seconds on a background thread, then posts the day-list load to
                    // the UI thread. The finally block posts it even if the sleep is interrupted.
                    new Thread(() -> {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            ((AppCompatActivity) activityRef.get()).runOnUiThread(this::loadCalendarIfNeeded);
                        }
                    }).start();
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFail(int code, String message) {
                refreshLayout.setRefreshing(false);
            }

            // MODE_LOCAL always loads the day list. MODE_CLOUD skips it for a battery camera that
            // is not awake, unless isJalvinex holds.
            private void loadCalendarIfNeeded() {
                // 正常模式才加载回放数据
                if (sourceType == RecordModeSwitcher.MODE_LOCAL) {
                    getCalendar();
                    return;
                }
                if (!AppConfig.isJalvinex() && camera.isBatteryCamera() && !MainApplication.getInstance().getSdkManager().isDeviceAwake(camera.deviceId)) {
                    return;
                }
                getCalendar();
            }
        });
    }

    /**
     * Loads the days that have records and then the records of the latest such day. In MODE_CLOUD
     * the request goes to the loopback address on the VlcMedia local TF port, and without a
     * VlcMedia nothing is requested.
     */
    private void getCalendar() {
        String commandUrl = camera.getCloudStorUrl();
        if (sourceType == RecordModeSwitcher.MODE_CLOUD) {
            if (media instanceof VlcMedia) {
                commandUrl = "127.0.0.1:" + ((VlcMedia) media).getLocalTFPort();
            } else {
                return;
            }
        }
        dataHelper.loadRecordDays(commandUrl, camera, new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> days) {
                calendarDates = days;
                // Sorting the fixed-width digit strings as text also sorts them by date, so the
                // last entry is the latest day.
                Collections.sort(calendarDates, String::compareTo);
                // Reset to now, so an empty day list falls back to today in camera time.
                calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
                if (calendarDates.size() > 0) {
                    int year = Integer.parseInt(calendarDates.get(calendarDates.size() - 1).substring(0, 4));
                    // Months are zero-based in Calendar, so the two month digits are reduced by
                    // one, and the time fields are then cleared to midnight.
                    int month = Integer.parseInt(calendarDates.get(calendarDates.size() - 1).substring(4, 6)) - 1;
                    int day = Integer.parseInt(calendarDates.get(calendarDates.size() - 1).substring(6, 8));
                    calendar.set(year, month, day);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                }
                dateText.setText(DateTimeUtils.formatFullDate(DateTimeUtils.formatDay(calendar.getTimeInMillis())));
                // Forced, since a fresh day list invalidates every cached day.
                loadRecords(true);
            }

            @Override
            public void onFail(int code, String message) {
                refreshLayout.setRefreshing(false);
                clearCurrentGroup();
            }
        });
    }

    /**
     * Loads one day's groups, unless that day is already in loadedDays. force clears the cache
     * first so the day is fetched again.
     */
    private void loadRecords(boolean force) {
        if (force) {
            loadedDays.clear();
            groupList.clear();
        }
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        if (loadedDays.contains(day)) {
            refreshLayout.setRefreshing(false);
            return;
        }
        // Marked as loaded before any check or request, so a local day with no records is not
        // checked again until a forced reload.
        loadedDays.add(day);

        if(sourceType == RecordModeSwitcher.MODE_LOCAL){
            String today = DateTimeUtils.formatDay(calendar.getTimeInMillis());
            // In local mode a day missing from calendarDates is not requested; the selection is
            // cleared and the axis is centred on that day's midnight instead.
            if (!calendarDates.contains(today)) {
                refreshLayout.setRefreshing(false);

                currentGroup = null;
                if (callback != null && isActive) {
                    callback.onGroupSelected(null);
                }
                timeAxis.setMidTimeStamp(DateTimeUtils.startOfDay(calendar.getTimeInMillis(), camera.getTimeConfig().getTzName()));
                return;
            }
        }

        String commandUrl = camera.getCloudStorUrl();
        if (sourceType == RecordModeSwitcher.MODE_CLOUD) {
            if (media instanceof VlcMedia) {
                commandUrl = "127.0.0.1:" + ((VlcMedia) media).getLocalTFPort();
            } else {
                return;
            }
        }
        // Requests the groups between the camera-local start and end of the calendar's day. It
        // uses the same URL rule as getCalendar.
        dataHelper.loadRecordSegments(commandUrl, camera, calendar.getTimeInMillis(), DateTimeUtils.startOfDay(calendar.getTimeInMillis(), camera.getTimeConfig().getTzName()), DateTimeUtils.endOfDay(calendar.getTimeInMillis(), camera.getTimeConfig().getTzName()), new ResultCallback<GroupListBean>() {
            @Override
            public void onSuccess(GroupListBean result) {
                refreshLayout.setRefreshing(false);
                if (result != null && result.groups != null && result.groups.size() > 0) {
                    groupList.addAll(result.groups);
                    // New groups are merged with those of earlier days and re-sorted, so the axis
                    // always gets the full set in time order.
                    Collections.sort(groupList, (left, right) -> Long.compare(left.tsStart, right.tsStart));
                    List<ReplayUnitBean> segments = new ArrayList<>();
                    for (int i = 0; i < groupList.size(); i++) {
                        GroupListBean.GroupInfo group = groupList.get(i);
                        if (i < groupList.size() - 1) {
                            GroupListBean.GroupInfo nextGroup = groupList.get(i + 1);
                            // Back-to-back groups would share a boundary, so the earlier one is
                            // cut by 1000 ms. Example: ends and starts at 10,000 ms become an end
                            // of 9,000 ms, which is 9 s on the axis. The change is stored in the
                            // group itself.
                            if (group.tsEnd == nextGroup.tsStart) {
                                group.tsEnd = group.tsEnd - 1000L;
                            }
                        }
                        segments.add(new ReplayUnitBean(group.tsStart / 1000, group.tsEnd / 1000, group.recordType));
                    }

                    // Centres on the last group of the calendar's day, or on the last group
                    // overall if none falls on that day.
                    GroupListBean.GroupInfo defaultGroup = getTodayLastRecord();
                    timeAxis.setRecordList(segments);
                    timeAxis.setMidTimeStamp(defaultGroup.tsStart);
                    currentGroup = defaultGroup;

                    if (callback != null && isActive) {
                        callback.onGroupSelected(defaultGroup);
                    }
                    return;
                }
                // An empty or null result clears the selection but leaves earlier groups on the
                // axis.
                clearCurrentGroup();
            }

            @Override
            public void onFail(int code, String message) {
                refreshLayout.setRefreshing(false);
                clearCurrentGroup();
            }
        });
    }

    /**
     * Drops the selection, tells the callback there is none, and centres the axis on the calendar
     * day's midnight.
     */
    private void clearCurrentGroup() {
        currentGroup = null;
        if (callback != null && isActive) {
            callback.onGroupSelected(null);
        }
        timeAxis.setMidTimeStamp(DateTimeUtils.startOfDay(calendar.getTimeInMillis(), camera.getTimeConfig().getTzName()));
    }

    /**
     * Walks the sorted groups backwards and returns the first one that starts before the current
     * group, or before the axis centre when nothing is selected. Groups with recordType "2" are
     * skipped, and null means none was found.
     */
    private GroupListBean.GroupInfo getLastAlarmM3u8Info() {
        GroupListBean.GroupInfo result = null;
        if (groupList == null || groupList.size() == 0) {
            return result;
        }
        long midTimeStamp = timeAxis.getMidTimeStamp();
        for (int i = groupList.size() - 1; i >= 0; i--) {
            GroupListBean.GroupInfo group = groupList.get(i);
            if ("2".equals(group.recordType)) {
                continue;
            }

            if (currentGroup != null) {
                if (group.tsStart < currentGroup.tsStart) {
                    return groupList.get(i);
                }
            } else if (group.tsStart < midTimeStamp) {
                return group;
            }
        }
        return result;
    }

    /**
     * Forward mirror of getLastAlarmM3u8Info: the first group, other than recordType "2", that
     * starts after the current group or after the axis centre.
     */
    private GroupListBean.GroupInfo getNextAlarmM3u8Info() {
        GroupListBean.GroupInfo result = null;
        if (groupList == null || groupList.size() == 0) {
            return result;
        }
        long midTimeStamp = timeAxis.getMidTimeStamp();
        for (int i = 0; i < groupList.size(); i++) {
            GroupListBean.GroupInfo group = groupList.get(i);
            if ("2".equals(group.recordType)) {
                continue;
            }
            if (currentGroup != null) {
                if (group.tsStart > currentGroup.tsStart) {
                    return groupList.get(i);
                }
            } else if (group.tsStart > midTimeStamp) {
                return group;
            }
        }
        return result;
    }

    /**
     * With a group selected, it returns the element right after the one with the same tsStart, or
     * null if that group is last or not found. With none selected, it returns the first group
     * starting after the axis centre.
     */
    private GroupListBean.GroupInfo getNextM3u8Info() {
        GroupListBean.GroupInfo result = null;
        if (groupList == null || groupList.size() == 0) {
            return result;
        }
        long midTimeStamp = timeAxis.getMidTimeStamp();
        for (int i = 0; i < groupList.size(); i++) {
            GroupListBean.GroupInfo group = groupList.get(i);
            if (currentGroup != null) {
                if (group.tsStart == currentGroup.tsStart && i < groupList.size() - 1) {
                    return groupList.get(i + 1);
                }
            } else if (group.tsStart > midTimeStamp) {
                return group;
            }
        }
        return result;
    }

    /**
     * Called only after a non-empty result has been added, so groupList is never empty here.
     * Scanning from the end gives the latest group of the calendar's day.
     */
    private GroupListBean.GroupInfo getTodayLastRecord() {
        long todayStamp = calendar.getTimeInMillis();
        for (int i = groupList.size() - 1; i >= 0; i--) {
            GroupListBean.GroupInfo group = groupList.get(i);
            if (DateTimeUtils.isSameDay(todayStamp, group.tsStart)) {
                return group;
            }
        }
        return groupList.get(groupList.size() - 1);
    }

    /**
     * Type 1 opens the download panel and type 2 the delete panel; both hide the icons and put the
     * axis in DownLoad mode. Any other value restores the normal replay panel.
     */
    private void switchPanel(int type) {
        if (type == 1) {
            setTittleVisible(View.VISIBLE);
            setTittle(R.string.play_title_download);
            setBackVisible(View.VISIBLE);
            downloadIcon.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.GONE);
            timeAxis.setCurrentMode(ReplayTimeAxisView.Mode.DownLoad);
            showModeView(downloadCard);
        } else if (type == 2) {
            setTittleVisible(View.VISIBLE);
            setTittle(R.string.play_title_delete);
            setBackVisible(View.VISIBLE);
            downloadIcon.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.GONE);
            timeAxis.setCurrentMode(ReplayTimeAxisView.Mode.DownLoad);
            showModeView(deleteCard);
        } else {
            setTittleVisible(View.VISIBLE);
            setTittle(R.string.play_tab_Replay);
            setBackVisible(recordOnly ? View.GONE : View.VISIBLE);
            setSlideVisible(recordOnly ? View.GONE : View.VISIBLE);
            downloadIcon.setVisibility(View.VISIBLE);
            // Shared cameras never show the delete icon.
            deleteIcon.setVisibility(camera.isShare() ? View.GONE : View.VISIBLE);
            timeAxis.setCurrentMode(ReplayTimeAxisView.Mode.Play);
            showModeView(modeNavigation);
        }
    }

    /**
     * Shows only the given view among the three. The navigation also needs tfTabVisible, so it can
     * stay hidden on the normal panel.
     */
    private void showModeView(View layout) {
        modeNavigation.setVisibility(layout == modeNavigation && tfTabVisible ? View.VISIBLE : View.GONE);
        downloadCard.setVisibility(layout == downloadCard ? View.VISIBLE : View.GONE);
        deleteCard.setVisibility(layout == deleteCard ? View.VISIBLE : View.GONE);
    }

    /**
     * Reverse of the tab listener's table. An unknown unit falls back to tab 0.
     */
    protected void syncTabToUnitSeconds() {
        int unitSeconds = timeAxis.getCurrentUnitSeconds();

        TabLayout.Tab target = accuracyTabs.getTabAt(0);
        if (unitSeconds == 12) {
            target = accuracyTabs.getTabAt(5);
        } else if (unitSeconds == 36) {
            target = accuracyTabs.getTabAt(4);
        } else if (unitSeconds == 60) {
            target = accuracyTabs.getTabAt(3);
        } else if (unitSeconds == 180) {
            target = accuracyTabs.getTabAt(2);
        } else if (unitSeconds == 240) {
            target = accuracyTabs.getTabAt(1);
        } else if (unitSeconds == 360) {
            target = accuracyTabs.getTabAt(0);
        }
        accuracyTabs.selectTab(target);
    }

    /**
     * Deletes every group that overlaps the picked range, ends included. It sends only the first
     * and last overlapping groups, so the delete must stay inside one day.
     */
    private void deleteSelectedRecords() {
        if (groupList == null || groupList.size() == 0) {
            ToastUtils.show(R.string.me_no_videos);
            return;
        }
        List<GroupListBean.GroupInfo> deleteList = new ArrayList<>();
        boolean hasStart = false;
        GroupListBean.GroupInfo startRecord = null;
        GroupListBean.GroupInfo endRecord = null;
        for (GroupListBean.GroupInfo group : groupList) {
            long groupStart = group.tsStart;
            long groupEnd = group.tsEnd;
            // An inclusive test, so a group that only touches the range is also marked. Because
            // groupList is sorted, startRecord and endRecord are the earliest and latest
            // overlapping groups.
            if (groupEnd >= selectStart && groupStart <= selectEnd) {
                if (!hasStart) {
                    startRecord = group;
                    hasStart = true;
                }
                deleteList.add(group);
                endRecord = group;
            }
        }
        if (startRecord == null) {
            ToastUtils.show(R.string.me_no_videos);
            return;
        }
        // A range whose first start and last end fall on different days is refused before any
        // request.
        if (!DateTimeUtils.isSameDay(startRecord.tsStart, endRecord.tsEnd)) {
            ToastUtils.show(R.string.play_delete_too_long);
            return;
        }
        refreshLayout.setRefreshing(true);
        String commandUrl = camera.getCloudStorUrl();
        if (sourceType == RecordModeSwitcher.MODE_CLOUD) {
            if (media instanceof VlcMedia) {
                commandUrl = "127.0.0.1:" + ((VlcMedia) media).getLocalTFPort();
            } else {
                return;
            }
        }
        dataHelper.updateRecordGroup(commandUrl, camera, startRecord, endRecord, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                refreshLayout.setRefreshing(false);
                switchPanel(0);
                ToastUtils.show(R.string.common_success);
                List<ReplayUnitBean> segments = new ArrayList<>();
                for (GroupListBean.GroupInfo group : groupList) {
                    // Keeps a group on the axis unless it strictly contains selectStart or
                    // selectEnd or lies strictly inside the range. Example: range 10,000 to 20,000
                    // drops 5,000–12,000 and 12,000–18,000 but keeps 25,000–30,000.
                    if ((group.tsStart >= selectStart || group.tsEnd <= selectStart)
                            && (group.tsStart >= selectEnd || group.tsEnd <= selectEnd)
                            && (group.tsStart <= selectStart || group.tsEnd >= selectEnd)) {
                        segments.add(new ReplayUnitBean(group.tsStart / 1000, group.tsEnd / 1000, group.recordType));
                    }
                }
                timeAxis.setRecordList(segments);
                if (deleteList.size() > 0) {
                    // groupList is then pruned with the inclusive overlap list, and the latest
                    // remaining group becomes the selection.
                    groupList.removeAll(deleteList);
                    if (groupList.size() > 0) {
                        currentGroup = groupList.get(groupList.size() - 1);
                        timeAxis.setMidTimeStamp(currentGroup.tsStart);
                        if (callback != null && isActive) {
                            callback.onGroupSelected(groupList.get(groupList.size() - 1));
                        }
                    } else {
                        currentGroup = null;
                        timeAxis.setMidTimeStamp(DateTimeUtils.startOfDay(selectStart, camera.getTimeConfig().getTzName()));
                        if (callback != null && isActive) {
                            callback.onGroupSelected(null);
                        }
                    }
                }
            }

            @Override
            public void onFail(int code, String message) {
                // The server message is shown as is, and the panel returns to normal either way.
                refreshLayout.setRefreshing(false);
                switchPanel(0);
                ToastUtils.show(message);
            }
        });
    }

    /**
     * Deletes every group that starts on the calendar's day in camera time, sending the first and
     * last of them as the span.
     */
    private void deleteDayRecords() {
        if (groupList == null || groupList.size() == 0) {
            ToastUtils.show(R.string.me_no_videos);
            return;
        }
        List<GroupListBean.GroupInfo> deleteList = new ArrayList<>();
        Calendar deleteCalendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        deleteCalendar.setTimeInMillis(calendar.getTimeInMillis());
        // deleteCalendar uses the camera's time zone, so dayStart and dayEnd bound the selected
        // day in camera time.
        deleteCalendar.set(Calendar.HOUR_OF_DAY, 0);
        deleteCalendar.set(Calendar.SECOND, 0);
        deleteCalendar.set(Calendar.MINUTE, 0);
        deleteCalendar.set(Calendar.MILLISECOND, 0);
        long dayStart = deleteCalendar.getTimeInMillis();
        // Adding one calendar day keeps wall-clock midnight, so days of 23 or 25 hours still get
        // the right end bound.
        deleteCalendar.add(Calendar.DAY_OF_MONTH, 1);
        long dayEnd = deleteCalendar.getTimeInMillis();
        for (GroupListBean.GroupInfo group : groupList) {
            // Only groups that start within the selected day are marked.
            if (group.tsStart >= dayStart && group.tsStart < dayEnd) {
                deleteList.add(group);
            }
        }
        if (deleteList.size() == 0) {
            ToastUtils.show(R.string.me_no_videos);
            return;
        }
        refreshLayout.setRefreshing(true);
        String commandUrl = camera.getCloudStorUrl();
        if (sourceType == RecordModeSwitcher.MODE_CLOUD) {
            if (media instanceof VlcMedia) {
                commandUrl = "127.0.0.1:" + ((VlcMedia) media).getLocalTFPort();
            } else {
                return;
            }
        }
        dataHelper.updateRecordGroup(commandUrl, camera, deleteList.get(0), deleteList.get(deleteList.size() - 1), new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                refreshLayout.setRefreshing(false);
                switchPanel(0);
                ToastUtils.show(R.string.common_success);
                if (deleteList.size() > 0) {
                    groupList.removeAll(deleteList);
                }
                // Rebuilt from all remaining groups of every loaded day, not just the deleted one.
                List<ReplayUnitBean> segments = new ArrayList<>();
                for (GroupListBean.GroupInfo group : groupList) {
                    segments.add(new ReplayUnitBean(group.tsStart / 1000, group.tsEnd / 1000, group.recordType));
                }
                timeAxis.setRecordList(segments);
                currentGroup = null;
                // The selection is cleared and the axis is centred on the midnight of
                // selectStart's day.
                timeAxis.setMidTimeStamp(DateTimeUtils.startOfDay(selectStart, camera.getTimeConfig().getTzName()));
                if (callback != null && isActive) {
                    callback.onGroupSelected(null);
                }
            }

            @Override
            public void onFail(int code, String message) {
                refreshLayout.setRefreshing(false);
                switchPanel(0);
                ToastUtils.show(message);
            }
        });
    }

    /**
     * Exact millisecond match on tsStart; returns null when the list is empty or nothing matches.
     */
    private GroupListBean.GroupInfo findGroupByStart(long startStamp) {
        if (groupList == null || groupList.size() == 0) {
            return null;
        }
        for (int i = 0; i < groupList.size(); i++) {
            if (groupList.get(i).tsStart == startStamp) {
                return groupList.get(i);
            }
        }
        return null;
    }

    /**
     * Refuses an unset range or one longer than 600,000 ms, which is ten minutes. Example: 10,000
     * to 700,000 spans 690,000 ms and is refused.
     */
    private void downloadSelectedRecords() {
        if (selectStart == -1
                || selectEnd == -1
                || selectEnd - selectStart > 600000L) {
            ToastUtils.show(rootView, R.string.play_download_too_long);
            return;
        }
        if (groupList != null && groupList.size() > 0) {
            switchPanel(0);
            List<GroupListBean.GroupInfo> downloadList = new ArrayList<>();
            StringBuilder exportIndex = new StringBuilder();
            for (GroupListBean.GroupInfo group : groupList) {
                long groupStart = group.tsStart;
                long groupEnd = group.tsEnd;
                // Strict overlap test: a group counts if it strictly contains an end of the range
                // or lies strictly inside it. Example: range 10,000 to 20,000 takes 5,000–15,000
                // but not 20,000–30,000, which only touches the end.
                if ((groupStart < selectStart && groupEnd > selectStart)
                        || (groupStart < selectEnd && groupEnd > selectEnd)
                        || (groupStart > selectStart && groupEnd < selectEnd)) {
                    // Groups without a device id are stamped with this camera's id before
                    // download.
                    if (TextUtils.isEmpty(group.did)) {
                        group.did = camera.deviceId;
                    }
                    downloadList.add(group);
                }
            }
            if (downloadList.size() == 0) {
                ToastUtils.show(rootView, R.string.common_error);
                return;
            }
            // The two numbers are joined with no separator: a start of 12000 and an end of 18000
            // give "1200018000".
            exportIndex.append(downloadList.get(0).tsStart);
            exportIndex.append(downloadList.get(downloadList.size() - 1).tsEnd);
            TaskDownloadManager.getInstance().downloadGroup(downloadList, exportIndex.toString(), 1, ((VlcMedia) media).getLocalTFPort());
        }
    }

    /**
     * Returns false when the normal panel is showing, or when all three bottom views are hidden,
     * so the host handles back. Otherwise it closes the download or delete panel and consumes the
     * event.
     */
    @Override
    protected boolean handleBack() {
        if (modeNavigation.getVisibility() == View.VISIBLE
                || (modeNavigation.getVisibility() == View.GONE
                && downloadCard.getVisibility() == View.GONE
                && deleteCard.getVisibility() == View.GONE)) {
            return false;
        }
        switchPanel(0);
        return true;
    }

    @Override
    public void onHide() {
        super.onHide();
        // Only a NORMAL mode is cancelled, and this call does not check isActive.
        if (uiMode == RECORD_UI_MODE.NORMAL) {
            if (callback != null) {
                callback.onUiModeChanged(RECORD_UI_MODE.CANCEL);
            }
        }
    }

    /**
     * Removes the bus LiveData for the timeline, calendar, LAN refresh, HTTP-ready, next-clip and
     * last-clip keys.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        FunctionDataHelper.getInstance().removeLiveData("KEY_TIMELINE");
        FunctionDataHelper.getInstance().removeLiveData("KEY_CALENDAR");
        FunctionDataHelper.getInstance().removeLiveData("KEY_LAN_REFRESH");
        FunctionDataHelper.getInstance().removeLiveData("KEY_HTTP_READY");
        FunctionDataHelper.getInstance().removeLiveData("KEY_NEXT_CLIP");
        FunctionDataHelper.getInstance().removeLiveData("KEY_LAST_CLIP");
    }

    public void setCallback(FunctionCallback callback) {
        this.callback = callback;
    }

    /**
     * Also sets isActive, which most callback notifications require. recordOnly is read by
     * switchPanel and applyUiMode, so it takes effect on their next call.
     */
    public void setRecordOnly(boolean recordOnly) {
        isActive = true;
        this.recordOnly = recordOnly;
    }

    /**
     * Replays the stored mode and, in NORMAL mode, the current group, without checking isActive.
     */
    @Override
    public void onShow() {
        if (this.callback != null) {
            this.callback.onUiModeChanged(uiMode);
            if (uiMode == RECORD_UI_MODE.NORMAL) {
                this.callback.onGroupSelected(currentGroup);
            }
        }
    }

    /**
     * Same replay as onShow, but only while the view is active.
     */
    @Override
    public void onVisible() {
        if (callback != null && isActive) {
            callback.onUiModeChanged(uiMode);
            if (uiMode == RECORD_UI_MODE.NORMAL) {
                callback.onGroupSelected(currentGroup);
            }
        }
    }
}
