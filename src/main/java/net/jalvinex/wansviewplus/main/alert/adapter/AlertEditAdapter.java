/*
 * Lists alarms for multi-selection, wrapping each `AlarmBean` in an `AlarmEditBean` that carries
 * selected and playing flags. `addAlarms` appends wrapped alarms and marks as playing any alarm
 * whose `ctime` equals the `ctime` last passed to `setPlayingCts`, so that value should be set
 * before the alarms are added. Tapping a row changes the bean's selection and rebinds it, and
 * `getSelectedCts` and `getSelectedAlarms` later read back what was chosen. `setShowPlayIcon`
 * decides whether rows that are not playing show the play overlay.
 */
package net.jalvinex.wansviewplus.main.alert.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.common.DateTimeUtils;
import app.common.DomainUtils;
import app.common.ImageLoader;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean;
import net.jalvinex.wansviewplus.support.core.bean.AlarmEditBean;

public class AlertEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    public List<AlarmEditBean> items;
    /**
     * Only read in `addAlarms`. Changing it does not re-mark rows already in the list.
     */
    private String playingCts;
    /**
     * Affects only rows that are not playing, and it sends no change notification, so it shows up
     * on the next bind.
     */
    private boolean showPlayIcon = true;

    public AlertEditAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    /**
     * Sends one insert notification per alarm. For example, adding two alarms to three existing
     * rows inserts at index 3 and then index 4.
     */
    public void addAlarms(List<AlarmBean> alarms) {
        for (AlarmBean alm : alarms) {
            AlarmEditBean edit = new AlarmEditBean(alm);
            // Matches on `ctime`, while the selection getters report `cts`. The two fields are
            // separate values on the bean.
            if (TextUtils.equals(edit.ctime, playingCts)) {
                edit.setPlaying(true);
            }
            items.add(edit);
            notifyItemInserted(items.size() - 1);
        }
    }

    /**
     * Returns null, not an empty list, when there are no rows. It returns an empty list when rows
     * exist but none is selected, so callers must handle both cases.
     */
    public List<String> getSelectedCts() {
        if (items == null || items.size() == 0) {
            return null;
        }
        List<String> selectedStrings = new ArrayList<>();
        for (AlarmEditBean alarmEdit : items) {
            if (alarmEdit.isSelected()) {
                selectedStrings.add(alarmEdit.cts);
            }
        }
        return selectedStrings;
    }
    /**
     * Follows the same null-versus-empty rule as `getSelectedCts`. It returns the adapter's own
     * beans rather than new wrappers.
     */
    public List<AlarmEditBean> getSelectedAlarms() {
        if (items == null || items.size() == 0) {
            return null;
        }
        List<AlarmEditBean> selectedAlarms = new ArrayList<>();
        for (AlarmEditBean alarmEdit : items) {
            if (alarmEdit.isSelected()) {
                selectedAlarms.add(alarmEdit);
            }
        }
        return selectedAlarms;
    }

    /**
     * Only sets selection to true, so it never clears rows. Each row is rebound one at a time.
     */
    public void selectAll() {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelected(true);
                notifyItemChanged(i);
            }
        }
    }

    public void setPlayingCts(String playingCts) {
        this.playingCts = playingCts;
    }

    public void setShowPlayIcon(boolean showPlayIcon) {
        this.showPlayIcon = showPlayIcon;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AlarmEditBean alarmEditBean = items.get(position);
        EditViewHolder editViewHolder = (EditViewHolder) holder;
        // Rows here show only the hour and minute of `ctime`, unlike the full date-time used in
        // the inbox list.
        editViewHolder.dateView.setText(DateTimeUtils.formatHourMinuteFromDateTime(alarmEditBean.ctime));

        // Requires at least one image per alarm, or binding throws.
        AlarmBean.ItemInfoBean itemInfoBean = alarmEditBean.images.get(0);
        if (DomainUtils.isInitialized()) {
            ImageLoader.getInstance().loadUrlWithContext(context, DomainUtils.replaceDomain(itemInfoBean.url), editViewHolder.thumbnail);
        } else {
            ImageLoader.getInstance().loadUrlWithFallback(context, itemInfoBean.url, editViewHolder.thumbnail);
        }

        if (alarmEditBean.isSelected()) {
            editViewHolder.selectedIcon.setImageResource(R.mipmap.ic_selected);
        } else {
            editViewHolder.selectedIcon.setImageResource(R.mipmap.ic_unselected);
        }

        // A playing row always shows the overlay with the playing icon. Other rows show the white
        // play icon, and their overlay is hidden entirely (`GONE`) when `showPlayIcon` is false.
        if (alarmEditBean.isPlaying()) {
            editViewHolder.playingContainer.setVisibility(View.VISIBLE);
            editViewHolder.playingIcon.setImageResource(R.mipmap.ic_playing);
        } else {
            if (showPlayIcon) {
                editViewHolder.playingContainer.setVisibility(View.VISIBLE);
            } else {
                editViewHolder.playingContainer.setVisibility(View.GONE);
            }
            editViewHolder.playingIcon.setImageResource(R.mipmap.ic_play_white);
        }

        // `triggerSource` "2" picks the visitor-call label and "4" the tamper label. Any other
        // value, null included, falls back to the motion-event label.
        if (TextUtils.equals(alarmEditBean.triggerSource, "2")) {
            editViewHolder.typeView.setText(R.string.home_visitor_call);
        } else if (TextUtils.equals(alarmEditBean.triggerSource, "4")) {
            editViewHolder.typeView.setText(R.string.alert_tamper);
        } else {
            editViewHolder.typeView.setText(R.string.alert_motion_event);
        }
        // Uses `INVISIBLE` rather than `GONE`, so rows without `human == 1` keep the secondary
        // area's space and line up with rows that show it.
        if (alarmEditBean.human == 1) {
            editViewHolder.typeSecondaryLayout.setVisibility(View.VISIBLE);
        } else {
            editViewHolder.typeSecondaryLayout.setVisibility(View.INVISIBLE);
        }

        editViewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the no-argument `setSelected` on the bean. It then rebinds using the
                // holder's current adapter position rather than the captured `position`, because
                // rows may have moved since this bind.
                alarmEditBean.setSelected();
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_alert_edit, parent, false);

        return new EditViewHolder(v);
    }

    /**
     * Caches the views of `item_alert_edit` for binding.
     */
    private class EditViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private ImageView thumbnail;
        private TextView dateView;
        private ImageView selectedIcon;
        private ImageView playingIcon;
        private FrameLayout playingContainer;

        private LinearLayout typeSecondaryLayout;
        private TextView typeView;
        private ImageView typeSecondaryIcon;
        private TextView typeSecondaryView;

        private EditViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            this.thumbnail = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            this.playingIcon = (ImageView) itemView.findViewById(R.id.iv_playing);
            this.dateView = (TextView) itemView.findViewById(R.id.tv_date);
            this.selectedIcon = (ImageView) itemView.findViewById(R.id.iv_selected);
            this.playingContainer = itemView.findViewById(R.id.fl_playing);
            this.typeView = itemView.findViewById(R.id.tv_type);
            this.typeSecondaryLayout = itemView.findViewById(R.id.ll_type_secondary);
            this.typeSecondaryIcon = itemView.findViewById(R.id.iv_type_secondary);
            this.typeSecondaryView = itemView.findViewById(R.id.tv_type_secondary);
        }
    }
}
