package app.log;

/**
 * Receives tagged log messages at six severity levels, from verbose to wtf.
 */
public interface LogAdapter {

  void wtf(String tag, String message);

  void debug(String tag, String message);

  void error(String tag, String message);

  void info(String tag, String message);

  void verbose(String tag, String message);

  void warn(String tag, String message);
}
