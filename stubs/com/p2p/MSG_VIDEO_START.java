// Stand-in for com.p2p.MSG_VIDEO_START of the cameras' P2P SDK (native, not served by a public
// registry): the body of message 256. Layout: 0 stream channel / quality.
package com.p2p;

public class MSG_VIDEO_START {
    public static byte[] getBytes(int channel) {
        byte[] out = new byte[4];
        Bytes.putInt(out, 0, channel);
        return out;
    }
}
