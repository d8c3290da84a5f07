// Stand-in for the Facebook SDK's Sharer (no Facebook reachable here): only the share result type.
package com.facebook.share;

public interface Sharer {
    /**
     * Holds no post id, unlike the SDK's result.
     */
    final class Result {
    }
}
