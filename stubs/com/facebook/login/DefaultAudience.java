// Stand-in for the Facebook SDK's DefaultAudience (no Facebook reachable here): a small enum.
package com.facebook.login;

public enum DefaultAudience {
    NONE,
    ONLY_ME,
    FRIENDS,
    EVERYONE
}
