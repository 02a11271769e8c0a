// Stand-in for org.videolan.libvlc.LibVLC of libvlc-all (its constructor loads the native VLC
// libraries, which do not exist on the JVM). It only keeps the options; the stand-in MediaPlayer
// does the playing.
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LibVLC {
    private final List<String> options;

    public LibVLC(Context context, List<String> options) {
        this.options = options == null ? new ArrayList<>() : new ArrayList<>(options);
    }

    public List<String> getOptions() {
        return options;
    }

    public void release() {
    }
}
