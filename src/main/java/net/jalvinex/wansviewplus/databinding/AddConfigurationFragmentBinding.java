/*
 * Implements ViewBinding for a ConstraintLayout-rooted layout; getRoot returns the rootView field
 * as it is stored.
 */
package net.jalvinex.wansviewplus.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class AddConfigurationFragmentBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override
    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }
}
