// Stand-in for com.p2p.AV_HEAD of the cameras' P2P SDK (native, not served by a public registry):
// the 48-byte little-endian head in front of every audio/video packet.
// Layout: 0 codec type (short), 2 flag (0 = key frame), 3 fps, 4 payload size, 8 timestamp in ms
// (long), 16 video width, 18 video height (shorts), 20 audio sample rate, 24 audio data bits,
// 25 audio channels, 28..47 sub-device id (NUL padded).
package com.p2p;

import java.nio.charset.StandardCharsets;

public class AV_HEAD {
    public static final int SIZE = 48;
    private static final int SUB_DEV_ID_OFFSET = 28;

    private final byte[] head = new byte[SIZE];
    public String sSubDevID = "";

    public void setData(byte[] data) {
        java.util.Arrays.fill(head, (byte) 0);
        if (data != null) {
            System.arraycopy(data, 0, head, 0, Math.min(SIZE, data.length));
        }
        int end = SUB_DEV_ID_OFFSET;
        while (end < SIZE && head[end] != 0) {
            end++;
        }
        sSubDevID = new String(head, SUB_DEV_ID_OFFSET, end - SUB_DEV_ID_OFFSET, StandardCharsets.US_ASCII);
    }

    public byte[] getData() {
        return toBytes();
    }

    public byte[] toBytes() {
        byte[] out = head.clone();
        java.util.Arrays.fill(out, SUB_DEV_ID_OFFSET, SIZE, (byte) 0);
        byte[] id = sSubDevID == null ? new byte[0] : sSubDevID.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(id, 0, out, SUB_DEV_ID_OFFSET, Math.min(id.length, SIZE - SUB_DEV_ID_OFFSET - 1));
        return out;
    }

    public int getCodeType() {
        return Bytes.getShort(head, 0) & 0xffff;
    }

    public void setCodecType(int codecType) {
        Bytes.putShort(head, 0, codecType);
    }

    public int getFlag() {
        return head[2] & 0xff;
    }

    void setFlag(int flag) {
        head[2] = (byte) flag;
    }

    public int getFPSOfVideo() {
        return head[3] & 0xff;
    }

    void setFPSOfVideo(int fps) {
        head[3] = (byte) fps;
    }

    public int getSize() {
        return Bytes.getInt(head, 4);
    }

    public void setSize(int size) {
        Bytes.putInt(head, 4, size);
    }

    public long getTimestamp() {
        return Bytes.getLong(head, 8);
    }

    public void setTimestamp(long timestamp) {
        Bytes.putLong(head, 8, timestamp);
    }

    public int getVideoWidth() {
        return Bytes.getShort(head, 16) & 0xffff;
    }

    void setVideoSize(int width, int height) {
        Bytes.putShort(head, 16, width);
        Bytes.putShort(head, 18, height);
    }

    public int getAudioSampleRate() {
        return Bytes.getInt(head, 20);
    }

    public void setAudioSampleRate(int sampleRate) {
        Bytes.putInt(head, 20, sampleRate);
    }

    public int getAudioDataBit() {
        return head[24] & 0xff;
    }

    public void setAudioDataBit(int dataBit) {
        head[24] = (byte) dataBit;
    }

    public int getAudioChn() {
        return head[25] & 0xff;
    }

    public void setAudioChn(int channels) {
        head[25] = (byte) channels;
    }
}
