/*
 * Binds AddGConnectNetworkActivity's views. The constructor finds the Next button, the animation
 * view and the gateway image in the source view and stores them in the activity's fields. It also
 * attaches debounced click listeners that send taps on both clickable views to onViewClicked.
 * unbind undoes all of this and may run only once.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import net.jalvinex.homeguardone.R;

public class AddGConnectNetworkActivity_ViewBinding implements Unbinder {
    private AddGConnectNetworkActivity target;

    private View view2131361934;
    private View view2131362813;

    @UiThread
    public AddGConnectNetworkActivity_ViewBinding(final AddGConnectNetworkActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is absent; the text names the field and method for that
        // error.
        view = Utils.findRequiredView(source, R.id.btn_connect_network_next, "field 'mNext' and method 'onViewClicked'");
        target.mNext = Utils.castView(view, R.id.btn_connect_network_next, "field 'mNext'", Button.class);
        // Kept so that unbind can detach this listener later.
        view2131361934 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.la_send, "field 'mAnimationView' and method 'onViewClicked'");
        target.mAnimationView = Utils.castView(view, R.id.la_send, "field 'mAnimationView'", LottieAnimationView.class);
        view2131362813 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The image only fills a field, so no listener is attached.
        target.mImage = Utils.findRequiredViewAsType(source, R.id.iv_gateway_image, "field 'mImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddGConnectNetworkActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNext = null;
        target.mAnimationView = null;
        target.mImage = null;

        // Removing the listeners stops the views from holding references back to the activity.
        view2131361934.setOnClickListener(null);
        view2131361934 = null;
        view2131362813.setOnClickListener(null);
        view2131362813 = null;
    }
}
