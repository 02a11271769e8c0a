/*
 * Receives Firebase Cloud Messaging callbacks and hands them to the running MainService or to
 * local storage. Messages with a notification payload are forwarded to
 * MainService.handleNotificationMessage with their title, image, body and data map. A refreshed
 * token is stored, and every cached camera is marked as needing its push registration sent again.
 */
package net.jalvinex.wansviewplus.support.service;

import android.net.Uri;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import crash.Logger;

import java.util.List;
import java.util.Map;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import prefs.PreferenceStore;

/**
 * FirebaseMessagingService 接收 消息给 MainService
 * 1 show notification in MainService
 * 2 dispatch push msg to   MainService
 */
public class GoogleFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Only messages with a notification payload are handled; data-only messages are ignored. If
     * MainService is not running (its static instance is null), the message is logged and then
     * dropped.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            String title = remoteMessage.getNotification().getTitle();
            Uri imageUri = remoteMessage.getNotification().getImageUrl();
            String body = remoteMessage.getNotification().getBody();
            Map<String,String> data = remoteMessage.getData();
            Logger.debug(TAG,"Message Notification Image: " + imageUri);
            Logger.debug(TAG,"Message Notification Body: " + body);
            Logger.debug(TAG,"Message Notification Data: " + remoteMessage.getData());
            if(MainService.getInstance()!=null){
                MainService.getInstance().handleNotificationMessage(title,imageUri,body,data);
            }
        }

    }
    /**
     * The token is stored under PUSH_TOKEN or PUSH_TOKEN_ALI in the ACCOUNT store, depending on
     * AppConfig.isFirebasePush. Clearing isPushSetting on each cached camera makes
     * MainService.registerPushToken send the new token again. Any exception while reading the
     * device cache is caught and printed.
     */
    private void saveTokenAndResetPush(String refreshedToken) {
        if(AppConfig.isFirebasePush()) {
            PreferenceStore.getInstance(this, "ACCOUNT").put("PUSH_TOKEN", refreshedToken);
        }else{
            PreferenceStore.getInstance(this, "ACCOUNT").put("PUSH_TOKEN_ALI", refreshedToken);
        }
        try {
            List<Camera> cameras = MainApplication.getInstance().getDeviceCache().getAllDevices();
            for (Camera c : cameras) {
                c.isPushSetting = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Logger.debug(TAG, "Refreshed token");
        saveTokenAndResetPush(s);
    }
    private final static String TAG = "FirebaseMessagingService";
}
