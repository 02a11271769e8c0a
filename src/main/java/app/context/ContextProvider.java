/*
 * Returns the application object as a Context through one shared instance, reached via
 * Companion.getInstance(). It keeps no state of its own, so any caller gets the same
 * application-wide context.
 */
package app.context;

import android.content.Context;

import net.jalvinex.wansviewplus.main.application.MainApplication;

/**
 * Hands out the application context to code that has none of its own.
 */
public final class ContextProvider {
    public static final Companion Companion = new Companion();
    private static final ContextProvider instance = new ContextProvider();

    public Context getContext() {
        // Reads MainApplication's instance on every call, so the result is whatever the
        // application holds at that moment.
        return MainApplication.getInstance();
    }

    public static final class Companion {
        public ContextProvider getInstance() {
            return instance;
        }
    }
}
