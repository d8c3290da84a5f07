// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (no Firebase server here): keeps the
// subscribed topics in memory and hands out one random registration token per process.
package com.google.firebase.messaging;

import android.util.Base64;

import com.google.android.gms.tasks.Task;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class FirebaseMessaging {
    private static final Pattern TOPIC_NAME = Pattern.compile("[a-zA-Z0-9-_.~%]+");

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    /**
     * The SDK keeps subscriptions on the Firebase server, but these live in memory and are gone
     * after a restart.
     */
    private final Set<String> topics = new LinkedHashSet<String>();
    private String token;

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        if (!isValidTopic(topic)) {
            return Task.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        synchronized (this) {
            topics.add(topic);
        }
        return Task.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        if (!isValidTopic(topic)) {
            return Task.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        synchronized (this) {
            topics.remove(topic);
        }
        return Task.forResult(null);
    }

    /**
     * The SDK fetches its token from the Firebase servers, but here 32 locally drawn random bytes,
     * Base64 encoded for URLs, make the token.
     */
    public Task<String> getToken() {
        synchronized (this) {
            if (token == null) {
                byte[] bytes = new byte[32];
                new SecureRandom().nextBytes(bytes);
                token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            }
            return Task.forResult(token);
        }
    }

    /** A snapshot of the topics currently subscribed to. */
    public synchronized Set<String> getSubscribedTopics() {
        // FirebaseMessaging itself has no such method, since the server holds the subscriptions.
        return Collections.unmodifiableSet(new LinkedHashSet<String>(topics));
    }

    private static boolean isValidTopic(String topic) {
        return topic != null && TOPIC_NAME.matcher(topic).matches();
    }
}
