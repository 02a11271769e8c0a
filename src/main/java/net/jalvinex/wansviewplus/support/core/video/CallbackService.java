package net.jalvinex.wansviewplus.support.core.video;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives the device SDK's callbacks and hands them to every registered listener: messages
 * (connection state, replies to requests) to {@link IMsg}, audio/video packets to {@link IAV}.
 * The SDK calls {@link #dispatchMsg} and {@link #dispatchAV} on its own threads; listeners are
 * called on those threads. The service itself is bound by ConnectionManager.init so that the
 * process keeps it while links are open.
 */
public class CallbackService extends Service {

    public interface IMsg {
        void onMsg(String devId, int msgType, byte[] data, int size, String subDevId, int sessionState, int result);
    }

    public interface IAV {
        void onAV(String devId, byte[] data, int size, int type, int avChannel);
    }

    private static final List<IMsg> MSG_LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<IAV> AV_LISTENERS = new CopyOnWriteArrayList<>();

    private final IBinder binder = new Binder();

    public static void regIMsg(IMsg listener) {
        if (listener != null && !MSG_LISTENERS.contains(listener)) {
            MSG_LISTENERS.add(listener);
        }
    }

    public static void unregIMsg(IMsg listener) {
        MSG_LISTENERS.remove(listener);
    }

    public static void regIAV(IAV listener) {
        if (listener != null && !AV_LISTENERS.contains(listener)) {
            AV_LISTENERS.add(listener);
        }
    }

    public static void unregIAV(IAV listener) {
        AV_LISTENERS.remove(listener);
    }

    /** Called by the SDK for every message from a device. */
    public static void dispatchMsg(String devId, int msgType, byte[] data, int size, String subDevId,
                                   int sessionState, int result) {
        for (IMsg listener : MSG_LISTENERS) {
            listener.onMsg(devId, msgType, data, size, subDevId, sessionState, result);
        }
    }

    /** Called by the SDK for every audio/video packet from a device. */
    public static void dispatchAV(String devId, byte[] data, int size, int type, int avChannel) {
        for (IAV listener : AV_LISTENERS) {
            listener.onAV(devId, data, size, type, avChannel);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
