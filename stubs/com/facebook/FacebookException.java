// Stand-in for the Facebook SDK's FacebookException (no Facebook reachable here): a plain runtime exception.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
