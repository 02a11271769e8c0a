package net.jalvinex.wansviewplus.support.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The playback time axis of the live and replay screens: the record bars and ticks of
 * ReplayTimeAxisLightView, plus a play/download mode and playback following.
 * <p>
 * In Play mode a drag reports the time under the centre line (onSlide). In DownLoad mode the axis
 * marks a range from the time at which the mode was entered to the time under the centre line and
 * reports it (onSelectRange, in milliseconds, earlier time first) instead of seeking.
 * Playback moves the axis through updateTimeline (seconds into the current record); right after a
 * seek the player position is stale, so setTimeSynced(false) holds the axis until the next tick.
 */
public class ReplayTimeAxisView extends ReplayTimeAxisLightView {

    public enum Mode {
        Play,
        DownLoad
    }

    public interface SlideListener {
        /** midTime in ms; groupStart the start (s) of the record under the centre, 0 in a gap. */
        void onSlide(long midTime, long groupStart, float position);

        void onSelectRange(long start, long end);

        /** 1 when the axis was zoomed in, 0 when zoomed out. */
        void onZoom(int state);
    }

    public interface ReplayTimeInfoListener {
        void onTimeChanged(long timeMillis);
    }

    private Mode currentMode = Mode.Play;
    private long rangeAnchor;
    private boolean timeSynced = true;
    private SlideListener listener;
    private final Paint rangePaint = new Paint();

    public ReplayTimeAxisView(Context context) {
        this(context, null);
    }

    public ReplayTimeAxisView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplayTimeAxisView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rangePaint.setColor(0x554C7CF3);
        super.setOnSlideListener(new SlideListener() {
            @Override
            public void onSlide(long midTime, long groupStart, float position) {
                if (listener == null) {
                    return;
                }
                if (currentMode == Mode.DownLoad) {
                    listener.onSelectRange(Math.min(rangeAnchor, midTime), Math.max(rangeAnchor, midTime));
                } else {
                    listener.onSlide(midTime, groupStart, position);
                }
            }

            @Override
            public void onSelectRange(long start, long end) {
                if (listener != null) {
                    listener.onSelectRange(start, end);
                }
            }

            @Override
            public void onZoom(int state) {
                if (listener != null) {
                    listener.onZoom(state);
                }
            }
        });
    }

    @Override
    public void setOnSlideListener(SlideListener slideListener) {
        this.listener = slideListener;
    }

    public SlideListener getOnSlideListener() {
        return listener;
    }

    public void setCurrentMode(Mode mode) {
        currentMode = mode;
        rangeAnchor = getMidTimeStamp();
        if (mode == Mode.DownLoad && listener != null) {
            listener.onSelectRange(rangeAnchor, rangeAnchor);
        }
        invalidate();
    }

    public void setTimeSynced(boolean synced) {
        timeSynced = synced;
    }

    /** Moves the centre to the given second of the record being played. */
    public void updateTimeline(int seconds) {
        if (timeSynced) {
            shiftMidTime(seconds);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentMode == Mode.DownLoad && getCurrentUnitSeconds() > 0) {
            // one tick (15dp apart) stands for getCurrentUnitSeconds() seconds
            float pxPerSecond = 15 * getResources().getDisplayMetrics().density / getCurrentUnitSeconds();
            float mid = getWidth() / 2f;
            float anchorX = mid - (getMidTimeStamp() - rangeAnchor) / 1000f * pxPerSecond;
            canvas.drawRect(Math.min(anchorX, mid), 0, Math.max(anchorX, mid), getHeight(), rangePaint);
        }
    }
}
