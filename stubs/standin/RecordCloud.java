/*
 * Stand-in for the live and recording endpoints of the app's cloud services, part of CloudServer
 * (through DeviceCloud): the device gateway's /v1/live-sec-token and /v1/snapshot, and the cloud
 * recordings service ("cloud-stor." host): /v1/group-calendar, /v1/group-list and
 * /v1/remove-groups. Recordings are kept per device as groups (start and end in ms; the service
 * speaks seconds, as the app sends them); their playlists and covers are the HLS clips and
 * pictures CloudServer serves on the "clips." host. The calendar and the list serve a device's recordings only while the device
 * is on an active plan (CloudServer.hasActivePlan).
 *
 * Use from a test: CloudServer.shared().devices().records().addRecord("K3C0001", startMs, endMs, "1");
 * and, for the app to see them, server.addActiveOrder(user, "1", "K3C0001");
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class RecordCloud {

    /** One recording of a device. */
    public static class Record {
        public final String groupId;
        public final long tsStart;
        public final long tsEnd;
        public final String recordType;

        Record(String groupId, long tsStart, long tsEnd, String recordType) {
            this.groupId = groupId;
            this.tsStart = tsStart;
            this.tsEnd = tsEnd;
            this.recordType = recordType;
        }
    }

    private final CloudServer server;
    private final DeviceCloud devices;
    private final Map<String, List<Record>> records = new ConcurrentHashMap<>();
    private int nextGroup = 1;

    RecordCloud(CloudServer server, DeviceCloud devices) {
        this.server = server;
        this.devices = devices;
    }

    /** Adds a cloud recording of the device (times in ms); answers its group id. */
    public synchronized String addRecord(String deviceId, long tsStart, long tsEnd, String recordType) {
        String groupId = "g" + (nextGroup++);
        records.computeIfAbsent(deviceId, k -> new ArrayList<>()).add(new Record(groupId, tsStart, tsEnd, recordType));
        return groupId;
    }

    /** The device gateway's live and snapshot endpoints, or NOT_MINE. */
    Object gateway(String uid, String name, JsonObject data) throws CloudServer.Failure {
        switch (name) {
            case "live-sec-token": {
                DeviceCloud.Device d = devices.own(uid, DeviceCloud.str(data, "deviceId"));
                JsonObject result = new JsonObject();
                result.addProperty("url", server.baseUrl() + "/" + DeviceCloud.GATEWAY_HOST + "/live/" + d.deviceId
                        + "?protocol=" + DeviceCloud.str(data, "protocol") + "&quality=" + DeviceCloud.str(data, "quality"));
                result.addProperty("token", Long.toHexString(Double.doubleToLongBits(Math.random())));
                return result;
            }
            case "snapshot": {
                DeviceCloud.Device d = devices.own(uid, DeviceCloud.str(data, "deviceId"));
                JsonObject base = d.info.has("base") ? d.info.getAsJsonObject("base") : new JsonObject();
                base.addProperty("snapshotUrl", server.baseUrl() + "/" + DeviceCloud.GATEWAY_HOST + "/snapshot/"
                        + d.deviceId + "-" + System.currentTimeMillis() + ".jpg");
                d.info.add("base", base);
                return new JsonObject();
            }
            default:
                return DeviceCloud.NOT_MINE;
        }
    }

    /** The cloud recordings service. */
    Object cloud(String uid, String name, JsonObject data) throws CloudServer.Failure {
        String deviceId = DeviceCloud.str(data, "deviceId");
        switch (name) {
            case "group-calendar":
                return calendar(devices.own(uid, deviceId).deviceId, zone(data));
            case "group-list":
                return list(devices.own(uid, deviceId).deviceId, seconds(data, "dayStartTs") * 1000,
                        seconds(data, "dayEndTs") * 1000);
            case "remove-groups":
                return remove(devices.own(uid, deviceId).deviceId, data);
            default:
                return DeviceCloud.NOT_MINE;
        }
    }

    private synchronized JsonObject calendar(String deviceId, TimeZone zone) {
        return calendarOf(served(deviceId), zone);
    }

    private synchronized JsonObject list(String deviceId, long from, long to) {
        JsonObject result = groupsOf(deviceId, served(deviceId), from, to,
                server.baseUrl() + "/" + AlarmStore.CLIP_HOST);
        // The cloud keeps each recording's cover beside its playlist.
        for (JsonElement g : result.getAsJsonArray("groups")) {
            g.getAsJsonObject().addProperty("intraPicture", g.getAsJsonObject().get("m3u8Url").getAsString().replace("index.m3u8", "cover.jpg"));
        }
        return result;
    }

    /** The device's recordings the service answers: none for a device without an active plan. */
    private List<Record> served(String deviceId) {
        return server.hasActivePlan(deviceId) ? records.getOrDefault(deviceId, new ArrayList<>()) : new ArrayList<>();
    }

    /** The stored recording whose clip is named clip ("<device>-<group>"), or null. */
    synchronized Record clip(String clip) {
        for (Map.Entry<String, List<Record>> device : records.entrySet()) {
            for (Record r : device.getValue()) {
                if (clip.equals(device.getKey() + "-" + r.groupId)) return r;
            }
        }
        return null;
    }

    /** The days (yyyyMMdd in the zone) that hold recordings, as "cdates". */
    static JsonObject calendarOf(List<Record> list, TimeZone zone) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        day.setTimeZone(zone);
        TreeSet<String> dates = new TreeSet<>();
        for (Record r : list) {
            dates.add(day.format(new Date(r.tsStart)));
        }
        JsonArray cdates = new JsonArray();
        for (String d : dates) {
            cdates.add(d);
        }
        JsonObject result = new JsonObject();
        result.add("cdates", cdates);
        return result;
    }

    /**
     * The device's recordings between from and to (ms; to 0 for no end), as "groups" with times in
     * seconds; each playlist is clipBase/<device>-<group>/index.m3u8.
     */
    static JsonObject groupsOf(String deviceId, List<Record> list, long from, long to, String clipBase) {
        JsonArray groups = new JsonArray();
        for (Record r : list) {
            if (r.tsEnd < from || (to > 0 && r.tsStart > to)) {
                continue;
            }
            JsonObject g = new JsonObject();
            g.addProperty("groupId", r.groupId);
            g.addProperty("did", deviceId);
            g.addProperty("tsStart", r.tsStart / 1000);
            g.addProperty("tsEnd", r.tsEnd / 1000);
            g.addProperty("recordType", r.recordType);
            g.addProperty("m3u8Url", clipBase + "/" + deviceId + "-" + r.groupId + "/index.m3u8");
            g.addProperty("fps", 10);
            groups.add(g);
        }
        JsonObject result = new JsonObject();
        result.add("groups", groups);
        return result;
    }

    /** Removes the groups from start to end, and every group of the whole days listed. */
    private synchronized JsonObject remove(String deviceId, JsonObject data) {
        List<Record> list = records.getOrDefault(deviceId, new ArrayList<>());
        long from = Long.MAX_VALUE;
        long to = Long.MIN_VALUE;
        if (data.has("start") && data.get("start").isJsonObject()) {
            from = data.getAsJsonObject("start").get("tsStart").getAsLong() * 1000;
        }
        if (data.has("end") && data.get("end").isJsonObject()) {
            to = data.getAsJsonObject("end").get("tsEnd").getAsLong() * 1000;
        }
        for (Iterator<Record> it = list.iterator(); it.hasNext(); ) {
            Record r = it.next();
            boolean inRange = r.tsStart >= from && r.tsEnd <= to;
            boolean inDay = false;
            if (data.has("relDays") && data.get("relDays").isJsonArray()) {
                for (JsonElement e : data.getAsJsonArray("relDays")) {
                    JsonObject day = e.getAsJsonObject();
                    long dayStart = day.get("dayStartTs").getAsLong() * 1000;
                    long dayEnd = day.get("dayEndTs").getAsLong() * 1000;
                    inDay |= r.tsStart >= dayStart && r.tsStart <= dayEnd;
                }
            }
            if (inRange || inDay) {
                it.remove();
            }
        }
        return new JsonObject();
    }

    private static long seconds(JsonObject data, String key) {
        String v = DeviceCloud.str(data, key);
        return v == null ? 0 : Long.parseLong(v);
    }

    /** The zone of a tzValue such as "+08:00" (GMT when absent). */
    private static TimeZone zone(JsonObject data) {
        String tz = DeviceCloud.str(data, "tzValue");
        return TimeZone.getTimeZone(tz == null ? "GMT" : (tz.startsWith("GMT") ? tz : "GMT" + tz));
    }
}
