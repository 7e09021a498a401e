/*
 * Defines the achievement list, the checks and seen flags behind it, and a slide-in banner shown
 * when one is unlocked. Progress comes from static counters on FragmentActivity and from the
 * inventory lists held by AppInitializer, with prices looked up in GameData; progressAndTarget,
 * isCompleted and totalValue only read that state. Each achievement also has a seen flag on
 * FragmentActivity, read by isRewarded and set by markRewarded, which the constructor calls before
 * anything else. The constructor then inflates a banner into the given parent and animates it in
 * and out, and AnimationEndListener with RemoveViewTask takes the banner off the parent after the
 * slide-out.
 */
package welrarix.casesimulatorultimate;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import app.ui.AppInitializer;
import app.ui.GunItem;
import app.ui.Skin;
import app.ui.GameData;

/**
 * Constructing an instance is what shows a banner; apart from displayDuration the object holds no
 * state of its own, and every other member is static except markRewarded, which only writes static
 * flags.
 */
public class Achievement {

    /**
     * Ordinals are used as indexes elsewhere: into GameData's achievementTextIds in the
     * constructor and into the 47-entry array from getLockStates, and the seen flag for each
     * constant is seenUnlockAch numbered ordinal plus one. Adding, removing or reordering
     * constants shifts all of these mappings together.
     */
    public enum AchievementType {
        OPENCASE1X,
        OPENCASE100X,
        OPENCASE1000x,
        OPENCASE10000x,
        UPGRADESUCCESS10X,
        UPGRADESUCCESS100X,
        UPGRADESUCCESS1000X,
        WINCOINFLIP10X,
        WINCOINFLIP100X,
        WINCOINFLIP1000X,
        CONTRACT1X,
        CONTRACT10X,
        CONTRACT100X,
        WIN15XCRASHABOVE2X,
        WIN5XCRASHABOVE50,
        WINCRASHMULTIP100X,
        WINROULETTE100X,
        WINROULETTE500X,
        WINROULETTE1000X,
        REACHRANKSILVERII,
        REACHRANKGOLDNOVAI,
        REACHRANKLEGENDARYEAGLE,
        REACHRANKTHEGLOBALELITE,
        UPGRADE25NONSTATRAKTOSTATRAK,
        WIN500DOLLARCOINFLIP,
        MAKEDRAGONLORECONTRACT,
        HITAGREENONROULETTE,
        OPENAKNIFE,
        OPEN3KNIFES,
        GETAWPFROMDAILYFREE,
        UPGRADETOAKNIFE,
        WINTWOTIMESUPGRADERX10,
        BUY25GUNSATMARKET,
        BUY100GUNSATMARKET,
        OPENDRAGONLOREFROMPACKAGE,
        RATEUS,
        OPEN100STARTRAKSFROMCASES,
        REACHINVENTORYVALUE13DOT37,
        REACHINVENTORYVALUE250,
        REACHINVENTORYVALUE2500,
        OWN5KNIFES,
        OWNTHEMOSTEXPENSIVEITEMINTHEGAME,
        CLEARMINESFIELD,
        WINMINES24GAME,
        WINQUIZ50,
        WINQUIZ100,
        WINQUITCOMPLETELY;

        /**
         * Builds a new array on each call listing the constants in declaration order, so each
         * entry's index equals its ordinal; a constant added to the enum has to be added here as
         * well to appear in the result.
         */
        public static AchievementType[] allValues() {
            return new AchievementType[] {
                    OPENCASE1X,
                    OPENCASE100X,
                    OPENCASE1000x,
                    OPENCASE10000x,
                    UPGRADESUCCESS10X,
                    UPGRADESUCCESS100X,
                    UPGRADESUCCESS1000X,
                    WINCOINFLIP10X,
                    WINCOINFLIP100X,
                    WINCOINFLIP1000X,
                    CONTRACT1X,
                    CONTRACT10X,
                    CONTRACT100X,
                    WIN15XCRASHABOVE2X,
                    WIN5XCRASHABOVE50,
                    WINCRASHMULTIP100X,
                    WINROULETTE100X,
                    WINROULETTE500X,
                    WINROULETTE1000X,
                    REACHRANKSILVERII,
                    REACHRANKGOLDNOVAI,
                    REACHRANKLEGENDARYEAGLE,
                    REACHRANKTHEGLOBALELITE,
                    UPGRADE25NONSTATRAKTOSTATRAK,
                    WIN500DOLLARCOINFLIP,
                    MAKEDRAGONLORECONTRACT,
                    HITAGREENONROULETTE,
                    OPENAKNIFE,
                    OPEN3KNIFES,
                    GETAWPFROMDAILYFREE,
                    UPGRADETOAKNIFE,
                    WINTWOTIMESUPGRADERX10,
                    BUY25GUNSATMARKET,
                    BUY100GUNSATMARKET,
                    OPENDRAGONLOREFROMPACKAGE,
                    RATEUS,
                    OPEN100STARTRAKSFROMCASES,
                    REACHINVENTORYVALUE13DOT37,
                    REACHINVENTORYVALUE250,
                    REACHINVENTORYVALUE2500,
                    OWN5KNIFES,
                    OWNTHEMOSTEXPENSIVEITEMINTHEGAME,
                    CLEARMINESFIELD,
                    WINMINES24GAME,
                    WINQUIZ50,
                    WINQUIZ100,
                    WINQUITCOMPLETELY};
        }
    }

    /**
     * Start time of the latest banner, shared by all instances because it is static; it begins at
     * zero, so the first banner is never held back by the time check.
     */
    public static long lastShownTime = 0;
    /**
     * Minimum gap between banners. The animation set slides in for 600 ms and its slide-out ends
     * at 6100 ms, so a banner allowed after this gap starts after the previous one's animation has
     * ended.
     */
    public final int displayDuration = 7000; // in milliseconds

    /**
     * Preconditions: parent is a LinearLayout, RelativeLayout or FrameLayout (or a subclass),
     * because the inflate and addView branches cast any other parent to FrameLayout; and the text
     * for achType is at least as long as the ach_unlocked_text string, because the bold span
     * covers that many leading characters.
     */
    public Achievement (Context context, View parent, AchievementType achType) {

        // Runs before both early returns, so the seen flag is set even when no banner is shown
        // because of the time gap or a null parent.
        markRewarded(achType);

        // Example: with a banner shown at time 10000, a call at 15000 gives 5000, below 7000, and
        // returns with nothing shown; a call at 17000 gives exactly 7000, which is not below the
        // limit, so it shows.
        if(System.currentTimeMillis() - lastShownTime < displayDuration)
            return;

        // With no parent there is nothing to attach the banner to; returning before lastShownTime
        // is updated means this call does not hold back the next banner.
        if(parent == null)
            return;

        // Updated only once a banner is actually going to be shown.
        lastShownTime = System.currentTimeMillis();

        LayoutInflater inflater = LayoutInflater.from(context);

        final LinearLayout layout;
        // Passing the parent with attachToRoot false gives the inflated root layout parameters
        // suited to that parent type without attaching it yet; it is added only after the
        // animations are built.
        if(parent instanceof LinearLayout)
            layout = (LinearLayout) inflater.inflate(R.layout.achievement_inflater, (LinearLayout) parent, false);
        else if(parent instanceof RelativeLayout)
            layout = (LinearLayout) inflater.inflate(R.layout.achievement_inflater, (RelativeLayout) parent, false);
        else
            layout = (LinearLayout) inflater.inflate(R.layout.achievement_inflater, (FrameLayout) parent, false);
        // Places the banner's content at the bottom centre of its own bounds.
        layout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        // The message is the string resource whose id sits at this achievement's ordinal in
        // GameData's achievementTextIds, so that array needs one id per constant in enum order.
        final SpannableStringBuilder str = new SpannableStringBuilder(context.getResources().getString(GameData.getInstance().achievementTextIds[achType.ordinal()]));
        // Bolds as many leading characters as ach_unlocked_text has, for example indexes 0 to 19
        // for a 20-character phrase, so the bold part lines up with that phrase only when the
        // achievement text starts with it. SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold from spreading
        // to text inserted at either end.
        str.setSpan(new StyleSpan(Typeface.BOLD), 0, context.getString(R.string.ach_unlocked_text).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ((TextView) layout.findViewById(R.id.ach_textview)).setText(str);

        // false means the set imposes no shared interpolator, so the decelerating slide-in and
        // accelerating slide-out each keep their own.
        AnimationSet animSet = new AnimationSet(false);

        // Slides in vertically from an offset of 1.05 parent heights below the banner's laid-out
        // position up to that position; X stays at 0.
        final Animation animTranslateIn = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.05f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animTranslateIn.setInterpolator(new DecelerateInterpolator());
        // Fill settings keep the final position once the slide-in stops, so the banner holds still
        // until the slide-out starts instead of snapping back.
        animTranslateIn.setFillEnabled(true);
        animTranslateIn.setFillAfter(true);
        animTranslateIn.setDuration(600);


        // Mirror of the slide-in: from the laid-out position down by 1.05 parent heights,
        // accelerating as it leaves.
        final Animation animTranslateOut = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT,  1.05f);
        animTranslateOut.setInterpolator(new AccelerateInterpolator());
        animTranslateOut.setFillEnabled(true);
        animTranslateOut.setFillAfter(true);
        animTranslateOut.setDuration(600);
        // Starts after the 600 ms slide-in plus a 4900 ms hold, at 5500 ms, and ends at 6100 ms;
        // changing the slide-in duration moves this start with it.
        animTranslateOut.setStartOffset(animTranslateIn.getDuration() + 4900);

        // Both animations begin when the set starts; the slide-out waits only because of its start
        // offset.
        animSet.addAnimation(animTranslateIn);
        animSet.addAnimation(animTranslateOut);

        // Same type dispatch as the inflate above; RemoveViewTask removes the banner later with
        // the same dispatch.
        if(parent instanceof LinearLayout)
            ((LinearLayout) parent).addView(layout);
        else if(parent instanceof RelativeLayout)
            ((RelativeLayout) parent).addView(layout);
        else
            ((FrameLayout) parent).addView(layout);

        // Registered on the slide-out, the later of the two, so removal is tied to the end of the
        // whole sequence; the listener carries the parent and banner that RemoveViewTask needs.
        animTranslateOut.setAnimationListener(new AnimationEndListener(this, parent, layout));

        // The constructor returns right away; the animation and the later removal run on their
        // own.
        layout.startAnimation(animSet);
    }


    /**
     * Sums the price of every owned item by reading AppInitializer's parallel lists itemIds, wears
     * and statTraks at the same index, so wears and statTraks must be at least as long as itemIds.
     * An empty inventory gives 0.0.
     */
    public static double totalValue() {
        double total = 0.0;
        // The bound is itemIds.size(), read again on each pass.
        for(int i = 0; i< AppInitializer.getInstance().itemIds.size(); i++) {
            int wear = AppInitializer.getInstance().wears.get(i);
            // The statTraks entry is passed as the second price argument, held under the name
            // maxCond.
            int maxCond = AppInitializer.getInstance().statTraks.get(i);
            // Ids of 10000 and up are looked up in gunItems after subtracting 10000 and priced
            // with priceFor, so id 10005 reads gunItems index 5; lower ids index skins directly
            // and use priceAtWearFlagged.
            if(AppInitializer.getInstance().itemIds.get(i) >= 10000) {
                // Precondition: each id minus 10000 is a valid gunItems index and each id below
                // 10000 a valid skins index, since get throws on an index out of range.
                final GunItem knife = GameData.getInstance().gunItems.get(AppInitializer.getInstance().itemIds.get(i) - 10000);
                total += knife.priceFor(wear, maxCond);
            } else {
                final Skin weapon = GameData.getInstance().skins.get(AppInitializer.getInstance().itemIds.get(i));
                total += weapon.priceAtWearFlagged(wear, maxCond);
            }
        }

        // Rounded once at the end rather than per item, so fractions of a cent across items add up
        // before rounding.
        return roundTwoDecimals(total);
    }

    /**
     * Rounds half up to two decimals by formatting and parsing back, e.g. 13.368 becomes 13.37 and
     * 249.994 becomes 249.99. Locale.CANADA writes a dot as the decimal separator, which
     * Double.valueOf needs; a locale writing a comma would make the parse fail.
     */
    public static double roundTwoDecimals(double d) {
        return Double.valueOf(String.format(Locale.CANADA, "%.2f", d));
    }

    /**
     * @return Returns a double array with two values: 1. [double] How much of this achievement has been achieved. 2. [double] The target of the achievement.
     */
    public static double[] progressAndTarget(AchievementType type) {
        // Each case pairs a live counter with the same target that isCompleted tests, so the two
        // methods must change together. Progress is not capped and can exceed the target. Targets
        // follow the numbers here, not the constant names: UPGRADESUCCESS1000X targets 250 and
        // WINCOINFLIP100X targets 50, for instance.
        switch (type) {
            // All four case-opening achievements use the sum of the seven casesOpened counters as
            // progress.
            case OPENCASE1X:
                return new double[] {
                        FragmentActivity.casesOpened1 + FragmentActivity.casesOpened2 +
                        FragmentActivity.casesOpened3 + FragmentActivity.casesOpened4 + FragmentActivity.casesOpened5 + FragmentActivity.casesOpened6
                        + FragmentActivity.casesOpened7, 1};
            case OPENCASE100X:
                return new double[] {
                        FragmentActivity.casesOpened1 + FragmentActivity.casesOpened2 +
                                FragmentActivity.casesOpened3 + FragmentActivity.casesOpened4 + FragmentActivity.casesOpened5 + FragmentActivity.casesOpened6
                                + FragmentActivity.casesOpened7, 100};
            case OPENCASE1000x:
                return new double[] {
                        FragmentActivity.casesOpened1 + FragmentActivity.casesOpened2 +
                                FragmentActivity.casesOpened3 + FragmentActivity.casesOpened4 + FragmentActivity.casesOpened5 + FragmentActivity.casesOpened6
                                + FragmentActivity.casesOpened7, 1000};
            case OPENCASE10000x:
                return new double[] {
                        FragmentActivity.casesOpened1 + FragmentActivity.casesOpened2 +
                                FragmentActivity.casesOpened3 + FragmentActivity.casesOpened4 + FragmentActivity.casesOpened5 + FragmentActivity.casesOpened6
                                + FragmentActivity.casesOpened7, 10000};
            case UPGRADESUCCESS10X:
                return new double[] {FragmentActivity.upgradesWon, 10};
            case UPGRADESUCCESS100X:
                return new double[] {FragmentActivity.upgradesWon, 100};
            case UPGRADESUCCESS1000X:
                return new double[] {FragmentActivity.upgradesWon, 250};
            case WINCOINFLIP10X:
                return new double[] {FragmentActivity.coinflipsWon, 10};
            case WINCOINFLIP100X:
                return new double[] {FragmentActivity.coinflipsWon, 50};
            case WINCOINFLIP1000X:
                return new double[] {FragmentActivity.coinflipsWon, 100};
            case CONTRACT1X:
                return new double[] {FragmentActivity.contractsMade, 1};
            case CONTRACT10X:
                return new double[] {FragmentActivity.contractsMade, 10};
            case CONTRACT100X:
                return new double[] {FragmentActivity.contractsMade, 50};
            case WIN15XCRASHABOVE2X:
                return new double[] {FragmentActivity.crashWinsAbove2x, 15};
            case WIN5XCRASHABOVE50:
                return new double[] {FragmentActivity.crashWinsAbove50x, 5};
            case WINCRASHMULTIP100X:
                return new double[] {FragmentActivity.crashWins100x, 1};
            case WINROULETTE100X:
                return new double[] {FragmentActivity.rouletteWins, 10};
            case WINROULETTE500X:
                return new double[] {FragmentActivity.rouletteWins, 100};
            case WINROULETTE1000X:
                return new double[] {FragmentActivity.rouletteWins, 250};
            // Rank progress is the number of thresholds userProgress has reached: the loop returns
            // the index of the first threshold still above it, or the array length if none is.
            // Assuming thresholds ascend, userProgress between rankThresholds[0] and
            // rankThresholds[1] yields {1, 1}, which meets this target just as isCompleted's check
            // of rankThresholds[0] does.
            case REACHRANKSILVERII:
                for(int i = 0; i< FragmentActivity.rankThresholds.length; i++) {
                    if(FragmentActivity.userProgress < FragmentActivity.rankThresholds[i]) {
                        return new double[] {i, 1};
                    }
                }
                return new double[] {FragmentActivity.rankThresholds.length, 1};
            // Same count with target 6, matching isCompleted testing rankThresholds[5];
            // throughout, target k corresponds to threshold index k minus 1.
            case REACHRANKGOLDNOVAI:
                for(int i = 0; i< FragmentActivity.rankThresholds.length; i++) {
                    if(FragmentActivity.userProgress < FragmentActivity.rankThresholds[i]) {
                        return new double[] {i, 6};
                    }
                }
                return new double[] {FragmentActivity.rankThresholds.length, 6};
            case REACHRANKLEGENDARYEAGLE:
                for(int i = 0; i< FragmentActivity.rankThresholds.length; i++) {
                    if(FragmentActivity.userProgress < FragmentActivity.rankThresholds[i]) {
                        return new double[] {i, 14};
                    }
                }
                return new double[] {FragmentActivity.rankThresholds.length, 14};
            case REACHRANKTHEGLOBALELITE:
                for(int i = 0; i< FragmentActivity.rankThresholds.length; i++) {
                    if(FragmentActivity.userProgress < FragmentActivity.rankThresholds[i]) {
                        return new double[] {i, 17};
                    }
                }
                return new double[] {FragmentActivity.rankThresholds.length, 17};
            case UPGRADE25NONSTATRAKTOSTATRAK:
                return new double[] {FragmentActivity.statTrakUpgrades, 25};
            case WIN500DOLLARCOINFLIP:
                return new double[] {FragmentActivity.coinflipHighestWin, 500};
            case MAKEDRAGONLORECONTRACT:
                return new double[] {FragmentActivity.dragonLoreContracts, 1};
            case HITAGREENONROULETTE:
                return new double[] {FragmentActivity.rouletteGreenHits, 1};
            case OPENAKNIFE:
                return new double[] {FragmentActivity.knivesOpened, 1};
            case OPEN3KNIFES:
                return new double[] {FragmentActivity.knivesOpened, 3};
            case GETAWPFROMDAILYFREE:
                return new double[] {FragmentActivity.dailyFreeAwps, 1};
            case UPGRADETOAKNIFE:
                return new double[] {FragmentActivity.knifeUpgrades, 1};
            case WINTWOTIMESUPGRADERX10:
                return new double[] {FragmentActivity.upgraderX10Wins, 2};
            case BUY25GUNSATMARKET:
                return new double[] {FragmentActivity.marketPurchases, 25};
            case BUY100GUNSATMARKET:
                return new double[] {FragmentActivity.marketPurchases, 100};
            case OPENDRAGONLOREFROMPACKAGE:
                return new double[] {FragmentActivity.packageDragonLores, 1};
            case RATEUS:
                return new double[] {FragmentActivity.rateUsCount, 1};
            case OPEN100STARTRAKSFROMCASES:
                return new double[] {FragmentActivity.statTraksOpened, 100};
            // Each inventory-value case recomputes totalValue over the whole inventory, so the
            // cost grows with the number of items.
            case REACHINVENTORYVALUE13DOT37:
                return new double[] {totalValue(), 13.37};
            case REACHINVENTORYVALUE250:
                return new double[] {totalValue(), 250};
            case REACHINVENTORYVALUE2500:
                return new double[] {totalValue(), 2500};
            // Counts owned ids of 10000 or more, the range totalValue prices through gunItems.
            case OWN5KNIFES:
                int knifes = 0;
                for(int i = 0; i< AppInitializer.getInstance().itemIds.size(); i++) {
                    if(AppInitializer.getInstance().itemIds.get(i) >= 10000)
                        knifes++;
                }
                return new double[] {knifes, 5};
            // Progress is 1 if id 10251 appears anywhere in itemIds and 0 otherwise; several
            // copies still give 1.
            case OWNTHEMOSTEXPENSIVEITEMINTHEGAME:
                return new double[] {AppInitializer.getInstance().itemIds.contains(10251) ? 1 : 0, 1};
            case CLEARMINESFIELD:
                return new double[] {FragmentActivity.minesFieldsCleared, 1};
            case WINMINES24GAME:
                return new double[] {FragmentActivity.mines24Wins, 3};
            case WINQUIZ50:
                return new double[] {FragmentActivity.quizWins, 50};
            case WINQUIZ100:
                return new double[] {FragmentActivity.quizWins, 100};
            case WINQUITCOMPLETELY:
                return new double[] {FragmentActivity.quizGamesCompleted, 1};
            // Every current constant has a case, so this is reached only if one is added without a
            // matching case here.
            default:
                return new double[] {0, 0};
        }
    }

    /**
     * @return Returns an int array with the minimum required level of the related game, indexed by achievement ordinal
     */
    public static int[] getLockStates() {
        // Fixed at 47 entries, one per enum constant by ordinal, so a new constant needs a larger
        // array and its own entry. An entry of 0 means no game level is required; the others hold
        // the level MenuItemLockable.requiredLevel reports for the game the achievement belongs
        // to.
        int[] ret = new int[47];
        ret[0] = 0;
        ret[1] = 0;
        ret[2] = 0;
        ret[3] = 0;
        // Indexes follow enum order: 4 to 6 are the three UPGRADESUCCESS achievements.
        ret[4] = MenuItemLockable.requiredLevel(MenuItemLockable.GAME.UPGRADER);
        ret[5] = MenuItemLockable.requiredLevel(MenuItemLockable.GAME.UPGRADER);
        ret[6] = MenuItemLockable.requiredLevel(MenuItemLockable.GAME.UPGRADER);
        ret[7] = MenuItemLockable.requiredLevel(MenuItemLockable.GAME.COINFLIP);
        ret[8] = MenuItemLockable.requiredLevel(MenuItemLockable.GAME.COINFLIP);
        ret[9] = MenuItemLockable.requiredLevel(MenuItemLockable.GAME.COINFLIP);
        ret[10] = MenuItemLockable.requiredLevel(MenuItemLockable.GAME.CONTRACT);
        ret[11] = MenuItemLockable.requiredLevel(MenuItemLockable.GAME.CONTRACT);
        ret[12] = MenuItemLockable.requiredLevel(MenuItemLockable.GAME.CONTRACT);
        // The crash achievements, ordinals 13 to 15, are given level 0 here.
        ret[13] = 0;
        ret[14] = 0;
        ret[15] = 0;
        ret[16] = MenuItemLockable.requiredLevel(MenuItemLockable.GAME.ROULETTE);
        ret[17] = MenuItemLockable.requiredLevel(MenuItemLockable.GAME.ROULETTE);
        ret[18] = MenuItemLockable.requiredLevel(MenuItemLockable.GAME.ROULETTE);
        // The four rank achievements, ordinals 19 to 22, are given level 0.
        ret[19] = 0;
        ret[20] = 0;
        ret[21] = 0;
        ret[22] = 0;
        ret[23] = MenuItemLockable.requiredLevel(MenuItemLockable.GAME.UPGRADER);
        ret[24] = MenuItemLockable.requiredLevel(MenuItemLockable.GAME.COINFLIP);
        ret[25] = MenuItemLockable.requiredLevel(MenuItemLockable.GAME.CONTRACT);
        ret[26] = MenuItemLockable.requiredLevel(MenuItemLockable.GAME.ROULETTE);
        ret[27] = 0;
        ret[28] = 0;
        ret[29] = 0;
        ret[30] = MenuItemLockable.requiredLevel(MenuItemLockable.GAME.UPGRADER);
        ret[31] = MenuItemLockable.requiredLevel(MenuItemLockable.GAME.UPGRADER);
        ret[32] = 0;
        ret[33] = 0;
        ret[34] = 0;
        ret[35] = 0;
        ret[36] = 0;
        ret[37] = 0;
        ret[38] = 0;
        ret[39] = 0;
        ret[40] = 0;
        ret[41] = 0;
        // 42 and 43 are CLEARMINESFIELD and WINMINES24GAME; 44 to 46 are the three quiz
        // achievements.
        ret[42] = MenuItemLockable.requiredLevel(MenuItemLockable.GAME.MINES);
        ret[43] = MenuItemLockable.requiredLevel(MenuItemLockable.GAME.MINES);
        ret[44] = MenuItemLockable.requiredLevel(MenuItemLockable.GAME.QUIZ);
        ret[45] = MenuItemLockable.requiredLevel(MenuItemLockable.GAME.QUIZ);
        ret[46] = MenuItemLockable.requiredLevel(MenuItemLockable.GAME.QUIZ);

        return ret;
    }

    /**
     * Reads the same state as progressAndTarget and applies each target with >=; OPENCASE1X uses >
     * 0, which matches >= 1 when the counters hold whole numbers.
     */
    public static boolean isCompleted(AchievementType type) {
        switch (type) {
            // Each block returns true when its test passes and otherwise breaks out of the switch
            // to the final return false.
            case OPENCASE1X:
                if(FragmentActivity.casesOpened1 + FragmentActivity.casesOpened2 +
                        FragmentActivity.casesOpened3 + FragmentActivity.casesOpened4 + FragmentActivity.casesOpened5 + FragmentActivity.casesOpened6
                        + FragmentActivity.casesOpened7 > 0)
                    return true;
                break;
            case OPENCASE100X:
                if(FragmentActivity.casesOpened1 + FragmentActivity.casesOpened2 +
                        FragmentActivity.casesOpened3 + FragmentActivity.casesOpened4 + FragmentActivity.casesOpened5 + FragmentActivity.casesOpened6
                        + FragmentActivity.casesOpened7 >= 100)
                    return true;
                break;
            case OPENCASE1000x:
                if(FragmentActivity.casesOpened1 + FragmentActivity.casesOpened2 +
                        FragmentActivity.casesOpened3 + FragmentActivity.casesOpened4 + FragmentActivity.casesOpened5 + FragmentActivity.casesOpened6
                        + FragmentActivity.casesOpened7 >= 1000)
                    return true;
                break;
            case OPENCASE10000x:
                if(FragmentActivity.casesOpened1 + FragmentActivity.casesOpened2 +
                        FragmentActivity.casesOpened3 + FragmentActivity.casesOpened4 + FragmentActivity.casesOpened5 + FragmentActivity.casesOpened6
                        + FragmentActivity.casesOpened7 >= 10000)
                    return true;
                break;
            case UPGRADESUCCESS10X:
                if(FragmentActivity.upgradesWon >= 10)
                    return true;
                break;
            case UPGRADESUCCESS100X:
                if(FragmentActivity.upgradesWon >= 100)
                    return true;
                break;
            case UPGRADESUCCESS1000X:
                if(FragmentActivity.upgradesWon >= 250)
                    return true;
                break;
            case WINCOINFLIP10X:
                if(FragmentActivity.coinflipsWon >= 10)
                    return true;
                break;
            case WINCOINFLIP100X:
                if(FragmentActivity.coinflipsWon >= 50)
                    return true;
                break;
            case WINCOINFLIP1000X:
                if(FragmentActivity.coinflipsWon >= 100)
                    return true;
                break;
            case CONTRACT1X:
                if(FragmentActivity.contractsMade >= 1)
                    return true;
                break;
            case CONTRACT10X:
                if(FragmentActivity.contractsMade >= 10)
                    return true;
                break;
            case CONTRACT100X:
                if(FragmentActivity.contractsMade >= 50)
                    return true;
                break;
            case WIN15XCRASHABOVE2X:
                if(FragmentActivity.crashWinsAbove2x >= 15)
                    return true;
                break;
            case WIN5XCRASHABOVE50:
                if(FragmentActivity.crashWinsAbove50x >= 5)
                    return true;
                break;
            case WINCRASHMULTIP100X:
                if(FragmentActivity.crashWins100x >= 1)
                    return true;
                break;
            case WINROULETTE100X:
                if(FragmentActivity.rouletteWins >= 10)
                    return true;
                break;
            case WINROULETTE500X:
                if(FragmentActivity.rouletteWins >= 100)
                    return true;
                break;
            case WINROULETTE1000X:
                if(FragmentActivity.rouletteWins >= 250)
                    return true;
                break;
            // Rank checks compare userProgress with a single threshold at index 0, 5, 13 or 16,
            // one below the targets 1, 6, 14 and 17 that progressAndTarget reports; rankThresholds
            // needs at least 17 entries for the last check.
            case REACHRANKSILVERII:
                if(FragmentActivity.userProgress >= FragmentActivity.rankThresholds[0])
                    return true;
                break;
            case REACHRANKGOLDNOVAI:
                if(FragmentActivity.userProgress >= FragmentActivity.rankThresholds[5])
                    return true;
                break;
            case REACHRANKLEGENDARYEAGLE:
                if(FragmentActivity.userProgress >= FragmentActivity.rankThresholds[13])
                    return true;
                break;
            case REACHRANKTHEGLOBALELITE:
                if(FragmentActivity.userProgress >= FragmentActivity.rankThresholds[16])
                    return true;
                break;
            case UPGRADE25NONSTATRAKTOSTATRAK:
                if(FragmentActivity.statTrakUpgrades >= 25)
                    return true;
                break;
            case WIN500DOLLARCOINFLIP:
                if(FragmentActivity.coinflipHighestWin >= 500)
                    return true;
                break;
            case MAKEDRAGONLORECONTRACT:
                if(FragmentActivity.dragonLoreContracts >= 1)
                    return true;
                break;
            case HITAGREENONROULETTE:
                if(FragmentActivity.rouletteGreenHits >= 1)
                    return true;
                break;
            case OPENAKNIFE:
                if(FragmentActivity.knivesOpened >= 1)
                    return true;
                break;
            case OPEN3KNIFES:
                if(FragmentActivity.knivesOpened >= 3)
                    return true;
                break;
            case GETAWPFROMDAILYFREE:
                if(FragmentActivity.dailyFreeAwps >= 1)
                    return true;
                break;
            case UPGRADETOAKNIFE:
                if(FragmentActivity.knifeUpgrades >= 1)
                    return true;
                break;
            case WINTWOTIMESUPGRADERX10:
                if(FragmentActivity.upgraderX10Wins >= 2)
                    return true;
                break;
            case BUY25GUNSATMARKET:
                if(FragmentActivity.marketPurchases >= 25)
                    return true;
                break;
            case BUY100GUNSATMARKET:
                if(FragmentActivity.marketPurchases >= 100)
                    return true;
                break;
            case OPENDRAGONLOREFROMPACKAGE:
                if(FragmentActivity.packageDragonLores >= 1)
                    return true;
                break;
            case RATEUS:
                if(FragmentActivity.rateUsCount >= 1)
                    return true;
                break;
            case OPEN100STARTRAKSFROMCASES:
                if(FragmentActivity.statTraksOpened >= 100)
                    return true;
                break;
            // Compares the rounded total, so a raw sum of 13.366 rounds to 13.37 and counts as
            // reached.
            case REACHINVENTORYVALUE13DOT37:
                if(totalValue() >= 13.37)
                    return true;
                break;
            case REACHINVENTORYVALUE250:
                if(totalValue() >= 250)
                    return true;
                break;
            case REACHINVENTORYVALUE2500:
                if(totalValue() >= 2500)
                    return true;
                break;
            // Returns as soon as the fifth id of 10000 or more is counted, without scanning the
            // rest; fewer than five falls through to break and false.
            case OWN5KNIFES:
                int knifes = 0;
                for(int i = 0; i< AppInitializer.getInstance().itemIds.size(); i++) {
                    if(AppInitializer.getInstance().itemIds.get(i) >= 10000)
                        knifes++;
                    if(knifes >= 5)
                        return true;
                }
                break;
            // The int literal is boxed to an Integer for contains, so it matches by value.
            case OWNTHEMOSTEXPENSIVEITEMINTHEGAME:
                if(AppInitializer.getInstance().itemIds.contains(10251))
                    return true;
                break;
            case CLEARMINESFIELD:
                if(FragmentActivity.minesFieldsCleared >= 1)
                    return true;
                break;
            case WINMINES24GAME:
                if(FragmentActivity.mines24Wins >= 3)
                    return true;
                break;
            case WINQUIZ50:
                if(FragmentActivity.quizWins >= 50)
                    return true;
                break;
            case WINQUIZ100:
                if(FragmentActivity.quizWins >= 100)
                    return true;
                break;
            case WINQUITCOMPLETELY:
                if(FragmentActivity.quizGamesCompleted >= 1)
                    return true;
                break;
        }

        // Also reached for any constant without a case in the switch.
        return false;
    }

    /**
     * Returns the seen flag for the achievement: the constant with ordinal n maps to seenUnlockAch
     * numbered n plus 1, e.g. OPENCASE1X, ordinal 0, to seenUnlockAch1. The flag is independent of
     * isCompleted; markRewarded is what sets it.
     */
    public static boolean isRewarded(AchievementType type) {
        switch (type) {
            case OPENCASE1X:
                return FragmentActivity.seenUnlockAch1;
            case OPENCASE100X:
                return FragmentActivity.seenUnlockAch2;
            case OPENCASE1000x:
                return FragmentActivity.seenUnlockAch3;
            case OPENCASE10000x:
                return FragmentActivity.seenUnlockAch4;
            case UPGRADESUCCESS10X:
                return FragmentActivity.seenUnlockAch5;
            case UPGRADESUCCESS100X:
                return FragmentActivity.seenUnlockAch6;
            case UPGRADESUCCESS1000X:
                return FragmentActivity.seenUnlockAch7;
            case WINCOINFLIP10X:
                return FragmentActivity.seenUnlockAch8;
            case WINCOINFLIP100X:
                return FragmentActivity.seenUnlockAch9;
            case WINCOINFLIP1000X:
                return FragmentActivity.seenUnlockAch10;
            case CONTRACT1X:
                return FragmentActivity.seenUnlockAch11;
            case CONTRACT10X:
                return FragmentActivity.seenUnlockAch12;
            case CONTRACT100X:
                return FragmentActivity.seenUnlockAch13;
            case WIN15XCRASHABOVE2X:
                return FragmentActivity.seenUnlockAch14;
            case WIN5XCRASHABOVE50:
                return FragmentActivity.seenUnlockAch15;
            case WINCRASHMULTIP100X:
                return FragmentActivity.seenUnlockAch16;
            case WINROULETTE100X:
                return FragmentActivity.seenUnlockAch17;
            case WINROULETTE500X:
                return FragmentActivity.seenUnlockAch18;
            case WINROULETTE1000X:
                return FragmentActivity.seenUnlockAch19;
            case REACHRANKSILVERII:
                return FragmentActivity.seenUnlockAch20;
            case REACHRANKGOLDNOVAI:
                return FragmentActivity.seenUnlockAch21;
            case REACHRANKLEGENDARYEAGLE:
                return FragmentActivity.seenUnlockAch22;
            case REACHRANKTHEGLOBALELITE:
                return FragmentActivity.seenUnlockAch23;
            case UPGRADE25NONSTATRAKTOSTATRAK:
                return FragmentActivity.seenUnlockAch24;
            case WIN500DOLLARCOINFLIP:
                return FragmentActivity.seenUnlockAch25;
            case MAKEDRAGONLORECONTRACT:
                return FragmentActivity.seenUnlockAch26;
            case HITAGREENONROULETTE:
                return FragmentActivity.seenUnlockAch27;
            case OPENAKNIFE:
                return FragmentActivity.seenUnlockAch28;
            case OPEN3KNIFES:
                return FragmentActivity.seenUnlockAch29;
            case GETAWPFROMDAILYFREE:
                return FragmentActivity.seenUnlockAch30;
            case UPGRADETOAKNIFE:
                return FragmentActivity.seenUnlockAch31;
            case WINTWOTIMESUPGRADERX10:
                return FragmentActivity.seenUnlockAch32;
            case BUY25GUNSATMARKET:
                return FragmentActivity.seenUnlockAch33;
            case BUY100GUNSATMARKET:
                return FragmentActivity.seenUnlockAch34;
            case OPENDRAGONLOREFROMPACKAGE:
                return FragmentActivity.seenUnlockAch35;
            case RATEUS:
                return FragmentActivity.seenUnlockAch36;
            case OPEN100STARTRAKSFROMCASES:
                return FragmentActivity.seenUnlockAch37;
            case REACHINVENTORYVALUE13DOT37:
                return FragmentActivity.seenUnlockAch38;
            case REACHINVENTORYVALUE250:
                return FragmentActivity.seenUnlockAch39;
            case REACHINVENTORYVALUE2500:
                return FragmentActivity.seenUnlockAch40;
            case OWN5KNIFES:
                return FragmentActivity.seenUnlockAch41;
            case OWNTHEMOSTEXPENSIVEITEMINTHEGAME:
                return FragmentActivity.seenUnlockAch42;
            case CLEARMINESFIELD:
                return FragmentActivity.seenUnlockAch43;
            case WINMINES24GAME:
                return FragmentActivity.seenUnlockAch44;
            case WINQUIZ50:
                return FragmentActivity.seenUnlockAch45;
            case WINQUIZ100:
                return FragmentActivity.seenUnlockAch46;
            case WINQUITCOMPLETELY:
                return FragmentActivity.seenUnlockAch47;
        }

        // Reached only for a constant with no case above.
        return false;
    }

    /**
     * Sets the flag isRewarded reads, using the same ordinal-plus-one mapping; it only assigns
     * true, so repeated calls leave the flag unchanged. It touches only static fields even though
     * it is an instance method called from the constructor.
     */
    public void markRewarded(AchievementType type) {
        switch (type) {
            case OPENCASE1X:
                // Each assignment is followed by break, so only this achievement's flag is set.
                FragmentActivity.seenUnlockAch1 = true;
                break;
            case OPENCASE100X:
                FragmentActivity.seenUnlockAch2 = true;
                break;
            case OPENCASE1000x:
                FragmentActivity.seenUnlockAch3 = true;
                break;
            case OPENCASE10000x:
                FragmentActivity.seenUnlockAch4 = true;
                break;
            case UPGRADESUCCESS10X:
                FragmentActivity.seenUnlockAch5 = true;
                break;
            case UPGRADESUCCESS100X:
                FragmentActivity.seenUnlockAch6 = true;
                break;
            case UPGRADESUCCESS1000X:
                FragmentActivity.seenUnlockAch7 = true;
                break;
            case WINCOINFLIP10X:
                FragmentActivity.seenUnlockAch8 = true;
                break;
            case WINCOINFLIP100X:
                FragmentActivity.seenUnlockAch9 = true;
                break;
            case WINCOINFLIP1000X:
                FragmentActivity.seenUnlockAch10 = true;
                break;
            case CONTRACT1X:
                FragmentActivity.seenUnlockAch11 = true;
                break;
            case CONTRACT10X:
                FragmentActivity.seenUnlockAch12 = true;
                break;
            case CONTRACT100X:
                FragmentActivity.seenUnlockAch13 = true;
                break;
            case WIN15XCRASHABOVE2X:
                FragmentActivity.seenUnlockAch14 = true;
                break;
            case WIN5XCRASHABOVE50:
                FragmentActivity.seenUnlockAch15 = true;
                break;
            case WINCRASHMULTIP100X:
                FragmentActivity.seenUnlockAch16 = true;
                break;
            case WINROULETTE100X:
                FragmentActivity.seenUnlockAch17 = true;
                break;
            case WINROULETTE500X:
                FragmentActivity.seenUnlockAch18 = true;
                break;
            case WINROULETTE1000X:
                FragmentActivity.seenUnlockAch19 = true;
                break;
            case REACHRANKSILVERII:
                FragmentActivity.seenUnlockAch20 = true;
                break;
            case REACHRANKGOLDNOVAI:
                FragmentActivity.seenUnlockAch21 = true;
                break;
            case REACHRANKLEGENDARYEAGLE:
                FragmentActivity.seenUnlockAch22 = true;
                break;
            case REACHRANKTHEGLOBALELITE:
                FragmentActivity.seenUnlockAch23 = true;
                break;
            case UPGRADE25NONSTATRAKTOSTATRAK:
                FragmentActivity.seenUnlockAch24 = true;
                break;
            case WIN500DOLLARCOINFLIP:
                FragmentActivity.seenUnlockAch25 = true;
                break;
            case MAKEDRAGONLORECONTRACT:
                FragmentActivity.seenUnlockAch26 = true;
                break;
            case HITAGREENONROULETTE:
                FragmentActivity.seenUnlockAch27 = true;
                break;
            case OPENAKNIFE:
                FragmentActivity.seenUnlockAch28 = true;
                break;
            case OPEN3KNIFES:
                FragmentActivity.seenUnlockAch29 = true;
                break;
            case GETAWPFROMDAILYFREE:
                FragmentActivity.seenUnlockAch30 = true;
                break;
            case UPGRADETOAKNIFE:
                FragmentActivity.seenUnlockAch31 = true;
                break;
            case WINTWOTIMESUPGRADERX10:
                FragmentActivity.seenUnlockAch32 = true;
                break;
            case BUY25GUNSATMARKET:
                FragmentActivity.seenUnlockAch33 = true;
                break;
            case BUY100GUNSATMARKET:
                FragmentActivity.seenUnlockAch34 = true;
                break;
            case OPENDRAGONLOREFROMPACKAGE:
                FragmentActivity.seenUnlockAch35 = true;
                break;
            case RATEUS:
                FragmentActivity.seenUnlockAch36 = true;
                break;
            case OPEN100STARTRAKSFROMCASES:
                FragmentActivity.seenUnlockAch37 = true;
                break;
            case REACHINVENTORYVALUE13DOT37:
                FragmentActivity.seenUnlockAch38 = true;
                break;
            case REACHINVENTORYVALUE250:
                FragmentActivity.seenUnlockAch39 = true;
                break;
            case REACHINVENTORYVALUE2500:
                FragmentActivity.seenUnlockAch40 = true;
                break;
            case OWN5KNIFES:
                FragmentActivity.seenUnlockAch41 = true;
                break;
            case OWNTHEMOSTEXPENSIVEITEMINTHEGAME:
                FragmentActivity.seenUnlockAch42 = true;
                break;
            case CLEARMINESFIELD:
                FragmentActivity.seenUnlockAch43 = true;
                break;
            case WINMINES24GAME:
                FragmentActivity.seenUnlockAch44 = true;
                break;
            case WINQUIZ50:
                FragmentActivity.seenUnlockAch45 = true;
                break;
            case WINQUIZ100:
                FragmentActivity.seenUnlockAch46 = true;
                break;
            case WINQUITCOMPLETELY:
                FragmentActivity.seenUnlockAch47 = true;
                break;
        }
    }
}
