/*
 * Drives a device through an add flow by polling a cloud API every three seconds. The steps are
 * binding a pairing token, finding the device in the account's camera list, resolving its gateway
 * URL, then checking whether it is online. One shared instance keeps the flow's state in its
 * fields, and each stage flag latches true once its request succeeds, so later polls retry only
 * the stages still pending. Call reset() before starting a new flow, because a finished or
 * cancelled loop leaves job set and blocks any new start.
 */
package device.request

import android.content.Context
import android.text.TextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.DeviceApi
import net.jalvinex.wansviewplus.support.core.api.ResultCallback
import net.jalvinex.wansviewplus.support.core.bean.BindStatusBean
import net.jalvinex.wansviewplus.support.core.bean.DeviceUrlBean
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean
import net.jalvinex.wansviewplus.support.core.device.Camera
import app.model.DeviceChangedEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

@ExperimentalCoroutinesApi
class AddRequestUtil private constructor(private val context: Context) {
    private val api: DeviceApi
    /**
     * Set from the bind response or by startDeviceLoop; it is the key for the camera list match,
     * the device cache lookups and the gateway queries.
     */
    private var deviceId: String? = null
    private var deviceType: String? = null
    /**
     * Config service root, filled from the bind response's sdcName when present, otherwise from
     * the cached device's devConfigUrl.
     */
    private var baseUrl: String? = null
    /**
     * Gateway base for status queries; set only when the dev-config response lists this deviceId,
     * and an earlier value survives a response without a match.
     */
    private var gatewayUrl: String? = null
    var statusListener: StatusListener? = null
    private var job: Job? = null
    /**
     * Copied from deviceOnline at the end of each poll; the next pass breaks on it before waiting,
     * so an online result ends the loop.
     */
    private var wasOnline = false
    /**
     * Stage flags checked in the order registered, deviceFound, gatewayReady, deviceOnline; each
     * stage runs only once the one before it is true.
     */
    private var registered = false
    private var deviceFound = false
    private var gatewayReady = false
    private var deviceOnline = false

    /**
     * When set, an offline status counts toward retryCount and an online one ends the loop with a
     * DeviceChangedEvent.
     */
    private var keepAlive = false
    /**
     * Offline results seen under keepAlive; once it passes 2, the next gateway-ready poll stops
     * the loop, so three offline results end it.
     */
    private var retryCount = 0

    /**
     * Called from the polling coroutine on the IO dispatcher, so implementations must switch
     * threads themselves for any UI work.
     */
    interface StatusListener {
        fun onGatewayReady(isReady: Boolean, deviceId: String)
        fun onDeviceOnline(isOnline: Boolean, deviceId: String)
        fun onRegistered(isRegistered: Boolean)
    }

    companion object {
        /**
         * Built on first access with the application context; state persists across flows until
         * reset() clears it.
         */
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AddRequestUtil(MainApplication.getInstance().applicationContext)
        }

        val instance: AddRequestUtil
            get() = instanceHolder.value
    }

    init {
        api = DeviceApi(context)
    }

    /**
     * Turns the callback API into a suspend call that yields true only for a non-null response
     * with retCode 0. On success it stores deviceId and deviceType before resuming, and tries to
     * read config.sdcName from the response's context JSON.
     */
    private suspend fun requestBindByToken(token: String) = suspendCancellableCoroutine<Boolean> { cont ->
        api.checkBindStatus(token, object : ResultCallback<BindStatusBean> {
            override fun onSuccess(bind: BindStatusBean?) {
                if (bind == null || bind.retCode != 0) {
                    cont.resume(false, onCancellation = { })
                } else {
                    deviceId = bind.deviceId
                    deviceType = bind.deviceType
                    if (!TextUtils.isEmpty(bind.context)) {
                        // Backslashes are stripped so an escaped JSON string parses; a parse error
                        // is only logged and the bind still counts as success, leaving baseUrl to
                        // the cache fallback.
                        val jsonContext = bind.context.replace("\\", "")
                        try {
                            val jsonObject = JSONObject(jsonContext)
                            val config = jsonObject.getJSONObject("config")
                            if (config.has("sdcName")) {
                                val sdcName = config["sdcName"] as String
                                baseUrl = MainApplication.getInstance().getAppUrl(sdcName)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    cont.resume(true, onCancellation = { })
                }
            }

            override fun onFail(code: Int, msg: String?) {
                cont.resume(false, onCancellation = { })
            }
        })
    }

    /**
     * Returns false without any network call when neither the bind response nor the device cache
     * gives a config root.
     */
    private suspend fun requestGatewayUrl() = suspendCancellableCoroutine<Boolean> { cont ->
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = MainApplication.getInstance().deviceCache.get(deviceId).devConfigUrl
        }
        if (TextUtils.isEmpty(baseUrl)) {
            cont.resume(false, onCancellation = { })
            return@suspendCancellableCoroutine
        }
        val url = "$baseUrl/v1/dev-config"
        api.getDevConfig(url, deviceId, object : ResultCallback<DeviceUrlBean?> {
            override fun onSuccess(t: DeviceUrlBean?) {
                if (t!!.devices == null || t.devices!!.size == 0) {
                    //no gateway url
                } else {
                    // Takes the first entry whose deviceId matches and ignores the rest.
                    for (info in t.devices!!) {
                        if (TextUtils.equals(deviceId, info.deviceId)) {
                            gatewayUrl = info.gatewayUrl
                            break
                        }
                    }
                }
                if (TextUtils.isEmpty(gatewayUrl)) {
                    cont.resume(false, onCancellation = { })
                } else {
                    cont.resume(true, onCancellation = { })
                }
            }

            override fun onFail(code: Int, msg: String?) {
                cont.resume(false, onCancellation = { })
            }
        })
    }

    /**
     * Queries the gateway for this single device; true only when the first info entry has base
     * data whose onlineStatus equals "2".
     */
    private suspend fun requestOnlineStatus() = suspendCancellableCoroutine<Boolean> { cont ->
        api.getDevicesInfos(gatewayUrl, listOf(deviceId), object : ResultCallback<DevicesInfosBean?> {
            override fun onSuccess(t: DevicesInfosBean?) {
                if (t?.infos != null && t.infos!!.size > 0 && null != t.infos!![0].info.base
                    && TextUtils.equals(t.infos!![0].info.base.onlineStatus, "2")) {
                    //online
                    cont.resume(true, onCancellation = { })
                } else {
                    // Under keepAlive, the offline results seen at retryCount 0 and 1 set the
                    // cached device's refreshStatus to 0; the third does not.
                    if (keepAlive) {
                        if (retryCount < 2) {
                            MainApplication.getInstance().deviceCache.get(deviceId).refreshStatus = 0
                        }
                    }
                    cont.resume(false, onCancellation = { })
                }
            }

            override fun onFail(code: Int, msg: String?) {
                cont.resume(false, onCancellation = { })
            }
        })
    }

    /**
     * True when any camera in the account's list has the current deviceId; a null list or a failed
     * request gives false.
     */
    private suspend fun requestDeviceExists(): Boolean = suspendCancellableCoroutine { cont ->
        api.getCameras(object : ResultCallback<List<Camera>?> {
            override fun onSuccess(t: List<Camera>?) {
                val exists = t?.any { TextUtils.equals(it.deviceId, deviceId) } ?: false
                cont.resume(exists, onCancellation = { })
            }

            override fun onFail(code: Int, msg: String?) {
                cont.resume(false, onCancellation = { })
            }
        })
    }

    /**
     * Cancels the running loop but leaves job set, so a new loop still needs reset() first.
     */
    fun cancelJob(): Unit? = job?.cancel()

    /**
     * Clears all flow state so the next start runs every stage again; it does not cancel a running
     * job, it only drops the reference.
     */
    fun reset() {
        wasOnline = false
        registered = false
        deviceFound = false
        gatewayReady = false
        deviceOnline = false

        deviceId = ""
        deviceType = ""
        baseUrl = ""
        gatewayUrl = ""
        job = null
        keepAlive = false
        retryCount = 0
    }

    /**
     * Runs the full flow from a pairing token, and returns at once if a loop was started since the
     * last reset.
     */
    fun startTokenLoop(token: String) {
        if (job != null) return
        //start polling
        job = MainScope().launch {
            // The network calls and the listener callbacks below run on the IO dispatcher, not on
            // the main scope's thread.
            withContext(Dispatchers.IO) {
                while (true) {
                    if (wasOnline) break
                    // Waits before each poll, so the first request goes out three seconds after
                    // start.
                    delay(3000L)
                    if (!registered) {
                        registered = requestBindByToken(token)
                        statusListener?.onRegistered(registered)
                        // Mirrors the latest bind result each time binding is retried.
                        bindPending = registered
                    }
                    if (!deviceFound) {
                        if (registered) {
                            deviceFound = requestDeviceExists()
                        }
                    }
                    if (!gatewayReady) {
                        if (deviceFound) {
                            gatewayReady = requestGatewayUrl()
                            statusListener?.onGatewayReady(gatewayReady, deviceId!!)
                        }
                    }
                    if (!deviceOnline) {
                        if (gatewayReady) {
                            // Gives up after three offline results under keepAlive: it cancels the
                            // scope, posts a DeviceChangedEvent for the device and leaves the
                            // loop.
                            if (retryCount > 2) {
                                cancel()
                                val obj = DeviceChangedEvent(deviceId)
                                EventBus.getDefault().post(obj)
                                break
                            }

                            deviceOnline = requestOnlineStatus()

                            statusListener?.onDeviceOnline(deviceOnline, deviceId!!)

                            // Without keepAlive, offline results are never counted, so polling
                            // goes on until the device is online or the job is cancelled.
                            if (keepAlive) {
                                if (!deviceOnline) {
                                    retryCount++
                                } else {
                                    // With the device online, the scope is cancelled and the event
                                    // posted; the loop then exits at the wasOnline check on its
                                    // next pass.
                                    cancel()

                                    val obj = DeviceChangedEvent(deviceId)
                                    EventBus.getDefault().post(obj)
                                }
                            }
                        }
                    }
                    wasOnline = deviceOnline
                }
            }
        }
    }

    /**
     * Set true by startDeviceLoop and overwritten with each bind result in the token loop; reset()
     * does not clear it.
     */
    var bindPending = false
    /**
     * Same polling as startTokenLoop, for a device that is already bound: the token step is
     * skipped, so deviceFound is the first stage checked.
     */
    fun startDeviceLoop(deviceId: String) {
        // Assigned before the running-job check, so a call made while a job is active still
        // changes the id that job queries and reports.
        this.deviceId = deviceId
        if (job != null) return
        bindPending = true
        //start polling
        job = MainScope().launch {
            withContext(Dispatchers.IO) {
                while (true) {
                    if (wasOnline) break
                    delay(3000L)
                    if (!deviceFound) {
                        deviceFound = requestDeviceExists()
                    }
                    if (!gatewayReady) {
                        if (deviceFound) {
                            gatewayReady = requestGatewayUrl()
                            statusListener?.onGatewayReady(gatewayReady, this@AddRequestUtil.deviceId!!)
                        }
                    }
                    if (!deviceOnline) {
                        if (gatewayReady) {
                            if (retryCount > 2) {
                                cancel()
                                val obj = DeviceChangedEvent(this@AddRequestUtil.deviceId)
                                EventBus.getDefault().post(obj)
                                break
                            }

                            deviceOnline = requestOnlineStatus()

                            statusListener?.onDeviceOnline(deviceOnline, this@AddRequestUtil.deviceId!!)

                            if (keepAlive) {
                                if (!deviceOnline) {
                                    retryCount++
                                } else {
                                    cancel()

                                    val obj = DeviceChangedEvent(this@AddRequestUtil.deviceId)
                                    EventBus.getDefault().post(obj)
                                }
                            }
                        }
                    }
                    wasOnline = deviceOnline
                }
            }
        }
    }

    /**
     * Takes effect on the next status poll of a running or later loop; reset() turns it off again.
     */
    fun enableKeepAlive() {
        keepAlive = true
    }
}
