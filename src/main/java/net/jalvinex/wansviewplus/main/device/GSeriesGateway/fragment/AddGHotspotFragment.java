/*
 * Shows the hotspot instructions and hands both of its actions to the hosting AddGControlActivity:
 * Next calls showStep(3) and the settings link calls openWifiSettings. Holds no state of its own.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice.AddGControlActivity;

/**
 * Step 2 of adding a gateway by hand: the user joins the gateway's hotspot in the phone's Wi-Fi
 * settings, comes back and goes on to setting the gateway's Wi-Fi (step 3).
 */
public class AddGHotspotFragment extends Fragment {

    public static AddGHotspotFragment newInstance() {
        return new AddGHotspotFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_soft_second, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView image = view.findViewById(R.id.iv_image_gateway);
        image.setImageResource(R.mipmap.ic_pair_way_soft_q);
        Button next = view.findViewById(R.id.btn_into_wifi_set);
        // The activity is fetched at click time, not at view creation, so a click after the
        // fragment is detached is ignored instead of failing on null.
        next.setOnClickListener(v -> {
            AddGControlActivity activity = (AddGControlActivity) getActivity();
            if (activity != null) {
                activity.showStep(3);
            }
        });
        TextView settings = view.findViewById(R.id.tv_no_vice_prompt);
        settings.setText(R.string.add_go_to_settings);
        // The prompt's layout text is replaced with the go-to-settings string before the link is
        // wired, so the layout's own text never shows.
        settings.setOnClickListener(v -> {
            AddGControlActivity activity = (AddGControlActivity) getActivity();
            if (activity != null) {
                activity.openWifiSettings();
            }
        });
    }
}
