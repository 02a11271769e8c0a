/*
 * Immutable timezone record holding its name, GMT, value, UTC and display strings.
 */
package net.jalvinex.wansviewplus.support.core.bean

data class Timezone(
    val tzName: String,
    val tzGmt: String,
    val tzValue: String,
    val tzUtc: String,
    val tzString: String
)
