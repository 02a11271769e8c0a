/*
 * Answers the "getActivityInfo" bridge command by wrapping the cached app config's activity policy
 * in an ActivityPolicyBean, serializing it with Gson and sending it to the named callback.
 */
package app.command

import android.os.RemoteException
import bridge.BridgeHandler
import com.google.auto.service.AutoService
import com.google.gson.Gson
import crash.Logger
import ipc.ResponseCallback
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.bean.ActivityPolicyBean

@AutoService(BridgeHandler::class)
class GetActivityInfoCommand : BridgeHandler {

    override fun handle(data: Map<String, Any>?, callback: ResponseCallback?) {
        Logger.infoTagged("Command_log", Gson().toJson(data))
        val callbackname = data?.get("callbackname")?.toString()
        // Both the callback name and the callback are required; if either is missing, the request
        // is dropped silently with no response.
        if (callbackname != null && callback != null) {
            val bean = ActivityPolicyBean(MainApplication.getInstance().cacheStore.appConfig.activityPolicy.asList())
            try {
                callback.respond(callbackname, Gson().toJson(bean))
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    override fun name(): String {
        return "getActivityInfo"
    }
}
