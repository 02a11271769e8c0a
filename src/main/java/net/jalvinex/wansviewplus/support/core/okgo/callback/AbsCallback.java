/*
 * Makes each callback its own converter, so a request can hand its raw response straight to the
 * callback that receives the result.
 */
package net.jalvinex.wansviewplus.support.core.okgo.callback;

import net.jalvinex.wansviewplus.support.core.okgo.convert.Converter;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;
import net.jalvinex.wansviewplus.support.core.okgo.utils.OkLogger;

/**
 * Base of the request callbacks. convertResponse runs on the network thread; onSuccess and
 * onError are called on the main thread, exactly one of them per request.
 */
public abstract class AbsCallback<T> implements Converter<T> {

    public abstract void onSuccess(Response<T> response);

    /** A failed transfer, an HTTP error status or a body that could not be converted. */
    public void onError(Response<T> response) {
        // The default only logs the exception carried by the response. Subclasses override it to
        // report the failure.
        OkLogger.printStackTrace(response.getException());
    }
}
