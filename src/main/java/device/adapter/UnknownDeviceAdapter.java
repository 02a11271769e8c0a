/*
 * Shows cameras as list rows with a thumbnail, a name and a delete button, and removes a camera
 * once the user confirms. The delete button leads through onDeleteClick to showUnbindConfirm,
 * which picks unbindDevice or unbindSharedDevice by the camera's conType. Each removal path shows
 * a loading dialog under LOADING_TAG and dismisses it on success or failure. On success it posts a
 * DeviceRemovedEvent on the default EventBus; sub-device removal also edits the master's cached
 * slaves and posts a DeviceChangedEvent.
 */
package device.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.DeviceChangedEvent;
import app.model.DeviceRemovedEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import app.common.AnalyticsTracker;
import app.common.ImageLoader;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.widget.BaseDeviceAdapter;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;

import app.dialog.DialogManager;
import app.dialog.LogoffConfirmDialog;

public class UnknownDeviceAdapter extends BaseDeviceAdapter<Camera> {
    /**
     * The Activity is used to inflate rows, load images, show dialogs and create the API clients;
     * the inflater is taken from it once in the constructor.
     */
    private Activity activity;
    private LayoutInflater inflater;

    /**
     * Shared tag for the loading dialog; each show and dismiss call below must use this same value
     * to refer to the same dialog.
     */
    public static String LOADING_TAG = "LOADING";

    public UnknownDeviceAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false so the RecyclerView itself attaches the row to parent.
        return new DeviceViewHolder(inflater.inflate(R.layout.item_device_unknow, parent, false));
    }

    @Override
    protected void onBindViewHolder(final Camera item, int position, @NonNull RecyclerView.ViewHolder holder) {
        if (item == null)
            return;
        // Only rows with conType 1 and conStatus 0 get a looked-up name, a cached picture and a
        // visible cover; every other row gets the default icon, the generic unknown-device text
        // and a hidden cover.
        if (item.conType == 1 && item.conStatus == 0) {
            DeviceViewHolder deviceHolder = (DeviceViewHolder) holder;
            // The default icon is set first so a recycled row does not keep the previous device's
            // picture while the loader runs.
            deviceHolder.thumbnail.setImageResource(R.mipmap.ic_device_default);
            // The file name is appended directly to the device path, with no separator added here.
            File file = new File(MainApplication.assetsHelper.getDevicePath(item.deviceId) + "realtime_picture.jpg");
            if (file.exists()) {
                ImageLoader.getInstance().loadFile(activity, file, deviceHolder.thumbnail);
            } else {
                ImageLoader.getInstance().loadImage(activity, R.mipmap.ic_device_default, deviceHolder.thumbnail);
            }
            deviceHolder.nameView.setText(DeviceInfoDictionary.getNameByDevice(item));
            deviceHolder.coverShare.setVisibility(View.VISIBLE);
        } else {
            DeviceViewHolder deviceHolder = (DeviceViewHolder) holder;
            deviceHolder.thumbnail.setImageResource(R.mipmap.ic_device_default);
            deviceHolder.nameView.setText(R.string.device_unknow);
            deviceHolder.coverShare.setVisibility(View.GONE);
        }

        ((DeviceViewHolder) holder).deleteButton.setOnClickListener((view -> onDeleteClick(item, view)));
    }

    /**
     * Looks up the four child views by id once per inflated row, so binding does not repeat
     * findViewById.
     */
    private class DeviceViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private FrameLayout coverShare;
        private ImageView deleteButton;
        private TextView nameView;

        public DeviceViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.iv_thumbnail);
            this.coverShare = (FrameLayout) view.findViewById(R.id.fl_cover_share);
            this.deleteButton = (ImageView) view.findViewById(R.id.iv_delete);
            this.nameView = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    /**
     * Nothing is removed here; every delete click first goes through the confirmation dialog.
     */
    private void onDeleteClick(final Camera data, final View v) {
        showUnbindConfirm(data);
    }

    /**
     * Removes a device owned by the account: the camera is read from the application's device
     * cache by id, and its deviceType selects a direct removeDevice call or removeSubDevice
     * through its master.
     */
    private void unbindDevice(String deviceId) {
        AnalyticsTracker.getInstance(activity).logIntEvent(AnalyticsTracker.setCameraDeleteNum,1);
        // Shown before the request so each callback below can dismiss it by LOADING_TAG.
        DialogManager.getInstance().show(LOADING_TAG, activity);
        final Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        if (camera.deviceType != 3 && camera.deviceType != 6) {
            new DeviceApi(activity).removeDevice(deviceId, 0, new String[]{}, new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                    DialogManager.getInstance().dismiss(LOADING_TAG, 0);
                    EventBus.getDefault().post(new DeviceRemovedEvent(deviceId));
                }

                @Override
                public void onFail(int code, String message) {
                    // Failure only dismisses the dialog; no event is posted, so the row stays.
                    DialogManager.getInstance().dismiss(LOADING_TAG, 0);
                }
            });
        }else{
            // Types 3 and 6 are removed through their master device
            new DeviceApi(activity).removeSubDevice(camera.master, deviceId, "", new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                    DialogManager.getInstance().dismiss(LOADING_TAG, 0);
                    EventBus.getDefault().post(new DeviceRemovedEvent(deviceId));
                    // On success the sub-device id is also removed from the cached master's
                    // slaves, and a DeviceChangedEvent for the master is posted; this is skipped
                    // when no master is recorded.
                    if (camera.master != null){
                        MainApplication.getInstance().getDeviceCache().get(camera.master).slaves.remove(camera.deviceId);
                        EventBus.getDefault().post(new DeviceChangedEvent(camera.master));
                    }
                }

                @Override
                public void onFail(int code, String message) {
                    DialogManager.getInstance().dismiss(LOADING_TAG, 0);
                }
            });
        }


    }

    /**
     * Removes a device reached through a share via UserApiUnit.deleteDevice, posting the same
     * DeviceRemovedEvent as the owned path on success.
     */
    private void unbindSharedDevice(String deviceId) {
        DialogManager.getInstance().show(LOADING_TAG, activity);
        new UserApiUnit(activity).deleteDevice(deviceId, new ResultCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean result) {
                DialogManager.getInstance().dismiss(LOADING_TAG, 0);
                EventBus.getDefault().post(new DeviceRemovedEvent(deviceId));
            }

            @Override
            public void onFail(int code, String message) {
                DialogManager.getInstance().dismiss(LOADING_TAG, 0);
            }
        });
    }

    /**
     * Builds a confirmation dialog titled with the unbind prompt; only onConfirm starts a removal.
     */
    private void showUnbindConfirm(final Camera camera) {
        LogoffConfirmDialog dialog = new LogoffConfirmDialog(activity);
        dialog.setTitleText(activity.getResources().getString(R.string.set_unbind_confirm));
        dialog.setListener(new LogoffConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // conType 0 goes to unbindDevice; any other value, including the 1 that shows the
                // cover in onBindViewHolder, goes to unbindSharedDevice.
                if (camera.conType == 0) {
                    unbindDevice(camera.deviceId);
                } else
                    unbindSharedDevice(camera.deviceId);
            }
        });
        dialog.show();
    }


}
