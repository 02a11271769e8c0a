/*
 * Binds cameras to rows showing the device icon, display name, series and ID. Each row reports the
 * tapped camera's deviceId through DeviceFourClickListener. The icon and name come from
 * DeviceInfoDictionary using the product name and device mode. A null camera list counts as empty.
 */
package net.jalvinex.wansviewplus.main.device.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;

public class DeviceFourAddAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Read as empty when null. onBindViewHolder indexes it directly, so it must not shrink without
     * a matching notification.
     */
    private List<Camera> cameras;
    private DeviceFourClickListener listener;

    public interface DeviceFourClickListener {
        void onDeviceClick(String id);
    }

    @Override
    public int getItemCount() {
        return cameras == null ? 0 : cameras.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        // Uses the position argument, not the holder's adapter position, which can be -1 while an
        // update is pending.
        Camera camera = cameras.get(position);
        DeviceFourViewHolder holder = (DeviceFourViewHolder) _holder;
        holder.iconView.setImageResource(DeviceInfoDictionary.getIconByType(camera.prodName, camera.deviceMode));
        holder.nameText.setText(DeviceInfoDictionary.getNameByDevice(camera));
        // The series label falls back to deviceMode when prodName is null or empty.
        holder.seriesText.setText(TextUtils.isEmpty(camera.prodName) ? camera.deviceMode : camera.prodName);
        holder.idText.setText("ID:" + camera.deviceId);
        // A new listener is set on every bind, replacing the one from the row's earlier use. It
        // uses the camera captured for this position, so a recycled row never reports an old
        // device.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeviceClick(camera.deviceId);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_device_four_add, parent, false);
        return new DeviceFourViewHolder(itemView);
    }

    private class DeviceFourViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private ImageView iconView;
        private TextView nameText;

        private TextView seriesText;
        private TextView idText;

        public DeviceFourViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconView = (ImageView) itemView.findViewById(R.id.iv_device_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            seriesText = (TextView) itemView.findViewById(R.id.tv_device_series);
            idText = (TextView) itemView.findViewById(R.id.tv_device_id);
        }
    }
}
