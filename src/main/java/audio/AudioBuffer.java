/*
 * Keeps bytes in a fixed circular array tracked by a start index and a count: write appends after
 * the last unread byte and drops whatever does not fit, read takes the oldest bytes and moves the
 * start, and clear empties it.
 */
package audio;

/**
 * A ring buffer of PCM bytes between the audio decode thread (write) and the audio output thread
 * (read). It holds two seconds of 16-bit mono 8000 Hz sound. Callers synchronize around it.
 */
public class AudioBuffer {
    /**
     * 8000 samples a second, 2 bytes each, for 2 seconds: 32000 bytes.
     */
    private static final int CAPACITY = 8000 * 2 * 2;

    private final byte[] buffer = new byte[CAPACITY];
    private int readPos;
    private int count;

    /** Bytes that can be read. */
    public int available() {
        return count;
    }

    /** Bytes that can still be written. */
    public int remaining() {
        return CAPACITY - count;
    }

    public void write(byte[] data, int size) {
        int n = Math.min(size, remaining());
        // The write position follows from start plus count, so no separate write index is kept;
        // for example readPos 31990 and count 20 give 10.
        int writePos = (readPos + count) % CAPACITY;
        for (int i = 0; i < n; i++) {
            buffer[(writePos + i) % CAPACITY] = data[i];
        }
        count += n;
    }

    /** Reads up to size bytes; null when nothing is buffered. */
    public byte[] read(int size) {
        int n = Math.min(size, count);
        if (n <= 0) {
            return null;
        }
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            out[i] = buffer[(readPos + i) % CAPACITY];
        }
        readPos = (readPos + n) % CAPACITY;
        count -= n;
        return out;
    }

    public void clear() {
        readPos = 0;
        count = 0;
    }
}
