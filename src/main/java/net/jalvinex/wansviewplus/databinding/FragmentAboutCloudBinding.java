/*
 * Holds the NestedScrollView at the root of a fragment layout and returns that stored field, as
 * is, through the ViewBinding getRoot contract.
 */
package net.jalvinex.wansviewplus.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

/**
 * FragmentAboutCloudBinding
 *
 */
@SuppressWarnings("deprecation")
public final class FragmentAboutCloudBinding implements ViewBinding {
    @NonNull
    private NestedScrollView root;

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return root;
    }
}
