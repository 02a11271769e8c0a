/*
 * Holds the replay data for a camera's recordings for the current day and exposes it to the UI.
 * loadRecords fetches record segments through RecordModeSwitcher in local mode and merges them
 * into groupInfos, sorted by start time. It publishes them as second-based ReplayUnitBean entries
 * and switches the loading flag on and off. findRecordByStart and findPreviousRecord search that
 * same list, so they return null until a load has succeeded. timeTicks supplies a clock that ticks
 * once per second for the UI.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.DateTimeUtils
import app.common.ToastUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import net.jalvinex.wansviewplus.main.device.function.controlView.record.RecordModeSwitcher
import net.jalvinex.wansviewplus.support.core.api.ResultCallback
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean.GroupInfo
import net.jalvinex.wansviewplus.support.core.bean.ReplayUnitBean
import net.jalvinex.wansviewplus.support.core.device.Camera
import kotlinx.coroutines.Dispatchers
import java.util.Calendar
import java.util.TimeZone
import kotlin.time.Duration.Companion.seconds

class VideoControllerViewModel : ViewModel() {
    /**
     * Replay units in whole seconds, replaced as a whole list after each successful load.
     */
    private val mutableReplayUnits = MutableLiveData<ArrayList<ReplayUnitBean>>()
    val replayUnits: LiveData<ArrayList<ReplayUnitBean>> = mutableReplayUnits

    private val mutableLoading = MutableLiveData(false)
    val loading: LiveData<Boolean> = mutableLoading

    /**
     * Public and mutable and starts at -1, and callers read and set it directly.
     */
    val currentIndex = MutableLiveData(-1)

    /**
     * Millisecond-based segments gathered across loads, and each successful load appends to this
     * list without clearing it.
     */
    private val groupInfos = ArrayList<GroupInfo>()

    /**
     * Returns the first segment whose tsStart equals time exactly, and a time of 0 yields null.
     */
    fun findRecordByStart(time: Long): GroupInfo? {
        if (time == 0L) {
            return null
        }
        if (groupInfos.size == 0) {
            return null
        }
        for (i in 0 until groupInfos.size) {
            val info = groupInfos[i]
            if (info.tsStart == time) {
                return info
            }
        }
        return null
    }

    /**
     * Scans from the last segment backwards and skips recordType "2". It returns the first segment
     * that starts before currentGroupInfo's start, or before midTimeStamp when currentGroupInfo is
     * null. Example: with starts 1000, 2000 and 3000 and a midTimeStamp of 2500, it returns the
     * 2000 segment.
     */
    fun findPreviousRecord(midTimeStamp: Long, currentGroupInfo: GroupInfo?): GroupInfo? {
        if (groupInfos.size == 0) {
            return null
        }
        for (i in groupInfos.size - 1 downTo 0) {
            val groupInfo = groupInfos[i]
            if ("2" != groupInfo.recordType) {
                if (currentGroupInfo != null) {
                    if (groupInfo.tsStart < currentGroupInfo.tsStart) {
                        return groupInfos[i]
                    }
                } else if (groupInfo.tsStart < midTimeStamp) {
                    return groupInfo
                }
            }
        }
        return null
    }

    private fun compareByStart(o1: GroupInfo, o2: GroupInfo): Int {
        return o1.tsStart.compareTo(o2.tsStart)
    }

    fun loadRecords(context: Context, camera: Camera) {
        mutableLoading.value = true
        // The calendar uses the camera's time zone, so the day bounds below are today's start and
        // end in that zone.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone(camera.timeConfig.tzName))
        (RecordModeSwitcher(context)).apply {
            setMode(RecordModeSwitcher.MODE_LOCAL)
            loadRecordSegments(camera.cloudStorUrl, camera, calendar.timeInMillis,
                DateTimeUtils.startOfDay(calendar.timeInMillis, camera.timeConfig.tzName),
                DateTimeUtils.endOfDay(calendar.timeInMillis, camera.timeConfig.tzName),
                object : ResultCallback<GroupListBean> {
                    override fun onSuccess(bean: GroupListBean?) {
                        // LiveData value can only be set on the main thread, so this callback is
                        // expected to run there.
                        mutableLoading.value = false
                        val replayUnits = ArrayList<ReplayUnitBean>()
                        if (bean != null) {
                            // New groups are appended and the whole list is sorted again by
                            // tsStart, so the neighbour check below compares segments that are
                            // adjacent in time.
                            groupInfos.addAll(bean.groups)
                            groupInfos.sortWith { o1, o2 -> compareByStart(o1, o2) }
                            for (i in groupInfos.indices) {
                                val groupInfo = groupInfos[i]
                                if (i < groupInfos.size - 1) {
                                    val next = groupInfos[i + 1]
                                    // shorten a segment that ends exactly where the next one starts
                                    if (groupInfo.tsEnd == next.tsStart) {
                                        groupInfo.tsEnd -= 1000
                                    }
                                }
                                replayUnits.add(
                                    ReplayUnitBean(
                                        groupInfo.tsStart / 1000,
                                        groupInfo.tsEnd / 1000,
                                        groupInfo.recordType
                                    )
                                )
                            }
                        }
                        // When bean is null, an empty list is still published.
                        mutableReplayUnits.value = replayUnits
                    }

                    // A failure clears loading and shows the message, but it leaves replayUnits
                    // unchanged.
                    override fun onFail(code: Int, msg: String?) {
                        mutableLoading.value = false
                        ToastUtils.show(msg)
                    }
                })
        }
    }

    /**
     * Emits the current wall-clock time in milliseconds and then waits one second, with no end.
     * The loop stops only when the collector cancels. flowOn runs the emission and the delay on
     * the IO dispatcher.
     */
    fun timeTicks(): Flow<Long> {
        return flow {
            while (true) {
                emit(System.currentTimeMillis())
                delay(1.seconds)
            }
        }.flowOn(Dispatchers.IO)
    }
}
