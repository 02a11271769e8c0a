/*
 * Connects to one room at a time over an OkHttp WebSocket and passes the server's events to the
 * registered callbacks. join stores the room, opens the socket and sends the join frame from
 * onOpen. handle maps each incoming text frame to one Callback method. send wraps a payload for
 * the current room, and close sends leave and shuts the socket. All state lives in this singleton
 * (callback list, weakly held activity, socket and room), so only one connection is tracked at a
 * time.
 */
package webrtc

import android.app.Activity
import crash.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * Room signalling over one WebSocket. Every frame is a JSON object with an "event" field:
 * the client sends "join", "leave" and "message" (the payload in "data"); the server answers
 * "joined" (with "id"), "otherjoin", "full", "leaved", "bye" (a peer left) and "message".
 * Callbacks run on the bound activity's UI thread when one is bound.
 */
object SignalingClient {

    interface Callback {
        fun onConnecting()
        fun onConnected()
        fun onDisconnected()
        fun onLocalJoined(roomId: String?, userId: String?)
        fun onLocalLeave(roomId: String?, userId: String?)
        fun onRemoteJoined(roomId: String?)
        fun onRemoteLeave(roomId: String?, userId: String?)
        fun onRoomFull(roomId: String?, userId: String?)
        fun onMessage(message: JSONObject?)
    }

    private const val TAG = "SignalingClient"

    private val client = OkHttpClient()
    /**
     * Guarded by its own lock; addCallback ignores a callback already present, so each one is
     * called once per event.
     */
    private val callbacks = mutableListOf<Callback>()
    /**
     * Held weakly so the singleton never keeps a finished activity alive; once it is collected,
     * callbacks run on the calling thread instead.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var webSocket: WebSocket? = null
    private var roomId: String? = null

    fun bindActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    fun addCallback(callback: Callback) {
        synchronized(callbacks) {
            if (!callbacks.contains(callback)) callbacks.add(callback)
        }
    }

    fun removeCallback(callback: Callback) {
        synchronized(callbacks) {
            callbacks.remove(callback)
        }
    }

    /** Opens the socket to url and joins roomId once it is open. */
    fun join(url: String, roomId: String) {
        this.roomId = roomId
        dispatch { it.onConnecting() }
        val request = Request.Builder().url(url).build()
        webSocket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                dispatch { it.onConnected() }
                // Uses the roomId passed to this join call, not the field, so a later join does
                // not change what this socket joins.
                webSocket.send(JSONObject().put("event", "join").put("room", roomId).toString())
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                handle(text)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                dispatch { it.onDisconnected() }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                Logger.warn(TAG, "socket failure: ${t.message}")
                dispatch { it.onDisconnected() }
            }
        })
    }

    /** Sends a message to the other peer in the room. */
    fun send(message: JSONObject) {
        // Does nothing when no socket is open, including after close; the current room is added to
        // every message.
        webSocket?.send(JSONObject().put("event", "message").put("room", roomId).put("data", message).toString())
    }

    /** Leaves the room and closes the socket. */
    fun close() {
        val socket = webSocket ?: return
        // Cleared before sending, so a second close returns at once and send drops any further
        // messages.
        webSocket = null
        socket.send(JSONObject().put("event", "leave").put("room", roomId).toString())
        // 1000 is the WebSocket normal-closure code; the leave frame is queued ahead of the close.
        socket.close(1000, null)
    }

    private fun handle(text: String) {
        try {
            val json = JSONObject(text)
            // With null as the fallback, a missing "room" or "id" reaches the callbacks as null
            // rather than as an empty string.
            val room = json.optString("room", null)
            val id = json.optString("id", null)
            when (json.optString("event")) {
                "joined" -> dispatch { it.onLocalJoined(room, id) }
                "otherjoin" -> dispatch { it.onRemoteJoined(room) }
                "full" -> dispatch { it.onRoomFull(room, id) }
                "leaved" -> dispatch { it.onLocalLeave(room, id) }
                "bye" -> dispatch { it.onRemoteLeave(room, id) }
                "message" -> dispatch { it.onMessage(json.optJSONObject("data")) }
                else -> Logger.warn(TAG, "unknown event: $text")
            }
        } catch (e: Exception) {
            // A frame that is not valid JSON is dropped here, and the socket stays open.
            e.printStackTrace()
        }
    }

    private fun dispatch(action: (Callback) -> Unit) {
        // Copies the list under the lock and runs the callbacks on the copy. A callback may then
        // add or remove callbacks without a concurrent modification, and the lock is not held
        // while callbacks run.
        val list = synchronized(callbacks) { callbacks.toList() }
        val run = Runnable { list.forEach(action) }
        val activity = activityRef?.get()
        // runOnUiThread runs at once when already on the UI thread and posts otherwise; without an
        // activity the callbacks run on the calling thread, which for socket events is OkHttp's.
        if (activity != null) activity.runOnUiThread(run) else run.run()
    }
}
