/*
 * Shows and edits the cloud-storage settings of one device under a cloud storage order, with rows
 * for cloud storage, device sharing, alerts and local TF-card storage, plus a remove button.
 * initView binds the rows and registers for EventBus. initData reads the device id and order from
 * the intent, takes the camera from the device cache and draws each row's status in refreshItems.
 * If a CloudAddEvent has arrived, syncPolicies also pushes a default recording policy to the
 * device. The local-storage row can start a TF-card format or unmount, after which
 * startStatusPolling queries the device until the card status settles. Removing the device
 * detaches it from the order and finishes with result 10, while back finishes with result 11.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.dialog.CloudDisableTipDialog
import app.dialog.CustomDialog
import app.dialog.TfUnmountDialog
import event.CloudAddEvent
import app.model.DeviceChangedEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.setting.BatterySettingAlertActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.DeviceSettingActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.InviteListActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert.DeviceSettingAlertActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.tfcardStorage.TFCardActivity
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi
import net.jalvinex.wansviewplus.support.core.api.DeviceApi
import net.jalvinex.wansviewplus.support.core.api.ResultCallback
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean
import net.jalvinex.wansviewplus.support.core.bean.UpdateBean
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.customview.TextViewItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sdk.DeviceSdkHelper
import app.common.ToastUtils

/**
 * State shared across methods is the cached camera, the order from the intent and the dialog
 * field. Most methods dereference camera with !!, so they need the device to be in the cache.
 */
@ExperimentalCoroutinesApi
class GuardianProjectSetActivity : BaseTittleActivity() {

    /**
     * These rows are bound in initView and must be bound before refreshItems or initListener touch
     * them.
     */
    private lateinit var itemCloud: TextViewItem
    private lateinit var itemShare: TextViewItem
    private lateinit var itemAlert: TextViewItem
    private lateinit var itemLocal: TextViewItem
    private lateinit var itemRemove: TextView
    /**
     * Taken from the intent and passed to every device and order API call and to each child
     * screen.
     */
    private var deviceId: String? = null
    /**
     * Its _id is returned to the caller on finish, and its devShareCount forms the share row's
     * denominator.
     */
    private var order: CloudStorageOrderBean.CloudStorageOrder? = null
    /**
     * Null when the device cache has no entry for deviceId. queryStorageStatus replaces it with
     * the cache's current instance.
     */
    private var camera: Camera? = null
    /**
     * Set only by addEvent and read only in initData, so it matters only if the sticky event was
     * delivered before initData ran.
     */
    private var hasAddCloudStorage = false
    /**
     * Assigned each time showSomeSituationDialog runs; onDialogClick dismisses this instance, so
     * clicks can only come after it is assigned.
     */
    private lateinit var dialog: CustomDialog

    /**
     * Opened from the local-storage row when the cached card status is 3 or 8. All three buttons
     * route to clickListener.
     */
    @ExperimentalCoroutinesApi
    private fun showSomeSituationDialog() {
        dialog = CustomDialog.Builder(this)
            .setContentLayout(R.layout.dialog_some_situation)
            .setWidth(327)
            .setClickListener(R.id.dialog_close, clickListener)
            .setClickListener(R.id.btn_cancel, clickListener)
            .setClickListener(R.id.btn_formatting, clickListener)
            .build()
        dialog.show()
    }

    /**
     * Initialised when the activity is constructed, so it already exists when
     * showSomeSituationDialog passes it to the builder.
     */
    private var clickListener = View.OnClickListener { onDialogClick(it) }

    /**
     * Each button first dismisses the dialog. btn_formatting leads to formatTfCard, which unmounts
     * the card, while btn_cancel calls the format API directly.
     */
    private fun onDialogClick(view: View) {
        when (view.id) {
            R.id.btn_formatting -> {
                dialog.dismiss()
                formatTfCard()
            }
            R.id.btn_cancel -> {
                dialog.dismiss()
                // The row text and toast change before the request is sent, so they show
                // formatting even if the call then fails.
                ToastUtils.show(itemLocal, R.string.set_tfcard_formatting)
                itemLocal.setStatus(getString(R.string.set_tfcard_formatting))
                // With status 5 cached, a click on the local-storage row only resets the
                // formatting text instead of opening a dialog or TFCardActivity.
                camera?.tfcardConfig?.status = 5
                DeviceApi(this)
                    .formatTfCard(camera!!.deviceId, object : ResultCallback<Any> {
                        override fun onSuccess(result: Any?) {
                            // Polling starts only once the device has accepted the format request;
                            // on failure the cached status stays 5.
                            startStatusPolling()
                        }

                        override fun onFail(code: Int, message: String) {
                            ToastUtils.show(itemLocal, message)
                        }
                    })
            }
            R.id.dialog_close -> {
                dialog.dismiss()
            }
        }
    }

    /**
     * The unmount callbacks are empty, so the UI changes only through the dialog that the progress
     * timeout opens.
     */
    private fun formatTfCard() {
        // When the progress dialog times out, offer to treat the card as removed
        progressDialogManager.createAndShow(DeviceSettingActivity.DIALOG_TAG, this,
            "", { _, _ ->
        run {
            // Confirming clears tfcardConfig, so later checks of the form tfcardConfig != null are
            // false, and it also makes the row unclickable and shows the no-card text.
            var dialog = TfUnmountDialog(this@GuardianProjectSetActivity)
            dialog.setListener {
                camera!!.tfcardConfig = null
                itemLocal.isClickable = false
                itemLocal.setStatus(getString(R.string.set_tfcard_no))
                dialog.dismiss()
            }
            dialog.show()
        }
        }, 3000)
        val iotApi = DeviceApi(this)
        // Reads the card label from the cached tfcardConfig, so this needs a card config to be
        // present.
        iotApi.unmountTfCard(camera!!.gatewayUrl, camera!!.tfcardConfig.label, deviceId, object : ResultCallback<Any>{
            override fun onFail(code: Int, message: String) {
            }

            override fun onSuccess(result: Any?) {
            }
        })

    }

    /**
     * Shown after syncPolicies succeeds. "Go setting" opens the cloud storage screen, and "know"
     * only closes the dialog.
     */
    private fun showConfirmDialog() {
        val dialog = CloudDisableTipDialog(this)
        dialog.setListener(object : CloudDisableTipDialog.CloudDisableListener {
            override fun onGoSetting() {
                openCloudStorage()
            }
            override fun onKnow() {

            }
        })
        dialog.show()
    }

    /**
     * Runs two calls in order: updateOrderDevice with mode 2, then removeOrderDevice, which starts
     * only after the first succeeds. Either failure dismisses the progress dialog and toasts the
     * server message.
     */
    private fun unsubscribeAndCancel() {
        progressDialogManager.show(TAG, this)
        val iotApi = DeviceApi(this)
        iotApi.updateOrderDevice(deviceId, order, 2, object : ResultCallback<UpdateBean> {
            override fun onSuccess(result: UpdateBean?) {
                val cloudStorageApi = CloudStorageApi(this@GuardianProjectSetActivity)
                cloudStorageApi.removeOrderDevice(order!!._id, deviceId,
                    object : ResultCallback<Any> {
                        override fun onSuccess(result: Any?) {
                            progressDialogManager.dismiss(TAG, 0)
                            // Only this removal path posts DeviceChangedEvent; notifyOrderRemoved
                            // does not.
                            EventBus.getDefault().post(DeviceChangedEvent(deviceId))
                            val intent = Intent()
                            intent.putExtra("deviceId", deviceId)
                            intent.putExtra("orderId", order!!._id)
                            // The caller receives result 10 with the device and order ids, the
                            // same extras as on back but a different code.
                            setResult(10, intent)
                            finish()
                        }

                        override fun onFail(code: Int, message: String) {
                            progressDialogManager.dismiss(TAG, 0)
                            ToastUtils.show(getContentView(),message)
                        }
                    })
            }

            override fun onFail(code: Int, message: String) {
                progressDialogManager.dismiss(TAG, 0)
                ToastUtils.show(getContentView(),message)
            }

        })
    }
    /**
     * Used when the cache is valid but holds no camera for this id. It only detaches the device
     * from the order, with no device update.
     */
    private fun notifyOrderRemoved() {
        progressDialogManager.show(TAG, this)
        val cloudStorageApi = CloudStorageApi(this)
        cloudStorageApi.removeOrderDevice(order!!._id, deviceId,
            object : ResultCallback<Any> {
                override fun onSuccess(result: Any?) {
                    progressDialogManager.dismiss(TAG, 0)
                    val intent = Intent()
                    intent.putExtra("deviceId", deviceId)
                    intent.putExtra("orderId", order!!._id)
                    setResult(10, intent)
                    finish()
                }

                override fun onFail(code: Int, message: String) {
                    progressDialogManager.dismiss(TAG, 0)
                    ToastUtils.show(getContentView(),message)
                }
            })
    }

    // Without any enabled policy, enable policy "1" for the whole week
    private fun syncPolicies() {
        // Becomes true when no policy is enabled, and also when the config or its policy list is
        // null or empty. For example, policies with enable values [0, 0] give true, while [0, 1]
        // gives false.
        var toSync: Boolean
        val camera = camera!!
        // IPC cameras keep policies in cloudStorConfig with an Int enable flag; other cameras keep
        // them in actionDetectConfig with a String flag.
        if (camera.isIPC()) {
            toSync = camera.cloudStorConfig?.policies?.all {
                it?.enable != 1
            } ?: true
        } else {
            toSync = camera.actionDetectConfig?.policies?.all {
                !it?.enable.equals("1")
            } ?: true
        }
        if (toSync) {
            // Dismissed in both the success and the failure callback.
            progressDialogManager.show(TAG, this)
            if (this.camera!!.isIPC()) {
                // A copy is edited, so the cached config changes only once the device accepts it.
                val cloudStorConfig = (this.camera!!.deepClone() as Camera).cloudStorConfig!!
                cloudStorConfig.initPolicies()
                // Only the first policy whose no is "1" is changed. If none matches, no policy
                // gets enabled, but the config's enable is still set to "1".
                for (policy in cloudStorConfig.policies) {
                    if (policy.no.equals("1")) {
                        policy.enable = 1
                        val list = arrayListOf<Int>()
                        list.add(1)
                        list.add(2)
                        list.add(3)
                        list.add(4)
                        list.add(5)
                        list.add(6)
                        list.add(7)
                        // Days 1 to 7 cover the whole week.
                        policy.weekDays = list
                        break
                    }
                }
                cloudStorConfig.enable = "1"
                val iotApi = DeviceApi(this)
                iotApi.setCloudStorConfig(this.camera!!.gatewayUrl, deviceId, cloudStorConfig, object : ResultCallback<Any> {
                    override fun onSuccess(result: Any?) {
                        // The accepted copy replaces the cached config, then the rows redraw. On
                        // failure the cache keeps its old config.
                        this@GuardianProjectSetActivity.camera!!.cloudStorConfig = cloudStorConfig
                        refreshItems()
                        progressDialogManager.dismiss(TAG, 1)
                        showConfirmDialog()
                    }

                    override fun onFail(code: Int, message: String) {
                        progressDialogManager.dismiss(TAG, 1)
                    }
                })
            } else {
                // Same steps as the IPC branch, applied to actionDetectConfig, which here also
                // gets respondMode 2.
                val actionDetectConfig = (this.camera!!.deepClone() as Camera).actionDetectConfig!!
                actionDetectConfig.initPolicies()
                for (policy in actionDetectConfig.policies) {
                    if (policy.no.equals("1")) {
                        policy.enable = "1"
                        val list = arrayListOf<Int>()
                        list.add(1)
                        list.add(2)
                        list.add(3)
                        list.add(4)
                        list.add(5)
                        list.add(6)
                        list.add(7)
                        policy.weekDays = list
                        break
                    }
                }
                actionDetectConfig.enable = "1"
                actionDetectConfig.respondMode = 2
                val iotApi = DeviceApi(this)
                iotApi.setActionDetectConfig(this.camera!!.gatewayUrl, deviceId, actionDetectConfig, object : ResultCallback<Any> {
                    override fun onSuccess(result: Any?) {
                        // Stores the edited copy in the cached camera only after the device
                        // accepted it.
                        this@GuardianProjectSetActivity.camera!!.actionDetectConfig = actionDetectConfig
                        refreshItems()
                        progressDialogManager.dismiss(TAG, 1)
                        showConfirmDialog()
                    }

                    override fun onFail(code: Int, message: String) {
                        progressDialogManager.dismiss(TAG, 1)
                    }
                })
            }
        }
    }

    // Polls the TF card status every 5 seconds until a query reports it settled
    @ExperimentalCoroutinesApi
    fun startStatusPolling() {
        // Each 5-second wait comes before its query, so the first query runs 5 seconds after the
        // format request succeeds. The loop stops on the first false result.
        MainScope().launch {
            withContext(Dispatchers.IO) {
                while (true) {
                    delay(5000)
                    if (!queryStorageStatus()) {
                        break
                    }
                }
            }
        }
    }

    @ExperimentalCoroutinesApi
    suspend fun queryStorageStatus():Boolean = suspendCancellableCoroutine {
        val deviceIds = arrayListOf<String>()
        deviceIds.add(camera!!.deviceId)
        DeviceApi(this).getDevicesInfos(camera!!.gatewayUrl, deviceIds,
            object : ResultCallback<DevicesInfosBean> {
                override fun onSuccess(result: DevicesInfosBean?) {
                    // Reassigning camera makes every later read in this activity use the cache's
                    // current instance.
                    camera = MainApplication.getInstance().deviceCache.get(camera!!.deviceId)
                    if(camera?.tfcardConfig!=null){
                        // Status 2 returns false and ends polling. Status 5, a null card config,
                        // any status other than 1, 2, 3, 5 or 8, and onFail all return true so
                        // polling goes on. Statuses 3, 8 and 1 only update the row.
                        if(camera!!.tfcardConfig.status==2){
                            it.resume(false) {}
                            // Uses the same trigger-mode mapping as refreshItems: "1" gives the
                            // full-time text, anything else the movement-detection text.
                            val triggerMode = camera?.localStorConfig?.getTriggerMode()
                            if (triggerMode.equals("1")) {
                                itemLocal.setStatus(getString(R.string.set_storage_full_time))
                            } else {
                                itemLocal.setStatus(
                                    getString(R.string.set_movement_detection)
                                )
                            }
                        } else if(camera!!.tfcardConfig.status==5){
                            itemLocal.setStatus(getString(R.string.set_tfcard_formatting))
                            it.resume(true) {}
                        }else if(camera!!.tfcardConfig.status==3||camera!!.tfcardConfig.status==8){
                            itemLocal.setStatus(getString(R.string.common_error))
                        }else if(camera!!.tfcardConfig.status==1){
                            itemLocal.isClickable = false
                            itemLocal.setStatus(getString(R.string.set_tfcard_no))
                        }else{
                            it.resume(true) {}
                        }
                    }else{
                        itemLocal.setStatus(getString(R.string.set_tfcard_formatting))
                        it.resume(true) {}
                    }
                }

                override fun onFail(code: Int, message: String) {
                   it.resume(true) {}
                }

            })
    }

    /**
     * Rebuilds every row's status from the cached camera and order. It is called from initData,
     * onRestart and after syncPolicies succeeds.
     */
    fun refreshItems() {
        if (camera?.cloudStorConfig != null) {
            // Battery cameras show their cloud state from actionDetectConfig.enable, other cameras
            // from cloudStorConfig.enable. Only "1" counts as active, and a null cloudStorConfig
            // leaves the text empty.
            if (camera?.isBatteryCamera() == true) {
                if (camera?.actionDetectConfig?.enable =="1"
                ) {
                    itemCloud.setStatus(getString(R.string.cloud_activate))
                } else {
                    itemCloud.setStatus(getString(R.string.cloud_storage_inactive))
                }
            } else {
                if (camera?.cloudStorConfig?.enable == "1") {
                    itemCloud.setStatus(getString(R.string.cloud_activate))
                } else {
                    itemCloud.setStatus(getString(R.string.cloud_storage_inactive))
                }
            }
        } else {
            itemCloud.setStatus("")
        }
        // With the thumbnail capability "1" and a motion config present, an enabled config shows
        // the rich text when genAlarmThumb is 1. Otherwise only the enable flag picks active or
        // inactive.
        val ability = camera?.capability?.genAlarmThumb
        if (TextUtils.equals(ability, "1") && camera?.moveMonitorConfig != null) {
            if (camera?.moveMonitorConfig?.enable == 1
            ) {
                if (camera?.moveMonitorConfig?.genAlarmThumb == 1) {
                    itemAlert.setStatus(getString(R.string.set_rich))
                } else {
                    itemAlert.setStatus(getString(R.string.cloud_storage_active))
                }
            } else {
                itemAlert.setStatus(getString(R.string.cloud_storage_inactive))
            }
        } else {
            if (camera?.moveMonitorConfig?.enable == 1
            ) {
                itemAlert.setStatus(getString(R.string.cloud_storage_active))
            } else {
                itemAlert.setStatus(getString(R.string.cloud_storage_inactive))
            }
        }


        if (order != null) {
            // Shows invites over the allowed share count: 2 cached invites and devShareCount 5
            // give "2/5".
            itemShare.setStatus(
                StringBuilder().append("")
                    .append(MainApplication.getInstance().deviceCache.getInvitesNum(camera?.deviceId))
                    .append('/')
                    .append(order!!.devShareCount)
                    .toString()
            )
        } else {
            // With no order, the alert row's text is cleared and the share row is left as is.
            itemAlert.setStatus("")
        }

        // Battery cameras without new-storage support hide both the local and alert rows. Other
        // cameras show the local row only with full-day local storage support, a vendorCode other
        // than "GLY" and a TF card present.
        if (camera?.isBatteryCamera() == true && camera?.capability?.isSupportNewStorage()==false) {
            itemLocal.visibility = View.GONE
            itemAlert.visibility = View.GONE
            itemShare.setLineVisible(false)
        } else {
            if (camera?.isSupportLocalStorFullDay() == true
                && !TextUtils.equals(camera?.vendorCode, "GLY")
            ) {
                if (camera?.hasTfCard() == true) {
                    val triggerMode = camera?.localStorConfig?.getTriggerMode()
                    if (triggerMode.equals("1")) {
                        itemLocal.setStatus(getString(R.string.set_storage_full_time))
                    } else {
                        itemLocal.setStatus(getString(R.string.set_movement_detection))
                    }
                    // Card status 3 or 8 overrides the trigger-mode text with the error text.
                    if(camera?.tfcardConfig!=null&&(camera?.tfcardConfig?.status==3||camera?.tfcardConfig?.status==8)){
                        itemLocal.setStatus(getString(R.string.common_error))
                    }
                } else {
                    itemLocal.visibility = View.GONE
                    itemAlert.setLineVisible(false)
                }
            } else {
                itemLocal.visibility = View.GONE
                itemAlert.setLineVisible(false)
            }
        }
    }

    /**
     * Battery cameras without new-storage support open CloudStorageBatteryActivity. All others,
     * including a null camera, open CloudStorageActivity, each with request code 10.
     */
    private fun openCloudStorage() {
        if (camera != null) {
            if (camera!!.isBatteryCamera()&&camera?.capability?.isSupportNewStorage()==false) {
                val intent = Intent(this, CloudStorageBatteryActivity::class.java)
                intent.putExtra("CloudStorageOrder", order)
                intent.putExtra("deviceId", deviceId)
                startActivityForResult(intent, 10)
            } else {
                val intent = Intent(this, CloudStorageActivity::class.java)
                intent.putExtra("CloudStorageOrder", order)
                intent.putExtra("deviceId", deviceId)
                startActivityForResult(intent, 10)
            }
        } else {
            val intent = Intent(this, CloudStorageActivity::class.java)
            intent.putExtra("CloudStorageOrder", order)
            intent.putExtra("deviceId", deviceId)
            startActivityForResult(intent, 10)
        }

    }

    /**
     * Sticky, so an event posted before registration is still delivered. Removing it right away
     * keeps later screens from seeing it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun addEvent(cloudAddEvent: CloudAddEvent) {
        hasAddCloudStorage = true
        EventBus.getDefault().removeStickyEvent(cloudAddEvent)
    }

    override fun initData() {
        super.initData()
        deviceId = intent.getStringExtra("deviceId")
        // The cast needs the CloudStorageOrder extra to be present; without it the activity throws
        // here.
        order = intent.getSerializableExtra("CloudStorageOrder") as CloudStorageOrderBean.CloudStorageOrder
        camera = MainApplication.getInstance().deviceCache.get(deviceId)
        // Reconnects the SDK session when needed; onDestroy disconnects under the same check.
        if(DeviceSdkHelper.needSdkConnection(camera)){
            MainApplication.getInstance().getSdkManager().reconnect(camera?.deviceId)
        }
        refreshItems()
        if (hasAddCloudStorage) {
            syncPolicies()
        }
    }

    /**
     * The alert and local rows refuse to open anything for an offline camera and show a toast
     * instead.
     */
    override fun initListener() {
        super.initListener()
        itemCloud.setItemClick { openCloudStorage() }
        itemShare.setItemClick {
            InviteListActivity.start(this, deviceId)
        }
        itemAlert.setItemClick {
            if (camera?.isOffline() == true) {
                ToastUtils.show(getString(R.string.play_msg_offline))
                return@setItemClick
            }
            if (camera?.isBatteryCamera() == true && camera?.capability?.isSupportNewStorage()==false) {
                val intent = Intent(this, BatterySettingAlertActivity::class.java)
                intent.putExtra("deviceId", deviceId)
                startActivity(intent)
            } else {
                val intent = Intent(this, DeviceSettingAlertActivity::class.java)
                intent.putExtra("deviceId", deviceId)
                startActivity(intent)
            }
        }
        itemLocal.setItemClick {
            if (camera?.isOffline() == true) {
                ToastUtils.show(getString(R.string.play_msg_offline))
                return@setItemClick
            }
            // Card status 3 or 8 opens the situation dialog, status 5 only resets the formatting
            // text, and any other status opens TFCardActivity.
            if (camera?.hasTfCard() == true) {
                if(camera?.tfcardConfig!=null&&camera?.tfcardConfig?.status==3){
                    showSomeSituationDialog()
                } else if(camera?.tfcardConfig!=null&&camera?.tfcardConfig?.status==8){
                    showSomeSituationDialog()
                }else if(camera?.tfcardConfig!=null&&camera?.tfcardConfig?.status==5){
                    itemLocal.setStatus(getString(R.string.set_tfcard_formatting))
                } else {
                    TFCardActivity.start(this, deviceId)
                }
            } else {
                ToastUtils.show(getString(R.string.set_tfcard_no))
            }
        }
        itemRemove.setOnClickListener {
            // Only a valid cache with no camera for this id takes the order-only path. A null
            // camera with an invalid cache still takes the full unsubscribe path.
            if (MainApplication.getInstance().deviceCache.isValid && camera == null) {
                notifyOrderRemoved()
            } else {
                unsubscribeAndCancel()
            }
        }
    }

    override fun initView() {
        super.initView()
        // Registering here delivers any pending sticky CloudAddEvent; onDestroy unregisters.
        EventBus.getDefault().register(this)
        getToolbar().setTittle(R.string.cloud_storage_setting_nav)
        getToolbar().setLeftImg(R.mipmap.ic_back)
        // These ids must exist in the layout returned by getLayoutId, or the !! throws.
        itemCloud = findViewById(R.id.item_cloud_storage)!!
        itemShare = findViewById(R.id.item_share_device)!!
        itemAlert = findViewById(R.id.item_alert)!!
        itemLocal = findViewById(R.id.item_location_storage)!!
        itemRemove = findViewById(R.id.item_remove)!!
    }

    /**
     * Returns result 11 with the same extras as removal. order!! needs the intent order to be
     * present.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("orderId", order!!._id)
        setResult(11, intent)
        super.onBackPressed()
    }

    /**
     * Uses the same needSdkConnection check as initData, so disconnect pairs with the reconnect
     * made there.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(DeviceSdkHelper.needSdkConnection(camera)){
            MainApplication.getInstance().getSdkManager().disconnect(camera?.deviceId,true)
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * Redraws the rows when the user returns from a child screen, using the current camera state.
     */
    override fun onRestart() {
        super.onRestart()
        this@GuardianProjectSetActivity.refreshItems()
    }

    /**
     * Supplies the row and button ids looked up in initView.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_guardian_project_set
    }

    override fun setBackgroundColor(): Int {
        return ContextCompat.getColor(this, R.color.blue_light)
    }

    override fun hasTittle(): Boolean {
        return true
    }

}
