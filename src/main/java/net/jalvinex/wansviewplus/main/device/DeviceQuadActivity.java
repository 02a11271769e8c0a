/*
 * Runs a screen that shows up to four camera live cells for one device group and keeps the
 * server-side group in step with those cells. On resume it picks the current group: either the
 * stored selection from the application's group list, or a new group built from device ids cached
 * per slot in preferences and created through UserApiUnit. Then init() binds each of the four
 * QuadLiveCell objects to the frame at the same index. Cell callbacks drive the add, remove,
 * detail, offline and refresh actions, and add or remove requests change currentGroup.dids in
 * their success callbacks. The light or dark choice is stored through DarkModeUtils and reapplied
 * to the frames and every cell at the end of each init().
 */
package net.jalvinex.wansviewplus.main.device;

import android.content.Intent;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import account.AccountManager;

import app.common.DarkModeUtils;

import app.model.NetworkStateEvent;

import org.greenrobot.eventbus.EventBus;

import app.dialog.CameraRefreshDialog;
import app.dialog.CustomDialog;
import app.dialog.QuadAddDialog;

import prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseAppActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.group.DeviceGroupSelectActivity;
import net.jalvinex.wansviewplus.main.device.group.GroupInfoData;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.DeviceDetailNewActivity;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.utils.NetworkUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as listener for all four cells. Index i in channelViews, index i in frameContainers and
 * slot i of a group item all name the same screen position, which init(), onDeleteClick and
 * onAddCameraClick rely on.
 */
public class DeviceQuadActivity extends BaseAppActivity implements QuadLiveCell.QuadCellListener, QuadLiveCell.PlaybackStateListener{

    /**
     * Read once when the activity object is constructed. createGroup() may replace a null list
     * with a new one and hands the list back through setGroupInfos.
     */
    private List<GroupInfoData> groups = MainApplication.getInstance().getGroupInfos();

    private ImageView backIcon;
    private RelativeLayout groupContentLayout;
    private View verticalLine;
    private View horizontalLine;
    private FrameLayout frameOne;
    private FrameLayout frameTwo;
    private FrameLayout frameThree;
    private FrameLayout frameFour;

    /**
     * Four frames in screen order; the frame at index i hosts the view of channelViews.get(i).
     */
    private List<ViewGroup> frameContainers;
    /**
     * Four cells created once in onMyCreate with positions 0 to 3; the loops that run to a fixed 4
     * depend on this size.
     */
    private List<QuadLiveCell> channelViews;
    /**
     * Group on screen; each dids item carries a slot from 0 to 3 and a did. It stays null until
     * loadCurrentGroup() runs in onResume.
     */
    private GroupInfoData currentGroup;
    private LinearLayout noWifiLayout;
    private ImageView noWifiCloseIcon;
    private ImageView groupIcon;
    private ImageView dayNightIcon;

    private CustomDialog offlineDialog;
    private QuadAddDialog deviceSelectDialog;
    private CameraRefreshDialog menuDialog;
    private UserApiUnit userApi;

    /**
     * Set by init(); releaseChannels() skips the snapshots until the cells have been bound at
     * least once.
     */
    boolean initialized = false;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy, so onNetChange receives events only between the two
        // calls.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_device_quad);

        this.groupContentLayout = findViewById(R.id.layout_group_content);
        this.verticalLine = findViewById(R.id.line_v);
        this.horizontalLine = findViewById(R.id.line_h);
        this.backIcon = findViewById(R.id.iv_back);
        this.frameOne = findViewById(R.id.fl_one);
        this.frameTwo = findViewById(R.id.fl_two);
        this.frameThree = findViewById(R.id.fl_three);
        this.frameFour = findViewById(R.id.fl_four);
        this.noWifiLayout = findViewById(R.id.ll_no_wifi);
        this.noWifiCloseIcon = findViewById(R.id.iv_no_wifi_close);
        this.groupIcon = findViewById(R.id.iv_group);
        this.dayNightIcon = findViewById(R.id.iv_day_night);

        frameContainers = new ArrayList<>();
        frameContainers.add(frameOne);
        frameContainers.add(frameTwo);
        frameContainers.add(frameThree);
        frameContainers.add(frameFour);

        channelViews = new ArrayList<>();
        // The second argument is the cell's slot position, which comes back in callbacks such as
        // onDeleteClick(position) and onAddCameraClick(position).
        channelViews.add(new QuadLiveCell(this, 0));
        channelViews.add(new QuadLiveCell(this, 1));
        channelViews.add(new QuadLiveCell(this, 2));
        channelViews.add(new QuadLiveCell(this, 3));

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        noWifiCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noWifiLayout.setVisibility(View.GONE);
            }
        });

        groupIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DeviceQuadActivity.this, DeviceGroupSelectActivity.class));
            }
        });

        dayNightIcon.setOnClickListener(this::onDayNightClick);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChange(NetworkStateEvent event) {
        // Only a DISCONNECTED state pauses the players; a null event or any other state leaves the
        // cells untouched, and nothing here restarts them on reconnect.
        if (event != null && event.state == NetworkInfo.State.DISCONNECTED) {
            for (int i = 0; i < 4; i++) {
                channelViews.get(i).pausePlayer();
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every cell is released when the activity leaves the foreground. On resume, init()
        // rebuilds a slot that holds a valid device only when that cell's hasDevice() is false.
        for (int i = 0; i < 4; i++) {
            channelViews.get(i).release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created lazily on the first resume and reused after that.
        if (userApi == null) {
            userApi = new UserApiUnit(this);
        }

        loadCurrentGroup();

        // With no groups, loadCurrentGroup() has already started createGroup(), whose success
        // callback calls init(). The list is still empty at this point, so this branch only covers
        // an existing group.
        if (groups != null && groups.size() > 0) {
            init();
        }
    }

    @Override
    public void onBackPressed() {
        // Requests snapshots first, then resets the application-wide AppCompat night mode to
        // follow the system before the activity closes.
        releaseChannels();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        super.onBackPressed();
    }

    /**
     * Chooses currentGroup. Without any groups, it builds a group with the default name from the
     * per-slot cached device ids and asks the server to create it. Otherwise it reads the stored
     * index for the logged-in user, which defaults to 0, and falls back to the first group when
     * the index is too large; for example, a stored 3 with two groups gives groups.get(0).
     */
    private void loadCurrentGroup() {
        if (groups == null || groups.size() == 0) {
            currentGroup = new GroupInfoData();
            currentGroup.name = getString(R.string.device_group_name);

            // Each getCachedDeviceIds() call can also blank stale slots in preferences, so the
            // second call reads the pruned slots. Slots are renumbered by list index: valid ids
            // cached in slots 0 and 2 become slots 0 and 1 of the new group.
            if (getCachedDeviceIds().size() > 0) {
                List<GroupInfoData.ItemInfo> list = new ArrayList<>();
                List<String> lst = getCachedDeviceIds();
                for (int index = 0; index < lst.size(); index++) {
                    GroupInfoData.ItemInfo infoData = new GroupInfoData.ItemInfo();
                    infoData.slot = index;
                    infoData.did = lst.get(index);
                    list.add(infoData);
                }
                currentGroup.dids = list;
            }

            createGroup();

        } else {
            int camSelectPos = PreferenceStore.getInstance(this, "ACCOUNT").get(
                    String.format("DEVICE_QUALITY_SELECT_POSITION_%1$s", AccountManager.getInstance().getLoginUserName()), 0);
            if (camSelectPos >= groups.size()) {
                currentGroup = groups.get(0);
            } else {
                currentGroup = groups.get(camSelectPos);
            }
        }
    }

    /**
     * Does nothing before the first init(). Otherwise it asks each of the four cells for a
     * snapshot, then blocks the calling thread for 200 ms before returning to onBackPressed. An
     * interrupt only prints the stack trace.
     */
    private void releaseChannels() {
        if (!initialized) return;
        for (int i = 0; i < 4; i++) {
            channelViews.get(i).takeSnapshot();
        }

        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows progress and sends currentGroup to the server. On success the returned string becomes
     * groupid, the cells are bound, and the group is appended, stored in the application and saved
     * as selection 0 for this user. Index 0 matches the appended group because this runs only when
     * the list was empty. Finally, the cached slot ids are cleared. On failure only the progress
     * is dismissed, so currentGroup keeps no groupid and no cell is bound.
     */
    private void createGroup() {
        progressDialogManager.show(TAG, this);
        userApi.createGroupWithDevices(currentGroup, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                currentGroup.groupid = data;
                init();
                if (groups == null) {
                    groups = new ArrayList<>();
                }
                groups.add(currentGroup);
                MainApplication.getInstance().setGroupInfos(groups);

                PreferenceStore.getInstance(DeviceQuadActivity.this, "ACCOUNT").put(
                        String.format("DEVICE_QUALITY_SELECT_POSITION_%1$s", AccountManager.getInstance().getLoginUserName()), 0);

                clearCachedDevices();

                progressDialogManager.dismiss(TAG, 1);
            }

            @Override
            public void onFail(int errorcode, String message) {
                progressDialogManager.dismiss(TAG, 1);
            }
        });
    }

    /**
     * The local dids list gains the item only after the server accepts the slot and did; init()
     * then binds the new cell.
     */
    private void addDeviceToGroup(GroupInfoData.ItemInfo info) {
        progressDialogManager.show(TAG, this);
        userApi.addDeviceToGroup(currentGroup.groupid, info.slot, info.did, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                currentGroup.dids.add(info);
                init();
                progressDialogManager.dismiss(TAG, 1);
            }

            @Override
            public void onFail(int errorcode, String message) {
                progressDialogManager.dismiss(TAG, 1);
            }
        });
    }

    /**
     * Removes by slot on the server, then drops that same item object from dids when the call
     * succeeds.
     */
    private void removeDeviceFromGroup(GroupInfoData.ItemInfo info) {
        progressDialogManager.show(TAG, this);
        userApi.removeDeviceFromGroup(currentGroup.groupid, info.slot, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                currentGroup.dids.remove(info);
                progressDialogManager.dismiss(TAG, 1);
            }

            @Override
            public void onFail(int errorcode, String message) {
                progressDialogManager.dismiss(TAG, 1);
            }
        });
    }

    /**
     * Blanks each of the four per-user slot keys that holds a value; empty keys are left as they
     * are.
     */
    private void clearCachedDevices() {
        for (int i = 0; i < 4; i++) {
            String defaultDid = PreferenceStore.getInstance(this, "DEVICE").get(
                    String.format("FOUR_DEVICES_%1$s_%2$s", AccountManager.getInstance().getLoginUserName(), i), "");
            if (!TextUtils.isEmpty(defaultDid)) {
                PreferenceStore.getInstance(this, "DEVICE").put(
                        String.format("FOUR_DEVICES_%1$s_%2$s", AccountManager.getInstance().getLoginUserName(), i), "");
            }
        }
    }

    /**
     * Returns the cached device ids in slot order and skips empty slots. An id whose camera is
     * missing from the device cache, or is shared and not valid, is blanked in preferences and
     * left out. The result can therefore be shorter than four, and it does not carry the slot
     * numbers.
     */
    private List<String> getCachedDeviceIds() {
        List<String> lst = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            String defaultDid = PreferenceStore.getInstance(this, "DEVICE").get(
                    String.format("FOUR_DEVICES_%1$s_%2$s", AccountManager.getInstance().getLoginUserName(), i), "");
            if (!TextUtils.isEmpty(defaultDid)) {
                Camera camera = MainApplication.getInstance().getDeviceCache().get(defaultDid);
                if (camera == null || (camera.isShare() && !camera.isVaild())) {
                    PreferenceStore.getInstance(this, "DEVICE").put(
                            String.format("FOUR_DEVICES_%1$s_%2$s", AccountManager.getInstance().getLoginUserName(), i), "");
                } else {
                    lst.add(defaultDid);
                }
            }
        }
        return lst;
    }

    private void onDayNightClick(View v) {
        toggleDayNight();
    }

    // Mode values: 0 is the light layout, 1 is the dark layout
    private void toggleDayNight() {
        // A stored mode other than 0 or 1 matches neither case, so the click changes nothing.
        int currentMode = DarkModeUtils.getDarkMode(this);
        switch (currentMode) {
            case 0:
                applyDayNightMode(1);
                DarkModeUtils.setDarkMode(this, 1);
                break;

            case 1:
                applyDayNightMode(0);
                DarkModeUtils.setDarkMode(this, 0);
                break;
        }
    }

    /**
     * Recolors the toggle icon, the frame background and both divider lines, then passes the same
     * mode to every cell. Values other than 0 and 1 skip the recolor but still reach each cell's
     * applyTheme.
     */
    private void applyDayNightMode(int mode) {
        switch (mode) {
            case 0:
                dayNightIcon.setImageResource(R.mipmap.icon_night_white_shadow);
                groupContentLayout.setBackgroundColor(Color.WHITE);
                verticalLine.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_line));
                horizontalLine.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_line));
                break;

            case 1:
                dayNightIcon.setImageResource(R.mipmap.icon_day_white_shadow);
                groupContentLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.quad_live_dark_bg));
                verticalLine.setBackgroundColor(ContextCompat.getColor(this, R.color.white_12));
                horizontalLine.setBackgroundColor(ContextCompat.getColor(this, R.color.white_12));
                break;
        }

        if (channelViews != null) {
            for (QuadLiveCell view : channelViews) {
                view.applyTheme(mode);
            }
        }
    }

    /**
     * Binds each slot from 0 to 3 to its cell, using the first group item with that slot. An empty
     * slot gets a fresh cell view bound to an empty id. An item whose camera is missing, or is
     * shared and not valid, gets a fresh view bound to null and is queued for removal. A valid
     * item rebuilds the cell only when the cell has no device yet, so repeated calls leave cells
     * that are already bound in place.
     */
    private void init() {
        initialized = true;

        List<GroupInfoData.ItemInfo> needRemoveList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Find the group entry assigned to this slot, if any
            GroupInfoData.ItemInfo slotItem = null;
            if (currentGroup.dids != null && currentGroup.dids.size() > 0) {
                for (GroupInfoData.ItemInfo infoData : currentGroup.dids) {
                    if (i == infoData.slot) {
                        slotItem = infoData;
                        break;
                    }
                }
            }

            if (slotItem == null) {
                frameContainers.get(i).removeAllViews();
                frameContainers.get(i).addView(channelViews.get(i).createView());
                channelViews.get(i).setCellListener(this);
                channelViews.get(i).setPlaybackListener(this);
                channelViews.get(i).bindDevice("");

            } else {
                String defaultDid = slotItem.did;
                Camera camera = MainApplication.getInstance().getDeviceCache().get(defaultDid);
                if (camera == null || (camera.isShare() && !camera.isVaild())) {
                    needRemoveList.add(slotItem);
                    frameContainers.get(i).removeAllViews();
                    frameContainers.get(i).addView(channelViews.get(i).createView());
                    channelViews.get(i).setCellListener(this);
                    channelViews.get(i).setPlaybackListener(this);
                    channelViews.get(i).bindDevice(null);

                } else {
                    if (!channelViews.get(i).hasDevice()) {
                        frameContainers.get(i).removeAllViews();
                        frameContainers.get(i).addView(channelViews.get(i).createView());
                        channelViews.get(i).setCellListener(this);
                        channelViews.get(i).setPlaybackListener(this);
                        channelViews.get(i).bindDevice(defaultDid);
                        showNoWifiTip();
                    }
                }
            }
        }

        // Items are removed after the loop so that dids is not changed while it is being iterated;
        // they are dropped locally only, with no server call.
        if (currentGroup.dids != null) {
            currentGroup.dids.removeAll(needRemoveList);
        }

        // The theme is applied last so that newly created cell views get the current colors.
        applyDayNightMode(DarkModeUtils.getDarkMode(this));
    }

    /**
     * Limits the tip to once per activity instance; the count only goes up when the tip is
     * actually shown.
     */
    private int noWifiTipCount = 0;
    private void showNoWifiTip() {
        if (noWifiTipCount >= 1) return;

        // The preference defaults to true, so the tip can show until this per-user flag is stored
        // as false.
        boolean isShowTips = PreferenceStore.getInstance(this, "ACCOUNT").get(
                String.format("IS_CLOSE_NO_WIFI_TIPS_%1$s", AccountManager.getInstance().getLoginUserName()), true);
        if (NetworkUtil.getNetworkType(DeviceQuadActivity.this) != NetworkUtil.NetworkType.NETWORK_WIFI && isShowTips) {
            noWifiLayout.setVisibility(View.VISIBLE);

            // The tick interval equals the total length, so onTick has no work and onFinish hides
            // the tip after 8 seconds.
            new CountDownTimer(8 * 1000, 8 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    noWifiLayout.setVisibility(View.GONE);
                }
            }.start();

            noWifiTipCount++;
        }
    }

    /**
     * Turns off audio on every cell except the one at position and leaves their playback running.
     */
    public void pauseOtherChannels(int position, String did) {

        for (int i = 0; i < channelViews.size(); i++) {
            if (i != position){
                channelViews.get(i).setAudioEnabled(false);
            }
        }

    }

    /**
     * Finds the first group item at the tapped slot and asks the server to remove it; with null
     * dids or no item at that slot, nothing happens.
     */
    @Override
    public void onDeleteClick(int position) {
        if (currentGroup.dids != null) {
            GroupInfoData.ItemInfo slotItem = null;
            for (GroupInfoData.ItemInfo info : currentGroup.dids) {
                if (info.slot == position) {
                    slotItem = info;
                    break;
                }
            }

            if (slotItem != null) {
                removeDeviceFromGroup(slotItem);
            }
        }
    }

    @Override
    public void onErrorClick(int position) {
        showMenu(position);
    }

    @Override
    public void onDetailClick(String did) {
        Camera camera = MainApplication.getInstance().getDeviceCache().get(did);
        // A did missing from the device cache has no detail screen to open.
        if (camera == null) return;
        // Battery cameras open through a separate entry point with extra flags; other cameras use
        // the plain detail entry with 0.
        if (camera.isBatteryCamera()) {
            DeviceDetailNewActivity.Companion.openBatteryDetail(this, did, 0, true, true,false);
        } else {
            DeviceDetailNewActivity.Companion.openDetail(this, did, 0);
        }
    }

    @Override
    public void onOfflineClick() {
        showOfflineDialog();
    }

    /**
     * Creates the dialog once and refreshes it with loadDevices() on later taps. A tap while the
     * dialog is already showing returns before a new listener can replace the one bound to the
     * earlier position.
     */
    @Override
    public void onAddCameraClick(int position) {
        if (deviceSelectDialog == null) {
            deviceSelectDialog = new QuadAddDialog(this);
        } else {
            deviceSelectDialog.loadDevices();
        }

        if (deviceSelectDialog.isShowing()) return;
        deviceSelectDialog.setListener(new QuadAddDialog.DeviceSelectListener() {
            @Override
            public void onDeviceSelected(String did) {
                GroupInfoData.ItemInfo infoData = new GroupInfoData.ItemInfo();
                infoData.did = did;
                infoData.slot = position;

                if (currentGroup.dids == null) {
                    currentGroup.dids = new ArrayList<>();
                }
                // Any item already in this slot is dropped locally first, so the slot keeps a
                // single item. The loop breaks right after the removal, which stops iteration over
                // a list that was just changed.
                for (GroupInfoData.ItemInfo info : currentGroup.dids) {
                    if (infoData.slot == info.slot) {
                        currentGroup.dids.remove(info);
                        break;
                    }
                }
                addDeviceToGroup(infoData);

                // Runs before the server reply, so it sees dids with the old slot item removed;
                // the success callback of addDeviceToGroup runs init() again with the new item.
                init();
                deviceSelectDialog.dismiss();
            }
        });

        deviceSelectDialog.show();
    }

    /**
     * Builds a new dialog on each call and replaces the previous reference. Refresh asks that
     * slot's cell to retry with 1 and leaves the dialog open.
     */
    private void showMenu(int position) {
        menuDialog = new CameraRefreshDialog(this);
        menuDialog.setListener(new CameraRefreshDialog.CameraRefreshListener() {
            @Override
            public void onClose() {
                if (menuDialog != null && menuDialog.isShowing()) {
                    menuDialog.dismiss();
                }
            }

            @Override
            public void onRefresh() {
                channelViews.get(position).retryOffline(1);
            }
        });

        if (!menuDialog.isShowing()) {
            menuDialog.show();
        }
    }

    /**
     * Shared close handler for the offline dialog; clicks from any view other than iv_close are
     * ignored.
     */
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_close) {
                if (offlineDialog != null && offlineDialog.isShowing()) {
                    offlineDialog.dismiss();
                }
            }
        }
    };

    /**
     * Built on first use and reused after that. Because it is not cancelable, the iv_close button
     * wired to closeListener is how it gets dismissed.
     */
    private void showOfflineDialog() {
        if (offlineDialog == null) {
            offlineDialog = new CustomDialog.Builder(this)
                    .setCancelable(false)
                    .setContentLayout(R.layout.dialog_offline)
                    .setWidth(327)
                    .setClickListener(R.id.iv_close, closeListener)
                    .build();
        }
        if (!offlineDialog.isShowing()) {
            offlineDialog.show();
        }
    }

    @Override
    public boolean enableSwipeBack() {
        return false;
    }

    @Override
    public void onPlaybackStateChange(boolean playing) {

    }
}
