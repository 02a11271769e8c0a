/*
 * Inflates fragment_diagnose_one and, when its next button is pressed, asks the hosting
 * DiagnosedActivity to switch to the check fragment.
 */
package net.jalvinex.wansviewplus.main.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import net.jalvinex.homeguardone.R;

/**
 * The first state of the diagnosis screen: nothing has been checked yet. Its start button hands
 * over to DiagnoseCheckFragment, which runs the checks.
 */
public class DiagnoseOneFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_diagnose_one, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The instanceof check also covers a detached fragment, whose getActivity() is null. In
        // any other host the button does nothing.
        if (view.getId() == R.id.btn_next && getActivity() instanceof DiagnosedActivity) {
            ((DiagnosedActivity) getActivity()).showCheckFragment();
        }
    }
}
