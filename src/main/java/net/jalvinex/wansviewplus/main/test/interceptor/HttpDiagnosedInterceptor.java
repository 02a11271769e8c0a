/*
 * OkHttp interceptor that writes each call as a request block (method and url, headers, body, end
 * marker) and a response block (status, url and time, headers, body, end marker). How much is
 * written depends on the level, read again on every call. After logging, any status of 400 or
 * above passes the status line and the peeked body to showError, which posts HttpErrorActivity to
 * the main thread at most once per interceptor instance. The response is always returned to the
 * chain unchanged.
 */
package net.jalvinex.wansviewplus.main.test.interceptor;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import httplog.HttpLogger;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.test.HttpErrorActivity;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request and its response at the chosen level, line by line, to the HttpLogger (or to
 * java.util.logging under the tag when none is set). The first response with an HTTP error status
 * opens HttpErrorActivity with the page the server sent.
 */
public class HttpDiagnosedInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Upper bound for peekBody: at most 64 KiB of the response is copied for logging and for the
     * error page, so a larger body is cut there while the caller still reads it in full.
     */
    private static final long MAX_BODY = 64 * 1024;

    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    private final Logger logger;
    /**
     * volatile, so a change made from another thread is seen by the next call. NONE silences
     * logging, but the error page still opens.
     */
    private volatile Level level = Level.NONE;
    private java.util.logging.Level logLevel = java.util.logging.Level.INFO;
    private HttpLogger httpLogger;
    /**
     * Read and written only inside the synchronized showError; once true it stays true for this
     * instance.
     */
    private boolean errorShown = false;

    public HttpDiagnosedInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setLogLevel(java.util.logging.Level logLevel) {
        this.logLevel = logLevel;
    }

    public void setLogger(HttpLogger httpLogger) {
        this.httpLogger = httpLogger;
    }

    private void log(String message) {
        if (httpLogger != null) {
            httpLogger.log(message);
        } else {
            logger.log(logLevel, message);
        }
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        if (level != Level.NONE) {
            logRequest(request);
        }
        // The timer wraps only proceed, so the time covers the rest of the chain and the network,
        // not the request logging.
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            if (level != Level.NONE) {
                log("<-- HTTP FAILED: " + e);
            }
            // Rethrown unchanged so the caller still sees the failure. No error page opens for a
            // transport failure, only for an HTTP status.
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        // Peeked even at NONE because the error page needs it. Peeking copies the bytes and leaves
        // the caller's body unread.
        String body = response.peekBody(MAX_BODY).string();
        if (level != Level.NONE) {
            // Example: a 404 answered in 120 ms logs "<-- 404 Not Found <url> (120ms)".
            log("<-- " + response.code() + " " + response.message() + " " + response.request().url() + " (" + tookMs + "ms)");
            if (level == Level.HEADERS || level == Level.BODY) {
                logHeaders(response.headers());
            }
            if (level == Level.BODY) {
                log(body);
            }
            log("<-- END HTTP");
        }
        // Every status from 400 up, client or server error, reaches showError; only the first one
        // that finds a context opens the page.
        if (response.code() >= 400) {
            showError(response.code() + " " + response.message(), body);
        }
        return response;
    }

    private void logRequest(Request request) {
        log("--> " + request.method() + " " + request.url());
        if (level == Level.HEADERS || level == Level.BODY) {
            logHeaders(request.headers());
        }
        RequestBody requestBody = request.body();
        if (level == Level.BODY && requestBody != null) {
            try {
                Buffer buffer = new Buffer();
                // The body is copied into a buffer to be printed; the request itself is not
                // changed.
                requestBody.writeTo(buffer);
                MediaType contentType = requestBody.contentType();
                // Uses the body's declared charset, and UTF-8 when there is no content type or it
                // names no charset.
                Charset charset = contentType != null ? contentType.charset(UTF8) : UTF8;
                log(buffer.readString(charset != null ? charset : UTF8));
            } catch (IOException e) {
                // A body that cannot be written is noted in the log, and the request still
                // proceeds.
                log("(request body not readable: " + e + ")");
            }
        }
        log("--> END " + request.method());
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            log(headers.name(i) + ": " + headers.value(i));
        }
    }

    /** Opens the error page once for this interceptor; an empty page shows the status line. */
    private synchronized void showError(String status, String body) {
        if (errorShown) {
            return;
        }
        // The application is used as context so the page can open from a network thread without an
        // activity. When it is not set yet, nothing opens and errorShown stays false, so a later
        // error can still show the page.
        final Context context = MainApplication.getInstance();
        if (context == null) {
            return;
        }
        errorShown = true;
        // Example: a blank body with status 503 shows "503 Service Unavailable" instead of an
        // empty page.
        final String text = body == null || body.trim().isEmpty() ? status : body;
        // Posted to the main looper because intercept may run on any thread, and activities are
        // started from the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, HttpErrorActivity.class);
                intent.putExtra("text", text);
                // NEW_TASK is required to start an activity from a non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
