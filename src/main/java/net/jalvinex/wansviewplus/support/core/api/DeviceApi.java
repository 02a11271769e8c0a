/*
 * Wraps the app's device calls to the account service, the config service and each device's
 * gateway, all sent as JSON posts through ApiPost.post, with the answer parsed into a result type
 * and handed to a ResultCallback. Gateway calls usually go through postToDevice, which looks the
 * camera up in the application's DeviceCache and appends an AppConfig path to its gateway url, so
 * the device must already be in the cache. Several successes update that shared cache before the
 * caller hears: the device list, device urls, fetched infos, alias changes and unbinding. Picture
 * upload is split into an upload-info request, a direct file upload and a notify that refetches
 * the device's infos. Many public methods are aliases that only forward to one implementation.
 */
package net.jalvinex.wansviewplus.support.core.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.ActionDetectBean;
import net.jalvinex.wansviewplus.support.core.bean.AutoHibernateBean;
import net.jalvinex.wansviewplus.support.core.bean.B2UploadInfoBean;
import net.jalvinex.wansviewplus.support.core.bean.BindStatusBean;
import net.jalvinex.wansviewplus.support.core.bean.CloudStorBean;
import net.jalvinex.wansviewplus.support.core.bean.DeviceUrlBean;
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
import net.jalvinex.wansviewplus.support.core.bean.FeedTiming;
import net.jalvinex.wansviewplus.support.core.bean.FloodLightConfig;
import net.jalvinex.wansviewplus.support.core.bean.LanProbeBean;
import net.jalvinex.wansviewplus.support.core.bean.LiveSrcBean;
import net.jalvinex.wansviewplus.support.core.bean.PreBindBean;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.bean.SirenConfig;
import net.jalvinex.wansviewplus.support.core.bean.UpdateBean;
import net.jalvinex.wansviewplus.support.core.bean.ViewAnglesBean;
import net.jalvinex.wansviewplus.support.core.bean.WifiResultBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.bean.device.DeviceListBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceCache;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Device calls: the account's device list and bindings on the account service, the device url
 * table on the config service, and the device's own settings on its gateway (the camera's
 * gateway url). Each call reports exactly one onSuccess or onFail: -100 for a transport error,
 * -1 when a precondition is missing (no cached camera or url), else the server's code.
 */
public class DeviceApi {

    /**
     * Used only to read the localized server error text and handed to every ApiPost.post call.
     */
    final Context context;

    public DeviceApi(Context context) {
        this.context = context;
    }

    // =====================================================================================
    // account: device list, names, binding
    // =====================================================================================

    /** Loads the account's devices into the device cache and answers them in list order. */
    public void getCameras(final ResultCallback<List<Camera>> callback) {
        // The account device list takes an empty JSON body and no device id, since the request is
        // about the whole account rather than one device.
        post(AppConfig.deviceListUrl, new JSONObject(), null, DeviceListBean.class,
                new ResultCallback<DeviceListBean>() {
                    @Override
                    public void onSuccess(DeviceListBean bean) {
                        // The cache is read even when bean is null, so a successful answer with no
                        // body still reports the devices already cached rather than an empty list.
                        DeviceCache cache = MainApplication.getInstance().getDeviceCache();
                        if (bean != null) {
                            // conDevices and devGenerals go to the cache together. Pinners and
                            // groups are replaced only when present, so an answer that lacks them
                            // keeps the earlier ones.
                            cache.upDate(bean.conDevices, bean.devGenerals);
                            if (bean.pinners != null) {
                                cache.setPinners(bean.pinners);
                            }
                            if (bean.groups != null) {
                                MainApplication.getInstance().setGroupInfos(bean.groups);
                            }
                        }
                        // The caller gets the cache's list after the update, not the bean's own
                        // arrays, so order and content are whatever DeviceCache.getDevices
                        // returns.
                        callback.onSuccess(cache.getDevices());
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        // On failure the cache is left as it was and the code and message pass
                        // through unchanged.
                        callback.onFail(code, errorMsg);
                    }
                });
    }

    /** Reloads the device list (shares and their quota come with it); the answer is not needed. */
    public void refresh() {
        // Both outcomes are dropped on purpose; the useful effect is the cache update that
        // getCameras makes on success.
        getCameras(new ResultCallback<List<Camera>>() {
            @Override
            public void onSuccess(List<Camera> cameras) {
            }

            @Override
            public void onFail(int code, String errorMsg) {
            }
        });
    }

    /**
     * Renames the device on the account service. The cached camera's aliasName changes only after
     * the server accepts; a device missing from the cache is skipped and the caller still gets
     * success.
     */
    public void setAliasName(final String deviceId, final String aliasName, final ResultCallback<Object> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        put(data, "aliasName", aliasName);
        // after runs the cache change before callback.onSuccess, so the caller already sees the
        // new name when it reacts.
        post(AppConfig.changeAliasNameUrl, data, deviceId, Object.class, after(callback, () -> {
            Camera camera = cached(deviceId);
            if (camera != null) {
                camera.aliasName = aliasName;
            }
        }));
    }

    /** Unbinds a device from the account (a shared one is given back). */
    public void removeDevice(final String deviceId, int relType, String[] slaves, final ResultCallback<Object> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        put(data, "relType", relType);
        // A null slaves array is sent as an empty JSON array, so the slaves key is always present.
        // Arrays.asList only wraps the array so toArray can copy each id.
        put(data, "slaves", toArray(slaves == null ? new ArrayList<>() : java.util.Arrays.asList(slaves)));
        // The device leaves the cache only after the server confirms; on failure the cache still
        // holds it.
        post(AppConfig.unbindUrl, data, deviceId, Object.class, after(callback, () ->
                MainApplication.getInstance().getDeviceCache().remove(deviceId)));
    }

    /** Removes a child device from its gateway (base station). */
    public void removeSubDevice(final String masterId, final String deviceId, String accessKey, final ResultCallback<Object> callback) {
        // Both public entry points end in subUnbind, and only the two ids reach the request.
        subUnbind(masterId, deviceId, callback);
    }

    public void unbindChildDevice(final String masterId, final String deviceId, String accessKey, final ResultCallback<Object> callback) {
        subUnbind(masterId, deviceId, callback);
    }

    /**
     * The request names the gateway under deviceId and the child under subDeviceId, and it is sent
     * with the gateway's id.
     */
    private void subUnbind(final String masterId, final String deviceId, final ResultCallback<Object> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceId", masterId);
        put(data, "subDeviceId", deviceId);
        post(AppConfig.subUnbindUrl, data, masterId, Object.class, after(callback, () -> {
            DeviceCache cache = MainApplication.getInstance().getDeviceCache();
            // If the gateway is not cached or has no slaves list, that step is skipped; the child
            // is still removed from the cache below.
            Camera master = cache.get(masterId);
            if (master != null && master.slaves != null) {
                // Drops the child id from the gateway's own list, so screens listing the gateway's
                // children stop showing it.
                master.slaves.remove(deviceId);
            }
            cache.remove(deviceId);
        }));
    }

    /** Asks for a binding token for a device of the given product to be added. */
    public void getPreBindToken(String prodName, final ResultCallback<PreBindBean> callback) {
        preBind(prodName, callback);
    }

    public void requestPreBind(String prodName, final ResultCallback<PreBindBean> callback) {
        preBind(prodName, callback);
    }

    /**
     * An empty or null prodName leaves the key out entirely, so the server then receives an empty
     * object rather than an empty string.
     */
    public void preBind(String prodName, final ResultCallback<PreBindBean> callback) {
        JSONObject data = new JSONObject();
        if (!TextUtils.isEmpty(prodName)) {
            put(data, "prodName", prodName);
        }
        // No device id is sent, because the device to be added has no binding yet.
        post(AppConfig.reqBindUrl, data, null, PreBindBean.class, callback);
    }

    /** Whether the device that took the binding token has bound itself to the account. */
    public void checkBindStatus(String token, final ResultCallback<BindStatusBean> callback) {
        JSONObject data = new JSONObject();
        put(data, "token", token);
        post(AppConfig.bindStatusUrl, data, null, BindStatusBean.class, callback);
    }

    /** Whether a found device may be bound to this account; answers "success" when it may. */
    public void checkDevice(String deviceId, final ResultCallback<String> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        // The server's result is discarded. success turns any accepted answer into the string
        // "success" and passes failures through.
        post(AppConfig.checkBindUrl, data, deviceId, Object.class, success(callback));
    }

    /** Opens the pairing mode of a gateway so a child device can join; "success" when open. */
    public void bindDevice(String deviceId, final ResultCallback<String> callback) {
        requestChildBinding(deviceId, callback);
    }

    /**
     * Goes to the gateway of deviceId itself. That gateway must be cached with a gateway url, or
     * the callback fails with -1 before any request; enable 1 asks for pairing mode to open.
     */
    public void requestChildBinding(String deviceId, final ResultCallback<String> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        put(data, "enable", 1);
        postToDevice(deviceId, AppConfig.subPairingModePath, data, Object.class, success(callback));
    }

    /** Puts devices into a cloud storage order. */
    public void addDevices(String orderId, List<String> deviceIds, final ResultCallback<Object> callback) {
        JSONObject data = new JSONObject();
        put(data, "orderId", orderId);
        // dids is always an array; a null deviceIds list is sent as [].
        put(data, "dids", toArray(deviceIds));
        post(AppConfig.orderRelDeviceUrl, data, null, Object.class, callback);
    }

    // =====================================================================================
    // device urls
    // =====================================================================================

    /** The service urls of devices; they are stored in the device cache. */
    public void getDeviceUrls(List<String> deviceIds, final ResultCallback<List<DeviceUrlBean.UrlInfo>> callback) {
        // Delegates to the private getDevConfig, which stores the urls in the cache first. Here a
        // null bean or a null devices list becomes an empty list, so the caller never receives
        // null.
        getDevConfig(AppConfig.devConfigUrl, deviceIds, new ResultCallback<DeviceUrlBean>() {
            @Override
            public void onSuccess(DeviceUrlBean bean) {
                callback.onSuccess(bean == null || bean.devices == null ? new ArrayList<>() : bean.devices);
            }

            @Override
            public void onFail(int code, String errorMsg) {
                callback.onFail(code, errorMsg);
            }
        });
    }

    /**
     * Single-id wrapper: "abc" is sent as deviceIds ["abc"]. The url parameter lets the caller
     * pick the endpoint.
     */
    public void getDevConfig(String url, String deviceId, final ResultCallback<DeviceUrlBean> callback) {
        List<String> ids = new ArrayList<>();
        ids.add(deviceId);
        getDevConfig(url, ids, callback);
    }

    /**
     * Sends the ids as one array in a single request. No device id goes with it, even when the
     * list holds only one id.
     */
    private void getDevConfig(String url, List<String> deviceIds, final ResultCallback<DeviceUrlBean> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceIds", toArray(deviceIds));
        post(url, data, null, DeviceUrlBean.class, new ResultCallback<DeviceUrlBean>() {
            @Override
            public void onSuccess(DeviceUrlBean bean) {
                // Each UrlInfo is stored before the caller's onSuccess runs, so the caller can
                // read the urls from the cache at once. The caller still gets the raw bean, which
                // may be null.
                if (bean != null && bean.devices != null) {
                    DeviceCache cache = MainApplication.getInstance().getDeviceCache();
                    for (DeviceUrlBean.UrlInfo urls : bean.devices) {
                        cache.setDeviceUrls(urls);
                    }
                }
                callback.onSuccess(bean);
            }

            @Override
            public void onFail(int code, String errorMsg) {
                callback.onFail(code, errorMsg);
            }
        });
    }

    // =====================================================================================
    // device state (fetch-infos on the gateway)
    // =====================================================================================

    /** State and configs of devices from their gateway; the cached cameras take them. */
    public void fetchDeviceInfos(String url, List<String> deviceIds, final ResultCallback<DevicesInfosBean> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceIds", toArray(deviceIds));
        // A device id is sent only when exactly one device is asked for. ["a"] sends "a";
        // ["a","b"], an empty list or a null list sends null.
        String deviceId = deviceIds != null && deviceIds.size() == 1 ? deviceIds.get(0) : null;
        // url is the gateway base and join appends fetchInfosPath; an empty base makes join return
        // null.
        post(join(url, AppConfig.fetchInfosPath), data, deviceId, DevicesInfosBean.class, new ResultCallback<DevicesInfosBean>() {
            @Override
            public void onSuccess(DevicesInfosBean bean) {
                // store runs before the caller hears, so a caller that reads the cached camera
                // sees the fetched state.
                store(bean);
                callback.onSuccess(bean);
            }

            @Override
            public void onFail(int code, String errorMsg) {
                callback.onFail(code, errorMsg);
            }
        });
    }

    /**
     * This name and the next four all forward to fetchDeviceInfos with the same arguments.
     */
    public void getDevicesInfo(String url, List<String> deviceIds, ResultCallback<DevicesInfosBean> callback) {
        fetchDeviceInfos(url, deviceIds, callback);
    }

    public void getDevicesInfos(String url, List<String> deviceIds, ResultCallback<DevicesInfosBean> callback) {
        fetchDeviceInfos(url, deviceIds, callback);
    }

    public void getDeviceInfos(String url, List<String> deviceIds, ResultCallback<DevicesInfosBean> callback) {
        fetchDeviceInfos(url, deviceIds, callback);
    }

    public void queryDevices(String url, List<String> deviceIds, ResultCallback<DevicesInfosBean> callback) {
        fetchDeviceInfos(url, deviceIds, callback);
    }

    public void getDevice(String url, List<String> deviceIds, ResultCallback<DevicesInfosBean> callback) {
        fetchDeviceInfos(url, deviceIds, callback);
    }

    /** Blocking read of a device's siren config (for a worker thread); null if it has none. */
    public SirenConfig getSirenConfig(String url, String deviceId) throws IOException {
        // Runs on the calling thread. It throws IOException for a missing url, an HTTP error, an
        // unparsable answer or a failed answer, and returns null when the device has no info or no
        // siren config.
        DevicesInfosBean.Info info = fetchInfoNow(url, deviceId);
        return info == null ? null : info.sirenConfig;
    }

    /** Blocking read of a device's floodlight config (for a worker thread); null if it has none. */
    public FloodLightConfig getFloodlightConfig(String url, String deviceId) throws IOException {
        // Same blocking fetch as getSirenConfig, picking the floodlight part of the first info
        // instead.
        DevicesInfosBean.Info info = fetchInfoNow(url, deviceId);
        return info == null ? null : info.floodlightConfig;
    }

    /**
     * Synchronous twin of fetchDeviceInfos: same body and path, but run with OkGo's execute on the
     * calling thread, which Android forbids on the main thread.
     */
    private DevicesInfosBean.Info fetchInfoNow(String url, String deviceId) throws IOException {
        // Checked first because join would turn an empty base into a null url.
        if (TextUtils.isEmpty(url)) {
            throw new IOException("no gateway url for " + deviceId);
        }
        JSONObject data = new JSONObject();
        List<String> ids = new ArrayList<>();
        ids.add(deviceId);
        put(data, "deviceIds", toArray(ids));
        // The request envelope is built by AppConfig.buildRequest with this device id.
        okhttp3.Response raw = OkGo.<String>post(join(url, AppConfig.fetchInfosPath))
                .upJson(AppConfig.buildRequest(data, deviceId))
                .execute();
        // Every exit passes through this try, so finally closes the raw response on success, on a
        // thrown IOException and on a parse error.
        try {
            ResponseBody body = raw.body();
            // A non-2xx status or a missing body becomes an IOException carrying the status code,
            // for example "HTTP 500".
            if (!raw.isSuccessful() || body == null) {
                throw new IOException("HTTP " + raw.code());
            }
            // The generic answer type is built at runtime as ResponseBean<DevicesInfosBean>,
            // because a plain class literal cannot carry the type argument.
            ResponseBean<DevicesInfosBean> bean = ApiPost.GSON.fromJson(body.string(),
                    TypeToken.getParameterized(ResponseBean.class, DevicesInfosBean.class).getType());
            // A failed answer throws with the server's message. A null bean, for example from an
            // empty body string, which Gson parses to null, throws "empty answer".
            if (bean == null || !bean.isSuccess()) {
                throw new IOException(bean == null ? "empty answer" : bean.message);
            }
            // The cache is updated before the emptiness checks, just as the asynchronous path
            // stores whatever arrived.
            store(bean.result);
            if (bean.result == null || bean.result.infos == null || bean.result.infos.isEmpty()) {
                return null;
            }
            // Only the first entry is taken, since exactly one id was requested.
            return bean.result.infos.get(0).info;
        } catch (JsonParseException e) {
            throw new IOException(e);
        } finally {
            raw.close();
        }
    }

    /**
     * Puts every fetched info into the shared DeviceCache. It is used by both the asynchronous and
     * the blocking fetch.
     */
    private static void store(DevicesInfosBean bean) {
        if (bean == null || bean.infos == null) {
            return;
        }
        DeviceCache cache = MainApplication.getInstance().getDeviceCache();
        for (DevicesInfosBean.DeviceInfoBean item : bean.infos) {
            // Entries without an info object are skipped rather than failing the whole batch.
            if (item == null || item.info == null) {
                continue;
            }
            // A blank info.did is filled from the wrapper's did, so every info handed to the cache
            // carries its device id even when the server put the id only on the wrapper.
            if (TextUtils.isEmpty(item.info.did)) {
                item.info.did = item.did;
            }
            cache.add(item.info);
        }
    }

    /** Makes the device take a new snapshot and answers its url once published. */
    public void getSnapshotUrl(String url, String deviceId, ResultCallback<String> callback) {
        requestRealtimePicture(url, deviceId, callback);
    }

    /**
     * Needs both a cached camera and a url; otherwise it fails with -1 and sends nothing.
     */
    public void requestRealtimePicture(String url, String deviceId, ResultCallback<String> callback) {
        Camera camera = cached(deviceId);
        if (camera == null || TextUtils.isEmpty(url)) {
            callback.onFail(-1, "param empty");
            return;
        }
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        // Posted directly through OkGo and tagged with this instance. SnapshotDelayCallback gets
        // this api, the camera and the caller's callback, and answers the caller.
        OkGo.<ResponseBean<Object>>post(join(url, AppConfig.snapshotPath))
                .tag(this)
                .upJson(AppConfig.buildRequest(data, deviceId))
                .execute(new SnapshotDelayCallback(this, camera, deviceId, callback));
    }

    // =====================================================================================
    // device settings (on the camera's gateway)
    // =====================================================================================

    public void setDeviceName(String url, String deviceId, String name, ResultCallback<Object> callback) {
        // Unlike setAliasName, this goes to the given gateway url and does not change the cached
        // camera's aliasName.
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        put(data, "aliasName", name);
        post(join(url, AppConfig.aliasNamePath), data, deviceId, Object.class, callback);
    }

    /**
     * Gateways are renamed through the same call as cameras.
     */
    public void setGatewayName(String url, String deviceId, String name, ResultCallback<Object> callback) {
        setDeviceName(url, deviceId, name, callback);
    }

    /**
     * All five time zone values are sent as given; autoSync is a number, the rest are strings.
     */
    public void setTimeZone(String url, String deviceId, String tzName, String tzValue, String tzDistrict, int autoSync, ResultCallback<Object> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        put(data, "tzName", tzName);
        put(data, "tzValue", tzValue);
        put(data, "tzDistrict", tzDistrict);
        put(data, "autoSync", autoSync);
        post(join(url, AppConfig.timeConfigPath), data, deviceId, Object.class, callback);
    }

    /**
     * The config setters send the bean's Gson form, with deviceId added by config, to the gateway
     * url passed in.
     */
    public void setActionDetectConfig(String url, String deviceId, ActionDetectBean config, ResultCallback<Object> callback) {
        post(join(url, AppConfig.actionDetectConfigPath), config(deviceId, config), deviceId, Object.class, callback);
    }

    public void setCloudStorConfig(String url, String deviceId, CloudStorBean config, ResultCallback<Object> callback) {
        post(join(url, AppConfig.cloudStorConfigPath), config(deviceId, config), deviceId, Object.class, callback);
    }

    public void setAudioConfig(String url, String deviceId, Camera.AudioConfig config, ResultCallback<Object> callback) {
        post(join(url, AppConfig.audioConfigPath), config(deviceId, config), deviceId, Object.class, callback);
    }

    public void setAutoHibernate(String url, String deviceId, AutoHibernateBean config, ResultCallback<Object> callback) {
        post(join(url, AppConfig.autoHibernateConfigPath), config(deviceId, config), deviceId, Object.class, callback);
    }

    /**
     * Unlike unmountTfCard, this uses the cached camera's gateway url rather than one passed in.
     */
    public void formatTfCard(String deviceId, ResultCallback<Object> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        postToDevice(deviceId, AppConfig.tfcardFormatPath, data, Object.class, callback);
    }

    /**
     * Alias that differs only in letter case.
     */
    public void formatTfcard(String deviceId, ResultCallback<Object> callback) {
        formatTfCard(deviceId, callback);
    }

    /**
     * The parameter order is url, label, deviceId; label selects the card to unmount.
     */
    public void unmountTfCard(String url, String label, String deviceId, ResultCallback<Object> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        put(data, "label", label);
        post(join(url, AppConfig.tfcardUnmountPath), data, deviceId, Object.class, callback);
    }

    public void unmountTfcard(String url, String label, String deviceId, ResultCallback<Object> callback) {
        unmountTfCard(url, label, deviceId, callback);
    }

    /**
     * Goes to the cached gateway. enable is sent as the integer given, unchecked.
     */
    public void setHibernate(final String deviceId, final int enable, ResultCallback<Object> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        put(data, "enable", enable);
        postToDevice(deviceId, AppConfig.hibernateConfigPath, data, Object.class, callback);
    }

    /** Light mode: 0 off, 1 white light on, 2 light on motion. */
    public void setLightMode(String deviceId, int mode, ResultCallback<Object> callback) {
        // mode is sent as given and not range-checked; values outside 0–2 reach the device
        // unchanged.
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        put(data, "mode", mode);
        postToDevice(deviceId, AppConfig.whiteLightConfigPath, data, Object.class, callback);
    }

    /**
     * Username and password are sent as given in the request body to the cached gateway.
     */
    public void setLocalAccount(String deviceId, String username, String password, ResultCallback<Object> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        put(data, "username", username);
        put(data, "password", password);
        postToDevice(deviceId, AppConfig.localAccountConfigPath, data, Object.class, callback);
    }

    /**
     * Here port is a JSON string while enable and verify are numbers. setRtspConfig sends all
     * three as strings, so the JSON types differ between the two calls.
     */
    public void setOnvif(String deviceId, int enable, String port, int verify, ResultCallback<Object> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        put(data, "enable", enable);
        put(data, "port", port);
        put(data, "verify", verify);
        postToDevice(deviceId, AppConfig.onvifConfigPath, data, Object.class, callback);
    }

    public void setRtspConfig(String deviceId, String port, String enable, String verify, ResultCallback<Object> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        put(data, "port", port);
        put(data, "enable", enable);
        put(data, "verify", verify);
        postToDevice(deviceId, AppConfig.rtspConfigPath, data, Object.class, callback);
    }

    /**
     * All six motion values are strings and go unchecked into the body as JSON strings.
     */
    public void setMotionDetectConfig(String deviceId, String level, String pirDetectRange, String pirLingerDuration,
                                      String susceptiveness, String retriggerInterval, ResultCallback<Object> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        put(data, "level", level);
        put(data, "pirDetectRange", pirDetectRange);
        put(data, "pirLingerDuration", pirLingerDuration);
        put(data, "susceptiveness", susceptiveness);
        put(data, "retriggerInterval", retriggerInterval);
        postToDevice(deviceId, AppConfig.motionDetectConfigPath, data, Object.class, callback);
    }

    public void setPirConfig(String deviceId, String level, String lingerDuration, String detectionRange, ResultCallback<Object> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        put(data, "level", level);
        put(data, "lingerDuration", lingerDuration);
        put(data, "detectionRange", detectionRange);
        postToDevice(deviceId, AppConfig.pirConfigPath, data, Object.class, callback);
    }

    /**
     * areas becomes a JSON array of strings, or [] when null.
     */
    public void setPrivateRegion(String deviceId, String enable, List<String> areas, ResultCallback<Object> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        put(data, "enable", enable);
        put(data, "areas", toArray(areas));
        postToDevice(deviceId, AppConfig.privateRegionConfigPath, data, Object.class, callback);
    }

    /**
     * Sensitivity and areas are nested in an object named share, e.g.
     * {"deviceId":"d","share":{"name":"share","susceptiveness":"2","areas":[...]}}.
     */
    public void updateDetectionsConfig(String deviceId, String susceptiveness, List<String> areas, ResultCallback<Object> callback) {
        JSONObject share = new JSONObject();
        put(share, "name", "share");
        put(share, "susceptiveness", susceptiveness);
        put(share, "areas", toArray(areas));
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        put(data, "share", share);
        postToDevice(deviceId, AppConfig.detectionsConfigPath, data, Object.class, callback);
    }

    /**
     * Alias of updateDetectionsConfig.
     */
    public void updateDetectionArea(String deviceId, String susceptiveness, List<String> areas, ResultCallback<Object> callback) {
        updateDetectionsConfig(deviceId, susceptiveness, areas, callback);
    }

    public void updatePelcoConfig(String deviceId, String protocol, String baudRate, ResultCallback<Object> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        put(data, "protocol", protocol);
        put(data, "baudRate", baudRate);
        postToDevice(deviceId, AppConfig.pelcoConfigPath, data, Object.class, callback);
    }

    /**
     * Sends the whole floodlight bean with deviceId added; setFloodlight below only switches the
     * light and sets its brightness.
     */
    public void setFloodLightConfig(String deviceId, FloodLightConfig config, ResultCallback<Object> callback) {
        postToDevice(deviceId, AppConfig.floodlightConfigPath, config(deviceId, config), Object.class, callback);
    }

    public void setFloodlight(String deviceId, boolean on, int brightness, ResultCallback<Object> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        // The boolean becomes the string "on" or "off" in toggle.
        put(data, "toggle", on ? "on" : "off");
        put(data, "brightness", brightness);
        postToDevice(deviceId, AppConfig.floodlightControlPath, data, Object.class, callback);
    }

    /** Saves the siren's automatic policy. */
    public void updateAutoPolicy(String deviceId, SirenConfig config, ResultCallback<Object> callback) {
        postToDevice(deviceId, AppConfig.sirenConfigPath, config(deviceId, config), Object.class, callback);
    }

    /** Sounds or silences the siren. */
    public void updateWhistleToggle(String deviceId, boolean on, ResultCallback<Object> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        // Same toggle encoding as the floodlight: "on" or "off".
        put(data, "toggle", on ? "on" : "off");
        postToDevice(deviceId, AppConfig.sirenControlPath, data, Object.class, callback);
    }

    public void feed(String deviceId, int amount, ResultCallback<Object> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        // amount is sent as the integer given, unchecked.
        put(data, "amount", amount);
        postToDevice(deviceId, AppConfig.feedManualCtrlPath, data, Object.class, callback);
    }

    public void setFeedTimings(String deviceId, List<FeedTiming> timings, ResultCallback<Object> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        try {
            // The list round-trips through Gson text into a JSONArray. A null list serializes to
            // "null", which is not an array, so the JSONException is printed and the request goes
            // out without timings.
            data.put("timings", new JSONArray(ApiPost.GSON.toJson(timings)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postToDevice(deviceId, AppConfig.feedTimingConfigPath, data, Object.class, callback);
    }

    /** Moves the camera: type is the direction command of the ptz-control call. */
    public void controlPtz(String deviceId, int type, ResultCallback<Object> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        // The direction code goes under the key command, not type.
        put(data, "command", type);
        postToDevice(deviceId, AppConfig.ptzControlPath, data, Object.class, callback);
    }

    /** Lens control: type 0 zoom, 1 focus; operation 0 out/near, 1 in/far. */
    public void controlZoomFocus(String deviceId, int type, int operation, ResultCallback<Object> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        put(data, "type", type);
        put(data, "operation", operation);
        postToDevice(deviceId, AppConfig.lensControlPath, data, Object.class, callback);
    }

    public void gotoViewAngle(String deviceId, int viewAngle, ResultCallback<Object> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        put(data, "viewAngle", viewAngle);
        // viewAngle is the integer id of a saved position.
        postToDevice(deviceId, AppConfig.viewAngleTurnPath, data, Object.class, callback);
    }

    public void deleteViewAngles(String deviceId, List<Integer> viewAngles, ResultCallback<Object> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        // The ids become a JSON array of numbers, or [] when null.
        put(data, "viewAngles", toArray(viewAngles));
        postToDevice(deviceId, AppConfig.viewAngleRemovalPath, data, Object.class, callback);
    }

    /** Saves the current position under a name; answers the saved view angle. */
    public void updateViewAngle(String deviceId, ViewAnglesBean.ViewAngle angle, String name, ResultCallback<ViewAnglesBean.ViewAngle> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        // With a null angle the viewAngle key is left out and only the name is sent; the answer is
        // parsed as a ViewAngle.
        if (angle != null) {
            put(data, "viewAngle", angle.viewAngle);
        }
        put(data, "name", name);
        postToDevice(deviceId, AppConfig.viewAngleConfigPath, data, ViewAnglesBean.ViewAngle.class, callback);
    }

    public void requestFirmwareUpdate(String deviceId, String version, ResultCallback<UpdateBean> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        // version is sent as given, so the device is asked to take that exact firmware.
        put(data, "version", version);
        postToDevice(deviceId, AppConfig.upgradeConfirmPath, data, UpdateBean.class, callback);
    }

    /** Tells the device which cloud storage order it records for (mode 1 add, 2 remove). */
    public void updateOrderDevice(String deviceId, CloudStorageOrderBean.CloudStorageOrder order, int mode, ResultCallback<UpdateBean> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        // A null order puts a null orderId. JSONObject.put with a null value removes the key, so
        // the request then has no orderId at all.
        put(data, "orderId", order == null ? null : order._id);
        put(data, "mode", mode);
        postToDevice(deviceId, AppConfig.cloudStorPlanPath, data, UpdateBean.class, callback);
    }

    /** Restarts the device (maintenance screen). */
    public void reboot(String deviceId, ResultCallback<Object> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        // The body holds only the device id; the path alone selects the action. wakeUp below works
        // the same way.
        postToDevice(deviceId, AppConfig.rebootPath, data, Object.class, callback);
    }

    /** Asks the cloud to wake a sleeping battery camera. */
    public void wakeUp(String deviceId, ResultCallback<Object> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        postToDevice(deviceId, AppConfig.wakeupPath, data, Object.class, callback);
    }

    /** The live source of a device: protocol 3 private live, quality of the stream. */
    public void getLiveSrc(String deviceId, int protocol, int quality, ResultCallback<LiveSrcBean> callback) {
        // Both integers are sent as given; the answer is parsed as a LiveSrcBean.
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        put(data, "protocol", protocol);
        put(data, "quality", quality);
        postToDevice(deviceId, AppConfig.liveSecTokenPath, data, LiveSrcBean.class, callback);
    }

    /** Moves a device onto another Wi-Fi network. */
    public void setDeviceWifi(String deviceId, String ssid, String password, ResultCallback<Object> callback) {
        // The new network's ssid and password go to the cached gateway as given.
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        put(data, "ssid", ssid);
        put(data, "password", password);
        postToDevice(deviceId, AppConfig.wlanOnlineSetPath, data, Object.class, callback);
    }

    /** What the device reported for its Wi-Fi change (empty notifyTs while it has not). */
    public void getWifiResult(String deviceId, String ssid, ResultCallback<WifiResultBean> callback) {
        // Sent with the ssid of the network the device was asked to join.
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        put(data, "ssid", ssid);
        postToDevice(deviceId, AppConfig.wlanOnlineResultPath, data, WifiResultBean.class, callback);
    }

    // =====================================================================================
    // local network probe
    // =====================================================================================

    /** Whether the device answers on its local address (probe url) within timeout ms. */
    public void lanProbe(String probeUrl, String deviceId, long timeout, final ResultCallback<LanProbeBean> callback) {
        // An empty probe url fails at once with -1. deviceId is not part of this request.
        if (TextUtils.isEmpty(probeUrl)) {
            callback.onFail(-1, "param empty");
            return;
        }
        // The derived client shares the base client's pools and settings but caps both the whole
        // call and the connect phase at timeout ms; 1500 gives up after 1.5 s. The shared client
        // itself is not changed.
        OkHttpClient client = OkGo.getInstance().getOkHttpClient().newBuilder()
                .callTimeout(timeout, TimeUnit.MILLISECONDS)
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        // A GET sent outside ApiPost.post, so TypedCallback parses the body into
        // ResponseBean<LanProbeBean>.
        OkGo.<ResponseBean<LanProbeBean>>get(probeUrl)
                .tag(this)
                .client(client)
                .execute(new ApiPost.TypedCallback<LanProbeBean>(LanProbeBean.class) {
                    @Override
                    public void onError(Response<ResponseBean<LanProbeBean>> response) {
                        // The parent handler runs first; the caller then gets -100 with the
                        // localized server error text.
                        super.onError(response);
                        callback.onFail(-100, serverError());
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<LanProbeBean>> response) {
                        ResponseBean<LanProbeBean> bean = response.body();
                        // A server-level failure reports the bean's own result code and message.
                        if (bean.isSuccess()) {
                            callback.onSuccess(bean.result);
                        } else {
                            callback.onFail(bean.getResultCode(), bean.message);
                        }
                    }
                });
    }

    /**
     * This name and probeLocalDirect both forward to lanProbe unchanged.
     */
    public void probeLan(String probeUrl, String deviceId, long timeout, ResultCallback<LanProbeBean> callback) {
        lanProbe(probeUrl, deviceId, timeout, callback);
    }

    public void probeLocalDirect(String probeUrl, String deviceId, long timeout, ResultCallback<LanProbeBean> callback) {
        lanProbe(probeUrl, deviceId, timeout, callback);
    }

    // =====================================================================================
    // picture upload (view angles): upload-token, upload, upload-notify
    // =====================================================================================

    public void uploadImage(String deviceId, String localPath, String storageKey, ResultCallback<Object> callback) {
        // First upload step: asks the cached gateway for upload info for this storageKey.
        JSONObject data = new JSONObject();
        put(data, "deviceId", deviceId);
        put(data, "storageKey", storageKey);
        // A single UploadInfoCallback, holding this api, the ids and the caller's callback,
        // receives the upload-info outcome either way.
        final UploadInfoCallback infoCallback = new UploadInfoCallback(this, deviceId, storageKey, callback);
        postToDevice(deviceId, AppConfig.uploadTokenPath, data, B2UploadInfoBean.class, new ResultCallback<B2UploadInfoBean>() {
            @Override
            public void onSuccess(B2UploadInfoBean info) {
                // A null info becomes a -1 failure, so the later steps never see a null bean.
                if (info == null) {
                    infoCallback.onFail(-1, "error");
                    return;
                }
                // The bean is stamped with deviceId and localPath because the later steps read
                // them from it: requestUpload reads info.localPath and forwardUpload reads
                // info.deviceId.
                info.deviceId = deviceId;
                info.localPath = localPath;
                infoCallback.onSuccess(info);
            }

            @Override
            public void onFail(int code, String errorMsg) {
                infoCallback.onFail(code, errorMsg);
            }
        });
    }

    /**
     * Alias of uploadImage.
     */
    public void uploadFile(String deviceId, String localPath, String storageKey, ResultCallback<Object> callback) {
        uploadImage(deviceId, localPath, storageKey, callback);
    }

    /** Puts the local picture at the upload url the upload token gave, under fileName. */
    void requestUpload(String storageMode, String fileName, String deviceId, B2UploadInfoBean info, final ResultCallback<Object> callback) {
        // The local file must exist and an upload url must be present; otherwise it fails with -1
        // before any network call.
        File file = info.localPath == null ? null : new File(info.localPath);
        if (file == null || !file.exists() || TextUtils.isEmpty(info.uploadUrl)) {
            callback.onFail(-1, "param empty");
            return;
        }
        // The body is the file's raw bytes typed image/png. fileName and storageMode travel in
        // headers, and a null storageMode becomes an empty value because OkHttp rejects null
        // header values.
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(info.uploadUrl)
                .header("X-Bz-File-Name", fileName)
                .header("X-Storage-Mode", storageMode == null ? "" : storageMode)
                .post(RequestBody.create(file, MediaType.parse("image/png")));
        // Authorization is set only when the upload info brought a token.
        if (!TextUtils.isEmpty(info.authorizationToken)) {
            builder.header("Authorization", info.authorizationToken);
        }
        // Sent on OkGo's shared OkHttp client without ApiPost, so no JSON envelope or ResponseBean
        // parsing applies. OkHttp calls back on its own thread, so each outcome is handed over
        // through OkGo's delivery.
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // A transport failure is reported as -100 with the localized error text.
                OkGo.getInstance().getDelivery().post(() -> callback.onFail(-100, serverError()));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                // The status is read and the response closed before the hand-off. The caller gets
                // the fileName on success, or the HTTP status as the code on failure.
                final boolean ok = response.isSuccessful();
                final int code = response.code();
                response.close();
                OkGo.getInstance().getDelivery().post(() -> {
                    if (ok) {
                        callback.onSuccess(fileName);
                    } else {
                        callback.onFail(code, serverError());
                    }
                });
            }
        });
    }

    /**
     * Tells the device's gateway that the picture of a view angle is stored; the cached camera
     * takes the gateway's new state before the caller hears, as the caller reads its angles there.
     */
    void forwardUpload(String storageKey, B2UploadInfoBean info, String fileName, String viewAngle, ResultCallback<Object> callback) {
        JSONObject data = new JSONObject();
        put(data, "deviceId", info.deviceId);
        put(data, "storageKey", storageKey);
        put(data, "resourceId", info.resourceId);
        put(data, "fileName", fileName);
        put(data, "viewAngle", viewAngle);
        // viewAngle is sent as the string given; the notify goes to the gateway of info.deviceId.
        postToDevice(info.deviceId, AppConfig.uploadNotifyPath, data, Object.class, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object answer) {
                // After the notify succeeds, the device's infos are refetched from its cached
                // gateway url so the cache holds the new angle pictures. Either outcome of the
                // refetch reports the notify answer as success.
                fetchDeviceInfos(cached(info.deviceId).getGatewayUrl(), Collections.singletonList(info.deviceId), new ResultCallback<DevicesInfosBean>() {
                    @Override
                    public void onSuccess(DevicesInfosBean bean) {
                        callback.onSuccess(answer);
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        callback.onSuccess(answer);
                    }
                });
            }

            @Override
            public void onFail(int code, String errorMsg) {
                callback.onFail(code, errorMsg);
            }
        });
    }

    // =====================================================================================
    // plumbing
    // =====================================================================================

    /** Posts to the gateway of the cached device; fails with -1 when it is not known. */
    private <T> void postToDevice(String deviceId, String path, JSONObject data, Type resultType, ResultCallback<T> callback) {
        Camera camera = cached(deviceId);
        // Checked here because join would give null for an empty gateway url.
        if (camera == null || TextUtils.isEmpty(camera.getGatewayUrl())) {
            callback.onFail(-1, "param empty");
            return;
        }
        // The device id goes along with the request as well as being used to find the url.
        post(join(camera.getGatewayUrl(), path), data, deviceId, resultType, callback);
    }

    /**
     * The single route to ApiPost.post for this class; the blocking fetch, the LAN probe, the
     * snapshot and the file upload bypass it.
     */
    private <T> void post(String url, JSONObject data, String deviceId, Type resultType, ResultCallback<T> callback) {
        ApiPost.post(this, context, url, data, deviceId, resultType, callback);
    }

    /** Runs action on success before answering the caller. */
    private static <T> ResultCallback<T> after(final ResultCallback<Object> callback, final Runnable action) {
        // The caller's callback is typed Object, so any result type T can be passed on. The action
        // runs before onSuccess so the cache already holds the change when the caller reacts, and
        // failures skip it.
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T t) {
                action.run();
                callback.onSuccess(t);
            }

            @Override
            public void onFail(int code, String errorMsg) {
                callback.onFail(code, errorMsg);
            }
        };
    }

    /** Answers "success" for an accepted request. */
    private static ResultCallback<Object> success(final ResultCallback<String> callback) {
        // Failures pass through unchanged, and any accepted result is replaced by the fixed string
        // "success".
        return new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.onSuccess("success");
            }

            @Override
            public void onFail(int code, String errorMsg) {
                callback.onFail(code, errorMsg);
            }
        };
    }

    /**
     * The localized text used for -100 and HTTP failures on the paths that bypass ApiPost.
     */
    private String serverError() {
        return context.getResources().getString(R.string.http_server_error);
    }

    /**
     * Returns null when the device is not in the cache; callers check for that.
     */
    private static Camera cached(String deviceId) {
        return MainApplication.getInstance().getDeviceCache().get(deviceId);
    }

    /**
     * Plain concatenation: base "B" with path "/p" gives "B/p". An empty or null base gives null
     * rather than a path with no host.
     */
    private static String join(String base, String path) {
        if (TextUtils.isEmpty(base)) {
            return null;
        }
        return base + path;
    }

    /** A config bean as request data, with the device id added. */
    private static JSONObject config(String deviceId, Object bean) {
        JSONObject data;
        try {
            // The bean goes to Gson text and back into a JSONObject. If that fails, as for a null
            // bean whose text is "null", the request carries only deviceId.
            data = new JSONObject(ApiPost.GSON.toJson(bean));
        } catch (JSONException e) {
            data = new JSONObject();
        }
        put(data, "deviceId", deviceId);
        return data;
    }

    /**
     * Copies the items one by one. A null collection gives an empty array, so keys built with it
     * are always present.
     */
    private static JSONArray toArray(Collection<?> items) {
        JSONArray array = new JSONArray();
        if (items != null) {
            for (Object item : items) {
                array.put(item);
            }
        }
        return array;
    }

    /**
     * Swallows JSONException so each put stays a one-liner. A failed put, such as one with a
     * non-finite number, just leaves the key out and prints the trace.
     */
    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
