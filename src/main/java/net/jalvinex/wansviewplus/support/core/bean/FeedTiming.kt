/*
 * Describes one numbered feeding schedule slot that is either repeating or one-off. It is
 * Serializable so it can travel inside a FeedTimingConfig. Repeat days are stored as a
 * comma-joined string and read or written through the list get/set pair.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class FeedTiming(
    val no: Int = 1,
    var enable: Int = 0,
    var type: String = "repeat",
    var startTime: String? = "000000",
    var repeatWeeks: String? = "1,2,3,4,5,6,7",
    var onceTimestamp: Long = 0L,
    var feedQuantity: Int = 1,
    var feedUnit: String = "piece"
) : Serializable {
    companion object {
        /**
         * Unlike the constructor defaults, this gives a once-type slot with no repeat days, so
         * initFeedTiming(2) yields no=2 and enable=0.
         */
        fun initFeedTiming(no: Int): FeedTiming {
            return FeedTiming(
                no,
                type = "once",
                startTime = "000000",
                repeatWeeks = "",
                onceTimestamp = 0L,
                feedQuantity = 1,
                feedUnit = "piece"
            )
        }
    }

    fun getRepeatWeekList(): List<Int> {
        return try {
            // An empty repeatWeeks splits to [""], which fails toInt and falls into the catch, so
            // the result is still empty.
            repeatWeeks?.split(",")?.map {
                it.toInt()
            } ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * [1,3,5] becomes "1,3,5".
     */
    fun setRepeatWeekList(weeks: List<Int>) {
        repeatWeeks = weeks.joinToString(separator = ",")
    }
}
