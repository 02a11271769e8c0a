/*
 * Sends Wi‑Fi credentials to a gateway as sound. initData reads the network name, password, token,
 * device id and type from the launching intent, and initView binds the views. A tap on the
 * animation encodes those values and plays them as tones through VoicePlayer. A tap on the Next
 * button, which the first animation tap enables, opens AddBWaitConnectionActivity with the device
 * id, token and type.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice;

import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;

import crash.Logger;

import app.common.ImageLoader;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.AddBWaitConnectionActivity;

import codec.StringEncoder;

import voice.encoder.VoicePlayer;

public class AddGConnectNetworkActivity extends BaseTittleActivity {
    static {
        // Loaded once, when the class is initialized, before any instance method runs.
        System.loadLibrary("voiceRecog");
    }

    @BindView(R.id.btn_connect_network_next)
    Button mNext;
    @BindView(R.id.la_send)
    LottieAnimationView mAnimationView;
    @BindView(R.id.iv_gateway_image)
    ImageView mImage;
    private String ssid;
    private String pwd;
    private String token;
    private String deviceId;
    private WifiManager wifiManager;
    VoicePlayer voicePlayer = null;
    private int deviceType;
    private boolean bindFlag;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect_network;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {
            token = getIntent().getStringExtra("token");
            ssid = getIntent().getStringExtra("ssid");
            pwd = getIntent().getStringExtra("pwd");
            deviceId = getIntent().getStringExtra("deviceId");
            bindFlag = getIntent().getBooleanExtra("isBind", false);
            // Falls back to type 14 when the intent has no "type" extra; isBind falls back to
            // false.
            deviceType = getIntent().getIntExtra("type", 14);
        }
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
    }

    @Override
    protected void initView() {
        // Views must be bound before the calls below that use mAnimationView and mImage.
        ButterKnife.bind(this);
        super.initView();
        getToolbar().setTittle("Connect to network");
        getToolbar().setLeftImg(R.mipmap.ic_back);
        mAnimationView.enableMergePathsForKitKatAndAbove(true);
        ImageLoader.getInstance().loadResourceData(this, R.drawable.ic_gateway_volume, mImage);
    }

    @OnClick({R.id.btn_connect_network_next, R.id.la_send})
    public void onViewClicked(View view) {
        if (view == mNext) {
            AddBWaitConnectionActivity.startWithToken(AddGConnectNetworkActivity.this, deviceId, token, deviceType, true);
        } else if (view == mAnimationView) {
            // Next is enabled on every animation tap, even one that is ignored below because the
            // animation is still running.
            mNext.setEnabled(true);
            // A tap during the animation neither restarts it nor starts a second playback.
            if (mAnimationView.isAnimating()){
                return;
            }
            mAnimationView.playAnimation();
            playVoiceCode();
        }

    }

    //调整音量
    private void adjustVolume() {
        AudioManager am = (AudioManager) AddGConnectNetworkActivity.this.getSystemService(Context.AUDIO_SERVICE);
        // Sets the music stream to 30% of its maximum, truncated: a maximum of 15 gives (int) 4.5
        // = 4.
        int currVolume = (int) (am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.3);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, currVolume, 0);
    }

    private void playVoiceCode() {
        String message;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("s=");
        stringBuilder.append(ssid);
        stringBuilder.append("\n");
        stringBuilder.append("p=");
        stringBuilder.append(pwd);
        stringBuilder.append("\n");
        stringBuilder.append("c=");
        stringBuilder.append(token);
        // The payload has s=, p= and c= lines with no trailing newline. For example, ssid home,
        // pwd abc and token t1 give "s=home\np=abc\nc=t1"; a missing extra appears as the text
        // null.
        message = stringBuilder.toString();
        // Only the network name is logged; password and token stay out of the log
        Logger.debug(TAG , "voice :" + ssid);
        // Nineteen tone frequencies in steps of 200: i = 0 gives 4000 and i = 18 gives 4000 + 3600
        // = 7600.
        int[] testFreqs = new int[19];
        for (int i = 0; i < 19; ++i) {
            testFreqs[i] = 4000 + i * 200;
        }
        if (voicePlayer != null) {
            voicePlayer = null;
        }
        // A new player is built for each playback, so the frequency and volume settings below
        // apply only to this one.
        voicePlayer = new VoicePlayer(16000);

        voicePlayer.setFreqs(testFreqs);
        voicePlayer.setVolume(1.0);

        // The payload goes through StringEncoder before playback; only the encoded length, not the
        // content, is printed.
        String cipher = StringEncoder.encode(String.valueOf(message));
        System.out.println("----play: gOGY1vO16jo5mdRd" + cipher.length());

        // The stream volume is changed only after play has been called with the encoded string.
        voicePlayer.play(cipher, 2, 1000);
        adjustVolume();
    }
}
