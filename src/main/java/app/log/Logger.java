/*
 * Exposes static logging calls that forward to one shared DefaultPrinter.
 */
package app.log;

public final class Logger {
  private static LoggerPrinter printer = new DefaultPrinter();
  private Logger() {
    //no instance
  }

  public static void logObject(Object object){
    printer.logObject(object);
  }

  public static void debug(String message, Object... args) {
      printer.debug(message, args);
  }


  public static void error(String message, Object... args) {
      // Passes a null throwable, because this entry point takes only a message and arguments.
      printer.error(null, message, args);
  }

}
