/*
 * Handles touch events for several screens, chosen by mode. Modes 0, 2, 3 and 4 tint a pressed
 * frame or image, mode 1 enables the contract confirm button and forwards the event to a
 * DrawTouchListener, and mode 5 turns taps on a search field's right drawable into clearing the
 * text. Any other mode dims a mission collect button. owner and target are cast per mode, so the
 * constructor arguments must match the mode. Mode 1, and mode 5 on a hit, consume the event; all
 * others return false so the view's own handling still runs.
 */
package app.ui;

import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import welrarix.casesimulatorultimate.CoinflipActivity;
import welrarix.casesimulatorultimate.ContractActivity;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.MenuFragment;
import welrarix.casesimulatorultimate.R;
import welrarix.casesimulatorultimate.UpgraderActivity;

public final class ViewTouchListener implements View.OnTouchListener {

    public final int mode;
    public final Object owner;
    /**
     * Not final because the search-field constructor can leave it null.
     */
    public Object target;

    public ViewTouchListener(int mode, Object owner, Object target) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
    }

    public ViewTouchListener(MarketFragment mFr, TextView textView) {
        // Tracks the right compound drawable (the clear icon) of the search field
        mode = 5;
        owner = mFr;
        final Drawable[] drawables = textView.getCompoundDrawables();
        // If the field has no right drawable, drawables[2] is null and target stays null, so mode
        // 5 ignores every touch.
        if (drawables != null && drawables.length == 4) {
            target = (drawables[2]);
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 0:
                // Highlights the frame while it is pressed
                ContractActivity activity = (ContractActivity) owner;
                FrameLayout frame = (FrameLayout) target;
                // No highlight while the contract activity is busy or the contract is done, yet
                // the false return still passes the event on.
                if (!ContractActivity.isBusy && !activity.contractDone) {
                    final int action = event.getAction();
                    switch (action) {
                        // A press tints the ramecekIv background with white_opacity9 in SRC_ATOP
                        // mode, so the color covers only the pixels the background already draws.
                        case MotionEvent.ACTION_DOWN:
                            ((Drawable)(frame.findViewById(R.id.ramecekIv)).getBackground()).setColorFilter(activity.getColor(R.color.white_opacity9), android.graphics.PorterDuff.Mode.SRC_ATOP);
                            (frame.findViewById(R.id.ramecekIv)).invalidate();
                            break;
                        // UP and CANCEL both clear the filter, so a press dragged off the view
                        // does not stay tinted.
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            ((Drawable)(frame.findViewById(R.id.ramecekIv)).getBackground()).clearColorFilter();
                            (frame.findViewById(R.id.ramecekIv)).invalidate();
                            break;
                    }
                }
                return false;
            case 1:
                ContractButtonListener contractButtonListener = ((ContractButtonListener) owner);
                // Every touch re-enables the confirm button until the contract is done; the event
                // is then always forwarded.
                if (!contractButtonListener.activity.contractDone) {
                    contractButtonListener.activity.setConfirmButtonEnabled(true);
                }
                ((DrawTouchListener) target).onTouch(view, event);
                // Returning true claims the whole gesture, so the view gets no click of its own.
                return true;
            case 2:
                // Highlights the image while it is pressed
                GridItemAdapter coinflipAdapter = (GridItemAdapter) owner;
                ImageView coinflipImage = (ImageView) target;
                final int action2 = event.getAction();
                switch (action2) {
                    case MotionEvent.ACTION_DOWN:
                        // The color comes from the adapter's context, which must be a
                        // CoinflipActivity here; mode 4 uses the same adapter type with an
                        // UpgraderActivity context.
                        coinflipImage.getBackground().setColorFilter(((CoinflipActivity) coinflipAdapter.context).getColor(R.color.white_opacity9), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        coinflipImage.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        coinflipImage.getBackground().clearColorFilter();
                        coinflipImage.invalidate();
                        break;
                }
                return false;

            case 3:
                // Highlights the image while it is pressed
                UpgraderGridAdapter upgradeOn = (UpgraderGridAdapter) owner;
                ImageView gridImage = (ImageView) target;
                final int action3 = event.getAction();
                switch (action3) {
                    case MotionEvent.ACTION_DOWN:
                        gridImage.getBackground().setColorFilter(upgradeOn.activity.getColor(R.color.white_opacity9), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        gridImage.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        gridImage.getBackground().clearColorFilter();
                        gridImage.invalidate();
                        break;
                }
                return false;
            case 4:
                // Highlights the image while it is pressed
                GridItemAdapter upgraderAdapter = (GridItemAdapter) owner;
                ImageView upgraderImage = (ImageView) target;
                final int action4 = event.getAction();
                switch (action4) {
                    case MotionEvent.ACTION_DOWN:
                        upgraderImage.getBackground().setColorFilter(((UpgraderActivity) upgraderAdapter.context).getColor(R.color.white_opacity9), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        upgraderImage.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        upgraderImage.getBackground().clearColorFilter();
                        upgraderImage.invalidate();
                        break;
                }
                return false;
            case 5:
                // Listener that handles the clicks on the "x" icon in SearchEditText
                MarketFragment mFr = (MarketFragment) owner;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (target != null) {
                        int touchX = (int) event.getX();
                        int touchY = (int) event.getY();

                        // Check if the touch event is within the bounds of the drawable
                        final Rect bounds = ((Drawable) target).getBounds();
                        // The hit area reaches 10 px past the icon and twice its width leftward
                        // from the view's right edge. With getRight() 500, a 40 px icon and
                        // paddingRight 20, x must lie in 410–490. y spans paddingTop − 10 to
                        // height − paddingBottom + 10.
                        if (touchX >= (view.getRight() - 2 * bounds.width() - 10)
                                && touchX <= (view.getRight() - view.getPaddingRight() + 10)
                                && touchY >= (view.getPaddingTop() - 10)
                                && touchY <= (view.getHeight() - view.getPaddingBottom() + 10)) {
                            ((FragmentActivity) mFr.context).playSoundPress();
                            mFr.searchEditText.setText("");
                            // Rewriting the event as ACTION_CANCEL and consuming it keeps the
                            // field from treating the tap as its own press.
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            return true;
                        }
                    }
                }
                // Only ACTION_DOWN is examined; moves and releases fall through to the field.
                return false;
            default:
                // Dims the collect button while pressed if a mission reward can be claimed
                MenuFragment instance = (MenuFragment) owner;
                final Button collectButton = (Button) target;
                // A reward is claimable when any threshold is reached without its reward level: 4,
                // 7, 11 and 14 completed missions need levels 1 to 4. With 8 missions and level 1,
                // the second clause is false, so the flag becomes true. The field is rewritten on
                // every touch.
                instance.canClaimMissionReward = !(
                        (instance.missionsCompleted < 4 || instance.lastMissionRewardLevel >= 1) &&
                        (instance.missionsCompleted < 7 || instance.lastMissionRewardLevel >= 2) &&
                        (instance.missionsCompleted < 11 || instance.lastMissionRewardLevel >= 3) &&
                        (instance.missionsCompleted < 14 || instance.lastMissionRewardLevel >= 4)
                );
                // With nothing to claim, the alpha is left as it is; otherwise DOWN and MOVE dim
                // the button to 0.4 and any other action restores 1.
                if (instance.canClaimMissionReward) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                        collectButton.setAlpha(.4f);
                    } else {
                        collectButton.setAlpha(1f);
                    }
                }
                // Returning false lets the button's click listener still receive the touch.
                return false;
        }
    }
}
