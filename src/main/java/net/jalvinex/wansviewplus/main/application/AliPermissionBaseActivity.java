/*
 * A hook for screens opened from a push notification; this base class does nothing with the tapped
 * notification's title, summary and extras.
 */
package net.jalvinex.wansviewplus.main.application;

import java.util.Map;

/**
 * Permission base of the screens a push notification can open: onSysNoticeOpened receives the
 * title, summary and extras of the notification that was tapped.
 */
public class AliPermissionBaseActivity extends PermissionBaseActivity {

    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
    }
}
