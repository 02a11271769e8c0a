/*
 * Binds a wired camera found on the LAN in four steps: the server checks that the device may be
 * bound, preBind returns a token, the token goes to the device over a socket, and AddRequestUtil
 * then watches until the device reports online. A 121-second timer bounds the whole flow. The flag
 * finished decides which ending happens: the first call to succeed or fail opens its result page
 * and closes this one, and every later call is ignored. onDestroy stops the timer, the socket and
 * the AddRequestUtil job.
 */
package net.jalvinex.wansviewplus.main.device.addDevice.cable;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.TextView;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.ToastUtils;
import device.request.AddRequestUtil;
import socket.SocketClient;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.AddDeviceSuccessActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.PairModelManager;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.DeviceSearchBean;
import net.jalvinex.wansviewplus.support.core.bean.PreBindBean;

/**
 * Binds a device found on the LAN (cable): checks that it may be bound, gets a binding token,
 * hands the token to the device over its local service (port 8601, Base64 JSON "bind"), then
 * waits (AddRequestUtil) until the device has bound itself and is online: the success page, or the
 * cable failure page when anything fails or two minutes pass.
 */
public class AddDeviceCableWaitingActivity extends BaseTittleActivity {
    /**
     * Port of the device's local service that receives the bind request. Discovery uses port 8600
     * instead.
     */
    private static final int DEVICE_PORT = 8601;

    private String deviceId;
    private String model;
    private String productName;
    private String ip;
    private boolean isBind;
    private int deviceType;
    /**
     * Set by the first call to succeed or fail. The timer, the server callbacks, the socket and
     * the status listener can all try to end the flow, so this flag ensures that only one result
     * page ever opens.
     */
    private boolean finished;

    private TextView tipText;
    private CountDownTimer countDownTimer;
    /**
     * Kept as a field so that onConnected can send through it and onDestroy can close it.
     */
    private SocketClient socketClient;

    /**
     * The extra keys written here must match the keys read in initData. The ip is the sender
     * address recorded during discovery.
     */
    public static void start(Context context, DeviceSearchBean device, boolean isBind) {
        Intent intent = new Intent(context, AddDeviceCableWaitingActivity.class);
        intent.putExtra("deviceId", device.getDeviceID());
        intent.putExtra("model", device.deviceModel);
        intent.putExtra("productName", device.szProductName);
        intent.putExtra("ip", device.ip);
        intent.putExtra("isBind", isBind);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_waiting;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    public boolean enableSwipeBack() {
        return false;
    }

    @Override
    protected void initView() {
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setTittle(getResources().getString(R.string.add_wireless_connecting_nav));
        tipText = findViewById(R.id.tv_tip_one);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            model = getIntent().getStringExtra("model");
            productName = getIntent().getStringExtra("productName");
            ip = getIntent().getStringExtra("ip");
            isBind = getIntent().getBooleanExtra("isBind", false);
        }
        // The type is resolved once from the model and the id, then passed on to whichever result
        // page opens.
        deviceType = PairModelManager.resolveModelType(model, deviceId);
        // The timer ticks every second. Integer division drops the remainder, so a tick at 120,999
        // ms shows 120.
        countDownTimer = new CountDownTimer(121 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tipText.setText(String.format(getResources().getString(R.string.add_wait_time), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // After two minutes without an online report, the flow fails. If succeed already
                // ran, this does nothing.
                fail();
            }
        };
        // The timer starts before the first network call, so it bounds the server checks as well
        // as the device wait.
        countDownTimer.start();
        checkDevice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (socketClient != null) {
            socketClient.close();
        }
        // Stops the polling that onDeviceAnswer started on the shared AddRequestUtil instance, so
        // it does not outlive this page.
        AddRequestUtil.Companion.getInstance().cancelJob();
    }

    /**
     * Chains checkDevice, then preBind, then sendToken. A failure at either server step shows the
     * server message and ends in fail.
     */
    private void checkDevice() {
        DeviceApi api = new DeviceApi(this);
        api.checkDevice(deviceId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                api.preBind(productName, new ResultCallback<PreBindBean>() {
                    @Override
                    public void onSuccess(PreBindBean bean) {
                        if (bean == null || TextUtils.isEmpty(bean.token)) {
                            fail();
                        } else {
                            // Spaces are removed from the token. The same stripped token is sent
                            // to the device and later passed to startTokenLoop, so both use one
                            // value.
                            sendToken(bean.token.replaceAll(" ", ""));
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils.show(msg);
                        fail();
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.show(msg);
                fail();
            }
        });
    }

    private void sendToken(String token) {
        JSONObject request = new JSONObject();
        try {
            request.put("request", "bind");
            request.put("token", token);
        } catch (JSONException e) {
            fail();
            return;
        }
        // The JSON is Base64-encoded with NO_WRAP, so the payload has no line breaks.
        final String data = Base64.encodeToString(request.toString().getBytes(), Base64.NO_WRAP);
        socketClient = new SocketClient(new SocketClient.SocketListener() {
            @Override
            public void onConnected() {
                // Sending waits for the connection. data is built before the client exists.
                socketClient.send(data);
            }

            @Override
            public void onData(String answer) {
                // Socket events are moved to the main thread, where succeed, fail and the finished
                // flag are handled.
                runOnUiThread(() -> onDeviceAnswer(answer, token));
            }

            // A disconnect is not treated as failure. After the answer arrives, only the timer or
            // the status listener ends the flow.
            @Override
            public void onDisconnected() {
            }

            @Override
            public void onConnectFailed() {
                runOnUiThread(() -> fail());
            }
        });
        socketClient.connect(ip, DEVICE_PORT, false);
    }

    /**
     * The device answers in Base64 JSON. optString returns the code as text, so a numeric 0 and
     * the string "0" both pass. A missing code reads as "" and fails. Invalid Base64 raises
     * IllegalArgumentException and fails the same way.
     */
    private void onDeviceAnswer(String answer, String token) {
        try {
            JSONObject json = new JSONObject(new String(Base64.decode(answer.getBytes(), Base64.NO_WRAP)));
            if (!"0".equals(json.optString("code"))) {
                fail();
                return;
            }
        } catch (JSONException | IllegalArgumentException e) {
            fail();
            return;
        }
        AddRequestUtil util = AddRequestUtil.Companion.getInstance();
        // The shared instance is reset before a new listener and a new token loop are set on it.
        util.reset();
        util.setStatusListener(new AddRequestUtil.StatusListener() {
            @Override
            public void onGatewayReady(boolean isReady, @NonNull String id) {
            }

            @Override
            public void onDeviceOnline(boolean isOnline, @NonNull String id) {
                // Only an online report acts. Offline reports are ignored, and waiting continues
                // until the timer runs out.
                if (isOnline) {
                    runOnUiThread(() -> succeed(id));
                }
            }

            @Override
            public void onRegistered(boolean isRegistered) {
            }
        });
        util.startTokenLoop(token);
    }

    /**
     * Uses the id reported by the status listener, not the deviceId from the intent.
     */
    private void succeed(String id) {
        if (finished) {
            return;
        }
        finished = true;
        AddDeviceSuccessActivity.start(this, id, isBind, deviceType);
        finish();
    }

    private void fail() {
        if (finished) {
            return;
        }
        finished = true;
        AddDeviceCableFailActivity.start(this, isBind, deviceType);
        finish();
    }
}
