/*
 * A horizontal replay time axis that keeps one time, in seconds, at the view's centre. It draws
 * tick marks at a fixed pixel step and shades recording segments from a list over a filled
 * background. A one-finger drag shifts that centre time, and a two-finger pinch steps the seconds
 * shown per tick through a preset list. onDraw works out the first visible tick's position and
 * time from midTimeSeconds and unitSeconds, and drawTicks and drawRecords both use them. Public
 * getters, setters and listener callbacks take times in milliseconds, while the fields hold
 * seconds; setMidTimeStamp and shiftMidTime are ignored while a drag is in progress.
 */
package net.jalvinex.wansviewplus.support.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import crash.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.common.DateStrings;
import app.common.DensityUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.bean.ReplayUnitBean;

public class ReplayTimeAxisLightView extends View {
    public enum Mode {
        Play,
        DownLoad
    }

    /**
     * Time in seconds at the view's horizontal centre; onDraw lays everything out from it and
     * drags change it.
     */
    private long midTimeSeconds;
    private float itemSpacing; // 相邻刻度线的距离（15dp）

    /**
     * Gap in seconds, either way, within which a segment's drawn end is moved to the next list
     * item's start, so near-adjacent recordings look continuous.
     */
    private int snapSeconds = 3;
    /**
     * Zoom levels ordered finest to coarsest; a pinch moves one index. If unitSeconds is not in
     * this list, indexOf gives -1, so spreading the fingers leaves it unchanged and pinching them
     * together jumps to 12.
     */
    private List<Integer> unitOptions = Arrays.asList(12, 36, 60, 180, 240, 360);
    private int colorMain;
    private int colorDim;
    private int unitSeconds = 60; // 每个刻度单位展示的时间，缩放对应的是此字段的值
    private List<ReplayUnitBean> records;
    private Paint tickPaint;
    private Paint backgroundPaint; // 背景色画笔
    private Paint recordPaint;
    private RectF rect;
    private float longTickLength; // 长刻度线高度：视图高度的 28/36
    private float mediumTickLength; // 中刻度线高度：视图高度的 20/36
    private float shortTickLength; // 短刻度线高度：视图高度的 12/36
    private long startSeconds;
    private long endSeconds;
    private int strokeWidth; // 刻度线的线宽
    /**
     * Set to 1 on ACTION_DOWN and back to 0 on any pointer up or cancel; a drag is handled only
     * while it is 1.
     */
    int touchState;
    /**
     * Set to 1 only when a second finger lands within 50 ms of the first, which makes the gesture
     * a pinch instead of a drag.
     */
    int zoomState;
    long touchDownTime = 0;
    private int viewWidth;
    private int viewHeight;
    private Calendar calendar;
    private Context context;
    /**
     * Minimum horizontal move in pixels before a touch counts as a drag.
     */
    private int touchSlop;
    private boolean sliding; // 标示用户未MOVE事件中是否滑动了
    private float lastTouchX; // 上一次DOWN或MOVE事件的x坐标
    private float pinchStartSpacing; // 多点触控开始时两指间的距离
    private ReplayTimeAxisView.SlideListener slideListener;
    private ReplayTimeAxisView.ReplayTimeInfoListener timeInfoListener;
    /**
     * Start, in seconds, of the record that held the centre time when it was last looked up;
     * shiftMidTime uses it when the centre time is in no record.
     */
    long pendingStartTime;

    private float downX, downY;

    /**
     * False until the first move that is not exactly diagonal decides between horizontal and
     * vertical; reset on every ACTION_DOWN.
     */
    private boolean gestureResolved = false;

    private boolean horizontal = true;

    private float touchX, touchY;
    private float deltaX, deltaY;

    public ReplayTimeAxisLightView(Context context) {
        this(context, null);
    }

    public ReplayTimeAxisLightView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplayTimeAxisLightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints(context);
    }

    /**
     * Straight-line distance between the first two pointers; getX(1) needs a second pointer, which
     * ACTION_POINTER_DOWN and ACTION_POINTER_UP events carry.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Maps seconds to pixels at (itemSpacing + strokeWidth) / unitSeconds pixels per second,
     * offset from shiftPx. Example: a 45 px spacing plus a 3 px stroke at 60 s per tick gives 0.8
     * px/s, so a record starting 120 s after adjustedStartSeconds begins 96 px right of shiftPx.
     */
    private void drawRecords(Canvas canvas, long adjustedStartSeconds, long rightSeconds, float shiftPx) {
        recordPaint.setStyle(Paint.Style.FILL);
        if (records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                ReplayUnitBean timelineItem = records.get(i);
                ReplayUnitBean nextRecord = null;
                if (i < records.size() - 1) {
                    nextRecord = records.get(i + 1);
                }
                // Draws only records that overlap the visible window; a start left of the view
                // gives a negative x and is left to canvas clipping.
                if (timelineItem.getStartTime() < rightSeconds && timelineItem.getEndTime() >= adjustedStartSeconds) {
                    float startX = shiftPx + (timelineItem.getStartTime() - adjustedStartSeconds) * (itemSpacing + strokeWidth) / unitSeconds;
                    float endX;
                    // A segment running past the right edge is cut at the view width.
                    if (timelineItem.getEndTime() >= rightSeconds) {
                        endX = viewWidth;
                    } else {
                        long endTimeSeconds = timelineItem.getEndTime();
                        // 与下一段录像间隔很小时，把当前段延伸到下一段的起点
                        if (nextRecord != null) {
                            long diff = nextRecord.getStartTime() - timelineItem.getEndTime();
                            // Only the next item in list order is checked. Example: an end at 100
                            // with the next start at 102 stretches the end to 102, and a next
                            // start at 98 pulls it back to 98.
                            if (Math.abs(diff) <= snapSeconds) {
                                endTimeSeconds += diff;
                            }
                        }
                        endX = shiftPx + (endTimeSeconds - adjustedStartSeconds) * (itemSpacing + strokeWidth) / unitSeconds;
                    }
                    rect.set(startX, 0, endX, viewHeight);
                    // Records of type "2" get a lower alpha (81) than the others (153).
                    if ("2".equals(timelineItem.getRecordType())) {
                        recordPaint.setAlpha(81);
                    } else {
                        recordPaint.setAlpha(51 * 3);
                    }
                    canvas.drawRect(rect, recordPaint);
                }
            }
        }
    }

    public int getCurrentUnitSeconds() {
        return unitSeconds;
    }

    public long getEndTime() {
        return endSeconds * 1000;
    }

    public long getMidTimeStamp() {
        return midTimeSeconds * 1000;
    }

    public List<ReplayUnitBean> getRecordList() {
        return records;
    }

    public long getStartTime() {
        return startSeconds * 1000;
    }

    /**
     * Sizes here are converted from dp to pixels. The tick lengths are left for onMeasure because
     * they depend on the measured height.
     */
    private void initPaints(Context context) {
        itemSpacing = DensityUtils.dpToPx(context, 15);
        colorMain = getResources().getColor(R.color.white);
        colorDim = getResources().getColor(R.color.white_80);
        records = new ArrayList<>();
        rect = new RectF();
        strokeWidth = DensityUtils.dpToPx(context, 1);
        calendar = Calendar.getInstance();
        touchSlop = 2;

        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setStrokeWidth(strokeWidth);
        tickPaint.setColor(colorMain);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(colorDim);

        recordPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        recordPaint.setStyle(Paint.Style.FILL);
        recordPaint.setStrokeWidth(strokeWidth);
        recordPaint.setColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * 触摸滑动是否已经超过了最小滑动距离
     *
     * @param totalDistance 触摸移动的距离
     * @return 该次触摸是否已滑动
     */
    private boolean isBeyondSlop(float totalDistance) {
        return (Math.abs(totalDistance) >= touchSlop);
    }

    /**
     * On DOWN the parent is asked not to intercept. The first MOVE where the x and y distances
     * differ fixes the direction. Only on later MOVEs of a vertical gesture is the parent allowed
     * to intercept again, so vertical scrolling of a container still works.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                horizontal = true;
                gestureResolved = false;
                downX = event.getX();
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true); //通知父控件不要干扰
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                //如果手势已经判断过
                if (gestureResolved) {
                    if (!horizontal) {
                        //如果是竖直手势，允许父控件拦截事件
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    //判断x轴多的大还是y轴多的大。
                    touchX = event.getX();
                    touchY = event.getY();
                    deltaX = Math.abs(touchX - downX);
                    deltaY = Math.abs(touchY - downY);

                    // Equal deltas, such as no movement at all, leave the gesture undecided so the
                    // next MOVE checks again.
                    if (deltaX < deltaY) {
                        gestureResolved = true;
                        horizontal = false;
                    } else if (deltaX > deltaY) {
                        gestureResolved = true;
                        horizontal = true;
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns the start of the first record whose closed range [start, end] contains the time; 0
     * stands for no match.
     */
    private long findRecordStart(long currentTimestamp) {
        if (records != null && records.size() != 0) {
            for (int i = 0; i < records.size(); i++) {
                ReplayUnitBean timelineItem = records.get(i);
                if (timelineItem.getStartTime() <= currentTimestamp &&
                        timelineItem.getEndTime() >= currentTimestamp) {
                    return timelineItem.getStartTime();
                }
            }
        }
        return 0;
    }

    /**
     * Fraction of the containing record already passed. Example: start 100, end 200, time 150
     * gives 0.5; no match gives 0.
     */
    private float findRecordProgress(long currentTimestamp) {
        if (records != null && records.size() != 0) {
            for (int i = 0; i < records.size(); i++) {
                ReplayUnitBean timelineItem = records.get(i);
                if (timelineItem.getStartTime() <= currentTimestamp &&
                        timelineItem.getEndTime() >= currentTimestamp) {
                    return (float) (currentTimestamp - timelineItem.getStartTime()) / (timelineItem.getEndTime() - timelineItem.getStartTime());
                }
            }
        }
        return 0;
    }

    /**
     * Same lookup as findRecordStart, returning the end; 0 when no record contains the time.
     */
    private long findRecordEnd(long currentTimestamp) {
        if (records != null && records.size() != 0) {
            for (int i = 0; i < records.size(); i++) {
                ReplayUnitBean timelineItem = records.get(i);
                if (timelineItem.getStartTime() <= currentTimestamp &&
                        timelineItem.getEndTime() >= currentTimestamp) {
                    return timelineItem.getEndTime();
                }
            }
        }
        return 0;
    }

    /**
     * Steps right one tick per itemSpacing + strokeWidth pixels and advances the time by
     * unitSeconds per step. The calendar, in the zone set by setTimeZone, picks long or short
     * ticks: at 60, 180 and 240 s, minutes divisible by 5 are long; at 360 s, minutes divisible by
     * 30; at 36 and 12 s, seconds divisible by 10. Any other unitSeconds draws no ticks.
     */
    private void drawTicks(Canvas canvas, long startSeconds, float startPx) {
        tickPaint.setColor(colorMain);
        for (float i = startPx; i <= viewWidth; i += itemSpacing + strokeWidth) {
            calendar.setTimeInMillis(startSeconds * 1000);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);

            int s6 = minute % 6;
            int s5 = minute % 5;
            int s2 = minute % 2;
            // Together with s10 this tests for divisibility by 10: second % 2 == 0 and second % 5
            // == 0.
            int s30 = second % 2;
            int s10 = second % 5;
            String theHour = hour < 10 ? "0" + hour : hour + "";
            String theMinute = minute < 10 ? "0" + minute : minute + "";
            if (unitSeconds == 360) {
                if (s6 == 0 && s5 == 0) {
                    canvas.drawLine(i, 0, i, longTickLength, tickPaint);
                } else {
                    canvas.drawLine(i, 0, i, shortTickLength, tickPaint);
                }
            } else if (unitSeconds == 240) {
                if (s5 == 0) {
                    canvas.drawLine(i, 0, i, longTickLength, tickPaint);
                } else {
                    canvas.drawLine(i, 0, i, shortTickLength, tickPaint);
                }
            } else if (unitSeconds == 180) {
                if (s5 == 0) {
                    canvas.drawLine(i, 0, i, longTickLength, tickPaint);
                } else {
                    canvas.drawLine(i, 0, i, shortTickLength, tickPaint);
                }
            } else if (unitSeconds == 60) {
                if (s5 == 0) {
                    canvas.drawLine(i, 0, i, longTickLength, tickPaint);
                } else {
                    canvas.drawLine(i, 0, i, shortTickLength, tickPaint);
                }
            } else if (unitSeconds == 36) {
                if (s30 == 0 && s10 == 0) {
                    canvas.drawLine(i, 0, i, longTickLength, tickPaint);
                } else {
                    canvas.drawLine(i, 0, i, shortTickLength, tickPaint);
                }
            } else if (unitSeconds == 12) {
                if (s30 == 0 && s10 == 0) {
                    canvas.drawLine(i, 0, i, longTickLength, tickPaint);
                } else {
                    canvas.drawLine(i, 0, i, shortTickLength, tickPaint);
                }
            }

            startSeconds += unitSeconds;
        }
    }

    public void setMidTimeStamp(long mTimestamp) {
        // Skipped during a drag so outside updates, such as playback position, do not pull the
        // axis from under the finger; milliseconds are truncated to whole seconds.
        if (!sliding) {
            midTimeSeconds = (int) (mTimestamp / 1000);
            pendingStartTime = findRecordStart(midTimeSeconds);
            invalidate();
        }
    }

    // 把中间时间移到当前录像起点之后 diffSeconds 秒处，超出录像末尾则不移动
    public void shiftMidTime(int diffSeconds) {
        if (!sliding) {
            long currentStart = findRecordStart(midTimeSeconds);
            long currentEnd = findRecordEnd(midTimeSeconds);
            if (currentStart == 0) {
                if (pendingStartTime != 0) {
                    currentStart = pendingStartTime;
                }
            }
            // Example: inside a record spanning 1000 to 1600, diffSeconds 30 moves the centre to
            // 1030, while 700 would give 1700, past the end, so nothing changes.
            long currentTimestamp = currentStart + diffSeconds;
            if (currentTimestamp > currentEnd) {
                return;
            }
            midTimeSeconds = currentTimestamp;
            invalidate();
        }
    }

    public void setOnSlideListener(ReplayTimeAxisView.SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    /**
     * Copies the items into the view's own list, so a later change to the caller's list is not
     * drawn; null simply clears it.
     */
    public void setRecordList(List<ReplayUnitBean> timeLineBeanList) {
        this.records.clear();
        if (timeLineBeanList != null) {
            this.records.addAll(timeLineBeanList);
        }
        invalidate();
    }

    public void setReplayTimeInfoListener(ReplayTimeAxisView.ReplayTimeInfoListener infoListener) {
        this.timeInfoListener = infoListener;
    }

    public void setTimeZone(String timeZone) {
        // TimeZone.getTimeZone falls back to GMT for an unknown ID.
        TimeZone cameraTimeZone = TimeZone.getTimeZone(timeZone);
        calendar = Calendar.getInstance(cameraTimeZone);
        invalidate();
    }

    /**
     * Not checked against unitOptions; a value drawTicks does not handle shows records but no
     * ticks.
     */
    public void setUnitSeconds(int seconds) {
        unitSeconds = seconds;
        invalidate();
    }

    /**
     * Worked example: width 1000 px, step 48 px, unitSeconds 60, centre 3630 s. The remainder is
     * 30, so x = 0.5 × 45 + 3 = 25.5 and diff = 474.5. That gives ceil 10, startPos = -5.5 and a
     * first tick at 3000 s, just off the left edge.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long currentTimestamp = midTimeSeconds;
        int leftRemainTimeStamp = (int) currentTimestamp % unitSeconds;

        Logger.debug("recordRectPaint", "currentMidTimeStamp：" + (currentTimestamp) + "\tunitSeconds：" + unitSeconds + "\tleftRemainTimeStamp：" + leftRemainTimeStamp);

        float x = 0f;
        if (leftRemainTimeStamp == 0) {
            x = strokeWidth / 2f;
        } else {
            float ratio = (float) leftRemainTimeStamp / unitSeconds;
            x = ratio * itemSpacing + strokeWidth;
        }
        float diff = viewWidth / 2f - x;
        int ceil = (int) Math.ceil(diff / (itemSpacing + strokeWidth));
        float startPos = viewWidth / 2f - x - (itemSpacing + strokeWidth) * ceil;
        long startGraduationTimestamp = currentTimestamp - leftRemainTimeStamp - unitSeconds * ceil;

        canvas.drawRect(0, 0, viewWidth, viewHeight, backgroundPaint);
        drawTicks(canvas, startGraduationTimestamp, startPos);
        // The right time bound mirrors the left around the centre, 4260 s in the example above.
        drawRecords(canvas, startGraduationTimestamp, currentTimestamp + (currentTimestamp - startGraduationTimestamp), startPos);
        if (timeInfoListener != null) {
            // The listener is called on every redraw, not only when the time changes.
            timeInfoListener.onTimeChanged(midTimeSeconds * 1000);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Falls back to 200 × 50 px when the parent leaves the size unspecified.
        viewWidth = measureSize(200, widthMeasureSpec);
        viewHeight = measureSize(50, heightMeasureSpec);
        // Tick lengths scale with height, e.g. a 36 px tall view gives 28, 20 and 12 px.
        longTickLength = (28f * viewHeight) / 36f;
        mediumTickLength = (20f * viewHeight) / 36f;
        shortTickLength = (12f * viewHeight) / 36f;
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float currentTouchX = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                lastTouchX = currentTouchX;
                zoomState = 0;
                touchState = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A second finger arriving later than 50 ms after the first is ignored, so the
                // drag continues.
                if (System.currentTimeMillis() - touchDownTime < 50) {
                    zoomState = 1;
                    pinchStartSpacing = spacing(event);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // 单点触控
                if (zoomState == 0 && touchState == 1) {
                    float totalMoveX = currentTouchX - lastTouchX;
                    if (!sliding) {
                        sliding = isBeyondSlop(totalMoveX);
                    }
                    if (sliding) {
                        // Pixels become whole ticks, then seconds, truncated. Example: 96 px / 48
                        // px × 60 s = 120 s. Dragging right lowers the centre time, moving toward
                        // earlier recordings.
                        float moveTimePx = (float) totalMoveX / (itemSpacing + strokeWidth);
                        long moveTimeSeconds = (long) (unitSeconds * moveTimePx);
                        long tmpTimestamp = midTimeSeconds - moveTimeSeconds;
                        if (tmpTimestamp != midTimeSeconds) {
                            midTimeSeconds = tmpTimestamp;
                            invalidate();
                            // lastTouchX moves only when the time actually changed, so small moves
                            // that round to 0 s add up instead of being lost.
                            lastTouchX = currentTouchX;
                        }
                        // Consumes the move once dragging, so it is not handled further.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (zoomState == 0) {
                    if (touchState == 1 && sliding) {
                        sliding = false;
                        if (slideListener != null) {
                            // Reports the centre in ms, the containing record's start in seconds
                            // (0 if none), and the progress within that record; pendingStartTime
                            // is refreshed only when a listener is set.
                            pendingStartTime = findRecordStart(getMidTimeStamp() / 1000);
                            float progress = findRecordProgress(getMidTimeStamp() / 1000);
                            slideListener.onSlide(midTimeSeconds * 1000, pendingStartTime, progress);
                        }
                    }
                } else if (zoomState == 1) {
                    float newDist = spacing(event);
                    // A change of more than 50 px in finger distance is needed. Spreading moves to
                    // the previous, smaller unit (zoom in) and pinching to the next; at either end
                    // of the list the unit stays, but onZoom still fires.
                    if (newDist - pinchStartSpacing > 50) {
                        //放大手势
                        if (unitOptions.indexOf(unitSeconds) > 0) {
                            unitSeconds = unitOptions.get(unitOptions.indexOf(unitSeconds) - 1);
                        }
                        if (slideListener != null) {
                            slideListener.onZoom(1);
                        }
                    } else if (pinchStartSpacing - newDist > 50) {
                        //缩小手势
                        if (unitOptions.indexOf(unitSeconds) < unitOptions.size() - 1) {
                            unitSeconds = unitOptions.get(unitOptions.indexOf(unitSeconds) + 1);
                        }
                        if (slideListener != null) {
                            slideListener.onZoom(0);
                        }
                    }
                    invalidate();
                }
                // Resetting here makes the ACTION_UP that follows a pinch's POINTER_UP take the
                // drag path with touchState 0, so it reports nothing.
                zoomState = 0;
                touchState = 0;
                break;
        }
        return true;
    }

    private int measureSize(int defaultSize, int measureSpec) {
        //默认大小
        int realSize = defaultSize;
        //获取测量的模式
        int measureMode = MeasureSpec.getMode(measureSpec);
        //获取容器的大小
        int mSize = MeasureSpec.getSize(measureSpec);
        switch (measureMode) {
            //确切大小：自己真实大小＝父容器大小
            case MeasureSpec.EXACTLY:
                realSize = mSize;
                break;
            //相对大小：自己真实大小 <= 父容器大小
            case MeasureSpec.AT_MOST:
                // AT_MOST caps the default by the parent's limit, e.g. a 30 px limit gives 30
                // instead of 50.
                realSize = Math.min(mSize, realSize);
                break;
            //未指定大小
            default:
                break;
        }
        return realSize;
    }

    private String getMidDateText() {
        // Uses a default-locale calendar in the device zone, not the zone from setTimeZone. The
        // month index selects the name and the day is zero-padded, giving text like name + ".05".
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(midTimeSeconds * 1000);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String day_ = day + "";
        if (day < 10) {
            day_ = "0" + day;
        }
        return DateStrings.monthNames[month] + "." + day_;
    }
}
