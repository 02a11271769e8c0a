/*
 * Lists recording groups for playback and marks the row at selectedPosition as playing while
 * isPlaying is set. Tapping a row reports the group to an ItemListener and moves that highlight.
 * Tapping the select icon reports the group's m3u8 URL and start time for download. With no
 * listener set, neither tap does anything.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.adapter;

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

import app.common.DateTimeUtils;
import app.common.ImageLoader;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;

public class CloudItemAdapter extends RecyclerView.Adapter<CloudItemAdapter.ReplayViewHolder> {
    private List<GroupListBean.GroupInfo> groups = new ArrayList<>();
    private LayoutInflater inflater;
    private ItemListener listener;
    /**
     * Together with selectedPosition, this decides which row gets the playing icon and the primary
     * text color. selectedPosition starts at 0.
     */
    private boolean isPlaying;
    private int selectedPosition;
    private Context context;
    private ImageView[] selectedViews;

    @Override
    public void onBindViewHolder(@NonNull ReplayViewHolder holder, int position) {
        // Each row shows the intraPicture thumbnail, the month-day and start time, and the
        // duration from tsEnd minus tsStart.
        ImageLoader.getInstance().loadUrlWithContext(context, groups.get(position).intraPicture, holder.thumbnail);
        long begin = groups.get(position).tsStart;
        long end = groups.get(position).tsEnd;
        String dateStr = DateTimeUtils.formatDay(begin);
        String stime = DateTimeUtils.formatHourMinute(begin);
        String duration = DateTimeUtils.formatDuration(end - begin);
        holder.dateText.setText(String.valueOf(DateTimeUtils.formatMonthDay(dateStr) + " " + stime));
        holder.timeText.setText(String.valueOf(duration));
        // Checks the holder's current adapter position, so only the row now at selectedPosition is
        // highlighted.
        if (isPlaying && selectedPosition == holder.getAdapterPosition()) {
            holder.playStatus.setImageResource(R.mipmap.ic_playing);
            holder.dateText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.playStatus.setImageResource(R.mipmap.ic_play_white);
            holder.dateText.setTextColor(context.getResources().getColor(R.color.gray_first));
        }
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listeners keep the position captured at bind time and use it to look up the
                // group.
                selectItem(holder, position, view);
            }
        });
        holder.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadItem(holder, position, view);
            }
        });
    }

    @NonNull
    @Override
    public ReplayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Context and inflater are taken from the parent here, so they exist only once the first
        // row has been created.
        context = parent.getContext();
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_battery_replay, parent, false);
        return new ReplayViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    class ReplayViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView playStatus;
        ImageView selectIcon;
        TextView dateText;
        TextView timeText;
        LinearLayout rootLayout;

        public ReplayViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.item_image);
            playStatus = itemView.findViewById(R.id.item_play_status);
            selectIcon = itemView.findViewById(R.id.item_select);
            dateText = itemView.findViewById(R.id.item_date);
            timeText = itemView.findViewById(R.id.item_time);
            rootLayout = itemView.findViewById(R.id.item_replay_root);
        }
    }

    /**
     * Receives row selections and download requests from this adapter.
     */
    public interface ItemListener {
        void onSelect(GroupListBean.GroupInfo info, int postion);

        void onDownload(int postion, String url, String ts);
    }

    /**
     * The old highlighted row and the new one are both rebound so the highlight moves. For
     * example, moving from row 2 to row 5 refreshes rows 2 and 5.
     */
    private void selectItem(ReplayViewHolder holder, int position, View view) {
        selectedViews[0] = holder.playStatus;
        if (listener != null) {
            listener.onSelect(groups.get(position), position);
            // Stores the previous position before it is replaced, so that row can be redrawn
            // without its highlight.
            int temp = selectedPosition;
            selectedPosition = holder.getAdapterPosition();
            notifyItemChanged(temp);
            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * Reports the holder's current adapter position together with the group's m3u8Url and its
     * tsStart as a string.
     */
    private void downloadItem(ReplayViewHolder holder, int position, View view) {
        if (listener != null) {
            listener.onDownload(holder.getAdapterPosition(), groups.get(position).m3u8Url, String.valueOf(groups.get(position).tsStart));
        }
    }
}
