/*
 * Stand-in for Play Games Services v2 (com.google.android.gms.games.leaderboard.LeaderboardScore), which can't be had here: the SDK is served from
 * Google's own Maven repository only.
 */
package com.google.android.gms.games.leaderboard;

import android.net.Uri;

import com.google.android.gms.games.Player;

/**
 * One ranked entry of a leaderboard.
 */
public final class LeaderboardScore {
    /**
     * Plain stored values here; the real LeaderboardScore is an interface over loaded data.
     */
    private final long rank;
    private final long rawScore;
    private final String scoreTag;
    private final Player scoreHolder;

    /**
     * Made by LeaderboardsClient.
     */
    public LeaderboardScore(long rank, long rawScore, String scoreTag, Player scoreHolder) {
        this.rank = rank;
        this.rawScore = rawScore;
        this.scoreTag = scoreTag;
        this.scoreHolder = scoreHolder;
    }

    public long getRank() {
        return rank;
    }

    public long getRawScore() {
        return rawScore;
    }

    public String getScoreTag() {
        return scoreTag;
    }

    public Player getScoreHolder() {
        return scoreHolder;
    }

    public String getScoreHolderDisplayName() {
        return scoreHolder.getDisplayName();
    }

    public Uri getScoreHolderIconImageUri() {
        return scoreHolder.getIconImageUri();
    }
}
