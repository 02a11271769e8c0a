package net.jalvinex.wansviewplus.main.device.kSeriesCamera;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import devices.DeviceListLoader;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.customview.video.VideoPlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CloudServer;

/** The K-series live screen against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailNewActivityTest {

    /** Signs in, binds the camera, starts the SDK and loads the device list as the app does and opens its live screen. */
    private static DeviceDetailNewActivity open(String user, String did, boolean online) throws Exception {
        CloudServer server = TestHost.cloud();
        server.addAccount(user, "secret-1");
        server.devices().addDevice(user, did, 1, "Front", online);
        TestHost.signIn(server, user, "secret-1");
        MainApplication.getInstance().initSdkIfNeeded();
        new DeviceListLoader().load(cameras -> { });
        TestHost.await(() -> MainApplication.getInstance().getDeviceCache().get(did) != null
                && MainApplication.getInstance().getDeviceCache().get(did).capability != null, Duration.ofSeconds(20));
        DeviceDetailNewActivity.launch(TestHost.app(), did, 0);
        Intent intent = TestHost.nextStarted(Duration.ofSeconds(5));
        assertEquals(DeviceDetailNewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DeviceDetailNewActivity.class, intent).setup().get();
    }

    @Test
    public void offlineCameraShowsTheOfflineMessage() throws Exception {
        DeviceDetailNewActivity activity = open("live5@example.com", "K3C0005", false);

        TextView tip = activity.findViewById(R.id.offline_tip);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_camera_offline).getVisibility());
        assertEquals(activity.getString(R.string.play_msg_offline), tip.getText().toString());
    }

    @Test
    public void onlineCameraPlaysAndFramesArrive() throws Exception {
        DeviceDetailNewActivity activity = open("live6@example.com", "K3C0006", true);

        VideoPlayView video = activity.findViewById(R.id.layout_video);
        View progress = activity.findViewById(R.id.ll_progress);
        // The progress hides once the first frame is decoded and shown.
        TestHost.await(() -> video.getPlayerState() == 3 && progress.getVisibility() == View.GONE, Duration.ofSeconds(20));
        assertEquals(3, video.getPlayerState());
        assertEquals(View.GONE, progress.getVisibility());
    }
}
