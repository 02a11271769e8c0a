/*
 * Each create method builds an explicit intent with its extras, and the matching open method
 * starts that intent through the given context at once. Every intent passes through withTask, so
 * the newTask flag means the same everywhere. The other helpers choose the cloud tab by
 * configuration, attach a callback to a new record control view, and walk a container's tagged
 * children through a factory.
 */
package cloud;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.WVFragment;
import net.jalvinex.wansviewplus.main.cloud.AboutCloudActivity;
import net.jalvinex.wansviewplus.main.cloud.CloudFragment;
import net.jalvinex.wansviewplus.main.cloud.CloudPlanBuyActivity;
import net.jalvinex.wansviewplus.main.cloud.CloudWebFragment;
import net.jalvinex.wansviewplus.main.device.function.controlView.AbstractControlView;
import net.jalvinex.wansviewplus.main.device.function.controlView.record.RecordControlView;
import net.jalvinex.wansviewplus.main.device.function.controlView.record.RecordControlWebView;
import net.jalvinex.wansviewplus.main.welcome.AdvWebActivity;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;

import java.util.function.Function;

import callback.FunctionCallback;

/**
 * Ways into the cloud-storage screens: buying a plan, the cloud-storage explanation and web pages
 * such as the coupons page, as an intent (for a notification) or started at once; plus the cloud
 * tab and the record control view. With newTask the screen starts in a task of its own, as needed
 * when starting from outside an activity.
 */
public class CloudPlanUtils {

    public static Intent createPurchaseIntent(Context context, boolean newTask) {
        Intent intent = new Intent(context, CloudPlanBuyActivity.class);
        // The purchase intent always carries type 0.
        intent.putExtra("type", 0);
        return withTask(intent, newTask);
    }

    /**
     * From a context that is not an activity, newTask must be true for startActivity to succeed.
     */
    public static void openPurchaseCloudStorage(Context context, boolean newTask) {
        context.startActivity(createPurchaseIntent(context, newTask));
    }

    /**
     * isFree says whether the account may still take the free trial.
     */
    public static Intent createAboutIntent(Context context, boolean newTask, boolean isFree) {
        Intent intent = new Intent(context, AboutCloudActivity.class);
        intent.putExtra("isFree", isFree);
        return withTask(intent, newTask);
    }

    public static void openAboutCloudStorage(Context context, boolean newTask, boolean isFree) {
        context.startActivity(createAboutIntent(context, newTask, isFree));
    }

    public static Intent createCouponIntent(Context context, boolean newTask) {
        // Uses the generic web screen with AppConfig.couponsUrl and the coupon title string.
        return createWebIntent(context, AppConfig.couponsUrl, context.getString(R.string.me_coupon), newTask);
    }

    public static void openWebPage(Context context, String url, String title, boolean newTask) {
        context.startActivity(createWebIntent(context, url, title, newTask));
    }

    /** The store's web pages when a store web address was given, else the native cloud screens. */
    public static WVFragment createCloudFragment() {
        // Decided on every call from AppConfig, so a changed setting shows in the next tab built.
        return AppConfig.hasWebBaseUrl() ? new CloudWebFragment() : new CloudFragment();
    }

    public static AbstractControlView createRecordControlView(Context context, FunctionCallback callback) {
        // Built as the web subclass and handed back as the base control view type, with the
        // callback already set.
        RecordControlView view = new RecordControlWebView(context);
        view.setCallback(callback);
        return view;
    }

    /**
     * Binds the control view of each tagged child of the container again, through the factory
     * that gives the control view for a tag.
     */
    public static void bindControlViews(ViewGroup container, Function<String, ? extends View> factory) {
        // Children whose tag is not a String, or that have no tag, are skipped; the factory's
        // return value is ignored, so only what the factory does by itself counts.
        for (int i = 0; i < container.getChildCount(); i++) {
            Object tag = container.getChildAt(i).getTag();
            if (tag instanceof String) {
                factory.apply((String) tag);
            }
        }
    }

    private static Intent createWebIntent(Context context, String url, String title, boolean newTask) {
        Intent intent = new Intent(context, AdvWebActivity.class);
        intent.putExtra("url", url);
        // The title is stored under the key "tittle" exactly as spelled; the web screen has to
        // read that same key.
        intent.putExtra("tittle", title);
        return withTask(intent, newTask);
    }

    private static Intent withTask(Intent intent, boolean newTask) {
        // Adds the flag only when asked and returns the same intent, so calls can be chained.
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
