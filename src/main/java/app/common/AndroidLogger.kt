/*
 * Sends text to the crash logger's info log, tagged LOG_ANDROID.
 */
package app.common

import crash.Logger

object AndroidLogger {

    @JvmStatic
    fun logMessage(text: String) {
        Logger.infoTagged("LOG_ANDROID", text)
    }
}
