/*
 * Hands a cloud storage order from a sticky CloudOrderEvent to the "getPlanInfo" bridge command
 * exactly once. The constructor registers the instance on the default EventBus, so an already
 * posted sticky event is delivered on the main thread at once. onPlanRefresh stores the order and
 * removes the sticky event, and handle serializes the stored order to the named callback and then
 * clears it.
 */
package app.command

import android.os.RemoteException
import app.model.CloudOrderEvent
import bridge.BridgeHandler
import com.google.auto.service.AutoService
import com.google.gson.Gson
import crash.Logger
import org.greenrobot.eventbus.EventBus
import ipc.ResponseCallback
import net.jalvinex.wansviewplus.entity.CloudStorageOrderInfo
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AutoService(BridgeHandler::class)
class GetPlanInfoCommand : BridgeHandler {
    // Order from the latest sticky event, kept until the page asks for it once.
    private var pendingOrder: CloudStorageOrderInfo? = null

    init {
        EventBus.getDefault().register(this)
    }

    override fun handle(data: Map<String, Any>?, callback: ResponseCallback?) {

        Logger.infoTagged("Command_log", Gson().toJson(data))
        val callbackname = data?.get("callbackname")?.toString()

        // With no pending order nothing is sent, so a second request after a successful reply gets
        // no answer.
        if (pendingOrder == null || callbackname == null || callback == null) return
        try {
            callback.respond(callbackname, Gson().toJson(pendingOrder))
            // The order is cleared only after respond returns; a RemoteException leaves it in
            // place for a later request.
            pendingOrder = null
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    override fun name(): String {
        return "getPlanInfo"
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onPlanRefresh(event: CloudOrderEvent) {
        pendingOrder = event.order
        // Removing the sticky copy stops the same order from being delivered again to subscribers
        // that register later.
        val stickyEvent = EventBus.getDefault().getStickyEvent(CloudOrderEvent::class.java)
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent)
        }
    }
}
