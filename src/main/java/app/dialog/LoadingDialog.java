/*
 * Shows a dimmed, centered loading animation that closes itself after a timeout. showWithTimeout
 * posts a timeout task on the main looper and then shows the dialog. finishLoading, the timeout
 * task and a cancel all end in dismissWithCode, which removes the pending task, reports a result
 * code to the listener and dismisses.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.airbnb.lottie.LottieAnimationView;

import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;

public class LoadingDialog extends Dialog {

    /**
     * Static, so every instance shares it. The timeout task sets it to false, and the default
     * listener sets it back to true after its toast.
     */
    public static boolean timedOut = true;

    // result codes: 0 finished, -1 timed out, -2 cancelled
    public interface TimeoutListener {
        void onResult(LoadingDialog dialog,int result);
    }

    private TimeoutListener timeoutListener;

    private Handler handler;

    private LottieAnimationView animationView;

    private Animation loadingAnimation;

    private final Activity activity;

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            timedOut=false;
            dismissWithCode(-1);
        }
    };

    private final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            dismissWithCode(-2);
        }
    };

    /**
     * Builds the content view in the constructor rather than in onCreate, so animationView exists
     * before the dialog is shown.
     */
    public LoadingDialog(Activity activity) {
        super(activity, R.style.Theme_Jalvinex_Dialog);
        handler=new Handler(Looper.getMainLooper());
        this.activity = activity;
        this.timeoutListener=new TimeoutListener() {
            @Override
            public void onResult(LoadingDialog dialog,int result) {
                if (-1 == result) {
                    try {
                        ToastUtils.show(animationView, R.string.http_time_out);
                    } catch (Exception e) {

                    }
                    timedOut=true;
                }
            }
        };
        configureWindow(false);
    }

    private void configureWindow(Boolean cancancel) {
        setContentView(buildView());
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.6f;
        lp.gravity = Gravity.CENTER;
        // Called with false, so back presses and outside taps do not cancel. Code -2 then arrives
        // only through cancel() or a later setCancelable(true).
        setCancelable(cancancel);
        setOnCancelListener(cancelListener);
    }

    private View buildView() {
        View contentView = View.inflate(activity, R.layout.layout_progress_dialog,null);
        animationView=(LottieAnimationView)contentView.findViewById(R.id.loading_imageView);
        loadingAnimation= AnimationUtils.loadAnimation(activity, R.anim.progressdialog_anim);
        LinearInterpolator lir = new LinearInterpolator();
        loadingAnimation.setInterpolator(lir);
        return  contentView;
    }
    public void finishLoading(){
        dismissWithCode(0);
    }
    public void dismissWithCode(int resultCode) {
        // Acts only while the dialog is showing, so a second call after a finish or a timeout
        // reports nothing.
        if (isShowing()) {
        try {
            // Removing the task first stops a pending timeout from reporting -1 later for a load
            // that has finished. If the listener throws, dismiss is skipped and the exception is
            // printed.
            handler.removeCallbacks(timeoutTask);
            this.timeoutListener.onResult(this,resultCode);
            dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
        }
    }

    private void scheduleTimeout(int msec) {
        handler.postDelayed(timeoutTask, msec);
    }

    /**
     * Replaces the default listener, including its toast and its reset of timedOut.
     */
    public void setTimeoutListener(TimeoutListener listener) {
        this.timeoutListener = listener;
    }

    public void showWithTimeout(String s, String value, int msec) {
        try {
            // While the dialog is visible, both scheduling and showing are skipped, so repeated
            // calls do not stack timeout tasks.
            if (!this.isShowing()) {
                scheduleTimeout(msec);
                show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
