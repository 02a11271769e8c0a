/*
 * Shows and changes a camera's siren settings: a whistle toggle and a motion-triggered policy, the
 * policy row hidden for shared cameras. The current SirenConfig lives on camera.sirenConfig.
 * getWhistleStatus copies it into whistleConfig and fills in defaults, and getPirStatus then reads
 * that copy, so the whistle check must come first. While the view is shown, a background poll
 * fetches the config every 2 seconds and redraws. onPause and onStop end the poll and clear
 * disposable so that onShow or onVisible can start a new one.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.Flowable;

import com.airbnb.lottie.LottieAnimationView;

import app.dialog.DialogManager;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.SirenConfig;

import org.reactivestreams.Publisher;

public class WhistleControlView extends AbstractControlView {

    private LinearLayout whistlePirLayout;
    private ImageView whistleImage;
    private ImageView pirImage;

    private TextView whistleText;
    private TextView pirText;

    private LottieAnimationView animationView;

    private DeviceApi mDeviceApi;
    /**
     * Working config that getWhistleStatus sets, either to the same object as camera.sirenConfig
     * or to a fresh default when that is null.
     */
    private SirenConfig whistleConfig;

    private DialogManager dialogHelper;
    /**
     * Handle to the polling chain; null means no poll is running, which is what onShow and
     * onVisible test before starting one.
     */
    private Disposable disposable;
    /**
     * Tag under which both setters share one progress dialog.
     */
    private final String  dialogTag = "SHOW_DIALOG";

    @Override
    protected String getTittle() {
        return rootView.getContext().getString(R.string.play_alarm_whistle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_whistle;
    }

    public WhistleControlView(Context context) {
        super(context);
        dialogHelper= DialogManager.getInstance();
    }

    @Override
    public void initData() {
        // DeviceApi is created here, so initData must run before onShow or a tap uses mDeviceApi.
        mDeviceApi = new DeviceApi(contextProvider.get());
        boolean whistleStatus = getWhistleStatus();
        updateWhistleView(whistleStatus);
        // getWhistleStatus on the line above has just refreshed whistleConfig, which getPirStatus
        // reads.
        int pirStatus = getPirStatus();
        updatePirStatusView(pirStatus);
    }

    @Override
    protected void bindViews(View rootView) {
        whistlePirLayout = rootView.findViewById(R.id.layout_whistle_pir);
        whistleImage = rootView.findViewById(R.id.iv_whistle_image);
        pirImage = rootView.findViewById(R.id.iv_whistle_pir_image);

        whistleText = rootView.findViewById(R.id.tv_whistle_text);
        pirText = rootView.findViewById(R.id.tv_whistle_pir_text);
        animationView = rootView.findViewById(R.id.lav_animation);

        whistleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current state and asks the device for the opposite one; the view
                // changes only when the request succeeds.
                boolean whistleStatus = getWhistleStatus();
                setWhistleToggle(!whistleStatus);
            }
        });

        pirImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPirStatus returns only 1 or 0, so one of the two branches always runs, using
                // whistleConfig as getWhistleStatus last refreshed it.
                int pirStatus = getPirStatus();
                if (pirStatus == 1) {
                    setPirEnabled(false);
                } else if (pirStatus == 0) {
                    setPirEnabled(true);
                }
            }
        });
    }

    @Override
    public void onStop() {
        // Disposing and nulling the handle lets the next onShow or onVisible start a fresh poll
        // instead of skipping.
        if(disposable!=null&&!disposable.isDisposed()){
            disposable.dispose();
            disposable=null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(disposable!=null&&!disposable.isDisposed()){
            disposable.dispose();
            disposable=null;
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // The null check keeps a second poll from running beside one already active.
        if(disposable==null) {
            // reload the siren config 2 seconds after each result, and 2 seconds after an error
            disposable = Flowable.just(1)
                    .map(integer -> mDeviceApi.getSirenConfig(camera.getGatewayUrl(), camera.deviceId))
                    .retryWhen(attempts -> attempts.flatMap((Function<Throwable, Publisher<Long>>) throwable -> Flowable.timer(2L, TimeUnit.SECONDS)))
                    .repeatWhen(completed -> completed.delay(2L, TimeUnit.SECONDS))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        // The fresh config replaces camera.sirenConfig before the redraw, because
                        // getWhistleStatus reads from there.
                        if(data!=null){
                            camera.sirenConfig = data;
                            boolean whistleStatus = getWhistleStatus();
                            updateWhistleView(whistleStatus);
                            int pirStatus = getPirStatus();
                            updatePirStatusView(pirStatus);
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the camera from the application's device cache by id, so changes made while the
        // view was paused show up.
        camera = MainApplication.getInstance().getDeviceCache().get(camera.deviceId);
        boolean whistleStatus = getWhistleStatus();
        updateWhistleView(whistleStatus);
        int pirStatus = getPirStatus();
        updatePirStatusView(pirStatus);
    }

    @Override
    public void onVisible() {
        // Besides there being no running poll, the inherited visible flag must be set for polling
        // to start here.
        if (disposable == null&&visible) {
            // reload the siren config 2 seconds after each result, and 2 seconds after an error
            disposable = Flowable.just(1)
                    .map(integer -> mDeviceApi.getSirenConfig(camera.getGatewayUrl(), camera.deviceId))
                    .retryWhen(attempts -> attempts.flatMap((Function<Throwable, Publisher<Long>>) throwable -> Flowable.timer(2L, TimeUnit.SECONDS)))
                    .repeatWhen(completed -> completed.delay(2L, TimeUnit.SECONDS))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        if(data!=null){
                            camera.sirenConfig = data;
                            boolean whistleStatus = getWhistleStatus();
                            updateWhistleView(whistleStatus);
                            int pirStatus = getPirStatus();
                            updatePirStatusView(pirStatus);
                        }
                    });
        }

    }

    private void setPirEnabled(final boolean enabled) {
        // Shows the shared dialog only if it is not already up, so rapid taps do not stack
        // dialogs.
        if(dialogHelper.getDialog(dialogTag) == null || !dialogHelper.getDialog(dialogTag).isShowing()){
            dialogHelper.show(dialogTag,contextProvider.get());
        }

        // The new value is applied before the request; when whistleConfig is camera.sirenConfig
        // itself, it shows there at once.
        whistleConfig.getAutoPolicy().setEnable(enabled ? "1" : "0");
        mDeviceApi.updateAutoPolicy(camera.deviceId, whistleConfig, new ResultCallback<Object>() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                dialogHelper.dismiss(dialogTag,1);
                // Restores the earlier value on failure: asking to enable writes "1", and a failed
                // request puts "0" back.
                whistleConfig.getAutoPolicy().setEnable(enabled ? "0" : "1");
                ToastUtils.show(errorMsg);
            }

            @Override
            public void onSuccess(Object result) {
                dialogHelper.dismiss(dialogTag,1);
                camera.sirenConfig = whistleConfig;
                updatePirStatusView(enabled ? 1 : 0);
            }
        });
    }

    private void setWhistleToggle(final boolean enabled) {

        if(dialogHelper.getDialog(dialogTag) == null || !dialogHelper.getDialog(dialogTag).isShowing()){
            dialogHelper.show(dialogTag,contextProvider.get());
        }
        // Unlike the PIR path, the toggle is written into whistleConfig only after the device
        // confirms.
        mDeviceApi.updateWhistleToggle(camera.deviceId, enabled, new ResultCallback<Object>() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                dialogHelper.dismiss(dialogTag,1);

                ToastUtils.show(errorMsg);
            }

            @Override
            public void onSuccess(Object result) {
                dialogHelper.dismiss(dialogTag,1);
                whistleConfig.setToggle(enabled ? "on" : "off");
                camera.sirenConfig = whistleConfig;
                updateWhistleView(enabled);
                setAnimation(enabled);
            }
        });
    }

    private void updatePirStatusView(int pirStatus) {
        // Shared cameras get no PIR row, and none of its views are touched.
        whistlePirLayout.setVisibility(camera.isShare() ? View.GONE : View.VISIBLE);

        if (!camera.isShare()) {
            String text = rootView.getContext().getString(R.string.play_whistle_detective);
            if (pirStatus == 1) {
                pirImage.setImageResource(R.mipmap.ic_pir_whistle_on);

            } else if (pirStatus == 0) {
                pirImage.setImageResource(R.mipmap.ic_pir_whistle_off);

            } else {
                // Icon for any value other than 0 or 1.
                pirImage.setImageResource(R.mipmap.ic_pir_whistle_light);
            }
            pirText.setText(text);
        }
    }

    private void updateWhistleView(boolean enabled) {
        String text;
        if (enabled) {
            text = rootView.getContext().getString(R.string.play_whistle_on);
            whistleImage.setImageResource(R.mipmap.ic_whistle_on);
        } else {
            text = rootView.getContext().getString(R.string.play_whistle_off);
            whistleImage.setImageResource(R.mipmap.ic_whistle_off);
        }
        whistleText.setText(text);
            // Keeps the Lottie animation in step with the toggle, so it runs while the whistle is
            // on.
            setAnimation(enabled);

    }

    private int getPirStatus() {
        // A missing policy, or any value other than "1", counts as off.
        if (whistleConfig.getAutoPolicy() != null &&
            TextUtils.equals(whistleConfig.getAutoPolicy().getEnable(), "1")) {
            return 1;
        } else {
            return 0;
        }
    }

    private boolean getWhistleStatus() {

        whistleConfig = camera.sirenConfig;
        if (whistleConfig == null) {
            List<String> detections = new ArrayList<>();
            detections.add("action-detect");
            // whistle 得默认值关闭
            whistleConfig = new SirenConfig("off", new SirenConfig.AutoPolicy("0", detections));
        }
        // A stored config may arrive without a policy. One is added, disabled and watching
        // "action-detect", so getPirStatus and setPirEnabled can rely on it.
        if (whistleConfig.getAutoPolicy() == null) {
            List<String> detections = new ArrayList<>();
            detections.add("action-detect");
            whistleConfig.setAutoPolicy(new SirenConfig.AutoPolicy("0", detections));
        }
        // Only the exact string "on" counts as enabled; "off" or any other value gives false.
        return whistleConfig.getToggle().equals("on");
    }
    private void setAnimation(boolean animation){
        if(animation){
            animationView.playAnimation();
        }else{
            animationView.pauseAnimation();
            // Rewinding to frame 0 makes the still image show the start of the animation rather
            // than the frame where it paused.
            animationView.setProgress(0);
        }
    }

}
