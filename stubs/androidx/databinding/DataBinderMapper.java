// Stand-in for androidx.databinding.DataBinderMapper (the data binding runtime, not served by a
// public registry): maps a layout id and its inflated root to the generated binding class.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    /** The mappers of the modules this one depends on; merged by {@link MergedDataBinderMapper}. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
