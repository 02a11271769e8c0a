/*
 * Shows Camera records as battery-camera cards in a RecyclerView and handles taps on them.
 * onCreateViewHolder inflates item_battery_2_list into a B2Holder, and ButterKnife fills its view
 * fields. onBindViewHolder derives the title, thumbnail, cloud line, status badge, action icons,
 * Wi-Fi and battery icons and pin state from the camera's refreshStatus, onlineStatus, share flags
 * and readings, then attaches listeners that capture that camera. The handlers open detail, replay
 * or settings screens, post EventBus events, or call UserApiUnit to pin or delete a device.
 * Pinning and deleting show a loading dialog under "LOADING" and dismiss it in both the success
 * and failure callbacks.
 */
package net.jalvinex.wansviewplus.main.device.widget.type;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;

import app.model.DeviceRemovedEvent;
import app.model.MessageEvent;
import app.model.MessageType;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import app.common.ClickableTextBuilder;
import app.common.DateTimeUtils;
import app.common.ImageLoader;
import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.setting.BatteryCameraSettingActivity;
import net.jalvinex.wansviewplus.main.device.function.FunctionDataHelper;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.DeviceDetailNewActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.DeviceSettingShareActivity;
import net.jalvinex.wansviewplus.main.device.widget.BaseDeviceAdapter;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.ActionDetectBean;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;
import net.jalvinex.wansviewplus.support.customview.CheckableImageView;

import app.dialog.DialogManager;
import app.dialog.LogoffConfirmDialog;

import prefs.PreferenceStore;

public class CameraB2 extends BaseDeviceAdapter<Camera> {
    /**
     * DialogManager tag for the loading dialog used when deleting a device. setTop passes the same
     * text as a literal, so both requests share one dialog tag.
     */
    public static String LOADING_TAG = "LOADING";

    /**
     * Built once from the activity in the constructor and used by setTop. requestRemoveInvitation
     * creates its own instance instead.
     */
    private final UserApiUnit userApi;

    /**
     * The activity supplies resources, image loading, dialogs and screen launches, and it is kept
     * for the adapter's whole lifetime.
     */
    private Activity activity;
    private LayoutInflater inflater;

    public CameraB2(Activity context) {
        this.activity = context;
        this.inflater = LayoutInflater.from(context);
        userApi = new UserApiUnit(activity);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return new B2Holder(inflater.inflate(R.layout.item_battery_2_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Camera data, int position, @NonNull RecyclerView.ViewHolder holder) {
        // This cast holds only because onCreateViewHolder never returns anything but a B2Holder.
        final B2Holder viewHolder = (B2Holder) holder;

        viewHolder.title.setText(DeviceInfoDictionary.getNameByDevice(data));
        // Thumbnail order: a saved realtime_picture.jpg in the device's folder comes first, then
        // snapshotUrl, then the default device image.
        File file = new File(MainApplication.assetsHelper.getDevicePath(data.deviceId) + "/realtime_picture.jpg");
        if (file.exists()) {
            ImageLoader.getInstance().loadFile(activity, file, viewHolder.iv_thumbnail);
        } else {
            if (TextUtils.isEmpty(data.snapshotUrl)) {
                ImageLoader.getInstance().loadImage(activity, R.mipmap.ic_device_default, viewHolder.iv_thumbnail);
            } else {
                ImageLoader.getInstance().loadUrl(activity, data.snapshotUrl, viewHolder.iv_thumbnail);
            }
        }

        // refreshStatus 0 means the camera is still connecting, and this takes priority over the
        // share and cloud states for the cloud line.
        if (data.refreshStatus == 0) {
            viewHolder.tv_cloud.setTextColor(activity.getResources().getColor(R.color.gray_second));
            viewHolder.tv_cloud.setText(R.string.home_connecting);
            // Every branch sets or clears the listener because holders are reused. Otherwise a
            // recycled card could keep another camera's subscribe action.
            viewHolder.tv_cloud.setOnClickListener(null);
        } else {
            if (data.isShare()) {
                viewHolder.tv_cloud.setTextColor(activity.getResources().getColor(R.color.gray_second));
                viewHolder.tv_cloud.setText(R.string.home_shared_camera);
                viewHolder.tv_cloud.setOnClickListener(null);
            } else if (data.isCloudInService()) {
                // Storage counts as active only if actionDetectConfig exists and its enable value
                // is non-empty and not "0". For example, enable "1" shows storage active, while a
                // null config or enable "0" shows storage inactive.
                if (data.actionDetectConfig != null && !TextUtils.isEmpty(data.actionDetectConfig.enable) && !TextUtils.equals(data.actionDetectConfig.enable, "0")) {
                    viewHolder.tv_cloud.setTextColor(activity.getResources().getColor(R.color.gray_second));
                    viewHolder.tv_cloud.setText(R.string.home_storage_active);
                    viewHolder.tv_cloud.setOnClickListener(null);
                } else {
                    viewHolder.tv_cloud.setTextColor(activity.getResources().getColor(R.color.gray_second));
                    viewHolder.tv_cloud.setText(R.string.home_storage_inactive);
                    viewHolder.tv_cloud.setOnClickListener(null);
                }
            } else {
                viewHolder.tv_cloud.setTextColor(activity.getResources().getColor(R.color.gray_second));
                // Only an owned camera with no cloud service gets a subscribe text, built with the
                // cloud-storage phrase and colorPrimary. It is also the only case that makes the
                // line clickable.
                viewHolder.tv_cloud.setText(ClickableTextBuilder.build(activity.getResources().getString(R.string.home_subscribe_cloud_for_more), activity.getResources().getString(R.string.home_cloud_storage), activity.getResources().getColor(R.color.colorPrimary)));
                viewHolder.tv_cloud.setOnClickListener(view -> onSubscribeClick(view));
            }
        }

        // A deleted share is tested before an invalid share, and both come before the
        // online-status badge below. A deleted share hides play; an invalid share keeps it
        // visible.
        if (data.isShare() && data.isDeleteShare()) {
            viewHolder.fl_cover.setVisibility(View.GONE);
            viewHolder.fl_cover_share.setVisibility(View.GONE);
            viewHolder.fl_play.setVisibility(View.GONE);
            viewHolder.fl_last_online.setVisibility(View.GONE);

            viewHolder.status.setText(activity.getResources().getString(R.string.common_deleted));
            viewHolder.tv_cover_share_tip.setText(R.string.home_deleted_by_owner);
            viewHolder.status.setBackgroundResource(R.drawable.shape_gray_second_fill_t80);
        } else if (data.isShare() && data.isInvalidShare()) {
            viewHolder.fl_cover.setVisibility(View.GONE);
            viewHolder.fl_cover_share.setVisibility(View.GONE);
            viewHolder.fl_play.setVisibility(View.VISIBLE);
            viewHolder.fl_last_online.setVisibility(View.GONE);

            viewHolder.tv_cover_share_tip.setText(R.string.home_share_invalid_tips);
            viewHolder.status.setText(activity.getString(R.string.home_invalid));
            viewHolder.status.setBackgroundResource(R.drawable.shape_red_fill);
        } else {
            // For a valid share or an owned camera, the share cover is always hidden. The badge
            // then follows refreshStatus 0 first, and onlineStatus after that.
            viewHolder.fl_cover_share.setVisibility(View.GONE);
            if (data.refreshStatus == 0) {
                viewHolder.fl_play.setVisibility(View.GONE);
                viewHolder.fl_cover.setVisibility(View.GONE);
                viewHolder.fl_last_online.setVisibility(View.GONE);

                viewHolder.status.setText(activity.getResources().getString(R.string.home_connecting));
                viewHolder.status.setBackgroundResource(R.drawable.shape_gray_thrid_fill_t80);
            } else if (data.onlineStatus == Camera.STATUS_OFFLINE) {
                //离线
                viewHolder.fl_play.setVisibility(View.GONE);
                viewHolder.fl_cover.setVisibility(View.GONE);

                viewHolder.status.setText(activity.getResources().getString(R.string.home_offline));
                viewHolder.status.setBackgroundResource(R.drawable.shape_gray_thrid_fill_t80);

                if (TextUtils.isEmpty(data.lastPingTime)) {
                    viewHolder.fl_last_online.setVisibility(View.GONE);
                } else {
                    viewHolder.fl_last_online.setVisibility(View.VISIBLE);
                    // lastPingTime is parsed as a long and formatted in the camera's time zone. If
                    // parsing or formatting fails, the last-online row is hidden rather than
                    // showing partial text.
                    try {
                        viewHolder.tv_last_online.setText(DateTimeUtils.formatMonthDayTime(Long.parseLong(data.lastPingTime), data.getTimeConfig().getTzName()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        viewHolder.fl_last_online.setVisibility(View.GONE);
                    }
                }

            } else if (data.onlineStatus == Camera.STATUS_ONLINE) {
                viewHolder.fl_play.setVisibility(View.VISIBLE);
                viewHolder.fl_last_online.setVisibility(View.GONE);
                // While online, refreshStatus 1 still reads as connecting on a yellow badge. Value
                // 2 shows online on a blue badge.
                if (data.refreshStatus == 1) {
                    viewHolder.fl_cover.setVisibility(View.GONE);
                    viewHolder.status.setText(activity.getResources().getString(R.string.home_connecting));
                    viewHolder.status.setBackgroundResource(R.drawable.shape_yellow_first_fill_t80);
                } else if (data.refreshStatus == 2) {
                    //在线
                    viewHolder.fl_cover.setVisibility(View.GONE);
                    viewHolder.status.setText(activity.getResources().getString(R.string.home_online));
                    viewHolder.status.setBackgroundResource(R.drawable.shape_blue_fill_t80);
                }
            } else if (data.onlineStatus == Camera.STATUS_UPGRADING) {
                //正在升级
                viewHolder.fl_last_online.setVisibility(View.GONE);
                viewHolder.fl_play.setVisibility(View.GONE);
                // Upgrading is the only state that shows fl_cover.
                viewHolder.fl_cover.setVisibility(View.VISIBLE);
                viewHolder.status.setText(activity.getResources().getString(R.string.set_upgrading));
                viewHolder.status.setBackgroundResource(R.drawable.shape_yellow_first_fill_t80);
            }
        }


        if (data.isShare()) {
            viewHolder.view_dot.setVisibility(View.GONE);
            // A valid shared camera shows replay only if the "ACCOUNT" preferences hold true under
            // "MASTER_CAMERA_HAS_CLOUD" plus the deviceId. A missing key counts as false.
            if (data.isVaild()) {
                //是否开启云服务
                boolean hasCloud = PreferenceStore.getInstance(activity, "ACCOUNT").get("MASTER_CAMERA_HAS_CLOUD" + data.deviceId, false);
                viewHolder.imageReplay.setVisibility(hasCloud ? View.VISIBLE : View.GONE);
                viewHolder.imageSetting.setVisibility(View.VISIBLE);
                viewHolder.imageDelete.setVisibility(View.GONE);
            } else {
                viewHolder.imageReplay.setVisibility(View.GONE);
                viewHolder.imageSetting.setVisibility(View.GONE);
                viewHolder.imageDelete.setVisibility(View.VISIBLE);
                // The delete listener is attached only here. In every other state the delete icon
                // is set to GONE, so an older listener on a reused holder cannot be tapped.
                viewHolder.imageDelete.setOnClickListener(view -> onDeleteClick(data, view));
            }
        } else {
            viewHolder.imageReplay.setVisibility(View.VISIBLE);
            viewHolder.imageSetting.setVisibility(View.VISIBLE);
            viewHolder.imageDelete.setVisibility(View.GONE);
            // The firmware dot appears only on owned cameras with a newer firmware version; shared
            // cameras always hide it.
            if (data.hasFwNewVersion()) {
                viewHolder.view_dot.setVisibility(View.VISIBLE);
            } else {
                viewHolder.view_dot.setVisibility(View.GONE);
            }
        }

        // The replay and settings images set here are set again further down under the same
        // refreshStatus test, so the later images are the ones shown.
        if (data.refreshStatus == 0) {
            // This also hides play for an invalid share that is still connecting, even though the
            // share branch made it visible.
            viewHolder.fl_play.setVisibility(View.GONE);
            viewHolder.imageReplay.setImageResource(R.mipmap.ic_record_light);
            viewHolder.imageSetting.setImageResource(R.mipmap.ic_setting_light);
        } else {
            viewHolder.imageReplay.setImageResource(R.mipmap.ic_replay_mid);
            viewHolder.imageSetting.setImageResource(R.mipmap.ic_setting_mid);
        }

        int wifiSignal = data.wifiSignal;
        int batteryCapacity = data.batteryCapacity;

        if (data.isOnline()) {
            // Signal thresholds: 75 or more shows three bars, 50–74 two, 25–49 one, and 0–24 zero.
            // A negative value hides the icon. For example, 60 gives ic_wifi_signal_2. This
            // depends on isOnline(), not onlineStatus.
            if (wifiSignal >= 75) {
                viewHolder.wifiSignal.setImageResource(R.mipmap.ic_wifi_signal_3);
            } else if (wifiSignal >= 50) {
                viewHolder.wifiSignal.setImageResource(R.mipmap.ic_wifi_signal_2);
            } else if (wifiSignal >= 25) {
                viewHolder.wifiSignal.setImageResource(R.mipmap.ic_wifi_signal_1);
            } else if (wifiSignal >= 0) {
                viewHolder.wifiSignal.setImageResource(R.mipmap.ic_wifi_signal_0);
            } else {
                viewHolder.wifiSignal.setVisibility(View.GONE);
            }
        } else {
            // Setting visible again undoes a hide left by an earlier bind of this holder.
            viewHolder.wifiSignal.setVisibility(View.VISIBLE);
            viewHolder.wifiSignal.setImageResource(R.mipmap.ic_wifi_signal_offline);
        }

        // Any non-empty chargeStatus other than "0" counts as charging, which swaps the battery
        // level for the charging animation.
        if (!TextUtils.isEmpty(data.chargeStatus) && !data.chargeStatus.equals("0")) {
            viewHolder.batteryView.setVisibility(View.GONE);
            viewHolder.lav_charging.setVisibility(View.VISIBLE);
        } else {
            viewHolder.batteryView.setVisibility(View.VISIBLE);
            viewHolder.lav_charging.setVisibility(View.GONE);
            // Battery thresholds use strict comparisons: 91 and above shows five bars, 71–90 four,
            // 41–70 three, 21–40 two, and anything lower, including 0 or negative values, one. For
            // example, 90 gives ic_battery_4.
            if (batteryCapacity > 90) {
                viewHolder.batteryView.setImageResource(R.mipmap.ic_battery_5);
            } else if (batteryCapacity > 70) {
                viewHolder.batteryView.setImageResource(R.mipmap.ic_battery_4);
            } else if (batteryCapacity > 40) {
                viewHolder.batteryView.setImageResource(R.mipmap.ic_battery_3);
            } else if (batteryCapacity > 20) {
                viewHolder.batteryView.setImageResource(R.mipmap.ic_battery_2);
            } else {
                viewHolder.batteryView.setImageResource(R.mipmap.ic_battery_1);
            }
        }

        if (data.refreshStatus == 0) {
            viewHolder.imageReplay.setImageResource(R.mipmap.ic_replay_light);
            viewHolder.imageSetting.setImageResource(R.mipmap.ic_setting_light);
        } else {
            viewHolder.imageReplay.setImageResource(R.mipmap.ic_replay_mid);
            viewHolder.imageSetting.setImageResource(R.mipmap.ic_setting_mid);
        }

        // The pin state comes from the device cache's pinner list. Setting it without a callback
        // keeps the bind from firing setTop, and the checked listener is attached only afterwards.
        viewHolder.image_sort.setCheckedWithoutCallback(MainApplication.getInstance().getDeviceCache().getPinners().contains(data.deviceId));
        // Listeners are reattached on every bind so that each one captures the camera now shown in
        // this reused holder.
        viewHolder.mRootView.setOnClickListener(view -> onItemClick(data, viewHolder, view));
        viewHolder.imageReplay.setOnClickListener(view -> onReplayClick(data, viewHolder, view));
        viewHolder.flSetting.setOnClickListener(view -> onSettingClick(data, viewHolder, view));
        // Toggling the sort icon asks the server to pin or unpin the device through setTop.
        viewHolder.image_sort.setOnCheckedChangeListener((view, isChecked) -> setTop(data, view, isChecked));

    }

    /**
     * Inner, non-static holder for one card. Its fields stay null until ButterKnife.bind runs in
     * the constructor.
     */
    class B2Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.cd_root_view)
        CardView mRootView;
        @BindView(R.id.fl_setting)
        FrameLayout flSetting;
        @BindView(R.id.tv_tittle)
        TextView title;
        @BindView(R.id.tv_device_status)
        TextView status;
        @BindView(R.id.iv_setting)
        ImageView imageSetting;
        @BindView(R.id.iv_delete)
        ImageView imageDelete;
        @BindView(R.id.iv_replay)
        ImageView imageReplay;
        @BindView(R.id.view_dot)
        View view_dot;
        @BindView(R.id.iv_battery_capacity)
        ImageView batteryView;
        @BindView(R.id.iv_wifi_signal)
        ImageView wifiSignal;
        @BindView(R.id.tv_cloud)
        TextView tv_cloud;
        @BindView(R.id.fl_cover)
        FrameLayout fl_cover;
        @BindView(R.id.fl_cover_share)
        FrameLayout fl_cover_share;
        @BindView(R.id.lav_charging)
        LottieAnimationView lav_charging;

        @BindView(R.id.iv_thumbnail)
        ImageView iv_thumbnail;
        @BindView(R.id.fl_play)
        FrameLayout fl_play;
        @BindView(R.id.fl_last_online)
        LinearLayout fl_last_online; //last online
        @BindView(R.id.tv_last_online)
        TextView tv_last_online;
        @BindView(R.id.tv_cover_share_tip)
        TextView tv_cover_share_tip;
        @BindView(R.id.image_sort)
        CheckableImageView image_sort; //置顶

        public B2Holder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView. A missing id makes the bind fail here
            // rather than later in onBindViewHolder.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * For a shared camera that is not valid, a tap does nothing. For any other camera, a firmware
     * upgrade shows a toast instead of opening the detail screen.
     */
    private void onItemClick(Camera item, B2Holder viewHolder, View view) {
        if (item.isShare()) {
            if (item.isVaild()) {
                if (item.onlineStatus == Camera.STATUS_UPGRADING) {
                    //设备固件升级,不去播放
                    ToastUtils.show(viewHolder.mRootView, R.string.device_updating_tips);
                } else {
                    DeviceDetailNewActivity.Companion.launch(activity, item.deviceId, 0);
                }
            }
        } else {
            if (item.onlineStatus == Camera.STATUS_UPGRADING) {
                //设备固件升级,不去播放
                ToastUtils.show(viewHolder.mRootView, R.string.device_updating_tips);
            } else {
                DeviceDetailNewActivity.Companion.launch(activity, item.deviceId, 0);
            }
        }

    }

    private void onReplayClick(Camera item, B2Holder viewHolder, View view) {
        // Replay reacts only when refreshStatus is 1 or 2; while connecting (0) a tap does
        // nothing.
        if (item.refreshStatus == 2 || item.refreshStatus == 1) {
            if (item.onlineStatus == Camera.STATUS_UPGRADING) {
                //设备固件升级,不去云播
                ToastUtils.show(viewHolder.mRootView, R.string.device_updating_tips);
            } else {
                DeviceDetailNewActivity.Companion.launchReplay(activity, item.deviceId, 1, false);
            }
        }
    }

    private void onSettingClick(Camera item, B2Holder viewHolder, View view) {
        // Uses the same refreshStatus and upgrade checks as replay before opening settings.
        if (item.refreshStatus == 2 || item.refreshStatus == 1) {
            if (item.onlineStatus == Camera.STATUS_UPGRADING) {
                //设备固件升级,不去播放
                ToastUtils.show(viewHolder.mRootView, R.string.device_updating_tips);
            } else {
                // Shared cameras open the share settings screen, and owned cameras open the
                // battery camera settings.
                if (item.isShare()) {
                    DeviceSettingShareActivity.launch(activity, item.deviceId);
                } else {
                    BatteryCameraSettingActivity.launch(activity, item.deviceId, true);
                }
            }
        }
    }

    private void onDeleteClick(Camera item, View view) {
        // Only asks for confirmation here; the delete request runs from the dialog's listener.
        showDeleteDialog(item.deviceId);
    }

    private void setTop(final Camera data, final AppCompatImageView view, final boolean checked) {
        // The loading dialog goes up before the request, and both callbacks take it down. A
        // checked icon is sent as 1 and an unchecked one as 0.
        DialogManager.getInstance().show("LOADING", activity);
        userApi.setDevicePinned(checked ? 1 : 0, data.deviceId, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object bean) {
                DialogManager.getInstance().dismiss("LOADING", 0);
                // Posting the deviceId to the "KEY_PINNER" live data notifies its observers that
                // this device's pin state changed.
                FunctionDataHelper.getInstance().getLiveData("KEY_PINNER", String.class).postValue(data.deviceId);
                ToastUtils.show(view.getRootView(), checked ? R.string.device_top_success : R.string.device_untop_success);

            }

            @Override
            public void onFail(int statusCode, String content) {
                // On failure the server's content text is shown as the toast. The icon's checked
                // state is not changed here.
                DialogManager.getInstance().dismiss("LOADING", 0);
                ToastUtils.show(view.getRootView(), content);
            }
        });
    }

    /**
     * Posts a MessageEvent on the default EventBus and leaves the handling to its subscribers.
     */
    private static void onSubscribeClick(View view) {
        EventBus.getDefault().post(new MessageEvent(2, MessageType.ZERO));
    }

    /**
     * Called only from the delete dialog's listener.
     */
    private void removeInvitation(String deviceId) {
        requestRemoveInvitation(deviceId);
    }

    private void requestRemoveInvitation(String deviceId) {
        // The loading dialog is shown under LOADING_TAG, and both callbacks dismiss it.
        DialogManager.getInstance().show(LOADING_TAG, activity);
        UserApiUnit userApiUnit = new UserApiUnit(activity);
        userApiUnit.deleteDevice(deviceId, new ResultCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                DialogManager.getInstance().dismiss(LOADING_TAG, 0);
                // After a successful delete, a DeviceRemovedEvent with the deviceId is posted for
                // subscribers. A failed delete only dismisses the dialog and shows no message.
                EventBus.getDefault().post(new DeviceRemovedEvent(deviceId));
            }

            @Override
            public void onFail(int statusCode, String content) {
                DialogManager.getInstance().dismiss(LOADING_TAG, 0);
            }
        });
    }

    /**
     * Builds a confirmation dialog for removing a shared device. removeInvitation runs only when
     * the dialog's listener fires.
     */
    private void showDeleteDialog(String deviceId) {
        LogoffConfirmDialog dialog = new LogoffConfirmDialog(activity);
        dialog.setTitleText(activity.getResources().getString(R.string.set_delete_invitation));
        dialog.setListener(() -> removeInvitation(deviceId));
        dialog.show();
    }

}
