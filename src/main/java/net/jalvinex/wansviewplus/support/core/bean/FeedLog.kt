/*
 * Holds one feeding log entry: quantity and unit (default "piece"), date and time strings, when
 * and in which zone it was performed, its result and its trigger.
 */
package net.jalvinex.wansviewplus.support.core.bean

data class FeedLog(
    val did: String,
    var cdate: String,
    var ctime: String,
    var cts: String,
    var pts: String,
    var ats: String,
    var feedQuantity: Int,
    var feedUnit: String = "piece",
    var performTs: Long,
    var performTz: String,
    var performResult: String,
    var expireViewAt: String,
    var expireDelAt: String,
    var trigger: String
) {
    /**
     * These feed type names are plain strings, and no field here is typed to them.
     */
    companion object {
        const val FEED_TYPE_FEED_LACK = "feedLack"
        const val FEED_TYPE_MANUAL = "manual"
        const val FEED_TYPE_MECHANICAL = "mechanical"
        const val FEED_TYPE_TIMING = "timing"
    }
}
