/*
 * Shows a cover image inside a 4:3 play area that it inflates into itself, placing it with the
 * same centring logic as the 16:9 variant. Each image setter and setFullAdapter calls
 * adjustLayout, which queues a runnable on the content area, derives a frame size from the area's
 * width and height, and sets the cover's size and margins to centre it, cropped or with space
 * around it. fullAdapter is the shared state that picks the fit.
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

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.customview.video.VideoPlayView;

public class ImageView4To3 extends VideoPlayArea4To3 {
    private static final String TAG = VideoPlayView.class.getSimpleName();
    /**
     * Fit mode, read only when the orientation is not portrait: 1 covers the whole area, 0 matches
     * the area's height, and other values keep the area's size.
     */
    private int fullAdapter;

    private Context context;
    private ImageView coverView;
    private VideoPlayArea4To3 contentView;

    public ImageView4To3(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * The inflated layout must hold an ImageView image_cover and a VideoPlayArea4To3
     * layout_content, or the casts below fail.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_imageview_4to3, this);
        coverView = (ImageView) findViewById(R.id.image_cover);
        contentView = (VideoPlayArea4To3) findViewById(R.id.layout_content);
        fullAdapter = 0;

        adjustLayout();

    }

    // Resizes and centers the cover image inside the content area
    public void adjustLayout() {
        // The runnable is posted on the content area so its size is read on the UI thread after
        // layout; a zero width or height makes it return without touching the cover.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                // True when the orientation is portrait; that branch keeps the area's height and
                // sets the width to height * 1.7778.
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
                        // Example with fullAdapter 1: a 1000x1000 area (ratio 1.0) takes the else
                        // branch, giving width 1777 and height 1000.
                        if (srcRatio > 1.7777777777777777) {
                            curFullH = surfaceWidth / 1.7777777777777777;
                        } else {
                            curFullW = surfaceHeight * 1.7777777777777777;
                        }
                    } else if (fullAdapter == 0) {
                        curFullW = surfaceHeight * 1.7777777777777777;
                    }
                } else {
                    curFullW = surfaceHeight * 1.7777777777777777;
                }

                double targetLeft = curFullW;
                double targetTop = curFullH;

                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) coverView.getLayoutParams();
                Rect rect = new Rect();
                contentView.getGlobalVisibleRect(rect);

                Logger.debug("changeSurfaceSize","==========1============");
                int left = 0;
                // Resetting the cover to 0,0 makes the following getLeft and getTop reads start
                // from zero.
                coverView.setLeft(left);
                coverView.setTop(0);

                // For the 1000x1000 example, 1000 is not above 1777, so left = 500 - 888 = -388
                // and min keeps it negative, cropping 388 pixels on each side.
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

                // These are the frame width and height; the margins above set the cover's offset
                // inside the area.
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
     * Re-runs the layout so a new fit mode applies at once.
     */
    public void setFullAdapter(int fullAdapter) {
        this.fullAdapter = fullAdapter;
        adjustLayout();

    }

    /**
     * adjustLayout only queues work, so the sizing runs after the new image is set.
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

    public ImageView4To3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ImageView4To3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

}
