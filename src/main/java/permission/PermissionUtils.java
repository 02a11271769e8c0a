/*
 * isGranted and request use the same PERMISSIONS array, so a permission added there is both
 * checked and asked for. isWxInstalled is separate and only queries the package manager.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The runtime permissions the app asks for (storage for snapshots, recordings and downloads), and
 * whether the WeChat app is installed for the store page's sharing.
 */
public class PermissionUtils {
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The answer to the request arrives in the activity's onRequestPermissionsResult under this
     * code.
     */
    private static final int REQUEST_CODE = 100;
    private static final String WX_PACKAGE = "com.tencent.mm";

    public static boolean isGranted(Context context) {
        for (String permission : PERMISSIONS) {
            // If any one permission is missing, the whole set counts as not granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void request(Activity activity) {
        ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
    }

    public static boolean isWxInstalled(Context context) {
        try {
            // NameNotFoundException from this lookup is the only not-installed signal; flags 0
            // asks for no extra package details.
            context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
