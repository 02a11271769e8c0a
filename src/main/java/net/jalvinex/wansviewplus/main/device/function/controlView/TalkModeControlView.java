/*
 * Lets the user pick a talk mode, 0 for the hold option and 1 for the tap option, stores it with
 * camera.setCurrentTalkMode and reports it to an optional PlaybackCallback. init restores a stored
 * mode of 1 by checking the tap button before the change listener is registered, so restoring
 * neither rewrites the mode nor notifies the callback.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.jalvinex.homeguardone.R;

import callback.PlaybackCallback;

public class TalkModeControlView extends AbstractControlView{
    private RadioGroup modeGroup;
    /**
     * May stay null; changes are then only stored on the camera.
     */
    private PlaybackCallback talkModeListener;
    private TextView holdText;
    private TextView tapText;

    public TalkModeControlView(Context context) {
        super(context);
    }

    /**
     * Highlights the chosen label with the primary color and greys the other; ids other than the
     * two talk buttons change nothing.
     */
    private void onModeChecked(RadioGroup radioGroup, int resId) {
        if (resId == R.id.rb_talk_hold) {
            holdText.setTextColor(ContextCompat.getColor(activityRef.get(), R.color.colorPrimary));
            tapText.setTextColor(ContextCompat.getColor(activityRef.get(), R.color.gray_first));
            camera.setCurrentTalkMode(0);
            if (talkModeListener != null) {
                talkModeListener.onTalkModeChanged(0);
            }
        } else if (resId == R.id.rb_talk_tap) {
            holdText.setTextColor(ContextCompat.getColor(activityRef.get(), R.color.gray_first));
            tapText.setTextColor(ContextCompat.getColor(activityRef.get(), R.color.colorPrimary));
            camera.setCurrentTalkMode(1);
            if (talkModeListener != null) {
                talkModeListener.onTalkModeChanged(1);
            }
        }
    }

    @Override
    protected String getTittle() {
        return view.getContext().getString(R.string.play_talk_mode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_camera_talk_mode;
    }

    @Override
    public void init() {
        // Only mode 1 is restored here; any other stored mode leaves whichever button the layout
        // checks.
        if (camera.getCurrentTalkMode() == 1) {
            modeGroup.check(R.id.rb_talk_tap);
        }
        modeGroup.setOnCheckedChangeListener(this::onModeChecked);
    }

    @Override
    protected void bindViews(View view) {
        modeGroup = (RadioGroup) view.findViewById(R.id.rg_talk);
        holdText = (TextView) view.findViewById(R.id.tv_talk_hold);
        tapText = (TextView) view.findViewById(R.id.tv_talk_tap);
    }

    public void setTalkModeCallback(PlaybackCallback talkModeCallback) {
        this.talkModeListener = talkModeCallback;
    }
}
