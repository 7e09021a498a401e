/*
 * Stand-in for Play Games Services v2 (com.google.android.gms.games.AuthenticationResult), which can't be had here: the SDK is served from
 * Google's own Maven repository only.
 */
package com.google.android.gms.games;

/**
 * The outcome of a sign-in check: always signed in here.
 */
public final class AuthenticationResult {

    AuthenticationResult() {
    }

    public boolean isAuthenticated() {
        // Always true here; the real check can fail.
        return true;
    }
}
