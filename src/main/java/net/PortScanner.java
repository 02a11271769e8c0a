/*
 * Probes loopback TCP ports from 9500 upward on a background thread and collects those where a
 * connection attempt fails. When the scan ends, it hands that list to the callback. Each scan gets
 * its own list, and only the scanning thread fills it.
 */
package net;

import crash.Logger;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class PortScanner {
    public void startScan(PortScanCallback callback) {
        final List<Integer> openPorts = new ArrayList<>();
        // The callback is invoked on this new thread, not on the caller's.
        new Thread(() -> scanPorts(openPorts, callback)).start();
    }

    private static void scanPorts(List<Integer> openPorts, PortScanCallback callback) {
        final int startPort = 9500;
        for (int port = startPort; port < 65536; port++) {
            Socket socket = null;
            try {
                socket = new Socket("127.0.0.1", port);
                socket.setSoTimeout(100); // 设置超时时间为100ms
                socket.close();

            } catch (Exception e) {
                // Nothing accepted the connection: record the port as free
                if(openPorts.size()>50) break;
                // The size check runs before the add, so the list holds at most 51 ports: once 51
                // are recorded, the next failed port breaks the loop.
                Logger.debug("CheckPortUnit","port:"+port);
                openPorts.add(port);
                Logger.debugArgs(e.toString());
            }
        }
        // Reached after the break or after port 65535; the list is empty if every port accepted a
        // connection.
        callback.onPortsFound(openPorts);
    }

    public interface PortScanCallback {
        void onPortsFound(List<Integer> portList);
    }
}
