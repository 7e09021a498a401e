/*
 * Stand-in for Play Games Services v2 (com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer), which can't be had here: the SDK is served from
 * Google's own Maven repository only.
 */
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of a loaded page, best rank first; release() empties it.
 */
public final class LeaderboardScoreBuffer {
    private final List<LeaderboardScore> scores;
    private boolean closed;

    /**
     * Made by LeaderboardsClient.
     */
    public LeaderboardScoreBuffer(List<LeaderboardScore> scores) {
        this.scores = new ArrayList<>(scores);
    }

    public int getCount() {
        return closed ? 0 : scores.size();
    }

    public LeaderboardScore get(int position) {
        if (closed) {
            throw new IllegalStateException("The buffer is released");
        }
        return scores.get(position);
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Only marks the buffer closed here; the real release frees the data behind it.
     */
    public void release() {
        closed = true;
    }
}
