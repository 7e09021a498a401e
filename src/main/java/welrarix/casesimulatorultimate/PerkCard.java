/*
 * Holds one perk card's fixed data (level, type, bonus, amount) next to the views that display it,
 * and redraws those views from the lock state. Callers set iconView, coverView, detailsPanel and
 * callback before calling refreshVisuals, because it uses them with no null checks. setValueText
 * normalises the display string on its own, and refreshVisuals never reads it.
 */
package welrarix.casesimulatorultimate;

import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class PerkCard {
    public final Perk.Bonus bonus;
    public final Perk.Type perkType;
    /**
     * Drives both the icon choice and the cover in refreshVisuals, and it is public and changed
     * from outside, so refreshVisuals must run again after a change for the views to follow.
     */
    public boolean locked;
    public int sortIndex;
    public final int level;
    public final double amount;
    public ImageView iconView;
    public ImageView coverView;
    public int iconResource;
    public String valueText;
    public LinearLayout detailsPanel;
    public View.OnClickListener callback;

    public PerkCard(final int level, final Perk.Type perkType, final Perk.Bonus bonus, final double amount) {
        // Cards start locked, so a fresh card shows card_locked and its cover until someone clears
        // this flag and refreshes.
        this.locked = true;
        this.perkType = perkType;
        this.level = level;
        this.bonus = bonus;
        this.amount = amount;
    }

    public final void setValueText(String s) {
        // The comma becomes a dot first so the percent rules below also match comma-decimal text,
        // e.g. "3,0%" becomes "3.0%" and then "3%".
        s = s.replace(',', '.');
        // An all-zero fraction before the percent sign is dropped, so "5.00%" and "5.0%" both
        // become "5%", while "2.50%" and "1.5%" keep their digits.
        s = s.replace(".00%", "%");
        s = s.replace(".0%", "%");
        this.valueText = s;
    }

    public final void refreshVisuals(final boolean b) {
        // Each of the four handled ordinals has its own unlocked drawable and falls back to
        // card_locked while locked; any other ordinal leaves the icon unchanged.
        switch (this.perkType.ordinal()) {
            case 3: {
                final ImageView iconView = this.iconView;
                int n;
                if (!this.locked) {
                    n = R.drawable.card_question;
                }
                else {
                    n = R.drawable.card_locked;
                }
                iconView.setImageResource(n);
                break;
            }
            case 2: {
                final ImageView iconView2 = this.iconView;
                int n2;
                if (!this.locked) {
                    n2 = R.drawable.card_percent;
                }
                else {
                    n2 = R.drawable.card_locked;
                }
                iconView2.setImageResource(n2);
                break;
            }
            case 1: {
                final ImageView iconView3 = this.iconView;
                int n3;
                if (!this.locked) {
                    n3 = R.drawable.card_star;
                }
                else {
                    n3 = R.drawable.card_locked;
                }
                iconView3.setImageResource(n3);
                break;
            }
            case 0: {
                final ImageView iconView4 = this.iconView;
                int n4;
                if (!this.locked) {
                    n4 = R.drawable.card_coin;
                }
                else {
                    n4 = R.drawable.card_locked;
                }
                iconView4.setImageResource(n4);
                break;
            }
        }
        // The cover shows only while locked.
        this.coverView.setVisibility(this.locked ? View.VISIBLE : View.GONE);
        if (!this.locked) {
            // A true b shows the details panel, but a false b leaves it as it was; only a click
            // hides it.
            if (b) {
                this.detailsPanel.setVisibility(View.VISIBLE);
            }
            // The pressed card is shaded with translucent black until the finger lifts. The event
            // is not consumed, so the click below still fires.
            this.iconView.setOnTouchListener((view, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((ImageView) view).setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    ((ImageView) view).clearColorFilter();
                }
                return false;
            });
            // A click clears the card's new-perk dot and hands on to the callback.
            this.iconView.setOnClickListener(view -> {
                this.detailsPanel.setVisibility(View.GONE);
                // callback has to be set before the first click, since it is called without a null
                // check.
                this.callback.onClick(view);
            });
        }
    }
}
