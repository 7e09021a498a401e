/*
 * Builds the case tab: it inflates the layout, sizes two case grids (regular and souvenir), and
 * registers its loading and overlay views on the hosting activity, which must be a
 * FragmentActivity because context is cast to it throughout. During creation it may also show one
 * of two timed offer overlays inside that shared loading container. When the launching intent asks
 * for it, it fades the layout in and starts server checks. onResume clears the loading state that
 * InventoryFragment sets, and updateIndicator matches the tab indicator to the special cases in
 * the case grid's adapter.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.R;
import welrarix.casesimulatorultimate.adapters.ExpandableHeightGridView;

import shared.CaseGridAdapter;
import shared.CaseItem;

public class CaseListFragment extends Fragment {

	/**
	 * Set in onCreateView; every view lookup below goes through it.
	 */
	public View rootView;
	
	public ExpandableHeightGridView caseGrid;
	public ExpandableHeightGridView souvenirGrid;
	public LinearLayout promoLayout;
	
	/**
	 * The hosting activity, stored in onCreateView and cast to FragmentActivity on each use.
	 */
	public Context context;
	public Resources resources;
	/**
	 * Belongs to the activity's layout, not to rootView, so it is found through the activity;
	 * updateIndicator shows or hides it.
	 */
	public LinearLayout indicatorLayout;
	
	public RelativeLayout wholeCaseLayout;
    
	@Override
	public final void onResume() {
		super.onResume();
		
		// InventoryFragment.isLoading is a static flag; clearing it here means the hiding below
		// runs only on the first resume after it was set.
		boolean loading = InventoryFragment.isLoading;
		if (loading) {
			InventoryFragment.isLoading = false;
			// Back from an opening screen: a special case may be opened again.
			((FragmentActivity) context).tabLocked = false;
			// These activity fields are set only in onCreateView, so each is checked for null
			// before it is hidden.
			if (((FragmentActivity) context).loadingLayout != null) {
				((FragmentActivity) context).loadingLayout.setVisibility(View.INVISIBLE);
			}
			if (((FragmentActivity) context).loadingTitle != null) {
				((FragmentActivity) context).loadingTitle.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Works only on special items, from adapter.specialStart to the end of the list, and does
	 * nothing while caseGrid is still unset. Each item that is available and unlocked is refreshed
	 * through updateItem(i, true) and turns the indicator on; the second pass then decides whether
	 * it stays visible.
	 */
	public final void updateIndicator() {
		if (caseGrid != null) {
			CaseGridAdapter adapter = (CaseGridAdapter) caseGrid.getAdapter();
			ArrayList<CaseItem> items = adapter.items;
			boolean hasNew = false;
			for (int i = adapter.specialStart; i < items.size(); i++) {
				if (items.get(i).available && adapter.isUnlocked(i)) {
					hasNew = true;
					adapter.updateItem(i, true);
				}
			}
			if (hasNew) {
				indicatorLayout.setVisibility(View.VISIBLE);
			}
			
			// If any of the special cases still shows its view, keep the indicator.
			adapter = (CaseGridAdapter) caseGrid.getAdapter();
			items = adapter.items;
			// Scans in order and stops at the first item without a lockView, so the indicator
			// stays only if a VISIBLE lockView comes before that point; with lockViews [GONE,
			// VISIBLE, null] it stays, with [GONE, null, VISIBLE] it is hidden.
			for (int i = adapter.specialStart; i < items.size(); i++) {
				if (items.get(i).lockView == null) {
					break;
				}
				if (items.get(i).lockView.getVisibility() == View.VISIBLE) {
					return;
				}
			}
			
			// None of them is shown, so hide the indicator.
			indicatorLayout.setVisibility(View.GONE);

		}
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.case_layout, container, false);
		context = getActivity();
		resources = getResources();
		
		((FragmentActivity) context).loadingLayout = (LinearLayout) rootView.findViewById(R.id.case_layout_over_dark);
		((FragmentActivity) context).loadingTitle = (TextView) rootView.findViewById(R.id.case_loading_case_text);
		
		//Adapt the position of the indicator to fit in the tab.
		indicatorLayout = (LinearLayout) ((FragmentActivity) context).findViewById(R.id.fragment_indikator_cases);
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
        // The right margin is five sixths of the screen width plus a fixed dimension; a 1080 px
        // screen gives 900 px plus that dimension.
        param.rightMargin = (int) (((double)FragmentActivity.screenWidth / 6.0) * 5.0) + resources.getDimensionPixelSize(R.dimen.indicator_games_margin5);
        indicatorLayout.setLayoutParams(param);
		
		
		
		// Apply the grid-adapter
		caseGrid = (ExpandableHeightGridView) rootView.findViewById(R.id.gridView);
		// Integer division gives how many fixed-width columns fit, capped at 5; for example, 1080
		// px over a 200 px column gives 5, and 1440 px would give 7, cut to 5. The souvenir grid
		// uses the same count.
		int columns = FragmentActivity.screenWidth / getResources().getDimensionPixelSize(R.dimen.cases_grid_column_width);
		if (columns > 5) columns = 5;
		caseGrid.setNumColumns(columns);
		caseGrid.setAdapter(new CaseGridAdapter(context));
		caseGrid.setExpanded(true);
		// The layout listener receives this fragment, the column count and 0, while the souvenir
		// grid below passes 1.
		caseGrid.getViewTreeObserver().addOnGlobalLayoutListener(new GridLayoutListener(this, columns, 0));
		caseGrid.setFocusable(false);
		
		// Apply the grid-adapter (2nd grid)
		promoLayout = (LinearLayout) rootView
				.findViewById(R.id.case_layout_promo);
		souvenirGrid = (ExpandableHeightGridView) rootView.findViewById(R.id.gridView_souvenirs);
		souvenirGrid.setNumColumns(columns);
		souvenirGrid.setAdapter(new FreeCaseGridAdapter(context));
		souvenirGrid.setExpanded(true);
		souvenirGrid.getViewTreeObserver().addOnGlobalLayoutListener(new GridLayoutListener(this, columns, 1));
		souvenirGrid.setFocusable(false);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		// Load rating time
		((FragmentActivity) context).firstStartMillis = prefs.getLong("LAST_MILIS_FIRST_START", 0);
		if (((FragmentActivity) context).firstStartMillis == 0) {
			((FragmentActivity) context).firstStartMillis = System.currentTimeMillis(); 
			((FragmentActivity) context).saveFirstStartMillis();
		}
		
		((FragmentActivity) context).loadingContainer = (RelativeLayout) rootView.findViewById(R.id.case_layout_over);
		((FragmentActivity) context).loadingLayout = (LinearLayout) rootView.findViewById(R.id.case_layout_over_dark);
		FragmentActivity activity = ((FragmentActivity) context);
		
		// Rating offer: shown only when the device is online, more than 43200000 ms (12 hours)
		// after the first start, and while the static popupState is 0. The time and popup checks
		// are joined with &, so both are evaluated. Back press is disabled while the overlay is
		// up.
		if (activity.isOnline()
			&& (System.currentTimeMillis() > activity.firstStartMillis + 43200000L & FragmentActivity.popupState == 0)) {
			activity.disableBackPress();
			activity.fadeFlagB = false;
			LayoutInflater infl = LayoutInflater.from(activity.getApplicationContext());
			RelativeLayout specialOfferLayout = (RelativeLayout) infl.inflate(R.layout.rating_special_offer_inflater, null, false);
			specialOfferLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			activity.loadingContainer.addView(specialOfferLayout);
			activity.loadingLayout.setVisibility(View.VISIBLE);
			
			FragmentActivity.animateDialogIn(activity.loadingContainer, activity.loadingLayout);
			
			TextView text = (TextView) specialOfferLayout.findViewById(R.id.special_offer_tv_outline);
			
			activity.applyOutlineStroke(text);
			
			// Confirm, later and never each get their own OverlayClickListener, told apart by
			// codes 10, 11 and 12.
			specialOfferLayout.findViewById(R.id.special_offer_rate_confirm).setOnClickListener(new OverlayClickListener(activity,
					specialOfferLayout, 10));
			
			specialOfferLayout.findViewById(R.id.special_offer_rate_later).setOnClickListener(new OverlayClickListener(activity,
					specialOfferLayout, 11));
			
			specialOfferLayout.findViewById(R.id.special_offer_rate_never).setOnClickListener(new OverlayClickListener(activity,
					specialOfferLayout, 12));
		}
		
		activity = ((FragmentActivity) context);
		// Second offer: only while PROMO_GAME_3_SEEN is false, firstStartMillis equals the
		// constant below exactly, the device is online, more than 86400000 ms (24 hours) have
		// passed and popupState is 0. It uses the same container as the rating offer.
		if (PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getBoolean(
				"PROMO_GAME_3_SEEN", false) == false) {

			if (activity.firstStartMillis == 922337203685477580L) {
				if (activity.isOnline()) {
					if (System.currentTimeMillis() > activity.getFirstStartMillis() + 86400000L & FragmentActivity.popupState == 0) {
						activity.disableBackPress();
						activity.fadeFlagB = false;
						// Inflate layout

						LayoutInflater infl = LayoutInflater.from(activity
								.getApplicationContext());
						RelativeLayout specialOfferLayout = (RelativeLayout) infl
								.inflate(R.layout.blockfield_special_offer_inflater,
										null, false);

						specialOfferLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

						activity.loadingContainer.addView(specialOfferLayout);

						activity.loadingLayout.setVisibility(View.VISIBLE);
						
						FragmentActivity.animateDialogIn(activity.loadingContainer, activity.loadingLayout);

						TextView text = (TextView) specialOfferLayout
								.findViewById(R.id.blockfield_tv_outline);
						activity.applyOutlineStroke(text);

						// Add listener to each button
						
						OverlayClickListener listener = new OverlayClickListener(
								activity, specialOfferLayout, 13);
						specialOfferLayout.findViewById(R.id.blockfield_offer_confirm)
								.setOnClickListener(listener);
						
						listener = new OverlayClickListener(activity,
								specialOfferLayout, 14);
						specialOfferLayout.findViewById(R.id.blockfield_offer_later)
								.setOnClickListener(listener);
						
						listener = new OverlayClickListener(activity,
								specialOfferLayout, 15);
						specialOfferLayout.findViewById(R.id.blockfield_offer_never)
								.setOnClickListener(listener);

					}
				}
			}
		}
		
		wholeCaseLayout = (RelativeLayout) rootView.findViewById(R.id.whole_case_layout);
		
		// Check wheter the intent demanded an animation. Fades in the existing layout.
		Intent intent = ((FragmentActivity) context).getIntent();
		// Runs only when the launching intent sets playAnim to true; fill-after keeps the layout
		// fully opaque once the 700 ms fade ends.
		if (intent.getBooleanExtra("playAnim", false)) {
			Animation fadeIn = new AlphaAnimation(0, 1);
		     fadeIn.setStartOffset(0);
		     fadeIn.setDuration(700);
		     fadeIn.setFillEnabled(true);
		     fadeIn.setFillAfter(true);
			wholeCaseLayout.startAnimation(fadeIn);
			
			// Check 0 runs only when the static checkUpdates flag is set; check 1 runs whenever
			// playAnim is true.
			if (FragmentActivity.checkUpdates) {
				new ServerCheckTask(this, 0).execute();
			}
			new ServerCheckTask(this, 1).execute();
		}
		
		return rootView;
	}
}
