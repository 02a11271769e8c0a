/*
 * Runs a live session with one camera, or with a sub-device reached through it, as a media player.
 * init registers the player with CallbackService, and control requests go out through
 * AppAPI.APP_send. Incoming packets are filtered in onAV and pushed onto queue. The channels that
 * read from it are created on the first accepted packet. The decode channel is given queue,
 * audioQueue and videoQueue, and the audio and video channels read the latter two. playingState
 * gates intake: startPlay sets 3 so onAV accepts packets, stopPlay sets 5 so it drops them, and
 * deInit tears down the channels and unregisters the callbacks.
 */
package net.jalvinex.wansviewplus.support.core.video.newplayer

import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.text.TextUtils

import com.p2p.AV_HEAD
import com.p2p.AppAPI
import com.p2p.MSG_CHG_VIDEO_QUALITY_REQ
import com.p2p.MSG_PTZ_REQ
import com.p2p.MSG_SUBDEV_WAKEUP
import com.p2p.MSG_TALK_START_RESP
import com.p2p.MSG_VIDEO_START

import event.DeviceMessageEvent

import crash.Logger

import org.greenrobot.eventbus.EventBus

import app.common.Digest
import app.common.HexUtils

import java.io.ByteArrayOutputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.LinkedList
import java.util.concurrent.LinkedBlockingQueue

import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.customs.VoiceType
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.core.video.CallbackService
import net.jalvinex.wansviewplus.support.core.video.IAVListener
import net.jalvinex.wansviewplus.support.core.video.MyRender

class AjcMediaPlayer(deviceId: String, subDeviceId: String? = null, val render: MyRender) : CallbackService.IMsg,
    CallbackService.IAV, IAjcPlayerFunc {
    var videoWidth: Int = 0
    var videoHeight: Int = 0
    private var decodeChannel: DecodeChannel? = null
    private var audioChannel: AudioChannel? = null
    private var videoChannel: VideoChannel? = null
    @Volatile
    var playingState: Int = 3
    @Volatile
    var videoCodeType: Short = 1
    private val avHead = AV_HEAD()
    var mute = false
    val talkStartResp = MSG_TALK_START_RESP()
    val camera: Camera = MainApplication.getInstance().deviceCache[deviceId]
    /**
     * Null when subDeviceId is null or empty; this choice decides how onAV filters packets and
     * which target every request is sent to.
     */
    val subCamera: Camera? =
        if (TextUtils.isEmpty(subDeviceId)) null else MainApplication.getInstance().deviceCache[subDeviceId]
    /**
     * Holds incoming packets for the decode channel; audioQueue is shared by the audio channel for
     * both playback and talk.
     */
    private val queue = LinkedBlockingQueue<ByteArray>()
    private val audioQueue = LinkedBlockingQueue<ByteArray>()
    private val videoQueue = LinkedBlockingQueue<ByteArray>()
    private val iAvListeners: LinkedList<IAVListener> = LinkedList()

    val videoLock: Long
        get() = videoChannel?.getVideoLock() ?: -1L

    /**
     * Message 145 is ignored, 148 is posted on EventBus with the sub-device id, and 265 starts
     * talk. Every other type goes to the listeners, with status passed as their avChannel
     * argument.
     */
    override fun onMsg(deviceId: String?, msgType: Int, data: ByteArray?, dataLen: Int, subDevId: String?, avType: Int, status: Int) {
        when(msgType) {
            145 -> {}
            148 -> {
                subDevId?.let {
                    EventBus.getDefault().post(DeviceMessageEvent(subDevId))
                }
            }
            265 -> {
                data?.let {
                    if (dataLen > 0) {
                        talkStartResp.setData(data)
                        audioChannel?.startTalk()
                        // Returning here skips the failure log, which is written only when 265
                        // arrives with no data or a non-positive length.
                        return
                    }
                }
                Logger.debug(TAG, "Talk failed")
            }
            else -> updateAVListenerMsg(msgType, data, dataLen, status)
        }
    }

    override fun onAV(deviceId: String?, data: ByteArray?, dataLen: Int, remoteAddress: Int, avType: Int) {
        if (playingState != 3)
            return
        if (TextUtils.isEmpty(deviceId))
            return
        when(avType) {
            127 -> {
                // The header is parsed before filtering because a sub-device session matches on
                // the header's sSubDevID rather than the callback's deviceId.
                avHead.setData(data)
                if (subCamera == null) {
                    if (!TextUtils.equals(deviceId, camera.deviceId))
                        return
                }
                else if (!TextUtils.equals(subCamera.deviceId, avHead.sSubDevID))
                    return
                val type: Short = (if (avHead.codeType == 3) 2 else 1).toShort()
                // When the codec type changes, for example from codeType 3 (type 2) to codeType 1
                // (type 1), the decoder is flagged to reinitialise before the packet is queued.
                if (type != videoCodeType) {
                    videoCodeType = type
                    decodeChannel?.needInitVideoCodec = true
                }
                // Channels are created lazily, so the first accepted packet after startPlay or
                // stopPlayChannel rebuilds them.
                startPlayChannel()
                val to = ByteArray(dataLen)
                if (data != null) {
                    System.arraycopy(data, 0, to, 0, dataLen)
                    queue.offer(data)
                }
            }
            else -> {}
        }
    }

    override fun deInit() {
        Logger.debug(TAG, "deInit")
        stopPlayChannel()

        CallbackService.unregIAV(this)
        CallbackService.unregIMsg(this)
    }

    override fun startTalk() {
        Logger.debug(TAG, "startTalk")
        // Talk can start before any packet has arrived, so the audio channel may be created here
        // instead of in startPlayChannel.
        if (audioChannel == null) {
            audioChannel = AudioChannel(this, audioQueue)
            audioChannel?.startTalk()
        }
        else
            audioChannel?.startTalk()
        // Request 264 is sent after the local talk path is started. The 265 response in onMsg
        // stores the reply and calls startTalk on the audio channel again.
        AppAPI.APP_send(camera.deviceId, subCamera?.deviceId, 264, null, 0, 127)
    }

    override fun stopTalk() {
        Logger.debug(TAG, "stopTalk")
        audioChannel?.stopTalk()
        AppAPI.APP_send(camera.deviceId, subCamera?.deviceId, 268, null, 0, 127)
    }

    override fun startRecord(path: String?): Boolean {
        // The decode channel exists only after a packet has been accepted, so recording cannot
        // start right after startPlay.
        if (decodeChannel == null)
            return false
        if (TextUtils.isEmpty(path))
            return false
        Logger.debug(TAG, "startRecord")
        return decodeChannel!!.startRecord(path!!)
    }

    override fun stopRecord(): Boolean {
        Logger.debug(TAG, "stopRecord")
        // Returns true when there is no decode channel, because there is nothing to stop.
        return if (decodeChannel == null) true else decodeChannel!!.stopRecord()
    }

    override fun changeSound(voiceType: VoiceType) {
        TODO("Not yet implemented")
    }

    override fun takeSnapShot(path: String?, width: Int, height: Int): Boolean {
        try {
            if (videoWidth >= 1 && videoHeight >= 1) {
                // A YUV 4:2:0 frame uses 1.5 bytes per pixel, so 1280x720 needs 1280*720*3/2 =
                // 1382400 bytes.
                val size = videoWidth * videoHeight * 3 / 2
                if (Runtime.getRuntime().maxMemory() < size) {
                    return false
                } else {
                    val data = ByteArray(size)
                    if (render.getSnapshot(data) < 0) {
                        return false
                    } else {
                        if (Runtime.getRuntime().maxMemory() < size) {
                            return false
                        } else {
                            // The render returns planar data, which is repacked in place so
                            // YuvImage can read it as NV21.
                            yuv420Nv21(data, videoWidth, videoHeight)
                            val image = YuvImage(data, ImageFormat.NV21, videoWidth, videoHeight, null)
                            val stream = ByteArrayOutputStream()
                            val bRet = image.compressToJpeg(Rect(0, 0, videoWidth, videoHeight), 75, stream)
                            Logger.debug(TAG, "snap, bToJpg=$bRet")
                            if (bRet) {
                                val fos = FileOutputStream(path)
                                try {
                                    fos.write(stream.toByteArray())
                                    fos.flush()
                                    fos.close()
                                } catch (e: Exception) {
                                    Logger.debug(TAG, "snap(.): " + e.message)
                                    try {
                                        fos.close()
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                    }
                                    return bRet
                                }
                                Logger.debug(TAG, "API_Snapshot(.): OK")
                            }
                            return bRet
                        }
                    }
                }
            } else {
                return false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun ptzCtrl(action: Int, param: Int) {
        Logger.debug(TAG, "ptzCtrl:$action\t$param")
        val data = MSG_PTZ_REQ.getBytes(action, param)
        AppAPI.APP_send(camera.deviceId, subCamera?.deviceId, 272, data, data.size, 127)
    }

    /**
     * Must run before startPlay, or no messages or packets reach onMsg and onAV.
     */
    override fun init() {
        Logger.debug(TAG, "init")
        CallbackService.regIAV(this)
        CallbackService.regIMsg(this)
    }

    override fun startPlay(playMode: Int, isMute: Boolean) {
        Logger.debug(TAG, "startPlay:quality:$playMode\tmute:$isMute")
        mute = isMute
        // Width and height are cleared so takeSnapShot returns false until new frame dimensions
        // are set.
        playingState = 3
        videoWidth = 0
        videoHeight = 0
        if (subCamera == null)  {
            val data = MSG_VIDEO_START.getBytes(playMode)
            AppAPI.APP_send(camera.deviceId, null, 256, data, data.size, 127)
            // When not muted, 260 is sent right after the start request; mute(false) sends the
            // same message.
            if (!isMute)
                AppAPI.APP_send(camera.deviceId, null, 260, null, 0, 127)
        }
        else {
            // The wake-up proof is the MD5 of "sec:sec:accessKey" in seconds. For nowSec 100 the
            // string is "100:100:" plus the key, and its hex digest is decoded to bytes.
            val nowSec = System.currentTimeMillis()/1000
            val pwd = Digest.md5("$nowSec:$nowSec:${camera.accessKey}")
            val data = MSG_SUBDEV_WAKEUP.getBytes(HexUtils.hexToBytes(pwd), nowSec, nowSec)
            AppAPI.APP_send(camera.deviceId, subCamera.deviceId, 144, data, data.size, 127)
        }
    }

    override fun stopPlay() {
        Logger.debug(TAG, "stopPlay")
        // The state is changed before the stop requests so that packets still arriving are dropped
        // in onAV.
        playingState = 5
        AppAPI.APP_send(camera.deviceId, subCamera?.deviceId, 258, null, 0, 127)
        AppAPI.APP_send(camera.deviceId, subCamera?.deviceId, 146, null, 0, 127)
        stopPlayChannel()
    }

    override fun changeQuality(quality: Int) {
        Logger.debug(TAG, "changeQuality:$quality")
        val data = MSG_CHG_VIDEO_QUALITY_REQ.getBytes(quality)
        // The decode channel is notified only when APP_send returns -1 or more, so a failed
        // request leaves it unchanged.
        if (AppAPI.APP_send(
                camera.deviceId,
                subCamera?.deviceId,
                270,
                data,
                data.size,
                127
            ) > -1
        )
            decodeChannel?.changeQuality()
    }

    override fun mute(isMute: Boolean): Int {
        Logger.debug(TAG, "mute:$isMute")
        mute = isMute
        // Returns the APP_send result unchanged and updates the mute flag whether or not the send
        // succeeds.
        return AppAPI.APP_send(
            camera.deviceId,
            subCamera?.deviceId,
            if (isMute) 262 else 260,
            null,
            0,
            127
        )
    }

    /**
     * Duplicates are rejected with contains, which compares with equals, and new listeners go to
     * the end of the list.
     */
    fun addAVListener(listener: IAVListener?) {
        synchronized(iAvListeners) {
            if (listener != null) {
                if (!iAvListeners.contains(listener)) {
                    iAvListeners.addLast(listener)
                }
            }
        }
    }

    /**
     * Matches by identity (===) and removes only the first match, which works because
     * addAVListener keeps entries unique.
     */
    fun removeAVListener(listener: IAVListener?) {
        synchronized(iAvListeners) {
            if (listener == null)
                return
            if (iAvListeners.isEmpty())
                return
            var i = 0
            val n: Int = iAvListeners.size
            while (i < n) {
                if (iAvListeners[i] === listener) {
                    iAvListeners.removeAt(i)
                    return
                }
                i++
            }
        }
    }

    fun updateAVListenerMsg(msgType: Int,  msgContent: ByteArray?,  dataSize: Int, avChannel: Int) {
        synchronized(iAvListeners) {
            var i = 0
            // Iterating a copy lets a listener add or remove listeners from inside updateMsg on
            // the same thread, which can re-enter the lock, without breaking the loop.
            val snapshot = iAvListeners.toList()
            val n: Int = snapshot.size
            while (i < n) {
                snapshot[i].updateMsg(this, msgType, msgContent, dataSize, avChannel)
                i++
            }
        }
    }

    fun updateAVListenerFrameInfo(frameNo:Int, frameCount:Int) {
        synchronized(iAvListeners) {
            var i = 0
            val n: Int = iAvListeners.size
            while (i < n) {
                iAvListeners[i].updateFrameInfo(this, frameNo, frameCount)
                i++
            }
        }
    }

    /**
     * Each channel is created and started only if it is null, so calling this for every packet
     * starts each one once.
     */
    private fun startPlayChannel() {
        if (decodeChannel == null) {
            Logger.debug(TAG, "decodeChannel")
            decodeChannel = DecodeChannel(this, queue, audioQueue, videoQueue)
            decodeChannel?.startDecode()
        }

        if (audioChannel == null) {
            Logger.debug(TAG, "audioChannel")
            audioChannel = AudioChannel(this, audioQueue)
            audioChannel?.startPlay()
        }

        if (videoChannel == null) {
            Logger.debug(TAG, "videoChannel")
            videoChannel = VideoChannel(this, render, videoQueue)
            videoChannel?.startPlay()
        }

    }

    /**
     * Fields are cleared after stopping so the next accepted packet in onAV builds fresh channels.
     */
    private fun stopPlayChannel() {
        Logger.debug(TAG, "stopPlayChannel")
        audioChannel?.stopPlay()
        videoChannel?.stopPlay()
        decodeChannel?.stopDecode()
        decodeChannel = null
        audioChannel = null
        videoChannel = null
    }

    /**
     * For a 4x2 frame, ySize is 8 and uvSize is 2. U is read from bytes 8..9 and V from 10..11,
     * then bytes 8..11 are rewritten as V0 U0 V1 U1, which is NV21 order. The Y plane is left
     * untouched.
     */
    private fun yuv420Nv21(src: ByteArray, WIDTH: Int, HEIGHT: Int) {
        val ySize = WIDTH * HEIGHT
        val nv = ByteArray(ySize)
        val uvSize = ySize / 4
        val u = ByteArray(uvSize)
        val v = ByteArray(uvSize)
        var index = 0
        System.arraycopy(src, ySize, u, 0, uvSize)
        System.arraycopy(src, ySize + uvSize, v, 0, uvSize)
        // interleave the planes as V/U pairs after the Y plane
        while (index < uvSize) {
            val pos = index * 2 + ySize
            src[pos] = v[index]
            src[pos + 1] = u[index]
            index++
        }
    }

    fun isRecording(): Boolean {
        // Reports false when no decode channel exists.
        return decodeChannel?.isRecording ?: false
    }

    companion object {
        private const val TAG = "AjcMediaPlayer"
    }
}
