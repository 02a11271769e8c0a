/*
 * Binds a phone-entry screen to a PhoneViewModel and an AccountPhoneOneActivity. Six LiveData
 * values from the view model fill two text inputs, a country-code field, a hint text and its
 * colour, and decide whether the next button is enabled. Setters and LiveData changes set bits in
 * mDirtyFlags and request a rebind; executeBindings then clears the flags under the lock and
 * rewrites only the views whose bits are set. Two InverseBindingListeners copy typed text back
 * into the view model, and three ClickListeners route clicks through _internalCallbackOnClick. The
 * constructor ends with invalidateAll so that the first pass also attaches the watchers and click
 * listeners.
 */
package net.jalvinex.wansviewplus.databinding;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.PhoneViewModel;

import callback.ClickListener;

/**
 * Implements ClickCallback so that the three ClickListeners built in the constructor can report
 * clicks back here, each tagged with its own source id.
 */
public class ActivityAccountPhoneOneBindingImpl extends ActivityAccountPhoneOneBinding implements ClickListener.ClickCallback {

    /**
     * Both tables are null, so mapBindings is told that the layout has no included layouts and no
     * views that are tracked only by id.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Shows viewModel.hintText and is rewritten when bit 0x8, 0x80 or 0x100 is dirty.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Only its text colour is bound, from viewModel.textColor, with a grey resource colour used
     * when that value is null.
     */
    @NonNull
    private final TextView hintView;
    /**
     * Enabled only when the dial code, phone number and phone input are all non-empty; its click
     * reaches viewModel.submit through mCallback4.
     */
    @NonNull
    private final AppCompatButton nextButton;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    /**
     * Source id 3, attached to nextButton.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    /**
     * Source id 1, attached to container; its click finishes the activity.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    // listeners
    private androidx.databinding.InverseBindingListener codeWatcher = new androidx.databinding.InverseBindingListener() {
        // Runs when the text of the phoneInput view changes: it reads the current text and stores
        // it in viewModel.getPhoneInput(). It does nothing if the view model or that LiveData is
        // null.
        @Override
        public void onChange() {
            // Inverse of viewModel.phoneInput.getValue()
            //         is viewModel.phoneInput.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(phoneInput);
            // localize variables for thread safety
            // viewModel
            net.jalvinex.wansviewplus.PhoneViewModel viewModel = ActivityAccountPhoneOneBindingImpl.this.mViewModel;
            // viewModel.phoneInput
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCountryInput = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.phoneInput != null
            boolean viewModelCountryInputJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelCountryInput = viewModel.getPhoneInput();

                viewModelCountryInputJavaLangObjectNull = (viewModelCountryInput) != (null);
                if (viewModelCountryInputJavaLangObjectNull) {




                    // LiveData.setValue must run on the main thread, and this call comes from the
                    // view's text-change callback, which runs there.
                    viewModelCountryInput.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Mirrors codeWatcher for the passwordInput view: its text goes into
     * viewModel.getPhoneNumber(), and the setText for passwordInput in executeBindings completes
     * the two-way loop.
     */
    private androidx.databinding.InverseBindingListener phoneWatcher = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.phoneNumber.getValue()
            //         is viewModel.phoneNumber.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(passwordInput);
            // localize variables for thread safety
            // viewModel
            net.jalvinex.wansviewplus.PhoneViewModel viewModel = ActivityAccountPhoneOneBindingImpl.this.mViewModel;
            // viewModel.phoneNumber
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhoneInput = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.phoneNumber != null
            boolean viewModelPhoneInputJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPhoneInput = viewModel.getPhoneNumber();

                viewModelPhoneInputJavaLangObjectNull = (viewModelPhoneInput) != (null);
                if (viewModelPhoneInputJavaLangObjectNull) {




                    // The write fires the slot 0 observer, which sets bit 0x1 and triggers a
                    // rebind of passwordInput. TextViewBindingAdapter.setText leaves text that has
                    // not changed alone, so this does not loop.
                    viewModelPhoneInput.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };

    // bits 0-5: live data fields, 0x40: activity, 0x80: view model, 0x100: initial binding
    private long mDirtyFlags = -1L;

    /**
     * mapBindings collects the layout's eight bound views into an array whose indexes the private
     * constructor below relies on.
     */
    public ActivityAccountPhoneOneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityAccountPhoneOneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of LiveData slots, matching the registration ids 0 to 5 used in
        // executeBindings and onFieldChange.
        super(bindingComponent, root, 6
            , (net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText) bindings[5]
            , (net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText) bindings[4]
            , (net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            );
        // Each view's tag is cleared once it has been mapped into a field.
        this.phoneInput.setTag(null);
        this.codeInput.setTag(null);
        this.passwordInput.setTag(null);
        this.container.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.hintView = (TextView) bindings[6];
        this.hintView.setTag(null);
        this.nextButton = (AppCompatButton) bindings[7];
        this.nextButton.setTag(null);
        // Links the root view to this binding.
        setRootTag(root);
        // listeners
        mCallback3 = new ClickListener(this, 2);
        // The second argument is the source id that _internalCallbackOnClick switches on: 2 opens
        // the country picker, 3 submits, and 1 finishes the activity.
        mCallback4 = new ClickListener(this, 3);
        mCallback2 = new ClickListener(this, 1);
        // Sets only the initial-binding bit. Every mask in executeBindings includes 0x100, so the
        // first pass fills all views and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: 0x100 alone already selects every branch, so
                // other pending bits would add nothing.
                mDirtyFlags = 0x100L;
        }
        // Schedules executeBindings rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts as pending, including 0x40 for the activity, even though
            // executeBindings updates no view for that bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only ids 1 and 2 are accepted; any other id returns false, telling the caller the
        // variable does not belong to this layout. A value of the wrong type fails at the cast.
        if (1 == variableId) {
            setActivity((net.jalvinex.wansviewplus.main.account.AccountPhoneOneActivity) variable);
        }
        else if (2 == variableId) {
            setViewModel((net.jalvinex.wansviewplus.PhoneViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable net.jalvinex.wansviewplus.main.account.AccountPhoneOneActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Bit 0x40 is in none of the masks in executeBindings. The activity is read only when
            // a click arrives, so setting it changes no view.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable net.jalvinex.wansviewplus.PhoneViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x80 is in every mask. A new view model therefore rereads all six LiveData
            // values and moves each slot's observer onto the new instances.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Called when the LiveData observed in a slot changes. Slot n sets bit 1 << n: 0 phoneNumber,
     * 1 dialCode, 2 countryName, 3 hintText, 4 textColor, 5 phoneInput. For example, slot 4 sets
     * 0x10. Returning true requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onPhoneDirtyFlag1((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onPhoneDirtyFlag2((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onCodeDirtyFlag4((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onCodeDirtyFlag8((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onErrorDirtyFlag((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onHintDirtyFlag((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        // An unknown slot leaves the flags untouched and asks for no rebind.
        return false;
    }
    private boolean onPhoneDirtyFlag1(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPhoneNumber, int fieldId) {
        // Only fieldId 0, the change of the whole value, marks the bit; the five handlers below
        // follow the same pattern.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 feeds both the country-code text and the next-button state.
     */
    private boolean onPhoneDirtyFlag2(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDialCode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onCodeDirtyFlag4(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCountryName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onCodeDirtyFlag8(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelHintText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 drives only hintView's text colour.
     */
    private boolean onErrorDirtyFlag(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onHintDirtyFlag(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPhoneInput, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes a snapshot of mDirtyFlags and clears it under the lock, so a change that arrives while
     * views are being written sets a bit for the next pass and is not lost. The low bits decide
     * which LiveData to read. Derived bits from 0x200 upward are added only to the local copy, to
     * record which branch of each condition applies.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PhoneViewModel viewModel = mViewModel;
        LiveData<String> viewModelPhoneNumber = null;
        String viewModelPhoneNumberGetValue = null;
        LiveData<String> viewModelDialCode = null;
        String viewModelDialCodeGetValue = null;
        boolean viewModelDialCodeEmpty = false;
        boolean viewModelCountryNameEmpty = false;
        String viewModelHintTextGetValue = null;
        Integer viewModelTextColorGetValue = null;
        boolean viewModelTextColorIsNull = false;
        LiveData<String> viewModelPhoneInput = null;
        String viewModelPhoneInputGetValue = null;

        // 0x1bf is every LiveData bit plus 0x80 and 0x100; a change to the activity alone skips
        // all reads.
        if ((dirtyFlags & 0x1bfL) != 0) {
            if ((dirtyFlags & 0x181L) != 0) {
                if (viewModel != null) {
                    // read viewModel.phoneNumber
                    viewModelPhoneNumber = viewModel.getPhoneNumber();
                }
                // Points slot 0 at this LiveData, or drops its observer when the value is null, so
                // onFieldChange hears later changes.
                updateLiveDataRegistration(0, viewModelPhoneNumber);
                if (viewModelPhoneNumber != null) {
                    viewModelPhoneNumberGetValue = viewModelPhoneNumber.getValue();
                }
            }
            // 0x1a3 covers every input to the next-button state. An empty dial code marks 0x10000;
            // a present one marks 0x8000.
            if ((dirtyFlags & 0x1a3L) != 0) {
                if (viewModel != null) {
                    // read viewModel.dialCode
                    viewModelDialCode = viewModel.getDialCode();
                }
                updateLiveDataRegistration(1, viewModelDialCode);
                if (viewModelDialCode != null) {
                    viewModelDialCodeGetValue = viewModelDialCode.getValue();
                }
                viewModelDialCodeEmpty = TextUtils.isEmpty(viewModelDialCodeGetValue);
                if (viewModelDialCodeEmpty) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            // 0x186 includes the dial-code bit because the code text depends on both values. An
            // empty country name marks 0x400, a present one 0x200.
            if ((dirtyFlags & 0x186L) != 0) {
                LiveData<String> viewModelCountryName = null;
                if (viewModel != null) {
                    // read viewModel.countryName
                    viewModelCountryName = viewModel.getCountryName();
                }
                updateLiveDataRegistration(2, viewModelCountryName);
                // Only the emptiness of the country name is used; its text is never shown.
                viewModelCountryNameEmpty = TextUtils.isEmpty(viewModelCountryName != null ? viewModelCountryName.getValue() : null);
                if (viewModelCountryNameEmpty) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x188L) != 0) {
                LiveData<String> viewModelHintText = null;
                if (viewModel != null) {
                    // read viewModel.hintText
                    viewModelHintText = viewModel.getHintText();
                }
                updateLiveDataRegistration(3, viewModelHintText);
                if (viewModelHintText != null) {
                    viewModelHintTextGetValue = viewModelHintText.getValue();
                }
            }
            // A null colour, including when there is no view model, marks 0x1000 for the grey
            // fallback; any other value marks 0x800.
            if ((dirtyFlags & 0x190L) != 0) {
                LiveData<Integer> viewModelTextColor = null;
                if (viewModel != null) {
                    // read viewModel.textColor
                    viewModelTextColor = viewModel.getTextColor();
                }
                updateLiveDataRegistration(4, viewModelTextColor);
                if (viewModelTextColor != null) {
                    viewModelTextColorGetValue = viewModelTextColor.getValue();
                }
                viewModelTextColorIsNull = viewModelTextColorGetValue == null;
                if (viewModelTextColorIsNull) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.phoneInput
                    viewModelPhoneInput = viewModel.getPhoneInput();
                }
                updateLiveDataRegistration(5, viewModelPhoneInput);
                if (viewModelPhoneInput != null) {
                    viewModelPhoneInputGetValue = viewModelPhoneInput.getValue();
                }
            }
        }

        // phone number only matters when a dial code is present
        boolean viewModelPhoneNumberEmpty = false;
        // Rereads phoneNumber because the 0x181 block runs only for the phone-number, view-model
        // or initial bit, while a dial-code change alone still reaches this branch.
        if ((dirtyFlags & 0x8000L) != 0) {
            if (viewModel != null) {
                viewModelPhoneNumber = viewModel.getPhoneNumber();
            }
            updateLiveDataRegistration(0, viewModelPhoneNumber);
            if (viewModelPhoneNumber != null) {
                viewModelPhoneNumberGetValue = viewModelPhoneNumber.getValue();
            }
            viewModelPhoneNumberEmpty = TextUtils.isEmpty(viewModelPhoneNumberGetValue);
        }

        int hintTextColor = 0;
        if ((dirtyFlags & 0x190L) != 0) {
            // Example: a null textColor gives the gray_third colour resolved through hintView; a
            // stored int is applied unchanged.
            hintTextColor = viewModelTextColorIsNull ? ViewDataBinding.getColorFromResource(hintView, R.color.gray_third) : viewModelTextColorGetValue.intValue();
        }

        String countryCodeText = null;
        // Rereads dialCode because the 0x1a3 block is skipped when only the country name (0x4) is
        // dirty. Example: dial code "44" gives " +44".
        if ((dirtyFlags & 0x200L) != 0) {
            if (viewModel != null) {
                viewModelDialCode = viewModel.getDialCode();
            }
            updateLiveDataRegistration(1, viewModelDialCode);
            if (viewModelDialCode != null) {
                viewModelDialCodeGetValue = viewModelDialCode.getValue();
            }
            countryCodeText = " +" + viewModelDialCodeGetValue;
        }
        // 0x200 and 0x400 are exclusive and both come from the 0x186 block, so exactly one of the
        // two assignments applies whenever this mask is dirty.
        if ((dirtyFlags & 0x186L) != 0) {
            if (viewModelCountryNameEmpty) {
                countryCodeText = " +00";
            }
        }
        else {
            // This null is never shown, because the setText that would use it is guarded by the
            // same mask.
            countryCodeText = null;
        }

        boolean dialCodeOrPhoneNumberEmpty = false;
        if ((dirtyFlags & 0x1a3L) != 0) {
            // Example: dial code "1" with phone number "" gives true and marks 0x4000, so the
            // button is disabled. An empty dial code short-circuits to true without checking the
            // phone number.
            dialCodeOrPhoneNumberEmpty = viewModelDialCodeEmpty ? true : viewModelPhoneNumberEmpty;
            if (dialCodeOrPhoneNumberEmpty) {
                    dirtyFlags |= 0x4000L;
            }
            else {
                    dirtyFlags |= 0x2000L;
            }
        }

        boolean viewModelPhoneInputEmpty = false;
        // Rereads phoneInput, because a dial-code or phone-number change reaches here without the
        // 0x1a0 block having run. It is checked only once both earlier values are present.
        if ((dirtyFlags & 0x2000L) != 0) {
            if (viewModel != null) {
                viewModelPhoneInput = viewModel.getPhoneInput();
            }
            updateLiveDataRegistration(5, viewModelPhoneInput);
            if (viewModelPhoneInput != null) {
                viewModelPhoneInputGetValue = viewModelPhoneInput.getValue();
            }
            viewModelPhoneInputEmpty = TextUtils.isEmpty(viewModelPhoneInputGetValue);
        }

        // Example: dial code "33", phone number "612345678" and any non-empty phone input give
        // true. If any of them is empty the result is false, and it is applied only under 0x1a3.
        boolean nextButtonEnabled = (dirtyFlags & 0x1a3L) != 0 ? !(dialCodeOrPhoneNumberEmpty ? true : viewModelPhoneInputEmpty) : false;

        if ((dirtyFlags & 0x1a0L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneInput, viewModelPhoneInputGetValue);
        }
        // Listeners are attached on the initial pass only; later rebinds leave them in place.
        if ((dirtyFlags & 0x100L) != 0) {
            // codeWatcher goes on the phoneInput view and phoneWatcher on passwordInput, so each
            // view's text flows back to the LiveData it displays.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, codeWatcher);
            this.codeInput.setOnClickListener(mCallback3);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneWatcher);
            this.container.setOnClickListener(mCallback2);
            this.nextButton.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x186L) != 0) {
            // Writes " +<dial code>" or " +00", as chosen above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.codeInput, countryCodeText);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordInput, viewModelPhoneNumberGetValue);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelHintTextGetValue);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            this.hintView.setTextColor(hintTextColor);
        }
        if ((dirtyFlags & 0x1a3L) != 0) {
            this.nextButton.setEnabled(nextButtonEnabled);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        net.jalvinex.wansviewplus.PhoneViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // activity != null
        boolean activityJavaLangObjectNull = false;
        // activity
        net.jalvinex.wansviewplus.main.account.AccountPhoneOneActivity activity = mActivity;



        // Source ids come from the constructor's ClickListeners: 2 is codeInput, 3 is nextButton,
        // 1 is container. A null activity or view model makes the click do nothing.
        switch(sourceId) {
            case 2: {
                //activity::openCountryPicker
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.openCountryPicker();
                }
                break;
            }
            case 3: {
                //viewModel::submit
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.submit();
                }
                break;
            }
            case 1: {
                //activity::finish
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.finish();
                }
                break;
            }
        }
    }
}
