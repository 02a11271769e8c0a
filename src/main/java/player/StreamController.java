/*
 * startStream marks the controller active, bumps a generation counter and issues one DeviceApi
 * live-source request. Both callbacks compare their captured generation and the active flag before
 * reaching the StreamCallback. stopStream only clears the flag and leaves the request running.
 */
package player;

import android.content.Context;

import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.LiveSrcBean;

/**
 * Asks the server for the live stream url of the configured camera and hands it to the callback.
 * After stopStream a late answer is dropped.
 */
public class StreamController {

    /** The stream comes straight from the url given. */
    public static final int METHOD_DIRECT = 1;

    private final Context context;
    private final PlayerConfig config;
    private final StreamCallback callback;
    /**
     * Volatile because the request's callbacks may run on a thread other than the one calling
     * startStream and stopStream.
     */
    private volatile boolean active;
    private volatile int generation;

    public StreamController(Context context, PlayerConfig config, StreamCallback callback) {
        this.context = context;
        this.config = config;
        this.callback = callback;
    }

    public void startStream() {
        active = true;
        // Each start gets its own number. When startStream is called twice, only the answer to the
        // later request is delivered, because the earlier one finds gen behind generation and is
        // dropped.
        final int gen = ++generation;
        new DeviceApi(context).getLiveSrc(config.deviceId, 3, config.videoQuality, new ResultCallback<LiveSrcBean>() {
            @Override
            public void onSuccess(LiveSrcBean bean) {
                if (!active || gen != generation) {
                    return;
                }
                // An answer without a usable url is reported as a failure instead of being passed
                // on empty.
                if (bean == null || bean.url == null || bean.url.isEmpty()) {
                    callback.onStreamFail();
                } else {
                    callback.onStreamReady(METHOD_DIRECT, bean.url);
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {
                if (active && gen == generation) {
                    callback.onStreamFail();
                }
            }
        });
    }

    public void stopStream() {
        active = false;
    }

    public interface StreamCallback {
        void onStreamReady(int method, String url);

        void onStreamFail();
    }
}
