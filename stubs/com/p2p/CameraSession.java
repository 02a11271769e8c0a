// Part of the stand-in for the cameras' P2P SDK (com.p2p, native, not served by a public
// registry): the camera at the far end of one APP_connect. It runs on its own thread, like the
// SDK's callback threads, and answers through CallbackService.
//
// What it does with each message the app sends (message numbers as the app's callers use them):
//   144 wake a sub-device: the MD5 of "ts:tsArg:accessKey" must match -> 145, else 148
//   146 put the sub-device to sleep (its streams stop)
//   256/258 start/stop video, 260/262 start/stop audio (a start first reports the audio format, 149)
//   264 ask to talk -> 265 (granted unless another sub-device holds the talk channel), 266 talk
//   audio, 268 stop talking
//   270 change quality (the next frame is a key frame at the new size)
//   272 PTZ: commands 1..4 move right/left/up/down (the codes PtzControlView and VideoPlayView
//   send for PrivateMedia): value 0 one step (a tap), value 1 until a stop; 96..99 zoom/focus
//   steps, any other command stops
// Its cloud (standin.DeviceCloud, through AppAPI.cloudTurn) turns it to a saved position.
// Video frames (codec type 2, H.264 slot) carry a small description of the picture - size, frame
// number, pan/tilt/zoom - that com.utility.SE_VideoCodec turns into YUV; audio frames (type 259)
// carry a 440 Hz tone as mu-law that com.utility.SE_AudioCodec decodes.
package com.p2p;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import net.jalvinex.wansviewplus.support.core.video.CallbackService;

final class CameraSession {
    static final int E_MSG_SUBDEV_WAKEUP = 144;
    static final int E_MSG_SUBDEV_WAKEUP_RESP = 145;
    static final int E_MSG_SUBDEV_SLEEP = 146;
    static final int E_MSG_SUBDEV_WAKEUP_TIMEOUT = 148;
    static final int E_MSG_DEV_PARAM_SET = 149;
    static final int E_MSG_CONNECT_STATE = 153;
    static final int E_MSG_VIDEO_START = 256;
    static final int E_MSG_VIDEO_STOP = 258;
    static final int E_MSG_AUDIO_START = 260;
    static final int E_MSG_AUDIO_STOP = 262;
    static final int E_MSG_TALK_START = 264;
    static final int E_MSG_TALK_START_RESP = 265;
    static final int E_MSG_TALK_DATA = 266;
    static final int E_MSG_TALK_STOP = 268;
    static final int E_MSG_CHG_VIDEO_QUALITY = 270;
    static final int E_MSG_PTZ = 272;

    static final int STATUS_CONNECTING = 1;
    static final int STATUS_NO_ROUTE = 3;
    static final int STATUS_AUTH_FAILED = 4;
    static final int STATUS_CONNECTED = 10;
    static final int MODE_P2P = 1;
    static final int MODE_RELAY = 2;

    static final int CODEC_H264 = 2;
    static final int CODEC_G711 = 258;
    static final int CODEC_AUDIO = 259;
    static final int AV_CHANNEL = 127;
    static final int SAMPLE_RATE = 8000;
    static final int FRAME_INTERVAL_MS = 100;
    static final int KEY_FRAME_INTERVAL = 10;
    static final int SAMPLES_PER_AUDIO_FRAME = 400;
    /** Room the app's decoders keep in front of an audio payload (an ADTS head). */
    static final int AUDIO_HEAD_SLOT = 7;
    private static final long AUTH_WINDOW_SECONDS = 600;
    /** Degrees one PTZ tap turns the lens. */
    static final int PTZ_STEP = 5;

    private final String sn;
    private final CONN_AUTH auth;
    private final String localIp;
    private final String serverInfo;
    private final ScheduledExecutorService device;
    private final Map<String, Stream> streams = new LinkedHashMap<>();
    private ScheduledFuture<?> ticker;
    private volatile boolean connected;
    private volatile boolean closed;
    private String talker;
    /** Talk audio heard from the app: samples and the loudest one. */
    long talkSamples;
    int talkPeak;

    CameraSession(String sn, CONN_AUTH auth, int connFlags, String localIp, String serverInfo) {
        this.sn = sn;
        this.auth = auth;
        this.localIp = localIp;
        this.serverInfo = serverInfo;
        this.device = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "p2p-camera-" + sn);
            thread.setDaemon(true);
            return thread;
        });
    }

    boolean isConnected() {
        return connected && !closed;
    }

    void open() {
        device.execute(() -> {
            sendMsg(E_MSG_CONNECT_STATE, null, MSG_CONNECT_STATE.getBytes(STATUS_CONNECTING, 0));
            final int status;
            final int mode;
            if (!authValid()) {
                status = STATUS_AUTH_FAILED;
                mode = 0;
            } else if (localIp != null && !localIp.isEmpty()) {
                status = STATUS_CONNECTED;
                mode = MODE_P2P;
            } else if (serverInfo != null && !serverInfo.isEmpty()) {
                status = STATUS_CONNECTED;
                mode = MODE_RELAY;
            } else {
                status = STATUS_NO_ROUTE;
                mode = 0;
            }
            device.schedule(() -> {
                if (closed) {
                    return;
                }
                connected = status == STATUS_CONNECTED;
                sendMsg(E_MSG_CONNECT_STATE, null, MSG_CONNECT_STATE.getBytes(status, mode));
            }, 50, TimeUnit.MILLISECONDS);
        });
    }

    void close() {
        closed = true;
        connected = false;
        device.shutdownNow();
    }

    void receive(String subDevId, int msgType, byte[] body, int avChannel) {
        if (closed) {
            return;
        }
        String sub = subDevId == null ? "" : subDevId;
        device.execute(() -> handle(sub, msgType, body));
    }

    /**
     * What one stream ("" the camera itself) was told and what talk was heard, read on the
     * camera's thread for tests: quality, pan, tilt, zoom, talking, talkSamples; null if unknown.
     */
    Map<String, Object> state(String sub) throws Exception {
        return device.submit(() -> {
            Stream stream = streams.get(sub);
            if (stream == null) {
                return null;
            }
            Map<String, Object> state = new LinkedHashMap<>();
            state.put("quality", stream.quality);
            state.put("pan", stream.pan);
            state.put("tilt", stream.tilt);
            state.put("zoom", stream.zoom);
            state.put("talking", sub.equals(talker));
            state.put("talkSamples", talkSamples);
            return state;
        }).get(5, TimeUnit.SECONDS);
    }

    /** The cloud turns a stream ("" the camera itself) to pan/tilt and stops it; false if the stream is unknown. */
    boolean turnTo(String sub, int pan, int tilt) throws Exception {
        return device.submit(() -> {
            Stream stream = streams.get(sub);
            if (stream == null) {
                return false;
            }
            stream.panStep = 0;
            stream.tiltStep = 0;
            stream.pan = pan;
            stream.tilt = tilt;
            return true;
        }).get(5, TimeUnit.SECONDS);
    }

    private boolean authValid() {
        if (auth.key == null || auth.keyLen <= 0 || auth.keyLen > auth.key.length) {
            return false;
        }
        long now = System.currentTimeMillis() / 1000;
        return Math.abs(auth.timeStart - now) <= AUTH_WINDOW_SECONDS && auth.timeEnd >= auth.timeStart;
    }

    private void handle(String sub, int msgType, byte[] body) {
        if (closed) {
            return;
        }
        Stream stream = stream(sub);
        switch (msgType) {
            case E_MSG_SUBDEV_WAKEUP:
                if (!sub.isEmpty() && wakeSignatureValid(body)) {
                    stream.awake = true;
                    sendMsg(E_MSG_SUBDEV_WAKEUP_RESP, sub, new byte[]{0});
                } else {
                    sendMsg(E_MSG_SUBDEV_WAKEUP_TIMEOUT, sub, new byte[]{1});
                }
                break;
            case E_MSG_SUBDEV_SLEEP:
                if (!sub.isEmpty()) {
                    stream.awake = false;
                    stream.video = false;
                    stream.audio = false;
                }
                break;
            case E_MSG_VIDEO_START:
                if (stream.awake) {
                    stream.quality = Bytes.getInt(body, 0);
                    stream.video = true;
                    stream.forceKeyFrame = true;
                    announceAudioFormat(stream, sub);
                    startTicking();
                }
                break;
            case E_MSG_VIDEO_STOP:
                stream.video = false;
                break;
            case E_MSG_AUDIO_START:
                if (stream.awake) {
                    stream.audio = true;
                    announceAudioFormat(stream, sub);
                    startTicking();
                }
                break;
            case E_MSG_AUDIO_STOP:
                stream.audio = false;
                break;
            case E_MSG_TALK_START:
                int result = talker == null || talker.equals(sub) ? 0 : 1;
                if (result == 0) {
                    talker = sub;
                }
                sendMsg(E_MSG_TALK_START_RESP, sub, MSG_TALK_START_RESP.getBytes(result, CODEC_G711, SAMPLE_RATE));
                break;
            case E_MSG_TALK_DATA:
                if (sub.equals(talker)) {
                    hearTalk(body);
                }
                break;
            case E_MSG_TALK_STOP:
                if (sub.equals(talker)) {
                    talker = null;
                }
                break;
            case E_MSG_CHG_VIDEO_QUALITY:
                stream.quality = Bytes.getInt(body, 0);
                stream.forceKeyFrame = true;
                break;
            case E_MSG_PTZ:
                ptz(stream, Bytes.getInt(body, 0), Bytes.getInt(body, 4));
                break;
            default:
                break;
        }
    }

    private Stream stream(String sub) {
        Stream stream = streams.get(sub);
        if (stream == null) {
            stream = new Stream(sub);
            // The camera itself is always awake; a sub-device must be woken first.
            stream.awake = sub.isEmpty();
            streams.put(sub, stream);
        }
        return stream;
    }

    private boolean wakeSignatureValid(byte[] body) {
        int signLen = Bytes.getInt(body, 0);
        if (signLen <= 0 || body.length < 4 + signLen + 16) {
            return false;
        }
        byte[] sign = Arrays.copyOfRange(body, 4, 4 + signLen);
        long timestamp = Bytes.getLong(body, 4 + signLen);
        long timestampArg = Bytes.getLong(body, 12 + signLen);
        long now = System.currentTimeMillis() / 1000;
        if (Math.abs(timestamp - now) > AUTH_WINDOW_SECONDS) {
            return false;
        }
        String key = new String(auth.key, 0, auth.keyLen, StandardCharsets.UTF_8);
        try {
            byte[] expected = MessageDigest.getInstance("MD5")
                    .digest((timestamp + ":" + timestampArg + ":" + key).getBytes(StandardCharsets.UTF_8));
            return MessageDigest.isEqual(expected, sign);
        } catch (Exception e) {
            return false;
        }
    }

    private void announceAudioFormat(Stream stream, String sub) {
        if (!stream.formatSent) {
            stream.formatSent = true;
            sendMsg(E_MSG_DEV_PARAM_SET, sub, MSG_DEV_PARAM_SET.getBytes(SAMPLE_RATE, 16));
        }
    }

    private void ptz(Stream stream, int command, int value) {
        switch (command) {
            case 1:
                move(stream, 1, 0, value);
                break;
            case 2:
                move(stream, -1, 0, value);
                break;
            case 3:
                move(stream, 0, -1, value);
                break;
            case 4:
                move(stream, 0, 1, value);
                break;
            case 96:
                stream.zoom = Math.max(1, stream.zoom - 1);
                break;
            case 97:
                stream.zoom = Math.min(4, stream.zoom + 1);
                break;
            case 98:
            case 99:
                // Focus changes nothing the picture description carries.
                break;
            default:
                stream.panStep = 0;
                stream.tiltStep = 0;
                break;
        }
    }

    /** Value 1 keeps the lens moving until a stop; value 0 (a tap) moves it one step. */
    private static void move(Stream stream, int pan, int tilt, int value) {
        if (value != 0) {
            stream.panStep = pan;
            stream.tiltStep = tilt;
        } else {
            stream.pan = Math.max(-180, Math.min(180, stream.pan + pan * PTZ_STEP));
            stream.tilt = Math.max(-90, Math.min(90, stream.tilt + tilt * PTZ_STEP));
        }
    }

    private void hearTalk(byte[] body) {
        if (body.length < AV_HEAD.SIZE) {
            return;
        }
        AV_HEAD head = new AV_HEAD();
        head.setData(body);
        int size = Math.min(head.getSize(), body.length - AV_HEAD.SIZE);
        for (int i = 0; i < size; i++) {
            int sample = Math.abs(MuLaw.decode(body[AV_HEAD.SIZE + i]));
            talkPeak = Math.max(talkPeak, sample);
        }
        talkSamples += Math.max(size, 0);
    }

    private void startTicking() {
        if (ticker == null) {
            ticker = device.scheduleAtFixedRate(this::tick, 0, FRAME_INTERVAL_MS, TimeUnit.MILLISECONDS);
        }
    }

    private void tick() {
        if (closed || !connected) {
            return;
        }
        for (Stream stream : streams.values()) {
            stream.pan = Math.max(-180, Math.min(180, stream.pan + stream.panStep * 2));
            stream.tilt = Math.max(-90, Math.min(90, stream.tilt + stream.tiltStep * 2));
            if (stream.video) {
                sendVideoFrame(stream);
            }
            if (stream.audio) {
                for (int i = 0; i < FRAME_INTERVAL_MS * SAMPLE_RATE / 1000 / SAMPLES_PER_AUDIO_FRAME; i++) {
                    sendAudioFrame(stream);
                }
            }
        }
    }

    private void sendVideoFrame(Stream stream) {
        int width;
        int height;
        if (stream.quality == 1) {
            width = 1280;
            height = 720;
        } else if (stream.quality == 2) {
            width = 640;
            height = 360;
        } else {
            width = 320;
            height = 180;
        }
        boolean key = stream.forceKeyFrame || stream.frameNo % KEY_FRAME_INTERVAL == 0;
        stream.forceKeyFrame = false;
        byte[] payload = new byte[16];
        payload[0] = 'S';
        payload[1] = 'V';
        payload[2] = 1; // H.264, the decoder type the app creates for codec type 2
        payload[3] = (byte) (key ? 0 : 1);
        Bytes.putShort(payload, 4, width);
        Bytes.putShort(payload, 6, height);
        Bytes.putInt(payload, 8, stream.frameNo);
        Bytes.putShort(payload, 12, stream.pan);
        payload[14] = (byte) stream.tilt;
        payload[15] = (byte) stream.zoom;
        stream.frameNo++;

        AV_HEAD head = new AV_HEAD();
        head.setCodecType(CODEC_H264);
        head.setFlag(key ? 0 : 1);
        head.setFPSOfVideo(1000 / FRAME_INTERVAL_MS);
        head.setSize(payload.length);
        head.setTimestamp(System.currentTimeMillis());
        head.setVideoSize(width, height);
        head.sSubDevID = stream.sub;
        sendAV(head, payload, CODEC_H264);
    }

    private void sendAudioFrame(Stream stream) {
        byte[] payload = new byte[SAMPLES_PER_AUDIO_FRAME + AUDIO_HEAD_SLOT];
        Arrays.fill(payload, MuLaw.encode((short) 0));
        for (int i = 0; i < SAMPLES_PER_AUDIO_FRAME; i++) {
            double t = (stream.audioSample++) / (double) SAMPLE_RATE;
            short sample = (short) (Math.sin(2 * Math.PI * 440 * t) * 8000);
            payload[i] = MuLaw.encode(sample);
        }
        AV_HEAD head = new AV_HEAD();
        head.setCodecType(CODEC_AUDIO);
        head.setSize(payload.length);
        head.setTimestamp(System.currentTimeMillis());
        head.setAudioSampleRate(SAMPLE_RATE);
        head.setAudioDataBit(16);
        head.setAudioChn(1);
        head.sSubDevID = stream.sub;
        sendAV(head, payload, CODEC_AUDIO);
    }

    private void sendAV(AV_HEAD head, byte[] payload, int codec) {
        byte[] packet = new byte[AV_HEAD.SIZE + payload.length];
        System.arraycopy(head.toBytes(), 0, packet, 0, AV_HEAD.SIZE);
        System.arraycopy(payload, 0, packet, AV_HEAD.SIZE, payload.length);
        if (!closed) {
            CallbackService.dispatchAV(sn, packet, packet.length, codec, AV_CHANNEL);
        }
    }

    private void sendMsg(int msgType, String sub, byte[] data) {
        if (!closed) {
            CallbackService.dispatchMsg(sn, msgType, data, data == null ? 0 : data.length,
                    sub == null || sub.isEmpty() ? null : sub, connected ? 1 : 0, 0);
        }
    }

    /** What one camera or sub-device is streaming, and where its lens points. */
    private static final class Stream {
        final String sub;
        boolean awake;
        boolean video;
        boolean audio;
        boolean formatSent;
        boolean forceKeyFrame;
        int quality;
        int frameNo;
        long audioSample;
        int pan;
        int tilt;
        int zoom = 1;
        int panStep;
        int tiltStep;

        Stream(String sub) {
            this.sub = sub;
        }
    }
}
