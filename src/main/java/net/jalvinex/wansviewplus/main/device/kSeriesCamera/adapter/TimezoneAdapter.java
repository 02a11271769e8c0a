/*
 * Lists time zones by district name and UTC offset, showing the selected bean in bold with a
 * visible check icon. Rows come either as a whole list through setTimezones or one at a time
 * through addTimezone. A click on a row is forwarded to OnTimezoneClickListener with its position
 * and bean, but only if the listener was set before that row was bound.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.bean.timezone.TimeZoneInfoBean;

public class TimezoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TimeZoneInfoBean> timezones;
    private LayoutInflater inflater;
    private Context context;

    public TimezoneAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        timezones = new ArrayList<>();
    }

    public void addTimezone(TimeZoneInfoBean timezone) {
        timezones.add(timezone);
        // Notifies the insert at the new last index, so adding to three items reports position 3.
        notifyItemInserted(timezones.size() - 1);
    }

    public void setTimezones(List<TimeZoneInfoBean> timezones) {
        // Keeps the caller's list itself; addTimezone and clear then change that list.
        this.timezones = timezones;
        notifyDataSetChanged();
    }

    public void clear() {
        // No notify call is made here, so the rows on screen change only after the caller
        // notifies.
        timezones.clear();
    }

    private class TimezoneViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView offsetText;
        private ImageView selectedIcon;

        public TimezoneViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            offsetText = itemView.findViewById(R.id.tv_offset_time);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
        }
    }

    private OnTimezoneClickListener listener;

    public void setOnTimezoneClickListener(OnTimezoneClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return timezones == null ? 0 : timezones.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final TimeZoneInfoBean bean = timezones.get(position);

        TimezoneViewHolder holder = (TimezoneViewHolder) viewHolder;
        holder.nameText.setText(bean.getDistrictName());
        holder.offsetText.setText(bean.getTzUtc());
        // Rows bound while no listener is set get no click handler until they are bound again.
        if (this.listener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position and bean are fixed at bind time.
                    listener.onItemClick(v,position,bean);
                }
            });
        }

        if (bean.isSelected()) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.nameText.setTypeface(Typeface.DEFAULT_BOLD);
            holder.offsetText.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            // INVISIBLE keeps the icon's space, so unselected rows line up with the selected one.
            holder.selectedIcon.setVisibility(View.INVISIBLE);
            holder.nameText.setTypeface(Typeface.DEFAULT);
            holder.offsetText.setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_timezone, viewGroup, false);
        return new TimezoneViewHolder(view);
    }

    public interface OnTimezoneClickListener {
        void onItemClick(View view, int position, TimeZoneInfoBean bean);
    }
}
