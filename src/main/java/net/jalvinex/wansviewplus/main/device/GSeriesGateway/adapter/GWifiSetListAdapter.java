/*
 * Lists Wi-Fi networks from GatewayBean entries by SSID, with a signal-strength icon and a lock
 * icon for secured ones, and reports taps through OnWifiClickListener. The list comes from the
 * constructor and can be swapped by setWifiList, which redraws every row. iconForSignal buckets
 * signal values into three icons.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.bean.GatewayBean;

public class GWifiSetListAdapter extends RecyclerView.Adapter<GWifiSetListAdapter.WifiViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Must be non-null: its size drives getItemCount, and setWifiList stores the given reference
     * in its place.
     */
    private List<GatewayBean> wifiList;
    private OnWifiClickListener wifiClickListener;


    public GWifiSetListAdapter(Context context, List<GatewayBean> wifiList) {
        this.context = context;
        this.wifiList = wifiList;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public void onBindViewHolder(@NonNull final WifiViewHolder holder, final int position) {

        // With an empty list no rows exist, so this guard only skips binding when no rows would be
        // shown anyway.
        if (wifiList.size() > 0) {
            holder.nameText.setText(wifiList.get(position).ssid);
            if (wifiClickListener != null) {
                // The tap reports the position captured at bind time together with that entry.
                holder.itemRoot.setOnClickListener(v -> {
                    wifiClickListener.onWifiSelected(position, wifiList.get(position));
                });

                // The signal and lock icons are only set while a listener is registered, so
                // setOnWifiClickListener must be called before rows bind for these icons to
                // change.
                holder.statusIcon.setImageResource(iconForSignal(wifiList.get(position).signal));

                // open == 0 shows the lock; any other value hides it with INVISIBLE, which keeps
                // its space in the row.
                if (wifiList.get(position).open == 0) {
                    holder.passwordIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.passwordIcon.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    @NonNull
    @Override
    public WifiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_wifi_setting_list_name, parent, false);
        return new WifiViewHolder(view);
    }

    public void setWifiList(List<GatewayBean> devices) {
        this.wifiList = devices;
        notifyDataSetChanged();
    }

    public void setOnWifiClickListener(OnWifiClickListener wifiClickListener) {
        this.wifiClickListener = wifiClickListener;
    }


    @Override
    public int getItemCount() {
        return wifiList.size();
    }

    /**
     * Bounds are exclusive: a signal of 80 gives icon 3, 50 gives icon 2, and 33 or below gives
     * icon 1.
     */
    private int iconForSignal(int signal) {
        int icon;
        if (signal > 66){
            icon = R.mipmap.ic_pair_signal_3;
        } else if (signal > 33){
            icon = R.mipmap.ic_pair_signal_2;
        } else {
            icon = R.mipmap.ic_pair_signal_1;
        }

        return icon;
    }


    /**
     * Receives the tapped row index and its GatewayBean.
     */
    public interface OnWifiClickListener {
        void onWifiSelected(int index, GatewayBean wifi);

    }


    class WifiViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        RelativeLayout itemRoot;
        ImageView statusIcon;
        ImageView passwordIcon;

        public WifiViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_wifi_name);
            itemRoot = itemView.findViewById(R.id.item_wifi_name_root);
            statusIcon = itemView.findViewById(R.id.iv_image_wifi_status);
            passwordIcon = itemView.findViewById(R.id.iv_is_password);
        }
    }
}
