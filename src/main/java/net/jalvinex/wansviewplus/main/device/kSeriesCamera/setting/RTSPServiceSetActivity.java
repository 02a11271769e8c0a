/*
 * Shows the RTSP play URLs of a camera from the application device cache and lets the user change
 * and save its RTSP port. initData finds the camera by the deviceId extra, takes host and port
 * from the first stream's local URL, and fills the port field. Each edit of the field recolours it
 * by range and rebuilds the URLs through updateUrls. The save action sends the port through
 * DeviceApi. The copy buttons put the encoded URL on the clipboard only while portSaved shows that
 * the field matches the saved port.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.StreamInfoBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public class RTSPServiceSetActivity extends BaseTittleActivity {
    private TextView playUrlView1;
    private TextView playUrlView2;
    private MaterialEditText portEdit;
    private RelativeLayout itemLayout1;
    private RelativeLayout itemLayout2;
    private ImageView copyButton1;
    private ImageView copyButton2;
    private Camera camera;
    private String deviceId;
    /**
     * Replaced in initData by the camera's own stream list; the empty default lets updateUrls
     * return early if initData never set it.
     */
    private List<StreamInfoBean.StreamInfo> streams = new ArrayList<>();
    /**
     * Last port known to be on the device: parsed from the first stream URL, then replaced only by
     * a successful save. The watcher compares field text against it to decide portSaved.
     */
    private String port = "";
    /**
     * Overwritten by each updateUrls pass with the host of the stream being built, so it ends
     * holding the last parsed stream's host.
     */
    private String host = "";
    private boolean portSaved = false;

    /**
     * Clipboard forms of the URLs, with percent-encoded credentials; the text views show the raw
     * credentials instead.
     */
    private String rtspUrl1;
    private String rtspUrl2;

    /**
     * The deviceId must be a key in the device cache, because initData looks the camera up by it
     * and uses it without a null check.
     */
    public static void start(Context context, String deviceId) {
        Intent intent = new Intent(context, RTSPServiceSetActivity.class);
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rtsp_service_set;
    }

    @Override
    protected void initData() {
        super.initData();
        getToolbar().setRightText(R.string.set_save);
        getToolbar().setTittle(R.string.set_rtsp);
        getToolbar().setLeftImg(R.mipmap.ic_back);
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
            streams = camera.streamConfig.streams;
            // The second URL row is shown only when the camera reports at least two streams.
            itemLayout2.setVisibility(streams.size() > 1 ? View.VISIBLE : View.GONE);
            if (streams.size() > 0) {
                URI url = null;
                try {
                    url = new URI(streams.get(0).localUrl);
                    host = url.getHost();
                    port = String.valueOf(url.getPort());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }

            // Setting the text fires the watcher, which sets portSaved to true (the text equals
            // port) and rebuilds the URLs. If port is still empty, the watcher returns early and
            // portSaved stays false.
            setPortText(port);
            updateUrls(port);
        }
    }

    private void setPortText(String port) {
        portEdit.requestFocus();
        portEdit.setText(port);
    }

    /**
     * Reverse lookup in the capability map from quality name to numeric code: it matches the
     * code's string form against quality and falls back to "SD". For example, with {"HD"=1,
     * "SD"=0}, a quality of "1" gives "HD".
     */
    private String qualityName(String quality) {
        String qualityName = "SD";
        Map<String, Integer> qualitys = camera.capability.getVideoQualities();
        Iterator iter = qualitys.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry element = (Map.Entry) iter.next();
            if (String.valueOf(element.getValue()).equals(quality)) {
                qualityName = (String) element.getKey();
                break;
            }
        }
        return qualityName;
    }

    /**
     * Rebuilds both play URLs for the given port, keeping host and path from each stream's local
     * URL. Does nothing when the stream list is empty.
     */
    private void updateUrls(String port) {
        if (streams.isEmpty()) {
            return;
        }
        String localUrl = camera.streamConfig.streams.get(0).localUrl;
        String qualityName;
        qualityName = "[" + qualityName(camera.streamConfig.streams.get(0).quality) + "] ";
        URI url = null;
        String path = "";
        try {
            url = new URI(localUrl);
            host = url.getHost();
            path = url.getPath();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        rtspUrl1 = "rtsp://" + camera.localAccountConfig.username + ":" + camera.localAccountConfig.password + "@" + host + ":" + port + path;
        String playUrl1 = qualityName + rtspUrl1;

        // encode username & password
        try {
            // URLEncoder turns characters such as "@" and ":" in the credentials into percent
            // escapes, so they cannot be read as URL separators. If encoding throws, rtspUrl1
            // keeps the raw form.
            rtspUrl1 = "rtsp://" + URLEncoder.encode(camera.localAccountConfig.username, "UTF-8") + ":" + URLEncoder.encode(camera.localAccountConfig.password, "UTF-8") + "@" + host + ":" + port + path;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        playUrlView1.setText(playUrl1);

        // The second stream repeats the same steps. If its URL fails to parse, host and path carry
        // over from the first stream.
        if (streams.size() > 1) {
            localUrl = camera.streamConfig.streams.get(1).localUrl;
            qualityName = "[" + qualityName(camera.streamConfig.streams.get(1).quality) + "] ";
            try {
                url = new URI(localUrl);
                host = url.getHost();
                path = url.getPath();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            rtspUrl2 = "rtsp://" + camera.localAccountConfig.username + ":" + camera.localAccountConfig.password + "@" + host + ":" + port + path;
            String playUrl2 = qualityName + rtspUrl2;

            try {
                rtspUrl2 = "rtsp://" + URLEncoder.encode(camera.localAccountConfig.username, "UTF-8") + ":" + URLEncoder.encode(camera.localAccountConfig.password, "UTF-8") + "@" + host + ":" + port + path;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            playUrlView2.setText(playUrl2);
        }
    }

    @Override
    protected void initView() {
        super.initView();

        playUrlView1 = findViewById(R.id.tv_play_url_1);
        playUrlView2 = findViewById(R.id.tv_play_url_2);
        itemLayout1 = findViewById(R.id.item_play_1);
        itemLayout2 = findViewById(R.id.item_play_2);
        copyButton1 = findViewById(R.id.iv_copy_1);
        copyButton2 = findViewById(R.id.iv_copy_2);

        portEdit = findViewById(R.id.met_rtsp_port);
        portEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int port;
                // An empty field counts as port 0, which is below the allowed range and so is
                // drawn as invalid.
                if (TextUtils.isEmpty(charSequence.toString())) {
                    port = 0;
                } else {
                    try {
                        port = Integer.parseInt(charSequence.toString());
                    } catch (Exception ex) {
                        // Text that does not parse as an int, such as an overflowing number, is
                        // also drawn as invalid.
                        updatePortColor(0);
                        return;
                    }
                }
                updatePortColor(port);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field leaves the URLs built for the last non-empty text and leaves
                // portSaved as it was.
                if (TextUtils.isEmpty(editable.toString())) {
                    return;
                }

                // Any text other than the last saved port clears portSaved, so the user must save
                // before copying.
                portSaved = TextUtils.equals(port, editable.toString());
                updateUrls(editable.toString());
            }
        });

        copyButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copying is blocked until the field's port matches the one stored on the device.
                if (!portSaved) {
                    ToastUtils.show(getString(R.string.set_save_first));
                    return;
                }

                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                ClipData clipData = ClipData.newPlainText("rtsp",rtspUrl1);
                // 把数据集设置（复制）到剪贴板
                clipboardManager.setPrimaryClip(clipData);

                ToastUtils.show(R.string.set_copy_success);
            }
        });
        copyButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!portSaved) {
                    ToastUtils.show(getString(R.string.set_save_first));
                    return;
                }

                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                ClipData clipData = ClipData.newPlainText("rtsp", rtspUrl2);
                // 把数据集设置（复制）到剪贴板
                clipboardManager.setPrimaryClip(clipData);
                ToastUtils.show(R.string.set_copy_success);
            }
        });
    }

    private void updatePortColor(int port) {
        // The valid range is 554 to 1554 inclusive. savePort enforces the same bounds.
        if (port < 554 || port > 1554) {
            portEdit.setTextColor(getResources().getColor(R.color.gesture_error_inner_red));
            portEdit.setPrimaryColor(getResources().getColor(R.color.gesture_error_inner_red));
        } else {
            portEdit.setTextColor(getResources().getColor(R.color.gray_first));
            portEdit.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public void onClickView(View view) {
        super.onClickView(view);
        switch (view.getId()) {
            // The toolbar's right text, labelled as save in initData, triggers the save.
            case R.id.rl_right:
                savePort();
                break;
        }
    }

    private void savePort() {
        String portText = portEdit.getText().toString().trim();
        if (TextUtils.isEmpty(portText)) {
            return;
        }

        // Ports outside 554 to 1554 return without a message; only the red colouring from
        // updatePortColor signals them.
        if (Integer.parseInt(portText) < 554) {
            return;
        }

        if (Integer.parseInt(portText) > 1554) {
            return;
        }

        // An unchanged port needs no request, so it is only marked as saved.
        if (TextUtils.equals(portText, port)) {
            portSaved = true;
            return;
        }

        progressDialogManager.show("loading", this);
        DeviceApi deviceApi = new DeviceApi(this);
        // Only the port changes; the enable and verify flags are sent back as the camera currently
        // holds them.
        deviceApi.setRtspConfig(deviceId,
                portText,
                camera.rtspConfig.getEnable(),
                camera.rtspConfig.getVerify(),
                new ResultCallback<Object>() {

            @Override
            public void onFail(int i, String msg) {
                // On failure, port keeps the old value, so later edits are still compared with the
                // device's port.
                portSaved = false;
                progressDialogManager.dismiss("loading", -1);
                ToastUtils.show(msg);
            }

            @Override
            public void onSuccess(Object data) {
                progressDialogManager.dismiss("loading", -1);
                port = portText;
                portSaved = true;
                // The cached camera object is updated too, so the new port is stored in the device
                // cache entry this screen read from.
                camera.rtspConfig.setPort(Integer.parseInt(port));
                ToastUtils.show(R.string.common_success);
            }
        });
    }
}
