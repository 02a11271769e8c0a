/*
 * Shows the configuration-mode instructions for a gateway and moves the hosting
 * AddGControlActivity to step 2 when Next is pressed. The isBind argument, read in onViewCreated,
 * decides whether the confirm row is shown and whether Next waits for its box to be ticked.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice.AddGControlActivity;

/**
 * Step 1 of adding a gateway: put the gateway into configuration mode (its LED flashes). Once the
 * user confirms (the box ticked when binding), the hotspot step follows. The "isBind" argument
 * tells a new gateway from a reconnect of a known one.
 */
public class AddGConfigurationFragment extends Fragment {
    private CheckBox confirmBox;
    private Button nextButton;
    private boolean isBind;

    public static AddGConfigurationFragment newInstance() {
        return new AddGConfigurationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_soft_first_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments, or without the key, isBind is false. The confirm row is then hidden
        // and Next is enabled from the start.
        isBind = getArguments() != null && getArguments().getBoolean("isBind", false);
        ImageView image = view.findViewById(R.id.iv_image_gateway);
        image.setImageResource(R.mipmap.ic_pair_way_soft_q);
        TextView title = view.findViewById(R.id.textView4);
        // The title string takes the localized gateway name as its format argument.
        title.setText(String.format(getString(R.string.add_gateway_enter_pair), getString(R.string.add_device_gateway)));
        TextView tips = view.findViewById(R.id.textView5);
        tips.setText(R.string.add_check_gateway_LED);
        confirmBox = view.findViewById(R.id.cb_check);
        view.findViewById(R.id.ll_choose).setVisibility(isBind ? View.VISIBLE : View.GONE);
        nextButton = view.findViewById(R.id.btn_wifi_mode_heard_voice);
        // A new gateway must be confirmed flashing first; a reconnect goes on at once.
        nextButton.setEnabled(!isBind || confirmBox.isChecked());
        // Keeps Next in step with the box. When isBind is false the box has no effect and Next
        // stays enabled.
        confirmBox.setOnCheckedChangeListener((buttonView, checked) -> nextButton.setEnabled(!isBind || checked));
        nextButton.setOnClickListener(v -> {
            // The cast expects the fragment to be hosted by AddGControlActivity. getActivity
            // returns null once the fragment is detached, and the click is then ignored.
            AddGControlActivity activity = (AddGControlActivity) getActivity();
            if (activity != null) {
                activity.showStep(2);
            }
        });
    }
}
