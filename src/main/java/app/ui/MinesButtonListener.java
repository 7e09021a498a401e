/*
 * Handles taps on the Mines screen, with the action number choosing the job: 0 sets the bet from
 * the half, double or preset buttons, 1 to 4 pick the mine count, 5 starts a round, cashes out or
 * resets, and any other number leaves the screen. Every case reads and writes fields of the shared
 * MinesActivity. The flags gameActive and cashedOut gate the cases, so bet and mine changes are
 * ignored during a round or after a cash-out. Starting a round deals the bombs into cellStates and
 * debits the balance. A reset posts a MinesRevealRunnable to animate the cleared board.
 */
package app.ui;

import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.MinesActivity;
import welrarix.casesimulatorultimate.MinesGridAdapter.State;
import welrarix.casesimulatorultimate.R;

// Button click listeners for the Mines game screen.
public final class MinesButtonListener implements View.OnClickListener {
    /**
     * Fixed per instance; each button gets its own listener with the action that picks the branch
     * in onClick.
     */
    public final int action;
    public final MinesActivity activity;

    public MinesButtonListener(MinesActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MinesActivity act = activity;
        switch (action) {
            case 0:
        if (!act.gameActive && !act.cashedOut) {
            if (act.isBetValid()) {
                // Half and double act only on a valid bet, while a preset button, handled below,
                // works even when the current bet is invalid.
                if (v.getId() == R.id.mines_polovina) {
                    act.betEditText.setText(String.valueOf(AppUtils.roundToCents(act.getBetAmount() / 2.0d)));
                } else if (v.getId() == R.id.mines_nasobek2) {
                    // Doubling is capped: a result of 10,000,000 or more writes 9999999 and
                    // returns early, skipping the press sound. A bet of 6,000,000 doubles to
                    // 12,000,000 and hits the cap.
                    if (act.getBetAmount() * 2.0d >= 10000000.0d) {
                        act.betEditText.setText("9999999");
                        return;
                    } else {
                        act.betEditText.setText(String.valueOf(AppUtils.roundToCents(act.getBetAmount() * 2.0d)));
                    }
                }
            }
            if (!(v.getId() == R.id.mines_polovina || v.getId() == R.id.mines_nasobek2)) {
                // Any other button carries its amount as its label text; a button reading 100 sets
                // the bet field to 100.0 after rounding.
                act.betEditText.setText(String.valueOf(AppUtils.roundToCents(Double.valueOf(((Button) v).getText().toString()).doubleValue())));
            }
        }
        // The press sound plays on every action 0 tap, even during a round when nothing changed.
        FragmentActivity.playSoundPress();
                return;
            case 1:
        // Cases 1 to 4 differ only in the count and in which selector gets its glow drawable; the
        // other three get their plain drawables, so exactly one looks selected.
        if (!act.gameActive && !act.cashedOut) {
            FragmentActivity.playSoundPress();
            act.mineCount = 1;
            act.mine1Select.setBackground(act.getDrawableById(R.drawable.mine_rounded_green_glow));
            act.mine3Select.setBackground(act.getDrawableById(R.drawable.mine_rounded_yellow));
            act.mine5Select.setBackground(act.getDrawableById(R.drawable.mine_rounded_orange));
            act.mine24Select.setBackground(act.getDrawableById(R.drawable.mine_rounded_red));
            act.updateMinesCountText();
            // Rerun because the mine count just changed.
            act.validateBet();
        }
                return;
            case 2:
        if (!act.gameActive && !act.cashedOut) {
            FragmentActivity.playSoundPress();
            act.mineCount = 3;
            act.mine1Select.setBackground(act.getDrawableById(R.drawable.mine_rounded_green));
            act.mine3Select.setBackground(act.getDrawableById(R.drawable.mine_rounded_yellow_glow));
            act.mine5Select.setBackground(act.getDrawableById(R.drawable.mine_rounded_orange));
            act.mine24Select.setBackground(act.getDrawableById(R.drawable.mine_rounded_red));
            act.updateMinesCountText();
            act.validateBet();
        }
                return;
            case 3:
        if (!act.gameActive && !act.cashedOut) {
            FragmentActivity.playSoundPress();
            act.mineCount = 5;
            act.mine1Select.setBackground(act.getDrawableById(R.drawable.mine_rounded_green));
            act.mine3Select.setBackground(act.getDrawableById(R.drawable.mine_rounded_yellow));
            act.mine5Select.setBackground(act.getDrawableById(R.drawable.mine_rounded_orange_glow));
            act.mine24Select.setBackground(act.getDrawableById(R.drawable.mine_rounded_red));
            act.updateMinesCountText();
            act.validateBet();
        }
                return;
            case 4:
        if (!act.gameActive && !act.cashedOut) {
            FragmentActivity.playSoundPress();
            act.mineCount = 24;
            act.mine1Select.setBackground(act.getDrawableById(R.drawable.mine_rounded_green));
            act.mine3Select.setBackground(act.getDrawableById(R.drawable.mine_rounded_yellow));
            act.mine5Select.setBackground(act.getDrawableById(R.drawable.mine_rounded_orange));
            act.mine24Select.setBackground(act.getDrawableById(R.drawable.mine_rounded_red_glow));
            act.updateMinesCountText();
            act.validateBet();
        }
                return;
            case 5:
        // Focus and keyboard are dismissed on every tap of this button, whatever state follows.
        if (act.betEditText.hasFocus()) {
            act.betEditText.clearFocus();
        }
        act.hideKeyboard3();
        if (!act.gameActive || act.cashedOut) {
            // After a cash-out this tap resets the round: it clears the board and money fields,
            // restores the play label and re-enables bet input.
            if (act.cashedOut) {
                act.cashedOut = false;
                FragmentActivity.playSoundPress();
                act.resetBoard();
                // The animation counter lives on the activity and must be 0 before the first post.
                // Type 3 takes the diagonal sweep branch of MinesRevealRunnable, which reposts
                // itself on this same delayHandler.
                act.animationStep = 0;
                act.delayHandler = new Handler();
                act.delayHandler.postDelayed(new MinesRevealRunnable(act, 3), 150);
                act.betEditText.setEnabled(true);
                act.playButton.setText(act.getString(R.string.coinflip_play));
                act.betAmount = 0.0d;
                act.potentialWinnings = 0.0d;
                act.updateOddsTexts();
                act.refreshGrid();
                act.setPlayButtonState(true, true);
                act.validateBet();
            } else if (!act.betEditText.getText().toString().equals("") && !(AppUtils.roundToCents(Double.valueOf(act.betEditText.getText().toString())) > FragmentActivity.userMoney) && act.mineCount >= 0) {
                // Recorded so the cash-out branch below can ignore taps within 500 ms of the
                // start.
                act.gameStartTime = System.currentTimeMillis();
                if (!act.gameActive) {
                    // The ads load only while isPlaying is unset; setting it stops later rounds
                    // from loading them again here.
                    if (act.isGetXpEnabled() && !act.isPlaying) {
                        act.isPlaying = true;
                        InterstitialAd.load(act, act.getResources().getString(R.string.admob_real_mines_interstitilal_ad_unit_id), act.adRequest, new InterstitialLoadCallback(act, 6));
                        act.bannerAdView.loadAd(act.adRequest);
                    }
                    act.gameActive = true;
                    FragmentActivity.playSoundWithVolume(0.7f);
                    act.resetBoard();
                    act.betEditText.setEnabled(false);
                    // currentMultiplier receives the parsed bet amount, which is taken from the
                    // balance below.
                    act.currentMultiplier = AppUtils.roundToCents(Double.valueOf(act.betEditText.getText().toString()));
                    int bombsMade = 0;
                    State[] grid = act.cellStates;
                    ArrayList<Integer> cellList = new ArrayList();
                    for (int gridSize = 0; gridSize < 25; gridSize++) {
                        cellList.add(new Integer(gridSize));
                    }
                    // Bombs: shuffle indices 0 to 24, keep the first mineCount of them, and mark
                    // those cells. With mineCount 3, a shuffle starting [7, 19, 2, ...] keeps [7,
                    // 19, 2], so cells 7, 19 and 2 become HIDDEN_BOMB.
                    Collections.shuffle(cellList);
                    while (cellList.size() > act.mineCount) {
                        cellList.remove(cellList.size() - 1);
                    }
                    // bombsMade counts cell indices, not bombs; it steps with gridCell, so each
                    // cell is tested against its own index.
                    for (int gridCell = 0; gridCell < grid.length; gridCell++) {
                        if (cellList.contains(Integer.valueOf(bombsMade))) {
                            grid[gridCell] = State.HIDDEN_BOMB;
                        } else {
                            grid[gridCell] = State.HIDDEN;
                        }
                        bombsMade++;
                    }
                    act.refreshGrid();
                    // The stake leaves the balance as soon as the board is dealt, before any cell
                    // is opened.
                    act.setUserMoney(FragmentActivity.userMoney - act.currentMultiplier);
                    act.showMoneyChange(act.currentMultiplier, false);
                    act.updateBalanceText();
                    act.playButton.setText(act.getString(R.string.mines_cashout));
                    act.cellsRemaining = 25;
                    act.betAmount = AppUtils.roundToCents(act.currentMultiplier);
                    act.balanceSnapshot = AppUtils.roundToCents(act.betAmount);
                    // Each mine count maps to a fixed figure in pendingWinnings; any count other
                    // than 1, 3 or 5 uses the 24-mine figure.
                    if (act.mineCount == 1) {
                        act.pendingWinnings = AppUtils.roundToCents(2.2d);
                    } else if (act.mineCount == 3) {
                        act.pendingWinnings = AppUtils.roundToCents(5.0d);
                    } else if (act.mineCount == 5) {
                        act.pendingWinnings = AppUtils.roundToCents(16.0d);
                    } else {
                        act.pendingWinnings = AppUtils.roundToCents(2000.0d);
                    }
                    // potentialWinnings is that figure as a percent of the bet: a 10.0 bet with 3
                    // mines gives 10.0 * 5.0 / 100 = 0.5.
                    act.potentialWinnings = AppUtils.roundToCents((act.balanceSnapshot * act.pendingWinnings) / 100.0d);
                    act.updateOddsTexts();
                }
            }
        } else if (System.currentTimeMillis() - act.gameStartTime > 500) {
            // During a round a tap cashes out, but only once more than 500 ms have passed since
            // the start, so a quick second tap right after starting does nothing.
            act.cashOut(true);
        }
                return;
            // Any other action leaves the screen: mid-round it shows the leave dialog, otherwise
            // it goes through the ad before exiting.
            default:
        if (act.gameActive) {
            act.showLeaveDialog();
        } else {
            act.showAdThenExit();
        }
        }
    }
}
