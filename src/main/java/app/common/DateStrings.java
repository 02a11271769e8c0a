/*
 * The array references are final but their entries are not, so a refill writes into the same
 * arrays that every reader holds. Month indexes run 0 to 11 and weekday indexes 0 to 6.
 */
package app.common;

/**
 * Month and weekday names in the app language, refilled by LanguageHelper when the language
 * changes. Index 0 is January for the months, Sunday for the initials and for weekdaysFromSunday,
 * Monday for weekdaysFromMonday.
 */
public class DateStrings {
    public static final String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    public static final String[] weekdayInitials = {"S", "M", "T", "W", "T", "F", "S"};
    public static final String[] weekdaysFromMonday = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    public static final String[] weekdaysFromSunday = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
}
