/*
 * A single Runnable that carries a target object and a task id, and whose run() picks one short UI
 * job by that id. The jobs step a purchase quantity while a button is held, grant one-off rewards,
 * animate a rank-up, query billing products, animate loading dots, and drive the coinflip and
 * crash games. Several branches repost this same runner on a Handler, so they loop until a
 * condition stops them. Others build new runners that wrap this one, so their targets reach the
 * real listener through one or two target hops. The target's runtime type must match what the
 * chosen id casts it to.
 */
package app.ui.tasks;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/* Imports of the library-internal kinds below, kept as text out of the build:
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.core.view.c1_2;
import androidx.lifecycle.z_2;
import androidx.viewpager.widget.ViewPager;
*/

import com.android.billingclient.api.QueryProductDetailsParams;
/*
import com.facebook.ads.MediaView;
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory;
import com.google.android.gms.internal.ads.mo0;
*/

import app.achievement.AchievementHelper;
/*
import anim.ColorUpdateListener;
import auth.ApiHolder;
import auth.AuthHolder;
*/
import billing.BillingSetupListener;
import com.jjoe64.graphview.series.LineGraphSeries;
import app.delegates.TaggedDelegate;
/*
import events.SignalEvent;
import scroll.ScrollHelper;
*/
import util.ArrayUtils;
/*
import widget.ScrollableListView;
*/

import app.ui.ActionClickListener;
import app.ui.AppInitializer;
import app.ui.AppUtils;
import app.ui.BillingPurchaseListener;
import app.ui.CoinflipAnimationListener;
import app.ui.CoinflipClickListener;
import app.ui.CoinflipTimerTask;
import app.ui.ContractButtonListener2;
import app.ui.CrashClickListener;
import app.ui.DelayedUiTask;
import app.ui.GameData;
import app.ui.GunItem;
import app.ui.InventoryFragment;
import app.ui.ItemHolder;
import app.ui.LongPressListener;
import app.ui.MultiHolder;
import app.ui.OverlayClickListener;
import app.ui.PurchaseQueryTask;
import app.ui.Skin;
import app.ui.UiTickTask;
import app.ui.ViewAnimationListener;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.WeakHashMap;

import welrarix.casesimulatorultimate.Achievement;
import welrarix.casesimulatorultimate.CaseOpeningActivity;
import welrarix.casesimulatorultimate.CoinflipActivity;
import welrarix.casesimulatorultimate.CrashActivity;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.MenuFragment;
import welrarix.casesimulatorultimate.R;

/**
 * Each instance is bound to one job for its whole life, because both fields are final. Reposting
 * it with postDelayed(this, …) therefore repeats the same branch against the same target. Code
 * that needs a different job creates a new runner instead.
 */
public final class TaskRunner implements Runnable {
    /**
     * Its expected type depends on taskId. Examples are a LongPressListener for 22 and 23, a
     * CoinflipActivity for 15, a CrashClickListener for 21, and another TaskRunner for 14, 19 and
     * 20. A mismatch surfaces as a ClassCastException inside run().
     */
    public final Object target;
    /**
     * Selects the switch branch in run(). Any id without its own case, such as 0 to 3 or 5 to 9,
     * falls to the default branch, which treats the target as a DelayedUiTask.
     */
    public final int taskId;

    /**
     * Stores the pair only. No work happens until a Handler or other caller invokes run().
     */
    public TaskRunner(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    // Repeats while the plus button is held: adds 10 as long as the money covers it, else caps the quantity.
    private void increaseQuantity() {
        // Takes every value it needs from the listener each time it runs. The count is reread from
        // the text view rather than kept in a field, so a repeat always starts from what the
        // screen shows.
        LongPressListener listener = (LongPressListener) target;
        Handler handler = listener.handler;
        TextView priceText = listener.priceText;
        int index = listener.index;
        TextView countText = listener.countText;
        FragmentActivity activity = listener.activity;
        // The held state is checked on every repeat. Once the button is released the method does
        // nothing and skips the repost, which ends the loop.
        if (listener.button.isPressed()) {
            // Integer.valueOf throws NumberFormatException if the count text is not a plain
            // integer.
            activity.selectedQuantity = Integer.valueOf(countText.getText().toString());
            // The step is taken only if the money covers the cost of ten more units. For example,
            // with count 15, unit price 2.50 and money 53.00, the cost of 25 units is 62.50, so
            // this test fails and the else path below runs.
            if (activity.getMoneyRounded() >= AppUtils.roundToCents((activity.selectedQuantity + 10) * GameData.getInstance().unitPrices[index])) {
                FragmentActivity.playSoundPress();
                countText.setText("" + (Integer.valueOf(countText.getText().toString()).intValue() + 10));
                priceText.setText("$".concat(String.format(Locale.CANADA, "%.2f", Double.valueOf(AppUtils.roundToCents((activity.selectedQuantity + 10) * GameData.getInstance().unitPrices[index])))));
                // The 400 ms repost makes a held button add 10 about two and a half times per
                // second.
                handler.postDelayed(this, 400L);
                return;
            }
            FragmentActivity.playSoundPress();
            handler.removeCallbacks(null);
            // A count of 1 is left unchanged. Otherwise the count drops to the most units the
            // money buys, found by truncating the division. With 53.00 and 2.50 that is 21 units,
            // shown as $52.50.
            if (activity.selectedQuantity != 1) {
                activity.selectedQuantity = (int) (activity.getMoneyRounded() / GameData.getInstance().unitPrices[index]);
                countText.setText("" + activity.selectedQuantity);
                priceText.setText("$".concat(String.format(Locale.CANADA, "%.2f", Double.valueOf(AppUtils.roundToCents(Integer.valueOf(countText.getText().toString()).intValue() * GameData.getInstance().unitPrices[index])))));
            }
        }
    }

    /**
     * Runs behind a guard on fadeFlagB. It swaps the offer overlay for a success dialog, credits
     * money and items, saves inventory and statistics, and wires the dialog's OK button to a new
     * ActionClickListener of kind 4.
     */
    private void claimRateReward() {
        OverlayClickListener overlay = (OverlayClickListener) target;
        FragmentActivity activity = overlay.activity;

        // While fadeFlagB is set nothing happens. A tap during that state does not claim the
        // reward and leaves the overlay in place.
        if (activity.fadeFlagB) {
            return;
        }

        // The fixed value is written and then persisted right away through saveFirstStartMillis,
        // so it outlasts this session.
        activity.firstStartMillis = 922337203685477580L;
        activity.saveFirstStartMillis();

        // The old overlay is removed and leftover animations are cleared before the loading layout
        // is shown and animated in, so the new dialog starts from a clean state.
        activity.loadingContainer.removeView(overlay.overlay);
        activity.loadingLayout.clearAnimation();
        activity.loadingContainer.clearAnimation();
        activity.loadingLayout.setVisibility(View.VISIBLE);
        FragmentActivity.animateDialogIn(activity.loadingContainer, activity.loadingLayout);
        RelativeLayout successOverlay = (RelativeLayout) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.rating_special_offer_reward, null, false);
        successOverlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        activity.loadingContainer.addView(successOverlay);
        TextView successText = successOverlay.findViewById(R.id.special_offer_success_tv_outline);
        activity.applyOutlineStroke(successText);
        FragmentActivity.rateRewardShown = true;
        // The balance is read, 25 is added through roundToCents, and the sum is written back. For
        // example, 10.37 becomes 35.37, and updateMoneyText then refreshes the label.
        activity.progressRatio = activity.getMoneyRounded();
        activity.progressRatio += AppUtils.roundToCents(25);
        activity.setUserMoney(activity.progressRatio);
        activity.updateMoneyText();
        // Five inventory entries are added, each with the same second and third arguments.
        // saveInventoryStrings then persists them in one step.
        InventoryFragment.addItem(449, 4, 0);
        InventoryFragment.addItem(185, 4, 0);
        InventoryFragment.addItem(282, 4, 0);
        InventoryFragment.addItem(47, 4, 0);
        InventoryFragment.addItem(97, 4, 0);
        activity.saveInventoryStrings();
        FragmentActivity.rateUsCount = 1;

        // The achievement helper is built only when its condition holds and it is not already
        // unlocked, so a second claim does not create it again.
        if (AchievementHelper.isConditionMet(Achievement.AchievementType.RATEUS) && (!AchievementHelper.isUnlocked(Achievement.AchievementType.RATEUS))) {
            new AchievementHelper(activity.getApplicationContext(), activity.wholeFragment, Achievement.AchievementType.RATEUS);
        }

        activity.saveStatistics();
        // The runner itself is passed to the button's listener along with the dialog it should act
        // on.
        successOverlay.findViewById(R.id.special_offer_rate_reward_ok).setOnClickListener(new ActionClickListener(4, this, successOverlay));
    }

    /**
     * Follows the same shape as the rating reward, with its own guard, layout and rewards. It
     * marks the promo as seen and grants 20 money, 500 progress and one diamond before persisting.
     */
    private void claimBlockfieldReward() {
        OverlayClickListener blockfieldOverlay = (OverlayClickListener) target;
        FragmentActivity activity = blockfieldOverlay.activity;

        if (activity.fadeFlagB) {
            return;
        }

        // The seen flag is set before anything else, even though the dialog is shown afterwards.
        activity.setPromoGameSeen(true);
        activity.loadingContainer.removeView(blockfieldOverlay.overlay);
        activity.loadingLayout.clearAnimation();
        activity.loadingContainer.clearAnimation();
        activity.loadingLayout.setVisibility(View.VISIBLE);
        FragmentActivity.animateDialogIn(activity.loadingContainer, activity.loadingLayout);
        RelativeLayout blockfieldDialog = (RelativeLayout) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.blockfield_special_offer_reward, null, false);
        blockfieldDialog.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        activity.loadingContainer.addView(blockfieldDialog);
        TextView blockfieldTitle = blockfieldDialog.findViewById(R.id.blockfield_success_tv_outline);
        activity.applyOutlineStroke(blockfieldTitle);
        FragmentActivity.blockfieldRewardShown = true;
        // A balance of 10.37 becomes 30.37 here. saveUserMoney below stores it after the progress
        // change.
        activity.progressRatio = activity.getMoneyRounded();
        activity.progressRatio += AppUtils.roundToCents(20);
        activity.setUserMoney(activity.progressRatio);
        activity.updateMoneyText();
        // The progress jump is followed by updateRankImage and updateProgressWidth, so the rank
        // badge and bar reflect the added 500.
        FragmentActivity.userProgress += 500;
        activity.saveUserMoney();
        AppUtils.saveLastActionTime();
        activity.updateRankImage();
        activity.updateProgressWidth();
        // After one diamond is added, the money text is refreshed again and showDiamondChange(1,
        // true) displays the gain.
        activity.addDiamonds(1);
        activity.updateMoneyText();
        activity.showDiamondChange(1, true);
        activity.saveInventoryStrings();
        activity.saveStatistics();
        // The OK button gets an ActionClickListener of kind 5 instead of the kind 4 used by the
        // rating dialog.
        blockfieldDialog.findViewById(R.id.blockfield_offer_reward_ok).setOnClickListener(new ActionClickListener(5, this, blockfieldDialog));
    }

    /**
     * Reads its colors and activity from a UiTickTask target. It fades the XP text color,
     * refreshes the rank, progress, menu and case views, unlocks games that are now reached,
     * checks four rank achievements, and saves statistics.
     */
    private void animateRankUp() {
        // The target's index and count fields serve as the start and end ARGB colors.
        // ArgbEvaluator blends their channels over the 700 ms run.
        ValueAnimator rateUsColorAnim = ValueAnimator.ofObject(
                new ArgbEvaluator(),
                ((UiTickTask) target).index,
                ((UiTickTask) target).count);

        rateUsColorAnim.setDuration(700);

        // Each animation frame applies the blended color to xpTextView. The animator starts before
        // the refresh calls below, so those calls run while the fade is still going.
        rateUsColorAnim.addUpdateListener(animation -> ((UiTickTask) target).activity.xpTextView.setTextColor((Integer) animation.getAnimatedValue()));
        rateUsColorAnim.start();

        FragmentActivity activity = ((UiTickTask) target).activity;
        activity.updateRankImage();
        activity.updateXpProgress(true);
        activity.updateMenuIndicators();
        activity.notifyCaseFragment();

        MenuFragment menuFragment = activity.getMenuFragment();

        // getMenuFragment may return null, for example when the menu fragment is not present, and
        // then the unlock step is skipped.
        if (menuFragment != null) menuFragment.unlockReachedGames();

        // The four rank checks are independent. A single large jump can meet several of them, and
        // then a helper is built for each one in turn.
        if (AchievementHelper.isConditionMet(Achievement.AchievementType.REACHRANKSILVERII) && !AchievementHelper.isUnlocked(Achievement.AchievementType.REACHRANKSILVERII)) {
            new AchievementHelper(activity.getApplicationContext(), activity.wholeFragment, Achievement.AchievementType.REACHRANKSILVERII);
        }

        if (AchievementHelper.isConditionMet(Achievement.AchievementType.REACHRANKGOLDNOVAI) && !AchievementHelper.isUnlocked(Achievement.AchievementType.REACHRANKGOLDNOVAI)) {
            new AchievementHelper(activity.getApplicationContext(), activity.wholeFragment, Achievement.AchievementType.REACHRANKGOLDNOVAI);
        }

        if (AchievementHelper.isConditionMet(Achievement.AchievementType.REACHRANKLEGENDARYEAGLE) && !AchievementHelper.isUnlocked(Achievement.AchievementType.REACHRANKLEGENDARYEAGLE)) {
            new AchievementHelper(activity.getApplicationContext(), activity.wholeFragment, Achievement.AchievementType.REACHRANKLEGENDARYEAGLE);
        }

        if (AchievementHelper.isConditionMet(Achievement.AchievementType.REACHRANKTHEGLOBALELITE) && !AchievementHelper.isUnlocked(Achievement.AchievementType.REACHRANKTHEGLOBALELITE)) {
            new AchievementHelper(activity.getApplicationContext(), activity.wholeFragment, Achievement.AchievementType.REACHRANKTHEGLOBALELITE);
        }

        // Statistics are saved after all achievement checks, so one save covers everything this
        // rank-up changed.
        activity.saveStatistics();
    }

    /**
     * Runs on whichever thread executes the runner, usually the main thread through a Handler.
     * Each branch returns on its own, and the branches that loop repost this instance.
     */
    @Override
    public final void run() {
        // Used only by the history loop of case 21, which builds the crash history string.
        int i = 0;
        // Each case casts target to the type that its poster supplied.
        switch (taskId) {

            /* Library-internal kinds (0 AutoScrollHelper step, 1 LiveData postValue, 2 ViewPager end of
             * scroll, 3 Audience Network MediaView), reached by no game code and kept as text out of
             * the build:
            // auto-scroll step of a list while dragging near its edge
            case 0: {
                BaseActivity holder = (BaseActivity) target;
                ScrollableListView view = holder.view;
                AutoScroller scroller = holder.scroller;

                if (holder.isFlinging) {
                    // The first frame resets the scroller. Setting lastTime to startTime lets the
                    // delta below be computed from this frame on.
                    if (holder.firstFrame) {
                        holder.firstFrame = false;
                        scroller.startTime = AnimationUtils.currentAnimationTimeMillis();
                        scroller.finishTime = -1;
                        scroller.lastTime = scroller.startTime;
                        scroller.velocityFactor = 0.5f;
                    }

                    // && binds tighter than ||. The fling ends once a finish time is set and its
                    // duration has also passed, or as soon as the list can no longer scroll. The
                    // -1 set on the first frame keeps the first part false.
                    if (scroller.finishTime > 0 && AnimationUtils.currentAnimationTimeMillis() > scroller.finishTime + scroller.durationMillis || !holder.canScroll()) {
                        holder.isFlinging = false;
                        return;
                    }

                    // A synthetic ACTION_CANCEL (action 3) at 0,0 goes to the list once, so it
                    // drops its own touch handling before being scrolled from code. The obtained
                    // event must be recycled.
                    if (holder.sendCancel) {
                        holder.sendCancel = false;
                        long timeNow = SystemClock.uptimeMillis();
                        MotionEvent motionEvent = MotionEvent.obtain(timeNow, timeNow, 3, 0f, 0f, 0);
                        view.onTouchEvent(motionEvent);
                        motionEvent.recycle();
                    }

                    if (scroller.lastTime != 0) {
                        long timeNow = AnimationUtils.currentAnimationTimeMillis();
                        float t = scroller.interpolate(timeNow);
                        // Speed follows 4t(1 - t), which is 0 at t = 0 and t = 1 and peaks at 1
                        // when t = 0.5. At t = 0.25 the factor is 0.75, so 16 ms at scale 2 moves
                        // 24 px.
                        float vel = -4 * t * t + 4 * t;
                        long diffTime = timeNow - scroller.lastTime;
                        float distance = diffTime * vel * scroller.scale;
                        scroller.lastTime = timeNow;
                        // The cast truncates toward zero, so any fraction of a pixel is dropped on
                        // every frame.
                        int dist = (int) distance;
                        holder.list.scrollListBy(dist);
                        WeakHashMap tmp = c1_2.a;
                        // Reposting on the next animation frame keeps the scroll going until one
                        // of the exits above is reached.
                        view.postOnAnimation(this);
                        return;
                    }

                    // This is reached only while lastTime is still 0.
                    throw new RuntimeException("Cannot compute scroll delta before calling start()");
                }

                return;
            }

            // hands the pending value over under the lock, then publishes it
            case 1: {
                Object pendingValue;
                synchronized (((z_2) target).a) {
                    pendingValue = ((z_2) target).f;
                    ((z_2) target).f = z_2.k;
                }
                ((z_2) target).e(pendingValue);
                return;
            }

            case 2: {
                ViewPager pager = (ViewPager) target;
                // 0 is SCROLL_STATE_IDLE, and the pager is set idle before populate runs.
                pager.setScrollState(0);
                pager.populate();
                return;
            }

            case 3: {
                MediaView mediaView = (MediaView) target;
                mediaView.removeAllViews();
                mediaView.mAdComponentViewApi = null;
                // The old API reference and child views are cleared first. A new media view API is
                // then created from the dynamic loader, attached, and initialized with the
                // original constructor params.
                mediaView.mMediaViewApi = DynamicLoaderFactory.makeLoader(mediaView.mConstructorParams.getContext()).createMediaViewApi();
                mediaView.attachAdComponentViewApi(mediaView.mMediaViewApi);
                mediaView.mMediaViewApi.initialize(mediaView.mConstructorParams, mediaView);
                return;
            }
            */

            case 4:
                // The target must be an Exception. It is wrapped and thrown from run(), so it
                // surfaces on the thread running this task.
                throw new RuntimeException((Exception) target);

            /* Library-internal kinds (5 Carousel, 6 to 8 API client connect, disconnect and sign-out
             * signal, 9 scroll state), reached by no game code and kept as text out of the build:
            case 5: {
                Carousel carousel = (Carousel) target;
                carousel.q.setProgress(0.0F);
                int p = carousel.p;
                throw null;
            }

            case 6:
                ((ApiHolder) target).connect();
                return;

            case 7: {
                com.google.android.gms.common.api.c_2 client = ((ApiHolder) ((MultiHolder) this.target).payload).client;
                // The disconnect reason names the client's runtime class.
                client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            }

            case 8:
                ((AuthHolder) target).dispatcher.post(new SignalEvent(4, null, null));
                return;

            case 9:
                ((ScrollHelper) target).setState(0);
                return;
            */

            case 10: {
                // Removes the animated container from its parent. The parent's concrete layout
                // type decides which cast is used.
                ViewAnimationListener viewAnimationListener = (ViewAnimationListener) target;

                // Anything that is neither a LinearLayout nor a RelativeLayout must be a
                // FrameLayout, or the cast in the final branch throws.
                if (viewAnimationListener.view instanceof LinearLayout) {
                    ((LinearLayout) viewAnimationListener.view).removeView(viewAnimationListener.container);
                } else if (viewAnimationListener.view instanceof RelativeLayout) {
                    ((RelativeLayout) viewAnimationListener.view).removeView(viewAnimationListener.container);
                } else {
                    ((FrameLayout) viewAnimationListener.view).removeView(viewAnimationListener.container);
                }

                return;
            }

            case 11: {
                // Requests details for a fixed list of seven in-app products through the Play
                // Billing library. It then runs or schedules a purchase query, depending on
                // whether the listener's client is already pending.
                BillingPurchaseListener billingListener = (BillingPurchaseListener) target;
                ItemHolder itemHolder = billingListener.handler;
                // The product ids must match the ids configured on the store side. Any id the
                // store does not return simply has no details.
                ArrayList productIdList = new ArrayList<>();
                productIdList.add("starter_bundle");
                productIdList.add("huge_bundle");
                productIdList.add("epic_bundle");
                productIdList.add("master_bundle");
                productIdList.add("prime_bundle");
                productIdList.add("limited_offer");
                productIdList.add("remove_ads");
                // Product details are requested through the host's billing manager client, while
                // the purchase query below uses the listener's own billingClient.
                BillingPurchaseListener billingManager = itemHolder.host.billingManager;
                // The MultiHolder with kind 21 is the callback payload. It is wrapped in a
                // TaggedDelegate with tag 22 so the async result reaches it.
                MultiHolder productDetailsListener = new MultiHolder(itemHolder, 21);
                ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
                int size = productIdList.size();
                int index = 0;

                // The loop turns each product id into a Product entry with type "inapp", keeping
                // list order.
                while (index < size) {
                    String productId = (String) productIdList.get(index);
                    index++;
                    products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType("inapp").build());
                }

                QueryProductDetailsParams productDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(products).build();
                // The query is asynchronous, so this branch returns before any details arrive.
                billingManager.billingClient.queryProductDetailsAsync(productDetailsParams, new TaggedDelegate(productDetailsListener, 22));
                // One PurchaseQueryTask is built for both paths, so the same query object runs now
                // or after setup.
                PurchaseQueryTask queryTask = new PurchaseQueryTask(billingListener);

                // If pending is set, the query runs at once. Otherwise a connection is started and
                // the task is handed to a BillingSetupListener of kind 10.
                if (billingListener.pending) {
                    queryTask.run();
                } else {
                    billingListener.billingClient.startConnection(new BillingSetupListener(10, billingListener, queryTask));
                }

                return;
            }

            case 12: {
                // Cycles the opening label through one, two and three dots, then back to one,
                // every 250 ms for as long as the handler keeps it.
                CaseOpeningActivity opening = (CaseOpeningActivity) target;

                // Any text other than "." or ".." falls to the last branch and becomes ".", so the
                // first tick resets whatever label was there.
                if (opening.openingContainerText.getText().equals(".")) {
                    opening.openingContainerText.setText("..");
                } else if (opening.openingContainerText.getText().equals("..")) {
                    opening.openingContainerText.setText("...");
                } else {
                    opening.openingContainerText.setText(".");
                }

                // The repost is unconditional, so the animation runs until opening.handler has
                // this runner removed.
                opening.handler.postDelayed(this, 250);
                return;
            }

            case 13: {
                // The target is a CoinflipTimerTask, and only its activity is used.
                CoinflipActivity flip = ((CoinflipTimerTask) target).activity;

                // A negative selectedSide means no side has been picked yet. Once a side is
                // picked, the colors stay as they are.
                if (flip.selectedSide < 0) {
                    if (flip.highlightedSide == 0) {
                        flip.highlightedSide = 1;
                        // Each call swaps which side is white and which is gray, only while no
                        // side is chosen, and it does not repost.
                        flip.tTextView.setTextColor(Color.WHITE);
                        flip.ctTextView.setTextColor(flip.getColor(R.color.darkerTextGrayColor));
                    } else {
                        flip.highlightedSide = 0;
                        flip.tTextView.setTextColor(flip.getColor(R.color.darkerTextGrayColor));
                        flip.ctTextView.setTextColor(Color.WHITE);
                    }
                }

                return;
            }

            // countdown before a round, searching while offline
            case 14: {
                // This runner was posted by case 15 with that runner as target, so one hop reaches
                // the CoinflipActivity.
                CoinflipActivity flip = (CoinflipActivity) ((TaskRunner) target).target;

                // The isLoading flag is checked first. When it is clear the delay handler is
                // cancelled, but the rest of this tick still runs.
                if (!flip.isLoading) {
                    flip.cancelDelayHandler();
                }

                // pendingCount is the countdown value, which starts at 11 from case 15. The first
                // tick lowers it to 10.
                flip.pendingCount -= 1;

                // The offline path shows the searching animation only if it is not already
                // running, so repeated ticks do not restart it.
                if (!flip.isOnline()) {

                    if (flip.findingGameImage.getAnimation() == null) {
                        flip.showFindingGame();
                    }

                    // spinTicks counts offline ticks from 0, as reset in case 15. The sixth tick,
                    // with spinTicks at 6, ends the search and restores the find-game button.
                    flip.spinTicks += 1;

                    // This stop returns without reposting, so the countdown loop ends here.
                    if (flip.spinTicks > 5) {
                        flip.isLoading = false;
                        flip.cancelDelayHandler();
                        flip.resetRoundUi();
                        flip.playButton.setText(flip.getString(R.string.coinflip_find_game));
                        flip.hideFindingGame();
                        return;
                    }

                    // roundDelayHandler is the Handler made in case 15. Removing this runner's
                    // callbacks from it stops the countdown.
                    flip.roundDelayHandler.postDelayed(this, 1000);
                    return;
                }

                // Online ticks hide the searcher and sound once per second.
                flip.hideFindingGame();
                FragmentActivity.playSoundPress();
                // The button shows the remaining count after the play label, for example "10)" on
                // the first tick. "%01d" adds no padding.
                flip.playButton.setText(flip.getString(R.string.coinflip_play_ex) + String.format(Locale.CANADA, "%01d", Integer.valueOf(flip.pendingCount)) + ")");

                // The count runs 10, 9, …, 0 across ticks. The tick that brings it to -1 resets
                // the round UI instead of reposting.
                if (flip.pendingCount < 0) {
                    flip.isLoading = false;
                    flip.cancelDelayHandler();
                    flip.resetRoundUi();
                    flip.playButton.setText(flip.getString(R.string.coinflip_find_game));
                } else {
                    flip.roundDelayHandler.postDelayed(this, 1000);
                }
                return;
            }

            // picks the opponent's items for the pot and fills the opponent's list
            case 15: {
                // Prepares an opponent for a round. It sets the opponent label, starts the
                // countdown when online, then generates opponent items whose prices roughly use up
                // the pot value. It renders them sorted by value, shows the count and total, and
                // enables play.
                CoinflipActivity flip = (CoinflipActivity) target;
                flip.isLoading = true;
                flip.isPending = false;

                // ready picks the online label. When not ready, the no-fee bonus decides between
                // the two bot labels.
                if (flip.ready) {
                    flip.opponentText.setText(flip.getString(R.string.coinflip_oponent));
                } else if (flip.bonuses.coinflipNoOfflineReduction) {
                    flip.opponentText.setText(flip.getString(R.string.coinflip_oponent_bot_no_fee));
                } else {
                    flip.opponentText.setText(flip.getString(R.string.coinflip_oponent_bot));
                }

                FragmentActivity.playWinSound();
                flip.hideFindingGame();
                // The countdown starts at 11 so that the first tick of case 14, posted with no
                // delay, shows 10.
                flip.pendingCount = 11;
                flip.playButton.setText(flip.getString(R.string.coinflip_play_ex) + String.format(Locale.CANADA, "%01d", Integer.valueOf(flip.pendingCount)) + ")");

                // Only the online state creates a fresh handler and starts case 14 with a new
                // runner that wraps this one. Offline rounds get the plain play label instead.
                if (flip.ready) {
                    flip.spinTicks = 0;
                    // The handler is stored on the activity so case 14 can repost to it and other
                    // code can cancel it.
                    flip.roundDelayHandler = new Handler();
                    flip.roundDelayHandler.post(new TaskRunner(this, 14));
                } else {
                    flip.playButton.setText(flip.getString(R.string.coinflip_play));
                }

                // oddsItemIds, oddsValues and oddsItemTypes are parallel lists. One index found in
                // oddsValues selects the matching id and type.
                ArrayList weaponIds = flip.oddsItemIds;
                flip.enemyItemIds.clear();
                flip.enemyItemWears.clear();
                flip.enemyItemStatTraks.clear();

                // With itemCount 1, nextInt(6) + 2 gives 2 to 7 items. Otherwise nextInt(5) +
                // itemCount gives itemCount to itemCount + 4, so 3 gives 3 to 7.
                int itemCount = flip.itemCount == 1 ? flip.random.nextInt(flip.itemCount + 5 - flip.itemCount + 1) + flip.itemCount + 1 : flip.random.nextInt(flip.itemCount + 5 - flip.itemCount) + flip.itemCount;

                // The drawn count is capped at 25 items.
                if (itemCount > 25) {
                    itemCount = 25;
                }

                // potValue is the remaining budget. It falls by each chosen item's price until it
                // reaches zero or the item count runs out.
                double potValue = flip.potValue;

                // Offline without the bonus, the budget is cut to 85 percent, so a pot of 100.00
                // targets 85.00.
                if (!flip.ready && !flip.bonuses.coinflipNoOfflineReduction) {
                    potValue *= 0.85;
                }

                for (int k = 0; k < itemCount; k++) {

                    // The integer part of the budget sets the random range. For example, 12.40
                    // gives a target between 0 and 12.99, with a whole part up to 11 plus cents.
                    int potValue2 = (int) potValue;
                    double randomPotValue;

                    if (potValue2 > 1) {
                        int randomWhole = flip.random.nextInt(potValue2);
                        randomPotValue = AppUtils.roundToCents(flip.random.nextDouble()) + randomWhole;
                    } else {
                        // A budget of 1.99 or less draws a target between potValue and potValue +
                        // 0.1.
                        randomPotValue = flip.random.nextDouble() * (0.1 + potValue - potValue) + potValue;
                    }

                    // The last item aims at what is left when more than 1.0 remains. nextInt(2)
                    // picks either potValue - 1 or potValue, so 12.40 gives 11.40 or 12.40.
                    if (k == itemCount - 1 && potValue > 1.0) {
                        Random random = flip.random;
                        int upper = potValue2 + 1;
                        potValue2 -= 1;
                        randomPotValue = random.nextInt(upper - potValue2) + potValue - 1.0;
                    }

                    // The drawn index is stored as the item's enemyItemWears entry and passed to
                    // the price lookup. Indices 0 to 3 raise the target value before matching, so
                    // 12.00 with index 0 becomes 20.00. Index 4 leaves it as is.
                    int wear = flip.random.nextInt(5);

                    if (wear == 0) {
                        randomPotValue /= 0.6;
                    } else if (wear == 1) {
                        randomPotValue /= 0.7;
                    } else if (wear == 2) {
                        randomPotValue /= 0.8;
                    } else if (wear == 3) {
                        randomPotValue /= 0.9;
                    } else if (wear != 4) {
                        randomPotValue = -999.0;
                    }

                    // The target is rounded before the nearest-value search.
                    randomPotValue = AppUtils.roundToCents(randomPotValue);
                    ArrayList oddsValues = flip.oddsValues;
                    double oddsValue = AppUtils.roundToCents(randomPotValue);
                    // The search keeps the index whose odds value is closest to the target.
                    // Because of the strict less-than test, ties go to the earlier entry.
                    double smallestDifference = Double.MAX_VALUE;
                    int index = 0;

                    for (int j = 0; j < oddsValues.size(); j++) {
                        if (Math.abs(((Double) oddsValues.get(j)).doubleValue() - oddsValue) < smallestDifference) {
                            smallestDifference = Math.abs(((Double) oddsValues.get(j)).doubleValue() - oddsValue);
                            index = j;
                        }
                    }

                    // An odds type of 1 sets the flag stored in enemyItemStatTraks, and that flag
                    // selects the prefixed label when the rows are built.
                    int statTrak = ((Integer) flip.oddsItemTypes.get(index)).intValue() == 1 ? 1 : 0;
                    double itemPrice;

                    // Ids above 9999 refer to gunItems at id - 10000, so 10003 reads gunItems[3].
                    // Smaller ids index skins directly.
                    if (((Integer) weaponIds.get(index)).intValue() > 9999) {
                        ArrayList gunItems = GameData.getInstance().gunItems;
                        itemPrice = ((GunItem) gunItems.get((Integer) weaponIds.get(index) - 10000)).priceFor(wear, statTrak);
                    } else {
                        itemPrice = ((Skin) GameData.getInstance().skins.get((Integer) weaponIds.get(index))).priceAtWearFlagged(wear, statTrak);
                    }

                    // The real price for the drawn wear and flag is subtracted, which can take the
                    // budget below zero. The break below then ends generation early.
                    potValue -= itemPrice;
                    flip.enemyItemIds.add((Integer) weaponIds.get(index));
                    flip.enemyItemWears.add(Integer.valueOf(wear));
                    flip.enemyItemStatTraks.add(Integer.valueOf(statTrak));

                    if (potValue <= 0.0) {
                        break;
                    }
                }

                // pendingList becomes the display order. It holds positions into the enemy lists,
                // sorted by value from highest to lowest.
                flip.pendingList.clear();

                // This is an insertion sort. Each new item goes before the first entry it is worth
                // at least as much as. Values 5, 9, 7 give [0], then [1, 0], then [1, 2, 0].
                for (int k = 0; k < flip.enemyItemIds.size(); k++) {
                    if (flip.pendingList.size() != 0) {
                        int weight = 0;
                        while (true) {
                            if (flip.pendingList.size() == weight) {
                                flip.pendingList.add(weight, Integer.valueOf(k));
                                break;
                            }

                            // Because the test is "not less than", an item equal in value to an
                            // existing one is placed before it.
                            if (!(flip.getEnemyItemValue(k) < flip.getEnemyItemValue((Integer) flip.pendingList.get(weight)))) {
                                flip.pendingList.add(weight, Integer.valueOf(k));
                                break;
                            }
                            weight += 1;
                        }
                    } else {
                        flip.pendingList.add(Integer.valueOf(k));
                    }
                }

                // The row height is read once, before the rows are rebuilt, and old rows are
                // removed first so repeated calls do not stack lists.
                int rowHeight = flip.getResources().getDimensionPixelSize(R.dimen.coinflip_item_row_height);
                flip.enemyWeaponHolder.removeAllViews();
                flip.enemyWeaponHolder.invalidate();
                double total = 0.0;

                // Row k shows the item at pendingList[k], so rows appear from most to least
                // valuable. The row style alternates between light and dark.
                for (int k = 0; k < flip.enemyItemIds.size(); k++) {
                    LayoutInflater inflater = LayoutInflater.from(flip.appContext);
                    View view;
                    if (k % 2 == 0) {
                        view = (RelativeLayout) inflater.inflate(R.layout.coinflip_item_line_inflater, null, false);
                    } else {
                        view = (RelativeLayout) inflater.inflate(R.layout.coinflip_item_dark_line_inflater, null, false);
                    }
                    // Every row gets the fixed coinflip row height.
                    view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
                    flip.enemyWeaponHolder.addView(view);
                    // The id comes through the sorted position, and the same pendingList[k] is
                    // used for the wear and flag lookups below.
                    int itemId = (Integer) flip.enemyItemIds.get((Integer) flip.pendingList.get(k));
                    double price;

                    if (itemId > 9999) {
                        ArrayList gunItems = GameData.getInstance().gunItems;
                        itemId -= 10000;
                        flip.setQualityBackground(((GunItem) gunItems.get(itemId)).id, view.findViewById(R.id.coinflip_inflater_barva));

                        // Flag value 1 selects the prefixed label. The prefix span is then colored
                        // with nameColor before the rarity coloring is applied.
                        if (((Integer) flip.enemyItemStatTraks.get(((Integer) flip.pendingList.get(k)).intValue())).intValue() == 1) {
                            String label = "StatTrak " + ((GunItem) GameData.getInstance().gunItems.get(itemId)).name + " " + ((GunItem) GameData.getInstance().gunItems.get(itemId)).getWearCode((Integer) flip.enemyItemWears.get((Integer) flip.pendingList.get(k)));
                            SpannableString spannable = flip.lastItemLabel = new SpannableString(label);
                            int color = flip.nameColor;
                            // The span covers characters 0 to 9, the length of "StatTrak " with
                            // its trailing space. The flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                            spannable.setSpan(new ForegroundColorSpan(color), 0, 9, 33);
                            flip.applyRarityColor(flip.lastItemLabel);
                            ((TextView) view.findViewById(R.id.coinflip_inflater_gun_name)).setText(flip.lastItemLabel);
                        } else {
                            // Without the flag the label is just the name and wear code, so only
                            // the rarity coloring is applied.
                            String label = ((GunItem) GameData.getInstance().gunItems.get(itemId)).name + " " + ((GunItem) GameData.getInstance().gunItems.get(itemId)).getWearCode((Integer) flip.enemyItemWears.get((Integer) flip.pendingList.get(k)));
                            flip.applyRarityColor(flip.lastItemLabel = new SpannableString(label));
                            ((TextView) view.findViewById(R.id.coinflip_inflater_gun_name)).setText(flip.lastItemLabel);
                        }

                        ((TextView) view.findViewById(R.id.coinflip_inflater_gun_price)).setText("$".concat(String.format(Locale.CANADA, "%.2f", Double.valueOf(((GunItem) GameData.getInstance().gunItems.get(itemId)).priceFor(((Integer) flip.enemyItemWears.get(((Integer) flip.pendingList.get(k)).intValue())).intValue(), ((Integer) flip.enemyItemStatTraks.get(((Integer) flip.pendingList.get(k)).intValue())).intValue())))));
                        price = AppUtils.roundToCents(((GunItem) GameData.getInstance().gunItems.get(itemId)).priceFor((Integer) flip.enemyItemWears.get((Integer) flip.pendingList.get(k)), (Integer) flip.enemyItemStatTraks.get((Integer) flip.pendingList.get(k))));
                    } else {
                        // Skins use their rank for the quality background, while guns use their
                        // id.
                        flip.setQualityBackground(((Skin) GameData.getInstance().skins.get(itemId)).rank, view.findViewById(R.id.coinflip_inflater_barva));

                        if (((Integer) flip.enemyItemStatTraks.get(((Integer) flip.pendingList.get(k)).intValue())).intValue() == 1) {
                            StringBuilder wcStart = new StringBuilder();
                            Skin skin = (Skin) GameData.getInstance().skins.get(itemId);
                            int[] souvenirIds = GameData.getInstance().souvenirIds;
                            // For flagged skins, the prefix is the souvenir string when the skin
                            // id appears in souvenirIds, and "StatTrak " otherwise.
                            String label = wcStart.append(ArrayUtils.contains(skin.id, souvenirIds) ? flip.getString(R.string.inventory_souvenir) : "StatTrak ")
                                    .append(((Skin) GameData.getInstance().skins.get(itemId)).name)
                                    .append(" ")
                                    .append(((Skin) GameData.getInstance().skins.get(itemId)).wearCode(((Integer) flip.enemyItemWears.get(((Integer) flip.pendingList.get(k)).intValue())).intValue()))
                                    .toString();
                            SpannableString spannable = flip.lastItemLabel = new SpannableString(label);
                            Skin labelSkin = (Skin) GameData.getInstance().skins.get(itemId);
                            int[] labelSouvenirIds = GameData.getInstance().souvenirIds;
                            // The prefix color follows the same souvenir test as the label text.
                            int color = ArrayUtils.contains(labelSkin.id, labelSouvenirIds) ? flip.souvenirColor : flip.nameColor;
                            // The span's end is the length of the souvenir string whichever prefix
                            // was used.
                            spannable.setSpan(new ForegroundColorSpan(color), 0, flip.getString(R.string.inventory_souvenir).length(), 33);
                            flip.applyRarityColor(flip.lastItemLabel);
                            ((TextView) view.findViewById(R.id.coinflip_inflater_gun_name)).setText(flip.lastItemLabel);
                        } else {
                            String label = ((Skin) GameData.getInstance().skins.get(itemId)).name + " " + ((Skin) GameData.getInstance().skins.get(itemId)).wearCode((Integer) flip.enemyItemWears.get((Integer) flip.pendingList.get(k)));
                            flip.applyRarityColor(flip.lastItemLabel = new SpannableString(label));
                            ((TextView) view.findViewById(R.id.coinflip_inflater_gun_name)).setText(flip.lastItemLabel);
                        }

                        ((TextView) view.findViewById(R.id.coinflip_inflater_gun_price)).setText("$".concat(String.format(Locale.CANADA, "%.2f", Double.valueOf(((Skin) GameData.getInstance().skins.get(itemId)).priceAtWearFlagged(((Integer) flip.enemyItemWears.get(((Integer) flip.pendingList.get(k)).intValue())).intValue(), ((Integer) flip.enemyItemStatTraks.get(((Integer) flip.pendingList.get(k)).intValue())).intValue())))));
                        // The total adds each row's rounded price, the same value the price text
                        // formats.
                        price = AppUtils.roundToCents(((Skin) GameData.getInstance().skins.get(itemId)).priceAtWearFlagged((Integer) flip.enemyItemWears.get((Integer) flip.pendingList.get(k)), (Integer) flip.enemyItemStatTraks.get((Integer) flip.pendingList.get(k))));
                    }

                    total = price + total;
                }

                // An empty list gets a transparent background, and a non-empty one gets the dark
                // translucent one.
                if (flip.enemyWeaponHolder.getChildCount() == 0) {
                    flip.enemyWeaponHolder.setBackgroundColor(flip.getColor(R.color.transparent));
                } else {
                    flip.enemyWeaponHolder.setBackgroundColor(flip.getColor(R.color.black_opacity9));
                }

                // The count and pot labels are blanked when the values are zero rather than
                // showing 0 or $0.00.
                if (flip.enemyItemIds.size() == 0) {
                    flip.enemyItemCountText.setText("");
                } else {
                    flip.enemyItemCountText.setText(String.valueOf(flip.enemyItemIds.size()));
                }

                if (AppUtils.roundToCents(total) == 0.0) {
                    flip.enemyPotText.setText("");
                } else {
                    flip.enemyPotText.setText("$".concat(String.format(Locale.CANADA, "%.2f", Double.valueOf(AppUtils.roundToCents(total)))));
                }

                // maxWin keeps the rounded opponent total for later use in the round.
                flip.maxWin = AppUtils.roundToCents(total);

                // Play is enabled only after the opponent list and totals are fully built.
                flip.setPlayEnabled(true);

                return;
            }

            case 16: {
                // The indicator shows the white circle when ready and the gray circle otherwise,
                // with no repost.
                CoinflipActivity flip = ((CoinflipTimerTask) target).activity;

                if (flip.ready) {
                    flip.onlineIndicator.setBackground(flip.whiteCircle);
                } else {
                    flip.onlineIndicator.setBackground(flip.grayCircle);
                }

                return;
            }

            // moves the selected items into the pot and starts the coin spin
            case 17: {
                // Starts a coinflip round. It copies the selected inventory entries into the
                // player lists, removes them from the inventory, saves, and begins the first
                // quarter turn of the coin.
                CoinflipActivity flip = ((CoinflipClickListener) target).activity;
                flip.hideFindingGame();
                flip.playButton.setText(flip.getString(R.string.coinflip_play));
                FragmentActivity.playSoundWithVolume(0.6F);
                flip.playerItemIds.clear();
                flip.playerItemWears.clear();
                flip.playerItemStatTraks.clear();

                // A null selection ends the game through finishCoinflip, before anything is copied
                // or removed.
                if (flip.selectedItems == null) {
                    flip.finishCoinflip();
                    return;
                }

                // Selected entries are inventory positions. Id, wear and flag are read from the
                // parallel AppInitializer lists at the same position.
                for (int k = 0; k < flip.selectedItems.size(); k++) {
                    flip.playerItemIds.add(AppInitializer.getInstance().itemIds.get(((Integer) flip.selectedItems.get(k)).intValue()));
                    flip.playerItemWears.add(AppInitializer.getInstance().wears.get(((Integer) flip.selectedItems.get(k)).intValue()));
                    flip.playerItemStatTraks.add(AppInitializer.getInstance().statTraks.get(((Integer) flip.selectedItems.get(k)).intValue()));
                }

                // Removal walks backward so earlier positions stay valid. With ascending positions
                // such as [2, 5], 5 goes first, so removing 2 does not shift it to 4.
                for (int k = flip.selectedItems.size() - 1; k >= 0; k--) {
                    InventoryFragment.removeItem((Integer) flip.selectedItems.get(k));
                }

                flip.saveInventoryStrings();
                // The inventory is saved before gameInProgress is set, so the removed items are
                // persisted before the spin begins.
                flip.gameInProgress = true;

                // The spin speed sign is dropped by Math.abs below, so the first quarter turn
                // lasts 700 ms.
                flip.spinSpeed = -700;
                flip.spinTarget = -700;
                flip.isSpinEnded = false;
                // Both counters start at the same random value of 14 or 15.
                flip.spinSlowdownTicks = flip.spinCounterLimit = flip.random.nextInt(2) + 14;

                // spinDirectionFlag selects which face starts the turn. The animation listener
                // gets 1 for the CT face and 0 for the T face.
                if (flip.spinDirectionFlag) {
                    flip.centerCtImage.setRotationY(0.0F);
                    flip.centerCtImage.setVisibility(View.VISIBLE);
                    flip.centerCtImage.animate().rotationY(90.0F).setDuration(Math.abs(flip.spinSpeed)).setInterpolator(new AccelerateInterpolator()).setListener(new CoinflipAnimationListener(flip, 1));
                    return;
                }

                flip.centerTImage.setRotationY(0.0F);
                flip.centerTImage.setVisibility(View.VISIBLE);
                flip.centerTImage.animate().rotationY(90.0F).setDuration(Math.abs(flip.spinSpeed)).setInterpolator(new AccelerateInterpolator()).setListener(new CoinflipAnimationListener(flip, 0));
                return;
            }

            case 18:
                ((ContractButtonListener2) target).host.activity.refreshButtons();
                return;

            // auto play: presses the action button once the next round can start
            case 19: {
                // This runner wraps the case 20 runner, which wraps the case 21 runner, whose
                // target is the CrashClickListener. Two hops reach it.
                TaskRunner roundRunner = (TaskRunner) ((TaskRunner) target).target;
                CrashActivity crash = ((CrashClickListener) roundRunner.target).activity;

                // An auto click needs the game unpaused, auto betting on, and the action button
                // enabled.
                if (!crash.paused && crash.autoPlaceBet && crash.actionButton.isEnabled()) {
                    CrashActivity activity = ((CrashClickListener) roundRunner.target).activity;
                    // It also needs no round running and no bet active, so the click starts a new
                    // bet only between rounds.
                    if (!activity.roundRunning && !activity.betActive) {
                        activity.actionButton.performClick();
                    }
                }
                return;
            }

            case 20: {
                // The target is the case 21 runner, so one hop reaches the listener. resetGame
                // runs before addGraphPoint so the new graph starts from a reset state.
                CrashClickListener listener = (CrashClickListener) ((TaskRunner) target).target;
                listener.activity.resetGame();
                listener.activity.addGraphPoint();
                CrashActivity crash = listener.activity;

                // Only with auto betting on is a new gameHandler made, to try the auto click 500
                // ms later.
                if (crash.autoPlaceBet) {
                    crash.gameHandler = new Handler();
                    listener.activity.gameHandler.postDelayed(new TaskRunner(this, 19), 500);
                }
                return;
            }

            // one tick of the crash multiplier; on crash records the history and schedules the next round
            case 21: {
                // Runs every 35 ms while the multiplier is below crashPoint. This tick reads
                // displayMultiplier but does not change it.
                CrashActivity crash = ((CrashClickListener) target).activity;

                // Once betActive is set and the multiplier reaches autoStopMultiplier,
                // resolveCashOut runs with that value and betActive is cleared, so this fires at
                // most once per round.
                if (crash.betActive && crash.displayMultiplier >= crash.autoStopMultiplier) {
                    crash.resolveCashOut(crash.autoStopMultiplier);
                    crash.betActive = false;
                }

                // While below crashPoint the tick repeats every 35 ms, about 28 times a
                // second. The label shows two decimals, so 1.234 reads "1.23x".
                if (crash.displayMultiplier < crash.crashPoint) {
                    crash.addGraphPoint();
                    // The rounded value is stored in shownMultiplier, which the label below
                    // formats.
                    crash.shownMultiplier = AppUtils.roundToCents(crash.displayMultiplier);

                    if (crash.betActive) {
                        crash.actionButton.setText(crash.getString(R.string.crash_cashout));
                        // While a bet is active, the button offers a cash-out and shows the
                        // current multiplier times betAmount.
                        crash.showCashOutValue(crash.displayMultiplier * crash.betAmount);
                    }

                    crash.multiplierText.setText(String.format(Locale.CANADA, "%.2f", Double.valueOf(crash.shownMultiplier)) + "x");
                    crash.uiHandler.postDelayed(this, 35);
                    return;
                }

                // If betActive is still set when the limit is reached, the round counts as a lost
                // game.
                if (crash.betActive) {
                    // A round that reaches crashPoint with the bet still active counts as a loss,
                    // and the cash-out text turns red.
                    FragmentActivity.crashGamesLost += 1;
                    crash.saveStatistics();
                    crash.cashOutText.setTextColor(crash.redGraphColor);
                }

                // This call receives betActive before the next lines clear it.
                crash.setActionButtonState(false, crash.betActive);

                crash.betActive = false;
                // The series and the multiplier label switch to the red colors. requestLayout
                // redraws the graph.
                LineGraphSeries series = crash.graphSeries;
                series.setColor(crash.redGraphColor);
                series.setBackgroundColor(crash.redGraphUnderlineColor);
                crash.multiplierText.setTextColor(series.getColor());
                crash.graphView.requestLayout();

                // One old entry is dropped only when the size already exceeds historyCount, so the
                // list can hold historyCount + 1 values. Only the first historyCount are written
                // out.
                if (crash.historyValues.size() > crash.historyCount) {
                    crash.historyValues.remove(crash.historyValues.size() - 1);
                }

                // The newest value goes to the front. With historyCount 3 and [2.5, 1.1, 3.0],
                // adding 1.8 gives "1.8,2.5,1.1," with a trailing comma.
                crash.historyValues.add(0, Double.valueOf(AppUtils.roundToCents(crash.displayMultiplier)));
                crash.historyString = "";

                for (; i < crash.historyCount; i++) {
                    if (i < crash.historyValues.size()) {
                        crash.historyString = crash.historyString + ((Double) crash.historyValues.get(i)).toString() + ",";
                    }
                }

                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(crash);
                // The history is stored under "crash_history" using apply(), which returns without
                // waiting for the disk write.
                sharedPreferences.edit().putString("crash_history", crash.historyString).apply();
                crash.updateHistory(true);
                // The next round resets 2500 ms later through a new case 20 runner that wraps this
                // one.
                new Handler().postDelayed(new TaskRunner(this, 20), 2500);
                FragmentActivity.playLoseSound();
                FragmentActivity.stopLoopingSound();
                return;
            }

            case 22:
                // The plus button's repeat step.
                increaseQuantity();
                return;

            // repeats while the minus button is held: removes 10, else falls back to 1
            case 23: {
                // This mirrors case 22 for the minus button, reading the count from the text view
                // on each repeat.
                LongPressListener listener = (LongPressListener) target;
                Handler handler = listener.handler;
                int index = listener.index;
                TextView priceText = listener.priceText;
                TextView countText = listener.countText;
                FragmentActivity activity = listener.activity;
                if (listener.button.isPressed()) {
                    activity.selectedQuantity = Integer.valueOf(countText.getText().toString());
                    int quantity = activity.selectedQuantity;
                    // Only counts above 10 step down by 10. A count of 14 becomes 4, and the next
                    // repeat falls to the else path and sets it to 1.
                    if (quantity > 1 && quantity > 10) {
                        FragmentActivity.playSoundPress();
                        countText.setText("" + (Integer.valueOf(countText.getText().toString()).intValue() - 10));
                        priceText.setText("$".concat(String.format(Locale.CANADA, "%.2f", Double.valueOf(AppUtils.roundToCents((activity.selectedQuantity - 10) * GameData.getInstance().unitPrices[index])))));
                        handler.postDelayed(this, 400L);
                    } else {
                        FragmentActivity.playSoundPress();
                        // This path does not repost, so the held minus button stops repeating once
                        // the count reaches 10 or less.
                        handler.removeCallbacks(null);
                        // A count already at 1 is left alone. Otherwise it becomes 1, and the
                        // price shows a single unit.
                        if (activity.selectedQuantity != 1) {
                            activity.selectedQuantity = 1;
                            countText.setText("" + activity.selectedQuantity);
                            priceText.setText("$".concat(String.format(Locale.CANADA, "%.2f", Double.valueOf(AppUtils.roundToCents(activity.selectedQuantity * GameData.getInstance().unitPrices[index])))));
                        }
                    }
                }
                return;
            }

            case 24: {
                // Same as the default branch: refresh XP progress with false.
                DelayedUiTask delayedXp0 = (DelayedUiTask) target;
                delayedXp0.activity.updateXpProgress(false);
                return;
            }

            case 25:
                claimRateReward();
                return;

            case 26:
                claimBlockfieldReward();
                return;

            case 27:
                animateRankUp();
                return;

            default: {
                // Every id without its own case ends here, so the target must be a DelayedUiTask.
                DelayedUiTask delayedXp = (DelayedUiTask) target;
                delayedXp.activity.updateXpProgress(false);
                return;
            }
        }
    }
}
