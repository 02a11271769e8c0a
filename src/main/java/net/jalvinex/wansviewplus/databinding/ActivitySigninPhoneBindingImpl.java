/*
 * Keeps a phone-and-password sign-in form in step with a SigninPhoneViewModel and routes its
 * clicks to either that view model or a SigninPhoneActivity. Setters and LiveData change handlers
 * record the source in mDirtyFlags and ask for a rebind. executeBindings later takes and clears
 * those bits under the object lock and rewrites only the views whose inputs changed. Six
 * view-model LiveData values are observed under local ids 0 to 5. Two text-watcher listeners copy
 * user edits in the phone and password fields back into the view model, and each clickable view
 * gets a ClickListener whose numeric id _internalCallbackOnClick turns into one action.
 */
package net.jalvinex.wansviewplus.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding.BindingAdapters;
import callback.ClickListener;
import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.account.SigninPhoneActivity;
import net.jalvinex.wansviewplus.main.account.viewmodel.SigninPhoneViewModel;

public class ActivitySigninPhoneBindingImpl extends ActivitySigninPhoneBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views that carry an id but no binding expression get the fixed slots 13 to 15 in the
        // array built by mapBindings, and the constructor reads them from those slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageView, 13);
        sViewsWithIds.put(R.id.textView13, 14);
        sViewsWithIds.put(R.id.guideline, 15);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * Taken from bindings[7] and not passed to the superclass constructor; only its visibility is
     * ever set.
     */
    @NonNull
    private final android.widget.TextView messageText;
    /**
     * Each ClickListener forwards a click to _internalCallbackOnClick with its own id, and the
     * digit in the field name is that id.
     */
    @Nullable
    private final android.view.View.OnClickListener clickListener7;
    @Nullable
    private final android.view.View.OnClickListener clickListener3;
    @Nullable
    private final android.view.View.OnClickListener clickListener8;
    @Nullable
    private final android.view.View.OnClickListener clickListener1;
    @Nullable
    private final android.view.View.OnClickListener clickListener5;
    @Nullable
    private final android.view.View.OnClickListener clickListener4;
    @Nullable
    private final android.view.View.OnClickListener clickListener6;
    @Nullable
    private final android.view.View.OnClickListener clickListener2;

    /**
     * mapBindings walks the inflated tree under root and returns a 16-slot array indexed by
     * binding slot, which the private constructor then hands out by index.
     */
    public ActivitySigninPhoneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private ActivitySigninPhoneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observable local fields, matching the LiveData registration ids 0
        // to 5 used in executeBindings.
        super(bindingComponent, root, 6
                , (androidx.appcompat.widget.AppCompatButton) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
                , (net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText) bindings[4]
                , (net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText) bindings[2]
                , (androidx.constraintlayout.widget.Guideline) bindings[15]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.ImageView) bindings[12]
                , (net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText) bindings[3]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
        );
        // Clears the marker tags that mapBindings used to locate each bound view.
        this.accountResetText.setTag(null);
        this.camera.setTag(null);
        this.cloudOrder.setTag(null);
        this.deviceId.setTag(null);
        this.diagnosisText.setTag(null);
        this.formatCheckWhat.setTag(null);
        this.messageText = (android.widget.TextView) bindings[7];
        this.messageText.setTag(null);
        this.pollHandler.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.signinText.setTag(null);
        this.signupOrLoginText.setTag(null);
        this.wakeUp.setTag(null);
        this.clickThrottle.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        clickListener7 = new ClickListener(this, 7);
        clickListener3 = new ClickListener(this, 3);
        clickListener8 = new ClickListener(this, 8);
        clickListener1 = new ClickListener(this, 1);
        clickListener5 = new ClickListener(this, 5);
        clickListener4 = new ClickListener(this, 4);
        clickListener6 = new ClickListener(this, 6);
        clickListener2 = new ClickListener(this, 2);
        // Marks everything dirty so the first pass fills every view and attaches all listeners.
        invalidateAll();
    }

    /**
     * Bits 0x1 to 0x20 mark the six LiveData values, 0x40 the activity, 0x80 the view model and
     * 0x100 a full rebind. Assigning 0x100 instead of OR-ing loses nothing, because every mask
     * tested in executeBindings contains 0x100.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reading under the lock sees bits OR-ed in from other threads; any set bit means a pass
        // is still owed.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 1 is the activity and 2 the view model. Any other id leaves state unchanged and
     * returns false, and a value of the wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setActivity((net.jalvinex.wansviewplus.main.account.SigninPhoneActivity) variable);
        } else if (2 == variableId) {
            setViewModel((net.jalvinex.wansviewplus.main.account.viewmodel.SigninPhoneViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x40 lies outside 0x1bf and every smaller mask in executeBindings, so a new activity
     * changes no view; click handlers read mActivity only when a click arrives.
     */
    @Override
    public void setActivity(@Nullable net.jalvinex.wansviewplus.main.account.SigninPhoneActivity Activity) {
        this.mActivity = Activity;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Bit 0x80 is in every mask, so the next pass rereads all six LiveData values from the new
     * view model and moves each observer registration to them; null unregisters them and binds
     * null values.
     */
    @Override
    public void setViewModel(@Nullable net.jalvinex.wansviewplus.main.account.viewmodel.SigninPhoneViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Ids 1, 2 and 4 to 8 go to the activity and id 3 to the view model's login, with ids 6 and 8
     * both calling openSignin. A click while the target is null is dropped, and an unknown id does
     * nothing.
     */
    @Override
    public void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                SigninPhoneActivity Activity = mActivity;
                if (Activity != null) {
                    Activity.openSignupOrLogin();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                SigninPhoneActivity Activity = mActivity;
                if (Activity != null) {
                    Activity.openCountryPicker();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                SigninPhoneViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.login();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                SigninPhoneActivity Activity = mActivity;
                if (Activity != null) {
                    Activity.openAccountReset();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                SigninPhoneActivity Activity = mActivity;
                if (Activity != null) {
                    Activity.openDiagnosis();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                SigninPhoneActivity Activity = mActivity;
                if (Activity != null) {
                    Activity.openSignin();
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                SigninPhoneActivity Activity = mActivity;
                if (Activity != null) {
                    Activity.signInWithGoogle();
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                SigninPhoneActivity Activity = mActivity;
                if (Activity != null) {
                    Activity.openSignin();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags in one locked step means a change landing during this pass
        // sets fresh bits and gets its own pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Read once so the whole pass works against one view model even if setViewModel runs
        // meanwhile.
        SigninPhoneViewModel viewModel = mViewModel;
        boolean countryCodeEmpty;
        String countryCodeText;
        String phoneError;
        LiveData<String> phone;
        LiveData<String> password;
        String passwordValue;
        String passwordError;
        boolean stateOne;
        boolean stateTwo;
        int panelVisibility;
        int countryCodeVisibility;
        String phoneValue;
        // 0x1bf is every source bit except 0x40, so an activity-only change skips all LiveData
        // reads. Bits from 0x200 upward are set only on the local copy, to record which branch of
        // a derived value was taken and steer later steps.
        if ((0x1bfL & dirtyFlags) != 0L) {
            // 0x18d covers country code, phone, password, view model and full rebind, the inputs
            // of the button's enabled rule; the country code is read for any of them because that
            // rule starts from it.
            if ((dirtyFlags & 0x18dL) != 0L) {
                LiveData<String> countryCode = viewModel != null ? viewModel.getCountryCode() : null;
                // Registers an observer under local id 0, so a later change arrives in
                // onFieldChange as id 0; a null LiveData drops any earlier registration.
                updateLiveDataRegistration(0, countryCode);
                String countryCodeValue = countryCode != null ? countryCode.getValue() : null;
                countryCodeEmpty = TextUtils.isEmpty(countryCodeValue);
                // 0x100000 marks an empty country code and 0x80000 a filled one; only the latter
                // leads to the password check below.
                if (countryCodeEmpty) {
                    dirtyFlags |= 0x100000L;
                } else {
                    dirtyFlags |= 0x80000L;
                }
                // Built only under 0x181, since only the country code, a new view model or a full
                // rebind changes it; for example "44" becomes "+ 44".
                countryCodeText = (dirtyFlags & 0x181L) != 0L ? "+ " + countryCodeValue : null;
            } else {
                countryCodeText = null;
                countryCodeEmpty = false;
            }
            if ((dirtyFlags & 0x182L) != 0L) {
                LiveData<String> phoneErrorData = viewModel != null ? viewModel.getPhoneError() : null;
                updateLiveDataRegistration(1, phoneErrorData);
                phoneError = phoneErrorData != null ? phoneErrorData.getValue() : null;
            } else {
                phoneError = null;
            }
            if ((dirtyFlags & 0x184L) != 0L) {
                phone = viewModel != null ? viewModel.getPhoneNumber() : null;
                updateLiveDataRegistration(2, phone);
                phoneValue = phone != null ? phone.getValue() : null;
            } else {
                phone = null;
                phoneValue = null;
            }
            if ((dirtyFlags & 0x188L) != 0L) {
                password = viewModel != null ? viewModel.getPassword() : null;
                updateLiveDataRegistration(3, password);
                passwordValue = password != null ? password.getValue() : null;
            } else {
                password = null;
                passwordValue = null;
            }
            if ((dirtyFlags & 0x190L) != 0L) {
                LiveData<String> passwordErrorData = viewModel != null ? viewModel.getPasswordError() : null;
                updateLiveDataRegistration(4, passwordErrorData);
                passwordError = passwordErrorData != null ? passwordErrorData.getValue() : null;
            } else {
                passwordError = null;
            }
            if ((dirtyFlags & 0x1a0L) != 0L) {
                LiveData<Integer> state = viewModel != null ? viewModel.getLoginMode() : null;
                updateLiveDataRegistration(5, state);
                // safeUnbox turns a null mode into 0, so a missing mode behaves like any mode
                // other than 1 or 2.
                int stateValue = ViewDataBinding.safeUnbox(state != null ? state.getValue() : null);
                stateOne = stateValue == 1;
                stateTwo = stateValue == 2;
                if (stateOne) {
                    dirtyFlags |= 0x4000L | 0x40000L;
                } else {
                    dirtyFlags |= 0x2000L | 0x20000L;
                }
                dirtyFlags |= stateTwo ? 0x10000L : 0x8000L;
                // Mode 1 gives camera VISIBLE and cloudOrder VISIBLE, mode 2 gives both GONE, and
                // mode 0 gives camera GONE and cloudOrder VISIBLE.
                panelVisibility = stateOne ? View.VISIBLE : View.GONE;
                countryCodeVisibility = stateTwo ? View.GONE : View.VISIBLE;
            } else {
                // These defaults are never applied, because views whose mask bits are clear are
                // not touched in this pass.
                stateTwo = false;
                stateOne = false;
                panelVisibility = 0;
                countryCodeVisibility = 0;
            }
        } else {
            stateTwo = false;
            stateOne = false;
            countryCodeText = null;
            countryCodeEmpty = false;
            password = null;
            passwordValue = null;
            passwordError = null;
            phoneError = null;
            phone = null;
            panelVisibility = 0;
            phoneValue = null;
            countryCodeVisibility = 0;
        }
        // messageText, diagnosisText and signinText are hidden in state 1 and state 2
        int linkVisibility;
        if ((dirtyFlags & 0x1a0L) != 0L) {
            // Folding mode 1 into stateTwo makes the test below mean mode 1 or 2; this is the last
            // use of stateTwo.
            if (stateOne) {
                stateTwo = true;
            }
            dirtyFlags |= stateTwo ? 0x400L : 0x200L;
            linkVisibility = stateTwo ? View.GONE : View.VISIBLE;
        } else {
            linkVisibility = 0;
        }
        boolean inputEmpty;
        // Reached only with a filled country code. The password LiveData is fetched again because
        // its own block above is skipped when only, say, bit 0x1 is set.
        if ((dirtyFlags & 0x80000L) != 0L) {
            if (viewModel != null) {
                password = viewModel.getPassword();
            }
            updateLiveDataRegistration(3, password);
            if (password != null) {
                passwordValue = password.getValue();
            }
            inputEmpty = TextUtils.isEmpty(passwordValue);
        } else {
            inputEmpty = false;
        }
        // An empty country code or, failing that, an empty password sets 0x1000; otherwise 0x800
        // sends the phone check next. Example: country code "44", password "" and phone "123" give
        // inputEmpty true and 0x1000, so the phone is never read and the button is disabled.
        if ((dirtyFlags & 0x18dL) != 0L) {
            if (countryCodeEmpty) {
                inputEmpty = true;
            }
            if (inputEmpty) {
                dirtyFlags |= 0x1000L;
            } else {
                dirtyFlags |= 0x800L;
            }
        } else {
            // When no input of the rule changed, this value is not used, since setEnabled is
            // skipped below.
            inputEmpty = false;
        }
        boolean phoneEmpty;
        // Reached only when country code and password are both filled, so the phone is read last;
        // it is refetched for the same reason as the password.
        if ((dirtyFlags & 0x800L) != 0L) {
            if (viewModel != null) {
                phone = viewModel.getPhoneNumber();
            }
            updateLiveDataRegistration(2, phone);
            if (phone != null) {
                phoneValue = phone.getValue();
            }
            phoneEmpty = TextUtils.isEmpty(phoneValue);
        } else {
            phoneEmpty = false;
        }
        long enabledFlags = dirtyFlags & 0x18dL;
        // the button is enabled only when the country code and both inputs are filled in
        boolean signinEnabled = enabledFlags != 0L && !(inputEmpty || phoneEmpty);
        // Runs only when an input of the rule changed, so an unrelated change such as a new error
        // message leaves the button as it is.
        if (enabledFlags != 0L) {
            this.deviceId.setEnabled(signinEnabled);
        }
        // Bit 0x100 comes only from invalidateAll, so listeners and text watchers are attached on
        // a full rebind and not on each value change.
        if ((0x100L & dirtyFlags) != 0) {
            this.deviceId.setOnClickListener(clickListener3);
            // Each edit in wakeUp calls firstInputListener, which copies the text into the phone
            // LiveData; the next line does the same for clickThrottle and the password.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.wakeUp, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, firstInputListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.clickThrottle, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, secondInputListener);
            this.formatCheckWhat.setOnClickListener(clickListener7);
            this.pollHandler.setOnClickListener(clickListener8);
            this.cloudOrder.setOnClickListener(clickListener2);
            this.accountResetText.setOnClickListener(clickListener4);
            this.signupOrLoginText.setOnClickListener(clickListener1);
            this.diagnosisText.setOnClickListener(clickListener5);
            this.signinText.setOnClickListener(clickListener6);
        }
        // Mode changes drive these five visibilities together from the values computed above.
        if ((dirtyFlags & 0x1a0L) != 0) {
            this.camera.setVisibility(panelVisibility);
            this.messageText.setVisibility(linkVisibility);
            this.cloudOrder.setVisibility(countryCodeVisibility);
            this.diagnosisText.setVisibility(linkVisibility);
            this.signinText.setVisibility(linkVisibility);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged, so
            // echoing a typed value back into wakeUp does not disturb the user's input.
            TextViewBindingAdapter.setText(this.wakeUp, phoneValue);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            // Errors have their own bit, so a new error reapplies only the message and leaves the
            // typed number untouched.
            BindingAdapters.bindErrorMessage(this.wakeUp, phoneError);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            TextViewBindingAdapter.setText(this.clickThrottle, passwordValue);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            BindingAdapters.bindErrorMessage(this.clickThrottle, passwordError);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            TextViewBindingAdapter.setText(this.cloudOrder, countryCodeText);
        }
    }

    /**
     * Maps a local id from updateLiveDataRegistration to its handler. Ids outside 0 to 5 return
     * false, so no rebind is asked for.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onCountryCodeChanged((MutableLiveData<String>) object, fieldId);
            case 1:
                return onPhoneErrorChanged((MutableLiveData<String>) object, fieldId);
            case 2:
                return onPhoneChanged((MutableLiveData<String>) object, fieldId);
            case 3:
                return onPasswordChanged((MutableLiveData<String>) object, fieldId);
            case 4:
                return onPasswordErrorChanged((MutableLiveData<String>) object, fieldId);
            case 5:
                return onStateChanged((MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 means the whole LiveData value changed: the handler sets its source bit (here
     * 0x10, the password error) and returns true so a rebind is scheduled. Any other fieldId is
     * ignored.
     */
    private boolean onPasswordErrorChanged(MutableLiveData<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets 0x20, which drives the visibility of camera, cloudOrder, messageText, diagnosisText and
     * signinText.
     */
    private boolean onStateChanged(MutableLiveData<Integer> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets 0x4, which rewrites wakeUp's text and, through 0x18d, rechecks the button.
     */
    private boolean onPhoneChanged(MutableLiveData<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets 0x2, which only reapplies the phone error to wakeUp.
     */
    private boolean onPhoneErrorChanged(MutableLiveData<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets 0x8, which feeds both clickThrottle's text and the button rule.
     */
    private boolean onPasswordChanged(MutableLiveData<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets 0x1, which rebuilds cloudOrder's text and reruns the whole button rule, since that rule
     * starts from the country code.
     */
    private boolean onCountryCodeChanged(MutableLiveData<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Copies the phone field's text into viewModel.getPhoneNumber(). It does nothing if the view model
     * or its LiveData is null.
     */
    private androidx.databinding.InverseBindingListener firstInputListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getPhoneNumber().getValue()
            String firstInputListenerGetTextAndroidWidgetTextView0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(wakeUp);
            // viewModel
            net.jalvinex.wansviewplus.main.account.viewmodel.SigninPhoneViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getPhoneNumber()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhone = null;
            // viewModel.getPhoneNumber() != null
            boolean viewModelPhoneJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPhone = viewModel.getPhoneNumber();

                viewModelPhoneJavaLangObjectNull = (viewModelPhone) != (null);
                if (viewModelPhoneJavaLangObjectNull) {




                    // Setting the value makes the registered observer call onPhoneChanged, which
                    // schedules a pass that writes the same text back into wakeUp.
                    viewModelPhone.setValue(((java.lang.String) (firstInputListenerGetTextAndroidWidgetTextView0)));
                }
            }
        }
    };
    /**
     * Copies clickThrottle's text into viewModel.getPassword(), and does nothing when the view
     * model or that LiveData is null; the write then flags 0x8 through onPasswordChanged.
     */
    private androidx.databinding.InverseBindingListener secondInputListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getPassword().getValue()
            String secondInputListenerGetTextAndroidWidgetTextView0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(clickThrottle);
            // viewModel
            net.jalvinex.wansviewplus.main.account.viewmodel.SigninPhoneViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getPassword()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;
            // viewModel.getPassword() != null
            boolean viewModelPasswordJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPassword = viewModel.getPassword();

                viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                if (viewModelPasswordJavaLangObjectNull) {




                    viewModelPassword.setValue(((java.lang.String) (secondInputListenerGetTextAndroidWidgetTextView0)));
                }
            }
        }
    };
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
