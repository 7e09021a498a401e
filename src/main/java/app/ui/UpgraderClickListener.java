/*
 * Handles the upgrader screen's clicks, one action per mode. Mode 0 picks a multiplier, 1 jumps to
 * a numbered page, 2 and 3 page forward and back, 4 runs an upgrade roll, 5 exits, and any other
 * mode flips the ring direction. Every mode except 5 ignores the click while activity.leaving is
 * set, and mode 4 sets it when a roll starts. A roll decides win or loss by comparing a random
 * draw with chancePercent and spins the arrow ring to a matching angle. It then writes the outcome
 * into the shared inventory lists or removes the item, and starts a repeating UpgraderTimerTask.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Timer;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.UpgraderActivity;

/**
 * Encapsulates onClick event handlers for various {@link View} elements.
 */
public final class UpgraderClickListener implements View.OnClickListener {
    public final int mode;
    public final UpgraderActivity activity;

    public UpgraderClickListener(UpgraderActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                if (activity.leaving) {
                    break;
                }

                // The button id is stored before the branch, so it is kept whether or not the
                // slots are reset.
                activity.defaultMultiplierButton = v.getId();

                // When not ready, the slots are reset instead of applying the multiplier;
                // pickTargetItem runs in both cases.
                if (!activity.ready) {
                    activity.resetSlots(true);
                } else {
                    activity.selectMultiplier(v.getId());
                }

                activity.pickTargetItem();
                break;
            case 1:
                if (activity.leaving) {
                    break;
                }

                // Buttons show 1-based page numbers while currentPage is 0-based, so the label "3"
                // selects index 2. Clicking the current page's button does nothing, and a label
                // that is not a number makes Integer.valueOf throw NumberFormatException.
                if (!((TextView) v).getText().toString().equals(String.valueOf(UpgraderActivity.currentPage + 1))) {
                    FragmentActivity.playPageScrollSound();
                    activity.selectPage(Integer.valueOf(((TextView) v).getText().toString()) - 1);
                    activity.refreshPageButtons();
                    activity.fadeInInventory();
                }
                break;
            case 2:
                // Moves to the next page only if one exists: with pageCount 4, index 3 is the last
                // page.
                if (!activity.leaving && UpgraderActivity.currentPage + 1 < activity.pageCount) {
                    FragmentActivity.playPageScrollSound();
                    activity.selectPage(UpgraderActivity.currentPage + 1);
                    activity.refreshPageButtons();
                    activity.fadeInInventory();
                }
                break;
            case 3:
                if (!activity.leaving && UpgraderActivity.currentPage > 0) {
                    FragmentActivity.playPageScrollSound();
                    activity.selectPage(UpgraderActivity.currentPage - 1);
                    activity.refreshPageButtons();
                    activity.fadeInInventory();
                }
                break;
            case 4:
                // A disabled button or an ongoing roll ignores the click; setting leaving below
                // blocks the other modes.
                if (!activity.upgradeButton.isEnabled() || activity.leaving) {
                    break;
                }

                activity.setUpgradeEnabled(false);
                activity.leaving = true;
                FragmentActivity.playSoundWithVolume(0.6f);
                activity.ready = false;
                int answer;
                // nextInt(100) yields 0 to 99, so chancePercent is the win percentage. With
                // chancePercent 35, draws 0 to 34 win, which is 35 in 100.
                activity.spareCounter = activity.random.nextInt(100);
                if (activity.spareCounter < activity.chancePercent) {
                    // The arrow lands on an angle the cell ring reports as positive on a win and
                    // negative on a loss.
                    answer = activity.cellRing.getRandomPositiveDegree();
                    activity.arrowRing.spinTo(answer);

                    // win - the selected slot now holds the target item
                    AppInitializer.getInstance().itemIds.set(activity.selectedSlot,
                            activity.lastTargetId);
                    AppInitializer.getInstance().wears.set(activity.selectedSlot,
                            activity.selectedWear);
                    AppInitializer.getInstance().statTraks.set(activity.selectedSlot,
                            activity.targetFlag);
                } else {
                    answer = activity.cellRing.getRandomNegativeDegree();

                    // When not flipped, losing angles below 358 are shifted by 2 degrees, so 120
                    // becomes 122 while 358 and 359 stay as they are.
                    if (!activity.flipped && answer < 358) {
                        answer += 2;
                    }
                    activity.arrowRing.spinTo(answer);

                    // lose - remove item
                    try {
                        int selectedSlot = activity.selectedSlot;
                        if (selectedSlot > 9999) {
                            InventoryFragment.removeItem(selectedSlot);
                        } else {
                            InventoryFragment.removeItem(selectedSlot);
                        }
                        activity.onInventoryChanged();
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
                // The first arrow gets the glow image and the other three get the off image.
                Picasso.get().load(activity.arrowGlowRes).into(activity.arrow1);
                Picasso.get().load(activity.arrowOffRes).into(activity.arrow2);
                Picasso.get().load(activity.arrowOffRes).into(activity.arrow3);
                Picasso.get().load(activity.arrowOffRes).into(activity.arrow4);

                activity.savedScroll = 0;
                activity.flashTimer = new Timer();
                // The task first runs 500 ms after scheduling and then every 1000 ms on the
                // Timer's own thread.
                activity.flashTimer.scheduleAtFixedRate(new UpgraderTimerTask(activity, 1), 500, 1000);
                break;
            case 5:
                if (activity.leaving) {
                    // During a roll, leaving goes through a dialog; otherwise the screen exits
                    // through exitWithAd.
                    activity.showLeaveDialog();
                } else {
                    activity.exitWithAd();
                }
                break;
            default:
                if (!activity.leaving) {
                    FragmentActivity.playSoundPress();

                    if (!activity.ready) {
                        activity.resetSlots(true);
                    }

                    // Flipping toggles the cell ring's direction and mirrors the inner ring
                    // horizontally with a scaleX of -1.
                    activity.flipped = !activity.flipped;
                    activity.cellRing.setFlipped(activity.flipped);
                    activity.innerRing.setScaleX(activity.flipped ? -1f : 1f);

                    activity.arrowRing.clearAnimation();
                }

                break;
        }
    }
}
