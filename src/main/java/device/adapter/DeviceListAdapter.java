/*
 * Renders each Camera as a device-list row and sends row taps to the detail, replay, settings,
 * pin, cancel-hibernate and remove-share actions. onBindViewHolder works out each row's look from
 * the camera's refreshStatus, onlineStatus, share state, cloud-storage config and network config.
 * It then attaches new listeners that capture that camera. The handlers either launch an Activity
 * with the deviceId, or call a server API while a loading dialog is shown under the "LOADING" key
 * and dismissed in both callbacks. Results leave through EventBus posts, a FunctionDataHelper
 * live-data value and, for hibernation, the application's device cache.
 */
package device.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ClickableTextBuilder;
import app.common.DateTimeUtils;
import app.common.ImageLoader;
import app.common.ToastUtils;

import app.dialog.DialogManager;
import app.dialog.LogoffConfirmDialog;

import app.model.DeviceRemovedEvent;
import app.model.MessageEvent;
import app.model.MessageType;
import app.model.NameAndCode;

import prefs.PreferenceStore;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.function.FunctionDataHelper;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.DeviceDetailNewActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.DeviceSettingActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.DeviceSettingShareActivity;
import net.jalvinex.wansviewplus.main.device.widget.BaseDeviceAdapter;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.CloudStorBean;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;
import net.jalvinex.wansviewplus.support.customview.CheckableImageView;

/**
 * Binds Camera items by overriding BaseDeviceAdapter's protected onCreateViewHolder and
 * onBindViewHolder; only one row layout and holder type is used.
 */
public class DeviceListAdapter extends BaseDeviceAdapter<Camera> {

    /**
     * Key for the loading dialog in cancelHibernate and removeShare; setPinned passes the same
     * "LOADING" text as a literal, so all three show and dismiss under one key string.
     */
    public static String LOADING_TAG = "LOADING";

    private Activity activity;
    private LayoutInflater inflater;

    /**
     * Kept for pin requests only; removeShare creates its own UserApiUnit per call.
     */
    private UserApiUnit userApi;

    /**
     * The Activity is the context for inflating, resources, dialogs, API units and launching
     * screens, so the adapter should not outlive it.
     */
    public DeviceListAdapter(Activity activity) {
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
        this.userApi = new UserApiUnit(activity);
    }

    /**
     * Reached only from the delete button, which onBindViewHolder shows and wires just for shared
     * cameras whose isVaild() is false; removal waits for confirmation.
     */
    private void onDeleteShareClick(Camera camera, View view) {
        confirmDeleteInvitation(camera.deviceId);
    }

    /**
     * A shared camera opens only when isVaild() is true, and an invalid share does nothing on a
     * row tap because its row offers the delete button instead. Any camera that is upgrading shows
     * the updating tip instead of opening the detail screen, which is launched with mode 0.
     */
    private void onItemClick(Camera camera, RecyclerView.ViewHolder holder, View view) {
        if (camera.isShare()) {
            if (camera.isVaild()) {
                if (camera.onlineStatus == Camera.STATUS_UPGRADING) {
                    ToastUtils.show(((DeviceViewHolder) holder).rootView, R.string.device_updating_tips);
                } else {
                    DeviceDetailNewActivity.Companion.launch(activity, camera.deviceId, 0);
                }
            }
        } else {
            if (camera.onlineStatus == Camera.STATUS_UPGRADING) {
                ToastUtils.show(((DeviceViewHolder) holder).rootView, R.string.device_updating_tips);
            } else {
                DeviceDetailNewActivity.Companion.launch(activity, camera.deviceId, 0);
            }
        }
    }

    /**
     * Taps are ignored unless refreshStatus is 1 or 2, which matches the light icons
     * onBindViewHolder draws for refreshStatus 0. Otherwise the detail screen is opened through
     * launchWithMode with mode 1 and false, unless the camera is upgrading.
     */
    private void onReplayClick(Camera camera, RecyclerView.ViewHolder holder, View view) {
        if (camera.refreshStatus != 2 && camera.refreshStatus != 1)
            return;
        if (camera.onlineStatus == Camera.STATUS_UPGRADING) {
            ToastUtils.show(((DeviceViewHolder) holder).rootView, R.string.device_updating_tips);
        } else {
            DeviceDetailNewActivity.Companion.launchWithMode(activity, camera.deviceId, 1, false);
        }
    }

    /**
     * Uses the same refreshStatus 1-or-2 gate and upgrading tip as onReplayClick. Shared cameras
     * open DeviceSettingShareActivity and owned cameras open DeviceSettingActivity.
     */
    private void onSettingClick(Camera camera, RecyclerView.ViewHolder holder, View view) {
        if (camera.refreshStatus != 2 && camera.refreshStatus != 1)
            return;
        if (camera.onlineStatus == Camera.STATUS_UPGRADING) {
            ToastUtils.show(((DeviceViewHolder) holder).rootView, R.string.device_updating_tips);
        } else {
            if (camera.isShare()) {
                DeviceSettingShareActivity.launch(activity, camera.deviceId);
            } else {
                DeviceSettingActivity.launch(activity, camera.deviceId);
            }

        }
    }

    /**
     * The hibernate button is visible only for owned cameras in STATUS_SLEEPING, so this path
     * serves owners only.
     */
    private void onHibernateClick(Camera camera, View view) {
        cancelHibernate(camera.deviceId);
    }

    /**
     * Sends 1 to pin or 0 to unpin. On success it posts the deviceId to the "KEY_PINNER" live data
     * for its observers and shows the pinned or unpinned message. On failure it shows the server's
     * msg. The loading dialog is dismissed in both callbacks.
     */
    private void setPinned(Camera camera, AppCompatImageView imageView, boolean isPinner) {
        DialogManager.getInstance().show("LOADING", activity);
        this.userApi.setDevicePinned(isPinner ? 1 : 0, camera.deviceId, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                DialogManager.getInstance().dismiss("LOADING", 0);
                FunctionDataHelper.getInstance().getLiveData("KEY_PINNER", String.class).postValue(camera.deviceId);
                ToastUtils.show(imageView.getRootView(), isPinner ? R.string.device_top_success : R.string.device_untop_success);
            }

            @Override
            public void onFail(int code, String msg) {
                DialogManager.getInstance().dismiss("LOADING", 0);
                ToastUtils.show(imageView.getRootView(), msg);
            }
        });
    }


    /**
     * Inflated without attaching to parent, because RecyclerView attaches item views itself.
     */
    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new DeviceViewHolder(inflater.inflate(R.layout.item_device_list, parent, false));
    }

    /**
     * Runs in fixed stages: title and thumbnail, cloud line, covers and status badge, action
     * buttons, button icons, network icon and state strip, pin state, then listeners. Holders are
     * recycled, so any view a branch leaves untouched keeps what the previously bound camera set
     * on it.
     */
    @Override
    protected void onBindViewHolder(@NonNull Camera camera, int position, @NonNull RecyclerView.ViewHolder holder) {
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
        deviceViewHolder.titleText.setText(DeviceInfoDictionary.getNameByDevice(camera));

        // Image source order: a local realtime_picture.jpg under the device's asset path, then
        // snapshotUrl, then the default icon. The file name is appended directly, so getDevicePath
        // is expected to end with a separator.
        File file = new File(MainApplication.assetsHelper.getDevicePath(camera.deviceId)
                + "realtime_picture.jpg");

        if (file.exists()) {
            ImageLoader.getInstance().loadFile(activity, file, deviceViewHolder.thumbnail);
        } else {
            if (TextUtils.isEmpty(camera.snapshotUrl)) {
                ImageLoader.getInstance().loadImage(activity, R.mipmap.ic_device_default, deviceViewHolder.thumbnail);
            } else {
                ImageLoader.getInstance().loadUrl(activity, camera.snapshotUrl, deviceViewHolder.thumbnail);
            }
        }
        // Cloud line priority: refreshStatus 0 shows connecting, then shared cameras, then owned
        // cameras by cloud state. The click listener is cleared in every non-clickable branch so a
        // recycled row cannot keep the subscribe tap.
        if (camera.refreshStatus == 0) {
            deviceViewHolder.cloudText.setTextColor(activity.getResources().getColor(R.color.gray_second));
            deviceViewHolder.cloudText.setText(R.string.home_connecting);
            deviceViewHolder.cloudText.setOnClickListener(null);
        } else if (camera.isShare()) {// 分享的设备
            deviceViewHolder.cloudText.setTextColor(activity.getResources().getColor(R.color.gray_second));
            deviceViewHolder.cloudText.setText(R.string.home_shared_camera);
            deviceViewHolder.cloudText.setOnClickListener(null);
        } else {// 自己的设备
            if (camera.isCloudInService()) { //已开通云存储
                CloudStorBean cloudStorConfig = camera.cloudStorConfig;
                // If cloud service is reported but the config is null, or enable is empty or "0",
                // the line shows inactive; any other enable value shows active.
                if (cloudStorConfig == null || TextUtils.isEmpty(cloudStorConfig.enable) || TextUtils.equals(camera.cloudStorConfig.enable, "0")) {
                    deviceViewHolder.cloudText.setTextColor(activity.getResources().getColor(R.color.gray_second));
                    deviceViewHolder.cloudText.setText(R.string.home_storage_inactive);
                    deviceViewHolder.cloudText.setOnClickListener(null);
                } else {
                    deviceViewHolder.cloudText.setTextColor(activity.getResources().getColor(R.color.gray_second));
                    deviceViewHolder.cloudText.setText(R.string.home_storage_active);
                    deviceViewHolder.cloudText.setOnClickListener(null);
                }
            } else {
                // Without cloud service, the subscribe text is shown with the cloud-storage phrase
                // coloured colorPrimary, and a tap posts MessageEvent(2, MessageType.ZERO) on the
                // default EventBus for a subscriber to act on.
                deviceViewHolder.cloudText.setTextColor(activity.getResources().getColor(R.color.gray_second));
                deviceViewHolder.cloudText.setText(ClickableTextBuilder.build(
                        activity.getResources().getString(R.string.home_subscribe_cloud_for_more),
                        activity.getResources().getString(R.string.home_cloud_storage),
                        activity.getResources().getColor(R.color.colorPrimary)));
                deviceViewHolder.cloudText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new MessageEvent(2, MessageType.ZERO));
                    }
                });
            }
        }

        // Covers and badge: a deleted share is checked first, then an invalid share, then every
        // other camera by refreshStatus and onlineStatus. Both share branches hide the play,
        // upgrade, hibernate and last-online views and show the share cover with its tip.
        if (camera.isShare() && camera.isDeleteShare()) {
            deviceViewHolder.coverLayout.setVisibility(View.GONE);
            deviceViewHolder.hibernateCoverLayout.setVisibility(View.GONE);
            deviceViewHolder.lastOnlineLayout.setVisibility(View.GONE);
            deviceViewHolder.playLayout.setVisibility(View.GONE);
            deviceViewHolder.shareCoverLayout.setVisibility(View.VISIBLE);
            deviceViewHolder.coverShareTipText.setText(R.string.home_deleted_by_owner);
            deviceViewHolder.statusText.setText(activity.getResources().getString(R.string.common_deleted));
            deviceViewHolder.statusText.setBackgroundResource(R.drawable.shape_gray_second_fill_t80);
        } else if (camera.isShare() && camera.isInvalidShare()) {
            deviceViewHolder.coverLayout.setVisibility(View.GONE);
            deviceViewHolder.hibernateCoverLayout.setVisibility(View.GONE);
            deviceViewHolder.playLayout.setVisibility(View.GONE);
            deviceViewHolder.shareCoverLayout.setVisibility(View.VISIBLE);
            deviceViewHolder.lastOnlineLayout.setVisibility(View.GONE);
            deviceViewHolder.coverShareTipText.setText(R.string.home_share_invalid_tips);
            deviceViewHolder.statusText.setText(activity.getString(R.string.home_invalid));
            deviceViewHolder.statusText.setBackgroundResource(R.drawable.shape_red_fill);
        } else {
            // refreshStatus 0 takes precedence over onlineStatus: all overlays are hidden and a
            // gray connecting badge is shown.
            deviceViewHolder.shareCoverLayout.setVisibility(View.GONE);
            if (camera.refreshStatus == 0) {
                deviceViewHolder.playLayout.setVisibility(View.GONE);
                deviceViewHolder.coverLayout.setVisibility(View.GONE);
                deviceViewHolder.hibernateCoverLayout.setVisibility(View.GONE);
                deviceViewHolder.lastOnlineLayout.setVisibility(View.GONE);
                deviceViewHolder.statusText.setText(activity.getResources().getString(R.string.home_connecting));
                deviceViewHolder.statusText.setBackgroundResource(R.drawable.shape_gray_thrid_fill_t80);
            } else {
                if (camera.onlineStatus == Camera.STATUS_OFFLINE) {
                    deviceViewHolder.playLayout.setVisibility(View.GONE);
                    deviceViewHolder.coverLayout.setVisibility(View.GONE);
                    deviceViewHolder.hibernateCoverLayout.setVisibility(View.GONE);
                    deviceViewHolder.statusText.setText(activity.getResources().getString(R.string.home_offline));
                    deviceViewHolder.statusText.setBackgroundResource(R.drawable.shape_gray_thrid_fill_t80);

                    // Last-online time is shown only when lastPingTime parses as a long, and it is
                    // formatted in the camera's own time zone. An empty value hides the row, and
                    // any exception from parsing or formatting is caught and also hides it.
                    if (TextUtils.isEmpty(camera.lastPingTime)) {
                        deviceViewHolder.lastOnlineLayout.setVisibility(View.GONE);
                    } else {
                        deviceViewHolder.lastOnlineLayout.setVisibility(View.VISIBLE);
                        try {
                            deviceViewHolder.lastOnlineText.setText(DateTimeUtils.formatMonthDayTime(Long.parseLong(camera.lastPingTime), camera.getTimeConfig().getTzName()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            deviceViewHolder.lastOnlineLayout.setVisibility(View.GONE);
                        }
                    }
                } else if (camera.onlineStatus == Camera.STATUS_ONLINE) {
                    // The play overlay shows for any online camera, but the badge changes only for
                    // refreshStatus 1 (yellow connecting) or 2 (blue online); any other value
                    // leaves the badge as it was.
                    deviceViewHolder.playLayout.setVisibility(View.VISIBLE);
                    if (camera.refreshStatus == 1) {
                        deviceViewHolder.coverLayout.setVisibility(View.GONE);
                        deviceViewHolder.hibernateCoverLayout.setVisibility(View.GONE);
                        deviceViewHolder.lastOnlineLayout.setVisibility(View.GONE);
                        deviceViewHolder.statusText.setText(activity.getResources().getString(R.string.home_connecting));
                        deviceViewHolder.statusText.setBackgroundResource(R.drawable.shape_yellow_first_fill_t80);
                    } else if (camera.refreshStatus == 2) {
                        deviceViewHolder.coverLayout.setVisibility(View.GONE);
                        deviceViewHolder.hibernateCoverLayout.setVisibility(View.GONE);
                        deviceViewHolder.lastOnlineLayout.setVisibility(View.GONE);
                        deviceViewHolder.statusText.setText(activity.getResources().getString(R.string.home_online));
                        deviceViewHolder.statusText.setBackgroundResource(R.drawable.shape_blue_fill_t80);
                    }
                } else if (camera.onlineStatus == Camera.STATUS_UPGRADING) {
                    // Upgrading shows coverLayout and hides play; onItemClick, onReplayClick and
                    // onSettingClick also refuse this state with a tip.
                    deviceViewHolder.playLayout.setVisibility(View.GONE);
                    deviceViewHolder.coverLayout.setVisibility(View.VISIBLE);
                    deviceViewHolder.hibernateCoverLayout.setVisibility(View.GONE);
                    deviceViewHolder.lastOnlineLayout.setVisibility(View.GONE);
                    deviceViewHolder.statusText.setText(activity.getResources().getString(R.string.set_upgrading));
                    deviceViewHolder.statusText.setBackgroundResource(R.drawable.shape_yellow_first_fill_t80);
                } else if (camera.onlineStatus == Camera.STATUS_SLEEPING) {
                    deviceViewHolder.playLayout.setVisibility(View.GONE);
                    deviceViewHolder.coverLayout.setVisibility(View.GONE);
                    deviceViewHolder.hibernateCoverLayout.setVisibility(View.VISIBLE);
                    deviceViewHolder.lastOnlineLayout.setVisibility(View.GONE);
                    // Sleeping owners get the button that calls cancelHibernate, while shared
                    // viewers see a hint text in its place.
                    if (camera.isShare()) {
                        deviceViewHolder.hibernateButton.setVisibility(View.GONE);
                        deviceViewHolder.hibernateHintText.setVisibility(View.VISIBLE);
                    } else {
                        deviceViewHolder.hibernateButton.setVisibility(View.VISIBLE);
                        deviceViewHolder.hibernateHintText.setVisibility(View.GONE);
                    }
                    deviceViewHolder.statusText.setText(activity.getResources().getString(R.string.set_off));
                    deviceViewHolder.statusText.setBackgroundResource(R.drawable.shape_gray_second_fill);
                }
            }
        }

        // Shared cameras never show the firmware dot. A valid share shows replay only if the
        // "ACCOUNT" preference "MASTER_CAMERA_HAS_CLOUD" plus deviceId is true; for example,
        // deviceId abc reads key MASTER_CAMERA_HAS_CLOUDabc, and a missing key means hidden. An
        // invalid share swaps replay and settings for the delete button.
        if (camera.isShare()) {
            deviceViewHolder.dotView.setVisibility(View.GONE);
            if (camera.isVaild()) {
                deviceViewHolder.replayButton.setVisibility(PreferenceStore.getInstance(activity, "ACCOUNT").get("MASTER_CAMERA_HAS_CLOUD" + camera.deviceId, Boolean.FALSE) ? View.VISIBLE : View.GONE);
                deviceViewHolder.settingButton.setVisibility(View.VISIBLE);
                deviceViewHolder.deleteButton.setVisibility(View.GONE);
            } else {
                deviceViewHolder.replayButton.setVisibility(View.GONE);
                deviceViewHolder.settingButton.setVisibility(View.GONE);
                deviceViewHolder.deleteButton.setVisibility(View.VISIBLE);
                deviceViewHolder.deleteButton.setOnClickListener(view -> onDeleteShareClick(camera, view));
            }
        } else {
            deviceViewHolder.replayButton.setVisibility(View.VISIBLE);
            deviceViewHolder.settingButton.setVisibility(View.VISIBLE);
            deviceViewHolder.deleteButton.setVisibility(View.GONE);
            if (camera.hasFwNewVersion()) {
                deviceViewHolder.dotView.setVisibility(View.VISIBLE);
            } else {
                deviceViewHolder.dotView.setVisibility(View.GONE);
            }
        }

        // Light icons mark refreshStatus 0, the state in which the replay and settings handlers
        // ignore taps.
        if (camera.refreshStatus == 0) {
            deviceViewHolder.replayButton.setImageResource(R.mipmap.ic_replay_light);
            deviceViewHolder.settingButton.setImageResource(R.mipmap.ic_setting_light);
        } else {
            deviceViewHolder.replayButton.setImageResource(R.mipmap.ic_replay_mid);
            deviceViewHolder.settingButton.setImageResource(R.mipmap.ic_setting_mid);
        }
        // Becomes true only when a Wi-Fi signal level is shown; together with food shortage, it
        // decides whether cameraStateLayout is visible.
        boolean showCameraFunction = false;

        // Network icon: a null networkConfig hides it, an offline camera gets the offline icon,
        // and otherwise netLinkType is lowercased and compared with "wifi" or "eth".
        try {
            if (camera.networkConfig == null) {
                showCameraFunction = false;
                ((DeviceViewHolder) holder).wifiSignalView.setVisibility(View.GONE);
            } else {
                if (!camera.isOnline()) {
                    showCameraFunction = false;
                    ((DeviceViewHolder) holder).wifiSignalView.setImageResource(R.mipmap.ic_wifi_signal_offline);
                } else {
                    if (TextUtils.equals(camera.networkConfig.netLinkType.toLowerCase(), "wifi")) {
                        // A wifiRssi of "0" or an empty wifiSignal hides the icon and leaves the
                        // strip off.
                        if (TextUtils.equals(camera.networkConfig.wifiRssi, "0")) {
                            showCameraFunction = false;
                            ((DeviceViewHolder) holder).wifiSignalView.setVisibility(View.GONE);
                        } else {

                            if (TextUtils.isEmpty(camera.networkConfig.wifiSignal)) {
                                showCameraFunction = false;
                                ((DeviceViewHolder) holder).wifiSignalView.setVisibility(View.GONE);
                            } else {
                                showCameraFunction = true;
                                ((DeviceViewHolder) holder).wifiSignalView.setVisibility(View.VISIBLE);
                                // Levels: 75 and above shows 3 bars, 50–74 shows 2, 25–49 shows 1,
                                // 0–24 shows 0, and a negative value hides the icon. For example,
                                // "60" gives ic_wifi_signal_2. A non-numeric string throws
                                // NumberFormatException, which is caught below.
                                int wifiValue = Integer.parseInt(camera.networkConfig.wifiSignal);
                                ((DeviceViewHolder) holder).wifiSignalView.setVisibility(View.VISIBLE);
                                if (wifiValue >= 75) {
                                    ((DeviceViewHolder) holder).wifiSignalView.setImageResource(R.mipmap.ic_wifi_signal_3);
                                } else if (wifiValue >= 50) {
                                    ((DeviceViewHolder) holder).wifiSignalView.setImageResource(R.mipmap.ic_wifi_signal_2);
                                } else if (wifiValue >= 25) {
                                    ((DeviceViewHolder) holder).wifiSignalView.setImageResource(R.mipmap.ic_wifi_signal_1);
                                } else if (wifiValue >= 0) {
                                    ((DeviceViewHolder) holder).wifiSignalView.setImageResource(R.mipmap.ic_wifi_signal_0);
                                } else {
                                    ((DeviceViewHolder) holder).wifiSignalView.setVisibility(View.GONE);
                                }

                            }
                        }
                    } else if (TextUtils.equals(camera.networkConfig.netLinkType.toLowerCase(), "eth")) {
                        // An Ethernet link shows the cable icon and does not turn on the state
                        // strip.
                        showCameraFunction = false;
                        ((DeviceViewHolder) holder).wifiSignalView.setImageResource(R.mipmap.ic_cable_signal_1);
                    } else {
                        showCameraFunction = false;
                        ((DeviceViewHolder) holder).wifiSignalView.setVisibility(View.GONE);
                    }
                }
            }
        } catch (NumberFormatException e) {
            // Only NumberFormatException is caught here; it hides the icon and leaves
            // showCameraFunction at the value it had when the parse failed.
            e.printStackTrace();
            deviceViewHolder.wifiSignalView.setVisibility(View.GONE);
        }
        // The food-shortage icon depends only on the camera, not on the network branch above.
        if (camera.isFoodShortage()) {
            deviceViewHolder.foodShortageView.setVisibility(View.VISIBLE);
        } else {
            deviceViewHolder.foodShortageView.setVisibility(View.GONE);
        }
        // The strip is shown when either indicator inside it is visible, and hidden otherwise.
        if (camera.isFoodShortage() || showCameraFunction) {
            deviceViewHolder.cameraStateLayout.setVisibility(View.VISIBLE);
        } else {
            deviceViewHolder.cameraStateLayout.setVisibility(View.GONE);
        }
        //置顶
        deviceViewHolder.sortImage.setCheckedWithoutCallback(MainApplication.getInstance().getDeviceCache().getPinners(
        ).contains(camera.deviceId));

        // Listeners are reattached on every bind so each lambda captures the camera now at this
        // position, not the one previously bound to this recycled holder.
        deviceViewHolder.rootView.setOnClickListener(view -> onItemClick(camera, holder, view));
        deviceViewHolder.replayButton.setOnClickListener(view -> onReplayClick(camera, holder, view));
        deviceViewHolder.settingButton.setOnClickListener(view -> onSettingClick(camera, holder, view));
        deviceViewHolder.hibernateButton.setOnClickListener(view -> onHibernateClick(camera, view));

        // Replaced after the pin state is restored from the device cache's pinner list; a later
        // toggle calls setPinned with the new checked state.
        deviceViewHolder.sortImage.setOnCheckedChangeListener((imageView, isPinner) -> setPinned(camera, imageView, isPinner));
    }

    /**
     * Looks up each row view once when the holder is created, so binds reuse the references; all
     * ids come from item_device_list.
     */
    private class DeviceViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView thumbnail;
        private TextView titleText;
        private TextView cloudText;
        private TextView statusText;
        private ImageView replayButton;
        private ImageView settingButton;
        private ImageView deleteButton;
        private View dotView;
        private FrameLayout playLayout;
        private FrameLayout coverLayout;
        private FrameLayout shareCoverLayout;
        private FrameLayout hibernateCoverLayout;
        private Button hibernateButton;
        private TextView hibernateHintText;
        private LinearLayout lastOnlineLayout;
        private TextView lastOnlineText;
        private CheckableImageView sortImage;
        private LinearLayout cameraStateLayout;
        private ImageView wifiSignalView;
        private ImageView foodShortageView;
        private TextView coverShareTipText;


        public DeviceViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            titleText = itemView.findViewById(R.id.tv_tittle);
            cloudText = itemView.findViewById(R.id.tv_cloud);
            statusText = itemView.findViewById(R.id.tv_device_status);
            replayButton = itemView.findViewById(R.id.iv_replay);
            settingButton = itemView.findViewById(R.id.iv_setting);
            deleteButton = itemView.findViewById(R.id.iv_delete);
            dotView = itemView.findViewById(R.id.view_dot);
            playLayout = itemView.findViewById(R.id.fl_play);
            coverLayout = itemView.findViewById(R.id.fl_cover);
            shareCoverLayout = itemView.findViewById(R.id.fl_cover_share);
            hibernateCoverLayout = itemView.findViewById(R.id.fl_cover_hibernate);
            hibernateButton = itemView.findViewById(R.id.btn_hibernate);
            hibernateHintText = itemView.findViewById(R.id.tv_hibernate_hint);
            lastOnlineLayout = itemView.findViewById(R.id.fl_last_online);
            lastOnlineText = itemView.findViewById(R.id.tv_last_online);
            sortImage = itemView.findViewById(R.id.image_sort);
            cameraStateLayout = itemView.findViewById(R.id.layout_camera_state);
            wifiSignalView = itemView.findViewById(R.id.iv_wifi_signal);
            foodShortageView = itemView.findViewById(R.id.iv_food_shortage);
            coverShareTipText = itemView.findViewById(R.id.tv_cover_share_tip);
        }
    }

    /**
     * Sends hibernate value 0 for the device. On success it sets enable to 0 on the cached
     * Camera's hibernateConfig and posts NameAndCode(deviceId, 1) on EventBus. A failure only
     * dismisses the dialog, with no message. The device cache must still hold deviceId.
     */
    private void cancelHibernate(String deviceId) {
        DialogManager.getInstance().show(LOADING_TAG, activity);
        DeviceApi deviceApi = new DeviceApi(activity);
        deviceApi.setHibernate(deviceId, 0, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                DialogManager.getInstance().dismiss(LOADING_TAG, 0);

                MainApplication.getInstance().getDeviceCache().get(deviceId).hibernateConfig.enable = 0;
                EventBus.getDefault().post(new NameAndCode(deviceId, 1));
            }

            @Override
            public void onFail(int errorCode, String error) {
                DialogManager.getInstance().dismiss(LOADING_TAG, 0);
            }
        });
    }

    /**
     * Calls deleteDevice for the shared deviceId and, on success, posts
     * DeviceRemovedEvent(deviceId) for list owners to act on; a failure only dismisses the dialog.
     */
    private void removeShare(String deviceId) {
        DialogManager.getInstance().show(LOADING_TAG, activity);
        UserApiUnit userApiUnit = new UserApiUnit(activity);
        userApiUnit.deleteDevice(deviceId, new ResultCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean response) {
                DialogManager.getInstance().dismiss(LOADING_TAG, 0);
                EventBus.getDefault().post(new DeviceRemovedEvent(deviceId));
            }

            @Override
            public void onFail(int errorCode, String error) {
                DialogManager.getInstance().dismiss(LOADING_TAG, 0);
            }
        });
    }

    /**
     * Nothing is sent unless the dialog's onConfirm fires, which then calls removeShare.
     */
    private void confirmDeleteInvitation(final String deviceId) {
        LogoffConfirmDialog dialog = new LogoffConfirmDialog(activity);
        dialog.setTitleText(activity.getResources().getString(R.string.set_delete_invitation));
        dialog.setListener(new LogoffConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                removeShare(deviceId);
            }
        });

        dialog.show();
    }

}
