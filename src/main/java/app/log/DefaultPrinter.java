/*
 * Builds each log line and decides whether it is written: every method returns early when the
 * settings' level is NONE. Otherwise it formats the message and passes it to the settings' adapter
 * at debug or error level. The settings object is created per printer.
 */
package app.log;

import android.util.Log;

import com.orhanobut.logger.LogLevel;

/**
 * Formats the message with its arguments and hands it to the settings' adapter under one tag;
 * nothing is written when the log level is NONE.
 */
public class DefaultPrinter implements LoggerPrinter {

  private static final String TAG = "AppLog";

  private final LogSettings settings = new LogSettings();

  @Override
  public void debug(String message, Object... args) {
    if (settings.getLogLevel() == LogLevel.NONE) {
      return;
    }
    settings.getAdapter().debug(TAG, format(message, args));
  }

  @Override
  public void error(Throwable throwable, String message, Object... args) {
    if (settings.getLogLevel() == LogLevel.NONE) {
      return;
    }
    String text = format(message, args);
    if (throwable != null) {
      // The stack trace is appended after " : ", so one error line carries both the message and
      // the trace.
      text = text + " : " + Log.getStackTraceString(throwable);
    }
    settings.getAdapter().error(TAG, text);
  }

  @Override
  public void logObject(Object object) {
    if (settings.getLogLevel() == LogLevel.NONE) {
      return;
    }
    // String.valueOf turns a null object into the text "null" instead of failing.
    settings.getAdapter().debug(TAG, String.valueOf(object));
  }

  private static String format(String message, Object... args) {
    if (message == null) {
      return "";
    }
    // Without arguments the message is used as is, so a stray '%' is not parsed; with arguments,
    // for example ("%d items", 3), the result is "3 items".
    return args == null || args.length == 0 ? message : String.format(message, args);
  }
}
