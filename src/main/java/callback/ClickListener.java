/*
 * Turns a view click into a call on a shared callback, adding the int id fixed at construction so
 * one callback can tell its listeners apart.
 */
package callback;

import android.view.View;

/**
 * A view click listener of a generated binding: forwards each click, with the id the binding gave
 * this listener, to the binding's callback.
 */
public final class ClickListener implements View.OnClickListener {

    private final ClickCallback callback;
    /**
     * The same id goes out with every click of this listener.
     */
    private final int sourceId;

    public ClickListener(ClickCallback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        callback._internalCallbackOnClick(sourceId, view);
    }

    public interface ClickCallback {
        void _internalCallbackOnClick(int sourceId, View view);
    }
}
