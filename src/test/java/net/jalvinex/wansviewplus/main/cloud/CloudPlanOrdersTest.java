/*
 * Tests of paid cloud plans that run the app's screens under Robolectric against the CloudServer
 * from TestHost.cloud(), with sign-in and device loading done by
 * CloudPlanPurchaseTest.signedInWith. Each test seeds orders on the server with addActiveOrder,
 * builds each screen from the intent the previous screen started, taps through it, and then checks
 * both what the screen shows and what the server recorded. activeOrder reads an order back through
 * the app's own cache store, addDevicesTo opens the device picker for that order the way the Cloud
 * tab does, and awaitRows waits for a list to fill. Every wait polls with a 20-second limit, so a
 * missing response fails the test instead of hanging it.
 */
package net.jalvinex.wansviewplus.main.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import cloudstorage.CloudPlanApi;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.DeviceDetailNewActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage.GuardianProjectSetActivity;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudServer;

/** Paid plans: the order history with its payments, putting devices on a plan, and a plan and its devices on the Cloud tab. */
@RunWith(RobolectricTestRunner.class)
public class CloudPlanOrdersTest {

    /**
     * Asks the app's cache store for the account's orders and returns the one whose _id matches.
     * The callback stores either the bean or a "code message" string in one reference, so a failed
     * query shows up in the assertion message. An order id that is absent from the reply throws an
     * AssertionError.
     */
    private static CloudStorageOrderBean.CloudStorageOrder activeOrder(String orderId) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        // The arguments are the same on every call; only the id filter below picks out the order.
        MainApplication.getInstance().getCacheStore().queryOrders(new ArrayList<>(Arrays.asList(1, 2)), 1, true, new CloudPlanApi.OrderCallback() {
            @Override
            public void onSuccess(CloudStorageOrderBean data) {
                result.set(data);
            }

            @Override
            public void onFail(int code, String message) {
                result.set(code + " " + message);
            }
        });
        // If no callback arrives within 20 seconds, the result stays null and the instanceof check
        // fails with "orders: null".
        TestHost.await(() -> result.get() != null, Duration.ofSeconds(20));
        assertTrue("orders: " + result.get(), result.get() instanceof CloudStorageOrderBean);
        for (CloudStorageOrderBean.CloudStorageOrder order : ((CloudStorageOrderBean) result.get()).orders) {
            if (orderId.equals(order._id)) {
                return order;
            }
        }
        throw new AssertionError("no order " + orderId);
    }

    /** The device picker as the cloud tab opens it for an order. */
    private static Activity addDevicesTo(CloudStorageOrderBean.CloudStorageOrder order) {
        // Free slots are the plan's limit minus the devices already on it, and a null device list
        // counts as none. For example, limitDevices "2" with one device gives 1. A non-numeric
        // limit makes parseInt throw.
        int free = Integer.parseInt(order.limitDevices) - (order.devices == null ? 0 : order.devices.size());
        Intent intent = new Intent(TestHost.app(), CloudAddDeviceActivity.class)
                .putExtra("limitDevices", free)
                .putExtra("CloudStorageOrder", order);
        // setup() takes the picker through create, start and resume, so its device list begins
        // loading at once.
        return Robolectric.buildActivity(CloudAddDeviceActivity.class, intent).setup().get();
    }

    /**
     * Waits until the adapter holds exactly count items, then runs 300 ms more so the rows are
     * laid out and getChildAt returns them. A count that is never reached fails after 20 seconds.
     */
    private static RecyclerView awaitRows(Activity activity, int id, int count) throws InterruptedException {
        RecyclerView rows = activity.findViewById(id);
        TestHost.await(() -> rows.getAdapter().getItemCount() == count, Duration.ofSeconds(20));
        TestHost.run(Duration.ofMillis(300));
        return rows;
    }

    @Test
    public void historyListsThePaidOrdersAndOpensTheirPayments() throws Exception {
        CloudServer server = CloudPlanPurchaseTest.signedInWith("history@cloud.test", "K3CHIS1");
        server.addActiveOrder("history@cloud.test", "2", "K3CHIS1");

        Activity history = Robolectric.buildActivity(CloudPlanHistoryActivity.class).setup().get();
        RecyclerView rows = awaitRows(history, R.id.rv_plan_history, 1);
        // The single order row must carry the "in use" label.
        assertTrue(TestHost.texts(rows).contains(history.getString(R.string.cloud_plan_in_use)));

        // The first row's more icon opens the payment detail. getNextStartedActivity takes that
        // intent from the history screen's own shadow.
        rows.getChildAt(0).findViewById(R.id.iv_more).performClick();
        Intent next = shadowOf(history).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CloudPayDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(CloudPayDetailActivity.class, next).setup().get();
        // The detail screen must list exactly one payment for the order.
        awaitRows(detail, R.id.rv_history, 1);
    }

    @Test
    public void aDeviceIsPutOnAPaidPlan() throws Exception {
        CloudServer server = CloudPlanPurchaseTest.signedInWith("adddev@cloud.test", "K3CADD1");
        String orderId = server.addActiveOrder("adddev@cloud.test", "1");

        // The Cloud tab lists the order; its foot adds devices to it.
        Activity home = CloudPlanPurchaseTest.cloudTab();
        RecyclerView orders = home.findViewById(R.id.rv_message_list);
        TestHost.await(() -> orders.getChildCount() > 0, Duration.ofSeconds(20));
        // The last visible child is the foot of the order list, and its content view opens the
        // device picker.
        orders.getChildAt(orders.getChildCount() - 1).findViewById(R.id.content).performClick();
        Intent pick = CloudPlanPurchaseTest.started(CloudAddDeviceActivity.class);
        // The picker must receive the order serialized in its extras, matched here by the id the
        // server returned.
        assertEquals(orderId, ((CloudStorageOrderBean.CloudStorageOrder) pick.getSerializableExtra("CloudStorageOrder"))._id);
        Activity picker = Robolectric.buildActivity(CloudAddDeviceActivity.class, pick).setup().get();
        RecyclerView rows = awaitRows(picker, R.id.rv_device_list, 1);
        // The only device row is tapped to add that device to the plan.
        rows.getChildAt(0).findViewById(R.id.ll_add).performClick();

        // The picker closes by itself once the add succeeds, with RESULT_OK.
        TestHost.await(picker::isFinishing, Duration.ofSeconds(20));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The server must now hold exactly this device on the order, and the device must count as
        // having an active plan.
        assertEquals(Arrays.asList("K3CADD1"), server.orderDevices(orderId));
        assertTrue(server.hasActivePlan("K3CADD1"));

        // Back on the Cloud tab the added device's plan settings open and switch its cloud recording on.
        shadowOf(home).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Activity settings = Robolectric.buildActivity(GuardianProjectSetActivity.class,
                CloudPlanPurchaseTest.started(GuardianProjectSetActivity.class)).setup().get();
        View cloud = settings.findViewById(R.id.item_cloud_storage);
        // The cloud storage item of those settings must come to show the activate text.
        TestHost.await(() -> TestHost.texts(cloud).contains(settings.getString(R.string.cloud_activate)), Duration.ofSeconds(20));
    }

    @Test
    public void aPlanIsCancelledFromItsGearOnTheCloudTab() throws Exception {
        CloudServer server = CloudPlanPurchaseTest.signedInWith("gear@cloud.test", "K3CGEA1");
        String orderId = server.addActiveOrder("gear@cloud.test", "2", "K3CGEA1");

        RecyclerView orders = CloudPlanPurchaseTest.cloudTab().findViewById(R.id.rv_message_list);
        TestHost.await(() -> orders.getChildCount() > 0, Duration.ofSeconds(20));
        // Child 0 is the order's head row, which carries the numbers and the gear.
        View head = orders.getChildAt(0);
        // The plan's numbers are highlighted in white on the plan's colour.
        View numbers = head.findViewById(R.id.tv_device_num);
        // Walks up from the number view until it reaches a view with a background or the head
        // itself, so the highlight may sit on the text or on any container above it. If the head
        // has none either, the assertion below fails.
        while (numbers.getBackground() == null && numbers != head) {
            numbers = (View) numbers.getParent();
        }
        assertNotNull(numbers.getBackground());
        // The gear must be visible and have an image before it is tapped; the tap opens the plan's
        // settings.
        ImageView gear = head.findViewById(R.id.iv_setting);
        assertTrue(gear.isShown());
        assertNotNull(gear.getDrawable());
        gear.performClick();

        Activity plan = Robolectric.buildActivity(CloudPlanSettingActivity.class,
                CloudPlanPurchaseTest.started(CloudPlanSettingActivity.class)).setup().get();
        // Cancelling asks for confirmation in a dialog, and its confirm button sends the
        // cancellation.
        plan.findViewById(R.id.item_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The server marks the cancelled order with status "2", and the settings item then
        // switches to the no-longer-subscribed text.
        TestHost.await(() -> "2".equals(server.orderStatus(orderId)), Duration.ofSeconds(20));
        TestHost.await(() -> TestHost.texts(plan.findViewById(R.id.item_cancel))
                .contains(plan.getString(R.string.cloud_plan_no_longer_subscribed)), Duration.ofSeconds(20));
    }

    @Test
    public void aPlanDeviceOpensItsSettingsBesideItsPicture() throws Exception {
        CloudServer server = CloudPlanPurchaseTest.signedInWith("row@cloud.test", "K3CROW1");
        server.addActiveOrder("row@cloud.test", "1", "K3CROW1");

        Activity home = CloudPlanPurchaseTest.cloudTab();
        RecyclerView orders = home.findViewById(R.id.rv_message_list);
        // More than one child is needed: child 0 is the order head and child 1 is the device row.
        TestHost.await(() -> orders.getChildCount() > 1, Duration.ofSeconds(20));
        View row = orders.getChildAt(1);
        // Tapping the name must start the plan settings, and tapping the picture must start device
        // detail. started() fails the test if either screen is never started.
        TestHost.tap(row.findViewById(R.id.tv_device_name));
        CloudPlanPurchaseTest.started(GuardianProjectSetActivity.class);
        TestHost.tap(row.findViewById(R.id.iv_device));
        CloudPlanPurchaseTest.started(DeviceDetailNewActivity.class);
    }

    @Test
    public void aDeviceOnAnotherPlanIsNotPutOnASecondOne() throws Exception {
        CloudServer server = CloudPlanPurchaseTest.signedInWith("twoplans@cloud.test", "K3CTWO1");
        String first = server.addActiveOrder("twoplans@cloud.test", "1", "K3CTWO1");
        String second = server.addActiveOrder("twoplans@cloud.test", "2");

        // The picker is opened directly for the second order, which has no devices, while the same
        // device already sits on the first order.
        Activity picker = addDevicesTo(activeOrder(second));
        RecyclerView rows = awaitRows(picker, R.id.rv_device_list, 1);
        rows.getChildAt(0).findViewById(R.id.ll_add).performClick();
        // Gives any add request two seconds to complete before the checks run.
        TestHost.run(Duration.ofSeconds(2));

        // The picker must stay open, the second order must stay empty, and the first order must
        // keep its device.
        assertFalse(picker.isFinishing());
        assertTrue(server.orderDevices(second).isEmpty());
        assertEquals(Arrays.asList("K3CTWO1"), server.orderDevices(first));
    }
}
