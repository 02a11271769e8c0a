/*
 * Screen states a record source can report for playback.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView.record;

public enum RECORD_UI_MODE {

    NORMAL,

    NO_CLOUD,

    NOT_JOIN,

    NO_TF,

    NOT_IN_LAN,

    OFFLINE,

    CANCEL,

    LIVE_REPLAY
}
