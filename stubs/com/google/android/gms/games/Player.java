/*
 * Stand-in for Play Games Services v2 (com.google.android.gms.games.Player), which can't be had here: the SDK is served from
 * Google's own Maven repository only.
 */
package com.google.android.gms.games;

import android.net.Uri;

/**
 * A player. The only one here is the local player: id "local_player", name "Player", no icon.
 */
public class Player {
    static final Player LOCAL = new Player();

    Player() {
    }

    /**
     * A fixed value here; the real id belongs to the signed-in account.
     */
    public String getPlayerId() {
        return "local_player";
    }

    public String getDisplayName() {
        return "Player";
    }

    public Uri getIconImageUri() {
        return null;
    }
}
