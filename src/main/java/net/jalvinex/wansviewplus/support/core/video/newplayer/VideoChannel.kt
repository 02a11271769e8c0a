/*
 * Runs a thread that takes frames from a shared blocking queue, sends those with codeType 2 or 3
 * to the renderer, and sleeps between them so that device timestamps advance at about the rate of
 * the local clock. The first device timestamp and the local time it was shown form an anchor pair,
 * and each later frame is paced against that pair. videoClock is updated for every frame and read
 * through getVideoLock to estimate the clock of the frame on screen. startPlay starts the loop and
 * stopPlay ends it by interrupting; after the loop ends, the player's current size goes to the
 * frame-info listener.
 */
package net.jalvinex.wansviewplus.support.core.video.newplayer

import com.p2p.AV_HEAD
import crash.Logger
import net.jalvinex.wansviewplus.support.core.video.MyRender
import java.util.concurrent.LinkedBlockingQueue

internal class VideoChannel(
    private val ajcMediaPlayer: AjcMediaPlayer,
    private val render: MyRender,
    private val videoQueue: LinkedBlockingQueue<ByteArray>
) : Thread() {

    companion object {
        private const val TAG = "AjcMediaPlayer"
    }

    /**
     * Local wall-clock time at which the current frame finished rendering.
     */
    private var curTickLocal: Long = 0
    /**
     * Local time of the anchor frame, paired with n1stptsDev; zero means no anchor has been set
     * yet.
     */
    private var n1stTickLocal: Long = 0
    private var n1stptsDev: Long = 0
    /**
     * Frame rate taken from the first qualifying frame's header, with 15 used when the header
     * gives zero or less.
     */
    private var nFPSOfVideo = 0
    /**
     * Milliseconds per frame, computed once from nFPSOfVideo; zero means no frame has been handled
     * yet.
     */
    private var nFrameGapMs = 0
    private var nRenderTimeMs: Long = 0
    /**
     * Timestamp of the latest frame plus one frame gap.
     */
    private var videoClock: Long = 0

    /**
     * One header object is reused for every frame; its data is replaced at the start of each
     * doPlay.
     */
    private val avHead: AV_HEAD = AV_HEAD()

    override fun run() {
        // Drops anything queued before the thread started, so playback begins with fresh frames.
        videoQueue.clear()
        Logger.debug(TAG, "VideoChannel:----VideoChannel is going...")

        while (!isInterrupted) {
            try {
                // Blocks until a frame arrives, and throws InterruptedException if the thread is
                // interrupted while waiting.
                val bs = videoQueue.take()
                if (bs.isNotEmpty()) {
                    doPlay(bs)
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
                // Catching the exception clears the interrupt flag, so it is set again here to
                // make the loop condition stop the thread.
                this.interrupt()
            }
        }

        // 视频播放完后更新宽高
        ajcMediaPlayer.updateAVListenerFrameInfo(
            ajcMediaPlayer.videoWidth,
            ajcMediaPlayer.videoHeight
        )
        Logger.debug(TAG, "VideoChannel:----VideoChannel is done...")
    }

    /**
     * A Thread can be started only once, so each VideoChannel plays one session.
     */
    fun startPlay() {
        start()
    }

    fun stopPlay() {
        interrupt()
    }

    /**
     * Works back from videoClock by one frame gap per queued frame, and uses 60 before any gap is
     * known; for example 10000 with 5 queued frames at 40 ms gives 9800.
     */
    fun getVideoLock(): Long {
        var fps = nFrameGapMs
        if (fps == 0) {
            fps = 60
        }

        return videoClock - (videoQueue.size * fps)
    }

    private fun doPlay(bs: ByteArray) {
        avHead.data = bs
        // Only bytes after the first 48 are frame payload, so frames of 48 bytes or fewer are
        // skipped.
        val size = bs.size - 48
        if (size > 0 && !this.isInterrupted) {
            if (nFrameGapMs == 0) {
                nFPSOfVideo = avHead.fpsOfVideo
                // A rate of zero or below falls back to 15 fps so the division below cannot
                // throw.
                if (nFPSOfVideo <= 0) {
                    nFPSOfVideo = 15
                }
                // Integer division, so 25 fps gives 40 ms and 30 fps gives 33 ms.
                nFrameGapMs = 1000 / nFPSOfVideo
            }

            if (nFPSOfVideo == 0) {
                nFPSOfVideo = 15
            }

            // Updated for every frame, whatever its codeType.
            videoClock = avHead.timestamp + nFrameGapMs

            when (avHead.codeType) {
                2, 3 -> {
                    nRenderTimeMs = System.currentTimeMillis()
                    render.writeSample(
                        bs, 48, ajcMediaPlayer.videoWidth,
                        ajcMediaPlayer.videoHeight
                    )
                    // 计算绘制耗时
                    nRenderTimeMs = System.currentTimeMillis() - nRenderTimeMs
                    // Clamped so that a local clock moving backwards cannot yield a negative
                    // render time.
                    if (nRenderTimeMs < 0) {
                        nRenderTimeMs = 0
                    }

                    val ptsDev = avHead.timestamp
                    curTickLocal = System.currentTimeMillis()

                    // The first rendered frame sets the anchor pair.
                    if (n1stptsDev == 0L || n1stTickLocal == 0L) {
                        n1stptsDev = ptsDev
                        n1stTickLocal = curTickLocal
                    }

                    // If either clock goes backwards, the anchor is reset so that both gaps below
                    // stay zero or above.
                    if (curTickLocal < n1stTickLocal || ptsDev < n1stptsDev) {
                        n1stptsDev = ptsDev
                        n1stTickLocal = curTickLocal
                    }

                    val devGap = ptsDev - n1stptsDev
                    val localGap = curTickLocal - n1stTickLocal

                    // A positive gap means the device timeline is ahead of local time; for example
                    // a devGap of 1000 and a localGap of 950 gives a 50 ms sleep.
                    var gap = devGap - localGap

                    // When about a second of frames is queued, the sleep is shortened to catch up;
                    // a 10 ms render at a 40 ms gap takes off 30 ms.
                    if (videoQueue.size >= nFPSOfVideo) {
                        // 睡眠时间要减去绘制时间和一半的帧间隔时间
                        gap -= nRenderTimeMs + nFrameGapMs / 2
                    }

                    // 只在等待时间为11到499毫秒时睡眠
                    if (gap in 11..499) {
                        try {
                            // An interrupt here is printed and set again so the loop's next check
                            // ends the thread.
                            sleep(gap)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                            this.interrupt()
                        }
                    }
                }

                else -> {
                }
            }
        }
    }

}
