/*
 * Keeps the account's cameras in a map by device id, along with a pin order and a table of service
 * urls per device. upDate rebuilds the map from a loaded list. It carries state from each replaced
 * camera through keepState, then lays urls from the table over it through applyUrls. setDeviceUrls
 * and setDeviceUrlTable fill that table, so later reloads and add calls reuse it. A child device
 * with no entry of its own borrows its master's urls. Each collection is a synchronized wrapper,
 * and code that iterates one takes its lock.
 */
package net.jalvinex.wansviewplus.support.core.device;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
import net.jalvinex.wansviewplus.support.core.bean.DeviceUrlBean;
import net.jalvinex.wansviewplus.support.core.bean.device.ConDeviceBean;
import net.jalvinex.wansviewplus.support.core.bean.device.DeviceGeneralsBean;

/**
 * The signed-in account's devices, by device id, in the order the device list gave them. The
 * service urls of a device survive a reload of the list (url table), and so do its state and
 * configs.
 */
public class DeviceCache {

    /**
     * Insertion order is list order, so the map iterates in the order upDate or add put devices
     * in. Iterating must hold the map's lock, as getAllDevices does.
     */
    private final Map<String, Camera> devices = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Device ids pinned to the top of the list, first pinned first. */
    private final List<String> pinners = Collections.synchronizedList(new ArrayList<>());
    /** Service urls by device id, kept when the device list is reloaded. */
    private final Map<String, DeviceUrlBean.UrlInfo> urlTable = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Set once the device list has been loaded from the cloud. */
    private volatile boolean valid;

    public Camera get(String deviceId) {
        if (deviceId == null) {
            return null;
        }
        return devices.get(deviceId);
    }

    /** Every device of the account, child devices included. */
    public List<Camera> getAllDevices() {
        synchronized (devices) {
            return new ArrayList<>(devices.values());
        }
    }

    /** The devices in list order: pinned ones first, in pin order, then the others. */
    public List<Camera> getDevices() {
        List<Camera> result = new ArrayList<>();
        // Pinned ids come first, skipping ids with no cached device, then every other device in
        // map order. With devices A, B, C and pinners [C, X], the result is C, A, B.
        synchronized (pinners) {
            for (String id : pinners) {
                Camera camera = devices.get(id);
                if (camera != null) {
                    result.add(camera);
                }
            }
        }
        // getAllDevices returns a snapshot, so this loop holds no lock. A camera already added
        // from the pins is not added twice.
        for (Camera camera : getAllDevices()) {
            if (!result.contains(camera)) {
                result.add(camera);
            }
        }
        return result;
    }

    public List<String> getAllDeviceIds() {
        synchronized (devices) {
            return new ArrayList<>(devices.keySet());
        }
    }

    public int getCounts() {
        return devices.size();
    }

    /** Whether the cache holds the account's device list (it has been loaded at least once). */
    public boolean isValid() {
        return valid;
    }

    /** How many accounts the device is shared to (sent invitations included). */
    public int getInvitesNum(String deviceId) {
        Camera camera = get(deviceId);
        return camera == null ? 0 : camera.invitesNum;
    }

    public List<String> getPinners() {
        // This is the live synchronized list, not a copy. A caller iterating it must hold its
        // lock, and any change the caller makes goes straight into the cache.
        return pinners;
    }

    public void setPinners(List<String> ids) {
        // The list is cleared and refilled under one lock, so getDevices never sees half a pin
        // list. A null list leaves no pins.
        synchronized (pinners) {
            pinners.clear();
            if (ids != null) {
                pinners.addAll(ids);
            }
        }
    }

    /**
     * Replaces the cache by the device list: a device is kept when it is in both lists. A device
     * that was cached before keeps its urls, state and configs.
     */
    public void upDate(List<ConDeviceBean> conDevices, List<DeviceGeneralsBean> devGenerals) {
        // The new map is built outside the lock and swapped in at the end. Readers that go through
        // the map's lock therefore see either the whole old set or the whole new one.
        Map<String, Camera> fresh = new LinkedHashMap<>();
        if (conDevices != null) {
            for (ConDeviceBean con : conDevices) {
                // Only entries without an id are dropped. Every other entry becomes a camera, and
                // its general bean is null when none matches.
                if (con == null || TextUtils.isEmpty(con.deviceId)) {
                    continue;
                }
                DeviceGeneralsBean general = null;
                if (devGenerals != null) {
                    for (DeviceGeneralsBean item : devGenerals) {
                        // The first general bean with the same id wins.
                        if (item != null && TextUtils.equals(item.deviceId, con.deviceId)) {
                            general = item;
                            break;
                        }
                    }
                }
                Camera camera = new Camera(con, general);
                // The lookup is in the current map, not in fresh. If conDevices lists an id twice,
                // both copies inherit from the cached camera, and the later one replaces the
                // earlier while keeping its position.
                Camera old = devices.get(con.deviceId);
                if (old != null) {
                    // keepState runs before applyUrls, so urls recorded in the table override the
                    // ones copied from the old camera.
                    keepState(old, camera);
                }
                applyUrls(camera);
                fresh.put(camera.deviceId, camera);
            }
        }
        synchronized (devices) {
            devices.clear();
            devices.putAll(fresh);
        }
        synchronized (pinners) {
            // Pins of devices no longer listed are dropped. The url table is left alone, so a
            // device that returns gets its urls back.
            pinners.retainAll(fresh.keySet());
        }
        // valid is set even when conDevices is null, which leaves the cache empty but valid.
        valid = true;
    }

    /** Adds a device, or replaces the cached one of the same id keeping its state and urls. */
    public void add(Camera camera) {
        if (camera == null || TextUtils.isEmpty(camera.deviceId)) {
            return;
        }
        Camera old = devices.get(camera.deviceId);
        // Putting back the same instance skips keepState, which would only copy the camera's
        // fields onto themselves.
        if (old != null && old != camera) {
            keepState(old, camera);
        }
        applyUrls(camera);
        devices.put(camera.deviceId, camera);
    }

    /** Takes the state and configs a gateway reported for a cached device. */
    public void add(DevicesInfosBean.Info info) {
        if (info == null) {
            return;
        }
        // Info for a device that is not cached is ignored, and nothing is added.
        Camera camera = devices.get(info.did);
        if (camera != null) {
            camera.update(info);
        }
    }

    public void remove(String deviceId) {
        if (deviceId == null) {
            return;
        }
        devices.remove(deviceId);
        urlTable.remove(deviceId);
        pinners.remove(deviceId);
    }

    public void clear() {
        // valid is cleared before the collections, so a reader checking isValid during the clear
        // already sees the cache as not loaded.
        valid = false;
        devices.clear();
        urlTable.clear();
        pinners.clear();
    }

    /** Records the service urls of a device answered by dev-config and applies them. */
    public void setDeviceUrls(DeviceUrlBean.UrlInfo urls) {
        if (urls == null || TextUtils.isEmpty(urls.deviceId)) {
            return;
        }
        // The urls are recorded before they are applied, so a later upDate or add reapplies them
        // to a rebuilt camera.
        urlTable.put(urls.deviceId, urls);
        Camera camera = devices.get(urls.deviceId);
        if (camera != null) {
            applyUrls(camera);
        }
        // Child devices reach their services through their master: the urls the master lists for
        // their device type ("<type>.appGatewayUrl" ...), else the master's own.
        for (Camera child : getAllDevices()) {
            // A child with its own table entry keeps its own urls. The master's urls go on first,
            // then the type-specific ones override them only where the master lists them.
            // stunServers always come from the master, because subDeviceUrls never sets them.
            if (TextUtils.equals(child.master, urls.deviceId) && !urlTable.containsKey(child.deviceId)) {
                setUrls(child, urls);
                setUrls(child, subDeviceUrls(urls, child.deviceType));
            }
        }
    }

    private static DeviceUrlBean.UrlInfo subDeviceUrls(DeviceUrlBean.UrlInfo master, int deviceType) {
        // Each key is the child's device type, a dot and the url name, so for deviceType 5 the
        // gateway comes from "5.appGatewayUrl". Without subDevConfigs every field stays null, and
        // applying the result changes nothing.
        DeviceUrlBean.UrlInfo urls = new DeviceUrlBean.UrlInfo();
        Map<String, String> configs = master.subDevConfigs;
        if (configs != null) {
            String prefix = deviceType + ".";
            urls.gatewayUrl = configs.get(prefix + "appGatewayUrl");
            urls.devGatewayUrl = configs.get(prefix + "devGatewayUrl");
            urls.cloudStorUrl = configs.get(prefix + "appCloudStorUrl");
            urls.devCloudStorUrl = configs.get(prefix + "devCloudStorUrl");
            urls.emcUrl = configs.get(prefix + "appEmcUrl");
            urls.devEmcUrl = configs.get(prefix + "devEmcUrl");
        }
        return urls;
    }

    /** Records the urls a camera now has, so that a reload of the list keeps them. */
    public void setDeviceUrlTable(Camera camera) {
        if (camera == null || TextUtils.isEmpty(camera.deviceId)) {
            return;
        }
        // The camera's current urls, stun servers included, replace any earlier table entry for
        // this id.
        DeviceUrlBean.UrlInfo urls = new DeviceUrlBean.UrlInfo();
        urls.deviceId = camera.deviceId;
        urls.gatewayUrl = camera.getGatewayUrl();
        urls.devGatewayUrl = camera.getDevGatewayUrl();
        urls.cloudStorUrl = camera.getCloudStorUrl();
        urls.devCloudStorUrl = camera.getDevCloudStorUrl();
        urls.emcUrl = camera.getEmcUrl();
        urls.devEmcUrl = camera.getDevEmcUrl();
        urls.stunServers = camera.getStunServers();
        urlTable.put(camera.deviceId, urls);
        // When the given camera is not the cached instance, the cached camera is set to the same
        // urls.
        if (devices.get(camera.deviceId) != camera) {
            Camera cached = devices.get(camera.deviceId);
            if (cached != null) {
                setUrls(cached, urls);
            }
        }
    }

    /**
     * The gateway at domainUrl answered only through its accelerated host: every device served
     * by that gateway switches to it.
     */
    public void updateCamGwUrls(String domainUrl) {
        if (TextUtils.isEmpty(domainUrl)) {
            return;
        }
        for (Camera camera : getAllDevices()) {
            String url = camera.getGatewayUrl();
            // Only gateway urls equal to domainUrl, on the service domain and not yet accelerated,
            // are changed. The "-acc" check keeps a repeated call from adding the suffix twice.
            if (TextUtils.equals(url, domainUrl) && url.contains(".jalvinex.net") && !url.contains("-acc")) {
                String[] parts = url.split(".jalvinex.net", 2);
                // "-acc" is inserted just before the domain and the rest of the url is kept. A
                // host named gw1 becomes gw1-acc on the same domain.
                String newUrl = parts[0] + "-acc.jalvinex.net" + (parts.length > 1 ? parts[1] : "");
                camera.setGatewayUrl(newUrl);
                DeviceUrlBean.UrlInfo urls = urlTable.get(camera.deviceId);
                // The table entry must change as well, or the next applyUrls would put the old
                // gateway back.
                if (urls != null) {
                    urls.gatewayUrl = newUrl;
                }
            }
        }
    }

    private void applyUrls(Camera camera) {
        // A device's own entry wins. A child without one takes its master's urls and then the ones
        // listed for its type, as setDeviceUrls does. With neither, the camera keeps the urls it
        // already has.
        DeviceUrlBean.UrlInfo urls = urlTable.get(camera.deviceId);
        if (urls != null) {
            setUrls(camera, urls);
        } else if (!TextUtils.isEmpty(camera.master)) {
            DeviceUrlBean.UrlInfo master = urlTable.get(camera.master);
            if (master != null) {
                setUrls(camera, master);
                setUrls(camera, subDeviceUrls(master, camera.deviceType));
            }
        }
    }

    private static void setUrls(Camera camera, DeviceUrlBean.UrlInfo urls) {
        // Null fields are skipped, so a partial UrlInfo overlays only the urls it carries.
        if (urls.gatewayUrl != null) camera.setGatewayUrl(urls.gatewayUrl);
        if (urls.devGatewayUrl != null) camera.setDevGatewayUrl(urls.devGatewayUrl);
        if (urls.cloudStorUrl != null) camera.setCloudStorUrl(urls.cloudStorUrl);
        if (urls.devCloudStorUrl != null) camera.setDevCloudStorUrl(urls.devCloudStorUrl);
        if (urls.emcUrl != null) camera.setEmcUrl(urls.emcUrl);
        if (urls.devEmcUrl != null) camera.setDevEmcUrl(urls.devEmcUrl);
        if (urls.stunServers != null) camera.setStunServers(urls.stunServers);
    }

    /** Carries what the device list does not tell from the cached camera to its new entry. */
    private static void keepState(Camera old, Camera camera) {
        setUrls(camera, urlsOf(old));
        camera.onlineStatus = old.onlineStatus;
        camera.refreshStatus = old.refreshStatus;
        camera.lastPingTime = old.lastPingTime;
        camera.chargeStatus = old.chargeStatus;
        camera.batteryCapacity = old.batteryCapacity;
        camera.wifiSignal = old.wifiSignal;
        camera.orientationValue = old.orientationValue;
        camera.lightMode = old.lightMode;
        camera.livePolicy = old.livePolicy;
        camera.remoteAddr = old.remoteAddr;
        camera.snapshotUrl = old.snapshotUrl;
        camera.fwVersion = old.fwVersion;
        camera.newFwversion = old.newFwversion;
        camera.cloudStorStatus = old.cloudStorStatus;
        camera.foodStatus = old.foodStatus;
        // These three fall back to the old values only when the list left them null. Every other
        // field is taken from the old camera even when the new one has a value.
        if (camera.prodName == null) camera.prodName = old.prodName;
        if (camera.deviceMode == null) camera.deviceMode = old.deviceMode;
        if (camera.vendorCode == null) camera.vendorCode = old.vendorCode;
        camera.capability = old.capability;
        camera.networkConfig = old.networkConfig;
        camera.timeConfig = old.timeConfig;
        camera.tfcardConfig = old.tfcardConfig;
        camera.localStorConfig = old.localStorConfig;
        camera.cloudStorConfig = old.cloudStorConfig;
        camera.actionDetectConfig = old.actionDetectConfig;
        camera.onvifConfig = old.onvifConfig;
        camera.localAccountConfig = old.localAccountConfig;
        camera.rtspConfig = old.rtspConfig;
        camera.sirenConfig = old.sirenConfig;
        camera.streamConfig = old.streamConfig;
        camera.floodlightConfig = old.floodlightConfig;
        camera.pirConfig = old.pirConfig;
        camera.motionDetectConfig = old.motionDetectConfig;
        camera.pelcoConfig = old.pelcoConfig;
        camera.detectionsConfig = old.detectionsConfig;
        camera.privateRegionConfig = old.privateRegionConfig;
        camera.moveMonitorConfig = old.moveMonitorConfig;
        camera.autoHibernateConfig = old.autoHibernateConfig;
        camera.audioConfig = old.audioConfig;
        camera.hibernateConfig = old.hibernateConfig;
        camera.feedTimingConfig = old.feedTimingConfig;
        camera.viewAnglesConfig = old.viewAnglesConfig;
        camera.setNeedChangeUrl(old.isNeedChangeUrl());
    }

    private static DeviceUrlBean.UrlInfo urlsOf(Camera camera) {
        DeviceUrlBean.UrlInfo urls = new DeviceUrlBean.UrlInfo();
        urls.gatewayUrl = camera.getGatewayUrl();
        urls.devGatewayUrl = camera.getDevGatewayUrl();
        urls.cloudStorUrl = camera.getCloudStorUrl();
        urls.devCloudStorUrl = camera.getDevCloudStorUrl();
        urls.emcUrl = camera.getEmcUrl();
        urls.devEmcUrl = camera.getDevEmcUrl();
        urls.stunServers = camera.getStunServers();
        return urls;
    }
}
