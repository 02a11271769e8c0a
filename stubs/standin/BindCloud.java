/*
 * Stand-in for the binding part of the app's cloud services, part of CloudServer: the account
 * service's /req-bind (a binding token for the signed-in account), /bind-status (whether the
 * device holding the token has bound itself) and /check-bind (whether a found device may be
 * bound), and the device gateway's /v1/wlan-online-set, /v1/wlan-online-result (moving a bound
 * device to another Wi-Fi) and /v1/sub-pairing-mode (a gateway accepting child devices).
 *
 * It also answers the address lookups of the add-device pages (uac /device-urls, and sdc
 * /dev-config asked with "devices"), which give a gateway's child addresses (subDevConfigs).
 *
 * The device side is PairingDevice: it takes the token the app hands it (QR code, sound, hotspot
 * socket, cable) and calls bind(); a bound device lands in the account's device list
 * (DeviceCloud.addDevice), online.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BindCloud {

    /** Answers the uid of the session named in a request's meta, or fails. */
    interface Sessions {
        String uidOf(JsonObject meta) throws Exception;
    }

    /** Answers the account name of a uid. */
    interface Names {
        String usernameOf(String uid);
    }

    static final String CODE_UNKNOWN_TOKEN = "1030";
    static final String CODE_BOUND_ELSEWHERE = "1031";
    static final String CODE_NOT_PAIRING = "1032";

    /** A binding token handed out by req-bind. */
    static class Token {
        String uid;
        String prodName;
        String deviceId;
        int deviceType;
    }

    /** What a device reported for a Wi-Fi change. */
    static class WifiResult {
        String ssid;
        String notifyTs = "";
        String result = "";
    }

    private final CloudServer server;
    private final Sessions sessions;
    private final Names names;
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, PairingDevice> devices = new HashMap<>();
    private final Map<String, WifiResult> wifiResults = new HashMap<>();
    private final Map<String, String> pairingGateways = new HashMap<>();

    BindCloud(CloudServer server, Sessions sessions, Names names) {
        this.server = server;
        this.sessions = sessions;
        this.names = names;
    }

    // ---------------------------------------------------------------- the device side

    /**
     * Called by a device holding a token: binds it to the token's account (online). False for a
     * token the server never gave.
     */
    public boolean bind(String token, PairingDevice device) {
        synchronized (server) {
            Token t = token == null ? null : tokens.get(token);
            if (t == null) return false;
            String username = names.usernameOf(t.uid);
            if (username == null) return false;
            if (server.devices().device(device.deviceId) == null) {
                server.devices().addDevice(username, device.deviceId, device.deviceType,
                        device.deviceId, true, device.prodName, device.deviceMode);
            } else {
                server.devices().setOnline(device.deviceId, true);
            }
            server.devices().setJoinedWifi(device.deviceId, device.joinedSsid());
            t.deviceId = device.deviceId;
            t.deviceType = device.deviceType;
            devices.put(device.deviceId, device);
            return true;
        }
    }

    /**
     * Called by a child device in pairing range of a gateway: it joins the gateway that has its
     * pairing mode open, on the gateway's account. False when no gateway is pairing.
     */
    public boolean joinGateway(PairingDevice child) {
        synchronized (server) {
            for (Map.Entry<String, String> e : pairingGateways.entrySet()) {
                String gatewayId = e.getKey();
                String username = e.getValue();
                if (server.devices().device(child.deviceId) == null) {
                    server.devices().addDevice(username, child.deviceId, child.deviceType,
                            child.deviceId, true, child.prodName, child.deviceMode);
                }
                server.devices().setMaster(username, child.deviceId, gatewayId);
                devices.put(child.deviceId, child);
                pairingGateways.remove(gatewayId);
                return true;
            }
            return false;
        }
    }

    /** Whether a gateway has its child pairing mode open. */
    public boolean isPairing(String gatewayId) {
        synchronized (server) {
            return pairingGateways.containsKey(gatewayId);
        }
    }

    // ---------------------------------------------------------------- routing (called by CloudServer)

    /** Answers a binding request, or DeviceCloud.NOT_MINE when the address is not one of these. */
    Object route(String host, String path, JsonObject meta, JsonObject data) throws Exception {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (host.startsWith("uac.")) {
            switch (name) {
                case "req-bind":
                    return reqBind(sessions.uidOf(meta), DeviceCloud.str(data, "prodName"));
                case "bind-status":
                    return bindStatus(sessions.uidOf(meta), DeviceCloud.str(data, "token"));
                case "check-bind":
                    return checkBind(sessions.uidOf(meta), DeviceCloud.str(data, "deviceId"));
            }
            if ("device-urls".equals(name)) {
                sessions.uidOf(meta);
                return deviceUrls(data);
            }
        } else if (host.startsWith("sdc") && "dev-config".equals(name) && data.has("devices")) {
            // The add-device pages ask with "devices":[{deviceId, deviceType}] for a gateway's
            // addresses, including those of its children (subDevConfigs).
            return deviceUrls(data);
        } else if (host.equals(DeviceCloud.GATEWAY_HOST)) {
            switch (name) {
                case "wlan-online-set":
                    return wlanSet(sessions.uidOf(meta), DeviceCloud.str(data, "deviceId"),
                            DeviceCloud.str(data, "ssid"), DeviceCloud.str(data, "password"));
                case "wlan-online-result":
                    return wlanResult(sessions.uidOf(meta), DeviceCloud.str(data, "deviceId"));
                case "sub-pairing-mode":
                    return subPairingMode(sessions.uidOf(meta), DeviceCloud.str(data, "deviceId"));
            }
        }
        return DeviceCloud.NOT_MINE;
    }

    /**
     * The service addresses of the asked devices ("devices":[{deviceId}]), with the addresses of
     * their child devices by child type ("6." battery camera, "3." ...) in subDevConfigs.
     */
    private JsonObject deviceUrls(JsonObject data) {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        if (data.get("devices").isJsonArray()) {
            for (com.google.gson.JsonElement e : data.getAsJsonArray("devices")) {
                String deviceId = e.isJsonObject() ? DeviceCloud.str(e.getAsJsonObject(), "deviceId") : null;
                if (deviceId == null || server.devices().device(deviceId) == null) continue;
                String base = server.baseUrl();
                String gateway = base + "/" + DeviceCloud.GATEWAY_HOST + "/api";
                String cloudStor = base + "/" + DeviceCloud.CLOUD_STOR_HOST + "/api";
                String emc = base + "/" + DeviceCloud.EMC_HOST + "/api";
                JsonObject urls = new JsonObject();
                urls.addProperty("deviceId", deviceId);
                urls.addProperty("gatewayUrl", gateway);
                urls.addProperty("devGatewayUrl", gateway);
                urls.addProperty("cloudStorUrl", cloudStor);
                urls.addProperty("devCloudStorUrl", cloudStor);
                urls.addProperty("emcUrl", emc);
                urls.addProperty("devEmcUrl", emc);
                urls.addProperty("stunServers", "");
                JsonObject sub = new JsonObject();
                for (String type : new String[]{"3", "6"}) {
                    sub.addProperty(type + ".appGatewayUrl", gateway);
                    sub.addProperty(type + ".devGatewayUrl", gateway);
                    sub.addProperty(type + ".appCloudStorUrl", cloudStor);
                    sub.addProperty(type + ".devCloudStorUrl", cloudStor);
                    sub.addProperty(type + ".appEmcUrl", emc);
                    sub.addProperty(type + ".devEmcUrl", emc);
                }
                urls.add("subDevConfigs", sub);
                list.add(urls);
            }
        }
        JsonObject result = new JsonObject();
        result.add("devices", list);
        return result;
    }

    private JsonObject reqBind(String uid, String prodName) {
        Token t = new Token();
        t.uid = uid;
        t.prodName = prodName;
        String token = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        tokens.put(token, t);
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        return result;
    }

    /** retCode 0 with the device once it has bound itself with the token, else 1. */
    private JsonObject bindStatus(String uid, String token) throws CloudServer.Failure {
        Token t = token == null ? null : tokens.get(token);
        if (t == null || !t.uid.equals(uid)) {
            throw new CloudServer.Failure(CODE_UNKNOWN_TOKEN, "Unknown binding token");
        }
        JsonObject result = new JsonObject();
        if (t.deviceId == null) {
            result.addProperty("retCode", 1);
        } else {
            result.addProperty("retCode", 0);
            result.addProperty("deviceId", t.deviceId);
            result.addProperty("deviceType", String.valueOf(t.deviceType));
            result.addProperty("context", "");
        }
        return result;
    }

    /** A device may be bound unless another account holds it. */
    private JsonObject checkBind(String uid, String deviceId) throws CloudServer.Failure {
        DeviceCloud.Device d = server.devices().device(deviceId);
        if (d != null && !server.devices().deviceIds(names.usernameOf(uid)).contains(deviceId)) {
            throw new CloudServer.Failure(CODE_BOUND_ELSEWHERE, "The device is bound to another account");
        }
        return new JsonObject();
    }

    /** Hands the new Wi-Fi to the device, which answers whether it could join it. */
    private JsonObject wlanSet(String uid, String deviceId, String ssid, String password) throws CloudServer.Failure {
        server.devices().own(uid, deviceId);
        WifiResult r = new WifiResult();
        r.ssid = ssid;
        PairingDevice device = devices.get(deviceId);
        if (device != null) {
            r.result = device.joinWifi(ssid, password) ? "1" : "2";
            if ("1".equals(r.result)) server.devices().setJoinedWifi(deviceId, ssid);
            r.notifyTs = String.valueOf(System.currentTimeMillis() / 1000);
        }
        wifiResults.put(deviceId, r);
        return new JsonObject();
    }

    private JsonObject wlanResult(String uid, String deviceId) throws CloudServer.Failure {
        server.devices().own(uid, deviceId);
        WifiResult r = wifiResults.get(deviceId);
        JsonObject result = new JsonObject();
        result.addProperty("notifyTs", r == null ? "" : r.notifyTs);
        result.addProperty("result", r == null ? "" : r.result);
        return result;
    }

    private JsonObject subPairingMode(String uid, String gatewayId) throws CloudServer.Failure {
        server.devices().own(uid, gatewayId);
        pairingGateways.put(gatewayId, names.usernameOf(uid));
        return new JsonObject();
    }
}
