/*
 * Keeps the FrameLayout root of a fragment layout and hands that stored field back through the
 * ViewBinding getRoot contract.
 */
package net.jalvinex.wansviewplus.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * FragmentDownloadListBinding
 *
 */
@SuppressWarnings("deprecation")
public final class FragmentDownloadListBinding implements ViewBinding {
    @NonNull
    private FrameLayout root;

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
