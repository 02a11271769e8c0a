/*
 * Lets GET requests proceed unchanged, but when one throws and its host contains
 * ".backblazeb2.com", sets the DomainUtils initialized flag before rethrowing; other methods pass
 * straight through.
 */
package net.jalvinex.wansviewplus.support.core.okgo.interceptor;

import androidx.annotation.NonNull;

import app.common.DomainUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class B2ProxyInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws java.io.IOException {
        Request request = chain.request();
        String host = request.url().host();
        if (request.method().equalsIgnoreCase("GET")){
            try {
                return chain.proceed(request);
            } catch (Exception exception){
                exception.printStackTrace();
                // The flag is set only for that host and only on failure; the original exception
                // is still rethrown afterwards.
                if (host.contains(".backblazeb2.com")){
                    DomainUtils.setInitialized(true);
                }
                throw exception;
            }
        }
        return chain.proceed(request);
    }
}
