/*
 * Exposes a SwipeRefreshLayout root through the ViewBinding interface; getRoot simply returns the
 * rootView field stored in this binding.
 */
package net.jalvinex.wansviewplus.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class ActivitySystemMsgBinding implements ViewBinding {

    @NonNull
    private SwipeRefreshLayout rootView;

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }
}
