/*
 * Stand-in for the device-sharing part of the app's account service ("uac"), part of CloudServer:
 * an owner invites another account of this server to one of the owner's devices
 * (/add-share-entry), lists the invitations sent (/share-sending-info), turns one off or on
 * (/disable-share-entry, /enable-share-entry) or revokes it (/del-share-entry); the invitee lists
 * what was sent to it (/share-receiving-info), accepts (/receive-sharing, or /bind-invite-camera
 * with the invite code of a share link) or refuses and later leaves (/delete-sharing).
 *
 * An accepted share puts the owner's device into the invitee's /device-list with relType 2
 * (shareStatus 1 ok, 2 revoked by the owner, 3 turned off by the owner), and lets the invitee's
 * /v1/fetch-infos report it. Both answers are DeviceCloud's, with the shared devices added here.
 *
 * Statuses kept per share, as the app reads them: sendStatus "0" sent, "1" accepted, "3" refused
 * or left by the invitee (rcvStatus then tells which: "0" never accepted, "1" accepted before);
 * optStatus "1" on, "0" turned off.
 *
 * Use from a test: CloudServer.shared().shares().inviteCode(deviceId, receiverName) gives the code
 * a share link would carry; shares().sharedDeviceIds(username) what an account has been shared.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

public class ShareCloud {

    static final String CODE_SHARE_SELF = "1030";
    static final String CODE_SHARE_EXISTS = "1031";
    static final String CODE_NO_SHARE = "1032";

    /** One invitation of a device from its owner to another account. */
    static class Share {
        String deviceId;
        String senderUid;
        String senderName;
        String receiverUid;
        String receiverName;
        String receiverType;
        String prodName;
        String sendStatus = "0";
        String rcvStatus = "0";
        String optStatus = "1";
        long createTs;
        String inviteCode;
        /** Revoked by the owner after it was accepted: the invitee still sees it, as deleted. */
        boolean revoked;
    }

    private final CloudServer server;
    private final DeviceCloud devices;
    private final Function<String, String> uidOfName;
    private final Function<String, String> nameOfUid;
    private final DeviceCloud.Sessions sessions;
    private final List<Share> shares = new ArrayList<>();

    ShareCloud(CloudServer server, DeviceCloud devices, Function<String, String> uidOfName,
               Function<String, String> nameOfUid, DeviceCloud.Sessions sessions) {
        this.server = server;
        this.devices = devices;
        this.uidOfName = uidOfName;
        this.nameOfUid = nameOfUid;
        this.sessions = sessions;
    }

    // ---------------------------------------------------------------- for tests and runs

    /** The invite code of the share of a device with an account name, or null. */
    public String inviteCode(String deviceId, String receiverName) {
        synchronized (server) {
            for (Share s : shares) {
                if (s.deviceId.equals(deviceId) && s.receiverName.equalsIgnoreCase(receiverName)) return s.inviteCode;
            }
            return null;
        }
    }

    /** The ids of the devices an account has accepted and may use, in order. */
    public List<String> sharedDeviceIds(String username) {
        synchronized (server) {
            List<String> ids = new ArrayList<>();
            String uid = uidOfName.apply(username);
            for (Share s : shares) {
                if (s.receiverUid.equals(uid) && sharedWith(uid, s.deviceId)) ids.add(s.deviceId);
            }
            return ids;
        }
    }

    /** Whether the device is shared with the account, accepted, on and not revoked. */
    boolean sharedWith(String uid, String deviceId) {
        for (Share s : shares) {
            if (s.receiverUid.equals(uid) && s.deviceId.equals(deviceId) && "1".equals(s.sendStatus)
                    && "1".equals(s.optStatus) && !s.revoked) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- routing (called by CloudServer)

    /** Answers a share request, or DeviceCloud.NOT_MINE when the address is not one of these. */
    Object route(String host, String path, JsonObject meta, JsonObject data) throws Exception {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (host.startsWith("uac.")) {
            switch (name) {
                case "add-share-entry":
                    return add(sessions.uidOf(meta), data);
                case "share-sending-info":
                    return sent(sessions.uidOf(meta), DeviceCloud.str(data, "deviceId"));
                case "share-receiving-info":
                    return received(sessions.uidOf(meta));
                case "del-share-entry":
                    return revoke(sessions.uidOf(meta), DeviceCloud.str(data, "deviceId"), DeviceCloud.str(data, "receiverUid"));
                case "enable-share-entry":
                case "disable-share-entry":
                    return turn(sessions.uidOf(meta), DeviceCloud.str(data, "deviceId"), DeviceCloud.str(data, "receiverUid"),
                            "enable-share-entry".equals(name));
                case "receive-sharing":
                    return accept(received(sessions.uidOf(meta), DeviceCloud.str(data, "deviceId"), DeviceCloud.str(data, "senderUid")));
                case "bind-invite-camera":
                    return acceptByCode(sessions.uidOf(meta), DeviceCloud.str(data, "inviteCode"));
                case "delete-sharing":
                    return leave(sessions.uidOf(meta), DeviceCloud.str(data, "deviceId"), DeviceCloud.str(data, "senderUid"));
                case "device-list": {
                    String uid = sessions.uidOf(meta);
                    Object list = devices.route(host, path, meta, data);
                    if (list instanceof JsonObject) addSharedDevices(uid, (JsonObject) list);
                    return list;
                }
                case "unbind": {
                    String uid = sessions.uidOf(meta);
                    Object answer = devices.route(host, path, meta, data);
                    ownerUnbound(uid, DeviceCloud.str(data, "deviceId"));
                    return answer;
                }
            }
        } else if (host.equals(DeviceCloud.GATEWAY_HOST) && "fetch-infos".equals(name)) {
            String uid = sessions.uidOf(meta);
            Object infos = devices.route(host, path, meta, data);
            if (infos instanceof JsonObject) addSharedInfos(uid, data, (JsonObject) infos);
            return infos;
        }
        return DeviceCloud.NOT_MINE;
    }

    /** The owner invites an account, named by e-mail, phone or ally id, to one of its devices. */
    private JsonObject add(String uid, JsonObject data) throws CloudServer.Failure {
        String deviceId = DeviceCloud.str(data, "deviceId");
        String receiverName = DeviceCloud.str(data, "receiverName");
        devices.own(uid, deviceId);
        if (receiverName == null || receiverName.trim().isEmpty()) {
            throw new CloudServer.Failure(CloudServer.CODE_BAD_REQUEST, "Account is required");
        }
        receiverName = receiverName.trim();
        String receiverUid = uidOfName.apply(receiverName);
        if (receiverUid == null) throw new CloudServer.Failure(CloudServer.CODE_NO_ACCOUNT, "The account does not exist");
        if (receiverUid.equals(uid)) throw new CloudServer.Failure(CODE_SHARE_SELF, "You cannot share a device with yourself");

        Share s = find(deviceId, uid, receiverUid);
        if (s != null && "1".equals(s.sendStatus) && !s.revoked) {
            throw new CloudServer.Failure(CODE_SHARE_EXISTS, "The device is already shared with this account");
        }
        if (s == null) {
            s = new Share();
            s.deviceId = deviceId;
            s.senderUid = uid;
            s.receiverUid = receiverUid;
            shares.add(s);
        }
        // A new invitation, or one sent again after it was refused, left or revoked.
        s.senderName = nameOfUid.apply(uid);
        s.receiverName = receiverName;
        s.receiverType = DeviceCloud.str(data, "receiverType");
        JsonObject ext = data.has("ext") && data.get("ext").isJsonObject() ? data.getAsJsonObject("ext") : null;
        s.prodName = ext == null ? null : DeviceCloud.str(ext, "prodName");
        if (s.prodName == null || s.prodName.isEmpty()) s.prodName = devices.own(uid, deviceId).prodName;
        s.sendStatus = "0";
        s.rcvStatus = "0";
        s.optStatus = "1";
        s.revoked = false;
        s.createTs = System.currentTimeMillis() / 1000;
        s.inviteCode = UUID.randomUUID().toString().replace("-", "");
        return json(s);
    }

    /** The invitations the owner sent, of one device or (with no device id) of all. */
    private JsonArray sent(String uid, String deviceId) {
        JsonArray list = new JsonArray();
        for (Share s : shares) {
            if (!s.senderUid.equals(uid) || s.revoked) continue;
            if (deviceId != null && !deviceId.isEmpty() && !deviceId.equals(s.deviceId)) continue;
            list.add(json(s));
        }
        return list;
    }

    /** The invitations an account was sent and has neither refused nor left. */
    private JsonArray received(String uid) {
        JsonArray list = new JsonArray();
        for (Share s : shares) {
            if (s.receiverUid.equals(uid) && !"3".equals(s.sendStatus)) list.add(json(s));
        }
        return list;
    }

    private Share received(String uid, String deviceId, String senderUid) throws CloudServer.Failure {
        for (Share s : shares) {
            if (s.receiverUid.equals(uid) && s.deviceId.equals(deviceId) && !"3".equals(s.sendStatus)
                    && (senderUid == null || senderUid.isEmpty() || senderUid.equals(s.senderUid))) {
                return s;
            }
        }
        throw new CloudServer.Failure(CODE_NO_SHARE, "The invitation does not exist");
    }

    private JsonObject accept(Share s) throws CloudServer.Failure {
        if (s.revoked || !"0".equals(s.sendStatus)) {
            throw new CloudServer.Failure(CODE_NO_SHARE, "The invitation is no longer valid");
        }
        s.sendStatus = "1";
        s.rcvStatus = "1";
        JsonObject result = new JsonObject();
        result.addProperty("deviceId", s.deviceId);
        return result;
    }

    /** A share link's code, opened by the account it was sent to. */
    private JsonObject acceptByCode(String uid, String inviteCode) throws CloudServer.Failure {
        for (Share s : shares) {
            if (inviteCode != null && inviteCode.equals(s.inviteCode)) {
                if (!s.receiverUid.equals(uid)) {
                    throw new CloudServer.Failure(CODE_NO_SHARE, "The invitation was sent to another account");
                }
                return accept(s);
            }
        }
        throw new CloudServer.Failure(CODE_NO_SHARE, "The invitation does not exist");
    }

    /**
     * The invitee refuses an invitation or leaves a shared device. One revoked by the owner goes
     * away at once; the others stay in the owner's list as refused or left.
     */
    private JsonObject leave(String uid, String deviceId, String senderUid) throws CloudServer.Failure {
        Share s = received(uid, deviceId, senderUid);
        if (s.revoked) {
            shares.remove(s);
        } else {
            s.sendStatus = "3";
        }
        return new JsonObject();
    }

    /** The owner revokes an invitation: an accepted one stays on the invitee's list as deleted. */
    private JsonObject revoke(String uid, String deviceId, String receiverUid) throws CloudServer.Failure {
        Share s = sentTo(uid, deviceId, receiverUid);
        if ("1".equals(s.sendStatus)) {
            s.revoked = true;
        } else {
            shares.remove(s);
        }
        return new JsonObject();
    }

    private JsonObject turn(String uid, String deviceId, String receiverUid, boolean on) throws CloudServer.Failure {
        sentTo(uid, deviceId, receiverUid).optStatus = on ? "1" : "0";
        return new JsonObject();
    }

    private Share sentTo(String uid, String deviceId, String receiverUid) throws CloudServer.Failure {
        for (Share s : shares) {
            if (s.senderUid.equals(uid) && s.deviceId.equals(deviceId) && s.receiverUid.equals(receiverUid) && !s.revoked) {
                return s;
            }
        }
        throw new CloudServer.Failure(CODE_NO_SHARE, "The invitation does not exist");
    }

    /** An unbound device can no longer be shared: accepted shares show as deleted. */
    private void ownerUnbound(String uid, String deviceId) {
        for (Share s : new ArrayList<>(shares)) {
            if (!s.senderUid.equals(uid) || !s.deviceId.equals(deviceId)) continue;
            if ("1".equals(s.sendStatus)) {
                s.revoked = true;
            } else {
                shares.remove(s);
            }
        }
    }

    private Share find(String deviceId, String senderUid, String receiverUid) {
        for (Share s : shares) {
            if (s.deviceId.equals(deviceId) && s.senderUid.equals(senderUid) && s.receiverUid.equals(receiverUid)) return s;
        }
        return null;
    }

    /** Adds the devices shared with the account to its device list, and counts each own device's invitations. */
    private void addSharedDevices(String uid, JsonObject list) {
        JsonArray con = list.getAsJsonArray("conDevices");
        JsonArray generals = list.getAsJsonArray("devGenerals");
        if (con == null || generals == null) return;
        for (JsonElement e : con) {
            JsonObject c = e.getAsJsonObject();
            int invites = 0;
            for (Share s : shares) {
                if (s.senderUid.equals(uid) && s.deviceId.equals(DeviceCloud.str(c, "deviceId")) && !s.revoked
                        && ("0".equals(s.sendStatus) || "1".equals(s.sendStatus))) {
                    invites++;
                }
            }
            c.addProperty("invitesNum", invites);
        }
        for (Share s : shares) {
            if (!s.receiverUid.equals(uid) || !"1".equals(s.sendStatus)) continue;
            DeviceCloud.Device d = devices.device(s.deviceId);
            if (d == null) continue;
            JsonObject c = new JsonObject();
            c.addProperty("deviceId", d.deviceId);
            c.addProperty("deviceType", d.deviceType);
            c.addProperty("aliasName", d.aliasName);
            c.addProperty("accessKey", d.accessKey);
            c.addProperty("masterUid", s.senderUid);
            c.add("slaves", new JsonArray());
            c.addProperty("relType", 2);
            c.addProperty("shareStatus", s.revoked ? 2 : "0".equals(s.optStatus) ? 3 : 1);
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
    }

    /** Adds to fetch-infos the asked devices that are shared with the account and still usable. */
    private void addSharedInfos(String uid, JsonObject data, JsonObject result) {
        JsonArray infos = result.getAsJsonArray("infos");
        if (infos == null || !data.has("deviceIds") || !data.get("deviceIds").isJsonArray()) return;
        for (JsonElement e : data.getAsJsonArray("deviceIds")) {
            String id = e.getAsString();
            if (!sharedWith(uid, id)) continue;
            DeviceCloud.Device d = devices.device(id);
            if (d == null) continue;
            JsonObject info = devices.reported(d);
            info.addProperty("did", d.deviceId);
            JsonObject item = new JsonObject();
            item.addProperty("did", d.deviceId);
            item.add("info", info);
            infos.add(item);
        }
    }

    private static JsonObject json(Share s) {
        JsonObject o = new JsonObject();
        o.addProperty("deviceId", s.deviceId);
        o.addProperty("senderUid", s.senderUid);
        o.addProperty("senderName", s.senderName);
        o.addProperty("receiverUid", s.receiverUid);
        o.addProperty("receiverName", s.receiverName);
        o.addProperty("receiverType", s.receiverType);
        o.addProperty("sendStatus", s.sendStatus);
        o.addProperty("rcvStatus", s.rcvStatus);
        o.addProperty("optStatus", s.optStatus);
        o.addProperty("createTs", s.createTs);
        JsonObject ext = new JsonObject();
        ext.addProperty("prodName", s.prodName);
        o.add("ext", ext);
        return o;
    }
}
