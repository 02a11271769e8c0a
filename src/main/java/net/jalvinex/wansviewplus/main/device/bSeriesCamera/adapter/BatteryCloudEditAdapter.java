/*
 * Holds the recording groups shown in the edit list and tracks selection through each group's own
 * selected flag. The activity fills it with setGroups. For download and delete, it reads the
 * selection with getSelectedGroups and getSelectedStarts. After a successful local delete it calls
 * removeUnselected. Each row shows a thumbnail, start date and time, and duration. Tapping a row
 * updates the group's flag and rebinds that row.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.common.DateTimeUtils;
import app.common.ImageLoader;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;

public class BatteryCloudEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * setGroups stores the caller's list itself, so removeUnselected changes that same list
     * object.
     */
    public List<GroupListBean.GroupInfo> groups;
    private String selectedTime;

    public BatteryCloudEditAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        groups = new ArrayList<>();
    }

    public void setGroups(List<GroupListBean.GroupInfo> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    // Keeps only the items that are not selected
    public void removeUnselected() {
        // A null list is left alone. An empty list simply passes through the loop.
        if (this.groups == null) {
            return;
        }
        List<GroupListBean.GroupInfo> remained = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            if (!groups.get(i).isSelected()) {
                remained.add(groups.get(i));
            }
        }
        // Clearing and refilling in place keeps the list object that setGroups received, rather
        // than swapping in a new one.
        groups.clear();
        groups.addAll(remained);
        notifyDataSetChanged();
    }

    /**
     * Returns null when there are no groups and an empty list when none is selected; the activity
     * treats these two cases differently.
     */
    public List<String> getSelectedStarts() {
        if (this.groups == null || this.groups.size() == 0) {
            return null;
        }
        List<String> selectedList = new ArrayList<>();
        for (GroupListBean.GroupInfo groupInfo : groups) {
            if (groupInfo.isSelected()) {
                // Each start timestamp is stored as its decimal string, the form the cloud delete
                // sends.
                selectedList.add(String.valueOf(groupInfo.tsStart));
            }
        }
        return selectedList;
    }

    /**
     * Returns the selected group objects themselves, in list order, under the same
     * null-versus-empty rule as getSelectedStarts.
     */
    public List<GroupListBean.GroupInfo> getSelectedGroups() {
        if (this.groups == null || this.groups.size() == 0) {
            return null;
        }
        List<GroupListBean.GroupInfo> selectedList = new ArrayList<>();
        for (GroupListBean.GroupInfo groupInfo : groups) {
            if (groupInfo.isSelected()) {
                selectedList.add(groupInfo);
            }
        }
        return selectedList;
    }

    /**
     * Only sets flags to true and never clears them. Each row is rebound one at a time.
     */
    public void selectAll() {
        if (this.groups == null) {
            return;
        }
        for (int i = 0; i < groups.size(); i++) {
            groups.get(i).setSelected(true);
            notifyItemChanged(i);
        }
    }

    public void setSelectedTime(String selectedTime) {
        this.selectedTime = selectedTime;
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // info is captured by the click listener, so a tap toggles the row that was bound.
        GroupListBean.GroupInfo info = groups.get(position);
        // The thumbnail comes from the group's intraPicture.
        ImageLoader.getInstance().loadUrlWithContext(context, groups.get(position).intraPicture, ((EditViewHolder) holder).thumbnail);
        long begin = groups.get(position).tsStart;
        long end = groups.get(position).tsEnd;
        String dateStr = DateTimeUtils.formatDay(begin);
        String stime = DateTimeUtils.formatHourMinute(begin);
        // Duration is tsEnd minus tsStart, so a group from 1000 to 61000 formats a difference of
        // 60000.
        String duration = DateTimeUtils.formatDuration(end - begin);
        ((EditViewHolder) holder).dateText.setText(String.valueOf(DateTimeUtils.formatMonthDay(dateStr) + " " + stime));
        ((EditViewHolder) holder).timeText.setText(String.valueOf(duration));
        // The selection icon and the play icon are both switched by the group's selected state.
        if (info.isSelected()) {
            ((EditViewHolder) holder).selectedIcon.setImageResource(R.mipmap.ic_selected);
        } else {
            ((EditViewHolder) holder).selectedIcon.setImageResource(R.mipmap.ic_unselected);
        }
        if (info.isSelected) {
            ((EditViewHolder) holder).playingIcon.setImageResource(R.mipmap.ic_playing);
        } else {
            ((EditViewHolder) holder).playingIcon.setImageResource(R.mipmap.ic_play_white);
        }
        ((EditViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                info.setSelected();
                // Uses the holder's current adapter position, so the rebind reaches the row even
                // if its position has shifted since binding.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_alert_edit, parent, false);
        return new EditViewHolder(view);
    }

    /**
     * Caches the row's views once per holder so binding does not search the layout again.
     */
    private class EditViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private ImageView playingIcon;
        private TextView timeText;
        private TextView dateText;
        private ImageView selectedIcon;
        private View itemView;

        private EditViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            playingIcon = itemView.findViewById(R.id.iv_playing);
            timeText = itemView.findViewById(R.id.tv_time);
            dateText = itemView.findViewById(R.id.tv_date);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
        }
    }
}
