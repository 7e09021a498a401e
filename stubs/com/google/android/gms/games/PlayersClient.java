/*
 * Stand-in for Play Games Services v2 (com.google.android.gms.games.PlayersClient), which can't be had here: the SDK is served from
 * Google's own Maven repository only.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Players: the current player is the local player. The player search and the compare-profile
 * screen are Intents that nothing on this machine answers.
 */
public final class PlayersClient {

    PlayersClient() {
    }

    public Task<Player> getCurrentPlayer() {
        // Always the local player here, with no sign-in; the real call fetches the signed-in
        // player.
        return Tasks.forResult(Player.LOCAL);
    }

    public Task<Intent> getPlayerSearchIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.PLAYER_SEARCH"));
    }

    public Task<Intent> getCompareProfileIntent(String otherPlayerId) {
        return Tasks.forResult(new Intent("com.google.android.gms.games.COMPARE_PROFILE").putExtra("player_id", otherPlayerId));
    }
}
