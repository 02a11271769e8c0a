/*
 * Shows a cover image inside a 16:9 play area that it inflates into itself, sized and centred to a
 * 16:9 frame. Every image setter and loadImage first calls adjustLayout, which queues a runnable
 * that reads the content area's size, derives a frame width and height from it, and places the
 * cover with margins so it is centred, either cropped or with space left around it. fullAdapter is
 * the shared state that picks the fit, and setFullAdapter re-runs the layout.
 */
package net.jalvinex.wansviewplus.support.customview.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import crash.Logger;

import app.common.DomainUtils;
import app.common.ImageLoader;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.customview.video.VideoPlayView;

public class ImageView16To9 extends VideoPlayArea16To9 {
    private static final String TAG = VideoPlayView.class.getSimpleName();
    /**
     * Fit mode, read only when the orientation is not portrait: 1 makes the frame cover the whole
     * area, 0 matches the area's height, and any other value keeps the area's own size.
     */
    private int fullAdapter;

    private Context context;
    private ImageView coverView;
    private VideoPlayArea16To9 contentView;

    public ImageView16To9(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * The inflated layout must contain an ImageView image_cover and a VideoPlayArea16To9
     * layout_content, or the casts below fail.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_imageview_16to9, this);
        coverView = (ImageView) findViewById(R.id.image_cover);
        contentView = (VideoPlayArea16To9) findViewById(R.id.layout_content);
        fullAdapter = 0;

        adjustLayout();

    }

    // Resizes and centers the cover image inside the content area using a 16:9 ratio
    public void adjustLayout() {
        // Posting defers measurement until the UI thread runs the queued runnable, after a layout
        // pass can size the content area; if a size is still zero the early return leaves the
        // cover as it was.
        coverView.post(new Runnable() {
            @Override
            public void run() {
                // True when the configuration is portrait; in that case the width stays the area's
                // width and the height is width / 1.7778.
                boolean isLandspace = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
                int zoneWidth = contentView.getWidth();
                int zoneHeight = contentView.getHeight();
                int surfaceWidth = contentView.getWidth();
                int surfaceHeight = contentView.getHeight();
                if (surfaceWidth * surfaceHeight == 0) {
                    Logger.debug(TAG, "Invalid surface size");
                    return;
                }
                double curFullW = surfaceWidth;
                double curFullH = surfaceHeight;
                double srcRatio = surfaceWidth / (double) surfaceHeight;
                if (!isLandspace) {
                    if (fullAdapter == 1) {
                        // Example: a 1920x1000 area (ratio 1.92) gives height 1920 / 1.7778 =
                        // 1080, so the frame overflows vertically; a narrower area instead widens
                        // the frame past the area's width.
                        if (srcRatio > 1.7777777777777777) {
                            curFullH = surfaceWidth / 1.7777777777777777;
                        } else {
                            curFullW = surfaceHeight * 1.7777777777777777;
                        }
                    } else if (fullAdapter == 0) {
                        curFullW = surfaceHeight * 1.7777777777777777;
                    }
                } else {
                    curFullH = surfaceWidth / 1.7777777777777777;
                }

                double targetLeft = curFullW;
                double targetTop = curFullH;

                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) coverView.getLayoutParams();
                Rect rect = new Rect();
                contentView.getGlobalVisibleRect(rect);

                Logger.debug("changeSurfaceSize","==========1============");
                int left = 0;
                // Resetting the cover to 0,0 makes the getLeft and getTop reads start at zero, so
                // the offsets come only from the centring arithmetic.
                coverView.setLeft(left);
                coverView.setTop(0);

                left = coverView.getLeft();
                if (zoneWidth > curFullW) {
                    //对齐后，窗口比视频宽，左右各留白一半
                    left = left + (zoneWidth / 2 - (int) (curFullW / 2));
                    left = Math.max(left, 0);
                } else {
                    //对齐后，窗口比视频窄，需要左右各裁剪一半
                    left = left + (zoneWidth / 2 - (int) (curFullW / 2));
                    left = Math.min(left, 0);
                }
                // Continuing the 1920x1000 example, 1000 is not above 1080, so top = 500 - 540 =
                // -40, cropping 40 pixels at top and bottom.
                int top = coverView.getTop();
                if (zoneHeight > curFullH) {
                    //对齐后，窗口比视频高，上下各留白一半
                    top = top + (zoneHeight / 2 - (int) (curFullH / 2));
                    top = Math.max(top, 0);
                } else {
                    //对齐后，窗口比视频矮，需要上下各裁剪一半
                    top = top + (zoneHeight / 2 - (int) (curFullH / 2));
                    top = Math.min(top, 0);
                }

                // targetLeft and targetTop hold the frame width and height; the cover's layout
                // params must be MarginLayoutParams or the cast above throws.
                margins.width = (int) targetLeft;
                margins.height = (int) targetTop;
                margins.setMargins(left, top, 0, 0);

                coverView.setLayoutParams(margins);
                coverView.invalidate();

            }
        });
    }

    public int getFullAdapter() {
        return fullAdapter;
    }

    /**
     * If DomainUtils is initialized, the URL is passed through replaceDomain and loaded with
     * loadUrlWithContext; otherwise the raw URL goes to loadUrlWithFallback, using the context
     * argument rather than the stored field.
     */
    public void loadImage(Context context, String url) {
        adjustLayout();
        if (DomainUtils.isInitialized()) {
            ImageLoader.getInstance().loadUrlWithContext(context,DomainUtils.replaceDomain(url), coverView);
        } else {
            ImageLoader.getInstance().loadUrlWithFallback(context, url, coverView);
        }
    }

    public void setFullAdapter(int fullAdapter) {
        this.fullAdapter = fullAdapter;
        adjustLayout();

    }

    /**
     * The layout pass is only queued here, so it runs after the bitmap has been set.
     */
    public void setImageBitmap(Bitmap bm) {
        adjustLayout();
        coverView.setImageBitmap(bm);
    }

    public void setImageDrawable(Drawable drawable) {
        adjustLayout();
        coverView.setImageDrawable(drawable);
    }

    public void setImageResource(int resId) {
        adjustLayout();
        coverView.setImageResource(resId);
    }

    public ImageView16To9(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ImageView16To9(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

}
