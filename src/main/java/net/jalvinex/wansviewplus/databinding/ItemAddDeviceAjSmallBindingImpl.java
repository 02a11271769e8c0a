/*
 * Shows one compact add-device entry. When the view model is set or everything is invalidated,
 * executeBindings reads its icon resource, title and tips and writes them into an ImageView and
 * two TextViews. The state is a long of dirty bits guarded by synchronized(this): setViewModel and
 * invalidateAll set bits and request a rebind, executeBindings takes and clears them, and
 * hasPendingBindings reports whether any remain. No LiveData or observable field is watched, so a
 * later change inside the same view model shows only after setViewModel or invalidateAll runs
 * again.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import net.jalvinex.homeguardone.R;

import app.binding.BindingAdapters;

/**
 * Data-binding implementation for the compact add-device item (item_add_device_aj_small); fills an icon, a title and tips from
 * AddDeviceViewModel.
 */
public class ItemAddDeviceAjSmallBindingImpl extends ItemAddDeviceAjSmallBinding {

    /**
     * No included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the card view needs an id lookup here; mapBindings places it at index 4 of the
        // bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card, 4);
    }
    /**
     * Views 1 to 3 are found through their binding tags and kept private, while card and
     * rootLayout are public through the base class.
     */
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public ItemAddDeviceAjSmallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five binding slots: the root at index 0, the three bound views at 1 to 3, and the card
        // at 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemAddDeviceAjSmallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clearing the tags set by layout inflation marks each view as handled by this binding.
        this.rootLayout.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Schedules a first full bind, so the views are filled even before any view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit, and assigning it replaces any pending flags. The
                // 0x3 mask in executeBindings still covers it, so nothing is lost.
                mDirtyFlags = 0x2L;
        }
        // requestRebind defers the pass rather than binding at once, so several changes made in a
        // row are applied together.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed, and only executeBindings clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 is the viewModel slot. Any other id leaves state unchanged and returns
        // false.
        if (2 == variableId) {
            setViewModel((net.jalvinex.wansviewplus.AddDeviceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable net.jalvinex.wansviewplus.AddDeviceViewModel ViewModel) {
        // The new model is stored before the bit is set, so the pass the bit schedules reads this
        // model.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 2 matches the one accepted by setVariable.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 local fields, so nothing is registered here to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock, so a change that arrives during
            // binding sets new flags and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTittle = null;
        net.jalvinex.wansviewplus.AddDeviceViewModel viewModel = this.viewModel;
        java.lang.String viewModelTips = null;
        int viewModelIconRes = 0;

        // 0x3 combines the viewModel bit (0x1) and the invalidate-all bit (0x2). Either one
        // refreshes all three views.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null viewModel, both texts are set to null and the icon resource to 0.
                if (viewModel != null) {
                    // read viewModel.tittle
                    viewModelTittle = viewModel.getTittle();
                    // read viewModel.iconRes
                    viewModelIconRes = viewModel.getIconRes();
                    // read viewModel.tips
                    viewModelTips = viewModel.getTips();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // For example, setViewModel(vm) sets 0x1, and 0x1 & 0x3 = 0x1, so vm's icon id, title
            // and tips reach views 1, 2 and 3 in the same pass.
            BindingAdapters.bindImageResource(this.mboundView1, viewModelIconRes);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelTittle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelTips);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
