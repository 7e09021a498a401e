/*
 * Handles clicks for two kinds of menu views, chosen by mode. For a game button it plays the press
 * sound and, when no launch is pending, marks the fragment busy, shows the game's loading text,
 * preloads its sounds and starts its activity. It then resets the button icon and clears the
 * item's available flag. For a locked tech tree node with at least one point left, it closes the
 * overlay, spends a point, records and saves the unlock, credits money for cash nodes and
 * refreshes the tree. State is shared through the MenuFragment, its FragmentActivity context and
 * the UpgradeTree instance.
 */
package welrarix.casesimulatorultimate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.ui.AppUtils;

public final class MenuClickListener implements View.OnClickListener {

    public final MenuFragment activity;
    /**
     * Holds a GameMenuItem when mode is 0 and a TechNodeInfo otherwise. onClick casts it without
     * checking, so a mismatched pair throws ClassCastException.
     */
    public final Object data;
    /**
     * This stored view is used instead of onClick's argument. It is cast to Button in mode 0 and
     * removed as a RelativeLayout otherwise.
     */
    public final View view;
    // 0: game menu button, anything else: tech tree node
    public final int mode;

    /**
     * Nothing is validated here, so the caller must pair data and view with the matching mode.
     */
    public MenuClickListener(MenuFragment activity, Object data, View view, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.data = data;
        this.view = view;
    }


    @Override
    public final void onClick(View v) {
        // Any mode other than 0 takes the default branch, so 1 and -1 both mean a tech tree node.
        switch (mode) {
            case 0: {
                Button button = (Button) view;
                final MenuFragment fragment = activity;
                ((FragmentActivity) fragment.context).playSoundPress();
                final GameMenuItem data = (GameMenuItem) this.data;
                final MenuItemLockable.GAME game = data.game;
                final Drawable icon = data.icon;
                // Only the eight listed games react. UNDEFINED and PAID_OPENING leave the switch
                // after the press sound, with no launch and no icon change.
                switch (game) {


                    case FLOOD:
                        // The first tap sets shopReady before starting the activity. Later taps
                        // skip this block until the flag is cleared again, which prevents a double
                        // launch.
                        if (!fragment.shopReady) {
                            fragment.shopReady = true;
                            fragment.overlayShown = true;
                            fragment.showLoadingState(fragment.context.getString(R.string.loading_flood));
                            SoundManager.loadForGame(MySoundpool.Game.QUIZ);
                            Intent flood = new Intent(fragment.getContext(), GameFloodActivity.class);
                            // NEW_TASK with CLEAR_TOP starts the game activity without a
                            // transition and closes any activities above an existing instance of
                            // it.
                            flood.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            fragment.startActivity(flood);
                        }
                        // Runs even when the launch was skipped. It replaces all four compound
                        // drawables with just the left icon, dropping any top, right or bottom
                        // drawable set earlier, then marks the item not available.
                        button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                        data.available = false;
                        break;
                    case PIPES:
                        if (!fragment.shopReady) {
                            fragment.shopReady = true;
                            fragment.overlayShown = true;
                            fragment.showLoadingState(fragment.context.getString(R.string.loading_pipes));
                            SoundManager.loadForGame(MySoundpool.Game.QUIZ);
                            Intent pipes = new Intent(fragment.getContext(), GamePipesActivity.class);
                            pipes.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            fragment.startActivity(pipes);
                        }
                        button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                        data.available = false;
                        break;
                    // Each remaining case repeats this pattern with its own loading string, sound
                    // set and activity class. A newly added game needs a case here, or a tap only
                    // plays the sound.
                    case ROULETTE:
                        if (!fragment.shopReady) {
                            fragment.shopReady = true;
                            fragment.overlayShown = true;
                            fragment.showLoadingState(fragment.context.getString(R.string.loading_roulette));
                            SoundManager.loadForGame(MySoundpool.Game.ROULETTE);
                            Intent roulette = new Intent(fragment.getContext(), RouletteActivity.class);
                            roulette.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            fragment.startActivity(roulette);
                        }
                        button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                        data.available = false;
                        break;
                    case COINFLIP:
                        if (!fragment.shopReady) {
                            fragment.shopReady = true;
                            fragment.overlayShown = true;
                            fragment.showLoadingState(fragment.context.getString(R.string.loading_coinflip));
                            SoundManager.loadForGame(MySoundpool.Game.COINFLIP);
                            Intent coinflip = new Intent(fragment.getContext(), CoinflipActivity.class);
                            coinflip.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            fragment.startActivity(coinflip);
                        }
                        button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                        data.available = false;
                        break;
                    case UPGRADER:
                        if (!fragment.shopReady) {
                            fragment.shopReady = true;
                            fragment.overlayShown = true;
                            fragment.showLoadingState(fragment.context.getString(R.string.loading_upgrader));
                            SoundManager.loadForGame(MySoundpool.Game.UPGRADER);
                            Intent upgrader = new Intent(fragment.getContext(), UpgraderActivity.class);
                            upgrader.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            fragment.startActivity(upgrader);
                        }
                        button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                        data.available = false;
                        break;
                    case QUIZ:
                        if (!fragment.shopReady) {
                            fragment.shopReady = true;
                            fragment.overlayShown = true;
                            fragment.showLoadingState(fragment.context.getString(R.string.loading_quiz));
                            SoundManager.loadForGame(MySoundpool.Game.QUIZ);
                            Intent quiz = new Intent(fragment.getContext(), QuizActivity.class);
                            quiz.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            fragment.startActivity(quiz);
                        }
                        button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                        data.available = false;
                        break;
                    case MINES:
                        if (!fragment.shopReady) {
                            fragment.shopReady = true;
                            fragment.overlayShown = true;
                            fragment.showLoadingState(fragment.context.getString(R.string.loading_mines));
                            SoundManager.loadForGame(MySoundpool.Game.MINES);
                            Intent mines = new Intent(fragment.getContext(), MinesActivity.class);
                            mines.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            fragment.startActivity(mines);
                        }
                        button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                        data.available = false;
                        break;
                    case CONTRACT:
                        if (!fragment.shopReady) {
                            fragment.shopReady = true;
                            fragment.overlayShown = true;
                            fragment.showLoadingState(fragment.context.getString(R.string.loading_contract));
                            SoundManager.loadForGame(MySoundpool.Game.CONTRACT);
                            Intent contract = new Intent(fragment.getContext(), ContractActivity.class);
                            contract.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            fragment.startActivity(contract);
                        }
                        button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                        data.available = false;
                        break;

                }


                break;
            }
            default: {
                UpgradeTree manager = UpgradeTree.getInstance();
                final MenuFragment fragment1 = activity;
                Context context1 = fragment1.context;
                // The node comes from the TechNodeInfo, and fragment1.context must be a
                // FragmentActivity, since it is cast to one throughout this branch.
                final TechTree.Upgrades node = ((TechNodeInfo) this.data).upgrade;

                // Stays silent when the node is already unlocked or fewer than one point remains:
                // no sound, no overlay change and no spending.
                if (!manager.isUnlocked(context1, node)) {
                    // The point count from updatePoints is compared here and then fetched again
                    // below when the reduced value is written.
                    if (UpgradeTree.updatePoints((FragmentActivity) fragment1.context) >= 1) {

                        ((FragmentActivity) fragment1.context).playSoundPress();
                        FragmentActivity fragment = (FragmentActivity) fragment1.context;
                        // Closes the overlay: it clears the pending sell flag, hides tabOverlay,
                        // removes this node's view and then everything else from layoutM, and
                        // stops both animations.
                        fragment.sellPending = false;
                        fragment.tabOverlay.setVisibility(View.INVISIBLE);
                        fragment.layoutM.removeView((RelativeLayout) view);
                        fragment.layoutM.removeAllViews();
                        fragment.tabOverlay.clearAnimation();
                        fragment.layoutM.clearAnimation();

                        fragment1.applyImmersiveUi();

                        ((FragmentActivity) fragment1.context).updateMenuIndicators();

                        {
                            // Saves the point count minus one under "Pts", so 3 points become 2.
                            // The count is read again here rather than reused from the check, so
                            // both reads must agree for exactly one point to be spent.
                            SharedPreferences.Editor tc = PreferenceManager.getDefaultSharedPreferences((FragmentActivity) fragment1.context).edit();
                            tc.putInt("Pts", UpgradeTree.updatePoints((FragmentActivity) fragment1.context) - 1);
                            tc.apply();
                        }

                        // The contains check keeps unlockedUpgrades free of duplicates even if the
                        // node was already listed.
                        if (!UpgradeTree.getInstance().unlockedUpgrades.contains(node)) {
                            UpgradeTree.getInstance().unlockedUpgrades.add(node);
                        }

                        {
                            SharedPreferences.Editor tc = PreferenceManager.getDefaultSharedPreferences(fragment1.context).edit();
                            final StringBuilder upgrades = new StringBuilder();
                            // Walks the list from last to first, so the saved string lists the
                            // newest unlock first, each entry followed by a comma. With the
                            // default enum toString, [_25$, _50$] is saved as "_50$,_25$," with a
                            // trailing comma.
                            for (int j = UpgradeTree.getInstance().unlockedUpgrades.size() - 1; j >= 0; j--) {
                                upgrades.append(UpgradeTree.getInstance().unlockedUpgrades.get(j).toString()).append(",");
                            }
                            // The whole list is rewritten under "Tree" each time, replacing the
                            // earlier value rather than appending to it.
                            tc.putString("Tree", upgrades.toString());
                            tc.apply();
                        }

                        double tempMoney;
                        // Only the four cash nodes change anything here; any other upgrade passes
                        // through, since there is no default case.
                        switch (node) {
                            case _25$:
                                fragment = (FragmentActivity) fragment1.context;
                                // Adds 25 to the rounded balance. 25 / 1d is 25.0 as a double,
                                // rounded to cents, so a balance of 10.40 becomes 35.40. The money
                                // text is then refreshed and the gain is shown.
                                tempMoney = fragment.getMoneyRounded();
                                fragment.setUserMoney(tempMoney + AppUtils.roundToCents(25 / 1d));
                                ((FragmentActivity) fragment1.context).updateMoneyText();
                                ((FragmentActivity) fragment1.context).showMoneyChange(AppUtils.roundToCents(25 / 1d), true);
                                break;
                            case _50$:
                                fragment = (FragmentActivity) fragment1.context;
                                // Same steps with 50: a balance of 10.40 becomes 60.40.
                                tempMoney = fragment.getMoneyRounded();
                                fragment.setUserMoney(tempMoney + AppUtils.roundToCents(50 / 1d));
                                ((FragmentActivity) fragment1.context).updateMoneyText();
                                ((FragmentActivity) fragment1.context).showMoneyChange(AppUtils.roundToCents(50 / 1d), true);
                                break;
                            case _100$:
                                fragment = (FragmentActivity) fragment1.context;
                                tempMoney = fragment.getMoneyRounded();
                                fragment.setUserMoney(tempMoney + AppUtils.roundToCents(100 / 1d));
                                ((FragmentActivity) fragment1.context).updateMoneyText();
                                ((FragmentActivity) fragment1.context).showMoneyChange(AppUtils.roundToCents(100 / 1d), true);
                                break;
                            case _250$:
                                fragment = (FragmentActivity) fragment1.context;
                                tempMoney = fragment.getMoneyRounded();
                                fragment.setUserMoney(tempMoney + AppUtils.roundToCents(250 / 1d));
                                ((FragmentActivity) fragment1.context).updateMoneyText();
                                ((FragmentActivity) fragment1.context).showMoneyChange(AppUtils.roundToCents(250 / 1d), true);
                                break;
                        }

                        // Runs after the point and the unlock are saved, so these refreshes read
                        // the updated state. updateMenuIndicators runs a second time here, having
                        // already run before the save.
                        fragment1.updateTechTree();
                        ((FragmentActivity) fragment1.context).updateMenuIndicators();
                        ((FragmentActivity) fragment1.context).playUnlockSound();
                    }
                }
                break;
            }
        }
    }
}
