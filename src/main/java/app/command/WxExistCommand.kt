/*
 * Answers the "wxExist" bridge command by sending the result of PermissionUtils.isWxInstalled to
 * the named callback as the string "true" or "false".
 */
package app.command

import android.os.RemoteException
import bridge.BridgeHandler
import com.google.auto.service.AutoService
import com.google.gson.Gson
import crash.Logger
import ipc.ResponseCallback
import net.jalvinex.wansviewplus.main.application.MainApplication
import permission.PermissionUtils

@AutoService(BridgeHandler::class)
class WxExistCommand : BridgeHandler {

    override fun handle(data: Map<String, Any>?, callback: ResponseCallback?) {
        Logger.infoTagged("Command_log", Gson().toJson(data))
        val callbackname = data?.get("callbackname")?.toString()
        if (callbackname != null && callback != null) {
            try {
                // Only RemoteException is caught; any other exception from the check or from the
                // !! on the application instance propagates to the caller.
                callback.respond(callbackname, PermissionUtils.isWxInstalled(MainApplication.getInstance()!!).toString())
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    override fun name(): String {
        return "wxExist"
    }
}
