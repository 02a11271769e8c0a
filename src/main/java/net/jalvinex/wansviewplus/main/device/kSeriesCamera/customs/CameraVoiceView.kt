/*
 * Builds a compound view that inflates a voice-choice layout and turns radio-group selections into
 * VoiceType callbacks. The layout is inflated first in the init block, then the child views are
 * looked up from it. On each check change, the chosen option's label gets the gray_first color and
 * the other two get gray_second. Then the optional listener is told which VoiceType was picked.
 * The listener is read on every change, so it can be set or replaced at any time.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.customs

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import net.jalvinex.homeguardone.R

class CameraVoiceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var tvVoiceTypes: TextView
    private var rgVoices: RadioGroup
    private var tvVoiceOrigin: TextView
    private var tvVoiceUncle: TextView
    private var tvVoiceFunny: TextView

    /**
     * Nullable; when unset, selections still recolor the labels but no one is notified.
     */
    var onCheckedChangeListener: OnCheckedChangeListener? = null

    init {
        View.inflate(context, R.layout.layout_camera_voice, this)
        tvVoiceTypes = findViewById(R.id.tv_voice_types)
        rgVoices = findViewById(R.id.rg_voices)
        tvVoiceOrigin = findViewById(R.id.tv_voice_origin)
        tvVoiceUncle = findViewById(R.id.tv_voice_uncle)
        tvVoiceFunny = findViewById(R.id.tv_voice_funny)

        // Fills the title's format placeholder with 3, matching the three options handled below.
        val voiceTitle = String.format(context.getString(R.string.play_voice_tittle), 3)
        tvVoiceTypes.text = voiceTitle
        // An id outside the three cases, such as -1 after the group is cleared, changes no colors
        // and sends no callback.
        rgVoices.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_voice_origin -> {
                    tvVoiceOrigin.setTextColor(ContextCompat.getColor(context, R.color.gray_first))
                    tvVoiceUncle.setTextColor(ContextCompat.getColor(context, R.color.gray_second))
                    tvVoiceFunny.setTextColor(ContextCompat.getColor(context, R.color.gray_second))
                    onCheckedChangeListener?.onVoiceTypeSelected(VoiceType.VOICE_ORIGIN)
                }
                R.id.rb_voice_uncle -> {
                    tvVoiceOrigin.setTextColor(ContextCompat.getColor(context, R.color.gray_second))
                    tvVoiceUncle.setTextColor(ContextCompat.getColor(context, R.color.gray_first))
                    tvVoiceFunny.setTextColor(ContextCompat.getColor(context, R.color.gray_second))
                    onCheckedChangeListener?.onVoiceTypeSelected(VoiceType.VOICE_UNCLE)
                }
                R.id.rb_voice_funny -> {
                    tvVoiceOrigin.setTextColor(ContextCompat.getColor(context, R.color.gray_second))
                    tvVoiceUncle.setTextColor(ContextCompat.getColor(context, R.color.gray_second))
                    tvVoiceFunny.setTextColor(ContextCompat.getColor(context, R.color.gray_first))
                    onCheckedChangeListener?.onVoiceTypeSelected(VoiceType.VOICE_FUNNY)
                }
            }
        }
    }

    /**
     * Receives the selected voice once per check change, called from the radio group's listener
     * after the labels are recolored.
     */
    interface OnCheckedChangeListener {
        fun onVoiceTypeSelected(voiceType: VoiceType)
    }
}
