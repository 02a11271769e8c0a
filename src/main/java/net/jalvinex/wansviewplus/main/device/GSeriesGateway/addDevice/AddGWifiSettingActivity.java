/*
 * Lets the user pick a Wi-Fi network that a gateway reports over a local socket, then sends that
 * network's name and password back to the gateway. initData reads the intent extras, creates the
 * socket client and connects. On connect, requestWifiList asks for the list and schedules a
 * re-send. onData parses each JSON reply and posts results to the main-thread handler. A parsed
 * list opens a popup, picking an entry enables Join, and Join sends a wifi-config request carrying
 * the token. A success code opens the wait-connection screen. The socket client, the handler and
 * two retry counters are shared between the callbacks and the UI methods.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ToastUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import wifi.GatewayAddressHelper;
import socket.SocketClient;

import crash.Logger;

import java.util.List;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.adapter.GWifiSetListAdapter;
import net.jalvinex.wansviewplus.main.device.addDevice.AddBWaitConnectionActivity;
import net.jalvinex.wansviewplus.support.core.bean.GatewayBean;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class AddGWifiSettingActivity extends BaseTittleActivity implements TextWatcher {


    @BindView(R.id.me_wifi_setting_wifi_name)
    TextView mWifiName;
    @BindView(R.id.rl_wifi_name)
    RelativeLayout mRlWifiName;
    @BindView(R.id.me_wifi_setting_wifi_key)
    MaterialEditText mWifiKey;
    @BindView(R.id.btn_wifi_setting_join)
    Button mJoin;


    /**
     * deviceId, isBind and token come from the launching intent and are passed on to the
     * wait-connection screen.
     */
    private boolean isBind;
    private String deviceId;

    private SocketClient socketClient;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_setting;
    }


    @Override
    protected boolean hasTittle() {
        return true;
    }

    private List<GatewayBean> gatewayList;
    private GatewayAddressHelper addressHelper;


    private final int MSG_WIFI_LIST_RESULT = 1;
    private final int MSG_WIFI_LIST_REQUEST = 11;
    private final int MSG_WIFI_LIST_END = 12;
    private final int MSG_CONFIG_SUCCESS = 2;
    private final int MSG_LIST_CANCEL = -11;

    private final String TAG_WIFI_CONFIG = "wifi-config";
    private final String TAG_WIFI_LIST = "wifi-list";

    private final String TAG_SOCKET_CONNECT = "socket-connect";
    private final String TAG_SOCKET_CONNECTED = "socket-connected";
    private final String TAG_SOCKET_CONNECT_FAIL = "socket-connected_fail";

    private final int MSG_SOCKET_FAILED = -1;
    private String token;
    /**
     * Each connectSocket call increments this counter, and the failure case retries only while it
     * is below 2. So initData's call sets it to 1, one retry sets it to 2, and a second failure
     * gives up.
     */
    private int connectAttempts = 0;
    /**
     * Every message is handled on the main looper, so socket callbacks post here rather than
     * touching views directly. onDestroy sets this field to null, which is why the socket callbacks
     * check it before use.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SOCKET_FAILED:
                    // Retry the socket connection a limited number of times before giving up
                    if (connectAttempts < 2) {
                        connectSocket();
                    } else {
                        // Clears any failure notices still queued, so no further retry runs after
                        // giving up.
                        handler.removeMessages(MSG_SOCKET_FAILED);
                        ToastUtils.show("socket connect fail");
                        progressDialogManager.dismiss(TAG_SOCKET_CONNECT, 0);
                    }

                    break;
                case MSG_CONFIG_SUCCESS:
                    openWaitConnection();
                    break;
                case MSG_WIFI_LIST_REQUEST:
                    requestWifiList();
                    Logger.info("handler message ------WIFI_LIST_START");
                    break;
                case MSG_WIFI_LIST_END:
                    progressDialogManager.dismiss("wifi_list_start", 0);
                    // A reply has arrived, so this cancels the re-send that requestWifiList
                    // scheduled.
                    handler.removeMessages(MSG_WIFI_LIST_REQUEST);
                    break;
                case MSG_WIFI_LIST_RESULT:
                    String wifiList = (String) msg.obj;
                    parseWifiList(wifiList);

                    break;
            }
        }
    };

    /**
     * Gson turns the JSON array string into GatewayBean objects. The list is kept in gatewayList
     * so a tap on the name row can reopen it, and the popup is shown through the decor view's
     * queue rather than inline.
     */
    private void parseWifiList(String wifiList) {
        gatewayList = new Gson().fromJson(wifiList, new TypeToken<List<GatewayBean>>() {
        }.getType());
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                showWifiList(gatewayList);
            }
        });
    }

    private void openWaitConnection() {
        AddBWaitConnectionActivity.startWithToken(this, deviceId, token, 14, isBind);
    }

    private void connectSocket() {
        // Only the first attempt opens the dialog, with a 60-second timeout; retries reuse it.
        if (progressDialogManager.getDialog(TAG_SOCKET_CONNECT) == null) {
            progressDialogManager.showWithTimeout(TAG_SOCKET_CONNECT, this, 60 * 1000);
        }
        // onConnectFailed sets socketClient to null, so a retry builds a fresh client here.
        if (socketClient == null) {
            createSocketClient();
        }
        if (addressHelper == null) {
            addressHelper = new GatewayAddressHelper(this);
        }
        String ip = addressHelper.getGatewayIp();
        // A null or all-zero address from the helper means no usable gateway address. Both
        // branches use port 8601.
        if (ip != null && !ip.equals("0.0.0.0")) {
            socketClient.connect(ip, 8601, false);
            Logger.info("ip-port---------------------------"+ip);

        } else {
            // Fall back to the gateway's default address
            socketClient.connect(GatewayAddressHelper.deviceAddress("192.168.99.1"), 8601, false);
        }

        // The attempt is counted when connect is called, not when it finishes.
        connectAttempts++;
    }

    private void hideSocketProgress() {
        progressDialogManager.dismiss(TAG_SOCKET_CONNECT, 0);
    }

    private void hideSocketProgressOnUi() {
        progressDialogManager.dismiss(TAG_SOCKET_CONNECT, 0);

    }

    /**
     * Shows the chosen SSID and enables Join, which onResume disables.
     */
    private void onWifiItemSelected(PopupWindow popupWindow, int position, GatewayBean item) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        mWifiName.setText(item.ssid);
        mJoin.setEnabled(true);
    }

    /**
     * Trace: on connect the count is 0, so the request is sent, a re-send is queued for 15 s
     * later, and the count becomes 1. With no reply, the re-send fires at 1 and the count becomes
     * 2. The next firing hits the else branch, shows "wifi list fail" and sets the count to 3.
     */
    private int wifiListRequestCount = 0;

    private void requestWifiList() {
        if (socketClient != null) {
            if (wifiListRequestCount < 2) {
                socketClient.send("{\"request\":\"wifi-list\"}");
                handler.sendEmptyMessageDelayed(MSG_WIFI_LIST_REQUEST, 15 * 1000);
            } else {
                runOnUiThread(this::hideSocketProgress);
                ToastUtils.show("wifi list fail");
            }
        } else {
            // With no client there is nothing to send, so only the progress dialog is hidden. The
            // count still increments below.
            runOnUiThread(this::hideSocketProgressOnUi);
        }
        wifiListRequestCount += 1;

    }

    private void sendWifiConfig() {
        // onData's finally block dismisses the "wifiSend" dialog once any reply arrives.
        progressDialogManager.show("wifiSend", this);
        String key = mWifiKey.getText().toString();
        String wifiName = mWifiName.getText().toString();
        if (socketClient != null) {
            // JSONObject.quote wraps and escapes the SSID and password, so quotes or backslashes
            // in them keep the JSON valid.
            socketClient.send(" {\"request\":\"wifi-config\",\"ssid\":" + JSONObject.quote(wifiName) + ",\"password\":" + JSONObject.quote(key) + ",\"token\":\"" + token + "\"}");
            Logger.info("------------sendWifiConfigToGateway---");
        }

    }

    /**
     * The extra keys here are the ones initData reads back.
     */
    public static void start(Context context, String deviceId, String token, int type, boolean isBind) {
        Intent intent = new Intent(context, AddGWifiSettingActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("token", token);
        intent.putExtra("type", type);
        intent.putExtra("isBind", isBind);

        context.startActivity(intent);
    }

    /**
     * Every callback checks handler because onDestroy sets it to null.
     */
    public void createSocketClient() {
        socketClient = new SocketClient(new SocketClient.SocketListener() {

            @Override
            public void onConnectFailed() {
                Logger.debug("socket", "----fail");
                // Nulling the client makes connectSocket build a new one when the delayed failure
                // message retries after 1 s.
                socketClient = null;
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG_SOCKET_FAILED, 1000);
                }

            }

            @Override
            public void onConnected() {
                if (handler == null) {
                    return;
                }
                handler.removeMessages(MSG_SOCKET_FAILED);
                Logger.info("onConnectSuccess");
                requestWifiList();
            }

            @Override
            public void onData(String result) {
                Logger.debug("onReceive:", result);
                if (result != null && handler != null) {
                    try {
                        // Replies carry a "response" tag and a string "code". A wifi-list reply
                        // also holds a "result" object whose "wifilist" value is the JSON string
                        // handed to Gson. A missing key makes getString throw JSONException, which
                        // the catch below absorbs.
                        JSONObject response = new JSONObject(result);
                        String responseTag = response.getString("response");
                        if (responseTag.equals(TAG_WIFI_LIST)) {
                            // The end message is sent before the code is checked, so re-sends stop
                            // even when the gateway reports an error.
                            handler.sendEmptyMessage(MSG_WIFI_LIST_END);
                            String code = response.getString("code");
                            if (code.equals("0")) {
                                String resultObject = response.getJSONObject("result").getString("wifilist");
                                Message message = handler.obtainMessage();
                                message.what = MSG_WIFI_LIST_RESULT;
                                message.obj = resultObject;
                                handler.sendMessage(message);
                            } else {
                                ToastUtils.show("error");
                            }
                        } else if (responseTag.equals(TAG_WIFI_CONFIG)) {
                            String code = response.getString("code");
                            // Only "0" moves on to the wait-connection screen. "-1" and "-2" get
                            // their own messages, and any other code gets a generic error.
                            switch (code) {
                                case "0":
                                    handler.sendEmptyMessage(MSG_CONFIG_SUCCESS);
                                    break;
                                case "-1":
                                    ToastUtils.show("analyze error");
                                    break;
                                case "-2":
                                    ToastUtils.show("password error");
                                    break;
                                default:
                                    ToastUtils.show("error");
                                    break;
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs for every non-null reply, including unparseable ones and unknown
                        // tags, so both progress dialogs close either way.
                        progressDialogManager.dismiss(TAG_SOCKET_CONNECT, 0);
                        progressDialogManager.dismiss("wifiSend", 0);
                    }
                }
            }

            @Override
            public void onDisconnected() {

            }

        });
    }

    public void showWifiList(List<GatewayBean> list) {
        int height = getToolbar().getHeight();
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        View view = LayoutInflater.from(this).inflate(R.layout.view_wifi_setting_list_p, null, false);
        // The height is the screen height minus the toolbar's, so the popup dropped below the
        // toolbar fills the rest of the screen. true makes it focusable.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, heightPixels - height, true);
        RecyclerView rvWifiList = view.findViewById(R.id.rv_wifi_list_g);
        rvWifiList.setLayoutManager(new LinearLayoutManager(this));
        GWifiSetListAdapter adapter = new GWifiSetListAdapter(this, list);
        // The listener captures this popup instance, so picking an item dismisses the popup that
        // showed it.
        adapter.setOnWifiClickListener(((position, item) -> onWifiItemSelected(popupWindow, position, item)));
        rvWifiList.setAdapter(adapter);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(getToolbar(), 0, 0);
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            isBind = getIntent().getBooleanExtra("isBind", false);
            token = getIntent().getStringExtra("token");
        }
        // onResume later switches the keyboard mode to hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        createSocketClient();
        connectSocket();

    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void initView() {
        // Binding comes first, so the view fields are set before the base initView and the toolbar
        // setup run.
        ButterKnife.bind(this);
        super.initView();

        getToolbar().setTittle("Wi-Fi Setting");
        getToolbar().setLeftImg(R.mipmap.ic_back);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the client and nulling the handler make late socket callbacks drop out at their
        // null checks.
        if (socketClient != null) {
            socketClient.close();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWifiKey.clearFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Join stays disabled on each resume until a network is picked from the list.
        mJoin.setEnabled(false);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @OnClick({R.id.btn_wifi_setting_join, R.id.rl_wifi_name})
    public void onViewClicked(View view) {
        // A single method handles both bound ids, so the clicked view is compared against the
        // bound fields.
        if (view == mJoin) {
            sendWifiConfig();
        } else if (view == mRlWifiName) {
            // The list can only be reopened after one has been received.
            if (gatewayList != null && gatewayList.size() > 0) {
                showWifiList(gatewayList);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
