// Stand-in for Firebase Cloud Messaging (FirebaseMessaging): there is no Firebase here, so every topic subscription fails at once.
package com.google.firebase.messaging;

import unnamed.TextBuffer;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public TextBuffer subscribeToTopic(String topic) {
        return unavailable();
    }

    public TextBuffer unsubscribeFromTopic(String topic) {
        return unavailable();
    }

    private static TextBuffer unavailable() {
        TextBuffer task = new TextBuffer();
        task.fail(new IllegalStateException("Firebase Cloud Messaging is not available"));
        return task;
    }
}
