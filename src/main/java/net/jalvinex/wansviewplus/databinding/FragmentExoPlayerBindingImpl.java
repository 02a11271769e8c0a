/*
 * Concrete binding for the player layout: a one-entry id table lets mapBindings find the
 * PlayerView, the root is a VideoPlayArea1920To1080 view, and one dirty-flag field records whether
 * a rebind is pending. With nothing bound, executeBindings only resets that flag.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.jalvinex.homeguardone.R;

/**
 * FragmentExoPlayerBindingImpl
 *
 */
@SuppressWarnings("deprecation")
public class FragmentExoPlayerBindingImpl extends FragmentExoPlayerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 holds the PlayerView handed to the superclass; slot 0 is the root.
        sViewsWithIds.put(R.id.video_view, 1);
    }
    // views
    @NonNull
    private final net.jalvinex.wansviewplus.support.customview.camera.VideoPlayArea1920To1080 videoPlayArea;

    public FragmentExoPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are filled: the root and the single mapped view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentExoPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[1]
            );
        this.videoPlayArea = (net.jalvinex.wansviewplus.support.customview.camera.VideoPlayArea1920To1080) bindings[0];
        // Clears the root tag before setRootTag attaches this binding to the root.
        this.videoPlayArea.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the one flag in use; requestRebind then schedules executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
