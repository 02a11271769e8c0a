/*
 * Shows a list of gateway cameras followed by one trailing add card, and turns each gateway's
 * child count into a button action. Binding picks action 1 when a gateway has fewer than 4
 * children and action 2 at exactly 4. The click handler then either binds the device through
 * DeviceApi behind a wait dialog and opens AddBCameraActivity on "success", or opens
 * SettingChildDevicesActivity. The add card only forwards to an AddClickListener set by the owner.
 * setCameras replaces the whole list, and the mode given at construction is passed on to
 * AddBCameraActivity.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting.SettingChildDevicesActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.AddBCameraActivity;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import app.dialog.DialogManager;

public class GDeviceListAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * View-type ids: 0 for the trailing add card and 1 for each camera row, matched in
     * getItemViewType and onCreateViewHolder.
     */
    private final int viewTypeAdd = 0;
    private final int viewTypeDevice = 1;
    /**
     * Starts empty so getItemCount works before setCameras is called; afterwards it is the
     * caller's list reference itself.
     */
    private List<Camera> cameras;
    private AddClickListener addClickListener;
    /**
     * Not read here except when handed to AddBCameraActivity.start after a successful bind.
     */
    private int mode;

    public GDeviceListAdapter(Context context, int mode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.cameras = new ArrayList<>();
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        // One extra row for the add card, so an empty list still yields 1 row.
        return cameras.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The add card is always last: with 3 cameras, positions 0 to 2 are devices and position 3
        // is the add card.
        if (position == cameras.size()) {
            //return add button
            return viewTypeAdd;
        } else {
            return viewTypeDevice;
        }
    }

    public void setCameras(List<Camera> list) {
        // Must not be null, since getItemCount and binding call methods on it directly.
        this.cameras = list;
        notifyDataSetChanged();
    }

    public void setAddClickListener(AddClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == viewTypeAdd) {
            AddViewHolder viewHolder = (AddViewHolder) holder;
            // Listeners are set again on every bind because RecyclerView reuses holders across
            // positions.
            viewHolder.addCard.setOnClickListener(v -> onAddClicked(v));
        } else {
            DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
            deviceViewHolder.titleText.setText(cameras.get(position).aliasName);
            deviceViewHolder.deviceIdText.setText("ID:" + cameras.get(position).deviceId);

            // Action code read by onDeviceActionClicked, where 1 starts the bind flow, 2 opens
            // child settings and 0 does nothing. Example: 2 slaves gives action 1 and "2/4"; 4
            // slaves gives action 2 and a red "4/4".
            int action = 0;
            int childNumber = cameras.get(position).slaves.size();
            if (childNumber < 4) {
                action = 1;
                deviceViewHolder.selectButton.setText(context.getString(R.string.add_select));
                deviceViewHolder.deviceNumText.setText(childNumber + "/4");
            } else if (childNumber == 4) {
                action = 2;
                deviceViewHolder.deviceNumText.setTextColor(ContextCompat.getColor(context, R.color.red_dot));
                deviceViewHolder.deviceNumText.setText(childNumber + "/4");
                deviceViewHolder.selectButton.setText(R.string.me_edit);
            }

            // Copied to an effectively final local so the lambda can capture it; position is
            // likewise captured at bind time.
            int finalAction = action;
            deviceViewHolder.selectButton.setOnClickListener(v -> onDeviceActionClicked(finalAction, position, v));

        }
    }

    private void onAddClicked(View view) {
        if (addClickListener != null) {
            addClickListener.onAddClick();
        }
    }

    private void onDeviceActionClicked(int action, int position, View v) {
        if (action == 1) {
            // only an online gateway (status 2) can take new child devices
            if (cameras.get(position).onlineStatus != Camera.STATUS_ONLINE) {
                ToastUtils.show(context.getString(R.string.quad_help_msg_refresh));
                return;
            } else {
                addDevice(cameras.get(position).deviceId);
            }
        } else if (action == 2) {
            SettingChildDevicesActivity.launch(context, cameras.get(position).deviceId, true);
        }
    }

    private void addDevice(String deviceId) {
        showWaitDialog();
        // The wait dialog is dismissed on both outcomes; only the exact status string "success"
        // moves on to the next screen.
        new DeviceApi(context).bindDevice(deviceId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String status) {
                dismissWaitDialog();
                if (status.equals("success")) {
                    AddBCameraActivity.start(context, deviceId, true, mode);
                } else {
                    ToastUtils.show(context.getString(R.string.common_error));
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Failure shows the message passed to onFail and stays on this screen.
                ToastUtils.show(msg);
                dismissWaitDialog();
            }
        });
    }

    private void showWaitDialog() {
        DialogManager.getInstance().show("wait", context);
    }

    /**
     * Dismisses only when DialogManager still returns a dialog under "wait", so a call with no
     * such dialog does nothing.
     */
    private void dismissWaitDialog() {
        DialogManager dialogManager = DialogManager.getInstance();
        if (dialogManager.getDialog("wait") != null) {
            dialogManager.getDialog("wait").dismiss();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The add type inflates the add-card layout; any other type gets a device row.
        if (viewType == viewTypeAdd) {
            View view = inflater.inflate(R.layout.item_g_add_list, parent, false);
            return new AddViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_g_device_list, parent, false);
            return new DeviceViewHolder(view);
        }
    }

    /**
     * Implemented by the owning screen to handle taps on the add card; taps do nothing until one
     * is set.
     */
    public interface AddClickListener {
        void onAddClick();
    }

    class AddViewHolder extends RecyclerView.ViewHolder {

        CardView addCard;

        public AddViewHolder(View itemView) {
            super(itemView);
            addCard = itemView.findViewById(R.id.card_g_add);
        }
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {
        private ImageView deviceIcon;
        private TextView titleText;
        private TextView deviceIdText;
        private Button selectButton;
        private TextView deviceNumText;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            deviceIcon = itemView.findViewById(R.id.iv_device_icon);
            titleText = itemView.findViewById(R.id.tv_tittle);
            deviceIdText = itemView.findViewById(R.id.tv_device_id);
            selectButton = itemView.findViewById(R.id.btn_select);
            deviceNumText = itemView.findViewById(R.id.tv_device_num);
        }
    }
}
