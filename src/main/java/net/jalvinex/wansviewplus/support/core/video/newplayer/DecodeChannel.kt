/*
 * Decodes raw device frames taken from queue and hands the results to the player's queues. Video
 * frames of types 2 and 3 become YUV420 in videoQueue, and type-259 audio becomes PCM in
 * audioQueue, each with the source's 48-byte header in front. While recording, the same frames
 * also go to an MP4 file through a handle whose lock is shared with stopRecord, so closing waits
 * for any write in progress. run creates the codecs, blocks on take, and destroys them after an
 * interrupt, while changeQuality and needInitVideoCodec let other threads request a key-frame wait
 * or a new video decoder.
 */
package net.jalvinex.wansviewplus.support.core.video.newplayer

import com.p2p.AV_HEAD
import com.utility.SE_AudioCodec
import com.utility.SE_MP4
import com.utility.SE_VideoCodec
import crash.Logger
import java.util.concurrent.LinkedBlockingQueue

class DecodeChannel(private val ajcMediaPlayer: AjcMediaPlayer, private val queue: LinkedBlockingQueue<ByteArray>,
                    private val audioQueue: LinkedBlockingQueue<ByteArray>,
                    private val videoQueue: LinkedBlockingQueue<ByteArray>) : Thread() {

    companion object {
        private const val TAG = "AjcMediaPlayer"
        private const val MAX_FRAME_BUFFER_SIZE = 5529728
        private const val MAX_AUDIO_BUFFER_SIZE = 3328
        private const val AUDIO_DATA_SIZE = 2048
    }

    /**
     * Recording writes no video or audio until a frame with flag 0 arrives; that frame is passed
     * to the MP4 writer as a key frame.
     */
    private var m_bRecMP4_1stIFrame = false

    private var preVideoWidth = 0
    private val avHead = AV_HEAD()
    /**
     * Codec and MP4 handles filled by the native create and open calls; a negative value means
     * there is no handle.
     */
    private val ppHandleVideo = IntArray(1)
    private val ppHandleAudio = IntArray(1)
    private val ppHandleMP4 = IntArray(1)
    private val dataYUV420 = ByteArray(MAX_FRAME_BUFFER_SIZE)
    private val dataYUV420Size = IntArray(1)
    private val yuv420Height = IntArray(1)
    private val yuv420Width = IntArray(1)
    private val dataAudio = ByteArray(AUDIO_DATA_SIZE)
    private val dataPCM = ByteArray(MAX_AUDIO_BUFFER_SIZE)
    /**
     * Holds the audio body after SEMP4_AppendAACHead adds its head, before it is written to the
     * MP4.
     */
    private var bytAACDataRecording: ByteArray = ByteArray(AUDIO_DATA_SIZE)
    private val dataPCMSize = IntArray(1)
    var isRecording = false
    var needInitVideoCodec = true

    /**
     * While true, video frames are skipped until one with flag 0 arrives.
     */
    private var waitFirstIFrame = true

    fun changeQuality() {
        // Only sets the flag; it takes effect on the next video frame.
        waitFirstIFrame = true
    }

    private fun doDecode(data: ByteArray) {
        avHead.setData(data)
        var avDataSize = avHead.size
        val avType = avHead.codeType
        // Rejects a declared body that is negative or longer than the data after the header; e.g.
        // a 1000-byte array allows at most 952.
        if (avDataSize < 0 || avDataSize > data.size - 48) {
            return
        }
        when (avType) {
            2,
            3 -> {
                if (isRecording && ppHandleMP4[0] >= 0) synchronized(ppHandleMP4) {
                    if (!m_bRecMP4_1stIFrame && avHead.flag == 0) {
                        m_bRecMP4_1stIFrame = true
                    }
                    if (m_bRecMP4_1stIFrame && ppHandleMP4[0] >= 0) {
                        // Flag 0 is passed as a key frame (1); any other value is passed as 0.
                        val bKey = if (avHead.flag == 0) 1 else 0
                        Logger.debug(TAG, "SE_MP4.SEMP4_AddVideoFrame, nRec=" + SE_MP4.SEMP4_AddVideoFrame(ppHandleMP4[0], data, 48, avDataSize, avHead.getTimestamp(), bKey) + ",bKey=" + bKey + ", nTimestamp=" + avHead.getTimestamp())
                    }
                }
                if (ppHandleVideo[0] > -1) {
                    if (waitFirstIFrame && avHead.flag != 0) {
                        return
                    }
                    waitFirstIFrame = false
                    // The source header goes in front of the picture so the queued frame keeps its
                    // timestamp.
                    System.arraycopy(data, 0, dataYUV420, 0, 48)
                    // Runs at most once, because every path ends in a break.
                    while (avDataSize > 0) {
                        // Reset to the capacity before each call, since the decoder writes the
                        // produced length back into it.
                        dataYUV420Size[0] = MAX_FRAME_BUFFER_SIZE
                        if (SE_VideoCodec.SEVideo_Decode2YUV(ppHandleVideo[0], data, 48, avDataSize, dataYUV420, 48, dataYUV420Size, yuv420Width, yuv420Height) < 0) {
                            break
                        }
                        if (isInterrupted) {
                            break
                        }
                        // On a width change, the new size is stored and reported, and this frame
                        // is not queued.
                        if (yuv420Width[0] > 0 && yuv420Width[0] != ajcMediaPlayer.videoWidth) {
                            ajcMediaPlayer.videoWidth = yuv420Width[0]
                            ajcMediaPlayer.videoHeight = yuv420Height[0]
                            ajcMediaPlayer.updateAVListenerFrameInfo(yuv420Width[0], yuv420Height[0])
                            Logger.debug(TAG, "DecodeChannel:----DecodeChannel videoWidth:" + ajcMediaPlayer.videoWidth + "\tvideoHeight:" + ajcMediaPlayer.videoHeight)
                            break
                        }
                        if (preVideoWidth != 0 && preVideoWidth != ajcMediaPlayer.videoWidth && avHead.flag == 0) {
                            preVideoWidth = ajcMediaPlayer.videoWidth
                        }
                        // Header plus YUV420 size, e.g. 640×360 gives 345600 + 48 = 345648 bytes.
                        val size = ajcMediaPlayer.videoWidth * ajcMediaPlayer.videoHeight * 3 / 2 + 48
                        val bytes = ByteArray(size)
                        System.arraycopy(dataYUV420, 0, bytes, 0, size)
                        videoQueue.offer(bytes)
                        break
                    }
                }
            }
            259 -> {
                if (isRecording) synchronized(ppHandleMP4) {
                    if (ppHandleMP4[0] >= 0 && m_bRecMP4_1stIFrame) {
                        var srcAacSize = SE_MP4.SEMP4_AppendAACHead(ppHandleMP4[0], bytAACDataRecording, 8000, data, 48, avDataSize)
                        if (srcAacSize > 0) {
                            srcAacSize = SE_MP4.SEMP4_AddAudioFrame(ppHandleMP4[0], bytAACDataRecording, 0, srcAacSize, avHead.getTimestamp())
                            Logger.debug(TAG, "    SE_MP4.SEMP4_AddAudioFrame, nRec=" + srcAacSize + ", Timestamp=" + avHead.getTimestamp())
                        }
                    }
                }
                // Recreates the audio decoder if no handle exists.
                if (ppHandleAudio[0] == -1) {
                    SE_AudioCodec.SEAudio_Create(4.toShort(), ppHandleAudio)
                }
                // The first 7 bytes of dataAudio are kept free, so the body must fit after them.
                if (avDataSize > dataAudio.size - 7) {
                    return
                }
                dataPCMSize[0] = MAX_AUDIO_BUFFER_SIZE
                if (dataAudio.size > data.size) {
                    System.arraycopy(data, 48, dataAudio, 7, avDataSize)
                }
                // The PCM is written after the first 48 bytes of dataPCM, leaving room for the
                // header.
                val ret = SE_AudioCodec.SEAudio_Decode2(ppHandleAudio[0], 0, 8000, dataAudio, 0, avDataSize, dataPCM, 48, dataPCMSize)
                if (ret >= 0) {
                    if (dataPCMSize[0] > 0) {
                        val temp = ByteArray(dataPCMSize[0] + 48)
                        // Puts the source header in front of the PCM, so each audioQueue entry is
                        // header plus PCM.
                        System.arraycopy(data, 0, dataPCM, 0, 48)
                        System.arraycopy(dataPCM, 0, temp, 0, temp.size)
                        audioQueue.offer(temp)
                    }
                }
            }
        }
    }

    override fun run() {
        // Marks both handles as absent before creation, so the checks after the loop see only real
        // handles.
        ppHandleVideo[0] = -1
        ppHandleAudio[0] = -1
        queue.clear()
        videoQueue.clear()
        audioQueue.clear()
        SE_AudioCodec.SEAudio_Create(4.toShort(), ppHandleAudio)
        Logger.debug(TAG, "DecodeChannel:----DecodeChannel is going...")
        while (!isInterrupted) {
            try {
                // Set by another thread to create a video decoder for the player's current codec
                // type before the next frame.
                if (needInitVideoCodec) {
                    needInitVideoCodec = false
                    SE_VideoCodec.SEVideo_Create(ajcMediaPlayer.videoCodeType, ppHandleVideo)
                }
                // Blocks until data arrives; an interrupt raises InterruptedException, and calling
                // interrupt again sets the flag that ends the loop.
                val data = queue.take()
                if (data.isNotEmpty()) {
                    doDecode(data)
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
                interrupt()
            }
        }
        if (ppHandleVideo[0] > -1) {
            SE_VideoCodec.SEVideo_Destroy(ppHandleVideo)
            ppHandleVideo[0] = -1
        }
        if (ppHandleAudio[0] > -1) {
            SE_AudioCodec.SEAudio_Destroy(ppHandleAudio)
            ppHandleAudio[0] = -1
        }
        Logger.debug(TAG, "DecodeChannel:----DecodeChannel is done...")
    }

    fun startDecode() {
        start()
    }

    fun stopDecode() {
        interrupt()
    }

    fun startRecord(path: String): Boolean {
        if (isInterrupted) {
            return false
        }
        // A video codec type of 2 opens the file with codec id 3; any other type uses 2.
        val nCodecID = if (ajcMediaPlayer.videoCodeType == 2.toShort()) 3 else 2
        val nRec = SE_MP4.SEMP4_Open(ppHandleMP4, path, 0, 0, nCodecID, 8000, 1, 259, 360)
        Logger.debug(TAG, "SE_MP4.SEMP4_Open=" + nRec + ",m_ppHandleMP4[0]=" + ppHandleMP4[0] + ",strFilename=" + path)
        if (nRec >= 0) {
            // A new file waits for its own first key frame.
            m_bRecMP4_1stIFrame = false
            isRecording = true
        } else {
            return false
        }
        return true
    }

    fun stopRecord(): Boolean {
        // Cleared first, so the decode thread starts no new writes.
        isRecording = false
        // Closed under the handle's lock, so a frame that the decode thread is adding finishes first.
        if (ppHandleMP4[0] >= 0) synchronized(ppHandleMP4) {
            SE_MP4.SEMP4_Close(ppHandleMP4)
            ppHandleMP4[0] = -1
        }
        m_bRecMP4_1stIFrame = false
        return true
    }

}
