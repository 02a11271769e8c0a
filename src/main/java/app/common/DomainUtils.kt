/*
 * Rewrites ".backblazeb2.com" hosts in a URL to the CDN host for the current app flavour, and
 * keeps a volatile initialized flag that callers can read or set.
 */
package app.common

import net.jalvinex.wansviewplus.support.core.api.AppConfig
import java.io.UnsupportedEncodingException

object DomainUtils {

    @Volatile
    private var initialized = false

    @JvmStatic
    fun replaceDomain(url: String): String {
        var result = url

        if (initialized.not()) {
            initialized = true
        }

        try {
            // The first AppConfig check that is true wins. The match is case-sensitive, and a URL
            // without the text is returned unchanged.
            result = when {
                AppConfig.isSeptekon() -> {
                    result.replace(".backblazeb2.com", ".cdn-a.example", false)
                }

                AppConfig.isHugolog() -> {
                    result.replace(".backblazeb2.com", ".cdn-b.example", false)
                }

                else -> {
                    result.replace(".backblazeb2.com", ".cdn-c.example", false)
                }
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return result
    }

    @JvmStatic
    fun isInitialized(): Boolean {
        return initialized
    }

    @JvmStatic
    fun setInitialized(value: Boolean) {
        initialized = value
    }
}
