// Stand-in for the Facebook SDK's AppLinkData (no Facebook reachable here): the deferred fetch
// completes on the main looper with no link (null).
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private final JSONObject appLinkData;
    private final Uri targetUri;

    private AppLinkData(JSONObject appLinkData, Uri targetUri) {
        this.appLinkData = appLinkData;
        this.targetUri = targetUri;
    }

    /**
     * The context is ignored, whereas the SDK uses it to ask Facebook for a deferred link.
     */
    public static void fetchDeferredAppLinkData(Context context, final CompletionHandler completionHandler) {
        if (completionHandler == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                completionHandler.onDeferredAppLinkDataFetched(null);
            }
        });
    }

    public JSONObject getAppLinkData() {
        return appLinkData;
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
