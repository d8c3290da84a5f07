// Stand-in for the Facebook SDK's LoginBehavior (no Facebook reachable here): a small enum.
package com.facebook.login;

/**
 * Fewer values than the SDK's enum of the same name.
 */
public enum LoginBehavior {
    NATIVE_WITH_FALLBACK,
    NATIVE_ONLY,
    WEB_ONLY
}
