/*
 * Gives typed access to a big add-device item's card and root layout, and keeps the
 * AddDeviceViewModel that the item layout displays. The concrete subclass supplies the mapped
 * views and setViewModel, and getViewModel returns the stored value.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import net.jalvinex.wansviewplus.AddDeviceViewModel;

/**
 * Data binding base for one add-device item (item_add_device_big): the card and the root layout, with the
 * item's AddDeviceViewModel as its variable.
 */
public abstract class ItemAddDeviceBigBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout card;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Has no m prefix, unlike the activity bindings. setViewModel in the concrete binding writes
     * it, and getViewModel reads it.
     */
    @Bindable
    protected AddDeviceViewModel viewModel;

    protected ItemAddDeviceBigBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout card, ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.rootLayout = rootLayout;
    }

    public abstract void setViewModel(@Nullable AddDeviceViewModel viewModel);

    @Nullable
    public AddDeviceViewModel getViewModel() {
        return viewModel;
    }
}
