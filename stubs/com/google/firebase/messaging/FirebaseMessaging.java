// Stand-in for com.google.firebase.messaging.FirebaseMessaging of firebase-messaging 22.0.0, for the
// topic part alone. The served class needs firebase-common, firebase-installations and Google Play
// services, and its topic calls go to the Firebase servers; none of that is available here. This
// one keeps the device's topics in memory and answers at once, as the real one does when the
// servers accept the call. FirebaseMessagingService and RemoteMessage stay the served library's.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());

    public static synchronized FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        // Only null and empty names fail here; firebase-messaging also fails any name that does
        // not match its allowed topic-name pattern.
        if (topic == null || topic.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        topics.add(topic);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        if (topic == null || topic.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        topics.remove(topic);
        return Tasks.forResult(null);
    }
}
