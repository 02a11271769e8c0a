/*
 * Handles the "startEmail" bridge command by opening a mail composer addressed to the given email.
 * handle reads the address and posts openMailto to the main looper, which builds and starts a
 * mailto ACTION_SENDTO intent.
 */
package app.command

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import bridge.BridgeHandler
import com.google.auto.service.AutoService
import com.google.gson.Gson
import crash.Logger
import ipc.ResponseCallback
import net.jalvinex.wansviewplus.main.application.MainApplication

@AutoService(BridgeHandler::class)
class StartEmailCommand : BridgeHandler {

    private fun openMailto(email: String) {
        val uri = Uri.parse("mailto:$email")

        val intent = Intent(Intent.ACTION_SENDTO, uri)
        // The intent is started from the application context, not from an activity, so it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.data = uri

        MainApplication.getInstance().startActivity(intent)
    }

    override fun handle(data: Map<String, Any>?, callback: ResponseCallback?) {
        Logger.infoTagged("Command_log", Gson().toJson(data))
        val email = data?.get("email")?.toString()
        // A missing "email" key does nothing and sends no reply.
        if (email != null) {
            Handler(Looper.getMainLooper()).post { openMailto(email) }
        }
    }

    override fun name(): String {
        return "startEmail"
    }
}
