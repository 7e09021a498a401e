/*
 * Stand-in for Play Games Services v2 (com.google.android.gms.games.GamesSignInClient), which can't be had here: the SDK is served from
 * Google's own Maven repository only.
 */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Sign-in: the local player is always signed in.
 */
public final class GamesSignInClient {

    GamesSignInClient() {
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult());
    }

    /**
     * Never shows sign-in UI and never fails here, unlike Play Games.
     */
    public Task<AuthenticationResult> signIn() {
        return Tasks.forResult(new AuthenticationResult());
    }
}
