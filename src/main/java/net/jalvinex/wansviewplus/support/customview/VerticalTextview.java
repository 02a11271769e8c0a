/*
 * A text switcher that shows a list of strings one at a time, sliding each new line in from below
 * while the old one slides up. setAnimTime installs the view factory and animations, and
 * setTextStillTime creates the Handler that drives the cycle. Both must be called before
 * startScrolling, which posts to that Handler. Taps on the visible line report the current
 * string's position to an OnItemClickListener.
 */
package net.jalvinex.wansviewplus.support.customview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * 上下滚动显示TextView
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private Context context;
    private float textSize = 16;
    private int textPadding = 5;
    private int textColor = Color.BLACK;

    private int state = 2;//2:停止滚动 3:正在滚动
    private ArrayList<String> texts;
    /**
     * A value of -1 means nothing has been shown since the last list change, and the click handler
     * ignores taps in that state.
     */
    private int currentIndex = -1;
    private OnItemClickListener itemClickListener;
    private Handler handler;

    public VerticalTextview(Context context) {
        this(context, null);
        this.context = context;
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        texts = new ArrayList<>();
    }

    public void setTextStyle(float textSize, int textPadding, int color) {
        this.textSize = textSize;
        this.textPadding = textPadding;
        this.textColor = color;
    }

    public void startScrolling() {
        state = 3;
        // Message 0 shows the next string and reschedules itself; handler stays null until
        // setTextStillTime has run.
        handler.sendEmptyMessage(0);
    }

    public void stopScrolling() {
        state = 2;
        // Message 1 removes the pending message 0, which ends the self-repeating cycle.
        handler.sendEmptyMessage(1);
    }

    @Override
    public View makeView() {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        t.setMaxLines(1);
        t.setPadding(0, textPadding, 0, textPadding);
        t.setTextColor(textColor);
        t.setTextSize(textSize);
        t.setClickable(true);
        t.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null && texts.size() > 0 && currentIndex != -1) {
                    // currentIndex keeps growing, so the modulo maps it back into the list: with 3
                    // strings and currentIndex 4, position 1 is reported.
                    itemClickListener.onItemClick(currentIndex % texts.size());
                }
            }
        });
        return t;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Clears every pending message so the cycle stops posting once the view is detached.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 文字滚动效果
     *
     * @param animTime 文字变化及转换时间
     */
    public void setAnimTime(long animTime) {
        // setFactory builds the switcher's two child views from makeView right away, so
        // setTextStyle must be called before this to affect them.
        setFactory(this);
        // animTime also serves as the slide distance in pixels: with 300 the new text starts 300
        // px below and the old one leaves 300 px upward, each over 300 ms.
        Animation in = new TranslateAnimation(0.0F, 0.0F, animTime, 0.0F);
        in.setDuration(animTime);
        in.setInterpolator(new AccelerateInterpolator());
        Animation out = new TranslateAnimation(0.0F, 0.0F, 0.0F, -animTime);
        out.setDuration(animTime);
        out.setInterpolator(new AccelerateInterpolator());
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setTextList(ArrayList<String> textList) {
        texts.clear();
        texts.addAll(textList);
        // Resetting to -1 makes the next tick show the first string of the new list.
        currentIndex = -1;
    }

    /**
     * 设置文字停留时间
     *
     * @param showTime 文字停留时间
     */
    public void setTextStillTime(final long showTime) {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        if (texts.size() > 0) {
                            currentIndex++;
                            setText(texts.get(currentIndex % texts.size()));
                        }
                        // The tick reschedules even when the list is empty, so strings set later
                        // are picked up without restarting.
                        handler.sendEmptyMessageDelayed(0, showTime);
                        break;
                    case 1:
                        handler.removeMessages(0);
                        break;
                }
            }
        };
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
