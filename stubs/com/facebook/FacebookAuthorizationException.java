// Stand-in for the Facebook SDK's FacebookAuthorizationException (no Facebook reachable here): a plain exception subtype.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
