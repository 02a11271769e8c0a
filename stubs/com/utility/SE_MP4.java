// Stand-in for com.utility.SE_MP4, the native recorder that comes with the cameras' P2P SDK (not
// served by a public registry). There is no MP4 muxer on the JVM, so a recording is written as a
// plain frame log in the file the app names: a header ("SEMP4" version 1, video codec, audio
// codec, sample rate, channels), then one record per frame - kind (1 video, 2 audio), key flag,
// timestamp in ms, length, payload - all big-endian. TS2MP4 joins the listed segments in order.
package com.utility;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SE_MP4 {
    private static final int HEAD_SLOT = 7;
    private static final AtomicInteger NEXT_HANDLE = new AtomicInteger(0);
    private static final Map<Integer, DataOutputStream> FILES = new ConcurrentHashMap<>();

    /** Opens {@code filename} for recording and puts the handle (0 or more) in handle[0]. */
    public static int SEMP4_Open(int[] handle, String filename, int width, int height, int videoCodec,
                                 int sampleRate, int channels, int audioCodec, int reserved) {
        if (handle == null || handle.length == 0 || filename == null || filename.isEmpty()) {
            return -1;
        }
        try {
            File file = new File(filename);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            out.writeBytes("SEMP4");
            out.writeByte(1);
            out.writeInt(videoCodec);
            out.writeInt(audioCodec);
            out.writeInt(sampleRate);
            out.writeInt(channels);
            int id = NEXT_HANDLE.getAndIncrement();
            FILES.put(id, out);
            handle[0] = id;
            return 0;
        } catch (IOException e) {
            handle[0] = -1;
            return -1;
        }
    }

    public static int SEMP4_AddVideoFrame(int handle, byte[] data, int offset, int size, long timestamp, int keyFrame) {
        return addFrame(handle, 1, keyFrame, data, offset, size, timestamp);
    }

    public static int SEMP4_AddAudioFrame(int handle, byte[] data, int offset, int size, long timestamp) {
        return addFrame(handle, 2, 1, data, offset, size, timestamp);
    }

    /**
     * Copies an audio payload into {@code out} behind a 7-byte head naming its sample rate, ready
     * for SEMP4_AddAudioFrame. Returns the bytes written, or 0 when nothing fits.
     */
    public static int SEMP4_AppendAACHead(int handle, byte[] out, int sampleRate, byte[] in, int offset, int size) {
        if (!FILES.containsKey(handle) || out == null || in == null || size <= 0
                || in.length < offset + size || out.length < HEAD_SLOT + size) {
            return 0;
        }
        int frameLength = HEAD_SLOT + size;
        out[0] = (byte) 0xff;
        out[1] = (byte) 0xf1;
        out[2] = (byte) (sampleRate >> 16);
        out[3] = (byte) (sampleRate >> 8);
        out[4] = (byte) sampleRate;
        out[5] = (byte) (frameLength >> 8);
        out[6] = (byte) frameLength;
        System.arraycopy(in, offset, out, HEAD_SLOT, size);
        return frameLength;
    }

    public static int SEMP4_Close(int[] handle) {
        if (handle == null || handle.length == 0) {
            return -1;
        }
        DataOutputStream out = FILES.remove(handle[0]);
        handle[0] = -1;
        if (out == null) {
            return -1;
        }
        try {
            out.close();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Joins the comma-separated TS segment files, in order, into {@code outFile}. */
    public static int TS2MP4(String tsFiles, int videoCodec, int audioCodec, int sampleRate, int channels,
                             String outFile) {
        if (tsFiles == null || tsFiles.isEmpty() || outFile == null || outFile.isEmpty()) {
            return -1;
        }
        byte[] buffer = new byte[8192];
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(outFile))) {
            for (String path : tsFiles.split(",")) {
                try (InputStream in = new FileInputStream(path)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return 0;
        } catch (IOException e) {
            new File(outFile).delete();
            return -1;
        }
    }

    private static int addFrame(int handle, int kind, int keyFrame, byte[] data, int offset, int size, long timestamp) {
        DataOutputStream out = FILES.get(handle);
        if (out == null || data == null || size < 0 || data.length < offset + size) {
            return -1;
        }
        synchronized (out) {
            try {
                out.writeByte(kind);
                out.writeByte(keyFrame);
                out.writeLong(timestamp);
                out.writeInt(size);
                out.write(data, offset, size);
                return size;
            } catch (IOException e) {
                return -1;
            }
        }
    }
}
