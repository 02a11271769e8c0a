/*
 * Maps router calls onto the store's web screen: createFragment wraps the url in a
 * StoreWebFragment, and open starts whatever buildIntent returns. Both activity paths therefore
 * get the same intent and flags. Only the url and title reach the store. The other arguments,
 * including the fragment's flag, are not passed on.
 */
package app.order.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import net.jalvinex.store.StoreWebActivity;
import net.jalvinex.store.StoreWebFragment;

import store.IStoreService;

/**
 * The store module's PlayerRouter, registered in META-INF/services: what the cloud screens hand it
 * (the url of a store page such as the plan list, the plan details or the cloud introduction) it
 * shows in the store's web view, as a fragment or as a screen of its own titled by the second
 * argument. Started from outside an activity, the screen gets a task of its own. It is also
 * the store module's IStoreService (registered likewise).
 */
public class StoreRouter implements PlayerRouter, IStoreService {

    @Override
    public Fragment createFragment(String url, boolean switchCameras) {
        return StoreWebFragment.newInstance(url);
    }

    @Override
    public void open(Context context, @NonNull String url, @Nullable String title,
                     boolean alarmCountdownKey, boolean switchCamerasToz, boolean fromShared) {
        // Goes through buildIntent so that a non-activity context still gets the new-task flag.
        context.startActivity(buildIntent(context, url, title, alarmCountdownKey, switchCamerasToz, fromShared));
    }

    @Override
    public Intent buildIntent(Context context, @NonNull String url, @Nullable String title,
                              boolean alarmCountdownKey, boolean switchCamerasToz, boolean fromShared) {
        Intent intent = StoreWebActivity.intent(context, url, title);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
