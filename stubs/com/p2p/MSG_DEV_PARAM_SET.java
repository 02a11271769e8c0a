// Stand-in for com.p2p.MSG_DEV_PARAM_SET of the cameras' P2P SDK (native, not served by a public
// registry): the body of message 149, the device's audio format. Layout: 0 sample rate, 4 data bits.
package com.p2p;

public class MSG_DEV_PARAM_SET {
    private int audioSampleRate;
    private int audioDataBit;

    public void setData(byte[] data) {
        audioSampleRate = Bytes.getInt(data, 0);
        audioDataBit = Bytes.getInt(data, 4);
    }

    static byte[] getBytes(int sampleRate, int dataBit) {
        byte[] out = new byte[8];
        Bytes.putInt(out, 0, sampleRate);
        Bytes.putInt(out, 4, dataBit);
        return out;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getAudioDataBit() {
        return audioDataBit;
    }
}
