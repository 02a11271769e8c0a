/*
 * Builds nine LockGestureView cells, lays them out as a square grid and takes every touch itself,
 * so hit testing happens here and not in the cells. On down, clearDraw runs; on each down, move
 * and up, touchCell collects cell numbers into drawn; on up, finishDraw judges the sequence and
 * colours the cells. setFirst, setTmpPassword and setTimes decide how finishDraw judges, so they
 * must be set before the user draws. The listener gets onReset at each new touch, then one
 * onSuccess or onFail per completed draw.
 */
package net.jalvinex.wansviewplus.support.customview.lockgesture;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The 3 x 3 lock pattern. A draw is the cells touched in order, written as their numbers 1 to 9
 * (e.g. "1593"). With no password to match (first entry) a draw of at least four cells is a new
 * pattern and goes to onSuccess; otherwise a draw equal to the password set with setTmpPassword
 * goes to onSuccess and any other costs one of the allowed times and goes to onFail with the
 * times left.
 */
public class LockGestureLayout extends FrameLayout {
    private static final int MIN_POINTS = 4;

    public interface LockGestureResultListener {
        void onSuccess(String password);

        void onFail(int times);

        void onReset();
    }

    /**
     * Index i is the cell numbered i + 1, counted row by row from the top left.
     */
    private final LockGestureView[] cells = new LockGestureView[9];
    /**
     * The digits drawn so far in touch order; each digit appears at most once.
     */
    private final StringBuilder drawn = new StringBuilder();
    private LockGestureResultListener listener;
    private String tmpPassword = "";
    private boolean first;
    /**
     * Drops by one per wrong draw against a password and is passed to onFail; nothing here
     * restores it, so setTimes must be called again to refill it.
     */
    private int times = 5;

    public LockGestureLayout(Context context) {
        this(context, null);
    }

    public LockGestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new LockGestureView(context, Color.GRAY, Color.BLUE, Color.argb(64, 0, 0, 255),
                    Color.RED, Color.argb(64, 255, 0, 0));
            addView(cells[i]);
        }
    }

    public void setLockGestureResultListenner(LockGestureResultListener listener) {
        this.listener = listener;
    }

    /**
     * How many wrong draws are allowed.
     */
    public void setTimes(int times) {
        this.times = times;
    }

    /**
     * True while a new pattern is being entered: with no password set, a draw is not matched.
     */
    public void setFirst(boolean first) {
        this.first = first;
    }

    /**
     * The password the next draws must match; empty for none.
     */
    public void setTmpPassword(String tmpPassword) {
        this.tmpPassword = tmpPassword == null ? "" : tmpPassword;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The grid is a square of the smaller side; if one spec size is 0, as with an unspecified
        // dimension, the other side is used. E.g. 900 x 1200 gives side 900 and cells of 300.
        int side = Math.min(width, height);
        if (side == 0) {
            side = Math.max(width, height);
        }
        int cellSpec = MeasureSpec.makeMeasureSpec(side / 3, MeasureSpec.EXACTLY);
        for (LockGestureView cell : cells) {
            cell.measure(cellSpec, cellSpec);
        }
        // Spec modes are not consulted, so this square is reported even when the parent asked for
        // another exact size.
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Cells are placed by index, column i % 3 and row i / 3; e.g. width 900 puts index 4
        // (number 5) at 300..600 on both axes.
        int cellSize = (right - left) / 3;
        for (int i = 0; i < cells.length; i++) {
            int x = (i % 3) * cellSize;
            int y = (i / 3) * cellSize;
            cells[i].layout(x, y, x + cellSize, y + cellSize);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepting means the cells never get touch events and only this layout's
        // onTouchEvent decides what is drawn.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch clears the previous draw and its error colours and notifies the
                // listener before the first cell is picked.
                clearDraw();
                if (listener != null) {
                    listener.onReset();
                }
                touchCell(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                touchCell(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                // The lifting point can still add a cell before the draw is judged.
                touchCell(event.getX(), event.getY());
                finishDraw();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is dropped without judging, so times is unchanged and
                // neither onSuccess nor onFail is called.
                clearDraw();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Adds the cell under (x, y) when the point is within its ring and it is not drawn yet.
     */
    private void touchCell(float x, float y) {
        // The laid-out width equals the height of the square grid, so one size serves both axes.
        int cellSize = getWidth() / 3;
        if (cellSize <= 0) {
            return;
        }
        // The cast truncates toward zero, so a point slightly left of or above the grid still maps
        // to column or row 0; the ring check below rejects it as too far from that cell's centre.
        int column = (int) (x / cellSize);
        int row = (int) (y / cellSize);
        if (column < 0 || column > 2 || row < 0 || row > 2) {
            return;
        }
        float centreX = column * cellSize + cellSize / 2f;
        float centreY = row * cellSize + cellSize / 2f;
        float radius = cellSize * 0.4f;
        // Only points within 40% of the cell size from a centre count, so a path through a cell's
        // corner does not pick it; e.g. cells of 300: (450, 160) is 10 from cell 2's centre (450,
        // 150) and counts, (590, 10) is about 198 away, beyond 120, and does not.
        if ((x - centreX) * (x - centreX) + (y - centreY) * (y - centreY) > radius * radius) {
            return;
        }
        String number = String.valueOf(row * 3 + column + 1);
        // A cell already in the draw is not added again, and a cell the path skips between two
        // touched ones is not filled in.
        if (drawn.indexOf(number) < 0) {
            drawn.append(number);
            cells[row * 3 + column].setMode(LockGestureView.LockMode.VERIFY);
        }
    }

    private void finishDraw() {
        String password = drawn.toString();
        boolean success;
        // Only first entry with no password skips matching; a draw under four cells then fails
        // without using up a try.
        if (first && TextUtils.isEmpty(tmpPassword)) {
            success = password.length() >= MIN_POINTS;
        } else {
            // A match needs the same cells in the same order; e.g. "1593" does not match "3951".
            success = password.equals(tmpPassword);
            if (!success) {
                times--;
            }
        }
        if (!success) {
            for (int i = 0; i < password.length(); i++) {
                // Each digit '1'..'9' minus '1' gives cell index 0..8, so every cell of a failed
                // draw turns to ERROR; a successful draw keeps its VERIFY colours.
                cells[password.charAt(i) - '1'].setMode(LockGestureView.LockMode.ERROR);
            }
        }
        if (listener != null) {
            if (success) {
                listener.onSuccess(password);
            } else {
                // Receives the count after this draw's decrement; in first-entry mode a short draw
                // leaves it as it was.
                listener.onFail(times);
            }
        }
    }

    private void clearDraw() {
        // Resets both the recorded digits and every cell's mode, so leftovers of the last draw can
        // neither be matched nor shown.
        drawn.setLength(0);
        for (LockGestureView cell : cells) {
            cell.setMode(LockGestureView.LockMode.NORMAL);
        }
    }
}
