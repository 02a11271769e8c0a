/*
 * Talks to the gateway over a SocketClient that is opened when the view is created and closed when
 * it is destroyed. On connect it asks for the network list. Every answer is posted to the main
 * thread and handled in onAnswer, which either fills the list and preselects the first network or,
 * for the config answer, moves the activity on or shows an error. Join stays disabled until a
 * network is selected, and sendWifiConfig takes the activity's bindToken. All outgoing messages go
 * through send, which adds the frame header.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.common.HexUtils;
import app.common.ToastUtils;
import socket.SocketClient;
import wifi.GatewayAddressHelper;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice.AddGControlActivity;
import net.jalvinex.wansviewplus.support.core.bean.WifiBean;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

/**
 * Step 3 of adding a gateway: over the gateway's hotspot (port 8601, the gateway's framed protocol
 * "JALVINEX" + length + JSON) it asks for the networks the gateway sees, lets the user pick one
 * and enter its password, and sends them with the binding token ("wifi-config"; SSID and password
 * as hex). When the gateway accepts, the activity goes on to wait for the binding.
 */
public class AddGWifiSetFragment extends Fragment {
    private static final int PORT = 8601;
    private static final String CMD_WIFI_LIST = "wifi-list";
    private static final String CMD_WIFI_CONFIG = "wifi-config";

    /**
     * Socket callbacks are posted through this main-thread handler before they touch views or
     * toasts. Its pending posts are dropped in onDestroyView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SocketClient socketClient;
    private TextView wifiNameText;
    private MaterialEditText passwordEdit;
    private Button joinButton;
    /**
     * Replaced, not edited, by each list answer. A null parse result becomes an empty list, so
     * chooseWifi and select never see null.
     */
    private List<WifiBean> wifiList = new ArrayList<>();
    /** The chosen network's SSID as the gateway gave it (hex). */
    private String selectedSsid;

    public static AddGWifiSetFragment newInstance() {
        return new AddGWifiSetFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_soft_third, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wifiNameText = view.findViewById(R.id.me_wifi_setting_wifi_name);
        passwordEdit = view.findViewById(R.id.me_wifi_setting_wifi_key);
        joinButton = view.findViewById(R.id.btn_wifi_setting_join);
        joinButton.setEnabled(false);
        joinButton.setOnClickListener(v -> sendWifiConfig());
        view.findViewById(R.id.rl_wifi_name).setOnClickListener(v -> chooseWifi());
        connect();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        if (socketClient != null) {
            socketClient.close();
            socketClient = null;
        }
    }

    private void connect() {
        socketClient = new SocketClient(new SocketClient.SocketListener() {
            @Override
            public void onConnected() {
                // The list request goes out as soon as the socket connects; nothing else asks for
                // the list again.
                send("{\"request\":\"" + CMD_WIFI_LIST + "\"}");
            }

            @Override
            public void onConnectFailed() {
                handler.post(() -> {
                    if (isAdded()) {
                        ToastUtils.show(getString(R.string.add_ap_disconnect));
                    }
                });
            }

            @Override
            public void onDisconnected() {
            }

            @Override
            public void onData(String msg) {
                handler.post(() -> onAnswer(msg));
            }
        });
        String gateway = new GatewayAddressHelper(requireContext()).getGatewayIp();
        // When the phone reports no gateway address, the fixed address passed through
        // GatewayAddressHelper.deviceAddress is used instead.
        if (gateway == null || gateway.equals("0.0.0.0")) {
            gateway = GatewayAddressHelper.deviceAddress("192.168.99.1");
        }
        socketClient.connect(gateway, PORT, true);
    }

    private void send(String content) {
        if (socketClient != null) {
            // The length is nine zero-padded digits. For example, the 23-character list request is
            // sent as "JALVINEX000000023" followed by the body.
            String length = new DecimalFormat("000000000").format(content.length());
            socketClient.send("JALVINEX" + length + content);
        }
    }

    private void onAnswer(String msg) {
        // Answers that are empty, or that arrive after the fragment has left its activity, are
        // dropped.
        if (!isAdded() || TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            JSONObject answer = new JSONObject(msg);
            // getString throws when "response" is missing, which lands in the catch and shows the
            // general error. The code is optional and reads as an empty string when absent.
            String response = answer.getString("response");
            String code = answer.optString("code");
            if (CMD_WIFI_LIST.equals(response) && "0".equals(code)) {
                String list = answer.getJSONObject("result").getString("wifilist");
                // The network list is read from result as text and parsed with Gson into WifiBean
                // objects.
                List<WifiBean> found = new Gson().fromJson(list, new TypeToken<List<WifiBean>>() {
                }.getType());
                wifiList = found == null ? new ArrayList<>() : found;
                if (!wifiList.isEmpty()) {
                    // Preselecting the first network also enables Join.
                    select(wifiList.get(0));
                }
            } else if (CMD_WIFI_CONFIG.equals(response)) {
                if ("0".equals(code)) {
                    AddGControlActivity activity = (AddGControlActivity) getActivity();
                    if (activity != null) {
                        activity.goToBindWait();
                    }
                } else if ("-2".equals(code)) {
                    ToastUtils.show(getString(R.string.add_psw_error));
                } else {
                    ToastUtils.show(getString(R.string.common_error));
                }
            }
        } catch (JSONException e) {
            ToastUtils.show(getString(R.string.common_error));
        }
    }

    private void chooseWifi() {
        if (wifiList.isEmpty()) {
            return;
        }
        String[] names = new String[wifiList.size()];
        for (int i = 0; i < names.length; i++) {
            // Names are decoded for display only. The chosen index picks from wifiList, so the
            // SSID sent is the hex form the gateway gave.
            names[i] = fromHex(wifiList.get(i).ssid);
        }
        new AlertDialog.Builder(requireContext())
                .setItems(names, (dialog, which) -> select(wifiList.get(which)))
                .show();
    }

    private void select(WifiBean wifi) {
        selectedSsid = wifi.ssid;
        wifiNameText.setText(fromHex(wifi.ssid));
        joinButton.setEnabled(true);
    }

    private void sendWifiConfig() {
        AddGControlActivity activity = (AddGControlActivity) getActivity();
        if (activity == null || selectedSsid == null) {
            return;
        }
        // An empty password is sent as an empty string; any other password is sent hex-encoded.
        String password = passwordEdit.getText() == null ? "" : passwordEdit.getText().toString();
        if (!TextUtils.isEmpty(password)) {
            password = HexUtils.stringToHex(password);
        }
        JSONObject config = new JSONObject();
        try {
            config.put("request", CMD_WIFI_CONFIG);
            config.put("ssid", selectedSsid);
            config.put("password", password);
            config.put("token", activity.bindToken);
        } catch (JSONException e) {
            return;
        }
        send(config.toString());
    }

    /** The gateway names networks in hex (two digits a character); shown as text. */
    private static String fromHex(String hex) {
        // Null or odd-length input is returned unchanged, and so is input with a non-hex pair.
        // Otherwise each pair becomes one character code from 0 to 255; for example, "4142"
        // becomes "AB".
        if (hex == null || hex.length() % 2 != 0) {
            return hex;
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i < hex.length(); i += 2) {
                sb.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
            }
        } catch (NumberFormatException e) {
            return hex;
        }
        return sb.toString();
    }
}
