/*
 * Handles a tap on one of five wear-tier choices for an item taken either from the skins list or
 * from the gun items list. Each click writes the chosen tier into shared activity fields (prefix
 * text, wear index, sell minimum), looks up the item's base price for that tier and the activity's
 * StatTrak choice, scales it by the activity's market multiplier, and shows the result on the
 * price button. It then swaps the item picture to that tier and moves the highlight to the
 * matching tier view. Every field is fixed at construction, so repeated clicks on one listener
 * repeat the same selection.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.Locale;

import welrarix.casesimulatorultimate.FragmentActivity;

/**
 * Selects a wear tier for an item, recomputes its price, updates the price button
 * and highlights the chosen tier view.
 */
public final class PayoutClickListener implements View.OnClickListener {
	// 0-4 use the cases list, 5 and above the gun cases list
	public final int mode;
	/**
	 * Each click both reads and overwrites public fields on this activity (wearPrefix, wearIndex,
	 * sellMinimum, statTrakChosen, multiplier, itemPictureLayers), so afterwards they hold the
	 * tier chosen by the last click.
	 */
	public final FragmentActivity activity;
	/**
	 * Position in the skins list for modes 0 to 4, or in the gun items list otherwise; it must be
	 * valid for whichever list the mode picks.
	 */
	public final int caseIndex;
	/**
	 * Its text is replaced on every click with the tier prefix and formatted price, then it is
	 * handed to the activity's sell-button update.
	 */
	public final Button priceButton;
	/**
	 * Passed unchanged to setWearPicture along with itemPictureLayers; the price lookup does not
	 * use it and goes by caseIndex alone.
	 */
	public final int itemPosition;
	/**
	 * The five tier views run from factory new (wear index 4) down to battle scarred (wear index
	 * 0); after each click exactly one of them carries selectedBackground.
	 */
	public final TextView factoryNewView;
	/**
	 * Placed on the one selected tier view; the other four get background color 0, which Android
	 * treats as fully transparent.
	 */
	public final Drawable selectedBackground;
	public final TextView minimalWearView;
	public final TextView fieldTestedView;
	public final TextView wellWornView;
	public final TextView battleScarredView;

	/**
	 * The five constructors store the same eleven values and differ only in where the Drawable
	 * sits among the TextView parameters, so Java chooses one by the position of that argument;
	 * the resulting fields are identical whichever is used.
	 */
	public PayoutClickListener(FragmentActivity activity, int caseIndex, Button priceButton, int itemPosition, TextView factoryNewView, Drawable selectedBackground, TextView minimalWearView, TextView fieldTestedView, TextView wellWornView, TextView battleScarredView, int mode) {
		this.mode = mode;
		this.activity = activity;
		this.caseIndex = caseIndex;
		this.priceButton = priceButton;
		this.itemPosition = itemPosition;
		this.factoryNewView = factoryNewView;
		this.selectedBackground = selectedBackground;
		this.minimalWearView = minimalWearView;
		this.fieldTestedView = fieldTestedView;
		this.wellWornView = wellWornView;
		this.battleScarredView = battleScarredView;
	}

	/**
	 * Drawable comes after minimalWearView; the assignments match the other constructors.
	 */
	public PayoutClickListener(FragmentActivity activity, int caseIndex, Button priceButton, int itemPosition, TextView factoryNewView, TextView minimalWearView, Drawable selectedBackground, TextView fieldTestedView, TextView wellWornView, TextView battleScarredView, int mode) {
		this.mode = mode;
		this.activity = activity;
		this.caseIndex = caseIndex;
		this.priceButton = priceButton;
		this.itemPosition = itemPosition;
		this.factoryNewView = factoryNewView;
		this.minimalWearView = minimalWearView;
		this.selectedBackground = selectedBackground;
		this.fieldTestedView = fieldTestedView;
		this.wellWornView = wellWornView;
		this.battleScarredView = battleScarredView;
	}

	/**
	 * Drawable comes after fieldTestedView; the assignments match the other constructors.
	 */
	public PayoutClickListener(FragmentActivity activity, int caseIndex, Button priceButton, int itemPosition, TextView factoryNewView, TextView minimalWearView, TextView fieldTestedView, Drawable selectedBackground, TextView wellWornView, TextView battleScarredView, int mode) {
		this.mode = mode;
		this.activity = activity;
		this.caseIndex = caseIndex;
		this.priceButton = priceButton;
		this.itemPosition = itemPosition;
		this.factoryNewView = factoryNewView;
		this.minimalWearView = minimalWearView;
		this.fieldTestedView = fieldTestedView;
		this.selectedBackground = selectedBackground;
		this.wellWornView = wellWornView;
		this.battleScarredView = battleScarredView;
	}

	/**
	 * Drawable comes after wellWornView; the assignments match the other constructors.
	 */
	public PayoutClickListener(FragmentActivity activity, int caseIndex, Button priceButton, int itemPosition, TextView factoryNewView, TextView minimalWearView, TextView fieldTestedView, TextView wellWornView, Drawable selectedBackground, TextView battleScarredView, int mode) {
		this.mode = mode;
		this.activity = activity;
		this.caseIndex = caseIndex;
		this.priceButton = priceButton;
		this.itemPosition = itemPosition;
		this.factoryNewView = factoryNewView;
		this.minimalWearView = minimalWearView;
		this.fieldTestedView = fieldTestedView;
		this.wellWornView = wellWornView;
		this.selectedBackground = selectedBackground;
		this.battleScarredView = battleScarredView;
	}

	/**
	 * Drawable comes after battleScarredView, just before mode.
	 */
	public PayoutClickListener(FragmentActivity activity, int caseIndex, Button priceButton, int itemPosition, TextView factoryNewView, TextView minimalWearView, TextView fieldTestedView, TextView wellWornView, TextView battleScarredView, Drawable selectedBackground, int mode) {
		this.mode = mode;
		this.activity = activity;
		this.caseIndex = caseIndex;
		this.priceButton = priceButton;
		this.itemPosition = itemPosition;
		this.factoryNewView = factoryNewView;
		this.minimalWearView = minimalWearView;
		this.fieldTestedView = fieldTestedView;
		this.wellWornView = wellWornView;
		this.battleScarredView = battleScarredView;
		this.selectedBackground = selectedBackground;
	}

	/**
	 * Ignores the clicked view and acts only on stored fields. Every branch runs in the same
	 * order: sound, wear prefix and index, price lookup, market scaling, button text, sell-button
	 * update, picture, highlight. wearIndex must be written before the lookup because the lookup
	 * reads it back from the activity, and sellMinimum must be set before the text is built from
	 * it.
	 */
	@Override
	public final void onClick(View view) {
		Locale locale;
		final int mode = this.mode;
		Drawable selectedBackground = this.selectedBackground;
		TextView battleScarredView = this.battleScarredView;
		TextView wellWornView = this.wellWornView;
		TextView fieldTestedView = this.fieldTestedView;
		TextView minimalWearView = this.minimalWearView;
		TextView factoryNewView = this.factoryNewView;
		int itemPosition = this.itemPosition;
		Button priceButton = this.priceButton;
		int caseIndex = this.caseIndex;
		FragmentActivity activity = this.activity;
		// Modes 0 and 5 give factory new, 1 and 6 minimal wear, 2 and 7 field tested, 3 and 8 well
		// worn, and 4 and default give battle scarred.
		switch (mode) {
			case 0: {
				FragmentActivity.playSoundAlert();
				// The prefix, a bracketed code plus a space, is kept on the activity and reused
				// below as the start of the button text.
				activity.wearPrefix = "[FN] ";
				activity.wearIndex = 4;
				int index = caseIndex;
				// Base price for wear index 4 and the activity's current StatTrak choice, read
				// from the Skin at caseIndex.
				double price = ((Skin) GameData.getInstance().skins.get(index)).priceAtWearFlagged(activity.wearIndex, activity.statTrakChosen);
				int market = activity.multiplier;
				// calculateMarketPrice combines the activity's multiplier with the base price; the
				// result is stored in sellMinimum, not only displayed.
				activity.sellMinimum = activity.calculateMarketPrice(market, price);
				// Locale.CANADA uses a dot as decimal separator, so the text does not depend on
				// the device locale: a sellMinimum of 3.5 shows as "[FN] $3.50".
				locale = Locale.CANADA;
				Double value = Double.valueOf(activity.sellMinimum);
				priceButton.setText(new StringBuilder().append(activity.wearPrefix).append("$").append(String.format(locale, "%.2f", new Object[]{value})));
				// Called after sellMinimum and the button text have changed, so it runs against
				// the values just set for this tier.
				activity.updateSellButtonState(priceButton);
				// The literal tier argument matches the wearIndex set at the top of this branch;
				// changing one without the other would show a picture for a different tier than
				// the price.
				FragmentActivity.setWearPicture(activity, activity.itemPictureLayers, itemPosition, 4);
				// All five views are set on every click, clearing whichever was highlighted
				// before, so only the factory new view keeps the drawable.
				factoryNewView.setBackground(selectedBackground);
				minimalWearView.setBackgroundColor(0);
				fieldTestedView.setBackgroundColor(0);
				wellWornView.setBackgroundColor(0);
				battleScarredView.setBackgroundColor(0);
				return;
			}
			// Same steps as mode 0 with wear index 3 and the minimal wear view highlighted.
			case 1: {
				FragmentActivity.playSoundAlert();
				activity.wearPrefix = "[MW] ";
				activity.wearIndex = 3;
				int index = caseIndex;
				double price = ((Skin) GameData.getInstance().skins.get(index)).priceAtWearFlagged(activity.wearIndex, activity.statTrakChosen);
				int market = activity.multiplier;
				activity.sellMinimum = activity.calculateMarketPrice(market, price);
				locale = Locale.CANADA;
				Double value = Double.valueOf(activity.sellMinimum);
				priceButton.setText(new StringBuilder().append(activity.wearPrefix).append("$").append(String.format(locale, "%.2f", new Object[]{value})));
				activity.updateSellButtonState(priceButton);
				FragmentActivity.setWearPicture(activity, activity.itemPictureLayers, itemPosition, 3);
				factoryNewView.setBackgroundColor(0);
				minimalWearView.setBackground(selectedBackground);
				fieldTestedView.setBackgroundColor(0);
				wellWornView.setBackgroundColor(0);
				battleScarredView.setBackgroundColor(0);
				return;
			}
			// Wear index 2 and field tested; the index is copied to a local before the lookup,
			// which gives the same result as reading the field directly.
			case 2: {
				FragmentActivity.playSoundAlert();
				activity.wearPrefix = "[FT] ";
				activity.wearIndex = 2;
				int index = caseIndex;
				Skin entry = (Skin) GameData.getInstance().skins.get(index);
				int wear = activity.wearIndex;
				double price = entry.priceAtWearFlagged(wear, activity.statTrakChosen);
				int market = activity.multiplier;
				activity.sellMinimum = activity.calculateMarketPrice(market, price);
				locale = Locale.CANADA;
				Double value = Double.valueOf(activity.sellMinimum);
				priceButton.setText(new StringBuilder().append(activity.wearPrefix).append("$").append(String.format(locale, "%.2f", new Object[]{value})));
				activity.updateSellButtonState(priceButton);
				FragmentActivity.setWearPicture(activity, activity.itemPictureLayers, itemPosition, 2);
				factoryNewView.setBackgroundColor(0);
				minimalWearView.setBackgroundColor(0);
				fieldTestedView.setBackground(selectedBackground);
				wellWornView.setBackgroundColor(0);
				battleScarredView.setBackgroundColor(0);
				return;
			}
			// Same steps with wear index 1 and the well worn view highlighted.
			case 3: {
				FragmentActivity.playSoundAlert();
				activity.wearPrefix = "[WW] ";
				activity.wearIndex = 1;
				int index = caseIndex;
				Skin entry = (Skin) GameData.getInstance().skins.get(index);
				int wear = activity.wearIndex;
				double price = entry.priceAtWearFlagged(wear, activity.statTrakChosen);
				int market = activity.multiplier;
				activity.sellMinimum = activity.calculateMarketPrice(market, price);
				locale = Locale.CANADA;
				Double value = Double.valueOf(activity.sellMinimum);
				priceButton.setText(new StringBuilder().append(activity.wearPrefix).append("$").append(String.format(locale, "%.2f", new Object[]{value})));
				activity.updateSellButtonState(priceButton);
				FragmentActivity.setWearPicture(activity, activity.itemPictureLayers, itemPosition, 1);
				factoryNewView.setBackgroundColor(0);
				minimalWearView.setBackgroundColor(0);
				fieldTestedView.setBackgroundColor(0);
				wellWornView.setBackground(selectedBackground);
				battleScarredView.setBackgroundColor(0);
				return;
			}
			// Same steps with wear index 0 and the battle scarred view highlighted.
			case 4: {
				FragmentActivity.playSoundAlert();
				activity.wearPrefix = "[BS] ";
				activity.wearIndex = 0;
				int index = caseIndex;
				double price = ((Skin) GameData.getInstance().skins.get(index)).priceAtWearFlagged(activity.wearIndex, activity.statTrakChosen);
				int market = activity.multiplier;
				activity.sellMinimum = activity.calculateMarketPrice(market, price);
				locale = Locale.CANADA;
				Double value = Double.valueOf(activity.sellMinimum);
				priceButton.setText(new StringBuilder().append(activity.wearPrefix).append("$").append(String.format(locale, "%.2f", new Object[]{value})));
				activity.updateSellButtonState(priceButton);
				FragmentActivity.setWearPicture(activity, activity.itemPictureLayers, itemPosition, 0);
				factoryNewView.setBackgroundColor(0);
				minimalWearView.setBackgroundColor(0);
				fieldTestedView.setBackgroundColor(0);
				wellWornView.setBackgroundColor(0);
				battleScarredView.setBackground(selectedBackground);
				return;
			}
			// From here on prices come from the gun items list through GunItem.priceFor instead of
			// Skin.priceAtWearFlagged; tier, text, picture and highlight handling match mode 0.
			case 5: {
				FragmentActivity.playSoundAlert();
				activity.wearPrefix = "[FN] ";
				activity.wearIndex = 4;
				int index = caseIndex;
				// Raw ArrayList, so the element is cast to GunItem. A caseIndex outside 0 to size
				// minus 1 makes get throw IndexOutOfBoundsException before the price, button or
				// views change, but after the sound has played and the activity's prefix and wear
				// index have been overwritten.
				ArrayList list = GameData.getInstance().gunItems;
				double price = ((GunItem) list.get(index)).priceFor(activity.wearIndex, activity.statTrakChosen);
				int market = activity.multiplier;
				activity.sellMinimum = activity.calculateMarketPrice(market, price);
				locale = Locale.CANADA;
				Double value = Double.valueOf(activity.sellMinimum);
				priceButton.setText(new StringBuilder().append(activity.wearPrefix).append("$").append(String.format(locale, "%.2f", new Object[]{value})));
				activity.updateSellButtonState(priceButton);
				FragmentActivity.setWearPicture(activity, activity.itemPictureLayers, itemPosition, 4);
				factoryNewView.setBackground(selectedBackground);
				minimalWearView.setBackgroundColor(0);
				fieldTestedView.setBackgroundColor(0);
				wellWornView.setBackgroundColor(0);
				battleScarredView.setBackgroundColor(0);
				return;
			}
			// Gun item at wear index 3, with minimal wear highlighted.
			case 6: {
				FragmentActivity.playSoundAlert();
				activity.wearPrefix = "[MW] ";
				activity.wearIndex = 3;
				int index = caseIndex;
				ArrayList list = GameData.getInstance().gunItems;
				double price = ((GunItem) list.get(index)).priceFor(activity.wearIndex, activity.statTrakChosen);
				int market = activity.multiplier;
				activity.sellMinimum = activity.calculateMarketPrice(market, price);
				locale = Locale.CANADA;
				Double value = Double.valueOf(activity.sellMinimum);
				priceButton.setText(new StringBuilder().append(activity.wearPrefix).append("$").append(String.format(locale, "%.2f", new Object[]{value})));
				activity.updateSellButtonState(priceButton);
				FragmentActivity.setWearPicture(activity, activity.itemPictureLayers, itemPosition, 3);
				factoryNewView.setBackgroundColor(0);
				minimalWearView.setBackground(selectedBackground);
				fieldTestedView.setBackgroundColor(0);
				wellWornView.setBackgroundColor(0);
				battleScarredView.setBackgroundColor(0);
				return;
			}
			// Gun item at wear index 2, with field tested highlighted.
			case 7: {
				FragmentActivity.playSoundAlert();
				activity.wearPrefix = "[FT] ";
				activity.wearIndex = 2;
				int index = caseIndex;
				ArrayList list = GameData.getInstance().gunItems;
				int wear = activity.wearIndex;
				double price = ((GunItem) list.get(index)).priceFor(wear, activity.statTrakChosen);
				int market = activity.multiplier;
				activity.sellMinimum = activity.calculateMarketPrice(market, price);
				locale = Locale.CANADA;
				Double value = Double.valueOf(activity.sellMinimum);
				priceButton.setText(new StringBuilder().append(activity.wearPrefix).append("$").append(String.format(locale, "%.2f", new Object[]{value})));
				activity.updateSellButtonState(priceButton);
				FragmentActivity.setWearPicture(activity, activity.itemPictureLayers, itemPosition, 2);
				factoryNewView.setBackgroundColor(0);
				minimalWearView.setBackgroundColor(0);
				fieldTestedView.setBackground(selectedBackground);
				wellWornView.setBackgroundColor(0);
				battleScarredView.setBackgroundColor(0);
				return;
			}
			// Gun item at wear index 1, with well worn highlighted.
			case 8: {
				FragmentActivity.playSoundAlert();
				activity.wearPrefix = "[WW] ";
				activity.wearIndex = 1;
				int index = caseIndex;
				ArrayList list = GameData.getInstance().gunItems;
				int wear = activity.wearIndex;
				double price = ((GunItem) list.get(index)).priceFor(wear, activity.statTrakChosen);
				int market = activity.multiplier;
				activity.sellMinimum = activity.calculateMarketPrice(market, price);
				locale = Locale.CANADA;
				Double value = Double.valueOf(activity.sellMinimum);
				priceButton.setText(new StringBuilder().append(activity.wearPrefix).append("$").append(String.format(locale, "%.2f", new Object[]{value})));
				activity.updateSellButtonState(priceButton);
				FragmentActivity.setWearPicture(activity, activity.itemPictureLayers, itemPosition, 1);
				factoryNewView.setBackgroundColor(0);
				minimalWearView.setBackgroundColor(0);
				fieldTestedView.setBackgroundColor(0);
				wellWornView.setBackground(selectedBackground);
				battleScarredView.setBackgroundColor(0);
				return;
			}
			// Reached for mode 9 and above and also for any negative mode; all of them are treated
			// as battle scarred from the gun items list with wear index 0.
			default: {
				FragmentActivity.playSoundAlert();
				activity.wearPrefix = "[BS] ";
				activity.wearIndex = 0;
				int index = caseIndex;
				ArrayList list = GameData.getInstance().gunItems;
				double price = ((GunItem) list.get(index)).priceFor(activity.wearIndex, activity.statTrakChosen);
				int market = activity.multiplier;
				activity.sellMinimum = activity.calculateMarketPrice(market, price);
				locale = Locale.CANADA;
				Double value = Double.valueOf(activity.sellMinimum);
				priceButton.setText(new StringBuilder().append(activity.wearPrefix).append("$").append(String.format(locale, "%.2f", new Object[]{value})));
				activity.updateSellButtonState(priceButton);
				FragmentActivity.setWearPicture(activity, activity.itemPictureLayers, itemPosition, 0);
				factoryNewView.setBackgroundColor(0);
				minimalWearView.setBackgroundColor(0);
				fieldTestedView.setBackgroundColor(0);
				wellWornView.setBackgroundColor(0);
				// The battle scarred view gets the drawable last, after the other four have been
				// cleared.
				battleScarredView.setBackground(selectedBackground);
				return;
			}
		}
	}
}
