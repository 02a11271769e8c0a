/*
 * Holds the LinearLayout root view of a dialog layout and returns the stored field through the
 * ViewBinding getRoot contract.
 */
package net.jalvinex.wansviewplus.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * DialogSigninMoreBinding
 *
 */
public final class DialogSigninMoreBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

}
