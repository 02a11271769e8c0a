// Stand-in for com.p2p.MSG_PTZ_REQ of the cameras' P2P SDK (native, not served by a public
// registry): the body of message 272. Layout: 0 command (1 up, 2 down, 3 left, 4 right, 96..99
// zoom and focus, 100 stop), 4 value (1 while held, 0 to stop).
package com.p2p;

public class MSG_PTZ_REQ {
    public static byte[] getBytes(int command, int value) {
        byte[] out = new byte[8];
        Bytes.putInt(out, 0, command);
        Bytes.putInt(out, 4, value);
        return out;
    }
}
