/*
 * Walks the Wi-Fi adding flow from the type list, through the camera setting and Wi-Fi screens, to
 * a QR code screen whose bitmap a PairingDevice reads as a camera would. After the code is read,
 * the waiting screen must hand over to success, or to the failure screen when the password is
 * wrong. Screens are reached by the static next, which waits for the app's next started intent,
 * checks its class and builds that activity. AddDeviceOnLanTest reuses next, and
 * qrCodeFromCameraSetting picks up wherever the type list or mode screen leaves off. The guide
 * tests check that the floating button opens the guide video by click and by long press.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.device.AddDeviceSelectActivity;
import net.jalvinex.wansviewplus.main.device.guideVideo.GuideVideoActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.wifi.AddDeviceCameraSettingActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.wifi.AddDeviceFailActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.wifi.AddDeviceScanQRActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.wifi.AddDeviceWifiSettingActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.wifi.AddDeviceWifiWaitingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CloudServer;
import standin.PairingDevice;

/** Adding a camera over Wi-Fi: the app shows a QR code holding the network and a bind token. */
@RunWith(RobolectricTestRunner.class)
public class AddCameraByWifiTest {
    /**
     * New for each test from setUp; every test signs in its own account on it.
     */
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.cloud();
    }

    @Test
    public void cameraReadsQrCodeAndShowsInAccount() throws Exception {
        TestHost.signIn(server, "wifi-add@example.com", "Secret123");
        // The camera knows only Home with wifipass1, so the QR code must carry exactly these to be
        // accepted.
        PairingDevice camera = new PairingDevice(server, "CAMWIFI0001", 2, "T4", "T4").knowNetwork("Home", "wifipass1");

        AddDeviceScanQRActivity qr = showQrCode("Home", "wifipass1");
        // readQrCode returns whether the camera accepted the code; the app is told to go on only
        // after the camera has read it.
        assertTrue(camera.readQrCode(qrShown(qr)));
        qr.findViewById(R.id.rl_right).performClick();

        Activity waiting = next(AddDeviceWifiWaitingActivity.class, Duration.ofSeconds(5));
        Activity success = next(AddDeviceSuccessActivity.class, Duration.ofSeconds(20));
        assertEquals("CAMWIFI0001", ((EditText) success.findViewById(R.id.et_name)).getText().toString());
        // The waiting screen must finish itself once success is shown instead of staying on the
        // back stack.
        assertTrue(waiting.isFinishing());
        assertTrue(server.devices().deviceIds("wifi-add@example.com").contains("CAMWIFI0001"));
    }

    @Test
    public void singleColourOutdoorCameraJoinsByQrCode() throws Exception {
        TestHost.signIn(server, "single-add@example.com", "Secret123");
        PairingDevice camera = new PairingDevice(server, "CAMSINGLE01", 4, "G4", "G4").knowNetwork("Home", "wifipass1");

        // Outdoor camera (index 3 of the list) → single-colour light → Wi-Fi mode.
        RecyclerView list = Robolectric.buildActivity(AddDeviceSelectActivity.class).setup().get().findViewById(R.id.rv_devices);
        // Row 3 lies below the first rows, so the list is scrolled and its holder awaited;
        // findViewHolderForAdapterPosition returns null until the row is laid out.
        list.scrollToPosition(3);
        TestHost.await(() -> list.findViewHolderForAdapterPosition(3) != null, Duration.ofSeconds(5));
        ((ViewGroup) list.findViewHolderForAdapterPosition(3).itemView).getChildAt(0).performClick();
        next(AddSelectLightActivity.class, Duration.ofSeconds(5)).findViewById(R.id.btn_single_select).performClick();
        next(AddDeviceModeActivity.class, Duration.ofSeconds(5)).findViewById(R.id.btn_wifi_select).performClick();
        // The single-colour, Wi-Fi path reaches the same camera setting screen as the type 2 path,
        // so the shared helper takes over from here.
        AddDeviceScanQRActivity qr = qrCodeFromCameraSetting("Home", "wifipass1");
        assertTrue(camera.readQrCode(qrShown(qr)));
        qr.findViewById(R.id.rl_right).performClick();

        next(AddDeviceWifiWaitingActivity.class, Duration.ofSeconds(5));
        Activity success = next(AddDeviceSuccessActivity.class, Duration.ofSeconds(20));
        assertEquals("CAMSINGLE01", ((EditText) success.findViewById(R.id.et_name)).getText().toString());
    }

    @Test
    public void wrongWifiPasswordEndsOnFailureScreen() throws Exception {
        TestHost.signIn(server, "wifi-wrong@example.com", "Secret123");
        PairingDevice camera = new PairingDevice(server, "CAMWIFI0002", 2, "T4", "T4").knowNetwork("Home", "wifipass1");

        AddDeviceScanQRActivity qr = showQrCode("Home", "not-the-password");
        // The code carries a password the camera doesn't know, so it refuses the code and never
        // reaches the server.
        assertFalse(camera.readQrCode(qrShown(qr)));
        qr.findViewById(R.id.rl_right).performClick();
        next(AddDeviceWifiWaitingActivity.class, Duration.ofSeconds(5));

        // The paused main looper is advanced 122 seconds, so delayed tasks posted within that span
        // run and the next started intent can be read at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(122));

        // Read directly rather than through next, since the clock has already been moved and no
        // wait is needed.
        Intent fail = shadowOf(TestHost.app()).getNextStartedActivity();
        assertNotNull(fail);
        assertEquals(AddDeviceFailActivity.class.getName(), fail.getComponent().getClassName());
        assertFalse(server.devices().deviceIds("wifi-wrong@example.com").contains("CAMWIFI0002"));
    }

    @Test
    public void guideButtonOnTheTypeListOpensTheGuideVideo() throws Exception {
        View guide = Robolectric.buildActivity(AddDeviceSelectActivity.class).setup().get().findViewById(R.id.fab_guide);
        // performClick works on hidden views too, so visibility and a laid-out size are checked
        // first to show a user could reach the button.
        assertTrue(guide.isShown() && guide.getWidth() > 0 && guide.getHeight() > 0);

        guide.performClick();

        Intent intent = TestHost.nextStarted(Duration.ofSeconds(5));
        assertNotNull(intent);
        assertEquals(GuideVideoActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void guideButtonHeldWithoutMovingOpensTheGuideVideo() throws Exception {
        View guide = Robolectric.buildActivity(AddDeviceSelectActivity.class).setup().get().findViewById(R.id.fab_guide);

        // A long press held in place must give the same result as a click.
        TestHost.longPress(guide);

        Intent intent = TestHost.nextStarted(Duration.ofSeconds(5));
        assertNotNull(intent);
        assertEquals(GuideVideoActivity.class.getName(), intent.getComponent().getClassName());
    }

    /** From the device type list to the QR code screen: type 2 camera, its light flashes, Wi-Fi set. */
    private AddDeviceScanQRActivity showQrCode(String ssid, String password) throws Exception {
        AddDeviceSelectActivity select = Robolectric.buildActivity(AddDeviceSelectActivity.class).setup().get();
        RecyclerView list = select.findViewById(R.id.rv_devices);
        ((ViewGroup) list.findViewHolderForAdapterPosition(0).itemView).getChildAt(0).performClick();
        return qrCodeFromCameraSetting(ssid, password);
    }

    /** From the camera setting screen the app opens for a type 2 camera to the QR code screen. */
    static AddDeviceScanQRActivity qrCodeFromCameraSetting(String ssid, String password) throws Exception {
        Activity cameraSetting = next(AddDeviceCameraSettingActivity.class, Duration.ofSeconds(10));
        // Confirms the light is flashing, which leads on to the Wi-Fi screen.
        cameraSetting.findViewById(R.id.btn_flash).performClick();

        Activity wifi = next(AddDeviceWifiSettingActivity.class, Duration.ofSeconds(5));
        ((EditText) wifi.findViewById(R.id.et_wifi_name)).setText(ssid);
        ((EditText) wifi.findViewById(R.id.et_password)).setText(password);
        wifi.findViewById(R.id.btn_join).performClick();

        // Joining can take a while before the QR code screen appears, hence the longer wait.
        return next(AddDeviceScanQRActivity.class, Duration.ofSeconds(20));
    }

    /** The QR code as the screen shows it, for the camera to read. */
    static Bitmap qrShown(Activity qr) {
        ImageView image = qr.findViewById(R.id.iv_qr_code);
        // Expects the image view to hold a BitmapDrawable; any other drawable fails the cast.
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /** Waits for the app to start the given screen and brings it up. */
    static <T extends Activity> T next(Class<T> screen, Duration time) throws InterruptedException {
        // Returns null if nothing started within the time; the assertion then reports which screen
        // was missing. The generic T lets callers use the screen's own type without a cast.
        Intent intent = TestHost.nextStarted(time);
        assertNotNull("no screen started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
