/*
 * Shows feed log records in a list that uses one row layout, creating a FeedRecordViewHolder over
 * a freshly inflated item binding for every row. Its diff callback treats two logs as the same row
 * when their ctime matches, and redraws that row when the two logs are not equal.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedRecord

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import net.jalvinex.base.adapter.ViewBindingListAdapter
import net.jalvinex.base.adapter.ViewBindingViewHolder
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.databinding.LayoutFeedLogItemBinding
import net.jalvinex.wansviewplus.support.core.bean.FeedLog

class FeedRecordAdapter : ViewBindingListAdapter<FeedLog>(DIFF_CALLBACK) {
    override fun onCreateBindingViewHolder(
        parent: ViewGroup,
        layoutId: Int
    ): ViewBindingViewHolder<FeedLog> {
        // Inflated with attachToRoot false, because the RecyclerView attaches the view itself.
        val binding = LayoutFeedLogItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return FeedRecordViewHolder(binding)
    }

    override fun getLayoutRes(position: Int): Int = R.layout.layout_feed_log_item

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<FeedLog>() {
            override fun areItemsTheSame(
                oldItem: FeedLog, newItem: FeedLog
            ): Boolean {
                // Logs that share a ctime count as one row, so ctime has to be unique within a
                // list.
                return oldItem.ctime == newItem.ctime
            }

            override fun areContentsTheSame(
                oldItem: FeedLog,
                newItem: FeedLog
            ): Boolean {
                return oldItem == newItem
            }
        }
    }
}
