/*
 * A new SimpleDateFormat is built on every call, so concurrent calls never share a formatter.
 */
package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers of the feeding screens: weekday names (index 0 is Monday, for the devices' 1-based
 * weekdays 1 Monday .. 7 Sunday) and a time of day as HHmmss in a device's time zone.
 */
public class DateUtil {
    public static final String[] WEEKS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};

    /** HHmmss of the moment in the named zone; the phone's zone when the name is empty. */
    public static String getDateHmsString(String timezoneId, long millis) {
        SimpleDateFormat format = new SimpleDateFormat("HHmmss", Locale.US);
        if (timezoneId != null && !timezoneId.isEmpty()) {
            // An unknown zone id makes TimeZone fall back to GMT. For example, 13:05:09 in the
            // chosen zone gives "130509".
            format.setTimeZone(TimeZone.getTimeZone(timezoneId));
        }
        return format.format(new Date(millis));
    }
}
