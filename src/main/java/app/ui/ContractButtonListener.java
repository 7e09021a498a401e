/*
 * Handles the contract screen's buttons, with the action code fixed at construction picking the
 * behaviour: 0 a page label, 1 next page, 2 previous page, 3 open the contract paper, 4 reset the
 * slots, and any other code leaves. Actions 1 to 4 are ignored while the static
 * ContractActivity.isBusy is set or the contract is done. Action 3 sets isBusy, animates the paper
 * in, wires cancel and confirm to ContractButtonListener2 and attaches a DrawTouchListener backed
 * by a new bitmap.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import welrarix.casesimulatorultimate.ContractActivity;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.R;

public final class ContractButtonListener implements View.OnClickListener {
	
	/**
	 * Fixed at construction; selects the branch taken in onClick.
	 */
	public final int action;
	public final ContractActivity activity;
	
	public ContractButtonListener(final ContractActivity contractAct, final int function) {
		action = function;
		activity = contractAct;
	}
	
	@Override
	public void onClick(View view) {
		switch (action) {
		// Page number button
		case 0:
			//If we just clicked the page we are on, we shouldn't refresh the slots.
			TextView tv = (TextView) view;
			
			
			// Page labels are 1-based while currentPage is 0-based; on page index 2 the label "3"
			// matches and nothing reloads, while "5" selects index 4. The label must parse as an
			// integer. Unlike actions 1 and 2, this branch does not check isBusy or contractDone.
			String cur = String.valueOf(ContractActivity.currentPage + 1);
			

			if (!tv.getText().toString().equals(cur)) {
				FragmentActivity.playPageScrollSound();
				
				//Also refresh the inventory view
				activity.selectPage(Integer.valueOf(tv.getText().toString()) - 1);
				activity.buildPageButtons();
				activity.fadeInInventory();
			}
			
			
			
			break;
		case 1:
			if (!ContractActivity.isBusy && !activity.contractDone) {
				//If we can still increase it, do it.
				
				if (ContractActivity.currentPage + 1 < activity.pageCount) {
					FragmentActivity.playPageScrollSound();
					
					activity.selectPage(ContractActivity.currentPage + 1);
					activity.buildPageButtons();
					
					//Also refresh the inventory view
					activity.fadeInInventory();
					
				}
			}
			break;
		case 2:
			if (!ContractActivity.isBusy && !activity.contractDone) {
				//If we can still decrease it, do it.
				if (ContractActivity.currentPage > 0) {
					FragmentActivity.playPageScrollSound();
					
					activity.selectPage(ContractActivity.currentPage - 1);
					activity.buildPageButtons();
					
					//Also refresh the inventory view
					activity.fadeInInventory();
				}
			}
			break;
			// Open the contract paper
		case 3:
			if (!ContractActivity.isBusy && !activity.contractDone) {
				// Set first, so every guarded action, including another press of this one, is
				// ignored until isBusy is reset.
				ContractActivity.isBusy = true;
				FragmentActivity.playSoundWithVolume(0.8f);

				activity.bottomHolder.setVisibility(View.GONE);

				activity.overFullLayout.setVisibility(View.VISIBLE);

				// Set the height of the image views relative to the screen width.
				activity.paperImage.getLayoutParams().height = (int) Math
						.round((FragmentActivity.screenWidth * 0.57));
				activity.paperImage.requestLayout();

				activity.overDrawImage.getLayoutParams().height = (int) Math
						.round((FragmentActivity.screenWidth * 0.57));
				activity.overDrawImage.requestLayout();

				// Block these buttons and disable them
				activity.setPlayButtonEnabled(false);
				activity.setClearButtonEnabled(false);

				// The set shares its interpolator; the paper fades in over 1200 ms while sliding
				// down from 4% of the parent's height above its place over 1500 ms, and fill-after
				// keeps the final state.
				AnimationSet animSet = new AnimationSet(true);
				animSet.setInterpolator(new DecelerateInterpolator());
				animSet.setFillEnabled(true);
				animSet.setFillAfter(true);

				Animation animFade = new AlphaAnimation(0.0f, 1.0f);
				animFade.setInterpolator(new DecelerateInterpolator());
				animFade.setDuration(1200);
				animFade.setFillEnabled(true);
				animFade.setFillAfter(true);

				Animation animMove = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
						Animation.RELATIVE_TO_PARENT, -0.04f,
						Animation.RELATIVE_TO_PARENT, 0.0f);
				animMove.setInterpolator(new DecelerateInterpolator());
				animMove.setFillEnabled(true);
				animMove.setFillAfter(true);
				animMove.setDuration(1500);

				animSet.addAnimation(animFade);
				animSet.addAnimation(animMove);

				// Start the animation
				activity.paperParentLayout.startAnimation(animSet);

				activity.confirmButton = (Button) activity
						.findViewById(R.id.contract_submit_contract_button);
				activity.cancelButton = (Button) activity
						.findViewById(R.id.contract_cancel_button);

				// Enable cancel button!
				activity.cancelButton.setEnabled(true);
				// Style the cancel button
				activity.cancelButton.setBackground(activity.getDrawableById(R.drawable.button_blue_selector));
				// Both buttons get listeners that hold this object; confirm starts disabled.
				activity.cancelButton.setOnClickListener(new ContractButtonListener2(this, 0));

				activity.confirmButton.setOnClickListener(new ContractButtonListener2(this, 1));
				activity.setConfirmButtonEnabled(false);

				// Wait for the imageview to know its size
				activity.paperImage.getViewTreeObserver()
						.addOnGlobalLayoutListener(
								new LayoutCallback(activity, 1));

				int paperHeight = (int) Math.round((FragmentActivity.screenWidth * 0.57));

				ImageView img = activity.overDrawImage;
				final int h = paperHeight;

				int paintColor = activity.getResources().getColor(
						R.color.trade_contract_blue_text_color);
				int strokeWidth = activity.getResources()
						.getDimensionPixelSize(R.dimen.contract_paint_stroke_width);

				final DrawTouchListener listener = new DrawTouchListener();
				listener.strokes = new ArrayList<>();

				// The bitmap is screenWidth by the paper height in ARGB_8888. The listener's
				// canvas draws into it and overDrawImage shows the same bitmap, so strokes appear
				// on screen; the stroke list starts empty.
				Bitmap bg = Bitmap.createBitmap(FragmentActivity.screenWidth, h, Bitmap.Config.ARGB_8888);
				listener.imageView = img;
				listener.paint = new Paint();
				listener.path = new Path();

				// Set necessary flags
				listener.paint.setColor(paintColor);
				listener.paint.setDither(true);
				listener.paint.setStyle(Paint.Style.STROKE);
				listener.paint.setStrokeJoin(Paint.Join.ROUND);
				listener.paint.setStrokeCap(Paint.Cap.ROUND);
				listener.paint.setStrokeWidth(strokeWidth);

				listener.canvas = new Canvas(bg);

				img.setImageBitmap(bg);

				activity.overDrawImage.setOnTouchListener(new ViewTouchListener(1, this, listener));
			}
			break;
		// Reset slots
		case 4:
			if (!ContractActivity.isBusy && !activity.contractDone) {
				FragmentActivity.playSoundPress();
				// Clears the count, selected ids, indices and result list together, then redraws
				// the slots and inventory so no stale selection remains.
				activity.selectedCount = 0;
				activity.updateQualityIndicator();
				activity.selectedItemIds.clear();
				activity.selectedIndices.clear();
				activity.resultList.clear();
				activity.refreshSlots();
				activity.refreshInventoryAdapter();
			}
			break;
		default:
			// Any other code: a finished contract asks before leaving, and an unfinished one shows
			// an ad and exits.
			if (activity.contractDone) {
				activity.showLeaveDialog();
			} else {
				activity.showAdThenExit();
			}
			break;
		}
	}
}
