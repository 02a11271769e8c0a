/*
 * Answers the "getUserInfo" bridge command with a UserInfoBean serialized by Gson. The bean is
 * built from the logged-in account, the app version, the local language and time zone, the server
 * index and the cached device list.
 */
package app.command

import android.os.RemoteException
import bridge.BridgeHandler
import com.google.auto.service.AutoService
import com.google.gson.Gson
import crash.Logger
import ipc.ResponseCallback
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.AppConfig
import net.jalvinex.wansviewplus.support.core.bean.CmdDeviceInfoBean
import net.jalvinex.wansviewplus.support.core.bean.UserInfoBean
import account.AccountManager

@AutoService(BridgeHandler::class)
class GetUserInfoCommand : BridgeHandler {

    override fun handle(data: Map<String, Any>?, callback: ResponseCallback?) {
        Logger.infoTagged("Command_log", Gson().toJson(data))
        val callbackname = data?.get("callbackname")?.toString()
        if (callbackname != null && callback != null) {
            val cameras = MainApplication.getInstance().deviceCache.allDevices
            // Each cached device is reduced to its id, type, connection status and connection
            // type; an empty device cache gives an empty list.
            val list = cameras.map { camera ->
                CmdDeviceInfoBean(camera.deviceId, camera.deviceType, camera.conStatus, camera.conType)
            }

            // The arguments are positional, so their order must match UserInfoBean's constructor.
            // When the recent account has none, region and node name fall back to "us" and
            // registration time falls back to an empty string.
            val bean = UserInfoBean(AccountManager.getInstance().loginUserName,
                    "homeguardlive", AppConfig.getAppVersion(),
                    "HGD", AccountManager.getInstance().recentAccount.region ?: "us",
                    MainApplication.getInstance().localInfo.appLang, MainApplication.getInstance().localInfo.timeZone,
                    AccountManager.getInstance().accessToken, AccountManager.getInstance().signToken, AppConfig.cloudStorAgreementUrl,
                    list, MainApplication.getInstance().serverIndex,
                    AccountManager.getInstance().recentAccount.nodeName ?: "us", AccountManager.getInstance().regTime ?: "")
            try {
                // A RemoteException is only printed, so the page receives nothing in that case.
                callback.respond(callbackname, Gson().toJson(bean))
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    override fun name(): String {
        return "getUserInfo"
    }
}
