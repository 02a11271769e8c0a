/*
 * Implements ViewBinding for a layout whose top-level view is a FrameLayout, which getRoot
 * returns.
 */
package net.jalvinex.wansviewplus.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewQuadLiveBinding implements ViewBinding {

    @NonNull
    private FrameLayout root;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }
}
