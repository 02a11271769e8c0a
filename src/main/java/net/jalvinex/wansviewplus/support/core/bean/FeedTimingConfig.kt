/*
 * Wraps the feed timing slots in a Serializable holder whose list may be null.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class FeedTimingConfig(
    var timings: ArrayList<FeedTiming>?
) : Serializable
