/*
 * Implements ViewBinding with one field only, so getRoot hands back whatever NestedScrollView the
 * private rootView field holds.
 */
package net.jalvinex.wansviewplus.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class ActivityDeviceSettingBinding implements ViewBinding {
    @NonNull
    private NestedScrollView rootView;

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }
}
