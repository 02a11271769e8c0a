package net.jalvinex.wansviewplus.support.core.video;

/**
 * What a player reports to the view that shows it: a new frame size (or, for file playback, frame
 * number and count) and the device messages it received.
 */
public interface IAVListener {
    void updateFrameInfo(Object player, int nWidth, int nHeight);

    void updateMsg(Object player, int nMsgType, byte[] bytMsg, int nSize, int nResult);
}
