/*
 * Builds a file error message as "file -> other: reason", leaving out any part that is null.
 */
package app.io

import java.io.File

object FileErrorFormatter {

    @JvmStatic
    fun format(
        file: File,
        other: File?,
        reason: String?
    ): String {
        return buildMessage(file, other, reason)
    }

    @JvmStatic
    private fun buildMessage(
        file: File,
        other: File?,
        reason: String?
    ): String {
        // For example, a.txt, b.txt and "exists" give "a.txt -> b.txt: exists".
        return StringBuilder(file.toString()).apply {
            if (other != null) {
                append(" -> $other")
            }
            if (reason != null) {
                append(": $reason")
            }
        }.toString()
    }
}
