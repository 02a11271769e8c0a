/*
 * Concrete data binding for the edit/delete dialog layout. The constructor maps the tree once into
 * a three-slot array: slot 0 is the root, and slots 1 and 2 are the two text views. The layout
 * binds no variables, so the dirty flag only tracks whether a rebind was requested.
 */
package net.jalvinex.wansviewplus.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.jalvinex.homeguardone.R;

public class DialogGroupMoreBindingImpl extends DialogGroupMoreBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Pairs each view id with its array slot: edit goes to 1 and delete to 2, which leaves 0
        // for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_edit, 1);
        sViewsWithIds.put(R.id.item_delete, 2);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public DialogGroupMoreBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DialogGroupMoreBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes itemDelete before itemEdit, so slot 2 is passed first.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets a single dirty bit and asks for a rebind. executeBindings later clears it,
                // because there is nothing to bind.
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
        // Reports true for any variable id and stores nothing.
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
