/*
 * Holds the ConstraintLayout at the root of a fragment layout and returns the stored field, as it
 * stands, through the ViewBinding getRoot method.
 */
package net.jalvinex.wansviewplus.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * FragmentAddSoftSecondBinding
 *
 */
@SuppressWarnings("deprecation")
public final class FragmentAddSoftSecondBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout root;

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
