/*
 * Drives the add-by-label flow under Robolectric, from the device-type list's scan button to
 * either a paired device or a rescan. openScanner presses the list's scan button and fires the
 * preview surface's callbacks, so the scan screen opens its camera and works out its crop box. see
 * then hands that camera one synthesized preview frame. frame draws the label as a ZXing QR matrix
 * into a white NV21 buffer, turned a quarter so that it sits upright and centred in the crop box.
 * One test follows a label with a model through pairing to the success page and the account's
 * device list; the other shows that a code without a model raises a dialog, starts nothing, and
 * lets the user scan again.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

import static net.jalvinex.wansviewplus.main.device.addDevice.AddCameraByWifiTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.device.AddDeviceSelectActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.wifi.AddDeviceCameraSettingActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.wifi.AddDeviceScanQRActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.wifi.AddDeviceWifiWaitingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudServer;
import standin.PairingDevice;

/** Adding a camera by scanning the QR label on it: the scan screen reads the label from the phone camera's frames. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDeviceQrScanTest {
    /**
     * Created fresh for each test by setUp, so accounts and bound devices never carry over between
     * tests.
     */
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.cloud();
    }

    @Test
    public void scannedLabelLeadsToPairingAndDeviceInAccount() throws Exception {
        TestHost.signIn(server, "qr-scan@example.com", "Secret123");
        // The network name and password given here are the same ones entered at the Wi-Fi setting
        // step below; readQrCode is then asserted true on the code that step shows.
        PairingDevice camera = new PairingDevice(server, "CAMQRSCAN01", 2, "T4", "T4").knowNetwork("Home", "wifipass1");

        // The phone camera sees the label inside the scan box.
        AddDeviceQrScanActivity scan = openScanner();
        // The label carries the device id and the model on separate lines; the id comes back as
        // the default name checked on the success page.
        see(scan, "did=CAMQRSCAN01\nM=T4");

        // A type 2 camera: its light flashes, the Wi-Fi is set, the camera reads the app's code.
        AddDeviceScanQRActivity qr = AddCameraByWifiTest.qrCodeFromCameraSetting("Home", "wifipass1");
        assertTrue(camera.readQrCode(AddCameraByWifiTest.qrShown(qr)));
        qr.findViewById(R.id.rl_right).performClick();

        // next waits for each screen in turn: the waiting screen within 5 s, then success within
        // 20 s.
        next(AddDeviceWifiWaitingActivity.class, Duration.ofSeconds(5));
        Activity success = next(AddDeviceSuccessActivity.class, Duration.ofSeconds(20));
        TestHost.screenshot(success, "add-by-qr-label");
        assertEquals("CAMQRSCAN01", ((EditText) success.findViewById(R.id.et_name)).getText().toString());
        assertTrue(server.devices().deviceIds("qr-scan@example.com").contains("CAMQRSCAN01"));
    }

    @Test
    public void codeWithoutDeviceModelShowsErrorAndScansAgain() throws Exception {
        AddDeviceQrScanActivity scan = openScanner();

        // A code that is no device label (here a Wi-Fi code) names no model.
        see(scan, "WIFI:S:Home;T:WPA;P:wifipass1;;");
        TestHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), Duration.ofSeconds(5));
        // No screen was started, so the scan screen is still in front when the dialog's button is
        // pressed.
        assertNull(shadowOf(TestHost.app()).getNextStartedActivity());

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_again).performClick();
        // After the error the same scan screen takes a second label with a model, which goes
        // straight on to camera setting.
        see(scan, "did=CAMQRSCAN02\nM=T4");
        next(AddDeviceCameraSettingActivity.class, Duration.ofSeconds(10));
    }

    /** The device type list's scan button opens the scan screen; its preview surface comes up. */
    private static AddDeviceQrScanActivity openScanner() throws Exception {
        // setup() takes the list screen through create, start and resume before its scan button
        // can be clicked.
        Robolectric.buildActivity(AddDeviceSelectActivity.class).setup().get().findViewById(R.id.rl_right).performClick();
        AddDeviceQrScanActivity scan = next(AddDeviceQrScanActivity.class, Duration.ofSeconds(5));
        SurfaceView preview = scan.findViewById(R.id.capture_preview);
        // Iterates over a copy, so callbacks that are added or removed while surfaceCreated runs
        // cannot disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The crop box is null until the camera is open, and see and frame both need it.
        TestHost.await(() -> scan.getCropRect() != null, Duration.ofSeconds(5));
        return scan;
    }

    /** The phone camera's next preview frame shows the code. */
    private static void see(AddDeviceQrScanActivity scan, String code) throws Exception {
        // The frame is sized to the camera's own resolution and reaches the scan screen as if the
        // camera had produced it.
        shadowOf(scan.getCameraManager().getCamera()).invokePreviewCallback(
                frame(code, scan.getCameraManager().getCameraResolution(), scan.getCropRect()));
    }

    /**
     * A landscape NV21 preview frame (the camera's resolution) showing the label's QR code inside
     * the scan box, which is given upright (the frame is turned a quarter to show it upright).
     */
    private static byte[] frame(String label, Point resolution, Rect box) throws Exception {
        int width = resolution.x;
        int height = resolution.y;
        // The box is in upright coordinates, so x is bounded by the frame's height and y by its
        // width; an empty or out-of-range box falls back to the whole upright frame, e.g. (0, 0,
        // 480, 640) for a 640x480 camera.
        if (box.left < 0 || box.top < 0 || box.right > height || box.bottom > width || box.isEmpty()) {
            box = new Rect(0, 0, height, width);
        }
        // The code is kept square to fit the box's shorter side: a 300x200 box gives a
        // 200-module-wide matrix.
        int side = Math.min(box.width(), box.height());
        BitMatrix code = new QRCodeWriter().encode(label, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full-size Y plane followed by interleaved chroma at half that size, so
        // 640x480 needs 460800 bytes; only the Y plane is drawn into below.
        byte[] data = new byte[width * height * 3 / 2];
        Arrays.fill(data, (byte) 0xff);
        // With a 640x480 frame, upright (0, 0) lands at x = 0, y = 479, which is index 479 * 640 =
        // 306560, the start of the last luminance row.
        for (int row = 0; row < side; row++) {
            for (int col = 0; col < side; col++) {
                // Centres the code in the box: a 300-wide box with a 200-wide code leaves a
                // 50-pixel margin on the left.
                int c = box.left + (box.width() - side) / 2 + col;
                int r = box.top + (box.height() - side) / 2 + row;
                // Upright (c, r) is the frame's (x = r, y = height - 1 - c).
                data[r + (height - 1 - c) * width] = code.get(col, row) ? 0 : (byte) 0xff;
            }
        }
        return data;
    }
}
