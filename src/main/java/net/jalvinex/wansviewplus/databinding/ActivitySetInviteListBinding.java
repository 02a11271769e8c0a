/*
 * Exposes a SwipeRefreshLayout root through the ViewBinding interface, with getRoot handing back
 * whatever the rootView field currently holds.
 */
package net.jalvinex.wansviewplus.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class ActivitySetInviteListBinding implements ViewBinding {
    @NonNull
    private SwipeRefreshLayout rootView;

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }
}
