/*
 * Implements ViewBinding for a RelativeLayout-rooted layout; getRoot returns the stored rootView
 * field with no lookup.
 */
package net.jalvinex.wansviewplus.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CustomDayBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @Override
    public @NonNull RelativeLayout getRoot() {
        return rootView;
    }
}
