/*
 * Handles the "startUrl" bridge command by opening a url in an external viewer or through the
 * PlayerRouter service. handle reads "url" and the optional "mode" and posts openUrl to the main
 * looper, so both the intent start and the router call run on the main thread.
 */
package app.command

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.common.AnalyticsTracker
import app.model.BindResultEvent
import app.order.service.PlayerRouter
import locator.ServiceLocator
import bridge.BridgeHandler
import com.google.auto.service.AutoService
import com.google.gson.Gson
import crash.Logger
import org.greenrobot.eventbus.EventBus
import ipc.ResponseCallback
import net.jalvinex.wansviewplus.main.application.MainApplication

@AutoService(BridgeHandler::class)
class StartUrlCommand : BridgeHandler {

    private fun openUrl(url: String, mode: String?) {
        // A url containing "buy" anywhere, even in a query string, also posts
        // BindResultEvent(false) and logs one cloudBuyStartNum analytics count before the url is
        // opened.
        if (url.contains("buy")) {
            EventBus.getDefault().post(BindResultEvent(false))
            AnalyticsTracker.getInstance(MainApplication.getInstance()).logIntEvent(
                    AnalyticsTracker.cloudBuyStartNum, 1)
        }
        // Mode "1" opens the url outside the app, anything else in the app's own page.
        if (TextUtils.equals("1", mode)) {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // Starting from the application context rather than an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            MainApplication.getInstance().startActivity(intent)

        } else {

            ServiceLocator.get(PlayerRouter::class.java).open(MainApplication.getInstance(),
                    url, null,
                    false, false, true)
        }
    }

    override fun handle(data: Map<String, Any>?, callback: ResponseCallback?) {
        Logger.infoTagged("Command_log", Gson().toJson(data))
        val url = data?.get("url")?.toString()
        val mode = data?.get("mode")?.toString()
        // A missing url does nothing. A missing mode is passed as null, which TextUtils.equals
        // treats as unequal to "1", so the router path is taken.
        if (url != null) {
            Handler(Looper.getMainLooper()).post {

                openUrl(url, mode)
            }
        }
    }

    override fun name(): String {
        return "startUrl"
    }
}
