/*
 * Every lookup returns the empty answer: a null binder for either getDataBinder form, a null
 * string from convertBrIdToString, and 0 from getLayoutId. The merged mapper treats these as
 * misses and asks the next mapper in its list.
 */
package net.jalvinex.store;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding mapper of the store module, which the app's mapper lists among its dependencies. The
 * module has no data-binding layouts, so every lookup misses and the app's own mapper answers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
