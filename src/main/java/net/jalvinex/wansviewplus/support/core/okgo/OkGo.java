/*
 * Holds one OkHttp client, created lazily by getInstance with 60-second timeouts. It offers static
 * factories for GET and POST requests, cancellation by tag or of every call, and a fire-and-forget
 * file download. Results meant for the UI go through getDelivery, which posts to the main looper.
 */
package net.jalvinex.wansviewplus.support.core.okgo;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import net.jalvinex.wansviewplus.support.core.okgo.convert.FileConvert;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;
import net.jalvinex.wansviewplus.support.core.okgo.request.GetRequest;
import net.jalvinex.wansviewplus.support.core.okgo.request.PostRequest;
import net.jalvinex.wansviewplus.support.core.okgo.utils.OkLogger;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Entry point of the request layer: builds GET/POST requests on a shared OkHttp client and
 * delivers their results on the main thread.
 */
public class OkGo {
    /**
     * The value is in milliseconds, so 60 seconds, and serves as the read, write and connect
     * timeout alike.
     */
    public static final long DEFAULT_MILLISECONDS = 60000;

    /**
     * volatile, so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile OkGo instance;

    private OkHttpClient okHttpClient;

    private OkGo() {
        okHttpClient = new OkHttpClient.Builder()
                .readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .build();
    }

    public static OkGo getInstance() {
        if (instance == null) {
            synchronized (OkGo.class) {
                if (instance == null) {
                    instance = new OkGo();
                }
            }
        }
        return instance;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Handler bound to the main looper; callbacks are posted through it. */
    public Handler getDelivery() {
        // A new Handler is made on every call, but all of them post to the same main-thread queue,
        // so runnables still run in posting order.
        return new Handler(Looper.getMainLooper());
    }

    /** Cancels the queued and running calls of the shared client that carry this tag. */
    public void cancelTag(Object tag) {
        cancelTag(okHttpClient, tag);
    }

    public static void cancelTag(OkHttpClient client, Object tag) {
        // Tags are matched with equals on the request tag. Queued calls are cancelled before
        // running ones, and a null client or tag does nothing.
        if (client == null || tag == null) return;
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    /** Cancels every queued and running call of the given client. */
    public static void cancelAll(OkHttpClient client) {
        if (client == null) return;
        client.dispatcher().cancelAll();
    }

    public interface OnFileSaved {
        void onSaved(File file);
    }

    /**
     * Downloads url into dir/fileName in the background; the saved file is handed to callback on
     * the main thread. A failed download is only logged.
     */
    public static void downloadFile(String url, String dir, String fileName, final OnFileSaved callback) {
        // No progress listener is passed, so nothing is reported until the download completes.
        final GetRequest<File> request = OkGo.<File>get(url).converter(new FileConvert(dir, fileName, null));
        // Each download gets one new thread, and the request runs synchronously on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response<File> response = request.adapt().execute();
                    final File file = response.body();
                    // A null body yields no file, and then the callback is never made.
                    if (file != null && callback != null) {
                        getInstance().getDelivery().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSaved(file);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Failures are only logged, including the IOException FileConvert throws for
                    // an error status, so the callback is never called.
                    OkLogger.printStackTrace(e);
                }
            }
        }).start();
    }
}
