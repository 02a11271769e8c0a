/*
 * Shows the second add-device screen, whose button opens the system Wi-Fi settings. The layout is
 * inflated in onCreateView. The views are looked up in onViewCreated, where the button is wired
 * and the no-voice prompt is hidden.
 */
package net.jalvinex.wansviewplus.main.device.addDevice.soft.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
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
import net.jalvinex.wansviewplus.main.device.addDevice.soft.AddDeviceControlActivity;

public class AddSoftSecondFragment extends Fragment {
    private TextView noVicePrompt;
    private Button intoWifiButton;
    private ImageView gatewayImage;
    private AddDeviceControlActivity activity = (AddDeviceControlActivity) getActivity();

    public AddSoftSecondFragment() {
        // Required empty public constructor
    }

    public static AddSoftSecondFragment newInstance() {
        return new AddSoftSecondFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates; the view lookups wait for onViewCreated.
        return inflater.inflate(R.layout.fragment_add_soft_second, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout must contain this id; otherwise findViewById returns null and setting the
        // listener on the next line throws.
        intoWifiButton = (Button) view.findViewById(R.id.btn_into_wifi_set);
        intoWifiButton.setOnClickListener(clickedView -> onIntoWifiClicked(clickedView));
        noVicePrompt = (TextView) view.findViewById(R.id.tv_no_vice_prompt);
        gatewayImage = (ImageView) view.findViewById(R.id.iv_image_gateway);
        // The shared prompt view is hidden on this screen.
        noVicePrompt.setVisibility(View.GONE);
    }

    /**
     * 去设置wifi
     */
    private void onIntoWifiClicked(View view) {
        openWifiSettings();
    }

    /**
     * 去WiFi界面
     */
    private void openWifiSettings() {
        // Opens the platform's Wi-Fi settings; startActivity throws IllegalStateException if the
        // fragment is not attached to an activity.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

}
