// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics is not among
// the served libraries). There is no analytics backend here: logged events are kept in memory.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final List<Bundle> events = Collections.synchronizedList(new ArrayList<>());

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Records event {@code name} with its parameters. */
    public void logEvent(String name, Bundle params) {
        // Any name is recorded here, even null; Firebase Analytics discards events whose names
        // break its naming rules.
        Bundle event = params == null ? new Bundle() : new Bundle(params);
        event.putString("_event_name", name);
        events.add(event);
    }
}
