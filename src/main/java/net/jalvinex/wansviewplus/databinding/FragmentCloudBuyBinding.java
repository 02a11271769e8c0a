/*
 * Holds the NestedScrollView at the root of a fragment layout and returns the stored field, as is,
 * through the ViewBinding getRoot method.
 */
package net.jalvinex.wansviewplus.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

/**
 * FragmentCloudBuyBinding
 *
 */
@SuppressWarnings("deprecation")
public final class FragmentCloudBuyBinding implements ViewBinding {
    @NonNull
    private NestedScrollView root;

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return root;
    }
}
