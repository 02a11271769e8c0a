/*
 * Forwards each level of the LogAdapter interface to the matching android.util.Log call, passing
 * tag and message unchanged. It has no state and no filtering; level checks happen in the caller.
 */
package app.log;

import android.util.Log;

/**
 * Writes each line to the Android log at the matching level.
 */
public class DefaultLogAdapter implements LogAdapter {

  @Override
  public void wtf(String tag, String message) {
    // Log.wtf reports a condition that should never happen and, depending on system settings, may
    // end the process.
    Log.wtf(tag, message);
  }

  @Override
  public void debug(String tag, String message) {
    Log.d(tag, message);
  }

  @Override
  public void error(String tag, String message) {
    Log.e(tag, message);
  }

  @Override
  public void info(String tag, String message) {
    Log.i(tag, message);
  }

  @Override
  public void verbose(String tag, String message) {
    Log.v(tag, message);
  }

  @Override
  public void warn(String tag, String message) {
    Log.w(tag, message);
  }
}
