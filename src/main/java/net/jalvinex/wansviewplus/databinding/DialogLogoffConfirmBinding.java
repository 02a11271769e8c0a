/*
 * Exposes a LinearLayout root via ViewBinding; getRoot returns the stored rootView field as is.
 */
package net.jalvinex.wansviewplus.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogLogoffConfirmBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override
    public @NonNull LinearLayout getRoot() {
        return rootView;
    }
}
