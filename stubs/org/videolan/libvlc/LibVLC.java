// Stand-in for org.videolan.libvlc.LibVLC of libvlc-all (its constructor loads the native VLC
// libraries, which do not exist on the JVM). It takes the options and does nothing with them; the
// stand-in MediaPlayer does the playing.
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

public class LibVLC {
    /**
     * Ignores the options, which libVLC passes to its native instance.
     */
    public LibVLC(Context context, List<String> options) {
    }

    public void release() {
    }
}
