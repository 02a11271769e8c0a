package interceptor

import r8.d0_2
import r8.x_2
import x8.g_2

object RequestInterceptor : x_2 {
    override fun intercept(chain: x_2.a_2): d0_2 {
        // This cast only holds when the chain passed in is a g_2.
        val realChain = chain as g_2
        return realChain
            .d(exchange = realChain.e().r(realChain))
            .b(realChain.i())
    }
}
