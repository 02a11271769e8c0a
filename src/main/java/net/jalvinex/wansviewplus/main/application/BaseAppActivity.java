/*
 * Gives every screen the shared application object and the dialog manager, and replaces onCreate
 * with the onMyCreate hook, which runs only after the application reference is set.
 */
package net.jalvinex.wansviewplus.main.application;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.dialog.DialogManager;

/**
 * Base of the app's activities: keeps the application and the loading dialogs at hand and hands
 * creation to onMyCreate.
 */
public class BaseAppActivity extends AppCompatActivity {
    /**
     * getClass runs on the real object, so each subclass gets its own simple name as tag.
     */
    protected final String TAG = getClass().getSimpleName();
    protected MainApplication application;
    protected DialogManager progressDialogManager = DialogManager.getInstance();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = MainApplication.getInstance();
        // Called last, so a subclass's onMyCreate can already use application.
        onMyCreate(savedInstanceState);
    }

    protected void onMyCreate(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Starts the app again from its launcher screen in a new task.
     */
    protected void restartApp() {
        // The launch intent is null when the package has no launcher screen, and then nothing
        // happens.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            // A new task with the old one cleared, so every open screen of the app is closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * Whether the screen may be closed with a swipe from its edge.
     */
    public boolean enableSwipeBack() {
        return true;
    }
}
