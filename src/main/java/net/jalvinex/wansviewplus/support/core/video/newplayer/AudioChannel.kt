/*
 * Plays device audio and, while talk mode is on, sends microphone audio back to the device. Each
 * frame in the shared queue is a 48-byte AV_HEAD header followed by 8000 Hz mono 16-bit PCM, which
 * run writes to the AudioTrack. While talking, the same loop reads the microphone, cleans the
 * recording with AecUtils using the last played frame as the echo reference, encodes it in
 * 1280-byte chunks and sends each packet with AppAPI.APP_send. startPlay must come first, because
 * it creates the track and starts the thread. startTalk and stopTalk only flip the flag the loop
 * reads, and stopPlay interrupts the thread so that run releases both devices.
 */
package net.jalvinex.wansviewplus.support.core.video.newplayer

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.MediaRecorder
import com.p2p.AV_HEAD
import com.p2p.AppAPI
import com.utility.SE_AudioCodec
import crash.Logger
import java.util.concurrent.LinkedBlockingQueue
import net.jalvinex.wansviewplus.support.utils.AecUtils

class AudioChannel(private val ajcMediaPlayer: AjcMediaPlayer, private val audioQueue: LinkedBlockingQueue<ByteArray>) : Thread() {

    companion object {
        private const val TAG = "AjcMediaPlayer"
        /**
         * Used as the AudioRecord buffer size and as the read size whenever no played frame is
         * available.
         */
        private const val recordMinBufferSize = 640
    }

    /**
     * Set by callers through startTalk and stopTalk, and read by run on every pass.
     */
    private var isTalking = false
    private var audioTrack: AudioTrack? = null
    private var audioRecord: AudioRecord? = null

    private val avHead = AV_HEAD()
    /**
     * Outgoing header: its format fields are set when recording starts, and its timestamp and size
     * are set per packet.
     */
    private val talkAvHead = AV_HEAD()

    private var nFrameTimer = 0L
    private var nFrameLastDelay = 0L
    private var nLastPTS_dev = 0L
    private var nVideoClock_ref = 0L

    /**
     * Receives the encoder handle from SEAudio_Create; it is set to -1 after the encoder is
     * destroyed.
     */
    private val ppHandleToSpeak = IntArray(1)
    private val outBufLenToSpeak = IntArray(1)
    private val outBufToSpeak = ByteArray(1024)
    /**
     * First holds a 1280-byte PCM chunk for the encoder, then is overwritten with the header and
     * encoded body that are sent.
     */
    private val inBuf2 = ByteArray(1480)
    /**
     * Number of pending bytes in run's accumulation buffer, kept between assembleData calls.
     */
    private var nBufDataSize = 0
    private var nSizeAssembled = 0
    private var recordDataSize = 0

    override fun run() {
        // Drops frames queued before the thread started.
        audioQueue.clear()
        // Accumulation buffer for assembleData; recorded bytes wait here until 1280 are available.
        val buffer = ByteArray(5120)
        // The last played body, kept across passes; it sets the record size and serves as the echo
        // reference.
        var audioBuf: ByteArray? = null
        Logger.debug(TAG, "AudioChannel:----AudioChannel is going...")
        while (!isInterrupted) {
            try {
                // play audio
                val audioData = audioQueue.poll()
                if (audioData != null) {
                    // Body length after the 48-byte header, e.g. a 368-byte frame gives 320 bytes
                    // of PCM.
                    val dataSize = audioData.size - 48
                    avHead.setData(audioData)
                    val nTimeStamp = avHead.timestamp
                    if (nFrameTimer == 0L) {
                        nFrameTimer = System.currentTimeMillis()
                    }
                    if (nLastPTS_dev == 0L) {
                        nLastPTS_dev = nTimeStamp
                    }
                    // A gap between timestamps, e.g. 1000 then 1040 gives 40; a backward jump or a
                    // gap of 1000 or more reuses the previous gap.
                    var delay: Long = nTimeStamp - nLastPTS_dev
                    if ((delay < 0) || (delay >= 1000)) {
                        delay = nFrameLastDelay
                    }
                    nLastPTS_dev = nTimeStamp
                    nFrameLastDelay = delay
                    nVideoClock_ref = ajcMediaPlayer.videoLock
                    // For example, timestamp 5000 against videoLock 5200 gives -200; audio that is
                    // behind, with at least 16 frames waiting, empties the backlog instead of
                    // playing.
                    val diff: Long = nTimeStamp - nVideoClock_ref
                    if (diff < 0 && audioQueue.size >= 16) {
                        audioQueue.clear()
                        continue
                    }
                    // A new array per frame, so the reference held in audioBuf is replaced rather
                    // than overwritten.
                    audioBuf = ByteArray(dataSize)
                    System.arraycopy(audioData, 48, audioBuf!!, 0, dataSize)
                    if (dataSize != 0) {
                        audioTrack!!.write(audioBuf!!, 0, dataSize)
                        Logger.debug(TAG, "trackData：" + dataSize)
                    }
                }
                // speaking
                if (isTalking) {
                    // The read size follows the last played frame so that cancellation gets inputs
                    // of equal length; with no frame it falls back to 640.
                    recordDataSize = if (audioBuf != null && audioBuf!!.isNotEmpty()) {
                        audioBuf!!.size
                    } else {
                        recordMinBufferSize
                    }
                    // True on the first pass after startTalk, so the recorder starts and the
                    // encoder is created only once per talk session.
                    if (audioRecord != null && audioRecord!!.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                        Logger.debug(TAG, "AudioChannel:----AudioChannel start talking...")
                        audioRecord!!.startRecording()
                        var beginIOCtrl = ajcMediaPlayer.talkStartResp
                        var codeType = beginIOCtrl.codecType
                        // A codec type of 0 is treated as 258; only 258 and 259 create an encoder.
                        if (codeType == 0) {
                            codeType = 258
                        }
                        when (codeType) {
                            258 -> {
                                SE_AudioCodec.SEAudio_Create(3.toShort(), ppHandleToSpeak)
                            }
                            259 -> {
                                SE_AudioCodec.SEAudio_Create(4.toShort(), ppHandleToSpeak)
                            }
                        }
                        // These settings match the AudioRecord format built in startTalk.
                        talkAvHead.setAudioChn(1)
                        talkAvHead.setAudioDataBit(16)
                        talkAvHead.setAudioSampleRate(8000)
                        talkAvHead.setCodecType(codeType)
                        AecUtils.init(talkAvHead.audioSampleRate, recordDataSize)
                    }
                    val recordData = ByteArray(recordDataSize)
                    if (audioRecord != null) {
                        audioRecord!!.read(recordData, 0, recordDataSize)
                    }
                    Logger.debug(TAG, "recordData：" + recordDataSize + "}")
                    AecUtils.deNoise(recordData)
                    val cancellationData: ByteArray = if (audioBuf == null || audioBuf!!.isEmpty()) {
                        recordData
                    } else {
                        AecUtils.cancellation(recordData, audioBuf)
                    }
                    // The first call appends the recording; recordDataSize is then zeroed, so
                    // later calls only drain buffered bytes. For example, 320-byte reads yield a
                    // chunk every fourth pass.
                    if (recordDataSize > 0) {
                        do {
                            outBufLenToSpeak[0] = outBufToSpeak.size
                            nSizeAssembled = assembleData(buffer, cancellationData, recordDataSize, inBuf2, 1280)
                            recordDataSize = 0
                            // 0 means fewer than 1280 bytes are buffered, and -1 means the copy
                            // failed.
                            if (nSizeAssembled <= 0) {
                                break
                            }
                            // outBufLenToSpeak[0] was reset to the capacity just above, because
                            // the encoder writes the encoded length back into it.
                            SE_AudioCodec.SEAudio_Encode(ppHandleToSpeak[0], inBuf2, nSizeAssembled, outBufToSpeak, outBufLenToSpeak)
                            val bufLen = assembleAudioPacket(inBuf2, outBufToSpeak, outBufLenToSpeak[0])
                            // A negative send result stops draining; the remaining bytes stay
                            // buffered for the next pass.
                            if (AppAPI.APP_send(ajcMediaPlayer.camera.deviceId, ajcMediaPlayer.subCamera?.deviceId, 266, inBuf2, bufLen, 127) < 0) {
                                break
                            }
                        } while (true)
                    }
                } else {
                    // Leaving talk mode: the recorder is stopped and the encoder destroyed only if
                    // recording was active.
                    if (audioRecord != null && audioRecord!!.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                        Logger.debug(TAG, "AudioChannel:----AudioChannel stop talking...")
                        audioRecord!!.stop()
                        if (ppHandleToSpeak[0] > -1) {
                            SE_AudioCodec.SEAudio_Destroy(ppHandleToSpeak)
                            ppHandleToSpeak[0] = -1
                        }
                    }
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
                // Catching the exception clears the interrupt flag, so it is set again here to end
                // the loop.
                interrupt()
            } catch (e: Exception) {
                // Any other error is printed and the loop continues.
                e.printStackTrace()
            }
        }
        Logger.debug(TAG, "AudioChannel:----AudioChannel is done...")
        // After the loop, both devices are stopped and released, and talk mode is cleared.
        isTalking = false
        audioTrack?.stop()
        audioTrack?.release()
        audioRecord?.stop()
        audioRecord?.release()
        audioTrack = null
        audioRecord = null
    }

    fun startPlay() {
        try {
            // 8000 Hz mono 16-bit, the same format as the PCM bodies in the queue.
            val bufferSize: Int = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)
            audioTrack = AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM)
            audioTrack!!.play()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        start()
    }

    /**
     * Only interrupts; the devices are released at the end of run.
     */
    fun stopPlay() {
        interrupt()
    }

    fun startTalk() {
        try {
            audioRecord?.release()
            // Recording starts in run, not here.
            audioRecord = AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, recordMinBufferSize)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        isTalking = true
    }

    fun stopTalk() {
        isTalking = false
    }

    /**
     * Appends nSrcDataSize bytes at nBufDataSize, then, if at least nDstNeedSize bytes are
     * buffered, copies that many out and shifts the rest to the front. For example, 900 buffered
     * plus 640 gives 1540; 1280 go out and 260 remain. Returns nDstNeedSize, or 0 if not enough is
     * buffered, or -1 on a copy exception.
     */
    private fun assembleData(bytBuf: ByteArray, bytSrcData: ByteArray, nSrcDataSize: Int, bytDstBuf: ByteArray, nDstNeedSize: Int): Int {
        var nDstNeedSize = nDstNeedSize
        try {
            if (nSrcDataSize > 0) {
                System.arraycopy(bytSrcData, 0, bytBuf, nBufDataSize, nSrcDataSize)
                nBufDataSize += nSrcDataSize
            }
            if (nBufDataSize >= nDstNeedSize) {
                System.arraycopy(bytBuf, 0, bytDstBuf, 0, nDstNeedSize)
                nBufDataSize -= nDstNeedSize
                System.arraycopy(bytBuf, nDstNeedSize, bytBuf, 0, nBufDataSize)
            } else {
                nDstNeedSize = 0
            }
            return nDstNeedSize
        } catch (e: Exception) {
        }
        return -1
    }

    /**
     * Writes the header, stamped with the current time and body size, into the first 48 bytes and
     * the body after it, returning the total, e.g. a 160-byte body gives 208.
     */
    private fun assembleAudioPacket(buf: ByteArray, bytData: ByteArray, nBodySize: Int): Int {
        talkAvHead.setTimestamp(System.currentTimeMillis())
        talkAvHead.setSize(nBodySize)
        val bytHead = talkAvHead.toBytes()
        System.arraycopy(bytHead, 0, buf, 0, 48)
        System.arraycopy(bytData, 0, buf, 48, nBodySize)
        return nBodySize + 48
    }

}
