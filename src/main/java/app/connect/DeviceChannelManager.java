/*
 * Keeps one loopback relay per device id in a map. openChannel builds it from the cached camera's
 * local address, and getLocalRlyId and getLocalTFPort open it on demand before reading it. Each
 * channel runs a daemon accept thread, and every accepted connection gets its own connection to
 * the camera plus two pipe threads, one per direction. release and deinitLocalRelay remove the
 * channel and close its server socket, which ends the accept loop.
 */
package app.connect;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import crash.Logger;

/**
 * Local channels to a camera's own web server (SD-card records, their playlists and segments,
 * downloads): each channel is a loopback port whose connections are piped to the camera's web
 * server at its local address (networkConfig.localIp, port 80). A channel is opened on demand and
 * kept until the camera's link is dropped (deinitLocalRelay) or the user of it releases it.
 */
public class DeviceChannelManager {
    private static final String TAG = "DeviceChannelManager";
    private static final int DEVICE_WEB_PORT = 80;
    /** Setting naming another port for the cameras' web server; runs and tests point it at the device stand-in. */
    public static final String DEVICE_WEB_PORT_PROPERTY = "homeguard.device.web.port";

    public static final DeviceChannelManager INSTANCE = new DeviceChannelManager();
    /**
     * A second name for the same object; both fields point at one instance.
     */
    public static final DeviceChannelManager instance = INSTANCE;

    /**
     * getChannel and release read and remove without the lock that openChannel holds, which the
     * concurrent map allows.
     */
    private final Map<String, Channel> channels = new ConcurrentHashMap<>();
    /**
     * Relay ids start at 1 and only grow. They are changed only inside synchronized openChannel,
     * and an id is used up even when the channel then fails to open.
     */
    private int nextRelayId = 1;

    private DeviceChannelManager() {
    }

    /** Opens the channel of the camera if it is not open yet. */
    public synchronized void openChannel(String deviceId) {
        // An id already in the map returns early, so repeated calls reuse one port.
        if (deviceId == null || channels.containsKey(deviceId)) {
            return;
        }
        Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        // Without a cached camera or a local address nothing opens, and callers then see 0 or -1.
        if (camera == null || camera.networkConfig == null || camera.networkConfig.localIp == null) {
            return;
        }
        try {
            // Integer.getInteger reads the system property and falls back to 80 when it is unset
            // or not a number.
            Channel channel = new Channel(nextRelayId++, camera.networkConfig.localIp, Integer.getInteger(DEVICE_WEB_PORT_PROPERTY, DEVICE_WEB_PORT));
            // The port was bound in the constructor, and the channel is stored before its thread
            // starts, so getChannel can report the port at once.
            channels.put(deviceId, channel);
            channel.start();
        } catch (IOException e) {
            // Only binding the loopback port can fail here; the map is left without an entry.
            Logger.debug(TAG, "openChannel failed: " + e.getMessage());
        }
    }

    /** The local port of the camera's channel, or 0 when none is open. */
    public int getChannel(String deviceId) {
        Channel channel = deviceId == null ? null : channels.get(deviceId);
        // The port is the one the system picked for port 0 when the server socket was bound.
        return channel == null ? 0 : channel.server.getLocalPort();
    }

    /** Opens the channel if needed and gives its relay id, or -1 when it cannot be opened. */
    public int getLocalRlyId(String deviceId) {
        openChannel(deviceId);
        Channel channel = deviceId == null ? null : channels.get(deviceId);
        return channel == null ? -1 : channel.relayId;
    }

    /** The local port for SD-card playback of the camera (its channel). */
    public int getLocalTFPort(String deviceId) {
        openChannel(deviceId);
        return getChannel(deviceId);
    }

    public void release(String deviceId) {
        // Removing first means a later openChannel builds a new channel, with a new port and relay
        // id.
        Channel channel = deviceId == null ? null : channels.remove(deviceId);
        if (channel != null) {
            channel.close();
        }
    }

    /** Called when the link to the camera is dropped. */
    public void deinitLocalRelay(String deviceId) {
        release(deviceId);
    }

    private static final class Channel {
        final int relayId;
        final String host;
        final int port;
        final ServerSocket server;

        Channel(int relayId, String host, int port) throws IOException {
            this.relayId = relayId;
            this.host = host;
            this.port = port;
            // Port 0 lets the system pick a free port. Binding to the loopback address keeps the
            // server reachable only from this device, with a backlog of 16.
            server = new ServerSocket(0, 16, InetAddress.getLoopbackAddress());
        }

        void start() {
            Thread thread = new Thread(() -> {
                while (!server.isClosed()) {
                    try {
                        Socket client = server.accept();
                        Socket device = new Socket();
                        try {
                            // Waits up to 10000 ms for the camera. The accept loop waits too, so
                            // connections are connected to the camera one at a time.
                            device.connect(new InetSocketAddress(host, port), 10000);
                        } catch (IOException e) {
                            try {
                                // On failure both sockets are closed, nested so the client closes
                                // even if closing the device socket throws. The error is then
                                // rethrown to the log below.
                                device.close();
                            } finally {
                                client.close();
                            }
                            throw e;
                        }
                        // Two pipes, one per direction, let the request and the answer flow at the
                        // same time.
                        pipe(client, device);
                        pipe(device, client);
                    } catch (IOException e) {
                        // Errors after close are the expected end of the loop and are not logged.
                        if (!server.isClosed()) {
                            Logger.debug(TAG, "channel " + relayId + ": " + e.getMessage());
                        }
                    }
                }
            }, "channel-" + relayId);
            thread.setDaemon(true);
            thread.start();
        }

        private static void pipe(Socket from, Socket to) {
            Thread thread = new Thread(() -> {
                byte[] buffer = new byte[8192];
                // Closing a socket's stream closes the socket, so when either direction ends, both
                // sockets close and the opposite pipe stops too.
                try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
                    int n;
                    // read blocks until data or end of stream arrives; -1 ends the loop.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        // Each chunk is flushed at once, so small answers are not held back.
                        out.flush();
                    }
                } catch (IOException ignored) {
                } finally {
                    try {
                        // Signals end of stream to the peer. If the socket is already closed, the
                        // exception is ignored.
                        to.shutdownOutput();
                    } catch (IOException ignored) {
                    }
                }
            });
            // Daemon threads do not keep the process alive.
            thread.setDaemon(true);
            thread.start();
        }

        void close() {
            try {
                // Only the server socket is closed. Connections already open keep their pipes
                // until those end on their own.
                server.close();
            } catch (IOException ignored) {
            }
        }
    }
}
