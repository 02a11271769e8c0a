/*
 * Edits motion detection sensitivity and opens the detection area screen for one cached camera.
 * onResume looks up the camera in the application device cache by device id, copies its detections
 * config into detectionsConfig and shows it through updateViews. Releasing the seek bar writes the
 * new sensitivity into that copy. Pressing back sends the copy's sensitivity and areas to
 * DeviceApi. On success the copy is stored back on the cached camera, and the screen closes
 * whether the request succeeds or fails.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar

import app.common.ToastUtils

import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.DeviceApi
import net.jalvinex.wansviewplus.support.core.api.ResultCallback
import net.jalvinex.wansviewplus.support.core.bean.DetectionsConfigBean
import net.jalvinex.wansviewplus.support.core.bean.DetectionsConfigShareBean
import net.jalvinex.wansviewplus.support.core.device.Camera

class MotionDetectionActivity : BaseTittleActivity() {

    companion object Launcher {
        fun start(context: Context, deviceId: String) {
            val intent = Intent(context, MotionDetectionActivity()::class.java)
            intent.putExtra("deviceId", deviceId)
            context.startActivity(intent)
        }
    }

    private lateinit var areaLayout: RelativeLayout
    private lateinit var sensitivitySeekBar: AppCompatSeekBar
    private lateinit var sensitivityLevelText: TextView
    private lateinit var areaStateText: TextView
    /**
     * A working copy that the screen edits. It stays null until onResume finds a config on the
     * cached camera, and while it is null the seek bar writes nothing.
     */
    var detectionsConfig: DetectionsConfigBean? = null
        private set
    var camera: Camera? = null
        private set
    private var detectionsApi: DeviceApi? = null
    var deviceId: String? = null
        private set
    /**
     * The same string is passed to show and dismiss, which pairs the two progress dialog calls.
     */
    var loadingMessage = "LOADING"
        private set


    override fun setBackgroundColor(): Int {
        return resources.getColor(R.color.blue_light)
    }

    /**
     * A failed request finishes without touching the cached camera, so its config keeps its old
     * values.
     */
    private fun submitConfig() {
        progressDialogManager.show(loadingMessage, this)
        detectionsApi?.updateDetectionsConfig(
            deviceId,
            detectionsConfig?.share?.susceptiveness,
            detectionsConfig?.share?.areas,
            object : ResultCallback<Any> {
                override fun onFail(httpCode: Int, msg: String) {
                    progressDialogManager.dismiss(loadingMessage, 0)
                    ToastUtils.show(msg)
                    finish()
                }

                override fun onSuccess(bean: Any) {
                    progressDialogManager.dismiss(loadingMessage, 0)
                    // Only after the request succeeds does the edited copy replace the config on
                    // the cached camera.
                    camera?.detectionsConfig = detectionsConfig
                    finish()
                }
            })
    }


    fun updateViews() {
        detectionsConfig?.share?.run {
            susceptiveness?.run {
                // Sensitivity levels start at 1, seek bar progress at 0
                sensitivitySeekBar.progress = toInt() - 1
                // For example, "3" sets progress 2 and the normal label. A value outside 1..5
                // still moves the bar but leaves the label unchanged, and a non-numeric string
                // throws from toInt.
                when(toInt()) {
                    1 -> sensitivityLevelText.setText(R.string.set_low)
                    2 -> sensitivityLevelText.setText(R.string.set_middle_low)
                    3 -> sensitivityLevelText.setText(R.string.set_normal)
                    4 -> sensitivityLevelText.setText(R.string.set_middle_high)
                    5 -> sensitivityLevelText.setText(R.string.set_high)
                }
            }
        }

        detectionsConfig?.share?.run {
            fullViewport?.run {
                // "1" shows the full-area label and any other non-empty value shows the partial
                // label. An empty value leaves the text as it is.
                if (!TextUtils.isEmpty(fullViewport)) {
                    if (TextUtils.equals(fullViewport, "1")) {
                        areaStateText.setText(R.string.set_full_area)
                    } else {
                        areaStateText.setText(R.string.set_partial_area)
                    }
                }
            }
        }
    }

    override fun initData() {
        super<BaseTittleActivity>.initData()
        detectionsApi = DeviceApi(this)
        intent?.run {
            deviceId = getStringExtra("deviceId")
        }
    }

    override fun initListener() {
        super<BaseTittleActivity>.initListener()

        sensitivitySeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress 0..4 maps to the same labels as levels 1..5 in updateViews. Only the
                // label changes here, and the config is written in onStopTracking.
                when (progress) {
                    0 -> {
                        sensitivityLevelText.setText(R.string.set_low)
                    }
                    1 -> {
                        sensitivityLevelText.setText(R.string.set_middle_low)
                    }

                    2 -> {
                        sensitivityLevelText.setText(R.string.set_normal)
                    }
                    3 -> {
                        sensitivityLevelText.setText(R.string.set_middle_high)
                    }
                    4 -> {
                        sensitivityLevelText.setText(R.string.set_high)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // This runs only on release, so progress set in code does not change the config.
                // For example, progress 3 is stored as "4".
                seekBar?.progress?.run {
                    detectionsConfig?.share?.susceptiveness = (this + 1).toString()
                }

            }

        })

        areaLayout.setOnClickListener {
            // The !! throws if the screen was started without a device id.
            DetectionAreaActivity.start(this, deviceId!!)
        }
    }

    override fun initView() {
        super<BaseTittleActivity>.initView()

        toolbar.setTittle(R.string.set_movement_detection)
        toolbar.setLeftImg(R.mipmap.ic_back)

        areaLayout = findViewById(R.id.item_area)
        sensitivitySeekBar = findViewById(R.id.item_sensitivity_seekbar)
        sensitivityLevelText = findViewById(R.id.item_sensitivity_level)
        areaStateText = findViewById(R.id.tv_area_state)
    }

    override fun hasTittle(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_motion_detection
    }

    /**
     * super is not called, so back always submits. The screen closes only from the submitConfig
     * callbacks, after the request completes.
     */
    override fun onBackPressed() {
        submitConfig()
    }

    override fun onResume() {
        super.onResume()
        if (!TextUtils.isEmpty(deviceId)) {
            // This runs on every resume, including a return from the area screen, so the cached
            // camera is read again each time. If the camera has no config, the previous working
            // copy is kept.
            camera = MainApplication.getInstance().deviceCache[deviceId]
            if (camera?.detectionsConfig != null) {
                // Copying keeps edits off the cached camera until a submit succeeds.
                detectionsConfig = camera?.detectionsConfig?.copy()!!
            }
        }
        updateViews()
    }
}
