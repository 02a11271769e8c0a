/*
 * start binds the server socket and launches a daemon accept thread that adds each client to a
 * copy-on-write list. sendData writes to that list from the caller's thread. stop closes the
 * server, which ends the accept loop, and then every client. getPort returns 0 before start, after
 * a failed bind and after stop.
 */
package server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A loopback TCP server that hands a camera's stream to a local player: every block given to
 * sendData is written to each connected client (a client that fails is dropped). The port is
 * chosen by the system at start.
 */
public class LocalSocketServer {
    private final String deviceId;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private ServerSocket server;

    public LocalSocketServer(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            // Port 0 lets the system pick a free port, the backlog of 4 limits how many pending
            // connections can queue, and binding to loopback means only the device itself can
            // connect.
            server = new ServerSocket(0, 4, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            // A failed bind leaves server null, so a later start tries again.
            return;
        }
        final ServerSocket listening = server;
        Thread thread = new Thread(() -> {
            // Closing the socket in stop makes accept throw; the exception is swallowed, and the
            // loop then sees isClosed and ends.
            while (!listening.isClosed()) {
                try {
                    clients.add(listening.accept());
                } catch (IOException ignored) {
                }
            }
        }, "local-stream-" + deviceId);
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized int getPort() {
        return server == null ? 0 : server.getLocalPort();
    }

    public void sendData(byte[] data, int size) {
        // Iterating a copy-on-write list walks a snapshot, so removing a failed client inside the
        // loop is allowed.
        for (Socket client : clients) {
            try {
                OutputStream out = client.getOutputStream();
                out.write(data, 0, size);
                out.flush();
            } catch (IOException e) {
                clients.remove(client);
                closeQuietly(client);
            }
        }
    }

    public synchronized void stop() {
        if (server != null) {
            closeQuietly(server);
            server = null;
        }
        for (Socket client : clients) {
            closeQuietly(client);
        }
        clients.clear();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
