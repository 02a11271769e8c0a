/*
 * Stand-in for the cloud's alarm service ("emc": alarms-survey, alarms-list, alarms-calendar,
 * alarms-remove) and the pictures of the alarms, part of CloudServer. The alarms a test or the
 * device stand-in raises (CloudServer.raiseAlarm) are kept in memory per device and day, each
 * with a small PNG this store draws and, when asked, a clip served by CloudServer's "clips" host.
 * A device's alarms count as unread until its alarm list is opened (alarms-list with
 * todayFirst 1); alarms-survey answers the newest unread alarm of each device asked (CloudServer
 * works out the account's devices behind the asked alarm services).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

class AlarmStore {
    static final String MEDIA_HOST = "alarm-media.service.example";
    static final String CLIP_HOST = "clips.service.example";

    static class Alarm {
        String did;
        String cdate;
        String ctime;
        String cts;
        String triggerSource;
        boolean human;
        boolean clip;
    }

    private final CloudServer server;
    /** Alarms of each device, in the order they were raised. */
    private final Map<String, List<Alarm>> alarmsByDevice = new HashMap<>();
    /** The newest ctime of each device whose alarms were read. */
    private final Map<String, String> readUpTo = new HashMap<>();

    AlarmStore(CloudServer server) {
        this.server = server;
    }

    /** Raises an alarm of the device at ctime ("yyyyMMddHHmmss"); returns its cts. */
    String raise(String deviceId, String ctime, String triggerSource, boolean human, boolean clip) {
        Alarm a = new Alarm();
        a.did = deviceId;
        a.ctime = ctime;
        a.cdate = ctime.substring(0, 8);
        a.triggerSource = triggerSource == null ? "1" : triggerSource;
        a.human = human;
        a.clip = clip;
        long seconds;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            seconds = format.parse(ctime).getTime() / 1000;
        } catch (ParseException e) {
            throw new IllegalArgumentException("ctime must be yyyyMMddHHmmss: " + ctime);
        }
        List<Alarm> alarms = alarmsByDevice.computeIfAbsent(deviceId, k -> new ArrayList<>());
        Set<String> used = new HashSet<>();
        for (Alarm other : alarms) used.add(other.cts);
        while (used.contains(String.valueOf(seconds))) seconds++;
        a.cts = String.valueOf(seconds);
        alarms.add(a);
        return a.cts;
    }

    int count(String deviceId) {
        List<Alarm> alarms = alarmsByDevice.get(deviceId);
        return alarms == null ? 0 : alarms.size();
    }

    /** The alarm whose clip is named clip ("alarm-<cts>"), or null. */
    Alarm clip(String clip) {
        for (List<Alarm> alarms : alarmsByDevice.values()) {
            for (Alarm a : alarms) {
                if (a.clip && clip.equals("alarm-" + a.cts)) return a;
            }
        }
        return null;
    }

    boolean hasUnread(String deviceId) {
        return newestUnread(deviceId) != null;
    }

    Object route(String name, JsonObject data) throws CloudServer.Failure {
        switch (name) {
            case "alarms-list":
                return list(data);
            case "alarms-calendar":
                return calendar(str(data, "deviceId"));
            case "alarms-remove":
                return remove(data);
        }
        return null;
    }

    /** The newest unread alarm of each of the asked devices that has one. */
    JsonObject survey(List<String> deviceIds) {
        JsonArray alarms = new JsonArray();
        for (String did : deviceIds) {
            Alarm newest = newestUnread(did);
            if (newest != null) alarms.add(toJson(newest));
        }
        JsonObject result = new JsonObject();
        result.add("alarms", alarms);
        return result;
    }

    /**
     * The device's alarms of day cdate before the cursor ctime (the day's end included), newest
     * first, at most limit of them (all for limit <= 0). todayFirst 1 marks the device's alarms
     * read.
     */
    private JsonObject list(JsonObject data) throws CloudServer.Failure {
        String did = str(data, "deviceId");
        String cdate = str(data, "cdate");
        if (isEmpty(did) || isEmpty(cdate)) throw new CloudServer.Failure(CloudServer.CODE_BAD_REQUEST, "deviceId and cdate are required");
        String cursor = str(data, "ctime");
        boolean dayEnd = cursor == null || cursor.equals(cdate + "235959");
        int limit = intOf(data, "limit");
        List<Alarm> day = new ArrayList<>();
        for (Alarm a : alarmsOf(did)) {
            if (!a.cdate.equals(cdate)) continue;
            int c = cursor == null ? -1 : a.ctime.compareTo(cursor);
            if (c < 0 || (dayEnd && c == 0)) day.add(a);
        }
        day.sort((x, y) -> y.ctime.compareTo(x.ctime));
        JsonArray alarms = new JsonArray();
        for (int i = 0; i < day.size() && (limit <= 0 || i < limit); i++) {
            alarms.add(toJson(day.get(i)));
        }
        if (intOf(data, "todayFirst") == 1) {
            markRead(did);
        }
        JsonObject result = new JsonObject();
        result.add("alarms", alarms);
        return result;
    }

    private JsonObject calendar(String did) throws CloudServer.Failure {
        if (isEmpty(did)) throw new CloudServer.Failure(CloudServer.CODE_BAD_REQUEST, "deviceId is required");
        TreeSet<String> days = new TreeSet<>();
        for (Alarm a : alarmsOf(did)) days.add(a.cdate);
        JsonArray cdates = new JsonArray();
        for (String d : days) cdates.add(d);
        JsonObject result = new JsonObject();
        result.add("cdates", cdates);
        return result;
    }

    private Object remove(JsonObject data) throws CloudServer.Failure {
        String did = str(data, "deviceId");
        if (isEmpty(did) || !data.has("ctss") || !data.get("ctss").isJsonArray()) {
            throw new CloudServer.Failure(CloudServer.CODE_BAD_REQUEST, "deviceId and ctss are required");
        }
        Set<String> ctss = new HashSet<>();
        for (JsonElement e : data.getAsJsonArray("ctss")) ctss.add(e.getAsString());
        alarmsOf(did).removeIf(a -> ctss.contains(a.cts));
        return JsonNull.INSTANCE;
    }

    /** The picture of an alarm: /<device>/<cts>.png on the media host, or null. */
    byte[] media(String path) {
        String[] parts = path.split("/");
        if (parts.length < 3 || !parts[2].endsWith(".png")) return null;
        String cts = parts[2].substring(0, parts[2].length() - 4);
        for (Alarm a : alarmsOf(parts[1])) {
            if (a.cts.equals(cts)) return png(32, 18, a.cts.hashCode());
        }
        return null;
    }

    private List<Alarm> alarmsOf(String did) {
        List<Alarm> alarms = alarmsByDevice.get(did);
        return alarms == null ? new ArrayList<>() : alarms;
    }

    private Alarm newestUnread(String did) {
        String read = readUpTo.get(did);
        Alarm newest = null;
        for (Alarm a : alarmsOf(did)) {
            if (read != null && a.ctime.compareTo(read) <= 0) continue;
            if (newest == null || a.ctime.compareTo(newest.ctime) > 0) newest = a;
        }
        return newest;
    }

    private void markRead(String did) {
        for (Alarm a : alarmsOf(did)) {
            String read = readUpTo.get(did);
            if (read == null || a.ctime.compareTo(read) > 0) readUpTo.put(did, a.ctime);
        }
    }

    private JsonObject toJson(Alarm a) {
        JsonObject o = new JsonObject();
        o.addProperty("did", a.did);
        o.addProperty("cdate", a.cdate);
        o.addProperty("ctime", a.ctime);
        o.addProperty("cts", a.cts);
        o.addProperty("triggerSource", a.triggerSource);
        o.addProperty("tsStart", Long.parseLong(a.cts));
        o.addProperty("tsEnd", Long.parseLong(a.cts) + 10);
        JsonArray images = new JsonArray();
        images.add(item(server.baseUrl() + "/" + MEDIA_HOST + "/" + a.did + "/" + a.cts + ".png"));
        o.add("images", images);
        JsonArray avs = new JsonArray();
        if (a.clip) avs.add(item(server.baseUrl() + "/" + CLIP_HOST + "/alarm-" + a.cts + "/index.m3u8"));
        o.add("avs", avs);
        JsonArray cognitives = new JsonArray();
        if (a.human) {
            JsonObject c = new JsonObject();
            c.addProperty("type", "humanoid");
            cognitives.add(c);
        }
        o.add("cognitives", cognitives);
        return o;
    }

    private static JsonObject item(String url) {
        JsonObject o = new JsonObject();
        o.addProperty("url", url);
        return o;
    }

    /** A width x height PNG of one colour. */
    static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                raw.write(0);
                for (int x = 0; x < width; x++) {
                    raw.write((rgb >> 16) & 0xff);
                    raw.write((rgb >> 8) & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (!deflater.finished()) packed.write(buffer, 0, deflater.deflate(buffer));
            deflater.end();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            writeInt(header, width);
            writeInt(header, height);
            header.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", packed.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return null;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int intOf(JsonObject o, String key) {
        try {
            String s = str(o, key);
            return s == null ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
