/*
 * Stand-in for Play Games Services v2 (com.google.android.gms.games.FriendsResolutionRequiredException), which can't be had here: the SDK is served from
 * Google's own Maven repository only.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;

/**
 * Friends-list consent is missing. The stand-in never raises it: the local player's friends
 * collection is always readable.
 */
public final class FriendsResolutionRequiredException extends ResolvableApiException {

    FriendsResolutionRequiredException(Status status) {
        super(status);
    }
}
