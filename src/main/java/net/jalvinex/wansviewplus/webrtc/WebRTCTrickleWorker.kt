/*
 * Runs a one-shot WebRTC trickle-ICE connection through SignalingClient and reports its outcome to
 * WebRtcAnalytics. The owning lifecycle's ON_CREATE builds the EGL context and factory, registers
 * the signalling callback and joins a room derived from the current minute; ON_DESTROY tears
 * everything down. SignalingListener reacts to room events and remote offers, answers and
 * candidates, while OfferObserver and AnswerObserver send the local SDP back, and
 * PeerConnectionObserver relays local candidates and watches ICE state. Failed ICE triggers up to
 * three restarts that reuse the saved server URL and room id. A connection that stays up starts a
 * 60-second ConnectionTimer, which reports success and finally releases the worker.
 */
package net.jalvinex.wansviewplus.webrtc

import account.AccountManager
import android.app.Activity
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.gson.Gson
import java.lang.ref.WeakReference
import crash.Logger
import org.json.JSONException
import org.json.JSONObject
import org.webrtc.CandidatePairChangeEvent
import org.webrtc.DataChannel
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.Logging
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpReceiver
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import prefs.PreferenceStore
import app.webrtc.ServerConfig
import webrtc.SignalingClient
import app.webrtc.WebRtcAnalytics

/**
 * Every callback here reads and writes the same mutable fields (peerConnection, state, reported,
 * timers) without locking, from the WebRTC signalling thread, the SignalingClient callbacks and
 * the main looper.
 */
class WebRTCTrickleWorker(context: WeakReference<Activity>) : LifecycleObserver {

    private val activityRef: WeakReference<Activity> = context
    private var peerConnection: PeerConnection? = null
    private var peerConnectionFactory: PeerConnectionFactory? = null
    private var eglBase: EglBase? = null
    private val signalingListener = SignalingListener()
    private val peerObserver = PeerConnectionObserver()
    /**
     * Tracks where this side is in the room: INIT before joining, JOINED after the local join,
     * JOIN_CONN after a remote peer joins, JOIN_UNBIND after the peer leaves, LEAVE on local leave
     * or a full room.
     */
    private var state = WebRTCWorkerState.INIT
    private val username = "mmc"
    private val password = "YOUR_TURN_PASSWORD"
    private var dataChannel: DataChannel? = null
    private val dataChannelObserver = DataChannelObserver()
    private var callTimer: ConnectionTimer? = null
    /**
     * Set once an outcome has been sent, so release(), the timer and the FAILED branch do not
     * report a second time; onRoomFull sets it without reporting anything.
     */
    private var reported = false
    private var signalingUrl: String? = null
    private var roomId: Long? = null
    /**
     * Last ICE state seen by PeerConnectionObserver, read by ConnectionTimer.onTick to decide
     * whether success can be reported.
     */
    private var iceConnectionState: PeerConnection.IceConnectionState =
        PeerConnection.IceConnectionState.CHECKING
    /**
     * Holds the moment ICE entered CHECKING, then is turned into the elapsed milliseconds when
     * CONNECTED arrives, e.g. CHECKING at 1,000 and CONNECTED at 3,500 leaves 2,500.
     */
    private var connectStartTime: Long = 0
    /**
     * Counts restarts after ICE FAILED; it is not reset by restart(), so at most three restarts
     * happen per worker.
     */
    private var retryCount: Int = 0
    /**
     * The "country" value sent by the remote peer with its offer or answer, used only in the
     * failure report.
     */
    private var country: String? = null
    /**
     * Becomes "relay" or "p2p" from the selected candidate pair; if no pair is ever selected, a
     * success report still says "relay".
     */
    private var candidateType = "relay"

    /**
     * Creates the peer connection if needed and asks it for an answer; AnswerObserver then sets it
     * locally and sends it. The remote offer must already be set, which onMessage does just before
     * calling here.
     */
    private fun sendAnswer() {
        try {
            Logger.infoTagged(TAG, "Answer Call, Wait ...")
            if (peerConnection == null) {
                peerConnection = createPeerConnection()
            }
            val answerConnection = peerConnection
            if (answerConnection != null) {
                val sdpMediaConstraints = MediaConstraints()
                answerConnection.createAnswer(
                    AnswerObserver(answerConnection),
                    sdpMediaConstraints
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Used when the remote peer joins, so this side acts as caller: an offer asking to receive
     * audio and video is created, and OfferObserver sets and sends it.
     */
    private fun sendOffer() {
        try {
            Logger.infoTagged(TAG, "Start Call, Wait ...")
            if (peerConnection == null) {
                peerConnection = createPeerConnection()
            }
            val offerConnection = peerConnection
            if (offerConnection != null) {
                val sdpMediaConstraints = MediaConstraints()
                sdpMediaConstraints.mandatory.add(
                    MediaConstraints.KeyValuePair(
                        "OfferToReceiveAudio",
                        "true"
                    )
                )
                sdpMediaConstraints.mandatory.add(
                    MediaConstraints.KeyValuePair(
                        "OfferToReceiveVideo",
                        "true"
                    )
                )
                sdpMediaConstraints.optional.add(MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"))
                offerConnection.createOffer(
                    OfferObserver(offerConnection),
                    sdpMediaConstraints
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends one analytics event and marks the result as reported. Success carries the candidate
     * type and the connect time; failure packs the account region, the remote country, the
     * resolved local region and the retry count into the label, e.g. "failure <region> <remote>
     * <local> 3", with type "null" and time 0.
     */
    private fun reportResult(success: Boolean = true) {
        try {
            reported = true
            when (success) {
                true -> {
                    WebRtcAnalytics.reportWebRtcInfo("success", candidateType, connectStartTime.toInt())
                }

                false -> {
                    val region = AccountManager.getInstance().recentAccount.region
                    val remoteCountry = this.country
                    val currentAccountInfo = AccountManager.getInstance().recentAccount
                    val localCountry =
                        ServerConfig.resolveRegion(
                            currentAccountInfo.region,
                            currentAccountInfo.continent
                        )
                    val repeatCount = retryCount
                    WebRtcAnalytics.reportWebRtcInfo(
                        "failure $region $remoteCountry $localCountry $repeatCount",
                        "null",
                        0
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Entry point, driven by the owning lifecycle. The EGL context must exist before the factory,
     * because createPeerConnectionFactory reads it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        try {
            val webrtcTrickleTime =
                PreferenceStore.getInstance(activityRef.get(), "APP").get("WEBRTC_TRICKLE_TIME", 0)
            // Each offer or answer received increments WEBRTC_TRICKLE_TIME in the "APP" store, so
            // once three negotiations have been recorded, later workers do nothing at all.
            if (webrtcTrickleTime >= 3) return
            this.eglBase = EglBase.create()
            this.peerConnectionFactory = createPeerConnectionFactory()
            Logging.enableLogToDebugOutput(Logging.Severity.LS_VERBOSE)
            activityRef.get()?.let {
                SignalingClient.bindActivity(it)
                SignalingClient.addCallback(signalingListener)
            }
            val currentAccountInfo = AccountManager.getInstance().recentAccount
            signalingUrl = ServerConfig
                .getServerUrl(
                    currentAccountInfo.region,
                    currentAccountInfo.continent
                )
            Logger.infoTagged(TAG, "Signaling Server：$signalingUrl")

            // Room id is whole minutes since the epoch, e.g. 1,700,000,000,000 ms / 1000 / 60 =
            // 28,333,333, so two devices that join within the same clock minute meet in the same
            // room.
            roomId = System.currentTimeMillis() / 1000 / 60
            Logger.infoTagged(TAG, "room id ：$roomId")
            // Joining triggers onLocalJoined and, when the other side arrives, onRemoteJoined,
            // which starts the offer.
            SignalingClient.join(signalingUrl!!, roomId.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Called from the ICE FAILED handler to try again from scratch in the same room, with the same
     * server URL. It does nothing if onCreate never got as far as setting them.
     */
    fun restart() {
        try {
            if (signalingUrl == null || roomId == null) return
            try {
                connectStartTime = 0
                SignalingClient.close()
                state = WebRTCWorkerState.INIT
                callTimer?.cancel()
                callTimer = null
                dataChannel?.unregisterObserver()
                dataChannel?.close()
                dataChannel = null
                // The old connection is closed here and, with the old factory, disposed on the
                // main looper, outside this WebRTC callback thread. The new ones are rebuilt
                // below, and the signalling session is rejoined from scratch.
                val oldConnection = peerConnection
                val oldFactory = peerConnectionFactory
                oldConnection?.close()
                peerConnection = null
                peerConnectionFactory = null
                Handler(Looper.getMainLooper()).post {
                    oldConnection?.dispose()
                    oldFactory?.dispose()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A fresh EGL context and factory are built here, because the old factory was nulled
            // above and is disposed asynchronously on the main looper.
            this.eglBase = EglBase.create()
            this.peerConnectionFactory = createPeerConnectionFactory()
            Logging.enableLogToDebugOutput(Logging.Severity.LS_VERBOSE)
            Logger.infoTagged(TAG, "Signaling Server：" + signalingUrl)
            Logger.infoTagged(TAG, "room id ：" + roomId)
            // Rejoining replays the room callbacks, so the next offer or answer builds a new peer
            // connection and data channel.
            SignalingClient.join(signalingUrl!!, roomId.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        release()
    }

    /**
     * Shared teardown for ON_DESTROY, a full room and the end of ConnectionTimer. If nothing was
     * reported yet, the session counts as a failure before resources are closed.
     */
    private fun release() {
        try {
            if (!reported) {
                reportResult(false)
            }
            callTimer?.cancel()
            callTimer = null
            SignalingClient.close()
            SignalingClient.removeCallback(signalingListener)
            dataChannel?.unregisterObserver()
            dataChannel?.close()
            dataChannel = null
            peerConnection?.close()
            peerConnection = null
            // The internal tracer is stopped before disposing, because createPeerConnectionFactory
            // initializes WebRTC with the internal tracer enabled.
            peerConnectionFactory?.let {
                PeerConnectionFactory.stopInternalTracingCapture()
                PeerConnectionFactory.shutdownInternalTracer()
                it.dispose()
            }
            peerConnectionFactory = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles the signalling protocol: JSON messages carry a "type" of offer, answer or candidate,
     * and any other type is only logged.
     */
    private inner class SignalingListener : SignalingClient.Callback {
        override fun onMessage(message: JSONObject?) {
            try {
                Logger.infoTagged(TAG, "onMessage：$message")
                message?.let {
                    when (val type = it.getString("type")) {
                        "offer" -> {
                            // Every received offer or answer counts toward the three-attempt limit
                            // checked in onCreate.
                            countWebrtcConnection()
                            Logger.infoTagged(TAG, "Receive Remote Call ...")
                            if (peerConnection == null) {
                                peerConnection = createPeerConnection()
                            }
                            val remoteSDP = it.getString("sdp")
                            // getString throws if a field is absent, so an offer without "country"
                            // is dropped by the catch below before any description is set.
                            country = it.getString("country")
                            peerConnection!!.setRemoteDescription(
                                SdpLogObserver(), SessionDescription(
                                    SessionDescription.Type.OFFER,
                                    remoteSDP
                                )
                            )
                            sendAnswer()
                        }
                        "candidate" -> {
                            Logger.infoTagged(TAG, "Receive Remote Candidate ...")
                            if (peerConnection == null) {
                                peerConnection = createPeerConnection()
                            }

                            // Reads the same keys that onIceCandidate writes: "id" is sdpMid,
                            // "label" is sdpMLineIndex and "candidate" is the SDP line.
                            peerConnection!!.addIceCandidate(
                                IceCandidate(
                                    it.getString("id"),
                                    it.getInt("label"),
                                    it.getString("candidate")
                                )
                            )
                        }
                        "answer" -> {
                            countWebrtcConnection()
                            Logger.infoTagged(TAG, "Receive Remote Answer ...")
                            if (peerConnection == null) {
                                peerConnection = createPeerConnection()
                            }
                            val remoteSDP = it.getString("sdp")
                            country = it.getString("country")
                            peerConnection!!.setRemoteDescription(
                                SdpLogObserver(),
                                SessionDescription(SessionDescription.Type.ANSWER, remoteSDP)
                            )
                        }
                        else -> {
                            Logger.warn(TAG, "Message type is invalid: $type")
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Increments the persistent counter read in onCreate, as a read followed by a separate
         * write to the "APP" store.
         */
        private fun countWebrtcConnection() {
            try {
                val webrtcTrickleTime =
                    PreferenceStore.getInstance(activityRef.get(), "APP")
                        .get("WEBRTC_TRICKLE_TIME", 0)
                PreferenceStore.getInstance(activityRef.get(), "APP")
                    .put("WEBRTC_TRICKLE_TIME", webrtcTrickleTime + 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onDisconnected() {
            Logger.infoTagged(TAG, "Signal Server Disconnected !")
        }

        override fun onLocalLeave(roomId: String?, userId: String?) {
            Logger.infoTagged(TAG, "local user leave, room:" + roomId)
            state = WebRTCWorkerState.LEAVE
        }

        override fun onConnecting() {
            Logger.infoTagged(TAG, "Signal Server Connecting !")
        }

        /**
         * Only the peer connection is dropped; the data channel and factory stay, and
         * onRemoteJoined builds a new connection when the peer comes back.
         */
        override fun onRemoteLeave(roomId: String?, userId: String?) {
            Logger.infoTagged(TAG, "Remote User Leave, room:" + roomId)
            state = WebRTCWorkerState.JOIN_UNBIND
            peerConnection?.close()
            peerConnection = null
        }


        /**
         * Marking the session as reported first keeps release() from sending a failure for a room
         * that was simply full.
         */
        override fun onRoomFull(roomId: String?, userId: String?) {
            Logger.infoTagged(TAG, "Room $roomId is Full")
            state = WebRTCWorkerState.LEAVE
            reported = true
            release()
        }


        /**
         * The side that sees the other peer join is the one that sends the offer; the peer that
         * joined second receives the offer in onMessage and answers it.
         */
        override fun onRemoteJoined(roomId: String?) {
            Logger.infoTagged(TAG, "Remote User Joined, room:" + roomId)
            if (state == WebRTCWorkerState.JOIN_UNBIND && peerConnection == null) {
                peerConnection = createPeerConnection()
            }
            state = WebRTCWorkerState.JOIN_CONN
            sendOffer()
        }

        /**
         * The peer connection is made as soon as the local join succeeds, so remote candidates or
         * an offer can be applied immediately.
         */
        override fun onLocalJoined(roomId: String?, userId: String?) {
            Logger.infoTagged(TAG, "local user joined, room:" + roomId)
            state = WebRTCWorkerState.JOINED
            if (peerConnection == null) {
                peerConnection = createPeerConnection()
            }
        }

        override fun onConnected() {
            Logger.infoTagged(TAG, "Signal Server Connected !")
        }

    }

    /**
     * Builds a peer connection with one ICE server chosen by account region and continent, and
     * attaches the worker's data channel on first use. It returns null if the factory refuses or
     * anything throws, and callers use the result through `!!`.
     */
    private fun createPeerConnection(): PeerConnection? {
        try {
            Logger.infoTagged(TAG, "createPeerConnection...")
            val currentAccountInfo = AccountManager.getInstance().recentAccount
            val region = currentAccountInfo.region
            val continent = currentAccountInfo.continent
            val stunServer = ServerConfig.getIceServers(region, continent)
            Logger.infoTagged(TAG, "StunServer Server：" + stunServer)
            val iceServers: MutableList<PeerConnection.IceServer> = ArrayList()
            val iceServer =
                PeerConnection.IceServer.builder(stunServer).setUsername(username)
                    .setPassword(password).createIceServer()
            iceServers.add(iceServer)

            val rtcConfig = PeerConnection.RTCConfiguration(iceServers)
            // The data channel uses SCTP (this WebRTC has no RTP data channels). The channel is
            // created once per worker, and a null check stops a second one from being added on
            // later connections.
            if (peerConnectionFactory == null) {
                peerConnectionFactory = createPeerConnectionFactory()
            }
            // The factory is normally built by onCreate or restart; building it here still depends
            // on eglBase having been created.
            val pc = peerConnectionFactory!!.createPeerConnection(rtcConfig, peerObserver)
                ?: run {
                    Logger.error(TAG, "Failed to createPeerConnection !")
                    return null
                }
            if (dataChannel == null) {
                dataChannel = pc.createDataChannel("msgChannel", DataChannel.Init())
                dataChannel!!.registerObserver(dataChannelObserver)
            }
            return pc
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null

    }

    /**
     * Receives events from every peer connection the worker creates; media and stream events are
     * only logged.
     */
    private inner class PeerConnectionObserver : PeerConnection.Observer {

        override fun onAddStream(stream: MediaStream?) {
            Logger.infoTagged(TAG, "onAddStream: ${stream?.id}")
        }

        override fun onAddTrack(rtpReceiver: RtpReceiver?, mediaStreams: Array<out MediaStream>?) {
            Logger.infoTagged(TAG, "onAddTrack: $mediaStreams")
        }

        override fun onDataChannel(channel: DataChannel?) {
            Logger.infoTagged(TAG, "onDataChannel: ${channel?.label()}")
        }

        /**
         * Trickle ICE: each local candidate is sent to the remote peer as soon as it is gathered,
         * rather than waiting for gathering to finish.
         */
        override fun onIceCandidate(candidate: IceCandidate?) {
            Logger.infoTagged(TAG, "onIceCandidate: ${Gson().toJson(candidate)}")
            try {
                val message = JSONObject()
                message.put("type", "candidate")
                message.put("label", candidate?.sdpMLineIndex)
                message.put("id", candidate?.sdpMid)
                message.put("candidate", candidate?.sdp)
                SignalingClient.send(message)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        override fun onIceCandidatesRemoved(iceCandidates: Array<out IceCandidate>?) {
            Logger.infoTagged(TAG, "onIceCandidatesRemoved: $iceCandidates")
            // Mirrors candidate removals onto the current connection.
            peerConnection?.removeIceCandidates(iceCandidates)
        }

        /**
         * Drives the outcome. CHECKING stamps the start time, CONNECTED starts the 60-second timer
         * once, and FAILED restarts or reports failure.
         */
        override fun onIceConnectionChange(newState: PeerConnection.IceConnectionState?) {
            try {
                Logger.infoTagged(TAG, "onIceConnectionChange：$newState")
                newState?.let {
                    iceConnectionState = newState
                    when (it) {
                        PeerConnection.IceConnectionState.CONNECTED -> {
                            if (callTimer == null) {
                                Handler(Looper.getMainLooper()).post {
                                    // Posted to the main looper because CountDownTimer needs a
                                    // Looper on the thread that creates it, and the WebRTC
                                    // callback thread does not have one.
                                    connectStartTime =
                                        System.currentTimeMillis() - connectStartTime
                                    // 60 s countdown with 1 s ticks; onTick reports success after
                                    // about ten seconds and onFinish releases the whole worker.
                                    callTimer = ConnectionTimer(60 * 1000, 1000)
                                    callTimer?.cancel()
                                    callTimer?.start()
                                }
                            }

                            return
                        }
                        PeerConnection.IceConnectionState.CHECKING -> {
                            connectStartTime = System.currentTimeMillis()
                        }
                        // Ignored once an outcome is reported. Otherwise failures 1 to 3 each
                        // restart the session (retryCount 1, 2, 3), and the fourth reports
                        // failure.
                        PeerConnection.IceConnectionState.FAILED -> {
                            if (reported) return
                            if (retryCount < 3) {
                                retryCount++
                                Logger.infoTagged(TAG, "retry：$retryCount")
                                restart()
                            } else {
                                reportResult(false)
                            }
                        }
                        else -> {
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        override fun onIceConnectionReceivingChange(receiving: Boolean) {
            Logger.infoTagged(TAG, "onIceConnectionReceivingChange：" + receiving)
        }

        override fun onIceGatheringChange(newState: PeerConnection.IceGatheringState?) {
            Logger.infoTagged(TAG, "onIceGatheringChange：" + newState)
        }

        override fun onRemoveStream(stream: MediaStream?) {
            Logger.infoTagged(TAG, "onRemoveStream: ${stream?.id}")
        }

        override fun onRenegotiationNeeded() {
            Logger.infoTagged(TAG, "onRenegotiationNeeded")
        }

        override fun onSelectedCandidatePairChanged(event: CandidatePairChangeEvent?) {
            try {
                event?.let {
                    Logger.infoTagged(
                        TAG, "onSelectedCandidatePairChanged: ${it.reason} \n remote:${it.remote} \n local:${it.local}"
                    )
                    val localAddress = it.local.sdp.split(" ")
                    val remoteAddress = it.remote.sdp.split(" ")
                    val localCandidateType = localAddress[localAddress.indexOf("typ") + 1]
                    val remoteCandidateType = remoteAddress[remoteAddress.indexOf("typ") + 1]
                    // Relay on either side makes the whole path "relay"; host, srflx or prflx on
                    // both sides count as "p2p".
                    candidateType =
                        when {
                            localCandidateType == CANDIDATE_TYPE_RELAY || remoteCandidateType == CANDIDATE_TYPE_RELAY -> CANDIDATE_TYPE_RELAY
                            else -> "p2p"
                        }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        override fun onSignalingChange(newState: PeerConnection.SignalingState?) {
            Logger.infoTagged(TAG, "onSignalingChange：" + newState)
        }
    }

    private inner class DataChannelObserver : DataChannel.Observer {
        override fun onBufferedAmountChange(l: Long) {
            Logger.infoTagged(TAG, "DataChannel onBufferedAmountChange：" + l)
        }

        /**
         * Copies the whole buffer, sized by its capacity, and decodes it as UTF-8 only for
         * logging.
         */
        override fun onMessage(buffer: DataChannel.Buffer?) {
            buffer?.let {
                val data = it.data
                val bytes = ByteArray(data.capacity())
                data.get(bytes)
                Logger.infoTagged(TAG, "DataChannel receive：" + String(bytes))
            }
        }

        override fun onStateChange() {
            dataChannel?.let {
                when (it.state()) {
                    DataChannel.State.OPEN -> {
                        Logger.infoTagged(TAG, "DataChannel state: OPEN")
                    }
                    DataChannel.State.CLOSED -> {
                        Logger.infoTagged(TAG, "DataChannel state: CLOSED")
                    }
                    DataChannel.State.CLOSING -> {
                        Logger.infoTagged(TAG, "DataChannel state: CLOSING")
                    }
                    DataChannel.State.CONNECTING -> {
                        Logger.infoTagged(TAG, "DataChannel state: CONNECTING")
                    }
                }
            }
        }
    }

    /**
     * Default SDP observer that only logs. It is open so the offer and answer observers can
     * override onCreateSuccess, and plain instances serve for setLocalDescription and
     * setRemoteDescription.
     */
    open inner class SdpLogObserver : SdpObserver {
        override fun onCreateFailure(p0: String?) {
            Logger.infoTagged(TAG, "SdpObserver: onCreateFailure：$p0")
        }

        override fun onCreateSuccess(description: SessionDescription?) {
            Logger.infoTagged(TAG, "SdpObserver: onCreateSuccess !")
        }

        override fun onSetFailure(p0: String?) {
            Logger.infoTagged(TAG, "SdpObserver: onSetFailure：$p0")
        }

        override fun onSetSuccess() {
            Logger.infoTagged(TAG, "SdpObserver: onSetSuccess !")
        }
    }

    /**
     * Completes the callee side: the created answer becomes the local description and is sent with
     * the account region as "country", which the remote side stores for its failure report.
     */
    private inner class AnswerObserver(private var connection: PeerConnection) : SdpLogObserver() {
        override fun onCreateSuccess(description: SessionDescription?) {
            Logger.infoTagged(
                TAG,
                "Create answer success：${description?.description}"
            )
            connection.setLocalDescription(SdpLogObserver(), description)
            val message = JSONObject()
            try {
                message.put("type", "answer")
                message.put("sdp", description?.description)
                message.put("country", AccountManager.getInstance().recentAccount.region)
                SignalingClient.send(message)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Completes the caller side in the same way as AnswerObserver, but sends type "offer", which
     * the remote side answers.
     */
    private inner class OfferObserver(private var connection: PeerConnection) : SdpLogObserver() {
        override fun onCreateSuccess(description: SessionDescription?) {
            Logger.infoTagged(
                TAG,
                "Create offer success: ${description?.description}"
            )
            connection.setLocalDescription(SdpLogObserver(), description)
            val message = JSONObject()
            try {
                message.put("type", "offer")
                message.put("sdp", description?.description)
                message.put("country", AccountManager.getInstance().recentAccount.region)
                SignalingClient.send(message)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Requires eglBase to be set, since the video encoder and decoder factories share its EGL
     * context. WebRTC is initialized again on each call with the internal tracer enabled, which
     * release() later shuts down.
     */
    private fun createPeerConnectionFactory(): PeerConnectionFactory {
        // Per the WebRTC Android API, the two flags disable the Intel VP8 encoder and enable H.264
        // High Profile.
        val encoderFactory = DefaultVideoEncoderFactory(eglBase!!.eglBaseContext, false, true)
        val decoderFactory =
            DefaultVideoDecoderFactory(eglBase!!.eglBaseContext)
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(
                activityRef.get()
            ).setEnableInternalTracer(true).createInitializationOptions()
        )
        val factoryBuilder = PeerConnectionFactory.builder()
            .setVideoEncoderFactory(encoderFactory).setVideoDecoderFactory(decoderFactory)
        factoryBuilder.setOptions(null)
        val factory = factoryBuilder.createPeerConnectionFactory()
        return factory
    }

    /**
     * Runs on the main looper. It is the only path that reports success, and the only place that
     * ends a connected session.
     */
    private inner class ConnectionTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * After 60 s the session is torn down; since success has normally been reported by then,
         * release() skips the failure report.
         */
        override fun onFinish() {
            release()
        }

        /**
         * Ticks arrive roughly every second, so millisUntilFinished goes below 50,000 about ten or
         * eleven seconds after the timer starts.
         */
        override fun onTick(millisUntilFinished: Long) {
            try {
                Logger.infoTagged(TAG, "${millisUntilFinished / 1000}")
                // Report success once the connection has held for at least 10 seconds
                if (millisUntilFinished < 60 * 1000 - 10 * 1000) {
                    if ((iceConnectionState == PeerConnection.IceConnectionState.CONNECTED || iceConnectionState == PeerConnection.IceConnectionState.COMPLETED) && !reported) {
                        reportResult()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        private const val TAG = "WebRTCTrickleWorker"
        private const val CANDIDATE_TYPE_RELAY = "relay"
    }
}
