// Stand-in for the Facebook SDK's Profile (no Facebook reachable here): fetching a profile does nothing.
package com.facebook;

public final class Profile {
    private Profile() {
    }

    /**
     * Does nothing, unlike the SDK, which loads the profile.
     */
    public static void fetchProfileForCurrentAccessToken() {
    }
}
