// Stand-in for org.videolan.libvlc.Media of libvlc-all (native). It holds the address to play;
// the stand-in MediaPlayer reads it. Decoder options are accepted and have no effect.
package org.videolan.libvlc;

import android.net.Uri;

import org.videolan.libvlc.interfaces.IMedia;

public class Media {
    private final Uri uri;
    private IMedia.EventListener eventListener;

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * Does nothing here, whereas libVLC sets the media's hardware decoding.
     */
    public void setHWDecoderEnabled(boolean enabled, boolean force) {
    }

    public void setEventListener(IMedia.EventListener listener) {
        eventListener = listener;
    }

    public void release() {
    }
}
