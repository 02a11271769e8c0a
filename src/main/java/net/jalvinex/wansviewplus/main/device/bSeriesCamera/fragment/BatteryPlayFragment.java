/*
 * Shows the live stream of one device in a SelsaLinView2 added to the fragment's layout.
 * newInstance stores the device id, onAttach and onCreateView save the host activity, and
 * onCreateView registers for EventBus. onViewCreated then looks up the camera in the device cache
 * and builds the player and its callbacks. Pausing or hiding the fragment calls onDeviceTimeout on
 * the player, and resuming or showing it calls onPlayerRetry. Hiding also disconnects the device
 * when ConnectionChecker says a reconnect is needed. onDestroyView unregisters from EventBus,
 * releases the player and clears the activity, and the next view builds a fresh player.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import event.DeviceMessageEvent;
import event.DeviceTalkStateEvent;
import app.model.NetworkStateEvent;
import event.WindowChangeEvent;

import org.greenrobot.eventbus.EventBus;

import crash.Logger;

import camerapage.CameraPageCallback;

import app.selsalin.SelsaLinView2;

import connect.ConnectionChecker;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.application.PermissionBaseActivity;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.BatteryPlayActivity;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts a live SelsaLinView2 for one device. It must be attached to a BatteryPlayActivity,
 * because onAttach casts its context to that class.
 */
public class BatteryPlayFragment extends Fragment {

    private String deviceId;

    private BatteryPlayActivity activity;

    /**
     * This is null until a camera is found for deviceId, so each use below checks it first.
     */
    public SelsaLinView2 player;

    LinearLayout rootGroup;
    private CameraPageCallback listener;
    private Camera camera;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_battery_play, null);
        // Set again here, because onDestroyView clears it while the fragment stays attached.
        activity = (BatteryPlayActivity) requireActivity();
        // The check keeps the fragment from registering twice when its view is created again,
        // since onDestroyView unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        rootGroup = view.findViewById(R.id.play_root_group);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceMessageEvent messageEvent) {
        // TextUtils.equals accepts nulls, so an event without a device id matches only while
        // deviceId is also null.
        if (TextUtils.equals(messageEvent.getDeviceId(), deviceId)) {
            if (player != null) {
                player.onStreamLost();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChange(NetworkStateEvent event) {
        if (event != null) {
            // Only the DISCONNECTED state stops the player; every other network state leaves
            // playback as it is.
            if (event.state == NetworkInfo.State.DISCONNECTED) {
                if (player != null) {
                    player.stopPlayerView();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWindowChange(WindowChangeEvent event){
        if (ConnectionChecker.instance.needsReconnect(camera)) {
            MainApplication.getInstance().getSdkManager().disconnect(deviceId, true);
        }
    }

    /**
     * 挂断--开启，关闭，通话
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallBusy(DeviceTalkStateEvent msg) {
        // This matches on either the device id or the peer id. Camera and player both stay null
        // when the device is not in the cache, and then no event matches.
        if (msg != null && camera != null && (camera.deviceId.equals(msg.getDeviceId())||camera.deviceId.equals(msg.getPeerId()))) {
            Logger.debug("onCallBusy","---HangUpEvent---"+msg.getState());
            player.setTalkEnabled(msg.getState());
        }
    }

    /**
     * The id is stored under "deviceId" and read back in onViewCreated, and it drives the camera
     * lookup.
     */
    public static BatteryPlayFragment newInstance(String deviceId) {
        BatteryPlayFragment fragment = new BatteryPlayFragment();
        Bundle args = new Bundle();
        args.putString("deviceId", deviceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is hidden, the stream is first treated as timed out and the SDK
        // connection is then dropped if needed. When it is shown again, only a retry is requested.
        if (hidden) {
            if (player != null) {
                player.onDeviceTimeout();
            }
            if (ConnectionChecker.instance.needsReconnect(camera)) {
                MainApplication.getInstance().getSdkManager().disconnect(deviceId, true);
            }
        } else {
            if (player != null) {
                player.onPlayerRetry();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.onDeviceTimeout();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.onPlayerRetry();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            deviceId = getArguments().getString("deviceId");
        }

        // initPlayer must run first. If no camera is found, player stays null and there is no
        // player view to set up.
        initPlayer();
        if (player != null) {
            setupPlayerView();
        }
    }

    private void initPlayer() {
        // With a null deviceId the lookup is skipped and camera keeps its earlier value.
        if (deviceId != null) {
            camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        }
        if (camera == null) {
            return;
        }
        // A player from an earlier call is reused. onDestroyView sets it to null, so a new view
        // gets a new player.
        if (player == null) {
            // Uses the activity saved when the view was created.
            player = new SelsaLinView2(activity, camera, activity.isCall);
        }
        // The listener is told only after the player exists, and only if setListener ran before
        // the view was created.
        if (listener != null) {
            listener.onPlayerAdded();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (BatteryPlayActivity) context;
    }

    private void setupPlayerView() {
        // Index 0 places the player view above the other children of the layout's root group.
        rootGroup.addView(player.getRootView(), 0);
        player.setPlayCallback(new SelsaLinView2.PlayCallback() {
            @Override
            public void onTimeUpdate() {

            }

            @Override
            public void onRequestPermission() {
                requestRecordPermission();
            }

            @Override
            public void onEnterFullscreen() {
                activity.hideTitleBar();
            }

            @Override
            public void onExitFullscreen() {
                activity.showTitleBar();
            }
        });
    }

    private void requestRecordPermission() {
        // A grant starts talk only when the player already has a video view with media. A denial
        // shows a toast, and when needAlert is set it also opens the app's settings page and
        // finishes the activity.
        activity.checkPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                new PermissionBaseActivity.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (player.getVideoView() != null && player.getVideoView().getCustomMedia() != null) {
                            player.waitForTalkReady();
                        }
                    }

                    @Override
                    public void onDenied(boolean needAlert) {
                        Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                        if (needAlert) {
                            openAppSettings();
                            activity.finish();
                        }
                    }
                });
    }

    protected void openAppSettings() {
        try {
            Intent i = new Intent();
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A "package" URI with this app's package name opens the system details page for this
            // app.
            i.setData(Uri.fromParts("package", activity.getPackageName(), null));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in onCreateView, so events stop arriving while the
        // fragment has no view.
        EventBus.getDefault().unregister(this);
        activity = null;
        if (player != null) {
            // The player is released before the reference is cleared, so its resources are freed
            // before the next view creates a new one.
            player.release();
        }
        player = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * This needs a live player, which exists only between onViewCreated finding a camera and
     * onDestroyView.
     */
    public void releaseResources() {
        player.getVideoView().release();
        player.getCoverImage().release();
    }

    /**
     * The only effect is leaving fullscreen on the player.
     */
    public void startAudio() {
        player.exitFullscreen();
    }

    /**
     * This throws if the player or its video view is not built yet.
     */
    public CustomMedia getMedia() {
        return player.getVideoView().getCustomMedia();
    }


    public void setListener(CameraPageCallback listener) {
        this.listener = listener;
    }

}
