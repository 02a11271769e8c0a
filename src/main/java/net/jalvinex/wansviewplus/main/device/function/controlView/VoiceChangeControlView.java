/*
 * Offers three voice effects in a radio group and applies the checked one to the playing media
 * through PrivateMedia.changeSound. bindViews finds the views, fills the title with the count 3
 * and registers the change listener. That listener highlights the chosen label and greys the other
 * two before applying the voice. init does nothing, so no voice is applied until the user changes
 * the selection.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.customs.VoiceType;
import net.jalvinex.wansviewplus.support.core.video.player.PrivateMedia;

public class VoiceChangeControlView extends AbstractControlView {
    private RadioGroup voiceGroup;
    private TextView originText;
    private TextView uncleText;
    private TextView funnyText;
    private TextView typesTitleText;

    public VoiceChangeControlView(Context context) {
        super(context);
    }

    @Override
    protected String getTittle() {
        return view.getContext().getString(R.string.play_voice_change);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_camera_voice;
    }

    /**
     * Lint's format-argument check is suppressed for the title string formatted below.
     */
    @SuppressLint("StringFormatMatches")
    @Override
    protected void bindViews(View view) {
        typesTitleText = findViewById(R.id.tv_voice_types);
        voiceGroup = findViewById(R.id.rg_voices);
        originText = findViewById(R.id.tv_voice_origin);
        uncleText = findViewById(R.id.tv_voice_uncle);
        funnyText = findViewById(R.id.tv_voice_funny);
        // The 3 is the number of voice options in the group.
        typesTitleText.setText(String.format(this.view.getContext().getString(R.string.play_voice_tittle), 3));
        // Each branch gives the checked label gray_first and the other two gray_second; unknown
        // ids change nothing.
        voiceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_voice_origin:
                        originText.setTextColor(ContextCompat.getColor(activityRef.get(), R.color.gray_first));
                        uncleText.setTextColor(ContextCompat.getColor(activityRef.get(), R.color.gray_second));
                        funnyText.setTextColor(ContextCompat.getColor(activityRef.get(), R.color.gray_second));
                        applyVoice(VoiceType.VOICE_ORIGIN);
                        break;
                    case R.id.rb_voice_uncle:
                        originText.setTextColor(ContextCompat.getColor(activityRef.get(), R.color.gray_second));
                        uncleText.setTextColor(ContextCompat.getColor(activityRef.get(), R.color.gray_first));
                        funnyText.setTextColor(ContextCompat.getColor(activityRef.get(), R.color.gray_second));
                        applyVoice(VoiceType.VOICE_UNCLE);
                        break;
                    case R.id.rb_voice_funny:
                        originText.setTextColor(ContextCompat.getColor(activityRef.get(), R.color.gray_second));
                        uncleText.setTextColor(ContextCompat.getColor(activityRef.get(), R.color.gray_second));
                        funnyText.setTextColor(ContextCompat.getColor(activityRef.get(), R.color.gray_first));
                        applyVoice(VoiceType.VOICE_FUNNY);
                        break;
                    default:
                }
            }
        });
    }

    /**
     * Does nothing when media is null. Any other media must be a PrivateMedia, or the cast throws
     * ClassCastException.
     */
    private void applyVoice(VoiceType type) {
        if (media != null) {
            ((PrivateMedia) media).changeSound(type);
        }
    }

    /**
     * No selection is restored here; only later user checks apply a voice.
     */
    @Override
    public void init() {

    }
}
