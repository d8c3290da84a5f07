// Stand-in for the Facebook SDK's AccessToken (no Facebook reachable here): a plain value object;
// only a caller's own setCurrentAccessToken sets the current token.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    private final String applicationId;
    private final String userId;
    private final Set<String> permissions;
    private final Date expires;

    /**
     * A null or empty token, application id or user id is kept as given here; the SDK constructor
     * rejects them with an exception.
     */
    public AccessToken(String accessToken, String applicationId, String userId,
            Collection<String> permissions, Date expirationTime) {
        this.token = accessToken;
        this.applicationId = applicationId;
        this.userId = userId;
        this.permissions = permissions == null
                ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new HashSet<String>(permissions));
        this.expires = expirationTime == null ? null : new Date(expirationTime.getTime());
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return expires != null && !new Date().before(expires);
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
