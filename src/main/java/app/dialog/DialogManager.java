/*
 * Keeps one LoadingDialog per string key in a process-wide singleton, so callers can show, query
 * and dismiss loading indicators by key. Each show variant funnels into createAndShow. It finishes
 * any dialog already registered under the key, then registers and shows a fresh one. dismiss
 * removes the entry and forwards an error code to the dialog. The map changes only through these
 * two methods, so an entry stays until dismiss or a later show with the same key.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class DialogManager {
    /**
     * Maps each key to the most recent LoadingDialog shown under it.
     */
    private Map<String, LoadingDialog> dialogs;

    private static DialogManager instance;

    private DialogManager(){
        dialogs = new HashMap<>();
    }

    /**
     * Created on the first call and reused after that.
     */
    public static DialogManager getInstance(){
        if (instance == null){
            instance = new DialogManager();
        }
        return instance;
    }

    /**
     * Returns true whenever an entry exists for the key. This reflects registration in the map,
     * not whether the window is on screen.
     */
    public boolean isShowing(String loadKey){
        LoadingDialog loadingDialog = dialogs.get(loadKey);
        if (loadingDialog != null){
            return true;
        }else {
            return false;
        }
    }

    public void dismiss(String loadKey, int errorCode) {
        LoadingDialog loadingDialog = dialogs.get(loadKey);
        // The entry is removed before the dialog is told to close, so isShowing reports false from
        // here on.
        dialogs.remove(loadKey);
        if (loadingDialog != null) {
            loadingDialog.dismissWithCode(errorCode);
        }
    }
    public LoadingDialog getDialog(String loadKey){
        return dialogs.get(loadKey);
    }

    public Dialog show(String loadKey, Context context){
        // Uses a default timeout of 20000, with no message and no listener.
        return createAndShow(loadKey, context, null, null, 20000);
    }

    public Dialog showWithTimeout(String loadKey, Context context, int timeout){
        return createAndShow(loadKey, context, null, null, timeout);
    }

    public Dialog showWithCallback(String loadKey, Context context, String msg, LoadingDialog.TimeoutListener listener){
        return createAndShow(loadKey, context, msg, listener, 20000);
    }

    /**
     * context must be an Activity because of the cast below. Any exception from finishing an
     * earlier dialog under the same key is swallowed, so the new one still appears.
     */
    public Dialog createAndShow(String loadKey, Context context, String msg, LoadingDialog.TimeoutListener timeoutListener, int timeout){
        LoadingDialog loading = dialogs.get(loadKey);
        if (loading != null){
            try {
                loading.finishLoading();
            }catch (Exception e){}
        }
        dialogs.remove(loadKey);
        LoadingDialog loadingDialog = new LoadingDialog((Activity) context);
        dialogs.put(loadKey, loadingDialog);
        loadingDialog.showWithTimeout(loadKey, msg, timeout);
        // The listener is attached only after showWithTimeout has started the dialog.
        if (timeoutListener !=null)
            loadingDialog.setTimeoutListener(timeoutListener);

        return loadingDialog;
    }
}
