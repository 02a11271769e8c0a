/*
 * Renders gateway entries, held as Camera objects, as card rows that show a name, a child-device
 * count out of 4, a status badge, an upgrade animation and a firmware dot. A tap anywhere on the
 * card opens GatewaySettingActivity for that deviceId. refreshStatus 0 takes precedence over
 * onlineStatus, and an online badge changes only for refreshStatus 1 or 2.
 */
package device.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting.GatewaySettingActivity;
import net.jalvinex.wansviewplus.main.device.widget.BaseDeviceAdapter;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public class GatewayListAdapter extends BaseDeviceAdapter<Camera> {

    private Activity activity;
    private LayoutInflater inflater;

    /**
     * The Activity is kept for launching settings and reading strings.
     */
    public GatewayListAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Opens settings in any state; unlike the camera list, there is no refreshStatus or upgrading
     * check.
     */
    private void onSettingClick(Camera camera, View view) {
        GatewaySettingActivity.launch(activity, camera.deviceId);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new GatewayViewHolder(inflater.inflate(R.layout.item_gateway_g_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Camera camera, int position, @NonNull RecyclerView.ViewHolder holder) {
        GatewayViewHolder deviceViewHolder = (GatewayViewHolder) holder;
        // A null aliasName falls back to deviceId; an empty alias is still shown as is.
        if (camera.aliasName != null) {
            deviceViewHolder.titleText.setText(camera.aliasName);
        } else {
            deviceViewHolder.titleText.setText(camera.deviceId);
        }

        // Count text example: two slaves give "<label>:2/4", and a null or empty list gives
        // "<label>:0/4". The 4 is fixed text and the count is not capped.
        if (camera.slaves != null && camera.slaves.size() > 0) {
            deviceViewHolder.noteText.setText(String.format("%s:%s/4", activity.getString(R.string.set_child_device), camera.slaves.size()));
        } else {
            deviceViewHolder.noteText.setText(String.format("%s:0/4", activity.getString(R.string.set_child_device)));
        }
        deviceViewHolder.rootCard.setOnClickListener(view -> onSettingClick(camera, view));

        // Light icon for refreshStatus 0, mid icon for any other value.
        if (camera.refreshStatus == 0) {
            deviceViewHolder.settingButton.setImageResource(R.mipmap.ic_setting_light);
        } else {
            deviceViewHolder.settingButton.setImageResource(R.mipmap.ic_setting_mid);
        }

        // The connecting badge for refreshStatus 0 ignores onlineStatus; the note stays visible
        // and the animation hidden.
        if (camera.refreshStatus == 0) {
            deviceViewHolder.animationView.setVisibility(View.GONE);
            deviceViewHolder.statusText.setText(activity.getResources().getString(R.string.home_connecting));
            deviceViewHolder.noteText.setVisibility(View.VISIBLE);
            deviceViewHolder.statusText.setBackgroundResource(R.drawable.shape_gray_thrid_fill_t80);
        } else {
            if (camera.onlineStatus == Camera.STATUS_OFFLINE) {
                deviceViewHolder.animationView.setVisibility(View.GONE);
                deviceViewHolder.noteText.setVisibility(View.VISIBLE);
                deviceViewHolder.statusText.setText(activity.getResources().getString(R.string.home_offline));
                deviceViewHolder.statusText.setBackgroundResource(R.drawable.shape_gray_thrid_fill_t80);
            } else if (camera.onlineStatus == Camera.STATUS_ONLINE) {
                // Only refreshStatus 1 (yellow connecting) or 2 (blue online) updates an online
                // gateway's row; other values leave the recycled row's previous badge.
                if (camera.refreshStatus == 1) {
                    deviceViewHolder.noteText.setVisibility(View.VISIBLE);
                    deviceViewHolder.animationView.setVisibility(View.GONE);
                    deviceViewHolder.statusText.setText(activity.getResources().getString(R.string.home_connecting));
                    deviceViewHolder.statusText.setBackgroundResource(R.drawable.shape_yellow_first_fill_t80);
                } else if (camera.refreshStatus == 2) {
                    deviceViewHolder.noteText.setVisibility(View.VISIBLE);
                    deviceViewHolder.animationView.setVisibility(View.GONE);
                    deviceViewHolder.statusText.setText(activity.getResources().getString(R.string.home_online));
                    deviceViewHolder.statusText.setBackgroundResource(R.drawable.shape_blue_fill_t80);
                }
            } else if (camera.onlineStatus == Camera.STATUS_UPGRADING) {
                // Upgrading plays the Lottie animation in place of the child-count note.
                deviceViewHolder.animationView.setVisibility(View.VISIBLE);
                deviceViewHolder.noteText.setVisibility(View.GONE);
                deviceViewHolder.statusText.setText(activity.getResources().getString(R.string.set_upgrading));
                deviceViewHolder.statusText.setBackgroundResource(R.drawable.shape_yellow_first_fill_t80);
            }
        }
        // The firmware dot is set on every bind so a recycled card does not keep a stale dot.
        if (camera.hasFwNewVersion()) {
            deviceViewHolder.dotView.setVisibility(View.VISIBLE);
        } else {
            deviceViewHolder.dotView.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the card's views from item_gateway_g_list so each bind reuses them.
     */
    class GatewayViewHolder extends RecyclerView.ViewHolder {
        private TextView noteText;
        private TextView titleText;
        private CardView rootCard;
        private ImageView settingButton;
        private View dotView;
        private TextView statusText;
        private LottieAnimationView animationView;

        public GatewayViewHolder(View view) {
            super(view);
            noteText = view.findViewById(R.id.tv_gateway_note_item);
            titleText = view.findViewById(R.id.tv_gateway_title_item);
            rootCard = view.findViewById(R.id.cv_gateway_root);
            settingButton = view.findViewById(R.id.iv_gateway_setting);
            dotView = view.findViewById(R.id.view_dot);
            statusText = view.findViewById(R.id.tv_device_status);
            animationView = view.findViewById(R.id.lav_animation);
        }
    }

}
