/*
 * Keeps one LinkInfo per connect key (the master id for multi-camera devices, otherwise the device
 * id) and drives the native link through AppAPI. connect checks the cached Camera and creates or
 * resets the LinkInfo. probeLan then picks the wake path or a LAN probe, and a worker thread calls
 * APP_connect under the shared lock. After register, connect-state reports reach onMsg and become
 * main-looper messages. handleMessage then sets link status, posts device refresh events, calls
 * callbacks and restarts failed links. requestApi is created only in init(Context), so that must
 * run before any connect or wake.
 */
package app.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import app.context.ContextProvider;
import app.download.DownloadDao;
import app.model.DeviceChangedEvent;
import app.event.DeviceConnectionEvent;
import app.model.DeviceIdEvent;

import com.p2p.APP_ENV;
import com.p2p.AppAPI;
import com.p2p.CONN_AUTH;
import com.p2p.MSG_CONNECT_STATE;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import crash.Logger;

import app.common.AnalyticsTracker;
import app.common.AndroidLogger;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.LanProbeBean;
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo;
import net.jalvinex.wansviewplus.support.core.bean.LiveSrcBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;
import net.jalvinex.wansviewplus.support.core.video.CallbackService;

/**
 * onMsg receives link reports only between register() and unregister().
 */
public class ConnectionManager implements CallbackService.IMsg {
    protected final String tag = getClass().getSimpleName();
    /**
     * Pool that nextId draws from at random; when it is null or empty, nextId falls back to
     * idCounter.
     */
    private ArrayList<Integer> ids;
    private DeviceApi requestApi;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HHmmss");
    /**
     * Passed to bindService in init so that CallbackService stays bound; both callbacks do
     * nothing.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    /**
     * Written from caller threads, connect worker threads and the main-looper handler. All cameras
     * under one master share the entry keyed by the master id.
     */
    private Map<String, LinkInfo> linkInfos = Collections.synchronizedMap(new ArrayMap<>());
    /**
     * Overwritten by every type-153 report; only the value parsed in that call is used.
     */
    private MSG_CONNECT_STATE connectState = null;
    /**
     * Checked and set under lock in setServerInfoOnce, so that path reaches APP_setServInfo once
     * per instance, whatever sn later calls pass.
     */
    private volatile boolean serverInfoSet = false;
    /**
     * Serialises setServerInfoOnce, connectCamera and connectDevice, so only one connect attempt,
     * with its 500 ms pause, runs at a time.
     */
    private final Object lock = new Object();
    /**
     * nextId returns this value and then increments it each time the pool is empty, giving 8888,
     * then 8889, and so on.
     */
    private int idCounter = 8888;

    public final int invalidId = -1;

    /**
     * All link-status changes from connect reports and the wake loop run here on the main thread,
     * in arrival order; msg.obj is always the connect key.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String sn = (String) msg.obj;
            // A master id has no camera of its own in the cache, so the devices whose master
            // equals sn are collected instead; for master M with cameras A and B, masterDIds is
            // [A, B].
            Camera camera = MainApplication.getInstance().getDeviceCache().get(sn);
            List<String> masterDIds = new ArrayList<>();
            if (null == camera) {
                List<Camera> cameras = MainApplication.getInstance().getDeviceCache().getAllDevices();
                for (Camera item : cameras) {
                    String masterDId = item.master;
                    if (masterDId != null && !TextUtils.isEmpty(masterDId) && TextUtils.equals(item.master, sn)) {
                        masterDIds.add(item.deviceId);
                    }
                }
            }
            // Reports for keys with no LinkInfo, or whose link disconnect has already invalidated,
            // are dropped.
            LinkInfo linkInfo = linkInfos.get(sn);
            if (linkInfo != null && linkInfo.isValid()) {
                switch (msg.what) {
                    // States 0 and 1 set link status 0 and show the devices as loading (refresh
                    // 1), with no reconnect.
                    case 0:
                    case 1:
                        linkInfo.setStatus(0);
                        if (masterDIds.size() > 0) {
                            for (String deviceId : masterDIds) {
                                refreshDeviceStatus(deviceId, 1);
                            }
                        } else {
                            refreshDeviceStatus(sn, 1);
                        }
                        break;
                    // States 2 to 6 set status 2 and restart the link. Sub-devices of one master
                    // share the key, so only the first one is disconnected and reconnected; the
                    // rest are only refreshed.
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        linkInfo.setStatus(2);
                        if (masterDIds.size() > 0) {
                            boolean isConnected = false;
                            for (String deviceId : masterDIds) {
                                refreshDeviceStatus(deviceId, 1);
                                if (!isConnected) {
                                    disconnect(deviceId, false);
                                    Logger.debug("Play___Test", "======DISCONNECT=initLink=========");
                                    // disconnect has just invalidated the link, so connect takes
                                    // its reset branch with the same callback and probes again.
                                    connect(deviceId, linkInfo.getConnectCallback());
                                    isConnected = true;
                                }
                            }
                        } else {
                            refreshDeviceStatus(sn, 1);
                            disconnect(sn, false);
                            Logger.debug("Play___Test", "======DISCONNECT=initLink=========");
                            connect(sn, linkInfo.getConnectCallback());
                        }
                        break;
                    // Message 20 drives the wake loop; it is posted first by connectCamera and
                    // then by scheduleWake.
                    case 20:
                        // wake-up polling, retried up to 10 times
                        LinkInfo wakeLinkInfo = linkInfos.get(sn);
                        Logger.debug("content___Test", "wake up time ===" + wakeCount);
                        // Status 1 (connected), or a removed link, ends the loop by clearing
                        // pending wake messages.
                        if (null != wakeLinkInfo && wakeLinkInfo.getStatus() != 1) {
                            // connectCamera posts the first message while wakeCount is 0. Passes
                            // with wakeCount 0 to 9 each send one wakeUp request, 10 in total, and
                            // the eleventh message gives up.
                            if (wakeCount < 10) {
                                scheduleWake(sn);
                                wakeCount++;
                            } else {
                                Logger.debug("content___Test", "removeMessages" + wakeCount);
                                handler.removeMessages(20);
                                // The counter and the retrying flag are reset with or without a
                                // callback, so the next wake cycle starts from zero.
                                if (linkInfo.getConnectCallback() != null) {
                                    // The give-up path reports error -1 and then calls disconnect
                                    // with isClear true, which removes the LinkInfo so the next
                                    // connect builds a fresh one.
                                    linkInfo.getConnectCallback().onConnectFail(sn, -1);
                                    disconnect(sn, true);
                                }
                                wakeCount = 0;
                                // With retrying false, wakeUp responses still in flight in
                                // scheduleWake no longer repost message 20.
                                retrying = false;
                            }
                        } else {
                            handler.removeMessages(20);
                        }
                        break;
                    // State 10 means the link is up. The end log uses the l_ or r_ prefix that
                    // connectDevice chose through setLan, with the timestamp stored at start.
                    case 10:
                        // connection established
                        if (linkInfo.isLan()) {
                            AndroidLogger.logMessage("l_connection_end " + linkInfo.getDeviceId() + " " + linkInfo.getTimestamp());
                        } else {
                            AndroidLogger.logMessage("r_connection_end " + linkInfo.getDeviceId() + " " + linkInfo.getTimestamp());
                        }
                        // Status 1 makes connect return early, isConnected return true and the
                        // wake loop stop at its next message.
                        linkInfo.setStatus(1);
                        if (masterDIds.size() > 0) {
                            for (String deviceId : masterDIds) {
                                refreshDeviceStatus(deviceId, 2);
                            }
                        } else {
                            refreshDeviceStatus(sn, 2);
                        }
                        if (linkInfo.getConnectCallback() != null) {
                            linkInfo.getConnectCallback().onConnectSuccess(linkInfo);
                        }
                        // Ends the wake cycle, so pending wakeUp responses stop reposting and a
                        // later wake counts from zero.
                        wakeCount = 0;
                        retrying = false;

                        break;
                }
            }
        }
    };

    public ConnectionManager() {
    }

    public void register() {
        CallbackService.regIMsg(this);
    }

    public void unregister() {
        CallbackService.unregIMsg(this);
    }

    /**
     * Creates the requestApi used by probeLan, requestLiveSource and scheduleWake, initialises the
     * native API, and binds CallbackService with BIND_AUTO_CREATE.
     */
    public void init(Context context) {
        requestApi = new DeviceApi(context);
        AppAPI.APP_getAPIVersion();
        AppAPI.APP_init(new APP_ENV(1, 0, 1));
        Intent intent = new Intent(context, CallbackService.class);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Runs on the worker thread that disconnect starts. It closes the native session, then the
     * local relay, and pauses 100 ms; any exception is printed and swallowed.
     */
    private void disconnectSession(String sn) {
        try {
            AppAPI.APP_disconnect(sn);
            Logger.debug(tag, "disconnect:" + sn);
            DeviceChannelManager.INSTANCE.deinitLocalRelay(sn);
            Logger.debug(tag, "deinitLocalRelay:" + sn);
            Thread.sleep(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like disconnectSession, but waits 500 ms between the native disconnect and the relay
     * teardown; only disconnectIfUnused uses it.
     */
    private void disconnectSessionDelayed(String sn) {
        try {
            AppAPI.APP_disconnect(sn);
            Logger.debug(tag, "disconnect:" + sn);
            Thread.sleep(500);
            DeviceChannelManager.INSTANCE.deinitLocalRelay(sn);
            Logger.debug(tag, "deinitLocalRelay:" + sn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The check and the set happen together under lock, so two setServerInfoAsync threads cannot
     * both call APP_setServInfo.
     */
    private void setServerInfoOnce(String sn, String serverInfo) {
        synchronized (lock) {
            if (!serverInfoSet) {
                Logger.debug(tag, "--------setServerInfo--------");
                serverInfoSet = true;
                AppAPI.APP_setServInfo(sn, serverInfo);
            }
        }
    }

    /**
     * Asks the server for a live source for the key at the given quality. Both result callbacks
     * are empty, so only the request itself has an effect.
     */
    private void requestLiveSource(String deviceId, int videoQuality) {
        requestApi.getLiveSrc(deviceId, 3, videoQuality, new ResultCallback<LiveSrcBean>() {
            @Override
            public void onSuccess(LiveSrcBean response) {
            }

            @Override
            public void onFail(int nErrorCode, String strErrorMsg) {
            }
        });
    }

    /**
     * Needs a cached camera of a supported model that is online and valid. A shared camera then
     * always passes, and an owned one only if it is not a multi-camera device; an owned sub-device
     * under a master returns false.
     */
    private boolean isConnectable(String deviceId) {
        Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        if (camera != null && DeviceInfoDictionary.isSupport(camera.deviceMode) && camera.isOnline() && camera.isVaild()) {
            if (camera.isShare()) {
                return true;
            } else {
                if (!camera.isMultipleCamera()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Battery cameras on their own go through the wake path. Others first probe the LAN (500 ms
     * timeout); on success they connect with the local IP, and on failure they fall back to a
     * remote connect with no IP.
     */
    private void probeLan(String deviceId) {
        // connect has already run isConnectable, so camera is non-null on that path; other callers
        // must ensure it is cached.
        Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        String connectKey = getConnectKey(camera);
        if (camera.isSingleCamera() && camera.isBatteryCamera()) {
            wakeAsync(camera);
        } else {
            requestApi.lanProbe(camera.networkConfig.localDirectProbeUrl, deviceId, 500, new ResultCallback<LanProbeBean>() {
                @Override
                public void onSuccess(LanProbeBean response) {
                    // The LAN answered. Private-live cameras connect with the local IP; the rest
                    // make no native connect and are marked connected at once (status 1, refresh
                    // 2).
                    if (camera.capability.isSupportPrivateLive()) {
                        connectAsync(camera, camera.networkConfig.localIp);
                    } else {
                        linkInfos.get(connectKey).setStatus(1);
                        refreshDeviceStatus(deviceId, 2);
                    }
                }

                @Override
                public void onFail(int nErrorCode, String strErrorMsg) {
                    connectAsync(camera, null);
                }
            });
        }
    }

    /**
     * Sets camera.refreshStatus (1 while loading, 2 once connected, in this class) and posts
     * DeviceChangedEvent. Empty ids, uncached cameras and cameras matched by CameraFilter are
     * skipped; for deviceType 8 each id in slaves gets the same value and event.
     */
    private void refreshDeviceStatus(String deviceId, int refreshOnLoading) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        if (camera != null && !CameraFilter.INSTANCE.matches(camera)) {
            camera.refreshStatus = refreshOnLoading;
            EventBus.getDefault().post(new DeviceChangedEvent(deviceId));
            if (camera.deviceType == 8) {
                for (String slaveDeviceId : camera.slaves) {
                    Camera slaveCamera = MainApplication.getInstance().getDeviceCache().get(slaveDeviceId);
                    slaveCamera.refreshStatus = refreshOnLoading;
                    EventBus.getDefault().post(new DeviceChangedEvent(slaveDeviceId));
                }
            }
        }
    }

    /**
     * Sends the JSON as the given type through APP_send with no binary payload (null, length 0).
     */
    public void sendMessage(String deviceId, String json, int tType) {
        AppAPI.APP_send(deviceId, json, tType, null, 0, 127);
    }

    /**
     * Number of wakeUp requests in the current wake cycle. It is read and changed only on the
     * main-looper handler, including the reset posted by resetWakeCountAsync.
     */
    private int wakeCount = 0;

    /**
     * The wake path runs on a thread from wakeAsync while holding lock. It starts the wake loop by
     * posting message 20 at once, then makes the native connect with auth flag 1.
     */
    private void connectCamera(Camera camera) {
        synchronized (lock) {
            if (null != camera && !TextUtils.isEmpty(camera.accessKey)) {
                String connectKey = getConnectKey(camera);
                // Clears any pending wake messages first, so only one chain of message 20 is
                // running.
                if (handler != null) {
                    handler.removeMessages(20);
                }
                Message message = handler.obtainMessage();
                message.what = 20;
                message.obj = camera.deviceId;
                handler.sendMessage(message);
                // Lets scheduleWake responses keep reposting until the handler gives up or state
                // 10 arrives.
                retrying = true;
                AppAPI.APP_setServInfo(connectKey, camera.getStunServers());
                long timeStamp = System.currentTimeMillis();
                // Integer division drops milliseconds, so 5,250 ms becomes 5 s; that second is
                // used for both time fields of the auth.
                long timeSecond = timeStamp / 1000;
                CONN_AUTH auth = new CONN_AUTH(camera.accessKey.getBytes(), camera.accessKey.getBytes().length, timeSecond, timeSecond, (byte) 1);
                Logger.debug(tag, "connect---------" + connectKey + "\t" + timeSecond);
                LinkInfo linkInfo = linkInfos.get(connectKey);
                if (linkInfo != null) {
                    linkInfo.setTimestamp(timeStamp);
                    AndroidLogger.logMessage("connection_start " + connectKey + " " + timeStamp);
                }
                AppAPI.APP_connect(connectKey, auth, 50331654, null);
                try {
                    // The sleep holds lock for 500 ms after the connect call, so the next attempt
                    // waiting on the lock starts at least that much later.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * An empty or null localIp makes a remote connect and a non-empty one a LAN connect. The
     * branch depends on private-live support: with it the auth flag is 1, without it a live-source
     * request is made first and the auth flag is 0.
     */
    private void connectDevice(Camera camera, String localIp) {
        synchronized (lock) {
            if (null != camera && !TextUtils.isEmpty(camera.accessKey)) {

                String connectKey = getConnectKey(camera);
                LinkInfo linkInfo = linkInfos.get(connectKey);

                long timeStamp = System.currentTimeMillis();
                // The STUN servers are set for this connect key before each APP_connect.
                AppAPI.APP_setServInfo(connectKey, camera.getStunServers());
                if (camera.capability.isSupportPrivateLive()) {
                    long timeSecond = timeStamp / 1000;
                    CONN_AUTH auth = new CONN_AUTH(camera.accessKey.getBytes(), camera.accessKey.getBytes().length, timeSecond, timeSecond, (byte) 1);
                    if (linkInfo != null) {
                        linkInfo.setTimestamp(timeStamp);
                        // The isLan value set here is what the handler reads at state 10 to choose
                        // the l_ or r_ log prefix.
                        if (TextUtils.isEmpty(localIp)) {
                            linkInfo.setLan(false);
                            AndroidLogger.logMessage("r_connection_start " + connectKey + " " + timeStamp);
                        } else {
                            linkInfo.setLan(true);
                            AndroidLogger.logMessage("l_connection_start " + connectKey + " " + timeStamp);
                        }
                    }
                    Logger.debug(tag, "connect---------" + connectKey + "\t" + timeStamp);
                    AppAPI.APP_connect(connectKey, auth, 7, localIp);
                } else {
                    requestLiveSource(connectKey, camera.getCurrentQuality());
                    long timeSecond = System.currentTimeMillis() / 1000;
                    CONN_AUTH auth = new CONN_AUTH(camera.accessKey.getBytes(), camera.accessKey.getBytes().length, timeSecond, timeSecond, (byte) 0);
                    if (linkInfo != null) {
                        linkInfo.setTimestamp(timeSecond);
                        if (TextUtils.isEmpty(localIp)) {
                            linkInfo.setLan(false);
                            AndroidLogger.logMessage("r_connection_start " + connectKey + " " + timeStamp);
                        } else {
                            linkInfo.setLan(true);
                            AndroidLogger.logMessage("l_connection_start " + connectKey + " " + timeStamp);
                        }
                    }
                    Logger.debug(tag, "connect---------" + connectKey + "\t" + timeStamp);
                    AppAPI.APP_connect(connectKey, auth, 7, localIp);
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Draws a random pooled id and removes it, so each pooled entry is returned once. For pool [3,
     * 7, 9] and index 1, it returns 7 and leaves [3, 9].
     */
    public synchronized Integer nextId() {
        if (ids == null || ids.size() == 0) {
            return idCounter++;
        }
        Random rand = new Random();
        int index = rand.nextInt(ids.size());
        int selectId = ids.get(index);
        ids.remove(index);
        return selectId;
    }

    /**
     * The list is kept, not copied, so the removals made by nextId show in the caller's list.
     */
    public void setIds(ArrayList<Integer> ids) {
        this.ids = ids;
    }

    /**
     * For shared multi-camera devices the link is looked up under the master key. A link in status
     * 0 is set to 2, torn down and reconnected with its kept callback; otherwise connect runs with
     * a null callback.
     */
    public void reconnect(String deviceId) {
        Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        if (camera != null && camera.isShare() && camera.isMultipleCamera()) {
            String key = resolveMasterSn(deviceId);
            LinkInfo linkInfo = linkInfos.get(key);
            if (linkInfo != null && linkInfo.getStatus() == 0) {
                linkInfo.setStatus(2);
                disconnect(deviceId, false);
                connect(deviceId, linkInfo.getConnectCallback());
            } else {
                connect(deviceId, null);
            }
        } else {
            LinkInfo linkInfo = linkInfos.get(deviceId);
            if (linkInfo != null && linkInfo.getStatus() == 0) {
                linkInfo.setStatus(2);
                disconnect(deviceId, false);
                connect(deviceId, linkInfo.getConnectCallback());
            } else {
                connect(deviceId, null);
            }
        }

    }

    /**
     * Returns early for an empty id or a device that is not connectable, and for a valid link in
     * status 0. A valid link in status 1 only gets refresh 2. A valid link in status 2 or an
     * invalid link is reset with the new callback, and an unknown key gets a new LinkInfo; then
     * onConnecting fires and probeLan starts.
     */
    public void connect(@NonNull String deviceId, LinkInfo.MessageCallback callback) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        if (!isConnectable(deviceId)) {
            return;
        }
        String key = resolveMasterSn(deviceId);
        if (linkInfos.containsKey(key)) {
            if (linkInfos.get(key).isValid()) {
                if (linkInfos.get(key).getStatus() == 0) {
                    return;
                }
                if (linkInfos.get(key).getStatus() == 1) {
                    refreshDeviceStatus(deviceId, 2);
                    return;
                }
                if (linkInfos.get(key).getStatus() == 2) {
                    linkInfos.get(key).reset(callback);
                }
            } else {
                linkInfos.get(key).reset(callback);
            }
        } else {
            LinkInfo linkInfo = new LinkInfo(key, callback);
            linkInfos.put(key, linkInfo);
        }
        LinkInfo linkInfo = linkInfos.get(key);
        if (linkInfo.getConnectCallback() != null && linkInfo.getConnectCallback() instanceof LinkInfo.MessageAdvancedCallback) {
            ((LinkInfo.MessageAdvancedCallback) linkInfo.getConnectCallback()).onConnecting(deviceId);
        }
        probeLan(deviceId);
    }

    /**
     * key must be the connect key; for a multi-camera device that is the master id, as
     * isDeviceAwake resolves it.
     */
    public boolean isConnected(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        } else {
            return linkInfos.containsKey(key) && linkInfos.get(key).getStatus() == 1;
        }

    }

    /**
     * Each connectable device with a link is set to loading and torn down, and then connect resets
     * and probes it. disconnect must come before setValid(false), since disconnect does nothing
     * for a link that is already invalid.
     */
    public void reconnectAll() {
        // master keys already reconnected in this pass, so a multi-camera link is restarted only once
        List<String> reconnectedKeys = new ArrayList<>();
        for (String deviceId : MainApplication.getInstance().getDeviceCache().getAllDeviceIds()) {
            if (!isConnectable(deviceId)) {
                continue;
            }
            Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
            String key = resolveMasterSn(deviceId);
            LinkInfo linkInfo = linkInfos.get(key);
            if (camera != null && linkInfo != null) {
                refreshDeviceStatus(deviceId, 1);
                if (camera.isMultipleCamera()) {
                    // For cameras A and B under master M, A restarts M and B is skipped.
                    if (reconnectedKeys.contains(key)) {
                        continue;
                    }
                    reconnectedKeys.add(key);
                }
                disconnect(deviceId, false);
                Logger.debug("Play___Test", "======DISCONNECT=initLink=========");
                linkInfo.setStatus(2);
                linkInfo.setValid(false);
                connect(deviceId, linkInfo.getConnectCallback());
            }
        }
    }

    /**
     * Runs on its own thread because setServerInfoOnce waits on lock, which a connect attempt may
     * hold through its 500 ms pause.
     */
    public void setServerInfoAsync(final String deviceId, final String serverInfo) {
        Thread thread = new Thread(() -> setServerInfoOnce(deviceId, serverInfo));
        thread.start();
    }

    /**
     * Each call starts a new thread; lock makes the connect attempts run one after another.
     */
    private void wakeAsync(Camera camera) {
        Thread thread = new Thread(() -> connectCamera(camera));
        thread.start();
    }

    private void connectAsync(Camera camera, String localIp) {
        Thread thread = new Thread(() -> connectDevice(camera, localIp));
        thread.start();
    }

    /**
     * Handles three report types and only logs the others. For type 153, state 10 records the
     * connection mode (1 is P2P, 2 is RELAY, anything else NO_TYPE) as an analytics event before
     * the state goes to the handler.
     */
    @Override
    public void onMsg(String sn, int nMsgType, byte[] data, int nSize, String suc, int error, int sequence) {
        Logger.debug(tag, String.format("sSN:%s\tnMsgType:%x", sn, nMsgType));
        if (TextUtils.isEmpty(sn)) {
            return;
        }
        if (nMsgType == 153) {
            connectState = new MSG_CONNECT_STATE(data);
            Logger.debug(tag, "sn:" + sn + "\teConnectStatus:" + connectState.getConnectStatus() + "\tnConnMode:" + connectState.getConnMode());

            if (connectState.getConnectStatus() == 10) {
                String requestType = "NO_TYPE";
                if (connectState.getConnMode() == 1) {
                    requestType = "P2P";
                } else if (connectState.getConnMode() == 2) {
                    requestType = "RELAY";
                }
                AnalyticsTracker.getInstance(ContextProvider.Companion.getInstance().getContext()).logStringEvent(AnalyticsTracker.playingRequestType, requestType);
            }

            LinkInfo linkInfo = linkInfos.get(sn);
            if (linkInfo != null && linkInfo.isValid()) {
                Camera camera = MainApplication.getInstance().getDeviceCache().get(sn);
                if (camera != null) {
                    // An unsupported model, or a shared camera no longer valid, only gets a change
                    // event; its link status is left as is.
                    if (!DeviceInfoDictionary.isSupport(camera.deviceMode) || (camera.isShare() && !camera.isVaild())) {
                        EventBus.getDefault().post(new DeviceChangedEvent(sn));
                        return;
                    }
                }
                Message msg = handler.obtainMessage();
                // The state value becomes msg.what, so the handler acts on 0 to 6 and 10 and
                // ignores other values.
                msg.what = connectState.getConnectStatus();
                msg.obj = sn;
                handler.sendMessage(msg);
            }
        } else if (nMsgType == 520) {
            EventBus.getDefault().post(new DeviceIdEvent(sn));
        } else if (nMsgType == 521) {
            Camera camera = MainApplication.getInstance().getDeviceCache().get(suc);
            if (camera != null && camera.conStatus == 1) {
                EventBus.getDefault().post(new DeviceConnectionEvent(suc, null));
            }
        }
    }

    /**
     * An already-invalid link returns without a second teardown. A valid one is invalidated so the
     * handler drops its later reports. isClear also removes the entry, so the next connect builds
     * a new LinkInfo; a key with no entry still has its session torn down on a new thread.
     */
    public synchronized void disconnect(String deviceId, boolean isClear) {
        String key = resolveMasterSn(deviceId);
        if (linkInfos.containsKey(key)) {
            if (!linkInfos.get(key).isValid()) {
                return;
            }
            linkInfos.get(key).setValid(false);
        }
        if (isClear) {
            linkInfos.remove(key);
        }
        Thread thread = new Thread(() -> disconnectSession(key));
        thread.start();
    }

    /**
     * Only links in status 1 get a native disconnect; every link is invalidated and the map is
     * then emptied.
     */
    public void disconnectAll() {
        if (linkInfos.size() > 0) {
            for (Map.Entry<String, LinkInfo> linkInfo : linkInfos.entrySet()) {
                if (linkInfo.getValue().getStatus() == 1) {
                    disconnect(linkInfo.getKey(), false);
                }
                linkInfo.getValue().setValid(false);
            }
            linkInfos.clear();
        }
    }

    /**
     * Acts only on cameras that CameraFilter matches, the same ones refreshDeviceStatus skips. It
     * keeps the link while DownloadDao reports a download for the key, and does nothing for an
     * already-invalid link; otherwise it removes the entry and tears down with the 500 ms delayed
     * variant.
     */
    public synchronized void disconnectIfUnused(String deviceId) {
        Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        if (CameraFilter.INSTANCE.matches(camera)) {
            String key = resolveMasterSn(deviceId);
            if (DownloadDao.getInstance().isDownloading(key)) {
                return;
            }
            if (linkInfos.containsKey(key)) {
                if (!linkInfos.get(key).isValid()) {
                    return;
                }
                linkInfos.get(key).setValid(false);
            }
            linkInfos.remove(key);

            Thread thread = new Thread(() -> disconnectSessionDelayed(key));
            thread.start();
        }

    }

    /**
     * Posting to the handler keeps the reset in order with the message-20 passes that read
     * wakeCount.
     */
    public void resetWakeCountAsync() {
        handler.post(() -> resetWakeCount());
    }

    /**
     * Set by connectCamera and cleared when the wake loop gives up or the link connects.
     */
    private boolean retrying = true;

    private void resetWakeCount() {
        wakeCount = 0;
        Logger.debug("content___Test", "wake up reset ===" + wakeCount);
    }

    /**
     * The message is built now and sent one second after the wakeUp request answers, whether it
     * succeeds or fails, as long as retrying is still true; so each loop step is one request plus
     * one second.
     */
    private void scheduleWake(String deviceId) {
        Message message = handler.obtainMessage();
        message.what = 20;
        message.obj = deviceId;
        requestApi.wakeUp(
            deviceId, new ResultCallback<Object>() {
                @Override
                public void onFail(int nErrorCode, String strErrorMsg) {
                    if (retrying) {
                        handler.sendMessageDelayed(message, 1000);
                    }
                }

                @Override
                public void onSuccess(Object response) {
                    if (retrying) {
                        handler.sendMessageDelayed(message, 1000);
                    }
                }
            });
    }

    /**
     * Needs a non-null camera, unlike resolveMasterSn, which falls back to the id itself.
     */
    private String getConnectKey(Camera camera) {
        return camera.isMultipleCamera() ? camera.master : camera.deviceId;
    }

    /**
     * An id not in the cache is used as its own key.
     */
    private String resolveMasterSn(String deviceId) {
        Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        if (camera == null) {
            return deviceId;
        } else {
            return camera.isMultipleCamera() ? camera.master : deviceId;
        }
    }

    /**
     * Returns the live synchronized map itself; callers that iterate it must synchronize on the
     * map, as Collections.synchronizedMap requires.
     */
    public Map<String, LinkInfo> getLinkInfos() {
        return this.linkInfos;
    }

    /**
     * The new callback is stored first. Status 0 restarts the link, status 1 reports success at
     * once, and status 2 goes through connect; with no link, connect creates one.
     */
    public void connectWithCallback(@NonNull String deviceId, LinkInfo.MessageCallback callback) {
        String key = resolveMasterSn(deviceId);
        LinkInfo linkInfo = linkInfos.get(key);
        if (linkInfo != null) {
            linkInfo.setConnectCallback(callback);
            if (linkInfo.getStatus() == 0) {
                linkInfo.setStatus(2);
                disconnect(deviceId, false);
                connect(deviceId, linkInfo.getConnectCallback());
            } else if (linkInfo.getStatus() == 1) {
                if (linkInfo.getConnectCallback() != null) {
                    linkInfo.getConnectCallback().onConnectSuccess(linkInfo);
                }
            } else if (linkInfo.getStatus() == 2) {
                connect(deviceId, callback);
            }
        } else {
            connect(deviceId, callback);
        }
    }

    /** The devices the service loaded at start; links are made per device, so none is kept. */
    public void setDeviceList(List<?> devices) {
    }

    /** Network came back: every connectable device gets its link again. */
    public void reconnect() {
        reconnectAll();
    }

    public void connect(String deviceId) {
        connect(deviceId, null);
    }

    /**
     * Starts the link layer once per process, as the start screen does: initialised and registered
     * for its callbacks (connect states), also when the process did not begin at the start screen.
     */
    public void init() {
        MainApplication.getInstance().initSdkIfNeeded();
    }

    /**
     * isClear is false, so the entry with its status and callback stays for a later reconnect.
     */
    public void disconnect(String deviceId) {
        disconnect(deviceId, false);
    }

    /** Sends a command of the given type to the device over its link. */
    public void sendCommand(String deviceId, String json, int type) {
        sendMessage(deviceId, json, type);
    }

    /** A battery camera is awake while its link is up. */
    public boolean isDeviceAwake(String deviceId) {
        return isConnected(resolveMasterSn(deviceId));
    }

    /** Wakes a sleeping battery camera by connecting it (the wake path of connect). */
    public void wakeDevice(String deviceId) {
        connect(deviceId, null);
    }

    /**
     * The battery wake path is chosen inside probeLan from the camera's flags, so this is a plain
     * connect.
     */
    public void connectBatteryCamera(String deviceId) {
        connect(deviceId, null);
    }
}
