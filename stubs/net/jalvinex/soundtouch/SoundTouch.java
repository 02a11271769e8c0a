// Stand-in for net.jalvinex.soundtouch.SoundTouch, the app's wrapper around the native SoundTouch
// audio library (not served by a public registry), written for the JVM. It changes the voice of
// 16-bit little-endian PCM: the pitch by resampling (semitones), the tempo by dropping or repeating
// short grains, and the rate by both. Samples that do not yet make a whole grain are held back, so
// receiveBytes can return fewer bytes than were put in.
package net.jalvinex.soundtouch;

import java.io.ByteArrayOutputStream;

public class SoundTouch {
    private static final int GRAIN_MS = 20;

    private final int channels;
    private final int sampleRate;
    private float tempo;
    private float pitch;
    private float rate = 1.0f;
    private final ByteArrayOutputStream input = new ByteArrayOutputStream();
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    /** Fractional read position carried from one grain to the next. */
    private double carry;

    /**
     * @param track        id of the processing track (one instance per track here)
     * @param channels     1 mono, 2 stereo
     * @param sampleRate   samples per second
     * @param bytesPerSample 2 for 16-bit PCM
     * @param tempo        tempo factor, 1.0 unchanged
     * @param pitchSemi    pitch shift in semitones
     */
    public SoundTouch(int track, int channels, int sampleRate, int bytesPerSample, float tempo, float pitchSemi) {
        this.channels = Math.max(1, channels);
        this.sampleRate = sampleRate;
        this.tempo = tempo;
        this.pitch = pitchSemi;
    }

    /** Tempo change in the library's convention: -0.4 plays 40% slower, 0.5 plays 50% faster. */
    public synchronized void setTempoChange(float change) {
        tempo = 1.0f + change;
    }

    public synchronized void setPitchSemiTones(float semitones) {
        pitch = semitones;
    }

    /** Rate change as a fraction: 0 unchanged, -0.7 plays at 30% of the rate. */
    public synchronized void setRateChange(float change) {
        rate = 1.0f + change;
    }

    public synchronized void putBytes(byte[] pcm) {
        input.write(pcm, 0, pcm.length);
        process();
    }

    /** Moves up to out.length processed bytes into {@code out}; returns how many. */
    public synchronized int receiveBytes(byte[] out) {
        byte[] ready = output.toByteArray();
        int n = Math.min(out.length, ready.length - ready.length % 2);
        System.arraycopy(ready, 0, out, 0, n);
        output.reset();
        output.write(ready, n, ready.length - n);
        return n;
    }

    public synchronized void clearBuffer() {
        input.reset();
        output.reset();
        carry = 0;
    }

    public synchronized void release() {
        clearBuffer();
    }

    private void process() {
        int frameBytes = 2 * channels;
        int grainFrames = Math.max(1, sampleRate * GRAIN_MS / 1000);
        byte[] data = input.toByteArray();
        int frames = data.length / frameBytes;
        int whole = frames - frames % grainFrames;
        if (whole == 0) {
            return;
        }
        double pitchFactor = Math.pow(2.0, pitch / 12.0) * Math.max(0.05f, rate);
        double tempoFactor = Math.max(0.05f, tempo) * Math.max(0.05f, rate);
        // Grains are joined end to end with no overlap, cross-fade or best-match search, and each
        // output sample is the nearest source sample with no interpolation, whereas the SoundTouch
        // library overlaps and blends its stretched sequences and interpolates when it resamples.
        for (int g = 0; g < whole; g += grainFrames) {
            // Resample the grain by the pitch factor, then keep as many frames as the tempo asks.
            int outFrames = (int) Math.round(grainFrames / tempoFactor);
            double pos = carry;
            for (int i = 0; i < outFrames; i++) {
                int src = g + (int) (pos % grainFrames);
                for (int c = 0; c < channels; c++) {
                    int at = (src * channels + c) * 2;
                    output.write(data[at]);
                    output.write(data[at + 1]);
                }
                pos += pitchFactor;
            }
            carry = pos % grainFrames;
        }
        input.reset();
        input.write(data, whole * frameBytes, data.length - whole * frameBytes);
    }
}
