/*
 * Connects the new-account share form to a ShareModel and a ShareDeviceActivity through dirty
 * bits. Each setter stores its value, sets a bit and requests a rebind, and a change in the
 * model's countryEn LiveData arrives through onFieldChange as another bit. executeBindings takes
 * and clears the bits under the lock, re-registers the LiveData observer and writes the country
 * name into inputField2. It attaches the click listener only on a full pass.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callback.ClickListener;

/**
 * Binds the new-account share form. The region field shows the model's country name, and a click
 * on it opens the activity's country picker.
 */
public class FragmentShareDeviceFirstBindingImpl extends FragmentShareDeviceFirstBinding implements ClickListener.ClickCallback {

    /**
     * Both stay null because the layout has no included layouts and no views looked up by id, so
     * every bound view is found by its binding tag.
     */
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
    /**
     * Built once in the constructor from this binding and callback id 1, and attached to
     * inputField2 on a full pass.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public FragmentShareDeviceFirstBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The value 10 is the size of the bindings array: the root in slot 0 and the views tagged
        // binding_1 to binding_9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentShareDeviceFirstBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: the model's countryEn LiveData, under local field id 0.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            );
        this.actionButton.setTag(null);
        this.inputField1.setTag(null);
        this.iconFirst.setTag(null);
        this.iconSecond.setTag(null);
        this.container.setTag(null);
        this.inputField2.setTag(null);
        this.labelFirst.setTag(null);
        this.labelSecond.setTag(null);
        this.labelThird.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR. The 0x8 bit alone makes executeBindings
                // refresh the text (mask 0xd) and attach the click listener (mask 0x8). The
                // all-ones initial value is replaced here when the constructor calls
                // invalidateAll.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, even the activity bit 0x2, which no view depends on;
            // the next executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 maps to the activity and id 2 to the model. Any other id changes nothing and
        // returns false, so the caller can tell the variable was not accepted.
        if (1 == variableId) {
            setShareDeviceActivity((net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share.ShareDeviceActivity) variable);
        }
        else if (2 == variableId) {
            setShareModel((net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share.ShareModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShareDeviceActivity(@Nullable net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share.ShareDeviceActivity ShareDeviceActivity) {
        this.shareDeviceActivity = ShareDeviceActivity;
        // Bit 0x2 lies outside both masks in executeBindings, so a new activity repaints nothing.
        // Clicks read the field at the moment they happen.
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setShareModel(@Nullable net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share.ShareModel ShareModel) {
        this.shareModel = ShareModel;
        // Bit 0x4 falls inside the 0xd mask, so the next pass re-reads countryEn from the new
        // model and moves the LiveData observer to it.
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShareModelCountryEn((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShareModelCountryEn(androidx.lifecycle.MutableLiveData<java.lang.String> ShareModelCountryEn, int fieldId) {
        // Field id 0 means the LiveData's value changed. Bit 0x1 then rebinds the text, and
        // returning true lets the base class schedule that pass.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a setter that runs during this pass sets
            // fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> shareModelCountryEn = null;
        java.lang.String shareModelCountryEnGetValue = null;
        net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share.ShareModel shareModel = this.shareModel;

        // The mask 0xd is countryEn (0x1), shareModel (0x4) and the initial flag (0x8).
        if ((dirtyFlags & 0xdL) != 0) {

                    // read shareModel.countryEn
                    if (shareModel != null) {
                        shareModelCountryEn = shareModel.getCountryEn();
                    }
                    // This call also runs when the model or its LiveData is null, so the old
                    // observer is dropped when the model is cleared. Index 0 matches the case in
                    // onFieldChange.
                    updateLiveDataRegistration(0, shareModelCountryEn);

                    // read shareModel.countryEn.getValue()
                    if (shareModelCountryEn != null) {
                        shareModelCountryEnGetValue = shareModelCountryEn.getValue();
                    }
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {

            // Only a pass carrying 0x8 attaches the listener, so it is set after invalidateAll
            // rather than on every model change.
            this.inputField2.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // With a null model the text is set to null, which clears the field. For example,
            // after setShareModel sets 0x4, 0x4 & 0xd = 0x4, so the country name is written. After
            // only setShareDeviceActivity, 0x2 & 0xd = 0, so the text is left alone.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputField2, shareModelCountryEnGetValue);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int __internalCallbackId, android.view.View callbackArg_0) {
        // shareDeviceActivity
        net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share.ShareDeviceActivity shareDeviceActivity = this.shareDeviceActivity;

        // A click before the activity is set does nothing.
        if ((shareDeviceActivity) != (null)) {
            shareDeviceActivity.openCountryPicker();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shareModel.countryEn
        flag 1 (0x2L): shareDeviceActivity
        flag 2 (0x4L): shareModel
        flag 3 (0x8L): null
    flag mapping end*/
}
