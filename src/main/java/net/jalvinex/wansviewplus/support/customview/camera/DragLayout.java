/*
 * A FrameLayout that adds nothing of its own; DragLayoutParams is plain FrameLayout.LayoutParams
 * built from a width and a height, so children are placed exactly as in a FrameLayout.
 */
package net.jalvinex.wansviewplus.support.customview.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame whose children are laid out by the DragLayoutParams given to them. */
public class DragLayout extends FrameLayout {

    public DragLayout(Context context) {
        super(context);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class DragLayoutParams extends FrameLayout.LayoutParams {
        public DragLayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
