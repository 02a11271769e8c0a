/*
 * Holds the app's process-wide cloud settings as static fields: service base URLs, endpoint URLs
 * and relative device paths built from them, push-topic names, and vendor and build flags. The
 * base URLs first pass through cloudUrl when the class loads. Later, applyServerConfig replaces
 * them with values from the server and calls resetUrls to rebuild the endpoint URLs, reloadSdcUrls
 * rebuilds the sdc endpoints from a stored preference, and setWebBaseUrl rebuilds the web page
 * URLs. The remaining helpers subscribe or unsubscribe push topics through Firebase or the cloud
 * push service, chosen by useFirebasePush, and wrap request payloads in a JSON envelope with
 * locale, version and account metadata.
 */
package net.jalvinex.wansviewplus.support.core.api;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.firebase.messaging.FirebaseMessaging;

import account.AccountManager;

import app.common.LanguageHelper;

import prefs.PreferenceStore;

import crash.Logger;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.start.AppConfigBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so one copy of each value is shared by the whole process, and a
 * reassignment made by any of the rebuild methods is seen by all later readers.
 */
public class AppConfig {
    /**
     * Starts empty, so the page URLs at the end of the field list are built at class load as bare
     * "/#/..." fragments until setWebBaseUrl supplies a base.
     */
    private static String webBaseUrl = "";

    public static String agreementUrl;
    public static String privacyUrl;
    public static String cloudStorAgreementUrl;
    //外网IP
    public static String wanIp = "";
    /**
     * Set to true by applyServerConfig and never set back to false in this class.
     */
    public static boolean configLoaded = false;
    public static int configVersion = 1;
    /**
     * Chooses the push backend in the subscribe and unsubscribe methods: Firebase when true, the
     * cloud push service's tag binding when false; nothing in this class changes it.
     */
    public static boolean useFirebasePush = true;
    public static String vendorCode = "HGD";
    /**
     * applyServerConfig overwrites this on every call and falls back to "HGD" when the server
     * sends nothing, rather than keeping the earlier value.
     */
    public static String lanDiscoVendorCodes = "HGD";
    /**
     * Worked out once at class load by passing the comma-separated list to resolveRegionCode; the
     * topic names below are built from whatever it returns.
     */
    public static String countryCodes = LanguageHelper.resolveRegionCode("US,GB,DE,FR,IT,ES,JP,CN");
    /**
     * Each topic name has the form vendorCode + "-" + countryCodes + suffix and is built only
     * once, during static initialisation, so changing vendorCode or countryCodes later does not
     * rename any topic.
     */
    public static String noSaleTopic = vendorCode + "-" + countryCodes + "-StorNoSale";
    public static String expiredTrialTopic = vendorCode + "-" + countryCodes + "StorExpiredTrial";
    public static String expiredPayTopic = vendorCode + "-" + countryCodes + "StorExpiredPay";
    public static String inUsePayTopic = vendorCode + "-" + countryCodes + "-StorInUsePay";
    public static String inUseTrialTopic = vendorCode + "-" + countryCodes + "-StorInUseTrial";
    public static String cancelTopic = vendorCode + "-" + countryCodes + "-StorCancel";
    public static String cancelBatteryTopic = vendorCode + "-" + countryCodes + "-StorCancelBattery";
    public static String noSaleBatteryTopic = vendorCode + "-" + countryCodes + "-StorNoSaleBattery";
    public static String inUseBatteryTopic = vendorCode + "-" + countryCodes + "-StorInUseBattery";
    public static String expiredBatteryTopic = vendorCode + "-" + countryCodes + "-StorExpiredBattery";
    public static String noticesTopic = vendorCode + "-" + countryCodes + "-Notices";
    public static String marketingTopic = vendorCode + "-" + countryCodes + "-Marketing";
    public static String devNotOutdoorTopic = vendorCode + "-" + countryCodes + "-DevNotOutdoor";
    public static String devNotDoorbellTopic = vendorCode + "-" + countryCodes + "-DevNotDoorbell";
    public static String devNotInDoorTopic = vendorCode + "-" + countryCodes + "-DevNotInDoor";
    public static String devNotBatteryTopic = vendorCode + "-" + countryCodes + "-DevNotBattery";
    public static String devHasOutdoorTopic = vendorCode + "-" + countryCodes + "-DevHasOutdoor";
    public static String devHasDoorbellTopic = vendorCode + "-" + countryCodes + "-DevHasDoorbell";
    public static String devHasInDoorTopic = vendorCode + "-" + countryCodes + "-DevHasInDoor";
    public static String devHasBatteryTopic = vendorCode + "-" + countryCodes + "-DevHasBattery";


    /**
     * Each service base goes through cloudUrl at class load and can be replaced later by
     * applyServerConfig; the versioned URLs built from it then go stale until resetUrls runs.
     */
    public static String uacBaseUrl = cloudUrl("https://uac.service.example/api");
    public static String capBaseUrl = cloudUrl("https://sdc.service.example/api");
    public static String emcBaseUrl = cloudUrl("https://emc-portal.service.example/api");
    public static String storeBaseUrl = cloudUrl("https://cloud-stor-portal.service.example/api");
    public static String faqUrl = cloudUrl("http://faq.service.example/#/");
    public static String tutorialVideoUrl = "";
    /**
     * The lower-cased vendor code is added after cloudUrl has mapped the address, so this suffix
     * is never rewritten; with "HGD" the address ends in "hgd+/en".
     */
    public static String faqV2Url = cloudUrl("https://faq.service.example/v2/index.html#/") + vendorCode.toLowerCase() + "+/en";
    public static String mailGuideUrl = cloudUrl("https://adhoc.service.example/mail-account-guide/") + vendorCode.toLowerCase() + "/";
    public static String mailGuideAlfredUrl = cloudUrl("http://adhoc.partner-a.example/mail-account-guide/") + vendorCode.toLowerCase() + "/";
    public static String mailGuidePhxUrl = cloudUrl("https://adhoc.partner-b.example/mail-account-guide/") + vendorCode.toLowerCase() + "/";
    public static String mallUrl = "";

    /**
     * Rebuilds every versioned base and endpoint URL from the current uac, cap, emc and store
     * bases. It must run after any of those bases changes, because the field initializers used the
     * values present at class load. It leaves the sdc, uac-portal and web page URLs and the
     * relative device paths as they are.
     */
    public static void resetUrls(){
        // The versioned bases are assigned first because every endpoint line below concatenates
        // them; building an endpoint before its base would pick up the stale base.
        uacV1Url = uacBaseUrl + "/v1";
        capV1Url = capBaseUrl + "/v1";
        emcV1Url = emcBaseUrl + "/v1";
        storeV1Url = storeBaseUrl + "/v1";
        storeV2Url = storeBaseUrl + "/v2";
        storeV4Url = storeBaseUrl + "/v4";

        uacV2Url = uacBaseUrl + "/v2";
        uacV3Url = uacBaseUrl + "/v3";

        signinUrl = uacV1Url + "/signin";
        refreshTokenUrl = uacV1Url + "/refresh-token";
        fastSigninUrl = uacV1Url + "/fast-signin";
        pinnerAddUrl = uacV1Url + "/pinner/add";
        pinnerDelUrl = uacV1Url + "/pinner/del";
        groupAddUrl = uacV1Url + "/group/add";
        groupDelUrl = uacV1Url + "/group/del";
        groupRenameUrl = uacV1Url + "/group/rename";
        groupAddEntryUrl = uacV1Url + "/group/add-entry";
        groupDelEntryUrl = uacV1Url + "/group/del-entry";
        groupSyncUrl = uacV1Url + "/group/sync";

        resetPasswordUrl = uacV2Url + "/reset-password";
        signupUrl = uacV2Url + "/signup";
        accountActiveUrl = uacV2Url + "/account-active";
        smsSignupUrl = uacV2Url + "/sms-signup";
        verifyCodeUrl = uacV2Url + "/verifycode";
        smsResetPasswordUrl = uacV2Url + "/sms-reset-password";
        signupCheckUrl = uacV2Url + "/signup-check";

        // From here on, the challenge, email-bind, logout, device-binding and sharing endpoints
        // are rebuilt on uacV3Url, while their initializers use uacV1Url or uacV2Url, so these
        // paths change once this method has run.
        innerChallengeUrl = uacV3Url + "/inner-challenge";
        outerChallengeUrl = uacV3Url + "/outer-challenge";
        emailBindReqUrl = uacV3Url + "/email-bind-req";
        emailBindVerifyUrl = uacV3Url + "/email-bind-verify";
        emailBindCheckUrl = uacV3Url + "/email-bind-check";
        signoutUrl = uacV3Url + "/signout";

        logoutUrl = uacV3Url + "/logout";
        fastLogoutUrl = uacV3Url + "/fast-logout";

        reqBindUrl = uacV3Url + "/req-bind";
        bindStatusUrl = uacV3Url + "/bind-status";
        checkBindUrl = uacV3Url + "/check-bind";
        deviceListUrl = uacV3Url + "/device-list";
        deviceUrlsUrl = uacV3Url + "/device-urls";
        changeAliasNameUrl = uacV3Url + "/change-alias-name";
        unbindUrl = uacV3Url + "/unbind";
        subUnbindUrl = uacV3Url + "/sub-unbind";
        shareCameraUrl = uacV3Url + "/share-camera";
        deleteShareAllUrl = uacV3Url + "/delete-share-all";
        bindInviteCameraUrl = uacV3Url + "/bind-invite-camera";
        unbindInviteCameraUrl = uacV3Url + "/unbind-invite-camera";
        changePasswordUrl = uacV3Url + "/change-password";
        addShareEntryUrl = uacV3Url + "/add-share-entry";
        delShareEntryUrl = uacV3Url + "/del-share-entry";
        enableShareEntryUrl = uacV3Url + "/enable-share-entry";
        disableShareEntryUrl = uacV3Url + "/disable-share-entry";
        receiveSharingUrl = uacV3Url + "/receive-sharing";
        deleteSharingUrl = uacV3Url + "/delete-sharing";
        shareSendingInfoUrl = uacV3Url + "/share-sending-info";
        shareReceivingInfoUrl = uacV3Url + "/share-receiving-info";

        // Unlike the inner and outer challenge URLs above, these two stay on uacV1Url.
        challengeUrl = uacV1Url + "/challenge";
        userActiveUrl = uacV1Url + "/user-active";

        alarmsSurveyUrl = emcV1Url + "/alarms-survey";
        sysmsgListUrl = emcV1Url + "/sysmsg-list";
        sysmsgStatusUrl = emcV1Url + "/sysmsg-status";
        sysmsgGotoneUrl = emcV1Url + "/sysmsg-gotone";

        capabilityUrl = capV1Url + "/capability";

        planListUrl = storeV1Url + "/plan-list";
        planListExtUrl = storeV1Url + "/plan-list-ext";
        orderRelDeviceUrl = storeV4Url + "/order-rel-device";
        orderUnrelDeviceUrl = storeV4Url + "/order-unrel-device";
        orderReqnewUrl = storeV4Url + "/order-reqnew";
        orderReqnewChnUrl = storeV1Url + "/order-reqnew-chn";
        storeV2OrderReqnewUrl = storeV2Url + "/order-reqnew";
        storeV4PlanListExtUrl = storeV4Url + "/plan-list-ext";
        paypalCancelUrl = storeV2Url + "/paypal-cancel";
        paypalReturnUrl = storeV2Url + "/paypal-return";
        storeV2OrderCancelUrl = storeV2Url + "/order-cancel";
        trialOrderReqnewChnUrl = storeV1Url + "/trial-order-reqnew-chn";
        orderCancelUrl = storeV1Url + "/order-cancel";
        orderRemoveUrl = storeV1Url + "/order-remove";
        transactionListUrl = storeV1Url + "/transaction-list";
        userTipUrl = storeV1Url + "/user-tip";
        orderListExUrl = storeV4Url + "/order-list-ex";
        orderListUrl = storeV1Url + "/order-list";
        // Rebuilt on uacV3Url here, while its initializer uses uacV2Url.
        deviceListV2Url = uacV3Url + "/device-list";

    }
    /**
     * Initial values for the fields that resetUrls reassigns. They depend on the base fields
     * declared above, which works because static initializers run in textual order.
     */
    public static String uacV1Url = uacBaseUrl + "/v1";
    public static String capV1Url = capBaseUrl + "/v1";
    public static String emcV1Url = emcBaseUrl + "/v1";
    public static String storeV1Url = storeBaseUrl + "/v1";
    public static String uacV2Url = uacBaseUrl + "/v2";
    public static String uacV3Url = uacBaseUrl + "/v3";
    public static String storeV2Url = storeBaseUrl + "/v2";
    public static String storeV4Url = storeBaseUrl + "/v4";
    /**
     * resetUrls does not rebuild these three bases; reloadSdcUrls reassigns sdcUrl only.
     */
    public static String uacPortalUrl = cloudUrl("https://uac-portal.service.example/api");
    public static String sdcUrl = cloudUrl("https://sdc.service.example");
    public static String sdcPortalUrl = cloudUrl("https://sdc-portal.service.example");

    /**
     * Final monitor objects shared across the app for callers to synchronize on; no method in this
     * class takes any of them.
     */
    public final static Object urlLock = new Object();
    public final static Object regionLock = new Object();
    public final static Object pushLock = new Object();
    public final static Object accountLock = new Object();
    public final static Object deviceLock = new Object();
    public final static Object shareLock = new Object();
    public final static Object configLock = new Object();
    public final static Object cloudStorLock = new Object();
    /**
     * The sdc endpoints are built from sdcUrl at class load; reloadSdcUrls later rebuilds them
     * from sdcPortalUrl when that is non-empty.
     */
    public static String appStartupUrl = sdcUrl + "/api/v1/app-startup";
    public static String msdcConfigUrl = sdcUrl + "/api/v1/msdc-config";
    public static String devConfigUrl = sdcUrl + "/api/v1/dev-config";
    public static String wipeDataUrl = sdcUrl + "/api/v1/wipe-data";
    public static String timezonesUrl = sdcUrl + "/api/v1/timezones";
    /**
     * Built from uacPortalUrl once at class load; no method here rebuilds these two.
     */
    public static String accountNodeQueryUrl = uacPortalUrl + "/v1/account-node-query";
    public static String baseNodeQueryUrl = uacPortalUrl + "/v1/base-node-query";
    public static String challengeUrl = uacV1Url + "/challenge";
    public static String innerChallengeUrl = uacV1Url + "/inner-challenge";
    public static String outerChallengeUrl = uacV1Url + "/outer-challenge";
    public static String signinUrl = uacV1Url + "/signin";
    public static String resetPasswordUrl = uacV2Url + "/reset-password";
    public static String signupUrl = uacV2Url + "/signup";
    public static String accountActiveUrl = uacV2Url + "/account-active";
    public static String emailBindReqUrl = uacV1Url + "/email-bind-req";
    public static String emailBindVerifyUrl = uacV1Url + "/email-bind-verify";
    public static String emailBindCheckUrl = uacV1Url + "/email-bind-check";
    public static String signoutUrl = uacV3Url + "/signout";
    public static String userActiveUrl = uacV1Url + "/user-active";
    public static String changePasswordUrl = uacV2Url + "/change-password";
    public static String refreshTokenUrl = uacV1Url + "/refresh-token";
    public static String logoutUrl = uacV1Url + "/logout";
    //短信相关
    public static String smsSignupUrl = uacV2Url + "/sms-signup";
    public static String verifyCodeUrl = uacV2Url + "/verifycode";
    public static String smsResetPasswordUrl = uacV2Url + "/sms-reset-password";
    public static String signupCheckUrl = uacV2Url + "/signup-check";
    //快速登录相关
    public static String fastSigninUrl = uacV1Url + "/fast-signin";
    public static String fastLogoutUrl = uacV1Url + "/fast-logout";
    //群组相关
    public static String groupAddUrl = uacV1Url + "/group/add";
    public static String groupDelUrl = uacV1Url + "/group/del";
    public static String groupRenameUrl = uacV1Url + "/group/rename";
    public static String groupAddEntryUrl = uacV1Url + "/group/add-entry";
    public static String groupDelEntryUrl = uacV1Url + "/group/del-entry";
    public static String groupSyncUrl = uacV1Url + "/group/sync";
    //设备绑定相关
    public static String reqBindUrl = uacV1Url + "/req-bind";
    public static String bindStatusUrl = uacV1Url + "/bind-status";
    public static String checkBindUrl = uacV1Url + "/check-bind";
    public static String deviceListUrl = uacV1Url + "/device-list";
    public static String deviceUrlsUrl = uacV1Url + "/device-urls";
    public static String changeAliasNameUrl = uacV1Url + "/change-alias-name";
    public static String unbindUrl = uacV1Url + "/unbind";
    public static String subUnbindUrl = uacV1Url + "/sub-unbind";
    public static String shareCameraUrl = uacV1Url + "/share-camera";
    public static String deleteShareAllUrl = uacV1Url + "/delete-share-all";
    public static String bindInviteCameraUrl = uacV1Url + "/bind-invite-camera";
    public static String unbindInviteCameraUrl = uacV1Url + "/unbind-invite-camera";
    //分享相关
    public static String addShareEntryUrl = uacV1Url + "/add-share-entry";
    public static String shareSendingInfoUrl = uacV1Url + "/share-sending-info";
    public static String shareReceivingInfoUrl = uacV1Url + "/share-receiving-info";
    public static String delShareEntryUrl = uacV1Url + "/del-share-entry";
    public static String receiveSharingUrl = uacV1Url + "/receive-sharing";
    public static String deleteSharingUrl = uacV1Url + "/delete-sharing";
    public static String disableShareEntryUrl = uacV1Url + "/disable-share-entry";
    public static String enableShareEntryUrl = uacV1Url + "/enable-share-entry";
    public static String pinnerAddUrl = uacV1Url + "/pinner/add";
    public static String pinnerDelUrl = uacV1Url + "/pinner/del";

    //EMC服务相关接口
    public static String pushSettingPath = "/v1/push-setting";
    public static String alarmsListPath = "/v1/alarms-list";
    public static String alarmsRemovePath = "/v1/alarms-remove";
    public static String feedlogsListPath = "/v1/feedlogs-list";
    public static String alarmsSurveyUrl = emcV1Url + "/alarms-survey";
    //系统消息接口
    public static String sysmsgListUrl = emcV1Url + "/sysmsg-list";
    public static String sysmsgStatusUrl = emcV1Url + "/sysmsg-status";
    public static String sysmsgGotoneUrl = emcV1Url + "/sysmsg-gotone";

    public static String fetchInfosPath = "/v1/fetch-infos";
    public static String aliasNamePath = "/v1/alias-name";
    public static String labelConfigPath = "/v1/label-config";
    public static String snapshotPath = "/v1/snapshot";
    public static String moveMonitorConfigPath = "/v1/move-monitor-config";
    public static String orientationConfigPath = "/v1/orientation-config";
    public static String nightVisionConfigPath = "/v1/night-vision-config";
    public static String nightVision2ConfigPath = "/v1/night-vision2-config";
    public static String audioConfigPath = "/v1/audio-config";
    public static String localStorConfigPath = "/v1/local-stor-config";
    public static String cloudStorConfigPath = "/v1/cloud-stor-config";
    public static String actionDetectConfigPath = "/v1/action-detect-config";
    public static String timeConfigPath = "/v1/time-config";
    public static String restartPath = "/v1/restart";
    public static String resetPath = "/v1/reset";
    public static String removePath = "/v1/remove";
    public static String uploadTokenPath = "/v1/upload-token";
    public static String uploadNotifyPath = "/v1/upload-notify";
    public static String liveSecTokenPath = "/v1/live-sec-token";

    public static String viewAngleRemovalPath = "/v1/view-angle-removal";
    public static String viewAngleTurnPath = "/v1/view-angle-turn";
    public static String viewAngleConfigPath = "/v1/view-angle-config";
    public static String ptzControlPath = "/v1/ptz-control";
    public static String upgradeConfirmPath = "/v1/upgrade-confirm";
    public static String rebootPath = "/v1/reboot";
    public static String cloudStorPlanPath = "/v1/cloud-stor-plan";
    public static String alarmsCalendarPath = "/v1/alarms-calendar";
    public static String tfcardFormatPath = "/v1/tfcard-format";
    public static String tfcardUnmountPath = "/v1/tfcard-unmount";
    public static String subPairingModePath = "/v1/sub-pairing-mode";
    public static String onvifConfigPath = "/v1/onvif-config";
    public static String localAccountConfigPath = "/v1/local-account-config";
    public static String lightingFreqConfigPath = "/v1/lighting-freq-config";
    public static String indicatorLightConfigPath = "/v1/indicator-light-config";
    public static String hibernateConfigPath = "/v1/hibernate-config";
    public static String lensControlPath = "/v1/lens-control";
    public static String wlanOnlineSetPath = "/v1/wlan-online-set";
    public static String wlanOnlineResultPath = "/v1/wlan-online-result";
    public static String pelcoConfigPath = "/v1/pelco-config";
    public static String wakeupPath = "/v1/wakeup";
    public static String whiteLightConfigPath = "/v1/white-light-config";
    public static String detectionsConfigPath = "/v1/detections-config";
    public static String rtspConfigPath = "/v1/rtsp-config";
    public static String pirConfigPath = "/v1/pir-config";
    public static String motionDetectConfigPath = "/v1/motion-detect-config";
    public static String floodlightConfigPath = "/v1/floodlight-config";
    public static String floodlightControlPath = "/v1/floodlight-control";
    public static String sirenConfigPath = "/v1/siren-config";
    public static String sirenControlPath = "/v1/siren-control";
    public static String privateRegionConfigPath = "/v1/private-region-config";
    public static String autoHibernateConfigPath = "/v1/auto-hibernate-config";
    //投食
    public static String feedManualCtrlPath = "/v1/feed-manual-ctrl";
    public static String feedTimingConfigPath = "/v1/feed-timing-config";
    /**
     * Format templates for String.format: String.format(alarmsListFormat, "abc") gives
     * "/v1/abc/alarms-list".
     */
    public static String alarmsListFormat = "/v1/%1$s/alarms-list";
    public static String alarmsRemoveFormat = "/v1/%1$s/alarms-remove";
    public static String alarmsCalendarFormat = "/v1/%1$s/alarms-calendar";
    public static String capabilityUrl = capV1Url + "/capability";
    public static String groupListPath = "/v1/group-list";
    public static String groupCalendarPath = "/v1/group-calendar";
    public static String removeGroupsPath = "/v1/remove-groups";
    public static String removeListPath = "/v1/remove-list";
    public static String groupListExPath = "/v1/group-list-ex";
    public static String groupCalendarExPath = "/v1/group-calendar-ex";
    public static String groupListExFormat = "/v1/%1$s/group-list-ex";
    public static String groupCalendarExFormat = "/v1/%1$s/group-calendar-ex";
    public static String removeGroupsFormat = "/v1/%1$s/remove-groups";

    //Store服务相关接口
    public static String planListUrl = storeV1Url + "/plan-list";
    public static String planListExtUrl = storeV1Url + "/plan-list-ext";
    public static String orderRelDeviceUrl = storeV4Url + "/order-rel-device";
    public static String orderUnrelDeviceUrl = storeV4Url + "/order-unrel-device";
    public static String orderReqnewUrl = storeV4Url + "/order-reqnew";
    public static String orderReqnewChnUrl = storeV1Url + "/order-reqnew-chn";
    public static String storeV2OrderReqnewUrl = storeV2Url + "/order-reqnew";
    public static String storeV4PlanListExtUrl = storeV4Url + "/plan-list-ext";
    //paypal取消和返回回调
    public static String paypalCancelUrl = storeV2Url + "/paypal-cancel";
    public static String paypalReturnUrl = storeV2Url + "/paypal-return";
    //取消订单接口
    public static String storeV2OrderCancelUrl = storeV2Url + "/order-cancel";
    public static String trialOrderReqnewChnUrl = storeV1Url + "/trial-order-reqnew-chn";
    public static String orderCancelUrl = storeV1Url + "/order-cancel";
    public static String orderRemoveUrl = storeV1Url + "/order-remove";
    public static String transactionListUrl = storeV1Url + "/transaction-list";
    public static String userTipUrl = storeV1Url + "/user-tip";
    public static String orderListExUrl = storeV4Url + "/order-list-ex";
    public static String orderListUrl = storeV1Url + "/order-list";


    public static String deviceListV2Url = uacV2Url + "/device-list";

    /**
     * Page URLs under the web base; setWebBaseUrl must be given a non-empty base before they hold
     * a full address.
     */
    public static String infoIpcUrl = webBaseUrl + "/#/info/IPC";
    public static String infoIpcLittleUrl = webBaseUrl + "/#/info/IPC_little";
    public static String infoExpiredUrl = webBaseUrl + "/#/info/expired";
    public static String infoExpiredLittleUrl = webBaseUrl + "/#/info/expired_little";
    public static String activityIpcUrl = webBaseUrl + "/#/activity/IPC";
    public static String activityIpcLittleUrl = webBaseUrl + "/#/activity/IPC_little";
    public static String planDetailsUrl = webBaseUrl + "/#/info/planDetails";
    public static String buyPlanListUrl = webBaseUrl + "/#/buy/planList";
    public static String introductionUrl = webBaseUrl + "/#/info/introduction";
    public static String couponsUrl = webBaseUrl + "/#/coupons";

    /**
     * Name of the setting that points every cloud address at a stand-in server: a system property
     * holding a base such as "http://127.0.0.1:8080". Read when this class loads.
     */
    public static final String CLOUD_URL_PROPERTY = "homeguard.cloud.url";

    /**
     * Returns url unchanged unless the CLOUD_URL_PROPERTY setting is given; then the address goes
     * to that base with its host kept as the first path segment, so
     * "https://uac.service.example/api" becomes "http://127.0.0.1:8080/uac.service.example/api".
     */
    public static String cloudUrl(String url) {
        // The property is read on every call, so a later call, such as the one in reloadSdcUrls,
        // uses its value at that moment.
        String base = System.getProperty(CLOUD_URL_PROPERTY);
        // A null or empty property returns url exactly as given, without trimming; a null url is
        // returned as null.
        if (TextUtils.isEmpty(base) || url == null) {
            return url;
        }
        String rest = url.trim();
        int scheme = rest.indexOf("://");
        if (scheme >= 0) {
            rest = rest.substring(scheme + 3);
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + "/" + rest;
    }

    /**
     * Each vendor check compares two fixed literals, so its result is fixed; this one is false.
     */
    public static boolean isWansview() {
        return TextUtils.equals("homeguardlive", "wansview");
    }

    public static boolean isHomeguardLive() {
        // Both literals are equal, so this always returns true.
        return TextUtils.equals("homeguardlive", "homeguardlive");
    }

    public static boolean isJalvinex() {
        return TextUtils.equals("homeguardlive", "jalvinex");
    }


    public static boolean isJalvinexCn() {
        return TextUtils.equals("homeguardlive", "jalvinex_cn");
    }

    public static boolean isFaleemi() {
        return TextUtils.equals("homeguardlive", "faleemi");
    }

    public static boolean isHugolog() {
        return TextUtils.equals("homeguardlive", "hugolog");
    }

    public static boolean isSeptekon() {
        return TextUtils.equals("homeguardlive", "septekon");
    }

    /**
     * Fixed at false, while isReleaseBuild returns true.
     */
    public static boolean isDebugBuild() {
        return false;
    }

    public static boolean isReleaseBuild() {
        return TextUtils.equals("release", "release");
    }

    public static boolean isFirebasePush() {
        return useFirebasePush;
    }

    /**
     * Masks screenLayout down to its size bits, so large and xlarge screens count as tablets while
     * small and normal ones do not; MainApplication.getInstance() must already be available.
     */
    public static boolean isTablet() {
        int screenSize = MainApplication.getInstance().getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Points the sdc endpoints at a base saved in preferences, or at the default sdc address when
     * none is saved.
     */
    public static void reloadSdcUrls() {
        // Reads the CHANGE_BASE_URL value from the "APP" preference store and casts it to String;
        // a missing value comes back as null and is handled below.
        sdcUrl = (String) PreferenceStore.getInstance(MainApplication.getInstance(), "APP").get("CHANGE_BASE_URL", null);
        if (TextUtils.isEmpty(sdcUrl)) {
            // An empty or missing override falls back to the default, which goes through cloudUrl
            // again and so follows the current value of the system property.
            sdcUrl = cloudUrl("https://sdc.service.example");
        }
        // sdcPortalUrl wins whenever it is non-empty; sdcUrl is used only when sdcPortalUrl is
        // empty. uacPortalUrl-based and web URLs are not touched.
        timezonesUrl = (TextUtils.isEmpty(sdcPortalUrl) ? sdcUrl : sdcPortalUrl )+ "/api/v1/timezones";
        appStartupUrl = (TextUtils.isEmpty(sdcPortalUrl) ? sdcUrl : sdcPortalUrl )+ "/api/v1/app-startup";
        msdcConfigUrl = (TextUtils.isEmpty(sdcPortalUrl) ? sdcUrl : sdcPortalUrl )+ "/api/v1/msdc-config";
        devConfigUrl = (TextUtils.isEmpty(sdcPortalUrl) ? sdcUrl : sdcPortalUrl )+ "/api/v1/dev-config";
        wipeDataUrl = (TextUtils.isEmpty(sdcPortalUrl) ? sdcUrl : sdcPortalUrl )+ "/api/v1/wipe-data";

    }

    /**
     * Copies the server's config into the static fields, then rebuilds the derived endpoint URLs.
     * cfg must not be null: the first read of cfg.wanIp would throw, with configLoaded already set
     * to true.
     */
    public static void applyServerConfig(AppConfigBean cfg) {
        configLoaded = true;
        wanIp = cfg.wanIp;
        // The uac base is replaced only when isSeptekon() is true, and that method returns false,
        // so here the uac base keeps its current value.
        if (isSeptekon())
            uacBaseUrl = TextUtils.isEmpty(cfg.uacUrl) ? uacBaseUrl : cfg.uacUrl;
        // An empty server value keeps the current base; for example, a non-empty cfg.capUrl of "C"
        // leads, after resetUrls, to a capabilityUrl of "C/v1/capability".
        capBaseUrl = TextUtils.isEmpty(cfg.capUrl) ? capBaseUrl : cfg.capUrl;
        emcBaseUrl = TextUtils.isEmpty(cfg.emcPortalUrl) ? emcBaseUrl : cfg.emcPortalUrl;
        storeBaseUrl = TextUtils.isEmpty(cfg.storePortalUrl) ? storeBaseUrl : cfg.storePortalUrl;
        agreementUrl = TextUtils.isEmpty(cfg.agreementUrl) ? agreementUrl : cfg.agreementUrl;
        privacyUrl = TextUtils.isEmpty(cfg.privacyUrl) ? privacyUrl : cfg.privacyUrl;
        cloudStorAgreementUrl = TextUtils.isEmpty(cfg.cloudStorAgreementUrl) ? cloudStorAgreementUrl : cfg.cloudStorAgreementUrl;
        // The server's faq address gets "#/" appended, while faqV2Url is taken exactly as sent.
        faqUrl = TextUtils.isEmpty(cfg.faqUrl) ? faqUrl : cfg.faqUrl + "#/";
        faqV2Url = TextUtils.isEmpty(cfg.faqv2Url) ? faqV2Url : cfg.faqv2Url;
        lanDiscoVendorCodes = TextUtils.isEmpty(cfg.lanDiscoVendorCodes) ? "HGD" : cfg.lanDiscoVendorCodes;
        // An empty mall address clears mallUrl instead of keeping the earlier value.
        mallUrl = TextUtils.isEmpty(cfg.mallUrl) ? "" : cfg.mallUrl;

        // This has to come after the base assignments above, since resetUrls builds every endpoint
        // from them.
        AppConfig.resetUrls();
        // tutorialVideoUrl gets a fixed video address when isWansview() or isSeptekon() is true,
        // and is empty otherwise; with the fixed vendor checks above, it ends up empty.
        if (isWansview()) {
            tutorialVideoUrl = "https://youtu.be/nZ3rtnJrB8w";
        }else if(isSeptekon()){
            tutorialVideoUrl = "https://youtu.be/nZ3rtnJrB8w";
        }else {
            tutorialVideoUrl = "";
        }

    }

    public static String getWebBaseUrl() {
        return webBaseUrl;
    }

    /**
     * Null or empty input is ignored and keeps the previous base and page URLs. Otherwise all ten
     * page URLs are rebuilt, so "W" makes couponsUrl "W/#/coupons"; a trailing slash in url is
     * kept, which gives "W//#/coupons".
     */
    public static void setWebBaseUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            webBaseUrl = url;
            AppConfig.infoIpcUrl = webBaseUrl + "/#/info/IPC";
            AppConfig.infoIpcLittleUrl = webBaseUrl + "/#/info/IPC_little";

            AppConfig.infoExpiredUrl = webBaseUrl + "/#/info/expired";
            AppConfig.infoExpiredLittleUrl = webBaseUrl + "/#/info/expired_little";
            AppConfig.activityIpcUrl = webBaseUrl + "/#/activity/IPC";
            AppConfig.activityIpcLittleUrl = webBaseUrl + "/#/activity/IPC_little";
            AppConfig.planDetailsUrl = webBaseUrl + "/#/info/planDetails";
            AppConfig.buyPlanListUrl = webBaseUrl + "/#/buy/planList";
            AppConfig.introductionUrl = webBaseUrl + "/#/info/introduction";
            AppConfig.couponsUrl = webBaseUrl + "/#/coupons";
        }
    }

    /**
     * Removes the twelve fixed topic names for the current language, through whichever push
     * backend useFirebasePush selects.
     */
    public static void unsubscribeAllTopics() {
        // These names use LanguageHelper.getCurrentLanguage() in place of countryCodes, and some
        // suffixes such as "-StorNoContinue" appear nowhere else here, so this list is not the one
        // getTopicList returns.
        final String[] topics = new String[]{
                vendorCode + "-" + LanguageHelper.getCurrentLanguage() + "-StorNoSale",
                vendorCode + "-" + LanguageHelper.getCurrentLanguage() + "-StorNoContinue",
                vendorCode + "-" + LanguageHelper.getCurrentLanguage() + "-StorInUse",
                vendorCode + "-" + LanguageHelper.getCurrentLanguage() + "-Notices",
                vendorCode + "-" + LanguageHelper.getCurrentLanguage() + "-DevNotOutdoor",
                vendorCode + "-" + LanguageHelper.getCurrentLanguage() + "-DevNotDoorbell",
                vendorCode + "-" + LanguageHelper.getCurrentLanguage() + "-DevNotInDoor",
                vendorCode + "-" + LanguageHelper.getCurrentLanguage() + "-DevNotBattery",
                vendorCode + "-" + LanguageHelper.getCurrentLanguage() + "-DevHasOutdoor",
                vendorCode + "-" + LanguageHelper.getCurrentLanguage() + "-DevHasDoorbell",
                vendorCode + "-" + LanguageHelper.getCurrentLanguage() + "-DevHasInDoor",
                vendorCode + "-" + LanguageHelper.getCurrentLanguage() + "-DevHasBattery",
        };
        // The Firebase calls are fire-and-forget: the returned tasks are not observed, so a failed
        // unsubscribe is not reported here.
        if (isFirebasePush()) {
            for (String topic : topics) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
            }
        } else {
            // The callback only logs; on success it logs every topic name, which the anonymous
            // class can reach because topics is final.
            PushServiceFactory.getCloudPushService().unbindTag(1, topics, null, new CommonCallback() {
                @Override
                public void onFailed(String s, String s1) {
                    Logger.debug("pushService=====", "unbindTag:" + "onFailed");
                }

                @Override
                public void onSuccess(String s) {
                    for (String buffer : topics) {
                        Logger.debug("pushService=====", "unbindTag:" + buffer);
                    }
                }
            });
        }
    }

    /**
     * Adds the given topics through the selected backend; with no arguments the Firebase loop does
     * nothing, while the push service still receives an empty array.
     */
    public static void subscribeTopics(final String... topics) {
        if (isFirebasePush()) {
            for (String topic : topics) {
                FirebaseMessaging.getInstance().subscribeToTopic(topic);
            }
        } else {
            //阿里推送注册tag
            PushServiceFactory.getCloudPushService().bindTag(1,
                    topics, null, new CommonCallback() {
                        @Override
                        public void onFailed(String s, String s1) {
                            Logger.debug("pushService=====", "bindTag:" + s + "\t" + s1);
                        }

                        @Override
                        public void onSuccess(String s) {
                            for (String buffer : topics) {
                                Logger.debug("pushService=====", "bindTag:" + buffer);
                            }
                        }
                    });
        }
    }

    /**
     * Same pattern as subscribeTopics but removes the given topics; the callbacks only write log
     * lines.
     */
    public static void unsubscribeTopics(final String... topics) {
        if (isFirebasePush()) {
            for (String topic : topics) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
            }
        } else {
            PushServiceFactory.getCloudPushService().unbindTag(1, topics, null, new CommonCallback() {
                @Override
                public void onFailed(String s, String s1) {
                    Logger.debug("pushService=====", "unbindTag:onFailed");
                }

                @Override
                public void onSuccess(String s) {
                    for (String buffer : topics) {
                        Logger.debug("pushService=====", "unbindTag:" + buffer);
                    }
                }
            });
        }
    }

    /**
     * Wraps data in an envelope {"meta": ..., "data": data}, where meta holds locale, time zone,
     * app name and version, vendor code, device name, region, continent and access token. It
     * returns null if any exception is thrown while building it.
     */
    public static String buildRequest(JSONObject data, String deviceId) {
        try {
            //构建meta数据
            JSONObject meta = new JSONObject();
            meta.put("locale", MainApplication.getInstance().getLocalInfo().getAppLang());
            meta.put("localtz", MainApplication.getInstance().getLocalInfo().timeZone);
            meta.put("appName", "homeguardlive");
            meta.put("appVersion", getAppVersion());
            meta.put("appVendorCode", vendorCode);
            meta.put("agentName", MainApplication.getInstance().getLocalInfo().deviceName);
            meta.put("appCountryCode", AccountManager.getInstance().getRegionCode());
            meta.put("appContinentCode", AccountManager.getInstance().getContinent());
            meta.put("accessToken", AccountManager.getInstance().getAccessToken());
            // deviceId goes into meta only when it is neither null nor empty.
            if (!TextUtils.isEmpty(deviceId)) {
                meta.put("deviceId", deviceId);
            }
            JSONObject request = new JSONObject();
            request.put("meta", meta);
            request.put("data", data);
            // Android's JSONObject writes "/" as "\/"; removing every backslash from the text
            // turns "a\/b" back into "a/b".
            return request.toString().replace("\\", "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Like buildRequest, but the vendor code is written into the caller's data object, not into
     * meta, and deviceType is added with deviceId.
     */
    public static String buildRequestWithType(JSONObject data, String deviceId, int deviceType) {
        try {
            // This changes the JSONObject passed in, so the caller's data keeps an "appVendorCode"
            // key after the call; a null data throws NullPointerException, which the JSONException
            // catch below does not handle.
            data.put("appVendorCode", vendorCode);

            //构建meta数据
            JSONObject meta = new JSONObject();
            meta.put("locale", MainApplication.getInstance().getLocalInfo().getAppLang());
            meta.put("localtz", MainApplication.getInstance().getLocalInfo().timeZone);
            meta.put("appName", "homeguardlive");
            meta.put("appVersion", getAppVersion());
            meta.put("appCountryCode", AccountManager.getInstance().getRegionCode());
            meta.put("appContinentCode", AccountManager.getInstance().getContinent());
            meta.put("accessToken", AccountManager.getInstance().getAccessToken());
            // deviceType is sent only together with a non-empty deviceId, so the deviceType
            // argument is dropped when deviceId is empty.
            if (!TextUtils.isEmpty(deviceId)) {
                meta.put("deviceId", deviceId);
                meta.put("deviceType", deviceType);
            }
            JSONObject request = new JSONObject();
            request.put("meta", meta);
            request.put("data", data);
            return request.toString().replace("\\", "");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a new array of fourteen topic names each time, built from the fields computed at
     * class load; the cancel, marketing and store battery topics are not in it.
     */
    public static String[] getTopicList() {
        String[] topics = new String[]{
                expiredTrialTopic,
                expiredPayTopic,
                inUseTrialTopic,
                inUsePayTopic,
                noSaleTopic,
                noticesTopic,
                devHasBatteryTopic,
                devHasDoorbellTopic,
                devHasInDoorTopic,
                devHasOutdoorTopic,
                devNotBatteryTopic,
                devNotInDoorTopic,
                devNotOutdoorTopic,
                devNotDoorbellTopic,
        };
        return topics;
    }

    /**
     * Asks the PackageManager for this app's own package; an unknown package gives "" instead of
     * an exception.
     */
    public static String getAppVersion() {
        String version;
        PackageInfo packageInfo;
        PackageManager manager = MainApplication.getInstance().getPackageManager();
        try {
            packageInfo = manager.getPackageInfo(MainApplication.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return "";
        }
        // versionName is passed on as it is, so a package whose versionName is null yields null,
        // not "".
        version = packageInfo.versionName;
        return version;
    }

    /**
     * Always false below Android 6.0 (API 23); from there on, true only once setWebBaseUrl has
     * stored a non-empty base.
     */
    public static boolean hasWebBaseUrl (){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        return !TextUtils.isEmpty(getWebBaseUrl());
    }

}
