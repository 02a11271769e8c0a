/*
 * Runs the third soft-AP pairing step for a camera. It connects a socket to the phone's current
 * gateway on port 8601 and asks the device for the Wi-Fi networks it can see. It shows them sorted
 * by signal in a popup, then sends the chosen SSID with the typed password, bind token, language
 * and region. Socket callbacks decode replies and post messages to a main-looper handler, which
 * retries failed connects, parses the list, ends the list wait and finishes pairing. Payloads are
 * Base64 JSON, or for device type 14 a tagged, length-prefixed JSON with a hex-encoded password.
 * onDetach closes the socket and clears pending messages and dialogs.
 */
package net.jalvinex.wansviewplus.main.device.addDevice.soft.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import crash.Logger;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

import wifi.GatewayAddressHelper;
import app.common.HexUtils;
import app.common.LanguageHelper;
import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.adapter.AddWifiSetListAdapter;
import net.jalvinex.wansviewplus.main.device.addDevice.soft.AddDeviceControlActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.ImageIdWrapper;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.PairModelManager;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.core.bean.WifiBean;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

import org.json.JSONException;
import org.json.JSONObject;

import socket.SocketClient;

import app.dialog.DialogManager;

/**
 * 软ap.  配网第三步
 */

public class AddSoftThirdWifiSetFragment extends Fragment {

    Unbinder unbinder;
    private View rootView;

    @BindView(R.id.btn_wifi_setting_join)
    Button mJoin;
    @BindView(R.id.me_wifi_setting_wifi_name)
    TextView mWifiName;
    @BindView(R.id.rl_wifi_name)
    RelativeLayout mRlWifiName;
    @BindView(R.id.me_wifi_setting_wifi_key)
    MaterialEditText mWifiKey;
    @BindView(R.id.iv_device_mode)
    ImageView mImageMode;
    /**
     * Last parsed scan result, strongest first; it stays null until the first successful wifi-list
     * reply, so until then the name row does not open the popup.
     */
    private List<WifiBean> wifiBeans;

    /**
     * Created once, with the first list, and reused afterwards; later lists only refresh its
     * adapter.
     */
    PopupWindow popupWindow;//wifi列表
    SwipeRefreshLayout swipeRefresh;
    AddWifiSetListAdapter wifiListAdapter;
    /**
     * SSID exactly as the device reported it. It is sent unchanged in wifi-config and is only
     * hex-decoded for display. It is null until a row is picked.
     */
    private String selectedSsid;



    /**
     * MSG_WIFI_LIST_START also serves as the 15 s timer after a list request, and MSG_CONNECT_FAIL
     * triggers a reconnect.
     */
    private final int MSG_WIFI_LIST = 1;
    private final int MSG_WIFI_LIST_START = 0x0B;
    private final int MSG_WIFI_LIST_END = 0x0C;
    private final int MSG_CONFIG_OK = 2;
    private final int MSG_CONNECT_FAIL = -1;

    private SocketClient socketClient;
    /**
     * Reset before each request. A Base64 chunk that doesn't end in '=' is appended here, and a
     * chunk that does end in '=' replaces the buffer and is decoded.
     */
    private String receiveBuffer;
    // 14: device that uses the "JALVINEX" framed plain-text protocol with hex-encoded ssid/password
    private int deviceType;
    private GatewayAddressHelper gatewayIpFinder;
    private int connectAttempts = 0;

    private final String CMD_WIFI_CONFIG = "wifi-config";//手机通知网关连接路由器
    private final String CMD_WIFI_LIST = "wifi-list";

    private final String DIALOG_SOCKET_CONNECT = "socket-connect";//连接网关

    protected DialogManager dialogManager = DialogManager.getInstance();
    /**
     * Uses the main looper so socket callbacks reach UI work, parsing and navigation on one thread
     * in posting order.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CONNECT_FAIL:
                    connectSocket();
                    break;
                case MSG_WIFI_LIST:
                    String cmd = (String) msg.obj;
                    parseWifiList(cmd);
                    break;
                case MSG_WIFI_LIST_START:
                    sendWifiListRequest();
                    Logger.info("handler message ------WIFI_LIST_START");
                    break;
                case MSG_WIFI_LIST_END:
                    // A list reply arrived, so the pending 15 s timer is cancelled and
                    // sendWifiListRequest does not run again for this request.
                    dialogManager.dismiss("wifi_list_start", 0);
                    handler.removeMessages(MSG_WIFI_LIST_START);
                    break;
                case MSG_CONFIG_OK:
                    onWifiConfigDone();
                    break;
            }
        }
    };

    /**
     * Turns the 'wifilist' JSON array string into beans and sorts them by compareSignal. Showing
     * the popup is posted to the decor view so it runs after the current message.
     */
    private void parseWifiList(String cmd) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<WifiBean>>() {
        }.getType();
        wifiBeans = gson.fromJson(cmd, type);
        Collections.sort(wifiBeans, (wifiBean, t1) -> compareSignal(wifiBean, t1));
        activity.getWindow().getDecorView().post(()-> showWifiListCallback());
    }



    private void onWifiConfigDone() {
        activity.cleanupAndNavigate();
    }

    /**
     * Shows the 60 s connect dialog only if it isn't already open, rebuilds the client if a
     * failure cleared it, and connects on port 8601. It uses the phone's gateway address, or a
     * fixed soft-AP address when the gateway is null or 0.0.0.0. The flag tells SocketClient
     * whether the device is type 14.
     */
    private void connectSocket() {
        if (dialogManager.getDialog(DIALOG_SOCKET_CONNECT) == null) {
            dialogManager.showWithTimeout(DIALOG_SOCKET_CONNECT, activity, 60 * 1000);
        }
        // onConnectFailed nulls socketClient, so a retry arriving through MSG_CONNECT_FAIL builds
        // a fresh client here.
        if (socketClient == null) {
            initSocketClient();
        }
        if(gatewayIpFinder == null){
            gatewayIpFinder = new GatewayAddressHelper(activity);
        }
        String gateway = gatewayIpFinder.getGatewayIp();
        if(gateway == null || gateway.equals("0.0.0.0")){
            socketClient.connect(GatewayAddressHelper.deviceAddress("192.168.200.1"), 8601, deviceType == 14);
        }else{
            socketClient.connect(gateway, 8601, deviceType == 14);
            Logger.info("ip-port---------------------------"+gateway);
        }
        connectAttempts++;
    }

    /**
     * The device type is read first because connectSocket and every payload branch on it. The
     * pairing model chosen for that type supplies the illustration, and the image is hidden when
     * no drawable id is given.
     */
    private void initView() {
        deviceType = activity.getDeviceType();
        initSocketClient();
        connectSocket();

        PairModelManager.getInstance(activity).selectModel(deviceType);
        ImageIdWrapper wifiWayView = PairModelManager.getInstance(activity).wifiWayView;
        if (wifiWayView != null && wifiWayView.getImageId() != 0){
            mImageMode.setImageResource(wifiWayView.getImageId());
        } else {
            mImageMode.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Sorts in descending order of signal: for signals 60 and 80, compareSignal(60, 80) returns 1,
     * so 80 is listed first and equal signals keep their order.
     */
    private static final int compareSignal(WifiBean wifiBean, WifiBean wifiBean2) {
        if (wifiBean.signal > wifiBean2.signal) {
            return -1;
        } else if (wifiBean.signal < wifiBean2.signal) {
            return 1;
        } else {
            return 0;
        }
    }

    private void showWifiListCallback() {
        showWifiPopup(wifiBeans);
    }


    private void dismissSocketDialogUi() {
        dialogManager.dismiss(DIALOG_SOCKET_CONNECT, 0);
    }

    private void dismissSocketDialog() {
        dialogManager.dismiss(DIALOG_SOCKET_CONNECT, 0);
    }

    /**
     * wifi列表选中
     */
    private void onWifiSelected(int position, WifiBean wifiBean) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        selectedSsid = wifiBean.ssid;
        mWifiName.setText(deviceType == 14 ? HexUtils.hexToString(selectedSsid) : selectedSsid);
        mJoin.setEnabled(true);
    }


    /**
     * Delayed retry for the first popup; it shows only when the content view has a window token,
     * which a PopupWindow needs to attach.
     */
    private void showPopupDelayed() {
        if (activity.getContentView().getWindowToken() != null && popupWindow != null) {
            popupWindow.showAsDropDown(activity.getToolbar(), 0, 0);
        }
    }

    public AddSoftThirdWifiSetFragment() {
        activity = (AddDeviceControlActivity) getActivity();
    }

    public static AddSoftThirdWifiSetFragment newInstance() {
        AddSoftThirdWifiSetFragment fragment = new AddSoftThirdWifiSetFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private AddDeviceControlActivity activity;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_soft_third, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // activity must be set before initView, which uses it for the device type, the gateway
        // lookup, the pairing model and dialogs.
        activity = (AddDeviceControlActivity) getActivity();
        initView();
        return rootView;
    }

    /**
     * Closes the socket, then drops queued reconnects and list timers so no handler message runs
     * against a detached fragment, then closes the popup and both dialogs.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (socketClient != null) {
            socketClient.close();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (dialogManager != null) {
            dismissSocketDialog();
            dialogManager.dismiss("wifiSend", 0);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @OnClick({R.id.btn_wifi_setting_join, R.id.rl_wifi_name})
    public void onViewClicked(View view) {
        // Join sends the config. The name row toggles the popup, but only once a non-empty list
        // exists, since popupWindow is created along with the first list.
        if (view == mJoin) {
            sendWifiConfig();
        } else if (view == mRlWifiName) {
            if (wifiBeans != null && wifiBeans.size() > 0) {
                if (!popupWindow.isShowing()) {
                    popupWindow.showAsDropDown(activity.getToolbar(), 0, 0);
                } else {
                    popupWindow.dismiss();
                }
            }
        }
    }

    //获取wifi列表
    private int listRequestCount = 0;

    /**
     * Sends the list request in the device's framing. Pull-to-refresh in the popup also calls it,
     * and the reply goes back through showWifiPopup, which stops the spinner.
     */
    private void requestWifiList() {
        String content = "{\"request\":\"wifi-list\"}";
        if (deviceType == 14) {
            // Nine-digit zero-padded length after the "JALVINEX" tag; this 23-character request
            // gives "JALVINEX000000023{...}".
            String l = new DecimalFormat("000000000").format(content.length());//23
            String data = "JALVINEX" + l + content;
            socketClient.send(data);
            Logger.debug("SocketClient", "data::" + data);
        } else {
            // Other devices get the same JSON as Base64 without line breaks, the form onData
            // decodes.
            socketClient.send(Base64.encodeToString(content.getBytes(), Base64.NO_WRAP));
        }
    }

    /**
     * Sends the request only while listRequestCount is 0 and arms the 15 s timer. If no reply
     * cancels the timer, it re-enters here with the count at 1 and just closes the connect dialog.
     * The count is never reset, so a later reconnect also only closes the dialog.
     */
    private void sendWifiListRequest() {
        receiveBuffer = "";
        if (socketClient != null) {
            if (listRequestCount < 1) {
                requestWifiList();
                handler.sendEmptyMessageDelayed(MSG_WIFI_LIST_START, 15 * 1000);
            } else {
                activity.runOnUiThread(this::dismissSocketDialog);
            }
        } else {
            activity.runOnUiThread(this::dismissSocketDialogUi);
        }
        listRequestCount++;
    }

    //发送确认WiFi连接请求
    private void sendWifiConfig() {
        receiveBuffer = "";
        dialogManager.show("wifiSend", activity);
        String s = mWifiKey.getText().toString();
        // An empty password is sent as an empty string; a non-empty one is hex-encoded only for
        // type 14.
        if (!TextUtils.isEmpty(s) && deviceType == 14) {
            s = HexUtils.stringToHex(s);
        }
        if (socketClient != null) {
            String config = " " + "{"
                    + "\"request\":\""
                    + CMD_WIFI_CONFIG + "\","
                    + "\"ssid\":\""
                    + selectedSsid + "\","
                    + "\"password\":"
                    + JSONObject.quote(s) + ","
                    + "\"token\":\""
                    + activity.preBindToken + "\","
                    + "\"language\":\""
                    + LanguageHelper.getCurrentLanguage() + "\","
                    + "\"region\":\"" + (AppConfig.isJalvinexCn() ? "cn" : MainApplication.getInstance().getServerName())
                    + "\"}";
            String data;
            if (deviceType == 14) {
                // The length counts the whole config including the leading space, so a
                // 150-character config gets the prefix 000000150.
                String l = new DecimalFormat("000000000").format(config.length());
                data = "JALVINEX" + l + config;
            } else {
                data = Base64.encodeToString(config.getBytes(), Base64.NO_WRAP);
            }
            // the payload carries the wifi password and token, so only its length is logged
            Logger.debug("SocketClient", "sendWifiConfigToGateway--length::" + data.length());
            socketClient.send(data);
        }
    }

    /**
     * 初始化连接网管socket
     */

    public void initSocketClient() {
        // Replaces socketClient with a client whose listener drives the exchange: a failure
        // schedules a reconnect after 2 s, a connection sends the list request, and incoming data
        // is decoded and routed to the handler.
        socketClient = new SocketClient(new SocketClient.SocketListener() {
            @Override
            public void onConnectFailed() {
                Logger.debug("socket", "----fail");
                socketClient = null;
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG_CONNECT_FAIL, 2000);
                }
            }

            @Override
            public void onDisconnected() {

            }

            @Override
            public void onConnected() {
                // Cancels any queued reconnect so an earlier failure doesn't start a second
                // connection after this one succeeded.
                handler.removeMessages(MSG_CONNECT_FAIL);
                Logger.info("onConnectSuccess");
                sendWifiListRequest();
            }

            @Override
            public void onData(String msg) {
                Logger.debug("onReceive:", msg);
                // Type 14 replies are taken whole as plain JSON. For other devices, a chunk ending
                // in '=' is taken as the end of a Base64 reply; other chunks are appended in the
                // else branch.
                if (msg.endsWith("=") || deviceType == 14) {
                    receiveBuffer = msg;
                    if (!TextUtils.isEmpty(receiveBuffer)) {
                        try {
                            String json = deviceType != 14
                                    ? new String(Base64.decode(receiveBuffer.getBytes(), Base64.NO_WRAP))
                                    : receiveBuffer;
                            JSONObject jObj = new JSONObject(json);
                            String response = jObj.getString("response");
                            if (response.equals(CMD_WIFI_LIST)) {
                                // Sent for every wifi-list reply, success or error, so the 15 s
                                // timer is cancelled either way.
                                handler.sendEmptyMessage(MSG_WIFI_LIST_END);
                                String errorCode = jObj.getString("code");
                                if (errorCode.equals("0")) {
                                    JSONObject jResult = jObj.getJSONObject("result");
                                    String wifiList = jResult.getString("wifilist");
                                    Message message = handler.obtainMessage();
                                    message.what = MSG_WIFI_LIST;
                                    message.obj = wifiList;
                                    handler.sendMessage(message);
                                } else {
                                    ToastUtils.show(getResources().getString(R.string.common_error));
                                }
                            } else if (response.equals(CMD_WIFI_CONFIG)) {
                                String errorCode = jObj.getString("code");
                                // Code "0" finishes pairing through MSG_CONFIG_OK, "-2" reports a
                                // wrong password, and any other code shows the generic error.
                                switch (errorCode) {
                                    case "0":
                                        handler.sendEmptyMessage(MSG_CONFIG_OK);
                                        break;
                                    case "-1":
                                        ToastUtils.show(getString(R.string.common_error));
                                        break;
                                    case "-2":
                                        //密码错误
                                        ToastUtils.show(getString(R.string.add_psw_error));
                                        break;
                                    default:
                                        ToastUtils.show(getResources().getString(R.string.common_error));
                                        break;
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs for every complete reply, including one that fails JSON
                            // parsing, so the connect and send dialogs close after each answer.
                            dialogManager.dismiss(DIALOG_SOCKET_CONNECT, 0);
                            dialogManager.dismiss("wifiSend", 0);
                        }
                    }
                } else {
                    receiveBuffer += msg;
                }
            }
        });
    }

    /**
     * 显示wifi dialog
     */
    public void showWifiPopup(List<WifiBean> allChildren) {
        if (this.popupWindow == null) {
            @SuppressLint("InflateParams")
            View view = LayoutInflater.from(activity).inflate(R.layout.view_wifi_setting_list_add, null, false);
            popupWindow = new PopupWindow(view, -1, -1, true);

            swipeRefresh = view.findViewById(R.id.srl_refresh);
            swipeRefresh.setOnRefreshListener(() -> requestWifiList());
            RecyclerView recyclerView = view.findViewById(R.id.rv_wifi_list_g);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            wifiListAdapter = new AddWifiSetListAdapter(activity, allChildren, deviceType == 14);
            wifiListAdapter.setListener(this::onWifiSelected);
            recyclerView.setAdapter(wifiListAdapter);
            popupWindow.setOutsideTouchable(true);
            if (activity.getContentView().getWindowToken() != null && popupWindow != null) {
                popupWindow.showAsDropDown(activity.getToolbar(), 0, 0);
            } else {
                handler.postDelayed(() -> showPopupDelayed(), 200);
            }
        } else {
            wifiListAdapter.updateWifiList(allChildren);
            swipeRefresh.setRefreshing(false);
        }
    }
}
