/*
 * Serves two roles on the games screen, chosen by action. With action 0 it toggles music play or
 * shuffle, saves the new value to default shared preferences, and refreshes playback or icons.
 * With any other action it builds a perk summary popup in the main activity's games overlay. The
 * popup draws on PerkManager's bonuses for the screen's unlocked rank and shows a section only for
 * values that are set. A PerkPopupDismissListener on the overlay closes the popup on the next tap.
 */
package app.ui;

import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.MyApplication;
import welrarix.casesimulatorultimate.PerkManager;
import welrarix.casesimulatorultimate.R;

public final class GamesMenuClickListener
        implements View.OnClickListener {
    /**
     * Source of the context, root view, strings and music state used by both roles.
     */
    public final GamesFragment screen;
    /**
     * Zero handles the music buttons; any other value opens the perk summary.
     */
    public final int action;

    public GamesMenuClickListener(GamesFragment screen, int action) {
        this.action = action;
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // The flag is flipped and saved under MUSIC_PLAY with apply, which writes
                // asynchronously. Playback is then set up from the new value. With action 0,
                // clicks on views other than the two music buttons do nothing.
                if (v.getId() == R.id.games_music_play) {
                    GamesFragment screen = this.screen;
                    boolean playing = !screen.isMusicPlaying;
                    screen.isMusicPlaying = playing;
                    PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).edit().putBoolean("MUSIC_PLAY", playing).apply();
                    screen.setupMusicPlayback(this.screen.isMusicPlaying);
                } else if (v.getId() == R.id.games_music_shuffle) {
                    GamesFragment screen = this.screen;
                    boolean shuffle = !screen.isShuffleEnabled;
                    screen.isShuffleEnabled = shuffle;
                    PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).edit().putBoolean("MUSIC_SHUFFLE", shuffle).apply();
                    this.screen.updateShuffleAndPlayIcons();
                }
                break;
            // Back handling is turned off before the popup opens. The overlay is emptied and its
            // animation stopped so that no earlier popup stays underneath.
            default:
                ((FragmentActivity) this.screen.context).playSoundPress();
                ((FragmentActivity)this.screen.context).disableBackPress();
                ((FragmentActivity)this.screen.context).gamesOverlay = (RelativeLayout)this.screen.rootView.findViewById(R.id.games_layout_over);
                ((FragmentActivity)this.screen.context).gamesOverlay.removeAllViews();
                ((FragmentActivity)this.screen.context).gamesOverlay.clearAnimation();
                // Inflating with attachToRoot false gives the view the overlay's layout params
                // without attaching it. addView then attaches it exactly once.
                RelativeLayout relativeLayout = (RelativeLayout)LayoutInflater.from(this.screen.context).inflate(R.layout.perk_all_summary_inflater, ((FragmentActivity)this.screen.context).gamesOverlay, false);
                ((FragmentActivity)this.screen.context).gamesOverlay.addView((View)relativeLayout);
                ((FragmentActivity)this.screen.context).gamesOverlay.setVisibility(View.VISIBLE);
                FragmentActivity.animateDialogIn(relativeLayout, ((FragmentActivity)this.screen.context).gamesOverlay);
                // Turns true when any section becomes visible. If it stays false, the
                // empty-summary text is shown instead.
                boolean anySectionShown = false;
                BonusTotals bonusTotals = PerkManager.getInstance().computeBonuses(this.screen.getUnlockedRank());
                TextView textView = (TextView)relativeLayout.findViewById(R.id.perk_summary_empty_desc);
                // One builder is reused for both multi-line sections, and setLength(0) clears it
                // before each one.
                StringBuilder stringBuilder = new StringBuilder();
                // Each percent text has its commas changed to dots and trailing zero decimals
                // stripped. For example, a formatted 5,00% becomes 5.00% and then 5%, while 2.50%
                // is left unchanged.
                if (bonusTotals.bonusMoney > 0.0) {
                    anySectionShown = true;
                    ((TextView)relativeLayout.findViewById(R.id.perk_summary_money_desc)).setText((CharSequence)this.screen.getString(R.string.card_perk_money_desc, bonusTotals.bonusMoney).replace(',', '.').replace(".00%", "%").replace(".0%", "%"));
                    relativeLayout.findViewById(R.id.perk_summary_money_linear).setVisibility(View.VISIBLE);
                }
                if (bonusTotals.bonusXp > 0) {
                    anySectionShown = true;
                    ((TextView)relativeLayout.findViewById(R.id.perk_summary_xp_desc)).setText((CharSequence)this.screen.getString(R.string.card_perk_xp_desc, bonusTotals.bonusXp).replace(',', '.').replace(".00%", "%").replace(".0%", "%"));
                    relativeLayout.findViewById(R.id.perk_summary_xp_linear).setVisibility(View.VISIBLE);
                }
                // Case-color percentages and upgrader bonuses share one section, which shows if
                // any of them is positive.
                if (bonusTotals.purplePercent > 0.0 || bonusTotals.upgrader10x > 0 || bonusTotals.upgrader5x > 0 || bonusTotals.upgrader2x > 0 || bonusTotals.upgrader1_5x > 0 || bonusTotals.pinkPercent > 0.0 || bonusTotals.redPercent > 0.0 || bonusTotals.yellowPercent > 0.0) {
                    anySectionShown = true;
                    relativeLayout.findViewById(R.id.perk_summary_percent_linear).setVisibility(View.VISIBLE);
                    stringBuilder.setLength(0);
                    // The purple line is appended without a separator. Each later line is preceded
                    // by a blank line through "\n\n".
                    if (bonusTotals.purplePercent > 0.0) {
                        stringBuilder.append((String)this.screen.getString(R.string.card_perk_case_purple, bonusTotals.purplePercent).replace(',', '.').replace(".00%", "%").replace(".0%", "%"));
                    }
                    if (bonusTotals.pinkPercent > 0.0) {
                        stringBuilder.append("\n\n").append((String)this.screen.getString(R.string.card_perk_case_pink, bonusTotals.pinkPercent).replace(',', '.').replace(".00%", "%").replace(".0%", "%"));
                    }
                    if (bonusTotals.redPercent > 0.0) {
                        stringBuilder.append("\n\n").append((String)this.screen.getString(R.string.card_perk_case_red, bonusTotals.redPercent).replace(',', '.').replace(".00%", "%").replace(".0%", "%"));
                    }
                    if (bonusTotals.yellowPercent > 0.0) {
                        stringBuilder.append("\n\n").append((String)this.screen.getString(R.string.card_perk_case_yellow, bonusTotals.yellowPercent).replace(',', '.').replace(".00%", "%").replace(".0%", "%"));
                    }
                    if (bonusTotals.upgrader1_5x > 0) {
                        stringBuilder.append("\n\n").append((String)this.screen.getString(R.string.card_perk_upgrader_1_5X, bonusTotals.upgrader1_5x).replace(',', '.').replace(".00%", "%").replace(".0%", "%"));
                    }
                    if (bonusTotals.upgrader2x > 0) {
                        stringBuilder.append("\n\n").append((String)this.screen.getString(R.string.card_perk_upgrader_2X, bonusTotals.upgrader2x).replace(',', '.').replace(".00%", "%").replace(".0%", "%"));
                    }
                    if (bonusTotals.upgrader5x > 0) {
                        stringBuilder.append("\n\n").append((String)this.screen.getString(R.string.card_perk_upgrader_5X, bonusTotals.upgrader5x).replace(',', '.').replace(".00%", "%").replace(".0%", "%"));
                    }
                    if (bonusTotals.upgrader10x > 0) {
                        stringBuilder.append("\n\n").append((String)this.screen.getString(R.string.card_perk_upgrader_10X, bonusTotals.upgrader10x).replace(',', '.').replace(".00%", "%").replace(".0%", "%"));
                    }
                    ((TextView)relativeLayout.findViewById(R.id.perk_summary_percent_desc)).setText((CharSequence)stringBuilder.toString());
                }
                // Yes-or-no perks share a second section, listed in their own order with daily
                // diamonds first.
                if (bonusTotals.doubleMissionRewards || bonusTotals.skinQuizDoubleRewards || bonusTotals.coinflipNoOfflineReduction || bonusTotals.dailyFreeDiamonds) {
                    anySectionShown = true;
                    relativeLayout.findViewById(R.id.perk_summary_question_linear).setVisibility(View.VISIBLE);
                    stringBuilder.setLength(0);
                    if (bonusTotals.dailyFreeDiamonds) {
                        stringBuilder.append(this.screen.getString(R.string.card_perk_daily_free_diamods));
                    }
                    if (bonusTotals.doubleMissionRewards) {
                        stringBuilder.append("\n\n").append(this.screen.getString(R.string.card_perk_double_mission_rewards));
                    }
                    if (bonusTotals.coinflipNoOfflineReduction) {
                        stringBuilder.append("\n\n").append(this.screen.getString(R.string.card_perk_coinflip_no_fee));
                    }
                    if (bonusTotals.skinQuizDoubleRewards) {
                        stringBuilder.append("\n\n").append(this.screen.getString(R.string.card_perk_double_quiz_rewards));
                    }
                    ((TextView)relativeLayout.findViewById(R.id.perk_summary_question_desc)).setText((CharSequence)stringBuilder.toString());
                }
                // Shown only when no bonus of any kind was present. After this, the overlay gets
                // the dismiss listener.
                if (!anySectionShown) {
                    relativeLayout.findViewById(R.id.perk_summary_empty_desc).setVisibility(View.VISIBLE);
                }
                ((FragmentActivity)this.screen.context).gamesOverlay.setOnClickListener(new PerkPopupDismissListener(this.screen, relativeLayout, 1));
        }
    }
}
