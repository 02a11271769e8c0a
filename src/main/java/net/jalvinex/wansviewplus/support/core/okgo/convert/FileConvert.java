/*
 * Streams a successful response into a file, replacing any earlier file of that name. Along the
 * way it keeps one Progress object updated with size, speed and fraction. An error status or a
 * directory that cannot be created throws IOException.
 */
package net.jalvinex.wansviewplus.support.core.okgo.convert;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.jalvinex.wansviewplus.support.core.okgo.model.Progress;

import okhttp3.ResponseBody;

/**
 * Writes a response body into destFileDir/destFileName, reporting progress as it goes (on the
 * thread that runs the request).
 */
public class FileConvert implements Converter<File> {

    public interface OnProgressListener {
        void onDownloadProgress(Progress progress);
    }

    private final String destFileDir;
    private final String destFileName;
    private final OnProgressListener listener;

    public FileConvert(String destFileDir, String destFileName, OnProgressListener listener) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
        this.listener = listener;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + response.message());
        }
        File dir = new File(destFileDir);
        // The second exists check counts a directory that appeared meanwhile as success.
        if (!dir.exists() && !dir.mkdirs() && !dir.exists()) {
            throw new IOException("cannot create " + destFileDir);
        }
        File file = new File(dir, destFileName);
        if (file.exists()) {
            file.delete();
        }
        ResponseBody body = response.body();
        // The old file is already deleted here, so a missing body leaves no file and returns null.
        if (body == null) return null;

        Progress progress = new Progress();
        // contentLength is -1 when the length is unknown, and then fraction stays 0 until the end.
        progress.totalSize = body.contentLength();
        long lastTime = System.currentTimeMillis();
        long lastSize = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                progress.currentSize += len;
                long now = System.currentTimeMillis();
                // Reports come at most every 300 ms, plus once when the last expected byte
                // arrives. Speed is bytes per second since the last report, so 60000 bytes over
                // 300 ms gives 200000. elapsed is at least 1, so the division never divides by
                // zero.
                if (now - lastTime >= 300 || progress.currentSize == progress.totalSize) {
                    long elapsed = Math.max(1, now - lastTime);
                    progress.speed = (progress.currentSize - lastSize) * 1000 / elapsed;
                    lastTime = now;
                    lastSize = progress.currentSize;
                    report(progress);
                }
            }
            out.flush();
        }
        // With an unknown length the total becomes the bytes written, so the last report shows
        // fraction 1. With a known length, the listener receives the final size twice.
        if (progress.totalSize <= 0) {
            progress.totalSize = progress.currentSize;
        }
        report(progress);
        return file;
    }

    private void report(Progress progress) {
        // The same Progress instance is reused for every report, so a listener that keeps a
        // reference sees later values.
        progress.fraction = progress.totalSize > 0 ? progress.currentSize * 1f / progress.totalSize : 0;
        if (listener != null) {
            listener.onDownloadProgress(progress);
        }
    }
}
