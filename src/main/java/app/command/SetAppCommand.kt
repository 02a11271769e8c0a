/*
 * Handles the "setApp" bridge command by only logging its data; it changes no state and never
 * answers the callback.
 */
package app.command

import bridge.BridgeHandler
import com.google.auto.service.AutoService
import com.google.gson.Gson
import crash.Logger
import ipc.ResponseCallback

@AutoService(BridgeHandler::class)
class SetAppCommand : BridgeHandler {

    override fun handle(data: Map<String, Any>?, callback: ResponseCallback?) {
        Logger.infoTagged("Command_log", Gson().toJson(data))
    }

    override fun name(): String {
        return "setApp"
    }
}
