/*
 * Reads the whole body as a string. A response without a body yields null.
 */
package net.jalvinex.wansviewplus.support.core.okgo.callback;

import okhttp3.ResponseBody;

/**
 * Hands the response body over as text.
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
