/*
 * Keeps the LinearLayout root of a dialog layout and hands that stored field back through the
 * ViewBinding getRoot method.
 */
package net.jalvinex.wansviewplus.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * DialogShareNewBinding
 *
 */
@SuppressWarnings("deprecation")
public final class DialogShareNewBinding implements ViewBinding {
    @NonNull
    private LinearLayout root;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
