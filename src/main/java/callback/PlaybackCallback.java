/*
 * A one-method interface that a lambda can implement.
 */
package callback;

/**
 * Told when the talk mode is switched; the int is the new mode.
 */
public interface PlaybackCallback {
    void onTalkModeChanged(int talkMode);
}
