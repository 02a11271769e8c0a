/*
 * Shows a camera's feed timing schedule inside a control panel and offers a row for adding a new
 * timing. Both the binding from inflateContent and the adapter from initData are lateinit, so
 * refreshTimings can only run once both exist. It reads the timings from the camera and pushes
 * them into the adapter. It does this first in initData and again on every resume. Tapping the add
 * row opens the feed time setting screen with only the device id, with no timing number.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView.timingFeed

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.databinding.ViewTimingFeedBinding
import net.jalvinex.wansviewplus.main.device.function.controlView.AbstractControlView
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.FeedTimeSettingActivity

class TimingFeedControlView constructor(context: Context): AbstractControlView(context) {

    companion object

    private lateinit var binding: ViewTimingFeedBinding

    private lateinit var adapter: TimingFeedAdapter

    override fun getTittle(): String = rootView.context.getString(R.string.play_timing_feed)

    private fun refreshTimings() {
        val timings = camera.feedTimingConfig.timings
        // The add button is hidden once five timings exist
        binding.layoutAdd.visibility = if (timings == null || timings.size < 5) View.VISIBLE else View.GONE
        // Submitting null clears all rows.
        adapter.submitList(timings)
    }

    override fun initData() {
        adapter = TimingFeedAdapter(camera.deviceId)

        binding.listTimingConfig.adapter = adapter

        refreshTimings()
    }

    override fun bindViews(view: View?) {
        binding.layoutAdd.setOnClickListener { onSettingClick(it) }
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the camera's config so that timings changed elsewhere, such as in the setting
        // screen, appear on return.
        refreshTimings()
    }

    override fun inflateContent(inflater: LayoutInflater): View {
        binding = ViewTimingFeedBinding.inflate(inflater)
        return binding.root
    }

    private fun onSettingClick(view: View) {
        FeedTimeSettingActivity.start(context, camera.deviceId)
    }

}
