/*
 * Runs as a started, unbound background service that turns incoming push messages into system
 * notifications, tap navigation and app-wide EventBus events, and reacts to network changes. On
 * creation it publishes itself through a static instance, registers a connectivity receiver, loads
 * the device list and registers the push token for each device. The messaging service reaches it
 * only through getInstance, so messages that arrive before onCreate or after onDestroy are dropped
 * there. handleNotificationMessage picks a target activity from the message's type code, shows the
 * notification through showNotification, then calls dispatchPushEvent to post events.
 * handlePushClick routes the same type codes straight to an activity, looking devices up in the
 * application's device cache.
 */
package net.jalvinex.wansviewplus.support.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import account.AccountManager;

import events.AlertBadgeEvent;
import events.AlertRefreshEvent;
import events.CloudChangeEvent;
import event.CouponEvent;
import app.model.DeviceChangedEvent;
import event.VisitorCallEvent;
import app.model.NetworkStateEvent;
import event.SystemMsgEvent;

import org.greenrobot.eventbus.EventBus;

import crash.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import devices.DeviceListLoader;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.alert.AlertDetailActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.DeviceSettingInfoActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedRecord.FeedingRecordsActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.main.mine.SystemMsgActivity;
import net.jalvinex.wansviewplus.main.welcome.AdvWebActivity;
import net.jalvinex.wansviewplus.support.core.api.CloudApi;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.DeviceUrlBean;
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
import net.jalvinex.wansviewplus.support.core.bean.SystemMsgBean;
import net.jalvinex.wansviewplus.support.core.bean.start.AppStartUpBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.core.okgo.callback.BitmapCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;
import net.jalvinex.wansviewplus.support.core.okgo.request.GetRequest;

import cloud.CloudPlanUtils;

import prefs.PreferenceStore;

public class MainService extends Service {
    /**
     * Set in onCreate and cleared in onDestroy; volatile so that a caller on another thread, such
     * as the messaging callback, sees the latest value.
     */
    private static volatile MainService instance;

    public static final MainService getInstance() {
        return instance;
    }

    /**
     * Passes a copy of the loaded list to the SDK manager. A null or empty list, or a missing SDK
     * manager, leaves the SDK's current list untouched, so an empty load never clears it.
     */
    private static void updateDeviceList(List conferenceCamera) {
        if (MainApplication.getInstance().getSdkManager() != null) {
            if (conferenceCamera != null && conferenceCamera.size() > 0) {
                MainApplication.getInstance().getSdkManager().setDeviceList(new ArrayList<>(conferenceCamera));
            }
        }
    }

    /**
     * Builds and posts one notification. The id is the current time in milliseconds cast to int
     * (its low 32 bits), so notifications posted at different moments get different ids and stack
     * rather than replace each other; the same id serves as the PendingIntent request code. The
     * app name is the default title and is replaced by title when that is non-empty. With a null
     * intent the notification has no tap action.
     */
    private void showNotification(String title, Uri imageUri, String body, Intent intent1) {
        int notificationId = (int) System.currentTimeMillis();
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "notice")
                .setContentTitle(getString(R.string.ajc_app_name))
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setWhen(System.currentTimeMillis());
        if (!TextUtils.isEmpty(title)) {
            notificationBuilder.setContentTitle(title);
        }
        if (intent1 != null) {
            // FLAG_CANCEL_CURRENT drops any existing PendingIntent that matches the same request
            // code and intent, so the extras of intent1 are the ones delivered.
            PendingIntent pendingIntent = PendingIntent.getActivities(this, notificationId, new Intent[]{intent1}, PendingIntent.FLAG_CANCEL_CURRENT);
            notificationBuilder.setContentIntent(pendingIntent);
        }

        try {
            // Devices whose lower-cased Build.BRAND is "google" get ic_notification as the small
            // icon and all others get ic_launcher; if reading the brand throws, ic_launcher is
            // used as well.
            String brand = Build.BRAND.toLowerCase();
            if (brand.equals("google")) {
                notificationBuilder.setSmallIcon(R.mipmap.ic_notification);
            } else {
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }
        //Bitmap imageUri 添加大图标
        if (imageUri != null) {
            // With an image URL, posting waits for the download on closeHttpClient. onSuccess sets
            // the bitmap as both large icon and big picture, with bigLargeIcon(null) hiding the
            // large icon while the notification is expanded, and then posts the notification; a
            // null bitmap is still posted, only without the picture.
            GetRequest request = OkGo.get(imageUri.toString());
            request.tag(MainService.this);
            request.client(MainApplication.getInstance().closeHttpClient).execute(new BitmapCallback() {
                @Override
                public void onSuccess(Response<Bitmap> response) {
                    Bitmap imageBitmap = response.body();
                    if (imageBitmap != null) {
                        notificationBuilder.setLargeIcon(imageBitmap)
                                .setStyle(new NotificationCompat.BigPictureStyle().
                                        bigPicture(imageBitmap).
                                        bigLargeIcon(null));
                    }
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.notify(notificationId, notificationBuilder.build());
                }
            });
        } else {
            // Without an image, the notification is posted at once.
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    /**
     * True until the connectivity receiver handles its first broadcast; onCreate resets it so that
     * each new service instance skips the first delivery again.
     */
    private boolean isFirstConnectivityEvent = true;


    public MainService() {
    }

    private BroadcastReceiver connectivityReceiver;

    /**
     * Returns null, so the service cannot be bound; it works only as a started service reached
     * through getInstance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug(TAG, "obBind Service");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(TAG, "onCreate service");
        // The instance is published before the receiver and the device load start, so callers
        // using getInstance can reach the service while the list is still loading.
        instance = this;
        isFirstConnectivityEvent = true;
        registerConnectivityReceiver();
        // Loads the device list without blocking and passes the result to the SDK through
        // updateDeviceList; each listed device then gets this app's push token.
        new DeviceListLoader().load(conferenceCamera -> {
            updateDeviceList(conferenceCamera);
            registerPushToken(conferenceCamera);
        });
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "onDestroy service");
        // Clearing the instance makes later push messages stop at the null check in the messaging
        // service. The receiver is unregistered only if registration created it.
        instance = null;
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.debug(TAG, "onUnbind Service");
        return super.onUnbind(intent);
    }

    /**
     * Registers the push token with the alert service of each listed device that does not have it
     * yet. isPushSetting is cleared whenever a new token arrives, so the new one is sent again.
     */
    private void registerPushToken(List<Camera> cameras) {
        // A null list does nothing. Each camera is sent an "upsert" registration, and only success
        // sets isPushSetting, so a camera whose call fails stays unflagged and is tried again on
        // the next call.
        if (cameras == null) {
            return;
        }
        UserApiUnit userApiUnit = new UserApiUnit(MainService.this);
        for (Camera camera : cameras) {
            if (camera.isPushSetting) {
                continue;
            }
            userApiUnit.updateDeviceRegistration("upsert", camera.deviceId, new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object response) {
                    camera.isPushSetting = true;
                }

                @Override
                public void onFail(int code, String msg) {
                }
            });
        }
    }

    /**
     * Requests info for one device from the given gateway URL. On success it posts
     * DeviceChangedEvent with that id and does not use the response itself here; failures are
     * ignored.
     */
    private void fetchDeviceInfo(String url, String deviceId1) {
        DeviceApi deviceApi = new DeviceApi(MainService.this);
        List<String> deviceIds = Arrays.asList(deviceId1);
        deviceApi.getDevicesInfo(url, deviceIds, new ResultCallback<DevicesInfosBean>() {
            @Override
            public void onSuccess(DevicesInfosBean response) {
                EventBus.getDefault().post(new DeviceChangedEvent(deviceId1));
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }

    /**
     * 到 push消息
     */
    public void handlePushClick(Map<String, String> data) {
        // The intent sits in a one-element array so the anonymous callback below can replace
        // intents[0], since captured locals must be effectively final. FLAG_ACTIVITY_NEW_TASK on
        // the initial intent allows an activity to start from a Service context.
        Intent[] intents = new Intent[]{new Intent()};
        intents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Missing data, a missing or empty type, or a type not listed below starts nothing. Alert
        // types 5010, 6010 and 4030 open AlertDetailActivity only when did names a cached device,
        // while 1010 opens device settings for any non-empty did without a cache check.
        if (data != null && data.containsKey("type")) {
            if (TextUtils.isEmpty(data.get("type")))
                return;
            if (TextUtils.equals(data.get("type"), "5010") || TextUtils.equals(data.get("type"), "6010") || TextUtils.equals(data.get("type"), "4030")) {
                if (data.containsKey("did") && !TextUtils.isEmpty(data.get("did"))) {
                    Camera camera = MainApplication.getInstance().getDeviceCache().get(data.get("did"));
                    if (camera == null)
                        return;
                    intents[0].setClass(this, AlertDetailActivity.class);
                    intents[0].putExtra("deviceId", data.get("did"));
                    startActivity(intents[0]);
                }
            } else if (TextUtils.equals(data.get("type"), "1010")) {
                if (data.containsKey("did") && !TextUtils.isEmpty(data.get("did"))) {
                    intents[0].setClass(this, DeviceSettingInfoActivity.class);
                    intents[0].putExtra("deviceId", data.get("did"));
                    startActivity(intents[0]);
                }
            } else if (TextUtils.equals(data.get("type"), "9010")) {
                // For 9010 the activity depends on the fetched system message, so the activity
                // starts inside the callback; a failed fetch only logs and opens nothing.
                String msgId = data.get("msgid");
                CloudApi api = new CloudApi(MainApplication.getInstance());
                api.getSystemMessage(msgId, new ResultCallback<SystemMsgBean>() {
                    @Override
                    public void onSuccess(SystemMsgBean response) {
                        // A message without actions opens SystemMsgActivity. Otherwise only the
                        // first action counts: tags "app" maps its url to a screen, "web" opens
                        // the url in AdvWebActivity, and any other tag starts nothing.
                        if (response != null && response.acts != null && response.acts.size() > 0) {
                            if (response.acts.get(0).tags.equals("app")) {
                                int tag = -1;
                                String str = response.acts.get(0).url;
                                switch (str) {
                                    case "app://purchaseCloudStorage":
                                        //云服务购买
                                        tag = 0;
                                        break;
                                    case "app://aboutCloudStorage":
                                        //云服务关于
                                        tag = 1;
                                        break;
                                    case "app://mallHome":
                                        //商城
                                        tag = 2;
                                        break;
                                    case "app://cloudStorageHome":
                                        //云服务
                                        tag = 3;
                                        break;
                                    case "app://coupon":
                                        //优惠券页面
                                        tag = 4;
                                        break;
                                    case "app://systemMessage":
                                        //消息
                                        tag = 5;
                                        break;
                                    default:
                                        break;
                                }

                                switch (tag) {
                                    case 0:
                                        intents[0] = CloudPlanUtils.createPurchaseIntent(MainService.this, true);
                                        break;
                                    case 1:
                                        // The flag is read from the ACCOUNT store under a key
                                        // built from the login user name; for example, user u1
                                        // reads IS_CLOUD_NEW_USER_u1, which defaults to false.
                                        boolean isAbout = PreferenceStore.getInstance(MainService.this, "ACCOUNT").get(String.format("IS_CLOUD_NEW_USER_%1$s", AccountManager.getInstance().getLoginUserName()), false);
                                        intents[0] = CloudPlanUtils.createAboutIntent(MainService.this, true, isAbout);
                                        break;
                                    case 2:
                                        intents[0].setClass(MainService.this, HomeActivity.class);
                                        intents[0].putExtra("position", 3);
                                        break;
                                    case 3:
                                        intents[0].setClass(MainService.this, HomeActivity.class);
                                        intents[0].putExtra("position", 2);
                                        break;
                                    case 4:
                                        intents[0] = CloudPlanUtils.createCouponIntent(MainService.this, true);
                                        // CouponEvent is posted before the coupon screen starts.
                                        EventBus.getDefault().post(new CouponEvent());
                                        break;
                                    default:
                                        intents[0].setClass(MainService.this, SystemMsgActivity.class);
                                        break;
                                }

                                startActivity(intents[0]);

                            } else if (response.acts.get(0).tags.equals("web")) {
                                //广告web界面，需要服务器传标题
                                intents[0].setClass(MainService.this, AdvWebActivity.class);
                                intents[0].putExtra("url", response.acts.get(0).url);
                                intents[0].putExtra("tittle", response.title);
                                startActivity(intents[0]);
                            }

                        } else {
                            intents[0].setClass(MainService.this, SystemMsgActivity.class);
                            startActivity(intents[0]);
                        }

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Logger.debug(TAG, msg);
                    }
                });


            } else if (TextUtils.equals(data.get("type"), "6020")) {
                //投喂记录
                String deviceId = data.get("did");
                // 6020 opens the feeding records under the DEVICE_ID key even when did is absent,
                // in which case the extra is null.
                intents[0].setClass(MainService.this, FeedingRecordsActivity.class);
                intents[0].putExtra("DEVICE_ID", deviceId);
                startActivity(intents[0]);
            }
        }
    }

    /**
     * Chooses the tap target from the type code, then shows the notification and dispatches the
     * in-app events, in that order. A missing or empty type opens HomeActivity. For 5010 and 4030,
     * a did that is not in the device cache returns early, so no notification and no events
     * appear. 6010, and types with no branch here such as 9020, keep an intent with no target
     * component but are still shown and dispatched.
     */
    public void handleNotificationMessage(String title, Uri imageUri, String body, Map<String, String> data) {
        // A one-element array for the same reason as in handlePushClick: the 9010 callback
        // replaces intents[0].
        Intent[] intents = new Intent[]{new Intent()};
        String type = "";

        if (data != null && data.containsKey("type") && !TextUtils.isEmpty(data.get("type"))) {
            type = data.get("type");
            // Unlike handlePushClick, this method does not group 6010 with these alert types, and
            // a missing did falls back to HomeActivity instead of doing nothing.
            if (TextUtils.equals(type, "5010") || TextUtils.equals(type, "4030")) {
                if (data.containsKey("did") && !TextUtils.isEmpty(data.get("did"))) {
                    Camera camera = MainApplication.getInstance().getDeviceCache().get(data.get("did"));
                    if (camera == null)
                        return;
                    intents[0].setClass(this, AlertDetailActivity.class);
                    intents[0].putExtra("deviceId", data.get("did"));
                } else {
                    intents[0].setClass(this, HomeActivity.class);
                }
            } else if (TextUtils.equals(type, "1010")) {
                if (data.containsKey("did") && !TextUtils.isEmpty(data.get("did"))) {
                    intents[0].setClass(this, DeviceSettingInfoActivity.class);
                    intents[0].putExtra("deviceId", data.get("did"));
                } else {
                    intents[0].setClass(this, HomeActivity.class);
                }
            } else if (TextUtils.equals(type, "6010")) {
                if (data.containsKey("did") && !TextUtils.isEmpty(data.get("did"))) {
                    String deviceId = data.get("did");
                    String avatar = data.get("avatar");
                    // The visitor event fires only for a cached camera whose isRing() is true.
                    Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
                    if (camera != null) {
                        if (camera.isRing()) {
                            // dispatchPushEvent below posts the same VisitorCallEvent for 6010
                            // again.
                            EventBus.getDefault().post(new VisitorCallEvent(deviceId, avatar));
                        }
                    }
                }
            } else if (TextUtils.equals(type, "9010")) {
                // The notification waits for the message fetch, and either callback shows it. The
                // early return skips the shared showNotification and dispatchPushEvent, so 9010
                // posts no SystemMsgEvent from this path.
                String msgId = data.get("msgid");
                CloudApi api = new CloudApi(MainApplication.getInstance());
                api.getSystemMessage(msgId, new ResultCallback<SystemMsgBean>() {
                    @Override
                    public void onSuccess(SystemMsgBean response) {
                        if (response != null && response.acts != null && response.acts.size() > 0) {
                            if (response.acts.get(0).tags.equals("app")) {
                                int tag = -1;
                                String str = response.acts.get(0).url;
                                switch (str) {
                                    case "app://purchaseCloudStorage":
                                        //云服务购买
                                        tag = 0;
                                        break;
                                    case "app://aboutCloudStorage":
                                        //云服务关于
                                        tag = 1;
                                        break;
                                    case "app://mallHome":
                                        //商城
                                        tag = 3;
                                        break;
                                    case "app://cloudStorageHome":
                                        //云服务
                                        tag = 2;
                                        break;
                                    case "app://coupon":
                                        //优惠券页面
                                        tag = 4;
                                        break;
                                    case "app://systemMessage":
                                        //消息
                                        tag = 5;
                                        break;
                                    default:
                                        break;
                                }

                                switch (tag) {
                                    case 0:
                                        intents[0] = CloudPlanUtils.createPurchaseIntent(MainService.this, true);
                                        break;
                                    case 1:
                                        boolean isAbout = PreferenceStore.getInstance(MainService.this, "ACCOUNT").get(String.format("IS_CLOUD_NEW_USER_%1$s", AccountManager.getInstance().getLoginUserName()), false);
                                        intents[0] = CloudPlanUtils.createAboutIntent(MainService.this, true, isAbout);
                                        break;
                                    case 2:
                                        intents[0].setClass(MainService.this, HomeActivity.class);
                                        intents[0].putExtra("position", 2);
                                        break;
                                    case 3:
                                        intents[0].setClass(MainService.this, HomeActivity.class);
                                        intents[0].putExtra("position", 3);
                                        break;
                                    case 4:
                                        intents[0] = CloudPlanUtils.createCouponIntent(MainService.this, true);
                                        EventBus.getDefault().post(new CouponEvent());
                                        break;
                                    default:
                                        intents[0].setClass(MainService.this, SystemMsgActivity.class);
                                        break;
                                }

                            } else if (response.acts.get(0).tags.equals("web")) {
                                //广告web界面，需要服务器传标题
                                intents[0].setClass(MainService.this, AdvWebActivity.class);
                                intents[0].putExtra("url", response.acts.get(0).url);
                                intents[0].putExtra("tittle", response.title);
                            }

                        } else {
                            intents[0].setClass(MainService.this, SystemMsgActivity.class);
                        }
                        // The notification is shown here in every success case, with whatever
                        // intent the branches above left.
                        showNotification(title, imageUri, body, intents[0]);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // A failed fetch still shows the notification, and a tap opens the system
                        // message list.
                        intents[0].setClass(MainService.this, SystemMsgActivity.class);
                        showNotification(title, imageUri, body, intents[0]);
                    }
                });
                return;
            } else if (TextUtils.equals(data.get("type"), "6020")) {
                //投喂记录
                String deviceId = data.get("did");
                intents[0].setClass(MainService.this, FeedingRecordsActivity.class);
                intents[0].putExtra("DEVICE_ID", deviceId);
            }
        } else {
            // A message with no data or no type opens HomeActivity.
            intents[0].setClass(this, HomeActivity.class);
        }
        // dispatchPushEvent receives the body as its first argument.
        showNotification(title, imageUri, body, intents[0]);
        dispatchPushEvent(body, data);
    }


    private final static String TAG = "MainService";

    /**
     * 注册监听网络广播
     */
    public void registerConnectivityReceiver() {
        // Listens for CONNECTIVITY_CHANGE. That broadcast is sticky, so registering delivers the
        // current state at once, and isFirstConnectivityEvent makes that first delivery only log.
        // Later, a DISCONNECTED state posts NetworkStateEvent. A connected state reconnects the
        // SDK, refetches app start-up data and requests gateway URLs for every cached device.
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every extra is logged as a key:value pair followed by a comma.
                StringBuilder sb = new StringBuilder();
                for (String key : (intent.getExtras().keySet())) {
                    sb.append(key + ":" + intent.getExtras().get(key));
                    sb.append(",");
                }

                Logger.debug(TAG, sb.toString());
                if (!isFirstConnectivityEvent) {
                    NetworkInfo networkInfo = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
                        EventBus.getDefault().post(new NetworkStateEvent(NetworkInfo.State.DISCONNECTED));
                    }
                    if (networkInfo != null && networkInfo.isConnected()) {
                        MainApplication.getInstance().getSdkManager().reconnect();
                        UserApiUnit userApiUnit = new UserApiUnit(MainService.this);
                        userApiUnit.fetchAppStartUp(new ResultCallback<AppStartUpBean>() {
                            @Override
                            public void onSuccess(AppStartUpBean response) {
                            }

                            @Override
                            public void onFail(int code, String msg) {
                            }
                        });

                        // A device with deviceType 3 is queried by its master id and any other
                        // device by its own id. For example, cached devices A (type 3, master M)
                        // and B give the list [M, B].
                        DeviceApi deviceApi = new DeviceApi(MainService.this);
                        List<String> deviceIds = new ArrayList<>();
                        for (Camera e : MainApplication.getInstance().getDeviceCache().getAllDevices()) {
                            if (e.deviceType == 3)
                                deviceIds.add(e.master);
                            else
                                deviceIds.add(e.deviceId);
                        }
                        deviceApi.getDeviceUrls(deviceIds, new ResultCallback<List<DeviceUrlBean.UrlInfo>>() {
                            @Override
                            public void onSuccess(List<DeviceUrlBean.UrlInfo> response) {

                            }

                            @Override
                            public void onFail(int code, String msg) {

                            }
                        });
                    }
                }
                // Cleared after every broadcast, so only the first one after registration is
                // skipped.
                isFirstConnectivityEvent = false;
            }
        };
        // The action string matches ConnectivityManager.CONNECTIVITY_ACTION.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, intentFilter);
    }

    /**
     * push msg 客户端逻辑通知
     */
    public void dispatchPushEvent(String type, Map<String, String> data) {
        // Posts EventBus events for the type code. It does nothing when data, type or a matching
        // branch is missing; 4030 and 6020 have no branch here. 5010 posts a badge increment of 1
        // and a refresh request. 1010 refetches the device's info through its gateway URL when the
        // device is cached. 9010 and 9020 use postSticky, so a subscriber that registers later
        // still receives the latest one. The first parameter is used only by 9020, and
        // handleNotificationMessage passes the message body in it.
        if (data != null && data.containsKey("type")) {
            if (TextUtils.isEmpty(data.get("type")))
                return;
            if (TextUtils.equals(data.get("type"), "5010")) {
                EventBus.getDefault().post(new AlertBadgeEvent(1));
                EventBus.getDefault().post(new AlertRefreshEvent(true));
            } else if (TextUtils.equals(data.get("type"), "1010")) {
                Camera camera = MainApplication.getInstance().getDeviceCache().get(data.get("did"));
                if (camera != null) {
                    fetchDeviceInfo(camera.getGatewayUrl(), camera.deviceId);
                }
            } else if (TextUtils.equals(data.get("type"), "9010")) {
                EventBus.getDefault().postSticky(new SystemMsgEvent());
            } else if (TextUtils.equals(data.get("type"), "9020")) {
                EventBus.getDefault().postSticky(new CloudChangeEvent(type));
            } else if (TextUtils.equals(data.get("type"), "6010")) {
                if (data.containsKey("did") && !TextUtils.isEmpty(data.get("did"))) {
                    String deviceId = data.get("did");
                    String avatar = data.get("avatar");
                    Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
                    if (camera != null) {
                        if (camera.isRing()) {
                            EventBus.getDefault().post(new VisitorCallEvent(deviceId, avatar));
                        }
                    }
                }
            }

        }

    }
}
