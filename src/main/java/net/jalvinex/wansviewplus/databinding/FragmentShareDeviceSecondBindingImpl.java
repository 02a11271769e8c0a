/*
 * Implements the share-again binding with no observed fields and no bound views: the constructor
 * maps only the root, and the setters just store the activity and model. invalidateAll and
 * executeBindings still keep the usual dirty-bit cycle. As a result, hasPendingBindings reports a
 * pending pass from construction until the first executeBindings clears the bits.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds the share-again page. The layout binds no expressions: the binding only holds the
 * activity and model for the fragment, which finds its views itself.
 */
public class FragmentShareDeviceSecondBindingImpl extends FragmentShareDeviceSecondBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentShareDeviceSecondBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 1 maps only the root, in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FragmentShareDeviceSecondBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since the layout observes nothing.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit. No shown code tests it; it only keeps
                // hasPendingBindings true until the next pass.
                mDirtyFlags = 0x4L;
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
        // Id 1 is the activity and id 2 is the model, the same ids the first share page's binding
        // uses. Any other id returns false.
        if (1 == variableId) {
            setActivity((net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share.ShareDeviceActivity) variable);
        }
        else if (2 == variableId) {
            setModel((net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share.ShareModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share.ShareDeviceActivity Activity) {
        // Only the field is set, with no dirty bit, property notification or rebind afterwards, as
        // nothing in the layout reads the value.
        this.mActivity = Activity;
    }
    @Override
    public void setModel(@Nullable net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share.ShareModel Model) {
        this.mModel = Model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because with zero local fields nothing is registered that could change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so executing just clears the dirty state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): model
        flag 2 (0x4L): null
    flag mapping end*/
}
