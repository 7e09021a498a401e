/*
 * Completes a purchase from an offer overlay. It checks the rounded balance against the price in
 * activity.sellMinimum, deducts the price and adds activity.multiplier copies of the item with
 * activity.wearIndex and activity.statTrakChosen. It then saves the inventory and statistics and
 * creates an AchievementHelper for each newly met achievement. Last, it dismisses the overlay and
 * looks up the InventoryFragment among the support fragments to rebuild its pages. Action 0 adds
 * itemId as it is and counts market purchases; any other action adds itemId + 10000 and checks a
 * different pair of achievements.
 */
package app.ui;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import app.achievement.AchievementHelper;

import java.util.List;

import welrarix.casesimulatorultimate.Achievement;
import welrarix.casesimulatorultimate.FragmentActivity;

public final class OfferButtonListener implements View.OnClickListener {
	/** The RelativeLayout of the offer view */
	public final RelativeLayout offerLayout;
	/** The item id of the offers */
	public final int itemId;
	/** The action id of the button press */
	public final int action;
	/** A reference to the fragment's activity */
	public final FragmentActivity activity;
	
	public OfferButtonListener(final FragmentActivity activity, final int itemId, final RelativeLayout layoutId, final int action) {
		this.action = action;
		this.activity = activity;
		this.itemId = itemId;
		this.offerLayout = layoutId;
	}
	
	@Override
	public final void onClick(View view) {
		switch (this.action) {
		case 0:
			FragmentActivity.playSoundPress();
			// With too little money it returns before anything changes; in this branch the press
			// sound has already played, while the default branch checks the money first.
			if (activity.getMoneyRounded() < activity.sellMinimum) return;
			
			// Pay for the offer and add the items to the inventory
			activity.sellPending = false;
			// progressRatio is reused to hold the new balance: a rounded balance of 12.50 and a
			// price of 3.20 give 9.30, which is stored and displayed, and the price is passed to
			// showMoneyChange.
			activity.progressRatio = activity.getMoneyRounded() - activity.sellMinimum;
			int count = 0;
			activity.setUserMoney(activity.progressRatio);
			activity.updateMoneyText();
			activity.showMoneyChange(activity.sellMinimum, false);

			
			// With multiplier 3 the item is added three times and marketPurchases rises by 3; a
			// multiplier of 0 or less adds nothing but the price is still charged.
			while(count < activity.multiplier) {
				InventoryFragment.addItem(this.itemId, activity.wearIndex, activity.statTrakChosen);
				
				// Increase purchased gun counter
				FragmentActivity.marketPurchases++;
	        	count++;
	        }
			
			// Save the changes
			activity.saveInventoryStrings();
			
			// Checked only after the items are added and saved; each achievement gets an
			// AchievementHelper only if its condition holds and it is not already unlocked.
			Achievement.AchievementType achievement = Achievement.AchievementType.BUY25GUNSATMARKET;
			if (AchievementHelper.isConditionMet(achievement)) {
				if (!AchievementHelper.isUnlocked(achievement)) {
					new AchievementHelper(activity.getApplicationContext(), activity.wholeFragment, achievement);
				}
			}
			achievement = Achievement.AchievementType.BUY100GUNSATMARKET;
			if (AchievementHelper.isConditionMet(achievement)) {
				if (!AchievementHelper.isUnlocked(achievement)) {
					new AchievementHelper(activity.getApplicationContext(), activity.wholeFragment, achievement);
				}
			}
			achievement = Achievement.AchievementType.REACHINVENTORYVALUE13DOT37;
			if (AchievementHelper.isConditionMet(achievement)) {
				if (!AchievementHelper.isUnlocked(achievement)) {
					new AchievementHelper(activity.getApplicationContext(), activity.wholeFragment, achievement);
				}
			}
			achievement = Achievement.AchievementType.REACHINVENTORYVALUE250;
			if (AchievementHelper.isConditionMet(achievement)) {
				if (!AchievementHelper.isUnlocked(achievement)) {
					new AchievementHelper(activity.getApplicationContext(), activity.wholeFragment, achievement);
				}
			}
			achievement = Achievement.AchievementType.REACHINVENTORYVALUE2500;
			if (AchievementHelper.isConditionMet(achievement)) {
				if (!AchievementHelper.isUnlocked(achievement)) {
					new AchievementHelper(activity.getApplicationContext(), activity.wholeFragment, achievement);
				}
			}
			
			activity.saveStatistics();
			
			
			// Tears down the offer: hides the overlay, removes this offer's layout, stops running
			// animations and drops the sold-gun image reference.
			activity.contractOverlay.setVisibility(View.INVISIBLE);
			activity.layoutL.removeView(offerLayout);
			activity.contractOverlay.clearAnimation();
			activity.layoutL.clearAnimation();
			if (activity.sellGunImage != null) {
				activity.sellGunImage.clearAnimation();
				activity.sellGunImage = null;
			}
			
			// Update inventory view!
			FragmentManager fragmentManager = activity.getSupportFragmentManager();
			// Find the index of the inventory fragment
			List<Fragment> fragments = fragmentManager.getFragments();
			// A linear search bounded by pagerAdapter.pageCount; k ends as the first index holding
			// an InventoryFragment, or -1 if none is found in that range.
			int k = 0;
			while (true) {
				if (k >= activity.pagerAdapter.pageCount) {
					k = -1;
					break;
				}
				if (fragments.get(k) instanceof InventoryFragment) {
					break;
				}
				k++;
			}
			// Refreshes the inventory in this order: page count, page check, reselecting the
			// static current page, then rebuilding the page buttons, so the new items show.
			if (k != -1) {
				((InventoryFragment) fragmentManager.getFragments().get(k)).updatePageCount();
				((InventoryFragment) fragmentManager.getFragments().get(k)).validatePage();
				((InventoryFragment) fragmentManager.getFragments().get(k)).selectPage(InventoryFragment.currentPage);
				((InventoryFragment) fragmentManager.getFragments().get(k)).buildPageButtons();
			}
			
			break;
		default:
			if (activity.getMoneyRounded() < activity.sellMinimum) return;
			
			// Pay for the offer and add the items to the inventory
			FragmentActivity.playSoundPress();
			activity.sellPending = false;
			activity.progressRatio = activity.getMoneyRounded() - activity.sellMinimum;
			int s = 0;
			activity.setUserMoney(activity.progressRatio);
			activity.updateMoneyText();
			activity.showMoneyChange(activity.sellMinimum, false);
			
			while(s < activity.multiplier) {
				// The 10000 offset keeps these item ids apart from those added by action 0;
				// marketPurchases is not increased here.
				InventoryFragment.addItem(10000 + this.itemId, activity.wearIndex, activity.statTrakChosen);
	        	s++;
	        }
			
			// Save the changes
			activity.saveInventoryStrings();
			
			// Follows the same pattern as action 0, with OWN5KNIFES and
			// OWNTHEMOSTEXPENSIVEITEMINTHEGAME in place of the two market-purchase achievements.
			Achievement.AchievementType achType = Achievement.AchievementType.OWN5KNIFES;
			if (AchievementHelper.isConditionMet(achType)) {
				if (!AchievementHelper.isUnlocked(achType)) {
					new AchievementHelper(activity.getApplicationContext(), activity.wholeFragment, achType);
				}
			}
			achType = Achievement.AchievementType.OWNTHEMOSTEXPENSIVEITEMINTHEGAME;
			if (AchievementHelper.isConditionMet(achType)) {
				if (!AchievementHelper.isUnlocked(achType)) {
					new AchievementHelper(activity.getApplicationContext(), activity.wholeFragment, achType);
				}
			}
			achType = Achievement.AchievementType.REACHINVENTORYVALUE13DOT37;
			if (AchievementHelper.isConditionMet(achType)) {
				if (!AchievementHelper.isUnlocked(achType)) {
					new AchievementHelper(activity.getApplicationContext(), activity.wholeFragment, achType);
				}
			}
			achType = Achievement.AchievementType.REACHINVENTORYVALUE250;
			if (AchievementHelper.isConditionMet(achType)) {
				if (!AchievementHelper.isUnlocked(achType)) {
					new AchievementHelper(activity.getApplicationContext(), activity.wholeFragment, achType);
				}
			}
			achType = Achievement.AchievementType.REACHINVENTORYVALUE2500;
			if (AchievementHelper.isConditionMet(achType)) {
				if (!AchievementHelper.isUnlocked(achType)) {
					new AchievementHelper(activity.getApplicationContext(), activity.wholeFragment, achType);
				}
			}
			
			activity.saveStatistics();
			
			activity.contractOverlay.setVisibility(View.INVISIBLE);
			activity.layoutL.removeView(offerLayout);
			activity.contractOverlay.clearAnimation();
			activity.layoutL.clearAnimation();
			if (activity.sellGunImage != null) {
				activity.sellGunImage.clearAnimation();
				activity.sellGunImage = null;
			}
			
			// Update inventory view!
			FragmentManager knifeFragmentManager = activity.getSupportFragmentManager();
			// Find the index of the inventory fragment
			final List<Fragment> knifeFragments = knifeFragmentManager.getFragments();
			// s is reused from the add loop as the search index, so it is reset to 0 first.
			s = 0;
			while (true) {
				if (s >= activity.pagerAdapter.pageCount) {
					s = -1;
					break;
				}
				if (knifeFragments.get(s) instanceof InventoryFragment) {
					break;
				}
				s++;
			}
			if (s != -1) {
				((InventoryFragment) knifeFragmentManager.getFragments().get(s)).updatePageCount();
				((InventoryFragment) knifeFragmentManager.getFragments().get(s)).validatePage();
				((InventoryFragment) knifeFragmentManager.getFragments().get(s)).selectPage(InventoryFragment.currentPage);
				((InventoryFragment) knifeFragmentManager.getFragments().get(s)).buildPageButtons();
			}
			
		}
	}
}
