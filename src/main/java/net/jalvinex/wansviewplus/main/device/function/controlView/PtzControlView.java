/*
 * Drives pan and tilt moves of a live camera from a direction pad and, for a camera that is not
 * shared, saves the current picture as a view angle. Each press goes through sendPtzCommand, which
 * checks that the camera is not offline and that the player state is 3, then posts the press's
 * code (8 to 11) to PtzHandler on its own HandlerThread; onTouchStart and onStop post code 0.
 * PtzHandler calls doPtzControl, which remaps codes for PrivateMedia before media.ptzControl. It
 * then either schedules one follow-up code 1–4 after 500 ms on cameras with private live support,
 * or repeats the same code every 500 ms. ptzEnabled and lastActionTime are shared between the main
 * thread and the handler thread, and warnings go to uiHandler on the main thread.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.io.File;

import app.common.BitmapUtil;
import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia;
import net.jalvinex.wansviewplus.support.core.video.player.PrivateMedia;
import net.jalvinex.wansviewplus.support.customview.camera.CloudDirectionLayout;

import app.dialog.DialogManager;

public class PtzControlView extends AbstractControlView implements CloudDirectionLayout.DirectionListener {
    private ImageView collectImage;
    private DeviceApi uploadApi;
    /**
     * Every press sets this to true. Case 0 of PtzHandler sets it false, and so does a touch that
     * ends within 500 ms of a press; on private-live cameras that cancels the pending follow-up
     * code 1–4.
     */
    private boolean ptzEnabled = true;
    /**
     * Time of the last press, compared with the touch time to decide whether code 0 is posted.
     */
    private long lastActionTime;
    private final HandlerThread handlerThread = new HandlerThread("AbstractControlView");
    private final PtzHandler ptzHandler;
    /**
     * Read and written only inside uiHandler, on the main thread.
     */
    long lastToastTime;

    public PtzControlView(Context context) {
        super(context);
        // The thread must be started before getLooper, which returns null for a thread that is not
        // running.
        handlerThread.start();
        ptzHandler = new PtzHandler(handlerThread.getLooper());
    }

    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //1.5秒内不重复弹出
            long currentTime = System.currentTimeMillis();
            // Drops any message within 1500 ms of the last shown toast, so repeated warnings show
            // once. For example, messages at 0, 800 and 1600 ms show at 0 and 1600.
            if (currentTime - lastToastTime > 1500) {
                ToastUtils.show(getRootView(), (String) msg.obj);
                lastToastTime = System.currentTimeMillis();
            }
        }
    };

    /**
     * Snapshots only when a free slot exists. With no view-angle config or an empty list the slot
     * is 1; otherwise the first entry with an empty url gives its viewAngle, and -1 stays when
     * every entry has a url. Example: entries for angles 1 and 2 with urls and 3 without give 3,
     * which is at most 4, so a snapshot is taken.
     */
    private void checkViewAngleAndSnap() {
        int viewAngle;
        if (camera.getViewAnglesConfig() == null || camera.getViewAnglesConfig().viewAngles.size() == 0) {
            viewAngle = 1;
        } else {
            viewAngle = -1;
            for (int i = 0; i < camera.getViewAnglesConfig().viewAngles.size(); i++) {
                if (TextUtils.isEmpty(camera.getViewAnglesConfig().viewAngles.get(i).url)) {
                    viewAngle = camera.getViewAnglesConfig().viewAngles.get(i).viewAngle;
                    break;
                }
            }
        }
        if (viewAngle != -1 && viewAngle <= 4) {
            takeViewAngleSnapshot();
        } else {
            ToastUtils.show(getRootView(), R.string.play_position_full);
        }
    }

    private void onCollectClick(View v) {
        checkViewAngleAndSnap();
    }

    /**
     * Each press re-enables ptzEnabled, records its time and clears every queued PTZ message,
     * including a previous direction's repeat loop, before its checks. A failed check shows a
     * warning and sends nothing.
     */
    private void sendPtzCommand(int what) {
        ptzEnabled = true;
        lastActionTime = System.currentTimeMillis();
        ptzHandler.removeCallbacksAndMessages(null);
        if (camera.onlineStatus == Camera.STATUS_OFFLINE) {
            Message message = new Message();
            message.obj = getResources().getString(R.string.play_msg_offline);
            uiHandler.sendMessage(message);
            return;
        }
        // Commands are sent only in player state 3, and doPtzControl checks it again on the
        // handler thread.
        if (media.getPlayerState() != 3) {
            Message message = new Message();
            message.obj = getResources().getString(R.string.play_msg_not_play);
            uiHandler.sendMessage(message);
            return;
        }

        ptzHandler.sendEmptyMessage(what);
    }

    @Override
    public void onPressLeft() {
        sendPtzCommand(11);
    }

    @Override
    public boolean canControlPtz() {
        // Same conditions as sendPtzCommand, without any warning.
        return camera.onlineStatus != Camera.STATUS_OFFLINE && media.getPlayerState() == 3;
    }

    @Override
    public void onPressDown() {
        sendPtzCommand(9);
    }

    @Override
    public void onPressUp() {
        sendPtzCommand(8);
    }

    @Override
    public void onTouchStart() {
        if (camera.onlineStatus == Camera.STATUS_OFFLINE) {
            Message message = new Message();
            message.obj = getResources().getString(R.string.play_msg_offline);
            uiHandler.sendMessage(message);
            return;
        }
        if (media.getPlayerState() != 3) {
            Message message = new Message();
            message.obj = getResources().getString(R.string.play_msg_not_play);
            uiHandler.sendMessage(message);
            return;
        }
        // On private-live cameras a touch within 500 ms after a press only clears ptzEnabled, so
        // the follow-up due at 500 ms is skipped and no code 0 is sent. Example: press at 1000 ms,
        // touch at 1200 ms gives 200 < 500, so ptzEnabled becomes false; a touch at 1700 ms clears
        // the queue and posts 0. A touch at the same millisecond as the press takes the
        // clear-and-post path.
        if (camera.capability.isSupportPrivateLive()) {
            long currentTime = System.currentTimeMillis();
            if (currentTime > lastActionTime && (currentTime - lastActionTime) < 500) {
                ptzEnabled = false;
            } else {
                ptzHandler.removeCallbacksAndMessages(null);
                ptzHandler.sendEmptyMessage(0);
            }
        } else {
            ptzHandler.removeCallbacksAndMessages(null);
            ptzHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onPressRight() {
        sendPtzCommand(10);
    }

    @Override
    protected String getTittle() {
        return view.getContext().getString(R.string.play_tab_Console);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_ptz_new;
    }

    @Override
    public void checkPlayable() {
        // Only shows a warning; it sends no command.
        if (camera.onlineStatus == Camera.STATUS_OFFLINE) {
            Message message = new Message();
            message.obj = getResources().getString(R.string.play_msg_offline);
            uiHandler.sendMessage(message);
            return;
        }
        //增加判断判断是否能开始播放
        if (media.getPlayerState() != 3) {
            Message message = new Message();
            message.obj = getResources().getString(R.string.play_msg_not_play);
            uiHandler.sendMessage(message);
        }
    }

    @Override
    public void cancelPendingPtz() {
        // Clears every queued PTZ message, including a running direction repeat loop.
        ptzHandler.removeCallbacksAndMessages(null);
        // A not-playing warning is shown on every call.
        Message message = new Message();
        message.obj = getResources().getString(R.string.play_msg_not_play);
        uiHandler.sendMessage(message);
    }


    @Override
    public void init() {
        uploadApi = new DeviceApi(getContext());

        // Cameras for which isShare() is true get no save button and no click listener.
        if (camera.isShare()) {
            collectImage.setVisibility(View.GONE);
        } else {
            collectImage.setVisibility(View.VISIBLE);
            collectImage.setOnClickListener(this::onCollectClick);
        }
    }

    @Override
    protected void bindViews(View view) {
        collectImage = (ImageView) view.findViewById(R.id.image_collect);
        CloudDirectionLayout directionLayout = (CloudDirectionLayout) view.findViewById(R.id.ptz_direction_control);
        directionLayout.setListener(this);
    }

    @Override
    public void onStop() {
        if (camera.onlineStatus == Camera.STATUS_OFFLINE) {
            Message message = new Message();
            message.obj = getResources().getString(R.string.play_msg_offline);
            uiHandler.sendMessage(message);
            return;
        }
        if (media.getPlayerState() != 3) {
            Message message = new Message();
            message.obj = getResources().getString(R.string.play_msg_not_play);
            uiHandler.sendMessage(message);
            return;
        }
        // Same timing rule as onTouchStart, so both events give the same result.
        if (camera.capability.isSupportPrivateLive()) {
            long currentTime = System.currentTimeMillis();
            if (currentTime > lastActionTime && (currentTime - lastActionTime) < 500) {
                ptzEnabled = false;
            } else {
                ptzHandler.removeCallbacksAndMessages(null);
                ptzHandler.sendEmptyMessage(0);
            }
        } else {
            ptzHandler.removeCallbacksAndMessages(null);
            ptzHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // quitSafely runs messages already due, drops delayed ones such as pending repeats and
        // follow-ups, then ends the thread.
        handlerThread.quitSafely();
    }

    /**
     * 云台控制处理器
     */
    private class PtzHandler extends Handler {
        public PtzHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes 8 to 11 come from presses and 0 from touch handling; 1 to 4 are follow-ups the
            // handler schedules itself.
            switch (msg.what) {
                case 8:
                    doPtzControl(8);
                    // Private-live cameras get one follow-up 500 ms later (1 for 8, 2 for 9, 3 for
                    // 10, 4 for 11), and it is sent only if ptzEnabled is still true.
                    if (camera.capability.isSupportPrivateLive()) {
                        sendEmptyMessageDelayed(1, 500);
                    } else {
                        // Other cameras clear all direction codes and re-post this one, so the
                        // move repeats every 500 ms until a touch, a new press or cancelPendingPtz
                        // clears the queue.
                        removeMessages(9);
                        removeMessages(10);
                        removeMessages(11);
                        removeMessages(8);
                        sendEmptyMessageDelayed(8, 500);
                    }
                    break;
                case 9:
                    doPtzControl(9);
                    if (camera.capability.isSupportPrivateLive()) {
                        sendEmptyMessageDelayed(2, 500);
                    } else {
                        removeMessages(9);
                        removeMessages(10);
                        removeMessages(11);
                        removeMessages(8);
                        sendEmptyMessageDelayed(9, 500);
                    }
                    break;
                case 10:
                    doPtzControl(10);
                    if (camera.capability.isSupportPrivateLive()) {
                        sendEmptyMessageDelayed(3, 500);
                    } else {
                        removeMessages(9);
                        removeMessages(10);
                        removeMessages(11);
                        removeMessages(8);
                        sendEmptyMessageDelayed(10, 500);
                    }
                    break;
                case 11:
                    doPtzControl(11);
                    if (camera.capability.isSupportPrivateLive()) {
                        sendEmptyMessageDelayed(4, 500);
                    } else {
                        removeMessages(9);
                        removeMessages(10);
                        removeMessages(11);
                        removeMessages(8);
                        removeCallbacksAndMessages(11);
                        sendEmptyMessageDelayed(11, 500);
                    }
                    break;
                case 0:
                    // On private-live cameras code 0 is sent once per press: the first 0 clears
                    // ptzEnabled, and later 0s are ignored until the next press sets it again.
                    if (camera.capability.isSupportPrivateLive()) {
                        if (ptzEnabled) {
                            ptzEnabled = false;
                            doPtzControl(0);
                        }
                    } else {
                        doPtzControl(0);
                    }
                    break;
                case 1:
                    if (ptzEnabled && camera.capability.isSupportPrivateLive()) {
                        doPtzControl(1);
                    }
                    break;
                case 2:
                    if (ptzEnabled && camera.capability.isSupportPrivateLive()) {
                        doPtzControl(2);
                    }
                    break;
                case 3:
                    if (ptzEnabled && camera.capability.isSupportPrivateLive()) {
                        doPtzControl(3);
                    }
                    break;
                case 4:
                    if (ptzEnabled && camera.capability.isSupportPrivateLive()) {
                        doPtzControl(4);
                    }
                    break;
                default:
            }
        }
    }

    private void doPtzControl(int what) {
        // Sent only when the camera is online and the player state is 3, checked again here
        // because the state can change between posting and handling.
        if (camera.onlineStatus == Camera.STATUS_ONLINE && media.getPlayerState() == 3) {
            if (media == null) {
                return;
            }
            boolean v2Cmd = true;
            // PrivateMedia uses its own numbering. Presses 8, 10, 9 and 11 become 3, 1, 4 and 2
            // with v2Cmd true; follow-ups 1 and 3 swap, 2 and 4 swap, and anything else becomes 0,
            // all with v2Cmd false. Example: an 8 press sends 3 (v2), then follow-up 1 is sent as
            // 3 (not v2). Other media get the code unchanged with v2Cmd true.
            if (media instanceof PrivateMedia) {
                if (what == 8) {
                    what = 3;
                } else if (what == 10) {
                    what = 1;
                } else if (what == 9) {
                    what = 4;
                } else if (what == 11) {
                    what = 2;
                } else {
                    if (what == 1) {
                        what = 3;
                    } else if (what == 3) {
                        what = 1;
                    } else if (what == 2) {
                        what = 4;
                    } else if (what == 4) {
                        what = 2;
                    } else {
                        what = 0;
                    }
                    v2Cmd = false;
                }
            }
            media.ptzControl(what, v2Cmd);
        }
    }

    /**
     * 截取视角
     */
    private void takeViewAngleSnapshot() {
        // Creates this device's view-angle folder if needed and deletes its files, so the new
        // snapshot is the only file in it.
        File assetDir = new File(MainApplication.assetsHelper.getViewAngleDir(camera.deviceId));
        if (!assetDir.exists()) {
            assetDir.mkdirs();
        }
        if (assetDir.length() > 0) {
            for (File f : assetDir.listFiles()) {
                f.delete();
            }
        }
        // The snapshot is taken at 1920 by 1080 into that folder; upload starts only if it
        // succeeded and the folder then holds exactly one file.
        boolean success = media.takeSnapShot(MainApplication.assetsHelper.getViewAngleDir(camera.deviceId), 1920, 1080);
        if (success) {
            if (assetDir.listFiles().length == 1) {
                try {
                    // Compresses first, then uploads ViewAngle.jpg under the type cam-viewangle,
                    // with the file name appended directly to the folder string. The wait dialog
                    // stays until a callback dismisses it.
                    BitmapUtil.compressViewAngle(camera.deviceId);
                    DialogManager.getInstance().show("SNAP_VIEW_UPLOAD_WAIT", getContext());
                    uploadApi.uploadFile(
                            camera.deviceId
                            , MainApplication.assetsHelper.getViewAngleDir(camera.deviceId) + "ViewAngle.jpg"
                            , "cam-viewangle", new ResultCallback<Object>() {
                                @Override
                                public void onFail(int errorNo, String message) {
                                    DialogManager.getInstance().dismiss("SNAP_VIEW_UPLOAD_WAIT", 0);
                                    ToastUtils.show(getRootView(), R.string.http_time_out);
                                }

                                @Override
                                public void onSuccess(Object s) {
                                    DialogManager.getInstance().dismiss("SNAP_VIEW_UPLOAD_WAIT", 0);
                                    ToastUtils.show(getRootView(), R.string.play_position_save_success);
                                }
                            });
                } catch (Exception e) {
                    // Errors from compressing or starting the upload are printed and no message is
                    // shown.
                    e.printStackTrace();
                }
            }
        }
    }
}
