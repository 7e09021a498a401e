package app.achievement;

import android.content.Context;
import android.graphics.Typeface;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.StatFs;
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

/* Imports of the library-internal members below, kept as text out of the build:
import androidx.core.view.e0_2;
import androidx.core.view.l2_2;
import androidx.media3.common.q_2;
import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.UnsupportedDrmException;
*/

/*
import com.google.android.gms.ads.internal.client.zzbu;
import com.google.android.gms.ads.internal.util.client.zzq;
import com.google.android.gms.internal.ads.al;
import com.google.android.gms.internal.ads.lw;
import com.google.android.gms.internal.ads.mo0;
import com.google.android.gms.internal.ads.mw;
import com.google.android.gms.internal.ads.nw;
import com.google.android.gms.internal.ads.yk;
import com.google.android.gms.internal.ads.zk;
*/
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
/*
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.squareup.picasso.c0_2;
*/

import app.ui.AppInitializer;
import app.ui.GunItem;
import app.ui.GameData;
import app.ui.AppUtils;
import app.ui.Skin;
import app.ui.ViewAnimationListener;

/*
import availability.AvailabilityChecker;
import drm.EventDispatcher;
import drm.SessionManager;
import drm.SessionReference;
import drmsessions.ErrorSession;
import handlers.SharedHandler;
import insets.InsetsListener;
import insets.RelativePadding;
import listeners.SharedListener;
import menus.MenuCallback;
import menus.MenuModel;
import messaging.MessageTarget;
import players.PlayerId;
import taskcallbacks.CompletionCallback;
import taskcallbacks.FailureCallback;
*/

import java.io.File;

/*
import okhttp3.w_2;
import okhttp3.x_2;
*/

import welrarix.casesimulatorultimate.Achievement;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.R;

/**
 * One object serving many callback interfaces. kind, fixed at construction, picks the behaviour: 9
 * for the achievement popup, 7 for the cache setup, 3 for the no-argument form, and 19 to 21 for
 * the binder lookups in zza. Most callbacks here do nothing. In the build, 10 and 11 serve the
 * saved-games tasks as OnCompleteListener and OnFailureListener and 9 the popup; the rest is kept
 * as text below.
 */
public final class AchievementHelper  implements OnCompleteListener, OnFailureListener {
    /**
     * Shared by every instance and every achievement type.
     */
    public static long lastUnlockTime = 0;
    /* Library-internal (ads binder lookups through zza), reached by no game code and kept as text
     * out of the build:
    // The kind of each shared instance selects which binder interface zza resolves.
    public static final AchievementHelper SIGNAL_GENERATOR_CREATOR =
            new AchievementHelper(19);
    public static final AchievementHelper AD_LOADER_BUILDER_CREATOR =
            new AchievementHelper(20);
    public static final AchievementHelper NATIVE_AD_VIEW_DELEGATE_CREATOR =
            new AchievementHelper(21);
    */
    public final int kind;
    public AchievementHelper(int kind) {
        this.kind = kind;
    }
    public AchievementHelper(Context context, View sourceView, Achievement.AchievementType ach) {
        kind = 9;
        // Ordinal n sets seenUnlockAch(n+1). A new type needs a case here and in isUnlocked,
        // getProgressAndTarget and isConditionMet, or it falls to default and is ignored.
        switch(ach.ordinal()){
            case 0:FragmentActivity.seenUnlockAch1=true;break;
            case 1:FragmentActivity.seenUnlockAch2=true;break;
            case 2:FragmentActivity.seenUnlockAch3=true;break;
            case 3:FragmentActivity.seenUnlockAch4=true;break;
            case 4:FragmentActivity.seenUnlockAch5=true;break;
            case 5:FragmentActivity.seenUnlockAch6=true;break;
            case 6:FragmentActivity.seenUnlockAch7=true;break;
            case 7:FragmentActivity.seenUnlockAch8=true;break;
            case 8:FragmentActivity.seenUnlockAch9=true;break;
            case 9:FragmentActivity.seenUnlockAch10=true;break;
            case 10:FragmentActivity.seenUnlockAch11=true;break;
            case 11:FragmentActivity.seenUnlockAch12=true;break;
            case 12:FragmentActivity.seenUnlockAch13=true;break;
            case 13:FragmentActivity.seenUnlockAch14=true;break;
            case 14:FragmentActivity.seenUnlockAch15=true;break;
            case 15:FragmentActivity.seenUnlockAch16=true;break;
            case 16:FragmentActivity.seenUnlockAch17=true;break;
            case 17:FragmentActivity.seenUnlockAch18=true;break;
            case 18:FragmentActivity.seenUnlockAch19=true;break;
            case 19:FragmentActivity.seenUnlockAch20=true;break;
            case 20:FragmentActivity.seenUnlockAch21=true;break;
            case 21:FragmentActivity.seenUnlockAch22=true;break;
            case 22:FragmentActivity.seenUnlockAch23=true;break;
            case 23:FragmentActivity.seenUnlockAch24=true;break;
            case 24:FragmentActivity.seenUnlockAch25=true;break;
            case 25:FragmentActivity.seenUnlockAch26=true;break;
            case 26:FragmentActivity.seenUnlockAch27=true;break;
            case 27:FragmentActivity.seenUnlockAch28=true;break;
            case 28:FragmentActivity.seenUnlockAch29=true;break;
            case 29:FragmentActivity.seenUnlockAch30=true;break;
            case 30:FragmentActivity.seenUnlockAch31=true;break;
            case 31:FragmentActivity.seenUnlockAch32=true;break;
            case 32:FragmentActivity.seenUnlockAch33=true;break;
            case 33:FragmentActivity.seenUnlockAch34=true;break;
            case 34:FragmentActivity.seenUnlockAch35=true;break;
            case 35:FragmentActivity.seenUnlockAch36=true;break;
            case 36:FragmentActivity.seenUnlockAch37=true;break;
            case 37:FragmentActivity.seenUnlockAch38=true;break;
            case 38:FragmentActivity.seenUnlockAch39=true;break;
            case 39:FragmentActivity.seenUnlockAch40=true;break;
            case 40:FragmentActivity.seenUnlockAch41=true;break;
            case 41:FragmentActivity.seenUnlockAch42=true;break;
            case 42:FragmentActivity.seenUnlockAch43=true;break;
            case 43:FragmentActivity.seenUnlockAch44=true;break;
            case 44:FragmentActivity.seenUnlockAch45=true;break;
            case 45:FragmentActivity.seenUnlockAch46=true;break;
            case 46:FragmentActivity.seenUnlockAch47=true;break;
            default:break;
        }
        // The seen flag above is set before this check, so an achievement counts as seen even when
        // its popup is skipped for a null parent or the time gap. A popup is shown at most once
        // per 7000 ms, and lastUnlockTime changes only when one is shown.
        if(System.currentTimeMillis()-lastUnlockTime<7000 || sourceView==null) return;
        lastUnlockTime = System.currentTimeMillis();
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout achLayout;
        // The parent is passed only so the inflated view gets layout params of the right type.
        // attachToRoot is false because the view is added after its text is set. sourceView must
        // be a LinearLayout, RelativeLayout or FrameLayout; any other type fails the cast in the
        // last branch.
        if(sourceView instanceof LinearLayout)         achLayout = (LinearLayout) inflater.inflate(R.layout.achievement_inflater,(LinearLayout) sourceView, false);
        else if(sourceView instanceof RelativeLayout)  achLayout = (LinearLayout) inflater.inflate(R.layout.achievement_inflater,(RelativeLayout) sourceView, false);
        else                                           achLayout = (LinearLayout) inflater.inflate(R.layout.achievement_inflater,(FrameLayout) sourceView, false);
        achLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        // Indexed by ordinal, so achievementTextIds needs an entry for every type.
        String boldText = context.getResources().getString(GameData.getInstance().achievementTextIds[ach.ordinal()]);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(boldText);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // The bold span covers the first N characters, N being the length of ach_unlocked_text, so
        // every achievement string must start with that text. A string shorter than N makes
        // setSpan throw.
        int endIndex = context.getString(R.string.ach_unlocked_text).length();
        spannableString.setSpan(boldSpan, 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ((TextView)achLayout.findViewById(R.id.ach_textview)).setText(spannableString);
        // false lets each child keep its own interpolator instead of one from the set.
        AnimationSet animSetScreenIn = new AnimationSet(false);
        // Starts 1.05 parent heights below its resting place, so it begins fully out of view, and
        // ends at its laid-out position.
        TranslateAnimation translateIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1.05f, Animation.RELATIVE_TO_SELF, 0f);
        translateIn.setInterpolator(new DecelerateInterpolator());
        translateIn.setFillEnabled(true);
        // Fill after holds the final offset once the animation ends; on translateOut this keeps
        // the view out of view after it slides away.
        translateIn.setFillAfter(true);
        translateIn.setDuration(600);
        TranslateAnimation translateOut = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_PARENT, 1.05f);
        translateOut.setInterpolator(new AccelerateInterpolator());
        translateOut.setFillEnabled(true);
        translateOut.setFillAfter(true);
        translateOut.setDuration(600);
        // Timeline: slide in from 0 to 600 ms, hold, then slide out from 5500 to 6100 ms. Keep the
        // end under the 7000 ms gap above or two popups can overlap in the same parent.
        translateOut.setStartOffset(5500);
        animSetScreenIn.addAnimation(translateIn);
        animSetScreenIn.addAnimation(translateOut);

        if(sourceView instanceof LinearLayout )        ((LinearLayout)sourceView).addView(achLayout);
        else if(sourceView instanceof RelativeLayout)  ((RelativeLayout)sourceView).addView(achLayout);
        else                                           ((FrameLayout)sourceView).addView(achLayout);

        // The listener goes on translateOut only, so it fires when the slide out ends, not after
        // the slide in.
        ViewAnimationListener listener = new ViewAnimationListener(sourceView,achLayout);
        translateOut.setAnimationListener(listener);
        achLayout.startAnimation(animSetScreenIn);
    }
    /**
     * Returns {progress, target}; unknown ordinals give {0, 0}. Each target must equal the
     * threshold in isConditionMet so the bar reads full exactly when the condition turns true.
     */
    public static double[] getProgressAndTarget(Achievement.AchievementType ach) {
        switch(ach.ordinal()) {
            case 0:  return new double[] {FragmentActivity.casesOpened1 + FragmentActivity.casesOpened2 + FragmentActivity.casesOpened3 + FragmentActivity.casesOpened4 + FragmentActivity.casesOpened5 + FragmentActivity.casesOpened6 + FragmentActivity.casesOpened7 ,   1};
            case 1:  return new double[] {FragmentActivity.casesOpened1 + FragmentActivity.casesOpened2 + FragmentActivity.casesOpened3 + FragmentActivity.casesOpened4 + FragmentActivity.casesOpened5 + FragmentActivity.casesOpened6 + FragmentActivity.casesOpened7 , 100};
            case 2:  return new double[] {FragmentActivity.casesOpened1 + FragmentActivity.casesOpened2 + FragmentActivity.casesOpened3 + FragmentActivity.casesOpened4 + FragmentActivity.casesOpened5 + FragmentActivity.casesOpened6 + FragmentActivity.casesOpened7 ,1000};
            case 3:  return new double[] {FragmentActivity.casesOpened1 + FragmentActivity.casesOpened2 + FragmentActivity.casesOpened3 + FragmentActivity.casesOpened4 + FragmentActivity.casesOpened5 + FragmentActivity.casesOpened6 + FragmentActivity.casesOpened7 ,10000};
            case 4:  return new double[] {FragmentActivity.upgradesWon     , 10};
            case 5:  return new double[] {FragmentActivity.upgradesWon     ,100};
            case 6:  return new double[] {FragmentActivity.upgradesWon     ,250};
            case 7:  return new double[] {FragmentActivity.coinflipsWon     , 10};
            case 8:  return new double[] {FragmentActivity.coinflipsWon     , 50};
            case 9:  return new double[] {FragmentActivity.coinflipsWon     ,100};
            case 10: return new double[] {FragmentActivity.contractsMade   ,  1};
            case 11: return new double[] {FragmentActivity.contractsMade   , 10};
            case 12: return new double[] {FragmentActivity.contractsMade   , 50};
            case 13: return new double[] {FragmentActivity.crashWinsAbove2x       , 15};
            case 14: return new double[] {FragmentActivity.crashWinsAbove50x       ,  5};
            case 15: return new double[] {FragmentActivity.crashWins100x       ,  1};
            case 16: return new double[] {FragmentActivity.rouletteWins   , 10};
            case 17: return new double[] {FragmentActivity.rouletteWins   ,100};
            case 18: return new double[] {FragmentActivity.rouletteWins   ,250};
            // In 19-22, past every level threshold the rank is the top one, 17.
            case 19: for(int i=0;i<17;i++)
                if(FragmentActivity.userProgress<FragmentActivity.rankThresholds[i]) return new double[] {i, 1};
                return new double[] {17, 1};
            // In each level case, i is the number of thresholds at or below levelProgress, so
            // levelThresholds must rise and hold at least 17 entries. Example: progress between
            // thresholds[5] and thresholds[6] gives {6, 6} here, full at the same point that
            // isConditionMet tests thresholds[5].
            case 20: for(int i=0;i<17;i++)
                if(FragmentActivity.userProgress<FragmentActivity.rankThresholds[i]) return new double[] {i, 6};
                return new double[] {17, 6};
            case 21: for(int i=0;i<17;i++)
                if(FragmentActivity.userProgress<FragmentActivity.rankThresholds[i]) return new double[] {i,14};
                return new double[] {17,14};
            case 22: for(int i=0;i<17;i++)
                if(FragmentActivity.userProgress<FragmentActivity.rankThresholds[i]) return new double[] {i,17};
                return new double[] {17,17};
            case 23: return new double[] {FragmentActivity.statTrakUpgrades       , 25};
            case 24: return new double[] {FragmentActivity.coinflipHighestWin       ,500};
            case 25: return new double[] {FragmentActivity.dragonLoreContracts       ,  1};
            case 26: return new double[] {FragmentActivity.rouletteGreenHits       ,  1};
            case 27: return new double[] {FragmentActivity.knivesOpened   ,  1};
            case 28: return new double[] {FragmentActivity.knivesOpened   ,  3};
            case 29: return new double[] {FragmentActivity.dailyFreeAwps       ,  1};
            case 30: return new double[] {FragmentActivity.knifeUpgrades       ,  1};
            case 31: return new double[] {FragmentActivity.upgraderX10Wins       ,  2};
            case 32: return new double[] {FragmentActivity.marketPurchases   , 25};
            case 33: return new double[] {FragmentActivity.marketPurchases   ,100};
            case 34: return new double[] {FragmentActivity.packageDragonLores       ,  1};
            case 35: return new double[] {FragmentActivity.rateUsCount       ,  1};
            case 36: return new double[] {FragmentActivity.statTraksOpened       ,100};
            // The target is compared with a value already rounded to two places, so it is met at
            // cent precision.
            case 37: return new double[] {getProgress() , 13.37};
            case 38: return new double[] {getProgress() ,250};
            case 39: return new double[] {getProgress() ,2500};
            // Counts entries, not distinct ids, so duplicates of one id each add to the count.
            case 40: { int reached = 0; for(int i=0;i<AppInitializer.getInstance().itemIds.size();i++)
                if(AppInitializer.getInstance().itemIds.get(i)>=10000)reached++;            return new double[] {reached,5}; }
            case 41: return new double[] {AppInitializer.getInstance().itemIds.contains(10251)?1:0 , 1};
            case 42: return new double[] {FragmentActivity.minesFieldsCleared,1};
            case 43: return new double[] {FragmentActivity.mines24Wins,3};
            case 44: return new double[] {FragmentActivity.quizWins   , 50};
            case 45: return new double[] {FragmentActivity.quizWins   ,100};
            case 46: return new double[] {FragmentActivity.quizGamesCompleted       ,  1};
            default: break;
        }
        return new double[] {0,0};
    }
    /**
     * Reports the flag set by the popup constructor, not whether the condition holds now. Unknown
     * ordinals give false.
     */
    public static boolean isUnlocked(Achievement.AchievementType ach) {
        switch(ach.ordinal()) {
            case 0:  return FragmentActivity.seenUnlockAch1;
            case 1:  return FragmentActivity.seenUnlockAch2;
            case 2:  return FragmentActivity.seenUnlockAch3;
            case 3:  return FragmentActivity.seenUnlockAch4;
            case 4:  return FragmentActivity.seenUnlockAch5;
            case 5:  return FragmentActivity.seenUnlockAch6;
            case 6:  return FragmentActivity.seenUnlockAch7;
            case 7:  return FragmentActivity.seenUnlockAch8;
            case 8:  return FragmentActivity.seenUnlockAch9;
            case 9:  return FragmentActivity.seenUnlockAch10;
            case 10: return FragmentActivity.seenUnlockAch11;
            case 11: return FragmentActivity.seenUnlockAch12;
            case 12: return FragmentActivity.seenUnlockAch13;
            case 13: return FragmentActivity.seenUnlockAch14;
            case 14: return FragmentActivity.seenUnlockAch15;
            case 15: return FragmentActivity.seenUnlockAch16;
            case 16: return FragmentActivity.seenUnlockAch17;
            case 17: return FragmentActivity.seenUnlockAch18;
            case 18: return FragmentActivity.seenUnlockAch19;
            case 19: return FragmentActivity.seenUnlockAch20;
            case 20: return FragmentActivity.seenUnlockAch21;
            case 21: return FragmentActivity.seenUnlockAch22;
            case 22: return FragmentActivity.seenUnlockAch23;
            case 23: return FragmentActivity.seenUnlockAch24;
            case 24: return FragmentActivity.seenUnlockAch25;
            case 25: return FragmentActivity.seenUnlockAch26;
            case 26: return FragmentActivity.seenUnlockAch27;
            case 27: return FragmentActivity.seenUnlockAch28;
            case 28: return FragmentActivity.seenUnlockAch29;
            case 29: return FragmentActivity.seenUnlockAch30;
            case 30: return FragmentActivity.seenUnlockAch31;
            case 31: return FragmentActivity.seenUnlockAch32;
            case 32: return FragmentActivity.seenUnlockAch33;
            case 33: return FragmentActivity.seenUnlockAch34;
            case 34: return FragmentActivity.seenUnlockAch35;
            case 35: return FragmentActivity.seenUnlockAch36;
            case 36: return FragmentActivity.seenUnlockAch37;
            case 37: return FragmentActivity.seenUnlockAch38;
            case 38: return FragmentActivity.seenUnlockAch39;
            case 39: return FragmentActivity.seenUnlockAch40;
            case 40: return FragmentActivity.seenUnlockAch41;
            case 41: return FragmentActivity.seenUnlockAch42;
            case 42: return FragmentActivity.seenUnlockAch43;
            case 43: return FragmentActivity.seenUnlockAch44;
            case 44: return FragmentActivity.seenUnlockAch45;
            case 45: return FragmentActivity.seenUnlockAch46;
            case 46: return FragmentActivity.seenUnlockAch47;
            default: return false;
        }
    }
    public static boolean isConditionMet(Achievement.AchievementType ach) {
        switch(ach.ordinal()) {
            // Uses > 0 where the other cases use >=; the shown target for this case is 1.
            case 0:  if(FragmentActivity.casesOpened1 + FragmentActivity.casesOpened2 + FragmentActivity.casesOpened3 + FragmentActivity.casesOpened4 + FragmentActivity.casesOpened5 + FragmentActivity.casesOpened6 + FragmentActivity.casesOpened7>0) return true;break;
            case 1:  if(FragmentActivity.casesOpened1 + FragmentActivity.casesOpened2 + FragmentActivity.casesOpened3 + FragmentActivity.casesOpened4 + FragmentActivity.casesOpened5 + FragmentActivity.casesOpened6 + FragmentActivity.casesOpened7>=100) return true;break;
            case 2:  if(FragmentActivity.casesOpened1 + FragmentActivity.casesOpened2 + FragmentActivity.casesOpened3 + FragmentActivity.casesOpened4 + FragmentActivity.casesOpened5 + FragmentActivity.casesOpened6 + FragmentActivity.casesOpened7>=1000) return true;break;
            case 3:  if(FragmentActivity.casesOpened1 + FragmentActivity.casesOpened2 + FragmentActivity.casesOpened3 + FragmentActivity.casesOpened4 + FragmentActivity.casesOpened5 + FragmentActivity.casesOpened6 + FragmentActivity.casesOpened7>=10000) return true;break;
            case 4:  if(FragmentActivity.upgradesWon   >= 10) return true; break;
            case 5:  if(FragmentActivity.upgradesWon   >=100) return true; break;
            case 6:  if(FragmentActivity.upgradesWon   >=250) return true; break;
            case 7:  if(FragmentActivity.coinflipsWon   >= 10) return true; break;
            case 8:  if(FragmentActivity.coinflipsWon   >= 50) return true; break;
            case 9:  if(FragmentActivity.coinflipsWon   >=100) return true; break;
            case 10: if(FragmentActivity.contractsMade >=  1) return true; break;
            case 11: if(FragmentActivity.contractsMade >= 10) return true; break;
            case 12: if(FragmentActivity.contractsMade >= 50) return true; break;
            case 13: if(FragmentActivity.crashWinsAbove2x     >= 15) return true; break;
            case 14: if(FragmentActivity.crashWinsAbove50x     >=  5) return true; break;
            case 15: if(FragmentActivity.crashWins100x     >=  1) return true; break;
            case 16: if(FragmentActivity.rouletteWins >= 10) return true; break;
            case 17: if(FragmentActivity.rouletteWins >=100) return true; break;
            case 18: if(FragmentActivity.rouletteWins >=250) return true; break;
            // These test peakLevelProgress, while getProgressAndTarget shows levelProgress, so the
            // two can differ.
            case 19: if(FragmentActivity.userProgress >= FragmentActivity.rankThresholds[0]) return true; break;
            case 20: if(FragmentActivity.userProgress >= FragmentActivity.rankThresholds[5]) return true; break;
            case 21: if(FragmentActivity.userProgress >= FragmentActivity.rankThresholds[13]) return true; break;
            case 22: if(FragmentActivity.userProgress >= FragmentActivity.rankThresholds[16]) return true; break;
            case 23: if(FragmentActivity.statTrakUpgrades     >= 25) return true; break;
            case 24: if(FragmentActivity.coinflipHighestWin     >=500.0) return true; break;
            case 25: if(FragmentActivity.dragonLoreContracts     >=  1) return true; break;
            case 26: if(FragmentActivity.rouletteGreenHits     >=  1) return true; break;
            case 27: if(FragmentActivity.knivesOpened >=  1) return true; break;
            case 28: if(FragmentActivity.knivesOpened >=  3) return true; break;
            case 29: if(FragmentActivity.dailyFreeAwps     >=  1) return true; break;
            case 30: if(FragmentActivity.knifeUpgrades     >=  1) return true; break;
            case 31: if(FragmentActivity.upgraderX10Wins     >=  2) return true; break;
            case 32: if(FragmentActivity.marketPurchases >= 25) return true; break;
            case 33: if(FragmentActivity.marketPurchases >=100) return true; break;
            case 34: if(FragmentActivity.packageDragonLores     >=  1) return true; break;
            case 35: if(FragmentActivity.rateUsCount     >=  1) return true; break;
            case 36: if(FragmentActivity.statTraksOpened     >=100) return true; break;
            case 37: if(getProgress()    >= 13.37) return true; break;
            case 38: if(getProgress()    >=250) return true; break;
            case 39: if(getProgress()    >=2500) return true; break;
            case 40: { int reached = 0; for(int i=0;i<AppInitializer.getInstance().itemIds.size();i++) {
                if(AppInitializer.getInstance().itemIds.get(i)>=10000) reached++;
                // Returns as soon as the fifth qualifying entry is seen, without scanning the
                // rest.
                if(reached>=5)return true;}
                break; }
            case 41: if(AppInitializer.getInstance().itemIds.contains(10251)) return true;break;
            case 42: if(FragmentActivity.minesFieldsCleared     >=  1) return true; break;
            case 43: if(FragmentActivity.mines24Wins     >=  3) return true; break;
            case 44: if(FragmentActivity.quizWins >= 50) return true; break;
            case 45: if(FragmentActivity.quizWins >=100) return true; break;
            case 46: if(FragmentActivity.quizGamesCompleted     >=  1) return true; break;
            default: break;
        }
        return false;
    }
    /**
     * Sums the price of every owned entry, then rounds to two places. itemWearFlags and
     * itemSpecialFlags are read at the same index, so they must be at least as long as itemIds.
     * Ids of 10000 and up are looked up in specialItems; lower ids index items directly.
     */
    public static double getProgress() {
        double totalSpent = 0;
        for(int i=0;i<AppInitializer.getInstance().itemIds.size();i++) {
            int wearFlag = AppInitializer.getInstance().wears.get(i);
            int specialFlag = AppInitializer.getInstance().statTraks.get(i);
            if(AppInitializer.getInstance().itemIds.get(i)>=10000) totalSpent = totalSpent + ((GunItem) GameData.getInstance().gunItems.get(AppInitializer.getInstance().itemIds.get(i) - 10000)).priceFor(wearFlag,specialFlag);
            else totalSpent = totalSpent + ((Skin) GameData.getInstance().skins.get(AppInitializer.getInstance().itemIds.get(i))).priceAtWearFlagged(wearFlag,specialFlag);
        }
        return AppUtils.roundToCents(totalSpent);
    }
    /* Library-internal members (Guava, scroll and insets callbacks, Picasso cache, ads binder lookups,
     * menu and media3 DRM callbacks, Play Services availability), reached by no game code and kept
     * as text out of the build:
    public AchievementHelper()
    {
        kind=3;
        ImmutableMap.of();
        ImmutableList.of();
    }
    @Override
    public void onScrollLimit(int y, int scrollRangeInPixels, int scrollLimitThreshold, boolean toBottom) {}
    */

    @Override
    public void onComplete(Task task) {}

    /*
    public AchievementHelper(Context context) {
        kind = 7;
        // Static read only; the value itself is not used.
        StringBuilder sharedKeyBuilder = c0_2.a;
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Kept as the size when StatFs rejects the path.
        long size = 5 * 1024 * 1024;
        try {
            final StatFs statFs = new StatFs(cacheDir.getAbsolutePath());
            // This is the whole filesystem size (block count times block size), not free space.
            // Example: a 32 GiB volume gives about 655 MiB at 1/50, clamped down to 50 MiB; a 100
            // MiB volume gives 2 MiB, raised to 5 MiB.
            long availableBytes = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
            size = availableBytes / 50;
        } catch (IllegalArgumentException ignored) {}
        // Cache size: 2% of the disk, clamped to 5-50 MB.
        size = Math.max( Math.min( size, 50 * 1024 * 1024 ), 5 * 1024 * 1024 );
        w_2 builder = new w_2();
        builder.k = new okhttp3.g_2(cacheDir, size);
        new x_2(builder);
    }

    @Override
    public void prepare() {}

    @Override
    public void onScrollProgress(int y, int scrollRangeInPixels, int scrollMinimumForAnimation, int currentMaxOffsetForAnimation) {}

    @Override
    public l2_2 applyInsets(View view, l2_2 insets, RelativePadding padding)
    {
        // Every step adds to the padding object passed in, so calling twice with the same object
        // adds the insets twice. Top is passed through unchanged.
        final int bottomSystemWindowInset = insets.a();
        padding.bottom += bottomSystemWindowInset;
        final boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int leftSystemWindowInset =  insets.b();
        int rightSystemWindowInset =  insets.c();
        // In RTL the side values swap: start takes rightSystemWindowInset and end takes
        // leftSystemWindowInset.
        int left = rtl ? rightSystemWindowInset : leftSystemWindowInset;
        padding.start += left;
        final int newLeft = padding.start;

        int right;
        final int newRight;
        if(rtl)
        {
            right = leftSystemWindowInset;
        }
        else
        {
            right = rightSystemWindowInset;
        }
        padding.end += right;
        newRight = padding.end;
        // Relative padding puts start and end on the matching physical side for either layout
        // direction.
        view.setPaddingRelative(newLeft, padding.top, newRight, padding.bottom);
        return insets;
    }
    */

    @Override
    public void onFailure(Exception e) {}

    /*
    @Override
    public Object zza(Object obj) {
        // obj must be an IBinder or null; any other type throws ClassCastException here.
        IBinder iBinder = (IBinder) obj;
        switch (kind) {
            case 19: {
                // Static read only; the value itself is not used.
                int i = mw.b;
                if (iBinder == null) {
                    return null;
                }
                // A binder in the same process returns its local object, which is used directly;
                // otherwise the binder is wrapped in a proxy.
                IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.signals.ISignalGeneratorCreator");
                if (queryLocalInterface instanceof nw) {
                    return (nw) queryLocalInterface;
                }
                return new lw(iBinder, "com.google.android.gms.ads.internal.signals.ISignalGeneratorCreator");
            }
            case 20: {
                if (iBinder == null) {
                    return null;
                }
                IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdLoaderBuilderCreator");
                if (queryLocalInterface instanceof zzbu) {
                    return (zzbu) queryLocalInterface;
                }
                return new zzbu(iBinder);
            }
            // Every kind other than 19 and 20 lands here, including instances built by the other
            // constructors.
            default: {
                // Static read only; the value itself is not used.
                int i = zk.b;
                if (iBinder == null) {
                    return null;
                }
                IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegateCreator");
                if (queryLocalInterface instanceof al) {
                    return (al) queryLocalInterface;
                }
                return new yk(iBinder);
            }
        }
    }

    @Override
    public void release() {}

    @Override
    public void onMenuClose(MenuModel group, boolean allowDdSupport) {}

    @Override
    public boolean onSubMenuOpen(MenuModel group) {return false;}

    @Override
    public int cryptoTypeOf(q_2 format) {
        if (format.q != null)
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

    @Override
    public void onMessage(int trackType, Object trackGroup) {}

    @Override
    public void attachPlayer(Looper group, PlayerId allowDdSupport) {}

    @Override
    public SessionReference reserveSession(EventDispatcher infoProvider, q_2 allowH265) {
        // Nothing is reserved, so there is nothing to pair with a later release.
        return SessionReference.EMPTY;
    }

    @Override
    public ErrorSession openSession(EventDispatcher drmSessionManager, q_2 format) {
        // Formats with a null q get no session; all others get a session already in the error
        // state, so no working session is ever opened.
        if (format.q == null) {
            return null;
        }
        return new ErrorSession(new DrmSession.DrmSessionException(new UnsupportedDrmException(1), 6001));
    }
    */

    /**
     * All three fields start at 0. c ends as 1 when checkAvailability returns nonzero, as -1 when
     * that passes but checkCompatibility returns nonzero, and 0 otherwise. checkCompatibility runs
     * only after checkAvailability returned 0, so a stays 0 when the first check fails.
     */
    /*
    public com.google.android.gms.internal.ads.g_2 checkGooglePlayServices(final Context context, AvailabilityChecker googleApiAvailability) {
        com.google.android.gms.internal.ads.g_2 googlePlayServicesAvailability = new com.google.android.gms.internal.ads.g_2();
        googlePlayServicesAvailability.a = 0;
        googlePlayServicesAvailability.b = 0;
        googlePlayServicesAvailability.c = 0;
        int isAvailable = googleApiAvailability.checkAvailability(context, true);
        googlePlayServicesAvailability.b = isAvailable;
        if (isAvailable != 0) {
            googlePlayServicesAvailability.c = 1;
            return googlePlayServicesAvailability;
        }
        int isAvailable2 = googleApiAvailability.checkCompatibility(context);
        googlePlayServicesAvailability.a = isAvailable2;
        if (isAvailable2 != 0) {
            googlePlayServicesAvailability.c = -1;
        }
        return googlePlayServicesAvailability;
    }
    */

}
