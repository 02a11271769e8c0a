/*
 * Shows the guide video on a black screen with no title bar by embedding an ExoPlayerFragment that
 * has fullscreen enabled. The fragment's toggle callbacks are wired to methods that force
 * landscape or hand orientation back to the system.
 */
package net.jalvinex.wansviewplus.main.device.guideVideo

import android.content.pm.ActivityInfo
import androidx.core.content.ContextCompat
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity

class GuideVideoActivity : BaseTittleActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_guide_video
    }

    override fun initView() {
        // The callbacks are set on the instance before the transaction commits. They are fields,
        // not arguments, so only this instance carries them.
        ExoPlayerFragment.createInstance(true).apply {
            enterFullscreenCallback = this@GuideVideoActivity::fullscreen
            exitFullscreenCallback = this@GuideVideoActivity::exitFullscreen
        }.apply {
            supportFragmentManager.beginTransaction()
                .replace(R.id.layout_content, this)
                .commitAllowingStateLoss()
        }
    }

    override fun hasTittle(): Boolean {
        return false
    }

    override fun setBackgroundColor(): Int {
        return ContextCompat.getColor(this, R.color.black)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun exitFullscreen() {
        // UNSPECIFIED lets the system choose the orientation again rather than forcing portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun fullscreen() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }
}
