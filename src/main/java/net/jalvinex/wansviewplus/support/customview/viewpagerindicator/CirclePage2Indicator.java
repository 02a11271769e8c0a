/*
 * Draws one dot per page of a ViewPager2, centred across the view, with the selected page's dot in
 * fillPaint. setViewPager wires up two sources of redraws: a page callback that records the
 * selected position, and an adapter observer that redraws when items change. onDraw reads the page
 * count from the pager's adapter on every pass, so no count is stored. Calling setViewPager again
 * first unregisters both from the previous pager and adapter.
 */
package net.jalvinex.wansviewplus.support.customview.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.common.DensityUtils;

/**
 * A row of dots under a ViewPager2, one per page; the dot of the current page is filled with the
 * fill colour, the others with the page colour. Pages added or removed later redraw the row.
 */
public class CirclePage2Indicator extends View {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager2 viewPager;
    /**
     * Kept apart from viewPager so the observer is unregistered from the adapter it was registered
     * on, even if the pager's adapter has changed since.
     */
    private RecyclerView.Adapter<?> observedAdapter;
    private int currentPage;

    private final ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            invalidate();
        }
    };

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            invalidate();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            invalidate();
        }
    };

    public CirclePage2Indicator(Context context) {
        this(context, null);
    }

    public CirclePage2Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = DensityUtils.dp(context, 3);
        pagePaint.setColor(Color.LTGRAY);
        fillPaint.setColor(Color.DKGRAY);
    }

    /** Follows the pager's pages; its adapter must be set first. */
    public void setViewPager(ViewPager2 viewPager) {
        if (this.viewPager != null) {
            this.viewPager.unregisterOnPageChangeCallback(pageCallback);
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.viewPager = viewPager;
        viewPager.registerOnPageChangeCallback(pageCallback);
        // The adapter is read only once, here. An adapter set on the pager afterwards is still
        // drawn from in onDraw but gets no observer, so its inserts and removals trigger no redraw
        // of their own.
        observedAdapter = viewPager.getAdapter();
        if (observedAdapter != null) {
            observedAdapter.registerAdapterDataObserver(dataObserver);
        }
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getItemCount();
        if (count == 0) {
            return;
        }
        // Centres are four radii apart, which leaves a gap of two radii between dots. Example with
        // a 6px radius, 5 pages and a 400px-wide view: spacing is 24, totalWidth is 96 and startX
        // is 152, so the centres fall at 152, 176, 200, 224 and 248.
        float spacing = radius * 4;
        float totalWidth = spacing * (count - 1);
        float startX = (getWidth() - totalWidth) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * spacing, cy, radius, i == currentPage ? fillPaint : pagePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }
}
