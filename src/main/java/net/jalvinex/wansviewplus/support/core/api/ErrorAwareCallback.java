package net.jalvinex.wansviewplus.support.core.api;

/**
 * Callback with error reporting.
 */
public interface ErrorAwareCallback<T> extends SuccessCallback<T> {
    /**
     * Reports failures as a Throwable instead of a code.
     */
    void onError(Throwable error);
}
