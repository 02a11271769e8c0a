/*
 * Drives the app through adding a child camera to a gateway already on the account. The test signs
 * in against CloudServer, registers the gateway and fills the app's device cache the way the home
 * page does. It then moves screen by screen: for each step it waits for the next started intent
 * and builds that activity from it. The gateway must be cached before the select screen opens. The
 * child joins only after the wait screen is up and the server reports the gateway in pairing mode.
 * Success is checked both on the final screen and in the server's device list.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.addDevice.AddBCameraActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.AddBWaitConnectionActivity;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.addDevice.AddSuccessfullyActivity;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CloudServer;
import standin.PairingDevice;

/** Adding a battery camera (child device) to a gateway the account already has. */
@RunWith(RobolectricTestRunner.class)
public class AddChildDeviceTest {

    @Test
    public void childJoinsOpenGatewayAndShowsInAccount() throws Exception {
        CloudServer server = TestHost.cloud();
        TestHost.signIn(server, "child-add@example.com", "Secret123");
        server.devices().addDevice("child-add@example.com", "GATEWAY0001", 8, "Gateway", true);
        // Fills the cache before any screen opens; loadDevices fails right here if the gateway has
        // no cache entry afterwards.
        loadDevices("GATEWAY0001");
        PairingDevice child = new PairingDevice(server, "CHILDCAM001", 22, "D1", "R3C");

        // Doorbell type → the gateway opens its pairing mode → the child joins it.
        Activity select = start(new Intent(TestHost.app(), AddChildDeviceSelectActivity.class).putExtra("deviceId", "GATEWAY0001"));
        String doorbell = select.getString(R.string.common_doorbell);
        // The first card must carry the doorbell label, so the click below is known to pick that
        // type and the pairing title can be checked against the same string.
        assertTrue(TestHost.texts(select.findViewById(R.id.cv_b1)).contains(doorbell));
        select.findViewById(R.id.cv_b1).performClick();
        Activity pair = next(AddBCameraActivity.class, Duration.ofSeconds(10));
        assertTrue(TestHost.texts(pair.getWindow().getDecorView()).contains(String.format(pair.getString(R.string.add_gateway_enter_pair), doorbell)));
        // Pairing mode must already be open on the server for the gateway before the child tries
        // to join further down.
        assertTrue(server.binds().isPairing("GATEWAY0001"));
        pair.findViewById(R.id.btn_add_b_camera_next).performClick();
        next(AddBWaitConnectionActivity.class, Duration.ofSeconds(5));
        // joinGateway returns whether the join went through; asserting it here stops the test
        // before the long wait below if it did not.
        assertTrue(child.joinGateway());

        // Up to 25 seconds for the app to move on by itself after the join; a null intent means no
        // screen was started in that time.
        Intent success = TestHost.nextStarted(Duration.ofSeconds(25));
        assertNotNull(success);
        assertEquals(AddSuccessfullyActivity.class.getName(), success.getComponent().getClassName());
        // Building the success screen runs its creation too, so a crash there fails the test
        // before the account is checked.
        start(success);
        assertTrue(server.devices().deviceIds("child-add@example.com").contains("CHILDCAM001"));
    }

    /** The account's devices and the gateway's addresses in the app's cache, as the home page loads them. */
    private static void loadDevices(String gatewayId) throws Exception {
        DeviceApi api = new DeviceApi(TestHost.app());
        AtomicBoolean done = new AtomicBoolean();
        api.getCameras(new Answer<>(done));
        TestHost.await(done::get, Duration.ofSeconds(10));
        // Reset between the two requests; otherwise the second wait would pass at once on the
        // first answer's flag.
        done.set(false);
        api.getDeviceUrls(Collections.singletonList(gatewayId), new Answer<>(done));
        TestHost.await(done::get, Duration.ofSeconds(10));
        // Checks that the two requests together left an entry for the gateway in the application's
        // device cache.
        assertNotNull(MainApplication.getInstance().getDeviceCache().get(gatewayId));
    }

    /**
     * Callback that sets the shared flag on success so TestHost.await can poll it; a failure
     * throws an AssertionError carrying the code and the message.
     */
    private static final class Answer<T> implements ResultCallback<T> {
        private final AtomicBoolean done;

        Answer(AtomicBoolean done) {
            this.done = done;
        }

        @Override
        public void onSuccess(T result) {
            done.set(true);
        }

        @Override
        public void onFail(int code, String message) {
            throw new AssertionError(code + " " + message);
        }
    }

    /**
     * Builds whatever activity the intent names, looked up by class name, through setup(); a name
     * not on the classpath throws ClassNotFoundException.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Takes the next intent the app started within the time, checks it names the expected screen
     * and builds it; the failure message names the screen that never came.
     */
    private static Activity next(Class<? extends Activity> screen, Duration time) throws Exception {
        Intent intent = TestHost.nextStarted(time);
        assertNotNull("no screen started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(intent);
    }
}
