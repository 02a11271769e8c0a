/*
 * Holds one request's settings and runs it on OkHttp in one of two ways. The blocking way returns
 * the raw response. The queued way sends a failed transfer again up to retryCount times and
 * converts the body on OkHttp's callback thread. It then wraps the outcome in a Response and posts
 * it through OkGo's delivery to the callback's onSuccess or onError. Setters return this, cast to
 * the subclass type, so a chain keeps the GET or POST methods.
 */
package net.jalvinex.wansviewplus.support.core.okgo.request.base;

import java.io.IOException;

import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.core.okgo.adapter.Call;
import net.jalvinex.wansviewplus.support.core.okgo.callback.AbsCallback;
import net.jalvinex.wansviewplus.support.core.okgo.convert.Converter;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;

import okhttp3.OkHttpClient;

/**
 * Base of GET and POST requests: url, tag, client, retry count, converter, and the ways to run
 * it (asynchronously with a callback, or synchronously).
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected String url;
    protected Object tag;
    protected OkHttpClient client;
    protected int retryCount;
    protected Converter<T> converter;

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Runs this request on the given client instead of the shared one. */
    public R client(OkHttpClient client) {
        this.client = client;
        return (R) this;
    }

    /** How many times a failed transfer is tried again. */
    public R retryCount(int retryCount) {
        // Negative counts become 0, so a request is always tried at least once.
        this.retryCount = Math.max(0, retryCount);
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public Converter<T> getConverter() {
        return converter;
    }

    public Call<T> adapt() {
        return new Call<>(this);
    }

    protected abstract okhttp3.Request buildRequest();

    private OkHttpClient usedClient() {
        // Checked on every attempt; a null client falls back to OkGo's shared client.
        return client != null ? client : OkGo.getInstance().getOkHttpClient();
    }

    /** Runs the request on the calling thread and returns the raw response. */
    public okhttp3.Response execute() throws IOException {
        okhttp3.Request request = buildRequest();
        IOException last = null;
        // Up to retryCount + 1 attempts, each on a fresh Call. For example, retryCount 2 allows
        // three tries.
        for (int i = 0; i <= retryCount; i++) {
            okhttp3.Call call = usedClient().newCall(request);
            try {
                return call.execute();
            } catch (IOException e) {
                last = e;
                // A cancelled call is not tried again.
                if (call.isCanceled()) break;
            }
        }
        // The loop ran at least once, so this is the last attempt's IOException.
        throw last;
    }

    /**
     * Runs the request in the background; the callback converts the body there and then gets
     * onSuccess or onError on the main thread.
     */
    public void execute(final AbsCallback<T> callback) {
        // With no converter set, the callback itself converts the body.
        if (converter == null) converter = callback;
        final okhttp3.Request request;
        try {
            request = buildRequest();
        } catch (final Exception e) {
            // Build failures never reach the network, and their Response has code -1.
            deliver(callback, Response.<T>error(e, null));
            return;
        }
        enqueue(request, callback, 0);
    }

    private void enqueue(final okhttp3.Request request, final AbsCallback<T> callback, final int attempt) {
        usedClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // attempt counts from 0, so this re-queues until retryCount retries are used;
                // cancelled calls fail at once.
                if (!call.isCanceled() && attempt < retryCount) {
                    enqueue(request, callback, attempt + 1);
                    return;
                }
                deliver(callback, Response.<T>error(e, null));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response raw) {
                try {
                    int code = raw.code();
                    // Only 404 and 5xx are turned into errors here; other codes, such as 401,
                    // still reach the converter.
                    if (code == 404 || code >= 500) {
                        deliver(callback, Response.<T>error(new IOException("HTTP " + code + " " + raw.message()), raw));
                        return;
                    }
                    T body = converter.convertResponse(raw);
                    deliver(callback, Response.success(body, raw));
                } catch (Throwable t) {
                    deliver(callback, Response.<T>error(t, raw));
                } finally {
                    // The raw response is closed after conversion, so the converter must read the
                    // body inside convertResponse.
                    raw.close();
                }
            }
        });
    }

    private void deliver(final AbsCallback<T> callback, final Response<T> response) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
