// Stand-in for com.p2p.MSG_TALK_START_RESP of the cameras' P2P SDK (native, not served by a public
// registry): the body of message 265. Layout: 0 result (0 granted, 1 another client talks),
// 4 codec type the device wants (258 or 259), 8 sample rate.
package com.p2p;

public class MSG_TALK_START_RESP {
    private int result;
    private int codecType;
    private int sampleRate;

    public void setData(byte[] data) {
        result = data == null || data.length == 0 ? -1 : data[0];
        codecType = Bytes.getInt(data, 4);
        sampleRate = Bytes.getInt(data, 8);
    }

    static byte[] getBytes(int result, int codecType, int sampleRate) {
        byte[] out = new byte[12];
        out[0] = (byte) result;
        Bytes.putInt(out, 4, codecType);
        Bytes.putInt(out, 8, sampleRate);
        return out;
    }

    public int getCodecType() {
        return codecType;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public String toString() {
        return "MSG_TALK_START_RESP{result=" + result + ", codecType=" + codecType + ", sampleRate=" + sampleRate + '}';
    }
}
