/*
 * Stand-in for Play Games Services v2 (com.google.android.gms.games.PlayGamesSdk), which can't be had here: the SDK is served from
 * Google's own Maven repository only.
 */
package com.google.android.gms.games;

import android.content.Context;

/**
 * Initialization of Play Games; the stand-in's clients work without it.
 */
public final class PlayGamesSdk {

    private PlayGamesSdk() {
    }

    /**
     * An empty body here, unlike the real initialization.
     */
    public static void initialize(Context context) {
    }
}
