/*
 * Binds the country code screen's layout to a CountryCodeActivity and a CountryCodeModel. Setting
 * either variable, or a change in the model's country code LiveData, ORs a bit into mDirtyFlags
 * and requests a rebind. executeBindings then takes and clears those bits under the lock and
 * updates only the views whose bits were set. The activity supplies the edit text's TextWatcher
 * and is finished when the frame container is tapped. The model's current country code list goes
 * to CountryCodeActivity.setCountryCodes along with the RecyclerView, and the constructor's
 * invalidateAll call makes the first pass bind everything.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.jalvinex.homeguardone.R;

import callback.ClickListener;

public class ActivityCountryCodeBindingImpl extends ActivityCountryCodeBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression; each value is its slot in the array
        // mapBindings fills, so the search header lands at index 4 and the cancel text at index 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_search_header, 4);
        sViewsWithIds.put(R.id.tv_search_cancel, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ActivityCountryCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into an array of six slots, indices 0 to 5, which the
        // private constructor casts to their view types; a layout whose views don't match fails
        // with a ClassCastException.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityCountryCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; its only slot, 0, is the country code
        // LiveData registered in executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tags left by mapBindings on the bound views, and setRootTag then ties this
        // binding to the root view.
        this.editText.setTag(null);
        this.frameContainer.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.countryList.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickListener(this, 1);
        // Marks everything dirty and requests the first rebind, so the click listener is attached
        // even if no variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 is part of every mask executeBindings tests (0xa,
                // 0xd and 0x8), so this one bit runs all three branches.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones start value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids 1 and 2 map to the activity and the model; any other id returns false so
        // the caller knows it was not taken, while a value of the wrong type fails the cast.
        if (1 == variableId) {
            setActivity((net.jalvinex.wansviewplus.main.account.CountryCodeActivity) variable);
        }
        else if (2 == variableId) {
            setModel((net.jalvinex.wansviewplus.CountryCodeModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable net.jalvinex.wansviewplus.main.account.CountryCodeActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Bit 0x2 reruns only the TextWatcher branch; the list branch does not read the
            // activity.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setModel(@Nullable net.jalvinex.wansviewplus.CountryCodeModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x4 rereads the model's LiveData, re-registers slot 0 on it and pushes its
            // current list, leaving the watcher branch untouched.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, so 0 is the country code
        // LiveData and other slots are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeModelCountryCodes((androidx.lifecycle.MutableLiveData<java.util.List<net.jalvinex.wansviewplus.support.core.bean.CountryCodesBean>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelCountryCodes(androidx.lifecycle.MutableLiveData<java.util.List<net.jalvinex.wansviewplus.support.core.bean.CountryCodesBean>> ModelCountryCodes, int fieldId) {
        // Field id 0 reports a change of the whole value; returning true asks the base class to
        // schedule a rebind, and bit 0x1 limits it to the list branch.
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
            // Copying and zeroing under the same lock the setters use means a change arriving
            // mid-pass sets a fresh bit and triggers another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.util.List<net.jalvinex.wansviewplus.support.core.bean.CountryCodesBean>> modelCountryCodesLiveData = null;
        java.util.List<net.jalvinex.wansviewplus.support.core.bean.CountryCodesBean> modelCountryCodes = null;
        android.text.TextWatcher activityTextWatcher = null;
        net.jalvinex.wansviewplus.main.account.CountryCodeActivity activity = mActivity;
        net.jalvinex.wansviewplus.CountryCodeModel model = mModel;

        // 0xa is the activity bit (0x2) or full invalidation (0x8).
        if ((dirtyFlags & 0xaL) != 0) {



                    // read activity != null
                    boolean activityJavaLangObjectNull = false;
                    // read activity
                    activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    // Stays null when no activity is set.
                    activityTextWatcher = activity.getTextWatcher();
                }
        }
        // 0xd is the list value (0x1), the model (0x4) or full invalidation (0x8); for example, a
        // new list posted to the LiveData sets only 0x1 and reaches just this branch and the
        // setCountryCodes call.
        if ((dirtyFlags & 0xdL) != 0) {



                    // read model.countryCodes
                    if (model != null) {
                        modelCountryCodesLiveData = model.getCountryCodesLiveData();
                    }
                    // Re-registering on each pass keeps slot 0 on the current model's LiveData; a
                    // null here drops observation of the old one.
                    updateLiveDataRegistration(0, modelCountryCodesLiveData);

                    // read model.countryCodes.getValue()
                    if (modelCountryCodesLiveData != null) {
                        // The value is still null if the LiveData was never given one, and that
                        // null is passed on to setCountryCodes.
                        modelCountryCodes = modelCountryCodesLiveData.getValue();
                    }
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {

            // Runs whenever the activity bit or full invalidation is set, adding the watcher read
            // from the activity in this pass.
            this.editText.addTextChangedListener(activityTextWatcher);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // mCallback2 is final, so the listener is attached only on full invalidation.
            this.frameContainer.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // A static method on CountryCodeActivity receives the RecyclerView and the possibly
            // null list.
            net.jalvinex.wansviewplus.main.account.CountryCodeActivity.setCountryCodes(this.countryList, modelCountryCodes);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int __internalCallbackId, android.view.View callbackArg_0) {
        // Activity
        net.jalvinex.wansviewplus.main.account.CountryCodeActivity activity = mActivity;


        // With no activity set the tap does nothing; the callback id is not checked because only
        // one listener routes here.
        if ((activity) != (null)) {
            activity.finish();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.countryCodes
        flag 1 (0x2L): activity
        flag 2 (0x4L): model
        flag 3 (0x8L): null
    flag mapping end*/
}
