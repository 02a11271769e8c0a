// Part of the stand-in for the cameras' P2P SDK (com.p2p, native, not served by a public
// registry): little-endian packing of the SDK's message structs.
package com.p2p;

final class Bytes {
    private Bytes() {
    }

    static int getInt(byte[] b, int off) {
        if (b == null || b.length < off + 4) {
            return 0;
        }
        return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
    }

    static long getLong(byte[] b, int off) {
        return (getInt(b, off) & 0xffffffffL) | ((long) getInt(b, off + 4) << 32);
    }

    static int getShort(byte[] b, int off) {
        if (b == null || b.length < off + 2) {
            return 0;
        }
        return (short) ((b[off] & 0xff) | (b[off + 1] & 0xff) << 8);
    }

    static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }

    static void putLong(byte[] b, int off, long v) {
        putInt(b, off, (int) v);
        putInt(b, off + 4, (int) (v >>> 32));
    }

    static void putShort(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
    }
}
