// Stand-in for com.p2p.MSG_CONNECT_STATE of the cameras' P2P SDK (native, not served by a public
// registry): the body of message 153. Layout: 0 status (1 connecting, 2..6 failed, 10 connected),
// 4 connection mode (1 P2P, 2 relay).
package com.p2p;

public class MSG_CONNECT_STATE {
    private final int connectStatus;
    private final int connMode;

    public MSG_CONNECT_STATE(byte[] data) {
        connectStatus = Bytes.getInt(data, 0);
        connMode = Bytes.getInt(data, 4);
    }

    static byte[] getBytes(int connectStatus, int connMode) {
        byte[] out = new byte[8];
        Bytes.putInt(out, 0, connectStatus);
        Bytes.putInt(out, 4, connMode);
        return out;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public int getConnMode() {
        return connMode;
    }
}
