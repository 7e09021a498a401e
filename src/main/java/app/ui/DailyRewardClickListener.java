/*
 * Handles two buttons around the daily free reward, chosen by mode. Mode 0 claims the reward only
 * when the activity reports one is available. It stamps and persists the claim time, removes the
 * reward view and rolls which of four rewards to grant. It then inflates a result dialog into the
 * activity's layoutM, grants and shows each rolled reward while hiding the rest, and sets up the
 * notification prompt. Last it checks inventory-value achievements and saves statistics. Any other
 * mode closes the overlay and empties layoutM; both modes reach the fragment and its host activity
 * through the MenuClickListener passed in.
 */
package app.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.achievement.AchievementHelper;

import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import welrarix.casesimulatorultimate.Achievement.AchievementType;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.MenuFragment;
import welrarix.casesimulatorultimate.MyApplication;
import welrarix.casesimulatorultimate.PerkManager;
import welrarix.casesimulatorultimate.R;

public final class DailyRewardClickListener implements View.OnClickListener {
    /**
     * 0 claims the reward; any other value closes the overlay.
     */
    public final int mode;
    public final MenuClickListener popup;
    /**
     * View removed from layoutM by both modes.
     */
    public final RelativeLayout rewardView;

    public DailyRewardClickListener(MenuClickListener popup, RelativeLayout rewardView, int mode) {
        this.mode = mode;
        this.popup = popup;
        this.rewardView = rewardView;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                MenuFragment owner = popup.screen;
                FragmentActivity activity = ((FragmentActivity) owner.context);
                boolean allow = activity.isRewardAvailable();
                // When no reward is available the click does nothing.
                if (allow) {
                    // The claim time is set on the activity first and then read back for
                    // persisting under LAST_MILIS_REWARD_OPENED, so memory and preferences hold
                    // the same value; apply writes asynchronously.
                    activity.lastRewardMillis = System.currentTimeMillis();
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(owner.context).edit();
                    editor.putLong("LAST_MILIS_REWARD_OPENED", ((FragmentActivity) owner.context).lastRewardMillis);
                    editor.apply();
                    FragmentActivity.playSoundWithVolume(0.6f);
                    activity.layoutM.removeView(rewardView);
                    activity.layoutM.clearAnimation();
                    activity.updateMenuIndicators();
                    // Only the dailyFreeDiamonds flag of these rank-based bonuses is used below.
                    BonusTotals bonusTotals = PerkManager.getInstance().computeBonuses(owner.getRankIndex());

                    // Roll which rewards are granted; the first rank always gets money and XP.
                    int itemCount = 0;
                    // itemCount counts how many of the four rewards (skin, money, XP, diamonds)
                    // will be shown; the steps below keep it between 1 and 3.
                    boolean skinRolled;
                    boolean moneyRolled;
                    boolean xpRolled;
                    boolean goldenRolled;

                    if (owner.getRankIndex() == 0) {
                        skinRolled = false;
                        moneyRolled = true;
                        xpRolled = true;
                        goldenRolled = false;
                        itemCount++;
                        itemCount++;
                    } else {
                        // Other ranks roll each reward independently: 10% skin, 50% money, 50% XP;
                        // since skin is rolled first, setting itemCount to 1 is the same as
                        // incrementing it.
                        if (owner.random.nextInt(100) < 10) {
                            skinRolled = true;
                            itemCount = 1;
                        } else {
                            skinRolled = false;
                        }
                        if (owner.random.nextInt(100) < 50) {
                            moneyRolled = true;
                            itemCount++;
                        } else {
                            moneyRolled = false;
                        }
                        if (owner.random.nextInt(100) < 50) {
                            xpRolled = true;
                            itemCount++;
                        } else {
                            xpRolled = false;
                        }
                        goldenRolled = false;
                    }

                    // The 10% diamond roll needs the perk and fewer than three rewards, so it
                    // never raises the count above 3; e.g. rank 0 starts at 2 and a diamond makes
                    // 3.
                    if (bonusTotals.dailyFreeDiamonds && itemCount < 3) {
                        if (owner.random.nextInt(100) < 10) {
                            goldenRolled = true;
                            itemCount++;
                        }
                    }

                    // If every roll failed, one of skin, money or XP is picked with equal chance
                    // so at least one reward is granted.
                    if (itemCount == 0) {
                        int choice = owner.random.nextInt(3);
                        if (choice == 0) {
                            skinRolled = true;
                        } else if (choice == 1) {
                            moneyRolled = true;
                        } else {
                            xpRolled = true;
                        }
                        itemCount++;
                    }

                    // A balance below 6 forces money in when it was not rolled and there is still
                    // room for a third item.
                    if (activity.getMoneyRounded() < 6 && !moneyRolled) {
                        if (itemCount < 3) {
                            moneyRolled = true;
                            itemCount++;
                        }
                    }

                    // The dialog is inflated without a parent and added to layoutM with
                    // wrap_content size.
                    final RelativeLayout dailyView = (RelativeLayout) LayoutInflater.from(owner.context).inflate(R.layout.daily_free_reward, null, false);
                    dailyView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    activity.layoutM.addView(dailyView);

                    ((LinearLayout.LayoutParams) ((LinearLayout) owner.rootView.findViewById(R.id.reward_weightsum_layout)).getLayoutParams()).weight = itemCount;

                    owner.applyOutlineStyle((TextView) owner.rootView.findViewById(R.id.daily_free_success_tv_outline));

                    if (skinRolled) {
                        // dropRoll below 8 gives an 8% chance of one of two AWP skins, split
                        // 50/50; the other 92% grant the PP-Bizon skin.
                        int dropRoll = owner.random.nextInt(100);
                        if (dropRoll < 8) {
                            // The AWP counter is raised before the achievement condition is
                            // tested, so this draw can itself unlock it.
                            FragmentActivity.dailyFreeAwps++;
                            if (AchievementHelper.isConditionMet(AchievementType.GETAWPFROMDAILYFREE) && !AchievementHelper.isUnlocked(AchievementType.GETAWPFROMDAILYFREE)) {
                                new AchievementHelper(owner.context, ((FragmentActivity) owner.context).wholeFragment, AchievementType.GETAWPFROMDAILYFREE);
                            }
                            activity.saveStatistics();
                            if (owner.random.nextInt(2) == 0) {
                                ((ImageView) owner.rootView.findViewById(R.id.reward_item1_case_imageview)).setImageResource(R.drawable.awp_boom);
                                owner.rootView.findViewById(R.id.reward_item1_relativelayout).setBackground(owner.context.getDrawable(R.drawable.rounded_corners_pink));
                                // Finds the skin by exact name in the global list and adds it at
                                // that index; if no name matches, no item is added but the image
                                // and count still show.
                                for (int i = 0; i < GameData.getInstance().skins.size(); i++) {
                                    if (((Skin) GameData.getInstance().skins.get(i)).name.equals("AWP | BOOM")) {
                                        InventoryFragment.addItem(i, 4, 0);
                                        break;
                                    }
                                }
                            } else {
                                ((ImageView) owner.rootView.findViewById(R.id.reward_item1_case_imageview)).setImageResource(R.drawable.awp_asiimov);
                                owner.rootView.findViewById(R.id.reward_item1_relativelayout).setBackground(owner.context.getDrawable(R.drawable.rounded_corners_red));
                                for (int i = 0; i < GameData.getInstance().skins.size(); i++) {
                                    if (((Skin) GameData.getInstance().skins.get(i)).name.equals("AWP | Asiimov")) {
                                        InventoryFragment.addItem(i, 4, 0);
                                        break;
                                    }
                                }
                            }
                        } else {
                            ((ImageView) owner.rootView.findViewById(R.id.reward_item1_case_imageview)).setImageResource(R.drawable.pp_bizon_osiris);
                            owner.rootView.findViewById(R.id.reward_item1_relativelayout).setBackground(owner.context.getDrawable(R.drawable.rounded_corners_purple));
                            for (int i = 0; i < GameData.getInstance().skins.size(); i++) {
                                if (((Skin) GameData.getInstance().skins.get(i)).name.equals("PP-Bizon | Osiris")) {
                                    InventoryFragment.addItem(i, 4, 0);
                                    break;
                                }
                            }
                        }
                        ((TextView) owner.rootView.findViewById(R.id.reward_item1_textview)).setText("1");
                        // Inventory is saved once after whichever skin was added.
                        activity.saveInventoryStrings();
                    }

                    if (moneyRolled) {
                        // Money is a whole amount from 1 to 5 shown with two decimals, e.g. a roll
                        // of 3 shows 3.00; Locale.CANADA fixes a dot as the decimal separator.
                        int moneyBase = owner.random.nextInt(5) + 1;
                        ((TextView) owner.rootView.findViewById(R.id.reward_item2_textview)).setText(String.format(Locale.CANADA, "%.2f", Float.valueOf(moneyBase)) + "");
                        // The balance is updated from its rounded value, then the label refresh
                        // and the change popup follow.
                        activity.setUserMoney(activity.getMoneyRounded() + AppUtils.roundToCents(moneyBase));
                        activity.updateMoneyText();
                        activity.showMoneyChange(AppUtils.roundToCents(moneyBase), true);
                    }

                    if (xpRolled) {
                        // Adds 100 to a draw whose upper bound grows with rank (0–200 below rank
                        // 5, 0–500 below rank 10, else 0–1100) and rounds to the nearest hundred;
                        // e.g. rank 3 drawing 149 gives 249, then 2.49, then 2, so 200 XP. The
                        // ranges are 100–300, 100–600 and 100–1200.
                        int xpAmount = (int) Math.round((100 + (owner.getRankIndex() < 5 ? owner.random.nextInt(201) : owner.getRankIndex() < 10 ? owner.random.nextInt(501) : owner.random.nextInt(1101))) / 100.0) * 100;
                        if (xpAmount < 10) {
                            xpAmount = 100;
                        }
                        ((TextView) owner.rootView.findViewById(R.id.reward_item3_textview)).setText(AppUtils.formatNumber(xpAmount));
                        // Rank image and progress width are redrawn after the XP is added so they
                        // reflect the new total.
                        owner.addExperience(xpAmount);
                        activity.updateRankImage();
                        activity.updateProgressWidth();
                    }

                    if (goldenRolled) {
                        // Diamonds are a fixed 2.
                        activity.addDiamonds(2);
                        activity.updateMoneyText();
                        activity.showDiamondChange(2, true);
                    }

                    // Rewards not rolled are hidden with GONE so they take no space in the row.
                    if (!skinRolled) {
                        owner.rootView.findViewById(R.id.reward_item1_relativelayout).setVisibility(android.view.View.GONE);
                    }
                    if (!moneyRolled) {
                        owner.rootView.findViewById(R.id.reward_item2_relativelayout).setVisibility(android.view.View.GONE);
                    }
                    if (!xpRolled) {
                        owner.rootView.findViewById(R.id.reward_item3_relativelayout).setVisibility(android.view.View.GONE);
                    }
                    if (!goldenRolled) {
                        owner.rootView.findViewById(R.id.reward_item4_relativelayout).setVisibility(android.view.View.GONE);
                    }

                    boolean showNotifButton = false;
                    // The notification prompt only applies on API 33 and above, where posting
                    // notifications needs a runtime permission.
                    if (Build.VERSION.SDK_INT >= 33) {
                        // DF_EO makes the info text appear on the first claim only; the flag is
                        // stored before the text is shown.
                        if (!PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getBoolean("DF_EO", false)) {
                            SharedPreferences.Editor ctxEditor = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).edit();
                            ctxEditor.putBoolean("DF_EO", true);
                            ctxEditor.apply();
                            dailyView.findViewById(R.id.daily_free_notification_info).setVisibility(android.view.View.VISIBLE);
                        }
                        // 0 is PackageManager.PERMISSION_GRANTED; with the permission granted no
                        // notification button is offered.
                        if (ContextCompat.checkSelfPermission(owner.context, "android.permission.POST_NOTIFICATIONS") == 0) {
                            showNotifButton = false;
                        } else {
                            // Decide whether the notification permission rationale should be shown.
                            boolean shouldShow = false;
                            // shouldShow stays false when the fragment has no attached activity.
                            if (owner.getActivity() != null) {
                                Activity act = owner.getActivity();
                                if ((Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", "android.permission.POST_NOTIFICATIONS"))) {
                                    shouldShow = false;
                                } else if (Build.VERSION.SDK_INT >= 32) {
                                    shouldShow = act.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
                                } else if (Build.VERSION.SDK_INT == 31) {
                                    try {
                                        shouldShow = (Boolean) PackageManager.class.getMethod("shouldShowRequestPermissionRationale", String.class).invoke(act.getApplication().getPackageManager(), "android.permission.POST_NOTIFICATIONS");
                                    } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                                        shouldShow = act.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
                                    }
                                } else {
                                    shouldShow = act.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
                                }
                            }
                            // The info text also appears when the system says a rationale should
                            // be shown.
                            if (shouldShow) {
                                dailyView.findViewById(R.id.daily_free_notification_info).setVisibility(android.view.View.VISIBLE);
                            }
                            // The button is offered whenever the permission is missing, regardless
                            // of the rationale.
                            showNotifButton = true;
                        }
                    }

                    // The OK button's listener receives the dialog and whether to offer the
                    // notification button; below API 33 that flag stays false.
                    owner.rootView.findViewById(R.id.daily_free_ok).setOnClickListener(new DailyRewardCloseListener(owner, dailyView, showNotifButton));
                    FragmentActivity.animateDialogIn(activity.layoutM, activity.tabOverlay);

                    // Inventory-value achievements are checked after every reward has been
                    // granted, each only once: the helper is created only if the condition holds
                    // and it is not yet unlocked.
                    if (AchievementHelper.isConditionMet(AchievementType.REACHINVENTORYVALUE13DOT37) && !AchievementHelper.isUnlocked(AchievementType.REACHINVENTORYVALUE13DOT37)) {
                        new AchievementHelper(owner.context, ((FragmentActivity) owner.context).wholeFragment, AchievementType.REACHINVENTORYVALUE13DOT37);
                    }
                    if (AchievementHelper.isConditionMet(AchievementType.REACHINVENTORYVALUE250) && !AchievementHelper.isUnlocked(AchievementType.REACHINVENTORYVALUE250)) {
                        new AchievementHelper(owner.context, ((FragmentActivity) owner.context).wholeFragment, AchievementType.REACHINVENTORYVALUE250);
                    }
                    if (AchievementHelper.isConditionMet(AchievementType.REACHINVENTORYVALUE2500) && !AchievementHelper.isUnlocked(AchievementType.REACHINVENTORYVALUE2500)) {
                        new AchievementHelper(owner.context, ((FragmentActivity) owner.context).wholeFragment, AchievementType.REACHINVENTORYVALUE2500);
                    }
                    // Statistics are saved last, then the next bonus notification is scheduled.
                    activity.saveStatistics();
                    owner.scheduleBonusNotification();
                }
                return;
            }
            default: {
                // Closing clears the fragment's overlayShown flag, hides the tab overlay, empties
                // layoutM (removeAllViews also drops rewardView and any dialog) and stops both
                // animations.
                FragmentActivity activity = (FragmentActivity) popup.screen.context;
                popup.screen.overlayShown = false;
                activity.tabOverlay.setVisibility(android.view.View.INVISIBLE);
                activity.layoutM.removeView(rewardView);
                activity.layoutM.removeAllViews();
                activity.tabOverlay.clearAnimation();
                activity.layoutM.clearAnimation();
                return;
            }
        }
    }
}
