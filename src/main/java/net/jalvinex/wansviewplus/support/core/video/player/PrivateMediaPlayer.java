/*
 * Plays a live device stream and carries two-way audio over AppAPI. onAV keeps packets on channel
 * 127 that belong to this device or sub-device and queues them in m_fifoRaw. The first video
 * packet starts ThreadDecode, which fills m_fifoFrmVideo and m_fifoFrmAudio, and ThreadPlayVideo,
 * which paces frames to MyRender by device timestamp. ThreadPlayAudio feeds audioQueue.
 * ThreadHandleAudio drains audioQueue into the AudioTrack and encodes and sends the microphone
 * buffers that ThreadTalk records. ThreadDecode can also write frames to an MP4 file, and onMsg
 * reacts to device replies for talk, wake-up and parameters.
 */
package net.jalvinex.wansviewplus.support.core.video.player;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder.AudioSource;
import android.text.TextUtils;

import com.p2p.AV_HEAD;
import com.p2p.AppAPI;
import com.p2p.MSG_CHG_VIDEO_QUALITY_REQ;
import com.p2p.MSG_DEV_PARAM_SET;
import com.p2p.MSG_PTZ_REQ;
import com.p2p.MSG_SUBDEV_WAKEUP;
import com.p2p.MSG_TALK_START_RESP;
import com.p2p.MSG_VIDEO_START;
import com.utility.SE_AudioCodec;
import com.utility.SE_MP4;
import com.utility.SE_VideoCodec;

import event.DeviceMessageEvent;
import event.DeviceTalkStateEvent;

import crash.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import app.common.TickCountdownTimer;
import app.common.DateTimeUtils;
import app.common.HexUtils;
import app.common.SpeedMonitor;
import app.common.Digest;

import net.jalvinex.soundtouch.SoundTouch;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.customs.VoiceType;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.video.CallbackService;
import net.jalvinex.wansviewplus.support.core.video.FIFO;
import net.jalvinex.wansviewplus.support.core.video.IAVListener;
import net.jalvinex.wansviewplus.support.core.video.MyRender;
import net.jalvinex.wansviewplus.support.utils.AecUtils;

import audio.AudioBuffer;

import account.AccountManager;
import org.greenrobot.eventbus.EventBus;

/**
 * Implements IMsg and IAV so that registerCallback can route device messages and packets here. It
 * implements TickListener so the recording countdown's onFinish can roll the recording over to a
 * new file.
 */
public class PrivateMediaPlayer implements CallbackService.IMsg, CallbackService.IAV, TickCountdownTimer.TickListener {

    private final String TAG = this.getClass().getSimpleName();

    private final String TALK_TAG = "Talk_Test";

    private final String AUDIO_TAG = "Audio_Test";

    /**
     * Each worker thread field stays null until its thread is started and is checked for null
     * before starting. stopVideo and stopAudio null their threads again, so a later start creates
     * fresh threads.
     */
    private ThreadPlayAudio m_threadPlayAudio = null;

    private ThreadPlayVideo m_threadPlayVideo = null;

    private ThreadDecode m_threadDecode = null;

    private ThreadHandleAudio m_threadHandleAudio = null;

    /**
     * Decoded video queue: each entry is the 48-byte AV_HEAD copied from the raw packet, followed
     * by the YUV420 picture.
     */
    private FIFO m_fifoFrmVideo = new FIFO();

    /**
     * Decoded audio queue: each entry is a 48-byte header followed by PCM bytes produced by the
     * audio decoder.
     */
    private FIFO m_fifoFrmAudio = new FIFO();

    /**
     * Raw packets from onAV, each a header plus payload, consumed only by ThreadDecode.
     */
    private FIFO m_fifoRaw = new FIFO();

    /**
     * Target of every decoded video frame and source of snapshots, set through setM_myRender;
     * doPlay skips rendering while it is null.
     */
    private MyRender m_myRender = null;

    private ThreadTalk m_threadTalk = null;

    /**
     * Parsed talk-start reply; a codec type or sample rate of 0 read from it falls back to 258 and
     * 8000 in ThreadHandleAudio and ThreadTalk.
     */
    private MSG_TALK_START_RESP m_objTalkStartResp = new MSG_TALK_START_RESP();

    /**
     * Holds the last device parameter message (type 149); its audio sample rate is used when
     * opening an MP4 and when adding audio frames to it.
     */
    private MSG_DEV_PARAM_SET m_objDevParamSet = new MSG_DEV_PARAM_SET();

    /**
     * Frame size taken from the decoder output, 0 until the first frame decodes; the video player
     * renders with it and takeSnapShot refuses to run while either value is below 1.
     */
    int m_nWidthVideo = 0;

    int m_nHeighVideo = 0;

    int m_preWidthVideo = 0;

    /**
     * Timestamp of the frame last handed to the renderer plus one frame gap; getVideoClock derives
     * the on-screen time from it for audio sync.
     */
    long m_nVideoClock = 0;

    /**
     * One-element holder for the MP4 writer handle filled by SEMP4_Open, with -1 meaning no file
     * is open; the array is also the lock shared by stopRecord and the decode thread's frame
     * writes.
     */
    int[] m_ppHandleMP4 = new int[1];

    long m_nCurDevTimeStamp_video = 0;

    long m_n1stDevTimeStamp_video = 0;

    private boolean m_bRecording = false;

    /**
     * Stays false after startRecord until a video frame with flag 0 arrives, so the file starts on
     * such a frame and no audio is written before it.
     */
    private boolean m_bRecMP4_1stIFrame = false;

    /**
     * While true, the decoder skips every video packet whose flag is not 0; changeQuality sets it
     * again so decoding restarts on a flag-0 frame.
     */
    private boolean bFirstFrame_video = true;

    /**
     * Set by startTalk before the talk request is sent; the talk reply starts ThreadTalk only
     * while it is still true, and stopTalk clears it.
     */
    private volatile boolean m_isSpeaking = false;

    /**
     * True while ThreadPlayAudio runs; ThreadHandleAudio writes to the AudioTrack and waits on
     * audioQueue only while it is set.
     */
    private boolean m_isAudioStart = false;

    /**
     * True while ThreadTalk is recording; it gates the talk branch in ThreadHandleAudio and resets
     * that thread's codec setup when it drops.
     */
    private boolean m_isTalkStart = false;

    /**
     * While true, ThreadHandleAudio clears audioQueue instead of playing it.
     */
    private boolean isMute = false;

    /**
     * Created by initAudioDev and released and nulled by deinitAudioDev, both on ThreadPlayAudio.
     */
    private AudioTrack m_AudioTrack = null;

    /**
     * Owned by ThreadTalk, which creates, starts, stops and releases it; ThreadHandleAudio only
     * checks it for null.
     */
    private AudioRecord m_AudioRecord = null;

    private static final int SYNC_THRESHOLD = 10;

    private static final int NOSYNC_THRESHOLD = 10 * 1000;

    /**
     * Listeners notified of frame size changes and of unhandled device messages; every access
     * synchronizes on the list, and registration rejects null and duplicates.
     */
    private LinkedList<IAVListener> m_listener = new LinkedList<IAVListener>();

    /**
     * True once an AudioTrack exists; initAudioDev returns false while it is set, so a second init
     * does nothing until deinitAudioDev clears it.
     */
    boolean m_bInitAudio = false;

    /**
     * Header parser reused by onAV for every packet, created on the first one.
     */
    private AV_HEAD m_objAVHeadTmp = null;

    /**
     * Timer and task that report the data rate once per second; they start with the video player
     * and are cancelled by stopVideo and destroy.
     */
    private TimerTask liveRateTask;

    private Timer liveRateTimer;

    private int nSampleRate = 0;

    /**
     * 5 when idle and 3 while ThreadPlayVideo's loop runs; stopPlay and the end of the loop set it
     * back to 5.
     */
    private volatile int state = 5;

    /**
     * Created on the first successful startRecord, running 600000 ms (ten minutes) with 1000 ms
     * ticks; its onFinish reopens a new file, so recordings are split every ten minutes.
     */
    private TickCountdownTimer countdownTimer;

    /**
     * Result of the video start request; decode and video play threads start only when it is at
     * least 0, and it stays -1 until a request is sent.
     */
    int videoRet = -1;

    /**
     * Result of the audio start request; the audio player starts from startPlayThread only when it
     * is at least 0.
     */
    int audioRet = -1;

    /**
     * Decoder type chosen by onAV: 1 for code type 2 and 2 for code type 3. ThreadDecode rebuilds
     * its decoder whenever it changes, and startRecord maps it back to the MP4 codec type.
     */
    short videoType = 1;

    /**
     * 收到的声音队列
     */
    private FIFO mAudioFifo = new FIFO();

    /**
     * 需要发出的声音队列
     */
    private FIFO mTalkFifo = new FIFO();

    /**
     * PCM bridge between ThreadPlayAudio, which writes, and ThreadHandleAudio, which reads; all
     * access is under the player's monitor, whose wait and notifyAll wake the reader.
     */
    public AudioBuffer audioQueue = new AudioBuffer();

    /**
     * onAV drops every packet until startPlay or one of the video start methods sets this.
     */
    public boolean isValid = false;

    /**
     * Cleared by the wake-up timeout message (148); after that a late wake-up reply (145) no
     * longer starts video.
     */
    private boolean wakeUpValid = true;

    private String deviceId;

    /**
     * An empty value means the device is addressed directly. Otherwise packets are matched on the
     * header's sSubDevID, and video starts only after a wake-up.
     */
    private String subDevID;

    /**
     * Each run reports the bytes counted since the previous run to SpeedMonitor and resets the
     * counter, so each sample covers about one second.
     */
    private class RateTask extends TimerTask {

        @Override
        public void run() {
            // Same lock as addDataRate, so bytes added between the report and the reset are
            // neither lost nor counted twice.
            synchronized (DATA_RATE_LOCK)
            {
                SpeedMonitor.instance.addSample(mDataSize);

                mDataSize = 0;
            }
        }
    }

    /**
     * Called by onAV for every accepted packet, with the packet size.
     */
    private void addDataRate(int nSize) {
        synchronized (DATA_RATE_LOCK)
        {
            mDataSize += nSize;
        }
    }

    /**
     * Called by onAV for every video packet, so each thread is created only while its field is
     * null. Decode and video play need a successful video request and audio play a successful
     * audio request. The rate timer starts with the video player, first after 1 ms and then every
     * 1000 ms.
     */
    private void startPlayThread() {
        if (videoRet >= 0) {
            if (m_threadDecode == null) {
                m_threadDecode = new ThreadDecode(m_fifoRaw, m_fifoFrmVideo, m_fifoFrmAudio);
                m_threadDecode.start();
            }
        }
        if (videoRet >= 0) {
            if (m_threadPlayVideo == null) {
                m_threadPlayVideo = new ThreadPlayVideo(m_fifoFrmVideo);
                m_threadPlayVideo.start();

                if (liveRateTimer == null) {
                    liveRateTimer = new Timer();
                    liveRateTask = new RateTask();
                    liveRateTimer.schedule(liveRateTask, 1L, 1000L);
                }
            }
        }
        if (audioRet >= 0) {
            if (m_threadPlayAudio == null) {
                m_threadPlayAudio = new ThreadPlayAudio(m_fifoFrmAudio);
                m_threadPlayAudio.start();
            }
        }
    }

    /**
     * String literal used as the monitor for mDataSize; literals are interned, so any code locking
     * on the same literal shares this monitor.
     */
    private final String DATA_RATE_LOCK = "DATA_RATE_LOCK";

    private volatile int mDataSize = 0;

    /**
     * ThreadTalk's loop flag, set once recording starts and cleared by stopThread.
     */
    volatile boolean bSpeaking = false;

    /**
     * When true, ThreadHandleAudio passes microphone audio through SoundTouch with the settings
     * last chosen by changeSound.
     */
    private volatile boolean changeSound = false;

    private SoundTouch soundTouch;

    /**
     * Sets the MP4 handle to -1 so no recording counts as open. The SoundTouch instance is shared
     * by every talk session and released in destroy.
     */
    public PrivateMediaPlayer(String deviceId, String subDevID) {
        this.deviceId = deviceId;
        this.subDevID = subDevID;
        this.m_ppHandleMP4[0] = -1;
        soundTouch = new SoundTouch(0, 1, 8000, 2, 1.0f, 1.0f);
    }

    /**
     * Consumes m_fifoRaw, decodes video into YUV frames and audio into PCM, and writes both to the
     * MP4 file while recording.
     */
    class ThreadDecode extends Thread {

        /**
         * Capacity of out_yuv420, header included; the decoder is told this capacity before each
         * frame.
         */
        public static final int MAX_FRAMEBUF = 5529728;

        /**
         * 3328 bytes for decoded PCM, which is written after a 48-byte header slot.
         */
        public static final int MAX_BUF_AUDIO = 1024 * 3 + 256;

        int[] ppHandleH264 = new int[1];

        int[] ppHandleAudio = new int[1];

        int[] out_yuv420Size = new int[1];

        int[] out_width = new int[1];

        int[] out_heigh = new int[1];

        byte[] out_yuv420 = new byte[MAX_FRAMEBUF];

        /**
         * 2048-byte staging buffer for the audio payload, which is placed at offset 7.
         */
        byte[] bytRecvAudio = new byte[1024 * 2];

        byte[] bytPCM = new byte[MAX_BUF_AUDIO];

        int[] in_outLenAudio = new int[1];

        /**
         * Receives the payload with the head added by SEMP4_AppendAACHead before it goes into the
         * MP4.
         */
        byte[] bytAACDataRecording = new byte[1024 * 2];

        AV_HEAD objAVHead = new AV_HEAD();

        private FIFO fifoRawData = null;

        private FIFO fifoFrameVideo = null;

        private FIFO fifoFrameAudio = null;

        /**
         * Loop flag set at the start of run and cleared by stopDecode or by an interrupt during
         * the idle sleep; stopDecode does not wait for the thread.
         */
        boolean bDecoding = false;

        public void stopDecode() {
            bDecoding = false;
        }

        public ThreadDecode(FIFO fifoRawData, FIFO fifoFrameVideo, FIFO fifoFrameAudio) {
            this.fifoRawData = fifoRawData;
            this.fifoFrameVideo = fifoFrameVideo;
            this.fifoFrameAudio = fifoFrameAudio;
        }

        @Override
        public void run() {
            System.gc();
            super.run();
            short prevCodeType = 0;
            // -1 marks a handle as not created. prevCodeType starts at 0 while videoType is 1 or
            // 2, so the first pass always creates the video decoder.
            ppHandleH264[0] = -1;
            ppHandleAudio[0] = -1;
            // The audio decoder is created up front; doDecodeRawData creates it again if the
            // handle is still -1.
            SE_AudioCodec.SEAudio_Create((short) 4, ppHandleAudio);
            in_outLenAudio[0] = MAX_BUF_AUDIO;
            // Anything queued before the loop starts is discarded.
            fifoRawData.removeAll();
            this.bDecoding = true;
            Logger.debug("PrivateMediaPlayer_Thread_Test", "----ThreadDecode is going...");
            short codeType = 0;
            while (bDecoding) {

                // videoType is read once per pass. If onAV changes it, for example from 1 to 2 on
                // a code type 3 packet, the decoder is destroyed and recreated before the next
                // packet.
                codeType = videoType;
                if (prevCodeType != codeType) {
                    SE_VideoCodec.SEVideo_Destroy(ppHandleH264);
                    SE_VideoCodec.SEVideo_Create(videoType, ppHandleH264);
                    prevCodeType = codeType;
                }

                // With nothing queued it polls every 16 ms; an interrupt ends the loop.
                if (fifoRawData.isEmpty()) {
                    try {
                        Thread.sleep(16);
                    } catch (InterruptedException e) {
                        bDecoding = false;
                    }
                    continue;
                }

                byte[] bytData = fifoRawData.removeHead();
                if (bytData == null) {
                    continue;
                }

                this.doDecodeRawData(bytData);
            }

            // Releases the video decoder if one was created.
            if (ppHandleH264[0] > -1) {
                SE_VideoCodec.SEVideo_Destroy(ppHandleH264);
                ppHandleH264[0] = -1;
            }
            Logger.debug("PrivateMediaPlayer_Thread_Test", "----ThreadDecode is done...");
        }

        /**
         * Layout is a 48-byte AV_HEAD followed by getSize() payload bytes. Packets shorter than
         * the header or whose size overruns the packet are dropped; for example, a 1048-byte
         * packet accepts sizes 0 to 1000.
         */
        private void doDecodeRawData(byte[] bytData) {
            this.objAVHead.setData(bytData);
            int nHeadSize = 48;
            if (bytData.length < nHeadSize) {
                return;
            }
            int nSize = this.objAVHead.getSize();
            if (nSize < 0 || nSize > bytData.length - nHeadSize) {
                return;
            }
            int nCodeType = this.objAVHead.getCodeType();
            // Video path for code types 2 and 3: recording first, then decoding.
            if (nCodeType == 2
                    || nCodeType == 3) {
                // Under the MP4 handle lock, recording waits for the first flag-0 frame. From then
                // on each video frame is added with the device timestamp, with nKeyFrame 1 for
                // flag 0 and 0 otherwise.
                if (m_bRecording) synchronized (m_ppHandleMP4) {
                    if (m_ppHandleMP4[0] >= 0) {
                        if (m_bRecMP4_1stIFrame == false) {
                            if (objAVHead.getFlag() == 0) {
                                m_bRecMP4_1stIFrame = true;
                            }
                        }
                        if (m_bRecMP4_1stIFrame) {
                            if (m_ppHandleMP4[0] >= 0) {
                                int nKeyFrame = 0;
                                if (objAVHead.getFlag() == 0) {
                                    nKeyFrame = 1;
                                }
                                int nRec =  SE_MP4.SEMP4_AddVideoFrame(
                                        m_ppHandleMP4[0],
                                        bytData, nHeadSize, nSize,
                                        objAVHead.getTimestamp(),
                                        nKeyFrame
                                );

                                Logger.debug(TAG, "SE_MP4.SEMP4_AddVideoFrame" + ", nRec=" + nRec + ",bKey=" + nKeyFrame + ", nTimestamp=" + objAVHead.getTimestamp());
                            }
                        }
                    }
                }
                // Without a video decoder the packet is only recorded. Until the first flag-0
                // packet arrives, decoding skips the others.
                if (ppHandleH264[0] > -1) {
                    if (bFirstFrame_video && !(objAVHead.getFlag() == 0)) {
                        return;
                    }
                    bFirstFrame_video = false;
                    // The header is copied to the front of the output so the queued frame keeps
                    // its timestamp and code type for ThreadPlayVideo; the YUV data follows at
                    // offset 48.
                    System.arraycopy(bytData, 0, out_yuv420, 0, nHeadSize);

                    // nSize is cleared after the frame is queued, which ends the loop; a decode
                    // failure or a size change returns early.
                    while (nSize > 0) {
                        // The capacity is reset before each call because the decoder overwrites it
                        // with the produced size.
                        this.out_yuv420Size[0] = MAX_FRAMEBUF;
                        int nRet = SE_VideoCodec.SEVideo_Decode2YUV(ppHandleH264[0],
                                bytData, nHeadSize, nSize,
                                out_yuv420, nHeadSize,
                                out_yuv420Size, out_width, out_heigh);
                        if (nRet >= 0 && bDecoding) {
                            // When the decoded width changes, including the first frame since the
                            // width starts at 0, the new size is stored, listeners are told, and
                            // this frame is dropped. Later frames of that size are queued.
                            if (out_width[0] > 0
                                    && out_width[0] != m_nWidthVideo) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("m_nWidthVideo=");
                                sb.append(m_nWidthVideo);
                                sb.append(",objAVHead.getVideoWidth()=");
                                sb.append(objAVHead.getVideoWidth());
                                Logger.debug(TAG, sb.toString());

                                m_nWidthVideo = out_width[0];
                                m_nHeighVideo = out_heigh[0];
                                updateAVListenerFrameInfo(m_nWidthVideo,
                                        m_nHeighVideo);
                                return;
                            }
                        } else {
                            return;
                        }

                        if (m_preWidthVideo != 0
                                && m_preWidthVideo != m_nWidthVideo) {
                            if (objAVHead.getFlag() != 0) {
                                continue;
                            }
                            m_preWidthVideo = m_nWidthVideo;
                            // The entry holds the header plus the YUV420 size, which is width
                            // times height times 3/2; for example, 1280x720 gives 48 + 1382400 =
                            // 1382448 bytes.
                            fifoFrameVideo.addLast(this.out_yuv420,
                                    nHeadSize + m_preWidthVideo * m_nHeighVideo
                                            * 3 / 2);
                        } else {
                            // Same length rule: 48 + w*h*3/2, for example 48 + 345600 for 640x360.
                            fifoFrameVideo.addLast(this.out_yuv420, nHeadSize
                                    + m_nWidthVideo * m_nHeighVideo * 3 / 2);
                        }

                        nSize = 0;
                    }
                }

                return;
            }

            // Audio path for code type 259: recording, then decoding to PCM.
            if (nCodeType == 259) {

                // Audio is added only after the first video flag-0 frame has started the file.
                // SEMP4_AppendAACHead builds the frame in bytAACDataRecording using the sample
                // rate from the last parameter message, and a result of 0 or less skips the frame.
                if (m_bRecording) synchronized (m_ppHandleMP4) {
                    if (m_ppHandleMP4[0] >= 0) {
                        if (m_bRecMP4_1stIFrame) {
                            int nSizeOfAAC = 0;
                            nSizeOfAAC = SE_MP4.SEMP4_AppendAACHead(
                                    m_ppHandleMP4[0],
                                    bytAACDataRecording,
                                    m_objDevParamSet.getAudioSampleRate(),
                                    bytData, nHeadSize, nSize);
                            if (nSizeOfAAC > 0) {
                                int nRec = SE_MP4.SEMP4_AddAudioFrame(
                                        m_ppHandleMP4[0],
                                        bytAACDataRecording, 0, nSizeOfAAC, objAVHead
                                                .getTimestamp());
                                Logger.debug(TAG, "    SE_MP4.SEMP4_AddAudioFrame"
                                        + ", nRec=" + nRec + ", Timestamp="
                                        + objAVHead.getTimestamp());
                            }
                        }
                    }
                }

                if (this.ppHandleAudio[0] == -1) {
                    SE_AudioCodec.SEAudio_Create(
                            (short) 4,
                            this.ppHandleAudio);
                }

                // The payload must fit after the 7-byte offset, so at most 2041 bytes; larger
                // packets are dropped.
                if (nSize > this.bytRecvAudio.length - 7) {
                    return;
                }

                // in_outLenAudio carries the PCM capacity in and the decoded length out, so it is
                // reset before each call.
                this.in_outLenAudio[0] = MAX_BUF_AUDIO;
                if (this.bytRecvAudio.length > bytData.length) {
                    System.arraycopy(bytData, nHeadSize, bytRecvAudio,
                            7, nSize);
                }

                int nRet = SE_AudioCodec.SEAudio_Decode2(this.ppHandleAudio[0],
                        0,
                        8000, this.bytRecvAudio, 0, nSize, this.bytPCM,
                        nHeadSize, this.in_outLenAudio);

                // The header is copied in front of the PCM so ThreadPlayAudio can read the sample
                // rate, channels, bits and timestamp; frames that decode to 0 bytes are not
                // queued.
                if (nRet >= 0) {
                    if (this.in_outLenAudio[0] > 0) {
                        System.arraycopy(bytData, 0, this.bytPCM, 0, nHeadSize);
                        fifoFrameAudio.addLast(this.bytPCM, nHeadSize
                                + this.in_outLenAudio[0]);
                    }
                }

                return;
            }

        }

    }

    /**
     * Takes decoded frames from m_fifoFrmVideo, hands them to MyRender, and sleeps so that device
     * timestamps advance in step with wall-clock time.
     */
    class ThreadPlayVideo extends Thread {

        /**
         * Reference pair: the local time and the device timestamp of the frame that began the
         * current timing run; pacing compares the time elapsed on both clocks since then.
         */
        long n1stTick_Local = 0;

        long nCurTick_local = 0;

        long n1stPTS_dev = 0;

        long nLastPTS_dev = 0;

        long nRenderTime_ms = 0;

        /**
         * Computed once from the first frame's FPS, or 15 when the header gives none: 25 fps gives
         * 40 ms and 15 fps gives 66 ms.
         */
        int nFrameGap_ms = 0;

        int nFPSOfVideo = 0;

        volatile boolean bPlaying = false;

        AV_HEAD objAVHead = new AV_HEAD();

        private FIFO fifoVideo = null;

        public ThreadPlayVideo(FIFO fifo) {
            fifoVideo = fifo;
            // Set before the thread starts, so a stopPlay that comes first is not undone by run().
            this.bPlaying = true;
        }

        @Override
        public void run() {
            System.gc();
            super.run();
            // state is 3 while the loop runs and returns to 5 afterwards; on exit, listeners
            // receive the last known frame size.
            state = 3;
            Logger.debug("PrivateMediaPlayer_Thread_Test", "----ThreadPlayVideo is going...");
            while (bPlaying) {

                if (fifoVideo.isEmpty()) {
                    try {
                        Thread.sleep(16);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                byte[] bytData = fifoVideo.removeHead();
                if (bytData == null) {
                    continue;
                }

                this.doPlay(bytData);
            }

            updateAVListenerFrameInfo(m_nWidthVideo, m_nHeighVideo);

            state = 5;
            Logger.debug("PrivateMediaPlayer_Thread_Test", "----ThreadPlayVideo is done...");
        }

        private void doPlay(byte[] bytData) {
            this.objAVHead.setData(bytData);
            // Entries with no payload after the 48-byte header are skipped.
            int nDataSize = bytData.length - 48;
            if (nDataSize <= 0) {
                return;
            }
            if (!this.bPlaying) {
                return;
            }

            if (this.nFrameGap_ms == 0) {
                int nFPS = this.objAVHead.getFPSOfVideo();
                if (nFPS <= 0) {
                    nFPS = 15;
                }
                nFPSOfVideo = nFPS;
                this.nFrameGap_ms = 1000 / nFPS;
            }
            if (nFPSOfVideo == 0) {
                nFPSOfVideo = 15;
            }

            // Records where the playback timeline will be once this frame has shown for one gap;
            // getVideoClock reads it from the audio thread.
            m_nVideoClock = objAVHead.getTimestamp() + nFrameGap_ms;

            int nCodeType = this.objAVHead.getCodeType();
            if (nCodeType == 2
                    || nCodeType == 3) {

                // Render time is measured so it can be taken off the sleep when frames are backing
                // up; a negative value from a clock change counts as 0.
                nRenderTime_ms = System.currentTimeMillis();
                if (m_myRender != null) {
                    m_myRender.writeSample(bytData, 48, m_nWidthVideo,
                            m_nHeighVideo);
                }
                nRenderTime_ms = System.currentTimeMillis() - nRenderTime_ms;
                if (nRenderTime_ms < 0) {
                    nRenderTime_ms = 0;
                }

                long nVideoPTS_dev = objAVHead.getTimestamp();
                nCurTick_local = System.currentTimeMillis();
                // The first frame, or either clock moving backwards, resets the reference pair so
                // the difference below starts again at 0.
                if (n1stPTS_dev == 0 || n1stTick_Local == 0) {
                    n1stPTS_dev = nVideoPTS_dev;
                    n1stTick_Local = nCurTick_local;
                }

                if (nCurTick_local < n1stTick_Local
                        || nVideoPTS_dev < n1stPTS_dev) {
                    n1stPTS_dev = nVideoPTS_dev;
                    n1stTick_Local = nCurTick_local;
                }

                // Positive when the device timeline is ahead of local time. For example, a frame
                // 400 ms after the reference arriving 300 ms later gives 100, so the thread sleeps
                // 100 ms. When at least one second of frames is queued (getNum at least fps),
                // render time and half a gap are taken off.
                long nDiffRef = (nVideoPTS_dev - n1stPTS_dev)
                        - (nCurTick_local - n1stTick_Local);
                if (fifoVideo.getNum() >= nFPSOfVideo) {
                    nDiffRef -= (nRenderTime_ms + nFrameGap_ms / 2);
                }

                // Sleeps only for values from 11 to 499 ms. Larger leads play without delay, and
                // lagging frames (negative values) never wait.
                if (nDiffRef > 10 && nDiffRef < 500) {
                    try {
                        Thread.sleep(nDiffRef);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                return;
            }

        }

        /**
         * Clears the flag, waits for run to end, then empties the queue. It must be called from
         * another thread, because a thread joining itself waits forever.
         */
        public void stopPlay() {
            bPlaying = false;
            state = 5;
            if (isAlive()) {
                try {
                    join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            while (!fifoVideo.isEmpty()) {
                fifoVideo.removeHead();
            }
        }

        /**
         * Estimates the timestamp on screen as m_nVideoClock minus one gap for each frame still
         * queued, assuming 60 ms before the gap is known. For example, a clock of 10040 with a 40
         * ms gap and 3 queued frames gives 9920.
         */
        public long getVideoClock() {
            int tmp = (this.nFrameGap_ms == 0) ? 60 : this.nFrameGap_ms;
            return m_nVideoClock - (fifoVideo.getNum() * tmp);
        }
    }

    /**
     * Reads decoded PCM, opens the AudioTrack from the first frame's header, drops audio that has
     * fallen behind the video clock, and copies the rest into audioQueue for ThreadHandleAudio.
     */
    class ThreadPlayAudio extends Thread {
        AV_HEAD objAVHead = new AV_HEAD();

        volatile boolean bPlaying = false;

        long nVideoClock_ref = 0;

        long nLastPTS_dev = 0;

        long nFrameTimer = 0;

        /**
         * Last accepted gap between audio timestamps, starting at 60; it is reused when a new gap
         * is negative or 1000 ms or more.
         */
        long nFrameLastDelay = 60;

        int nBytesPerSec = 0;

        int nSizeOfOneAudioFrame = 0;

        private FIFO fifoAudio = null;

        public ThreadPlayAudio(FIFO fifo) {
            fifoAudio = fifo;
            bPlaying = true;
        }

        @Override
        public void run() {
            // Both audio queues are emptied when the thread starts, and m_isAudioStart then lets
            // ThreadHandleAudio play.
            this.fifoAudio.removeAll();
            mAudioFifo.removeAll();
            boolean bAudioInited = false;
            m_isAudioStart = true;
            SE_AudioCodec.SEAudio_GetSdkVer(null, 0);

            Logger.debug("PrivateMediaPlayer_Thread_Test", "----ThreadPlayAudio is going...");

            while (bPlaying) {
                if (fifoAudio.isEmpty()) {
                    try {
                        Thread.sleep(16);
                    } catch (InterruptedException ignored) {
                        ignored.printStackTrace();
                    }
                    continue;
                }

                byte[] bytData = fifoAudio.removeHead();
                if (bytData == null) {
                    continue;
                }

                int nHeadSize = 48;
                int nDataSize = bytData.length - nHeadSize;

                // Only the first frame configures output. Rates below 8000 become 8000, and
                // nBytesPerSec assumes mono 16-bit, so 8000 Hz gives 16000 bytes per second.
                if (!bAudioInited) {
                    objAVHead.setData(bytData);

                    int nSampleRate_PCM = objAVHead.getAudioSampleRate();
                    if (nSampleRate_PCM < 8000) {
                        nSampleRate_PCM = 8000;
                    }

                    if (nBytesPerSec == 0) {
                        nBytesPerSec = nSampleRate_PCM * 1 * 2;
                    }

                    if (nSizeOfOneAudioFrame == 0) {
                        nSizeOfOneAudioFrame = nDataSize;
                    }

                    // initAudioDev already starts playback, and play() is called again only when
                    // it returned true. If it fails, later frames are still queued but there is no
                    // track to play them.
                    if (initAudioDev(nSampleRate_PCM,
                            objAVHead.getAudioChn(),
                            objAVHead.getAudioDataBit())) {
                        m_AudioTrack.play();
                    }
                    int nAudioPlayTimes = nSizeOfOneAudioFrame * 1000
                            / nBytesPerSec;
                    bAudioInited = true;
                } else {
                    objAVHead.setData(bytData);
                }

                // The first frame sets both the local and device starting points, so its own delay
                // is 0.
                long nCurrTick = objAVHead.getTimestamp();
                if (nFrameTimer == 0) {
                    nFrameTimer = System.currentTimeMillis();
                }
                if (nLastPTS_dev == 0) {
                    nLastPTS_dev = nCurrTick;
                }

                long delay = nCurrTick - nLastPTS_dev;
                if (delay < 0 || delay >= 1000) {
                    delay = nFrameLastDelay;
                }
                nLastPTS_dev = nCurrTick;
                nFrameLastDelay = delay;

                if (m_threadPlayVideo != null) {
                    nVideoClock_ref = m_threadPlayVideo.getVideoClock();
                }

                // If audio is behind the video clock while 16 or more frames wait, the whole
                // backlog is dropped so that playback catches up.
                long diff = nCurrTick - nVideoClock_ref;
                if (diff < 0 && fifoAudio.getNum() >= 16) {
                    fifoAudio.removeAll();
                    continue;
                }

                byte[] audioData = new byte[nDataSize];
                System.arraycopy(bytData, 48, audioData, 0, nDataSize);
                // A frame is written only if all of it fits, so a full queue drops it. notifyAll
                // wakes ThreadHandleAudio, which waits for 640 bytes.
                synchronized (PrivateMediaPlayer.this) {

                    if (audioQueue.remaining() >= nDataSize) {
                        audioQueue.write(audioData, nDataSize);
                    }
                    PrivateMediaPlayer.this.notifyAll();
                }

                // ThreadHandleAudio is started whenever it is missing or has ended; ThreadTalk
                // does the same, so whichever needs it first starts it.
                if (m_threadHandleAudio == null || !m_threadHandleAudio.isAlive()) {
                    m_threadHandleAudio = new ThreadHandleAudio(mAudioFifo, mTalkFifo);
                    m_threadHandleAudio.start();
                }

            }

            // After the loop the track is released and the flag cleared; notifyAll then wakes
            // ThreadHandleAudio so its wait sees m_isAudioStart false.
            deinitAudioDev();

            m_isAudioStart = false;

            synchronized (PrivateMediaPlayer.this) {
                PrivateMediaPlayer.this.notifyAll();
            }

            Logger.debug("PrivateMediaPlayer_Thread_Test", "----ThreadPlayAudio is done...");
        }

        /**
         * Same pattern as the video stopPlay: clear, join from another thread, then empty the
         * queue.
         */
        public void stopPlay() {
            bPlaying = false;
            m_isAudioStart = false;
            if (isAlive()) {
                try {
                    join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            while (!fifoAudio.isEmpty()) {
                fifoAudio.removeHead();
            }
        }

        /**
         * A channel count of 2 selects stereo, otherwise mono; 16 bits selects 16-bit PCM,
         * otherwise 8-bit. The track uses the platform minimum buffer size. It fails when that
         * size is an error code or when construction throws. It synchronizes on this thread
         * object, not on the player.
         */
        public synchronized boolean initAudioDev(int nSampleRate,
                                                 int nChannelCount, int nSampleBit) {
            if (m_bInitAudio) {
                return false;
            }
            int nChannel = AudioFormat.CHANNEL_OUT_MONO;
            if (nChannelCount == 2) {
                nChannel = AudioFormat.CHANNEL_OUT_STEREO;
            }

            int nBitFormat = AudioFormat.ENCODING_PCM_8BIT;
            if (nSampleBit == 16) {
                nBitFormat = AudioFormat.ENCODING_PCM_16BIT;
            }

            int nMinBufSize = AudioTrack.getMinBufferSize(nSampleRate, nChannel,
                    nBitFormat);
            if (nMinBufSize == AudioTrack.ERROR_BAD_VALUE
                    || nMinBufSize == AudioTrack.ERROR) {
                return false;
            }

            try {
                m_AudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, nSampleRate, nChannel,
                        nBitFormat, nMinBufSize, AudioTrack.MODE_STREAM);
                m_AudioTrack.play();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            m_bInitAudio = true;
            return true;
        }

        /**
         * Does nothing unless initAudioDev succeeded; stop is called before release.
         */
        public synchronized void deinitAudioDev() {
            if (m_bInitAudio) {

                if (m_AudioTrack != null) {
                    m_AudioTrack.stop();
                    m_AudioTrack.release();
                    m_AudioTrack = null;
                }
                m_bInitAudio = false;
            }
        }
    }

    /**
     * One loop both plays audio from audioQueue and, while talking, turns microphone buffers from
     * mTalkFifo into encoded packets for the device. Each pass does the playback step, then the
     * talk step.
     */
    class ThreadHandleAudio extends Thread {
        private boolean isRunning = false;

        /**
         * 640 bytes of mono 16-bit audio at 8000 Hz is 40 ms; the same size is used for playback
         * reads and AEC frames.
         */
        private int nMinBufSize = 640;

        private int nReadBytes = 0;

        private int nSizeAssembled = 0;

        private int nRet = 0;

        /**
         * Bytes waiting in bytsTmp between assembleData calls.
         */
        private int nBufDataSize = 0;

        private FIFO audioFifo = null;

        private FIFO talkFifo = null;

        private boolean hasTalkInit;

        private int[] ppHandleToSpeak = new int[1];

        private int[] outBufLenToSpeak = new int[1];

        private byte[] outBufToSpeak = new byte[1024];

        /**
         * Holds each 1280-byte PCM chunk (1480 - 200) for the encoder, then is reused as the
         * outgoing packet buffer once encoding is done.
         */
        private byte[] inBuf2 = new byte[1480];

        private byte[] inBuf3 = null;

        private byte[] bytsTmp = null;

        AV_HEAD objAudioHead = new AV_HEAD();

        public ThreadHandleAudio(FIFO audioFifo, FIFO talkFifo) {
            this.audioFifo = audioFifo;
            this.talkFifo = talkFifo;
        }

        /**
         * Stamps the shared header with the local time and the payload size, then writes header
         * and payload into sendData. It returns 48 + nSize; for example, 320 encoded bytes give
         * 368.
         */
        int assembleAudioPacket(byte[] sendData, byte[] data, int nSize) {
            long nSystemTime = System.currentTimeMillis();
            this.objAudioHead.setTimestamp(nSystemTime);
            this.objAudioHead.setSize(nSize);
            System.arraycopy(this.objAudioHead.toBytes(), 0, sendData, 0, 48);
            System.arraycopy(data, 0, sendData, 48, nSize);
            return 48 + nSize;
        }

        /**
         * Appends the new bytes after the pending ones. Once at least clipSize bytes are pending,
         * it copies the first clipSize out, shifts the rest to the front and returns clipSize;
         * otherwise it returns 0, and -1 if a copy throws. With clipSize 1280, two 640-byte adds
         * return 0, then 1280.
         */
        int assembleData(byte[] bytDestBuf, byte[] bytSrcBuf, int nSrcSize,
                         byte[] bytDestBuf_clip, int clipSize) {
            try {
                if (nSrcSize > 0) {
                    System.arraycopy(bytSrcBuf, 0, bytDestBuf, nBufDataSize, nSrcSize);
                    nBufDataSize += nSrcSize;
                }

                if (nBufDataSize >= clipSize) {
                    System.arraycopy(bytDestBuf, 0, bytDestBuf_clip, 0, clipSize);
                    nBufDataSize -= clipSize;
                    System.arraycopy(bytDestBuf, clipSize, bytDestBuf, 0, nBufDataSize);
                } else {
                    clipSize = 0;
                }
                return clipSize;
            } catch (Exception e) {
                Logger.debug(TAG, "adpcm nSizeAssembled] excep " + e.getMessage());
            }
            return -1;
        }

        /**
         * Clears outBuffer, passes the input through SoundTouch and returns the byte count it
         * gives back. The count can be 0 while SoundTouch is still collecting input; any exception
         * also gives 0.
         */
        public int handleVoice(byte[] buffer, byte[] outBuffer) {
            Arrays.fill(outBuffer, (byte)0);

            byte[] buf = buffer;
            byte[] out = outBuffer;

            try {
                soundTouch.putBytes(buf);
                return soundTouch.receiveBytes(out);
            }catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public void run() {
            this.isRunning = true;
            audioFifo.removeAll();
            talkFifo.removeAll();
            ppHandleToSpeak[0] = -1;
            inBuf3 = new byte[nMinBufSize * 3];
            bytsTmp = new byte[nMinBufSize * 8];
            // Header used for outgoing talk packets: mono, 16-bit, 8000 Hz, codec type 258.
            this.objAudioHead.setAudioChn(1);
            this.objAudioHead.setAudioDataBit(16);
            this.objAudioHead.setAudioSampleRate(8000);
            this.objAudioHead.setCodecType(258);
            byte[] readData = null;
            Logger.debug("PrivateMediaPlayer_Thread_Test", "----ThreadHandleAudio is going...");
            while (isRunning) {
                try {
                    // Playback waits under the player monitor until 640 bytes are queued, then
                    // plays them. The wait also ends when the loop stops or audio stops, because
                    // both of those paths call notifyAll.
                    if (m_AudioTrack != null && m_isAudioStart) {
                        synchronized (PrivateMediaPlayer.this) {
                            if (isMute) {
                                audioQueue.clear();
                            } else {
                                while (640 > audioQueue.available() && isRunning && m_isAudioStart) {
                                        PrivateMediaPlayer.this.wait();
                                }
                                // readData keeps the last chunk played, which the talk step uses
                                // as the echo reference.
                                readData = audioQueue.read(nMinBufSize);
                            }
                        }
                        if (m_AudioTrack != null &&  readData != null && !isMute) {
                            m_AudioTrack.write(readData, 0, readData.length);
                        }
                    }

                    // Talk step; it runs only while ThreadTalk is recording and otherwise resets
                    // the one-time setup.
                    if (m_AudioRecord != null && m_isTalkStart) {

                        if (!talkFifo.isEmpty()) {
                            // Codec and AEC are set up once per talk session from the talk reply.
                            // Codec 258 creates encoder type 3 and 259 creates type 4; any other
                            // type leaves the handle at -1.
                            if (!hasTalkInit) {
                                hasTalkInit = true;
                                int codecType = m_objTalkStartResp.getCodecType();
                                int sampleRate = m_objTalkStartResp.getSampleRate();
                                if (codecType == 0) {
                                    codecType = 258;
                                }
                                if (sampleRate == 0) {
                                    sampleRate = 8000;
                                }
                                switch (codecType) {
                                    case 258:
                                        SE_AudioCodec.SEAudio_Create((short) 3, ppHandleToSpeak);
                                        break;
                                    case 259:
                                        SE_AudioCodec.SEAudio_Create((short) 4, ppHandleToSpeak);
                                        break;
                                    default:
                                        break;
                                }

                                AecUtils.instance.init(sampleRate, nMinBufSize);

                                Logger.debug(TALK_TAG, "talk_init:" + sampleRate + "\t" +codecType);
                            }

                            byte[] buffer = talkFifo.removeHead();
                            if (buffer == null || buffer.length == 0) {
                                continue;
                            }
                            Logger.debug(TALK_TAG, "talkData:" + buffer.length + "\t" +buffer[0] + "\t"+buffer[1] + "\t" +buffer[2] + "\t" +buffer[3]);
                            // Echo cancellation removes the last played chunk from the microphone
                            // buffer; before any playback the buffer passes through unchanged.
                            if (readData != null) {
                                buffer = AecUtils.instance.cancellation(buffer, readData);
                            }

                            Arrays.fill(inBuf3, (byte)0);
                            // With a voice effect, SoundTouch may return more or fewer than 640
                            // bytes, and 0 sends nothing. Without it, the first 640 bytes pass
                            // through as they are.
                            if (changeSound) {
                                nReadBytes = handleVoice(buffer, inBuf3);
                                Logger.debug(TALK_TAG, "changeSound:" + nReadBytes);
                            }else {
                                nReadBytes = nMinBufSize;
                                System.arraycopy(buffer, 0, inBuf3, 0, nReadBytes);
                            }

                            if (nReadBytes > 0) {
                                // New bytes are fed in once (nReadBytes then becomes 0). Then
                                // 1280-byte chunks are cut while enough bytes are pending and each
                                // send returns at least 0; each chunk is encoded and sent as
                                // message 266. For example, 640 new bytes with 640 pending send
                                // one chunk, and the next pass returns 0.
                                do {
                                    this.outBufLenToSpeak[0] = this.outBufToSpeak.length;
                                    nSizeAssembled = assembleData(bytsTmp,
                                            inBuf3, nReadBytes, inBuf2,
                                            inBuf2.length - 200);
                                    Logger.debug(TALK_TAG,"nSizeAssembled=" + nSizeAssembled + ",nBufDataSize=" + nBufDataSize);
                                    nReadBytes = 0;
                                    if (nSizeAssembled <= 0) {
                                        break;
                                    }

                                    SE_AudioCodec.SEAudio_Encode(ppHandleToSpeak[0],
                                            inBuf2, nSizeAssembled,
                                            outBufToSpeak, outBufLenToSpeak);
                                    int nSendSize = assembleAudioPacket(inBuf2, outBufToSpeak, outBufLenToSpeak[0]);
                                    nRet = AppAPI.APP_send(deviceId, subDevID,
                                            266, inBuf2,
                                            nSendSize, 127
                                    );
                                    Logger.debug(TALK_TAG, "nSendSize=" + nSendSize + ", data_size=" + outBufLenToSpeak[0] + ", APP_send(.)=" + nRet);
                                } while (nRet >= 0);
                            }
                            continue;
                        }else {
                            // With no microphone data queued, it polls every 16 ms.
                            Thread.sleep(16);
                            continue;
                        }
                    } else {
                        hasTalkInit = false;
                    }

                } catch (InterruptedException e) {
                    // An interrupt from stopRun wakes a wait or sleep; the loop then re-checks
                    // isRunning and exits.
                    e.printStackTrace();
                }

            }

            // Buffered SoundTouch samples are cleared and AEC state is released when this thread
            // ends; the shared SoundTouch itself is released in destroy. The encoder
            // handle is destroyed only if one was created.
            isRunning = false;
            soundTouch.clearBuffer();
            AecUtils.instance.release();
            if (ppHandleToSpeak[0] > -1) {
                SE_AudioCodec.SEAudio_Destroy(ppHandleToSpeak);
                ppHandleToSpeak[0] = -1;
            }
            Logger.debug("PrivateMediaPlayer_Thread_Test", "----ThreadHandleAudio is done...");
        }

        /**
         * Clears the flag and interrupts so that a thread blocked in wait or sleep wakes up; it
         * does not wait for the thread to finish.
         */
        public void stopRun() {
            isRunning = false;
            interrupt();
        }
    }

    /**
     * Records microphone PCM in 640-byte reads at the talk sample rate (8000 when the reply gives
     * 0) and queues each read into mTalkFifo for ThreadHandleAudio.
     */
    class ThreadTalk extends Thread {
        private int SAMPLE_RATE_IN_HZ = 8000;

        private int nMinBufSize = 640;

        private int nReadBytes = 0;

        byte[] inBuf = null;

        @Override
        public void run() {

            SAMPLE_RATE_IN_HZ = m_objTalkStartResp.getSampleRate();
            if (SAMPLE_RATE_IN_HZ == 0) {
                SAMPLE_RATE_IN_HZ = 8000;
            }

            m_AudioRecord = new AudioRecord(AudioSource.MIC,
                    SAMPLE_RATE_IN_HZ,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, nMinBufSize
            );

            inBuf = new byte[nMinBufSize * 3];
            // If the recorder cannot initialize, it is released and the thread ends with
            // m_isTalkStart still false, so nothing is sent.
            if (m_AudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                Logger.debug(TAG, "AudioRecord is not INITIALIZED");
                m_AudioRecord.release();
                m_AudioRecord = null;
                return;
            }
            m_AudioRecord.startRecording();
            bSpeaking = true;
            m_isTalkStart = true;
            mTalkFifo.removeAll();
            Logger.debug("PrivateMediaPlayer_Thread_Test", "----ThreadTalk is going...");
            // Wakes any thread waiting on the player monitor now that talk has started.
            synchronized (PrivateMediaPlayer.this){
                PrivateMediaPlayer.this.notifyAll();
            }
            while (bSpeaking) {
                Arrays.fill(inBuf, (byte)0);
                nReadBytes = m_AudioRecord.read(inBuf, 0, nMinBufSize);

                // A negative read is an error code; the loop sleeps 16 ms and tries again.
                if (nReadBytes < 0) {
                    try {
                        Thread.sleep(16);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                // Each entry is always 640 bytes; a short read leaves the rest zero from the fill.
                mTalkFifo.addLast(inBuf,nMinBufSize);

                if (m_threadHandleAudio == null || !m_threadHandleAudio.isAlive()) {
                    m_threadHandleAudio = new ThreadHandleAudio(mAudioFifo,mTalkFifo);
                    m_threadHandleAudio.start();
                }

                if (!bSpeaking) {
                    break;
                }
            }
            m_isTalkStart = false;
            if (m_AudioRecord != null) {
                m_AudioRecord.stop();
                m_AudioRecord.release();
                m_AudioRecord = null;
            }

            Logger.debug("PrivateMediaPlayer_Thread_Test", "----ThreadTalk is done...");
        }

        /**
         * Clears both flags, sleeps 800 ms, then joins, so callers such as stopTalk block for at
         * least 800 ms.
         */
        public void stopThread() {
            bSpeaking = false;
            m_isTalkStart = false;
            try {
                Thread.sleep(800);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                if (this.isAlive()) {
                    try {
                        this.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must be called before any onAV or onMsg delivery; unregisterCallback removes both routes.
     */
    public void registerCallback() {
        CallbackService.regIAV(this);
        CallbackService.regIMsg(this);
    }

    public void unregisterCallback() {
        CallbackService.unregIAV(this);
        CallbackService.unregIMsg(this);
    }

    public void regAVListener(IAVListener listener) {
        synchronized (m_listener) {
            if (listener == null) {
                return;
            }
            if (m_listener.contains(listener)) {
                return;
            }
            m_listener.addLast(listener);
        }
    }

    /**
     * Removes the first entry that is the same object; unknown listeners are ignored.
     */
    public void unregAVListener(IAVListener listener) {
        synchronized (m_listener) {
            if (listener == null) {
                return;
            }
            if (m_listener.isEmpty()) {
                return;
            }
            for (int ii = 0; ii < m_listener.size(); ii++) {
                if (m_listener.get(ii) == listener) {
                    m_listener.remove(ii);
                    return;
                }
            }
        }
    }

    /**
     * Called from the decode and video threads; listeners run on those threads while the list lock
     * is held.
     */
    private void updateAVListenerFrameInfo(int nWidth, int nHeight) {
        synchronized (m_listener) {
            for (int ii = 0; ii < m_listener.size(); ii++) {
                IAVListener listener = m_listener.get(ii);
                listener.updateFrameInfo(this, nWidth, nHeight);
            }
        }
    }

    /**
     * Runs on the thread that delivered onMsg, with the list lock held.
     */
    private void updateAVListenerMsg(int nMsgType, byte[] bytMsg,
                                     int nSize, int nResult) {
        synchronized (m_listener) {
            for (int ii = 0; ii < m_listener.size(); ii++) {
                IAVListener listener = m_listener.get(ii);
                listener.updateMsg(this, nMsgType, bytMsg, nSize, nResult);
            }
        }
    }

    public void setM_myRender(MyRender m_myRender) {
        this.m_myRender = m_myRender;
    }

    /**
     * For a direct device, it resets the frame size, sends the video start for nAVChannel, and
     * sends the audio start unless muted; the results decide which threads startPlayThread
     * creates. For a sub-device, it sends a wake-up instead, and video starts when the wake-up
     * reply reaches onMsg.
     */
    public void startPlay(int nAVChannel, boolean isMute) {
        this.isValid = true;
        this.isMute = isMute;
        if (TextUtils.isEmpty(subDevID)) {
            m_nWidthVideo = 0;
            m_nHeighVideo = 0;
            byte[] bytStart = MSG_VIDEO_START.getBytes(nAVChannel);
            videoRet = AppAPI.APP_send(deviceId, subDevID, 256,
                    bytStart, bytStart.length, 127);
            audioRet = -1;
            if (!isMute) {
                audioRet = AppAPI.APP_send(deviceId, subDevID, 260, null, 0, 127);
            }
        }else {
            startVideoSub();
            if (!isMute) {
                startAudio();
            }
        }
    }

    /**
     * Sent after a wake-up reply, with channel 5 from onMsg; it resets the frame size and records
     * the result so startPlayThread can start the video threads.
     */
    private int startVideoMaster(int channel) {
        isValid = true;
        videoRet = -1;
        m_nWidthVideo = 0;
        m_preWidthVideo = 0;
        m_nHeighVideo = 0;
        byte[] bytStart = MSG_VIDEO_START.getBytes(channel);
        videoRet = AppAPI.APP_send(deviceId, subDevID, 256,
                bytStart, bytStart.length, 127);
        return videoRet;
    }

    /**
     * Looks the camera up by deviceId, then by subDevID. It signs the wake-up with the MD5 of
     * timestamp, timestamp and access key joined by colons, using the time in seconds, and sends
     * it as message 144.
     */
    private int startVideoSub() {
        isValid = true;
        m_nWidthVideo = 0;
        m_nHeighVideo = 0;
        Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        if (camera == null) {
            camera = MainApplication.getInstance().getDeviceCache().get(subDevID);
        }

        long timeStamp = System.currentTimeMillis() / 1000;
        // sign-string生成规则为timestamp:nTimeStampArg:device-random-key
        String signStr = timeStamp + ":" + timeStamp + ":" + camera.accessKey;
        String string = Digest.md5(signStr);
        Logger.debug(TAG, "MSG_SUBDEV_WAKEUP----sign-string-md5----" + string);
        // The hex MD5 string is sent as raw bytes together with the same timestamp twice.
        byte[] data = MSG_SUBDEV_WAKEUP.getBytes(HexUtils.hexToBytes(string), timeStamp, timeStamp);
        Logger.debug(TAG, "MSG_SUBDEV_WAKEUP----sign-string-hex2byte-----" + Arrays.toString(HexUtils.hexToBytes(string)));
        Logger.debug(TAG, "MSG_SUBDEV_WAKEUP----nTimestampArg-----" + timeStamp);
        int retWakeUp = AppAPI.APP_send(deviceId, subDevID, 144,
                data, data.length, 127);

        return retWakeUp;
    }

    /**
     * Runs on the callback thread for every packet. It drops packets while not valid, with an
     * empty id, or on any channel but 127, and filters by deviceId or the header's sub-device id.
     * Video packets set videoType and start the threads before being queued, and every accepted
     * packet counts toward the data rate.
     */
    @Override
    public void onAV(String devId, byte[] bytData, int nSize, int nType,
                     int nAVChannel) {
        if (!this.isValid) {
            return;
        }
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        if (nAVChannel != 127) {
            return;
        }

        if (m_objAVHeadTmp == null) {
            m_objAVHeadTmp = new AV_HEAD();
        }
        m_objAVHeadTmp.setData(bytData);
        if (TextUtils.isEmpty(subDevID)) {
            if (!TextUtils.equals(devId, this.deviceId)) {
                return;
            }
        } else {
            if (!TextUtils.equals(this.subDevID, m_objAVHeadTmp.sSubDevID)) {
                return;
            }
        }
        int nCodec = m_objAVHeadTmp.getCodeType();
        if (nCodec == 2) {
            videoType = 1;
            Logger.debug(TAG, "getCodeType: " + videoType);
            startPlayThread();
        } else if (nCodec == 3) {
            videoType = 2;
            Logger.debug(TAG, "getCodeType: " + videoType);
            startPlayThread();
        }

        this.addDataRate(nSize);
        this.m_fifoRaw.addLast(bytData, nSize);

    }

    /**
     * Handles 149 (store parameters), 265 (talk reply), 145 and 148 (wake-up reply and timeout),
     * and 305 and 306 (talk state events); every other type goes to the listeners.
     */
    @Override
    public void onMsg(String devId, int nMsgType, byte[] bytMsg, int nSize,
                      String sSubDevID, int nSessionState, int nResult) {
        if (149 == nMsgType) {
            m_objDevParamSet.setData(bytMsg);
            int nSampleRate_AdpcmToPcm = m_objDevParamSet.getAudioSampleRate();
            int nDataBit = m_objDevParamSet.getAudioDataBit();
            Logger.debug(TAG, "E_MSG_DEV_PARAM_SET" + ", SampleRate=" + nSampleRate_AdpcmToPcm + ", AudioDataBit=" + nDataBit);

        } else if (265 == nMsgType) {
            if (bytMsg == null || nSize <= 0) {
                Logger.debug(TAG, "CamObj::onMsg] Talk failed");
            } else {
                // For a sub-device camera of type 6, the reply body is not parsed and a blank
                // response is used, so codec and rate fall back to 258 and 8000. Other cameras
                // parse it: a first byte of 0 starts talking, and 1 is only logged.
                Camera camera = MainApplication.getInstance().getDeviceCache().get(sSubDevID);
                if (camera != null && camera.deviceType == 6) {
                    m_objTalkStartResp = new MSG_TALK_START_RESP();
                    if (m_threadTalk == null && m_isSpeaking) {
                        m_threadTalk = new ThreadTalk();
                        m_threadTalk.start();
                    }
                }else {
                    m_objTalkStartResp.setData(bytMsg);
                    Logger.debug(TAG, "CamObj::onMsg] talk try\uff1a" + m_objTalkStartResp.toString());
                    if (bytMsg[0] == 0) {
                        int nCodecType = m_objTalkStartResp.getCodecType();
                        Logger.debug(TAG, "CamObj::onMsg] talk success...," + "n" +
                                " CodecType=0x" + Integer.toHexString(nCodecType) + ", SampleRate=" + m_objTalkStartResp.getSampleRate());

                        if (m_threadTalk == null && m_isSpeaking) {
                            m_threadTalk = new ThreadTalk();
                            m_threadTalk.start();
                        }
                    } else if (bytMsg[0] == 1) {
                        Logger.debug(TAG, "CamObj::onMsg] Other is talking...");
                    }
                }
            }
        } else if (145 == nMsgType) {
            Logger.debug(TAG, "E_MSG_SUBDEV_WAKEUP_RESP:" + Thread.currentThread().getName() + "\t" + Thread.currentThread().getId());
            if (wakeUpValid) {
                startVideoMaster(5);
            }
        } else if (148 == nMsgType) {
            Logger.debug(TAG, "E_MSG_SUBDEV_WAKEUP_TIMEOUT");
            wakeUpValid = false;
            EventBus.getDefault().post(new DeviceMessageEvent(sSubDevID));
        } else if (305 == nMsgType) {
            EventBus.getDefault().post(new DeviceTalkStateEvent(devId, sSubDevID, true));
        } else if (306 == nMsgType) {
            EventBus.getDefault().post(new DeviceTalkStateEvent(devId, sSubDevID, false));
            // The device reporting talk ended stops local talk too, with a stop message, if it is
            // still active.
            if (m_isSpeaking) {
                stopTalk(true);
            }
        } else {
            Logger.debug(TAG, "type:" + nMsgType);
            this.updateAVListenerMsg(nMsgType, bytMsg, nSize, nResult);
        }
    }

    /**
     * Fires when the ten-minute countdown ends: it closes the current file and opens a new one,
     * named from the current time, in the logged-in user's folder.
     */
    @Override
    public void onFinish() {
        if (isRecording()) {
            stopRecord();
            startRecord(MainApplication.assetsHelper.getUserDir(AccountManager.getInstance().getLoginUserName())
                    + "vlc-record-" + DateTimeUtils.formatFileTime(System.currentTimeMillis()) + ".mp4");
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    /**
     * With notifyDevice, it sends the talk stop (268). It then clears m_isSpeaking and stops
     * ThreadTalk, which blocks for at least 800 ms.
     */
    public void stopTalk(boolean notifyDevice) {
        if (notifyDevice) {
            int nRet = AppAPI.APP_send(deviceId, subDevID, 268, null, 0,
                    127);

            Logger.debug(TAG, "E_MSG_TALK_STOP," + nRet);
        }
        m_isSpeaking = false;
        if (m_threadTalk != null) {
            m_threadTalk.stopThread();
            m_threadTalk = null;
        }
    }

    /**
     * Only requests talk; ThreadTalk starts when the reply (265) arrives and m_isSpeaking is still
     * true.
     */
    public void startTalk() {
        m_isSpeaking = true;
        int nRet = AppAPI.APP_send(deviceId, subDevID, 264, null, 0, 127);
        Logger.debug(TAG, "E_MSG_TALK_START," + nRet);
    }

    /**
     * Needs a running video player and a non-empty name. It opens the MP4 with codec type 3 when
     * videoType is 2, otherwise 2, and audio at the device sample rate. On success it restarts the
     * ten-minute countdown and waits for the next flag-0 frame before writing.
     */
    public boolean startRecord(String strFilename) {
        if (m_threadPlayVideo == null) {
            return false;
        }
        if (TextUtils.isEmpty(strFilename)) {
            return false;
        }

        int nSampleRate = m_objDevParamSet.getAudioSampleRate();
        int nCodecVideoType = 2;
        if (videoType == 2) {
            nCodecVideoType = 3;
        }
        int nRet = SE_MP4.SEMP4_Open(
        		this.m_ppHandleMP4,
        		strFilename,
                0, 0, nCodecVideoType,
                nSampleRate,
                1,
                259,
                360
        );
        Logger.debug(TAG, "SE_MP4.SEMP4_Open=" + nRet + ",m_ppHandleMP4[0]="
                + this.m_ppHandleMP4[0] + ",strFilename=" + strFilename);
        if (nRet >= 0) {
            if (countdownTimer == null) {
                countdownTimer = new TickCountdownTimer(600000L, 1000L);
                countdownTimer.setTickListener(this);
            }else {
                countdownTimer.cancel();
            }
            countdownTimer.start();
            m_bRecMP4_1stIFrame = false;
            m_bRecording = true;
            return true;
        }
        return false;
    }

    /**
     * Recording is stopped before the handle is closed so the decode thread stops adding frames.
     * It is closed under its lock, so a frame being added finishes first. The handle goes back to
     * -1, the same as in the constructor.
     */
    public boolean stopRecord() {
        m_bRecording = false;
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (this.m_ppHandleMP4[0] >= 0) synchronized (m_ppHandleMP4) {
            SE_MP4.SEMP4_Close(this.m_ppHandleMP4);
            this.m_ppHandleMP4[0] = -1;
        }
        m_bRecMP4_1stIFrame = false;
        return true;
    }

    /**
     * Clears mute and sends the audio start; the audio player starts only if the request returned
     * at least 0 and none is running.
     */
    public int startAudio() {
        isMute = false;
        int nRet = AppAPI.APP_send(deviceId, subDevID, 260, null, 0,
                127);
        if (nRet >= 0) {
            if (m_threadPlayAudio == null) {
                m_threadPlayAudio = new ThreadPlayAudio(m_fifoFrmAudio);
                m_threadPlayAudio.start();
            }
        }
        return nRet;
    }

    /**
     * Sets mute, sends the audio stop, and stops and joins the audio player; ThreadHandleAudio
     * keeps running.
     */
    public void stopAudio() {
        isMute = true;
        AppAPI.APP_send(deviceId, subDevID, 262, null, 0,
                127);
        if (m_threadPlayAudio != null) {
            m_threadPlayAudio.stopPlay();
            m_threadPlayAudio = null;
        }
    }

    /**
     * Only sets isMute and sends the matching request. The audio threads keep running, and
     * ThreadHandleAudio discards queued audio while muted.
     */
    public void mute(boolean isMute) {
        this.isMute = isMute;
        int nEvent = 0;
        if (isMute) {
            nEvent = 262;
        } else {
            nEvent = 260;
        }
        AppAPI.APP_send(deviceId, subDevID, nEvent, null, 0, 127);
    }

    public void ptzCtrl(int param, int value) {
        byte[] bytCMD_PTZ = MSG_PTZ_REQ.getBytes(param, value);
        AppAPI.APP_send(deviceId, subDevID, 272,
                bytCMD_PTZ, bytCMD_PTZ.length, 127);
    }

    /**
     * Needs a known frame size. It copies the rendered frame (w*h*3/2 bytes, for example 345600
     * for 640x360) from MyRender, reorders it to NV21, compresses it to JPEG at quality 75 and
     * writes the file. The result is whether compression succeeded, and any exception gives false.
     */
    public boolean takeSnapShot(String snapshotFile, int quality, int outWidth) {

        try {
            if (this.m_nWidthVideo < 1 || this.m_nHeighVideo < 1) {
                return false;
            }
            int nBufSize = this.m_nWidthVideo * this.m_nHeighVideo * 3 / 2;
            long nMaxMem = Runtime.getRuntime().maxMemory();
            if (nMaxMem < nBufSize) {
                return false;
            }

            byte[] bytFrameData = new byte[nBufSize];
            int nRet = m_myRender.getSnapshot(bytFrameData);
            if (nRet < 0) {
                return false;
            }

            nMaxMem = Runtime.getRuntime().maxMemory();
            if (nMaxMem < nBufSize) {
                return false;
            }

            this.yuv420_nv21(bytFrameData, this.m_nWidthVideo, this.m_nHeighVideo);

            YuvImage image = new YuvImage(bytFrameData, ImageFormat.NV21,
                    this.m_nWidthVideo, this.m_nHeighVideo,	null);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            boolean bToJpg = image.compressToJpeg(
                    new Rect(0, 0, this.m_nWidthVideo, this.m_nHeighVideo), 75,
                    baos);
            Logger.debug(TAG, "snap, bToJpg=" + bToJpg);
            if (bToJpg) {
                FileOutputStream outstr = null;
                boolean bSuc = false;
                try {
                    outstr = new FileOutputStream(snapshotFile);
                    outstr.write(baos.toByteArray());
                    outstr.flush();
                    outstr.close();
                    bSuc = true;
                } catch (Exception e) {
                    Logger.debug(TAG, "snap(.): " + e.getMessage());
                } finally {
                    if (bSuc == false) {
                        if (outstr != null) {
                            try {
                                outstr.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Logger.debug(TAG, "API_Snapshot(.): OK");
                    }
                }
            }

            return bToJpg;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Converts planar Y, U, V data in place to NV21 (Y, then interleaved V and U) by first copying
     * both chroma planes out. For example, a 4x2 frame has 2-byte U and V planes, and its chroma
     * area becomes V0 U0 V1 U1.
     */
    private void yuv420_nv21(byte[] pBuf, int width, int height) {
        int nSizeY = width * height;
        byte[] pY = new byte[nSizeY];
        int nSizeU = (width * height) / 4;
        byte[] pU = new byte[nSizeU];
        byte[] pV = new byte[nSizeU];

        System.arraycopy(pBuf, nSizeY, pU, 0, nSizeU);
        System.arraycopy(pBuf, nSizeY + nSizeU, pV, 0, nSizeU);

        for (int ii = 0; ii < nSizeU; ii++) {
            pBuf[nSizeY + ii * 2] = pV[ii];
            pBuf[nSizeY + ii * 2 + 1] = pU[ii];
        }
    }

    /**
     * On a successful request, the decoder skips frames again until a flag-0 frame arrives, so the
     * new stream starts cleanly.
     */
    public void changeQuality(int quality) {
        byte[] data = MSG_CHG_VIDEO_QUALITY_REQ.getBytes(quality);
        int ret = AppAPI.APP_send(deviceId, subDevID, 270,
                data, data.length, 127);
        if (ret > -1) {
            bFirstFrame_video = true;
        }
    }

    /**
     * Stops decoding without waiting, stops and joins the video and audio players, stops talk with
     * a stop message if active, and interrupts ThreadHandleAudio. It then cancels the timers and
     * releases SoundTouch, so no talk may run afterwards.
     */
    public void destroy() {
        if (m_threadDecode != null) {
            m_threadDecode.stopDecode();
        }

        if (m_threadPlayVideo != null) {
            m_threadPlayVideo.stopPlay();
        }

        if (m_threadPlayAudio != null) {
            m_threadPlayAudio.stopPlay();
        }

        if (m_isSpeaking || m_threadTalk != null) {
            stopTalk(true);
        }

        if (m_threadHandleAudio != null) {
            m_threadHandleAudio.stopRun();
        }

        if (liveRateTimer != null) {
            liveRateTimer.cancel();
            liveRateTimer = null;
            liveRateTask = null;
        }

        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        soundTouch.release();
    }

    public boolean isRecording() {
        return m_bRecording;
    }

    long fabs_long(long value) {
        if (value < 0) {
            value = -value;
        }
        return value;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return this.state;
    }

    /**
     * Sends 258 and 146, stops decoding, the video player and ThreadHandleAudio, and nulls their
     * fields so the next video packet creates them again. The audio player and talk are left
     * running.
     */
    public void stopVideo() {
        AppAPI.APP_send(deviceId, subDevID, 258, null, 0,
                127);
        AppAPI.APP_send(deviceId, subDevID, 146, null, 0,
                127);

        if (m_threadDecode != null) {
            m_threadDecode.stopDecode();
            this.m_threadDecode = null;
        }
        if (m_threadPlayVideo != null) {
            m_threadPlayVideo.stopPlay();
            this.m_threadPlayVideo = null;
        }
        if (m_threadHandleAudio != null) {
            m_threadHandleAudio.stopRun();
            m_threadHandleAudio = null;
        }
        if (liveRateTimer != null) {
            liveRateTimer.cancel();
            liveRateTimer = null;
            liveRateTask = null;
        }

    }

    public int getnSampleRate() {
        return nSampleRate;
    }

    /**
     * VOICE_ORIGIN only turns the effect off. The other two types set tempo, pitch and rate on the
     * shared SoundTouch before enabling it, and any other type changes nothing.
     */
    public void changeSound(VoiceType type) {
        switch (type) {
            case VOICE_ORIGIN:
                changeSound = false;
                break;
            case VOICE_UNCLE:
                soundTouch.setTempoChange(-0.4f);
                soundTouch.setPitchSemiTones(-6.0f);
                soundTouch.setRateChange(1.0f);
                changeSound = true;
                break;
            case VOICE_FUNNY:
                soundTouch.setTempoChange(0.5f);
                soundTouch.setPitchSemiTones(12.0f);
                soundTouch.setRateChange(-0.7f);
                changeSound = true;
                break;
            default:
                break;

        }
    }
}
