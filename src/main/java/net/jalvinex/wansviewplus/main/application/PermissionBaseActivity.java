/*
 * Checks run-time permissions and, when some are missing, asks the system for them and sends the
 * answer to one stored callback. checkPermissions either answers at once or keeps the callback
 * until onRequestPermissionsResult arrives with the matching request code. The callback is then
 * cleared before it is called, so each request is answered once. A denial also reports whether the
 * system will still show its dialog, so a caller can send the user to the app's settings page with
 * toAppDetailSetting instead.
 */
package net.jalvinex.wansviewplus.main.application;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for run-time permissions and reports the answer to a callback.
 */
public class PermissionBaseActivity extends BaseAppActivity {
    private static final int PERMISSION_REQUEST_CODE = 0x70;

    public interface PermissionCallback {
        void onGranted();

        /**
         * @param neverAskAgain true when a refused permission may no longer be asked for, so only
         *                      the system settings can grant it
         */
        void onDenied(boolean neverAskAgain);
    }

    /**
     * Held only while a request is pending. A second checkPermissions call before the answer
     * replaces it, so the first caller then gets no answer.
     */
    private PermissionCallback permissionCallback;

    /**
     * Calls onGranted at once when every permission is held; otherwise asks for the missing ones.
     */
    public void checkPermissions(String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        permissionCallback = callback;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
    }

    /**
     * Opens the system settings page of this app, where refused permissions can be granted.
     */
    public void toAppDetailSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE || permissionCallback == null) {
            return;
        }
        PermissionCallback callback = permissionCallback;
        permissionCallback = null;
        boolean neverAskAgain = false;
        // Starts true only when results exist, so an empty result array ends in onDenied(false).
        boolean granted = grantResults.length > 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                // A refused permission for which the system no longer wants a rationale counts as
                // permanently refused. One such permission among the results is enough to set
                // neverAskAgain.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    neverAskAgain = true;
                }
            }
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied(neverAskAgain);
        }
    }
}
