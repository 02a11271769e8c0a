/*
 * Binds a screen for sending and entering a verification code to a PhoneVerifyModel through
 * Android data binding. Nine LiveData values of the view model are observed, and each change sets
 * one bit in mDirtyFlags and asks for a rebind. executeBindings then takes and clears those bits,
 * re-reads only the values whose bits are set, substitutes resource fallbacks for nulls, and
 * pushes text, colors and enabled states into the views. Clicks on three views pass through
 * ClickListener into _internalCallbackOnClick, which calls the activity or the view model. Text
 * typed into phoneEditText is written back into the view model's verifyCode LiveData. Methods
 * change mDirtyFlags only inside synchronized(this).
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.jalvinex.homeguardone.R;

import callback.ClickListener;

/**
 * Implements ClickCallback so the three ClickListener instances built in the constructor can route
 * view clicks back here by their numeric id.
 */
public class ActivityAccountPhoneTwoBindingImpl extends ActivityAccountPhoneTwoBinding implements ClickListener.ClickCallback {

    /**
     * Both tables are null: the layout has no included layouts and no extra views looked up by id,
     * so mapBindings finds all eight views through their binding tags.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Bit set of pending work. Bits 0x1 to 0x100 mark LiveData slots 0 to 8, 0x200 the activity,
     * 0x400 the view model and 0x800 a full rebind. A nonzero value means a pass is still owed,
     * and the initial -1 is overwritten by 0x800 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout containerLayout1;
    @NonNull
    private final android.widget.TextView hintText;
    @NonNull
    private final net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText phoneEditText;
    @NonNull
    private final android.view.View indicatorView;
    @NonNull
    private final androidx.appcompat.widget.AppCompatButton verifyCodeButton;
    @NonNull
    private final androidx.appcompat.widget.AppCompatButton signUpButton;
    /**
     * Built in the constructor with ids 3, 1 and 2. In executeBindings, mCallback21 goes to
     * containerLayout, mCallback22 to verifyCodeButton and mCallback23 to signUpButton.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;

    /**
     * mapBindings collects the eight tagged views of root into an array ordered by tag index, and
     * the private constructor then takes each view out of it by index.
     */
    public ActivityAccountPhoneTwoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    /**
     * The 9 passed to the superclass is the number of LiveData slots observed, matching
     * localFieldId 0 to 8 in onFieldChange. bindings[1] and bindings[3] become the superclass
     * fields containerLayout and messageView.
     */
    private ActivityAccountPhoneTwoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 9
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Clearing each tag removes the binding marker the layout left on the view once the view
        // has been captured.
        this.containerLayout.setTag(null);
        this.containerLayout1 = (android.widget.LinearLayout) bindings[0];
        this.containerLayout1.setTag(null);
        this.hintText = (android.widget.TextView) bindings[2];
        this.hintText.setTag(null);
        this.phoneEditText = (net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText) bindings[4];
        this.phoneEditText.setTag(null);
        this.indicatorView = (android.view.View) bindings[5];
        this.indicatorView.setTag(null);
        this.verifyCodeButton = (androidx.appcompat.widget.AppCompatButton) bindings[6];
        this.verifyCodeButton.setTag(null);
        this.signUpButton = (androidx.appcompat.widget.AppCompatButton) bindings[7];
        this.signUpButton.setTag(null);
        this.messageView.setTag(null);
        // Tags root with this binding so the binding can be found again from the root view.
        setRootTag(root);
        // listeners
        mCallback23 = new ClickListener(this, 3);
        mCallback21 = new ClickListener(this, 1);
        mCallback22 = new ClickListener(this, 2);
        // Sets the full-rebind bit and schedules the first pass, so that pass binds every view and
        // attaches every listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x800 is in every mask tested in
                // executeBindings and makes any other pending bits redundant.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending; executeBindings zeroes the field at the start of each
            // pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable id 1 is the activity, 2 is the view model
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids other than 1 and 2 leave the binding unchanged and return false, telling the caller
        // this layout has no such variable.
        boolean variableSet = true;
        if (1 == variableId) {
            setActivity((net.jalvinex.wansviewplus.main.account.AccountPhoneTwoActivity) variable);
        }
        else if (2 == variableId) {
            setViewModel((net.jalvinex.wansviewplus.PhoneVerifyModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable net.jalvinex.wansviewplus.main.account.AccountPhoneTwoActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // 0x200 is left out of the 0xdff mask in executeBindings, so a new activity updates no
            // views; the activity is read only when containerLayout is clicked.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable net.jalvinex.wansviewplus.PhoneVerifyModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x400 is in every value mask, so swapping the view model re-reads all LiveData and
            // moves every observer onto the new model's objects.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers here are the ones passed to updateLiveDataRegistration in executeBindings;
        // an unknown slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onUsernameChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onVerifyCodeTextChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onCountryCodeChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onPhoneNumberChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onSignUpLabelChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onErrorTextChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onLoadingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onTextColorChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 8 :
                return onVerifyInputChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onUsernameChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUsername, int fieldId) {
        // Slot 0 is registered with getTipText(), so this runs on tip text changes. Only fieldId
        // 0, the whole-object change a LiveData reports, sets bit 0x1, and returning true tells
        // the framework to rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onVerifyCodeTextChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelVerifyCodeText, int fieldId) {
        // Slot 1 holds getCountdownText(); bit 0x2 resets verifyCodeButton's text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onCountryCodeChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCountryCode, int fieldId) {
        // Slot 2 holds getCountryCode(); bit 0x4 is one of the two bits that rebuild messageView's
        // text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onPhoneNumberChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPhoneNumber, int fieldId) {
        // Slot 3 holds getPhoneNumber(); bit 0x8 rebuilds messageView's text together with the
        // country code.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onSignUpLabelChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSignUpLabel, int fieldId) {
        // Slot 4 holds getHintText(); bit 0x10 refreshes hintText.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onErrorTextChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelErrorText, int fieldId) {
        // Slot 5 holds the LiveData from getPassword(); bit 0x20 re-evaluates whether signUpButton
        // is enabled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onLoadingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelLoading, int fieldId) {
        // Slot 6 holds getButtonEnabled(); bit 0x40 refreshes verifyCodeButton's enabled state.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onTextColorChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelTextColor, int fieldId) {
        // Slot 7 holds getCountdownTextColor(); bit 0x80 recolors indicatorView and
        // verifyCodeButton's text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onVerifyInputChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPassword, int fieldId) {
        // Slot 8 holds getVerifyCode(); bit 0x100 resets phoneEditText's text and re-evaluates
        // signUpButton.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each value is re-read only when its mask shares a bit with the snapshot. For example, a bare
     * 0x2 from a countdown change passes only the 0xdff and 0xc02 tests, so only
     * verifyCodeButton's text is reset.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock means a change arriving during this pass
            // sets fresh bits and gets its own later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        net.jalvinex.wansviewplus.PhoneVerifyModel viewModel = mViewModel;
        java.lang.String viewModelTipText = null;
        boolean viewModelTipTextIsNull = false;
        java.lang.String viewModelCountdownText = null;
        boolean viewModelCountdownTextIsNull = false;
        java.lang.String viewModelCountryCodePhoneNumber = null;
        java.lang.String viewModelHintText = null;
        boolean viewModelHintTextIsNull = false;
        java.lang.Boolean viewModelButtonEnabled = null;
        boolean viewModelButtonEnabledIsNull = false;
        java.lang.Integer viewModelTextColor = null;
        boolean viewModelTextColorIsNull = false;
        java.lang.String viewModelVerifyCode = null;
        boolean viewModelVerifyCodeIsEmpty = false;

        // 0xdff covers every bit except 0x200, so a change of activity alone skips all view-model
        // reads.
        if ((dirtyFlags & 0xdffL) != 0) {
            if ((dirtyFlags & 0xc01L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> viewModelTipTextData = null;
                if (viewModel != null) {
                    // read viewModel.tipText
                    viewModelTipTextData = viewModel.getTipText();
                }
                // Points observer slot 0 at the current LiveData, or drops it when there is no
                // view model, so later tip text changes reach onUsernameChanged.
                updateLiveDataRegistration(0, viewModelTipTextData);
                if (viewModelTipTextData != null) {
                    viewModelTipText = viewModelTipTextData.getValue();
                }
                viewModelTipTextIsNull = viewModelTipText == null;
                // This and the other high bits set in this block record which branch was taken. Of
                // them, only 0x1000000 is tested again, before the getPassword() read.
                if (viewModelTipTextIsNull) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0xc02L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> viewModelCountdownTextData = null;
                if (viewModel != null) {
                    // read viewModel.countdownText
                    viewModelCountdownTextData = viewModel.getCountdownText();
                }
                updateLiveDataRegistration(1, viewModelCountdownTextData);
                if (viewModelCountdownTextData != null) {
                    viewModelCountdownText = viewModelCountdownTextData.getValue();
                }
                viewModelCountdownTextIsNull = viewModelCountdownText == null;
                if (viewModelCountdownTextIsNull) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            if ((dirtyFlags & 0xc0cL) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> viewModelCountryCode = null;
                androidx.lifecycle.LiveData<java.lang.String> viewModelPhoneNumber = null;
                if (viewModel != null) {
                    // read viewModel.countryCode
                    viewModelCountryCode = viewModel.getCountryCode();
                    // read viewModel.phoneNumber
                    viewModelPhoneNumber = viewModel.getPhoneNumber();
                }
                updateLiveDataRegistration(2, viewModelCountryCode);
                updateLiveDataRegistration(3, viewModelPhoneNumber);
                // With no view model or no value, string concatenation yields the word null. For
                // example, code "44" and no number give "+44 null", while "44" and "7700" give
                // "+44 7700".
                java.lang.String viewModelCountryCodeValue = viewModelCountryCode != null ? viewModelCountryCode.getValue() : null;
                java.lang.String viewModelPhoneNumberValue = viewModelPhoneNumber != null ? viewModelPhoneNumber.getValue() : null;
                // "+" + viewModel.countryCode + " " + viewModel.phoneNumber
                viewModelCountryCodePhoneNumber = "+" + viewModelCountryCodeValue + " " + viewModelPhoneNumberValue;
            }
            if ((dirtyFlags & 0xc10L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> viewModelHintTextData = null;
                if (viewModel != null) {
                    // read viewModel.hintText
                    viewModelHintTextData = viewModel.getHintText();
                }
                updateLiveDataRegistration(4, viewModelHintTextData);
                if (viewModelHintTextData != null) {
                    viewModelHintText = viewModelHintTextData.getValue();
                }
                viewModelHintTextIsNull = viewModelHintText == null;
                if (viewModelHintTextIsNull) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
            if ((dirtyFlags & 0xc40L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> viewModelButtonEnabledData = null;
                if (viewModel != null) {
                    // read viewModel.buttonEnabled
                    viewModelButtonEnabledData = viewModel.getButtonEnabled();
                }
                updateLiveDataRegistration(6, viewModelButtonEnabledData);
                if (viewModelButtonEnabledData != null) {
                    viewModelButtonEnabled = viewModelButtonEnabledData.getValue();
                }
                viewModelButtonEnabledIsNull = viewModelButtonEnabled == null;
                if (viewModelButtonEnabledIsNull) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0xc80L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Integer> viewModelTextColorData = null;
                if (viewModel != null) {
                    // read viewModel.textColor
                    viewModelTextColorData = viewModel.getCountdownTextColor();
                }
                // Slot 7 is fed by getCountdownTextColor(), whose Integer may be null; the null
                // flag selects the colorPrimary fallback below.
                updateLiveDataRegistration(7, viewModelTextColorData);
                if (viewModelTextColorData != null) {
                    viewModelTextColor = viewModelTextColorData.getValue();
                }
                viewModelTextColorIsNull = viewModelTextColor == null;
                if (viewModelTextColorIsNull) {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x100000L;
                }
            }
            // 0xd20 includes the getPassword() bit 0x20, so a change there also recomputes the
            // verify-code emptiness that gates signUpButton.
            if ((dirtyFlags & 0xd20L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> viewModelVerifyCodeData = null;
                if (viewModel != null) {
                    // read viewModel.verifyCode
                    viewModelVerifyCodeData = viewModel.getVerifyCode();
                }
                updateLiveDataRegistration(8, viewModelVerifyCodeData);
                if (viewModelVerifyCodeData != null) {
                    viewModelVerifyCode = viewModelVerifyCodeData.getValue();
                }
                // read viewModel.verifyCode.empty
                viewModelVerifyCodeIsEmpty = android.text.TextUtils.isEmpty(viewModelVerifyCode);
                // TextUtils.isEmpty treats null and the empty string alike. A non-empty code sets
                // 0x1000000, the only condition under which the getPassword() value is read below.
                if (viewModelVerifyCodeIsEmpty) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }
        }

        int indicatorBackgroundColor = 0;
        int verifyCodeButtonTextColor = 0;
        // Both views get the same color: the LiveData's Integer when present, otherwise
        // colorPrimary resolved through each view's own resources.
        if ((dirtyFlags & 0xc80L) != 0) {
            // viewModel.textColor == null ? @color/colorPrimary : viewModel.textColor
            indicatorBackgroundColor = viewModelTextColorIsNull ? getColorFromResource(indicatorView, R.color.colorPrimary) : viewModelTextColor.intValue();
            verifyCodeButtonTextColor = viewModelTextColorIsNull ? getColorFromResource(verifyCodeButton, R.color.colorPrimary) : viewModelTextColor.intValue();
        }
        boolean verifyCodeButtonEnabled = false;
        // A missing buttonEnabled value leaves verifyCodeButton enabled.
        if ((dirtyFlags & 0xc40L) != 0) {
            // viewModel.buttonEnabled == null ? true : viewModel.buttonEnabled
            verifyCodeButtonEnabled = viewModelButtonEnabledIsNull ? true : viewModelButtonEnabled.booleanValue();
        }
        java.lang.String signUpButtonText = null;
        if ((dirtyFlags & 0xc01L) != 0) {
            // A null tip text falls back to the login_sign_up string.
            signUpButtonText = viewModelTipTextIsNull ? signUpButton.getResources().getString(R.string.login_sign_up) : viewModelTipText;
        }
        boolean viewModelErrorTextIsEmpty = false;
        // Reached only when this pass re-read verifyCode and found it non-empty. Slot 5 is then
        // registered to the LiveData from getPassword(), and its emptiness decides signUpButton;
        // when the code is empty, slot 5 keeps its previous registration.
        if ((dirtyFlags & 0x1000000L) != 0) {
            // only read when viewModel.verifyCode is not empty
            androidx.lifecycle.LiveData<java.lang.String> viewModelErrorText = null;
            if (viewModel != null) {
                // read viewModel.errorText
                viewModelErrorText = viewModel.getPassword();
            }
            updateLiveDataRegistration(5, viewModelErrorText);
            viewModelErrorTextIsEmpty = android.text.TextUtils.isEmpty(viewModelErrorText != null ? viewModelErrorText.getValue() : null);
        }
        java.lang.String verifyCodeButtonText = null;
        if ((dirtyFlags & 0xc02L) != 0) {
            // A null countdown text falls back to the login_get_verification_code string.
            verifyCodeButtonText = viewModelCountdownTextIsNull ? verifyCodeButton.getResources().getString(R.string.login_get_verification_code) : viewModelCountdownText;
        }
        // A null hint falls back to login_sign_up, the same string signUpButton uses.
        if ((dirtyFlags & 0xc10L) != 0 && viewModelHintTextIsNull) {
            viewModelHintText = hintText.getResources().getString(R.string.login_sign_up);
        }
        boolean signUpButtonEnabled = false;
        // Enabled only when both the verify code and the getPassword() value are non-empty. For
        // example, code "123456" with an empty password value gives !(false || true), so the
        // button is disabled.
        if ((dirtyFlags & 0xd20L) != 0) {
            // !(viewModel.verifyCode.empty || viewModel.errorText.empty)
            signUpButtonEnabled = !(viewModelVerifyCodeIsEmpty ? true : viewModelErrorTextIsEmpty);
        }

        // Only a full rebind attaches the click listeners and the text watcher, so they are
        // installed once rather than on every value change.
        if ((dirtyFlags & 0x800L) != 0) {
                this.containerLayout.setOnClickListener(mCallback21);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneEditText, null, null, null, phoneEditTextandroidTextAttrChanged);
                this.verifyCodeButton.setOnClickListener(mCallback22);
                this.signUpButton.setOnClickListener(mCallback23);
        }
        if ((dirtyFlags & 0xc10L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hintText, viewModelHintText);
        }
        // 0xd00 leaves out 0x20, so a getPassword() change updates signUpButton without rewriting
        // phoneEditText.
        if ((dirtyFlags & 0xd00L) != 0) {
            // Typing writes back into verifyCode, which sets 0x100 and returns here.
            // TextViewBindingAdapter.setText returns early when the text is unchanged, so the
            // round trip does not loop.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneEditText, viewModelVerifyCode);
        }
        if ((dirtyFlags & 0xc80L) != 0) {
            // convertColorToDrawable wraps the int color in a ColorDrawable to serve as the
            // background.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.indicatorView, androidx.databinding.adapters.Converters.convertColorToDrawable(indicatorBackgroundColor));
            this.verifyCodeButton.setTextColor(verifyCodeButtonTextColor);
        }
        if ((dirtyFlags & 0xc40L) != 0) {
            this.verifyCodeButton.setEnabled(verifyCodeButtonEnabled);
        }
        if ((dirtyFlags & 0xc02L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.verifyCodeButton, verifyCodeButtonText);
        }
        if ((dirtyFlags & 0xd20L) != 0) {
            this.signUpButton.setEnabled(signUpButtonEnabled);
        }
        if ((dirtyFlags & 0xc01L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.signUpButton, signUpButtonText);
        }
        if ((dirtyFlags & 0xc0cL) != 0) {
            // messageView shows the combined country code and phone number built above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageView, viewModelCountryCodePhoneNumber);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {



        // sourceId is the id given to each ClickListener: 1 from containerLayout, 2 from
        // verifyCodeButton, 3 from signUpButton. Fields are copied to locals once so the null
        // check and the call see the same object.
        if(sourceId == 1) {
            // localize variables for thread safety
            // Activity
            net.jalvinex.wansviewplus.main.account.AccountPhoneTwoActivity Activity = mActivity;
            // Activity != null
            boolean ActivityJavaLangObjectNull = false;



            ActivityJavaLangObjectNull = (Activity) != (null);
            if (ActivityJavaLangObjectNull) {



                // Clicking containerLayout finishes the activity; the click does nothing while no
                // activity is set.
                Activity.finish();
            }
        }
        else if(sourceId == 2) {
            // localize variables for thread safety
            // viewModel
            net.jalvinex.wansviewplus.PhoneVerifyModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                // verifyCodeButton calls sendCode() on the view model; the click is ignored
                // without a view model.
                viewModel.sendCode();
            }
        }
        else if(sourceId == 3) {
            // localize variables for thread safety
            // viewModel
            net.jalvinex.wansviewplus.PhoneVerifyModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                // signUpButton calls verifyCode() on the view model; the click is ignored without
                // a view model.
                viewModel.verifyCode();
            }
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener phoneEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Two-way path for phoneEditText: the watcher set during the full rebind calls this on
        // each text change, and the current text is stored into getVerifyCode(). With no view
        // model or no LiveData, the typed text is not saved.
        @Override
        public void onChange() {
            // Inverse of viewModel.verifyCode
            // is viewModel.verifyCode.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(phoneEditText);
            // localize variables for thread safety
            // viewModel
            net.jalvinex.wansviewplus.PhoneVerifyModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.verifyCode
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelVerifyCodeText = null;
            // viewModel.verifyCode != null
            boolean viewModelVerifyCodeJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelVerifyCodeText = viewModel.getVerifyCode();

                viewModelVerifyCodeJavaLangObjectNull = (viewModelVerifyCodeText) != (null);
                if (viewModelVerifyCodeJavaLangObjectNull) {




                    viewModelVerifyCodeText.setValue(((java.lang.String) callbackArg0));
                }
            }
        }
    };
}
