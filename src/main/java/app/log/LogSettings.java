/*
 * Holds logger settings. The defaults are two method lines, thread info shown, no method offset
 * and the full log level.
 */
package app.log;

import com.orhanobut.logger.LogLevel;

public final class LogSettings {
    private LogAdapter adapter;
    private int methodCount = 2;
    private boolean showThreadInfo = true;
    private int methodOffset = 0;

    private LogLevel logLevel = LogLevel.FULL;


    /**
     * Creates a DefaultLogAdapter on the first call when none is set, then returns that same
     * instance.
     */
    public LogAdapter getAdapter() {
        if (adapter == null) {
            adapter = new DefaultLogAdapter();
        }
        return adapter;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public int getMethodCount() {
        return methodCount;
    }

    public int getMethodOffset() {
        return methodOffset;
    }

    public boolean isShowThreadInfo() {
        return showThreadInfo;
    }
}
