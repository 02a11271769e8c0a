/*
 * Rebuilds each outgoing request with an added Connection header before passing it down the chain.
 */
package net.jalvinex.wansviewplus.support.core.okgo.interceptor;

import androidx.annotation.NonNull;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Set okhttp header Connection is close
 */
public class OkCloseInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Request original = chain.request();
        // addHeader appends rather than replaces, so a Connection header already on the request
        // stays alongside this one.
        Request request = original.newBuilder()
                .addHeader("Connection", "close")
                .build();
        return chain.proceed(request);
    }
}
