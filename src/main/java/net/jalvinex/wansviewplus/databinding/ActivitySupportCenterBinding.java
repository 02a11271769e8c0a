/*
 * Exposes a NestedScrollView root through the ViewBinding interface; getRoot returns the stored
 * rootView field and performs no other work.
 */
package net.jalvinex.wansviewplus.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class ActivitySupportCenterBinding implements ViewBinding {

    @NonNull
    private NestedScrollView rootView;

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }
}
