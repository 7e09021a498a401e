/*
 * Handles the mission-reward claim button on a MenuFragment, and does nothing while
 * canClaimMissionReward is false. One click grants, in order, every reward level that the
 * completed-mission count has reached but that is not yet claimed. The rewards are experience,
 * money, experience and diamonds, each doubled when doubleMissionRewards is set. It then stores
 * the claimed level and the claim flag in the default shared preferences and refreshes the menu
 * indicators. Finally it recolors the four reward rows, fades the claimed layers, and recolors the
 * final box at exactly fourteen missions.
 */
package app.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.MenuFragment;
import welrarix.casesimulatorultimate.MyApplication;

public final class RewardClaimListener implements View.OnClickListener {

    public final MenuFragment game;
    public final BonusTotals rewardState;
    public final View row1;
    public final View row2;
    public final View row3;
    public final View row4;
    public final LinearLayout layer1;
    public final LinearLayout layer2;
    public final LinearLayout layer3;
    public final LinearLayout layer4;
    public final LinearLayout row5;
    public final Button claimButton;
    /**
     * colorFinal is for row5; colorLocked marks rows whose mission count is not reached,
     * colorAvailable rows reached but unclaimed, and colorClaimed rows already claimed.
     */
    public final int colorFinal;
    public final int colorLocked;
    public final int colorClaimed;
    public final int colorAvailable;

    public RewardClaimListener(MenuFragment game, BonusTotals rewardState, Button claimButton, View row1, int colorLocked, int colorAvailable, int colorClaimed, View row2, View row3, View row4, LinearLayout layer1, LinearLayout layer2,
                               LinearLayout layer3, LinearLayout layer4, LinearLayout row5, int colorFinal) {
        this.game = game;
        this.rewardState = rewardState;
        this.claimButton = claimButton;
        this.row1 = row1;
        this.colorLocked = colorLocked;
        this.colorAvailable = colorAvailable;
        this.colorClaimed = colorClaimed;
        this.row2 = row2;
        this.row3 = row3;
        this.row4 = row4;
        this.layer1 = layer1;
        this.layer2 = layer2;
        this.layer3 = layer3;
        this.layer4 = layer4;
        this.row5 = row5;
        this.colorFinal = colorFinal;
    }

    @Override
    public final void onClick(View v) {
        // anim is always true here and is passed to the money and diamond change displays.
        boolean anim = true;
        if (game.canClaimMissionReward) {
            FragmentActivity.playSoundPress();
            FragmentActivity.playUnlockSound();
            // Levels: 1 - after 4 missions, 2 - after 8 missions, 3 - after 11 missions, 4 - after 14 missions.
            if (game.missionsCompleted >= 4 && game.lastMissionRewardLevel < 1) {
                game.lastMissionRewardLevel = 1;
                if (rewardState.doubleMissionRewards) {
                    game.addExperience(600);
                } else {
                    game.addExperience(300);
                }
                ((FragmentActivity) game.context).updateRankImage();
                ((FragmentActivity) game.context).updateProgressWidth();
            }
            if (game.missionsCompleted >= 8 && game.lastMissionRewardLevel < 2) {
                game.lastMissionRewardLevel = 2;
                int money = 5;
                if (rewardState.doubleMissionRewards) {
                    money = 10;
                }
                ((FragmentActivity) game.context).setUserMoney(((FragmentActivity) game.context).getMoneyRounded() + AppUtils.roundToCents(money));
                ((FragmentActivity) game.context).updateMoneyText();
                ((FragmentActivity) game.context).showMoneyChange(AppUtils.roundToCents(money), anim);
            }
            if (game.missionsCompleted >= 11 && game.lastMissionRewardLevel < 3) {
                game.lastMissionRewardLevel = 3;
                if (rewardState.doubleMissionRewards) {
                    game.addExperience(1200);
                } else {
                    game.addExperience(600);
                }
                ((FragmentActivity) game.context).updateRankImage();
                ((FragmentActivity) game.context).updateProgressWidth();
            }
            if (game.missionsCompleted >= 14 && game.lastMissionRewardLevel < 4) {
                game.lastMissionRewardLevel = 4;
                int diamonds = 2;
                if (rewardState.doubleMissionRewards) {
                    diamonds = 4;
                }
                ((FragmentActivity) game.context).addDiamonds(diamonds);
                ((FragmentActivity) game.context).updateMoneyText();
                ((FragmentActivity) game.context).showDiamondChange(diamonds, anim);
            }
            // Save reward level state back into preferences.
            MultiHolder.getInstance();
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).edit();
            // apply updates the in-memory preferences at once and writes to disk later, so the
            // reads of "M_REW" below already return this level.
            editor.putInt("M_REW", game.lastMissionRewardLevel);
            editor.apply();
            // Reset the icons of the mission button
            game.missionsButton.setCompoundDrawablesWithIntrinsicBounds(game.missionsIcon, null, game.arrowUpIcon, null);
            // Recalculate whether there are any outstanding mission claims (i.e. in case they've just claimed the last one).
            game.canClaimMissionReward = (game.missionsCompleted >= 4 && game.lastMissionRewardLevel < 1) || (game.missionsCompleted >= 7 && game.lastMissionRewardLevel < 2) || (game.missionsCompleted >= 11 && game.lastMissionRewardLevel < 3) || (game.missionsCompleted >= 14 && game.lastMissionRewardLevel < 4);
            MultiHolder.getInstance();
            game.lastMissionRewardLevel = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getInt("M_REW", 0);
            // The button is dimmed on every successful click, whether or not any claims remain.
            claimButton.setAlpha(0.4F);
            MultiHolder.getInstance();
            SharedPreferences.Editor claimEditor = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).edit();
            // The recomputed claim flag is stored under "M_CAN_CLAIM" alongside the level.
            claimEditor.putBoolean("M_CAN_CLAIM", game.canClaimMissionReward);
            claimEditor.apply();
            ((FragmentActivity) game.context).updateMenuIndicators();
            // Highlight the claimed levels
            MultiHolder.getInstance();
            game.lastMissionRewardLevel = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getInt("M_REW", 0);
            // The int mission count is compared with these thresholds, so below 3.5 means 3 or
            // fewer and below 10.5 means 10 or fewer. For example, 10 missions at level 2 shows
            // row1 and row2 as claimed and rows 3 and 4 as locked.
            row1.setBackgroundColor((game.missionsCompleted < 3.5) ? colorLocked : ((game.lastMissionRewardLevel < 1) ? colorAvailable : colorClaimed));
            row2.setBackgroundColor((game.missionsCompleted < 7) ? colorLocked : ((game.lastMissionRewardLevel < 2) ? colorAvailable : colorClaimed));
            row3.setBackgroundColor((game.missionsCompleted < 10.5) ? colorLocked : ((game.lastMissionRewardLevel < 3) ? colorAvailable : colorClaimed));
            row4.setBackgroundColor((game.missionsCompleted < 14) ? colorLocked : ((game.lastMissionRewardLevel < 4) ? colorAvailable : colorClaimed));
            // Fade the potentially claimed layers
            layer1.setAlpha((game.lastMissionRewardLevel < 1) ? 1.0F : 0.6F);
            layer2.setAlpha((game.lastMissionRewardLevel < 2) ? 1.0F : 0.6F);
            layer3.setAlpha((game.lastMissionRewardLevel < 3) ? 1.0F : 0.6F);
            layer4.setAlpha((game.lastMissionRewardLevel < 4) ? 1.0F : 0.6F);
            // Change the big reward box color.
            if (game.missionsCompleted == 14) {
                // Only an exact count of 14 recolors the final box; requestLayout then asks for a
                // new layout pass.
                row5.setBackgroundColor(colorFinal);
                row5.requestLayout();
            }
        }
    }
}
