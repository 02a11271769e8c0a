// Stand-in for com.utility.SE_AudioCodec, the native audio codec that comes with the cameras' P2P
// SDK (not served by a public registry). It codes G.711 mu-law, which the SDK stand-in's camera
// (com.p2p.CameraSession) speaks for both codec slots the app creates (3 for type 258, 4 for
// type 259): the decoder skips the 7-byte head slot the app keeps in front of a payload and turns
// each following byte into one 16-bit little-endian PCM sample; the encoder does the reverse.
package com.utility;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SE_AudioCodec {
    private static final int HEAD_SLOT = 7;
    private static final int BIAS = 0x84;
    private static final int CLIP = 32635;
    private static final AtomicInteger NEXT_HANDLE = new AtomicInteger(1);
    private static final Map<Integer, Short> CODECS = new ConcurrentHashMap<>();

    /** Writes the codec library's version string into {@code version} when it has room. */
    public static int SEAudio_GetSdkVer(byte[] version, int size) {
        byte[] text = "SE_AudioCodec 1.0 (G.711 mu-law)".getBytes();
        if (version == null || size <= 0) {
            return text.length;
        }
        int n = Math.min(Math.min(size, version.length), text.length);
        System.arraycopy(text, 0, version, 0, n);
        return n;
    }

    public static int SEAudio_Create(short codecType, int[] handle) {
        if (handle == null || handle.length == 0 || (codecType != 3 && codecType != 4)) {
            return -1;
        }
        int id = NEXT_HANDLE.getAndIncrement();
        CODECS.put(id, codecType);
        handle[0] = id;
        return 0;
    }

    public static int SEAudio_Destroy(int[] handle) {
        if (handle == null || handle.length == 0) {
            return -1;
        }
        Short removed = CODECS.remove(handle[0]);
        handle[0] = -1;
        return removed == null ? -1 : 0;
    }

    /**
     * Decodes {@code size} bytes at {@code in[offset]} (head slot included) to PCM at
     * {@code out[outOffset]}; outLen[0] holds the room on entry and the bytes written on return.
     */
    public static int SEAudio_Decode2(int handle, int channel, int sampleRate, byte[] in, int offset, int size,
                                      byte[] out, int outOffset, int[] outLen) {
        if (!CODECS.containsKey(handle) || in == null || out == null || outLen == null || size < HEAD_SLOT
                || in.length < offset + size) {
            return -1;
        }
        int samples = size - HEAD_SLOT;
        int room = Math.min(outLen[0], out.length - outOffset) / 2;
        samples = Math.min(samples, room);
        for (int i = 0; i < samples; i++) {
            short pcm = decode(in[offset + HEAD_SLOT + i]);
            out[outOffset + i * 2] = (byte) pcm;
            out[outOffset + i * 2 + 1] = (byte) (pcm >> 8);
        }
        outLen[0] = samples * 2;
        return 0;
    }

    /** Encodes {@code size} bytes of 16-bit little-endian PCM; outLen[0]: room in, bytes out. */
    public static int SEAudio_Encode(int handle, byte[] in, int size, byte[] out, int[] outLen) {
        if (!CODECS.containsKey(handle) || in == null || out == null || outLen == null) {
            return -1;
        }
        int samples = Math.min(Math.min(size, in.length) / 2, Math.min(outLen[0], out.length));
        for (int i = 0; i < samples; i++) {
            short pcm = (short) ((in[i * 2] & 0xff) | (in[i * 2 + 1] << 8));
            out[i] = encode(pcm);
        }
        outLen[0] = samples;
        return 0;
    }

    private static byte encode(short pcm) {
        int sample = pcm;
        int sign = (sample >> 8) & 0x80;
        if (sign != 0) {
            sample = -sample;
        }
        if (sample > CLIP) {
            sample = CLIP;
        }
        sample += BIAS;
        int exponent = 7;
        for (int mask = 0x4000; (sample & mask) == 0 && exponent > 0; mask >>= 1) {
            exponent--;
        }
        int mantissa = (sample >> (exponent + 3)) & 0x0f;
        return (byte) ~(sign | (exponent << 4) | mantissa);
    }

    private static short decode(byte ulaw) {
        int value = ~ulaw & 0xff;
        int sign = value & 0x80;
        int exponent = (value >> 4) & 0x07;
        int mantissa = value & 0x0f;
        int sample = ((mantissa << 3) + BIAS) << exponent;
        sample -= BIAS;
        return (short) (sign != 0 ? -sample : sample);
    }
}
