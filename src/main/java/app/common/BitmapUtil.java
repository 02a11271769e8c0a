/*
 * Manages the pictures in each device folder, which it finds through MainApplication.assetsHelper.
 * Snapshots are found by their name prefix, and onSnapshotSaved picks the newest by modification
 * time and re-encodes it as the cover. The view-angle methods re-encode the first file of a folder
 * as ViewAngle.jpg. All writing goes through saveAsJpeg, which decodes the source, compresses it
 * at JPEG quality 80 and frees the bitmap.
 */
package app.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.jalvinex.wansviewplus.main.application.MainApplication;

/**
 * The pictures kept per device: the player's snapshots ("vlcsnap-*" files in the device folder),
 * the cover made from the newest of them (realtime_picture.jpg) and the view-angle picture that is
 * uploaded (ViewAngle.jpg).
 */
public class BitmapUtil {
    private static final String SNAPSHOT_PREFIX = "vlcsnap-";
    private static final String COVER_NAME = "realtime_picture.jpg";
    private static final String VIEW_ANGLE_NAME = "ViewAngle.jpg";

    /**
     * @param halfSize decode at half the width and height
     */
    public static Bitmap decodeFile(String path, boolean halfSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 2 makes the decoder keep every second pixel in each direction, using about
        // a quarter of the memory; 1 decodes at full size.
        options.inSampleSize = halfSize ? 2 : 1;
        return BitmapFactory.decodeFile(path, options);
    }

    public static int countSnapshots(String deviceId) {
        // A missing or unreadable folder counts as 0, because listSnapshots never returns null.
        return listSnapshots(MainApplication.assetsHelper.getDevicePath(deviceId)).length;
    }

    public static void pruneSnapshots(String deviceId) {
        for (File file : listSnapshots(MainApplication.assetsHelper.getDevicePath(deviceId))) {
            // Only prefixed snapshots are removed, so the cover and ViewAngle.jpg stay. A failed
            // delete is not reported.
            file.delete();
        }
    }

    /**
     * Makes the newest snapshot of the device its cover.
     */
    public static void onSnapshotSaved(String deviceId) {
        String dir = MainApplication.assetsHelper.getDevicePath(deviceId);
        File newest = null;
        for (File file : listSnapshots(dir)) {
            // Strictly greater keeps the first file listed among files with equal times.
            if (newest == null || file.lastModified() > newest.lastModified()) {
                newest = file;
            }
        }
        if (newest != null) {
            // The cover is rewritten from the snapshot each time. With no snapshots the old cover
            // stays as it is.
            saveAsJpeg(newest, new File(dir, COVER_NAME));
        }
    }

    /**
     * Turns the one picture in the device's view-angle folder into ViewAngle.jpg.
     */
    public static void compressViewAngle(String deviceId) throws IOException {
        saveViewAngle(MainApplication.assetsHelper.getViewAngleDir(deviceId));
    }

    /**
     * Turns the one picture in the device folder into ViewAngle.jpg.
     */
    public static void clearSnapshot(String deviceId) throws IOException {
        saveViewAngle(MainApplication.assetsHelper.getDevicePath(deviceId));
    }

    private static void saveViewAngle(String dir) throws IOException {
        // listFiles returns null when the path is not a folder or cannot be read; that case is
        // reported like an empty folder.
        File[] files = new File(dir).listFiles();
        if (files == null || files.length == 0) {
            throw new IOException("no picture in " + dir);
        }
        // listFiles gives no guaranteed order, so the folder is expected to hold one picture. A
        // file that cannot be decoded or written ends in an IOException.
        if (!saveAsJpeg(files[0], new File(dir, VIEW_ANGLE_NAME))) {
            throw new IOException("cannot write " + VIEW_ANGLE_NAME);
        }
    }

    private static File[] listSnapshots(String dir) {
        // An empty array replaces null, so callers can loop and count without checks.
        File[] files = new File(dir).listFiles((d, name) -> name.startsWith(SNAPSHOT_PREFIX));
        return files == null ? new File[0] : files;
    }

    private static boolean saveAsJpeg(File source, File target) {
        // decodeFile returns null for a missing or non-image file. Then nothing is written and
        // false is returned.
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath());
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(target)) {
            // compress writes the whole JPEG into out at quality 80 of 100. Try-with-resources
            // closes the stream before finally runs.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The decoded bitmap is used only here, so its pixel memory is freed on every path,
            // whether the write worked or failed.
            bitmap.recycle();
        }
    }
}
