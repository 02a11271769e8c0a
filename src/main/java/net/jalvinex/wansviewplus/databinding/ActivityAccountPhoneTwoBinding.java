/*
 * Declares the base binding for a second phone screen: it exposes the layout's container and
 * message views and holds the bindable view model and activity, leaving their setters abstract for
 * a subclass.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import net.jalvinex.wansviewplus.PhoneVerifyModel;
import net.jalvinex.wansviewplus.main.account.AccountPhoneTwoActivity;

public abstract class ActivityAccountPhoneTwoBinding extends ViewDataBinding {

    @Bindable
    protected PhoneVerifyModel mViewModel;

    @Bindable
    protected AccountPhoneTwoActivity mActivity;

    @NonNull
    public final FrameLayout containerLayout;

    @NonNull
    public final TextView messageView;

    /**
     * Stores the views that the subclass passes in after mapping the layout; _localFieldCount goes
     * to ViewDataBinding as the number of observable slots.
     */
    protected ActivityAccountPhoneTwoBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                             FrameLayout containerLayout, TextView messageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerLayout = containerLayout;
        this.messageView = messageView;
    }

    /**
     * An implementation is expected to store the value in mActivity, which getActivity returns.
     */
    public abstract void setActivity(@Nullable AccountPhoneTwoActivity activity);

    @Nullable
    public AccountPhoneTwoActivity getActivity() {
        return mActivity;
    }

    public abstract void setViewModel(@Nullable PhoneVerifyModel viewModel);

    @Nullable
    public PhoneVerifyModel getViewModel() {
        return mViewModel;
    }
}
