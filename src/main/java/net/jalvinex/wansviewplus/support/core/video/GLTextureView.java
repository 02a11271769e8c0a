package net.jalvinex.wansviewplus.support.core.video;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * The surface a private-protocol player draws its decoded frames on. The renderer set here paints
 * the current frame whenever requestRender is called (from any thread); the drawing happens on the
 * UI thread in onDraw, scaled to the view.
 */
public class GLTextureView extends View {

    public interface Renderer {
        void onDrawFrame(Canvas canvas, int width, int height);
    }

    private Renderer renderer;

    public GLTextureView(Context context) {
        super(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    /** Asks for the current frame to be drawn; may be called from any thread. */
    public void requestRender() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer != null) {
            renderer.onDrawFrame(canvas, getWidth(), getHeight());
        }
    }
}
