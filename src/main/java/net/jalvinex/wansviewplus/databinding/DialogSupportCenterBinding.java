/*
 * Keeps the LinearLayout root of a dialog layout and hands that stored field back through the
 * ViewBinding getRoot contract.
 */
package net.jalvinex.wansviewplus.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * DialogSupportCenterBinding
 *
 */
@SuppressWarnings("deprecation")
public final class DialogSupportCenterBinding implements ViewBinding {
    @NonNull
    private LinearLayout root;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
