/*
 * Reports an asynchronous outcome, either a result or a numeric code with a message.
 */
package net.jalvinex.wansviewplus.support.core.api;

public interface ResultCallback<T> {
    void onSuccess(T t);

    void onFail(int code, String errorMsg);
}
