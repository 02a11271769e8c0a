/*
 * Stand-in for the app's cloud services (the account/sign-in service "uac", its node directory
 * "uac-portal", the start-up config service "sdc"/"sdc-portal", the support-tip service, the
 * system messages and alarms of "emc" (AlarmStore) and fixed content: documents, FAQ markdown and
 * recorded clips, the pictures kept on the upload host). Notify tips (addNotifyTip) and store
 * tips (addUserTip) are kept with what each account sent about them (finished, reminded).
 * A small HTTP server on 127.0.0.1 (port 0) for runs and tests, keeping accounts, verify codes,
 * challenges, tokens and sessions in memory. It answers in the envelope the app parses
 * ({"status","code","message","result"}) and works each answer out from what it is sent: a
 * wrong password fails, a verify code must match, a refreshed token replaces the old one.
 * Verify codes that a real service would mail or text are kept in an outbox a test can read
 * (lastCode).
 *
 * Use: CloudServer server = CloudServer.start(); server.pointAppConfig(); (before AppConfig is
 * first loaded) - every cloud address then goes to http://127.0.0.1:PORT/<original host>/<path>.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.XECPrivateKey;
import java.security.interfaces.XECPublicKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CloudServer {
    /** Setting read by AppConfig (AppConfig.CLOUD_URL_PROPERTY). */
    public static final String CLOUD_URL_PROPERTY = "homeguard.cloud.url";
    /** Settings read by GatewayAddressHelper and DeviceChannelManager: a device's hotspot address and web port. */
    public static final String DEVICE_ADDRESS_PROPERTY = "homeguard.device.address";
    public static final String DEVICE_WEB_PORT_PROPERTY = "homeguard.device.web.port";

    public static final String CODE_OK = "0";
    public static final String CODE_BAD_REQUEST = "1001";
    public static final String CODE_ACCOUNT_EXISTS = "1002";
    public static final String CODE_NO_ACCOUNT = "1003";
    public static final String CODE_WRONG_PASSWORD = "1004";
    public static final String CODE_WRONG_CODE = "1005";
    public static final String CODE_NOT_ACTIVATED = "1006";
    public static final String CODE_BAD_CHALLENGE = "1007";
    public static final String CODE_BAD_TOKEN = "1008";

    private static final long ACCESS_LIFETIME = 7200;
    private static final long REFRESH_LIFETIME = 30L * 24 * 3600;
    private static final long CHALLENGE_LIFETIME_MS = 5 * 60 * 1000;

    private static CloudServer shared;
    private SdCardDevice sdCard;

    private final HttpServer server;
    private final ExecutorService executor;
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Challenge> challenges = new HashMap<>();
    private final Map<String, Challenge> lastChallengeByUser = new HashMap<>();
    private final Map<String, Session> sessionsByAccess = new HashMap<>();
    private final Map<String, Session> sessionsByRefresh = new HashMap<>();
    private final Map<String, PendingCode> codes = new HashMap<>();
    private final Map<String, String> outbox = new HashMap<>();
    private final AlarmStore alarms = new AlarmStore(this);
    private int nextUid = 10001;
    private final java.util.List<JsonObject> systemMessages = new java.util.ArrayList<>();
    /** Notify tips for every account, and what each account sent about them (tipId -> state). */
    private final java.util.List<JsonObject> notifyTips = new java.util.ArrayList<>();
    private final Map<String, Map<String, JsonObject>> tipStates = new HashMap<>();
    /** The store's tips for each account (uid), each with its time "ts" in ms. */
    private final Map<String, java.util.List<JsonObject>> userTips = new HashMap<>();
    private final Map<String, java.util.Set<String>> readMessages = new HashMap<>();
    /** Push registrations of each account: device id to the agent sent with it (push-setting). */
    private final Map<String, Map<String, JsonObject>> pushAgents = new HashMap<>();
    private final DeviceCloud devices = new DeviceCloud(this, name -> { Account a = findAccount(name); return a == null ? null : a.uid; }, meta -> requireSession(meta).uid);
    private final ShareCloud shares = new ShareCloud(this, devices, name -> { Account a = findAccount(name); return a == null ? null : a.uid; }, uid -> accounts.containsKey(uid) ? accounts.get(uid).username : null, meta -> requireSession(meta).uid);
    private final BindCloud binds = new BindCloud(this, meta -> requireSession(meta).uid, uid -> accounts.containsKey(uid) ? accounts.get(uid).username : null);

    static class Account {
        String uid;
        String username;
        String email;
        String phone;
        String password;
        boolean activated;
        long regTime;
        String crCode = "US";
        String ctCode = "NA";
    }

    static class Challenge {
        String token;
        String username;
        String action;
        PrivateKey serverPrivate;
        PublicKey clientPublic;
        long expiresAt;
    }

    static class Session {
        String uid;
        String accessToken;
        String refreshToken;
        long accessExpiresAt;
        long refreshExpiresAt;
    }

    /** A code sent to an address, and what it confirms. */
    static class PendingCode {
        String code;
        String action;
        String newPassword;
        String bindUid;
    }

    static class Failure extends Exception {
        final String code;

        Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private CloudServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-standin");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a new server on 127.0.0.1, on a free port. */
    public static CloudServer start() throws IOException {
        CloudServer s = new CloudServer();
        s.server.start();
        return s;
    }

    /**
     * One server for the whole process, started on first use and pointed at by AppConfig; the
     * devices' hotspot address and web port point at this machine too, the port at sdCard().
     */
    public static synchronized CloudServer shared() throws IOException {
        if (shared == null) {
            shared = start();
            shared.pointAppConfig();
            shared.sdCard = SdCardDevice.start(shared);
            System.setProperty(DEVICE_ADDRESS_PROPERTY, InetAddress.getLoopbackAddress().getHostAddress());
            System.setProperty(DEVICE_WEB_PORT_PROPERTY, String.valueOf(shared.sdCard.port()));
        }
        return shared;
    }

    /** The camera web server with its SD card that the shared server's settings point at. */
    public SdCardDevice sdCard() {
        return sdCard;
    }

    /** Starts the server, points the setting at it and prints its base address. */
    public static void main(String[] args) throws Exception {
        CloudServer s = shared();
        System.out.println("cloud stand-in at " + s.baseUrl());
        Thread.currentThread().join();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Sets the system property AppConfig reads when it loads. */
    public void pointAppConfig() {
        System.setProperty(CLOUD_URL_PROPERTY, baseUrl());
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last verify code sent to an e-mail address or phone number, or null. */
    public synchronized String lastCode(String address) {
        return outbox.get(address);
    }

    /** Adds an activated account, for tests that start signed up. */
    public synchronized void addAccount(String username, String password) {
        Account a = newAccount(username);
        a.password = password;
        a.activated = true;
        accounts.put(a.uid, a);
    }

    public synchronized boolean hasAccount(String username) {
        return findAccount(username) != null;
    }

    /**
     * Raises an alarm of a device at ctime ("yyyyMMddHHmmss", the device's local time), as the
     * device would: triggerSource "1" alert, "2" visitor, "4" tamper; human marks a person seen;
     * withClip adds a clip to its picture. Returns the alarm's cts.
     */
    public synchronized String raiseAlarm(String deviceId, String ctime, String triggerSource, boolean human, boolean withClip) {
        return alarms.raise(deviceId, ctime, triggerSource, human, withClip);
    }

    /** How many alarms the server holds for a device. */
    public synchronized int alarmCount(String deviceId) {
        return alarms.count(deviceId);
    }

    /** Whether a device has alarms its alarm list was not opened on since they were raised. */
    public synchronized boolean hasUnreadAlarms(String deviceId) {
        return alarms.hasUnread(deviceId);
    }

    /** Binding tokens and the devices that bound themselves with them (BindCloud). */
    public BindCloud binds() {
        return binds;
    }

    /** The devices, quad-view groups and device state of each account. */
    public DeviceCloud devices() {
        return devices;
    }

    /** The invitations to share devices between the accounts. */
    public ShareCloud shares() {
        return shares;
    }

    /** The password the server holds for an account, or null. */
    public synchronized String passwordOf(String username) {
        Account a = findAccount(username);
        return a == null ? null : a.password;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String[] parts = path.split("/", 3);
            String host = parts.length > 1 ? parts[1] : "";
            String rest = parts.length > 2 ? "/" + parts[2] : "/";
            if (host.equals(DeviceCloud.UPLOAD_HOST) && "POST".equals(exchange.getRequestMethod())) {
                // A picture put at an upload address the device gateway gave out, kept as sent.
                boolean kept = devices.upload(rest, exchange.getRequestHeaders().getFirst("Authorization"),
                        exchange.getRequestHeaders().getFirst("X-Bz-File-Name"), exchange.getRequestBody().readAllBytes());
                send(exchange, kept ? 200 : 401, kept ? "{}" : "{\"status\":\"fail\",\"code\":\"401\",\"message\":\"bad upload\"}");
                return;
            }
            byte[] content = content(host, rest);
            if (content != null) {
                sendContent(exchange, rest, content);
                return;
            }
            String body = readAll(exchange.getRequestBody());
            JsonObject request = parseObject(body);
            JsonObject meta = request.has("meta") && request.get("meta").isJsonObject() ? request.getAsJsonObject("meta") : new JsonObject();
            JsonObject data = request.has("data") && request.get("data").isJsonObject() ? request.getAsJsonObject("data") : new JsonObject();
            String remote = exchange.getRemoteAddress().getAddress().getHostAddress();

            Object result;
            String answer;
            try {
                synchronized (this) {
                    result = route(host, rest, meta, data, remote);
                }
                if (result == NOT_FOUND) {
                    send(exchange, 404, "{\"status\":\"fail\",\"code\":\"404\",\"message\":\"not found\"}");
                    return;
                }
                JsonObject ok = new JsonObject();
                ok.addProperty("status", "ok");
                ok.addProperty("code", CODE_OK);
                ok.addProperty("message", "success");
                ok.add("result", result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result));
                answer = ok.toString();
            } catch (Failure f) {
                JsonObject fail = new JsonObject();
                fail.addProperty("status", "fail");
                fail.addProperty("code", f.code);
                fail.addProperty("message", f.getMessage());
                answer = fail.toString();
            }
            send(exchange, 200, answer);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "{\"status\":\"fail\",\"code\":\"500\",\"message\":\"server error\"}");
        }
    }

    private static final Object NOT_FOUND = new Object();

    private Object route(String host, String path, JsonObject meta, JsonObject data, String remote) throws Exception {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if ("alarms-survey".equals(name)) {
            // The newest unread alarm of the account's devices that the asked alarm services hold.
            return alarms.survey(devices.devicesAt(requireSession(meta).uid, strings(data, "devEmcUrls"), shares::sharedWith));
        }
        if (name.startsWith("alarms-")) {
            Object answer = alarms.route(name, data);
            if (answer != null) return answer;
        }
        if (host.startsWith("emc") && name.startsWith("sysmsg-")) {
            return systemMessages(name, meta, data);
        }
        if (host.startsWith("emc") && "push-setting".equals(name)) {
            return pushSetting(meta, data);
        }
        Object binding = binds.route(host, path, meta, data);
        if (binding != DeviceCloud.NOT_MINE) return binding;
        Object share = shares.route(host, path, meta, data);
        if (share != DeviceCloud.NOT_MINE) return share;
        Object device = devices.route(host, path, meta, data);
        if (device != DeviceCloud.NOT_MINE) return device;
        if ("/".equals(path) || "/api".equals(path)) {
            // A service's base address: the network diagnosis probes it to see that it answers.
            return JsonNull.INSTANCE;
        }
        if (host.startsWith("cloud-stor-portal.")) {
            return store(path, name, meta, data);
        }
        if (host.startsWith("uac-portal.")) {
            switch (name) {
                case "account-node-query":
                    return accountNode(str(data, "username"), str(data, "crCode"));
                case "base-node-query":
                    return accountNode(null, str(data, "crCode"));
            }
        } else if (host.startsWith("uac.")) {
            switch (name) {
                case "challenge":
                case "outer-challenge":
                    return challenge(str(data, "username"), str(data, "action"));
                case "inner-challenge":
                    requireSession(meta);
                    return challenge(str(data, "username"), str(data, "action"));
                case "signup":
                case "reset-password":
                    return signup(data);
                case "account-active":
                    return activate(str(data, "username"), str(data, "verifyCode"));
                case "signin":
                    return signin(data);
                case "refresh-token":
                    return refresh(str(data, "refreshToken"));
                case "signup-check":
                    return signupCheck(str(data, "accountName"));
                case "verifycode":
                    return sendCode(str(data, "username"), str(data, "action"));
                case "sms-signup":
                    return smsSignup(data);
                case "sms-reset-password":
                    return smsResetPassword(data);
                case "change-password":
                    return changePassword(meta, data);
                case "signout":
                case "logout":
                    return signout(meta, data);
                case "email-bind-check":
                    return emailBindCheck(meta, str(data, "email"));
                case "email-bind-req":
                    return emailBindRequest(meta, data);
                case "email-bind-verify":
                    return emailBindVerify(meta, str(data, "email"), str(data, "verifyCode"));
            }
        } else if (host.startsWith("sdc")) {
            if ("app-startup".equals(name)) {
                Session s = sessionsByAccess.get(str(meta, "accessToken"));
                JsonArray modes = data.has("deviceModes") && data.get("deviceModes").isJsonArray() ? data.getAsJsonArray("deviceModes") : new JsonArray();
                return appStartup(remote, devices.modeCapabilities(s == null ? null : s.uid, modes));
            }
        } else if (host.startsWith("support.")) {
            switch (name) {
                case "fetch-notify-tips":
                    return notifyTips(requireSession(meta).uid);
                case "fetch-tips":
                    return supportTips();
                case "finish-notify-tip":
                case "remind-notify-tip":
                    return tipSeen(requireSession(meta).uid, str(data, "tipId"), "finish-notify-tip".equals(name) ? str(data, "status") : null);
            }
        }
        return NOT_FOUND;
    }

    // ---------------------------------------------------------------- account service

    private JsonObject accountNode(String username, String crCode) {
        JsonObject node = new JsonObject();
        node.addProperty("crCode", crCode == null || crCode.isEmpty() ? "US" : crCode);
        node.addProperty("accountExisted", username != null && findAccount(username) != null ? "1" : "0");
        node.addProperty("sdcUrl", baseUrl() + "/sdc.service.example");
        node.addProperty("uacNodeUrl", uacUrl());
        return node;
    }

    private String uacUrl() {
        return baseUrl() + "/uac.service.example/api";
    }

    private JsonObject challenge(String username, String action) throws Exception {
        if (isEmpty(username) || isEmpty(action)) throw new Failure(CODE_BAD_REQUEST, "Username and action are required");
        KeyPairGenerator generator = KeyPairGenerator.getInstance("X25519", "SunEC");
        KeyPair serverPair = generator.generateKeyPair();
        KeyPair clientPair = generator.generateKeyPair();

        Challenge c = new Challenge();
        c.token = UUID.randomUUID().toString();
        c.username = username;
        c.action = action;
        c.serverPrivate = serverPair.getPrivate();
        c.clientPublic = clientPair.getPublic();
        c.expiresAt = System.currentTimeMillis() + CHALLENGE_LIFETIME_MS;
        challenges.put(c.token, c);
        lastChallengeByUser.put(username, c);

        byte[] clientSecret = ((XECPrivateKey) clientPair.getPrivate()).getScalar().orElseThrow(IllegalStateException::new);
        JsonObject bean = new JsonObject();
        bean.addProperty("temporaryToken", c.token);
        bean.addProperty("clientSecretKey", Base64.getEncoder().encodeToString(clientSecret));
        bean.addProperty("serverPubKey", Base64.getEncoder().encodeToString(rawPublic((XECPublicKey) serverPair.getPublic())));
        return bean;
    }

    /** Takes the challenge named by temToken (or the last one given to username) and uses it up. */
    private Challenge takeChallenge(String token, String username) throws Failure {
        Challenge c = null;
        if (!isEmpty(token)) {
            c = challenges.remove(token);
        } else if (!isEmpty(username)) {
            c = lastChallengeByUser.get(username);
            if (c != null) challenges.remove(c.token);
        }
        if (c == null || c.expiresAt < System.currentTimeMillis()) {
            throw new Failure(CODE_BAD_CHALLENGE, "The request has expired, please try again");
        }
        if (lastChallengeByUser.get(c.username) == c) lastChallengeByUser.remove(c.username);
        return c;
    }

    /** Takes a challenge that was given out under one of the account's names. */
    private Challenge takeChallengeFor(String token, Account a) throws Failure {
        if (a == null) throw new Failure(CODE_BAD_TOKEN, "The sign-in has expired, please sign in again");
        String name = a.username;
        if (isEmpty(token)) {
            for (String n : new String[]{a.username, a.email, a.phone}) {
                if (n != null && lastChallengeByUser.containsKey(n)) name = n;
            }
        }
        Challenge c = takeChallenge(token, name);
        if (!isOwnName(a, c.username)) throw new Failure(CODE_BAD_CHALLENGE, "The request has expired, please try again");
        return c;
    }

    /** Decrypts a password the app sealed with PasswordCipher against this challenge. */
    private String decrypt(Challenge c, String sealed, String nonce) throws Failure {
        if (isEmpty(sealed) || isEmpty(nonce)) throw new Failure(CODE_BAD_REQUEST, "Password is required");
        try {
            KeyAgreement agreement = KeyAgreement.getInstance("X25519", "SunEC");
            agreement.init(c.serverPrivate);
            agreement.doPhase(c.clientPublic, true);
            byte[] key = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, Base64.getDecoder().decode(nonce)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(sealed)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Failure(CODE_BAD_CHALLENGE, "The password could not be read, please try again");
        }
    }

    private String passwordFrom(Challenge c, JsonObject data, String passKey, String nonceKey) throws Failure {
        String sealed = str(data, passKey);
        if (isEmpty(sealed)) sealed = str(data, "password");
        String nonce = str(data, nonceKey);
        if (isEmpty(nonce)) nonce = str(data, "nonce");
        String password = decrypt(c, sealed, nonce);
        if (password.isEmpty()) throw new Failure(CODE_BAD_REQUEST, "Password is required");
        return password;
    }

    /**
     * Sign-up by e-mail (challenge action "signup"): stores the account unactivated and mails a
     * code. The same call under a "resetpassword" challenge mails a code that confirms the new
     * password.
     */
    private Object signup(JsonObject data) throws Exception {
        String username = str(data, "username");
        if (isEmpty(username)) username = str(data, "up");
        Challenge c = takeChallenge(str(data, "temToken"), username);
        if (!c.username.equals(username)) throw new Failure(CODE_BAD_CHALLENGE, "The request has expired, please try again");
        String password = passwordFrom(c, data, "userPass", "nonceSt");
        Account existing = findAccount(username);
        if ("resetpassword".equals(c.action)) {
            if (existing == null) throw new Failure(CODE_NO_ACCOUNT, "The account does not exist");
            PendingCode p = issueCode(username, "resetpassword");
            p.newPassword = password;
            return JsonNull.INSTANCE;
        }
        if (existing != null && existing.activated) throw new Failure(CODE_ACCOUNT_EXISTS, "The account already exists");
        Account a = existing != null ? existing : newAccount(username);
        a.password = password;
        if (!isEmpty(str(data, "crCode"))) a.crCode = str(data, "crCode");
        if (!isEmpty(str(data, "ctCode"))) a.ctCode = str(data, "ctCode");
        accounts.put(a.uid, a);
        issueCode(username, "signup");
        return JsonNull.INSTANCE;
    }

    /** Confirms a mailed code: activates a new account, or applies a reset password. */
    private Object activate(String username, String code) throws Failure {
        Account a = findAccount(username);
        if (a == null) throw new Failure(CODE_NO_ACCOUNT, "The account does not exist");
        PendingCode p = checkCode(username, code);
        if ("resetpassword".equals(p.action) && p.newPassword != null) {
            a.password = p.newPassword;
        }
        a.activated = true;
        codes.remove(username);
        return JsonNull.INSTANCE;
    }

    private JsonObject signin(JsonObject data) throws Exception {
        String username = str(data, "username");
        Challenge c = takeChallenge(str(data, "temToken"), username);
        if (!c.username.equals(username)) throw new Failure(CODE_BAD_CHALLENGE, "The request has expired, please try again");
        String password = passwordFrom(c, data, "userPass", "nonceSt");
        Account a = findAccount(username);
        if (a == null) throw new Failure(CODE_NO_ACCOUNT, "The account does not exist");
        if (!a.password.equals(password)) throw new Failure(CODE_WRONG_PASSWORD, "Incorrect account or password");
        if (!a.activated) throw new Failure(CODE_NOT_ACTIVATED, "The account is not activated");
        return newSession(a);
    }

    private JsonObject refresh(String refreshToken) throws Failure {
        Session old = isEmpty(refreshToken) ? null : sessionsByRefresh.get(refreshToken);
        if (old == null || old.refreshExpiresAt < now()) throw new Failure(CODE_BAD_TOKEN, "The sign-in has expired, please sign in again");
        Account a = accounts.get(old.uid);
        endSession(old);
        if (a == null) throw new Failure(CODE_BAD_TOKEN, "The sign-in has expired, please sign in again");
        return newSession(a);
    }

    private Object signupCheck(String accountName) throws Failure {
        if (isEmpty(accountName)) throw new Failure(CODE_BAD_REQUEST, "Account is required");
        Account a = findAccount(accountName);
        if (a != null && a.activated) throw new Failure(CODE_ACCOUNT_EXISTS, "The account already exists");
        return JsonNull.INSTANCE;
    }

    /** Texts or mails a code for "signup" (new account) or "resetpassword" (existing one). */
    private Object sendCode(String username, String action) throws Failure {
        if (isEmpty(username)) throw new Failure(CODE_BAD_REQUEST, "Account is required");
        Account a = findAccount(username);
        if ("resetpassword".equals(action)) {
            if (a == null) throw new Failure(CODE_NO_ACCOUNT, "The account does not exist");
        } else if (a != null && a.activated) {
            throw new Failure(CODE_ACCOUNT_EXISTS, "The account already exists");
        }
        issueCode(username, action);
        return JsonNull.INSTANCE;
    }

    /** Phone sign-up: the texted code and the password create an activated account. */
    private Object smsSignup(JsonObject data) throws Exception {
        String username = str(data, "username");
        Challenge c = takeChallenge(str(data, "temToken"), username);
        if (!c.username.equals(username)) throw new Failure(CODE_BAD_CHALLENGE, "The request has expired, please try again");
        String password = passwordFrom(c, data, "userPass", "nonceSt");
        checkCode(username, str(data, "verifyCode"));
        Account a = findAccount(username);
        if (a != null && a.activated) throw new Failure(CODE_ACCOUNT_EXISTS, "The account already exists");
        if (a == null) a = newAccount(username);
        a.password = password;
        a.activated = true;
        if (!isEmpty(str(data, "crCode"))) a.crCode = str(data, "crCode");
        if (!isEmpty(str(data, "ctCode"))) a.ctCode = str(data, "ctCode");
        accounts.put(a.uid, a);
        codes.remove(username);
        return JsonNull.INSTANCE;
    }

    /** Reset by texted/mailed code: the code and a new password. */
    private Object smsResetPassword(JsonObject data) throws Exception {
        String username = str(data, "up");
        if (isEmpty(username)) username = str(data, "username");
        Challenge c = takeChallenge(str(data, "temToken"), username);
        if (!c.username.equals(username)) throw new Failure(CODE_BAD_CHALLENGE, "The request has expired, please try again");
        String password = passwordFrom(c, data, "userPass", "nonceSt");
        Account a = findAccount(username);
        if (a == null) throw new Failure(CODE_NO_ACCOUNT, "The account does not exist");
        checkCode(username, str(data, "verifyCode"));
        a.password = password;
        a.activated = true;
        codes.remove(username);
        return JsonNull.INSTANCE;
    }

    private Object changePassword(JsonObject meta, JsonObject data) throws Exception {
        Session s = requireSession(meta);
        Account a = accounts.get(s.uid);
        Challenge c = takeChallengeFor(str(data, "temToken"), a);
        String nonce = str(data, "nonceSt");
        if (isEmpty(nonce)) nonce = str(data, "nonce");
        String oldPass = str(data, "oldUserPass");
        if (isEmpty(oldPass)) oldPass = str(data, "oldPassword");
        String newPass = str(data, "newUserPass");
        if (isEmpty(newPass)) newPass = str(data, "newPassword");
        if (!a.password.equals(decrypt(c, oldPass, nonce))) throw new Failure(CODE_WRONG_PASSWORD, "Incorrect password");
        String password = decrypt(c, newPass, nonce);
        if (password.isEmpty()) throw new Failure(CODE_BAD_REQUEST, "Password is required");
        a.password = password;
        return JsonNull.INSTANCE;
    }

    /**
     * Signing out ends the session named by the access/refresh token. With a password under a
     * "logout" challenge it deletes the account and all its sessions.
     */
    private Object signout(JsonObject meta, JsonObject data) throws Exception {
        Session s = sessionsByAccess.get(str(meta, "accessToken"));
        if (s == null) s = sessionsByRefresh.get(str(data, "refreshToken"));
        if (s == null && !isEmpty(str(data, "accessToken"))) s = sessionsByAccess.get(str(data, "accessToken"));
        if (s == null) throw new Failure(CODE_BAD_TOKEN, "The sign-in has expired, please sign in again");
        if (data.has("userPass") || data.has("password")) {
            Account a = accounts.get(s.uid);
            Challenge c = takeChallengeFor(str(data, "temToken"), a);
            String password = passwordFrom(c, data, "userPass", "nonceSt");
            if (!a.password.equals(password)) throw new Failure(CODE_WRONG_PASSWORD, "Incorrect password");
            accounts.remove(a.uid);
            for (Session other : sessionsByAccess.values().toArray(new Session[0])) {
                if (other.uid.equals(a.uid)) endSession(other);
            }
            return JsonNull.INSTANCE;
        }
        endSession(s);
        return JsonNull.INSTANCE;
    }

    private JsonObject emailBindCheck(JsonObject meta, String email) throws Failure {
        requireSession(meta);
        if (isEmpty(email)) throw new Failure(CODE_BAD_REQUEST, "E-mail is required");
        JsonObject result = new JsonObject();
        JsonObject emailAccount = new JsonObject();
        emailAccount.addProperty("isAccount", findAccount(email) != null ? 1 : 0);
        JsonObject curAccount = new JsonObject();
        curAccount.addProperty("hasDevice", 0);
        result.add("emailAccount", emailAccount);
        result.add("curAccount", curAccount);
        return result;
    }

    /** Binds an e-mail to the signed-in account: at once, or after a mailed code when asked to verify. */
    private Object emailBindRequest(JsonObject meta, JsonObject data) throws Exception {
        Session s = requireSession(meta);
        Account a = accounts.get(s.uid);
        String email = str(data, "email");
        if (a == null || isEmpty(email)) throw new Failure(CODE_BAD_REQUEST, "E-mail is required");
        Account other = findAccount(email);
        if (other != null && other != a) throw new Failure(CODE_ACCOUNT_EXISTS, "The e-mail is already in use");
        String newPassword = null;
        if (data.has("pwdParam") && data.get("pwdParam").isJsonObject()) {
            JsonObject pwd = data.getAsJsonObject("pwdParam");
            Challenge c = takeChallengeFor(str(data, "temToken"), a);
            newPassword = decrypt(c, str(pwd, "password"), str(pwd, "nonce"));
        }
        if ("0".equals(str(data, "needVerify"))) {
            a.email = email;
            if (newPassword != null) a.password = newPassword;
            return newSession(a);
        }
        PendingCode p = issueCode(email, "emailbind");
        p.bindUid = a.uid;
        p.newPassword = newPassword;
        return JsonNull.INSTANCE;
    }

    private JsonObject emailBindVerify(JsonObject meta, String email, String code) throws Failure {
        PendingCode p = checkCode(email, code);
        Session s = sessionsByAccess.get(str(meta, "accessToken"));
        String uid = p.bindUid != null ? p.bindUid : (s != null ? s.uid : null);
        Account a = uid == null ? null : accounts.get(uid);
        if (a == null) throw new Failure(CODE_BAD_TOKEN, "The sign-in has expired, please sign in again");
        a.email = email;
        if (p.newPassword != null) a.password = p.newPassword;
        codes.remove(email);
        return newSession(a);
    }

    private JsonObject appStartup(String remote, JsonArray modeCapabilities) {
        JsonObject config = new JsonObject();
        config.addProperty("wanIp", remote);
        config.addProperty("webrtcEnable", "1");
        config.addProperty("agreementUrl", baseUrl() + "/docs.service.example/terms.html");
        config.addProperty("privacyUrl", baseUrl() + "/docs.service.example/privacy.html");
        config.addProperty("cloudStorAgreementUrl", baseUrl() + "/docs.service.example/cloud-agreement.html");
        JsonObject result = new JsonObject();
        result.add("appConfig", config);
        result.add("appActivity", new JsonArray());
        result.add("modeCapabilities", modeCapabilities);
        return result;
    }

    // ---------------------------------------------------------------- system messages, support, documents, clips

    /** Adds a system message (newest first) that every account has unread; returns its id. */
    public synchronized String addSystemMessage(String title, String content, String actTag, String actUrl) {
        JsonObject m = new JsonObject();
        String id = "msg" + (systemMessages.size() + 1);
        m.addProperty("msgid", id);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("cts", String.valueOf(now()));
        m.add("images", new JsonArray());
        JsonArray acts = new JsonArray();
        if (actTag != null) {
            JsonObject act = new JsonObject();
            act.addProperty("tags", actTag);
            act.addProperty("url", actUrl);
            acts.add(act);
        }
        m.add("acts", acts);
        systemMessages.add(0, m);
        return id;
    }

    /** Whether the account has read the message (listing the messages reads them all). */
    public synchronized boolean isMessageRead(String username, String msgid) {
        Account a = findAccount(username);
        return a != null && readMessages.getOrDefault(a.uid, java.util.Collections.emptySet()).contains(msgid);
    }

    /** Two messages for every run that did not add its own before the first request. */
    private void seedSystemMessages() {
        if (!systemMessages.isEmpty()) return;
        addSystemMessage("Welcome", "Your cameras and their recordings are listed on the home screen.", null, null);
        addSystemMessage("Cloud storage", "Keep your alert videos in the cloud for 30 days.", "app", "app://systemMessage");
    }

    /** sysmsg-list (lists and marks all read), sysmsg-status (1: unread left), sysmsg-gotone (one, marked read). */
    private Object systemMessages(String name, JsonObject meta, JsonObject data) throws Failure {
        seedSystemMessages();
        Session session = requireSession(meta);
        java.util.Set<String> read = readMessages.computeIfAbsent(session.uid, k -> new java.util.HashSet<>());
        switch (name) {
            case "sysmsg-list": {
                JsonArray list = new JsonArray();
                for (JsonObject m : systemMessages) {
                    list.add(m.deepCopy());
                    read.add(m.get("msgid").getAsString());
                }
                JsonObject result = new JsonObject();
                result.add("messages", list);
                return result;
            }
            case "sysmsg-status": {
                int status = 0;
                for (JsonObject m : systemMessages) {
                    if (!read.contains(m.get("msgid").getAsString())) status = 1;
                }
                JsonObject result = new JsonObject();
                result.addProperty("status", status);
                return result;
            }
            case "sysmsg-gotone": {
                String id = str(data, "msgid");
                for (JsonObject m : systemMessages) {
                    if (m.get("msgid").getAsString().equals(id)) {
                        read.add(id);
                        JsonObject result = new JsonObject();
                        result.add("message", m.deepCopy());
                        return result;
                    }
                }
                throw new Failure(CODE_BAD_REQUEST, "No such message");
            }
        }
        return NOT_FOUND;
    }

    /**
     * push-setting: op "upsert" registers the app (agent: name, token, pushType, pushToken,
     * pushTopics) for a device's pushes, "remove" drops it. An empty pushToken stops the pushes.
     */
    private Object pushSetting(JsonObject meta, JsonObject data) throws Failure {
        Session session = requireSession(meta);
        String op = str(data, "op");
        JsonObject device = data.has("device") && data.get("device").isJsonObject() ? data.getAsJsonObject("device") : new JsonObject();
        JsonObject agent = data.has("agent") && data.get("agent").isJsonObject() ? data.getAsJsonObject("agent") : new JsonObject();
        String did = str(device, "did");
        if (isEmpty(did) || isEmpty(str(agent, "token"))) throw new Failure(CODE_BAD_REQUEST, "Device and agent are required");
        Map<String, JsonObject> registered = pushAgents.computeIfAbsent(session.uid, k -> new HashMap<>());
        if ("upsert".equals(op)) {
            registered.put(did, agent.deepCopy());
        } else if ("remove".equals(op)) {
            registered.remove(did);
        } else {
            throw new Failure(CODE_BAD_REQUEST, "Unknown op");
        }
        return JsonNull.INSTANCE;
    }

    /** The push token an account registered for a device's pushes (push-setting), or null. */
    public synchronized String pushTokenOf(String username, String deviceId) {
        Account a = findAccount(username);
        JsonObject agent = a == null ? null : pushAgents.getOrDefault(a.uid, java.util.Collections.emptyMap()).get(deviceId);
        return agent == null ? null : str(agent, "pushToken");
    }

    /** Adds a notify tip that every account gets until it finishes it or it was reminded remindLimit times; returns its id. */
    public synchronized String addNotifyTip(String title, String summary, int remindLimit) {
        JsonObject tip = new JsonObject();
        String id = "ntip" + (notifyTips.size() + 1);
        tip.addProperty("tipId", id);
        tip.addProperty("tipTitle", title);
        tip.addProperty("tipSummary", summary);
        tip.addProperty("tipContentUrl", baseUrl() + "/faq.service.example/articles/" + id);
        tip.addProperty("notifyMoreBtnAction", "inAppWeb");
        tip.addProperty("remindLimit", remindLimit);
        notifyTips.add(tip);
        return id;
    }

    /** What an account sent about a notify tip: "status" once finished, "remindTimes"; null if nothing. */
    public synchronized JsonObject tipState(String username, String tipId) {
        Account a = findAccount(username);
        JsonObject state = a == null ? null : tipStates.getOrDefault(a.uid, java.util.Collections.emptyMap()).get(tipId);
        return state == null ? null : state.deepCopy();
    }

    /** Adds a store tip for an account at a time (ms). */
    public synchronized void addUserTip(String username, String title, long ts) {
        JsonObject tip = new JsonObject();
        tip.addProperty("title", title);
        tip.addProperty("ts", ts);
        userTips.computeIfAbsent(findAccount(username).uid, k -> new java.util.ArrayList<>()).add(tip);
    }

    /** The notify tips the account has neither finished nor been reminded of up to their limit. */
    private JsonObject notifyTips(String uid) {
        JsonArray list = new JsonArray();
        for (JsonObject tip : notifyTips) {
            JsonObject state = tipStates.getOrDefault(uid, java.util.Collections.emptyMap()).get(str(tip, "tipId"));
            int reminded = state == null || !state.has("remindTimes") ? 0 : state.get("remindTimes").getAsInt();
            if ((state != null && state.has("status")) || reminded >= tip.get("remindLimit").getAsInt()) continue;
            JsonObject answer = tip.deepCopy();
            answer.addProperty("remindTimes", reminded);
            list.add(answer);
        }
        JsonObject result = new JsonObject();
        result.add("tips", list);
        return result;
    }

    /** Keeps a finish (with its status) or a remind of a notify tip for the account. */
    private Object tipSeen(String uid, String tipId, String status) throws Failure {
        boolean known = false;
        for (JsonObject tip : notifyTips) known |= str(tip, "tipId").equals(tipId);
        if (!known) throw new Failure(CODE_BAD_REQUEST, "No such tip");
        JsonObject state = tipStates.computeIfAbsent(uid, k -> new HashMap<>()).computeIfAbsent(tipId, k -> new JsonObject());
        if (status != null) {
            state.addProperty("status", status);
        } else {
            state.addProperty("remindTimes", (state.has("remindTimes") ? state.get("remindTimes").getAsInt() : 0) + 1);
        }
        return JsonNull.INSTANCE;
    }

    private JsonObject supportTips() {
        JsonArray tips = new JsonArray();
        String[][] rows = {{"tip1", "Getting started", "getting-started"}, {"tip2", "Recordings and downloads", "recordings"}};
        for (String[] row : rows) {
            JsonObject tip = new JsonObject();
            tip.addProperty("tipId", row[0]);
            tip.addProperty("tipTitle", row[1]);
            tip.addProperty("tipSummary", row[1]);
            tip.addProperty("tipContentUrl", baseUrl() + "/faq.service.example/articles/" + row[2]);
            tip.addProperty("tipHdrImgUrl", baseUrl() + "/docs.service.example/" + row[2] + ".png");
            tip.addProperty("notifyMoreBtnAction", "inAppWeb");
            tips.add(tip);
        }
        JsonObject result = new JsonObject();
        result.add("tips", tips);
        return result;
    }

    /**
     * Fixed content served as it is, not in the JSON envelope: the documents the start-up config
     * names ("docs."), the guide for a sign-up e-mail that did not come ("adhoc."), the FAQ in
     * markdown and its articles as pages ("faq."), and the stored clips
     * (a cloud recording "<device>-<group>" or an alarm's "alarm-<cts>") as an HLS playlist of 10 s
     * segments (whole seconds, as the app reads them) from the clip's start to its end, each segment a frame log as SE_MP4 writes
     * recordings, one frame a second, and a cover of one colour ("clips.": /<clip>/index.m3u8,
     * /<clip>/segN.ts, /<clip>/cover.jpg). Null for any other address.
     */
    private byte[] content(String host, String path) {
        if (host.equals(DeviceCloud.UPLOAD_HOST)) {
            return devices.picture(path);
        }
        if (host.startsWith("alarm-media.")) {
            synchronized (this) {
                return alarms.media(path);
            }
        }
        String text = null;
        if (host.startsWith("docs.")) {
            if (path.endsWith("terms.html")) {
                text = "<html><body><h1>Terms of Service</h1><p>Use the app and the cameras for lawful purposes only.</p></body></html>";
            } else if (path.endsWith("privacy.html")) {
                text = "<html><body><h1>Privacy Policy</h1><p>We keep your account data only to run the service.</p></body></html>";
            } else if (path.endsWith("cloud-agreement.html")) {
                text = "<html><body><h1>Cloud Service Agreement</h1><p>Cloud plans renew until you cancel them.</p></body></html>";
            } else if (path.endsWith(".png")) {
                return Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
            }
        } else if (host.startsWith("adhoc.") && path.contains("/mail-account-guide/")) {
            text = "<html><body><h1>Did not get the e-mail?</h1><p>Look in the spam folder and check the address you entered.</p>"
                    + "<p><a href=\"javascript:webViewInterface.onAction('re_send','')\">Send it again</a></p>"
                    + "<p><a href=\"javascript:webViewInterface.onAction('phone_sign','')\">Sign up with a phone number</a></p>"
                    + "<p><a href=\"javascript:webViewInterface.onAction('contact_us','')\">Contact us</a></p></body></html>";
        } else if (host.startsWith("faq.")) {
            if (path.startsWith("/articles/recordings")) {
                text = "<html><body><h1>Recordings and downloads</h1><p>Recordings and downloaded clips are in Mine, Videos.</p></body></html>";
            } else if (path.startsWith("/articles/")) {
                text = "<html><body><h1>Getting started</h1><p>Sign in, then add a camera with the + button.</p></body></html>";
            } else {
                text = "# FAQ\n\n## How do I add a camera?\n\nTap + on the home screen and follow the steps.\n\n## Checklist\n\n- [x] Camera powered on\n- [ ] Phone on the same Wi-Fi\n\nTags: #setup #wifi\n";
            }
        } else if (host.startsWith("clips.")) {
            String[] parts = path.split("/");
            if (parts.length < 3) return null;
            String clip = parts[1];
            String file = parts[2];
            long length = clipLength(clip);
            if (length < 0) return null;
            if (file.equals("index.m3u8")) {
                StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:10\n");
                for (long t = 0; t < length; t += SEGMENT_MS) {
                    sb.append("#EXTINF:").append((Math.min(SEGMENT_MS, length - t) + 999) / 1000).append(",\n").append(baseUrl())
                            .append("/").append(host).append("/").append(clip).append("/seg").append(t / SEGMENT_MS).append(".ts\n");
                }
                text = sb.append("#EXT-X-ENDLIST\n").toString();
            } else if (file.matches("seg\\d+\\.ts")) {
                long from = Long.parseLong(file.substring(3, file.length() - 3)) * SEGMENT_MS;
                return from < length ? frames(from, Math.min(from + SEGMENT_MS, length)) : null;
            } else if (file.endsWith(".jpg")) {
                return AlarmStore.png(160, 90, 0x305070 + (clip.hashCode() & 0x3f3f3f));
            }
        }
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    private static final long SEGMENT_MS = 10_000;

    /** The length in ms of a stored clip: a cloud recording's from its start to its end, an alarm's 10 s; -1 when none is stored. */
    private long clipLength(String clip) {
        RecordCloud.Record r = devices.records().clip(clip);
        if (r != null) return r.tsEnd - r.tsStart;
        synchronized (this) {
            return alarms.clip(clip) != null ? 10_000 : -1;
        }
    }

    /** A segment from..to (ms in the clip) as frame records of SE_MP4's log: one video key frame a second and one at its end. */
    private static byte[] frames(long from, long to) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (long t = from; t <= to; t = t < to ? Math.min(t + 1000, to) : to + 1) {
                out.writeByte(1); // a video frame
                out.writeByte(1); // a key frame
                out.writeLong(t);
                out.writeInt(0); // no payload
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static void sendContent(HttpExchange exchange, String path, byte[] bytes) throws IOException {
        String type = path.endsWith(".html") || path.startsWith("/articles/") ? "text/html;charset=utf-8"
                : path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
                : path.endsWith(".ts") ? "video/mp2t"
                : path.endsWith(".png") || path.endsWith(".jpg") ? "image/png"
                : "text/markdown;charset=utf-8";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- store service (cloud plans)

    /** Failure code of a payment that was not made. */
    public static final String CODE_NOT_PAID = "2001";
    /** Failure code of an order or device the store cannot take. */
    public static final String CODE_BAD_ORDER = "2002";

    private static final long DAY_MS = 24L * 3600 * 1000;

    /** Orders of each account (uid), newest last, as the store keeps them. */
    private final Map<String, java.util.List<StoreOrder>> ordersByUid = new HashMap<>();
    private final Map<String, StoreOrder> ordersById = new HashMap<>();
    private int nextOrder = 1;

    /** An order for a plan. status: "0" unpaid, "1" active, "2" active without renewal, "3" ended. */
    static class StoreOrder {
        String id;
        String uid;
        String status = "0";
        boolean paid;
        boolean cancelled;
        boolean removed;
        boolean trial;
        int productCategory = 1;
        String level;
        String cycleDays;
        String limitDevices;
        int devShareCount;
        String trialDays;
        String unit;
        String serviceMonths;
        String buyMode;
        String payMode;
        String currency;
        String amount;
        long validTsStart;
        long validTsEnd;
        final java.util.List<String> dids = new java.util.ArrayList<>();
        final java.util.List<long[]> payments = new java.util.ArrayList<>();
    }

    /**
     * The payment of the order was made: the order becomes active from now for its package, as
     * the payment service's notice would make it. Only a test calls this; nothing in the app or
     * in this server does, so every order the app opens stays unpaid otherwise.
     */
    public synchronized void completePayment(String orderId) {
        StoreOrder o = ordersById.get(orderId);
        if (o == null) throw new IllegalArgumentException("no order " + orderId);
        if (o.paid) return;
        o.paid = true;
        o.status = "1";
        o.validTsStart = System.currentTimeMillis();
        o.validTsEnd = o.validTsStart + (o.trial ? Integer.parseInt(o.trialDays) : 30L * Math.max(1, Integer.parseInt(o.serviceMonths))) * DAY_MS;
        o.payments.add(new long[]{o.validTsStart});
    }

    /** Id of the last order the account opened, or null. */
    public synchronized String lastOrderId(String username) {
        Account a = findAccount(username);
        java.util.List<StoreOrder> list = a == null ? null : ordersByUid.get(a.uid);
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1).id;
    }

    /** Status of an order ("0" unpaid ... "3" ended), or null when there is none. */
    public synchronized String orderStatus(String orderId) {
        StoreOrder o = ordersById.get(orderId);
        return o == null ? null : statusOf(o);
    }

    /** Whether the device is on an active (paid, not ended) order of any account. */
    public synchronized boolean hasActivePlan(String deviceId) {
        for (StoreOrder o : ordersById.values()) {
            String status = statusOf(o);
            if (o.dids.contains(deviceId) && ("1".equals(status) || "2".equals(status))) return true;
        }
        return false;
    }

    /** Devices of an order. */
    public synchronized java.util.List<String> orderDevices(String orderId) {
        StoreOrder o = ordersById.get(orderId);
        return o == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(o.dids);
    }

    /** Puts a paid, active order on an account, for tests that start with a plan. */
    public synchronized String addActiveOrder(String username, String level, String... dids) {
        Account a = findAccount(username);
        if (a == null) throw new IllegalArgumentException("no account " + username);
        StoreOrder o;
        try {
            o = newOrder(a.uid, 1, level, "monthly", "1", "paypal", false);
        } catch (Failure f) {
            throw new IllegalArgumentException(f.getMessage());
        }
        completePayment(o.id);
        java.util.Collections.addAll(o.dids, dids);
        return o.id;
    }

    private Object store(String path, String name, JsonObject meta, JsonObject data) throws Failure {
        Session s = requireSession(meta);
        switch (name) {
            case "plan-list":
            case "plan-list-ext":
                return plans(s.uid, data.has("productCategory") ? data.get("productCategory").getAsInt() : 1);
            case "order-reqnew":
                return requestOrder(s.uid, data, "paypal", false);
            case "order-reqnew-chn":
                return requestOrder(s.uid, data, str(data, "payMode"), false);
            case "trial-order-reqnew-chn":
                return requestOrder(s.uid, data, str(data, "payMode"), true);
            case "paypal-return":
                return paymentReturn(s.uid, str(data, "orderId"));
            case "paypal-cancel":
                return paymentCancel(s.uid, str(data, "orderId"));
            case "order-list":
            case "order-list-ex":
                return orderList(s.uid, data);
            case "order-rel-device":
                return relateDevices(s.uid, str(data, "orderId"), strings(data, "dids"));
            case "order-unrel-device":
                return unrelateDevices(s.uid, str(data, "orderId"), strings(data, "dids"));
            case "order-cancel":
                // v1 drops an unpaid or ended order; v2 stops the renewal of an active one.
                return path.contains("/v2/") ? stopRenewal(s.uid, str(data, "orderId")) : cancelOrder(s.uid, str(data, "orderId"));
            case "order-remove":
                return removeOrder(s.uid, str(data, "orderId"));
            case "transaction-list":
                return transactions(s.uid, str(data, "orderId"));
            case "user-tip": {
                // The account's tips of the asked time span (ms).
                long start = data.has("startTs") ? data.get("startTs").getAsLong() : 0;
                long end = data.has("endTs") ? data.get("endTs").getAsLong() : Long.MAX_VALUE;
                JsonArray list = new JsonArray();
                for (JsonObject tip : userTips.getOrDefault(s.uid, new java.util.ArrayList<>())) {
                    long ts = tip.get("ts").getAsLong();
                    if (ts >= start && ts <= end) list.add(tip.deepCopy());
                }
                JsonObject tips = new JsonObject();
                tips.add("tips", list);
                return tips;
            }
        }
        return NOT_FOUND;
    }

    /** The plans on sale: three levels, each by month, quarter and year, each sharing a device with some people. */
    private JsonObject plans(String uid, int productCategory) {
        JsonArray plans = new JsonArray();
        String[][] levels = {{"1", "7", "1", "3.99", "3"}, {"2", "15", "2", "5.99", "5"}, {"3", "30", "4", "9.99", "8"}};
        for (String[] l : levels) {
            JsonObject plan = new JsonObject();
            plan.addProperty("level", l[0]);
            plan.addProperty("cycleDays", l[1]);
            plan.addProperty("limitDevices", l[2]);
            plan.addProperty("devShareCount", Integer.parseInt(l[4]));
            plan.addProperty("trialDays", "7");
            double monthly = Double.parseDouble(l[3]) * (productCategory == 3 ? 0.5 : 1);
            plan.add("monthly", pkg(l[0], "monthly", 1, monthly));
            plan.add("quarterly", pkg(l[0], "quarterly", 3, monthly * 3 * 0.9));
            plan.add("yearly", pkg(l[0], "yearly", 12, monthly * 12 * 0.8));
            plans.add(plan);
        }
        JsonObject result = new JsonObject();
        result.add("plans", plans);
        result.addProperty("usedTrials", usedTrials(uid));
        return result;
    }

    private static JsonObject pkg(String level, String unit, int months, double amount) {
        JsonObject price = new JsonObject();
        price.addProperty("currency", "$");
        price.addProperty("curAmount", String.format(java.util.Locale.US, "%.2f", amount));
        price.addProperty("oriAmount", String.format(java.util.Locale.US, "%.2f", amount));
        JsonArray refs = new JsonArray();
        for (String type : new String[]{"prepay-" + unit, "infinite-" + unit}) {
            JsonObject ref = new JsonObject();
            ref.addProperty("type", type);
            ref.addProperty("ref", "plan-" + level + "-" + type);
            refs.add(ref);
        }
        JsonObject plan = new JsonObject();
        plan.add("refs", refs);
        JsonArray modes = new JsonArray();
        modes.add("prepay");
        modes.add("subscription");
        JsonObject p = new JsonObject();
        p.add("price", price);
        p.addProperty("serviceMonths", String.valueOf(months));
        p.addProperty("unit", unit);
        p.add("buyModes", modes);
        p.add("plan", plan);
        return p;
    }

    private int usedTrials(String uid) {
        int n = 0;
        for (StoreOrder o : orders(uid)) {
            if (o.trial && o.paid) n++;
        }
        return n;
    }

    /** Opens an unpaid order for the plan and package sent; the answer names where to pay it. */
    private JsonObject requestOrder(String uid, JsonObject data, String payMode, boolean trial) throws Failure {
        if (isEmpty(payMode)) throw new Failure(CODE_BAD_REQUEST, "Payment method is required");
        trial = trial || "1".equals(str(data, "trial"));
        if (trial && usedTrials(uid) > 0) throw new Failure(CODE_BAD_ORDER, "The free trial has been used");
        String level = isEmpty(str(data, "level")) ? "1" : str(data, "level");
        String unit = isEmpty(str(data, "unit")) ? "monthly" : str(data, "unit");
        String months = isEmpty(str(data, "serviceMonths")) ? "1" : str(data, "serviceMonths");
        java.util.List<String> modes = strings(data, "buyModes");
        StoreOrder o = newOrder(uid, 1, level, unit, months, payMode, trial);
        if (!modes.isEmpty()) o.buyMode = modes.get(0);
        JsonObject result = new JsonObject();
        result.addProperty("payMode", payMode);
        result.addProperty("orderId", o.id);
        JsonObject pay = new JsonObject();
        pay.addProperty("orderId", o.id);
        if ("paypal".equals(payMode)) {
            pay.addProperty("subscribeUrl", baseUrl() + "/paypal.standin/checkout?orderId=" + o.id);
            result.add("paypal", pay);
        } else {
            pay.addProperty("orderString", "out_trade_no=" + o.id + "&total_amount=" + o.amount);
            result.add(payMode, pay);
        }
        return result;
    }

    private StoreOrder newOrder(String uid, int category, String level, String unit, String months, String payMode, boolean trial) throws Failure {
        JsonObject plans = plans(uid, category);
        JsonObject plan = null;
        for (JsonElement e : plans.getAsJsonArray("plans")) {
            if (level.equals(e.getAsJsonObject().get("level").getAsString())) plan = e.getAsJsonObject();
        }
        if (plan == null || !plan.has(unit)) throw new Failure(CODE_BAD_ORDER, "The plan is not on sale");
        JsonObject price = plan.getAsJsonObject(unit).getAsJsonObject("price");
        StoreOrder o = new StoreOrder();
        o.id = "order" + (nextOrder++);
        o.uid = uid;
        o.productCategory = category;
        o.level = level;
        o.cycleDays = plan.get("cycleDays").getAsString();
        o.limitDevices = plan.get("limitDevices").getAsString();
        o.devShareCount = plan.get("devShareCount").getAsInt();
        o.trialDays = plan.get("trialDays").getAsString();
        o.unit = unit;
        o.serviceMonths = months;
        o.buyMode = "subscription";
        o.payMode = payMode;
        o.trial = trial;
        o.currency = price.get("currency").getAsString();
        o.amount = trial ? "0" : price.get("curAmount").getAsString();
        ordersByUid.computeIfAbsent(uid, k -> new java.util.ArrayList<>()).add(o);
        ordersById.put(o.id, o);
        return o;
    }

    /** Back from the payment page: fine only when the payment was made. */
    private Object paymentReturn(String uid, String orderId) throws Failure {
        StoreOrder o = own(uid, orderId);
        if (!o.paid) throw new Failure(CODE_NOT_PAID, "The payment was not completed");
        return JsonNull.INSTANCE;
    }

    private Object paymentCancel(String uid, String orderId) throws Failure {
        StoreOrder o = own(uid, orderId);
        if (!o.paid) o.cancelled = true;
        return JsonNull.INSTANCE;
    }

    private JsonObject orderList(String uid, JsonObject data) {
        java.util.List<String> statuses = strings(data, "status");
        JsonArray list = new JsonArray();
        JsonArray relDids = new JsonArray();
        for (StoreOrder o : orders(uid)) {
            if (o.removed || !o.paid) continue;
            String status = statusOf(o);
            if (!statuses.isEmpty() && !statuses.contains(status)) continue;
            list.add(orderJson(o, status));
            if (!"3".equals(status)) {
                for (String did : o.dids) relDids.add(did);
            }
        }
        JsonObject result = new JsonObject();
        result.add("orders", list);
        result.addProperty("usedTrials", String.valueOf(usedTrials(uid)));
        result.add("relDids", relDids);
        return result;
    }

    private static String statusOf(StoreOrder o) {
        if (o.paid && o.validTsEnd < System.currentTimeMillis()) return "3";
        return o.status;
    }

    private static JsonObject orderJson(StoreOrder o, String status) {
        JsonObject price = new JsonObject();
        price.addProperty("currency", o.currency);
        price.addProperty("curAmount", o.amount);
        price.addProperty("oriAmount", o.amount);
        JsonObject product = new JsonObject();
        product.addProperty("buyMode", o.buyMode);
        product.addProperty("unit", o.unit);
        product.add("price", price);
        JsonObject paypal = new JsonObject();
        paypal.addProperty("nextBillingTs", "1".equals(status) ? o.validTsEnd : 0);
        JsonArray devices = new JsonArray();
        JsonArray dids = new JsonArray();
        for (String did : o.dids) {
            JsonObject d = new JsonObject();
            d.addProperty("did", did);
            devices.add(d);
            dids.add(did);
        }
        JsonObject j = new JsonObject();
        j.addProperty("_id", o.id);
        j.add("product", product);
        j.add("buyer", new JsonObject());
        j.add("paypal", paypal);
        j.addProperty("limitDevices", o.limitDevices);
        j.addProperty("alarmVideo", "30");
        j.addProperty("limitFullDayDevices", "0");
        j.addProperty("status", status);
        j.addProperty("sku", "plan-" + o.level + "-" + o.unit);
        j.addProperty("level", o.level);
        j.addProperty("cycleDays", o.cycleDays);
        j.addProperty("payMode", o.payMode);
        j.addProperty("trialPeriod", o.trial ? "1" : "0");
        j.addProperty("trialDays", o.trialDays);
        j.addProperty("validTsStart", o.validTsStart);
        j.addProperty("validTsEnd", o.validTsEnd);
        j.addProperty("devShareCount", o.devShareCount);
        j.addProperty("localStorFullDay", false);
        j.addProperty("cloudStorFullDay", false);
        j.addProperty("genAlarmThumb", true);
        j.add("relDids", dids);
        j.add("devices", devices);
        return j;
    }

    /** Puts devices on an active order, within its device limit; a device is on one plan at a time. */
    private Object relateDevices(String uid, String orderId, java.util.List<String> dids) throws Failure {
        StoreOrder o = own(uid, orderId);
        String status = statusOf(o);
        if (!"1".equals(status) && !"2".equals(status)) throw new Failure(CODE_BAD_ORDER, "The plan is not active");
        if (dids.isEmpty()) throw new Failure(CODE_BAD_REQUEST, "Devices are required");
        java.util.List<String> added = new java.util.ArrayList<>();
        for (String did : dids) {
            if (o.dids.contains(did) || added.contains(did)) continue;
            for (StoreOrder other : orders(uid)) {
                if (other != o && other.dids.contains(did) && !"3".equals(statusOf(other))) {
                    throw new Failure(CODE_BAD_ORDER, "The device is already on a plan");
                }
            }
            added.add(did);
        }
        if (o.dids.size() + added.size() > Integer.parseInt(o.limitDevices)) {
            throw new Failure(CODE_BAD_ORDER, "The plan takes at most " + o.limitDevices + " devices");
        }
        o.dids.addAll(added);
        return JsonNull.INSTANCE;
    }

    /** A device's own word on an order (cloud-stor-plan): it records for it, or stops. */
    boolean orderDevice(String uid, String orderId, String deviceId, boolean add) throws Failure {
        if (add) {
            relateDevices(uid, orderId, java.util.Collections.singletonList(deviceId));
        } else {
            unrelateDevices(uid, orderId, java.util.Collections.singletonList(deviceId));
        }
        return true;
    }

    private Object unrelateDevices(String uid, String orderId, java.util.List<String> dids) throws Failure {
        StoreOrder o = own(uid, orderId);
        o.dids.removeAll(dids);
        return JsonNull.INSTANCE;
    }

    /** An unpaid order is dropped; an ended one leaves the history, as order-remove does. */
    private JsonObject cancelOrder(String uid, String orderId) throws Failure {
        StoreOrder o = own(uid, orderId);
        if (!o.paid) {
            o.cancelled = true;
            return updated(true);
        }
        return removeOrder(uid, orderId);
    }

    private JsonObject stopRenewal(String uid, String orderId) throws Failure {
        StoreOrder o = own(uid, orderId);
        if (!"1".equals(statusOf(o))) return updated(false);
        o.status = "2";
        return updated(true);
    }

    private JsonObject removeOrder(String uid, String orderId) throws Failure {
        StoreOrder o = own(uid, orderId);
        if (o.paid && !"3".equals(statusOf(o))) throw new Failure(CODE_BAD_ORDER, "The plan is still active");
        o.removed = true;
        o.dids.clear();
        return updated(true);
    }

    private JsonObject transactions(String uid, String orderId) throws Failure {
        StoreOrder o = own(uid, orderId);
        JsonArray list = new JsonArray();
        for (long[] p : o.payments) {
            JsonObject t = new JsonObject();
            t.addProperty("transactionTs", p[0]);
            t.addProperty("amountCurrency", o.currency);
            t.addProperty("amountValue", o.amount);
            list.add(t);
        }
        JsonObject result = new JsonObject();
        result.add("transactions", list);
        return result;
    }

    private static JsonObject updated(boolean done) {
        JsonObject result = new JsonObject();
        result.addProperty("value", String.valueOf(done));
        return result;
    }

    private java.util.List<StoreOrder> orders(String uid) {
        java.util.List<StoreOrder> list = ordersByUid.get(uid);
        return list == null ? new java.util.ArrayList<>() : list;
    }

    private StoreOrder own(String uid, String orderId) throws Failure {
        StoreOrder o = isEmpty(orderId) ? null : ordersById.get(orderId);
        if (o == null || !o.uid.equals(uid) || o.cancelled) throw new Failure(CODE_BAD_ORDER, "The order does not exist");
        return o;
    }

    private static java.util.List<String> strings(JsonObject o, String key) {
        java.util.List<String> list = new java.util.ArrayList<>();
        if (o != null && o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                if (!e.isJsonNull()) list.add(e.getAsString());
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- helpers

    private Account newAccount(String username) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.username = username;
        if (username.contains("@")) a.email = username; else a.phone = username;
        a.regTime = System.currentTimeMillis();
        return a;
    }

    private Account findAccount(String name) {
        if (isEmpty(name)) return null;
        for (Account a : accounts.values()) {
            if (isOwnName(a, name)) return a;
        }
        return null;
    }

    /**
     * A phone account's name is its dial code padded with zeros to four digits and the number, as
     * the app keeps it (the first four characters are the code) and shares by it; the app signs
     * up and in with the code unpadded, so both forms name the account.
     */
    private static boolean isOwnName(Account a, String name) {
        return name != null && (name.equalsIgnoreCase(a.username) || name.equalsIgnoreCase(a.email) || name.equals(a.phone)
                || a.phone != null && name.matches("[0-9]+") && name.replaceFirst("^0+", "").equals(a.phone.replaceFirst("^0+", "")));
    }

    private PendingCode issueCode(String address, String action) {
        PendingCode p = new PendingCode();
        p.code = String.format("%06d", random.nextInt(1000000));
        p.action = action;
        codes.put(address, p);
        outbox.put(address, p.code);
        return p;
    }

    private PendingCode checkCode(String address, String code) throws Failure {
        PendingCode p = isEmpty(address) ? null : codes.get(address);
        if (p == null || isEmpty(code) || !p.code.equals(code)) {
            throw new Failure(CODE_WRONG_CODE, "The verification code is incorrect");
        }
        return p;
    }

    private Session requireSession(JsonObject meta) throws Failure {
        Session s = sessionsByAccess.get(str(meta, "accessToken"));
        if (s == null || s.accessExpiresAt < now() || !accounts.containsKey(s.uid)) {
            throw new Failure(CODE_BAD_TOKEN, "The sign-in has expired, please sign in again");
        }
        return s;
    }

    private JsonObject newSession(Account a) {
        Session s = new Session();
        s.uid = a.uid;
        s.accessToken = token();
        s.refreshToken = token();
        s.accessExpiresAt = now() + ACCESS_LIFETIME;
        s.refreshExpiresAt = now() + REFRESH_LIFETIME;
        sessionsByAccess.put(s.accessToken, s);
        sessionsByRefresh.put(s.refreshToken, s);

        JsonObject ident = new JsonObject();
        ident.addProperty("email", a.email);
        ident.addProperty("phone", a.phone);
        ident.addProperty("region", a.crCode);
        ident.addProperty("continent", a.ctCode);
        ident.addProperty("nodeName", "standin");
        ident.addProperty("uacNodeUrl", uacUrl());
        ident.addProperty("status", 1);
        ident.add("allies", new JsonArray());

        JsonObject bean = new JsonObject();
        bean.addProperty("uid", a.uid);
        bean.addProperty("alias", a.username);
        bean.addProperty("accessToken", s.accessToken);
        bean.addProperty("refreshToken", s.refreshToken);
        bean.addProperty("signToken", token());
        bean.addProperty("tokenType", "bearer");
        bean.addProperty("scope", "all");
        bean.addProperty("accessExpiresIn", ACCESS_LIFETIME);
        bean.addProperty("refreshExpiresIn", REFRESH_LIFETIME);
        bean.addProperty("regTime", String.valueOf(a.regTime));
        bean.addProperty("pushEnable", "1");
        bean.add("ident", ident);
        return bean;
    }

    private void endSession(Session s) {
        sessionsByAccess.remove(s.accessToken);
        sessionsByRefresh.remove(s.refreshToken);
    }

    private String token() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static byte[] rawPublic(XECPublicKey key) {
        byte[] be = key.getU().toByteArray();
        byte[] out = new byte[32];
        for (int i = 0; i < 32 && i < be.length; i++) {
            out[i] = be[be.length - 1 - i];
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return null;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static JsonObject parseObject(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
