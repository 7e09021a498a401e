/*
 * Routes clicks from many screens through one View.OnClickListener: the action code picks a
 * branch, target is cast to the object that owns the click, and payload is cast to the item or
 * view that branch needs. Item branches split a name into two caption lines for
 * BundleUtil.showItemDetails. Selection branches pass an index or item to the owning activity.
 * Overlay branches build or tear down popup layouts on the activity. Each instance is fixed at
 * construction, so the creator must pair an action code with a target and payload of the matching
 * types, or the casts fail on click.
 */
package app.ui;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import app.ui.tasks.TaskRunner;
import details.BundleUtil;
import welrarix.casesimulatorultimate.CoinflipActivity;
import welrarix.casesimulatorultimate.ContractActivity;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.MenuClickListener;
import welrarix.casesimulatorultimate.MenuFragment;
import welrarix.casesimulatorultimate.PlayersFragment;
import welrarix.casesimulatorultimate.R;
import welrarix.casesimulatorultimate.TechNodeInfo;
import welrarix.casesimulatorultimate.UpgradeTree;
import welrarix.casesimulatorultimate.UpgraderActivity;
import util.ArrayUtils;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Branch selector for onClick: 0 to 12 have their own case, and any other value falls to the
     * default branch, which closes a PlayersFragment popup.
     */
    public final int action;
    /**
     * Owner of the click, whose runtime type depends on action: for example ContractActivity for 0
     * and 1, an adapter for 6 to 9, and MenuFragment for 10.
     */
    public final Object target;
    /**
     * Per-action data: an item (Skin, GunItem, CoinflipEntry, UpgraderItem, CaseEntry,
     * UpgradeInfo, TechNodeInfo) or the RelativeLayout a closing branch removes from its
     * container; for action 1 it is the FrameLayout of a contract slot.
     */
    public final Object payload;

    public ActionClickListener(int action, Object target, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        Skin s;
        GunItem gi;
        CoinflipEntry entry;
        int idx;
        switch (action) {
            // Item detail for a contract slot. Example: name "Alpha | Beta" with statTrak 1 splits
            // into ["Alpha", "Beta"], giving line2 "Beta " plus the wear label, and line1
            // "StatTrak Alpha", or the souvenir string plus "Alpha" when the id is in GameData's
            // souvenirIds.
            case 0: {
                ContractActivity act = (ContractActivity) target;
                FragmentActivity.playSoundPress();
                s = (Skin) payload;
                int number = s.id;
                int collection = s.tier;
                String wearLabel = s.getWearLabel();
                String fullName = s.name;
                int price = s.rank;
                // The separator is a regex, so the pipe is escaped; a name without " | " yields a
                // single part holding the whole name.
                String[] parts = fullName.split(" \\| ");
                String line1, line2;
                if (parts.length > 1) {
                    line2 = parts[1] + " " + s.getWearLabel();
                    if (s.statTrak == 1) {
                        line1 = ArrayUtils.contains(number, GameData.getInstance().souvenirIds) ? act.getString(R.string.inventory_souvenir) + parts[0] : "StatTrak " + parts[0];
                    } else line1 = parts[0];
                } else {
                    // With no second part, the activity's rareKnifeStarSymbol takes its place in
                    // front of the wear label.
                    line2 = act.rareKnifeStarSymbol + " " + s.getWearLabel();
                    if (s.statTrak == 1) {
                        line1 = ArrayUtils.contains(number, GameData.getInstance().souvenirIds) ? act.getString(R.string.inventory_souvenir) + parts[0] : "StatTrak " + parts[0];
                    } else line1 = parts[0];
                }
                // tier fills the second argument and rank the last, the same slots that case 3
                // fills with imageRes and id.
                BundleUtil.showItemDetails(act, collection, wearLabel, fullName, line1, line2, price);
                return;
            }
            // Removes an item from a contract slot. The id of the clicked FrameLayout's parent
            // LinearLayout identifies the slot: contract_weapon1 maps to 0 through
            // contract_weapon10 to 9, so contract_weapon3 gives 2.
            case 1: {
                ContractActivity act = (ContractActivity) target;
                // No slot changes while the contract activity is busy or once the contract is
                // done.
                if (ContractActivity.isBusy || act.contractDone) return;
                int id = ((LinearLayout) ((FrameLayout) payload).getParent()).getId();
                if (id == R.id.contract_weapon1) idx = 0;
                else if (id == R.id.contract_weapon2) idx = 1;
                else if (id == R.id.contract_weapon3) idx = 2;
                else if (id == R.id.contract_weapon4) idx = 3;
                else if (id == R.id.contract_weapon5) idx = 4;
                else if (id == R.id.contract_weapon6) idx = 5;
                else if (id == R.id.contract_weapon7) idx = 6;
                else if (id == R.id.contract_weapon8) idx = 7;
                else if (id == R.id.contract_weapon9) idx = 8;
                else if (id == R.id.contract_weapon10) idx = 9;
                else idx = -1;
                FragmentActivity.playSoundPress();
                // selectedItemIds and selectedIndices are parallel lists. Removing the same index from
                // both keeps them aligned, and the count drops by one to match.
                act.selectedItemIds.remove(idx);
                act.selectedIndices.remove(idx);
                act.selectedCount--;
                // Slots, value and buttons are refreshed only after both lists and the count are
                // updated, so each refresh reads the new state.
                act.refreshSlots();
                act.refreshValue();
                act.refreshButtons();
                return;
            }
            // Same caption building as case 0, but for a FragmentActivity target.
            case 2: {
                FragmentActivity act = (FragmentActivity) target;
                FragmentActivity.playSoundPress();
                s = (Skin) payload;
                int number = s.id;
                int collection = s.tier;
                String wearLabel = s.getWearLabel();
                String fullName = s.name;
                int price = s.rank;
                String[] parts = fullName.split(" \\| ");
                String line1, line2;
                if (parts.length > 1) {
                    line2 = parts[1] + " " + s.getWearLabel();
                    if (s.statTrak == 1) {
                        line1 = ArrayUtils.contains(number, GameData.getInstance().souvenirIds) ? act.getString(R.string.inventory_souvenir) + parts[0] : "StatTrak " + parts[0];
                    } else line1 = parts[0];
                } else {
                    line2 = act.rareKnifeStarSymbol + " " + s.getWearLabel();
                    if (s.statTrak == 1) {
                        line1 = ArrayUtils.contains(number, GameData.getInstance().souvenirIds) ? act.getString(R.string.inventory_souvenir) + parts[0] : "StatTrak " + parts[0];
                    } else line1 = parts[0];
                }
                BundleUtil.showItemDetails((FragmentActivity) target, collection, wearLabel, fullName, line1, line2, price);
                return;
            }
            // Gun item detail: the caption follows case 0's split, but StatTrak is the only
            // prefix, with no souvenir check.
            case 3: {
                FragmentActivity act = (FragmentActivity) target;
                FragmentActivity.playSoundPress();
                gi = (GunItem) payload;
                int imageRes = gi.imageRes;
                String wear = gi.getWearLabel();
                String name = gi.name;
                int rank = gi.id;
                String[] parts = name.split(" \\| ");
                String line1, line2;
                if (parts.length > 1) {
                    line2 = parts[1] + " " + gi.getWearLabel();
                    line1 = gi.statTrak == 1 ? "StatTrak " + parts[0] : parts[0];
                } else {
                    line2 = act.rareKnifeStarSymbol + " " + gi.getWearLabel();
                    line1 = gi.statTrak == 1 ? "StatTrak " + parts[0] : parts[0];
                }
                BundleUtil.showItemDetails((FragmentActivity) target, imageRes, wear, name, line1, line2, rank);
                return;
            }
            // Closes the overlay owned by the OverlayClickListener reached through the
            // TaskRunner's target: it clears sellPending, hides loadingLayout, removes the payload
            // layout and stops both animations.
            case 4: {
                TaskRunner holder = (TaskRunner) target;
                OverlayClickListener fragment = (OverlayClickListener) holder.target;
                FragmentActivity.playSoundPress();
                fragment.activity.sellPending = false;
                fragment.activity.loadingLayout.setVisibility(View.INVISIBLE);
                fragment.activity.loadingContainer.removeView((RelativeLayout) payload);
                fragment.activity.loadingLayout.clearAnimation();
                fragment.activity.loadingContainer.clearAnimation();
                return;
            }
            // Same teardown as case 4.
            case 5: {
                TaskRunner holder = (TaskRunner) target;
                OverlayClickListener fragment = (OverlayClickListener) holder.target;
                FragmentActivity.playSoundPress();
                fragment.activity.sellPending = false;
                fragment.activity.loadingLayout.setVisibility(View.INVISIBLE);
                fragment.activity.loadingContainer.removeView((RelativeLayout) payload);
                fragment.activity.loadingLayout.clearAnimation();
                fragment.activity.loadingContainer.clearAnimation();
                return;
            }
            // Coinflip grid pick: the entry's itemIndex goes to the CoinflipActivity held as the
            // adapter's context.
            case 6: {
                GridItemAdapter adapter = (GridItemAdapter) target;
                entry = (CoinflipEntry) payload;
                int rarity = entry.rarity;
                if (rarity == GameData.rankYellow) {
                    ((CoinflipActivity) adapter.context).selectItem(entry.itemIndex);
                } else {
                    ((CoinflipActivity) adapter.context).selectItem(entry.itemIndex);
                }
                return;
            }
            // Upgrader grid pick: the item's itemIndex goes to the adapter's activity.
            case 7: {
                UpgraderGridAdapter adapter = (UpgraderGridAdapter) target;
                UpgraderItem ui = (UpgraderItem) payload;
                int rarity = ui.rarity;
                if (rarity == GameData.rankYellow) {
                    adapter.activity.selectItem(ui.itemIndex);
                } else {
                    adapter.activity.selectItem(ui.itemIndex);
                }
                return;
            }
            // Case grid tap. An index above -100 opens the case by name right away; otherwise a
            // buy dialog is built in case_layout_over. Example: index 3 opens directly, while
            // index -100 builds the dialog.
            case 8: {
                FragmentActivity activity = (FragmentActivity) ((FreeCaseGridAdapter) target).context;
                CaseEntry caseItem = (CaseEntry) payload;
                int caseIndex = caseItem.index;
                String caseName = caseItem.name;
                // loadingLayout is made visible before the branch, so it is shown on both paths.
                activity.loadingLayout.setVisibility(View.VISIBLE);
                if (caseIndex > -100) {
                    activity.openCase(caseName);
                } else {
                    FragmentActivity.playSoundPress();
                    // Back press is disabled while the dialog is open.
                    activity.disableBackPress();
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                    // The dim layer fades from transparent to opaque over 850 ms, slowing toward
                    // the end.
                    AlphaAnimation anim = new AlphaAnimation(0.f, 1.f);
                    anim.setInterpolator(new DecelerateInterpolator());
                    anim.setDuration(850);
                    activity.loadingLayout.startAnimation(anim);
                    // loadingContainer is reassigned and emptied so only the new dialog lives in
                    // it; the closing listeners remove views from this same container.
                    activity.loadingContainer = activity.findViewById(R.id.case_layout_over);
                    activity.loadingContainer.removeAllViews();
                    // The layout is inflated without a parent, so its params are set by hand: a
                    // fixed width from buy_case_infla_width and a wrap-content height.
                    RelativeLayout inflatedLayout = (RelativeLayout) LayoutInflater.from(activity.getApplicationContext())
                            .inflate(R.layout.buy_case_inflater, null, false);
                    int buyCaseWidth = activity.getResources().getDimensionPixelSize(R.dimen.buy_case_infla_width);
                    inflatedLayout.setLayoutParams(new RelativeLayout.LayoutParams(buyCaseWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                    activity.loadingContainer.addView(inflatedLayout);
                    // These views are found on the activity after addView, since the inflated
                    // layout is now part of its hierarchy.
                    activity.findViewById(R.id.buy_case_case_view).setBackgroundResource(GameData.getInstance().caseImages[caseIndex]);
                    ((TextView) activity.findViewById(R.id.buy_case_nazev_bedny)).setText(GameData.getInstance().caseNames[caseIndex] + " PACKAGE");
                    TextView priceTextView = activity.findViewById(R.id.buy_case_cena_celkem);
                    // Locale.CANADA formats with a dot as the decimal separator, so 4.5 shows as
                    // $4.50.
                    priceTextView.setText("$" + String.format(Locale.CANADA, "%.2f", AppUtils.roundToCents(GameData.getInstance().unitPrices[caseIndex])));
                    Button btnPlus = activity.findViewById(R.id.buy_case_button_pridatMnozstvi);
                    Button btnMinus = activity.findViewById(R.id.buy_case_button_ubratMnozstvi);
                    Button btnPurchase = activity.findViewById(R.id.buy_case_button_purchase);
                    View btnCancel = activity.findViewById(R.id.buy_case_button_cancel);
                    TextView quantityText = activity.findViewById(R.id.buy_case_textview_pocet);
                    // Purchase is enabled only when the rounded balance covers one rounded unit
                    // price: 4.99 against 5.00 disables it, and 5.00 against 5.00 enables it.
                    if (activity.getMoneyRounded() < AppUtils.roundToCents(GameData.getInstance().unitPrices[caseIndex])) {
                        btnPurchase.setEnabled(false);
                        btnPurchase.setBackground(activity.getDrawableById(R.drawable.button_green_disabled));
                        btnPurchase.setTextColor(activity.getColorById(R.color.green_button_gray_text));
                    } else {
                        btnPurchase.setEnabled(true);
                        btnPurchase.setBackground(activity.getDrawableById(R.drawable.button_green_selector));
                        btnPurchase.setTextColor(activity.getColorById(R.color.white));
                    }
                    FragmentActivity.animateDialogIn(activity.loadingContainer, activity.loadingLayout);
                    btnPlus.setOnClickListener(new BetStepClickListener(activity, quantityText, caseIndex, priceTextView));
                    btnMinus.setOnClickListener(new BetStepClickListener(activity, quantityText, priceTextView, caseIndex));
                    // One Handler is shared by both long-press listeners.
                    Handler longPressHandler = new Handler();
                    btnPlus.setOnLongClickListener(new LongPressListener(activity, longPressHandler, btnPlus, quantityText, caseIndex, priceTextView));
                    btnMinus.setOnLongClickListener(new LongPressListener(activity, longPressHandler, btnMinus, quantityText, priceTextView, caseIndex));
                    // Purchase gets mode 0; the cancel button uses OverlayClickListener mode 0 and
                    // a tap on the dim layer uses mode 1, and each is given the inflated layout.
                    btnPurchase.setOnClickListener(new PurchaseClickListener(activity, quantityText, caseIndex, inflatedLayout, 0));
                    btnCancel.setOnClickListener(new OverlayClickListener(activity, inflatedLayout, 0));
                    activity.loadingLayout.setOnClickListener(new OverlayClickListener(activity, inflatedLayout, 1));
                }
                return;
            }
            // Upgrader pick: the last argument of showSelectedItem is true only when the item's
            // rarity equals GameData.rankYellow.
            case 9: {
                GridItemAdapter adapter = (GridItemAdapter) target;
                UpgradeInfo ii = (UpgradeInfo) payload;
                int rarity = ii.rarity;
                if (rarity == GameData.rankYellow) {
                    ((UpgraderActivity) adapter.context).showSelectedItem(ii.name, ii.itemId, ii.price, true);
                } else {
                    ((UpgraderActivity) adapter.context).showSelectedItem(ii.name, ii.itemId, ii.price, false);
                }
                return;
            }
            // Tech tree node popup: it is inflated into the menu's overlay container, shown over
            // tabOverlay, then filled from the TechNodeInfo.
            case 10: {
                MenuFragment fragment = (MenuFragment) target;
                TechNodeInfo techNode = (TechNodeInfo) payload;
                ((FragmentActivity) fragment.context).disableBackPress();
                ((FragmentActivity) fragment.context).getClass();
                FragmentActivity.playSoundPress();
                ((FragmentActivity) fragment.context).layoutM = fragment.rootView.findViewById(R.id.menu_layout_over);
                RelativeLayout inflater = (RelativeLayout) LayoutInflater.from(fragment.context).inflate(R.layout.tech_inflater, null, false);
                inflater.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                ((FragmentActivity) fragment.context).layoutM.addView(inflater);
                ((FragmentActivity) fragment.context).tabOverlay.setVisibility(View.VISIBLE);
                FragmentActivity.animateDialogIn(((FragmentActivity) fragment.context).layoutM, ((FragmentActivity) fragment.context).tabOverlay);
                // The popup's views are looked up through the fragment's rootView, which contains
                // layoutM after the addView above.
                TextView outline = fragment.rootView.findViewById(R.id.tree_tv_outline);
                outline.setText(techNode.title);
                fragment.applyOutlineStyle(outline);
                Button unlockButton = fragment.rootView.findViewById(R.id.tree_inflater_unlock);
                TextView title = fragment.rootView.findViewById(R.id.tree_inflater_header);
                TextView descText = fragment.rootView.findViewById(R.id.tree_inflater_desc);
                ImageView techIcon = fragment.rootView.findViewById(R.id.tree_icon_tech);
                title.setText(techNode.title);
                descText.setText(techNode.description);
                techIcon.setImageResource(techNode.iconRes);
                // An already unlocked upgrade hides the unlock button; the enable check below
                // still runs.
                if (UpgradeTree.getInstance().isUnlocked(fragment.context, techNode.upgrade)) {
                    unlockButton.setVisibility(View.GONE);
                }
                // Unlock is enabled only when the upgrade is in pendingUpgrades and updatePoints
                // returns more than zero; both conditions must hold.
                if (UpgradeTree.getInstance().pendingUpgrades.contains(techNode.upgrade)
                        && UpgradeTree.updatePoints((FragmentActivity) fragment.context) > 0) {
                    unlockButton.setEnabled(true);
                    unlockButton.setBackground(fragment.getDrawableById(R.drawable.button_green_selector));
                    unlockButton.setTextColor(fragment.context.getColor(R.color.white));
                } else {
                    unlockButton.setEnabled(false);
                    unlockButton.setBackground(fragment.getDrawableById(R.drawable.button_green_disabled));
                    unlockButton.setTextColor(fragment.context.getColor(R.color.green_button_gray_text));
                }
                // An unlock click goes to the imported MenuClickListener in mode 1; a tap on
                // tabOverlay dismisses the popup through OverlayDismissListener mode 2.
                unlockButton.setOnClickListener(new MenuClickListener(fragment, techNode, inflater, 1));
                ((FragmentActivity) fragment.context).tabOverlay.setOnClickListener(new OverlayDismissListener(fragment, inflater, 2));
                return;
            }
            // Closes the menu popup. The fully qualified name is needed because the import brings
            // in the other MenuClickListener class.
            case 11: {
                app.ui.MenuClickListener holder = (app.ui.MenuClickListener) target;
                ((FragmentActivity) holder.screen.context).sellPending = false;
                ((FragmentActivity) holder.screen.context).tabOverlay.setVisibility(View.INVISIBLE);
                ((FragmentActivity) holder.screen.context).layoutM.removeView((RelativeLayout) payload);
                ((FragmentActivity) holder.screen.context).layoutM.removeAllViews();
                ((FragmentActivity) holder.screen.context).tabOverlay.clearAnimation();
                ((FragmentActivity) holder.screen.context).layoutM.clearAnimation();
                // Any pending bundle purchase is dropped: the waiting flag is cleared,
                // pendingBundle is set to an empty string, and the loading subtitle is hidden and
                // emptied.
                holder.screen.bundlePurchaseWaiting = false;
                holder.screen.pendingBundle = "";
                ((FragmentActivity) holder.screen.context).loadingSubtitle.setVisibility(View.INVISIBLE);
                ((FragmentActivity) holder.screen.context).loadingSubtitle.setText("");
                return;
            }
            // Same teardown as case 11.
            case 12: {
                app.ui.MenuClickListener holder = (app.ui.MenuClickListener) target;
                ((FragmentActivity) holder.screen.context).sellPending = false;
                ((FragmentActivity) holder.screen.context).tabOverlay.setVisibility(View.INVISIBLE);
                ((FragmentActivity) holder.screen.context).layoutM.removeView((RelativeLayout) payload);
                ((FragmentActivity) holder.screen.context).layoutM.removeAllViews();
                ((FragmentActivity) holder.screen.context).tabOverlay.clearAnimation();
                ((FragmentActivity) holder.screen.context).layoutM.clearAnimation();
                holder.screen.bundlePurchaseWaiting = false;
                holder.screen.pendingBundle = "";
                ((FragmentActivity) holder.screen.context).loadingSubtitle.setVisibility(View.INVISIBLE);
                ((FragmentActivity) holder.screen.context).loadingSubtitle.setText("");
                return;
            }
            // Any action outside 0 to 12 lands here and closes a PlayersFragment popup:
            // sellPending is cleared, the dark layer and overLayout are hidden with GONE, and
            // overLayout is emptied and its animation stopped.
            default: {
                PlayersFragment fragment = (PlayersFragment) target;
                ((FragmentActivity) fragment.context).getClass();
                FragmentActivity.playSoundPress();
                ((FragmentActivity) fragment.context).sellPending = false;
                ((FragmentActivity) fragment.context).darkOverLayout.setVisibility(View.GONE);
                ((FragmentActivity) fragment.context).overLayout.removeView((RelativeLayout) payload);
                ((FragmentActivity) fragment.context).overLayout.removeAllViews();
                ((FragmentActivity) fragment.context).overLayout.clearAnimation();
                ((FragmentActivity) fragment.context).overLayout.setVisibility(View.GONE);
                return;
            }
        }
    }
}
