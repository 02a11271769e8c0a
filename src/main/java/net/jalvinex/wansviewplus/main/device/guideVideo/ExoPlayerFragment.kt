/*
 * Plays a video bundled in the app's raw resources in an ExoPlayer view, adds a subtitle track
 * chosen by the current app language, and can show a fullscreen toggle button. One player is
 * created in onViewCreated, and the fragment registers itself as that player's listener so the
 * cover image hides once playback really starts. The player is released only in onDestroy. Pausing
 * the fragment or calling stopVideo stops playback and rewinds to the default position. Whether
 * the fullscreen button appears is read from the arguments in onCreate, and the host learns about
 * each toggle through the two callbacks.
 */
package net.jalvinex.wansviewplus.main.device.guideVideo

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.exoplayer2.util.MimeTypes
import app.common.LanguageHelper
import crash.Logger
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.databinding.FragmentExoPlayerBinding
import net.jalvinex.wansviewplus.main.application.WVFragment

class ExoPlayerFragment : WVFragment(), Player.Listener {
    private lateinit var mBinding: FragmentExoPlayerBinding

    private var player: SimpleExoPlayer? = null
    private var coverImage: ImageView? = null
    private var fullscreenButton: ImageView? = null
    /**
     * Read from the "enableFullscreen" argument; it stays false when the fragment has no
     * arguments, which hides the fullscreen button.
     */
    private var fullscreenEnabled = false
    /**
     * Current toggle state; it starts false, so the first click enters fullscreen.
     */
    private var fullscreen = false
    /**
     * Plain fields set by the host before the fragment is shown; a toggle with a null callback
     * only changes the icon.
     */
    var enterFullscreenCallback: (() -> Unit)? = null
    var exitFullscreenCallback: (() -> Unit)? = null

    companion object {
        @JvmStatic
        @JvmOverloads
        fun createInstance(enableFullscreen: Boolean = false): ExoPlayerFragment {
            return ExoPlayerFragment().apply {
                arguments = Bundle().apply {
                    // This key must match the one read back in onCreate.
                    putBoolean("enableFullscreen", enableFullscreen)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            fullscreenEnabled = it.getBoolean("enableFullscreen")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_exo_player, container, false)
        // Both views are looked up inside the player view's layout and may be null, so every later
        // use goes through a null-safe call.
        coverImage = mBinding.playerView.findViewById(R.id.image_cover)
        fullscreenButton = mBinding.playerView.findViewById(R.id.exo_fullscreen)
        mBinding.lifecycleOwner = this@ExoPlayerFragment
        return mBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.debug("ExoPlayerFragment", "onDestroy---release")
        // The player is released here and not when the view is destroyed, so it outlives view
        // recreation, and onViewCreated reuses it through its null check.
        player?.release()
        player = null
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // This only hides the cover. onResume and stopVideo show it again; a pause in playback
        // does not.
        if (isPlaying) {
            coverImage?.visibility = View.GONE
        }
    }

    override fun onPause() {
        super.onPause()
        Logger.debug("ExoPlayerFragment", "onPause---stop")
        player?.stop()
        // Rewinding after stop means the next playback starts from the beginning, not from where
        // the user left.
        player?.seekToDefaultPosition()
    }

    override fun onResume() {
        super.onResume()
        coverImage?.visibility = View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The guard keeps a single player across view recreation and registers the listener only
        // once, so callbacks are never delivered twice.
        if (player == null) {
            val newPlayer = SimpleExoPlayer.Builder(requireContext()).build()
            player = newPlayer
            player!!.addListener(this)
        }
        mBinding.playerView.player = player
        coverImage?.setImageResource(R.mipmap.ic_guide_video_img)

        val rawDataSource =
            RawResourceDataSource(requireContext())

        try {
            // Opening the data source is what fills in rawDataSource.uri, which becomes the media
            // item's uri below. If opening throws, the trace is printed and the code continues.
            rawDataSource.open(
                DataSpec(
                    RawResourceDataSource.buildRawResourceUri(
                        R.raw.guide_video
                    )
                )
            )
        } catch (e: RawResourceDataSource.RawResourceDataSourceException) {
            e.printStackTrace()
        }

        val uri = "${rawDataSource.uri}"
        val subtitles = buildSubtitles()
        val mediaItem =
            MediaItem.Builder()
                .setUri(uri)
                .apply {
                    // buildSubtitles always returns exactly one entry, so this branch always runs.
                    if (subtitles.isNotEmpty()) {
                        setSubtitles(subtitles)
                    }
                }
                .build()
        player!!.setMediaItem(mediaItem)

        // The click handler is attached only when fullscreen is enabled. Otherwise the button is
        // hidden and has no listener.
        if (fullscreenEnabled) {
            fullscreenButton?.visibility = View.VISIBLE

            fullscreenButton?.setOnClickListener(::onFullscreenClicked)
        } else {
            fullscreenButton?.visibility = View.GONE
        }
    }

    private fun buildSubtitles(): List<MediaItem.Subtitle> {
        // The language code must match exactly. A code not listed here, for example "pt", falls
        // through to the English file. Each track carries the default selection flag, so it is
        // picked without user action.
        val subtitleUri = when (LanguageHelper.getCurrentLanguage()) {
            "cs" -> MediaItem.Subtitle(
                Uri.parse("asset:///subtitle/subtitle_guide_cs.srt"),
                MimeTypes.APPLICATION_SUBRIP,
                "cs",
                C.SELECTION_FLAG_DEFAULT
            )
            "de" -> MediaItem.Subtitle(
                Uri.parse("asset:///subtitle/subtitle_guide_de.srt"),
                MimeTypes.APPLICATION_SUBRIP,
                "de",
                C.SELECTION_FLAG_DEFAULT
            )
            "es" -> MediaItem.Subtitle(
                Uri.parse("asset:///subtitle/subtitle_guide_es.srt"),
                MimeTypes.APPLICATION_SUBRIP,
                "es",
                C.SELECTION_FLAG_DEFAULT
            )
            "fr" -> MediaItem.Subtitle(
                Uri.parse("asset:///subtitle/subtitle_guide_fr.srt"),
                MimeTypes.APPLICATION_SUBRIP,
                "fr",
                C.SELECTION_FLAG_DEFAULT
            )
            "it" -> MediaItem.Subtitle(
                Uri.parse("asset:///subtitle/subtitle_guide_it.srt"),
                MimeTypes.APPLICATION_SUBRIP,
                "it",
                C.SELECTION_FLAG_DEFAULT
            )
            "tr" -> MediaItem.Subtitle(
                Uri.parse("asset:///subtitle/subtitle_guide_tr.srt"),
                MimeTypes.APPLICATION_SUBRIP,
                "tr",
                C.SELECTION_FLAG_DEFAULT
            )
            "vi" -> MediaItem.Subtitle(
                Uri.parse("asset:///subtitle/subtitle_guide_vi.srt"),
                MimeTypes.APPLICATION_SUBRIP,
                "vi",
                C.SELECTION_FLAG_DEFAULT
            )
            "zh" -> MediaItem.Subtitle(
                Uri.parse("asset:///subtitle/subtitle_guide_zh.srt"),
                MimeTypes.APPLICATION_SUBRIP,
                "zh",
                C.SELECTION_FLAG_DEFAULT
            )
            "zh_HK" -> MediaItem.Subtitle(
                Uri.parse("asset:///subtitle/subtitle_guide_zh_HK.srt"),
                MimeTypes.APPLICATION_SUBRIP,
                "zh_HK",
                C.SELECTION_FLAG_DEFAULT
            )
            "ja" -> MediaItem.Subtitle(
                Uri.parse("asset:///subtitle/subtitle_guide_ja.srt"),
                MimeTypes.APPLICATION_SUBRIP,
                "ja",
                C.SELECTION_FLAG_DEFAULT
            )
            else -> MediaItem.Subtitle(
                Uri.parse("asset:///subtitle/subtitle_guide_en.srt"),
                MimeTypes.APPLICATION_SUBRIP,
                "en",
                C.SELECTION_FLAG_DEFAULT
            )
        }
        return listOf(subtitleUri)
    }

    /**
     * Hosts can call this to stop playback. Unlike onPause, it also shows the cover again, because
     * onResume will not run to do it.
     */
    fun stopVideo() {
        Logger.debug("ExoPlayerFragment", "stopVideo---stop")
        coverImage?.visibility = View.VISIBLE
        player?.stop()
        player?.seekToDefaultPosition()
    }

    /**
     * Flips the state, swaps the icon so it shows the opposite action (small-screen while in
     * fullscreen), then notifies the host. With the flag at false, one click sets it to true and
     * calls enterFullscreenCallback.
     */
    private fun onFullscreenClicked(it: View) {
        if (fullscreen) {
            this.fullscreen = false
            fullscreenButton?.setImageResource(R.mipmap.ic_full_screen_white)
            exitFullscreenCallback?.invoke()
        } else {
            this.fullscreen = true
            fullscreenButton?.setImageResource(R.mipmap.ic_small_screen_white)
            enterFullscreenCallback?.invoke()
        }
    }
}
