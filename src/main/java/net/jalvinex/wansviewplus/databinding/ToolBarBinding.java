/*
 * Implements ViewBinding for a layout rooted in a Material AppBarLayout, which getRoot returns
 * with that narrowed type.
 */
package net.jalvinex.wansviewplus.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

public final class ToolBarBinding implements ViewBinding {

    @NonNull
    private AppBarLayout root;

    @Override
    @NonNull
    public AppBarLayout getRoot() {
        return root;
    }

}
