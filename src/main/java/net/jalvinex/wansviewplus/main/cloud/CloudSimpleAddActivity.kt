/*
 * Lets the user attach one camera to an existing cloud-storage order. initData reads the device id
 * from the intent, looks up the Camera in the device cache and loads the orders. initView wires up
 * the list, pull-to-refresh and the order-selection listener. Choosing an order calls unbindOrder,
 * which adds the camera to that order and, on success, hands off to loadDeviceInfo, which
 * broadcasts refresh events and closes the screen. The progress dialog spans both requests, so
 * showing it and dismissing it happen in different methods.
 */
package net.jalvinex.wansviewplus.main.cloud

import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.DeviceChangedEvent
import app.model.PurchaseSuccessEvent
import store.IStoreService
import locator.ServiceLocator
import org.greenrobot.eventbus.EventBus
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.cloud.adapter.CloudSimpleAddAdapter
import net.jalvinex.wansviewplus.main.device.function.FunctionDataHelper
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi
import net.jalvinex.wansviewplus.support.core.api.DeviceApi
import net.jalvinex.wansviewplus.support.core.api.ResultCallback
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean
import net.jalvinex.wansviewplus.support.core.device.Camera
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cloudstorage.CloudPlanApi

class CloudSimpleAddActivity: BaseTittleActivity() {

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var contentFrame: FrameLayout
    private lateinit var storeService: IStoreService
    private lateinit var adapter: CloudSimpleAddAdapter
    private lateinit var camera: Camera
    override fun initData() {
        super.initData()
        // The deviceId extra is required, because the camera fetched with it is used later by both
        // network calls.
        val deviceId = intent.getStringExtra("deviceId")
        camera = MainApplication.getInstance().deviceCache.get(deviceId)
        // This is a normal, unforced load; its callback writes to swipeRefreshLayout and adapter,
        // so initView must have set them before the callback runs.
        loadOrders(false)
    }

    /**
     * Runs only after the device has joined the plan. Success and failure both dismiss the dialog,
     * signal a cloud refresh and close the screen, because the join has already happened. Only success
     * also reports the device as changed.
     */
    private fun loadDeviceInfo() {
        DeviceApi(this).getDevicesInfos(
            camera.gatewayUrl,
            listOf(camera.deviceId),
            object : ResultCallback<DevicesInfosBean> {
                override fun onSuccess(result: DevicesInfosBean?) {
                    progressDialogManager.dismiss(TAG, 1)
                    // Tells listeners that this device's data changed so they can reload it.
                    EventBus.getDefault().post(DeviceChangedEvent(camera.deviceId))
                    EventBus.getDefault().post(PurchaseSuccessEvent())
                    // Posts true under KEY_REFRESH_CLOUD on a shared live-data bus; postValue
                    // allows this from a thread other than the main one.
                    FunctionDataHelper.getInstance()
                        .getBusLiveData(
                            "KEY_REFRESH_CLOUD",
                            Boolean::class.java
                        )
                        .postValue(true)
                    finish()
                }

                override fun onFail(code: Int, msg: String) {
                    progressDialogManager.dismiss(TAG, 1)
                    EventBus.getDefault().post(PurchaseSuccessEvent())
                    FunctionDataHelper.getInstance()
                        .getBusLiveData(
                            "KEY_REFRESH_CLOUD",
                            Boolean::class.java
                        )
                        .postValue(true)
                    finish()
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cloud_simple_add
    }

    override fun hasTittle(): Boolean {
        return true
    }
    override fun initView() {
        super.initView()
        toolbar.setLeftImg(R.mipmap.ic_back)
        toolbar.setTittle(R.string.cloud_plan_for_device)
        contentFrame = findViewById(R.id.web_content)!!
        swipeRefreshLayout = findViewById(R.id.srl_refresh)!!
        recyclerView = findViewById(R.id.rv_recycler)!!
        adapter = CloudSimpleAddAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Pull-to-refresh forces a fresh query by passing true.
        swipeRefreshLayout.setOnRefreshListener {
            swipeRefreshLayout.isRefreshing = true
            loadOrders(true)
        }
        adapter.listener = object : CloudSimpleAddAdapter.OnOrderSelectedListener {
            // Choosing an order starts adding this camera to it.
            override fun onOrderSelected(orderId: String) {
               unbindOrder(orderId)
            }

        }
        storeService = ServiceLocator.get(IStoreService::class.java)
    }

    private fun loadOrders(refresh: Boolean) {
        val cacheStore = MainApplication.getInstance().cacheStore
        cacheStore.queryOrders(arrayListOf(1,2),1,refresh, object : CloudPlanApi.OrderCallback {
            override fun onSuccess(bean: CloudStorageOrderBean?) {
                swipeRefreshLayout.isRefreshing = false
                // A null bean or a null order list leaves the current rows unchanged; only the
                // spinner stops.
                bean?.orders?.let {
                    adapter.orders = it
                }

            }

            // On failure the orders already shown stay in place.
            override fun onFail(code: Int, msg: String?) {
                swipeRefreshLayout.isRefreshing = false
            }

        })
    }

    /**
     * The dialog shown here stays up through loadDeviceInfo and is dismissed there. If the join
     * fails, it is dismissed here and the screen stays open.
     */
    fun unbindOrder(orderId: String){
        progressDialogManager.show(TAG, this)
        // Sends a one-element list holding this camera's id, so only this device is added to the
        // chosen order.
        CloudStorageApi(this).addDevices(orderId, arrayListOf(camera.deviceId), object : ResultCallback<Any> {
            override fun onFail(code: Int, msg: String?) {
                progressDialogManager.dismiss(TAG, 1)
            }

            override fun onSuccess(result: Any?) {
                // Device info is requested only after the add succeeds, never in parallel with it.
                loadDeviceInfo()
            }

        })
    }



}
