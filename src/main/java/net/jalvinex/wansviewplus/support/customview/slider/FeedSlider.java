/*
 * Wraps the given context in a MaterialComponents bridge theme before the material Slider reads
 * it, then sets the range to 1..10 in steps of 1 with 1 selected; these setters run after the
 * attributes, so they override any range given there.
 */
package net.jalvinex.wansviewplus.support.customview.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import com.google.android.material.slider.Slider;

/**
 * The slider for the number of portions to feed: whole steps from 1 to 10. The material slider
 * asks for a MaterialComponents theme, which the app's AppCompat theme is bridged to here.
 */
public class FeedSlider extends Slider {

    public FeedSlider(Context context) {
        this(context, null);
    }

    public FeedSlider(Context context, AttributeSet attrs) {
        super(new ContextThemeWrapper(context, com.google.android.material.R.style.Theme_MaterialComponents_Light_Bridge), attrs);
        setValueFrom(1f);
        setValueTo(10f);
        setStepSize(1f);
        setValue(1f);
    }
}
