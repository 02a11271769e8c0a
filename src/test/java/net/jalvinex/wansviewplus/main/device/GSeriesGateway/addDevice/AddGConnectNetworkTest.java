/*
 * Tests adding a gateway by sound. The test gets a real pre-bind token from the server, opens the
 * sound screen with the Wi-Fi details and the token, and passes the tones the screen last played
 * to a PairingDevice. The device must accept the tones, join the network and bind. The flow then
 * goes through the wait screen to the success screen, where the name field is prefilled with the
 * device id, and the server lists the device in the account. next builds each expected screen from
 * the started intent and fails if a different screen or none is started.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.device.addDevice.AddBWaitConnectionActivity;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.addDevice.AddSuccessfullyActivity;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.PreBindBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.CloudServer;
import standin.PairingDevice;

/** Sound-wave pairing: the app plays the Wi-Fi and a binding token as tones, the device hears them and binds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// Loaded through Robolectric so that its System.loadLibrary of the native sound library is a no-op.
@Config(instrumentedPackages = "net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice.AddGConnectNetworkActivity")
public class AddGConnectNetworkTest {

    @Test
    public void deviceHearsWifiAndTokenAndShowsInAccount() throws Exception {
        CloudServer server = TestHost.cloud();
        TestHost.signIn(server, "sound-add@example.com", "Secret123");
        // The device knows the network "Home" with the password "wifipass1", the same values the
        // screen is given below.
        PairingDevice gateway = new PairingDevice(server, "GWSOUND0001", 14, "T1", "G3C").knowNetwork("Home", "wifipass1");

        // No screen of the app opens this one: it is given what its initData reads, the chosen
        // Wi-Fi and a binding token of the account (from the app's own pre-bind request).
        AtomicReference<String> token = new AtomicReference<>();
        // The token is requested with the same "T1" as the device. On failure the reference holds
        // "failed <code>", which ends the wait, and that text is then sent as the token.
        new DeviceApi(TestHost.app()).getPreBindToken("T1", new ResultCallback<PreBindBean>() {
            @Override
            public void onSuccess(PreBindBean bean) {
                token.set(bean.token);
            }

            @Override
            public void onFail(int code, String message) {
                token.set("failed " + code);
            }
        });
        TestHost.await(() -> token.get() != null, Duration.ofSeconds(10));
        Intent intent = new Intent(TestHost.app(), AddGConnectNetworkActivity.class)
                .putExtra("ssid", "Home").putExtra("pwd", "wifipass1").putExtra("token", token.get())
                .putExtra("deviceId", "GWSOUND0001").putExtra("isBind", true);
        AddGConnectNetworkActivity sound = Robolectric.buildActivity(AddGConnectNetworkActivity.class, intent).setup().get();

        // Tapping the sound animation plays the code; the device hears it, joins the Wi-Fi and binds.
        ImageView send = sound.findViewById(R.id.la_send);
        // The sound animation must be visible and have an image before it is tapped.
        assertTrue(send.isShown() && send.getDrawable() != null);
        send.performClick();
        // getLastPlayed returns what the screen's player produced for this tap, and hearSound must
        // accept it.
        assertTrue(gateway.hearSound(sound.voicePlayer.getLastPlayed()));
        // Runs 300 ms before the next button is tapped.
        TestHost.run(Duration.ofMillis(300));
        sound.findViewById(R.id.btn_connect_network_next).performClick();

        next(AddBWaitConnectionActivity.class, Duration.ofSeconds(5));
        // The success screen gets 25 seconds, which covers the device binding on the server and
        // the app noticing it.
        Activity success = next(AddSuccessfullyActivity.class, Duration.ofSeconds(25));
        TestHost.screenshot(success, "add-by-sound");
        assertEquals("GWSOUND0001", ((EditText) success.findViewById(R.id.et_name)).getText().toString());
        assertTrue(server.devices().deviceIds("sound-add@example.com").contains("GWSOUND0001"));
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
