/*
 * Implements ViewBinding whose root is a SurfaceView rather than a layout group, and getRoot
 * returns that view.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewVlcPlayerBinding implements ViewBinding {

    @NonNull
    private SurfaceView root;

    @Override
    @NonNull
    public SurfaceView getRoot() {
        return root;
    }
}
