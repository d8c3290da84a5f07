// Stand-in for the Cocos2d-x engine's Cocos2dxHelper (the engine is not here and is not rebuilt):
// only the writable path that the Java side asks for.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
    private static Activity sActivity = null;

    public static void init(Activity activity) {
        sActivity = activity;
    }

    // The engine's writable folder is the app's files folder, without a trailing slash.
    public static String getCocos2dxWritablePath() {
        return sActivity.getFilesDir().getAbsolutePath();
    }
}
