/*
 * Subclasses only name a layout and a view model class, and override goToNext or showError when
 * they need to. The binding, the view model and the state observer are all created inside
 * setContentView, so they exist by the time it returns its root view. ViewModelProvider returns
 * the same model for as long as this activity's ViewModelStore lives, including across
 * configuration changes. The observer is bound to this activity, so states stop arriving once the
 * screen is destroyed.
 */
package net.jalvinex.base.activity;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import app.common.ToastUtils;
import net.jalvinex.base.viewmodel.BaseViewModel;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import state.LoadingState;

/**
 * Base of the screens built on a data-binding layout and a view model. The layout from
 * getLayoutId is inflated through its binding, the view model of getViewModelClass is created for
 * this activity, and the model's loading state drives the screen: Loading shows or hides the
 * loading dialog, Success hands the result to goToNext and Error hands the message to showError
 * (a toast when showError does not take it). initView, initListener and initData then run as on
 * every titled screen.
 */
public abstract class BaseVMActivity<B extends ViewDataBinding, VM extends BaseViewModel> extends BaseTittleActivity {
    private B binding;
    private VM viewModel;

    @Override
    protected abstract int getLayoutId();

    protected abstract Class<VM> getViewModelClass();

    @Override
    protected View setContentView(LayoutInflater inflater) {
        // Inflated without a parent and not attached; the returned root becomes the screen's
        // content view.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), null, false);
        // With a lifecycle owner set, LiveData bound in the layout updates the views while this
        // screen is active.
        binding.setLifecycleOwner(this);
        viewModel = new ViewModelProvider(this).get(getViewModelClass());
        viewModel.getState().observe(this, state -> {
            if (state instanceof LoadingState.Loading) {
                if (((LoadingState.Loading) state).getShow()) {
                    // Show and dismiss use the same "LOADING" key, so Loading(false) closes the
                    // dialog that an earlier Loading(true) opened.
                    progressDialogManager.show("LOADING", this);
                } else {
                    progressDialogManager.dismiss("LOADING", 0);
                }
            } else if (state instanceof LoadingState.Success) {
                goToNext(((LoadingState.Success) state).getData());
            } else if (state instanceof LoadingState.Error) {
                String message = ((LoadingState.Error) state).getMessage();
                // A null message is never toasted, but showError is still called with it, so an
                // override must accept null.
                if (!showError(message) && message != null) {
                    ToastUtils.show(message);
                }
            }
        });
        return binding.getRoot();
    }

    /**
     * Null until setContentView has run.
     */
    public B getBinding() {
        return binding;
    }

    public VM getViewModel() {
        return viewModel;
    }

    public String getTag() {
        return TAG;
    }

    /**
     * Called with the result of a request that succeeded.
     */
    protected void goToNext(Object result) {
    }

    /**
     * Called with the message of a request that failed; true when the screen showed it itself.
     */
    protected boolean showError(String message) {
        // Returning false lets the base show the message as a toast.
        return false;
    }
}
