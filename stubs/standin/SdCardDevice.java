/*
 * Stand-in for a camera's own web server and the recordings on its SD card (the part of the
 * firmware the app reaches at the camera's local address, port 80, or through the local relay
 * port with ?proxy=<relay host>): /api/v1/group-calendar (the days holding recordings, in the
 * camera's time zone), /api/v1/group-list (the recordings of a day, times in seconds as the app
 * sends them) and each recording's HLS playlist (/sd/<device>-<n>/index.m3u8, one 10 s segment per
 * 10 s recorded). It checks the device id and access key against the camera's binding on the
 * stand-in cloud, and names playlists on the host the request came through.
 * CloudServer.shared() points the setting homeguard.device.web.port (DeviceChannelManager) at port().
 *
 * Use from a test: SdCardDevice card = CloudServer.shared().sdCard();
 * card.insertInto(server.devices().device("B1C0001")); card.addRecord("B1C0001", startMs, endMs, "1");
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class SdCardDevice {
    private final CloudServer cloud;
    private final HttpServer server;
    private final Map<String, List<RecordCloud.Record>> records = new HashMap<>();
    private int nextGroup = 1;

    private SdCardDevice(CloudServer cloud) throws IOException {
        this.cloud = cloud;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public static SdCardDevice start(CloudServer cloud) throws IOException {
        SdCardDevice device = new SdCardDevice(cloud);
        device.server.start();
        return device;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The camera reports the card mounted (status 2) and its local address, where this server listens. */
    public void insertInto(DeviceCloud.Device camera) {
        JsonObject card = new JsonObject();
        card.addProperty("status", 2);
        card.addProperty("capacityBytes", 32_000_000_000L);
        card.addProperty("freespaceBytes", 16_000_000_000L);
        camera.info.add("tfcardConfig", card);
        camera.info.getAsJsonObject("networkConfig").addProperty("localIp", InetAddress.getLoopbackAddress().getHostAddress());
    }

    /** A recording on the camera's card (times in ms); answers its group id. */
    public synchronized String addRecord(String deviceId, long tsStart, long tsEnd, String recordType) {
        String groupId = String.valueOf(nextGroup++);
        records.computeIfAbsent(deviceId, k -> new ArrayList<>()).add(new RecordCloud.Record(groupId, tsStart, tsEnd, recordType));
        return groupId;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String host = query != null && query.startsWith("proxy=") ? query.substring(6)
                : exchange.getRequestHeaders().getFirst("Host");
        if (path.startsWith("/sd/") && path.endsWith("/index.m3u8")) {
            String clip = path.substring(4, path.length() - 11);
            for (Map.Entry<String, List<RecordCloud.Record>> device : records.entrySet()) {
                for (RecordCloud.Record r : device.getValue()) {
                    if (clip.equals(device.getKey() + "-" + r.groupId)) {
                        StringBuilder list = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:10\n");
                        for (long t = r.tsStart; t < r.tsEnd; t += 10_000) {
                            list.append("#EXTINF:10,\nseg").append(t).append(".ts\n");
                        }
                        send(exchange, 200, list.append("#EXT-X-ENDLIST\n").toString());
                        return;
                    }
                }
            }
            send(exchange, 404, "");
            return;
        }
        JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject data = request.has("data") ? request.getAsJsonObject("data") : new JsonObject();
        String deviceId = DeviceCloud.str(data, "deviceId");
        DeviceCloud.Device camera = deviceId == null ? null : cloud.devices().device(deviceId);
        if (camera == null || !camera.accessKey.equals(DeviceCloud.str(data, "accessKey"))) {
            send(exchange, 200, "{\"status\":\"fail\",\"code\":\"401\",\"message\":\"access denied\"}");
            return;
        }
        JsonObject result;
        List<RecordCloud.Record> own = records.getOrDefault(deviceId, new ArrayList<>());
        if (path.equals("/api/v1/group-calendar")) {
            result = RecordCloud.calendarOf(own,
                    TimeZone.getTimeZone(camera.info.getAsJsonObject("timeConfig").get("tzName").getAsString()));
        } else if (path.equals("/api/v1/group-list")) {
            result = RecordCloud.groupsOf(deviceId, own, Long.parseLong(DeviceCloud.str(data, "dayStartTs")) * 1000,
                    Long.parseLong(DeviceCloud.str(data, "dayEndTs")) * 1000, "http://" + host + "/sd");
        } else {
            send(exchange, 404, "");
            return;
        }
        JsonObject ok = new JsonObject();
        ok.addProperty("status", "ok");
        ok.addProperty("code", CloudServer.CODE_OK);
        ok.add("result", result);
        send(exchange, 200, ok.toString());
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
