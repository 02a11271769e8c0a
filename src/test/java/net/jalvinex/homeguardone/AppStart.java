/*
 * Walks the app from its splash screen through each activity it goes on to start, up to
 * MAX_SCREENS, printing each activity class and saving a screenshot through TestHost. Each round
 * builds the activity from the intent it was started with and lets the main looper run for three
 * real seconds so network answers land. It then takes the next started intent, and the loop ends
 * early when nothing new was started.
 */
package net.jalvinex.homeguardone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.time.Duration;

import net.jalvinex.wansviewplus.main.welcome.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of a start: `mvn test -Dtest=AppStart` runs the manifest's launcher activity in
 * Robolectric with the stand-in cloud server on loopback, follows the activities the app starts,
 * and for each prints its class and saves a screenshot under target/screens. It grants the
 * permissions the app asks for, as a person tapping "allow" would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Read from the system property screens, as in -Dscreens=10; 6 when unset or not a number.
     */
    private static final int MAX_SCREENS = Integer.getInteger("screens", 6);

    @Test
    public void start() throws Exception {
        TestHost.cloud();
        Application app = TestHost.app();
        Intent next = new Intent(app, SplashActivity.class);
        for (int screen = 1; next != null && screen <= MAX_SCREENS; screen++) {
            // Fails with ClassCastException if the started component is not an activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            TestHost.run(Duration.ofSeconds(3));
            System.out.println("screen " + screen + ": " + type.getName());
            TestHost.screenshot(activity, screen + "-" + type.getSimpleName());
            next = shadowOf(app).getNextStartedActivity();
        }
    }
}
