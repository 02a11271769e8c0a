/*
 * Shows a device's feeding history as a paged timeline. initData reads the device id, wires up the
 * adapter and the timeline decoration, and then requests the first page with the current time as
 * the cursor. The scroll listener requests each later page using the last shown log's ctime. Every
 * request asks for 15 logs and appends them to what is already shown, and a short, empty or null
 * page clears canLoadMore, which stops paging. A failure only shows a toast.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedRecord

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.common.ToastUtils
import app.dialog.DialogManager
import java.util.Calendar
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.databinding.ActivityFeedingRecordsBinding
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.support.core.api.CloudApi
import net.jalvinex.wansviewplus.support.core.api.ResultCallback
import net.jalvinex.wansviewplus.support.core.bean.FeedLog
import net.jalvinex.wansviewplus.support.core.bean.FeedLogListBean

class FeedingRecordsActivity : BaseTittleActivity() {
    private lateinit var binding: ActivityFeedingRecordsBinding
    private lateinit var adapter: FeedRecordAdapter
    private var deviceId: String? = null
    private lateinit var alertApiUnit: CloudApi
    /**
     * Set to false once the server returns a page shorter than 15, an empty page or null, and
     * never set back to true in this class.
     */
    private var canLoadMore = true

    companion object {
        fun launch(context: Context, deviceId: String) {
            context.startActivity(
                Intent(context, FeedingRecordsActivity::class.java)
                    .putExtras(bundleOf("DEVICE_ID" to deviceId))
            )
        }

        /**
         * Same as launch, but with CLEAR_TOP an existing instance is brought forward and the
         * activities above it are finished.
         */
        fun launchClearTop(context: Context, deviceId: String) {
            context.startActivity(
                Intent(context, FeedingRecordsActivity::class.java)
                    .putExtras(bundleOf("DEVICE_ID" to deviceId))
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
        }
    }

    override fun initListener() {
        binding.feedRecordList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // canScrollVertically(1) is false only when the list is at its bottom, and the
                // IDLE check means one request per settled scroll rather than one per scroll
                // event.
                if (!recyclerView.canScrollVertically(1)) {
                    if (canLoadMore && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // The last log's ctime is the cursor for the next page, and when the list
                        // is empty nothing is requested.
                        adapter.currentList.lastOrNull()?.let { loadFeedLogs(it.ctime) }
                    }
                }
            }
        })
    }

    override fun initData() {
        // The key must match the one launch and launchClearTop put in the extras, and a missing
        // extra leaves deviceId null, which is passed to the API as it is.
        deviceId = intent.getStringExtra("DEVICE_ID")
        alertApiUnit = CloudApi(this)
        adapter = FeedRecordAdapter()
        binding.feedRecordList.adapter = adapter
        binding.feedRecordList.addItemDecoration(FeedAdapterDecoration())

        // Current time as yyyyMMddHHmmss, used as the cursor for the first page
        val nowTime = java.lang.StringBuilder()
        val now = Calendar.getInstance()

        val year = now[Calendar.YEAR]
        nowTime.append(year)

        // Calendar.MONTH counts from 0, so 1 is added; e.g. index 2 becomes "03" after padding.
        val month = now[Calendar.MONTH] + 1
        if (month < 10) {
            nowTime.append("0").append(month)
        } else {
            nowTime.append(month)
        }

        val day = now[Calendar.DAY_OF_MONTH]
        if (day < 10) {
            nowTime.append("0").append(day)
        } else {
            nowTime.append(day)
        }

        // HOUR_OF_DAY runs from 0 to 23, giving a 24-hour time, and every field is padded to two
        // digits, so the string always has 14 characters.
        val hour = now[Calendar.HOUR_OF_DAY]
        if (hour < 10) {
            nowTime.append("0").append(hour)
        } else {
            nowTime.append(hour)
        }

        val min = now[Calendar.MINUTE]
        if (min < 10) {
            nowTime.append("0").append(min)
        } else {
            nowTime.append(min)
        }

        val sec = now[Calendar.SECOND]
        if (sec < 10) {
            nowTime.append("0").append(sec)
        } else {
            nowTime.append(sec)
        }

        loadFeedLogs(nowTime.toString())
    }

    override fun initView() {
        getToolbar().setTittle(resources.getString(R.string.play_feed_record))
        getToolbar().setLeftImg(R.mipmap.ic_back)
    }

    override fun setContentView(inflater: LayoutInflater): View {
        binding = ActivityFeedingRecordsBinding.inflate(inflater)
        return binding.root
    }

    override fun hasTittle(): Boolean {
        return true
    }

    override fun setBackgroundColor(): Int {
        return resources.getColor(R.color.blue_light)
    }

    private fun loadFeedLogs(ctime: String) {
        // Both callbacks dismiss the dialog under the same "LOADING" key.
        DialogManager.getInstance().show("LOADING", this)
        alertApiUnit.getFeedLogs(
            deviceId, ctime, 15,
            object : ResultCallback<FeedLogListBean?> {
                override fun onSuccess(bean: FeedLogListBean?) {
                    DialogManager.getInstance().dismiss("LOADING", 0)
                    if (bean != null) {
                        val feedLogs = bean.feedLogs
                        if (feedLogs.isNullOrEmpty()) {
                            canLoadMore = false
                            return
                        }
                        // A short page is still appended, but it marks the end of paging.
                        if (feedLogs.size < 15) {
                            canLoadMore = false
                        }
                        // A new list is built from the rows already shown followed by the new
                        // page, rather than changing currentList in place.
                        val list = ArrayList<FeedLog>()
                        list.addAll(adapter.currentList)
                        list.addAll(feedLogs)
                        adapter.submitList(list)
                    } else {
                        canLoadMore = false
                    }
                }

                override fun onFail(code: Int, msg: String?) {
                    DialogManager.getInstance().dismiss("LOADING", 0)
                    // canLoadMore is left unchanged, so reaching the bottom again retries the same
                    // cursor.
                    ToastUtils.show(binding.root, msg)
                }
            })
    }
}
