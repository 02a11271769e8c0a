/*
 * Binds the sign-in layout to a SigninViewModel and a SigninActivity. LiveData from the view model
 * fills the email and password fields, sets their error texts, enables the login button and sets
 * the visibility of the content, phone login and permission views. Each setter or observed
 * LiveData change ORs a bit into mDirtyFlags and requests a rebind. executeBindings then takes
 * those bits and updates only the views whose masks they touch. Text typed into the two fields
 * flows back into the view model, and clicks on eight views are routed by id to the activity or
 * the view model.
 */
package net.jalvinex.wansviewplus.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding.BindingAdapters;
import callback.ClickListener;
import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.account.SigninActivity;
import net.jalvinex.wansviewplus.main.account.viewmodel.SigninViewModel;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

/**
 * Implements ClickCallback so that each ClickListener built in the constructor is given this
 * binding together with a numeric source id, which _internalCallbackOnClick switches on.
 */
public class ActivitySigninBindingImpl extends ActivitySigninBinding implements ClickListener.ClickCallback{

    /**
     * The layout has no included sub-layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Lists views that carry an id but no binding expression; their ids map to slots 12 to 14
        // of the bindings array, so the constructor can pass them to the base class.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView, 12);
        sViewsWithIds.put(R.id.tv_l, 13);
        sViewsWithIds.put(R.id.textView13, 14);
    }

    /**
     * Runs when the text in passwordEditText changes and copies that text into the view model's
     * password LiveData.
     */
    private InverseBindingListener nameChangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String id = TextViewBindingAdapter.getTextString(passwordEditText);
            SigninViewModel vm = mViewModel;
            //  viewModel == null? false : true
            boolean viewModelJavaLangObjectNull = false;
            //  viewModel.getPassword() == null? false : true
            boolean viewModelFieldName3 = false;

            // With no view model, or with a null password LiveData, the edit is dropped and the
            // view model is left unchanged.
            viewModelJavaLangObjectNull = (vm) != (null);
            if (viewModelJavaLangObjectNull) {

                MutableLiveData<String> vmMGetValue = vm.getPassword();

                viewModelFieldName3 = (vmMGetValue) != (null);
                if (viewModelFieldName3) {
                    // setValue on this LiveData marks slot 1 dirty through onChangePasswordData,
                    // so the next executeBindings writes the same text back into the field;
                    // TextViewBindingAdapter.setText skips text that already matches, which stops
                    // the two from feeding each other.
                    vmMGetValue.setValue(id);
                } else {
                    return;
                }
            } else {
                return;
            }
        }
    };
    /**
     * Same pattern for the email field: its text goes into viewModel.getEmail(), and the edit is
     * dropped when the view model or that LiveData is null.
     */
    private InverseBindingListener emailChangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String id = TextViewBindingAdapter.getTextString(emailEditText);
            SigninViewModel vm = mViewModel;
            //  viewModel == null? false : true
            boolean viewModelJavaLangObjectNull = false;
            //  viewModel.getEmail() == null? false : true
            boolean viewModelFieldName3 = false;

            viewModelJavaLangObjectNull = (vm) != (null);
            if (viewModelJavaLangObjectNull) {

                MutableLiveData<String> vmMGetValue = vm.getEmail();

                viewModelFieldName3 = (vmMGetValue) != (null);
                if (viewModelFieldName3) {
                    vmMGetValue.setValue(id);
                } else {
                    return;
                }
            } else {
                return;
            }
        }
    };
    // views
    @NonNull
    private final LinearLayout rootLayout;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback8;
    /**
     * The digit ending each mCallback name is the source id of its ClickListener: 1 signup, 2
     * login button, 3 forgot password, 4 more login options, 5 phone login, 6 phone sign-in, 7
     * permission and 8 Google login, as wired in executeBindings.
     */
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback6;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback7;
    @Nullable
    private final View.OnClickListener mCallback4;

    /**
     * mapBindings walks root and fills a 15-slot array: slot 0 holds the root LinearLayout, slots
     * 1 to 11 hold the views that carry binding expressions, and slots 12 to 14 hold the id-only
     * views from sViewsWithIds.
     */
    public ActivitySigninBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivitySigninBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 tells the base class how many LiveData slots to track, which matches slots 0 to 5
        // used by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 6
                , (AppCompatButton) bindings[4]
                , (ConstraintLayout) bindings[8]
                , (MaterialEditText) bindings[3]
                , (MaterialEditText) bindings[2]
                , (ImageView) bindings[12]
                , (ImageView) bindings[11]
                , (ImageView) bindings[9]
                , (ImageView) bindings[10]
                , (TextView) bindings[14]
                , (TextView) bindings[5]
                , (TextView) bindings[1]
                , (TextView) bindings[13]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
        );
        // views
        this.loginButton.setTag(null);
        // Clearing these tags removes the markers that mapBindings used to locate each bound view.
        this.contentLayout.setTag(null);
        this.passwordEditText.setTag(null);
        this.emailEditText.setTag(null);
        this.googleLoginView.setTag(null);
        this.phoneSignInView.setTag(null);
        this.permissionView.setTag(null);
        // The root is not passed to the base constructor, so this class keeps its own typed
        // reference from slot 0.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.forgotPasswordView.setTag(null);
        this.signupView.setTag(null);
        this.moreLoginView.setTag(null);
        this.phoneLoginView.setTag(null);
        // Registers this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback8 = new ClickListener(this, 8);
        // The numbers passed here must match the cases in _internalCallbackOnClick, or a click
        // reaches the wrong action or none.
        mCallback3 = new ClickListener(this, 3);
        mCallback6 = new ClickListener(this, 6);
        mCallback2 = new ClickListener(this, 2);
        mCallback5 = new ClickListener(this, 5);
        mCallback1 = new ClickListener(this, 1);
        mCallback7 = new ClickListener(this, 7);
        mCallback4 = new ClickListener(this, 4);
        // binding
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces all bits with 0x100, the full-rebind bit that is part of each mask guarding a
        // view update. When the constructor calls this method, it also overwrites the all-ones
        // starting value of mDirtyFlags.
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means executeBindings still has work to do; reading under the lock matches
        // how the setters write.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 1 is the activity and id 2 is the view model; any other id returns false, so the
        // caller knows this binding has no such variable. A value of the wrong type throws
        // ClassCastException.
        boolean variableSet = true;
        if (1 == variableId) {
            setActivity((SigninActivity) variable);
        }
        else if (2 == variableId) {
            setViewModel((SigninViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable SigninActivity Activity) {
        // Bit 0x40 is in none of the masks in executeBindings, so a new activity changes no view;
        // the click handlers read mActivity only when a click fires.
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable SigninViewModel ViewModel) {
        // Bit 0x80 is in every mask that reads LiveData, so swapping the view model re-reads all
        // six values and moves the observers onto the new view model's LiveData.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 password error, 1
        // password, 2 permission visibility, 3 email, 4 error message and 5 login mode, each with
        // its own dirty bit from 0x1 to 0x20. Returning true makes the base class schedule a
        // rebind; unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeNameData((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangePasswordData((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeFlagData((MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeEmailData((MutableLiveData<String>) object, fieldId);
            case 4 :
                return onChangeErrorData((MutableLiveData<String>) object, fieldId);
            case 5 :
                return onChangeCountData((MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNameData(MutableLiveData<String> NameData
            , int fieldId) {
        // fieldId 0 is the whole-object change reported by a LiveData observer; as in the five
        // handlers below, any other id leaves the flags alone and returns false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x1 drives the error shown on the password field.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangePasswordData(MutableLiveData<String> PasswordData
            , int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x2 drives the password text and, together with the email, the
                        // enabled state of the login button.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFlagData(MutableLiveData<Boolean> FlagData
            , int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x4 drives the visibility of the permission view.
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeEmailData(MutableLiveData<String> EmailData
            , int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x8 drives the email text and the enabled state of the login button.
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeErrorData(MutableLiveData<String> ErrorData
            , int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x10 drives the error text on the email field.
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeCountData(MutableLiveData<Integer> CountData
            , int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x20 drives the visibility of the content layout and the phone login
                        // view.
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the pending bits in one locked step, so a change that arrives
        // mid-binding sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean flagDataPhoneLoginViewJavaLangIntegerVISIBLEViewVISIBLEGONE = false;
        String nameDataGetValue = null;
        String passwordDataGetValue = null;
        int permVisibility = 0;
        String errorDataGetValue = null;
        SigninViewModel viewModel = mViewModel;
        int contentLayoutVisible = 0;
        String emailDataGetValue = null;
        int flagDataPhoneLoginViewJavaLangIntegerVISIBLEViewVISIBLEGONE2 = 0;
        boolean emailDataGetValueJavaLangObjectNull = false;
        boolean passwordDataGetValueJavaLangObjectNull = false;

        // 0x1bf is every LiveData bit plus the view-model and full-rebind bits; only the activity
        // bit 0x40 is left out, because nothing here reads the activity.
        if ((dirtyFlags & 0x1bfL) != 0) {


            if ((dirtyFlags & 0x181L) != 0) {

                    // read viewModel.getPasswordError()
                    LiveData<String> viewModelPasswordError = null;
                    String viewModelPasswordErrorGetValue = null;

                    if ((viewModel) != (null)) {
                        viewModelPasswordError = viewModel.getPasswordError();
                    }
                    // Registering in slot 0 replaces any earlier registration in that slot, so
                    // observation moves off the LiveData the previous view model supplied.
                    updateLiveDataRegistration(0, viewModelPasswordError);


                    if ((viewModelPasswordError) != (null)) {
                        viewModelPasswordErrorGetValue = viewModelPasswordError.getValue();
                    }

                    // The password error text is kept in nameDataGetValue and later passed to
                    // bindErrorMessage on the password field.
                    nameDataGetValue = viewModelPasswordErrorGetValue;
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    // read viewModel.getPassword()
                    MutableLiveData<String> viewModelPassword = null;
                    String viewModelPasswordGetValue = null;

                    if ((viewModel) != (null)) {
                        viewModelPassword = viewModel.getPassword();
                    }
                    updateLiveDataRegistration(1, viewModelPassword);


                    if ((viewModelPassword) != (null)) {
                        viewModelPasswordGetValue = viewModelPassword.getValue();
                    }

                    passwordDataGetValue = viewModelPasswordGetValue;
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    // read viewModel.getPermissionVisible()
                    LiveData<Boolean> viewModelPermissionVisible = null;
                    Boolean viewModelPermissionVisibleGetValue = null;
                    boolean viewModelPermissionVisibleGetValueJavaLangBooleanFALSE = false;

                    if ((viewModel) != (null)) {
                        viewModelPermissionVisible = viewModel.getPermissionVisible();
                    }
                    updateLiveDataRegistration(2, viewModelPermissionVisible);


                    if ((viewModelPermissionVisible) != (null)) {
                        viewModelPermissionVisibleGetValue = viewModelPermissionVisible.getValue();
                    }

                    // safeUnbox turns a null Boolean into false, so the permission view stays GONE
                    // until the view model sets true.
                    viewModelPermissionVisibleGetValueJavaLangBooleanFALSE = ViewDataBinding.safeUnbox(viewModelPermissionVisibleGetValue);
                if((dirtyFlags & 0x184L) != 0) {
                    // The 0x4000 and 0x2000 bits live only in this local copy and record which
                    // visibility branch was taken.
                    if(viewModelPermissionVisibleGetValueJavaLangBooleanFALSE) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }

                permVisibility = ((viewModelPermissionVisibleGetValueJavaLangBooleanFALSE) ? (View.VISIBLE) : (View.GONE));
            }
            // 0x18a covers both the email and password bits because both feed the login-button
            // check below.
            if ((dirtyFlags & 0x18aL) != 0) {

                    // read viewModel.getEmail()
                    MutableLiveData<String> viewModelEmail = null;
                    String viewModelEmailGetValue = null;

                    if ((viewModel) != (null)) {
                        viewModelEmail = viewModel.getEmail();
                    }
                    updateLiveDataRegistration(3, viewModelEmail);


                    if ((viewModelEmail) != (null)) {
                        viewModelEmailGetValue = viewModelEmail.getValue();
                    }

                    // read TextUtils.isEmpty(viewModel.getEmail().getValue())
                    emailDataGetValueJavaLangObjectNull = TextUtils.isEmpty(viewModelEmailGetValue);
                // An empty email sets local bit 0x10000; a non-empty email sets 0x8000, and only
                // that bit triggers the read of the password's emptiness further down.
                if((dirtyFlags & 0x18aL) != 0) {
                    if(emailDataGetValueJavaLangObjectNull) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }

                    emailDataGetValue = viewModelEmailGetValue;
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    // read viewModel.getErrorMessage()
                    LiveData<String> viewModelEmailError = null;
                    String viewModelEmailErrorGetValue = null;

                    if ((viewModel) != (null)) {
                        viewModelEmailError = viewModel.getErrorMessage();
                    }
                    updateLiveDataRegistration(4, viewModelEmailError);


                    if ((viewModelEmailError) != (null)) {
                        viewModelEmailErrorGetValue = viewModelEmailError.getValue();
                    }

                    errorDataGetValue = viewModelEmailErrorGetValue;
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    // read viewModel.getLoginMode()
                    LiveData<Integer> viewModelLoginMode = null;
                    Integer viewModelLoginModeGetValue = null;
                    int viewModelLoginModeGetValueInt0 = 0;
                    // read viewModel.getLoginMode().getValue() == 1
                    boolean viewModelLoginModeGetValueInt1Int0 = false;

                    if ((viewModel) != (null)) {
                        viewModelLoginMode = viewModel.getLoginMode();
                    }
                    updateLiveDataRegistration(5, viewModelLoginMode);


                    if ((viewModelLoginMode) != (null)) {
                        viewModelLoginModeGetValue = viewModelLoginMode.getValue();
                    }

                    // A null mode unboxes to 0, so it is treated like any value other than 1.
                    viewModelLoginModeGetValueInt0 = ViewDataBinding.safeUnbox(viewModelLoginModeGetValue);
                    viewModelLoginModeGetValueInt1Int0 = (viewModelLoginModeGetValueInt0) == (1);
                if((dirtyFlags & 0x1a0L) != 0) {
                    if(viewModelLoginModeGetValueInt1Int0) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                }

                // mode 1 shows the content layout and hides the phone login entry
                contentLayoutVisible = ((viewModelLoginModeGetValueInt1Int0) ? (View.VISIBLE) : (View.GONE));
                // Example: mode 1 gives a VISIBLE content layout and a GONE phone login view; mode
                // null or 2 gives a GONE content layout and a VISIBLE phone login view.
                flagDataPhoneLoginViewJavaLangIntegerVISIBLEViewVISIBLEGONE2 = ((viewModelLoginModeGetValueInt1Int0) ? (View.GONE) : (View.VISIBLE));
            }
        }
        // Runs only when the email is non-empty. With an empty email the password flag stays
        // false, but the OR below already yields true.
        if ((dirtyFlags & 0x8000L) != 0) {

                // read viewModel.getPassword()
                MutableLiveData<String> viewModelPassword1 = null;
                String viewModelPasswordGetValue1 = null;

                if ((viewModel) != (null)) {
                    viewModelPassword1 = viewModel.getPassword();
                }
                // Uses slot 1 again, the same slot as the password read above, so the registration
                // stays on the one password LiveData.
                updateLiveDataRegistration(1, viewModelPassword1);


                if ((viewModelPassword1) != (null)) {
                    viewModelPasswordGetValue1 = viewModelPassword1.getValue();
                }

                // read TextUtils.isEmpty(viewModel.getPassword().getValue())
                passwordDataGetValueJavaLangObjectNull = TextUtils.isEmpty(viewModelPasswordGetValue1);
        }
        if ((dirtyFlags & 0x18aL) != 0) {

                // read TextUtils.isEmpty(email) || TextUtils.isEmpty(password)
                boolean viewModelFGetValueJavaLangObjectNullViewModelFGetValueIsEmptyViewModelFGetValueJavaLangObjectNullViewModelFGetValueIsEmpty = false;

                viewModelFGetValueJavaLangObjectNullViewModelFGetValueIsEmptyViewModelFGetValueJavaLangObjectNullViewModelFGetValueIsEmpty = (emailDataGetValueJavaLangObjectNull) || (passwordDataGetValueJavaLangObjectNull);
                // read !(TextUtils.isEmpty(email) || TextUtils.isEmpty(password))
                boolean viewModelFGetValueJavaLangObjectNullViewModelFGetValueIsEmptyViewModelFGetValueJavaLangObjectNullViewModelFGetValueIsEmpty1 = false;

                viewModelFGetValueJavaLangObjectNullViewModelFGetValueIsEmptyViewModelFGetValueJavaLangObjectNullViewModelFGetValueIsEmpty1 = !(viewModelFGetValueJavaLangObjectNullViewModelFGetValueIsEmptyViewModelFGetValueJavaLangObjectNullViewModelFGetValueIsEmpty);


                flagDataPhoneLoginViewJavaLangIntegerVISIBLEViewVISIBLEGONE = ((viewModelFGetValueJavaLangObjectNullViewModelFGetValueIsEmptyViewModelFGetValueJavaLangObjectNullViewModelFGetValueIsEmpty1) ? (true) : (false));
        }
        if ((dirtyFlags & 0x18aL) != 0) {

            this.loginButton.setEnabled(flagDataPhoneLoginViewJavaLangIntegerVISIBLEViewVISIBLEGONE);
        }
        // Only invalidateAll sets bit 0x100, so click listeners and text watchers are attached
        // once per full rebind and not on each data change.
        if ((dirtyFlags & 0x100L) != 0) {

            this.loginButton.setOnClickListener(mCallback2);
            // The before, on and after callbacks are null; only the inverse listener is given, and
            // it pushes each text change into the view model.
            TextViewBindingAdapter.setTextWatcher(this.passwordEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, nameChangeListener);
            TextViewBindingAdapter.setTextWatcher(this.emailEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, emailChangeListener);
            this.googleLoginView.setOnClickListener(mCallback8);
            this.phoneSignInView.setOnClickListener(mCallback6);
            this.permissionView.setOnClickListener(mCallback7);
            this.forgotPasswordView.setOnClickListener(mCallback3);
            this.signupView.setOnClickListener(mCallback1);
            this.moreLoginView.setOnClickListener(mCallback4);
            this.phoneLoginView.setOnClickListener(mCallback5);
        }
        // Mask 0x1a0 is the login-mode bit plus the view-model and full-rebind bits, the same mask
        // under which both visibilities were computed.
        if ((dirtyFlags & 0x1a0L) != 0) {

            this.contentLayout.setVisibility(contentLayoutVisible);
            this.phoneLoginView.setVisibility(flagDataPhoneLoginViewJavaLangIntegerVISIBLEViewVISIBLEGONE2);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            // Writing back a value that the field already shows does not replace its text.
            TextViewBindingAdapter.setText(this.passwordEditText, passwordDataGetValue);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // Password errors come from getPasswordError; the email field below shows
            // getErrorMessage.
            BindingAdapters.bindErrorMessage(this.passwordEditText, nameDataGetValue);
        }
        // 0x188 updates the email text only on email, view-model or full changes; unlike the 0x18a
        // checks, it ignores password changes.
        if ((dirtyFlags & 0x188L) != 0) {

            TextViewBindingAdapter.setText(this.emailEditText, emailDataGetValue);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            BindingAdapters.bindErrorMessage(this.emailEditText, errorDataGetValue);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            // permVisibility was computed under the same 0x184 mask above.
            this.permissionView.setVisibility(permVisibility);
        }
    }

    /**
     * Dispatches a click by the source id its ClickListener was built with. Id 2 calls login on
     * the view model; every other id calls a method on the activity, and ids 5 and 6 both open
     * phone sign-in. A null target makes the click do nothing, and ids outside 1 to 8 are ignored.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // activity
        SigninActivity activity = mActivity;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        SigninViewModel viewModel = mViewModel;
        // activity != null
        boolean activityJavaLangObjectNull = false;

        switch (sourceId) {
            case 1: {
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.openSignup();
                }
                break;
            }
            case 2: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.login();
                }
                break;
            }
            case 3: {
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.openForgotPassword();
                }
                break;
            }
            case 4: {
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.showSignInMoreDialog();
                }
                break;
            }
            case 5: {
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.openPhoneSignin();
                }
                break;
            }
            case 6: {
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.openPhoneSignin();
                }
                break;
            }
            case 7: {
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.requestPermissions();
                }
                break;
            }
            case 8: {
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.startGoogleLogin();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
