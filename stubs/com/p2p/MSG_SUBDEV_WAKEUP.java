// Stand-in for com.p2p.MSG_SUBDEV_WAKEUP of the cameras' P2P SDK (native, not served by a public
// registry): the body of message 144. Layout: 0 signature length, 4 signature (MD5 of
// "ts:tsArg:accessKey"), then the two timestamps (longs).
package com.p2p;

public class MSG_SUBDEV_WAKEUP {
    public static byte[] getBytes(byte[] sign, long timestamp, long timestampArg) {
        int signLen = sign == null ? 0 : sign.length;
        byte[] out = new byte[4 + signLen + 16];
        Bytes.putInt(out, 0, signLen);
        if (signLen > 0) {
            System.arraycopy(sign, 0, out, 4, signLen);
        }
        Bytes.putLong(out, 4 + signLen, timestamp);
        Bytes.putLong(out, 12 + signLen, timestampArg);
        return out;
    }
}
