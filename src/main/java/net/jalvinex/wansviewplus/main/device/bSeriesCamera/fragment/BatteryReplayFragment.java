/*
 * Plays recorded video of one device in a SelsaLinView created in replay mode. onAttach saves the
 * host BatteryPlayActivity and takes the date views from it, and onCreateView binds the layout's
 * views. onActivityCreated reads the device id, looks up the camera, adds the player and wires the
 * listeners, in that order. FunctionCallback events set the rate, the selected group and the group
 * list on the player, and UI mode changes hide the empty-state layouts. Clicks open the calendar,
 * cloud purchase and cloud info screens, refresh the calendar, or finish the activity. The player
 * outlives its view and is released only in onDestroy.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import app.model.MessageEvent;
import app.model.MessageType;

import org.greenrobot.eventbus.EventBus;

import app.selsalin.SelsaLinView;

import app.connect.ConnectionManager;

import app.dialog.DialogManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import camerapage.CameraPageCallback;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.cloud.CloudAboutActivity;
import net.jalvinex.wansviewplus.main.cloud.CloudPlanBuyActivity;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.BatteryPlayActivity;
import net.jalvinex.wansviewplus.main.device.function.FunctionDataHelper;
import net.jalvinex.wansviewplus.main.device.function.controlView.record.RECORD_UI_MODE;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.CalendarActivity;
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;
import net.jalvinex.wansviewplus.support.core.api.RecordApi;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia;

public class BatteryReplayFragment extends BaseReplayFragment
        implements View.OnClickListener, LinkInfo.MessageCallback {
    /**
     * Request code used when starting the calendar with startActivityForResult.
     */
    private static final int REQ_CALENDAR = 10;

    private BatteryPlayActivity activity;
    private String deviceId;
    private Camera camera;
    private SelsaLinView replayPlayer;

    private ConnectionManager linkHelper;

    private boolean autoRefresh = true;
    private boolean loadingEnabled = true;
    private boolean seekPending = false;
    private long lastTimestamp = 0;

    private CloudStorageApi cloudApi;
    private RecordApi localApi;
    private List<GroupListBean.GroupInfo> groupList = new ArrayList<>();
    private DialogManager loadingHelper = DialogManager.getInstance();

    private RECORD_UI_MODE uiMode;
    /**
     * A value of 2 makes the calendar open with type 0, and any other value opens it with type 1.
     */
    private int calendarType = 2;
    private int keepDays = 0;
    private boolean isLoaded = false;
    private List<String> recordDates;
    private List<CloudStorageOrderBean.CloudStorageOrder> cloudOrders = new ArrayList<>();

    private LinearLayout playRoot;

    private LinearLayout tfEmptyLayout;
    private LinearLayout tfOfflineLayout;
    private LinearLayout tfNotLanLayout;
    private LinearLayout cloudEmptyLayout;
    private FrameLayout lanRefreshLayout;

    private TextView dateText;
    private FrameLayout dateLayout;

    // cloud not join
    private LinearLayout cloudNotJoinLayout;
    private Button cloudJoinButton;
    private TextView tfErrorText;
    private TextView cloudNoteContentText;
    private TextView cloudNoteTitleText;
    private AppCompatButton cloudBuyButton;
    private TextView cloudIntroText;

    private CameraPageCallback listener;

    /**
     * This needs deviceId and activity set first. camera is null when the device is not in the
     * cache.
     */
    private void initApis() {
        camera = MainApplication.getInstance().getDeviceCache().get(deviceId);

        localApi = new CloudStorageApi(activity);
        cloudApi = new CloudStorageApi(activity);
    }

    @Override
    public void onConnectSuccess(LinkInfo info) {

    }

    @Override
    public void onConnectFail(String deviceId, int code) {
        // Only code -1 dismisses the "LOADING" dialog; other failure codes leave it showing.
        if (code == -1) {
            loadingHelper.dismiss("LOADING", -1);
        }
    }

    @Override
    public void onSeek(float seek) {

    }

    private void bindActivityViews() {
        // Both views belong to the activity rather than this layout, so they can be read in
        // onAttach before any view exists.
        dateText = activity.getTitleView();
        dateLayout = activity.getSettingLayout();
    }

    /**
     * This must run after bindViews and addReplayPlayer, because it dereferences the bound buttons
     * and the player.
     */
    private void setupListeners() {
        cloudJoinButton.setOnClickListener(this);
        lanRefreshLayout.setOnClickListener(this);

        replayPlayer.setFullscreenListener(new SelsaLinView.FullscreenListener() {
            @Override
            public void onEnterFullscreen() {
                activity.hideTitleBar();
            }

            @Override
            public void onExitFullscreen() {
                activity.showTitleBar();
            }

            @Override
            public void onPermissionMissing() {

            }
        });
    }

    public static BatteryReplayFragment newInstance(String deviceId) {
        BatteryReplayFragment fragment = new BatteryReplayFragment();
        Bundle args = new Bundle();
        args.putString("deviceId", deviceId);
        fragment.setArguments(args);
        return fragment;
    }

    private void addReplayPlayer() {
        // Each call wraps the player in a new full-width container, with height set by the
        // player's own content.
        FrameLayout playContainer = new FrameLayout(activity);
        playContainer.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        // The player is created and told to start replay only once, and later calls reuse it.
        if (replayPlayer == null) {
            replayPlayer = new SelsaLinView(activity, camera, 1);
            replayPlayer.setProgressVisibility(View.GONE);
            replayPlayer.startReplay();
        }
        View playerView = replayPlayer.getRootView();
        // A view can have only one parent, so the player is detached from its earlier container
        // before being added again.
        if (playerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        playContainer.addView(playerView);
        // Index 0 places the player above the other children of the play root.
        playRoot.addView(playContainer, 0);

        if (listener != null) {
            listener.onPlayerAdded();
        }

        replayPlayer.setFunctionController(activity.functionViewController);
    }

    private void bindViews(View contentView) {
        playRoot = contentView.findViewById(R.id.ll_play_root);

        tfEmptyLayout = contentView.findViewById(R.id.ll_tf_empty);
        tfOfflineLayout = contentView.findViewById(R.id.ll_tf_offline);
        tfNotLanLayout = contentView.findViewById(R.id.ll_tf_not_lan);
        cloudEmptyLayout = contentView.findViewById(R.id.ll_cloud_empty);
        cloudNotJoinLayout = contentView.findViewById(R.id.ll_cloud_not_join);
        cloudJoinButton = contentView.findViewById(R.id.btn_cloud_join);
        lanRefreshLayout = contentView.findViewById(R.id.fl_lan_refresh);
        tfErrorText = contentView.findViewById(R.id.tv_tf_error);
        cloudNoteContentText = contentView.findViewById(R.id.tv_cloud_note_content);
        cloudNoteTitleText = contentView.findViewById(R.id.tv_cloud_note_title);
        cloudBuyButton = contentView.findViewById(R.id.btn_cloud_buy);
        cloudIntroText = contentView.findViewById(R.id.tv_cloud_introduction);
    }

    private void hideEmptyLayouts() {
        // This does nothing until a UI mode has arrived and the views are bound, so onResume
        // before any mode change leaves all layouts as they are.
        if (uiMode == null || tfEmptyLayout == null || tfNotLanLayout == null ||
                cloudNotJoinLayout == null || cloudEmptyLayout == null || tfOfflineLayout == null)
            return;
        tfEmptyLayout.setVisibility(View.GONE);
        tfOfflineLayout.setVisibility(View.GONE);
        tfNotLanLayout.setVisibility(View.GONE);
        cloudEmptyLayout.setVisibility(View.GONE);
        cloudNotJoinLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            deviceId = getArguments().getString("deviceId");
        }

        // deviceId must be read before initApis, and camera must be set before addReplayPlayer
        // builds the player from it.
        initApis();

        addReplayPlayer();

        setupListeners();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (BatteryPlayActivity) context;
        bindActivityViews();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cloud_buy:
                Intent intent = new Intent(activity, CloudPlanBuyActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.btn_cloud_join:
                activity.finish();
                // The activity is finished before the event is posted, and some other subscriber
                // handles MessageEvent(2, ZERO).
                EventBus.getDefault().post(new MessageEvent(2, MessageType.ZERO));
                break;
            case R.id.fl_lan_refresh:
                // Posting true to the "KEY_CALENDAR" bus value asks its observers to refresh.
                FunctionDataHelper.getInstance()
                        .getBusLiveData("KEY_CALENDAR", boolean.class)
                        .postValue(true);
                break;
            case R.id.ll_middle_date:
                intent = new Intent(activity, CalendarActivity.class);
                intent.putExtra("type", calendarType == 2 ? 0 : 1);
                // This case needs a non-null camera, and recordDates is copied into an ArrayList,
                // or passed as null, for the intent extra.
                intent.putExtra("tzName", camera.getTimeConfig().getTzName());
                intent.putExtra("keepDays", keepDays);
                intent.putStringArrayListExtra("recordDates",
                        recordDates == null ? null : new ArrayList<>(recordDates));
                startActivityForResult(intent, REQ_CALENDAR);
                break;
            case R.id.tv_cloud_introduction:
                intent = new Intent(activity, CloudAboutActivity.class);
                intent.putExtra("type", 0);
                activity.startActivity(intent);
                break;
        }
    }

    @Override
    public void onRateChanged(float rate) {
        if (replayPlayer != null) {
            // The rate is stored together with a changed flag, and the player reads both later.
            replayPlayer.playbackRate = rate;
            replayPlayer.rateChanged = true;
        }
    }

    @Override
    public void onGroupSelected(GroupListBean.GroupInfo group) {
        if (replayPlayer != null) {
            // Selecting a group resets the rate to 0 before the clip starts.
            replayPlayer.playbackRate = 0;
            replayPlayer.currentGroup = group;
            replayPlayer.playClip(group);
        }
    }

    @Override
    public void onGroupListChanged(List<GroupListBean.GroupInfo> groups) {
        if (replayPlayer != null) {
            replayPlayer.groupList = groups;
            // The new list is stored on the player first and then pushed to its fullscreen helper,
            // which reads from the activity's function controller.
            replayPlayer.getFullscreenHelper().pullFromRecordControl(camera, activity.functionViewController);
        }
    }

    @Override
    public void onUiModeChanged(RECORD_UI_MODE uiMode) {
        // Once uiMode is set, hideEmptyLayouts no longer returns early.
        this.uiMode = uiMode;
        hideEmptyLayouts();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_battery_replay, null);
        // 初始化控件
        bindViews(inflate);
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released here rather than in onDestroyView, so it survives view recreation
        // and addReplayPlayer reuses it.
        if (replayPlayer != null) {
            replayPlayer.releaseResources();
        }
        replayPlayer = null;
    }

    @Override
    public void enterPortrait() {
        // This and the next two methods assume the player exists, that is, between
        // onActivityCreated and onDestroy.
        replayPlayer.enterPortrait();
    }

    @Override
    public CustomMedia getMedia() {
        return replayPlayer.getVideoView().getCustomMedia();
    }

    @Override
    public void pausePlayback(Calendar day) {
        // The day argument is ignored, and only the current playback is paused.
        replayPlayer.pausePlayback();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a playing player is stopped, flagged to start again, reset to idle icons and
        // covered. onResume does not restart playback.
        if (replayPlayer != null && replayPlayer.isPlaying()) {
            replayPlayer.onStopHost();
            replayPlayer.setNeedsPlayStart(true);
            replayPlayer.resetPlayIcons();
            replayPlayer.showCover();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hideEmptyLayouts();
    }

    @Override
    public void setListener(CameraPageCallback listener) {
        this.listener = listener;
    }

    public SelsaLinView getReplayPlayer() {
        return replayPlayer;
    }

    @Override
    public int getPlaybackMode() {
        return 0;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }
}
