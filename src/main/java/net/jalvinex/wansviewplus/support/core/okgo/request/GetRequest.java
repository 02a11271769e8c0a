/*
 * Builds a GET OkHttp request with the url and tag from the base class; running, retries and body
 * conversion are all done by Request.
 */
package net.jalvinex.wansviewplus.support.core.okgo.request;

import net.jalvinex.wansviewplus.support.core.okgo.request.base.Request;

/**
 * A GET request.
 */
public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request buildRequest() {
        return new okhttp3.Request.Builder().url(url).tag(tag).get().build();
    }
}
