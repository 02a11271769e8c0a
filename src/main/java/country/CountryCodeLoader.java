/*
 * Does two jobs: it reads JSON assets with Gson, caching the country list in a static field across
 * all instances, and it builds folder paths under the app's external files folder, or under
 * internal storage when that is missing. Folder getters nest, each calling its parent, so asking
 * for one leaf creates the whole chain: an account tree under account/<name>/ and a device tree
 * under device/<id>/. Asset read failures become null inside readAsset and empty lists in the
 * public loaders.
 */
package country;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import account.AccountManager;

import net.jalvinex.wansviewplus.support.core.bean.CountryCodesBean;
import net.jalvinex.wansviewplus.support.core.bean.TimezonesBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's bundled data and its storage folders. The country list (assets/country_code.json) and
 * the time zone list (assets/timezones.json) are read from the assets; every folder path ends with
 * a separator and is created when asked for.
 */
public class CountryCodeLoader {

    private static final String COUNTRY_CODE_FILE = "country_code.json";
    private static final String TIMEZONE_FILE = "timezones.json";

    /**
     * Guarded by the class lock of loadCountryCodes; once set it is never reloaded, even when it
     * came out empty.
     */
    private static ArrayList<CountryCodesBean> countryCodes;

    private final Context context;

    public CountryCodeLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The country list, read once and then served from memory; empty when the asset is missing.
     */
    public static synchronized ArrayList<CountryCodesBean> loadCountryCodes(Context context) {
        if (countryCodes == null) {
            ArrayList<CountryCodesBean> list = readAsset(context, COUNTRY_CODE_FILE,
                    new TypeToken<ArrayList<CountryCodesBean>>() {
                    }.getType());
            countryCodes = list != null ? list : new ArrayList<>();
        }
        return countryCodes;
    }

    /**
     * Creates the storage folders and reads the country list, once storage may be used.
     */
    public void load() {
        ensureDir(getRootPath());
        ensureDir(getLogDirPath());
        loadCountryCodes(context);
    }

    public List<TimezonesBean.TimezoneInfo> loadTimezones(Context context) {
        // Unlike the country list, time zones are read from the asset on every call.
        TimezonesBean bean = readAsset(context, TIMEZONE_FILE, TimezonesBean.class);
        if (bean == null || bean.timezones == null) {
            return new ArrayList<>();
        }
        return bean.timezones;
    }

    /** Root of the account's local media; everything of that account lies below it. */
    public String getUserDir(String account) {
        // The account name is used as a folder name as given; a null name yields a folder called
        // null through string concatenation.
        return ensureDir(getRootPath() + "account" + File.separator + account + File.separator);
    }

    public String getRecordDir(String account) {
        return ensureDir(getUserDir(account) + "record" + File.separator);
    }

    public String getVideoDir(String account) {
        return ensureDir(getUserDir(account) + "video" + File.separator);
    }

    public String getSnapshotDir(String account) {
        return ensureDir(getUserDir(account) + "snapshot" + File.separator);
    }

    public String getDownloadDir(String account) {
        return ensureDir(getUserDir(account) + "download" + File.separator);
    }

    /** Where the current account's photos and videos are saved. */
    public String getSavePath() {
        // Returns the signed-in user's root folder, not a media subfolder.
        return getUserDir(AccountManager.getInstance().getLoginUserName());
    }

    public String getCacheDir(String account) {
        return ensureDir(getUserDir(account) + "cache" + File.separator);
    }

    /** Folder of one device; holds its cover picture (realtime_picture.jpg). */
    public String getDevicePath(String deviceId) {
        return ensureDir(getRootPath() + "device" + File.separator + deviceId + File.separator);
    }

    public String getDeviceSnapshotDir(String deviceId) {
        return ensureDir(getDevicePath(deviceId) + "snapshot" + File.separator);
    }

    public String getViewAngleDir(String deviceId) {
        return ensureDir(getDevicePath(deviceId) + "angle" + File.separator);
    }

    public String getLogDirPath() {
        return ensureDir(getRootPath() + "log" + File.separator);
    }

    /**
     * Deletes the folder and everything in it; a missing folder is ignored.
     */
    public void deleteDir(String path) {
        if (path != null) {
            deleteRecursively(new File(path));
        }
    }

    /**
     * Moves the file, copying it when a rename is not possible; false when it could not be moved.
     */
    public static boolean moveFile(String fromPath, String toPath) {
        File from = new File(fromPath);
        File to = new File(toPath);
        if (!from.exists()) {
            return false;
        }
        // A rename is tried first; it fails, for example, across mount points, and then the copy
        // route is used.
        if (from.renameTo(to)) {
            return true;
        }
        try {
            // REPLACE_EXISTING overwrites the target; if deleting the source then fails, false is
            // returned although the copy is in place.
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            return false;
        }
        return from.delete();
    }

    private String getRootPath() {
        // getExternalFilesDir returns null when shared storage is not available.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        // The trailing separator lets the getters append folder names directly.
        return base.getAbsolutePath() + File.separator;
    }

    private static String ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // The path string comes back unchanged whether or not mkdirs succeeds.
            dir.mkdirs();
        }
        return path;
    }

    private static void deleteRecursively(File file) {
        // Children go first because a non-empty folder cannot be deleted; on a plain file or a
        // missing path listFiles gives null and only the final delete runs.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    private static <T> T readAsset(Context context, String name, java.lang.reflect.Type type) {
        try (InputStream in = context.getAssets().open(name);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            // Both streams close through try-with-resources; any exception, including a missing
            // asset or malformed JSON, yields null.
            return new Gson().fromJson(reader, type);
        } catch (Exception e) {
            return null;
        }
    }
}
