/*
 * Hosts one page of a battery or child camera: the live fragment for TYPE_LIVE or the replay
 * fragment for TYPE_REPLAY. The camera comes from the application's device cache, and the page
 * closes at once when the camera is missing. The function panel is created in onCreate but is
 * attached only when the live fragment reports its player through onPlayerAdded. Orientation
 * changes toggle the title bar and the sheet and inform the player. The getters expose the
 * title-area views to the page.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import callback.FunctionCallback;
import camerapage.CameraPageCallback;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.application.PermissionBaseActivity;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.fragment.BatteryPlayFragment;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.fragment.ChildReplayFragment;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.setting.BatteryCameraSettingActivity;
import net.jalvinex.wansviewplus.main.device.function.FunctionViewController;
import net.jalvinex.wansviewplus.main.device.function.controlView.record.RECORD_UI_MODE;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia;

/**
 * The screen of a battery camera (B series) and of a gateway's child camera: its live page
 * (type 0, BatteryPlayFragment, which wakes the camera first) or its replay page (type 1,
 * ChildReplayFragment: cloud or SD card chosen by the tabs). The title bar shows the camera's name
 * and the settings entry; the replay pages borrow the tabs, the title, the settings slot and the
 * download/delete bars. Below the live page the function panel offers the camera's controls.
 * Extras: deviceId, type, isCall (a doorbell call being answered).
 */
public class BatteryPlayActivity extends PermissionBaseActivity implements CameraPageCallback, FunctionCallback {
    /**
     * Default when the type extra is missing. Any value other than TYPE_REPLAY opens the live
     * page.
     */
    public static final int TYPE_LIVE = 0;
    public static final int TYPE_REPLAY = 1;

    /**
     * Read from the "isCall" extra in onCreate.
     */
    public boolean isCall;
    /**
     * Created in onCreate, attached to media in onPlayerAdded.
     */
    public FunctionViewController functionViewController;

    private String deviceId;
    private Camera camera;
    private int type;
    private Fragment page;

    private LinearLayout titleBar;
    private TextView titleView;
    private FrameLayout settingLayout;
    private TabLayout tabLayout;
    private LinearLayout downloadLayout;
    private LinearLayout deleteLayout;
    private Button downloadButton;
    private Button deleteButton;
    private Button deleteDayButton;
    private FrameLayout sheetContainer;
    private FrameLayout functionContent;

    /**
     * An activity started from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context, String deviceId, int type, boolean isCall) {
        Intent intent = new Intent(context, BatteryPlayActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("type", type);
        intent.putExtra("isCall", isCall);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getIntent().getStringExtra("deviceId");
        type = getIntent().getIntExtra("type", TYPE_LIVE);
        isCall = getIntent().getBooleanExtra("isCall", false);
        // When the id is not cached, the page closes before any layout is set, so no view or
        // fragment exists.
        camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        if (camera == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_battery_play);
        findViews();
        titleView.setText(camera.aliasName);

        // The controller is created here, but it has no camera or media until onPlayerAdded.
        functionViewController = new FunctionViewController(this);
        if (type == TYPE_REPLAY) {
            page = ChildReplayFragment.Companion.newInstance(deviceId);
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            BatteryPlayFragment live = BatteryPlayFragment.newInstance(deviceId);
            // This activity is registered as the listener of the live page so that the fragment
            // can call onPlayerAdded.
            live.setListener(this);
            page = live;
        }
        // commitNow attaches the fragment at once, so the page is in place when onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, page).commitNow();
    }

    private void findViews() {
        titleBar = findViewById(R.id.ll_title_bar);
        findViewById(R.id.iv_title_back).setOnClickListener(v -> onBackPressed());
        titleView = findViewById(R.id.tv_title_name);
        settingLayout = findViewById(R.id.fl_title_setting);
        settingLayout.setOnClickListener(v -> BatteryCameraSettingActivity.launch(this, deviceId, false));
        tabLayout = findViewById(R.id.tl_replay_source);
        downloadLayout = findViewById(R.id.ll_download_bar);
        downloadButton = findViewById(R.id.btn_download_range);
        deleteLayout = findViewById(R.id.ll_delete_bar);
        deleteButton = findViewById(R.id.btn_delete_range);
        deleteDayButton = findViewById(R.id.btn_delete_whole_day);
        sheetContainer = findViewById(R.id.fl_function_sheet);
        functionContent = findViewById(R.id.fl_function_content);
    }

    /** The live page created its player: the function panel works on its media. */
    @Override
    public void onPlayerAdded() {
        // The replay page, or a live page without a player, leaves the function panel unattached.
        if (!(page instanceof BatteryPlayFragment) || ((BatteryPlayFragment) page).player == null) {
            return;
        }
        CustomMedia media = ((BatteryPlayFragment) page).player.getVideoView().getCustomMedia();
        // The controller gets the camera, the player's media, this activity's lifecycle, and this
        // activity as its FunctionCallback, then builds its views into the sheet and content
        // frames.
        functionViewController.attach(camera, media, getLifecycle(), this);
        functionViewController.init(sheetContainer, functionContent);
    }

    public void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
        sheetContainer.setVisibility(View.GONE);
    }

    public void showTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
        sheetContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the title bar and the function sheet. Any other orientation shows them.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideTitleBar();
        } else {
            showTitleBar();
        }
        // Only the live page has a player to tell whether the screen is now landscape.
        if (page instanceof BatteryPlayFragment && ((BatteryPlayFragment) page).player != null) {
            ((BatteryPlayFragment) page).player.onOrientationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back in landscape on the live page calls startAudio and stays on the page. Otherwise
        // back works normally.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && page instanceof BatteryPlayFragment) {
            ((BatteryPlayFragment) page).startAudio();
            return;
        }
        super.onBackPressed();
    }

    /**
     * These getters return views bound in findViews, so they are null until onCreate has set the
     * layout.
     */
    public TextView getTitleView() {
        return titleView;
    }

    public FrameLayout getSettingLayout() {
        return settingLayout;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public LinearLayout getDownloadLayout() {
        return downloadLayout;
    }

    public LinearLayout getDeleteLayout() {
        return deleteLayout;
    }

    public Button getDownloadButton() {
        return downloadButton;
    }

    public Button getDeleteButton() {
        return deleteButton;
    }

    public Button getDeleteDayButton() {
        return deleteDayButton;
    }

    /**
     * The FunctionCallback events below are received but ignored here.
     */
    @Override
    public void onSeek(float percentage) {
    }

    @Override
    public void onGroupSelected(GroupListBean.GroupInfo group) {
    }

    @Override
    public void onGroupListChanged(List<GroupListBean.GroupInfo> groups) {
    }

    @Override
    public void onUiModeChanged(RECORD_UI_MODE uiMode) {
    }
}
