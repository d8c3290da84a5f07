// Stand-in for the AppsFlyer SDK's AppsFlyerLib (no AppsFlyer server here): keeps the dev key and
// conversion listener, stores the customer user id, and records tracked events in memory and in
// the log instead of sending them anywhere.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    /** One event as it would have been sent: its name and a copy of its values. */
    public static class TrackedEvent {
        public final String name;
        public final Map<String, Object> values;

        TrackedEvent(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }

        @Override
        public String toString() {
            return name + " " + values;
        }
    }

    private final List<TrackedEvent> trackedEvents = new ArrayList<TrackedEvent>();
    private String devKey;
    private AppsFlyerConversionListener conversionListener;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public synchronized AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        // The listener is kept but never called here, unlike the SDK, which reports conversion
        // data to it.
        this.conversionListener = listener;
        Log.d(TAG, "init devKey=" + devKey);
        return this;
    }

    public void setCustomerUserId(String id) {
        AppsFlyerProperties.getInstance().set(AppsFlyerProperties.APP_USER_ID, id);
        Log.d(TAG, "setCustomerUserId " + id);
    }

    public synchronized void startTracking(Application application) {
        Log.d(TAG, "startTracking (no server: nothing is sent)");
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Map<String, Object> copy = eventValues == null
                ? new HashMap<String, Object>()
                : new HashMap<String, Object>(eventValues);
        TrackedEvent event = new TrackedEvent(eventName, Collections.unmodifiableMap(copy));
        synchronized (this) {
            trackedEvents.add(event);
        }
        Log.d(TAG, "trackEvent " + event);
    }

    /** The events tracked so far, oldest first, as a snapshot. */
    public synchronized List<TrackedEvent> getTrackedEvents() {
        return Collections.unmodifiableList(new ArrayList<TrackedEvent>(trackedEvents));
    }
}
