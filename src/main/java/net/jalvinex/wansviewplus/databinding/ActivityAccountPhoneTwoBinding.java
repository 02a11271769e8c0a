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
    public final FrameLayout container;

    @NonNull
    public final TextView description;

    /**
     * _localFieldCount is the number of observable fields the implementation tracks, as with the 6
     * used by the first phone screen.
     */
    protected ActivityAccountPhoneTwoBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                             FrameLayout container, TextView description) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.description = description;
    }

    public abstract void setActivity(@Nullable AccountPhoneTwoActivity activity);

    public abstract void setViewModel(@Nullable PhoneVerifyModel viewModel);
}
