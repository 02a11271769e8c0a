package textutil

/**
 * A new String with the same characters, so the value built from it does not share the
 * LiveData's instance.
 */
fun String.copy(): String = String(toCharArray())
