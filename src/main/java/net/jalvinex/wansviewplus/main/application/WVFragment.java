/*
 * Base fragment that keeps its host as a FragmentActivity and reapplies the app's chosen language
 * whenever the device configuration changes.
 */
package net.jalvinex.wansviewplus.main.application;

import android.app.Activity;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.common.LanguageHelper;

import org.jetbrains.annotations.NotNull;

public abstract class WVFragment extends Fragment{

    protected FragmentActivity activity;

    @Override
    public void onAttach(@NonNull Activity host) {
        // The cast throws ClassCastException if the host is not a FragmentActivity, and activity
        // stays null until the fragment is attached.
        this.activity= (FragmentActivity) host;
        super.onAttach(host);
    }

    @Override
    public void onConfigurationChanged(@NonNull @NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageHelper.selectAutoLanguage(activity);
    }
}
