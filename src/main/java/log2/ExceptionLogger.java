/*
 * Prints a throwable's stack trace while enabled; null throwables are ignored.
 */
package log2;

public class ExceptionLogger {

    private static boolean enabled = true;

    public static void logException(Throwable tr) {
        if (!enabled) {
            return;
        }
        if (tr != null) {
            tr.printStackTrace();
        }
    }
}
