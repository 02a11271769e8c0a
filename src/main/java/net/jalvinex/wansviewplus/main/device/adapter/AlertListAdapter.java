/*
 * Shows at most five alarm events, each with a thumbnail, a time, an event-type label and a marker
 * for human detection. setAlarms rebuilds the list and sets each bean's human and face flags from
 * its cognitive results before the rows bind. Taps on a row and on its more button go to
 * AlertActionListener. Both pass the holder's adapter position at click time.
 */
package net.jalvinex.wansviewplus.main.device.adapter;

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

public class AlertListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AlarmBean> alarms;
    private Context context;
    private LayoutInflater inflater;
    private AlertActionListener listener;
    /**
     * Shared by every row: when true, each bound row shows the playing overlay. Rows already on
     * screen change only when they are bound again.
     */
    private boolean showPlayingOverlay;
    /**
     * Stored from the constructor.
     */
    private boolean compactMode;

    public AlertListAdapter(Context context, boolean compact) {
        this.context = context;
        this.compactMode = compact;
        inflater = LayoutInflater.from(context);
        alarms = new ArrayList<>();
    }

    /**
     * Ignores an index at or past the end of the list. After removal it notifies the removed slot,
     * then a changed range that starts at the same index.
     */
    public void removeAlarm(int deletePos) {
        if (alarms != null && alarms.size() > deletePos) {
            alarms.remove(deletePos);
            notifyItemRemoved(deletePos);
            notifyItemRangeChanged(deletePos, (alarms.size() - 1) - deletePos);
        }
    }

    public AlarmBean getAlarm(int position) {
        if (alarms != null && position < alarms.size()) {
            return alarms.get(position);
        }
        return null;
    }

    /**
     * The beans passed in are changed in place: a cognitive type of "humanoid" or "face", in any
     * letter case, sets human or face to 1. The flags are never reset to 0. Each bean is appended
     * with its own insert notice after the full clear notice.
     */
    public void setAlarms(List<AlarmBean> alarms) {
        this.alarms.clear();
        notifyDataSetChanged();
        for (int i = 0; i < alarms.size(); i++) {
            AlarmBean bean = alarms.get(i);
            if (bean.cognitives != null && bean.cognitives.size() > 0) {
                for (AlarmBean.Cognitives cog : bean.cognitives) {
                    // Each cognitive's type must be non-null, because toLowerCase is called on it.
                    if (TextUtils.equals(cog.type.toLowerCase(), "humanoid")) {
                        bean.human = 1;
                    }
                    if (TextUtils.equals(cog.type.toLowerCase(), "face")) {
                        bean.face = 1;
                    }
                }
            }
            this.alarms.add(bean);
            notifyItemInserted(i);
        }
    }

    @Override
    public int getItemCount() {
        if (alarms == null) {
            return 0;
        }
        // The list may hold more than five alarms, but only the first five are shown. getAlarm
        // still returns items past that point.
        return alarms.size() > 5 ? 5 : alarms.size();
    }

    public void setListener(AlertActionListener listener) {
        this.listener = listener;
    }

    public void setShowPlayingOverlay(boolean showPlayingOverlay) {
        this.showPlayingOverlay = showPlayingOverlay;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder _holder, int position) {
        AlarmBean bean = alarms.get(position);
        AlertViewHolder holder = (AlertViewHolder) _holder;
        holder.dateText.setText(DateTimeUtils.formatHourMinuteFromDateTime(bean.ctime));
        // Every alarm must carry at least one image; the first one provides both the thumbnail URL
        // and the URL passed to onMoreAction.
        final AlarmBean.ItemInfoBean item = bean.images.get(0);
        // Once DomainUtils is initialized, the thumbnail URL is rewritten through replaceDomain
        // before loading. Before that, the raw URL is loaded through the fallback loader.
        if (DomainUtils.isInitialized()) {
            ImageLoader.getInstance().loadUrlWithContext(context, DomainUtils.replaceDomain(item.url), holder.thumbnail);
        } else {
            ImageLoader.getInstance().loadUrlWithFallback(context, item.url, holder.thumbnail);
        }
        if (showPlayingOverlay) {
            holder.playingOverlay.setVisibility(View.VISIBLE);
        } else {
            holder.playingOverlay.setVisibility(View.GONE);
        }
        holder.playingIcon.setImageResource(R.mipmap.ic_play_white);
        holder.dateText.setTextColor(context.getResources().getColor(R.color.gray_first));
        holder.itemView.setOnClickListener((v) -> {
            onPlayClicked(_holder, v);
        });
        // A trigger source of "2" shows a visitor call, "4" shows tamper, and any other value,
        // including null, shows a motion event.
        if (TextUtils.equals(bean.triggerSource, "2")) {
            holder.typeText.setText(R.string.home_visitor_call);
        } else if (TextUtils.equals(bean.triggerSource, "4")) {
            holder.typeText.setText(R.string.alert_tamper);
        } else {
            holder.typeText.setText(R.string.alert_motion_event);
        }
        if (bean.human == 1) {
            holder.secondaryTypeLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so rows with and without the human marker keep the same
            // layout.
            holder.secondaryTypeLayout.setVisibility(View.INVISIBLE);
        }
        holder.moreButton.setOnClickListener((v) -> onMoreClicked(bean, _holder, item, v));
    }

    private void onPlayClicked(RecyclerView.ViewHolder holder, View v) {
        if (listener != null) {
            listener.onPlayAction(holder.getAdapterPosition());
        }
    }

    /**
     * The clip URL is taken from the first entry of avs when any exist, and is null otherwise. The
     * position is read at click time, so it reflects removals made after binding.
     */
    private void onMoreClicked(AlarmBean bean, RecyclerView.ViewHolder holder, AlarmBean.ItemInfoBean item, View v) {
        if (listener != null) {
            if (bean.avs != null && bean.avs.size() > 0) {
                AlarmBean.ItemInfoBean av = bean.avs.get(0);
                listener.onMoreAction(holder.getAdapterPosition(), item.url, av.url, bean.cts);
            } else {
                listener.onMoreAction(holder.getAdapterPosition(), item.url, null, bean.cts);
            }
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_item_alarm, parent, false);
        return new AlertViewHolder(view);
    }

    private class AlertViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private ImageView thumbnail;
        private FrameLayout playingOverlay;
        private ImageView playingIcon;
        private TextView dateText;
        private ImageView moreButton;
        private LinearLayout secondaryTypeLayout;
        private TextView typeText;
        private ImageView secondaryTypeIcon;
        private TextView secondaryTypeText;

        private AlertViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            playingOverlay = (FrameLayout) itemView.findViewById(R.id.fl_playing);
            playingIcon = (ImageView) itemView.findViewById(R.id.iv_playing);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            moreButton = (ImageView) itemView.findViewById(R.id.iv_more);
            secondaryTypeLayout = (LinearLayout) itemView.findViewById(R.id.ll_type_secondary);
            typeText = (TextView) itemView.findViewById(R.id.tv_type);
            secondaryTypeIcon = (ImageView) itemView.findViewById(R.id.iv_type_secondary);
            secondaryTypeText = (TextView) itemView.findViewById(R.id.tv_type_secondary);
        }
    }

    /**
     * Implemented by the screen that hosts the list; positions are adapter positions, so they
     * match getAlarm and removeAlarm indexes.
     */
    public interface AlertActionListener {
        void onPlayAction(int position);

        void onMoreAction(int position, String url, String avsUrl, String cts);
    }
}
