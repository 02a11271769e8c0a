// Stand-in for org.videolan.libvlc.MediaPlayer of libvlc-all (native). It plays what the stand-in
// server or device gives: an http(s) HLS playlist is fetched and its duration (the sum of its
// #EXTINF entries) played out in time, with the events VLC sends (Opening, Buffering, Playing,
// Vout, LengthChanged, TimeChanged, PositionChanged, EndReached, EncounteredError when the address
// cannot be read); a local file (a path or file:// address) plays for the span of its frames' times
// (the frame log the SE_MP4 stand-in writes, or the stand-in cloud's clip segments joined) and fails
// when missing or without frames; any other address (a local stream socket) plays without an end. Events arrive on
// the main thread, as VLC's do. takeSnapShot (present in the app's own VLC build) writes a JPEG
// of the current picture, a frame stamped with the play time.
package org.videolan.libvlc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import org.videolan.libvlc.interfaces.AbstractVLCEvent;
import org.videolan.libvlc.interfaces.IVLCVout;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MediaPlayer {
    private static final int STATE_IDLE = 0;
    private static final int STATE_OPENING = 1;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_STOPPED = 5;
    private static final int STATE_ENDED = 6;
    private static final int STATE_ERROR = 7;
    private static final long TICK_MS = 100;

    public static class Event extends AbstractVLCEvent {
        public static final int MediaChanged = 256;
        public static final int Opening = 258;
        public static final int Buffering = 259;
        public static final int Playing = 260;
        public static final int Paused = 261;
        public static final int Stopped = 262;
        public static final int EndReached = 265;
        public static final int EncounteredError = 266;
        public static final int TimeChanged = 267;
        public static final int PositionChanged = 268;
        public static final int SeekableChanged = 269;
        public static final int PausableChanged = 270;
        public static final int LengthChanged = 273;
        public static final int Vout = 274;
        public static final int ESAdded = 276;
        public static final int ESDeleted = 277;
        public static final int ESSelected = 278;
        public static final int RecordChanged = 286;

        protected Event(int type) {
            super(type);
        }

        protected Event(int type, long arg1) {
            super(type, arg1);
        }

        protected Event(int type, float argf1) {
            super(type, argf1);
        }

        public long getTimeChanged() {
            return arg1;
        }

        public float getBuffering() {
            return argf1;
        }
    }

    public interface EventListener extends AbstractVLCEvent.Listener<Event> {
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Vout vout = new Vout();
    private EventListener listener;
    private Media media;
    private volatile int state = STATE_IDLE;
    private volatile long time;
    private volatile long length = -1;
    private volatile float rate = 1f;
    private int volume = 100;
    private Thread clock;

    public MediaPlayer(LibVLC libVLC) {
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public synchronized void setMedia(Media media) {
        this.media = media;
        time = 0;
        length = -1;
        post(new Event(Event.MediaChanged));
    }

    public synchronized Media getMedia() {
        return media;
    }

    public synchronized void play() {
        if (media == null) {
            return;
        }
        if (state == STATE_PAUSED) {
            state = STATE_PLAYING;
            post(new Event(Event.Playing));
            return;
        }
        if (clock != null && clock.isAlive()) {
            return;
        }
        state = STATE_OPENING;
        final Media playing = media;
        clock = new Thread(() -> run(playing), "vlc-standin");
        clock.setDaemon(true);
        clock.start();
    }

    private void run(Media playing) {
        post(new Event(Event.Opening));
        String address = playing.getUri() == null ? "" : playing.getUri().toString();
        Long duration = null;
        if (address.startsWith("http://") || address.startsWith("https://")) {
            duration = playlistDuration(address);
        } else if (address.startsWith("/") || address.startsWith("file:")) {
            duration = fileDuration(new File(playing.getUri().getPath()));
        }
        if (duration != null) {
            if (duration < 0) {
                state = STATE_ERROR;
                post(new Event(Event.EncounteredError));
                return;
            }
            length = duration;
            post(new Event(Event.LengthChanged, length));
            post(new Event(Event.SeekableChanged, 1L));
        }
        post(new Event(Event.Buffering, 100f));
        state = STATE_PLAYING;
        post(new Event(Event.Playing));
        post(new Event(Event.Vout, 1L));
        while (!Thread.currentThread().isInterrupted()) {
            try {
                Thread.sleep(TICK_MS);
            } catch (InterruptedException e) {
                return;
            }
            if (state != STATE_PLAYING) {
                if (state == STATE_STOPPED) {
                    return;
                }
                continue;
            }
            time += (long) (TICK_MS * rate);
            if (length > 0 && time >= length) {
                time = length;
                state = STATE_ENDED;
                post(new Event(Event.EndReached));
                return;
            }
            post(new Event(Event.TimeChanged, time));
            if (length > 0) {
                post(new Event(Event.PositionChanged, time / (float) length));
            }
        }
    }

    /** The playlist's length in ms, or -1 when it cannot be read. */
    private static long playlistDuration(String address) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != 200) {
                return -1;
            }
            double seconds = 0;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("#EXTINF:")) {
                        String value = line.substring(8);
                        int comma = value.indexOf(',');
                        seconds += Double.parseDouble(comma >= 0 ? value.substring(0, comma) : value);
                    }
                }
            }
            return (long) (seconds * 1000);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * A local file's length in ms: from its first frame's time to its last, read as SE_MP4's frame
     * log (kind, key flag, time, payload length, payload; its "SEMP4" head first when present), or
     * -1 when the file is missing or holds no frame.
     */
    private static long fileDuration(File file) {
        long first = Long.MAX_VALUE;
        long last = Long.MIN_VALUE;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            in.mark(5);
            byte[] head = new byte[5];
            if (in.read(head) == 5 && "SEMP4".equals(new String(head, StandardCharsets.US_ASCII))) {
                in.skipBytes(17);
            } else {
                in.reset();
            }
            while (in.read() >= 0) {
                in.readByte();
                long t = in.readLong();
                in.skipBytes(in.readInt());
                first = Math.min(first, t);
                last = Math.max(last, t);
            }
        } catch (EOFException e) {
            // a frame cut short ends the log
        } catch (IOException e) {
            return -1;
        }
        return first > last ? -1 : last - first;
    }

    private void post(Event event) {
        main.post(() -> {
            EventListener l = listener;
            if (l != null) {
                l.onEvent(event);
            }
        });
    }

    public synchronized void pause() {
        if (state == STATE_PLAYING) {
            state = STATE_PAUSED;
            post(new Event(Event.Paused));
        }
    }

    /**
     * The time is kept, so a later play counts on from where the clock stopped, whereas libVLC
     * plays the media again from its start after a stop.
     */
    public synchronized void stop() {
        if (clock != null) {
            clock.interrupt();
            clock = null;
        }
        if (state != STATE_IDLE) {
            state = STATE_STOPPED;
            post(new Event(Event.Stopped));
        }
    }

    /**
     * Only stops and drops the listener, whereas libVLC also frees the native player.
     */
    public void release() {
        stop();
        listener = null;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public int getPlayerState() {
        return state;
    }

    public boolean isSeekable() {
        return length > 0;
    }

    public long getLength() {
        return length;
    }

    public long getTime() {
        return time;
    }

    /**
     * Only moves the clock here, with no seek and no event, whereas libVLC seeks the playing
     * media.
     */
    public void setTime(long time) {
        this.time = Math.max(0, length > 0 ? Math.min(time, length) : time);
    }

    public float getPosition() {
        return length > 0 ? time / (float) length : 0f;
    }

    public void setPosition(float position) {
        if (length > 0) {
            time = (long) (Math.max(0f, Math.min(1f, position)) * length);
        }
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public int getVolume() {
        return volume;
    }

    /**
     * Only stores the value and always returns 0, whereas libVLC applies it to the audio output
     * and returns -1 when it cannot.
     */
    public int setVolume(int volume) {
        this.volume = volume;
        return 0;
    }

    /** Writes the current picture as a JPEG named by the time, as VLC names its snapshots, into the folder given. */
    public boolean takeSnapShot(String path, int width, int height) {
        if (state != STATE_PLAYING && state != STATE_PAUSED) {
            return false;
        }
        try {
            File file = new File(path);
            if (path.endsWith("/") || file.isDirectory()) {
                file.mkdirs();
                file = new File(file, new SimpleDateFormat("'vlcsnap-'yyyy-MM-dd-HH'h'mm'm'ss's'SSS", Locale.US).format(new Date()) + ".jpg");
            } else if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.DKGRAY);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setTextSize(Math.max(12, height / 12f));
            canvas.drawText(String.format(Locale.US, "%.1f s", time / 1000f), width / 20f, height / 2f, paint);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The video output: keeps the views it is given and tells its callbacks when attached. */
    private static final class Vout implements IVLCVout {
        private final List<Callback> callbacks = new ArrayList<>();
        private boolean attached;

        /**
         * These view and surface setters ignore what they are given and nothing is drawn, whereas
         * libVLC renders the video and subtitles onto them.
         */
        @Override
        public void setVideoView(SurfaceView view) {
        }

        @Override
        public void setVideoView(TextureView view) {
        }

        @Override
        public void setVideoSurface(Surface surface, SurfaceHolder holder) {
        }

        @Override
        public void setVideoSurface(SurfaceTexture texture) {
        }

        @Override
        public void setSubtitlesView(SurfaceView view) {
        }

        @Override
        public void setSubtitlesView(TextureView view) {
        }

        @Override
        public void setSubtitlesSurface(Surface surface, SurfaceHolder holder) {
        }

        @Override
        public void setSubtitlesSurface(SurfaceTexture texture) {
        }

        /**
         * The layout listener is dropped, so onNewVideoLayout never arrives, whereas libVLC calls
         * it with the video size once the picture is known.
         */
        @Override
        public void attachViews(OnNewVideoLayoutListener listener) {
            attachViews();
        }

        @Override
        public void attachViews() {
            attached = true;
            for (Callback c : new ArrayList<>(callbacks)) {
                c.onSurfacesCreated(this);
            }
        }

        @Override
        public void detachViews() {
            if (attached) {
                attached = false;
                for (Callback c : new ArrayList<>(callbacks)) {
                    c.onSurfacesDestroyed(this);
                }
            }
        }

        @Override
        public boolean areViewsAttached() {
            return attached;
        }

        @Override
        public void addCallback(Callback callback) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public void sendMouseEvent(int action, int button, int x, int y) {
        }

        @Override
        public void setWindowSize(int width, int height) {
        }
    }
}
