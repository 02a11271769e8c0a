/*
 * Defines the printer behind the static logger: debug output, errors with a throwable that may be
 * null, and object logging.
 */
package app.log;

public interface LoggerPrinter {

  void debug( String message, Object... args);

  /**
   * 输出异常日志
   *
   */
  void error( Throwable throwable, String message, Object... args);

  void logObject(Object object);
}
