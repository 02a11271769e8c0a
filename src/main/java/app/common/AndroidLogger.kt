package app.common

import log.Logger

object AndroidLogger {

    @JvmStatic
    fun logMessage(text: String) {
        // All messages share one tag so they can be filtered together.
        Logger.info("LOG_ANDROID", text)
    }
}
