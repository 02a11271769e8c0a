package net.jalvinex.wansviewplus.support.core.okgo.interceptor;

import androidx.annotation.NonNull;

import r8.b0_2;
import r8.d0_2;
import r8.x_2;

/**
 * Set okhttp header Connection is close
 */
public class OkCloseInterceptor implements x_2 {

    /**
     * Every request leaves with "Connection: close" added, so a connection is not reused after the
     * response.
     */
    @NonNull
    @Override
    public d0_2 intercept(x_2.a_2 chain) {
        b0_2 original = chain.request();
        b0_2 request = original.h()
                .a("Connection", "close")
                .b();
        return chain.b(request);
    }
}
