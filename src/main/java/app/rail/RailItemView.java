/*
 * Navigation bar item view that supplies rail margin and layout resources. It also remeasures so
 * that an unspecified height never ends up shorter than the size hint.
 */
package app.rail;

import android.content.Context;

import com.google.android.material.navigation.NavigationBarItemView;

import welrarix.casesimulatorultimate.R;

public final class RailItemView extends NavigationBarItemView {
	@Override
	public final int getItemDefaultMarginResId() {
		return R.dimen.mtrl_navigation_rail_icon_margin;
	}
	
	@Override
	public final int getItemLayoutResId() {
		return R.layout.mtrl_navigation_rail_item;
	}
	
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// With an UNSPECIFIED mode the spec size is only a hint; measured 48 and hint 56 give 56,
		// and the width and its state are kept.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			int h = MeasureSpec.getSize(heightMeasureSpec);
			int maxHeight = Math.max(getMeasuredHeight(), h);
			setMeasuredDimension(getMeasuredWidthAndState(), maxHeight);
		}
	}
	
	public RailItemView(Context context) {
		super(context);
	}
}
