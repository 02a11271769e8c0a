/*
 * Robolectric shadow that makes AudioRecord byte-array reads return zero-filled buffers at the
 * pace of real capture. The wait comes from the record's own sample rate, channel count and
 * encoding, so the app's read loop sees device-like timing.
 */
package net.jalvinex.homeguardone;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The host's microphone: a quiet room heard in real time. Each read waits for as long as the
 * samples it gives take at the rate, channels and encoding the AudioRecord was made with, as a
 * phone's microphone does (Robolectric's own answers every read at once). Registered in
 * robolectric.properties, in place of Robolectric's AudioRecord shadow; only reads into a byte
 * array, the app's one kind, are paced.
 */
@Implements(AudioRecord.class)
public class ShadowPacedAudioRecord {
    @RealObject
    private AudioRecord record;

    @Implementation
    protected int native_read_in_byte_array(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
        int sampleBytes = record.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2;
        // 16000 Hz mono 16-bit gives 32000 bytes per second, so a 3200-byte read sleeps 100 ms;
        // every encoding except 8-bit is counted as 2 bytes.
        long bytesPerSecond = (long) record.getSampleRate() * record.getChannelCount() * sampleBytes;
        Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 0);
        try {
            // Integer division rounds down, so a read shorter than a millisecond of audio does not
            // wait.
            Thread.sleep(sizeInBytes * 1000L / bytesPerSecond);
            return sizeInBytes;
        } catch (InterruptedException e) {
            // Restores the interrupt flag and reports that no bytes were read.
            Thread.currentThread().interrupt();
            return 0;
        }
    }
}
