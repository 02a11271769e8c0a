/*
 * Builds an endless, constant-speed spin animation for a view.
 */
package app.common;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Ready-made view animations.
 */
public class AnimationFactory {

    /**
     * One full turn about the view's centre per duration, repeated until cleared.
     */
    public static Animation createSpinAnimation(long durationMillis) {
        // Pivot values of 0.5 with RELATIVE_TO_SELF put the pivot at half the view's width and
        // height, so the view turns in place.
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(durationMillis);
        // A linear interpolator keeps the speed even, so the repeats join without slowing at each
        // turn.
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        return animation;
    }
}
