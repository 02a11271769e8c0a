package net.jalvinex.wansviewplus.main.device.bSeriesCamera.fragment;

import androidx.fragment.app.Fragment;

import java.util.Calendar;

import camerapage.CameraPageCallback;

import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia;

import replay.FunctionCallback;

/**
 * Common base for replay pages. It keeps the page callback in a field so a subclass can notify it
 * when its player is added.
 */
public abstract class BaseReplayFragment extends Fragment implements FunctionCallback {

    protected CameraPageCallback listener;

    public abstract void enterPortrait();

    public abstract CustomMedia getMedia();

    public void setListener(CameraPageCallback listener) {
        this.listener = listener;
    }

    /**
     * The day argument is passed in for implementations to use; an implementation may ignore it.
     */
    public abstract void pausePlayback(Calendar day);

}
