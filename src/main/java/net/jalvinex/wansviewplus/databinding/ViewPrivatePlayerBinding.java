/*
 * Implements ViewBinding whose root is the app's own GLTextureView custom view; getRoot returns it
 * with that narrowed type.
 */
package net.jalvinex.wansviewplus.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import net.jalvinex.wansviewplus.support.core.video.GLTextureView;

public final class ViewPrivatePlayerBinding implements ViewBinding {

    @NonNull
    private GLTextureView root;

    @Override
    @NonNull
    public GLTextureView getRoot() {
        return root;
    }
}
