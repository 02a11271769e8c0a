/*
 * Chains three asynchronous DeviceApi calls, and each one starts only from the previous call's
 * success. The callback is answered once, right after the url step, whether that step succeeded or
 * failed. So callers get the list before any gateway state arrives. Only a failure of the list
 * request reaches onFail. State updates go into the application's device cache, and each one is
 * announced as its own event.
 */
package devices;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.model.DeviceChangedEvent;

import prefs.PreferenceStore;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.DeviceUrlBean;
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads the account's devices into the device cache: the device list, then the devices' service
 * urls, then their state from each gateway. Each device whose state arrived is posted as a
 * DeviceChangedEvent; the listener gets the devices once the list and urls are in.
 */
public class DeviceListLoader {

    public interface Listener {
        void onLoaded(List<Camera> cameras);
    }

    private final DeviceApi api = new DeviceApi(MainApplication.getInstance());

    /**
     * Adapts a Listener to the callback form of load; onLoaded gets the same list, empty when the
     * account has no devices.
     */
    public void load(final Listener listener) {
        load(new ResultCallback<List<Camera>>() {
            @Override
            public void onSuccess(List<Camera> cameras) {
                listener.onLoaded(cameras);
            }

            @Override
            public void onFail(int code, String errorMsg) {
            }
        });
    }

    public void load(final ResultCallback<List<Camera>> callback) {
        api.getCameras(new ResultCallback<List<Camera>>() {
            @Override
            public void onSuccess(final List<Camera> cameras) {
                // A null or empty list ends the chain here with a fresh empty list, so receivers
                // never get null and no url or state request is made.
                if (cameras == null || cameras.isEmpty()) {
                    callback.onSuccess(new ArrayList<>());
                    return;
                }
                loadUrls(cameras, callback);
            }

            @Override
            public void onFail(int code, String errorMsg) {
                callback.onFail(code, errorMsg);
            }
        });
    }

    private void loadUrls(final List<Camera> cameras, final ResultCallback<List<Camera>> callback) {
        // Example: a plain device D1 and two children whose master is M give ids [D1, M]; the
        // contains check keeps each id once, in first-seen order.
        List<String> ids = new ArrayList<>();
        for (Camera camera : cameras) {
            // A child device's urls are its master's.
            String id = camera.isMultipleCamera() ? camera.master : camera.deviceId;
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        api.getDeviceUrls(ids, new ResultCallback<List<DeviceUrlBean.UrlInfo>>() {
            @Override
            public void onSuccess(List<DeviceUrlBean.UrlInfo> urls) {
                // The caller gets the list before loadInfos starts, so it can show devices while
                // the gateway requests are still out.
                callback.onSuccess(cameras);
                loadInfos(cameras);
            }

            @Override
            public void onFail(int code, String errorMsg) {
                // The list is still shown; the state stays unknown until a refresh.
                callback.onSuccess(cameras);
            }
        });
    }

    /** Asks each gateway for the state of the devices it serves. */
    private void loadInfos(List<Camera> cameras) {
        // LinkedHashMap keeps gateways in the order their first device appears, so requests go out
        // in list order; devices without a gateway url get no state request.
        Map<String, List<String>> byGateway = new LinkedHashMap<>();
        for (Camera camera : cameras) {
            String url = camera.getGatewayUrl();
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            List<String> ids = byGateway.get(url);
            if (ids == null) {
                ids = new ArrayList<>();
                byGateway.put(url, ids);
            }
            // Example: D1 and D2 on gateway G and D3 on H give {G: [D1, D2], H: [D3]}, so two
            // requests are sent.
            ids.add(camera.deviceId);
        }
        for (Map.Entry<String, List<String>> entry : byGateway.entrySet()) {
            final List<String> ids = entry.getValue();
            api.fetchDeviceInfos(entry.getKey(), ids, new ResultCallback<DevicesInfosBean>() {
                @Override
                public void onSuccess(DevicesInfosBean bean) {
                    for (String id : ids) {
                        // The device is read from the application's cache by id, not from the
                        // list, so an id no longer cached skips both updates below but still gets
                        // its event.
                        Camera camera = MainApplication.getInstance().getDeviceCache().get(id);
                        // Only a status still at 0 is moved to 2; any other value is left as it
                        // is.
                        if (camera != null && camera.refreshStatus == 0) {
                            // The state is known now: the row leaves "connecting".
                            camera.refreshStatus = 2;
                        }
                        if (camera != null && camera.isShare()) {
                            // A shared camera's state tells whether its owner keeps it on a cloud plan.
                            PreferenceStore.getInstance(MainApplication.getInstance(), "ACCOUNT").put("MASTER_CAMERA_HAS_CLOUD" + id, camera.isCloudInService());
                        }
                        // Posted for every id of this gateway, found in the cache or not.
                        EventBus.getDefault().post(new DeviceChangedEvent(id));
                    }
                }

                // A failed gateway leaves its devices unchanged and posts nothing.
                @Override
                public void onFail(int code, String errorMsg) {
                }
            });
        }
    }
}
