/*
 * Closes a resource without hiding an earlier exception.
 */
package app.io

import java.io.Closeable

object CloseUtils {
    @Suppress("NOTHING_TO_INLINE")
    @SinceKotlin("1.1")
    @JvmStatic
    inline fun Closeable?.closeFinally(cause: Throwable?): Unit = when {
        this == null -> {
            // Do nothing.
        }
        cause == null -> close()
        else ->
            try {
                close()
            } catch (closeException: Throwable) {
                // Keeps cause as the main error and attaches the close failure to it.
                cause.addSuppressed(closeException)
            }
    }
}
