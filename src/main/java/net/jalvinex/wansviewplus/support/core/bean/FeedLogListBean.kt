/*
 * Groups feed logs under one ctime, and the list may be null as well as empty.
 */
package net.jalvinex.wansviewplus.support.core.bean

data class FeedLogListBean(
    var ctime: String,
    var feedLogs: MutableList<FeedLog>?
)
