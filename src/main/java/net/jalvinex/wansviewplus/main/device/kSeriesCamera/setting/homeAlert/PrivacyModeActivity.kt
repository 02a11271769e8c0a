/*
 * Lets the user edit a camera's auto-hibernate settings and its microphone switch. The
 * auto-hibernate settings are edited on a deep copy of the cached camera config. The time policies
 * are converted into a MoveMonitorBean for DetectionTimeActivity, and the result comes back
 * through onActivityResult, which copies it into the copy again. Nothing about hibernation is sent
 * until back is pressed. Then onBackPressed decides whether to close, save directly, or first ask
 * through a dialog. A successful save updates the cached camera and either finishes at once or
 * refreshes the device after a delay. The microphone switch, by contrast, is sent to the device on
 * every toggle.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat

import app.common.ToastUtils
import app.dialog.BottomCommonDialog

import app.model.DeviceChangedEvent

import org.greenrobot.eventbus.EventBus

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ResultCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApi
import net.jalvinex.wansviewplus.support.core.bean.AutoHibernateBean
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean
import net.jalvinex.wansviewplus.support.core.bean.MoveMonitorBean
import net.jalvinex.wansviewplus.support.core.bean.Policy
import net.jalvinex.wansviewplus.support.core.device.Camera

class PrivacyModeActivity : BaseTittleActivity() {
    private var deviceId: String? = null
    private var camera: Camera? = null
    /**
     * Working copy of the camera's autoHibernateConfig. It stays null when the camera has no
     * config, and in that case the switch and time label are never filled from it.
     */
    private var autoHibernateCloneBean: AutoHibernateBean? = null
    /**
     * Reused between picker launches, but its policies list is rebuilt on every openTimePicker
     * call.
     */
    private var moveMonitorBean: MoveMonitorBean? = null
    private var areaItem: RelativeLayout? = null
    private var timeItem: RelativeLayout? = null
    private var timeValue: TextView? = null
    private var privacySwitch: SwitchCompat? = null
    private var microphoneItem: RelativeLayout? = null
    private var microphoneSwitch: SwitchCompat? = null
    /**
     * Created lazily on the first showNoDetectionDialog call and reused afterwards, so its confirm
     * listener is attached only once.
     */
    private var dialog : BottomCommonDialog? = null

    override fun initData() {
        super.initData()
        // The camera is looked up in the application's device cache by this id. The camera!! below
        // throws if the cache has no entry for it.
        deviceId = intent.getStringExtra("deviceId").toString()
        camera = MainApplication.getInstance().deviceCache.get(deviceId)
        val autoHibernateBean = camera!!.autoHibernateConfig
        if (autoHibernateBean != null) {
            // The deep clone keeps edits away from the cached camera until a save succeeds, and
            // onBackPressed compares the clone against the original to detect changes.
            autoHibernateCloneBean = autoHibernateBean.deepClone() as AutoHibernateBean
        }
        updateViews()
    }

    override fun initListener() {
        super.initListener()
        areaItem!!.setOnClickListener(this)
        timeItem!!.setOnClickListener(this)
        // Only changes the working copy's enable flag ("1" or "0"); the device is updated later
        // from onBackPressed.
        privacySwitch!!.setOnCheckedChangeListener { _, isChecked -> autoHibernateCloneBean?.enable = if (isChecked) "1" else "0" }
        microphoneSwitch!!.setOnCheckedChangeListener { _, isChecked -> // 调用设备麦克风开关
            setMicrophoneEnabled(isChecked)
        }
    }

    override fun initView() {
        super.initView()
        toolbar.setLeftImg(R.mipmap.ic_back)
        toolbar.setTittle(getString(R.string.set_privacy_mode))
        areaItem = findViewById(R.id.item_privacy_mode_area)
        timeItem = findViewById(R.id.item_privacy_mode_time)
        timeValue = findViewById(R.id.tv_mode_time_value)
        privacySwitch = findViewById(R.id.sc_privacy_switch)
        microphoneItem = findViewById(R.id.item_microphone)
        microphoneSwitch = findViewById(R.id.sc_microphone_switch)
    }

    override fun setBackgroundColor(): Int {
        return ContextCompat.getColor(this,R.color.blue_light)
    }

    override fun hasTittle(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_privacy_mode
    }

    override fun onClickView(v: View?) {
        super.onClickView(v)
        if (v == areaItem) {
            val intent = Intent(this, PrivacyAreaActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            startActivity(intent)
        } else if (v == timeItem) {
            openTimePicker()
        }
    }

    private fun openTimePicker() {
        if (moveMonitorBean == null) {
            moveMonitorBean = MoveMonitorBean()
        }
        // The clone stores enable as a string such as "1", while MoveMonitorBean takes an Int, so
        // it goes through toInt; this needs a non-null clone holding a numeric string.
        moveMonitorBean!!.enable = autoHibernateCloneBean!!.enable.toInt()
        moveMonitorBean!!.policies = ArrayList()
        // Each time policy is copied field by field into a new Policy at the same index, so the
        // picker sees the same order as timePolicies.
        for (i in autoHibernateCloneBean!!.timePolicies.indices) {
            val policy = Policy()
            val timePolicy = autoHibernateCloneBean!!.timePolicies[i]
            policy.enable = timePolicy.enable
            policy.endTime = timePolicy.endTime
            policy.no = timePolicy.no
            policy.startTime = timePolicy.startTime
            policy.weekDays = timePolicy.weekDays
            moveMonitorBean!!.policies.add(i, policy)
        }
        DetectionTimeActivity.start(
            getString(R.string.set_privacy_mode_time),
            this,
            moveMonitorBean
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker's result is read back only for request code 0 with RESULT_OK; a cancelled
        // picker leaves the clone unchanged.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            moveMonitorBean = data!!.getSerializableExtra("MoveMonitorBean") as MoveMonitorBean?
            applyMonitorPolicies()
        }
    }

    private fun applyMonitorPolicies() {
        // Writes the picker's values back by index. The returned policies list must not be longer
        // than timePolicies, because each index i is read from timePolicies.
        autoHibernateCloneBean!!.enable = moveMonitorBean!!.enable.toString()
        for (i in moveMonitorBean!!.policies.indices) {
            val timePolicy = moveMonitorBean!!.policies[i]
            autoHibernateCloneBean!!.timePolicies[i].enable = timePolicy.enable
            autoHibernateCloneBean!!.timePolicies[i].endTime = timePolicy.endTime
            autoHibernateCloneBean!!.timePolicies[i].no = timePolicy.no
            autoHibernateCloneBean!!.timePolicies[i].startTime = timePolicy.startTime
            autoHibernateCloneBean!!.timePolicies[i].weekDays = timePolicy.weekDays
        }
        updateViews()
    }



    override fun onBackPressed() {
        // Leaves without saving only when the edited copy equals the camera's config. If
        // autoHibernateCloneBean is null there is nothing to save, so the screen closes as well.
        val noChange = autoHibernateCloneBean == null || autoHibernateCloneBean?.equals(camera!!.autoHibernateConfig) == true
        if (noChange) {
            super.onBackPressed()
            return
        }
        // With the feature switched off, every time policy is disabled too before saving, so the
        // device gets no active periods.
        if (TextUtils.equals(autoHibernateCloneBean?.enable, "0")) {
            if (autoHibernateCloneBean?.timePolicies != null) {
                for (i in autoHibernateCloneBean!!.timePolicies.indices) {
                    autoHibernateCloneBean!!.timePolicies[i].enable = 0
                }
            }
            saveAutoHibernate()
            return
        }
        // When the feature is on, saving goes ahead only if some policy numbered "1", "2" or "3"
        // is enabled. For example, an enabled policy "3" saves at once, but with all three
        // disabled the dialog appears. If timePolicies is null, back does nothing and the screen
        // stays open.
        if (autoHibernateCloneBean?.timePolicies != null) {
            for (bean in autoHibernateCloneBean!!.timePolicies) {
                if (bean.enable == 1 && (TextUtils.equals(bean.no, "1") || TextUtils.equals(bean.no, "2") || TextUtils.equals(bean.no, "3"))) {
                    saveAutoHibernate()
                    return
                }
            }
            showNoDetectionDialog()
        }
    }

    private fun showNoDetectionDialog() {
        if (dialog == null){
            dialog = BottomCommonDialog(this).apply {
                setTitle(resources.getString(R.string.set_no_detection_time))
                setConfirmBackgroundRes(R.drawable.shape_blue_fill)
                setCancelBackgroundRes(R.drawable.shape_blue_stroke)
                // On confirm, the first policy numbered "1" is enabled for all seven weekdays (1
                // to 7), and then the save runs.
                setListener {
                    for (bean in autoHibernateCloneBean!!.timePolicies) {
                        if (TextUtils.equals(bean.no, "1")) {
                            bean.enable = 1
                            bean.weekDays = arrayListOf(1, 2, 3, 4, 5, 6, 7)
                            break
                        }
                    }
                    saveAutoHibernate()
                }
            }
        }
        dialog!!.show()
    }

    /**
     * Fetches the device again so listeners receive a fresh DeviceChangedEvent. The screen
     * finishes whether the fetch succeeds or fails, but only success posts the event.
     */
    private suspend fun refreshDevices() {
        DeviceApi(this).getDevice(
            camera!!.gatewayUrl,
            listOf(deviceId),
            object : ResultCallback<DevicesInfosBean> {
                override fun onSuccess(bean: DevicesInfosBean?) {
                    progressDialogManager.dismiss(TAG, 1)
                    EventBus.getDefault().post(DeviceChangedEvent(deviceId))
                    finish()
                }

                override fun onFail(code: Int, msg: String?) {
                    progressDialogManager.dismiss(TAG, 1)
                    finish()
                }
            })
    }

    private fun saveAutoHibernate() {
        progressDialogManager.show(TAG, this)
        DeviceApi(this).setAutoHibernate(camera!!.gatewayUrl, deviceId, autoHibernateCloneBean,object : ResultCallback<Any> {
            override fun onSuccess(bean: Any?) {
                // The cached camera takes the clone object itself, so later edits to the clone
                // would also show on the camera.
                camera!!.autoHibernateConfig = autoHibernateCloneBean
                for (timePolicy in autoHibernateCloneBean!!.timePolicies) {
                    // When policy "1" (shown as all day) is enabled, onlineStatus is set to 8
                    // locally and the screen closes without asking the device again.
                    if (TextUtils.equals(timePolicy.no, "1") && timePolicy.enable == 1) {
                        camera!!.onlineStatus = 8
                        EventBus.getDefault().post(DeviceChangedEvent(deviceId))
                        progressDialogManager.dismiss(TAG, 1)
                        finish()
                        return
                    }
                }
                // Otherwise the device state is fetched after 2000 ms on the main scope; the
                // progress dialog stays up until refreshDevices gets its callback.
                MainScope().launch {
                    delay(2000)
                    refreshDevices()
                }
            }

            override fun onFail(code: Int, msg: String?) {
                // On failure the screen closes without changing the cached camera, so the camera
                // keeps its old config.
                progressDialogManager.dismiss(TAG, 1)
                finish()
            }
        })
    }

    /**
     * 更新视图
     *
     */
    private fun updateViews() {
        if (autoHibernateCloneBean != null) {
            privacySwitch!!.isChecked =
                TextUtils.equals(autoHibernateCloneBean!!.enable, "1")
            // The label follows policy "1" only. If it is enabled, the label reads all day.
            // Otherwise it joins the labels of the enabled policies "2" and "3", each with a
            // leading space; with both enabled the result is " " + period 1 + " " + period 2.
            for (bean in autoHibernateCloneBean!!.timePolicies) {
                if (TextUtils.equals(bean.no, "1")) {
                    if (bean.enable == 1) {
                        timeValue!!.text = getString(R.string.set_all_day)
                    } else {
                        val result = StringBuilder()
                        for (policy in autoHibernateCloneBean!!.timePolicies) {
                            if (TextUtils.equals(policy.no, "2")) {
                                if (policy.enable == 1) {
                                    result.append(
                                        " " + getString(R.string.set_time_period_1)
                                    )
                                }
                            } else if (TextUtils.equals(policy.no, "3")) {
                                if (policy.enable == 1) {
                                    result.append(
                                        " " + getString(R.string.set_time_period_2)
                                    )
                                }
                            }
                        }
                        timeValue!!.text = result.toString()
                    }
                }
            }
        } else {
            privacySwitch!!.isChecked = false
        }
        // When the camera reports no mic capability the row is hidden, but the switch state below
        // is still set from audioConfig.
        if (camera!!.capability.mic == 0) {
            microphoneItem!!.visibility = View.GONE
        }
        microphoneSwitch!!.isChecked =TextUtils.equals(camera!!.audioConfig.micEnable, "1")
    }

    // 调用设备API接口，把麦克风开关状态同步到设备端
    private fun setMicrophoneEnabled(isChecked: Boolean) {
        progressDialogManager.show(TAG, this)
        // The camera's own audioConfig is changed before the request is sent, so the cache shows
        // the new state right away. onFail restores the previous micEnable value and shows the
        // server message.
        val audioConfig = camera!!.audioConfig
        val previousState = audioConfig.micEnable
        audioConfig.micEnable = if (isChecked) "1" else "0"
        DeviceApi(this).setAudioConfig(
            camera!!.gatewayUrl,
            deviceId, audioConfig,
            object : ResultCallback<Any> {
                override fun onSuccess(bean: Any?) {
                    progressDialogManager.dismiss(TAG, 0)
                }

                override fun onFail(code: Int, msg: String) {
                    ToastUtils.show(msg)
                    camera!!.audioConfig.micEnable = previousState
                    progressDialogManager.dismiss(TAG, 0)
                }
            })
    }
}
