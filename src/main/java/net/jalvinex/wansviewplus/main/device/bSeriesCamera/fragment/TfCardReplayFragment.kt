/*
 * Shows playback of recordings kept on a camera's TF card. It reads the card status from the
 * cached Camera and probes whether the device answers on the LAN. It then fetches the dates that
 * have recordings and each day's record groups from a loopback host on the player's TF port, draws
 * them on a ReplayTimeAxisView and plays the group under the axis. Sliding the axis either seeks
 * inside the current group or switches group or day. Delete and download modes borrow views from
 * the hosting BatteryPlayActivity, bound in onAttach, so onAttach must run before onViewCreated.
 * The groups list, the resetRecords flag, the selected date and rangeStart/rangeEnd are state
 * shared by the loaders, the slide listener and the delete and download actions.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.selsalin.SelsaLinView
import app.selsalin.ReplayCallback
import app.common.DateTimeUtils
import app.common.ToastUtils
import app.dialog.DialogManager
import app.download.TaskDownloadManager
import com.airbnb.lottie.LottieAnimationView
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.google.android.material.tabs.TabLayout
import crash.Logger
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.BatteryPlayActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.CalendarActivity
import net.jalvinex.wansviewplus.support.core.api.AppConfig
import net.jalvinex.wansviewplus.support.core.api.CameraRecordApi
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi
import net.jalvinex.wansviewplus.support.core.api.DeviceApi
import net.jalvinex.wansviewplus.support.core.api.ResultCallback
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean
import net.jalvinex.wansviewplus.support.core.bean.LanProbeBean
import net.jalvinex.wansviewplus.support.core.bean.ReplayUnitBean
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia
import net.jalvinex.wansviewplus.support.core.video.player.VlcMedia
import net.jalvinex.wansviewplus.support.customview.ReplayTimeAxisView
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.TimeZone

/**
 * Also acts as the player's ReplayCallback, so the player reports the playback time through
 * onTimeChange.
 */
class TfCardReplayFragment : BaseChildReplayFragment(), ReplayCallback {

    private lateinit var llPlayRoot: LinearLayout
    private lateinit var llTfEmpty: LinearLayout
    private lateinit var llTfNotLan: LinearLayout
    private lateinit var llMiddleDate: LinearLayout
    private lateinit var flDelete: FrameLayout
    private lateinit var flDownload: FrameLayout
    private lateinit var flLanRefresh: FrameLayout
    private lateinit var rlBottomNormal: RelativeLayout
    private lateinit var tvTfError: TextView
    private lateinit var tvMiddleDate: TextView
    private lateinit var tvReplayBottomHint: TextView
    private lateinit var replayTime: ReplayTimeAxisView
    private lateinit var lavScale: LottieAnimationView

    private var deviceId: String? = null
    private var camera: Camera? = null
    private var activity: BatteryPlayActivity? = null
    private var selsaLinView: SelsaLinView? = null
    private var replayApi: CameraRecordApi? = null
    private var m3u8Url: String? = null
    private var pendingPlay = false
    /**
     * Zero-based month, as Calendar.MONTH uses; deleteAll adds 1 before formatting it.
     */
    private var selectedYear = 0
    private var selectedMonth = 0
    private var selectedDay = 0
    /**
     * Millisecond time of the day last loaded from a slide; a slide landing on another day, by
     * isSameDay, triggers loadRecords.
     */
    private var selectedTime = 0L
    /**
     * Dates that have recordings, sorted ascending on arrival and handed to the calendar screen.
     */
    private var recordDates: List<String>? = null
    /**
     * rangeStart and rangeEnd hold the range picked on the axis and are compared directly with
     * group tsStart/tsEnd; -1 in both marks a download range that was too long.
     */
    private var rangeStart = 0L
    private var rangeEnd = 0L
    /**
     * True until the first records result or failure, so the enlarge animation plays once per
     * fragment.
     */
    private var animateScale = true
    /**
     * When true, the next loadRecords clears groups and jumps the axis to the first group
     * returned. The first result or failure sets it back to false.
     */
    private var resetRecords = true
    private var keepDays = 0
    /**
     * Starts at 0, which equals downloadMode, so range limits apply as in download mode until
     * delete mode is entered.
     */
    private var actionMode = 0
    /**
     * Axis start second of the group the last slide landed on; a later slide reporting the same
     * start only seeks within that group.
     */
    private var seekEnd = 0L
    private var downloadMode = 0
    private var deleteMode = 1
    /**
     * Whole second last reported by onTimeChange, so the axis is updated once per second at most.
     */
    private var lastSecond = 0
    private var bottomBarEnabled = true
    /**
     * False right after a group switch or reset. It becomes true after the player reports a new
     * second, and only then do slides seek inside the playing video.
     */
    private var positionSynced = false
    private var lanApi: CloudStorageApi? = null
    /**
     * Record groups loaded so far; tsStart and tsEnd are in milliseconds, since the axis receives
     * them divided by 1000.
     */
    private val groups = ArrayList<GroupListBean.GroupInfo>()
    /**
     * Shared dialog manager; every loading step here shows or dismisses the dialog keyed
     * "LOADING".
     */
    private val loadingDialog = DialogManager.getInstance()

    /**
     * Outcome of the last LAN probe; it is set before the probe callback runs, so fetches started
     * from that callback pass the new value.
     */
    private var lanReachable = false
    private var tabLayout: TabLayout? = null
    private var titleText: TextView? = null
    private var downloadBar: LinearLayout? = null
    private var deleteBar: LinearLayout? = null
    private var deleteSelectedButton: Button? = null
    private var bottomNavigation: BottomNavigationBar? = null
    private var downloadButton: Button? = null
    private var deleteAllButton: Button? = null
    private var actionFrame: FrameLayout? = null

    companion object {
        /**
         * Stores the id under "deviceId", the key onViewCreated reads it back from.
         */
        fun newInstance(deviceId: String?): TfCardReplayFragment? {
            return TfCardReplayFragment().apply {
                arguments = Bundle().apply {
                    putString("deviceId", deviceId)
                }
            }
        }
    }

    /**
     * Playback time arrives in milliseconds and is cut to whole seconds: 12_345 and 12_999 both
     * give 12, so only the first of them updates the axis. The axis is given the previous
     * positionSynced value, so the first tick after a switch passes false and later ticks pass
     * true.
     */
    override fun onTimeChange(timeMillis: Long) {
        val second = (timeMillis / 1000).toInt()
        if (lastSecond != second) {
            replayTime.setTimeSynced(positionSynced)
            positionSynced = true
            lastSecond = second
        }
    }

    /**
     * Playback stops when the fragment pauses. The player is flagged to start again on the next
     * play, and its cover is shown in place of the frozen frame.
     */
    override fun onPause() {
        super.onPause()
        selsaLinView?.let {
            if (it.isPlaying) {
                it.onStopHost()
                it.setNeedsPlayStart(true)
                it.resetPlayIcons()
                it.showCover()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player created in setupPlayer.
        selsaLinView?.releaseResources()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tf_replay, null)
    }

    /**
     * Views are bound first because initData may update their visibility. setupPlayer must run
     * before bindListeners, because the listeners are attached to the player it creates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        deviceId = arguments?.getString("deviceId")
        llPlayRoot = view.findViewById(R.id.ll_play_root)
        llTfEmpty = view.findViewById(R.id.ll_tf_empty)
        llTfNotLan = view.findViewById(R.id.ll_tf_not_lan)
        llMiddleDate = view.findViewById(R.id.ll_middle_date)
        flDelete = view.findViewById(R.id.fl_delete)
        flDownload = view.findViewById(R.id.fl_download)
        flLanRefresh = view.findViewById(R.id.fl_lan_refresh)
        rlBottomNormal = view.findViewById(R.id.rl_bottom_normal)
        tvTfError = view.findViewById(R.id.tv_tf_error)
        tvMiddleDate = view.findViewById(R.id.tv_middle_date)
        tvReplayBottomHint = view.findViewById(R.id.tv_replay_bottom_hint)
        replayTime = view.findViewById(R.id.replay_time)
        lavScale = view.findViewById(R.id.lav_scale)
        initData()
        setupPlayer()
        bindListeners()
    }

    /**
     * Camera comes from the application's device cache by id; a missing entry leaves camera null,
     * and updateTfStatus then does nothing. The APIs use the activity set in onAttach.
     */
    fun initData() {
        camera = MainApplication.getInstance().deviceCache[deviceId]
        replayApi = CameraRecordApi(activity)
        lanApi = CloudStorageApi(activity)
        updateTfStatus()
    }

    /**
     * Returns without changing anything when the camera or its TF card config is null. Status 2 is
     * the only path to playback: it probes the LAN first. Statuses 1, 4, 5 and 6 each show their
     * own error text in the empty panel. Any other value shows a generic error. Every non-2 branch
     * dismisses the loading dialog directly, while status 2 relies on probeLan to dismiss it.
     */
    fun updateTfStatus() {
        val cam = camera ?: return
        val tfConfig = cam.tfcardConfig ?: return
        when (tfConfig.status) {
            1 -> {
                llPlayRoot.visibility = View.GONE
                llTfEmpty.visibility = View.VISIBLE
                tvTfError.setText(R.string.play_TFCard_not_inserted)
                llTfNotLan.visibility = View.GONE
                loadingDialog.dismiss("LOADING", 0)
            }
            2 -> probeLan(object : ProbeCallback {
                override fun onResult(reachable: Boolean) {
                    if (reachable) {
                        llPlayRoot.visibility = View.VISIBLE
                        llTfEmpty.visibility = View.GONE
                        llTfNotLan.visibility = View.GONE
                        resetToToday()
                    } else if (camera!!.isSupportRemoteTf) {
                        llPlayRoot.visibility = View.VISIBLE
                        llTfEmpty.visibility = View.GONE
                        llTfNotLan.visibility = View.GONE
                        resetToToday()
                    } else {
                        llPlayRoot.visibility = View.GONE
                        llTfEmpty.visibility = View.GONE
                        llTfNotLan.visibility = View.VISIBLE
                        loadingDialog.dismiss("LOADING", 0)
                    }
                }
            })
            4 -> {
                llPlayRoot.visibility = View.GONE
                llTfEmpty.visibility = View.VISIBLE
                tvTfError.setText(R.string.play_TFCard_deleting)
                llTfNotLan.visibility = View.GONE
                loadingDialog.dismiss("LOADING", 0)
            }
            5 -> {
                llPlayRoot.visibility = View.GONE
                llTfEmpty.visibility = View.VISIBLE
                tvTfError.setText(R.string.play_TFCard_formating)
                llTfNotLan.visibility = View.GONE
                loadingDialog.dismiss("LOADING", 0)
            }
            6 -> {
                llPlayRoot.visibility = View.GONE
                llTfEmpty.visibility = View.VISIBLE
                tvTfError.setText(R.string.play_TFCard_file_system_not_supported)
                llTfNotLan.visibility = View.GONE
                loadingDialog.dismiss("LOADING", 0)
            }
            else -> {
                llPlayRoot.visibility = View.GONE
                llTfEmpty.visibility = View.VISIBLE
                tvTfError.setText(R.string.play_TFCard_unusual)
                llTfNotLan.visibility = View.GONE
                loadingDialog.dismiss("LOADING", 0)
            }
        }
    }

    /**
     * The player is created once and reused. Its root view is detached from any earlier parent
     * before being added, because a View can have only one parent and addView would otherwise
     * throw. The new container is inserted as the first child of llPlayRoot, and the axis starts
     * in Play mode in the camera's time zone.
     */
    fun setupPlayer() {
        val container = FrameLayout(llTfNotLan.context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        }
        if (selsaLinView == null) {
            selsaLinView = SelsaLinView(activity, camera, 1)
            selsaLinView!!.setProgressVisibility(View.GONE)
            selsaLinView!!.startReplay()
        }
        (selsaLinView?.rootView?.parent as? ViewGroup)?.removeView(selsaLinView?.rootView)
        container.addView(selsaLinView?.rootView)
        llPlayRoot.addView(container, 0)
        replayTime.setCurrentMode(ReplayTimeAxisView.Mode.Play)
        camera?.timeConfig?.let {
            replayTime.setTimeZone(it.tzName)
        }
    }

    /**
     * Fullscreen changes show or hide the activity's title bar. The zoom animation hides itself
     * when it ends, so onZoom and loadRecords only need to make it visible and start it.
     */
    fun bindListeners() {
        selsaLinView?.setTimeChangeListener(this)
        selsaLinView?.setFullscreenListener(object : SelsaLinView.FullscreenListener {
            override fun onEnterFullscreen() {
                activity?.hideTitleBar()
            }

            override fun onExitFullscreen() {
                activity?.showTitleBar()
            }

            override fun onPermissionMissing() {
            }
        })
        lavScale.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                super.onAnimationEnd(animator)
                lavScale.visibility = View.GONE
            }
        })
        // Opens the calendar with request code 10, which onActivityResult checks. recordDates is
        // copied into an ArrayList for the intent, or null is sent if no dates are loaded.
        llMiddleDate.setOnClickListener {
            val intent = Intent(activity, CalendarActivity::class.java).apply {
                putExtra("type", 1)
                putExtra("tzName", camera!!.timeConfig.tzName)
                putExtra("keepDays", keepDays)
                putStringArrayListExtra("recordDates",
                    if (recordDates != null) ArrayList(recordDates!!) else null)
            }
            startActivityForResult(intent, 10)
        }
        // Enters delete mode. The activity's tabs are swapped for a title, the normal bottom bar
        // is hidden, and the axis is switched to range selection. actionMode becomes deleteMode,
        // and showNormalBar undoes all of this.
        flDelete.setOnClickListener {
            titleText?.visibility = View.VISIBLE
            tabLayout?.visibility = View.GONE
            actionFrame?.visibility = View.INVISIBLE
            titleText?.setText(R.string.play_title_delete)
            rlBottomNormal.visibility = View.GONE
            tvReplayBottomHint.visibility = View.VISIBLE
            tvReplayBottomHint.setText(R.string.play_delete_tip)
            replayTime.setCurrentMode(ReplayTimeAxisView.Mode.DownLoad)
            actionMode = deleteMode
            bottomNavigation?.visibility = View.GONE
            downloadBar?.visibility = View.GONE
            deleteBar?.visibility = View.VISIBLE
        }
        // Enters download mode with the same view changes as delete mode, but shows the download
        // bar and hint instead.
        flDownload.setOnClickListener {
            titleText?.visibility = View.VISIBLE
            tabLayout?.visibility = View.GONE
            actionFrame?.visibility = View.INVISIBLE
            titleText?.setText(R.string.play_title_download)
            rlBottomNormal.visibility = View.GONE
            tvReplayBottomHint.visibility = View.VISIBLE
            tvReplayBottomHint.setText(R.string.play_download_tip)
            replayTime.setCurrentMode(ReplayTimeAxisView.Mode.DownLoad)
            actionMode = downloadMode
            bottomNavigation?.visibility = View.GONE
            downloadBar?.visibility = View.VISIBLE
            deleteBar?.visibility = View.GONE
        }
        deleteAllButton?.setOnClickListener { deleteAll() }
        deleteSelectedButton?.setOnClickListener { deleteSelected() }
        downloadButton?.setOnClickListener { downloadRange() }
        // Probes the LAN again. Unlike updateTfStatus, this ignores remote TF support, so an
        // unreachable device always shows the not-LAN panel.
        flLanRefresh.setOnClickListener {
            probeLan(object : ProbeCallback {
                override fun onResult(reachable: Boolean) {
                    if (reachable) {
                        llPlayRoot.visibility = View.VISIBLE
                        llTfEmpty.visibility = View.GONE
                        llTfNotLan.visibility = View.GONE
                        resetToToday()
                    } else {
                        llPlayRoot.visibility = View.GONE
                        llTfEmpty.visibility = View.GONE
                        llTfNotLan.visibility = View.VISIBLE
                    }
                }
            })
        }
        replayTime.setOnSlideListener(object : ReplayTimeAxisView.SlideListener {
            // startTime is the axis start second of the group under the middle mark. If it equals
            // seekEnd and is non-zero, the slide stayed inside the current group. In that case the
            // video only seeks to the fractional position, and only once positionSynced is true
            // and the video is playing. Otherwise the code finds and plays the new group, or
            // clears the player over a gap, and may load another day.
            override fun onSlide(midTime: Long, startTime: Long, position: Float) {
                if (seekEnd != 0L && startTime != 0L && seekEnd == startTime) {
                    if (positionSynced) {
                        selsaLinView?.let {
                            if (it.videoView != null && it.videoView!!.isPlaying) {
                                it.videoView!!.setposition(position)
                            }
                        }
                    }
                } else {
                    positionSynced = false
                    Logger.debug("position---test", "midTime:$midTime\t\tstartTime:$startTime\t\tposition:$position")
                    val fullDate = DateTimeUtils.formatFullDate(DateTimeUtils.formatDay(midTime))
                    val dateStr = DateTimeUtils.formatDay(midTime)
                    // Reads the day string as year in characters 0-3, month in 4-5 and day in 6-7.
                    // The month is reduced by one for Calendar, so "03" becomes 2.
                    selectedYear = dateStr.substring(0, 4).toInt()
                    selectedMonth = dateStr.substring(4, 6).toInt() - 1
                    selectedDay = dateStr.substring(6, 8).toInt()
                    tvMiddleDate.text = fullDate
                    // The axis works in seconds and groups in milliseconds, so 3600 s becomes
                    // 3_600_000 ms before lookup.
                    val group = findGroupAt(startTime * 1000)
                    selsaLinView?.showCover()
                    if (group != null) {
                        m3u8Url = group.m3u8Url
                        pendingPlay = true
                        selsaLinView?.let {
                            if (it.isPlaying) {
                                it.stopPlayer()
                                it.resetPlayIcons()
                            }
                        }
                        playGroup(group)
                    } else {
                        m3u8Url = null
                        pendingPlay = true
                        selsaLinView?.showDefaultCover()
                        selsaLinView?.setPlayUrl(m3u8Url)
                    }
                    // With resetRecords false, loadRecords returns early when groups already hold
                    // that day, so sliding back to a loaded day triggers no new fetch.
                    if (!DateTimeUtils.isSameDay(selectedTime, midTime)) {
                        selectedTime = midTime
                        loadRecords(midTime)
                    }
                    if (selsaLinView!!.isPlaying) {
                        selsaLinView?.showDeviceDefault()
                    }
                }
                // Updated on every slide, so the next slide is compared with this one.
                seekEnd = startTime
            }

            override fun onSelectRange(startTime: Long, endTime: Long) {
                // In download mode, a range longer than 600000 is stored as -1/-1, and
                // downloadRange then shows the too-long toast. In delete mode, ranges of any
                // length are kept.
                if (actionMode == downloadMode && endTime - startTime > 600000L) {
                    rangeStart = -1L
                    rangeEnd = -1L
                } else {
                    rangeStart = startTime
                    rangeEnd = endTime
                }
            }

            // Mode 0 loads the shrink animation and mode 1 the enlarge one. Any other mode replays
            // whatever animation was loaded last. An animation already running is not restarted.
            override fun onZoom(mode: Int) {
                lavScale.visibility = View.VISIBLE
                when (mode) {
                    0 -> lavScale.setAnimation("shrink.json")
                    1 -> lavScale.setAnimation("enlarge.json")
                }
                if (!lavScale.isAnimating) {
                    lavScale.playAnimation()
                }
            }
        })
    }

    override fun enterPortrait() {
        selsaLinView?.enterPortrait()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws unless the host is a BatteryPlayActivity.
        activity = context as BatteryPlayActivity
        bindActivityViews()
    }

    /**
     * Borrows the activity's title, tab, action bars and buttons, which delete and download modes
     * toggle. This runs from onAttach, so bindListeners, called later, finds the buttons to attach
     * clicks to.
     */
    private fun bindActivityViews() {
        tabLayout = activity?.tabLayout
        downloadBar = activity?.downloadLayout
        deleteBar = activity?.deleteLayout
        deleteSelectedButton = activity?.deleteButton
        downloadButton = activity?.downloadButton
        deleteAllButton = activity?.deleteDayButton
        titleText = activity?.titleView
        actionFrame = activity?.settingLayout
    }

    override fun getCustomMedia(): CustomMedia {
        // Requires setupPlayer to have created the player with a video view and media; otherwise a
        // null check throws.
        return selsaLinView!!.videoView!!.customMedia!!
    }

    /**
     * Starts over at today in the camera's time zone. The player cover is reset, groups are
     * cleared and resetRecords is set, so the next records result jumps the axis to the day's
     * first group. The axis is first placed at the start of today, then the record dates are
     * fetched.
     */
    private fun resetToToday() {
        selsaLinView?.showDeviceDefault()
        selsaLinView?.showCover()
        selsaLinView?.resetCoverImage()
        resetRecords = true
        positionSynced = false
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getTimeZone(camera?.timeConfig?.tzName)
        selectedYear = calendar.get(Calendar.YEAR)
        selectedMonth = calendar.get(Calendar.MONTH)
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH)
        groups.clear()
        replayTime.setMidTimeStamp(DateTimeUtils.startOfDay(calendar.timeInMillis, camera?.timeConfig?.tzName))
        tvMiddleDate.text = DateTimeUtils.formatFullDate(DateTimeUtils.formatDay(System.currentTimeMillis()))
        loadRecordDates()
    }

    private fun loadRecordDates() {
        // The dialog is shown only if the manager reports none under "LOADING" or that dialog is
        // not showing, which avoids stacking a second one.
        if (!loadingDialog.isShowing("LOADING") ||
            !loadingDialog.getDialog("LOADING").isShowing) {
            loadingDialog.showWithTimeout("LOADING", activity, 250000)
        }
        // Without the master device in the cache nothing is fetched, and the loading dialog just
        // shown stays up until its 250000 ms timeout.
        MainApplication.getInstance().deviceCache[camera?.master] ?: return
        val media = selsaLinView?.videoView?.customMedia!!
        // Requests go to the loopback address on the TF port reported by the player's media.
        val host = "127.0.0.1:${media.localTFPort}"
        replayApi?.fetchCalendarDates(host, deviceId, camera?.accessKey,
            camera?.timeConfig?.tzValue, lanReachable,
            object : ResultCallback<List<String>> {
                // After sorting the dates, loads today's groups by passing the current instant to
                // loadRecords.
                override fun onSuccess(result: List<String>?) {
                    recordDates = result
                    Collections.sort(recordDates as MutableList<String>?) { o1, o2 -> o1.compareTo(o2) }
                    val calendar = Calendar.getInstance()
                    calendar.timeZone = TimeZone.getTimeZone(camera?.timeConfig?.tzName)
                    loadRecords(calendar.timeInMillis)
                }

                override fun onFail(code: Int, message: String) {
                    loadingDialog.dismiss("LOADING", 0)
                }
            })
    }

    /**
     * Fetches one day's groups, from start to end of day in the camera's time zone. Without a
     * reset, a day already present in groups is skipped and only the dialog is dismissed. New
     * groups are appended, so groups can span several days. The axis list is rebuilt from all
     * groups, not only the new ones.
     */
    private fun loadRecords(timeMillis: Long) {
        if (resetRecords) {
            groups.clear()
        } else {
            for (group in groups) {
                if (DateTimeUtils.isSameDay(group.tsStart, timeMillis)) {
                    loadingDialog.dismiss("LOADING", 0)
                    return
                }
            }
        }
        if (!loadingDialog.isShowing("LOADING") ||
            !loadingDialog.getDialog("LOADING").isShowing) {
            loadingDialog.showWithTimeout("LOADING", activity, 250000)
        }
        MainApplication.getInstance().deviceCache[camera?.master] ?: return
        val media = selsaLinView?.videoView?.customMedia!!
        val host = "127.0.0.1:${media.localTFPort}"
        replayApi?.fetchRecordGroups(host, deviceId, camera?.accessKey,
            camera?.timeConfig?.tzValue,
            DateTimeUtils.startOfDay(timeMillis, camera?.timeConfig?.tzName),
            DateTimeUtils.endOfDay(timeMillis, camera?.timeConfig?.tzName),
            lanReachable, object : ResultCallback<GroupListBean> {
                override fun onSuccess(result: GroupListBean?) {
                    loadingDialog.dismiss("LOADING", 0)
                    if (animateScale) {
                        lavScale.visibility = View.VISIBLE
                        lavScale.setAnimation("enlarge.json")
                        if (!lavScale.isAnimating) {
                            lavScale.playAnimation()
                        }
                        animateScale = false
                    }
                    val list = result?.groups
                    if (list != null && list.size > 0) {
                        groups.addAll(list)
                        val records = ArrayList<ReplayUnitBean>()
                        var i = 0
                        while (i < groups.size) {
                            // Converts milliseconds to the axis's seconds: tsStart 3_600_000
                            // becomes 3600.
                            records.add(ReplayUnitBean(
                                groups[i].tsStart / 1000,
                                groups[i].tsEnd / 1000,
                                groups[i].recordType
                            ))
                            // Groups was cleared on reset, so index 0 of groups is also the first
                            // entry of this result. That group becomes the axis middle and the one
                            // played. seekEnd is set to its start second, so the slide event that
                            // follows counts as staying within it.
                            if (resetRecords && i == 0) {
                                resetRecords = false
                                replayTime.setMidTimeStamp(list[i].tsStart)
                                seekEnd = list[i].tsStart / 1000
                                selectedTime = list[i].tsStart
                                m3u8Url = list[i].m3u8Url
                                pendingPlay = true
                                playGroup(list[i])
                            }
                            i++
                        }
                        replayTime.setRecordList(records)
                    } else if (resetRecords) {
                        resetRecords = false
                        m3u8Url = null
                        pendingPlay = true
                        replayTime.setMidTimeStamp(
                            DateTimeUtils.startOfDay(timeMillis, camera?.timeConfig?.tzName))
                        selsaLinView?.showCover()
                        selsaLinView?.resetCoverImage()
                    }
                }

                // A failure still plays the one-time animation and clears the reset flag. Groups
                // already loaded stay as they are.
                override fun onFail(code: Int, message: String) {
                    loadingDialog.dismiss("LOADING", 0)
                    if (animateScale) {
                        lavScale.visibility = View.VISIBLE
                        lavScale.setAnimation("enlarge.json")
                        if (!lavScale.isAnimating) {
                            lavScale.playAnimation()
                        }
                        animateScale = false
                    }
                    if (resetRecords) {
                        resetRecords = false
                        replayTime.setMidTimeStamp(
                            DateTimeUtils.startOfDay(timeMillis, camera?.timeConfig?.tzName))
                    }
                }
            })
    }

    /**
     * Linear scan that returns the first group whose tsStart equals the given milliseconds
     * exactly, or null when groups is empty or nothing matches. Because the axis holds tsStart /
     * 1000, only starts that are a whole number of seconds can match.
     */
    private fun findGroupAt(startTime: Long): GroupListBean.GroupInfo? {
        if (groups.isNotEmpty()) {
            var i = 0
            while (i <= groups.size - 1) {
                if (groups[i++].tsStart == startTime) {
                    return groups[i - 1]
                }
            }
        }
        return null
    }

    /**
     * Prepares the player for a group without checking its state first. It sets the URL, flags a
     * play start and shows the group's intra picture as cover. A null group passes a null URL and
     * a null picture.
     */
    private fun playGroup(group: GroupListBean.GroupInfo?) {
        selsaLinView?.setNeedsReload(false)
        selsaLinView?.setPlayUrl(group?.m3u8Url)
        selsaLinView?.setNeedsPlayStart(true)
        selsaLinView?.showCover()
        selsaLinView?.loadCoverImage(group?.intraPicture)
    }

    /**
     * Probes the master device's local direct probe URL for this camera, with 3000 ms as the
     * timeout argument. If the master is not in the cache, no probe runs, the callback is never
     * called and the loading dialog stays until its timeout.
     */
    private fun probeLan(callback: ProbeCallback) {
        loadingDialog.showWithTimeout("LOADING", activity, 250000)
        val device = MainApplication.getInstance().deviceCache[camera?.master]
        device?.let {
            DeviceApi(activity).probeLocalDirect(
                it.networkConfig.localDirectProbeUrl, camera?.deviceId, 3000L,
                object : ResultCallback<LanProbeBean> {
                    override fun onSuccess(result: LanProbeBean?) {
                        loadingDialog.dismiss("LOADING", 0)
                        lanReachable = true
                        callback.onResult(true)
                    }

                    override fun onFail(code: Int, message: String) {
                        loadingDialog.dismiss("LOADING", 0)
                        lanReachable = false
                        callback.onResult(false)
                    }
                })
        }
    }

    override fun setBottomNavVisible(enabled: Boolean) {
        // Only records the flag; showNormalBar reads it when leaving delete or download mode.
        bottomBarEnabled = enabled
    }

    /**
     * Sets the selected date, builds midnight of that day with the camera's time zone, and reloads
     * it with resetRecords set. Groups are therefore cleared and the axis jumps to the day's first
     * group.
     */
    private fun setDate(year: Int, month: Int, day: Int) {
        selectedYear = year
        selectedMonth = month
        selectedDay = day
        val calendar = Calendar.getInstance()
        calendar.set(year, month, day)
        calendar.timeZone = TimeZone.getTimeZone(camera?.timeConfig?.tzName)
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.MILLISECOND] = 0
        tvMiddleDate.text = DateTimeUtils.formatFullDate(DateTimeUtils.formatDay(calendar.timeInMillis))
        resetRecords = true
        loadRecords(calendar.timeInMillis)
    }

    /**
     * Sends the earliest and latest loaded groups of the selected day as the bounds. After a reset,
     * groups holds one day; after sliding across days, it can span several.
     */
    private fun deleteAll() {
        // Builds the day key from zero-padded year, month and day, with the zero-based month
        // raised by one. Only groups whose formatted start day equals this key are bounded.
        val chosenDay = String.format(Locale.US, "%04d%02d%02d", selectedYear, selectedMonth + 1, selectedDay)
        val dayGroups = groups.filter { chosenDay == DateTimeUtils.formatDay(it.tsStart) }
        if (dayGroups.size > 0) {
            // Both ends are picked separately, the smallest tsStart and the largest tsEnd, so they
            // can come from different groups.
            val startGroup = Collections.min(dayGroups) { a, b -> a.tsStart.compareTo(b.tsStart) }
            val endGroup = Collections.max(dayGroups) { a, b -> a.tsEnd.compareTo(b.tsEnd) }
            DialogManager.getInstance().showWithTimeout("LOADING", activity, 250000)
            val device = MainApplication.getInstance().deviceCache[camera?.master]
            device?.let {
                // Deletion goes straight to the device's LAN IP on port 80, not to the loopback TF
                // port used for loading.
                val host = "http://${it.networkConfig.localIp}:80/api${AppConfig.removeGroupsPath}"
                replayApi?.queryRelativeDays(host, deviceId, camera?.accessKey,
                    camera?.timeConfig?.tzName, camera?.timeConfig?.tzValue,
                    startGroup, endGroup, object : ResultCallback<Any?> {
                        override fun onSuccess(result: Any?) {
                            DialogManager.getInstance().dismiss("LOADING", 0)
                            showNormalBar()
                            ToastUtils.show(llPlayRoot, R.string.common_success)
                            // On success the axis and all of groups are cleared, including groups
                            // of other loaded days, and the player is stopped and left without a
                            // URL.
                            replayTime.setRecordList(null)
                            groups.clear()
                            selsaLinView?.let {
                                if (it.isPlaying) {
                                    it.onStopHost()
                                }
                                positionSynced = false
                                it.setPlayUrl(null)
                                pendingPlay = true
                                it.showCover()
                                it.showDefaultCover()
                            }
                        }

                        override fun onFail(code: Int, message: String) {
                            DialogManager.getInstance().dismiss("LOADING", 0)
                            showNormalBar()
                            ToastUtils.show(llPlayRoot, message)
                        }
                    })
            }
        } else {
            ToastUtils.show(llPlayRoot, R.string.play_group_video_no_video_aera)
        }
    }

    /**
     * Collects, in list order, every group overlapping [rangeStart, rangeEnd], edges included: a
     * group 100–200 with range 200–300 is taken because 200 >= 200. The first and last collected
     * groups bound the request, and a span covering two days is refused. On success the axis is
     * redrawn, the collected groups are dropped, and the last remaining group is played.
     */
    private fun deleteSelected() {
        if (groups.size > 0) {
            var startGroup: GroupListBean.GroupInfo? = null
            val selectedGroups = ArrayList<GroupListBean.GroupInfo>()
            var endGroup: GroupListBean.GroupInfo? = null
            for (group in groups) {
                val startTs = group.tsStart
                val endTs = group.tsEnd
                if (endTs >= rangeStart && startTs <= rangeEnd) {
                    if (startGroup == null) {
                        startGroup = group
                    }
                    endGroup = group
                    selectedGroups.add(group)
                }
            }
            if (startGroup != null) {
                // Compares the first group's start with the last group's end, so a single group
                // crossing midnight is also refused.
                if (!DateTimeUtils.isSameDay(startGroup.tsStart, endGroup!!.tsEnd)) {
                    ToastUtils.show(llPlayRoot, R.string.play_delete_too_long)
                    return
                }
                loadingDialog.showWithTimeout("LOADING", activity, 250000)
                val device = MainApplication.getInstance().deviceCache[camera?.master]
                device?.let {
                    val host = "http://${it.networkConfig.localIp}:80/api${AppConfig.removeGroupsPath}"
                    replayApi?.queryRelativeDays(host, deviceId, camera?.accessKey,
                        camera?.timeConfig?.tzName, camera?.timeConfig?.tzValue,
                        startGroup, endGroup, object : ResultCallback<Any?> {
                            override fun onSuccess(result: Any?) {
                                loadingDialog.dismiss("LOADING", 0)
                                showNormalBar()
                                ToastUtils.show(llPlayRoot, R.string.common_success)
                                val records = ArrayList<ReplayUnitBean>()
                                for (group in groups) {
                                    // groups touching the deleted range are left off the axis
                                    if (group.tsStart < rangeStart && group.tsEnd > rangeStart ||
                                        group.tsStart < rangeEnd && group.tsEnd > rangeEnd ||
                                        group.tsStart > rangeStart && group.tsEnd < rangeEnd) {
                                    } else {
                                        records.add(ReplayUnitBean(
                                            group.tsStart / 1000,
                                            group.tsEnd / 1000,
                                            group.recordType))
                                    }
                                }
                                replayTime.setRecordList(records)
                                if (selectedGroups.size > 0) {
                                    groups.removeAll(selectedGroups)
                                    if (groups.size > 0) {
                                        // Moves to the last group left in the list. If none
                                        // remain, the axis goes to the start of the range's day
                                        // and the player gets a null group.
                                        replayTime.setMidTimeStamp(groups[groups.size - 1].tsStart)
                                        playGroup(groups[groups.size - 1])
                                    } else {
                                        replayTime.setMidTimeStamp(
                                            DateTimeUtils.startOfDay(rangeStart, camera?.timeConfig?.tzName))
                                        playGroup(null)
                                    }
                                }
                                selsaLinView?.let {
                                    if (it.videoView != null && it.videoView!!.isPlaying) {
                                        it.onStopHost()
                                        positionSynced = false
                                        m3u8Url = null
                                        pendingPlay = true
                                        it.showCover()
                                        it.showDefaultCover()
                                    }
                                }
                            }

                            override fun onFail(code: Int, message: String) {
                                loadingDialog.dismiss("LOADING", 0)
                                showNormalBar()
                                ToastUtils.show(llPlayRoot, message)
                            }
                        })
                }
            } else {
                ToastUtils.show(llPlayRoot, R.string.play_group_video_no_video_aera)
            }
        } else {
            ToastUtils.show(llPlayRoot, R.string.play_group_video_no_video_aera)
        }
    }

    /**
     * Needs a range that onSelectRange did not mark as too long. Each chosen group gets this
     * fragment's deviceId if its own id is empty. The download key is the first group's tsStart
     * followed directly by the last group's tsEnd, so 100 and 200 give "100200".
     */
    private fun downloadRange() {
        if (rangeStart != -1L && rangeEnd != -1L) {
            if (groups.size > 0) {
                val selectedGroups = ArrayList<GroupListBean.GroupInfo>()
                val downloadUrl = StringBuilder()
                for (group in groups) {
                    val startTs = group.tsStart
                    val endTs = group.tsEnd
                    // A group is chosen if it starts before rangeStart and ends after it, or
                    // likewise around rangeEnd, or lies strictly inside. For example, group
                    // 100–200 with range 150–400 passes the first test.
                    if (startTs + 1 <= rangeStart && rangeStart < endTs ||
                        startTs + 1 <= rangeEnd && rangeEnd < endTs ||
                        startTs > rangeStart && endTs < rangeEnd) {
                        if (TextUtils.isEmpty(group.did)) {
                            group.did = deviceId
                        }
                        selectedGroups.add(group)
                    }
                }
                if (selectedGroups.size == 0) {
                    ToastUtils.show(llPlayRoot, R.string.play_group_video_no_video_aera)
                } else {
                    val range = downloadUrl.append(selectedGroups[0].tsStart)
                        .append(selectedGroups[selectedGroups.size - 1].tsEnd)
                        .toString()
                    // Casts the player's media to VlcMedia to read its local TF port; any other
                    // media type throws here.
                    TaskDownloadManager.getInstance().downloadGroup(selectedGroups, range, 1,
                        (selsaLinView?.videoView?.customMedia as VlcMedia).localTFPort)
                }
                // Leaves download mode whether or not any group was chosen, but only when groups
                // is non-empty.
                showNormalBar()
            } else {
                ToastUtils.show(llPlayRoot, R.string.play_group_video_no_video_aera)
            }
        } else {
            ToastUtils.show(llPlayRoot, R.string.play_download_too_long)
        }
    }

    /**
     * Reverses the view changes made on entering delete or download mode. The bottom navigation is
     * shown only while setBottomNavVisible last passed true.
     */
    fun showNormalBar() {
        deleteBar?.visibility = View.GONE
        downloadBar?.visibility = View.GONE
        replayTime.setCurrentMode(ReplayTimeAxisView.Mode.Play)
        titleText?.visibility = View.GONE
        tabLayout?.visibility = View.VISIBLE
        actionFrame?.visibility = View.INVISIBLE
        rlBottomNormal.visibility = View.VISIBLE
        tvReplayBottomHint.visibility = View.GONE
        if (bottomBarEnabled) {
            bottomNavigation?.visibility = View.VISIBLE
            downloadBar?.visibility = View.GONE
            deleteBar?.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only the calendar's request code 10. Missing extras fall back to the current
        // selection, and a date after today is ignored. Otherwise playback pauses and the chosen
        // day is loaded with a reset.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            data ?: return
            val year = data.getIntExtra("year", selectedYear)
            val month = data.getIntExtra("month", selectedMonth)
            val day = data.getIntExtra("day", selectedDay)
            if (DateTimeUtils.isAfterToday(year, month, day)) {
                return
            }
            selsaLinView?.pausePlayback()
            setDate(year, month, day)
        }
    }

    /**
     * Receives the outcome of probeLan, after lanReachable has already been updated.
     */
    interface ProbeCallback {
        fun onResult(reachable: Boolean)
    }
}
