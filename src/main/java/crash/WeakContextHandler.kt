package crash

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/**
 * Main-looper [Handler] that holds its [Context] weakly and forwards each message to [handleMessage]
 * while the context is still alive.
 */
open class WeakContextHandler @JvmOverloads constructor(context: Context, val handleMessage: ((Context, Message) -> Unit)? = null) : Handler(Looper.getMainLooper()) {
    /**
     * Held weakly so queued messages do not keep the context from being collected.
     */
    private val contextRef: WeakReference<Context>

    override fun handleMessage(msg: Message) {
        // Messages that arrive after the context is gone, or when no callback was given, are
        // dropped.
        contextRef.get()?.let { handleMessage?.invoke(it, msg) }
    }

    init {
        contextRef = WeakReference<Context>(context)
    }
}
