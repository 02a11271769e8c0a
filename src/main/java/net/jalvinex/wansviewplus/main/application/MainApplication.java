/*
 * Sets up the app's shared state when the process starts and keeps it for the life of the process.
 * onCreate makes the device, capability and alarm-count caches, the request clients, the local
 * device details and the notice channel, while the database session, cloud plan store and SDK
 * connection manager are made on first use. ActivityTracker follows every activity's lifecycle, so
 * other code can ask for the top screen, the resumed screen and whether the app is in the
 * foreground. clearSession and logout reset the account-bound parts, replacing the caches with new
 * empty ones.
 */
package net.jalvinex.wansviewplus.main.application;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import account.AccountManager;

import alarm.AlarmCountCache;

import app.common.ToastUtils;
import app.connect.ConnectionManager;

import cloudstorage.CloudPlanApi;

import country.CountryCodeLoader;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.entity.DaoMaster;
import net.jalvinex.wansviewplus.entity.DaoSession;
import net.jalvinex.wansviewplus.entity.LocalInfo;
import net.jalvinex.wansviewplus.main.account.SigninActivity;
import net.jalvinex.wansviewplus.main.account.SigninPhoneActivity;
import net.jalvinex.wansviewplus.main.device.group.GroupInfoData;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.CapabilityCache;
import net.jalvinex.wansviewplus.support.core.device.DeviceCache;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.core.okgo.interceptor.OkCloseInterceptor;
import net.jalvinex.wansviewplus.support.service.MainService;

import okhttp3.OkHttpClient;

import prefs.PreferenceStore;

/**
 * The application: owns the app-wide caches and managers, the local device details, the database
 * session and the list of live activities, and ends the account session on logout.
 */
public class MainApplication extends Application {
    private static final String DB_NAME = "jalvinex-db";

    private static MainApplication instance;

    /**
     * Local folders and the country code list from the assets; set in onCreate.
     */
    public static CountryCodeLoader assetsHelper;

    /**
     * The shared request client, and one that closes each connection after its response.
     */
    public OkHttpClient httpClient;
    public OkHttpClient closeHttpClient;

    private final List<Activity> activityList = new ArrayList<>();
    private Activity currentActivity;
    private int startedCount = 0;

    private LocalInfo localInfo;
    private DaoSession daoSession;
    private DeviceCache deviceCache;
    private CapabilityCache capabilityCache;
    private AlarmCountCache alarmCountCache;
    private CloudPlanApi cacheStore;
    private ConnectionManager sdkManager;
    private boolean sdkInitialized = false;
    private List<GroupInfoData> groupInfos;
    private List<String> multiSdcList;
    private int serverIndex = 0;
    private int lastState;
    private boolean mainServiceBound = false;

    private final ServiceConnection mainServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mainServiceBound = false;
        }
    };

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code run by the later steps can already call getInstance.
        instance = this;
        // Registered before any activity is created, so activityList and the counters miss none.
        registerActivityLifecycleCallbacks(new ActivityTracker());
        localInfo = createLocalInfo();
        deviceCache = new DeviceCache();
        capabilityCache = new CapabilityCache();
        alarmCountCache = new AlarmCountCache();
        assetsHelper = new CountryCodeLoader(this);
        httpClient = OkGo.getInstance().getOkHttpClient();
        // Built from the shared client, so it keeps that client's settings and adds only the
        // closing interceptor.
        closeHttpClient = httpClient.newBuilder().addInterceptor(new OkCloseInterceptor()).build();
        createNoticeChannel();
    }

    /**
     * The channel "notice" that the push and visitor-call notifications are posted on; from
     * Android O on, a notification on a channel that does not exist is not shown.
     */
    private void createNoticeChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("notice", getString(R.string.ajc_app_name), NotificationManager.IMPORTANCE_HIGH);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    /**
     * The device id is the Android id, or a random id kept in the app's preferences when there is
     * none. The time zone is the offset of the default zone in hours.
     */
    private LocalInfo createLocalInfo() {
        LocalInfo info = new LocalInfo();
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            // Without an Android id a random one is kept in the preferences, so later starts reuse
            // the same id.
            androidId = PreferenceStore.getInstance(this, "APP").get("LOCAL_DEVICE_ID", "");
            if (TextUtils.isEmpty(androidId)) {
                // A random UUID without its hyphens, which leaves 32 hex characters.
                androidId = UUID.randomUUID().toString().replace("-", "");
                PreferenceStore.getInstance(this, "APP").put("LOCAL_DEVICE_ID", androidId);
            }
        }
        info.deviceId = androidId;
        info.deviceName = Build.MODEL;
        TimeZone timeZone = TimeZone.getDefault();
        // Whole hours by integer division, which rounds toward zero and ignores daylight saving:
        // an offset of +5:30 (19800000 ms) gives 5, and one of -3:30 gives -3.
        info.timeZone = timeZone.getRawOffset() / 3600000;
        info.timeZoneName = timeZone.getID();
        return info;
    }

    /**
     * Starts the device SDK once per process: the connection manager is built, initialised and
     * registered for its callbacks.
     */
    public synchronized void initSdkIfNeeded() {
        if (sdkInitialized) {
            return;
        }
        // The flag is set before init, and the method is synchronized, so repeated or concurrent
        // calls start the SDK only once.
        sdkInitialized = true;
        getSdkManager().init(this);
        getSdkManager().register();
    }

    /**
     * Registers for push messages with the chosen service. The token arrives through the push
     * service's callback and is kept by updateToken.
     */
    public void initPush(boolean useFirebase) {
        AppConfig.useFirebasePush = useFirebase;
    }

    /**
     * The mainland build uses the other push service; every other build uses Firebase.
     */
    public void initPushByRegion() {
        initPush(!AppConfig.isJalvinexCn());
    }

    /**
     * Keeps the push token under the key of its service, then marks every cached camera for a new
     * push registration.
     */
    public void updateToken(boolean useFirebase, String token) {
        // Each push service's token has its own key, so switching service keeps the other
        // service's token.
        PreferenceStore.getInstance(this, "ACCOUNT").put(useFirebase ? "PUSH_TOKEN" : "PUSH_TOKEN_ALI", token);
        for (Camera camera : deviceCache.getAllDevices()) {
            // Marks each cached camera as not yet set up for push, so it is registered again with
            // the new token.
            camera.isPushSetting = false;
        }
    }

    public void bindMainService() {
        if (!mainServiceBound) {
            // The flag holds bindService's result, so a failed bind is tried again on the next
            // call; onServiceDisconnected also clears it.
            mainServiceBound = bindService(new Intent(this, MainService.class), mainServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public synchronized DaoSession getDaoSession() {
        // Opened on first use; synchronized, so two threads cannot open two sessions.
        if (daoSession == null) {
            daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, DB_NAME).getWritableDb()).newSession();
        }
        return daoSession;
    }

    public LocalInfo getLocalInfo() {
        return localInfo;
    }

    public DeviceCache getDeviceCache() {
        return deviceCache;
    }

    public CapabilityCache getCapabilityCache() {
        return capabilityCache;
    }

    public AlarmCountCache getAlarmCountCache() {
        return alarmCountCache;
    }

    public synchronized CloudPlanApi getCacheStore() {
        if (cacheStore == null) {
            cacheStore = new CloudPlanApi(this);
        }
        return cacheStore;
    }

    public synchronized ConnectionManager getSdkManager() {
        if (sdkManager == null) {
            sdkManager = new ConnectionManager();
        }
        return sdkManager;
    }

    public List<GroupInfoData> getGroupInfos() {
        return groupInfos;
    }

    public void setGroupInfos(List<GroupInfoData> groupInfos) {
        this.groupInfos = groupInfos;
    }

    public void setMultiSdcList(List<String> multiSdcList) {
        this.multiSdcList = multiSdcList;
    }

    /**
     * The base URL of the named service centre: the entry of the start-up list of centres that
     * names it, or null when the list holds none.
     */
    public String getAppUrl(String sdcName) {
        if (multiSdcList != null && !TextUtils.isEmpty(sdcName)) {
            for (String url : multiSdcList) {
                // The first entry containing the name as a substring wins, so with two matching
                // entries the earlier one is returned.
                if (url != null && url.contains(sdcName)) {
                    return url;
                }
            }
        }
        return null;
    }

    /**
     * 1 while the account has an active cloud plan, 2 when it has none, 0 before it is known.
     */
    public int getServerIndex() {
        return serverIndex;
    }

    public void setServerIndex(int serverIndex) {
        this.serverIndex = serverIndex;
    }

    /**
     * The region the account was signed in to, "us" when it is not known.
     */
    public String getServerName() {
        String region = null;
        if (AccountManager.getInstance().getRecentAccount() != null) {
            region = AccountManager.getInstance().getRecentAccount().getRegion();
        }
        return TextUtils.isEmpty(region) ? "us" : region;
    }

    /**
     * The last account status reported by a sign-in.
     */
    public void setLastState(int lastState) {
        this.lastState = lastState;
    }

    /**
     * Two-letter country code of the device's locale.
     */
    public String getCountry2() {
        String country = Locale.getDefault().getCountry();
        return TextUtils.isEmpty(country) ? "US" : country;
    }

    /**
     * The language of the application's own resources.
     */
    public String getLanguage2() {
        return getResources().getConfiguration().locale.getLanguage();
    }

    public void applyConfiguration(Configuration configuration) {
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    public List<Activity> getActivityList() {
        return activityList;
    }

    /**
     * The most recently created activity that is still alive, or null.
     */
    public Activity getTopActivity() {
        // Searched from the end because activities are appended when they are created; an activity
        // that is finishing is passed over.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            Activity activity = activityList.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * The activity in the resumed state, or null while none is.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * True while at least one activity of the app is started.
     */
    public boolean isForeground() {
        return startedCount > 0;
    }

    public void finishActivities() {
        // A copy is walked, so removals the tracker makes while screens close cannot disturb the
        // loop.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
    }

    /**
     * Ends the local session without leaving the current screen: the tokens are cleared, requests
     * cancelled, device links closed and the account caches emptied.
     */
    public void clearSession() {
        PreferenceStore.getInstance(this, "ACCOUNT").put("ISLOGIN", false);
        AccountManager.getInstance().clearTokens();
        OkGo.cancelAll(httpClient);
        if (sdkManager != null) {
            sdkManager.disconnectAll();
        }
        groupInfos = null;
        serverIndex = 0;
        // New empty caches replace the old ones; code still holding an old cache keeps its old
        // contents.
        deviceCache = new DeviceCache();
        alarmCountCache = new AlarmCountCache();
        // Uses the same lock as getCacheStore, so the next call after this builds a new store.
        synchronized (this) {
            cacheStore = null;
        }
    }

    /**
     * Ends the session, closes every screen and opens sign-in; with showMessage the message is
     * shown to the user.
     */
    public void logout(boolean showMessage, String message) {
        clearSession();
        if (showMessage && !TextUtils.isEmpty(message)) {
            ToastUtils.show(message);
        }
        finishActivities();
        // The sign-in screen depends on the build region, as in initPushByRegion.
        Intent intent = new Intent(this, AppConfig.isJalvinexCn() ? SigninPhoneActivity.class : SigninActivity.class);
        // NEW_TASK is needed to start an activity from the application context; CLEAR_TASK leaves
        // sign-in as the only screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activityList.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Counts started minus stopped activities; when one screen replaces another, the new
            // one starts before the old one stops, so the count stays above zero.
            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Cleared only when the paused activity is the current one, so a newer resumed
            // activity is not lost.
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removed here, so getTopActivity and finishActivities see only activities that have
            // not been destroyed.
            activityList.remove(activity);
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }
}
