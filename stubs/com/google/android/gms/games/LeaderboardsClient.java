/*
 * Stand-in for Play Games Services v2 (com.google.android.gms.games.LeaderboardsClient), which can't be had here: the SDK is served from
 * Google's own Maven repository only.
 */
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Leaderboards kept on this machine. A submitted score is appended to
 * files/play-games/leaderboards/&lt;leaderboard id&gt;, one line "&lt;time millis&gt; &lt;score&gt;
 * &lt;tag&gt;". A load takes, for the time span asked (0 today since local midnight, 1 this week
 * since the start of the local week, 2 all time), each player's best (highest) score in it, ranks
 * them best first and returns the top ones or the ones around the local player. The only player
 * here is the local player, in the public and in the friends collection alike.
 */
public final class LeaderboardsClient {
    private static final int TIME_SPAN_DAILY = 0;
    private static final int TIME_SPAN_WEEKLY = 1;

    private final File folder;

    LeaderboardsClient(Context context) {
        // Scores live in this folder on the device, unlike Play Games, which keeps them on its
        // servers for all players.
        this.folder = new File(context.getFilesDir(), "play-games/leaderboards");
    }

    public void submitScore(String leaderboardId, long score) {
        submitScore(leaderboardId, score, null);
    }

    public void submitScore(String leaderboardId, long score, String scoreTag) {
        folder.mkdirs();
        try (Writer out = new FileWriter(new File(folder, leaderboardId), StandardCharsets.UTF_8, true)) {
            out.write(System.currentTimeMillis() + " " + score + " " + (scoreTag == null ? "" : scoreTag) + "\n");
        } catch (IOException ignored) {
            // Like the real call, a submission reports nothing back.
        }
    }

    /**
     * leaderboardCollection is ignored here, since the local player is the only player in either
     * collection; Play Games filters public scores from friends' scores.
     */
    public Task<AnnotatedData<LeaderboardScores>> loadTopScores(String leaderboardId, int span, int leaderboardCollection, int maxResults) {
        List<LeaderboardScore> ranked = ranked(leaderboardId, span);
        return Tasks.forResult(new AnnotatedData<>(new LeaderboardScores(ranked.subList(0, Math.min(maxResults, ranked.size())))));
    }

    public Task<AnnotatedData<LeaderboardScores>> loadPlayerCenteredScores(String leaderboardId, int span, int leaderboardCollection, int maxResults) {
        List<LeaderboardScore> ranked = ranked(leaderboardId, span);
        int me = 0;
        while (me < ranked.size() && !ranked.get(me).getScoreHolder().getPlayerId().equals(Player.LOCAL.getPlayerId())) {
            me++;
        }
        if (me == ranked.size()) {
            return loadTopScores(leaderboardId, span, leaderboardCollection, maxResults);
        }
        int from = Math.max(0, Math.min(me - maxResults / 2, ranked.size() - maxResults));
        return Tasks.forResult(new AnnotatedData<>(new LeaderboardScores(ranked.subList(from, Math.min(from + maxResults, ranked.size())))));
    }

    /**
     * The best score of each player within the span, best first (one player here: the local one).
     */
    private List<LeaderboardScore> ranked(String leaderboardId, int span) {
        long since = 0;
        if (span == TIME_SPAN_DAILY || span == TIME_SPAN_WEEKLY) {
            Calendar start = Calendar.getInstance();
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
            if (span == TIME_SPAN_WEEKLY) {
                start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
                if (start.getTimeInMillis() > System.currentTimeMillis()) {
                    start.add(Calendar.WEEK_OF_YEAR, -1);
                }
            }
            since = start.getTimeInMillis();
        }
        List<LeaderboardScore> ranked = new ArrayList<>();
        File file = new File(folder, leaderboardId);
        if (!file.exists()) {
            return ranked;
        }
        long best = 0;
        String bestTag = null;
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String[] parts = line.split(" ", 3);
                if (parts.length == 3 && Long.parseLong(parts[0]) >= since) {
                    long score = Long.parseLong(parts[1]);
                    if (bestTag == null || score > best) {
                        best = score;
                        bestTag = parts[2];
                    }
                }
            }
        } catch (IOException | NumberFormatException ignored) {
            // An unreadable file counts as no scores.
        }
        if (bestTag != null) {
            // Rank is always 1 here, as the only ranked player is the local one, unlike Play
            // Games, which ranks every player on the board.
            ranked.add(new LeaderboardScore(1, best, bestTag, Player.LOCAL));
        }
        return ranked;
    }

    /**
     * A loaded page of scores.
     */
    public static final class LeaderboardScores {
        private final LeaderboardScoreBuffer scores;

        LeaderboardScores(List<LeaderboardScore> scores) {
            this.scores = new LeaderboardScoreBuffer(scores);
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }
    }
}
