/*
 * Binds a list of Wi-Fi networks to rows showing the name, a three-level signal icon and a lock
 * icon. When the adapter is built with encrypted set, each SSID is stored as hex and decoded
 * before display. The caller swaps the whole list through updateWifiList and gets the tapped row's
 * index and bean through WifiItemClickListener.
 */
package net.jalvinex.wansviewplus.main.device.adapter;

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

import app.common.HexUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.bean.WifiBean;

public class AddWifiSetListAdapter extends RecyclerView.Adapter<AddWifiSetListAdapter.WifiViewHolder> {

    private LayoutInflater inflater;
    private WifiItemClickListener listener;
    private List<WifiBean> wifiList;
    private Context context;
    /**
     * Fixed at construction. When true, each ssid is hex-decoded by HexUtils before display.
     */
    private boolean encrypted = false;

    public AddWifiSetListAdapter(Context context, List<WifiBean> wifiList, boolean encrypted) {
        this.context = context;
        this.wifiList = wifiList;
        this.encrypted = encrypted;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull WifiViewHolder holder, int position) {
        if (wifiList.size() > 0) {
            String name = encrypted ? HexUtils.hexToString(wifiList.get(position).ssid) : wifiList.get(position).ssid;
            holder.nameText.setText(name);
            if (listener != null) {
                // The index and bean are captured when the row is bound, so the click reports the
                // item at that bind position.
                holder.rootLayout.setOnClickListener(v -> listener.onItemClick(position, wifiList.get(position)));
                holder.signalIcon.setImageResource(getSignalIcon(wifiList.get(position).signal));
                // An open value of 0 marks a secured network and shows the lock; any other value
                // hides the lock but keeps its space.
                if (wifiList.get(position).open == 0) {
                    holder.passwordIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.passwordIcon.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Maps a signal value to one of three icons: above 66 gives three bars, 34 to 66 gives two,
     * and 33 or below, including negatives, gives one. For example, 50 gives two bars.
     */
    private int getSignalIcon(int signal) {
        if (signal > 66) {
            return R.mipmap.ic_pair_signal_3;
        } else if (signal > 33) {
            return R.mipmap.ic_pair_signal_2;
        } else {
            return R.mipmap.ic_pair_signal_1;
        }
    }

    @NonNull
    @Override
    public WifiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_add_wifi_list_name, parent, false);
        WifiViewHolder holder = new WifiViewHolder(view);
        return holder;
    }

    /**
     * The adapter keeps the passed list itself and redraws every row. Later changes to that list
     * show up on the next bind.
     */
    public void updateWifiList(List<WifiBean> wifiList) {
        this.wifiList = wifiList;
        notifyDataSetChanged();
    }

    public void setListener(WifiItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return wifiList.size();
    }

    class WifiViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ImageView signalIcon;
        ImageView passwordIcon;
        RelativeLayout rootLayout;

        public WifiViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_wifi_name);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.item_wifi_name_root);
            signalIcon = (ImageView) itemView.findViewById(R.id.iv_image_wifi_status);
            passwordIcon = (ImageView) itemView.findViewById(R.id.iv_is_password);
        }
    }

    public interface WifiItemClickListener {
        void onItemClick(int index, WifiBean wifi);
    }
}
