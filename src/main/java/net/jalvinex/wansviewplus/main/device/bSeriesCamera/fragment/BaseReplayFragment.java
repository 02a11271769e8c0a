/*
 * Defines the contract for a replay page in the camera screen and receives FunctionCallback
 * events. Subclasses must supply enterPortrait, getMedia and pausePlayback. Every other playback
 * control has a default that does nothing or returns 0 or false, so a page overrides only the ones
 * it handles. setListener stores the page callback in a protected field for subclasses to use.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.fragment;

import androidx.fragment.app.Fragment;

import java.util.Calendar;
import java.util.List;

import camerapage.CameraPageCallback;

import net.jalvinex.wansviewplus.main.device.function.controlView.record.RECORD_UI_MODE;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia;

import callback.FunctionCallback;

public abstract class BaseReplayFragment extends Fragment implements FunctionCallback {

    /**
     * This stays null until setListener is called, and a subclass that overrides setListener with
     * its own field leaves it unset.
     */
    protected CameraPageCallback listener;

    public abstract void enterPortrait();

    public abstract CustomMedia getMedia();

    public void setListener(CameraPageCallback listener) {
        this.listener = listener;
    }

    public abstract void pausePlayback(Calendar day);

    /* Playback controls a page may take over; by default a page ignores them. */

    public void stop() {
    }

    public void setDate(Calendar calendar) {
    }

    public void setGroupList(List<GroupListBean.GroupInfo> list) {
    }

    public void setGroupInfo(GroupListBean.GroupInfo info) {
    }

    public void seekTo(int position) {
    }

    public void setSpeed(float speed) {
    }

    /**
     * The default reports position 0 because a page that does not override it has no playback
     * position.
     */
    public int getCurrentPosition() {
        return 0;
    }

    public boolean isRecording() {
        return false;
    }

    public void setRecordUiMode(RECORD_UI_MODE mode) {
    }

    public void onRateChanged(float rate) {
    }

    /** 0 plays the device's records, other values the cloud's. */
    public int getPlaybackMode() {
        return 0;
    }

    /**
     * By default a page does not support seeking, so callers should check this before calling
     * seekTo.
     */
    public boolean isSeekable() {
        return false;
    }

}
