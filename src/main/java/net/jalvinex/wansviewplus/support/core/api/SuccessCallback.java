package net.jalvinex.wansviewplus.support.core.api;

/**
 * Callback with only success case for the reporting.
 */
public interface SuccessCallback<T> {
    /**
     * A callback with no failure path at all.
     */
    void onSuccess(T data);
}
