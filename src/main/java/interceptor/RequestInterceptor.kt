package interceptor

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

object RequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // This cast only holds when the chain passed in is a RealInterceptorChain.
        val realChain = chain as RealInterceptorChain
        return realChain
            .copy(exchange = realChain.call.initExchange(realChain))
            .proceed(realChain.request)
    }
}
