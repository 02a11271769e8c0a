/*
 * Binds cameras to rows showing the device icon, display name, original series name and ID, and
 * reports taps with the camera's deviceId. The caller supplies the list through setCameras, which
 * redraws every row, and sets the listener through setListener. The list starts empty, and a null
 * list later also shows no rows.
 */
package net.jalvinex.wansviewplus.main.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;

public class DeviceQuadAddAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private DeviceQuadClickListener listener;
    /**
     * Starts as an empty list, so the adapter can be attached before any data arrives.
     */
    private List<Camera> cameras;

    public DeviceQuadAddAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        cameras = new ArrayList<>();
    }

    /**
     * The adapter keeps the given list itself and redraws all rows. Passing null is allowed and
     * shows nothing, because getItemCount treats null as zero.
     */
    public void setCameras(List<Camera> cameras) {
        this.cameras = cameras;
        notifyDataSetChanged();
    }

    public void setListener(DeviceQuadClickListener listener) {
        this.listener = listener;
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
        DeviceQuadViewHolder holder = (DeviceQuadViewHolder) _holder;
        holder.iconView.setImageResource(DeviceInfoDictionary.getIconByType(camera.prodName, camera.deviceMode));
        holder.nameText.setText(DeviceInfoDictionary.getNameByDevice(camera));
        // Unlike the name, the series label comes from the dictionary's origin-name lookup for
        // this camera.
        holder.seriesText.setText(DeviceInfoDictionary.getOriginNameResByDevice(camera));
        holder.idText.setText("ID:" + camera.deviceId);
        // The id is captured at bind time, so a tap reports the device that was shown even if the
        // row is later reused.
        final String deviceId = camera.deviceId;
        _holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeviceClick(deviceId);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_quad_add_device_list, parent, false);
        return new DeviceQuadViewHolder(view);
    }

    /**
     * Receives only the deviceId string. The caller must look up any other details about the
     * camera itself.
     */
    public interface DeviceQuadClickListener {
        void onDeviceClick(String id);
    }

    private class DeviceQuadViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private ImageView iconView;
        private TextView nameText;

        private TextView seriesText;
        private TextView idText;

        public DeviceQuadViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconView = (ImageView) itemView.findViewById(R.id.iv_device_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            idText = (TextView) itemView.findViewById(R.id.tv_device_id);
            seriesText = (TextView) itemView.findViewById(R.id.tv_series);
        }
    }
}
