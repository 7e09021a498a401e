/*
 * Holds one perk's settings (type, bonus, value, level threshold, unlocked flag) and drives its
 * card view. bindView must run first: it inflates the card into the given container, stores the
 * picture and indicator views and the click listener, picks the icon resource by type, then calls
 * updateView. updateView swaps the picture by type and unlocked flag and, while the flag is false,
 * attaches press-tint and click handlers. isIndicatorVisible, hideIndicator and updateView read
 * views that stay null until bindView has run.
 */
package welrarix.casesimulatorultimate;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import unnamed.PerkClickListener;

public class Perk {

    //Einstellungen
    public Type type;
    public Bonus bonus;
    public double value;
    /**
     * Defaults to true; bindView overwrites it with its argument and setUnlocked can change it
     * later, but the picture only reflects a change after updateView runs.
     */
    public boolean unlocked = true;
    public int threshold;

    //Daten für die View
    public RelativeLayout card;
    public LinearLayout indicator;
    public ImageView picture;
    /**
     * Only filled through setValueText, which normalises the number before storing it.
     */
    public String valueText;

    /**
     * Stays zero until bindView picks one of the four card_perk_*_icon drawables from type.
     */
    public int iconRes;

    public PerkClickListener listener;

    public Perk(final int threshold, final Type type, final Bonus bonus, final double value){
        this.type = type;
        this.threshold = threshold;
        this.bonus = bonus;
        this.value = value;
    }

    public Bonus getBonus() {
        return bonus;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getThreshold() {
        return threshold;
    }

    public double getValue() {
        return value;
    }

    public String getValueText() {
        return valueText;
    }

    public void setUnlocked(final boolean unlocked){
        this.unlocked = unlocked;
    }

    public boolean isUnlocked(){
        return unlocked;
    }

    /**
     * Inclusive comparison: with threshold 5, level 5 passes and level 4 fails.
     */
    public boolean meetsThreshold(final int level){
        return level >= threshold;
    }

    public boolean isIndicatorVisible(){
        return indicator.getVisibility() == View.VISIBLE;
    }

    public void hideIndicator(){
        indicator.setVisibility(View.GONE);
    }

    public void bindView(final LayoutInflater inflaterService, final LinearLayout perkContainer, final boolean unlocked, final int direction, final PerkClickListener listener) {
        // inflate view
        final RelativeLayout card = (RelativeLayout) inflaterService.inflate(R.layout.perk_card_item, perkContainer, false);
        perkContainer.addView(card);

        // set status
        picture = card.findViewById(R.id.picture);
        indicator = card.findViewById(R.id.indikator_tecka);
        // direction is applied as the card's rotation in degrees.
        card.setRotation(direction);
        this.unlocked = unlocked;
        this.listener = listener;
        this.card = card;

        //Daten für die View setzen
        switch (type){
            case COINS:
                iconRes = R.drawable.card_perk_coin_icon;
                break;
            case XP:
                iconRes = R.drawable.card_perk_star_icon;
                break;
            case PERCENT:
                iconRes = R.drawable.card_perk_percent_icon;
                break;
            case QUESTION:
                iconRes = R.drawable.card_perk_question_icon;
                break;
        }

        // No animation on first bind, so the indicator keeps the visibility it has in the layout.
        updateView(false);
    }

    public void setValueText(final String valueText){
        // Commas become dots, then a zero fraction before the percent sign is dropped: "12,00%"
        // gives "12.00%" and then "12%", while "1,50%" stays "1.50%".
        this.valueText = valueText.replace(',', '.')
                .replace(".00%", "%").replace(".0%", "%");
    }

    /**
     * With unlocked true the card_locked_* drawable is shown, with false the plain one; the touch
     * and click handlers are attached only in the false case.
     */
    public void updateView(final boolean animate){
        switch (type){
            case COINS:
                picture.setImageResource(unlocked ? R.drawable.card_locked_coin : R.drawable.card_coin);
                break;
            case XP:
                picture.setImageResource(unlocked ? R.drawable.card_locked_star : R.drawable.card_star);
                break;
            case PERCENT:
                picture.setImageResource(unlocked ? R.drawable.card_locked_percent : R.drawable.card_percent);
                break;
            case QUESTION:
                picture.setImageResource(unlocked ? R.drawable.card_locked_question : R.drawable.card_question);
                break;
        }

        if(!unlocked){
            // The indicator is made visible only on animated updates of a perk whose flag is
            // false.
            if(animate) indicator.setVisibility(View.VISIBLE);

            picture.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            ImageView view = (ImageView) v;
                            try {
                                // Tints the current drawable on press; if the view has no
                                // drawable, the caught NullPointerException is logged and the tint
                                // is skipped.
                                view.getDrawable().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                                view.invalidate();
                            }catch (NullPointerException e){
                                e.printStackTrace();
                            }
                            break;
                        }
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL: {
                            ImageView view = (ImageView) v;
                            try {
                                // Release or cancel removes the tint, so the picture returns to
                                // normal after a press.
                                view.getDrawable().clearColorFilter();
                                view.invalidate();
                            }catch (NullPointerException e){
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                    // Returning false leaves the event unconsumed, so the view still processes it
                    // and the click listener below can fire.
                    return false;
                }
            });

            //ON CLICK
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rechecks the flag at click time, since it may change after the handler is
                    // attached, and skips the call when no listener is set.
                    if(!isPerkUnlocked(Perk.this) && getListener(Perk.this) != null) getListener(Perk.this).onPerkClick(Perk.this);
                }
            });
        }
    }
    /**
     * Static readers used by the anonymous click handler; they return the perk's field values at
     * the moment of the call.
     */
    public static boolean isPerkUnlocked(final Perk perk){
        return perk.unlocked;
    }
    public static PerkClickListener getListener(final Perk perk){
        return perk.listener;
    }

    public enum Type{
        COINS, XP, PERCENT, QUESTION;
        /**
         * Builds a new array of all four types on each call, in declaration order.
         */
        public static Type[] getAllTypes(){
            return new Type[]{COINS, XP, PERCENT, QUESTION};
        }
    }
    public enum Bonus{
        DAILY_FREE_DIAMONDS, DOUBLE_MISSION_RAWARDS, COINFLIP_NO_OFFLINE_REDUCTION, SKIN_QUIZ_DOUBLE_REWARDS,
        ADD_MONEY_PER_CASE, ADD_XP_PER_CASE, ADD_CASE_PURPLE_PERCENT, ADD_CASE_PINK_PERCENT,
        ADD_CASE_RED_PERCENT, ADD_CASE_YELLOW_PERCENT, ADD_UPGRADER_X1_5_PERCENT, ADD_UPGRADER_X2_PERCENT,
        ADD_UPGRADER_X5_PERCENT, ADD_UPGRADER_X10_PERCENT;
        /**
         * Returns a fresh array listing all fourteen bonuses in declaration order.
         */
        public static Bonus[] getAllBonuses(){
            return new Bonus[]{DAILY_FREE_DIAMONDS, DOUBLE_MISSION_RAWARDS, COINFLIP_NO_OFFLINE_REDUCTION, SKIN_QUIZ_DOUBLE_REWARDS,
                    ADD_MONEY_PER_CASE, ADD_XP_PER_CASE, ADD_CASE_PURPLE_PERCENT, ADD_CASE_PINK_PERCENT,
                    ADD_CASE_RED_PERCENT, ADD_CASE_YELLOW_PERCENT, ADD_UPGRADER_X1_5_PERCENT, ADD_UPGRADER_X2_PERCENT,
                    ADD_UPGRADER_X5_PERCENT, ADD_UPGRADER_X10_PERCENT};
        }
    }
}
