/*
 * Lists devices so the user can pick one, drawing each row from the camera found by id in the
 * application-wide device cache rather than from the list item itself. Each row is styled by its
 * status, and only status-1 rows get a click handler that toggles selection. Selection lives in
 * the isSelected flags of the caller's CloudDeviceInfo objects, and clicks keep at most one of
 * them set. After each toggle the SelectionListener is told, and the current choice is read back
 * through getSelectedDeviceIds.
 */
package net.jalvinex.wansviewplus.main.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.entity.CloudDeviceInfo;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;

public class CloudDeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Holds the caller's objects, so isSelected flags written by the click handler are visible to
     * anyone else holding the same list.
     */
    private List<CloudDeviceInfo> devices;

    private SelectionListener listener;

    public CloudDeviceListAdapter(Context context) {
        this.context = context;
        this.devices = new ArrayList<>();
    }

    /**
     * Walks the list in order and collects the ids of flagged entries, returning an empty list
     * when none is flagged. Clicks leave at most one flag set, so this has at most one id unless
     * the supplied list already had several flags set.
     */
    public List<String> getSelectedDeviceIds() {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < this.devices.size(); i++) {
            CloudDeviceInfo device = this.devices.get(i);
            if (device.isSelected) {
                result.add(device.deviceId);
            }
        }
        return result;
    }

    /**
     * Only swaps the reference and sends no change notification, so the caller decides when rows
     * are redrawn. Null is accepted and gives zero rows.
     */
    public void setDevices(List<CloudDeviceInfo> deviceInfos) {
        this.devices = deviceInfos;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.devices == null ? 0 : this.devices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The camera is looked up by device id on every bind; rows whose id has no cache entry are
        // skipped without any binding.
        Camera camera = MainApplication.getInstance().getDeviceCache().get(this.devices.get(position).deviceId);
        if (camera == null) {
            return;
        }

        DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
        viewHolder.deviceIcon.setImageResource(DeviceInfoDictionary.getIconByType(camera.prodName, camera.deviceMode));
        viewHolder.nameView.setText(DeviceInfoDictionary.getNameByDevice(camera));
        viewHolder.modeView.setText(DeviceInfoDictionary.getOriginNameResByDevice(camera));
        viewHolder.deviceIdView.setText(camera.deviceId);

        final CloudDeviceInfo device = this.devices.get(position);
        // The icon's look for each state comes from its drawable; this line only passes the
        // selection flag through as the view's selected state.
        viewHolder.selectedIcon.setSelected(device.isSelected);

        // The add layout is hidden first so that only the final else branch shows it. Every branch
        // also sets alpha and colors, because a recycled row still carries the styling of the last
        // row it showed.
        viewHolder.addLayout.setVisibility(View.GONE);
        // Statuses 2, 3 and 4 share the dimmed styling and differ only in label. Status 2 gets the
        // shared-device text in yellow, 3 the already-added text in gray, and 4 the
        // capability-not-supported text in yellow.
        if (device.status == 2) {
            viewHolder.deviceIcon.setAlpha(0.5f);
            viewHolder.selectedIcon.setAlpha(0.5f);
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.gray_third));
            viewHolder.modeView.setTextColor(context.getResources().getColor(R.color.gray_third));
            viewHolder.deviceIdView.setTextColor(context.getResources().getColor(R.color.gray_third));
            viewHolder.addedView.setText(context.getString(R.string.cloud_shared_device));
            viewHolder.addedView.setTextColor(context.getResources().getColor(R.color.yellow_first));
        } else if (device.status == 3) {
            viewHolder.deviceIcon.setAlpha(0.5f);
            viewHolder.selectedIcon.setAlpha(0.5f);
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.gray_third));
            viewHolder.modeView.setTextColor(context.getResources().getColor(R.color.gray_third));
            viewHolder.deviceIdView.setTextColor(context.getResources().getColor(R.color.gray_third));
            viewHolder.addedView.setText(context.getString(R.string.cloud_storage_has_been_added));
            viewHolder.addedView.setTextColor(context.getResources().getColor(R.color.gray_third));
        } else if (device.status == 4) {
            viewHolder.deviceIcon.setAlpha(0.5f);
            viewHolder.selectedIcon.setAlpha(0.5f);
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.gray_third));
            viewHolder.modeView.setTextColor(context.getResources().getColor(R.color.gray_third));
            viewHolder.deviceIdView.setTextColor(context.getResources().getColor(R.color.gray_third));
            viewHolder.addedView.setText(context.getString(R.string.cloud_add_not_support_capability));
            viewHolder.addedView.setTextColor(context.getResources().getColor(R.color.yellow_first));
        } else {
            viewHolder.deviceIcon.setAlpha(1.0f);
            viewHolder.selectedIcon.setAlpha(1.0f);
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.gray_first));
            viewHolder.modeView.setTextColor(context.getResources().getColor(R.color.gray_first));
            viewHolder.deviceIdView.setTextColor(context.getResources().getColor(R.color.gray_second));
            viewHolder.addedView.setText(context.getString(R.string.cloud_can_be_added));
            viewHolder.addedView.setTextColor(context.getResources().getColor(R.color.gray_second));
            viewHolder.addLayout.setVisibility(View.VISIBLE);
        }
        // Clearing the listener matters for recycled views, which would otherwise keep the toggle
        // handler of an earlier status-1 row.
        if (device.status != 1) {
            viewHolder.addLayout.setOnClickListener(null);
        } else {
            // handle click
            viewHolder.addLayout.setOnClickListener(v -> {
                // toggle this item, clear the others
                for (int i = 0; i < this.devices.size(); i++) {
                    // Example: with A selected, tapping B's row sets A to false and B to true;
                    // tapping B again clears it, leaving nothing selected.
                    if (i == position) {
                        this.devices.get(position).isSelected = !this.devices.get(position).isSelected;
                    } else {
                        this.devices.get(i).isSelected = false;
                    }
                }
                // The adapter sends no change notification itself, so the selected icons change
                // only when something rebinds the rows.
                if (listener != null) {
                    listener.onSelectionChanged();
                }
            });
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cloud_device, parent, false);
        return new DeviceViewHolder(view);
    }

    /**
     * Fired after every toggle, with no arguments; receivers read the current choice through
     * getSelectedDeviceIds.
     */
    public interface SelectionListener {
        void onSelectionChanged();
    }

    private class DeviceViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView deviceIcon;
        private ImageView selectedIcon;
        private TextView nameView;
        private TextView modeView;

        private TextView deviceIdView;

        private LinearLayout addLayout;

        private TextView addedView;

        private DeviceViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.deviceIcon = itemView.findViewById(R.id.iv_device);
            this.selectedIcon = itemView.findViewById(R.id.iv_selected);
            this.modeView = itemView.findViewById(R.id.tv_mode);
            this.nameView = itemView.findViewById(R.id.tv_name);
            this.deviceIdView = itemView.findViewById(R.id.tv_deviceId);
            this.addedView = itemView.findViewById(R.id.tv_has_added);
            this.addLayout = itemView.findViewById(R.id.ll_add);
        }
    }
}
