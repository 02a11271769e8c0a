/*
 * Lists a gateway's child devices, optionally followed by an add card that opens
 * AddChildDeviceSelectActivity for the gateway id given at construction. Each row shows alias, ID,
 * a model icon for B1 or B2 and a type label. setDeleteMode turns each row's trailing icon into a
 * delete icon whose tap reports the device id and position to DeviceActionListener. setDevices and
 * setDeleteMode both rebind every row.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting.AddChildDeviceSelectActivity;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public class GatewayChildSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<Camera> devices;
    /**
     * Fixed at construction; when false the list has no add row.
     */
    private boolean showAddItem = false;
    private String gatewayId;
    private final int viewTypeAdd = 0;
    private final int viewTypeDevice = 1;
    /**
     * When true, each row's trailing icon is a tappable delete icon.
     */
    private boolean deleteMode = false;

    private DeviceActionListener deviceActionListener;

    public GatewayChildSettingAdapter(Context context, boolean addItem, String gatewayId) {
        this.context = context;
        this.gatewayId = gatewayId;
        this.inflater = LayoutInflater.from(context);
        this.devices = new ArrayList<>();
        this.showAddItem = addItem;
    }

    @Override
    public int getItemCount() {
        if (showAddItem) {
            // One extra row for the add card; without it the count equals the device count.
            return devices.size() + 1;
        } else {
            return devices.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // When showAddItem is false, positions stop at size - 1, so this branch is never reached
        // and every row is a device.
        if (position == devices.size()) {
            //return add button
            return viewTypeAdd;
        } else {
            return viewTypeDevice;
        }
    }


    public void setDevices(List<Camera> list) {
        // Must not be null; the reference is kept as given and read on every bind.
        this.devices = list;
        notifyDataSetChanged();
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    public void setDeviceActionListener(DeviceActionListener deviceActionListener) {
        this.deviceActionListener = deviceActionListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == viewTypeDevice) {
            ChildDeviceViewHolder deviceViewHolder = (ChildDeviceViewHolder) holder;
            if (deleteMode) {
                deviceViewHolder.selectIcon.setImageResource(R.mipmap.ic_delete_mid);
                // Position is captured at bind time; because the setters call
                // notifyDataSetChanged, rows rebind and pick up current positions.
                deviceViewHolder.selectIcon.setOnClickListener(v -> {
                    if (deviceActionListener != null) {
                        deviceActionListener.onChildClicked(devices.get(position).deviceId, position);
                    }
                });
            } else {
                // Leaving delete mode restores the icon and clears the click listener set in
                // delete mode.
                deviceViewHolder.selectIcon.setImageResource(R.mipmap.ic_direction_right_mid);
                deviceViewHolder.selectIcon.setOnClickListener(null);
            }

            // Only B1 and B2 set an icon; any other product name keeps the holder's current image.
            if (devices.get(position).prodName.equals("B1")) {
                deviceViewHolder.deviceIcon.setImageResource(R.mipmap.ic_model_b1);
            } else if (devices.get(position).prodName.equals("B2")) {
                deviceViewHolder.deviceIcon.setImageResource(R.mipmap.ic_model_b2);
            }

            deviceViewHolder.idText.setText("ID:" + devices.get(position).deviceId);
            // only device types 3 and 4 show their product name
            String type = "no";
            if (devices.get(position).deviceType == 3 || devices.get(position).deviceType == 4) {
                type = devices.get(position).prodName;
            }
            deviceViewHolder.typeText.setText(type);
            deviceViewHolder.nameText.setText(devices.get(position).aliasName);

        } else if (holder.getItemViewType() == viewTypeAdd) {
            GatewayAddViewHolder addViewHolder = (GatewayAddViewHolder) holder;
            // Set on every bind, replacing whatever text the shared add layout holds.
            addViewHolder.addText.setText(context.getResources().getString(R.string.set_add_child_device));
            addViewHolder.addCard.setOnClickListener(v -> {
                onAddChildClicked(v);
            });
        }
    }

    private void onAddChildClicked(View view) {
        AddChildDeviceSelectActivity.launch(context, gatewayId, false);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Device rows use the setting layout; the add row reuses item_g_add_list, the same layout
        // GDeviceListAdapter uses for its add card.
        if (viewType == viewTypeDevice) {
            View view = inflater.inflate(R.layout.item_gateway_setting_list, parent, false);
            return new ChildDeviceViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_g_add_list, parent, false);
            return new GatewayAddViewHolder(view);
        }
    }

    /**
     * Called only in delete mode with the tapped child's device id and its position in the list.
     */
    public interface DeviceActionListener {
        void onChildClicked(String deviceId, int childIndex);
    }

    class ChildDeviceViewHolder extends RecyclerView.ViewHolder {
        private ImageView deviceIcon;
        private TextView nameText;
        private TextView idText;
        private TextView typeText;
        private ImageView selectIcon;

        public ChildDeviceViewHolder(View itemView) {
            super(itemView);
            deviceIcon = itemView.findViewById(R.id.iv_device_icon);
            nameText = itemView.findViewById(R.id.tv_tittle);
            idText = itemView.findViewById(R.id.tv_device_id);
            selectIcon = itemView.findViewById(R.id.iv_device_select);
            typeText = itemView.findViewById(R.id.tv_device_type);
        }
    }

    class GatewayAddViewHolder extends RecyclerView.ViewHolder {

        CardView addCard;
        TextView addText;

        public GatewayAddViewHolder(@NonNull View itemView) {
            super(itemView);
            addCard = itemView.findViewById(R.id.card_g_add);
            addText = itemView.findViewById(R.id.tv_tittle);
        }
    }

}
