/*
 * Base for the local media pages. It delays the first data load until the fragment both has a view
 * and has been reported visible, in either order. It also declares the edit-mode, selection and
 * delete hooks that subclasses implement.
 */
package net.jalvinex.wansviewplus.main.mine.local;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import net.jalvinex.wansviewplus.main.application.WVFragment;

public abstract class LocalBaseFragment extends WVFragment {

    private boolean visibleToUser;
    private boolean viewCreated;

    // Loads once both the view exists and the page is visible
    private void dispatchLazyLoad() {
        if (viewCreated && visibleToUser) {
            lazyLoad();
            // Both flags are reset, so another lazyLoad needs a new onViewCreated plus a visible
            // hint.
            viewCreated = false;
            visibleToUser = false;
        }
    }

    abstract void exitEditMode();

    abstract void confirmDelete();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        dispatchLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleToUser = true;
            dispatchLazyLoad();
        } else {
            visibleToUser = false;
        }
    }

    protected abstract void lazyLoad();

    abstract void clearSelection();

    abstract void enterEditMode();
}
