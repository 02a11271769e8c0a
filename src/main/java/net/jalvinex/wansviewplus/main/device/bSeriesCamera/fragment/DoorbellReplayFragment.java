/*
 * Shows one camera's cloud recordings on a ReplayTimeAxisView, one camera-local day at a time, and
 * loads the clip under the axis into a SelsaLinView. onAttach takes the host activity's views, and
 * onActivityCreated starts a chain: cloud orders load, showState(0) runs, record dates load, then
 * that day's groups load. The shared groups list, kept sorted by tsStart, feeds the axis, the
 * slide lookup, downloads and both kinds of delete. Sliding across a day boundary merges that day
 * into groups, while picking a date in the calendar clears groups and reloads. The download and
 * delete modes set selectionMode and show the host's bars, and resetControls returns the page to
 * play mode.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.google.android.material.tabs.TabLayout;

import crash.Logger;

import account.AccountManager;

import app.selsalin.SelsaLinView;
import app.selsalin.ReplayCallback;
import app.common.DateTimeUtils;
import app.common.ToastUtils;
import app.dialog.DialogManager;
import app.download.TaskDownloadManager;

import prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.cloud.CloudAboutActivity;
import net.jalvinex.wansviewplus.main.cloud.CloudPlanBuyActivity;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.BatteryPlayActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.CalendarActivity;
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;
import net.jalvinex.wansviewplus.support.core.bean.ReplayUnitBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageDeviceBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia;
import net.jalvinex.wansviewplus.support.customview.ReplayTimeAxisView;

import org.jetbrains.annotations.NotNull;

/**
 * Replay page for a doorbell device inside BatteryPlayActivity. It lists cloud recordings one
 * camera-local day at a time on a ReplayTimeAxisView and feeds the selected clip to a
 * SelsaLinView. It also drives the host's download and delete bars.
 */
public class DoorbellReplayFragment extends BaseChildReplayFragment implements ReplayCallback {

    @BindView(R.id.root)
    LinearLayout mRoot;
    @BindView(R.id.ll_play_root)
    LinearLayout mPlayRoot;
    @BindView(R.id.replay_time)
    ReplayTimeAxisView replay_time;
    @BindView(R.id.tv_middle_date)
    TextView tv_middle_date;
    @BindView(R.id.rl_bottom_normal)
    ConstraintLayout rl_bottom_normal;
    @BindView(R.id.fl_bottom_time)
    ConstraintLayout fl_bottom_time;
    @BindView(R.id.fl_delete)
    FrameLayout fl_delete;
    @BindView(R.id.fl_download)
    FrameLayout fl_download;
    @BindView(R.id.tv_replay_bottom_hint)
    TextView tv_replay_bottom_hint;
    @BindView(R.id.lav_scale)
    LottieAnimationView lav_scale;
    @BindView(R.id.btn_cloud_buy)
    Button btn_cloud_buy;
    @BindView(R.id.tv_cloud_introduction)
    TextView tv_cloud_introduction;
    @BindView(R.id.ll_cloud_empty)
    LinearLayout ll_cloud_empty;
    @BindView(R.id.ll_bottom_replay)
    ConstraintLayout ll_bottom_replay;
    @BindView(R.id.ll_cloud_not_join)
    LinearLayout ll_cloud_not_join;
    @BindView(R.id.tv_cloud_note_title)
    TextView tv_cloud_note_title;
    @BindView(R.id.tv_cloud_note_content)
    TextView tv_cloud_note_content;
    /**
     * Created once in setupPlayer and kept, so a recreated view reuses the same player and its
     * stream state.
     */
    private SelsaLinView player;
    private LinearLayout downloadBar, deleteBar;
    private Button downloadButton, deleteDayButton, deleteButton;
    private BottomNavigationBar bottomNavigationBar;
    private Unbinder unbinder;
    private String deviceId;
    private Camera camera;
    /**
     * Clip URL last chosen by a slide or a load; the player receives the same value through
     * setPlayUrl or updatePlayerSource.
     */
    private String m3u8Url;
    private boolean needRefresh;
    private CloudStorageApi cloudApi;
    private BatteryPlayActivity activity;

    private TabLayout tabLayout;
    private TextView titleView;
    /**
     * 0 while downloading and 1 while deleting; onSelectRange uses it to cap only download
     * selections.
     */
    private int selectionMode;
    private FrameLayout dateLayout;
    /**
     * month is zero-based like Calendar.MONTH; deleteRecordsOfDay adds one before formatting.
     */
    private int year, month, day;
    /**
     * Sorted day strings from fetchDates, handed as a copy to CalendarActivity.
     */
    private List<String> recordDates;
    /**
     * Cleared after the first fetchGroups answer, success or failure, so the enlarge hint plays
     * only once.
     */
    private boolean firstLoad = true;//是否是第一次加载回放
    /**
     * When true, the next loadRecords drops all groups and centres the axis on the newest clip of
     * the day it loads; when false, it merges and skips days already present.
     */
    private boolean resetRecords = true;
    private boolean check = false;
    /**
     * Start second of the clip now selected; a slide event carrying the same start counts as
     * moving inside that clip.
     */
    private long lastSecond = 0L;
    /**
     * Last whole second reported by onTimeChange, used to react once per second.
     */
    private int second = 0;
    /**
     * True once the player has reported time since the last clip switch; gates seeking on slide
     * and axis sync.
     */
    private boolean check1 = false;
    /**
     * lastStartMillis is an instant in the day last loaded by sliding; rangeStart and rangeEnd
     * hold the selection in ms, with -1 marking a download span that is too long.
     */
    private long lastStartMillis, rangeStart, rangeEnd;

    /**
     * Group times are in milliseconds; after sliding across days it can hold several days at once.
     */
    private List<GroupListBean.GroupInfo> groups = new ArrayList<>();
    private boolean bottomNavVisible = true;
    private DialogManager loadingManager = DialogManager.getInstance();
    /**
     * Raised to the cycleDays of a matching order in loadCloudOrders but never below its start
     * value; passed to CalendarActivity.
     */
    private int keepDays = 3;//w当前设备的存储时长
    private boolean checkDeleteButton = false;
    private List<CloudStorageOrderBean.CloudStorageOrder> orders = new ArrayList<>();
    boolean flag = false;

    /**
     * The deviceId argument is read back in initData to find the camera in the device cache.
     */
    public static DoorbellReplayFragment newInstance(String deviceId) {
        DoorbellReplayFragment doorbellReplayFragment = new DoorbellReplayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        doorbellReplayFragment.setArguments(bundle);
        return doorbellReplayFragment;
    }


    /**
     * Stores the picked date, then builds that day's midnight in the camera zone; resetRecords is
     * set so loadRecords replaces all groups and centres on that day's newest clip.
     */
    private void setDate(int newYear, int newMonth, int newDay) {
        year = newYear;
        month = newMonth;
        day = newDay;

        Calendar datetime = Calendar.getInstance();
        datetime.set(newYear, newMonth, newDay);
        datetime.setTimeZone(TimeZone.getTimeZone(camera.getTimeConfig().getTzName()));
        datetime.set(Calendar.HOUR_OF_DAY, 0);
        datetime.set(Calendar.SECOND, 0);
        datetime.set(Calendar.MINUTE, 0);
        datetime.set(Calendar.MILLISECOND, 0);

        tv_middle_date.setText(DateTimeUtils.formatFullDate(DateTimeUtils.formatDay(datetime.getTimeInMillis())));
        resetRecords = true;
        loadRecords(datetime.getTimeInMillis());
    }

    /**
     * Sets the group's URL and its intraPicture as cover without starting playback; a null group
     * clears both the URL and the cover.
     */
    private void updatePlayerSource(GroupListBean.GroupInfo groupInfo) {
        if (groupInfo == null) {
            player.setNeedsReload(false);
            player.setPlayUrl(null);
            player.setNeedsPlayStart(true);
            player.showCover();
            player.loadCoverImage(null);
        } else {
            player.setNeedsReload(false);

            player.setPlayUrl(groupInfo.m3u8Url);
            player.setNeedsPlayStart(true);

            player.showCover();
            player.loadCoverImage(groupInfo.intraPicture);
        }
    }

    /**
     * Type 0 shows the replay area and loads today's dates, type 1 shows the cloud purchase
     * prompt, and type 2 shows the not-joined panel. It returns early because it runs from an
     * async callback and may arrive before the player exists or after the views are unbound.
     */
    private void showState(int type) {
        if (player == null || mPlayRoot == null) {
            return;
        }

        if (type == 0) {
            mPlayRoot.setVisibility(View.VISIBLE);
            ll_cloud_empty.setVisibility(View.GONE);
            ll_cloud_not_join.setVisibility(View.GONE);
            player.showDeviceDefault();
            // Today in the camera's zone; the axis is centred on that day's midnight before any
            // records arrive.
            Calendar datetime = Calendar.getInstance();
            datetime.setTimeZone(TimeZone.getTimeZone(camera.getTimeConfig().getTzName()));
            year = datetime.get(Calendar.YEAR);
            month = datetime.get(Calendar.MONTH);
            day = datetime.get(Calendar.DAY_OF_MONTH);
            groups.clear();
            replay_time.setMidTimeStamp(DateTimeUtils.startOfDay(datetime.getTimeInMillis(), camera.getTimeConfig().getTzName()));
            tv_middle_date.setText(DateTimeUtils.formatFullDate(DateTimeUtils.formatDay(System.currentTimeMillis())));
            // Continues the chain: dates first, and their success handler then loads today's
            // groups.
            loadRecordDates();
        } else if (type == 1) {
            mPlayRoot.setVisibility(View.GONE);
            ll_cloud_empty.setVisibility(View.VISIBLE);
            ll_cloud_not_join.setVisibility(View.GONE);
            tv_cloud_note_title.setText(R.string.cloud_battery_upgrade);
            tv_cloud_note_content.setText(R.string.cloud_battery_upgrade_detail);
            tv_cloud_introduction.setText(R.string.cloud_storage_learn_more);
            tv_cloud_introduction.setTag(false);
            btn_cloud_buy.setText(R.string.cloud_buy_now);
            btn_cloud_buy.setBackgroundResource(R.drawable.shape_blue_fill);
        } else if (type == 2) {
            mPlayRoot.setVisibility(View.GONE);
            ll_cloud_empty.setVisibility(View.GONE);
            ll_cloud_not_join.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Takes the host views owned by BatteryPlayActivity; it runs in onAttach, so these are set
     * before setClickListeners uses the buttons.
     */
    private void bindViews() {
        tabLayout = activity.getTabLayout();
        downloadBar = activity.getDownloadLayout();
        deleteBar = activity.getDeleteLayout();
        deleteButton = activity.getDeleteButton();
        downloadButton = activity.getDownloadButton();
        deleteDayButton = activity.getDeleteDayButton();
        titleView = activity.getTitleView();
        dateLayout = activity.getSettingLayout();

    }

    /**
     * camera must be set here before setupPlayer passes it to the SelsaLinView; loadCloudOrders
     * starts the async chain that fills the axis.
     */
    private void initData() {
        if (getArguments() != null) {
            deviceId = getArguments().getString("deviceId");
        }
        camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        cloudApi = new CloudStorageApi(activity);
        loadCloudOrders();
    }

    /**
     * Routes player time ticks to onTimeChange, the slide, range and zoom events of the axis, and
     * the host bar buttons.
     */
    private void setupListeners() {
        player.setTimeChangeListener(this);
        player.setFullscreenListener(new SelsaLinView.FullscreenListener() {
            @Override
            public void onPermissionMissing() {

            }

            @Override
            public void onEnterFullscreen() {
                activity.hideTitleBar();
            }

            @Override
            public void onExitFullscreen() {
                activity.showTitleBar();
            }
        });

        replay_time.setOnSlideListener(new ReplayTimeAxisView.SlideListener() {
            @Override
            public void onSlide(long currentTime, long timestamp, float position) {
                // Same clip start as the last event means the axis moved inside the current clip,
                // so it only seeks, and only when the player is playing and has already reported
                // time.
                if (lastSecond != 0 && timestamp != 0 && lastSecond == timestamp) {
                    if (check1 && player.getVideoView() != null && player.getVideoView().isPlaying()) {
                        player.getVideoView().setposition(position);
                    }
                    return;
                }
                // A different clip: wait for the player to report time again before seeking or
                // syncing the axis.
                check1 = false;
                Logger.debug("position---test", "midTime:" + currentTime + "\t\tstartTime:" + timestamp + "\t\tposition:" + position);


                String btnDateText = DateTimeUtils.formatDay(currentTime);
                btnDateText = DateTimeUtils.formatFullDate(btnDateText);
                // The substrings 0-4, 4-6 and 6-8 read formatDay's output as year, month and day;
                // one is taken from the month to keep it zero-based.
                year = Integer.parseInt(DateTimeUtils.formatDay(currentTime).substring(0, 4));
                month = Integer.parseInt(DateTimeUtils.formatDay(currentTime).substring(4, 6)) - 1;
                day = Integer.parseInt(DateTimeUtils.formatDay(currentTime).substring(6, 8));
                tv_middle_date.setText(btnDateText);

                // The axis reports seconds while groups hold milliseconds, hence the factor 1000;
                // the match is exact on tsStart.
                GroupListBean.GroupInfo findGroup = findGroupAt(timestamp * 1000);
                player.showCover();

                if (findGroup != null) {
                    m3u8Url = findGroup.m3u8Url;
                    needRefresh = true;
                    // Stops the running stream before the source is swapped, so the old clip does
                    // not keep playing under the new cover.
                    if (player.isPlaying()) {
                        player.stopPlayer();
                        player.resetPlayIcons();
                    }
                    updatePlayerSource(findGroup);
                } else {
                    m3u8Url = null;
                    needRefresh = true;
                    player.showDefaultCover();
                    player.setPlayUrl(m3u8Url);
                }

                // Crossing into another day loads that day; with resetRecords already false after
                // the first load, it is merged into groups, and a day already loaded returns
                // early.
                if (!DateTimeUtils.isSameDay(lastStartMillis, currentTime)) {
                    lastStartMillis = currentTime;
                    loadRecords(currentTime);
                }
                if (player.isPlaying()) {
                    player.showDeviceDefault();
                }
                lastSecond = timestamp;
            }

            // In download mode a span over 10 minutes (600000 ms) is marked invalid with -1, for
            // example 0 to 700000; delete mode keeps any span.
            @Override
            public void onSelectRange(long start, long end) {
                if (selectionMode == 0 && end - start > 10 * 60 * 1000) {
                    rangeStart = -1;
                    rangeEnd = -1;
                } else {
                    rangeStart = start;
                    rangeEnd = end;
                }
            }

            // State 0 plays shrink and state 1 plays enlarge; any other state replays whichever
            // animation was set last.
            @Override
            public void onZoom(int dashBoardState) {
                lav_scale.setVisibility(View.VISIBLE);
                if (dashBoardState == 0) {
                    lav_scale.setAnimation("shrink.json");
                } else if (dashBoardState == 1) {
                    lav_scale.setAnimation("enlarge.json");
                }
                if (!lav_scale.isAnimating()) {
                    lav_scale.playAnimation();
                }
            }
        });
        // Hides the zoom hint again when any of its animations ends.
        lav_scale.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lav_scale.setVisibility(View.GONE);
            }
        });
        setClickListeners();
    }

    /**
     * Wraps the player root in a new FrameLayout and puts it first in mPlayRoot. The player is
     * detached from any earlier parent first because an Android view may have only one parent.
     */
    private void setupPlayer() {
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (player == null) {
            player = new SelsaLinView(activity, camera, 1);
            player.setProgressVisibility(View.GONE);
        }
        if (player.getRootView().getParent() instanceof ViewGroup) {
            ((ViewGroup) player.getRootView().getParent()).removeView(player.getRootView());
        }
        frameLayout.addView(player.getRootView());
        mPlayRoot.addView(frameLayout, 0);
        replay_time.setCurrentMode(ReplayTimeAxisView.Mode.Play);
        // The axis uses the camera's zone so its day boundaries match those used in loadRecords.
        if (camera != null && camera.getTimeConfig() != null) {
            replay_time.setTimeZone(camera.getTimeConfig().getTzName());
        }
    }

    @Override
    public void enterPortrait() {
        player.enterPortrait();
    }

    @NotNull
    @Override
    public CustomMedia getCustomMedia() {
        // Needs the player's video view to exist at call time.
        return player.getVideoView().getCustomMedia();
    }


    /**
     * Only stored; resetControls reads it when leaving a selection mode.
     */
    @Override
    public void setBottomNavVisible(boolean vis) {
        bottomNavVisible = vis;
    }

    /**
     * Order matters: initData sets camera for setupPlayer, and setupListeners needs the player and
     * the host buttons.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        setupPlayer();
        setupListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the CalendarActivity launch in onClick; missing extras fall back to
        // the current date, and a date after today is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            if (data == null) {
                return;
            }
            int newYear = data.getIntExtra("year", year);
            int newMonth = data.getIntExtra("month", month);
            int newDay = data.getIntExtra("day", day);
            if (DateTimeUtils.isAfterToday(newYear, newMonth, newDay)) {
                return;
            }
            // Pauses before switching days so the old clip stops before the axis is reloaded.
            player.pausePlayback();
            setDate(newYear, newMonth, newDay);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a BatteryPlayActivity; bindViews needs this
        // reference.
        activity = (BatteryPlayActivity) context;
        bindViews();
    }

    @OnClick({2131362968, 2131362239, 2131362241, 2131361928, 2131361931, 2131363553})
    public void onClick(View view) {
        switch (view.getId()) {
            // Sends the zone, keepDays and a copy of recordDates; the picked date comes back in
            // onActivityResult under code 10.
            case R.id.ll_middle_date:
                Intent intent = new Intent(activity, CalendarActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("tzName", camera.getTimeConfig().getTzName());
                intent.putExtra("keepDays", keepDays);
                intent.putStringArrayListExtra("recordDates", recordDates == null ? null : new ArrayList<>(recordDates));
                startActivityForResult(intent, 10);
                break;
            // Enters delete mode: the host title replaces the tabs, the axis switches to range
            // selection, and selectionMode 1 lets onSelectRange keep spans of any length.
            case R.id.fl_delete:
                titleView.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
                dateLayout.setVisibility(View.INVISIBLE);
                titleView.setText(R.string.play_title_delete);
                rl_bottom_normal.setVisibility(View.GONE);
                tv_replay_bottom_hint.setVisibility(View.VISIBLE);
                tv_replay_bottom_hint.setText(R.string.play_delete_tip);
                replay_time.setCurrentMode(ReplayTimeAxisView.Mode.DownLoad);
                selectionMode = 1;
                if (bottomNavigationBar != null) {
                    bottomNavigationBar.setVisibility(View.GONE);
                }
                downloadBar.setVisibility(View.GONE);
                deleteBar.setVisibility(View.VISIBLE);
                break;
            // Enters download mode; selectionMode 0 makes onSelectRange reject spans over 10
            // minutes.
            case R.id.fl_download:
                titleView.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
                dateLayout.setVisibility(View.INVISIBLE);
                titleView.setText(R.string.play_title_download);
                rl_bottom_normal.setVisibility(View.GONE);
                tv_replay_bottom_hint.setVisibility(View.VISIBLE);
                tv_replay_bottom_hint.setText(R.string.play_download_tip);
                replay_time.setCurrentMode(ReplayTimeAxisView.Mode.DownLoad);
                selectionMode = 0;
                if (bottomNavigationBar != null) {
                    bottomNavigationBar.setVisibility(View.GONE);
                }
                downloadBar.setVisibility(View.VISIBLE);
                deleteBar.setVisibility(View.GONE);
                break;
            case R.id.btn_delete_day:
                deleteRecordsOfDay();
                break;
            case R.id.btn_delete:
                deleteRecordsInRange();
                break;
            case R.id.btn_cloud_buy:
                Intent buyIntent = new Intent(activity, CloudPlanBuyActivity.class);
                buyIntent.putExtra("type", 1);
                startActivity(buyIntent);
                break;
            case R.id.tv_cloud_introduction:
                Intent cloudAbout = new Intent(activity, CloudAboutActivity.class);
                cloudAbout.putExtra("type", 1);
                activity.startActivity(cloudAbout);
                break;
            case R.id.btn_cloud_join:

                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The ButterKnife binding made here is released in onDestroy.
        View view = inflater.inflate(R.layout.fragment_battery_replay, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Frees the player before unbinding the views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.releaseResources();
        }
        unbinder.unbind();
    }

    /**
     * Stops a running clip and puts the cover back, so playback has to be started again after
     * resume.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (player != null && player.isPlaying()) {
            player.onStopHost();
            player.setNeedsPlayStart(true);
            player.resetPlayIcons();
            player.showCover();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * The value is divided by 1000 and reacts once per whole second, so 4500 and 4999 both give 4.
     * The axis receives check1 as it was before this tick, so the first tick after a clip switch
     * sends false and later ticks send true.
     */
    @Override
    public void onTimeChange(long currentSecond) {
        int now = (int) (currentSecond / 1000);
        if (this.second != now) {
            this.second = now;
            if (replay_time != null) {
                replay_time.setTimeSynced(check1);
            }
            check1 = true;
        }
    }

    /**
     * Leaves download or delete mode: hides both host bars, puts the axis back in play mode and
     * restores the tabs and the bottom controls.
     */
    public void resetControls() {
        deleteBar.setVisibility(View.GONE);
        downloadBar.setVisibility(View.GONE);
        replay_time.setCurrentMode(ReplayTimeAxisView.Mode.Play);
        titleView.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        dateLayout.setVisibility(View.INVISIBLE);
        rl_bottom_normal.setVisibility(View.VISIBLE);
        tv_replay_bottom_hint.setVisibility(View.GONE);
        if (bottomNavVisible) {
            if (bottomNavigationBar != null) {
                bottomNavigationBar.setVisibility(View.VISIBLE);
            }
            downloadBar.setVisibility(View.GONE);
            deleteBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the loading dialog unless it is already up; the dialog stays up until loadRecords'
     * callback dismisses it or this fetch fails.
     */
    private void loadRecordDates() {
        if (!loadingManager.isShowing("LOADING") || !loadingManager.getDialog("LOADING").isShowing()) {
            loadingManager.showWithTimeout("LOADING", activity, 250000);
        }
        camera.getCloudStorUrl();
        cloudApi.fetchDates(deviceId,
                camera.accessKey,
                camera.getTimeConfig().getTzValue(),
                new ResultCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> data) {
                        recordDates = data;
                        // Sorted as plain strings before being handed to the calendar.
                        Collections.sort(recordDates, String::compareTo);
                        Calendar datetime = Calendar.getInstance();
                        datetime.setTimeZone(TimeZone.getTimeZone(camera.getTimeConfig().getTzName()));
                        // Loads the current day in the camera zone; resetRecords is still true on
                        // this first call, so the axis centres on the newest clip.
                        loadRecords(datetime.getTimeInMillis());
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        loadingManager.dismiss("LOADING", 0);
                    }
                });
    }

    /**
     * Linear search for the group whose tsStart equals value exactly, in ms; null when nothing
     * matches or the list is empty.
     */
    private GroupListBean.GroupInfo findGroupAt(long value) {
        if (groups == null || groups.size() == 0) {
            return null;
        }
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).tsStart == value) {
                return groups.get(i);
            }
        }
        return null;
    }

    /**
     * In reset mode the list is cleared before fetching. Otherwise any group already starting on
     * that day ends the call, so a day is fetched once; a day with no groups is fetched again on
     * every call.
     */
    private void loadRecords(long timeInMillis) {
        if (resetRecords) {
            groups.clear();
        } else {
            for (GroupListBean.GroupInfo info : groups) {
                if (DateTimeUtils.isSameDay(info.tsStart, timeInMillis)) {
                    loadingManager.dismiss("LOADING", 0);
                    return;
                }
            }
        }
        if (!loadingManager.isShowing("LOADING") || !loadingManager.getDialog("LOADING").isShowing()) {
            loadingManager.showWithTimeout("LOADING", activity, 250000);
        }

        // Day bounds are computed in the camera's zone, so the fetched span is that zone's
        // midnight to midnight.
        cloudApi.fetchGroups(deviceId,
                camera.accessKey,
                camera.getTimeConfig().getTzValue(),
                DateTimeUtils.startOfDay(timeInMillis, camera.getTimeConfig().getTzName()),
                DateTimeUtils.endOfDay(timeInMillis, camera.getTimeConfig().getTzName()),
                new ResultCallback<GroupListBean>() {
                    @Override
                    public void onSuccess(GroupListBean data) {
                        loadingManager.dismiss("LOADING", 0);
                        if (firstLoad) {
                            lav_scale.setVisibility(View.VISIBLE);
                            lav_scale.setAnimation("enlarge.json");
                            if (!lav_scale.isAnimating()) {
                                lav_scale.playAnimation();
                            }
                            firstLoad = false;
                        }

                        // Empty day: in reset mode the axis centres on that midnight and the cover
                        // is cleared; in merge mode the axis is left unchanged.
                        if (data == null || data.groups == null || data.groups.size() <= 0) {

                            if (resetRecords) {
                                resetRecords = false;
                                m3u8Url = null;
                                needRefresh = true;
                                replay_time.setMidTimeStamp(DateTimeUtils.startOfDay(timeInMillis, camera.getTimeConfig().getTzName()));
                                player.showCover();
                                player.resetCoverImage();
                            }
                            return;
                        }
                        groups.addAll(data.groups);
                        // New groups are merged, then the whole list is re-sorted, so the axis and
                        // findGroupAt see chronological order across days.
                        Collections.sort(groups, (o1, o2) -> Long.compare(o1.tsStart, o2.tsStart));
                        List<ReplayUnitBean> replayUnitBeans = new ArrayList<>();
                        for (int i = 0; i < groups.size(); i++) {
                            // The axis takes seconds, so each group's ms bounds are divided by
                            // 1000, for example 90000 ms becomes 90 s.
                            replayUnitBeans.add(new ReplayUnitBean(groups.get(i).tsStart / 1000, groups.get(i).tsEnd / 1000, groups.get(i).recordType));
                            // In reset mode the newest group is selected: the axis centres on its
                            // start, and lastSecond matches it, so the next slide event at that
                            // start counts as a seek inside it.
                            if (resetRecords && i == groups.size() - 1) {
                                resetRecords = false;
                                replay_time.setMidTimeStamp(groups.get(i).tsStart);
                                lastSecond = groups.get(i).tsStart / 1000;
                                lastStartMillis = groups.get(i).tsStart;
                                m3u8Url = groups.get(i).m3u8Url;
                                needRefresh = true;
                                updatePlayerSource(groups.get(i));
                            }
                        }
                        replay_time.setRecordList(replayUnitBeans);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        loadingManager.dismiss("LOADING", 0);
                        if (firstLoad) {
                            lav_scale.setVisibility(View.VISIBLE);
                            lav_scale.setAnimation("enlarge.json");
                            if (!lav_scale.isAnimating()) {
                                lav_scale.playAnimation();
                            }
                            firstLoad = false;
                        }
                        // On failure a reset still centres the axis on the requested day's
                        // midnight; groups stay cleared.
                        if (resetRecords) {
                            resetRecords = false;
                            replay_time.setMidTimeStamp(DateTimeUtils.startOfDay(timeInMillis, camera.getTimeConfig().getTzName()));
                        }
                    }
                });
    }

    private void downloadRecords() {
        // -1 comes from onSelectRange when the download span exceeded 10 minutes.
        if (rangeStart == -1 || rangeEnd == -1) {
            ToastUtils.show(mPlayRoot, R.string.play_download_too_long);
            return;
        }
        if (groups == null || groups.size() <= 0) {
            return;
        }
        List<GroupListBean.GroupInfo> selectedGroups = new ArrayList<>();
        StringBuilder newFilesName = new StringBuilder();
        for (GroupListBean.GroupInfo info : groups) {
            long startTime = info.tsStart;
            long endTime = info.tsEnd;

            // A group is taken if it straddles rangeStart, straddles rangeEnd, or lies strictly
            // inside the range. With range 100..200, group 50..150 and group 120..180 are taken,
            // but 210..260 is not.
            if (startTime < rangeStart && endTime > rangeStart ||
                    startTime < rangeEnd && endTime > rangeEnd ||
                    startTime > rangeStart && endTime < rangeEnd) {
                if (TextUtils.isEmpty(info.did)) {
                    info.did = deviceId;
                }
                selectedGroups.add(info);
            }
        }
        if (selectedGroups.size() == 0) {
            ToastUtils.show(mPlayRoot, R.string.common_error);
        } else {
            // The name joins the first group's tsStart and the last group's tsEnd digits, so 120
            // and 180 give "120180"; the order follows the sorted groups.
            newFilesName.append(selectedGroups.get(0).tsStart).append(selectedGroups.get(selectedGroups.size() - 1).tsEnd);
            TaskDownloadManager.getInstance().downloadGroup(selectedGroups, newFilesName.toString(), 0, 0);
        }
        // Runs on both paths, so the page returns to play mode even when nothing matched.
        resetControls();
    }

    /**
     * Deletes the span from the first to the last loaded group of the selected day, which after
     * sorting means oldest to newest of that day. On success the axis and list are emptied locally.
     */
    private void deleteRecordsOfDay() {
        if (groups == null || groups.size() <= 0) {
            return;
        }
        // Builds the same yyyyMMdd text that formatDay is compared against; zero-based month 0
        // becomes "01".
        String chosenDay = String.format(Locale.US, "%04d%02d%02d", year, month + 1, day);
        GroupListBean.GroupInfo startGroup = null;
        GroupListBean.GroupInfo endGroup = null;
        for (GroupListBean.GroupInfo info : groups) {
            // After sorting, the first match is the day's oldest group and the last match is its
            // newest.
            if (chosenDay.equals(DateTimeUtils.formatDay(info.tsStart))) {
                if (startGroup == null) {
                    startGroup = info;
                }
                endGroup = info;
            }
        }
        if (startGroup == null) {
            return;
        }

        DialogManager.getInstance().showWithTimeout("LOADING", activity, 250000);
        cloudApi.fetchRange(camera.getCloudStorUrl(),
                deviceId,
                camera.accessKey,
                camera.getTimeConfig().getTzName(),
                camera.getTimeConfig().getTzValue(),
                startGroup,
                endGroup,
                new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // After a successful delete every loaded group is dropped and the axis is
                        // emptied, and the player loses its URL and shows the default cover.
                        DialogManager.getInstance().dismiss("LOADING", 0);
                        resetControls();
                        ToastUtils.show(mPlayRoot, R.string.common_success);
                        replay_time.setRecordList(null);
                        groups.clear();
                        if (player.isPlaying()) {
                            player.onStopHost();
                        }
                        if (player != null) {
                            check1 = false;
                            player.setPlayUrl(null);
                            needRefresh = true;
                            player.showCover();
                            player.showDefaultCover();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        DialogManager.getInstance().dismiss("LOADING", 0);
                        resetControls();
                        ToastUtils.show(mPlayRoot, errorMessage);
                    }
                });
    }

    /**
     * Wires the buttons of the host activity's bars, which bindViews fetched in onAttach.
     */
    private void setClickListeners() {
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadRecords();
            }
        });

        deleteDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteRecordsOfDay();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteRecordsInRange();
            }
        });
    }

    private void loadCloudOrders() {
        if (!loadingManager.isShowing("LOADING") || !loadingManager.getDialog("LOADING").isShowing()) {
            loadingManager.showWithTimeout("LOADING", activity, 250000);
        }
        List<Integer> orderStatus = new ArrayList<>();
        // Filters passed to fetchOrders as given; the same goes for productType.
        orderStatus.add(1);
        orderStatus.add(2);

        List<Integer> productType = Arrays.asList(3, 6, 16);
        cloudApi.fetchOrders(orderStatus, productType, new ResultCallback<CloudStorageOrderBean>() {
            @Override
            public void onSuccess(CloudStorageOrderBean data) {
                loadingManager.dismiss("LOADING", 0);
                orders = data.orders;
                if (orders != null) {
                    try {
                        // only the first order that contains this device is taken into account
                        orderLoop:
                        for (CloudStorageOrderBean.CloudStorageOrder item : orders) {
                            List<CloudStorageDeviceBean> devices = item.devices;
                            if (devices != null && devices.size() > 0) {
                                for (CloudStorageDeviceBean deviceBean : item.devices) {
                                    if (TextUtils.equals(deviceBean.did, deviceId)) {
                                        // Keeps the larger value: with keepDays 3, cycleDays "7"
                                        // gives 7 and "1" keeps 3. A cycleDays that is not a
                                        // number throws, is caught below, and leaves keepDays
                                        // unchanged.
                                        keepDays = keepDays > Integer.valueOf(item.cycleDays) ? keepDays : Integer.valueOf(item.cycleDays);
                                        break orderLoop;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (camera.isShare()) {
                    showState(0);
                } else {
                    boolean hasCloud = PreferenceStore.getInstance(activity, "ACCOUNT")
                            .get("ACCOUNT_HAS_CLOUD_" + AccountManager.getInstance().getLoginUserName(), Boolean.FALSE);
                    if (hasCloud) {
                        if (camera.isCloudInService()) {
                            showState(0);
                        } else {
                            showState(0);
                        }
                    } else {
                        showState(0);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                // A failed order lookup still shows the replay view, with keepDays left at its
                // current value.
                loadingManager.dismiss("LOADING", 0);
                showState(0);
            }
        });
    }

    /**
     * Deletes the groups that touch the selected range, as long as they all fall in one day, then
     * updates the axis and the player locally.
     */
    private void deleteRecordsInRange() {
        if (groups == null || groups.size() <= 0) {
            return;
        }
        boolean containFirst = false;
        GroupListBean.GroupInfo startGroup = null;
        GroupListBean.GroupInfo endGroup = null;
        List<GroupListBean.GroupInfo> selectedGroups = new ArrayList<>();

        for (GroupListBean.GroupInfo info : groups) {
            long startTime = info.tsStart;
            long endTime = info.tsEnd;

            // Inclusive overlap, so a group that only touches a range edge is selected; startGroup
            // and endGroup are the oldest and newest of the selected groups.
            if (endTime >= rangeStart && startTime <= rangeEnd) {
                if (!containFirst) {
                    containFirst = true;
                    startGroup = info;
                }
                selectedGroups.add(info);
                endGroup = info;
            }
        }
        if (startGroup == null) {
            return;
        }
        // The span from the first start to the last end must stay in one day; a selection crossing
        // midnight only shows a hint.
        if (!DateTimeUtils.isSameDay(startGroup.tsStart, endGroup.tsEnd)) {
            ToastUtils.show(mPlayRoot, R.string.play_delete_too_long);
            return;
        }

        loadingManager.showWithTimeout("LOADING", activity, 250000);
        cloudApi.fetchRange(camera.getCloudStorUrl(),
                deviceId,
                camera.accessKey,
                camera.getTimeConfig().getTzName(),
                camera.getTimeConfig().getTzValue(),
                startGroup,
                endGroup,
                new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        loadingManager.dismiss("LOADING", 0);
                        resetControls();
                        ToastUtils.show(mPlayRoot, R.string.common_success);
                        // Rebuilds the axis from the groups that pass the strict overlap test used
                        // for downloads; the inclusive set below is then removed from groups.
                        List<ReplayUnitBean> replayUnitBeans = new ArrayList<>();
                        for (GroupListBean.GroupInfo item : groups) {
                            if (item.tsStart < rangeStart && item.tsEnd > rangeStart ||
                                    item.tsStart < rangeEnd && item.tsEnd > rangeEnd ||
                                    item.tsStart > rangeStart && item.tsEnd < rangeEnd) {
                                continue;
                            }
                            replayUnitBeans.add(new ReplayUnitBean(item.tsStart / 1000, item.tsEnd / 1000, item.recordType));
                        }
                        replay_time.setRecordList(replayUnitBeans);

                        if (selectedGroups.size() > 0) {
                            groups.removeAll(selectedGroups);
                            // Centres on the newest remaining group, or on the midnight of
                            // rangeStart's day when none are left.
                            if (groups.size() > 0) {
                                replay_time.setMidTimeStamp(groups.get(groups.size() - 1).tsStart);
                                updatePlayerSource(groups.get(groups.size() - 1));
                            } else {
                                replay_time.setMidTimeStamp(DateTimeUtils.startOfDay(rangeStart, camera.getTimeConfig().getTzName()));
                                updatePlayerSource(null);
                            }
                        }
                        // A clip that was playing is stopped and cleared, because it may be one of
                        // the deleted groups.
                        if (player != null && player.isPlaying()) {
                            player.onStopHost();
                            check1 = false;
                            m3u8Url = null;
                            player.setPlayUrl(null);
                            needRefresh = true;
                            player.showCover();
                            player.showDefaultCover();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        loadingManager.dismiss("LOADING", 0);
                        resetControls();
                        ToastUtils.show(mPlayRoot, errorMessage);
                    }
                });
    }
}
