// A stand-in for the outside Facebook SDK 4.x (sign-in and sharing service), written from its callers; it reaches no network.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The signed-in user's token: the permissions granted with it. None until LoginManager grants one.
 */
public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final Set<String> permissions;

    public AccessToken(Collection<String> permissions) {
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /**
     * Kept only in memory here; the SDK also stores the token across restarts.
     */
    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
