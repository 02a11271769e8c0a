/*
 * Handles the "finish" bridge command by logging its data and posting a PurchaseSuccessEvent on
 * the default EventBus. The callback is never used, so the caller gets no reply.
 */
package app.command

import app.model.PurchaseSuccessEvent
import bridge.BridgeHandler
import com.google.auto.service.AutoService
import com.google.gson.Gson
import crash.Logger
import org.greenrobot.eventbus.EventBus
import ipc.ResponseCallback

@AutoService(BridgeHandler::class)
class FinishCommand : BridgeHandler {

    override fun handle(data: Map<String, Any>?, callback: ResponseCallback?) {
        Logger.infoTagged("Command_log", Gson().toJson(data))
        EventBus.getDefault().post(PurchaseSuccessEvent())
    }

    override fun name(): String {
        return "finish"
    }
}
