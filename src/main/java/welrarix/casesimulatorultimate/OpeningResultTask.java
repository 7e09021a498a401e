/*
 * Turns the end of a spin into its result. run() sends mode 0 to the free case result, mode 1 to
 * the paid case result, and every other mode to one step of the upgrader's arrow sequence. Both
 * case paths run in the same order: they reset the spinning-case views, add boost XP and bonus
 * money, update rarity counters and achievements, and save statistics. They then inflate and fill
 * the result card, add the item to the inventory and save it, and attach the share, claim and sell
 * listeners. The upgrader path runs once per timer tick and advances the activity's savedScroll
 * each time. It settles the upgrade once savedScroll reaches 4.
 */
package welrarix.casesimulatorultimate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.achievement.AchievementHelper;
import com.squareup.picasso.Picasso;
import app.ui.AppUtils;
import app.ui.CaseOpeningClickListener;
import app.ui.DispatchRunnable;
import app.ui.GameData;
import app.ui.GunItem;
import app.ui.InventoryFragment;
import app.ui.ItemData;
import app.ui.LayeredBitmapDrawable;
import app.ui.MultiHolder;
import app.ui.OpeningCloseListener;
import app.ui.Skin;
import app.ui.UpgraderTimerTask;
import handlers.ClickHandler;
import inventory.InventoryRegistry;
import welrarix.casesimulatorultimate.Achievement.AchievementType;
import util.ViewUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

// Runnable shared by the case opening result (mode 0), the paid opening result (mode 1)
// and the upgrader arrow flashing (any other mode).
public final class OpeningResultTask implements Runnable {

    /**
     * run() uses this to choose a branch. A 0 or 1 picks one of the two case result paths, and any
     * other value runs one upgrader step.
     */
    public final int mode;
    /**
     * Each branch casts this to the type it needs: CaseOpeningActivity for mode 0,
     * PaidOpeningActivity for mode 1, and UpgraderTimerTask otherwise. A mismatched pair fails
     * with a ClassCastException on the first line of the branch.
     */
    public final Object target;

    /**
     * Holds the target and the mode only. No work happens until run() is called.
     */
    public OpeningResultTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {
        // The switch has no fallthrough. Each mode runs exactly one of the three private methods.
        switch (mode) {
            case 0: applyCaseResult(); break;
            case 1: applyPaidOpeningResult(); break;
            default: flashStage(); break;
        }
    }

    /**
     * Builds the free-case result from state the activity holds after the roll: winningItem,
     * winnerStatTrakRoll, isSouvenir, caseIndex and bonusTotals. It writes back customGunOpened,
     * knifePositions, wonKnifeIndex, wonCustomGun, statTrakStamp and secondaryLayout, and the
     * claim, sell and share listeners read these later. Money, counters and achievements are
     * handled before the card is built. The inventory save and leaderboard submit come after the
     * card is filled.
     */
    private void applyCaseResult() {
        // The local i is reused three times below: first as the boost XP total, then as the wear
        // colour, then as the colour of the price sign. Its value here is replaced before anything
        // reads it.
        int i = CaseOpeningActivity.DEFAULT_MODE;
        // Clears the shared game-running flag as soon as the result starts being applied.
        FragmentActivity.gameInProgress = false;
        // The cast fails unless this task was built with mode 0 and a CaseOpeningActivity target.
        CaseOpeningActivity activity = (CaseOpeningActivity) target;

        // Starts false on each result. Only the rarity-7 branch sets it to true, so a knife from
        // the previous open cannot carry over into this card.
        activity.customGunOpened = false;
        activity.smallCaseImage.clearAnimation();
        activity.smallCaseImage.setVisibility(View.INVISIBLE);
        activity.smallCaseLayout.clearAnimation();
        // A layout height of 0 collapses the small case area. The result card is shown in its
        // place.
        activity.smallCaseLayout.getLayoutParams().height = 0;
        // The wear is picked before the rarity branch runs. Later it selects the wear label, the
        // overlay bitmap in wearOverlays (4 shows the plain image), the sell price and the
        // inventory entry.
        activity.winningItem.setWear(activity.pickRarityTier());
        // Counter 1 goes up once for every case result applied here, whatever its rarity.
        MultiHolder.getInstance().incrementCounter(1);


        // Bonus XP from active boosts
        InventoryRegistry registry = InventoryRegistry.getInstance();
        // Inventory items 0, 1 and 2 add 10, 30 and 50 XP when active. For example, items 0 and 2
        // active with a bonusXp of 15 gives i = 10 + 50 + 15 = 75.
        ItemData boost = InventoryRegistry.getInstance().getItem(0);
        i = 0;
        if (registry.isActive(boost)) {
            i = 10;
        }
        registry = InventoryRegistry.getInstance();
        boost = InventoryRegistry.getInstance().getItem(1);
        if (registry.isActive(boost)) {
            i += 30;
        }
        registry = InventoryRegistry.getInstance();
        boost = InventoryRegistry.getInstance().getItem(2);
        if (registry.isActive(boost)) {
            i += 50;
        }
        // Only a positive bonusXp is added, so a zero or negative value leaves the boost total
        // unchanged.
        if (activity.bonusTotals.bonusXp > 0) {
            i += activity.bonusTotals.bonusXp;
        }
        // The total goes to addMoney only when at least one source contributed. The same i is
        // added again later to the XP figure shown on the card.
        if (i > 0) {
            activity.addMoney(i);
        }
        // Reward and counters by rarity of the opened item
        int tierXp = 0;
        // getRarity() is treated as the rarity tier from 1 to 7 here and in the background, star
        // and achievement calls. Each tier adds the same amount to addMoneyWithBonus as to tierXp:
        // 30, 35, 40, 70, 100, 150 and 2500.
        if (activity.winningItem.getRarity() == 1) {
            activity.addMoneyWithBonus(30);
            // record tier gained items count
            FragmentActivity.casesOpened1++;
            tierXp = 30;
        } else if (activity.winningItem.getRarity() == 2) {
            activity.addMoneyWithBonus(35);
            // record tier gained items count
            FragmentActivity.casesOpened2++;
            tierXp = 35;
        } else if (activity.winningItem.getRarity() == 3) {
            tierXp = 40;
            activity.addMoneyWithBonus(40);
            // record tier gained items count
            FragmentActivity.casesOpened3++;
        } else if (activity.winningItem.getRarity() == 4) {
            tierXp = 70;
            activity.addMoneyWithBonus(70);
            // record tier gained items count
            MultiHolder.getInstance().incrementCounter(2);
            FragmentActivity.casesOpened4++;
        } else if (activity.winningItem.getRarity() == 5) {
            tierXp = 100;
            activity.addMoneyWithBonus(100);
            // record tier gained items count
            MultiHolder.getInstance().incrementCounter(3);
            FragmentActivity.casesOpened5++;
        } else if (activity.winningItem.getRarity() == 6) {
            activity.addMoneyWithBonus(150);
            // record tier gained items count
            FragmentActivity.casesOpened6++;
            // increment Dragon Lore count & unlock achievement
            if (activity.winningItem.getName().contains("Dragon Lore") && activity.isSouvenir) {
                FragmentActivity.packageDragonLores++;
            }
            // Every achievement below follows the same check. An AchievementHelper is built on the
            // root layout only while the condition is met and the achievement is not yet unlocked,
            // so a met condition is acted on once.
            if (AchievementHelper.isConditionMet(AchievementType.OPENDRAGONLOREFROMPACKAGE) && !AchievementHelper.isUnlocked(AchievementType.OPENDRAGONLOREFROMPACKAGE)) {
                new AchievementHelper(activity.getApplicationContext(), activity.wholeLayout, AchievementType.OPENDRAGONLOREFROMPACKAGE);
            }
            tierXp = 150;
        } else if (activity.winningItem.getRarity() == 7) {
            activity.addMoneyWithBonus(2500);
            // record tier gained items count
            FragmentActivity.casesOpened7++;
            // A new list on every knife result means positions from an earlier knife are never
            // mixed in.
            activity.knifePositions = new ArrayList<Integer>();
            // Collect the knives that belong to the opened case
            for (int j = 0; j < GameData.getInstance().gunItems.size(); j++) {
                // The caseIndex is checked again on every iteration, but only one pool comparison
                // ever matches a given case.
                if (activity.caseIndex == 1) {
                    if (GameData.getInstance().gunItems.get(j).getParts() == GameData.getInstance().knivesCase1) {
                        activity.knifePositions.add(j);
                    }
                } else if (activity.caseIndex == 11) {
                    if (GameData.getInstance().gunItems.get(j).getParts() == GameData.getInstance().knivesCase11) {
                        activity.knifePositions.add(j);
                    }
                } else if (activity.caseIndex == 20) {
                    if (GameData.getInstance().gunItems.get(j).getParts() == GameData.getInstance().knivesCase20) {
                        activity.knifePositions.add(j);
                    }
                } else if (activity.caseIndex == 18 || activity.caseIndex == 21 || activity.caseIndex == 3 || activity.caseIndex == 30) {
                    if (GameData.getInstance().gunItems.get(j).getParts() == GameData.getInstance().knivesCase3) {
                        activity.knifePositions.add(j);
                    }
                } else if (activity.caseIndex == 42) {
                    if (GameData.getInstance().gunItems.get(j).getParts() == GameData.getInstance().knivesCase42) {
                        activity.knifePositions.add(j);
                    }
                } else if (activity.caseIndex == 5 || activity.caseIndex == 19 || activity.caseIndex == 27 || activity.caseIndex == 28) {
                    if (GameData.getInstance().gunItems.get(j).getParts() == GameData.getInstance().knivesCase5) {
                        activity.knifePositions.add(j);
                    }
                } else if (activity.caseIndex == 33) {
                    if (GameData.getInstance().gunItems.get(j).getParts() == GameData.getInstance().knivesCase33) {
                        activity.knifePositions.add(j);
                    }
                } else if (activity.caseIndex == 25 || activity.caseIndex == 14) {
                    if (GameData.getInstance().gunItems.get(j).getParts() == GameData.getInstance().knivesCase14) {
                        activity.knifePositions.add(j);
                    }
                } else if (activity.caseIndex == 4) {
                    if (GameData.getInstance().gunItems.get(j).getParts() == GameData.getInstance().knivesCase4) {
                        activity.knifePositions.add(j);
                    }
                } else if (activity.caseIndex == 2 || activity.caseIndex == 35 || activity.caseIndex == 29) {
                    if (GameData.getInstance().gunItems.get(j).getParts() == GameData.getInstance().knivesCase2) {
                        activity.knifePositions.add(j);
                    }
                } else if (activity.caseIndex == 34 || activity.caseIndex == 13) {
                    if (GameData.getInstance().gunItems.get(j).getParts() == GameData.getInstance().knivesCase13) {
                        activity.knifePositions.add(j);
                    }
                } else if (activity.caseIndex == 32 || activity.caseIndex == 7) {
                    if (GameData.getInstance().gunItems.get(j).getParts() == GameData.getInstance().knivesCase7) {
                        activity.knifePositions.add(j);
                    }
                } else if (activity.caseIndex == 12) {
                    if (GameData.getInstance().gunItems.get(j).getParts() == GameData.getInstance().knivesCase12) {
                        activity.knifePositions.add(j);
                    }
                } else if (activity.caseIndex == 6) {
                    if (GameData.getInstance().gunItems.get(j).getParts() == GameData.getInstance().knivesCase6) {
                        activity.knifePositions.add(j);
                    }
                } else {
                    if (GameData.getInstance().gunItems.get(j).getParts() == GameData.getInstance().knivesDefault) {
                        activity.knifePositions.add(j);
                    }
                }
            }
            // Random.nextInt throws IllegalArgumentException when its bound is 0, so at least one
            // custom gun must share the knife pool chosen above for this caseIndex. The chosen
            // list position stays in wonKnifeIndex because the inventory save and the leaderboard
            // submit read it again further down.
            activity.wonKnifeIndex = new Random().nextInt(activity.knifePositions.size());
            // Point targeted custom gun out of knifePositions using wonKnifeIndex
            activity.customGunOpened = true;
            // A new GunItem is built from the chosen entry's parts, name, id, price and image. The
            // wear set on the next line therefore lands on this object and not on the GameData
            // entry.
            activity.wonCustomGun = new GunItem(GameData.getInstance().gunItems.get(activity.knifePositions.get(activity.wonKnifeIndex)).getParts(),
                    GameData.getInstance().gunItems.get(activity.knifePositions.get(activity.wonKnifeIndex)).getName(),
                    GameData.getInstance().gunItems.get(activity.knifePositions.get(activity.wonKnifeIndex)).id,
                    GameData.getInstance().gunItems.get(activity.knifePositions.get(activity.wonKnifeIndex)).getPrice(),
                    GameData.getInstance().gunItems.get(activity.knifePositions.get(activity.wonKnifeIndex)).imageRes);
            // parts, name, rank, price, image
            activity.wonCustomGun.setWear(activity.pickRarityTier()); // Pick weapon wear for custom gun
            // record knives count
            FragmentActivity.knivesOpened++;
            if (AchievementHelper.isConditionMet(AchievementType.OPENAKNIFE) && !AchievementHelper.isUnlocked(AchievementType.OPENAKNIFE)) {
                new AchievementHelper(activity.getApplicationContext(), activity.wholeLayout, AchievementType.OPENAKNIFE);
            }
            if (AchievementHelper.isConditionMet(AchievementType.OPEN3KNIFES) && !AchievementHelper.isUnlocked(AchievementType.OPEN3KNIFES)) {
                new AchievementHelper(activity.getApplicationContext(), activity.wholeLayout, AchievementType.OPEN3KNIFES);
            }
            tierXp = 2500;
        }
        // record StarTrak cases count
        if (activity.isStatTrakRoll(activity.winnerStatTrakRoll) && !activity.isSouvenir) {
            FragmentActivity.statTraksOpened++;
        }
        // record tier gained items count
        if (activity.isStatTrakRoll(activity.winnerStatTrakRoll)) {
            MultiHolder.getInstance().incrementCounter(4);
        }
        // unlock achievement
        if (!activity.isSouvenir && AchievementHelper.isConditionMet(AchievementType.OPEN100STARTRAKSFROMCASES) && !AchievementHelper.isUnlocked(AchievementType.OPEN100STARTRAKSFROMCASES)) {
            new AchievementHelper(activity.getApplicationContext(), activity.wholeLayout, AchievementType.OPEN100STARTRAKSFROMCASES);
        }

        // The four case-count achievements are checked on every open, from the largest threshold
        // down. Any that have just become met are all shown in this one pass.
        if (AchievementHelper.isConditionMet(AchievementType.OPENCASE10000x) && !AchievementHelper.isUnlocked(AchievementType.OPENCASE10000x)) {
            new AchievementHelper(activity.getApplicationContext(), activity.wholeLayout, AchievementType.OPENCASE10000x);
        }
        if (AchievementHelper.isConditionMet(AchievementType.OPENCASE1000x) && !AchievementHelper.isUnlocked(AchievementType.OPENCASE1000x)) {
            new AchievementHelper(activity.getApplicationContext(), activity.wholeLayout, AchievementType.OPENCASE1000x);
        }
        if (AchievementHelper.isConditionMet(AchievementType.OPENCASE100X) && !AchievementHelper.isUnlocked(AchievementType.OPENCASE100X)) {
            new AchievementHelper(activity.getApplicationContext(), activity.wholeLayout, AchievementType.OPENCASE100X);
        }
        if (AchievementHelper.isConditionMet(AchievementType.OPENCASE1X) && !AchievementHelper.isUnlocked(AchievementType.OPENCASE1X)) {
            new AchievementHelper(activity.getApplicationContext(), activity.wholeLayout, AchievementType.OPENCASE1X);
        }

        // Bonus money
        if (activity.bonusTotals.bonusMoney > 0.0) {
            // progressRatio is used here as a scratch money value: the rounded balance plus the
            // bonus money after roundToCents. That sum becomes the new balance and is shown by
            // updateMoneyText2.
            activity.progressRatio = activity.getMoneyRounded();
            activity.progressRatio = AppUtils.roundToCents(activity.bonusTotals.bonusMoney) + activity.progressRatio;
            activity.setUserMoney(activity.progressRatio);
            activity.updateMoneyText2();
        }
        // Save statistics
        activity.saveStatistics();


        // Set up opened gun layout
        if (activity.handler != null)
            activity.handler.removeCallbacksAndMessages(null);
        activity.openingContainerText.setText("");
        activity.openingContainerStaticText.setText("");
        activity.openCaseButtonLayout.setVisibility(View.GONE);
        activity.caseContentsScroll.setVisibility(View.INVISIBLE);
        activity.openedGunLayout.setVisibility(View.VISIBLE);
        // The card is inflated with a null parent, so its layout params are set explicitly. Here
        // they fill openedGunLayout in both directions.
        LinearLayout gg = (LinearLayout) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.roulette_gun_opened_inflater, null, false);
        gg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        activity.openedGunLayout.addView(gg);
        // These lookups go through the activity, so they reach the card's views only because the
        // card was added to openedGunLayout just above.
        LinearLayout gradientLayout2 = activity.findViewById(R.id.gun_opened_grad2);
        activity.secondaryLayout = activity.findViewById(R.id.gun_opened_grad3);
        TextView eldiji2gunText = activity.findViewById(R.id.roulette_inflater_new_item_textview);
        TextView itemDescription = activity.findViewById(R.id.roulette_inflater_item_desc_textview);

        SquareImageView ivGun = activity.findViewById(R.id.roulette_inflater_gun_imageview);
        SquareImageView backgroundStar = activity.findViewById(R.id.roulette_inflater_gun_background_star_imageview);
        Button btnSell = activity.findViewById(R.id.roulette_inflater_sell_button);
        // The badge text is "ST" for StatTrak, "SN" for souvenir, or empty. It later decides the
        // badge colour and whether the badge is visible.
        String freshCraftedSecondText = "";
        String freshCraftedFirstText = "";
        String priceText;
        // Items without a knife use winningItem throughout. The knife branch below repeats the
        // same steps with wonCustomGun.
        if (!activity.customGunOpened) { // Non Custom Guns
            // Set up the skin backgrounds colors
            activity.setQualityBackground(activity.winningItem.getRarity(), gg.findViewById(R.id.gun_opened_color_line_tv));

            // Set up default gradient backgrounds
            activity.applyRarityBackground(activity.winningItem.getRarity(), activity.secondaryLayout, gg.findViewById(R.id.gun_opened_radial), gg.findViewById(R.id.gun_opened_color_line));
            // Set up item new or StarTrak or Souvenir text
            if (activity.isStatTrakRoll(activity.winnerStatTrakRoll)) {
                if (activity.isSouvenir) {
                    eldiji2gunText.setText(activity.getString(R.string.caseopening_new_souvenir_item));
                    freshCraftedFirstText = "SN";
                } else {
                    eldiji2gunText.setText(activity.getString(R.string.caseopening_new_st_item));
                    freshCraftedFirstText = "ST";
                }
            } else {
                eldiji2gunText.setText(activity.getString(R.string.caseopening_new_item));
            }
            // Set up item description
            itemDescription.setText(activity.winningItem.getName());
            freshCraftedSecondText = activity.winningItem.getWearLabel();
            // Removes all Unicode punctuation from the wear label, so a label written with dots or
            // brackets around its letters becomes a bare code such as "FN" that the colour switch
            // below can match.
            freshCraftedSecondText = freshCraftedSecondText.replaceAll("\\p{P}", "");
            // Names longer than 26 characters drop to 18dip so they fit the card.
            if (activity.winningItem.getName().length() > 26) {
                itemDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            }
            // Set up the skins
            int size = activity.getResources().getDimensionPixelSize(R.dimen.gun_opened_inflater_iv_wh);
            // Wear 4 shows only the item image. Every other wear layers wearOverlays[wear] over it
            // at the same scaled size, so the wear must be a valid index into that array.
            if (activity.winningItem.getWear() == 4) { // Vanilla weapons
                ivGun.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), activity.winningItem.tier), size, size, true));
            } else { // All other wears
                Bitmap[] bitmaps = new Bitmap[]{
                        Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), activity.winningItem.tier), size, size, true),
                        Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), GameData.getInstance().wearOverlays[activity.winningItem.getWear()]), size, size, true)
                };
                LayeredBitmapDrawable bd = new LayeredBitmapDrawable(bitmaps);
                ivGun.setImageDrawable(bd);
            }
            // The StatTrak stamp appears only for a StatTrak roll in a non-souvenir case.
            // Otherwise it is hidden so the card shows no stamp.
            if (activity.isStatTrakRoll(activity.winnerStatTrakRoll) && !activity.isSouvenir) {
                activity.statTrakStamp = gg.findViewById(R.id.roulette_startrak_stamp);
                activity.statTrakStamp.setVisibility(View.VISIBLE);
                activity.animateBounceIn(activity.statTrakStamp);
            } else {
                gg.findViewById(R.id.roulette_startrak_stamp).setVisibility(View.GONE);
            }
            // Show backgroundStar with star background
            FragmentActivity.loadStarBackground(activity.winningItem.getRarity(), backgroundStar);
            // Display quick sell price
            double sellPrice = AppUtils.roundToCents(activity.winningItem.priceAtWearFlagged(activity.winningItem.getWear(), activity.isStatTrakRoll(activity.winnerStatTrakRoll) ? 1 : 0));
            btnSell.setText(activity.getString(R.string.caseopening_sell));
            // Locale.CANADA always formats with a dot and two decimals, for example "$12.50", so
            // the text does not change with the device locale.
            priceText = ("$" + String.format(Locale.CANADA, "%.2f", sellPrice));
            // Rank-based achievements
            activity.unlockAchievement(activity.winningItem.getRarity());
        } else { // Custom Guns

            // Set up the skin backgrounds colors
            activity.setQualityBackground(activity.wonCustomGun.id, gg.findViewById(R.id.gun_opened_color_line_tv));

            // Set up default gradient backgrounds
            activity.applyRarityBackground(activity.wonCustomGun.id, activity.secondaryLayout, gg.findViewById(R.id.gun_opened_radial), gg.findViewById(R.id.gun_opened_color_line));
            // Set up item new or StarTrak text; these cases have no StarTrak knives
            if (activity.isStatTrakRoll(activity.winnerStatTrakRoll) && activity.caseIndex != 18 && activity.caseIndex != 21
                    && activity.caseIndex != 3 && activity.caseIndex != 2 && activity.caseIndex != 35
                    && activity.caseIndex != 29 && activity.caseIndex != 30 && activity.caseIndex != 6) {
                eldiji2gunText.setText(activity.getString(R.string.caseopening_new_st_item));
                freshCraftedFirstText = "ST";
            } else {
                eldiji2gunText.setText(activity.getString(R.string.caseopening_new_item));
            }
            // Set up item description
            itemDescription.setText(activity.wonCustomGun.getName());
            freshCraftedSecondText = activity.wonCustomGun.getWearLabel();
            freshCraftedSecondText = freshCraftedSecondText.replaceAll("\\p{P}", "");
            if (activity.wonCustomGun.getName().length() > 26) {
                itemDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            }
            // Set up the skins
            int size = activity.getResources().getDimensionPixelSize(R.dimen.gun_opened_inflater_iv_wh);
            if (activity.wonCustomGun.getWear() == 4) { // Vanilla weapons
                // The plain knife image is decoded from activity.resources2. The layered version
                // below decodes both layers from getResources().
                ivGun.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.resources2, activity.wonCustomGun.imageRes), size, size, true));
            } else { // All other weapons except vanilla ones
                Bitmap[] bitmaps = new Bitmap[]{
                        Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), activity.wonCustomGun.imageRes), size, size, true),
                        Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), GameData.getInstance().wearOverlays[activity.wonCustomGun.getWear()]), size, size, true)
                };
                LayeredBitmapDrawable bd = new LayeredBitmapDrawable(bitmaps);
                ivGun.setImageDrawable(bd);
            }
            if (activity.isStatTrakRoll(activity.winnerStatTrakRoll) && activity.caseIndex != 18 && activity.caseIndex != 21
                    && activity.caseIndex != 3 && activity.caseIndex != 2 && activity.caseIndex != 35
                    && activity.caseIndex != 29 && activity.caseIndex != 30 && activity.caseIndex != 6) {
                activity.statTrakStamp = gg.findViewById(R.id.roulette_startrak_stamp);
                // Unlike the non-knife path, the stamp image is loaded into the view before it is
                // shown.
                Picasso.get().load(R.drawable.startrak_stamp).into(activity.statTrakStamp);
                activity.statTrakStamp.setVisibility(View.VISIBLE);
                activity.animateBounceIn(activity.statTrakStamp);
            } else {
                gg.findViewById(R.id.roulette_startrak_stamp).setVisibility(View.GONE);
            }
            // Show backgroundStar with star background
            FragmentActivity.loadStarBackground(activity.wonCustomGun.id, backgroundStar);
            // Display quick sell price
            double sellPrice = AppUtils.roundToCents(activity.wonCustomGun.priceFor(activity.wonCustomGun.getWear(), (activity.isStatTrakRoll(activity.winnerStatTrakRoll) && activity.caseIndex != 18 && activity.caseIndex != 21
                    && activity.caseIndex != 3 && activity.caseIndex != 2 && activity.caseIndex != 35
                    && activity.caseIndex != 29 && activity.caseIndex != 30 && activity.caseIndex != 6) ? 1 : 0));
            btnSell.setText(activity.getString(R.string.caseopening_sell));
            priceText = ("$" + String.format(Locale.CANADA, "%.2f", sellPrice));
            // Rank-based achievements
            activity.unlockAchievement(activity.wonCustomGun.id);
        }


        // Gain XP by opening gun
        int bonusXp = tierXp;
        if (UpgradeTree.getInstance().isUnlocked(activity.context, TechTree.Upgrades.GAMES10PRCNT) && UpgradeTree.getInstance().isUnlocked(activity.context, TechTree.Upgrades.GAMES5PRCNT)) {
            bonusXp = (int) (bonusXp + (bonusXp * 0.15));
        } else if (UpgradeTree.getInstance().isUnlocked(activity.context, TechTree.Upgrades.GAMES10PRCNT)) {
            bonusXp = (int) (bonusXp + (bonusXp * 0.1));
        } else if (UpgradeTree.getInstance().isUnlocked(activity.context, TechTree.Upgrades.GAMES5PRCNT)) {
            bonusXp = (int) (bonusXp + (bonusXp * 0.05));
        }
        // The figure shown adds the boost total i. For example, 115 plus boosts of 40 displays
        // "+155".
        bonusXp += i;
        TextView type = gg.findViewById(R.id.roulette_inflater_type);
        TextView quality = gg.findViewById(R.id.roulette_inflater_quality);
        TextView stattrak = gg.findViewById(R.id.roulette_inflater_stattrak);
        TextView price = gg.findViewById(R.id.roulette_inflater_price);
        TextView xp = gg.findViewById(R.id.roulette_inflater_xp_gained);
        int typeTextColor;
        String typeText;
        // Every knife is labelled Melee. Other items are classified by substrings in their name.
        if (activity.customGunOpened) {
            typeTextColor = activity.getColor(R.color.wpn_type_melee);
            typeText = "Melee";
        } else {
            String switcher = activity.winningItem.getName();
            // The checks run in order: rifle, then SMG, then heavy. A name matching none of the
            // lists falls through to Pistol.
            if (AppUtils.containsAny(switcher, new String[]{"AWP", "G3SG1", "SCAR-20", "SSG 08", "AK-47", "AUG", "FAMAS", "Galil AR", "M4A1-S", "M4A4", "SG 553"})) {
                typeTextColor = activity.getColor(R.color.wpn_type_rifle);
                typeText = "Rifle";
            } else if (AppUtils.containsAny(switcher, new String[]{"MAC-10", "MP5-SD", "MP7", "MP9", "P90", "PP-Bizon", "UMP-45"})) {
                typeTextColor = activity.getColor(R.color.wpn_type_smg);
                typeText = "SMG";
            } else if (AppUtils.containsAny(switcher, new String[]{"M249", "Negev", "MAG-7", "Nova", "Sawed-Off", "XM1014"})) {
                typeTextColor = activity.getColor(R.color.wpn_type_heavy);
                typeText = "Heavy";
            } else {
                typeTextColor = activity.getColor(R.color.wpn_type_pistol);
                typeText = "Pistol";
            }
        }
        type.setText(typeText);
        type.setTextColor(typeTextColor);
        ViewUtils.setTint(type.getBackground(), typeTextColor);
        quality.setText(freshCraftedSecondText);
        // Only the five two-letter codes get a colour. Any other label leaves i at 0, which is a
        // fully transparent colour for both the text and the tint.
        switch (freshCraftedSecondText) {
            case "FN":
                i = activity.getColor(R.color.stats_fn_color);
                break;
            case "FT":
                i = activity.getColor(R.color.stats_ft_color);
                break;
            case "MW":
                i = activity.getColor(R.color.stats_mw_color);
                break;
            case "WW":
                i = activity.getColor(R.color.stats_ww_color);
                break;
            case "BS":
                i = activity.getColor(R.color.stats_bs_color);
                break;
            default:
                i = 0;
        }
        quality.setTextColor(i);
        ViewUtils.setTint(quality.getBackground(), i);
        // "ST" and "SN" tint the badge with different colours and make it visible. An empty code
        // hides it.
        if (freshCraftedFirstText.equals("ST")) { // StarTrak
            stattrak.setTextColor(activity.getColor(R.color.startrak_color));
            ViewUtils.setTint(stattrak.getBackground(), activity.getColor(R.color.startrak_color));
            stattrak.setVisibility(View.VISIBLE);
        } else if (freshCraftedFirstText.equals("SN")) { // Souvenir
            stattrak.setTextColor(activity.getColor(R.color.yelloworange));
            ViewUtils.setTint(stattrak.getBackground(), activity.getColor(R.color.yelloworange));
            stattrak.setVisibility(View.VISIBLE);
        } else {
            stattrak.setVisibility(View.GONE);
        }
        stattrak.setText(freshCraftedFirstText);
        SpannableStringBuilder builder = new SpannableStringBuilder(priceText);
        i = activity.getColor(R.color.green);
        // Colours only the '$' sign green. Because priceText is built starting with "$", indexOf
        // gives the range 0 to 1.
        builder.setSpan(new ForegroundColorSpan(i), priceText.indexOf('$'), priceText.indexOf('$') + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        price.setText(builder);
        xp.setText("+" + AppUtils.formatNumber(bonusXp));
        // -1 is the colour with every bit set, which is opaque white.
        ViewUtils.setTint(gg.findViewById(R.id.roulette_inflater_xp_layout).getBackground(), -1);

        activity.animateScaleIn(ivGun);
        activity.animateSpinIn(backgroundStar);

        // Save item to the inventory
        int index = -1;
        if (!activity.customGunOpened) { // Non Custom Guns
            // Searches skins from weaponsStart to weaponsEnd, both ends included, for the entry
            // whose tier matches the won item, and adds only the first match. If nothing matches,
            // nothing is added and index stays -1 for the leaderboard submit.
            for (int k = activity.weaponsStart; k <= activity.weaponsEnd; k++) {
                if (GameData.getInstance().skins.get(k).tier == activity.winningItem.tier) {
                    InventoryFragment.addItem(k, activity.winningItem.getWear(), activity.isStatTrakRoll(activity.winnerStatTrakRoll) ? 1 : 0);
                    index = k;
                    break;
                }
            }
        } else { // Custom Guns, stored with an offset of 10,000
            // Knives are stored with their gunItems position plus 10000. The leaderboard submit
            // gets the plain position together with the true flag.
            index = activity.knifePositions.get(activity.wonKnifeIndex);
            InventoryFragment.addItem(activity.knifePositions.get(activity.wonKnifeIndex) + 10000, activity.wonCustomGun.getWear(),
                    (activity.isStatTrakRoll(activity.winnerStatTrakRoll) && activity.caseIndex != 18 && activity.caseIndex != 21
                            && activity.caseIndex != 3 && activity.caseIndex != 2 && activity.caseIndex != 35
                            && activity.caseIndex != 29 && activity.caseIndex != 30 && activity.caseIndex != 6) ? 1 : 0);
        }

        // Saved right after the item is added, so the stored inventory includes the new item even
        // if the card is never claimed.
        activity.saveInventoryStrings();
        // Submit
        if (!activity.customGunOpened) {
            double sellPrice = AppUtils.roundToCents(activity.winningItem.priceAtWearFlagged(activity.winningItem.getWear(), activity.isStatTrakRoll(activity.winnerStatTrakRoll) ? 1 : 0));
            int wear = activity.winningItem.getWear();
            int statTrak = activity.isStatTrakRoll(activity.winnerStatTrakRoll) ? 1 : 0;
            // Souvenir results are never submitted to the leaderboard.
            if (!activity.isSouvenir) {
                activity.submitLeaderboardScore(index, sellPrice, statTrak, wear, false);
            }
        } else {
            double sellPrice = AppUtils.roundToCents(activity.wonCustomGun.priceFor(activity.wonCustomGun.getWear(), (activity.isStatTrakRoll(activity.winnerStatTrakRoll) && activity.caseIndex != 18 && activity.caseIndex != 21
                    && activity.caseIndex != 3 && activity.caseIndex != 2 && activity.caseIndex != 35
                    && activity.caseIndex != 29 && activity.caseIndex != 30 && activity.caseIndex != 6) ? 1 : 0));
            int wear = activity.wonCustomGun.getWear();
            int statTrak = (activity.isStatTrakRoll(activity.winnerStatTrakRoll) && activity.caseIndex != 18 && activity.caseIndex != 21
                    && activity.caseIndex != 3 && activity.caseIndex != 2 && activity.caseIndex != 35
                    && activity.caseIndex != 29 && activity.caseIndex != 30 && activity.caseIndex != 6) ? 1 : 0;
            if (!activity.isSouvenir) {
                activity.submitLeaderboardScore(index, sellPrice, statTrak, wear, true);
            }
        }

        // One animation instance drives both the claim and sell buttons, so they scale in
        // together.
        Animation animation2 = new ScaleAnimation(
                0.0f, 1.0f, // Start and end values for the X axis scaling
                0.0f, 1.0f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
        animation2.setDuration(400);
        // The buttons start 150 ms after the call and take 400 ms, overshooting slightly before
        // they settle.
        animation2.setStartOffset(150);
        animation2.setInterpolator(new OvershootInterpolator(0.7f));
        activity.findViewById(R.id.roulette_inflater_claim_button).startAnimation(animation2);
        btnSell.startAnimation(animation2);

        // Buttons
        activity.findViewById(R.id.roulette_inflater_share).setOnClickListener(new ClickHandler(this, 2));
        activity.findViewById(R.id.roulette_inflater_claim_button).setOnClickListener(new CaseOpeningClickListener(this, gg, 0));
        btnSell.setOnClickListener(new CaseOpeningClickListener(this, gg, 1));
        // Cleared only after the card and its listeners are in place.
        activity.rolling = false;
    }

    /**
     * Builds the paid-case result for the item at winningItemIndex in caseItemIdsForCase. Ids of
     * 10000 or more are knives, and smaller ids are skins. This path has no StatTrak or souvenir
     * handling, so every badge and inventory flag is 0. Its XP is a flat 70 plus upgrade percent
     * plus boosts, added straight to userProgress and saved.
     */
    private void applyPaidOpeningResult() {
        int[][] itemTable = PaidOpeningActivity.caseItemIds;
        int i = 0;
        // Clears the shared game-running flag, as the free case path does.
        FragmentActivity.gameInProgress = false;
        // The cast fails unless this task was built with mode 1 and a PaidOpeningActivity target.
        PaidOpeningActivity activity = (PaidOpeningActivity) target;

        // Reset on each result. It is set to true below only when the won id is a knife id.
        activity.customGunOpened = false;
        activity.smallCaseImageView.clearAnimation();
        activity.smallCaseImageView.setVisibility(View.INVISIBLE);
        activity.smallCaseLayout.clearAnimation();
        activity.smallCaseLayout.getLayoutParams().height = 0;
        // Each paid open raises counters 5 and 6 once.
        MultiHolder.getInstance().incrementCounter(5);
        MultiHolder.getInstance().incrementCounter(6);


        // Bonus XP from active boosts
        InventoryRegistry registry = InventoryRegistry.getInstance();
        ItemData boost = InventoryRegistry.getInstance().getItem(0);
        i = 0;
        if (registry.isActive(boost)) {
            i = 10;
        }
        registry = InventoryRegistry.getInstance();
        boost = InventoryRegistry.getInstance().getItem(1);
        if (registry.isActive(boost)) {
            i += 30;
        }
        registry = InventoryRegistry.getInstance();
        boost = InventoryRegistry.getInstance().getItem(2);
        if (registry.isActive(boost)) {
            i += 50;
        }
        if (activity.caseOdds.bonusXp > 0) {
            i += activity.caseOdds.bonusXp;
        }
        // Here the boost XP goes straight into userProgress and is saved with the last action
        // time. The same i is still added later to the XP shown on the card.
        if (i>0) {
            FragmentActivity.userProgress += i;
            activity.saveUserMoney();
            AppUtils.saveLastActionTime();
        }

        // Save item to registry
        // Custom Gun indexes start at the value of 10,000 and gets subtracted here to target the corresponding index in the Custom Gun Registry
        int index = activity.caseItemIdsForCase[activity.winningItemIndex];
        if (index >= 10000) {
            // The price passed in is the registry entry's price at that entry's own wear, taken
            // before a new wear is picked for the won copy.
            activity.wonCustomGun = new GunItem(GameData.getInstance().gunItems.get(activity.caseItemIdsForCase[activity.winningItemIndex]-10000).parts,
                    GameData.getInstance().gunItems.get(activity.caseItemIdsForCase[activity.winningItemIndex]-10000).name,
                    GameData.getInstance().gunItems.get(activity.caseItemIdsForCase[activity.winningItemIndex]-10000).id,
                    GameData.getInstance().gunItems.get(activity.caseItemIdsForCase[activity.winningItemIndex]-10000).priceForWear(GameData.getInstance().gunItems.get(activity.caseItemIdsForCase[activity.winningItemIndex]-10000).wear),
                    GameData.getInstance().gunItems.get(activity.caseItemIdsForCase[activity.winningItemIndex]-10000).imageRes);
            // parts, name, rank, price, image
            activity.customGunOpened = true;
        } else {
            // Built as a new Skin, so the wear picked below is set on this copy and not on the
            // GameData entry.
            activity.wonSkin = new Skin(GameData.getInstance().skins.get(activity.caseItemIdsForCase[activity.winningItemIndex]).priceAtWear(GameData.getInstance().skins.get(activity.caseItemIdsForCase[activity.winningItemIndex]).wear),
                    GameData.getInstance().skins.get(activity.caseItemIdsForCase[activity.winningItemIndex]).id,
                    GameData.getInstance().skins.get(activity.caseItemIdsForCase[activity.winningItemIndex]).rank,
                    GameData.getInstance().skins.get(activity.caseItemIdsForCase[activity.winningItemIndex]).tier,
                    GameData.getInstance().skins.get(activity.caseItemIdsForCase[activity.winningItemIndex]).name);
            // price, id, rank, tier, name
        }

        // Gain XP by opening
        int bookXp = 0;
        if (UpgradeTree.getInstance().isUnlocked(activity.appContext, TechTree.Upgrades.GAMES10PRCNT) && UpgradeTree.getInstance().isUnlocked(activity.appContext, TechTree.Upgrades.GAMES5PRCNT)) {
            bookXp = 70;
            bookXp = (int) (bookXp + (bookXp * 0.15));
        } else if (UpgradeTree.getInstance().isUnlocked(activity.appContext, TechTree.Upgrades.GAMES10PRCNT)) {
            bookXp = 70;
            bookXp = (int) (bookXp + (bookXp * 0.1));
        } else if (!UpgradeTree.getInstance().isUnlocked(activity.appContext, TechTree.Upgrades.GAMES5PRCNT)) {
            bookXp = 70;
        } else {
            bookXp = 70;
            bookXp = (int) (bookXp + (bookXp * 0.05));
        }
        // Added and saved here. The same base figure is worked out again below only for the card
        // text.
        FragmentActivity.userProgress += bookXp;
        activity.saveUserMoney();
        AppUtils.saveLastActionTime();

        // Pick the wear and count opened items per rarity
        if (!activity.customGunOpened) {
            // The wear is picked only now, after the Skin was built. The sell price, overlay and
            // inventory entry below use this new wear.
            activity.wonSkin.wear = activity.pickRarityTier();
            // Only ranks 1 to 6 are counted. A skin with any other rank adds to no casesOpened
            // field.
            if (activity.wonSkin.rank == 1) { // Gray
                FragmentActivity.casesOpened1++;
            } else if (activity.wonSkin.rank == 2) { // Light Blue
                FragmentActivity.casesOpened2++;
            } else if (activity.wonSkin.rank == 3) { // Blue
                FragmentActivity.casesOpened3++;
            } else if (activity.wonSkin.rank == 4) { // Purple
                FragmentActivity.casesOpened4++;
            } else if (activity.wonSkin.rank == 5) { // Pink
                FragmentActivity.casesOpened5++;
            } else if (activity.wonSkin.rank == 6) { // Red
                FragmentActivity.casesOpened6++;
            }
        } else {
            // Every knife from a paid case counts toward casesOpened7.
            activity.wonCustomGun.wear = activity.pickRarityTier();
            FragmentActivity.casesOpened7++;
        }

        // unlock achievements
        if (AchievementHelper.isConditionMet(AchievementType.OPENCASE10000x) && !AchievementHelper.isUnlocked(AchievementType.OPENCASE10000x)) {
            new AchievementHelper(activity.getApplicationContext(), activity.wholeLayout, AchievementType.OPENCASE10000x);
        }
        if (AchievementHelper.isConditionMet(AchievementType.OPENCASE1000x) && !AchievementHelper.isUnlocked(AchievementType.OPENCASE1000x)) {
            new AchievementHelper(activity.getApplicationContext(), activity.wholeLayout, AchievementType.OPENCASE1000x);
        }
        if (AchievementHelper.isConditionMet(AchievementType.OPENCASE100X) && !AchievementHelper.isUnlocked(AchievementType.OPENCASE100X)) {
            new AchievementHelper(activity.getApplicationContext(), activity.wholeLayout, AchievementType.OPENCASE100X);
        }
        if (AchievementHelper.isConditionMet(AchievementType.OPENCASE1X) && !AchievementHelper.isUnlocked(AchievementType.OPENCASE1X)) {
            new AchievementHelper(activity.getApplicationContext(), activity.wholeLayout, AchievementType.OPENCASE1X);
        }

        // Bonus money
        if (activity.caseOdds.bonusMoney > 0.0) {
            activity.progressRatio = activity.getMoneyRounded();
            activity.progressRatio = AppUtils.roundToCents(activity.caseOdds.bonusMoney) + activity.progressRatio;
            activity.setUserMoney(activity.progressRatio);
            activity.updateMoneyText();
        }
        // Save statistics
        activity.saveStatistics();


        // Set up opened gun layout
        if (activity.handler != null)
            activity.handler.removeCallbacksAndMessages(null);
        activity.loadingText.setText("");
        activity.openingContainerStaticText.setText("");
        activity.openCaseButtonLayout.setVisibility(View.GONE);
        activity.caseContentsScrollView.setVisibility(View.INVISIBLE);
        activity.resultContainer.setVisibility(View.VISIBLE);
        LinearLayout gg = (LinearLayout) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.roulette_gun_opened_inflater, null, false);
        // Unlike the free path, the card's height wraps its content inside resultContainer.
        gg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        activity.resultContainer.addView(gg);
        LinearLayout gradientLayout2 = activity.findViewById(R.id.gun_opened_grad2);
        activity.secondaryLayout = activity.findViewById(R.id.gun_opened_grad3);
        TextView eldiji2gunText = activity.findViewById(R.id.roulette_inflater_new_item_textview);
        TextView itemDescription = activity.findViewById(R.id.roulette_inflater_item_desc_textview);
        SquareImageView ivGun = activity.findViewById(R.id.roulette_inflater_gun_imageview);
        SquareImageView backgroundStar = activity.findViewById(R.id.roulette_inflater_gun_background_star_imageview);
        Button btnSell = activity.findViewById(R.id.roulette_inflater_sell_button);
        String freshCraftedSecondText = "";
        String priceText;
        if (!activity.customGunOpened) { // Non Custom Guns
            // Set up the skin backgrounds colors
            activity.setQualityBackground(activity.wonSkin.rank, gg.findViewById(R.id.gun_opened_color_line_tv));

            // Set up default gradient backgrounds
            activity.applyRarityBackground(activity.wonSkin.rank, activity.secondaryLayout, gg.findViewById(R.id.gun_opened_radial), gg.findViewById(R.id.gun_opened_color_line));
            // Set up item new text
            eldiji2gunText.setText(activity.getString(R.string.caseopening_new_item));
            // Set up item description
            itemDescription.setText(activity.wonSkin.name);
            freshCraftedSecondText = activity.wonSkin.getWearLabel();
            freshCraftedSecondText = freshCraftedSecondText.replaceAll("\\p{P}", "");
            if (activity.wonSkin.name.length() > 26) {
                itemDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            }
            // Set up the skins
            int size = activity.getResources().getDimensionPixelSize(R.dimen.gun_opened_inflater_iv_wh);
            // Wear 4 shows only the skin image, decoded from activity.resources. Other wears add
            // the overlay from wearOverlays.
            if (activity.wonSkin.wear == 4) { // Vanilla weapons
                ivGun.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.resources, activity.wonSkin.tier), size, size, true));
            } else { // All other wears
                Bitmap[] bitmaps = new Bitmap[]{
                        Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), activity.wonSkin.tier), size, size, true),
                        Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), GameData.getInstance().wearOverlays[activity.wonSkin.wear]), size, size, true)
                };
                LayeredBitmapDrawable bd = new LayeredBitmapDrawable(bitmaps);
                ivGun.setImageDrawable(bd);
            }
            // Show backgroundStar with star background
            FragmentActivity.loadStarBackground(activity.wonSkin.rank, backgroundStar);
            // Display quick sell price
            double sellPrice = AppUtils.roundToCents(activity.wonSkin.priceAtWearFlagged(activity.wonSkin.wear, 0));
            btnSell.setText(activity.getString(R.string.caseopening_sell));
            priceText = ("$" + String.format(Locale.CANADA, "%.2f", sellPrice));
            // Rank-based achievements
            activity.unlockAchievement(activity.wonSkin.rank);
        } else { // Custom Guns

            // Set up the skin backgrounds colors
            activity.setQualityBackground(activity.wonCustomGun.id, gg.findViewById(R.id.gun_opened_color_line_tv));

            // Set up default gradient backgrounds
            activity.applyRarityBackground(activity.wonCustomGun.id, activity.secondaryLayout, gg.findViewById(R.id.gun_opened_radial), gg.findViewById(R.id.gun_opened_color_line));
            // Set up item new text
            eldiji2gunText.setText(activity.getString(R.string.caseopening_new_item));
            // Set up item description
            itemDescription.setText(activity.wonCustomGun.name);
            freshCraftedSecondText = activity.wonCustomGun.getWearLabel();
            freshCraftedSecondText = freshCraftedSecondText.replaceAll("\\p{P}", "");
            if (activity.wonCustomGun.name.length() > 26) {
                itemDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            }
            // Set up the skins
            int size = activity.getResources().getDimensionPixelSize(R.dimen.gun_opened_inflater_iv_wh);
            if (activity.wonCustomGun.wear == 4) { // Vanilla weapons
                ivGun.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), activity.wonCustomGun.imageRes), size, size, true));
            } else { // All other weapons except vanilla ones
                Bitmap[] bitmaps = new Bitmap[]{
                        Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), activity.wonCustomGun.imageRes), size, size, true),
                        Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), GameData.getInstance().wearOverlays[activity.wonCustomGun.wear]), size, size, true)
                };
                LayeredBitmapDrawable bd = new LayeredBitmapDrawable(bitmaps);
                ivGun.setImageDrawable(bd);
            }
            // Show backgroundStar with star background
            FragmentActivity.loadStarBackground(activity.wonCustomGun.id, backgroundStar);
            // Display quick sell price
            double sellPrice = AppUtils.roundToCents(activity.wonCustomGun.priceFor(activity.wonCustomGun.wear, 0));
            btnSell.setText(activity.getString(R.string.caseopening_sell));
            priceText = ("$" + String.format(Locale.CANADA, "%.2f", sellPrice));
            // Rank-based achievements
            activity.unlockAchievement(activity.wonCustomGun.id);
        }
        // Works out the same upgrade-adjusted 70 again, then adds the boost total. For example,
        // with no upgrades and boosts of 10 and 30, the card shows "+110".
        if (UpgradeTree.getInstance().isUnlocked(activity.appContext, TechTree.Upgrades.GAMES10PRCNT) && UpgradeTree.getInstance().isUnlocked(activity.appContext, TechTree.Upgrades.GAMES5PRCNT)) {
            bookXp = 70;
            bookXp = (int) (bookXp + (bookXp * 0.15));
        } else if (UpgradeTree.getInstance().isUnlocked(activity.appContext, TechTree.Upgrades.GAMES10PRCNT)) {
            bookXp = 70;
            bookXp = (int) (bookXp + (bookXp * 0.1));
        } else if (!UpgradeTree.getInstance().isUnlocked(activity.appContext, TechTree.Upgrades.GAMES5PRCNT)) {
            bookXp = 70;
        } else {
            bookXp = 70;
            bookXp = (int) (bookXp + (bookXp * 0.05));
        }
        bookXp += i;
        TextView type = gg.findViewById(R.id.roulette_inflater_type);
        TextView quality = gg.findViewById(R.id.roulette_inflater_quality);
        TextView stattrak = gg.findViewById(R.id.roulette_inflater_stattrak);
        TextView price = gg.findViewById(R.id.roulette_inflater_price);
        TextView xp = gg.findViewById(R.id.roulette_inflater_xp_gained);
        int typeTextColor;
        String typeText;
        if (activity.customGunOpened) {
            typeTextColor = activity.getColor(R.color.wpn_type_melee);
            typeText = "Melee";
        } else {
            String switcher = activity.wonSkin.name;
            if (AppUtils.containsAny(switcher, new String[]{"AWP", "G3SG1", "SCAR-20", "SSG 08", "AK-47", "AUG", "FAMAS", "Galil AR", "M4A1-S", "M4A4", "SG 553"})) {
                typeTextColor = activity.getColor(R.color.wpn_type_rifle);
                typeText = "Rifle";
            } else if (AppUtils.containsAny(switcher, new String[]{"MAC-10", "MP5-SD", "MP7", "MP9", "P90", "PP-Bizon", "UMP-45"})) {
                typeTextColor = activity.getColor(R.color.wpn_type_smg);
                typeText = "SMG";
            } else if (AppUtils.containsAny(switcher, new String[]{"M249", "Negev", "MAG-7", "Nova", "Sawed-Off", "XM1014"})) {
                typeTextColor = activity.getColor(R.color.wpn_type_heavy);
                typeText = "Heavy";
            } else {
                typeTextColor = activity.getColor(R.color.wpn_type_pistol);
                typeText = "Pistol";
            }
        }
        type.setText(typeText);
        type.setTextColor(typeTextColor);
        // Tints the background drawable directly rather than through ViewUtils as the free path
        // does.
        type.getBackground().setTint(typeTextColor);
        quality.setText(freshCraftedSecondText);
        switch (freshCraftedSecondText) {
            case "FN":
                i = activity.getColor(R.color.stats_fn_color);
                break;
            case "FT":
                i = activity.getColor(R.color.stats_ft_color);
                break;
            case "MW":
                i = activity.getColor(R.color.stats_mw_color);
                break;
            case "WW":
                i = activity.getColor(R.color.stats_ww_color);
                break;
            case "BS":
                i = activity.getColor(R.color.stats_bs_color);
                break;
            default:
                i = 0;
        }
        quality.setTextColor(i);
        quality.getBackground().setTint(i);
        // The badge is always hidden and emptied, since paid results have no StatTrak or souvenir.
        stattrak.setVisibility(View.GONE);
        stattrak.setText("");
        SpannableStringBuilder builder = new SpannableStringBuilder(priceText);
        i = activity.getColor(R.color.green);
        // Colours the first character, which is the '$' that priceText starts with.
        builder.setSpan(new ForegroundColorSpan(i), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        price.setText(builder);
        xp.setText("+" + AppUtils.formatNumber(bookXp));
        gg.findViewById(R.id.roulette_inflater_xp_layout).getBackground().setTint(-1);

        // Opened gun scaleIn/spin animation

        Animation animation = new ScaleAnimation(
                0.0f, 1.0f, // Start and end values for the X axis scaling
                0.0f, 1.0f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setDuration(500);
        animation.setInterpolator(new AccelerateInterpolator());
        ivGun.startAnimation(animation);

        // The star scales in over 700 ms while turning once every 40 seconds, repeating forever.
        // Passing false lets each animation keep its own interpolator.
        AnimationSet animationSet = new AnimationSet(false);
        animation = new ScaleAnimation(
                0.0f, 1.0f, // Start and end values for the X axis scaling
                0.0f, 1.0f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setDuration(700);
        animation.setInterpolator(new DecelerateInterpolator());
        RotateAnimation rotateAnimation = new RotateAnimation(0,
                360,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(40000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        animationSet.addAnimation(animation);
        animationSet.addAnimation(rotateAnimation);
        backgroundStar.startAnimation(animationSet);

        // Save item to the inventory
        if (!activity.customGunOpened) { // Non Custom Guns
            // Stored under the raw id from caseItemIdsForCase, so knives keep their +10000 form
            // here, with the StatTrak flag always 0.
            InventoryFragment.addItem(activity.caseItemIdsForCase[activity.winningItemIndex], activity.wonSkin.wear, 0);
        } else { // Custom Guns
            InventoryFragment.addItem(activity.caseItemIdsForCase[activity.winningItemIndex], activity.wonCustomGun.wear, 0);
        }
        activity.saveInventoryStrings();

        // Unlock achievement
        if (AchievementHelper.isConditionMet(AchievementType.OWNTHEMOSTEXPENSIVEITEMINTHEGAME) && !AchievementHelper.isUnlocked(AchievementType.OWNTHEMOSTEXPENSIVEITEMINTHEGAME)) {
            new AchievementHelper(activity.getApplicationContext(), activity.wholeLayout, AchievementType.OWNTHEMOSTEXPENSIVEITEMINTHEGAME);
            activity.saveStatistics();
        }

        Animation animation2 = new ScaleAnimation(
                0.0f, 1.0f, // Start and end values for the X axis scaling
                0.0f, 1.0f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
        animation2.setDuration(400);
        animation2.setStartOffset(150);
        animation2.setInterpolator(new OvershootInterpolator(0.7f));
        activity.findViewById(R.id.roulette_inflater_claim_button).startAnimation(animation2);
        btnSell.startAnimation(animation2);

        // Buttons
        activity.findViewById(R.id.roulette_inflater_share).setOnClickListener(new ClickHandler(this, 4));
        activity.findViewById(R.id.roulette_inflater_claim_button).setOnClickListener(new OpeningCloseListener(this, gg, 0));
        btnSell.setOnClickListener(new OpeningCloseListener(this, gg, 1));
        // Cleared last, after the listeners are attached.
        activity.isOpening = false;
    }

    /**
     * Runs one timer tick of the upgrader. While savedScroll is 0 to 3, it moves the glow along
     * the four arrows with a press sound. Once savedScroll is 4 or more, it stops the timer and
     * compares spareCounter with chancePercent to decide success. It then awards XP, updates
     * stats, pages and achievements, and posts the result display.
     */
    private void flashStage() {
        // In this mode the target is the timer task. The activity it carries holds all the
        // upgrader state.
        UpgraderActivity activity = ((UpgraderTimerTask) target).activity;
        // Light the arrows one after another, then resolve the upgrade
        if (activity.savedScroll == 0) {
            Picasso.get().load(activity.arrowGlowRes).into(activity.arrow1);
            Picasso.get().load(activity.arrowOffRes).into(activity.arrow2);
            Picasso.get().load(activity.arrowOffRes).into(activity.arrow3);
            Picasso.get().load(activity.arrowOffRes).into(activity.arrow4);
            FragmentActivity.playSoundPress();
        } else if (activity.savedScroll == 1) {
            Picasso.get().load(activity.arrowOffRes).into(activity.arrow1);
            Picasso.get().load(activity.arrowGlowRes).into(activity.arrow2);
            FragmentActivity.playSoundPress();
        } else if (activity.savedScroll == 2) {
            Picasso.get().load(activity.arrowOffRes).into(activity.arrow2);
            Picasso.get().load(activity.arrowGlowRes).into(activity.arrow3);
            FragmentActivity.playSoundPress();
        } else if (activity.savedScroll == 3) {
            Picasso.get().load(activity.arrowOffRes).into(activity.arrow3);
            Picasso.get().load(activity.arrowGlowRes).into(activity.arrow4);
            FragmentActivity.playSoundPress();
        } else if (activity.savedScroll >= 4) {
            // Cancelling the timer stops further ticks. The null check covers a timer that was
            // never set.
            if (activity.flashTimer!=null)
                activity.flashTimer.cancel(); // Stop flashing
            // Reset first so only a success sets it. Later blocks read this value after the arrows
            // are coloured.
            activity.flagged = false;
            // The upgrade succeeds when spareCounter is below chancePercent. For example, with
            // chancePercent 25, a spareCounter of 24 wins and 25 loses.
            if (activity.spareCounter < activity.chancePercent) { // Success upgrade state
                activity.flagged = true;
                MultiHolder.getInstance().incrementCounter(14);
                // The XP base is the multiplier, after roundToCents, times 20, rounded to the
                // nearest int. For example, a multiplier of 2.5 gives 50 and 10 gives 200.
                int baseXp = (int) Math.round(AppUtils.roundToCents(activity.multiplier) * 20);
                int gainedXp;
                // Uses the same upgrade percentages as the case paths, truncated to int. For
                // example, base 50 with both upgrades gives 57 (57.5).
                if (UpgradeTree.getInstance().isUnlocked(activity.appContext, TechTree.Upgrades.GAMES10PRCNT) && UpgradeTree.getInstance().isUnlocked(activity.appContext, TechTree.Upgrades.GAMES5PRCNT)) {
                    gainedXp = (int) (baseXp + (baseXp * 0.15));
                } else if (UpgradeTree.getInstance().isUnlocked(activity.appContext, TechTree.Upgrades.GAMES10PRCNT)) {
                    gainedXp = (int) (baseXp + (baseXp * 0.1));
                } else if (!UpgradeTree.getInstance().isUnlocked(activity.appContext, TechTree.Upgrades.GAMES5PRCNT)) {
                    gainedXp = baseXp;
                } else {
                    gainedXp = (int) (baseXp + (baseXp * 0.05));
                }
                FragmentActivity.userProgress += gainedXp;
                activity.saveUserMoney();
                AppUtils.saveLastActionTime();
                // The base is raised again with the same rules, so the gain shown by showXpGain
                // equals the gainedXp already added.
                if (UpgradeTree.getInstance().isUnlocked(activity.appContext, TechTree.Upgrades.GAMES10PRCNT) && UpgradeTree.getInstance().isUnlocked(activity.appContext, TechTree.Upgrades.GAMES5PRCNT)) {
                    baseXp = (int) (baseXp + (baseXp * 0.15));
                } else if (UpgradeTree.getInstance().isUnlocked(activity.appContext, TechTree.Upgrades.GAMES10PRCNT)) {
                    baseXp = (int) (baseXp + (baseXp * 0.1));
                } else if (UpgradeTree.getInstance().isUnlocked(activity.appContext, TechTree.Upgrades.GAMES5PRCNT)) {
                    baseXp = (int) (baseXp + (baseXp * 0.05));
                }
                AppUtils.showXpGain(activity.appContext, baseXp, activity.xpText);
                // Play success song
                FragmentActivity.playWinSound();
                // Stats
                FragmentActivity.upgradesWon++;
                // The comparison uses the unrounded profit, and the stored record is rounded to
                // cents.
                if (FragmentActivity.upgraderHighestProfit < activity.targetValue - activity.selectedValue)
                    FragmentActivity.upgraderHighestProfit = AppUtils.roundToCents(activity.targetValue - activity.selectedValue);
                FragmentActivity.gameInProgress = false;
                // On success all four arrows turn green, and on failure all four turn red.
                Picasso.get().load(activity.arrowGreenRes).into(activity.arrow1);
                Picasso.get().load(activity.arrowGreenRes).into(activity.arrow2);
                Picasso.get().load(activity.arrowGreenRes).into(activity.arrow3);
                Picasso.get().load(activity.arrowGreenRes).into(activity.arrow4);
            } else {
                FragmentActivity.upgraderGamesLost++;
                FragmentActivity.playLoseSound();
                Picasso.get().load(activity.arrowRedRes).into(activity.arrow1);
                Picasso.get().load(activity.arrowRedRes).into(activity.arrow2);
                Picasso.get().load(activity.arrowRedRes).into(activity.arrow3);
                Picasso.get().load(activity.arrowRedRes).into(activity.arrow4);
            }
            // Saves the inventory and recounts pages whatever the outcome.
            activity.saveInventoryStrings();
            activity.updatePageCount();

            activity.updatePageCount();
            activity.refreshPageButtons();

            // Pages are zero-based here. With pageCount 2, pages 0 and 1 exist, so a currentPage
            // of 2 first selects page 1.
            if (UpgraderActivity.currentPage>0 && UpgraderActivity.currentPage +1 > activity.pageCount) {
                activity.selectPage(UpgraderActivity.currentPage -1);
            }
            activity.selectPage(UpgraderActivity.currentPage);
            activity.refreshPageButtons();
            // Cleared only on the resolving step.
            activity.leaving=false;
            if (activity.flagged) {
                // Counted only on success: non-StatTrak to StatTrak when selectedStartrak is 0 and
                // targetFlag is 1, knife targets by an id of 10000 or more, and multipliers of
                // exactly 10, 2 or 5 with ==.
                if (activity.selectedStartrak==0 && activity.targetFlag==1)
                    FragmentActivity.statTrakUpgrades++;
                if (activity.lastTargetId>=10000)
                    FragmentActivity.knifeUpgrades++;
                if (activity.multiplier==10)
                    FragmentActivity.upgraderX10Wins++;
                if (activity.multiplier==2)
                    MultiHolder.getInstance().incrementCounter(15);
                if (activity.multiplier==5)
                    MultiHolder.getInstance().incrementCounter(16);
            }

            // Checked after the counters above, so an achievement reached by this upgrade is shown
            // now.
            if (AchievementHelper.isConditionMet(AchievementType.UPGRADE25NONSTATRAKTOSTATRAK) && !AchievementHelper.isUnlocked(AchievementType.UPGRADE25NONSTATRAKTOSTATRAK)) {
                new AchievementHelper(activity.appContext, activity.wholeLayout, AchievementType.UPGRADE25NONSTATRAKTOSTATRAK);
            }
            if (AchievementHelper.isConditionMet(AchievementType.UPGRADETOAKNIFE) && !AchievementHelper.isUnlocked(AchievementType.UPGRADETOAKNIFE)) {
                new AchievementHelper(activity.appContext, activity.wholeLayout, AchievementType.UPGRADETOAKNIFE);
            }
            if (AchievementHelper.isConditionMet(AchievementType.WINTWOTIMESUPGRADERX10) && !AchievementHelper.isUnlocked(AchievementType.WINTWOTIMESUPGRADERX10)) {
                new AchievementHelper(activity.appContext, activity.wholeLayout, AchievementType.WINTWOTIMESUPGRADERX10);
            }
            if (AchievementHelper.isConditionMet(AchievementType.UPGRADESUCCESS1000X) && !AchievementHelper.isUnlocked(AchievementType.UPGRADESUCCESS1000X)) {
                new AchievementHelper(activity.appContext, activity.wholeLayout, AchievementType.UPGRADESUCCESS1000X);
            }
            if (AchievementHelper.isConditionMet(AchievementType.UPGRADESUCCESS100X) && !AchievementHelper.isUnlocked(AchievementType.UPGRADESUCCESS100X)) {
                new AchievementHelper(activity.appContext, activity.wholeLayout, AchievementType.UPGRADESUCCESS100X);
            }
            if (AchievementHelper.isConditionMet(AchievementType.UPGRADESUCCESS10X) && !AchievementHelper.isUnlocked(AchievementType.UPGRADESUCCESS10X)) {
                new AchievementHelper(activity.appContext, activity.wholeLayout, AchievementType.UPGRADESUCCESS10X);
            }
            // Saved after the stats counters and achievement checks above, so the stored
            // statistics include this result.
            activity.saveStatistics();

            // Show the result
            activity.savedIndex=0;
            activity.handler=new Handler();
            activity.handler.post(new DispatchRunnable(this,6));
        }
        // Incremented after every tick, the resolving one included, so the next tick reads the
        // next step index.
        activity.savedScroll++;
    }
}
