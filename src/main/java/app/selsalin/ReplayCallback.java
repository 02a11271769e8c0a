/*
 * Two-way contract between a replay player and the page that hosts it: the player pushes play time
 * in milliseconds, and pulls the media, the switch to portrait and the bottom-bar toggle from the
 * host.
 */
package app.selsalin;

import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia;

/**
 * What a replay page offers the player it hosts (SelsaLinView reports the play time) and its
 * host: the media being played, a return to portrait, and whether its bottom bar may show.
 */
public interface ReplayCallback {
    void onTimeChange(long timeMillis);

    CustomMedia getCustomMedia();

    void enterPortrait();

    void setBottomNavVisible(boolean visible);
}
