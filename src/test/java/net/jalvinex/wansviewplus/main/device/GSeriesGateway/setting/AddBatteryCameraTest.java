/*
 * Tests adding a battery camera under a gateway already in the account. The first test chooses a
 * camera type, has the camera join the gateway while the camera pairing screen is open, and
 * expects the success screen to follow without any further tap. The second test goes on to the
 * wait screen, stops it for 12 seconds of simulated time, has the camera join in that time, and
 * resumes the screen. It expects the camera to be found anyway. The gateway's activeTime is moved
 * an hour back so the gateway and the new camera can be told apart by time. next opens each
 * expected screen from the started intent.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.device.addDevice.AddBCameraActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.AddBWaitConnectionActivity;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.addDevice.AddSuccessfullyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.CloudServer;
import standin.PairingDevice;

/**
 * A B-series battery camera paired to the account's gateway while the pairing screen waits: the
 * pairing screen itself finds the camera on the gateway and ends on the success screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddBatteryCameraTest {

    @Test
    public void batteryCameraFoundByPairingScreenShowsInAccount() throws Exception {
        CloudServer server = TestHost.cloud();
        TestHost.signIn(server, "battery-add@example.com", "Secret123");
        // The gateway was added an hour before; the camera is the one activated now.
        server.devices().addDevice("battery-add@example.com", "GATEWAYB001", 14, "Gateway", true, "T1", "G3C")
                .activeTime -= 3_600_000L;
        // Loads the gateway into the app, so the child-device screens can find it by id.
        TestHost.loadDevice("GATEWAYB001");
        PairingDevice camera = new PairingDevice(server, "BATTCAM0001", 22, "B1", "B3C");

        Intent intent = new Intent(TestHost.app(), AddChildDeviceSelectActivity.class).putExtra("deviceId", "GATEWAYB001");
        // The cv_b2 choice leads to the camera pairing screen. That screen is kept open without
        // its next button being tapped.
        Robolectric.buildActivity(AddChildDeviceSelectActivity.class, intent).setup().get().findViewById(R.id.cv_b2).performClick();
        next(AddBCameraActivity.class, Duration.ofSeconds(10));
        // joinGateway must report the camera as joined.
        assertTrue(camera.joinGateway());

        Activity success = next(AddSuccessfullyActivity.class, Duration.ofSeconds(25));
        TestHost.screenshot(success, "add-battery-camera");
        // The success screen's name field is prefilled with the camera's id.
        assertEquals("BATTCAM0001", ((EditText) success.findViewById(R.id.et_name)).getText().toString());
        assertTrue(server.devices().deviceIds("battery-add@example.com").contains("BATTCAM0001"));
    }

    @Test
    public void waitScreenLeftForAMomentStillFindsTheCamera() throws Exception {
        CloudServer server = TestHost.cloud();
        TestHost.signIn(server, "battery-wait@example.com", "Secret123");
        server.devices().addDevice("battery-wait@example.com", "GATEWAYB002", 14, "Gateway", true, "T1", "G3C")
                .activeTime -= 3_600_000L;
        TestHost.loadDevice("GATEWAYB002");
        PairingDevice camera = new PairingDevice(server, "BATTCAM0002", 22, "D1", "R3C");

        Intent intent = new Intent(TestHost.app(), AddChildDeviceSelectActivity.class).putExtra("deviceId", "GATEWAYB002");
        // Unlike the first test, this one taps cv_b1 and then the next button, which leads to the
        // wait screen.
        TestHost.tap(Robolectric.buildActivity(AddChildDeviceSelectActivity.class, intent).setup().get().findViewById(R.id.cv_b1));
        TestHost.tap(next(AddBCameraActivity.class, Duration.ofSeconds(10)).findViewById(R.id.btn_add_b_camera_next));
        Intent waiting = TestHost.nextStarted(Duration.ofSeconds(5));
        assertEquals(AddBWaitConnectionActivity.class.getName(), waiting.getComponent().getClassName());
        ActivityController<AddBWaitConnectionActivity> wait = Robolectric.buildActivity(AddBWaitConnectionActivity.class, waiting).setup();

        // The person switches to another app for a while; the camera joins the gateway meanwhile.
        wait.pause().stop();
        // Advances the main looper's clock by 12 seconds, running any delayed tasks in that time,
        // while the wait screen stays stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertTrue(camera.joinGateway());
        // After restart and resume, the wait screen must still reach the success screen within 25
        // seconds.
        wait.restart().resume();

        Activity success = next(AddSuccessfullyActivity.class, Duration.ofSeconds(25));
        assertEquals("BATTCAM0002", ((EditText) success.findViewById(R.id.et_name)).getText().toString());
    }

    /**
     * Fails if no screen starts within the given time or if a different one starts; otherwise it
     * builds and sets up the expected screen.
     */
    private static <T extends Activity> T next(Class<T> screen, Duration time) throws InterruptedException {
        Intent intent = TestHost.nextStarted(time);
        assertNotNull("no screen started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
