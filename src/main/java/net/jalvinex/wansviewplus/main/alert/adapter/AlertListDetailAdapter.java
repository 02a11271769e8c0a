/*
 * Lists the alarms on a detail screen and tracks one highlighted row (`playingPosition`) and
 * whether it is playing. The list starts null, and the first `addAlarms` keeps the caller's list
 * object itself, so later appends, removals and `clear` change that same list. Tapping a row
 * reports the thumbnail URL and the first `avs` URL to the play listener, then moves the highlight
 * there. The "more" icon reports the same URLs plus `cts` to the download listener. The host keeps
 * the highlight in step with playback through `setPlayingPosition`, `startPlaying` and
 * `stopPlaying`, and each of these rebinds the affected rows.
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

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import java.util.List;

import app.common.DateTimeUtils;
import app.common.DomainUtils;
import app.common.ImageLoader;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean;

public class AlertListDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until the first `addAlarms`. `getItemCount`, `getAlarm`, `getPlayingAlarm` and
     * `removeAt` treat null as empty.
     */
    private List<AlarmBean> alarms;
    /**
     * Starts at 0. It can end up past the end after removals or `clear`, which `getPlayingAlarm`
     * handles by falling back to row 0.
     */
    private int playingPosition;
    /**
     * When the highlighted row is playing, this chooses between the Lottie animation (true) and
     * the static playing icon (false). On other rows, false hides the play overlay. It sends no
     * notification.
     */
    private boolean showMore = true;
    /**
     * Read only by the highlighted row's bind, so every change here is followed by a rebind of
     * `playingPosition`.
     */
    private boolean playing = false;

    public AlertListDetailAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    private OnItemPlayListener playListener;
    private OnItemDownloadListener downloadListener;

    public interface OnItemPlayListener {
        void onPlay(int adapterPosition, String url, String secondary);
    }

    /**
     * With an existing list of 5 and 3 new alarms, this announces `notifyItemRangeInserted(5, 3)`.
     * The first call announces a full refresh instead.
     */
    public void addAlarms(List<AlarmBean> alms) {
        if (alarms == null) {
            alarms = alms;
            notifyDataSetChanged();
        } else {
            int startSize = this.alarms.size();
            alarms.addAll(alms);
            notifyItemRangeInserted(startSize, alms.size());
        }
    }

    /**
     * Keeps the list non-null, so the next `addAlarms` appends to it. `playingPosition` is left as
     * it was.
     */
    public void clear() {
        if (alarms != null) {
            alarms.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Ignores negative or out-of-range positions.
     */
    public void removeAt(int position) {
        if (position < 0) {
            return;
        }
        if (alarms == null || alarms.size() <= position) {
            return;
        }
        alarms.remove(position);
        // Shifts the highlight down so it stays on the same alarm. For example, with row 3 playing
        // and row 1 removed, `playingPosition` becomes 2 and that row is rebound. Removing the
        // playing row itself leaves the index unchanged, so it then points at the next alarm.
        if (position < playingPosition) {
            playingPosition--;
            notifyItemChanged(playingPosition);
        }
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, alarms.size() - 1 - position);
        // After removing the first row, the new row 0 is explicitly rebound as well.
        if (position == 0) {
            notifyItemChanged(0);
        }
    }

    /**
     * Falls back to the first row when playingPosition is past the end, for example after rows are
     * removed. An empty non-null list returns null.
     */
    public AlarmBean getPlayingAlarm() {
        if (alarms == null) {
            return null;
        }
        int size = alarms.size();
        if (size == 0) {
            return null;
        }
        if (size <= playingPosition) {
            return alarms.get(0);
        }
        return alarms.get(playingPosition);
    }

    /**
     * Returns null for a null list or for a position at or past the end.
     */
    public AlarmBean getAlarm(int position) {
        if (alarms == null || position >= alarms.size()) {
            return null;
        }
        return alarms.get(position);
    }


    @Override
    public int getItemCount() {
        return alarms == null ? 0 : alarms.size();
    }

    public void setPlayListener(OnItemPlayListener playListener) {
        this.playListener = playListener;
    }

    public void setDownloadListener(OnItemDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * Ignored when the list is null or the position is at or past the end. Otherwise both the old
     * and new rows are rebound so the highlight moves; for example, going from 1 to 4 rebinds rows
     * 1 and 4.
     */
    public void setPlayingPosition(int playingPosition) {
        if (alarms == null || alarms.size() <= playingPosition) {
            return;
        }
        int oldPlayingPosition = this.playingPosition;
        this.playingPosition = playingPosition;
        notifyItemChanged(oldPlayingPosition);
        notifyItemChanged(this.playingPosition);
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    /**
     * Only the current highlighted row is rebound, since `playing` changes how that row alone is
     * drawn.
     */
    public void startPlaying() {
        playing = true;
        notifyItemChanged(playingPosition);
    }

    public void stopPlaying() {
        playing = false;
        notifyItemChanged(playingPosition);
    }

    public interface OnItemDownloadListener {
        void onDownload(int adapterPosition, String url, String secondary, String cts);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AlarmBean alm = alarms.get(position);
        DetailViewHolder detailViewHolder = (DetailViewHolder) holder;
        detailViewHolder.dateView.setText(DateTimeUtils.formatHourMinuteFromDateTime(alm.ctime));

        AlarmBean.ItemInfoBean itemInfoBean = alm.images.get(0);
        if (DomainUtils.isInitialized()) {
            ImageLoader.getInstance().loadUrlWithContext(context, DomainUtils.replaceDomain(itemInfoBean.url), detailViewHolder.thumbnail);
        } else {
            ImageLoader.getInstance().loadUrlWithFallback(context, itemInfoBean.url, detailViewHolder.thumbnail);
        }

        // Compares against the holder's current adapter position rather than the bound `position`.
        if (playingPosition == holder.getAdapterPosition()) {
            detailViewHolder.playingContainer.setVisibility(View.VISIBLE);
            // Playing with `showMore` runs the looping animation, and playing without it shows the
            // static playing icon. When not playing, the play icon is shown and the animation is
            // paused and hidden.
            if (playing) {
                if (showMore) {
                    detailViewHolder.playingIcon.setVisibility(View.GONE);
                    detailViewHolder.playingAnimation.setVisibility(View.VISIBLE);
                    detailViewHolder.playingAnimation.playAnimation();
                } else {
                    detailViewHolder.playingIcon.setImageResource(R.mipmap.ic_playing);
                    detailViewHolder.playingIcon.setVisibility(View.VISIBLE);
                    detailViewHolder.playingAnimation.pauseAnimation();
                    detailViewHolder.playingAnimation.setVisibility(View.GONE);
                }
            } else {
                detailViewHolder.playingIcon.setImageResource(R.mipmap.ic_play_white);
                detailViewHolder.playingIcon.setVisibility(View.VISIBLE);
                detailViewHolder.playingAnimation.pauseAnimation();
                detailViewHolder.playingAnimation.setVisibility(View.GONE);
            }
            // The highlighted row's date uses the primary colour, and every other row uses gray.
            detailViewHolder.dateView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            // Rows that are not highlighted show the play overlay only when `showMore` is true.
            if (showMore) {
                detailViewHolder.playingContainer.setVisibility(View.VISIBLE);
            } else {
                detailViewHolder.playingContainer.setVisibility(View.GONE);
            }
            detailViewHolder.playingIcon.setImageResource(R.mipmap.ic_play_white);
            detailViewHolder.playingIcon.setVisibility(View.VISIBLE);
            detailViewHolder.playingAnimation.setVisibility(View.GONE);
            detailViewHolder.playingAnimation.pauseAnimation();
            detailViewHolder.dateView.setTextColor(context.getResources().getColor(R.color.gray_first));
        }

        detailViewHolder.root.setOnClickListener(v -> onPlayClick(alm, holder, itemInfoBean, v));

        if (TextUtils.equals(alm.triggerSource, "2")) {
            detailViewHolder.typeView.setText(R.string.home_visitor_call);
        } else if (TextUtils.equals(alm.triggerSource, "4")) {
            detailViewHolder.typeView.setText(R.string.alert_tamper);
        } else {
            detailViewHolder.typeView.setText(R.string.alert_motion_event);
        }
        if (alm.human == 1) {
            detailViewHolder.typeSecondaryLayout.setVisibility(View.VISIBLE);
        } else {
            detailViewHolder.typeSecondaryLayout.setVisibility(View.INVISIBLE);
        }
        // Because this check runs after the one above, rows without `human == 1` end up `GONE`,
        // and the secondary area collapses.
        if (alm.human == 1) {
            detailViewHolder.typeSecondaryLayout.setVisibility(View.VISIBLE);
        } else {
            detailViewHolder.typeSecondaryLayout.setVisibility(View.GONE);
        }

        detailViewHolder.moreIcon.setOnClickListener(v -> onDownloadClick(alm, holder, itemInfoBean, v));
    }

    /**
     * Sends the thumbnail URL and the first `avs` URL, or null when there are none. It then marks
     * the list as playing and moves the highlight to this row's current adapter position,
     * rebinding both the old and the new row.
     */
    private void onPlayClick(AlarmBean alm, RecyclerView.ViewHolder holder, AlarmBean.ItemInfoBean itemInfoBean, View v) {
        if (downloadListener != null) {
            if (alm.avs != null && alm.avs.size() > 0) {
                AlarmBean.ItemInfoBean itemInfoBean1 = alm.avs.get(0);
                playListener.onPlay(holder.getAdapterPosition(), itemInfoBean.url, itemInfoBean1.url);
            } else {
                playListener.onPlay(holder.getAdapterPosition(), itemInfoBean.url, null);
            }
            playing = true;
            int oldPlayingPos = playingPosition;
            playingPosition = holder.getAdapterPosition();
            notifyItemChanged(oldPlayingPos);
            notifyItemChanged(playingPosition);
        }
    }

    /**
     * Does nothing when no download listener is set. Otherwise it passes the thumbnail URL, the
     * first `avs` URL or null, and the alarm's `cts`.
     */
    private void onDownloadClick(AlarmBean alm, RecyclerView.ViewHolder holder, AlarmBean.ItemInfoBean itemInfoBean, View v) {
        if (downloadListener != null) {
            if (alm.avs != null && alm.avs.size() > 0) {
                AlarmBean.ItemInfoBean itemInfoBean1 = alm.avs.get(0);
                downloadListener.onDownload(holder.getAdapterPosition(), itemInfoBean.url, itemInfoBean1.url, alm.cts);
            } else {
                downloadListener.onDownload(holder.getAdapterPosition(), itemInfoBean.url, null, alm.cts);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.layout_item_alarm_detail, parent, false);
        return new DetailViewHolder(v);
    }

    /**
     * Caches the views of `layout_item_alarm_detail`.
     */
    private class DetailViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private ImageView thumbnail;
        private TextView dateView;
        private ImageView playingIcon;
        private LottieAnimationView playingAnimation;
        private ImageView moreIcon;
        private FrameLayout playingContainer;

        private LinearLayout typeSecondaryLayout;
        private TextView typeView;
        private ImageView typeSecondaryIcon;
        private TextView typeSecondaryView;

        private DetailViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            this.thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            this.playingAnimation = itemView.findViewById(R.id.lav_playing);
            this.playingIcon = itemView.findViewById(R.id.iv_playing);
            this.dateView = itemView.findViewById(R.id.tv_date);
            this.moreIcon = itemView.findViewById(R.id.iv_more);
            this.playingContainer = itemView.findViewById(R.id.fl_playing);

            this.typeView = itemView.findViewById(R.id.tv_type);
            this.typeSecondaryLayout = itemView.findViewById(R.id.ll_type_secondary);
            this.typeSecondaryIcon = itemView.findViewById(R.id.iv_type_secondary);
            this.typeSecondaryView = itemView.findViewById(R.id.tv_type_secondary);

            // The animation restarts from the beginning and loops without end, so it runs until a
            // bind calls `pauseAnimation`.
            playingAnimation.setRepeatMode(LottieDrawable.RESTART);
            playingAnimation.setRepeatCount(LottieDrawable.INFINITE);
        }
    }
}
