/*
 * Implementations choose where each line goes; the interface itself adds no formatting or
 * filtering.
 */
package httplog;

/**
 * Receives the lines an HTTP logging interceptor writes, one call per line.
 */
public interface HttpLogger {
    void log(String message);
}
