/*
 * Holds the LinearLayout at the root of a dialog layout and returns that stored field through the
 * ViewBinding getRoot contract.
 */
package net.jalvinex.wansviewplus.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * DialogShareBinding
 *
 */
@SuppressWarnings("deprecation")
public final class DialogShareBinding implements ViewBinding {
    @NonNull
    private LinearLayout root;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
