package app.command

import app.model.PurchaseSuccessEvent
import bridge.BridgeHandler
import com.google.auto.service.AutoService
import com.google.gson.Gson
import crash.Logger
import i9.c_2
import ipc.ResponseCallback

@AutoService(BridgeHandler::class)
class FinishCommand : BridgeHandler {

    override fun handle(data: Map<String, Any>?, callback: ResponseCallback?) {
        Logger.infoTagged("Command_log", Gson().toJson(data))
        c_2.c().m(PurchaseSuccessEvent())
    }

    override fun name(): String {
        return "finish"
    }
}
