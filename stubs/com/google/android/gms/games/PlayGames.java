/*
 * Stand-in for Play Games Services v2 (com.google.android.gms.games.PlayGames), which can't be had here: the SDK is served from
 * Google's own Maven repository only.
 */
package com.google.android.gms.games;

import android.app.Activity;

/**
 * Hands out the Play Games clients. They all work on this machine, for one local player; what
 * they keep lives under the app's files folder, in play-games/.
 */
public final class PlayGames {

    private PlayGames() {
    }

    /**
     * The activity is ignored here, and no sign-in takes place; the real clients are bound to the
     * activity.
     */
    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient(activity.getApplicationContext());
    }

    public static SnapshotsClient getSnapshotsClient(Activity activity) {
        return new SnapshotsClient(activity.getApplicationContext());
    }
}
