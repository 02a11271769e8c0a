// Stand-in for voice.encoder.VoicePlayer of the sound-wave pairing library (native "voiceRecog",
// not served by a public registry). It turns the text into a sequence of tones, one tone per
// character picked from the frequencies given, and plays them through an AudioTrack, repeated
// the given number of times with the given pause between rounds.
package voice.encoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class VoicePlayer {
    private static final int TONE_MS = 50;

    private final int sampleRate;
    private int[] freqs = {4000};
    private double volume = 1.0;
    private volatile String lastPlayed;

    public VoicePlayer(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setFreqs(int[] freqs) {
        if (freqs != null && freqs.length > 0) {
            this.freqs = freqs;
        }
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    /** The text of the last play call. */
    public String getLastPlayed() {
        return lastPlayed;
    }

    public void play(String text, int times, int pauseMs) {
        lastPlayed = text;
        final short[] pcm = encode(text);
        new Thread(() -> {
            AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, pcm.length * 2,
                    AudioTrack.MODE_STREAM);
            try {
                track.play();
                for (int i = 0; i < times; i++) {
                    track.write(pcm, 0, pcm.length);
                    Thread.sleep(pauseMs);
                }
                track.stop();
            } catch (Exception ignored) {
            } finally {
                track.release();
            }
        }).start();
    }

    private short[] encode(String text) {
        int perTone = sampleRate * TONE_MS / 1000;
        short[] pcm = new short[Math.max(1, text.length()) * perTone];
        for (int c = 0; c < text.length(); c++) {
            int freq = freqs[text.charAt(c) % freqs.length];
            for (int i = 0; i < perTone; i++) {
                pcm[c * perTone + i] = (short) (Math.sin(2 * Math.PI * freq * i / sampleRate) * volume * 16000);
            }
        }
        return pcm;
    }
}
