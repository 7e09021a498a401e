/*
 * Handles the open button on a case grid cell. Special items, as holder.isSpecialItem decides,
 * launch PaidOpeningActivity only while the activity's tabLocked flag is clear. Before the launch
 * it shows the loading overlay, loads the case-opening sounds and refreshes the XP and rank
 * display. Other items go through openActivity.openCase by name. For special items the cell's lock
 * view is then hidden.
 */
package welrarix.casesimulatorultimate;

import android.content.Intent;
import android.view.View;

import app.ui.AppUtils;
import shared.CaseGridAdapter;
import shared.CaseItem;

public final class CaseOpenClickListener implements View.OnClickListener {
	public final CaseItem caseItem;
	public final CaseGridAdapter holder;
	
	public CaseOpenClickListener(CaseGridAdapter holder, CaseItem caseItem) {
		this.holder = holder;
		this.caseItem = caseItem;
	}
	
	@Override
	public final void onClick(View v) {
		final int caseIndex = caseItem.index;
		final FragmentActivity openActivity = (FragmentActivity) holder.context;
		// Special items are numbered from holder.specialStart, so the extra passed to the paid
		// screen is their offset: with specialStart 20, index 23 gives casePos 3, while other
		// items keep their own index.
		final int casePos = holder.isSpecialItem(caseIndex) ? caseIndex - holder.specialStart : caseIndex;
        final String caseName = caseItem.name;
        final boolean isSpecial = holder.isSpecialItem(caseIndex);
        openActivity.loadingLayout.setVisibility(View.VISIBLE);
        
        //Handle open button click
        if (isSpecial) {
            // tabLocked stays set after the launch, so further taps on special cases skip this
            // block while the flag remains set.
            if (!openActivity.tabLocked) {
                openActivity.tabLocked = true;
            	openActivity.hideKeyboard();
            	//Show loading overlay
            	openActivity.loadingLayout.setVisibility(View.VISIBLE);
            	openActivity.loadingTitle.setVisibility(View.VISIBLE);
            	openActivity.loadingTitle.setText(openActivity.getString(R.string.cases_loading_case));
            	SoundManager.loadForGame(MySoundpool.Game.CASE_OPENING);
            	FragmentActivity.caseOpening = true;
            	
            	final int level = openActivity.getLevelIndex();
            	final int[] xp = FragmentActivity.rankThresholds;
            	// Thresholds are indexed by level, but every level from 17 up shows xp[16] as its
            	// target.
            	if (level >= 17) {
            		openActivity.xpTextView.setText(AppUtils.formatNumber(FragmentActivity.displayedXp) + "/" + AppUtils.formatNumber(xp[16]));
            	}else {
            		openActivity.xpTextView.setText(AppUtils.formatNumber(FragmentActivity.displayedXp) + "/" + AppUtils.formatNumber(xp[openActivity.getLevelIndex()]));
            	}
            	openActivity.xpTextView.invalidate();
            	openActivity.rankImageView.setImageResource(openActivity.rankDrawables[openActivity.getLevelIndex()]);
            	openActivity.rankImageView.invalidate();
            	// The text above still shows the previously displayed XP; only after that is
            	// displayedXp brought up to userProgress.
            	FragmentActivity.displayedXp = FragmentActivity.userProgress;
            	openActivity.timerMain = null;
            	openActivity.timerAnim = null;
            	openActivity.timerXp = null;
            	
            	//Start open
            	Intent intent = new Intent(openActivity.getApplicationContext(), PaidOpeningActivity.class);
                // The activity is started from the application context, which Android only allows
                // with FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("casepos", casePos);
                openActivity.getApplicationContext().startActivity(intent);
            }
        }else {
            openActivity.openCase(caseName);
        }
        
        //Hide the view of a special item
        if (holder.isSpecialItem(caseIndex)) {
        	if (holder.isSpecialItem(caseIndex)) {        		
        		((CaseItem) holder.items.get(caseIndex)).lockView.setVisibility(View.GONE);
        	}
        }
	}
}
