/*
 * Lists a device's scheduled feed timings in a RecyclerView, diffing each submitted list and
 * inflating the same item layout for every row. Each view holder gets the device id and its own
 * DeviceApi built from the parent's context, so a row can open or toggle its timing by itself.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView.timingFeed

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import net.jalvinex.base.adapter.ViewBindingListAdapter
import net.jalvinex.base.adapter.ViewBindingViewHolder
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.databinding.LayoutTimingFeedItemBinding
import net.jalvinex.wansviewplus.support.core.api.DeviceApi
import net.jalvinex.wansviewplus.support.core.bean.FeedTiming

class TimingFeedAdapter(private val deviceId: String) : ViewBindingListAdapter<FeedTiming>(DIFF_CALLBACK) {
    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<FeedTiming>() {
            override fun areItemsTheSame(oldItem: FeedTiming, newItem: FeedTiming): Boolean {
                // Rows are matched by timing number, so an edited timing keeps its row and is
                // rebound only when equals reports a change.
                return oldItem.no == newItem.no
            }

            override fun areContentsTheSame(oldItem: FeedTiming, newItem: FeedTiming): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun getLayoutRes(position: Int) = R.layout.layout_timing_feed_item

    override fun onCreateBindingViewHolder(
        parent: ViewGroup,
        layout: Int
    ): ViewBindingViewHolder<FeedTiming> {
        return TimingFeedViewHolder(LayoutTimingFeedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), this.deviceId, DeviceApi(parent.context))
    }
}
