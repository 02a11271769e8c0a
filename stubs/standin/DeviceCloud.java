/*
 * Stand-in for the device side of the app's cloud services, part of CloudServer: the devices
 * bound to each account (account service: /device-list, /change-alias-name, /unbind,
 * /sub-unbind, /pinner/*, the quad-view groups /group/*), the config service's /dev-config that
 * gives each device its service addresses, and the device gateway ("gw." host: /v1/fetch-infos,
 * /v1/alias-name) that reports a device's state.
 *
 * Each device keeps its state as one JsonObject "info" (base, capability, networkConfig,
 * timeConfig, ... the sections fetch-infos answers). More gateway endpoints are added in
 * gateway() below: a config endpoint writes its data into a section with setSection. A config
 * section the device's type has (by its capability) and nobody set yet starts at the device's
 * defaults (withSections). Manual feeds are kept as the device's feeding records (emc host
 * /v1/feedlogs-list). A PTZ camera's saved positions (positions() below) keep their pictures on the
 * upload host ("upload." host: /upload/<resource> takes a picture, /file/<name> gives it).
 *
 * Use from a test: CloudServer s = CloudServer.shared(); s.addAccount(user, password);
 * s.devices().addDevice(user, "K3C0001", 1, "Front door", true); then sign in as user.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceCloud {

    /** Answers the uid of an account name, or null. */
    interface Accounts {
        String uidOf(String username);
    }

    /** Answers the uid of the session named in a request's meta, or fails. */
    interface Sessions {
        String uidOf(JsonObject meta) throws Exception;
    }

    static final String CODE_GROUP_EXISTS = "1020";

    static final String GATEWAY_HOST = "gw.service.example";
    static final String CLOUD_STOR_HOST = "cloud-stor.service.example";
    static final String EMC_HOST = "emc.service.example";
    static final String UPLOAD_HOST = "upload.service.example";

    /** A device bound to an account. */
    public static class Device {
        public final String deviceId;
        public int deviceType;
        public String aliasName;
        public String prodName;
        public String deviceMode;
        public String accessKey;
        /** The master of a child device (gateway child), else null. */
        public String master;
        public final List<String> slaves = new ArrayList<>();
        public long activeTime;
        /** What fetch-infos answers for the device: base, capability, networkConfig, ... */
        public final JsonObject info = new JsonObject();
        /** The feeding records, oldest first. */
        public final JsonArray feedLogs = new JsonArray();
        /** Where the camera looked (pan, tilt) when each position slot of viewAnglesConfig was saved. */
        final Map<Integer, int[]> positions = new LinkedHashMap<>();

        Device(String deviceId) {
            this.deviceId = deviceId;
        }
    }

    /** A quad-view group: a name and up to four devices by slot. */
    static class Group {
        String groupid;
        String name;
        final Map<Integer, String> slots = new LinkedHashMap<>();
    }

    /** What one account holds. */
    static class Home {
        final Map<String, Device> devices = new LinkedHashMap<>();
        final List<Group> groups = new ArrayList<>();
        final List<String> pinners = new ArrayList<>();
    }

    private final CloudServer server;
    private final Accounts accounts;
    private final Sessions sessions;
    private final Map<String, Home> homes = new LinkedHashMap<>();
    /** Live tokens, snapshots and cloud recordings (RecordCloud). */
    private final RecordCloud records;
    private int nextGroup = 1;
    /** Upload addresses given out (upload-token) and not yet told of (upload-notify): resource to device id and token. */
    private final Map<String, String[]> uploads = new LinkedHashMap<>();
    /** The pictures put at them, by file name ("<resource>/<slot>.png"). */
    private final Map<String, byte[]> pictures = new LinkedHashMap<>();
    private int nextUpload = 1;

    DeviceCloud(CloudServer server, Accounts accounts, Sessions sessions) {
        this.server = server;
        this.accounts = accounts;
        this.sessions = sessions;
        this.records = new RecordCloud(server, this);
    }

    /** The live tokens, snapshots and cloud recordings of the devices. */
    public RecordCloud records() {
        return records;
    }

    // ---------------------------------------------------------------- for tests and runs

    /** Binds a camera to an account (which must exist): a K-series camera by default (product K3, model K3C). */
    public Device addDevice(String username, String deviceId, int deviceType, String aliasName, boolean online) {
        return addDevice(username, deviceId, deviceType, aliasName, online, "K3", "K3C");
    }

    /** Binds a device of the given product and model to an account (which must exist). */
    public Device addDevice(String username, String deviceId, int deviceType, String aliasName, boolean online,
                            String prodName, String deviceMode) {
        synchronized (server) {
            String uid = accounts.uidOf(username);
            if (uid == null) throw new IllegalArgumentException("No account " + username);
            Device d = new Device(deviceId);
            d.deviceType = deviceType;
            d.aliasName = aliasName;
            d.prodName = prodName;
            d.deviceMode = deviceMode;
            d.accessKey = "ak-" + deviceId;
            // The app reads activeTime in ms (a device active in the last 10 s is the one just added).
            d.activeTime = System.currentTimeMillis();

            JsonObject base = new JsonObject();
            base.addProperty("onlineStatus", online ? "2" : "1");
            base.addProperty("aliasName", aliasName);
            base.addProperty("prodName", prodName);
            base.addProperty("deviceMode", deviceMode);
            base.addProperty("fwVersion", "1.0.0");
            base.addProperty("lastPingTime", String.valueOf(d.activeTime / 1000));
            base.addProperty("wifiSignal", 80);
            base.addProperty("livePolicy", "0");
            d.info.add("base", base);
            JsonObject capability = new JsonObject();
            capability.addProperty("mic", 1);
            capability.addProperty("privateLive", 1);
            // Battery devices (doorbell 22, gateway child camera 3, battery camera 5) say so.
            capability.addProperty("battery", deviceType == 22 || deviceType == 3 || deviceType == 5 ? 1 : 0);
            JsonObject qualities = new JsonObject();
            qualities.addProperty("HD", 1);
            qualities.addProperty("SD", 0);
            capability.add("videoQualities", qualities);
            if (deviceType == 14) {
                // A gateway is put on a network through its own hotspot.
                JsonArray networkConfigs = new JsonArray();
                networkConfigs.add("ap");
                capability.add("networkConfigs", networkConfigs);
            }
            d.info.add("capability", capability);
            JsonObject network = new JsonObject();
            network.addProperty("netLinkType", "wifi");
            network.addProperty("wifiSignal", "80");
            network.addProperty("wifiRssi", "-50");
            network.addProperty("ssid", "home");
            d.info.add("networkConfig", network);
            JsonObject time = new JsonObject();
            time.addProperty("tzName", "UTC");
            time.addProperty("tzValue", "+0000");
            time.addProperty("tzDistrict", "UTC");
            d.info.add("timeConfig", time);

            home(uid).devices.put(deviceId, d);
            return d;
        }
    }

    /** Makes a bound device a child of another one of the same account (a gateway's child). */
    public void setMaster(String username, String childId, String masterId) {
        synchronized (server) {
            Home home = home(accounts.uidOf(username));
            Device child = home.devices.get(childId);
            Device master = home.devices.get(masterId);
            child.master = masterId;
            if (!master.slaves.contains(childId)) master.slaves.add(childId);
        }
    }

    /** Sets a device online ("2") or offline ("1"), as a gateway would report it. */
    public void setOnline(String deviceId, boolean online) {
        synchronized (server) {
            Device d = find(deviceId);
            if (d != null) d.info.getAsJsonObject("base").addProperty("onlineStatus", online ? "2" : "1");
        }
    }

    /**
     * The Wi-Fi a device last joined: its network as fetch-infos answers it. A device bound
     * without joining a Wi-Fi (null) is on a cable, with no Wi-Fi name or signal.
     */
    public void setJoinedWifi(String deviceId, String ssid) {
        synchronized (server) {
            Device d = find(deviceId);
            if (d == null) return;
            if (ssid != null) {
                section(d, "networkConfig").addProperty("ssid", ssid);
                return;
            }
            JsonObject wired = new JsonObject();
            wired.addProperty("netLinkType", "eth");
            d.info.add("networkConfig", wired);
        }
    }

    /** The device of that id on any account, or null. */
    public Device device(String deviceId) {
        synchronized (server) {
            return find(deviceId);
        }
    }

    /** The ids of the devices bound to an account, in list order. */
    public List<String> deviceIds(String username) {
        synchronized (server) {
            return new ArrayList<>(home(accounts.uidOf(username)).devices.keySet());
        }
    }

    /** The names of an account's quad-view groups, in order. */
    public List<String> groupNames(String username) {
        synchronized (server) {
            List<String> names = new ArrayList<>();
            for (Group g : home(accounts.uidOf(username)).groups) names.add(g.name);
            return names;
        }
    }

    /** The device ids of a group by slot (0 to 3), or null when there is no such group. */
    public Map<Integer, String> groupSlots(String username, String groupName) {
        synchronized (server) {
            for (Group g : home(accounts.uidOf(username)).groups) {
                if (g.name.equals(groupName)) return new LinkedHashMap<>(g.slots);
            }
            return null;
        }
    }

    // ---------------------------------------------------------------- routing (called by CloudServer)

    static final Object NOT_MINE = new Object();

    /** Answers a device request, or NOT_MINE when the address is not one of these. */
    Object route(String host, String path, JsonObject meta, JsonObject data) throws Exception {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (host.startsWith("uac.")) {
            if (path.contains("/group/")) {
                return group(sessions.uidOf(meta), name, data);
            }
            if (path.contains("/pinner/")) {
                return pinner(sessions.uidOf(meta), name, data);
            }
            switch (name) {
                case "device-list":
                    return deviceList(sessions.uidOf(meta));
                case "change-alias-name":
                    return rename(sessions.uidOf(meta), str(data, "deviceId"), str(data, "aliasName"));
                case "unbind":
                    return unbind(sessions.uidOf(meta), str(data, "deviceId"));
                case "sub-unbind":
                    return subUnbind(sessions.uidOf(meta), str(data, "deviceId"), str(data, "subDeviceId"));
            }
        } else if (host.startsWith("sdc") && "dev-config".equals(name)) {
            return devConfig(data);
        } else if (host.equals(GATEWAY_HOST)) {
            Object answer = gateway(sessions.uidOf(meta), name, data);
            return answer != NOT_MINE ? answer : records.gateway(sessions.uidOf(meta), name, data);
        } else if (host.equals(CLOUD_STOR_HOST)) {
            return records.cloud(sessions.uidOf(meta), name, data);
        } else if (host.equals(EMC_HOST) && "feedlogs-list".equals(name)) {
            return feedLogs(own(sessions.uidOf(meta), str(data, "deviceId")), str(data, "ctime"), data.has("limit") ? data.get("limit").getAsInt() : 15);
        }
        return NOT_MINE;
    }

    /** The feeding records older than ctime (yyyyMMddHHmmss), newest first, at most limit. */
    private static JsonObject feedLogs(Device d, String ctime, int limit) {
        JsonArray page = new JsonArray();
        for (int i = d.feedLogs.size() - 1; i >= 0 && page.size() < limit; i--) {
            JsonObject log = d.feedLogs.get(i).getAsJsonObject();
            if (ctime == null || log.get("ctime").getAsString().compareTo(ctime) < 0) page.add(log.deepCopy());
        }
        JsonObject result = new JsonObject();
        result.addProperty("ctime", ctime);
        result.add("feedLogs", page);
        return result;
    }

    /** The device feeds the amount the app asks for at once and keeps a record of it. */
    private Object feedNow(String uid, String deviceId, int amount) throws CloudServer.Failure {
        Device d = own(uid, deviceId);
        if (amount <= 0) throw new CloudServer.Failure(CloudServer.CODE_BAD_REQUEST, "amount is required");
        long now = System.currentTimeMillis();
        java.time.ZonedDateTime at = java.time.Instant.ofEpochMilli(now).atZone(java.time.ZoneId.systemDefault());
        String ctime = at.format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        JsonObject log = new JsonObject();
        log.addProperty("did", d.deviceId);
        log.addProperty("cdate", ctime.substring(0, 8));
        log.addProperty("ctime", ctime);
        log.addProperty("cts", String.valueOf(now / 1000));
        log.addProperty("pts", String.valueOf(now / 1000));
        log.addProperty("ats", String.valueOf(now / 1000));
        log.addProperty("feedQuantity", amount);
        log.addProperty("feedUnit", "piece");
        log.addProperty("performTs", now / 1000);
        log.addProperty("performTz", at.getOffset().getId());
        log.addProperty("performResult", "success");
        log.addProperty("expireViewAt", String.valueOf(now / 1000 + 30L * 86400));
        log.addProperty("expireDelAt", String.valueOf(now / 1000 + 60L * 86400));
        log.addProperty("trigger", "manual");
        d.feedLogs.add(log);
        return new JsonObject();
    }

    /**
     * The config sections a device of its type has (by its capability), at the device's defaults
     * where nothing set them yet: alerts, PIR, SD card, streams, local account, RTSP, audio, PELCO,
     * positions, light and feeding. A gateway has none; its children report their own.
     */
    private void withSections(Device d) {
        if (d.deviceType == 14) return;
        JsonObject cap = section(d, "capability");
        if (!d.info.has("actionDetectConfig")) {
            JsonObject policy = new JsonObject();
            policy.addProperty("no", "1");
            policy.addProperty("enable", "1");
            JsonArray days = new JsonArray();
            for (int day = 1; day <= 7; day++) days.add(day);
            policy.add("weekDays", days);
            policy.addProperty("startTime", "000000");
            policy.addProperty("endTime", "235959");
            JsonObject alerts = new JsonObject();
            alerts.addProperty("enable", "0");
            alerts.addProperty("expireAt", -1);
            alerts.addProperty("susceptiveness", 3);
            alerts.addProperty("retriggerTime", 60);
            alerts.addProperty("clipLength", 10);
            alerts.addProperty("clipEndMode", 0);
            alerts.addProperty("respondMode", 1);
            alerts.addProperty("genAlarmThumb", 0);
            alerts.addProperty("backupToLocalStor", flag(cap, "localStor") ? "1" : "0");
            JsonArray policies = new JsonArray();
            policies.add(policy);
            alerts.add("policies", policies);
            d.info.add("actionDetectConfig", alerts);
        }
        if (!d.info.has("audioConfig")) {
            JsonObject audio = new JsonObject();
            audio.addProperty("micEnable", flag(cap, "mic") ? "1" : "0");
            audio.addProperty("speakerEnable", "1");
            d.info.add("audioConfig", audio);
        }
        if (!d.info.has("localAccountConfig")) {
            JsonObject account = new JsonObject();
            account.addProperty("username", "admin");
            account.addProperty("password", d.deviceId.toLowerCase());
            d.info.add("localAccountConfig", account);
        }
        if (!d.info.has("streamConfig")) {
            // One local stream a quality the device has (by its code), at its own address on the LAN.
            JsonArray streams = new JsonArray();
            String ip = str(section(d, "networkConfig"), "localIp");
            if (cap.has("videoQualities") && cap.get("videoQualities").isJsonObject()) {
                int channel = 0;
                for (Map.Entry<String, JsonElement> quality : cap.getAsJsonObject("videoQualities").entrySet()) {
                    JsonObject stream = new JsonObject();
                    stream.addProperty("quality", quality.getValue().getAsString());
                    stream.addProperty("localUrl", "rtsp://" + (ip == null ? "0.0.0.0" : ip) + ":554/live/ch" + channel++);
                    streams.add(stream);
                }
            }
            JsonObject config = new JsonObject();
            config.add("streams", streams);
            d.info.add("streamConfig", config);
        }
        if (flag(cap, "localStor") && !d.info.has("tfcardConfig")) {
            // A card as it comes, empty.
            JsonObject card = new JsonObject();
            card.addProperty("status", 1);
            card.addProperty("label", "sd");
            card.addProperty("capacityBytes", 32L << 30);
            card.addProperty("freespaceBytes", 32L << 30);
            d.info.add("tfcardConfig", card);
        }
        if (flag(cap, "battery") && !d.info.has("pirConfig")) {
            JsonObject pir = new JsonObject();
            pir.addProperty("lingerDuration", "10");
            String ranges = str(cap, "pirDetectionRanges");
            pir.addProperty("detectionRange", ranges == null || ranges.isEmpty() ? "middle" : ranges.split(",")[0]);
            pir.addProperty("level", "2");
            d.info.add("pirConfig", pir);
        }
        if (flag(cap, "newStorage") && !d.info.has("motionDetectConfig")) {
            // The middle preset ("Normal"): middle range, 5 s linger, middle sensitivity, a 60 s interval.
            JsonObject motion = new JsonObject();
            motion.addProperty("level", "Normal");
            motion.addProperty("pirDetectRange", "2");
            motion.addProperty("pirLingerDuration", "5");
            motion.addProperty("susceptiveness", "3");
            motion.addProperty("retriggerInterval", "60");
            d.info.add("motionDetectConfig", motion);
        }
        if (flag(cap, "newStorage") && !d.info.has("autoHibernateConfig")) {
            // Privacy mode off: the all-day slot "1" and the two periods "2" and "3", each off.
            JsonArray policies = new JsonArray();
            for (int no = 1; no <= 3; no++) {
                JsonObject policy = new JsonObject();
                policy.addProperty("no", String.valueOf(no));
                policy.addProperty("enable", 0);
                JsonArray days = new JsonArray();
                for (int day = 1; day <= 7; day++) days.add(day);
                policy.add("weekDays", days);
                policy.addProperty("startTime", "000000");
                policy.addProperty("endTime", no == 1 ? "235959" : "000000");
                policies.add(policy);
            }
            JsonObject hibernate = new JsonObject();
            hibernate.addProperty("enable", "0");
            hibernate.add("timePolicies", policies);
            d.info.add("autoHibernateConfig", hibernate);
        }
        if (flag(cap, "newStorage") && !d.info.has("privateRegionConfig")) {
            JsonObject region = new JsonObject();
            region.addProperty("enable", "0");
            region.add("areas", new JsonArray());
            d.info.add("privateRegionConfig", region);
        }
        if (flag(cap, "localRtsp") && !d.info.has("rtspConfig")) {
            JsonObject rtsp = new JsonObject();
            rtsp.addProperty("enable", "0");
            rtsp.addProperty("port", 554);
            rtsp.addProperty("verify", "1");
            d.info.add("rtspConfig", rtsp);
        }
        if (flag(cap, "ptz") && !d.info.has("pelcoConfig")) {
            JsonObject pelco = new JsonObject();
            pelco.addProperty("protocol", "auto");
            pelco.addProperty("baudRate", "0");
            d.info.add("pelcoConfig", pelco);
        }
        if (flag(cap, "ptz") && !d.info.has("viewAnglesConfig")) {
            // Four position slots, each free (no snapshot) until a position is saved in it.
            JsonArray angles = new JsonArray();
            for (int slot = 1; slot <= 4; slot++) {
                JsonObject angle = new JsonObject();
                angle.addProperty("viewAngle", slot);
                angles.add(angle);
            }
            JsonObject positions = new JsonObject();
            positions.add("viewAngles", angles);
            d.info.add("viewAnglesConfig", positions);
        }
        if (flag(cap, "floodlight") && !d.info.has("floodlightConfig")) {
            JsonObject auto = new JsonObject();
            auto.addProperty("enable", 0);
            auto.addProperty("lightingDur", 3);
            auto.add("triggersOn", new JsonArray());
            JsonObject light = new JsonObject();
            light.addProperty("toggle", "off");
            light.addProperty("brightness", flag(cap, "floodlightBrightCtrl") ? 50 : 100);
            light.add("autoPolicy", auto);
            light.add("timePolicies", new JsonArray());
            d.info.add("floodlightConfig", light);
        }
        if (flag(cap, "feeding") && !d.info.has("feedTimingConfig")) {
            JsonObject feeding = new JsonObject();
            feeding.add("timings", new JsonArray());
            d.info.add("feedTimingConfig", feeding);
        }
    }

    /** What fetch-infos answers for a device: its info with its type's sections and its cloud status. */
    JsonObject reported(Device d) {
        withSections(d);
        // The cloud records a device while an order in use holds it.
        boolean onPlan = server.hasActivePlan(d.deviceId);
        base(d).addProperty("cloudStorStatus", onPlan ? "1" : "0");
        if (onPlan && !d.info.has("cloudStorConfig")) {
            // A device put on a plan has cloud recording off, with one whole-week slot off, until the app sets it.
            JsonObject policy = new JsonObject();
            policy.addProperty("no", "1");
            policy.addProperty("enable", 0);
            JsonArray days = new JsonArray();
            for (int day = 1; day <= 7; day++) days.add(day);
            policy.add("weekDays", days);
            policy.addProperty("startTime", "000000");
            policy.addProperty("endTime", "235959");
            JsonArray policies = new JsonArray();
            policies.add(policy);
            JsonObject cloud = new JsonObject();
            cloud.addProperty("enable", "0");
            cloud.add("policies", policies);
            d.info.add("cloudStorConfig", cloud);
        }
        return d.info.deepCopy();
    }

    private static boolean flag(JsonObject capability, String name) {
        return "1".equals(str(capability, name));
    }

    /** The devices the account holds, or that are shared with it, whose alarm service is one of the asked urls. */
    List<String> devicesAt(String uid, List<String> emcUrls, java.util.function.BiPredicate<String, String> sharedWith) {
        List<String> ids = new ArrayList<>();
        if (!emcUrls.contains(server.baseUrl() + "/" + EMC_HOST + "/api")) return ids;
        for (Home home : homes.values()) {
            for (String id : home.devices.keySet()) {
                if (home == home(uid) || sharedWith.test(uid, id)) ids.add(id);
            }
        }
        return ids;
    }

    /** The capability of each asked model that the account holds a device of. */
    JsonArray modeCapabilities(String uid, JsonArray asked) {
        JsonArray list = new JsonArray();
        java.util.Set<String> done = new java.util.HashSet<>();
        for (Device d : uid == null ? new ArrayList<Device>() : home(uid).devices.values()) {
            if (d.deviceMode == null || !asked.contains(new com.google.gson.JsonPrimitive(d.deviceMode)) || !done.add(d.deviceMode)) continue;
            JsonObject item = new JsonObject();
            item.addProperty("deviceMode", d.deviceMode);
            item.add("capability", section(d, "capability").deepCopy());
            list.add(item);
        }
        return list;
    }

    private JsonObject deviceList(String uid) {
        Home home = home(uid);
        JsonArray con = new JsonArray();
        JsonArray generals = new JsonArray();
        for (Device d : home.devices.values()) {
            JsonObject c = new JsonObject();
            c.addProperty("deviceId", d.deviceId);
            c.addProperty("deviceType", d.deviceType);
            c.addProperty("aliasName", d.aliasName);
            c.addProperty("accessKey", d.accessKey);
            if (d.master != null) c.addProperty("master", d.master);
            c.addProperty("masterUid", uid);
            JsonArray slaves = new JsonArray();
            for (String s : d.slaves) slaves.add(s);
            c.add("slaves", slaves);
            c.addProperty("relType", 1);
            c.addProperty("shareStatus", 1);
            c.addProperty("conStatus", 1);
            c.addProperty("conType", 0);
            c.addProperty("invitesNum", 0);
            con.add(c);

            JsonObject g = new JsonObject();
            g.addProperty("deviceId", d.deviceId);
            g.addProperty("aliasName", d.aliasName);
            g.addProperty("prodName", d.prodName);
            g.addProperty("deviceMode", d.deviceMode);
            g.addProperty("vendorCode", "HGD");
            g.addProperty("devConfigUrl", server.baseUrl() + "/sdc.service.example");
            g.addProperty("activeTime", d.activeTime);
            generals.add(g);
        }
        JsonArray pinners = new JsonArray();
        for (String id : home.pinners) pinners.add(id);
        JsonObject result = new JsonObject();
        result.add("conDevices", con);
        result.add("devGenerals", generals);
        result.add("pinners", pinners);
        result.add("groups", groups(uid, home));
        return result;
    }

    private JsonArray groups(String uid, Home home) {
        JsonArray list = new JsonArray();
        for (Group g : home.groups) {
            JsonObject o = new JsonObject();
            o.addProperty("groupid", g.groupid);
            o.addProperty("name", g.name);
            o.addProperty("uid", uid);
            JsonArray dids = new JsonArray();
            for (Map.Entry<Integer, String> e : g.slots.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("did", e.getValue());
                item.addProperty("slot", e.getKey());
                dids.add(item);
            }
            o.add("dids", dids);
            list.add(o);
        }
        return list;
    }

    private Object rename(String uid, String deviceId, String aliasName) throws CloudServer.Failure {
        Device d = own(uid, deviceId);
        if (isEmpty(aliasName)) throw new CloudServer.Failure(CloudServer.CODE_BAD_REQUEST, "Name is required");
        d.aliasName = aliasName;
        d.info.getAsJsonObject("base").addProperty("aliasName", aliasName);
        return new JsonObject();
    }

    /** Unbinds a device (with its children) from the account; it leaves every group. */
    private Object unbind(String uid, String deviceId) throws CloudServer.Failure {
        Home home = home(uid);
        Device d = own(uid, deviceId);
        for (String child : new ArrayList<>(d.slaves)) forget(home, child);
        if (d.master != null && home.devices.containsKey(d.master)) home.devices.get(d.master).slaves.remove(deviceId);
        forget(home, deviceId);
        return new JsonObject();
    }

    private Object subUnbind(String uid, String masterId, String childId) throws CloudServer.Failure {
        Home home = home(uid);
        Device master = own(uid, masterId);
        own(uid, childId);
        master.slaves.remove(childId);
        forget(home, childId);
        return new JsonObject();
    }

    private void forget(Home home, String deviceId) {
        home.devices.remove(deviceId);
        home.pinners.remove(deviceId);
        for (Group g : home.groups) g.slots.values().remove(deviceId);
    }

    private Object pinner(String uid, String name, JsonObject data) throws CloudServer.Failure {
        String did = str(data, "did");
        own(uid, did);
        List<String> pinners = home(uid).pinners;
        pinners.remove(did);
        if ("add".equals(name)) pinners.add(did);
        return new JsonObject();
    }

    /** Quad-view groups: add, sync (add with devices), rename, del, add-entry, del-entry. */
    private Object group(String uid, String name, JsonObject data) throws CloudServer.Failure {
        Home home = home(uid);
        switch (name) {
            case "add":
            case "sync": {
                String groupName = "add".equals(name) ? str(data, "name") : str(data, "group");
                checkGroupName(home, groupName, null);
                Group g = new Group();
                g.groupid = "g" + (nextGroup++);
                g.name = groupName;
                if (data.has("dids") && data.get("dids").isJsonArray()) {
                    for (JsonElement e : data.getAsJsonArray("dids")) {
                        JsonObject item = e.getAsJsonObject();
                        String did = str(item, "did");
                        if (home.devices.containsKey(did)) g.slots.put(slot(item), did);
                    }
                }
                home.groups.add(g);
                JsonObject result = new JsonObject();
                result.addProperty("groupid", g.groupid);
                return result;
            }
            case "rename": {
                Group g = findGroup(home, str(data, "groupid"));
                String groupName = str(data, "name");
                checkGroupName(home, groupName, g);
                g.name = groupName;
                return new JsonObject();
            }
            case "del":
                home.groups.remove(findGroup(home, str(data, "groupid")));
                return new JsonObject();
            case "add-entry": {
                Group g = findGroup(home, str(data, "groupid"));
                String did = str(data, "did");
                own(uid, did);
                g.slots.put(slot(data), did);
                return new JsonObject();
            }
            case "del-entry":
                findGroup(home, str(data, "groupid")).slots.remove(slot(data));
                return new JsonObject();
        }
        return NOT_MINE;
    }

    /** A group name must be given and differ from the account's other groups. */
    private static void checkGroupName(Home home, String name, Group self) throws CloudServer.Failure {
        if (isEmpty(name) || name.trim().isEmpty()) throw new CloudServer.Failure(CloudServer.CODE_BAD_REQUEST, "Name is required");
        for (Group g : home.groups) {
            if (g != self && g.name.equalsIgnoreCase(name.trim())) {
                throw new CloudServer.Failure(CODE_GROUP_EXISTS, "A group with this name already exists");
            }
        }
    }

    private static int slot(JsonObject data) throws CloudServer.Failure {
        String slot = str(data, "slot");
        try {
            int n = Integer.parseInt(slot);
            if (n >= 0 && n <= 3) return n;
        } catch (NumberFormatException ignored) {
        }
        throw new CloudServer.Failure(CloudServer.CODE_BAD_REQUEST, "Bad slot");
    }

    private static Group findGroup(Home home, String groupid) throws CloudServer.Failure {
        for (Group g : home.groups) {
            if (g.groupid.equals(groupid)) return g;
        }
        throw new CloudServer.Failure(CloudServer.CODE_BAD_REQUEST, "No such group");
    }

    /** The service addresses of the asked devices: all of them on this server. */
    private JsonObject devConfig(JsonObject data) {
        JsonArray list = new JsonArray();
        if (data.has("deviceIds") && data.get("deviceIds").isJsonArray()) {
            for (JsonElement e : data.getAsJsonArray("deviceIds")) {
                Device d = find(e.getAsString());
                if (d == null) continue;
                String base = server.baseUrl();
                JsonObject urls = new JsonObject();
                urls.addProperty("deviceId", d.deviceId);
                urls.addProperty("gatewayUrl", base + "/" + GATEWAY_HOST + "/api");
                urls.addProperty("devGatewayUrl", base + "/" + GATEWAY_HOST + "/api");
                urls.addProperty("cloudStorUrl", base + "/" + CLOUD_STOR_HOST + "/api");
                urls.addProperty("devCloudStorUrl", base + "/" + CLOUD_STOR_HOST + "/api");
                urls.addProperty("emcUrl", base + "/" + EMC_HOST + "/api");
                urls.addProperty("devEmcUrl", base + "/" + EMC_HOST + "/api");
                urls.addProperty("stunServers", java.net.URI.create(base).getHost() + ":3478"); // the stand-in's own host as STUN/relay route
                urls.add("subDevConfigs", new JsonObject());
                list.add(urls);
            }
        }
        JsonObject result = new JsonObject();
        result.add("devices", list);
        return result;
    }

    /** The device gateway: fetch-infos and the device's own settings. */
    private Object gateway(String uid, String name, JsonObject data) throws CloudServer.Failure {
        switch (name) {
            case "fetch-infos": {
                JsonArray infos = new JsonArray();
                // Asked by id ("deviceIds") or, from the add-device wait page, as "devices":[{did}].
                JsonArray asked = new JsonArray();
                if (data.has("deviceIds") && data.get("deviceIds").isJsonArray()) {
                    asked = data.getAsJsonArray("deviceIds");
                } else if (data.has("devices") && data.get("devices").isJsonArray()) {
                    for (JsonElement e : data.getAsJsonArray("devices")) {
                        if (e.isJsonObject() && str(e.getAsJsonObject(), "did") != null) asked.add(str(e.getAsJsonObject(), "did"));
                    }
                }
                for (JsonElement e : asked) {
                    Device d = home(uid).devices.get(e.getAsString());
                    if (d == null) continue;
                    JsonObject info = reported(d);
                    info.addProperty("did", d.deviceId);
                    JsonObject item = new JsonObject();
                    item.addProperty("did", d.deviceId);
                    item.add("info", info);
                    infos.add(item);
                }
                JsonObject result = new JsonObject();
                result.add("infos", infos);
                return result;
            }
            case "alias-name":
                return rename(uid, str(data, "deviceId"), str(data, "aliasName"));
            case "feed-manual-ctrl":
                return feedNow(uid, str(data, "deviceId"), data.has("amount") ? data.get("amount").getAsInt() : 0);
            case "cloud-stor-plan": {
                // The device records for the order (mode 1) or stops (mode 2); the store follows.
                own(uid, str(data, "deviceId"));
                boolean done = server.orderDevice(uid, str(data, "orderId"), str(data, "deviceId"), "1".equals(str(data, "mode")));
                JsonObject result = new JsonObject();
                result.addProperty("value", String.valueOf(done));
                return result;
            }
        }
        Object setting = settings(uid, name, data);
        if (setting != NOT_MINE) return setting;
        return positions(uid, name, data);
    }

    /**
     * A PTZ camera's saved positions, the slots of its viewAnglesConfig: upload-token gives an
     * upload address on this server and the first free slot, upload-notify puts the uploaded
     * picture's address in that slot and saves where the camera looks, view-angle-config names a
     * saved slot, view-angle-turn turns the camera back there and view-angle-removal empties slots.
     */
    private Object positions(String uid, String name, JsonObject data) throws CloudServer.Failure {
        switch (name) {
            case "upload-token": {
                Device d = own(uid, str(data, "deviceId"));
                JsonObject free = null;
                for (JsonElement e : angles(d)) {
                    if (free == null && !e.getAsJsonObject().has("url")) free = e.getAsJsonObject();
                }
                if (free == null) throw new CloudServer.Failure(CloudServer.CODE_BAD_REQUEST, "Every position is taken");
                String resource = d.deviceId + "-" + nextUpload++;
                String token = Long.toHexString(Double.doubleToLongBits(Math.random()));
                uploads.put(resource, new String[]{d.deviceId, token});
                JsonObject result = new JsonObject();
                result.addProperty("resourceId", resource);
                result.addProperty("viewAngle", str(free, "viewAngle"));
                result.addProperty("storageMode", "b2");
                result.addProperty("uploadUrl", server.baseUrl() + "/" + UPLOAD_HOST + "/upload/" + resource);
                result.addProperty("authorizationToken", token);
                return result;
            }
            case "upload-notify": {
                Device d = own(uid, str(data, "deviceId"));
                String[] upload = uploads.get(str(data, "resourceId"));
                String fileName = str(data, "fileName");
                if (upload == null || !upload[0].equals(d.deviceId) || !pictures.containsKey(fileName)) {
                    throw new CloudServer.Failure(CloudServer.CODE_BAD_REQUEST, "No such picture");
                }
                JsonObject slot = slot(d, str(data, "viewAngle"));
                Map<String, Object> camera = looking(d);
                if (camera == null) throw new CloudServer.Failure(CloudServer.CODE_BAD_REQUEST, "The device is offline");
                uploads.remove(str(data, "resourceId"));
                slot.addProperty("url", server.baseUrl() + "/" + UPLOAD_HOST + "/file/" + fileName);
                d.positions.put(slot.get("viewAngle").getAsInt(), new int[]{(int) camera.get("pan"), (int) camera.get("tilt")});
                return new JsonObject();
            }
            case "view-angle-config": {
                JsonObject slot = saved(own(uid, str(data, "deviceId")), str(data, "viewAngle"));
                if (isEmpty(str(data, "name"))) throw new CloudServer.Failure(CloudServer.CODE_BAD_REQUEST, "Name is required");
                slot.addProperty("name", str(data, "name"));
                return slot.deepCopy();
            }
            case "view-angle-turn": {
                Device d = own(uid, str(data, "deviceId"));
                int[] at = d.positions.get(saved(d, str(data, "viewAngle")).get("viewAngle").getAsInt());
                boolean turned;
                try {
                    turned = com.p2p.AppAPI.cloudTurn(link(d), d.master == null ? null : d.deviceId, at[0], at[1]);
                } catch (Exception e) {
                    turned = false;
                }
                if (!turned) throw new CloudServer.Failure(CloudServer.CODE_BAD_REQUEST, "The device is offline");
                return new JsonObject();
            }
            case "view-angle-removal": {
                Device d = own(uid, str(data, "deviceId"));
                JsonArray removed = data.has("viewAngles") && data.get("viewAngles").isJsonArray() ? data.getAsJsonArray("viewAngles") : new JsonArray();
                for (JsonElement e : removed) {
                    JsonObject slot = slot(d, e.getAsString());
                    String url = str(slot, "url");
                    if (url != null) pictures.remove(url.substring(url.indexOf("/file/") + "/file/".length()));
                    slot.remove("url");
                    slot.remove("name");
                    d.positions.remove(slot.get("viewAngle").getAsInt());
                }
                return new JsonObject();
            }
        }
        return NOT_MINE;
    }

    /** The position slots of a device, or a failure when it has none (no PTZ). */
    private JsonArray angles(Device d) throws CloudServer.Failure {
        withSections(d);
        if (!d.info.has("viewAnglesConfig")) throw new CloudServer.Failure(CloudServer.CODE_BAD_REQUEST, "The device has no positions");
        return d.info.getAsJsonObject("viewAnglesConfig").getAsJsonArray("viewAngles");
    }

    /** A position slot by its number, or a failure. */
    private JsonObject slot(Device d, String viewAngle) throws CloudServer.Failure {
        for (JsonElement e : angles(d)) {
            if (e.getAsJsonObject().get("viewAngle").getAsString().equals(viewAngle)) return e.getAsJsonObject();
        }
        throw new CloudServer.Failure(CloudServer.CODE_BAD_REQUEST, "No such position");
    }

    /** A slot that holds a saved position, or a failure. */
    private JsonObject saved(Device d, String viewAngle) throws CloudServer.Failure {
        JsonObject slot = slot(d, viewAngle);
        if (!slot.has("url") || !d.positions.containsKey(slot.get("viewAngle").getAsInt())) {
            throw new CloudServer.Failure(CloudServer.CODE_BAD_REQUEST, "No position is saved there");
        }
        return slot;
    }

    /** The camera link a device is reached on: its own, or its master's for a gateway child. */
    private static String link(Device d) {
        return d.master == null ? d.deviceId : d.master;
    }

    /** What the device's camera was told (pan, tilt...), asked on its link; null when it is not connected. */
    private static Map<String, Object> looking(Device d) {
        try {
            return com.p2p.AppAPI.cameraState(link(d), d.master == null ? null : d.deviceId);
        } catch (Exception e) {
            return null;
        }
    }

    /** Keeps a picture put at an upload address upload-token gave out; false when the address or token is not one. */
    boolean upload(String path, String token, String fileName, byte[] picture) {
        synchronized (server) {
            String resource = path.substring(path.lastIndexOf('/') + 1);
            String[] upload = uploads.get(resource);
            if (upload == null || !upload[1].equals(token) || fileName == null || !fileName.startsWith(resource + "/")) return false;
            pictures.put(fileName, picture);
            return true;
        }
    }

    /** A kept picture by its address on the upload host (/file/<file name>), or null. */
    byte[] picture(String path) {
        synchronized (server) {
            return path.startsWith("/file/") ? pictures.get(path.substring("/file/".length())) : null;
        }
    }

    /**
     * The device settings screens' gateway endpoints: each keeps what is set in the section of the
     * device's info that fetch-infos answers, under the Camera field name.
     */
    private Object settings(String uid, String name, JsonObject data) throws CloudServer.Failure {
        String deviceId = str(data, "deviceId");
        switch (name) {
            case "time-config": return setSection(uid, deviceId, "timeConfig", data);
            case "action-detect-config": return setSection(uid, deviceId, "actionDetectConfig", data);
            case "cloud-stor-config": return setSection(uid, deviceId, "cloudStorConfig", data);
            case "audio-config": return setSection(uid, deviceId, "audioConfig", data);
            case "auto-hibernate-config": return setSection(uid, deviceId, "autoHibernateConfig", data);
            case "floodlight-config": return setSection(uid, deviceId, "floodlightConfig", data);
            case "floodlight-control": return setSection(uid, deviceId, "floodlightConfig", data);
            case "hibernate-config": return setSection(uid, deviceId, "hibernateConfig", data);
            case "local-account-config": return setSection(uid, deviceId, "localAccountConfig", data);
            case "onvif-config": return setSection(uid, deviceId, "onvifConfig", data);
            case "rtsp-config": return setSection(uid, deviceId, "rtspConfig", data);
            case "motion-detect-config": return setSection(uid, deviceId, "motionDetectConfig", data);
            case "pir-config": return setSection(uid, deviceId, "pirConfig", data);
            case "private-region-config": return setSection(uid, deviceId, "privateRegionConfig", data);
            case "detections-config": return setSection(uid, deviceId, "detectionsConfig", data);
            case "pelco-config": return setSection(uid, deviceId, "pelcoConfig", data);
            case "feed-timing-config": return setSection(uid, deviceId, "feedTimingConfig", data);
            case "siren-control": return setSection(uid, deviceId, "sirenConfig", data);
            case "white-light-config": {
                Device d = own(uid, deviceId);
                base(d).addProperty("lightMode", str(data, "mode"));
                return new JsonObject();
            }
            case "tfcard-format": {
                // A formatted card is empty and mounted (status 2), as the app's settings read it.
                JsonObject card = section(own(uid, deviceId), "tfcardConfig");
                card.addProperty("status", 2);
                if (card.has("capacityBytes")) card.add("freespaceBytes", card.get("capacityBytes"));
                return new JsonObject();
            }
            case "tfcard-unmount": {
                // An unmounted card reads as no card (status 0).
                section(own(uid, deviceId), "tfcardConfig").addProperty("status", 0);
                return new JsonObject();
            }
            case "upgrade-confirm": {
                // The device takes the offered version at once.
                Device d = own(uid, deviceId);
                String version = str(data, "version");
                if (isEmpty(version)) throw new CloudServer.Failure(CloudServer.CODE_BAD_REQUEST, "version is required");
                base(d).addProperty("fwVersion", version);
                base(d).remove("newFwversion");
                JsonObject result = new JsonObject();
                result.addProperty("value", "true");
                return result;
            }
            case "reboot": {
                Device d = own(uid, deviceId);
                int reboots = base(d).has("rebootCount") ? base(d).get("rebootCount").getAsInt() : 0;
                base(d).addProperty("rebootCount", reboots + 1);
                return new JsonObject();
            }
        }
        return NOT_MINE;
    }

    private static JsonObject base(Device d) {
        return section(d, "base");
    }

    private static JsonObject section(Device d, String name) {
        if (!d.info.has(name) || !d.info.get(name).isJsonObject()) d.info.add(name, new JsonObject());
        return d.info.getAsJsonObject(name);
    }

    /** Writes a config endpoint's data (less deviceId) into a section of the device's info. */
    JsonObject setSection(String uid, String deviceId, String section, JsonObject data) throws CloudServer.Failure {
        Device d = own(uid, deviceId);
        JsonObject target = d.info.has(section) ? d.info.getAsJsonObject(section) : new JsonObject();
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            if (!"deviceId".equals(e.getKey())) target.add(e.getKey(), e.getValue().deepCopy());
        }
        d.info.add(section, target);
        return new JsonObject();
    }

    // ---------------------------------------------------------------- helpers

    private Home home(String uid) {
        return homes.computeIfAbsent(uid, k -> new Home());
    }

    /** A device bound to the account, or a failure. */
    Device own(String uid, String deviceId) throws CloudServer.Failure {
        Device d = deviceId == null ? null : home(uid).devices.get(deviceId);
        if (d == null) throw new CloudServer.Failure(CloudServer.CODE_BAD_REQUEST, "The device is not bound to this account");
        return d;
    }

    private Device find(String deviceId) {
        for (Home home : homes.values()) {
            Device d = home.devices.get(deviceId);
            if (d != null) return d;
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return null;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
