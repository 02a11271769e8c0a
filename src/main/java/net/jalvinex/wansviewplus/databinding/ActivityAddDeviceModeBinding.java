/*
 * View binding rooted in a NestedScrollView kept in one field, and getRoot returns that field
 * typed precisely.
 */
package net.jalvinex.wansviewplus.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class ActivityAddDeviceModeBinding implements ViewBinding {
    @NonNull
    private NestedScrollView rootView;

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

}
