package crash;

import android.util.Log;

/**
 * Wraps android.util.Log behind a single switch. While enabled is false, every method returns -1
 * without logging. When enabled, the tag/msg variants return -1 for a null message and otherwise
 * return Log's result. The Args variants build the message with joinArgs.
 */
public class Logger {

    /**
     * Shared by every method in the class. When false, all of them return -1 before Log is called.
     */
    private static boolean enabled = false;

    public static int debug(String tag, String msg) {
        if (!enabled) {
            return -1;
        }

        return msg == null ? -1 : Log.d(tag, msg);
    }

    public static int debugThrowable(String tag, String msg, Throwable tr) {
        if (!enabled) {
            return -1;
        }

        return msg == null ? -1 : Log.d(tag, msg, tr);
    }

    public static int debugArgs(String tag, Object... args) {
        if (!enabled) {
            return -1;
        }

        // Unlike debug, this variant does not check for null, because joinArgs already skips null
        // items.
        return Log.d(tag, joinArgs(args));
    }

    public static int error(String tag, String msg) {
        if (!enabled) {
            return -1;
        }

        return msg == null ? -1 : Log.e(tag, msg);
    }

    public static int errorThrowable(String tag, String msg, Throwable tr) {
        if (!enabled) {
            return -1;
        }

        return msg == null ? -1 : Log.e(tag, msg, tr);
    }

    public static int errorArgs(String tag, Object... args) {
        if (!enabled) {
            return -1;
        }

        return Log.e(tag, joinArgs(args));
    }

    /**
     * Joins the items with no separator and skips nulls. For example, ("id", null, 7) gives "id7",
     * and null or empty args give "".
     */
    private static String joinArgs(Object... args) {
        String result = "";
        if (null == args || args.length <= 0) {
            return result;
        }

        StringBuilder builder = new StringBuilder();
        for (Object arg : args) {
            if (null == arg) {
                continue;
            }

            builder.append(arg.toString());
        }

        return builder.toString();
    }

    /**
     * Logs under the fixed tag AppLog using object.toString(); a null object returns -1.
     */
    public static int infoObject(Object object) {
        if (!enabled) {
            return -1;
        }
        return object == null ? -1 : Log.i("AppLog", object.toString());
    }

    public static int info(String msg) {
        if (!enabled) {
            return -1;
        }
        return msg == null ? -1 : Log.i("AppLog", msg);
    }

    public static int infoTagged(String tag, String msg) {
        if (!enabled) {
            return -1;
        }
        return msg == null ? -1 : Log.i(tag, msg);
    }

    public static int verbose(String tag, String msg) {
        if (!enabled) {
            return -1;
        }
        return msg == null ? -1 : Log.v(tag, msg);
    }

    public static int warn(String tag, String msg) {
        if (!enabled) {
            return -1;
        }

        return msg == null ? -1 : Log.w(tag, msg);
    }

    public static int warnThrowable(String tag, String msg, Throwable tr) {
        if (!enabled) {
            return -1;
        }

        return msg == null ? -1 : Log.w(tag, msg, tr);
    }

    public static int warnArgs(String tag, Object... args) {
        if (!enabled) {
            return -1;
        }

        return Log.w(tag, joinArgs(args));
    }
}
