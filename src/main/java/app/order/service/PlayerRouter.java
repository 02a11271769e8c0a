/*
 * Declares the ways to reach the player for a device: as a fragment, by opening it from a context,
 * or as an Intent to start it. The last two take the same master key and flag arguments.
 */
package app.order.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public interface PlayerRouter {
    Fragment createFragment(String deviceId, boolean switchCameras);

    void open(Context context, @NonNull String deviceId, @Nullable String masterSerialNumberKey,
              boolean alarmCountdownKey, boolean switchCamerasToz, boolean fromShared);

    Intent buildIntent(Context context, @NonNull String deviceId, @Nullable String masterSerialNumberKey,
                       boolean alarmCountdownKey, boolean switchCamerasToz, boolean fromShared);
}
