/*
 * Fills one feed log row with the formatted ctime, the feed quantity as plain text, and an icon
 * plus a localized label chosen from the log's trigger.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedRecord

import android.annotation.SuppressLint
import app.common.DateTimeUtils
import net.jalvinex.base.adapter.ViewBindingViewHolder
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.databinding.LayoutFeedLogItemBinding
import net.jalvinex.wansviewplus.support.core.bean.FeedLog

class FeedRecordViewHolder(
    private val binding: LayoutFeedLogItemBinding
) : ViewBindingViewHolder<FeedLog>(binding) {
    @SuppressLint("SetTextI18n")
    override fun bind(data: FeedLog, position: Int) {
        binding.textFeedTime.text = DateTimeUtils.formatDateTimeString(data.ctime)
        // The quantity is shown as its bare number with no unit, which is why SetTextI18n is
        // suppressed.
        binding.textFeedAmount.text = data.feedQuantity.toString()
        // The trigger is matched exactly against four values, and each branch sets both the icon
        // and the label, so the two always agree for those values.
        when (data.trigger) {
            "manual" -> {
                binding.imageFeedType.setImageResource(net.jalvinex.homeguardone.R.mipmap.ic_feeding_record_manual_mid)
                binding.textFeedType.text = binding.root.context.getString(net.jalvinex.homeguardone.R.string.set_feed_type_manual)
            }
            "timing" -> {
                binding.imageFeedType.setImageResource(net.jalvinex.homeguardone.R.mipmap.ic_feeding_record_timing_mid)
                binding.textFeedType.text = binding.root.context.getString(net.jalvinex.homeguardone.R.string.set_feed_type_timing)
            }
            "mechanical" -> {
                binding.imageFeedType.setImageResource(net.jalvinex.homeguardone.R.mipmap.ic_feeding_record_mechanical_mid)
                binding.textFeedType.text = binding.root.context.getString(net.jalvinex.homeguardone.R.string.set_feed_type_mechanical)
            }
            "feedLack" -> {
                // feedLack reports a shortage rather than a feeding, so it uses the shortage icon.
                binding.imageFeedType.setImageResource(net.jalvinex.homeguardone.R.mipmap.icon_shortage_mid)
                binding.textFeedType.text = binding.root.context.getString(net.jalvinex.homeguardone.R.string.set_feed_type_lack)
            }
        }
    }
}
