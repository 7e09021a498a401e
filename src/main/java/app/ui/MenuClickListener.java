/*
 * Routes clicks from many main-menu controls through one listener type, where the int given to the
 * constructor picks a branch of a switch. The branches fall into three groups. Collapsible
 * sections flip a layout between GONE and VISIBLE and swap the arrow drawable on their header.
 * Modal dialogs are inflated into the menu_layout_over container behind the activity's tabOverlay.
 * Other branches send intents that leave the app. Opening the settings section creates further
 * instances with ids 4 to 19 for its rows, so those branches run only after that section has been
 * opened. State is shared through MenuFragment fields, static FragmentActivity fields and the
 * default SharedPreferences.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;


import java.util.List;

import app.achievement.AchievementHelper;
import inventory.InventoryRegistry;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import welrarix.casesimulatorultimate.Achievement;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.MenuFragment;
import welrarix.casesimulatorultimate.MyApplication;
import welrarix.casesimulatorultimate.PerkManager;
import welrarix.casesimulatorultimate.PlayersFragment;
import welrarix.casesimulatorultimate.R;
import welrarix.casesimulatorultimate.UpgradeTree;

/**
 * Holds only two final fields, so one instance can serve any number of clicks and always takes the
 * same branch.
 */
public final class MenuClickListener implements View.OnClickListener {
    /**
     * Branch selector read by onClick. Values 0 to 25 have their own case, and any other value
     * falls to the default case, which opens the limited-offer dialog.
     */
    public final int actionId;
    /**
     * Fragment whose views, drawables and helper methods the branches work on. Its context is cast
     * to FragmentActivity throughout, so the fragment must be attached to that activity class or
     * the casts throw.
     */
    public final MenuFragment screen;

    /**
     * Stores the pair without checking it; an unknown actionId is not rejected here but reaches
     * the default branch on click.
     */
    public MenuClickListener(MenuFragment screen, int actionId) {
        this.actionId = actionId;
        this.screen = screen;
    }

    /**
     * Each case plays the press sound before acting except 8 and 11, and case 1 plays it only when
     * the ad is offered. Every case returns, so no branch falls through into the next.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // actionId selects which menu control this listener was attached to
        switch (this.actionId) {
            // Settings section. On open it wires its rows to new listeners; on close it only hides
            // the layout and puts back the down arrow.
            case 0:
                final MenuFragment menuFragment = this.screen;
                FragmentActivity.playSoundPress();
                // Every time the panel opens, its child views are looked up and given new
                // listeners, and each one replaces the one set on the previous open.
                if (menuFragment.settingsLayout.getVisibility() == View.GONE) {
                    menuFragment.settingsLayout.setVisibility(View.VISIBLE);
                    // The left slot keeps the settings icon and the right slot becomes the up
                    // arrow; the other sections use the same drawable swap.
                    menuFragment.settingsButton.setCompoundDrawablesWithIntrinsicBounds(menuFragment.settingsIcon, null, menuFragment.arrowUpIcon, null);
                    menuFragment.savedGamesStatusBar = menuFragment.rootView.findViewById(R.id.saved_games_indicator);
                    menuFragment.savedGamesStatusText = (TextView) menuFragment.rootView.findViewById(R.id.saved_games_text);
                    menuFragment.updateSavedGamesStatus();
                    TextView textView = (TextView) menuFragment.rootView.findViewById(R.id.menu_settings_on2_3);
                    // Id 4 opens the bonus code dialog, and id 5, set on the recovery text just
                    // below, loads the recovery snapshot.
                    textView.setOnClickListener(new MenuClickListener(menuFragment, 4));
                    menuFragment.savedGamesRecoveryText = (TextView) menuFragment.rootView.findViewById(R.id.menu_settings_play_games_save_recovery);
                    menuFragment.recoveryLayout = (RelativeLayout) menuFragment.rootView.findViewById(R.id.menu_settings_play_games_save_recovery_layout);
                    menuFragment.savedGamesRecoveryText.setOnClickListener(new MenuClickListener(menuFragment, 5));
                    // The save recovery row shows only while GAMES_SGN is set and hasRecoverySave() is false
                    boolean showRecovery = false;
                    // GAMES_SGN counts as set when the key has never been written, because the
                    // default passed here is true.
                    boolean gamesSignIn = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getBoolean("GAMES_SGN", true);
                    if (gamesSignIn && !FragmentActivity.hasRecoverySave()) {
                        showRecovery = true;
                    }
                    menuFragment.recoveryLayout.setVisibility(showRecovery ? View.VISIBLE : View.GONE);
                    // menu_settings_oddelov_games_save_recovery is shown and hidden together with
                    // the recovery row, using the same flag.
                    menuFragment.rootView.findViewById(R.id.menu_settings_oddelov_games_save_recovery).setVisibility(showRecovery ? View.VISIBLE : View.GONE);
                    ((TextView) menuFragment.rootView.findViewById(R.id.menu_settings_contract)).setOnClickListener(new MenuClickListener(menuFragment, 6));
                    ((TextView) menuFragment.rootView.findViewById(R.id.menu_settings_on2)).setOnClickListener(new MenuClickListener(menuFragment, 7));
                    ((TextView) menuFragment.rootView.findViewById(R.id.menu_settings_music)).setOnClickListener(new MenuClickListener(menuFragment, 8));
                    // Ids 6, 7, 8 and 10 wire the contract name dialog, the store rating link, the
                    // tab switch and the privacy policy page.
                    menuFragment.rootView.findViewById(R.id.menu_settings_on2_5).setOnClickListener(new MenuClickListener(menuFragment, 10));
                    TextView textView2 = (TextView) menuFragment.rootView.findViewById(R.id.menu_settings_language);
                    // The per-app language settings screen opened by id 11 is available from API
                    // 33. On older versions the language row and menu_settings_oddelov_language
                    // are hidden instead of wired.
                    if (Build.VERSION.SDK_INT >= 33) {
                        textView2.setOnClickListener(new MenuClickListener(menuFragment, 11));
                    } else {
                        menuFragment.rootView.findViewById(R.id.menu_settings_language_layout).setVisibility(View.GONE);
                        menuFragment.rootView.findViewById(R.id.menu_settings_oddelov_language).setVisibility(View.GONE);
                    }
                    // The four toggle labels and two rows are stored on the fragment before
                    // updateToggleColors is called. Rows 12 and 13 then flip the sound flag and
                    // the update-check flag.
                    menuFragment.statsFirstToggleText = (TextView) menuFragment.rootView.findViewById(R.id.menu_settings_on1);
                    menuFragment.statsSecondToggleText = (TextView) menuFragment.rootView.findViewById(R.id.menu_settings_off1);
                    menuFragment.statsThirdToggleText = (TextView) menuFragment.rootView.findViewById(R.id.menu_settings_on1_2);
                    menuFragment.statsFourthToggleText = (TextView) menuFragment.rootView.findViewById(R.id.menu_settings_off1_2);
                    menuFragment.limitedOfferLayout = (RelativeLayout) menuFragment.rootView.findViewById(R.id.menu_settings_radek1);
                    menuFragment.missionsRowLayout = (RelativeLayout) menuFragment.rootView.findViewById(R.id.menu_settings_radek1_2);
                    menuFragment.updateToggleColors();
                    menuFragment.limitedOfferLayout.setOnClickListener(new MenuClickListener(menuFragment, 12));
                    menuFragment.missionsRowLayout.setOnClickListener(new MenuClickListener(menuFragment, 13));
                    // Ids 14 to 19 each open the store page of one fixed package name through
                    // openPlayStore.
                    menuFragment.rootView.findViewById(R.id.menu_promo_game_00).setOnClickListener(new MenuClickListener(menuFragment, 14));
                    menuFragment.rootView.findViewById(R.id.menu_promo_game_0).setOnClickListener(new MenuClickListener(menuFragment, 15));
                    menuFragment.rootView.findViewById(R.id.menu_promo_game_1).setOnClickListener(new MenuClickListener(menuFragment, 16));
                    menuFragment.rootView.findViewById(R.id.menu_promo_game_2).setOnClickListener(new MenuClickListener(menuFragment, 17));
                    menuFragment.rootView.findViewById(R.id.menu_promo_game_3).setOnClickListener(new MenuClickListener(menuFragment, 18));
                    menuFragment.rootView.findViewById(R.id.menu_promo_game_4).setOnClickListener(new MenuClickListener(menuFragment, 19));
                } else {
                    menuFragment.settingsLayout.setVisibility(View.GONE);
                    menuFragment.settingsButton.setCompoundDrawablesWithIntrinsicBounds(menuFragment.settingsIcon, null, menuFragment.arrowDownIcon, null);
                }
                // Runs after both opening and closing, as it also does in cases 23 and 24.
                menuFragment.updateStatsToggle();
                return;
            case 1:
                // The rewarded ad is offered only while the stored M_REW_AD value is below 2, and
                // a missing key reads as 0. With 0 or 1 the ad is shown. With 2 or more the click
                // does nothing and plays no sound.
                if (PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getInt("M_REW_AD", 0) < 2) {
                    FragmentActivity.playSoundPress();
                    ((FragmentActivity) this.screen.context).showRewardedAd();
                    return;
                }
                return;
            // One listener is shared by the five bundle buttons, and the clicked view's id picks
            // the product id passed to purchaseBundle. A view with any other id still plays the
            // sound but buys nothing.
            case 2:
                MenuFragment menuFragment2 = this.screen;
                FragmentActivity.playSoundPress();
                int id = view.getId();
                if (id == R.id.shop_bundle_button_1) {
                    MenuFragment.purchaseBundle(menuFragment2, "starter_bundle");
                    return;
                }
                if (id == R.id.shop_bundle_button_2) {
                    MenuFragment.purchaseBundle(menuFragment2, "huge_bundle");
                    return;
                }
                if (id == R.id.shop_bundle_button_3) {
                    MenuFragment.purchaseBundle(menuFragment2, "epic_bundle");
                    return;
                } else if (id == R.id.shop_bundle_button_4) {
                    MenuFragment.purchaseBundle(menuFragment2, "master_bundle");
                    return;
                } else {
                    if (id == R.id.shop_bundle_button_5) {
                        MenuFragment.purchaseBundle(menuFragment2, "prime_bundle");
                        return;
                    }
                    return;
                }
            // Boost purchase dialog. The clicked view's tag must hold an Integer item id: it is
            // cast and unboxed, so a missing or non-Integer tag throws.
            case 3:
                final MenuFragment menuFragment3 = this.screen;
                int intValue = ((Integer) view.getTag()).intValue();
                // item.count is used below as the price in diamonds.
                final ItemData item = InventoryRegistry.getInstance().getItem(intValue);
                ((FragmentActivity) menuFragment3.context).disableBackPress();
                FragmentActivity.playSoundPress();
                ((FragmentActivity) menuFragment3.context).layoutM = (RelativeLayout) menuFragment3.rootView.findViewById(R.id.menu_layout_over);
                // Inflated with a null parent, so the root's own layout_ attributes are not
                // applied. WRAP_CONTENT params are therefore set by hand before the view is added
                // to layoutM.
                final RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(menuFragment3.context).inflate(R.layout.boost_confirm_inflater, null, false);
                relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                ((FragmentActivity) menuFragment3.context).layoutM.addView(relativeLayout);
                ((FragmentActivity) menuFragment3.context).tabOverlay.setVisibility(View.VISIBLE);
                FragmentActivity fragmentActivity = (FragmentActivity) menuFragment3.context;
                // The dialog is attached to layoutM and the overlay made visible before
                // animateDialogIn receives both views.
                fragmentActivity.animateDialogIn(fragmentActivity.layoutM, fragmentActivity.tabOverlay);
                // These lookups go through rootView. They find the dialog's views only because the
                // inflated layout was already added to layoutM, which was itself found inside
                // rootView.
                TextView textView3 = (TextView) menuFragment3.rootView.findViewById(R.id.tree_tv_outline);
                textView3.setText(menuFragment3.context.getString(R.string.purchase_boost));
                menuFragment3.applyOutlineStyle(textView3);
                final Button button = (Button) menuFragment3.rootView.findViewById(R.id.tree_inflater_unlock);
                TextView textView4 = (TextView) menuFragment3.rootView.findViewById(R.id.tree_inflater_header);
                TextView textView5 = (TextView) menuFragment3.rootView.findViewById(R.id.tree_inflater_desc);
                // The price drives the button label, the singular or plural choice and the
                // affordability check.
                int i = item.count;
                textView4.setText(menuFragment3.context.getString(R.string.purchase_boost));
                StringBuilder sb = new StringBuilder(menuFragment3.context.getString(R.string.boost_adds));
                sb.append(InventoryRegistry.getInstance().getItem(intValue).label).append(menuFragment3.context.getString(R.string.boost_valid_for));
                textView5.setText(sb.toString());
                StringBuilder sb2 = new StringBuilder(menuFragment3.context.getString(R.string.purchase_boost_for));
                // A price above 1 takes the plural string, while 1, and also 0, takes the
                // singular. For a price of 3 the label is the purchase prefix, then 3, then the
                // plural diamond string.
                sb2.append(i).append(menuFragment3.context.getString(i > 1 ? R.string.diamonds : R.string.diamond));
                button.setText(sb2.toString());
                InventoryRegistry.getInstance();
                // A boost that is already equipped can never be bought again. Otherwise the button
                // is enabled only when userDiamonds covers the price; with a price of 5, a balance
                // of 5 enables it and 4 disables it.
                if (!InventoryRegistry.isActive(item)) {
                    if (FragmentActivity.userDiamonds >= i) {
                        button.setEnabled(true);
                        button.setBackground(menuFragment3.getDrawableById(R.drawable.button_green_selector));
                        button.setTextColor(menuFragment3.context.getColor(R.color.white));
                    } else {
                        button.setEnabled(false);
                        button.setBackground(menuFragment3.getDrawableById(R.drawable.button_green_disabled));
                        button.setTextColor(menuFragment3.context.getColor(R.color.green_button_gray_text));
                    }
                } else {
                    button.setEnabled(false);
                    button.setBackground(menuFragment3.getDrawableById(R.drawable.button_green_disabled));
                    button.setTextColor(menuFragment3.context.getColor(R.color.green_button_gray_text));
                }
                // The confirm listener receives the item, the price and this dialog root. The
                // overlay listener set next replaces whichever listener an earlier dialog left on
                // tabOverlay, because setOnClickListener keeps only one.
                button.setOnClickListener(new DialogButtonListener(menuFragment3, item, i, relativeLayout, 4));
                ((FragmentActivity) menuFragment3.context).tabOverlay.setOnClickListener(new OverlayDismissListener(menuFragment3, relativeLayout, 0));
                return;
            // Bonus code dialog, reached from the settings row wired with id 4. It uses the same
            // add-then-lookup order as the boost dialog.
            case 4:
                final MenuFragment menuFragment4 = this.screen;
                FragmentActivity.playSoundPress();
                ((FragmentActivity) menuFragment4.context).disableBackPress();
                ((FragmentActivity) menuFragment4.context).layoutM = (RelativeLayout) menuFragment4.rootView.findViewById(R.id.menu_layout_over);
                final RelativeLayout relativeLayout2 = (RelativeLayout) LayoutInflater.from(menuFragment4.context).inflate(R.layout.bonus_code_inflater, null, false);
                relativeLayout2.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                ((FragmentActivity) menuFragment4.context).layoutM.addView(relativeLayout2);
                ((FragmentActivity) menuFragment4.context).tabOverlay.setVisibility(View.VISIBLE);
                FragmentActivity fragmentActivity2 = (FragmentActivity) menuFragment4.context;
                fragmentActivity2.animateDialogIn(fragmentActivity2.layoutM, fragmentActivity2.tabOverlay);
                menuFragment4.applyOutlineStyle((TextView) menuFragment4.rootView.findViewById(R.id.bonus_code_tv_outline));
                final Button button2 = (Button) menuFragment4.rootView.findViewById(R.id.bonus_code_verify);
                final EditText editText = (EditText) menuFragment4.rootView.findViewById(R.id.bonus_code_edittext);
                // The existing filters, such as any length limit from the layout, are copied into
                // an array one slot longer and AllCaps is appended last. Typed letters then become
                // upper case without the other filters being dropped.
                InputFilter[] filters = editText.getFilters();
                InputFilter[] inputFilterArr = new InputFilter[filters.length + 1];
                System.arraycopy(filters, 0, inputFilterArr, 0, filters.length);
                inputFilterArr[filters.length] = new InputFilter.AllCaps();
                editText.setFilters(inputFilterArr);
                // The button starts enabled only if the current text is 1 to 20 letters, digits or
                // underscores. For example "CODE_1" enables it, while "", "AB-C" or a 21-character
                // code disables it. A NickTextWatcher is attached for later edits.
                menuFragment4.lastBundleText = editText.getText().toString();
                if (menuFragment4.lastBundleText.length() <= 0 || menuFragment4.lastBundleText.length() > 20 || !menuFragment4.lastBundleText.matches("[a-zA-Z0-9_]+")) {
                    button2.setEnabled(false);
                    button2.setBackground(menuFragment4.getDrawableById(R.drawable.button_green_disabled));
                } else {
                    button2.setEnabled(true);
                    button2.setBackground(menuFragment4.getDrawableById(R.drawable.button_green_selector));
                }
                editText.addTextChangedListener(new NickTextWatcher(menuFragment4, editText, button2, 0));
                // The same NickTextWatcher and CodeSubmitListener types serve the contract dialog,
                // where the last argument is 1 instead of 0.
                button2.setOnClickListener(new CodeSubmitListener(menuFragment4, editText, relativeLayout2, 0));
                ((FragmentActivity) menuFragment4.context).tabOverlay.setOnClickListener(new OverlayDismissListener(menuFragment4, relativeLayout2, 1));
                return;
            // Save recovery. It acts only when the fragment manager holds exactly as many
            // fragments as the pager reports pages.
            case 5:
                MenuFragment menuFragment5 = this.screen;
                FragmentActivity.playSoundPress();
                FragmentManager fragmentHost = ((FragmentActivity) menuFragment5.context).getSupportFragmentManager();
                List list = fragmentHost.getFragments();
                // A null list or a count that differs from pageCount ends the click here, before
                // any index is used.
                if (list == null || fragmentHost.getFragments().size() != ((FragmentActivity) menuFragment5.context).pagerAdapter.pageCount) {
                    return;
                }
                // Locate the PlayersFragment among the pager's fragments
                int i2 = -1;
                // Only the first pageCount entries are checked. The loop stops at the first
                // PlayersFragment and keeps its index in i2.
                int i3 = 0;
                while (true) {
                    if (i3 >= ((FragmentActivity) menuFragment5.context).pagerAdapter.pageCount) {
                        break;
                    }
                    Fragment fragment = fragmentHost.getFragments().get(i3);
                    if (!(fragment instanceof PlayersFragment)) {
                        i3++;
                    } else {
                        i2 = i3;
                        break;
                    }
                }
                PlayersFragment playersFragment = (PlayersFragment) fragmentHost.getFragments().get(i2);
                // The recovery snapshot is requested only for a signed-in player; otherwise the
                // click ends after the sound.
                if (!playersFragment.isSignedIn()) {
                    return;
                }
                // RECOVERY_SNAPSHOT_NAME names the snapshot that is requested, and the loading
                // runs in PlayersFragment.
                playersFragment.loadSnapshot(playersFragment.RECOVERY_SNAPSHOT_NAME);
                return;
            // Contract name dialog, reached from id 6. Unlike the bonus code dialog, the field is
            // prefilled from the contract_nick preference and no AllCaps filter is added.
            case 6:
                final MenuFragment menuFragment6 = this.screen;
                FragmentActivity.playSoundPress();
                ((FragmentActivity) menuFragment6.context).disableBackPress();
                ((FragmentActivity) menuFragment6.context).layoutM = (RelativeLayout) menuFragment6.rootView.findViewById(R.id.menu_layout_over);
                final RelativeLayout relativeLayout3 = (RelativeLayout) LayoutInflater.from(menuFragment6.context).inflate(R.layout.contract_name_inflater, null, false);
                relativeLayout3.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                ((FragmentActivity) menuFragment6.context).layoutM.addView(relativeLayout3);
                ((FragmentActivity) menuFragment6.context).tabOverlay.setVisibility(View.VISIBLE);
                FragmentActivity fragmentActivity3 = (FragmentActivity) menuFragment6.context;
                fragmentActivity3.animateDialogIn(fragmentActivity3.layoutM, fragmentActivity3.tabOverlay);
                menuFragment6.applyOutlineStyle((TextView) menuFragment6.rootView.findViewById(R.id.contract_tv_outline));
                final Button button3 = (Button) menuFragment6.rootView.findViewById(R.id.contract_ok_button);
                final EditText editText2 = (EditText) menuFragment6.rootView.findViewById(R.id.contract_nickname_edittext);
                // With no stored contract_nick a fixed default name is used. That name passes the
                // check below, so the button then opens enabled.
                menuFragment6.lastPurchaseText = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getString("contract_nick", "Gaben");
                editText2.setText(menuFragment6.lastPurchaseText);
                // Same rule as for the bonus code: an empty text, more than 20 characters, or any
                // character other than a letter, digit or underscore disables the button.
                if (menuFragment6.lastPurchaseText.length() <= 0 || menuFragment6.lastPurchaseText.length() > 20 || !menuFragment6.lastPurchaseText.matches("[a-zA-Z0-9_]+")) {
                    button3.setEnabled(false);
                    button3.setBackground(menuFragment6.getDrawableById(R.drawable.button_green_disabled));
                } else {
                    button3.setEnabled(true);
                    button3.setBackground(menuFragment6.getDrawableById(R.drawable.button_green_selector));
                }
                editText2.addTextChangedListener(new NickTextWatcher(menuFragment6, editText2, button3, 1));
                button3.setOnClickListener(new CodeSubmitListener(menuFragment6, editText2, relativeLayout3, 1));
                ((FragmentActivity) menuFragment6.context).tabOverlay.setOnClickListener(new OverlayDismissListener(menuFragment6, relativeLayout3, 3));
                return;
            // Rating link. The market: URI is tried first, and if no activity handles it, the same
            // package page is opened as a play.google.com web URL.
            case 7:
                MenuFragment menuFragment7 = this.screen;
                FragmentActivity.playSoundPress();
                Intent intent = new Intent("android.intent.action.VIEW");
                // FragmentActivity.packageName supplies the id in both URIs.
                intent.setData(Uri.parse("market://details?id=" + FragmentActivity.packageName));
                try {
                    menuFragment7.startActivity(intent);
                } catch (ActivityNotFoundException unused) {
                    menuFragment7.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + FragmentActivity.packageName)));
                }
                // The rating is recorded by setting rateUsCount to 1 before the RATEUS achievement
                // check, and saveStatistics runs after that check.
                FragmentActivity.rateUsCount = 1;
                Achievement.AchievementType achievement$AchievementType = Achievement.AchievementType.RATEUS;
                // An AchievementHelper is built only when the condition holds and the achievement
                // is not yet unlocked. The new instance is not stored, so its constructor is what
                // acts.
                if (AchievementHelper.isConditionMet(achievement$AchievementType) && !AchievementHelper.isUnlocked(achievement$AchievementType)) {
                    new AchievementHelper(menuFragment7.context, ((FragmentActivity) menuFragment7.context).wholeFragment, achievement$AchievementType);
                }
                ((FragmentActivity) menuFragment7.context).saveStatistics();
                return;
            // Switches the activity to tab 5, without the press sound.
            case 8:
                ((FragmentActivity) this.screen.context).selectTab(5);
                return;
            // Daily free reward dialog. The rank bonuses decide which pictures it shows, and the
            // reward state decides how the button looks.
            case 9:
                final MenuFragment menuFragment8 = this.screen;
                FragmentActivity.playSoundPress();
                ((FragmentActivity) menuFragment8.context).disableBackPress();
                // Bonuses are computed once from getRankIndex(), before the layout is built.
                final BonusTotals bonuses = PerkManager.getInstance().computeBonuses(menuFragment8.getRankIndex());
                ((FragmentActivity) menuFragment8.context).layoutM = (RelativeLayout) menuFragment8.rootView.findViewById(R.id.menu_layout_over);
                RelativeLayout relativeLayout4 = (RelativeLayout) LayoutInflater.from(menuFragment8.context).inflate(R.layout.daily_free_inflater, null, false);
                relativeLayout4.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                ((FragmentActivity) menuFragment8.context).layoutM.addView(relativeLayout4);
                // With the daily diamond bonus, the top-right picture is hidden and the
                // bottom-left picture and the diamond view are shown. Without it, the layout keeps
                // its own visibility.
                if (bonuses.dailyFreeDiamonds) {
                    relativeLayout4.findViewById(R.id.daily_free_bizon_topright).setVisibility(View.GONE);
                    relativeLayout4.findViewById(R.id.daily_free_bizon_bottomleft).setVisibility(View.VISIBLE);
                    relativeLayout4.findViewById(R.id.daily_free_diamonds).setVisibility(View.VISIBLE);
                }
                ((FragmentActivity) menuFragment8.context).tabOverlay.setVisibility(View.VISIBLE);
                FragmentActivity fragmentActivity4 = (FragmentActivity) menuFragment8.context;
                fragmentActivity4.animateDialogIn(fragmentActivity4.layoutM, fragmentActivity4.tabOverlay);
                menuFragment8.applyOutlineStyle((TextView) menuFragment8.rootView.findViewById(R.id.daily_free_tv_outline));
                Button button4 = (Button) menuFragment8.rootView.findViewById(R.id.daily_free_confirm);
                // When a reward can be collected, the button gets the collect text and is enabled.
                // Otherwise it is disabled and a countdown is posted.
                if (((FragmentActivity) menuFragment8.context).isRewardAvailable()) {
                    button4.setText(menuFragment8.context.getString(R.string.daily_free_collect));
                    button4.setEnabled(true);
                    button4.setBackground(menuFragment8.getDrawableById(R.drawable.button_green_selector));
                    button4.setTextColor(menuFragment8.context.getColor(R.color.white));
                } else {
                    // The disabled styling is applied only if the button is still enabled at this
                    // point.
                    if (button4.isEnabled()) {
                        button4.setEnabled(false);
                        button4.setBackground(menuFragment8.getDrawableById(R.drawable.button_green_disabled));
                        button4.setTextColor(menuFragment8.context.getColor(R.color.green_button_gray_text));
                    }
                    // Callbacks and messages queued on an earlier uiHandler are removed before a
                    // new handler replaces it. This drops any countdown left from a previous
                    // opening before a fresh one starts.
                    Handler handler = menuFragment8.uiHandler;
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                        menuFragment8.uiHandler = null;
                    }
                    // The no-argument Handler binds to the calling thread's Looper, here the UI
                    // thread that delivers clicks.
                    menuFragment8.uiHandler = new Handler();
                    menuFragment8.uiHandler.post(new DailyRewardCountdown(this, button4));
                }
                // Both listeners receive this listener rather than the fragment, with 0 for the
                // confirm button and 1 for the overlay tap.
                button4.setOnClickListener(new DailyRewardClickListener(this, relativeLayout4, 0));
                ((FragmentActivity) menuFragment8.context).tabOverlay.setOnClickListener(new DailyRewardClickListener(this, relativeLayout4, 1));
                return;
            // Opens the privacy policy page with a VIEW intent.
            case 10:
                MenuFragment menuFragment9 = this.screen;
                FragmentActivity.playSoundPress();
                menuFragment9.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://studio.example/pub/privacy_policy.html")));
                return;
            case 11:
                // Wired only on API 33 and above. The package: data URI opens the language page
                // for this app.
                Intent intent2 = new Intent("android.settings.APP_LOCALE_SETTINGS");
                MenuFragment menuFragment10 = this.screen;
                intent2.setData(Uri.parse("package:" + menuFragment10.context.getPackageName()));
                menuFragment10.startActivity(intent2);
                return;
            // Sound toggle. The static flag is flipped first, so updateToggleColors and the saved
            // value both see the new state.
            case 12:
                FragmentActivity.soundEnabled = !FragmentActivity.soundEnabled;
                MenuFragment menuFragment11 = this.screen;
                FragmentActivity.playSoundPress();
                menuFragment11.updateToggleColors();
                // Both flags are written on every toggle, so PLAY_SOUNDS and CHECK_UPDATES match
                // the static fields. apply() saves in the background without blocking the click.
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(menuFragment11.context).edit();
                edit.putBoolean("PLAY_SOUNDS", FragmentActivity.soundEnabled);
                edit.putBoolean("CHECK_UPDATES", FragmentActivity.checkUpdates);
                edit.apply();
                return;
            // Update-check toggle: the same steps as case 12, with checkUpdates flipped instead.
            case 13:
                FragmentActivity.checkUpdates = !FragmentActivity.checkUpdates;
                MenuFragment menuFragment12 = this.screen;
                FragmentActivity.playSoundPress();
                menuFragment12.updateToggleColors();
                SharedPreferences.Editor edit2 = PreferenceManager.getDefaultSharedPreferences(menuFragment12.context).edit();
                edit2.putBoolean("PLAY_SOUNDS", FragmentActivity.soundEnabled);
                edit2.putBoolean("CHECK_UPDATES", FragmentActivity.checkUpdates);
                edit2.apply();
                return;
            // Promo rows. Each of cases 14 to 19 opens the store entry of one fixed package
            // through openPlayStore.
            case 14:
                MenuFragment menuFragment13 = this.screen;
                FragmentActivity.playSoundPress();
                menuFragment13.openPlayStore("welrarix.coffeecrush");
                return;
            case 15:
                MenuFragment menuFragment14 = this.screen;
                FragmentActivity.playSoundPress();
                menuFragment14.openPlayStore("welrarix.ballbump3d");
                return;
            case 16:
                MenuFragment menuFragment15 = this.screen;
                FragmentActivity.playSoundPress();
                menuFragment15.openPlayStore("welrarix.stuntwheels");
                return;
            case 17:
                MenuFragment menuFragment16 = this.screen;
                FragmentActivity.playSoundPress();
                menuFragment16.openPlayStore("welrarix.messengerfootball");
                return;
            case 18:
                MenuFragment menuFragment17 = this.screen;
                FragmentActivity.playSoundPress();
                menuFragment17.openPlayStore("welrarix.blockfield");
                return;
            case 19:
                MenuFragment menuFragment18 = this.screen;
                FragmentActivity.playSoundPress();
                menuFragment18.openPlayStore("welrarix.cubism");
                return;
            // Achievements section. updateAchievements refreshes the contents only when the
            // section opens; closing just hides it.
            case 20:
                MenuFragment menuFragment19 = this.screen;
                FragmentActivity.playSoundPress();
                if (menuFragment19.achievementsLayout.getVisibility() == View.GONE) {
                    menuFragment19.achievementsLayout.setVisibility(View.VISIBLE);
                    menuFragment19.achievementsButton.setCompoundDrawablesWithIntrinsicBounds(menuFragment19.achievementsIcon, null, menuFragment19.arrowUpIcon, null);
                    menuFragment19.updateAchievements();
                    return;
                } else {
                    menuFragment19.achievementsLayout.setVisibility(View.GONE);
                    menuFragment19.achievementsButton.setCompoundDrawablesWithIntrinsicBounds(menuFragment19.achievementsIcon, null, menuFragment19.arrowDownIcon, null);
                    return;
                }
            // Shop section. updateShopBundles(false) refreshes the bundle rows each time it opens.
            case 21:
                MenuFragment menuFragment20 = this.screen;
                FragmentActivity.playSoundPress();
                if (menuFragment20.shopLinear.getVisibility() == View.GONE) {
                    menuFragment20.shopLinear.setVisibility(View.VISIBLE);
                    menuFragment20.shopButton.setCompoundDrawablesWithIntrinsicBounds(menuFragment20.shopIcon, null, menuFragment20.arrowUpIcon, null);
                    menuFragment20.updateShopBundles(false);
                    return;
                } else {
                    menuFragment20.shopLinear.setVisibility(View.GONE);
                    menuFragment20.shopButton.setCompoundDrawablesWithIntrinsicBounds(menuFragment20.shopIcon, null, menuFragment20.arrowDownIcon, null);
                    return;
                }
            // Tech tree section. When updatePoints returns more than 0, the header keeps its
            // current left drawable and uses an indicator arrow; otherwise it resets to treeIcon
            // with the plain arrow.
            case 22:
                MenuFragment menuFragment21 = this.screen;
                FragmentActivity.playSoundPress();
                if (menuFragment21.techTreeLayout.getVisibility() == View.GONE) {
                    menuFragment21.techTreeLayout.setVisibility(View.VISIBLE);
                    // updatePoints is called on both open and close. For example, 2 points on open
                    // give icon_arrowup_indicator, while 0 gives arrowUpIcon.
                    if (UpgradeTree.updatePoints((FragmentActivity) menuFragment21.context) > 0) {
                        menuFragment21.techTreeButton.setCompoundDrawablesWithIntrinsicBounds(menuFragment21.techTreeButton.getCompoundDrawables()[0], null, menuFragment21.getDrawableById(R.drawable.icon_arrowup_indicator), null);
                    } else {
                        menuFragment21.techTreeButton.setCompoundDrawablesWithIntrinsicBounds(menuFragment21.treeIcon, null, menuFragment21.arrowUpIcon, null);
                    }
                    menuFragment21.updateTechTree();
                } else {
                    menuFragment21.techTreeLayout.setVisibility(View.GONE);
                    if (UpgradeTree.updatePoints((FragmentActivity) menuFragment21.context) > 0) {
                        menuFragment21.techTreeButton.setCompoundDrawablesWithIntrinsicBounds(menuFragment21.techTreeButton.getCompoundDrawables()[0], null, menuFragment21.getDrawableById(R.drawable.icon_arrowdown_indicator), null);
                    } else {
                        menuFragment21.techTreeButton.setCompoundDrawablesWithIntrinsicBounds(menuFragment21.treeIcon, null, menuFragment21.arrowDownIcon, null);
                    }
                }
                return;
            // Statistics section. updateStats refreshes it on open, and updateStatsToggle runs
            // either way.
            case 23:
                MenuFragment menuFragment22 = this.screen;
                FragmentActivity.playSoundPress();
                if (menuFragment22.statsLayout.getVisibility() == View.GONE) {
                    menuFragment22.statsLayout.setVisibility(View.VISIBLE);
                    menuFragment22.statsButton.setCompoundDrawablesWithIntrinsicBounds(menuFragment22.statsIcon, null, menuFragment22.arrowUpIcon, null);
                    menuFragment22.updateStats();
                } else {
                    menuFragment22.statsLayout.setVisibility(View.GONE);
                    menuFragment22.statsButton.setCompoundDrawablesWithIntrinsicBounds(menuFragment22.statsIcon, null, menuFragment22.arrowDownIcon, null);
                }
                menuFragment22.updateStatsToggle();
                return;
            // Missions section. The seen flag is handled before the toggle, so the arrow chosen
            // there reflects the state before this click.
            case 24:
                MenuFragment menuFragment23 = this.screen;
                FragmentActivity.playSoundPress();
                // When the seen flag is set, it is cleared and a notification is scheduled, and
                // all of this happens before updateMenuIndicators runs.
                if (MultiHolder.getInstance().isSeen()) {
                    MultiHolder.getInstance().setSeen(false);
                    ((FragmentActivity) menuFragment23.context).scheduleNotification();
                    menuFragment23.missionsButton.setCompoundDrawablesWithIntrinsicBounds(menuFragment23.missionsButton.getCompoundDrawables()[0], null, menuFragment23.getDrawableById(menuFragment23.missionsLayout.getVisibility() == View.VISIBLE ? R.drawable.icon_arrowup : R.drawable.icon_arrowdown), null);
                }
                ((FragmentActivity) menuFragment23.context).updateMenuIndicators();
                // updateMissions runs only when the section opens; closing does not refresh the
                // list.
                if (menuFragment23.missionsLayout.getVisibility() == View.GONE) {
                    menuFragment23.missionsLayout.setVisibility(View.VISIBLE);
                    TextView textView6 = menuFragment23.missionsButton;
                    MultiHolder.getInstance();
                    // M_CAN_CLAIM, false when absent, chooses the indicator arrow over the plain
                    // one. A claimable state therefore stays marked whether the section is open or
                    // closed.
                    textView6.setCompoundDrawablesWithIntrinsicBounds(menuFragment23.missionsIcon, null, PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getBoolean("M_CAN_CLAIM", false) ? menuFragment23.getDrawableById(R.drawable.icon_arrowup_indicator) : menuFragment23.arrowUpIcon, null);
                    menuFragment23.updateMissions();
                } else {
                    menuFragment23.missionsLayout.setVisibility(View.GONE);
                    TextView textView7 = menuFragment23.missionsButton;
                    MultiHolder.getInstance();
                    textView7.setCompoundDrawablesWithIntrinsicBounds(menuFragment23.missionsIcon, null, PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getBoolean("M_CAN_CLAIM", false) ? menuFragment23.getDrawableById(R.drawable.icon_arrowdown_indicator) : menuFragment23.arrowDownIcon, null);
                }
                // updateStatsToggle runs after either branch.
                menuFragment23.updateStatsToggle();
                return;
            // Remove-ads dialog. initBilling runs before the dialog is built.
            case 25:
                final MenuFragment menuFragment24 = this.screen;
                FragmentActivity.playSoundPress();
                ((FragmentActivity) menuFragment24.context).disableBackPress();
                ((FragmentActivity) menuFragment24.context).layoutM = (RelativeLayout) menuFragment24.rootView.findViewById(R.id.menu_layout_over);
                menuFragment24.initBilling();
                final RelativeLayout relativeLayout5 = (RelativeLayout) LayoutInflater.from(menuFragment24.context).inflate(R.layout.remove_ads_inflater, null, false);
                relativeLayout5.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                ((FragmentActivity) menuFragment24.context).layoutM.addView(relativeLayout5);
                ((FragmentActivity) menuFragment24.context).tabOverlay.setVisibility(View.VISIBLE);
                FragmentActivity fragmentActivity5 = (FragmentActivity) menuFragment24.context;
                fragmentActivity5.animateDialogIn(fragmentActivity5.layoutM, fragmentActivity5.tabOverlay);
                menuFragment24.applyOutlineStyle((TextView) menuFragment24.rootView.findViewById(R.id.remove_ads_tv_outline));
                menuFragment24.boostOneButton = (Button) menuFragment24.rootView.findViewById(R.id.remove_ads_confirm);
                // The confirm button shows the stored price for the remove_ads product as its
                // text.
                menuFragment24.boostOneButton.setText(AppUtils.getStoredPrice("remove_ads"));
                menuFragment24.boostOneButton.setOnClickListener(new AdRemovalClickListener(this, relativeLayout5));
                ((FragmentActivity) menuFragment24.context).tabOverlay.setOnClickListener(new ActionClickListener(11, this, relativeLayout5));
                return;
            // Any actionId without its own case, including negative values and values above 25,
            // opens the limited-offer dialog. It is built like the remove-ads dialog but uses the
            // limited_offer price.
            default:
                final MenuFragment menuFragment25 = this.screen;
                FragmentActivity.playSoundPress();
                ((FragmentActivity) menuFragment25.context).disableBackPress();
                ((FragmentActivity) menuFragment25.context).layoutM = (RelativeLayout) menuFragment25.rootView.findViewById(R.id.menu_layout_over);
                menuFragment25.initBilling();
                final RelativeLayout relativeLayout6 = (RelativeLayout) LayoutInflater.from(menuFragment25.context).inflate(R.layout.limited_offer_inflater, null, false);
                relativeLayout6.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                ((FragmentActivity) menuFragment25.context).layoutM.addView(relativeLayout6);
                ((FragmentActivity) menuFragment25.context).tabOverlay.setVisibility(View.VISIBLE);
                FragmentActivity fragmentActivity6 = (FragmentActivity) menuFragment25.context;
                fragmentActivity6.animateDialogIn(fragmentActivity6.layoutM, fragmentActivity6.tabOverlay);
                menuFragment25.applyOutlineStyle((TextView) menuFragment25.rootView.findViewById(R.id.limited_tv_outline));
                // The confirm button is stored in pendingBoostButton and shows the stored
                // limited_offer price.
                menuFragment25.pendingBoostButton = (Button) menuFragment25.rootView.findViewById(R.id.limited_offer_confirm);
                menuFragment25.pendingBoostButton.setText(AppUtils.getStoredPrice("limited_offer"));
                menuFragment25.pendingBoostButton.setOnClickListener(new LimitedOfferCloseListener(this, relativeLayout6));
                ((FragmentActivity) menuFragment25.context).tabOverlay.setOnClickListener(new ActionClickListener(12, this, relativeLayout6));
                return;
        }
    }
}
