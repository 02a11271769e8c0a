/*
 * Five plain constants with no data or behaviour; their declaration order gives their ordinal.
 */
package net.jalvinex.wansviewplus.webrtc

/** Where WebRTCTrickleWorker stands in its signalling room. */
enum class WebRTCWorkerState {
    INIT, JOINED, JOIN_CONN, JOIN_UNBIND, LEAVE
}
