package net.jalvinex.wansviewplus.support.core.video.player;

/**
 * What a player (VlcMedia, PrivateMedia) reports to the view showing it: buffering (the first
 * buffering separately), the play position, a resized surface, loading done, stop, end and error.
 */
public interface VideoChangeLitener {
    void onBufferChanged(float pos);

    void onFirstBufferChanged(float pos);

    void onTimeChange(long time);

    void onSurfaceChange();

    void onLoadComplet();

    void onVideoStop();

    void onEnd();

    void onError();
}
