/*
 * Serializable wrapper for a response holding a status string, a code kept as text, a message and
 * an optional result.
 */
package net.jalvinex.network.beans

import android.text.TextUtils
import java.io.Serializable

class ResponseBean<T>(var status: String = "ok",
                      var code: String = "-1",
                      var message: String,
                      var result: T? = null) : Serializable {

    companion object

    /**
     * Parses code as an integer; the default "-1" and any non-numeric code such as "abc" both give
     * -1.
     */
    fun gerResultCode(): Int {
        var resultCode = -1
        try {
            resultCode = Integer.parseInt(code)
        } catch (e: NumberFormatException) {
        }
        return resultCode
    }

    /**
     * True only when status equals "ok" ignoring case, so "OK" passes and an empty status fails.
     */
    fun isSuccess(): Boolean {
        try {
            return !TextUtils.isEmpty(status) && "ok".equals(
                status,
                ignoreCase = true
            )
        } catch (e: Exception) {
            return false
        }
    }
}
