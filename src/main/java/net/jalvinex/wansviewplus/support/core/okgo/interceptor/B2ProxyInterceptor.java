package net.jalvinex.wansviewplus.support.core.okgo.interceptor;

import androidx.annotation.NonNull;

import app.common.DomainUtils;

import r8.b0_2;
import r8.d0_2;
import r8.x_2;

/**
 * Rethrows every failure. A failed GET to a backblazeb2.com host also calls
 * DomainUtils.setInitialized(true) first.
 */
public class B2ProxyInterceptor implements x_2 {
    @NonNull
    @Override
    public d0_2 intercept(@NonNull x_2.a_2 chain) {
        b0_2 request = chain.request();
        String host = request.k().h();
        if (request.g().equalsIgnoreCase("GET")){
            try {
                return chain.b(request);
            } catch (Exception exception){
                exception.printStackTrace();
                // Only GET requests to a host containing ".backblazeb2.com" set the flag. Other
                // hosts and methods pass errors through unchanged.
                if (host.contains(".backblazeb2.com")){
                    DomainUtils.setInitialized(true);
                }
                throw exception;
            }
        }
        return chain.b(request);
    }
}
