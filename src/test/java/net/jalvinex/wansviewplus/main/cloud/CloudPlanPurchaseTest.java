/*
 * Tests of buying a plan: the path from the Cloud tab's buy button through the plan pages and the
 * confirm screen to the payment page, followed by the page's return message. signedInWith,
 * cloudTab and started are package-level helpers that CloudPlanOrdersTest also uses. payPalPage
 * performs every tap up to the payment page and checks that the server has an order exactly when
 * the terms were agreed. pageSays delivers the return event through the page's JavaScript bridge.
 * The tests show that the success screen and order status "1" come only after the server itself
 * has recorded payment.
 */
package net.jalvinex.wansviewplus.main.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import devices.DeviceListLoader;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CloudServer;

/**
 * Buying a cloud storage plan through the PayPal pages: the plans, the confirm screen, the payment
 * page and its return. The payment stand-in leaves every order unpaid unless the test pays it.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudPlanPurchaseTest {

    /**
     * Registers the account with a fixed password and adds each device id as an online device
     * named "Cam <id>". It then signs in and loads the device list once through DeviceListLoader,
     * so later screens find the devices. With no device ids the loop is skipped and an empty list
     * is loaded. A failed load stores "code message" and fails the instanceof check.
     */
    static CloudServer signedInWith(String user, String... deviceIds) throws Exception {
        CloudServer server = TestHost.cloud();
        server.addAccount(user, "secret123");
        for (String deviceId : deviceIds) {
            server.devices().addDevice(user, deviceId, 1, "Cam " + deviceId, true);
        }
        TestHost.signIn(server, user, "secret123");
        AtomicReference<Object> loaded = new AtomicReference<>();
        new DeviceListLoader().load(new ResultCallback<List<Camera>>() {
            @Override
            public void onSuccess(List<Camera> cameras) {
                loaded.set(cameras);
            }

            @Override
            public void onFail(int code, String message) {
                loaded.set(code + " " + message);
            }
        });
        TestHost.await(() -> loaded.get() != null, Duration.ofSeconds(20));
        assertTrue("device list: " + loaded.get(), loaded.get() instanceof List);
        return server;
    }

    /** The Cloud tab of the home screen, once it has loaded the account's orders. */
    static Activity cloudTab() throws Exception {
        // Selects tab index 2 of the bottom bar, which is the Cloud tab.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        // Waits until the tab's refresh layout exists and has stopped refreshing, which is taken
        // as the account's orders having loaded.
        TestHost.await(() -> home.findViewById(R.id.layout_refresh) != null
                && !((SwipeRefreshLayout) home.findViewById(R.id.layout_refresh)).isRefreshing(), Duration.ofSeconds(20));
        return home;
    }

    /** The screen of that type the app started next (others it started on the way are passed over). */
    static Intent started(Class<? extends Activity> type) throws Exception {
        // Takes started intents one by one, each with its own 20-second wait, and discards those
        // for other screens. For example, if the app starts screen X and then the picker, X is
        // skipped. The loop ends on a match or when nothing more is started, and null then fails
        // the assertion.
        Intent next;
        do {
            next = TestHost.nextStarted(Duration.ofSeconds(20));
        } while (next != null && !type.getName().equals(next.getComponent().getClassName()));
        assertNotNull("not started: " + type.getSimpleName(), next);
        return next;
    }

    /** From the Cloud tab's plan list through the confirm screen to the payment page, as a person taps. */
    private static Activity payPalPage(CloudServer server, String user) throws Exception {
        cloudTab().findViewById(R.id.btn_cloud_buy).performClick();
        Activity plans = Robolectric.buildActivity(CloudPlanBuyActivity.class, started(CloudPlanBuyActivity.class)).setup().get();
        ViewPager pages = plans.findViewById(R.id.vp_content);
        // The plan screen must come to offer three pages before the buy button is tapped.
        TestHost.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3, Duration.ofSeconds(20));
        plans.findViewById(R.id.btn_cloud_buy_confirm).performClick();
        Intent confirmIntent = shadowOf(plans).getNextStartedActivity();
        assertNotNull(confirmIntent);
        assertEquals(CloudPlanConfirmActivity.class.getName(), confirmIntent.getComponent().getClassName());

        Activity confirm = Robolectric.buildActivity(CloudPlanConfirmActivity.class, confirmIntent).setup().get();
        // The first buy tap comes before the agree box is ticked. After 500 ms the server must
        // still have no order for the user.
        confirm.findViewById(R.id.btn_buy).performClick();
        TestHost.run(Duration.ofMillis(500));
        assertNull("no order before the terms are agreed", server.lastOrderId(user));

        // Ticks the agree box and taps buy again. The very next started screen must be the PayPal
        // page.
        confirm.findViewById(R.id.cb_agree).performClick();
        confirm.findViewById(R.id.btn_buy).performClick();
        Intent payIntent = TestHost.nextStarted(Duration.ofSeconds(20));
        assertNotNull(payIntent);
        assertEquals(PaypalWebActivity.class.getName(), payIntent.getComponent().getClassName());
        String orderId = server.lastOrderId(user);
        assertNotNull(orderId);
        // The page receives the id of the order the server just created.
        assertEquals(orderId, payIntent.getStringExtra("orderId"));
        return Robolectric.buildActivity(PaypalWebActivity.class, payIntent).setup().get();
    }

    /** What the payment page's script does when the buyer comes back from paying. */
    private static void pageSays(Activity payPage, String message) throws Exception {
        // Robolectric's shadow WebView keeps the objects registered through
        // addJavascriptInterface. The bridge is called by reflection because its type is not
        // visible here, and getMethod finds only a public postMessage(String).
        WebView web = payPage.findViewById(R.id.wb_pay);
        Object bridge = shadowOf(web).getJavascriptInterface("nativeListener");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.invoke(bridge, message);
    }

    @Test
    public void returningWithoutPayingLeavesTheOrderUnpaid() throws Exception {
        CloudServer server = signedInWith("unpaid@cloud.test", "K3CUNP1");
        Activity payPage = payPalPage(server, "unpaid@cloud.test");
        String orderId = server.lastOrderId("unpaid@cloud.test");
        // A freshly created order has status "0" on the server.
        assertEquals("0", server.orderStatus(orderId));

        pageSays(payPage, "{\"event\":\"order-return\",\"context\":\"ctx-1\"}");
        // Waits only 5 seconds: either no screen starts at all, or whatever starts must not be the
        // success screen.
        Intent next = TestHost.nextStarted(Duration.ofSeconds(5));

        assertTrue("no success screen for an unpaid order", next == null
                || !CloudPlanBuySuccessActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals("0", server.orderStatus(orderId));
        // The device must not gain an active plan from an unpaid order.
        assertFalse(server.hasActivePlan("K3CUNP1"));
    }

    @Test
    public void returningAfterThePaymentWasMadeShowsSuccess() throws Exception {
        CloudServer server = signedInWith("paid@cloud.test", "K3CPAY1");
        Activity payPage = payPalPage(server, "paid@cloud.test");
        String orderId = server.lastOrderId("paid@cloud.test");

        // The server records the payment before the page reports the return, so the app's check of
        // the order finds it paid.
        server.completePayment(orderId);
        pageSays(payPage, "{\"event\":\"order-return\",\"context\":\"ctx-2\"}");
        Intent next = TestHost.nextStarted(Duration.ofSeconds(20));

        assertNotNull(next);
        assertEquals(CloudPlanBuySuccessActivity.class.getName(), next.getComponent().getClassName());
        // The payment page closes itself, and the server reports status "1".
        assertTrue(payPage.isFinishing());
        assertEquals("1", server.orderStatus(orderId));
    }
}
