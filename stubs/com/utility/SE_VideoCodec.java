// Stand-in for com.utility.SE_VideoCodec, the native video decoder that comes with the cameras'
// P2P SDK (not served by a public registry). It decodes the frames of the SDK stand-in's camera
// (com.p2p.CameraSession): a 16-byte picture description - 'S','V', decoder type (1 H.264,
// 2 H.265), frame type (0 key, 1 delta), width, height, frame number, pan, tilt, zoom - into a
// YUV420 picture of that size. As with a real decoder, a delta frame needs a key frame first and a
// frame of the other codec is refused.
package com.utility;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SE_VideoCodec {
    private static final AtomicInteger NEXT_HANDLE = new AtomicInteger(1);
    private static final Map<Integer, Decoder> DECODERS = new ConcurrentHashMap<>();

    private static final class Decoder {
        final int type;
        int width;
        int height;
        boolean haveKeyFrame;

        Decoder(int type) {
            this.type = type;
        }
    }

    /** Creates a decoder of {@code type} (1 H.264, 2 H.265) and puts its handle in handle[0]. */
    public static int SEVideo_Create(short type, int[] handle) {
        if (handle == null || handle.length == 0 || (type != 1 && type != 2)) {
            return -1;
        }
        int id = NEXT_HANDLE.getAndIncrement();
        DECODERS.put(id, new Decoder(type));
        handle[0] = id;
        return 0;
    }

    public static int SEVideo_Destroy(int[] handle) {
        if (handle == null || handle.length == 0) {
            return -1;
        }
        Decoder removed = DECODERS.remove(handle[0]);
        handle[0] = -1;
        return removed == null ? -1 : 0;
    }

    /**
     * Decodes {@code inSize} bytes at {@code in[inOffset]} into YUV420 at {@code out[outOffset]}.
     * outSize[0] holds the room on entry and the bytes written on return; width/height get the
     * picture size. Returns 0, or -1 when the frame cannot be decoded.
     */
    public static int SEVideo_Decode2YUV(int handle, byte[] in, int inOffset, int inSize,
                                         byte[] out, int outOffset, int[] outSize, int[] width, int[] height) {
        Decoder decoder = DECODERS.get(handle);
        if (decoder == null || in == null || inSize < 16 || in.length < inOffset + 16
                || in[inOffset] != 'S' || in[inOffset + 1] != 'V') {
            return -1;
        }
        if (in[inOffset + 2] != decoder.type) {
            return -1;
        }
        boolean key = in[inOffset + 3] == 0;
        int w = u16(in, inOffset + 4);
        int h = u16(in, inOffset + 6);
        if (key) {
            decoder.width = w;
            decoder.height = h;
            decoder.haveKeyFrame = true;
        } else if (!decoder.haveKeyFrame || w != decoder.width || h != decoder.height) {
            return -1;
        }
        int frameNo = (in[inOffset + 8] & 0xff) | (in[inOffset + 9] & 0xff) << 8
                | (in[inOffset + 10] & 0xff) << 16 | (in[inOffset + 11] & 0xff) << 24;
        int pan = (short) u16(in, inOffset + 12);
        int tilt = in[inOffset + 14];
        int zoom = Math.max(1, in[inOffset + 15]);
        int ySize = w * h;
        int size = ySize * 3 / 2;
        if (out == null || outSize == null || outSize[0] < size || out.length < outOffset + size) {
            return -1;
        }
        // Luma: diagonal bands that move with time and with the lens (pan/tilt), wider when zoomed.
        for (int y = 0; y < h; y++) {
            int row = outOffset + y * w;
            int ty = (y + tilt * 4) / zoom;
            for (int x = 0; x < w; x++) {
                int tx = (x + pan * 4) / zoom;
                out[row + x] = (byte) ((tx + ty + frameNo * 2) & 0xff);
            }
        }
        // Chroma: a tint that follows the pan position.
        int quarter = ySize / 4;
        byte u = (byte) (128 + pan / 2);
        byte v = (byte) (128 - tilt);
        java.util.Arrays.fill(out, outOffset + ySize, outOffset + ySize + quarter, u);
        java.util.Arrays.fill(out, outOffset + ySize + quarter, outOffset + size, v);
        outSize[0] = size;
        if (width != null && width.length > 0) {
            width[0] = w;
        }
        if (height != null && height.length > 0) {
            height[0] = h;
        }
        return 0;
    }

    private static int u16(byte[] b, int off) {
        return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8;
    }
}
