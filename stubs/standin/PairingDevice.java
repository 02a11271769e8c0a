/*
 * Stand-in for a device being added (camera, battery camera, gateway or gateway child): the part
 * of its firmware that takes the Wi-Fi credentials and the binding token from the app, joins the
 * Wi-Fi and binds itself to the account by calling the cloud (BindCloud.bind) with the token.
 *
 * It reads what the app gives it the ways a device would: the pairing QR code the app shows
 * (readQrCode: the bitmap is decoded as the camera's lens would), the sound-wave code the app
 * plays (hearSound), the socket service of its hotspot (startHotspot, on 127.0.0.1), a token
 * over the LAN (bindWith), or a gateway's open child pairing mode (joinGateway). It only
 * joins a network it knows (knowNetwork) with the right password; with a wrong one it never
 * binds, as a real device that cannot get online.
 */
package standin;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PairingDevice {
    public final String deviceId;
    public final int deviceType;
    public final String prodName;
    public final String deviceMode;

    private final CloudServer server;
    private final Map<String, String> networks = new HashMap<>();
    private volatile String joinedSsid;
    private volatile String lastToken;
    private ServerSocket hotspot;
    private DatagramSocket lanSearch;

    public PairingDevice(CloudServer server, String deviceId, int deviceType, String prodName, String deviceMode) {
        this.server = server;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.prodName = prodName;
        this.deviceMode = deviceMode;
    }

    /** A Wi-Fi network in reach of the device, with its password ("" for an open one). */
    public PairingDevice knowNetwork(String ssid, String password) {
        networks.put(ssid, password == null ? "" : password);
        return this;
    }

    /** Joins a network in reach; false for an unknown network or a wrong password. */
    public boolean joinWifi(String ssid, String password) {
        String known = ssid == null ? null : networks.get(ssid);
        if (known == null || !known.equals(password == null ? "" : password)) {
            return false;
        }
        joinedSsid = ssid;
        return true;
    }

    /** The network the device is on, or null. */
    public String joinedSsid() {
        return joinedSsid;
    }

    /** The last binding token the device was given, or null. */
    public String lastToken() {
        return lastToken;
    }

    /**
     * Reads a pairing QR code ("S=ssid\nP=password\nT=token") from the picture the app shows,
     * then joins and binds as receive does. False when no code is seen or it cannot bind.
     */
    public boolean readQrCode(Bitmap bitmap) {
        String text = decode(bitmap);
        if (text == null) {
            return false;
        }
        Map<String, String> values = parse(text);
        return receive(values.get("S"), values.get("P"), values.get("T"));
    }

    /**
     * Hears the sound-wave code the app plays (VoicePlayer's symbols of "s=ssid\np=password\nc=token")
     * and joins and binds as receive does.
     */
    public boolean hearSound(String symbols) {
        if (symbols == null) {
            return false;
        }
        Map<String, String> values = parse(codec.StringEncoder.decode(symbols));
        return receive(values.get("s"), values.get("p"), values.get("c"));
    }

    /** Takes Wi-Fi credentials and a token: joins the network, then binds with the token. */
    public boolean receive(String ssid, String password, String token) {
        lastToken = token;
        if (!joinWifi(ssid, password)) {
            return false;
        }
        return server.binds().bind(token, this);
    }

    /** Binds with a token over a network the device is already on (cable, LAN). */
    public boolean bindWith(String token) {
        lastToken = token;
        return server.binds().bind(token, this);
    }

    /** As a child device: joins the gateway whose pairing mode is open. */
    public boolean joinGateway() {
        return server.binds().joinGateway(this);
    }

    // ---------------------------------------------------------------- hotspot (soft AP)

    /**
     * Opens the device's hotspot service: a socket on 127.0.0.1 at port (the app reaches it
     * through the device address setting, GatewayAddressHelper.DEVICE_ADDRESS_PROPERTY). It
     * answers "wifi-list" with the networks it knows and "wifi-config" (ssid, password, token) by
     * joining and binding, and "bind" (token) of a device already on the LAN. framed is the gateway's protocol ("JALVINEX" + length + JSON, ssid and
     * password as hex); otherwise each message is Base64 JSON.
     */
    public synchronized void startHotspot(int port, boolean framed) throws IOException {
        stopHotspot();
        hotspot = new ServerSocket(port, 4, InetAddress.getLoopbackAddress());
        final ServerSocket socketServer = hotspot;
        Thread accept = new Thread(() -> {
            while (!socketServer.isClosed()) {
                try {
                    Socket client = socketServer.accept();
                    Thread peer = new Thread(() -> serve(client, framed), "hotspot-peer");
                    peer.setDaemon(true);
                    peer.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "hotspot-" + deviceId);
        accept.setDaemon(true);
        accept.start();
    }

    public synchronized void stopHotspot() {
        if (hotspot != null) {
            try {
                hotspot.close();
            } catch (IOException ignored) {
            }
            hotspot = null;
        }
    }

    /**
     * Answers the app's LAN search (a datagram on 127.0.0.1 at port, the app's search port 8600)
     * with the device's id, model and product name, as a device on a cable does.
     */
    public synchronized void startLanSearch(int port) throws IOException {
        stopLanSearch();
        lanSearch = new DatagramSocket(port, InetAddress.getLoopbackAddress());
        final DatagramSocket socket = lanSearch;
        Thread responder = new Thread(() -> {
            byte[] buffer = new byte[2048];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                    socket.receive(request);
                    JSONObject answer = new JSONObject();
                    answer.put("deviceID", deviceId);
                    answer.put("deviceModel", deviceMode);
                    answer.put("szProductName", prodName);
                    byte[] data = answer.toString().getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(data, data.length, request.getAddress(), request.getPort()));
                } catch (Exception e) {
                    if (socket.isClosed()) {
                        return;
                    }
                }
            }
        }, "lan-search-" + deviceId);
        responder.setDaemon(true);
        responder.start();
    }

    public synchronized void stopLanSearch() {
        if (lanSearch != null) {
            lanSearch.close();
            lanSearch = null;
        }
    }

    private void serve(Socket client, boolean framed) {
        try (Socket socket = client) {
            Reader reader = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
            Writer writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            StringBuilder buffer = new StringBuilder();
            char[] chunk = new char[4096];
            int n;
            while ((n = reader.read(chunk)) > 0) {
                buffer.append(chunk, 0, n);
                JSONObject request = framed ? readFramed(buffer) : readBase64(buffer);
                if (request == null) {
                    continue;
                }
                buffer.setLength(0);
                JSONObject answer = answer(request, framed);
                if (answer != null) {
                    writer.write(framed ? frame(answer.toString()) : base64(answer.toString()));
                    writer.flush();
                }
            }
        } catch (IOException ignored) {
        }
    }

    private JSONObject answer(JSONObject request, boolean framed) {
        String kind = request.optString("request");
        JSONObject answer = new JSONObject();
        try {
            answer.put("response", kind);
            if ("wifi-list".equals(kind)) {
                JSONArray list = new JSONArray();
                for (Map.Entry<String, String> e : networks.entrySet()) {
                    JSONObject wifi = new JSONObject();
                    wifi.put("ssid", framed ? hex(e.getKey()) : e.getKey());
                    wifi.put("signal", 80);
                    wifi.put("open", e.getValue().isEmpty() ? 1 : 0);
                    list.put(wifi);
                }
                JSONObject result = new JSONObject();
                result.put("wifilist", list.toString());
                answer.put("code", "0");
                answer.put("result", result);
            } else if ("wifi-config".equals(kind)) {
                String ssid = request.optString("ssid");
                String password = request.optString("password");
                String token = request.optString("token");
                boolean joined = false;
                for (Map.Entry<String, String> e : networks.entrySet()) {
                    String knownSsid = framed ? hex(e.getKey()) : e.getKey();
                    String knownPassword = framed && !e.getValue().isEmpty() ? hex(e.getValue()) : e.getValue();
                    if (knownSsid.equals(ssid) && knownPassword.equals(password)) {
                        joined = joinWifi(e.getKey(), e.getValue());
                        break;
                    }
                }
                answer.put("code", joined ? "0" : "-2");
                if (joined) {
                    lastToken = token;
                    // The device leaves its hotspot, gets online and binds itself a moment later.
                    Thread bind = new Thread(() -> server.binds().bind(token, this), "bind-" + deviceId);
                    bind.setDaemon(true);
                    bind.start();
                }
            } else if ("bind".equals(kind)) {
                // On the LAN already (cable): binds with the token, then answers.
                lastToken = request.optString("token");
                answer.put("code", server.binds().bind(lastToken, this) ? "0" : "-1");
            } else {
                answer.put("code", "-1");
            }
        } catch (org.json.JSONException e) {
            return null;
        }
        return answer;
    }

    /** A whole "JALVINEX" + 9-digit length + body message, or null while it is incomplete. */
    private static JSONObject readFramed(StringBuilder buffer) {
        if (buffer.length() < 17 || !buffer.toString().startsWith("JALVINEX")) {
            return null;
        }
        int length = Integer.parseInt(buffer.substring(8, 17));
        if (buffer.length() < 17 + length) {
            return null;
        }
        return json(buffer.substring(17, 17 + length));
    }

    /** The Base64 JSON message in the buffer, or null while it is incomplete. */
    private static JSONObject readBase64(StringBuilder buffer) {
        try {
            return json(new String(Base64.getDecoder().decode(buffer.toString().trim()), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static JSONObject json(String text) {
        try {
            return new JSONObject(text.trim());
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    /** The device's answer framing: "JALVINEX" + 8-digit length + body. */
    private static String frame(String body) {
        return "JALVINEX" + String.format("%08d", body.length()) + body;
    }

    /** Base64 of the JSON, padded with spaces so it ends in '=' (the app's end-of-message mark). */
    private static String base64(String body) {
        String padded = body;
        while (padded.getBytes(StandardCharsets.UTF_8).length % 3 == 0) {
            padded = padded + " ";
        }
        return Base64.getEncoder().encodeToString(padded.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            sb.append(Integer.toHexString(c));
        }
        return sb.toString();
    }

    static Map<String, String> parse(String text) {
        Map<String, String> values = new HashMap<>();
        for (String line : text.replace("\\n", "\n").split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                values.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
        return values;
    }

    private static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new HashMap<>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }
}
