// Stand-in for com.p2p.MSG_CHG_VIDEO_QUALITY_REQ of the cameras' P2P SDK (native, not served by a
// public registry): the body of message 270. Layout: 0 quality.
package com.p2p;

public class MSG_CHG_VIDEO_QUALITY_REQ {
    public static byte[] getBytes(int quality) {
        byte[] out = new byte[4];
        Bytes.putInt(out, 0, quality);
        return out;
    }
}
