/*
 * Shows discovered devices as rows with an icon, a title and an ID. The whole list is supplied
 * through setDevices. Each row's select button opens AddDeviceCableWaitingActivity with that
 * device and the selectMode given at construction; a null list shows no rows.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.device.addDevice.cable.AddDeviceCableWaitingActivity;
import net.jalvinex.wansviewplus.support.core.bean.DeviceSearchBean;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;

public class DiscoveryDeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<DeviceSearchBean> devices;
    private LayoutInflater inflater;

    /**
     * Passed unchanged to AddDeviceCableWaitingActivity.start for every device the user picks.
     */
    private boolean selectMode;

    public DiscoveryDeviceListAdapter(Context context, boolean selectMode) {
        this.context = context;
        this.selectMode = selectMode;
        inflater = LayoutInflater.from(context);
        devices = new ArrayList<>();
    }

    public void setDevices(List<DeviceSearchBean> deviceList) {
        // Keeps the caller's list itself, so later edits to it appear only after another notify.
        this.devices = deviceList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return devices == null ? 0 : devices.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_discovery_device_list, viewGroup, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int p) {
        final int position = p;
        String title = devices.get(position).szProductName;
        // For two specific product names the model is appended after a space, so name "N" with
        // model "M" shows "N M"; any other name, including null, is shown as it is.
        if (TextUtils.equals("Wansview", title) || TextUtils.equals("Jalvinex", title)) {
            title = title + " " + devices.get(position).deviceModel;
        }
        DeviceViewHolder holder = (DeviceViewHolder) viewHolder;
        holder.titleText.setText(title);
        // The icon is looked up from the raw product name and model, not from the built title.
        holder.icon.setImageResource(DeviceInfoDictionary.getIconByType(devices.get(position).szProductName, devices.get(position).deviceModel));
        holder.deviceIdText.setText("ID:" + devices.get(position).getDeviceID());

        // A new listener is set on every bind with that bind's position, so a recycled button
        // always launches the device its row currently shows.
        holder.selectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AddDeviceCableWaitingActivity.start(context, devices.get(position), selectMode);
            }
        });
    }

    private class DeviceViewHolder extends RecyclerView.ViewHolder{

        private ImageView icon;
        private TextView titleText;
        private TextView deviceIdText;
        private Button selectButton;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_device_icon);
            titleText = itemView.findViewById(R.id.tv_tittle);
            deviceIdText = itemView.findViewById(R.id.tv_device_id);
            selectButton = itemView.findViewById(R.id.btn_select);
        }
    }
}
