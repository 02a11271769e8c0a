/*
 * Shows an incoming visitor call as a high-priority foreground notification with a full-screen
 * intent into BatteryPlayActivity, and times the call out. Each start command reads did from the
 * intent, replaces the foreground notification and restarts a 61-second countdown. When the
 * countdown runs out, CallTimeoutEvent is posted for the current deviceId and the notification is
 * removed.
 */
package net.jalvinex.wansviewplus.support.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.model.CallTimeoutEvent;

import crash.Logger;

import org.greenrobot.eventbus.EventBus;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.BatteryPlayActivity;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public class VisitorCallService extends Service {
    private static final String TAG = VisitorCallService.class.getSimpleName();

    /**
     * Only onFinish acts; onTick is empty, so the one-second interval has no visible effect.
     */
    private class CallCountdownTimer extends CountDownTimer {

        public CallCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            EventBus.getDefault().post(new CallTimeoutEvent(deviceId));
            stopForeground(true);
        }
    }

    private CallCountdownTimer countdownTimer;
    /**
     * Overwritten by each start command, so the timeout event names the device from the latest
     * call.
     */
    private String deviceId;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug(TAG, "onBind");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(TAG, "onCreate");
    }

    @TargetApi(26)
    @Override
    public void onDestroy() {
        Logger.debug(TAG, "onDestroy()");
        // Cancelling the timer keeps onFinish from posting a timeout after the service is gone.
        if (countdownTimer != null)
            countdownTimer.cancel();
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(TAG, "onStartCommand");
        //显示前台提示
        showCallNotification(intent);
        //开始超时检测
        if (countdownTimer != null)
            countdownTimer.cancel();
        // Any running countdown is cancelled first, so a repeated call restarts the 61,000 ms
        // window instead of leaving two timers running.
        countdownTimer = new CallCountdownTimer(61 * 1000, 1 * 1000);
        countdownTimer.start();
        // START_NOT_STICKY means that if the process is killed, the service is not recreated to
        // replay the call.
        return START_NOT_STICKY;
    }

    //显示来电弹框
    @TargetApi(Build.VERSION_CODES.O)
    private void showCallNotification(Intent intent) {
        deviceId = intent.getStringExtra("did");
        String content = intent.getStringExtra("avatar");
        Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);

        int ringId = (int) System.currentTimeMillis();
        Intent intent1 = new Intent();
        intent1.setClass(VisitorCallService.this, BatteryPlayActivity.class);
        intent1.putExtra("deviceId", deviceId);
        intent1.putExtra("type", 0);
        intent1.putExtra("isCall", true);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels the PendingIntent from an earlier call,
        // so the notification opens the player for the latest deviceId with isCall set to true.
        PendingIntent pendingIntent = PendingIntent.getActivity(VisitorCallService.this, 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
        //前台服务开启
        startForeground(ringId, new NotificationCompat.Builder(VisitorCallService.this, "notice")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentTitle(getResources().getString(R.string.home_visitor_call))
                .setContentText(getResources().getString(R.string.home_visitor_call_tips))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .setFullScreenIntent(pendingIntent, true)
                .build());
    }
}
