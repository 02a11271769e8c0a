// Stand-in for com.p2p.AppAPI, the entry points of the cameras' P2P SDK (a native library, not
// served by a public registry). Instead of reaching a camera over the network, each connected id
// gets a CameraSession: a simulated camera that checks what the app sends and answers through
// CallbackService the way the native library does (message 153 connection state, 145/148 wake-up,
// 149 audio format, 265 talk grant, and audio/video packets on channel 127). Nothing is canned:
// the answers and frames are computed from the credentials, requests and commands received.
package com.p2p;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppAPI {
    /** SDK version reported by APP_getAPIVersion (1.0.0). */
    private static final int API_VERSION = 0x010000;

    static final int ERR_NOT_INITIALIZED = -1;
    static final int ERR_INVALID_ARG = -2;
    static final int ERR_NOT_CONNECTED = -3;

    private static volatile boolean initialized;
    private static final Map<String, String> SERVER_INFO = new ConcurrentHashMap<>();
    private static final Map<String, CameraSession> SESSIONS = new ConcurrentHashMap<>();

    public static int APP_getAPIVersion() {
        return API_VERSION;
    }

    public static int APP_init(APP_ENV env) {
        if (env == null) {
            return ERR_INVALID_ARG;
        }
        initialized = true;
        return 0;
    }

    /** Stores the rendezvous servers to use for {@code sn}; a remote connect needs them. */
    public static int APP_setServInfo(String sn, String serverInfo) {
        if (!initialized) {
            return ERR_NOT_INITIALIZED;
        }
        if (sn == null || sn.isEmpty()) {
            return ERR_INVALID_ARG;
        }
        if (serverInfo == null) {
            SERVER_INFO.remove(sn);
        } else {
            SERVER_INFO.put(sn, serverInfo);
        }
        return 0;
    }

    /**
     * Starts connecting to {@code sn}. The result arrives later as message 153: "connecting",
     * then "connected" (mode 1 on the LAN address given, mode 2 through the servers set with
     * APP_setServInfo), or a failure status when the credentials or the route are unusable.
     */
    public static int APP_connect(String sn, CONN_AUTH auth, int connFlags, String localIp) {
        if (!initialized) {
            return ERR_NOT_INITIALIZED;
        }
        if (sn == null || sn.isEmpty() || auth == null) {
            return ERR_INVALID_ARG;
        }
        CameraSession old = SESSIONS.remove(sn);
        if (old != null) {
            old.close();
        }
        CameraSession session = new CameraSession(sn, auth, connFlags, localIp, SERVER_INFO.get(sn));
        SESSIONS.put(sn, session);
        session.open();
        return 0;
    }

    /** For tests and the stand-in cloud, read only: what the camera {@code sn} (or its sub-device) was told, see CameraSession.state. */
    public static Map<String, Object> cameraState(String sn, String subDevId) throws Exception {
        CameraSession session = sn == null ? null : SESSIONS.get(sn);
        return session == null ? null : session.state(subDevId == null ? "" : subDevId);
    }

    /**
     * Not the SDK's: the camera's link to its own cloud, on which the stand-in cloud turns the
     * camera {@code sn} (or its sub-device) to a saved position. False when it is not connected.
     */
    public static boolean cloudTurn(String sn, String subDevId, int pan, int tilt) throws Exception {
        CameraSession session = sn == null ? null : SESSIONS.get(sn);
        return session != null && session.isConnected() && session.turnTo(subDevId == null ? "" : subDevId, pan, tilt);
    }

    public static int APP_disconnect(String sn) {
        if (!initialized) {
            return ERR_NOT_INITIALIZED;
        }
        CameraSession session = sn == null ? null : SESSIONS.remove(sn);
        if (session == null) {
            return ERR_NOT_CONNECTED;
        }
        session.close();
        return 0;
    }

    /**
     * Sends message {@code msgType} with {@code size} bytes of {@code data} to {@code sn} (or its
     * sub-device {@code subDevId}) on {@code avChannel}. Returns the number of bytes queued, or a
     * negative error when the link is not up.
     */
    public static int APP_send(String sn, String subDevId, int msgType, byte[] data, int size, int avChannel) {
        if (!initialized) {
            return ERR_NOT_INITIALIZED;
        }
        if (size < 0 || (size > 0 && (data == null || data.length < size))) {
            return ERR_INVALID_ARG;
        }
        CameraSession session = sn == null ? null : SESSIONS.get(sn);
        if (session == null || !session.isConnected()) {
            return ERR_NOT_CONNECTED;
        }
        byte[] body = new byte[size];
        if (size > 0) {
            System.arraycopy(data, 0, body, 0, size);
        }
        session.receive(subDevId, msgType, body, avChannel);
        return size;
    }
}
