/*
 * Lets the user edit a camera's motion-detection settings on a working copy and sends them to the
 * device when the user leaves the screen. initData takes the camera from the application's device
 * cache by the id passed through start. It copies the camera's MotionDetectConfig into cloneBean
 * and sets the radio group and four seek bars from that copy. The listeners set up in initListener
 * write each user change into cloneBean only, so the camera object stays untouched while editing.
 * On back press the copy is compared with the camera's config; if they differ, saveMotionConfig
 * sends the copy through DeviceApi and stores it on the camera only when the call succeeds.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.setting

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar

import androidx.core.content.ContextCompat

import app.common.ToastUtils

import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.databinding.ActivityMotionDetectBinding
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.DeviceApi
import net.jalvinex.wansviewplus.support.core.api.ResultCallback
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo
import net.jalvinex.wansviewplus.support.core.bean.MotionDetectConfig
import net.jalvinex.wansviewplus.support.core.device.Camera

class MotionDetectActivity : BaseTittleActivity() {
    /**
     * View binding created in setContentView; every other method reads its views through it, so it
     * must be inflated before any of them runs.
     */
    private lateinit var motionDetectBinding: ActivityMotionDetectBinding
    /**
     * Cached device looked up by id in initData; its motionDetectConfig is the saved baseline that
     * onBackPressed compares against and that a successful save replaces.
     */
    private lateinit var camera: Camera
    /**
     * Editable copy of the camera's config; every UI change lands here, and it becomes
     * camera.motionDetectConfig only after the device accepts it.
     */
    private lateinit var cloneBean: MotionDetectConfig;

    companion object Launcher{
        /**
         * Opens this screen for one device; the "deviceId" extra key must match the one initData
         * reads, or the cache lookup gets a null id.
         */
        fun start(ctx: Context, deviceId: String){
            ctx.startActivity(Intent(ctx,MotionDetectActivity::class.java).apply {
                putExtra("deviceId", deviceId)
            })
        }
    }

    /**
     * Structural equality of the copy and the stored config decides the path. With no change the
     * screen closes at once; otherwise the save path closes the activity itself from its
     * callbacks, so super is not called then.
     */
    override fun onBackPressed() {
        if (camera.motionDetectConfig == cloneBean) {
            super.onBackPressed()
        } else {
            saveMotionConfig()
        }
    }

    private fun saveMotionConfig() {
        // Single cameras need a live SDK link before the config call, so the request is sent only
        // inside the connect callback; other cameras call DeviceApi directly.
        if (camera.isSingleCamera) {
            // The 15000 ms dialog covers the whole connect-and-save sequence; when it reports -1
            // the user sees the failure toast and the screen closes without updating the camera.
            progressDialogManager.createAndShow(TAG, this, null, { dialog, code ->
                when(code){
                    // -1: the progress dialog timed out
                    -1 -> {
                        ToastUtils.show(R.string.me_security_set_gesture_fail)
                        finish()
                    }
                    else ->{}
                }
            },15000)
            MainApplication.getInstance().sdkManager.connectWithCallback(camera.deviceId,
                object : LinkInfo.MessageCallback {
                // Runs once the SDK reports the device linked; the save request and all its result
                // handling happen inside this callback.
                override fun onConnectSuccess(linkInfo: LinkInfo?) {
                    // Only ring devices send the stay time; for any other single camera "0" goes
                    // in its place, whatever the stay-time slider holds.
                    DeviceApi(this@MotionDetectActivity).setMotionDetectConfig(camera.deviceId,
                        cloneBean.level,
                        cloneBean.pirDetectRange,
                        if (camera.isRing) {
                            cloneBean.pirLingerDuration
                        } else {
                            "0"
                        },
                        cloneBean.susceptiveness,
                        cloneBean.retriggerInterval,
                            object : ResultCallback<Any> {
                                override fun onSuccess(data: Any?) {
                                    // Dismisses the dialog under the same TAG it was shown with
                                    // before the screen closes.
                                    progressDialogManager.dismiss(TAG, 1)
                                    // The copy becomes the camera's config only here, so the next
                                    // visit and the next back-press comparison start from what the
                                    // device accepted.
                                    camera.motionDetectConfig = cloneBean
                                    finish()
                                }

                                override fun onFail(code: Int, msg: String?) {
                                    progressDialogManager.dismiss(TAG, 1)
                                    // On failure the camera keeps its old config, and the edits
                                    // held in cloneBean are dropped when the activity finishes.
                                    ToastUtils.show(R.string.me_security_set_gesture_fail)
                                    finish()
                                }
                            })
                    }

                    // Nothing is done here on a failed connect, which leaves the dialog's -1
                    // timeout branch above as the path that closes the screen.
                    override fun onConnectFail(errorMsg: String?, errorCode: Int) {}
            })
        } else {

            // Non-single cameras skip both the connect step and the ring check, and send the
            // stored stay time as it is.
            progressDialogManager.show(TAG, this)
            DeviceApi(this).setMotionDetectConfig(camera.deviceId,
                cloneBean.level,
                cloneBean.pirDetectRange,
                cloneBean.pirLingerDuration,
                cloneBean.susceptiveness,
                cloneBean.retriggerInterval,

                object : ResultCallback<Any> {
                    override fun onSuccess(data: Any?) {
                        progressDialogManager.dismiss(TAG, 1)
                        camera.motionDetectConfig = cloneBean
                        finish()
                    }

                    override fun onFail(code: Int, msg: String?) {
                        progressDialogManager.dismiss(TAG, 1)
                        ToastUtils.show(R.string.me_security_set_gesture_fail)
                        finish()
                    }
                })
        }

    }


    override fun setContentView(inflater: LayoutInflater?): View {
        // Inflates with the activity's own layoutInflater; the inflater passed in is not used.
        motionDetectBinding = ActivityMotionDetectBinding.inflate(layoutInflater)
        return motionDetectBinding.root
    }

    override fun initView() {
        super.initView()
        toolbar.setTittle(R.string.set_movement_detection)
        toolbar.setLeftImg(R.mipmap.ic_back)
    }

    override fun initListener() {
        super.initListener()
        // Preset buttons rewrite the level, range and stay time in cloneBean and move the sliders
        // to match; Custom only recolours. The slider listeners ignore changes not made by the
        // user, so these programmatic progress updates do not switch the selection back to Custom.
        motionDetectBinding.rgMotionSensitivity.setOnCheckedChangeListener { radioGroup, i ->
            when (i) {
                R.id.rb_low -> {

                    if (motionDetectBinding.rbLow.isChecked) {
                        motionDetectBinding.rbLow.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.colorPrimary
                            )
                        )
                        motionDetectBinding.rbMedium.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.gray_second
                            )
                        )
                        motionDetectBinding.rbHigh.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.gray_second
                            )
                        )
                        motionDetectBinding.rbCustom.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.gray_second
                            )
                        )
                        // Low preset: distance step 0 stored as range "1", stay time "10", and the
                        // sensitivity bar at its first step with the low label.
                        motionDetectBinding.ivImageDistance.setImageResource(R.mipmap.ic_distance_pic_1)
                        motionDetectBinding.sbDistance.progress = 0
                        motionDetectBinding.tvStayTime.text =
                            String.format(resources.getString(R.string.setting_stay_time), 10)
                        motionDetectBinding.sbStayTime.progress = 10
                        cloneBean.level = "Low"
                        cloneBean.pirDetectRange = "1"
                        cloneBean.pirLingerDuration = "10"
                        motionDetectBinding.sbSensitivitySeekbar.progress = 0
                        motionDetectBinding.tvSensitivityLevel.setText(R.string.set_low)
                    }
                }
                R.id.rb_medium -> {
                    if (motionDetectBinding.rbMedium.isChecked) {
                        motionDetectBinding.rbLow.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.gray_second
                            )
                        )
                        motionDetectBinding.rbMedium.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.colorPrimary
                            )
                        )
                        motionDetectBinding.rbHigh.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.gray_second
                            )
                        )
                        motionDetectBinding.rbCustom.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.gray_second
                            )
                        )
                        // Medium preset: distance step 1 stored as range "2", stay time "5", and
                        // the sensitivity bar at the middle step 2 of 0 to 4.
                        motionDetectBinding.ivImageDistance.setImageResource(R.mipmap.ic_distance_pic_2)
                        motionDetectBinding.sbDistance.progress = 1
                        motionDetectBinding.tvStayTime.text =
                            String.format(resources.getString(R.string.setting_stay_time), 5)
                        motionDetectBinding.sbStayTime.progress = 5
                        cloneBean.level = "Normal"
                        cloneBean.pirDetectRange = "2"
                        cloneBean.pirLingerDuration = "5"
                        motionDetectBinding.sbSensitivitySeekbar.progress = 2
                        motionDetectBinding.tvSensitivityLevel.setText(R.string.set_normal)
                    }
                }
                R.id.rb_high -> {
                    if (motionDetectBinding.rbHigh.isChecked) {
                        motionDetectBinding.rbLow.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.gray_second
                            )
                        )
                        motionDetectBinding.rbMedium.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.gray_second
                            )
                        )
                        motionDetectBinding.rbHigh.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.colorPrimary
                            )
                        )
                        motionDetectBinding.rbCustom.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.gray_second
                            )
                        )
                        // High preset: distance step 2 stored as range "3", stay time "3", and the
                        // sensitivity bar at its last step 4.
                        motionDetectBinding.ivImageDistance.setImageResource(R.mipmap.ic_distance_pic_3)
                        motionDetectBinding.sbDistance.progress = 2
                        motionDetectBinding.tvStayTime.text =
                            String.format(resources.getString(R.string.setting_stay_time), 3)
                        motionDetectBinding.sbStayTime.progress = 5
                        cloneBean.level = "High"
                        cloneBean.pirDetectRange = "3"
                        cloneBean.pirLingerDuration = "3"
                        motionDetectBinding.sbSensitivitySeekbar.progress = 4
                        motionDetectBinding.tvSensitivityLevel.setText(R.string.set_high)
                    }
                }
                else -> {
                    if (motionDetectBinding.rbCustom.isChecked) {
                        // Reached from a tap on Custom and from every slider's
                        // check(R.id.rb_custom) call. It keeps whatever values the sliders wrote
                        // and only highlights Custom.
                        cloneBean.level = "Custom"
                        motionDetectBinding.rbLow.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.gray_second
                            )
                        )
                        motionDetectBinding.rbMedium.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.gray_second
                            )
                        )
                        motionDetectBinding.rbHigh.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.gray_second
                            )
                        )
                        motionDetectBinding.rbCustom.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.colorPrimary
                            )
                        )
                    }
                }
            }
        }
        // Stay-time progress is zero-based, so the stored and displayed value is progress + 1;
        // dragging to step 4 stores "5".
        motionDetectBinding.sbStayTime.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Programmatic progress changes from the presets and from initData return here, so
                // only real drags switch the level to Custom.
                if (!fromUser)
                    return
                cloneBean.level = "Custom"
                // Checking rb_custom fires the group listener above, which recolours the buttons;
                // the level was already set to Custom on the line before.
                motionDetectBinding.rgMotionSensitivity.check(R.id.rb_custom)
                cloneBean.pirLingerDuration = (progress + 1).toString()
                motionDetectBinding.tvStayTime.text = String.format(
                    this@MotionDetectActivity.resources.getString(R.string.setting_stay_time),
                    progress + 1
                )
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // The distance slider has three steps, 0 to 2, which are stored as ranges "1" to "3" and
        // shown with the matching picture.
        motionDetectBinding.sbDistance.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (!fromUser)
                    return
                cloneBean.level = "Custom"
                motionDetectBinding.rgMotionSensitivity.check(R.id.rb_custom)
                // Progress values outside 0 to 2 fall through with only the level changed to
                // Custom.
                when (progress) {
                    0 -> {
                        motionDetectBinding.ivImageDistance.setImageResource(R.mipmap.ic_distance_pic_1)
                        cloneBean.pirDetectRange = "1"
                    }
                    1 -> {
                        motionDetectBinding.ivImageDistance.setImageResource(R.mipmap.ic_distance_pic_2)
                        cloneBean.pirDetectRange = "2"
                    }

                    2 -> {
                        motionDetectBinding.ivImageDistance.setImageResource(R.mipmap.ic_distance_pic_3)
                        cloneBean.pirDetectRange = "3"
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })

        // The sensitivity slider has five steps, 0 to 4; while the user drags, only the label
        // follows it.
        motionDetectBinding.sbSensitivitySeekbar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (!fromUser)
                    return
                cloneBean.level = "Custom"
                motionDetectBinding.rgMotionSensitivity.check(R.id.rb_custom)
                when (progress) {
                    0 -> {
                        motionDetectBinding.tvSensitivityLevel.setText(R.string.set_low)
                    }
                    1 -> {
                        motionDetectBinding.tvSensitivityLevel.setText(R.string.set_middle_low)
                    }
                    2 -> {
                        motionDetectBinding.tvSensitivityLevel.setText(R.string.set_normal)
                    }
                    3 -> {
                        motionDetectBinding.tvSensitivityLevel.setText(R.string.set_middle_high)
                    }
                    4 -> {
                        motionDetectBinding.tvSensitivityLevel.setText(R.string.set_high)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The value is written once the drag ends. It is shifted by one so that steps 0 to
                // 4 become "1" to "5", the mapping that initData reverses.
                cloneBean.susceptiveness = (seekBar?.progress!! + 1).toString()
            }
        })
        // Retrigger interval slider, where each step stands for 30 seconds of interval.
        motionDetectBinding.sbIntervalSeekbar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (!fromUser)
                    return
                // Step 0 is not allowed: the bar is pushed back to 1, so the shortest interval a
                // drag can store is 30 seconds.
                if (progress == 0) {
                    motionDetectBinding.sbIntervalSeekbar.progress = 1
                } else {
                    // For example, step 3 gives 90 seconds, which showDuration shows as one minute
                    // and 30 seconds.
                    showDuration(progress * 30)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Each step of the interval bar is 30 seconds
                cloneBean.retriggerInterval = (seekBar?.progress!! * 30).toString()
            }
        })


    }

    override fun hasTittle(): Boolean {
        return true
    }

    override fun initData() {
        super.initData()
        // Id from start(); if the extra is missing, the cache lookup gets null.
        val deviceId: String? = intent.getStringExtra("deviceId")
        camera = MainApplication.getInstance().deviceCache[deviceId]
        // copy keeps every field as it is except a null level, which becomes "Low". A stored null
        // level therefore makes onBackPressed see a change and save even if the user edits
        // nothing.
        cloneBean = camera.motionDetectConfig.copy(
            level = camera.motionDetectConfig.level ?: "Low",
            pirDetectRange = camera.motionDetectConfig.pirDetectRange,
            pirLingerDuration = camera.motionDetectConfig.pirLingerDuration,
            susceptiveness = camera.motionDetectConfig.susceptiveness,
            retriggerInterval = camera.motionDetectConfig.retriggerInterval
        )
        // Only device types 5 and 6 show the stay-time row, and they need a non-null numeric
        // duration. The progress is the stored value minus one, so "10" gives progress 9; other
        // types hide the whole row.
        when (camera.deviceType) {
            5, 6 -> {
                val stayTime: Int = cloneBean.pirLingerDuration!!.toInt() - 1
                motionDetectBinding.tvStayTime.text =
                    String.format(getString(R.string.setting_stay_time), stayTime + 1)
                motionDetectBinding.sbStayTime.progress = stayTime
            }
            else -> {
                motionDetectBinding.clStayTime.visibility = View.GONE
            }
        }

        when {
            // Stored ranges "1" to "3" map to distance steps 0 to 2; any other value leaves the
            // slider and picture at their layout defaults.
            TextUtils.equals(cloneBean.pirDetectRange, "1") -> {
                motionDetectBinding.sbDistance.progress = 0
                motionDetectBinding.ivImageDistance.setImageResource(R.mipmap.ic_distance_pic_1)
            }

            TextUtils.equals(cloneBean.pirDetectRange, "2") -> {
                motionDetectBinding.sbDistance.progress = 1
                motionDetectBinding.ivImageDistance.setImageResource(R.mipmap.ic_distance_pic_2)
            }
            TextUtils.equals(cloneBean.pirDetectRange, "3") -> {
                motionDetectBinding.sbDistance.progress = 2
                motionDetectBinding.ivImageDistance.setImageResource(R.mipmap.ic_distance_pic_3)
            }
        }
        // A missing sensitivity counts as "1". Values 1 to 5 map to steps 0 to 4 and set the
        // matching label; other values set only the progress.
        val sensitivitySeekBar = (cloneBean.susceptiveness ?: "1").toInt()

        motionDetectBinding.sbSensitivitySeekbar.progress = sensitivitySeekBar - 1

        when (sensitivitySeekBar) {
            1 -> {
                motionDetectBinding.tvSensitivityLevel.setText(R.string.set_low)
            }
            2 -> {
                motionDetectBinding.tvSensitivityLevel.setText(R.string.set_middle_low)
            }
            3 -> {
                motionDetectBinding.tvSensitivityLevel.setText(R.string.set_normal)
            }
            4 -> {
                motionDetectBinding.tvSensitivityLevel.setText(R.string.set_middle_high)
            }
            5 -> {
                motionDetectBinding.tvSensitivityLevel.setText(R.string.set_high)
            }
        }
        // The interval must be present and numeric, and integer division picks the step. For
        // example, 75 makes the label show 1 minute 15 seconds while the bar sits at step 2.
        val intervalTime: Int = cloneBean.retriggerInterval!!.toInt()
        showDuration(intervalTime)
        motionDetectBinding.sbIntervalSeekbar.progress = (intervalTime / 30)
        // Runs after the raw values above, so for Low, Normal and High the preset slider positions
        // replace what was just drawn from the stored fields. Custom keeps those positions and
        // only marks its button.
        when (cloneBean.level) {
            "Low" -> {
                motionDetectBinding.rbLow.isChecked = true
                motionDetectBinding.rbLow.setTextColor(
                    ContextCompat.getColor(
                        this@MotionDetectActivity,
                        R.color.colorPrimary
                    )
                )
                motionDetectBinding.sbDistance.progress = 0
                motionDetectBinding.ivImageDistance.setImageResource(R.mipmap.ic_distance_pic_1)
                motionDetectBinding.tvStayTime.text =
                    String.format(resources.getString(R.string.setting_stay_time), 10)
                motionDetectBinding.sbStayTime.progress = 10
                motionDetectBinding.sbSensitivitySeekbar.progress = 0
                motionDetectBinding.tvSensitivityLevel.setText(R.string.set_low)
            }
            "Normal" -> {
                motionDetectBinding.rbMedium.isChecked = true
                motionDetectBinding.rbMedium.setTextColor(
                    ContextCompat.getColor(
                        this@MotionDetectActivity,
                        R.color.colorPrimary
                    )
                )
                motionDetectBinding.sbDistance.progress = 1
                motionDetectBinding.ivImageDistance.setImageResource(R.mipmap.ic_distance_pic_2)
                motionDetectBinding.tvStayTime.text =
                    String.format(resources.getString(R.string.setting_stay_time), 5)
                motionDetectBinding.sbStayTime.progress = 5
                motionDetectBinding.sbSensitivitySeekbar.progress = 2
                motionDetectBinding.tvSensitivityLevel.setText(R.string.set_normal)
            }
            "High" -> {
                motionDetectBinding.rbHigh.isChecked = true
                motionDetectBinding.rbHigh.setTextColor(
                    ContextCompat.getColor(
                        this@MotionDetectActivity,
                        R.color.colorPrimary
                    )
                )
                motionDetectBinding.sbDistance.progress = 2
                motionDetectBinding.ivImageDistance.setImageResource(R.mipmap.ic_distance_pic_3)
                motionDetectBinding.tvStayTime.text =
                    String.format(resources.getString(R.string.setting_stay_time), 3)
                motionDetectBinding.sbStayTime.progress = 3
                motionDetectBinding.sbSensitivitySeekbar.progress = 4
                motionDetectBinding.tvSensitivityLevel.setText(R.string.set_high)
            }

            "Custom" -> {
                motionDetectBinding.rbCustom.isChecked = true
                motionDetectBinding.rbCustom.setTextColor(
                    ContextCompat.getColor(
                        this@MotionDetectActivity,
                        R.color.colorPrimary
                    )
                )
            }
        }

    }

    /**
     * Formats a duration in seconds into tvIntervalTime with the set_min and set_s unit strings.
     * For example, 45 gives 45 seconds, 120 gives 2 minutes, and 150 gives 2 minutes and 30
     * seconds joined by a space.
     */
    private fun showDuration(intervalTime: Int) {
        //显示时长
        val minText: String = resources.getString(R.string.set_min)
        val sText: String = resources.getString(R.string.set_s)
        val min: Int = intervalTime / 60
        val s: Int = intervalTime % 60
        var showText = ""
        // Under a minute the raw seconds are printed; exact minutes leave out the seconds part.
        showText = if (min == 0) {
            "$intervalTime$sText"
        } else if (min > 0 && s == 0) {
            "$min$minText"
        } else {
            "$min$minText $s$sText"
        }
        motionDetectBinding.tvIntervalTime.text = showText
    }
}
