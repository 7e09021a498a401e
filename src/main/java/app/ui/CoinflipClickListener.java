/*
 * Dispatches clicks on the coinflip screen to CoinflipActivity according to the action code fixed
 * at construction. The actions cover removing a staked item, changing inventory pages, picking a
 * side, the play button and leaving the screen. Most actions first check the activity's
 * gameInProgress, isLoading, isPending and isSpinEnded flags, so a click in the wrong phase is
 * ignored. After changing the selection or page, each action calls the activity's rebuild and
 * refresh methods so the views match the new state.
 */
package app.ui;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.tasks.TaskRunner;
import welrarix.casesimulatorultimate.CoinflipActivity;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.R;

public final class CoinflipClickListener implements android.view.View.OnClickListener {
   // Selects which coinflip control this listener handles
   public final int action;
   public final CoinflipActivity activity;

   public CoinflipClickListener(CoinflipActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      CoinflipActivity activityRef;
      int index;
      CoinflipActivity activityRef2;
      
      switch(this.action) {
         // Action 0 is a click on one of the player's staked item views. It is ignored during a
         // game, after a spin, or while a search is pending. If a search is loading, that search
         // is cancelled and the round UI reset first.
         case 0:
            activityRef = this.activity;
            if(!activityRef.gameInProgress && !activityRef.isSpinEnded && !activityRef.isPending) {
               if(activityRef.isLoading) {
                  activityRef.isLoading = false;
                  activityRef.cancelDelayHandler();
                  activityRef.resetRoundUi();
                  activityRef.hideFindingGame();
                  activityRef.playButton.setText(activityRef.getString(R.string.coinflip_find_game));
               }

               // The clicked view's child position indexes sortedSelectedItems, and the first
               // equal value in selectedItems is removed. equals compares Integer values, so
               // duplicates lose one entry per click. For example, clicking child 2 whose sorted
               // value is 17 removes the first 17 in selectedItems.
               for(index = 0; activityRef.playerWeaponHolder.getChildCount() > index; ++index) {
                  if(activityRef.playerWeaponHolder.getChildAt(index) instanceof RelativeLayout && view == activityRef.playerWeaponHolder.getChildAt(index)) {
                     for(int itemIndex = 0; activityRef.selectedItems.size() > itemIndex; ++itemIndex) {
                        if(((Integer)activityRef.selectedItems.get(itemIndex)).equals(activityRef.sortedSelectedItems.get(index))) {
                           FragmentActivity.playSoundPress();
                           activityRef.selectedItems.remove(itemIndex);
                           activityRef.selectedItems.trimToSize();
                           activityRef.rebuildPotList();
                           activityRef.refreshPotGrid();
                           break;
                        }
                     }
                  }
               }
            }
            break;
         // Action 1 is a numbered page button whose text is the 1-based page number, and it runs
         // without any phase check. Clicking the current page does nothing; text "3" selects page
         // index 2. Non-numeric text would make Integer.valueOf throw NumberFormatException.
         case 1:
            TextView pageButton = (TextView)view;
            if(!pageButton.getText().toString().equals(String.valueOf(CoinflipActivity.currentPage + 1))) {
               FragmentActivity.playPageScrollSound();
               index = Integer.valueOf(pageButton.getText().toString()).intValue() - 1;
               activityRef2 = this.activity;
               activityRef2.selectPage(index);
               activityRef2.refreshPageButtons();
               activityRef2.revealInventory();
            }
            break;
         // Action 2 moves to the next page only while currentPage + 1 < pageCount. With pageCount
         // 4 and currentPage 3, the click is ignored.
         case 2:
            activityRef = this.activity;
            if(!activityRef.gameInProgress && !activityRef.isLoading && !activityRef.isPending) {
               if(CoinflipActivity.currentPage + 1 < activityRef.pageCount) {
                  FragmentActivity.playPageScrollSound();
                  activityRef.selectPage(CoinflipActivity.currentPage + 1);
                  activityRef.refreshPageButtons();
                  activityRef.revealInventory();
               }
            }
            break;
         // Action 3 moves to the previous page and stops at page 0.
         case 3:
            activityRef = this.activity;
            if(!activityRef.gameInProgress && !activityRef.isLoading && !activityRef.isPending) {
               if(CoinflipActivity.currentPage > 0) {
                  FragmentActivity.playPageScrollSound();
                  activityRef.selectPage(CoinflipActivity.currentPage - 1);
                  activityRef.refreshPageButtons();
                  activityRef.revealInventory();
               }
            }
            break;
         // Action 4 toggles the side: 0 becomes 1, while 1 or any other value, such as -1 after a
         // reset, becomes 0. The press sound plays even when the phase check blocks the toggle.
         case 4:
            FragmentActivity.playSoundPress();
            activityRef = this.activity;
            if(!activityRef.gameInProgress && !activityRef.isLoading && !activityRef.isPending) {
               int side;
               if(activityRef.selectedSide == 0) {
                  side = 1;
               } else {
                  side = 0;
               }

               activityRef.selectSide(side);
               activityRef.refreshPlayButton();
            }
            break;
         // Actions 5 and 6 pick side 0 or side 1 directly. Unlike the toggle, they are also
         // ignored once a spin has ended.
         case 5:
            activityRef = this.activity;
            if(!activityRef.gameInProgress && !activityRef.isLoading && !activityRef.isPending) {
               if(!activityRef.isSpinEnded) {
                  FragmentActivity.playSoundPress();
                  activityRef.selectSide(0);
                  activityRef.refreshPlayButton();
               }
            }
            break;
         case 6:
            activityRef = this.activity;
            if(!activityRef.gameInProgress && !activityRef.isLoading && !activityRef.isPending) {
               if(!activityRef.isSpinEnded) {
                  FragmentActivity.playSoundPress();
                  activityRef.selectSide(1);
                  activityRef.refreshPlayButton();
               }
            }
            break;
         // Action 7 is the play button, with phases checked in order. After a spin it resets for a
         // new round; when idle it starts a search; while isLoading is set it starts the game. A
         // press while isPending is set matches no branch.
         case 7:
            activityRef = this.activity;
            if(activityRef.isSpinEnded) {
               activityRef.isSpinEnded = false;
               // A null selectedItems list closes the coinflip screen instead of resetting it.
               if(activityRef.selectedItems == null) {
                  activityRef.finishCoinflip();
               } else {
                  // The reset empties the stake, redraws the current page and clears the side to
                  // -1. It also sets isFirstSelection before both coins get their team logos back.
                  activityRef.selectedItems.clear();
                  activityRef.rebuildPotList();
                  activityRef.resetRoundUi();
                  FragmentActivity.playSoundPress();
                  activityRef.selectPage(CoinflipActivity.currentPage);
                  activityRef.refreshPageButtons();
                  activityRef.selectedSide = -1;
                  activityRef.isFirstSelection = true;
                  activityRef.leftCoinImage.setImageResource(activityRef.tLogoRes);
                  activityRef.rightCoinImage.setImageResource(activityRef.ctLogoRes);
                  activityRef.playButton.setText(activityRef.getString(R.string.coinflip_find_game));

                  // Each coin turns its last 30 degrees into rest about its own centre (pivot type
                  // 1 is RELATIVE_TO_SELF at 0.5, 0.5). The T coin goes from 330 to 360 and the CT
                  // coin from 30 to 0, so they turn in opposite directions over 1.2 s.
                  Animation tFlipAnim = new RotateAnimation(330.0F, 360.0F, 1, 0.5F, 1, 0.5F);
                  tFlipAnim.setDuration(1200L);
                  tFlipAnim.setInterpolator(new DecelerateInterpolator());
                  Animation ctFlipAnim = new RotateAnimation(30.0F, 0.0F, 1, 0.5F, 1, 0.5F);
                  ctFlipAnim.setDuration(1200L);
                  ctFlipAnim.setInterpolator(new DecelerateInterpolator());

                  activityRef.leftCoinImage.startAnimation(tFlipAnim);
                  activityRef.rightCoinImage.startAnimation(ctFlipAnim);
               }
            } else if(!activityRef.gameInProgress && !activityRef.isLoading && !activityRef.isPending) {
               // isPending is set first, so further idle or loading presses match no branch until
               // it is cleared.
               activityRef.isPending = true;
               activityRef.inventoryGrid.clearAnimation();
               activityRef.pagingScroll.clearAnimation();
               activityRef.pagingScroll.setVisibility(View.GONE);
               activityRef.inventoryGrid.setVisibility(View.GONE);
               // One fade-in instance is shared by the enemy holder and its text, and fillAfter
               // keeps both fully opaque when it ends.
               Animation fadeIn = new AlphaAnimation(0.0F, 1.0F);
               fadeIn.setInterpolator(new DecelerateInterpolator());
               fadeIn.setDuration(700L);
               fadeIn.setFillEnabled(true);
               fadeIn.setFillAfter(true);
               activityRef.enemyWeaponHolder.setVisibility(View.VISIBLE);
               activityRef.enemyTextLayout.setVisibility(View.VISIBLE);
               activityRef.enemyWeaponHolder.startAnimation(fadeIn);
               activityRef.enemyTextLayout.startAnimation(fadeIn);

               activityRef.findViewById(R.id.coinflip_you_textview).setVisibility(View.VISIBLE);
               activityRef.arrowsButton.setVisibility(View.INVISIBLE);
               activityRef.tTextView.setVisibility(View.INVISIBLE);
               activityRef.ctTextView.setVisibility(View.INVISIBLE);
               ((LinearLayout.LayoutParams)activityRef.scrollView.getLayoutParams()).bottomMargin = activityRef.getResources().getDimensionPixelSize(R.dimen.coinflip_scrollview_bottom_margin_with_guns);
               FragmentActivity.playSoundWithVolume(0.6F);
               activityRef.setPlayEnabled(false);
               activityRef.showFindingGame();
               // The search delay is random in [delayMin, delayMax): nextInt(1800) + 1200 gives
               // 1200 to 2999 ms, or 1100 to 1499 ms when ready is false. delayMax must stay above
               // delayMin, or nextInt throws IllegalArgumentException.
               int delayMin = 1200;
               int delayMax = 3000;
               if(!activityRef.ready) {
                  delayMin = 1100;
                  delayMax = 1500;
               }
               activityRef.delayHandler = new Handler();
               activityRef.delayHandler.postDelayed(new TaskRunner(activityRef, 15), (long)(activityRef.random.nextInt(delayMax - delayMin) + delayMin));
            } else if(!activityRef.gameInProgress && activityRef.isLoading && !activityRef.isPending) {
               // Starting the game cancels the search delay first. The game then starts after no
               // delay when ready is false, or after 600 to 1199 ms with the finding indicator
               // shown again. gameInProgress is set before posting, which blocks the flag-checked
               // actions in the meantime.
               activityRef.cancelDelayHandler();
               int delayMin;
               if(!activityRef.ready) {
                  delayMin = 0;
               } else {
                  delayMin = activityRef.random.nextInt(600) + 600;
                  activityRef.showFindingGame();
               }

               activityRef.setPlayEnabled(false);
               activityRef.gameInProgress = true;
               activityRef.isLoading = false;
               activityRef.uiHandler = new Handler();
               activityRef.uiHandler.postDelayed(new TaskRunner(this, 17), delayMin);
            }
            break;
         // Any other action code is the exit control. During a game it asks for confirmation;
         // otherwise it takes the interstitial-or-exit path.
         default:
            activityRef2 = this.activity;
            if(activityRef2.gameInProgress) {
               activityRef2.showLeaveDialog();
            } else {
               activityRef2.showInterstitialOrExit();
            }
      }

   }
}
