package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import java.util.concurrent.atomic.AtomicInteger;

import net.jalvinex.homeguardone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LogoutDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private LogoutDialog show(AtomicInteger confirmed) {
        LogoutDialog dialog = new LogoutDialog(activity);
        dialog.setListener(confirmed::incrementAndGet);
        dialog.show();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void logoutButtonConfirmsAndCloses() {
        AtomicInteger confirmed = new AtomicInteger();
        LogoutDialog dialog = show(confirmed);
        Button logout = dialog.findViewById(R.id.btn_logout);
        assertTrue(logout.isShown());

        logout.performClick();

        assertEquals(1, confirmed.get());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelClosesWithoutConfirming() {
        AtomicInteger confirmed = new AtomicInteger();
        LogoutDialog dialog = show(confirmed);

        dialog.<Button>findViewById(R.id.btn_cancel).performClick();

        assertEquals(0, confirmed.get());
        assertFalse(dialog.isShowing());
    }
}
