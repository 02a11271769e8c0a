/*
 * Wraps an arbitrary content view in a centered Dialog that is configured through a nested
 * Builder. The Builder collects the context, the content view, the outside-touch flag and a width
 * converted from dp. build() hands the Builder to a private constructor, which copies those values
 * into fields. onCreate then installs the view and sizes the window, treating any zero dimension
 * as wrap-content. The content view has to be set on the Builder before build() and before any
 * setClickListener call.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;

import app.common.DensityUtils;

import net.jalvinex.homeguardone.R;

public class CustomDialog extends Dialog {

    /**
     * Pixel sizes copied from the Builder; onCreate reads 0 as wrap-content.
     */
    private int width, height;
    private View contentView;
    private boolean canceledOnTouchOutside;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        setCanceledOnTouchOutside(canceledOnTouchOutside);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Example: a Builder that called setWidth(300) yields 300 dp in pixels for the width.
        // Height has no Builder setter, so it stays 0 and becomes WRAP_CONTENT.
        if (height == 0) params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        else params.height = height;
        if (width == 0) params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        else params.width = width;
        window.setAttributes(params);

    }

    private CustomDialog(Builder builder) {
        this(builder, R.style.NoTitleDialog);
    }

    private CustomDialog(Builder builder, int themeResId) {
        super(builder.context, themeResId);
        context = builder.context;
        height = builder.height;
        width = builder.width;
        // The Builder's cancelable flag only controls cancelling on an outside touch. Back-key
        // cancelability is left at the Dialog default.
        canceledOnTouchOutside = builder.cancelable;
        contentView = builder.contentView;


    }

    public final static class Builder {
        private Context context;
        /**
         * No method assigns styleRes after its initializer, so build() always takes the
         * NoTitleDialog path.
         */
        private int width, height, styleRes = -1;
        private boolean cancelable;
        private View contentView;


        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Looks up viewId inside the current content view, so setContentLayout or setContentView2
         * must be called first. A listener added before the view is replaced stays attached to the
         * old view.
         */
        public Builder setClickListener(@IdRes int viewId, View.OnClickListener listener) {
            contentView.findViewById(viewId).setOnClickListener(listener);
            return this;
        }

        public CustomDialog build() {
            if (styleRes != -1)
                return new CustomDialog(this, styleRes);
            else return new CustomDialog(this);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setContentLayout(int layoutId) {
            // Inflated with a null parent, so the root's layout_ attributes are not resolved
            // against any parent.
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
            return this;
        }

        public Builder setContentView2(View view) {
            contentView = view;
            return this;
        }

        public Builder setWidth(int width) {
            // Converted at once with the Builder's context, so the stored width is already in
            // pixels when the dialog reads it.
            this.width = DensityUtils.dpToPx(context, width);
            return this;
        }
    }
}
