package com.pelranor.lobby;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.ShadowAndroidApi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

// Starts the game as the launcher does, with Robolectric as the Android host, and prints what
// reaches the native side. Run: mvn -q test -Dtest=LobbyStart
@RunWith(RobolectricTestRunner.class)
public class LobbyStart {
    @Test
    public void start() {
        // Runs AsyncTask work on the calling thread, so it has finished by the time the main
        // looper is idled below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<lobby> controller = Robolectric.buildActivity(lobby.class).setup();
        // Runs everything posted to the main looper during setup, so the list printed below is
        // complete.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("lobby started; native calls received:");
        for (String call : ShadowAndroidApi.calls) {
            System.out.println("  " + call);
        }
        // Drives the rest of the lifecycle, so the pause, stop and destroy forwarding in lobby
        // also runs.
        controller.pause().stop().destroy();
    }
}
