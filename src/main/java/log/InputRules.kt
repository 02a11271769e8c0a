package log

/**
 * Whether an entered password or verify code may be sent: 6 to 20 characters, none of them
 * blank.
 */
fun String?.isValid(): Boolean = this != null && length in 6..20 && none { it.isWhitespace() }
