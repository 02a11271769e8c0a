/*
 * Runs a camera's live view. onCreate loads the cached Camera by the intent id and binds the
 * buttons. Each onResume connects through the SDK manager and plays once the link is up, and each
 * onPause stops talk, recording and playback. The playing flag keeps play() from running twice and
 * is cleared by the player's stop, end and error callbacks, so the next connect can play again.
 * Every toolbar action passes through whenPlaying, and the companion's static helpers read and
 * change the activity's private state for callers outside the class.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.common.ToastUtils
import app.dialog.QualityDialog
import account.AccountManager
import callback.FunctionCallback
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.databinding.ActivityDeviceDetailNewBinding
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.application.PermissionBaseActivity
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.BatteryPlayActivity
import net.jalvinex.wansviewplus.main.device.function.FunctionDataHelper
import net.jalvinex.wansviewplus.main.device.function.FunctionViewController
import net.jalvinex.wansviewplus.main.device.function.controlView.record.RECORD_UI_MODE
import net.jalvinex.wansviewplus.main.device.function.controlView.record.RecordModeSwitcher
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia
import net.jalvinex.wansviewplus.support.core.video.player.VlcMedia
import net.jalvinex.wansviewplus.support.core.video.player.VideoChangeLitener
import net.jalvinex.wansviewplus.support.customview.camera.CloudDirectionLayout
import java.io.File
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * The live screen of a K-series camera: it connects to the camera, plays its live stream in the
 * video area and offers sound, talk, recording and snapshots (into the account's media folders),
 * the quality choice, full screen with a direction pad, and below the function panel (PTZ, lights,
 * siren, feeding, records...). Recordings chosen in the record panel play in the same video area
 * (type 1 opens the screen for them). An offline camera shows the offline layout and is polled
 * until it comes back; a refused connection shows the code's failure message.
 */
class DeviceDetailNewActivity : PermissionBaseActivity(), LinkInfo.MessageCallback, VideoChangeLitener,
    FunctionCallback {

    /**
     * Inflated only after the camera is found, so onDestroy and stopRecord check isInitialized
     * before touching views.
     */
    private lateinit var binding: ActivityDeviceDetailNewBinding
    private var deviceId: String = ""
    private var camera: Camera? = null
    /**
     * Launch type from the intent; 1 makes attachFunctions open the RECORD panel the first time
     * the functions attach.
     */
    private var type = 0
    /**
     * Set to 1 by play() and onDeviceReady; read from outside through getLoadState.
     */
    private var loadState = 0
    /**
     * Main-looper handler: SDK callbacks post onto it, the record clock ticks on it, and onDestroy
     * clears all of it.
     */
    private val uiHandler = Handler(Looper.getMainLooper())
    private lateinit var statusHandler: DeviceStatusHandler
    private lateinit var functionController: FunctionViewController
    /**
     * The first attach builds the function panel; later plays only hand it the new media.
     */
    private var functionsReady = false
    private var playing = false
    /**
     * Starts true, so live sound is off until the voice button is tapped; passed to every play().
     */
    private var muted = true
    private var talking = false
    /**
     * The value of the chosen entry in the camera's videoQualities map, starting from
     * camera.currentQuality.
     */
    private var quality = 1
    private var recordSeconds = 0

    /**
     * Re-posts itself every second until stopRecord removes it; 75 seconds shows as "01:15", and
     * past 99 minutes the minutes field grows to three digits.
     */
    private val recordTick = object : Runnable {
        override fun run() {
            recordSeconds++
            binding.cameraLive.tvRecordTime.text =
                String.format(Locale.US, "%02d:%02d", recordSeconds / 60, recordSeconds % 60)
            uiHandler.postDelayed(this, 1000)
        }
    }

    /**
     * Read from the video view on every access, so after initPlayer it is the new player; null
     * before any player exists.
     */
    private val media: CustomMedia?
        get() = binding.video.customMedia

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deviceId = intent.getStringExtra(EXTRA_DEVICE_ID) ?: ""
        type = intent.getIntExtra(EXTRA_TYPE, 0)
        camera = MainApplication.getInstance().deviceCache.get(deviceId)
        // Finishes before inflating, so binding stays uninitialised for onDestroy.
        if (camera == null) {
            finish()
            return
        }
        binding = ActivityDeviceDetailNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusHandler = DeviceStatusHandler(this, Looper.getMainLooper())
        functionController = FunctionViewController(this)
        quality = camera!!.currentQuality
        bindListeners()
        refreshTitle(this)
        refreshViews(this)
    }

    private fun bindListeners() {
        // Every action button goes through whenPlaying, in portrait and in full screen alike.
        binding.middleVoice.setOnClickListener { whenPlaying { toggleMute() } }
        binding.middleSpeak.setOnClickListener { whenPlaying { requestTalk() } }
        binding.middleVideo.setOnClickListener { whenPlaying { toggleRecord() } }
        binding.middleSnapshot.setOnClickListener { whenPlaying { snapshot() } }
        binding.cameraLive.tvQuality.setOnClickListener { whenPlaying { showQualityDialog() } }
        // Only the orientation is requested here; the views switch in onConfigurationChanged.
        binding.cameraLive.ivFullscreen.setOnClickListener {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        binding.cameraCommon.ivBackFull.setOnClickListener {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        binding.cameraLiveFullscreen.ivFullscreenVoice.setOnClickListener { whenPlaying { toggleMute() } }
        binding.cameraLiveFullscreen.ivFullscreenSpeak.setOnClickListener { whenPlaying { requestTalk() } }
        binding.cameraLiveFullscreen.ivFullscreenVideo.setOnClickListener { whenPlaying { toggleRecord() } }
        binding.cameraLiveFullscreen.ivFullscreenSnapshot.setOnClickListener { whenPlaying { snapshot() } }
        // padListener is initialised with the instance, before onCreate, so it is already set
        // here.
        binding.cameraLiveFullscreen.cdlFullscreen.setListener(padListener)
        // Sends message 20 at once; refreshViews sends the same message every 5 seconds while the
        // camera is offline.
        binding.cameraOffline.flRefresh.setOnClickListener { statusHandler.sendEmptyMessage(20) }
    }

    override fun onResume() {
        super.onResume()
        // Reconnects on every resume, because onPause always stops the live view.
        startLive()
    }

    override fun onPause() {
        super.onPause()
        stopLive()
    }

    override fun onDestroy() {
        super.onDestroy()
        // onCreate may have returned before the handler was made.
        if (::statusHandler.isInitialized) {
            statusHandler.removeCallbacksAndMessages(null)
        }
        uiHandler.removeCallbacksAndMessages(null)
        if (::binding.isInitialized) {
            binding.video.destroyPlayer()
        }
    }

    private fun startLive() {
        val device = camera ?: return
        // No connection for an offline camera; refreshViews keeps polling it instead.
        if (device.isOffline) {
            return
        }
        // This hint stays up until onFirstBufferChanged or onLoadComplet hides it.
        showProgress(getString(R.string.play_establishing_channel))
        val sdk = MainApplication.getInstance().sdkManager
        sdk.connect(deviceId, this)
        // An existing link plays at once; otherwise onConnectSuccess plays. Both may fire, and the
        // playing flag lets only the first through.
        if (sdk.isConnected(linkKey(device))) {
            play()
        }
    }

    /**
     * A camera whose master is set and differs from its own id links through the master: master
     * "A", id "B" gives "A"; an empty or equal master gives the camera's own id.
     */
    private fun linkKey(device: Camera): String =
        if (!device.master.isNullOrEmpty() && device.master != device.deviceId) device.master else device.deviceId

    private fun stopLive() {
        // Talk and recording are ended first, while the media still exists.
        if (talking) toggleTalk()
        stopRecord()
        if (media != null && playing) {
            binding.video.stopPlayback()
        }
        playing = false
    }

    override fun onConnectSuccess(linkInfo: LinkInfo?) {
        // Posted to the main looper, so play() runs there whatever thread the SDK calls from.
        uiHandler.post { play() }
    }

    /**
     * The failure code is not shown; every refusal gets the same message.
     */
    override fun onConnectFail(deviceId: String?, code: Int) {
        uiHandler.post {
            playing = false
            showProgress(getString(R.string.play_connected_failed))
        }
    }

    private fun play() {
        val device = camera ?: return
        // Guards against a second play from the connect callback, and against playing while the
        // activity closes.
        if (playing || isFinishing) return
        playing = true
        loadState = 1
        // Linked through a master, the player also gets the camera's own id; otherwise that
        // argument is null.
        val sub = linkKey(device) != device.deviceId
        // A camera without capability data is treated as supporting private live.
        val privateLive = device.capability?.isSupportPrivateLive ?: true
        binding.video.initPlayer(0, linkKey(device), if (sub) device.deviceId else null, privateLive)
        binding.video.setOnChangeListener(this)
        media?.play(quality, muted)
        // Attached after play(), so the panel receives the player that was just created.
        attachFunctions()
    }

    private fun attachFunctions() {
        val device = camera ?: return
        if (functionsReady) {
            functionController.setMedia(media)
            return
        }
        functionsReady = true
        functionController.attach(device, media, lifecycle, this)
        functionController.init(binding.controlNav, binding.controlContent)
        // Type 1 opens the RECORD panel only on the first attach, not on later reconnects.
        if (type == 1) functionController.openFunction("RECORD")
    }

    private fun showProgress(text: String) {
        binding.cameraCommon.llProgress.visibility = View.VISIBLE
        binding.cameraCommon.tvProgressHint.text = text
    }

    /**
     * Offline is checked before the player, so an offline camera always gets the offline message;
     * actions run only with playerState 3.
     */
    private inline fun whenPlaying(action: () -> Unit) {
        val device = camera
        if (device == null || device.isOffline) {
            ToastUtils.show(getString(R.string.play_msg_offline))
        } else if (media == null || media!!.playerState != 3) {
            ToastUtils.show(getString(R.string.play_msg_not_play))
        } else {
            action()
        }
    }

    private fun toggleMute() {
        muted = !muted
        media?.setMute(muted)
        // Selected means sound is on; the portrait and full-screen buttons are kept in step.
        binding.middleVoice.isSelected = !muted
        binding.cameraLiveFullscreen.ivFullscreenVoice.isSelected = !muted
    }

    private fun requestTalk() {
        // Stopping talk needs no permission; only starting it asks for RECORD_AUDIO.
        if (talking) {
            toggleTalk()
            return
        }
        checkPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), object : PermissionCallback {
            override fun onGranted() {
                toggleTalk()
            }

            override fun onDenied(neverAskAgain: Boolean) {
                // neverAskAgain is not used; every denial shows the same toast.
                Toast.makeText(this@DeviceDetailNewActivity, R.string.permission_denied, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun toggleTalk() {
        // Without a player nothing changes, and talking keeps its value.
        val m = media ?: return
        if (talking) m.stopTalk() else m.startTalk()
        talking = !talking
        binding.middleSpeak.isSelected = talking
        binding.cameraLiveFullscreen.ivFullscreenSpeak.isSelected = talking
        binding.cameraCommon.rlTopHintSpeak.visibility = if (talking) View.VISIBLE else View.GONE
    }

    private fun toggleRecord() {
        // A tap while recording stops it; otherwise a new recording starts in the logged-in user's
        // record folder.
        val m = media ?: return
        if (m.isRecording) {
            stopRecord()
            return
        }
        val dir = MainApplication.assetsHelper.getRecordDir(AccountManager.getInstance().loginUserName)
        File(dir).mkdirs()
        // The clock and hints start only if startRecord reports success, so a failed start leaves
        // the UI unchanged.
        if (m.startRecord(dir)) {
            // The first tick comes after one second and shows 00:01.
            recordSeconds = 0
            binding.middleVideo.isSelected = true
            binding.cameraLive.rlTopHintRecord.visibility = View.VISIBLE
            uiHandler.postDelayed(recordTick, 1000)
        }
    }

    private fun stopRecord() {
        val m = media
        // Also called from stopLive when nothing is recording; the clock is removed either way.
        if (m != null && m.isRecording) m.stopRecord()
        uiHandler.removeCallbacks(recordTick)
        if (::binding.isInitialized) {
            binding.middleVideo.isSelected = false
            binding.cameraLive.rlTopHintRecord.visibility = View.GONE
        }
    }

    private fun snapshot() {
        val dir = MainApplication.assetsHelper.getSnapshotDir(AccountManager.getInstance().loginUserName)
        File(dir).mkdirs()
        // Asks for a 1920×1080 shot into the user's snapshot folder; with no player, ok is false
        // and the button is unselected.
        val ok = media?.takeSnapShot(dir, 1920, 1080) ?: false
        binding.middleSnapshot.isSelected = ok
    }

    private fun showQualityDialog() {
        // Without capability data there is no dialog.
        val qualities = camera?.capability?.videoQualities ?: return
        // The map runs from display name to quality value, and the copy keeps the source's order.
        val dialog = QualityDialog(this, R.style.FullscreenDialog, LinkedHashMap(qualities))
        dialog.selectedQuality = quality
        dialog.listener = { _, index ->
            if (index != null && index != quality) {
                quality = index
                camera?.currentQuality = index
                media?.changeQuality(index)
                showQualityName()
            }
        }
        dialog.showWithAnimation(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
    }

    private fun showQualityName() {
        // Reverse lookup by value: the first name whose value equals quality. If no entry matches,
        // the label keeps its text.
        camera?.capability?.videoQualities?.entries?.firstOrNull { it.value == quality }?.let {
            binding.cameraLive.tvQuality.text = it.key
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // In landscape the video area fills the screen and only the full-screen overlay shows, and
        // resetSurface refits the video to the new size.
        val landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        binding.contentMiddle.visibility = if (landscape) View.GONE else View.VISIBLE
        binding.contentBottom.visibility = if (landscape) View.GONE else View.VISIBLE
        binding.contentTop.layoutParams = binding.contentTop.layoutParams.apply {
            height = if (landscape) ViewGroup.LayoutParams.MATCH_PARENT else resources.getDimensionPixelSize(R.dimen.live_video_height)
        }
        binding.cameraLiveFullscreen.root.visibility = if (landscape) View.VISIBLE else View.GONE
        binding.cameraCommon.rlLiveTop.visibility = if (landscape) View.VISIBLE else View.GONE
        binding.video.resetSurface()
    }

    override fun onBackPressed() {
        // Back in landscape returns to portrait instead of leaving.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return
        }
        super.onBackPressed()
    }

    // Video area callbacks

    override fun onBufferChanged(pos: Float) {}

    /**
     * The first frame hides the progress hint and the saved cover picture.
     */
    override fun onFirstBufferChanged(pos: Float) {
        binding.cameraCommon.llProgress.visibility = View.GONE
        binding.cover.visibility = View.GONE
    }

    override fun onTimeChange(time: Long) {}

    override fun onSurfaceChange() {}

    override fun onLoadComplet() {
        binding.cameraCommon.llProgress.visibility = View.GONE
        binding.cover.visibility = View.GONE
    }

    override fun onVideoStop() {
        // Cleared so the next startLive can play again.
        playing = false
    }

    override fun onEnd() {
        playing = false
    }

    override fun onError() {
        playing = false
        // Shows the same message as a refused connection.
        showProgress(getString(R.string.play_connected_failed))
    }

    // Record panel callbacks: a chosen recording plays in the video area.

    override fun onSeek(percentage: Float) {
        media?.setposition(percentage)
    }

    /** A day without records (no group) stops the clip of the day shown before; a live view goes on. */
    override fun onGroupSelected(group: GroupListBean.GroupInfo?) {
        val url = group?.m3u8Url
        if (url == null) {
            if (media is VlcMedia) binding.video.stopPlayback()
            return
        }
        // The replay player replaces the live one, then loads the day's playlist and starts at the
        // current quality.
        initReplayPlayer()
        binding.video.initPlayerUrl(url)
        binding.video.startPlayback(quality)
    }

    /** The SD card's records (the panel's MODE_CLOUD: its mode ids are crossed) are read through the camera's channel, which a replay player opens. */
    override fun onSourceChanged(mode: Int) {
        if (mode == RecordModeSwitcher.MODE_CLOUD) initReplayPlayer()
    }

    /** Stops the live view for a replay player (mode 1: it opens the channel for the SD card) and gives it to the panel. */
    private fun initReplayPlayer() {
        stopLive()
        // playing stays true so a late connect callback cannot start the live view over the
        // replay, since play() returns when playing is set.
        playing = true
        // Replay uses the camera's own id, not the master's link key.
        binding.video.initPlayer(1, deviceId, null, false)
        binding.video.setOnChangeListener(this)
        // The panel's controls now act on the replay player.
        functionController.setMedia(media)
    }

    override fun onGroupListChanged(groups: MutableList<GroupListBean.GroupInfo>?) {}

    /** The day picked in the calendar the record panel opened (request 10) goes to the panel, which loads it. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            // Midnight of the picked day in the camera's time zone. Calendar months count from 0,
            // so the month extra is taken as zero-based; a missing year or month becomes 0 and a
            // missing day 1.
            val day = Calendar.getInstance(TimeZone.getTimeZone(camera?.timeConfig?.tzName))
            day.set(data.getIntExtra("year", 0), data.getIntExtra("month", 0), data.getIntExtra("day", 1), 0, 0, 0)
            // Zeroed so the value is exact midnight rather than carrying the current milliseconds.
            day.set(Calendar.MILLISECOND, 0)
            // The record panel receives the day through the shared bus entry KEY_CALENDAR.
            FunctionDataHelper.getInstance().getBusLiveData("KEY_CALENDAR", Calendar::class.java).value = day
        }
    }

    override fun onUiModeChanged(uiMode: RECORD_UI_MODE?) {}

    // Full-screen direction pad: its own listener, as its onStop is not the activity's.
    private val padListener = object : CloudDirectionLayout.DirectionListener {
        // Same conditions as whenPlaying: the camera is online and the player is in state 3.
        override fun canControlPtz(): Boolean = camera?.isOffline == false && media?.playerState == 3

        override fun checkPlayable() {
            // A missing camera counts as offline, as isOffline != false is true for null.
            ToastUtils.show(getString(if (camera?.isOffline != false) R.string.play_msg_offline else R.string.play_msg_not_play))
        }

        override fun onTouchStart() {}

        // Codes passed to controlPtz: up 1, down 2, right 3, left 4; 0 stops, sent on release and
        // on cancel alike.
        override fun onPressUp() = binding.video.controlPtz(1)

        override fun onPressDown() = binding.video.controlPtz(2)

        override fun onPressLeft() = binding.video.controlPtz(4)

        override fun onPressRight() = binding.video.controlPtz(3)

        override fun onStop() = binding.video.controlPtz(0)

        override fun cancelPendingPtz() = binding.video.controlPtz(0)
    }

    companion object {
        private const val EXTRA_DEVICE_ID = "deviceId"
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_AUTO_PLAY = "autoPlay"

        /**
         * An id missing from the cache gives false, so launchWithMode opens this screen, whose
         * onCreate then finishes because the camera is null.
         */
        private fun isBattery(deviceId: String?): Boolean =
            MainApplication.getInstance().deviceCache.get(deviceId)?.isBatteryCamera == true

        /** Opens the camera's screen: battery cameras get theirs, others this one (type 0 live, 1 records). */
        @JvmStatic
        fun launch(context: Context, deviceId: String?, type: Int) {
            launchWithMode(context, deviceId, type, true)
        }

        @JvmStatic
        fun launchWithMode(context: Context, deviceId: String?, type: Int, autoPlay: Boolean) {
            // A null or empty id opens nothing.
            if (deviceId.isNullOrEmpty()) return
            if (isBattery(deviceId)) {
                // Battery cameras open their own screen with isCall false.
                BatteryPlayActivity.start(context, deviceId, type, false)
                return
            }
            val intent = Intent(context, DeviceDetailNewActivity::class.java)
            intent.putExtra(EXTRA_DEVICE_ID, deviceId)
            intent.putExtra(EXTRA_TYPE, type)
            intent.putExtra(EXTRA_AUTO_PLAY, autoPlay)
            // A non-Activity context such as the application needs FLAG_ACTIVITY_NEW_TASK to start
            // an activity.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun launchReplay(context: Context, deviceId: String?, type: Int, autoPlay: Boolean) {
            launchWithMode(context, deviceId, type, autoPlay)
        }

        @JvmStatic
        fun openDetail(context: Context, deviceId: String?, type: Int) {
            launchWithMode(context, deviceId, type, true)
        }

        /** A battery camera's screen; isCall answers a doorbell call. */
        @JvmStatic
        fun openBatteryDetail(context: Context, deviceId: String?, type: Int, autoPlay: Boolean,
                              fromList: Boolean, isCall: Boolean) {
            // Opens the battery screen without checking the cache; an empty id opens nothing.
            if (deviceId.isNullOrEmpty()) return
            BatteryPlayActivity.start(context, deviceId, type, isCall)
        }

        /** Opened for a visitor call or a push: the camera's screen by its kind. */
        @JvmStatic
        fun start(context: Context, deviceId: String?, type: Int, autoPlay: Boolean, fromList: Boolean,
                  isCall: Boolean) {
            // Picks the screen by camera kind; the non-battery path checks isBattery again in
            // launchWithMode.
            if (isBattery(deviceId)) {
                openBatteryDetail(context, deviceId, type, autoPlay, fromList, isCall)
            } else {
                launchWithMode(context, deviceId, type, autoPlay)
            }
        }

        @JvmStatic
        fun getDeviceId(activity: DeviceDetailNewActivity): String = activity.deviceId

        @JvmStatic
        fun setCamera(activity: DeviceDetailNewActivity, camera: Camera?) {
            // A null camera is ignored, and the previous one stays.
            if (camera != null) activity.camera = camera
        }

        @JvmStatic
        fun getLoadState(activity: DeviceDetailNewActivity): Int = activity.loadState

        /** Shows the layout for the camera's state: offline (polled until back) or live. */
        @JvmStatic
        fun refreshViews(activity: DeviceDetailNewActivity) {
            // Needs binding and statusHandler, so it only works after onCreate has made them.
            val device = activity.camera ?: return
            val b = activity.binding
            val offline = device.isOffline
            b.cameraOffline.root.visibility = if (offline) View.VISIBLE else View.GONE
            b.cameraLive.root.visibility = if (offline) View.GONE else View.VISIBLE
            if (offline) {
                b.cameraOffline.offlineTip.setText(R.string.play_msg_offline)
                b.cameraCommon.llProgress.visibility = View.GONE
                // Removing first keeps a single poll pending; each call re-arms it for 5 seconds.
                activity.statusHandler.removeMessages(20)
                activity.statusHandler.sendEmptyMessageDelayed(20, 5000)
            }
            // The file name is appended to the device path directly, with no separator added.
            val cover = File(MainApplication.assetsHelper.getDevicePath(device.deviceId) + "realtime_picture.jpg")
            // The saved picture is loaded only while not playing, so live video is never covered
            // by it.
            if (cover.exists() && !activity.playing) {
                b.cover.setImageBitmap(BitmapFactory.decodeFile(cover.absolutePath))
            }
            activity.showQualityName()
        }

        @JvmStatic
        fun refreshTitle(activity: DeviceDetailNewActivity) {
            // Without an alias name, the device id becomes the title.
            activity.title = activity.camera?.aliasName ?: activity.deviceId
        }

        /** The camera came (back) online: start the live view once; an offline answer waits for the next poll. */
        @JvmStatic
        fun onDeviceReady(activity: DeviceDetailNewActivity) {
            // Returns for a missing camera as well as an offline one, since isOffline != false
            // covers null.
            if (activity.camera?.isOffline != false) return
            activity.loadState = 1
            activity.startLive()
        }
    }
}
