/*
 * Runs a request and converts its raw response in one step, closing the response whatever happens.
 */
package net.jalvinex.wansviewplus.support.core.okgo.adapter;

import net.jalvinex.wansviewplus.support.core.okgo.model.Response;
import net.jalvinex.wansviewplus.support.core.okgo.request.base.Request;

/**
 * A request run synchronously on the calling thread through its converter.
 */
public class Call<T> {
    private final Request<T, ?> request;

    public Call(Request<T, ?> request) {
        this.request = request;
    }

    /** Runs the request; a failure is thrown, not returned. */
    public Response<T> execute() throws Exception {
        okhttp3.Response raw = request.execute();
        try {
            T body = request.getConverter().convertResponse(raw);
            return Response.success(body, raw);
        } catch (Exception e) {
            throw e;
        } catch (Throwable t) {
            throw new Exception(t);
        } finally {
            // The response is closed only after conversion, so a converter must read the whole
            // body before returning. A converter error that is not an Exception is wrapped in one.
            raw.close();
        }
    }
}
