/*
 * Runs when the contract signing animation starts and ends, and at the end turns the contract's
 * result into a won item: it stores the item, clears the contract selection, updates statistics
 * and achievements, and builds the win screen. onAnimationStart only plays the seal sound.
 * onAnimationEnd reads everything from the ContractSignAnimator it was built with: the row, column
 * and animate flag, the item, and the host ContractActivity, whose views and selection state it
 * changes. The XP shown on the screen and the XP added to the player's progress come from the same
 * rank-and-upgrade formula.
 */
package welrarix.casesimulatorultimate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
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
import app.ui.ActionClickListener;
import app.ui.ActivityClickListener;
import app.ui.AppUtils;
import app.ui.ContractSignAnimator;
import app.ui.GameData;
import app.ui.InventoryFragment;
import app.ui.LayeredBitmapDrawable;
import app.ui.MultiHolder;
import app.ui.ReflectiveClickListener;
import app.ui.Skin;
import util.ArrayUtils;

import java.util.Locale;

/**
 * Finishes a contract reveal: stores the result, checks the contract achievements and shows the
 * won item with its price, quality and gained XP.
 */
public final class ContractRevealListener implements Animation.AnimationListener {

    /**
     * Shared with the animator that owns it; every value used in onAnimationEnd is read through
     * this reference.
     */
    public final ContractSignAnimator reveal;

    /**
     * Create a listener for a specific contract reveal animation instance.
     * @param reveal The animator holding the contract result and its host activity.
     */
    public ContractRevealListener(ContractSignAnimator reveal) {
        this.reveal = reveal;
    }

    /**
     * No work is needed here.
     */
    @Override
    public final void onAnimationRepeat(Animation animation) {
        // Nothing to do on repeat
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // columnIndex becomes the item's wear and the animate flag its StatTrak bit (1 or 0). The
        // same two values go to addItem, so the stored result and the shown item
        // agree.
        InventoryFragment.addItem(reveal.rowIndex, reveal.columnIndex, reveal.animate ? 1 : 0);
        // The won item is changed in place, so the price, wear overlay and badges below all use
        // the stored wear and StatTrak bit.
        reveal.item.wear = reveal.columnIndex;
        reveal.item.statTrak = reveal.animate ? 1 : 0;

        // The selection lists, count and quality indicator are emptied together, so the next
        // contract starts from an empty selection and the indicator matches it.
        reveal.host.activity.clearContractIngredients();

        reveal.host.activity.selectedItemIds.clear();
        reveal.host.activity.selectedIndices.clear();
        reveal.host.activity.resultList.clear();
        reveal.host.activity.selectedCount = 0;
        reveal.host.activity.updateQualityIndicator();
        // The contract counters are raised before the achievement checks that follow. The Dragon
        // Lore counter goes up for any item whose name contains that text.
        FragmentActivity.contractsMade++;
        if (reveal.item.name.contains("Dragon Lore")) {
            FragmentActivity.dragonLoreContracts++;
        }

        // Each achievement gets a helper only when its condition holds and it is not yet unlocked.
        // The helper object is not kept, so creating it is the whole effect.
        Achievement.AchievementType achievement;
        if (AchievementHelper.isConditionMet(achievement = Achievement.AchievementType.CONTRACT1X) && !AchievementHelper.isUnlocked(achievement)) new AchievementHelper(reveal.host.activity.appContext, reveal.host.activity.wholeLayout, achievement);
        if (AchievementHelper.isConditionMet(achievement = Achievement.AchievementType.CONTRACT10X) && !AchievementHelper.isUnlocked(achievement)) new AchievementHelper(reveal.host.activity.appContext, reveal.host.activity.wholeLayout, achievement);
        if (AchievementHelper.isConditionMet(achievement = Achievement.AchievementType.CONTRACT100X) && !AchievementHelper.isUnlocked(achievement)) new AchievementHelper(reveal.host.activity.appContext, reveal.host.activity.wholeLayout, achievement);
        if (AchievementHelper.isConditionMet(achievement = Achievement.AchievementType.MAKEDRAGONLORECONTRACT) && !AchievementHelper.isUnlocked(achievement)) new AchievementHelper(reveal.host.activity.appContext, reveal.host.activity.wholeLayout, achievement);

        // Statistics are saved after the counters and achievements change, then the slots are
        // redrawn to show the cleared contract.
        reveal.host.activity.saveStatistics();
        reveal.host.activity.refreshSlots();
        ContractActivity con = reveal.host.activity;
        Skin item = reveal.item;

        int rarity = reveal.item.rank; // rarity of item
        // Counter 17 goes up for every finished contract. Counters 18 and 19 go up further down,
        // only for purple and pink ranks.
        MultiHolder.getInstance().incrementCounter(17);

        // The contract layouts are hidden and the handle background is swapped, so that only the
        // win area below is visible.
        LinearLayout all_layouts = con.findViewById(R.id.contract_vsechny_layouty);
        all_layouts.setVisibility(View.INVISIBLE);
        con.overFullLayout.setVisibility(View.INVISIBLE);
        con.swipeRoot.setBackground(con.getDrawableById(R.drawable.swipe_handle_background_contract_transparent));

        LinearLayout gun_area = con.findViewById(R.id.contract_win_gun_layout);
        gun_area.setVisibility(View.VISIBLE);
        LayoutInflater adapter = LayoutInflater.from(con.getApplicationContext());
        // The layout is inflated without a parent, which drops the root layout parameters from the
        // XML, so full-width, wrap-height parameters are set here before the view is added.
        LinearLayout newlayout = (LinearLayout) adapter.inflate(R.layout.roulette_gun_opened_inflater, null, false);
        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        newlayout.setLayoutParams(layParams);
        gun_area.addView(newlayout);
        // These lookups go through the activity and run after addView, so they can find views
        // inside the inflated layout.
        LinearLayout grad2 = con.findViewById(R.id.gun_opened_grad2);
        LinearLayout grad3 = con.findViewById(R.id.gun_opened_grad3);
        TextView new_item = con.findViewById(R.id.roulette_inflater_new_item_textview);
        TextView item_desc = con.findViewById(R.id.roulette_inflater_item_desc_textview);
        SquareImageView iv = con.findViewById(R.id.roulette_inflater_gun_imageview);
        SquareImageView back_star = con.findViewById(R.id.roulette_inflater_gun_background_star_imageview);
        int drawable_id = item.tier;
        int item_id = item.id;
        // Stays empty for items without StatTrak. The badge switch further down then hides the
        // StatTrak text.
        String st_snt = "";
        String name = item.name;
        // Base XP is rank times 40. For example, rank 3 gives 120.
        int price_to_xp = rarity * 40;
        Button sell_button = con.findViewById(R.id.roulette_inflater_sell_button);
        if (rarity == GameData.rankPurple) MultiHolder.getInstance().incrementCounter(18);
        if (rarity == GameData.rankPink) MultiHolder.getInstance().incrementCounter(19);
        con.setQualityBackground(rarity, newlayout.findViewById(R.id.gun_opened_color_line_tv));
        View rad = newlayout.findViewById(R.id.gun_opened_radial);
        View colorline = newlayout.findViewById(R.id.gun_opened_color_line);
        // Rank picks the bottom shadow, the radial fade and the color line. A rank outside these
        // seven leaves the layout's own backgrounds.
        if (rarity == GameData.rankGray) {
            grad3.setBackground(con.getDrawableById(R.drawable.gradient_shadow_gray_bottom));
            rad.setBackground(con.getDrawableById(R.drawable.radial_gray_fade));
            colorline.setBackgroundColor(con.getColor(R.color.weapon_gray_gradient_start));
        } else {
            if (rarity == GameData.rankLightBlue) {
                grad3.setBackground(con.getDrawableById(R.drawable.gradient_shadow_light_blue_bottom));
                rad.setBackground(con.getDrawableById(R.drawable.radial_lightblue_fade));
                colorline.setBackgroundColor(con.getColor(R.color.weapon_lightblue_gradient_start));
            } else {
                if (rarity == GameData.rankBlue) {
                    grad3.setBackground(con.getDrawableById(R.drawable.gradient_shadow_blue_bottom));
                    rad.setBackground(con.getDrawableById(R.drawable.radial_blue_fade));
                    colorline.setBackgroundColor(con.getColor(R.color.weapon_blue_gradient_start));
                } else {
                    if (rarity == GameData.rankPurple) {
                        grad3.setBackground(con.getDrawableById(R.drawable.gradient_shadow_purple_bottom));
                        rad.setBackground(con.getDrawableById(R.drawable.radial_purple_fade));
                        colorline.setBackgroundColor(con.getColor(R.color.weapon_purple_gradient_start));
                    } else {
                        if (rarity == GameData.rankPink) {
                            grad3.setBackground(con.getDrawableById(R.drawable.gradient_shadow_pink_bottom));
                            rad.setBackground(con.getDrawableById(R.drawable.radial_pink_fade));
                            colorline.setBackgroundColor(con.getColor(R.color.weapon_pink_gradient_start));
                        } else {
                            if (rarity == GameData.rankRed) {
                                grad3.setBackground(con.getDrawableById(R.drawable.gradient_shadow_red_bottom));
                                rad.setBackground(con.getDrawableById(R.drawable.radial_red_fade));
                                colorline.setBackgroundColor(con.getColor(R.color.weapon_red_gradient_start));
                            } else {
                                if (rarity == GameData.rankYellow) {
                                    grad3.setBackground(con.getDrawableById(R.drawable.gradient_shadow_yellow_bottom));
                                    rad.setBackground(con.getDrawableById(R.drawable.radial_yellow_fade));
                                    colorline.setBackgroundColor(con.getColor(R.color.weapon_yellow_gradient_start));
                                }
                            }
                        }
                    }
                }
            }
        }


        // A StatTrak item whose id is in the souvenir list counts as a souvenir ("SN"). Any other
        // StatTrak item gets "ST". That tag later picks the badge color.
        if (item.statTrak == 1) {
            if (ArrayUtils.contains(item_id, GameData.getInstance().souvenirIds)) {
                new_item.setText(con.getString(R.string.caseopening_new_souvenir_item));
                st_snt = "SN";
            } else {
                new_item.setText(con.getString(R.string.caseopening_new_st_item));
                st_snt = "ST";
            }
        } else {
            new_item.setText(con.getString(R.string.caseopening_new_item));
        }
        item_desc.setText(name);

        // Names longer than 26 characters drop to 18dip, so long skin names fit.
        if (name.length() > 26) {
            item_desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }
        int iv_wh = con.getResources().getDimensionPixelSize(R.dimen.gun_opened_inflater_iv_wh);
        // Wear 4 shows the plain image. Any other wear indexes wearOverlays and draws that overlay
        // over the image, so the wear must be a valid index there.
        if (item.wear == 4) {
            iv.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(con.getResources(), drawable_id), iv_wh, iv_wh, true));
        } else {
            // item image with the wear overlay on top
            Bitmap[] bitmap_array = new Bitmap[2];
            bitmap_array[0] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(con.getResources(), drawable_id), iv_wh, iv_wh, true);
            bitmap_array[1] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(con.getResources(), GameData.getInstance().wearOverlays[item.wear]), iv_wh, iv_wh, true);
            Drawable dr = new LayeredBitmapDrawable(bitmap_array);
            iv.setImageDrawable(dr);

        }
        // The stamp appears only for StatTrak items that are not souvenirs. It grows from 30% to
        // full size in 220 ms around a point at 60% across and 40% down, and fill-after keeps it
        // at full size.
        if (item.statTrak == 1 && !ArrayUtils.contains(item_id, GameData.getInstance().souvenirIds)) {
            con.squareImage = newlayout.findViewById(R.id.roulette_startrak_stamp);
            con.squareImage.setVisibility(View.VISIBLE);
            ScaleAnimation scale = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.6f, ScaleAnimation.RELATIVE_TO_SELF, 0.4f);
            AnimationSet set = new AnimationSet(false);
            scale.setDuration(220);
            scale.setInterpolator(new LinearInterpolator());
            scale.setFillEnabled(true);
            scale.setFillAfter(true);
            set.addAnimation(scale);
            con.squareImage.startAnimation(set);
        } else {
            newlayout.findViewById(R.id.roulette_startrak_stamp).setVisibility(View.GONE);
        }
        FragmentActivity.loadStarBackground(rarity, back_star);

        // Price is taken at the item's own wear and rounded to cents before formatting.
        double rounded_price = AppUtils.roundToCents(item.priceAtWear(item.wear));

        sell_button.setText(con.getString(R.string.caseopening_sell));
        // The fixed locale keeps a period as the decimal separator with two decimals. For example,
        // 3.456 rounds to 3.46 and shows as "$3.46".
        String price = "$" + String.format(Locale.CANADA, "%.2f", rounded_price);


        // Gray, light blue and blue ranks play the first drop sound, purple the second, pink and
        // red the fourth, and yellow the fifth. Any other rank plays nothing.
        if (FragmentActivity.soundEnabled) {
            if (rarity == GameData.rankBlue) {
                FragmentActivity.playItemDrop1Sound();
            } else {
                if (rarity == GameData.rankLightBlue) {
                    FragmentActivity.playItemDrop1Sound();
                } else {
                    if (rarity == GameData.rankGray) {
                        FragmentActivity.playItemDrop1Sound();
                    } else {
                        if (rarity == GameData.rankPurple) {
                            FragmentActivity.playItemDrop2Sound();
                        } else {
                            if (rarity == GameData.rankPink) {
                                FragmentActivity.playItemDrop4Sound();
                            } else {
                                if (rarity == GameData.rankRed) {
                                    FragmentActivity.playItemDrop4Sound();
                                } else {
                                    if (rarity == GameData.rankYellow) {
                                        FragmentActivity.playItemDrop5Sound();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        con.setClearButtonEnabled(true);
        // Having both upgrades adds 15%, and only one adds 10% or 5%. The int cast truncates. For
        // example, 120 base XP with only the five-percent upgrade gives 126, and with both gives
        // 138.
        if (UpgradeTree.getInstance().isUnlocked(con.appContext, TechTree.Upgrades.GAMES10PRCNT) && UpgradeTree.getInstance().isUnlocked(con.appContext, TechTree.Upgrades.GAMES5PRCNT)) {
            price_to_xp = (int) (price_to_xp + price_to_xp * 0.15);
        } else if (UpgradeTree.getInstance().isUnlocked(con.appContext, TechTree.Upgrades.GAMES10PRCNT)) {
            price_to_xp = (int) (price_to_xp + price_to_xp * 0.1);
        } else if (UpgradeTree.getInstance().isUnlocked(con.appContext, TechTree.Upgrades.GAMES5PRCNT)) {
            price_to_xp = (int) (price_to_xp + price_to_xp * 0.05);
        }
        TextView type = newlayout.findViewById(R.id.roulette_inflater_type);
        TextView quality = newlayout.findViewById(R.id.roulette_inflater_quality);
        TextView stat_trak = newlayout.findViewById(R.id.roulette_inflater_stattrak);
        TextView price_tv = newlayout.findViewById(R.id.roulette_inflater_price);
        TextView gained_xp = newlayout.findViewById(R.id.roulette_inflater_xp_gained);

        String type_text = item.getWearLabel();
        // Punctuation is stripped from the wear label so it can match the two-letter cases in the
        // switch below.
        type_text = type_text.replaceAll("\\p{P}", "");

        int typeTextColor;
        String typeText;

        // The lists are tried in order and the first match wins. A name matching none of them is
        // labeled Pistol.
        if (AppUtils.containsAny(name, new String[]{"AWP", "G3SG1", "SCAR-20", "SSG 08", "AK-47", "AUG", "FAMAS", "Galil AR", "M4A1-S", "M4A4", "SG 553"})) {
            typeText = "Rifle";
            typeTextColor = con.getColor(R.color.wpn_type_rifle);
        } else if (AppUtils.containsAny(name, new String[]{"MAC-10", "MP5-SD", "MP7", "MP9", "P90", "PP-Bizon", "UMP-45"})) {
            typeText = "SMG";
            typeTextColor = con.getColor(R.color.wpn_type_smg);

        } else if (AppUtils.containsAny(name, new String[]{"M249", "Negev", "MAG-7", "Nova", "Sawed-Off", "XM1014"})) {
            typeText = "Heavy";
            typeTextColor = con.getColor(R.color.wpn_type_heavy);
        } else {
            typeText = "Pistol";
            typeTextColor = con.getColor(R.color.wpn_type_pistol);
        }
        type.setText(typeText);
        type.setTextColor(typeTextColor);
        type.getBackground().setTint(typeTextColor);


        quality.setText(type_text);
        // A label that matches none of the cases keeps 0, a fully transparent color, for both the
        // text and the tint.
        int color = 0;
        switch (type_text) {
            case "FN":
                color = con.getColor(R.color.stats_fn_color);
                break;
            case "MW":
                color = con.getColor(R.color.stats_mw_color);
                break;
            case "FT":
                color = con.getColor(R.color.stats_ft_color);
                break;
            case "WW":
                color = con.getColor(R.color.stats_ww_color);
                break;
            case "BS":
                color = con.getColor(R.color.stats_bs_color);
        }
        quality.setTextColor(color);
        quality.getBackground().setTint(color);

        // An empty tag hides the badge. "ST" and "SN" show it in the StatTrak or yellow-orange
        // color.
        switch (st_snt) {
            case "ST":
                stat_trak.setTextColor(con.getColor(R.color.startrak_color));
                stat_trak.getBackground().setTint(con.getColor(R.color.startrak_color));
                stat_trak.setVisibility(TextView.VISIBLE);
                break;
            case "SN":
                stat_trak.setTextColor(con.getColor(R.color.yelloworange));
                stat_trak.getBackground().setTint(con.getColor(R.color.yelloworange));
                stat_trak.setVisibility(TextView.VISIBLE);
                break;
            default:
                stat_trak.setVisibility(TextView.GONE);
        }

        stat_trak.setText(st_snt);
        SpannableStringBuilder buildier = new SpannableStringBuilder(price);
        int money_symbol_color = con.getColor(R.color.green);
        ForegroundColorSpan fcs = new ForegroundColorSpan(money_symbol_color);
        // The span covers only index 0, so just the leading "$" turns green.
        buildier.setSpan(fcs, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        price_tv.setText(buildier);
        // price_to_xp is the same value added to progress below, so the shown gain matches what is
        // credited.
        gained_xp.setText("+" + AppUtils.formatNumber(price_to_xp));
        View forGainColor = newlayout.findViewById(R.id.roulette_inflater_xp_layout);
        // -1 is 0xFFFFFFFF, an opaque white tint.
        forGainColor.getBackground().setTint(-1);

        // The item image grows from nothing to full size in 500 ms, and fill-after keeps it at
        // full size.
        ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scale.setFillEnabled(true);
        scale.setFillAfter(true);
        scale.setDuration(500);
        scale.setInterpolator(new AccelerateInterpolator());
        iv.startAnimation(scale);
        // The set does not share interpolators, so the 700 ms decelerating growth and the endless
        // 40-second linear turn each keep their own timing.
        AnimationSet customAnimations = new AnimationSet(false);
        scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scale.setFillEnabled(true);
        scale.setFillAfter(true);
        scale.setDuration(700);
        scale.setInterpolator(new DecelerateInterpolator());
        RotateAnimation rotate = new RotateAnimation(0.0f, 360.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(40000);
        rotate.setRepeatCount(RotateAnimation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        customAnimations.addAnimation(scale);
        customAnimations.addAnimation(rotate);
        back_star.startAnimation(customAnimations);
        // One scale instance runs on both the claim and sell buttons, so they pop in together
        // after a 150 ms delay with a slight overshoot.
        scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(400);
        scale.setStartOffset(150);
        scale.setInterpolator(new OvershootInterpolator(0.7f));
        con.findViewById(R.id.roulette_inflater_claim_button).startAnimation(scale);
        sell_button.startAnimation(scale);

        con.findViewById(R.id.roulette_inflater_share).setOnClickListener(new ActionClickListener(0, con, item));

        // The claim and sell listeners get the win area and the contract layouts that were swapped
        // above.
        con.findViewById(R.id.roulette_inflater_claim_button).setOnClickListener(new ActivityClickListener(con, gun_area, all_layouts, 0));
        sell_button.setOnClickListener(new ReflectiveClickListener(con, item, gun_area, all_layouts));

        // These flags are reset only after the whole result screen is built.
        con.contractDone = false;
        ContractActivity.isBusy = false;
        // Same formula as price_to_xp: rank times 40 plus the upgrade bonus, truncated to int.
        int endgame_xp = rarity * 40;
        if (UpgradeTree.getInstance().isUnlocked(reveal.host.activity.appContext, TechTree.Upgrades.GAMES10PRCNT) && UpgradeTree.getInstance().isUnlocked(reveal.host.activity.appContext, TechTree.Upgrades.GAMES5PRCNT)) {
            endgame_xp = (int) (endgame_xp + endgame_xp * 0.15);
        } else if (UpgradeTree.getInstance().isUnlocked(reveal.host.activity.appContext, TechTree.Upgrades.GAMES10PRCNT)) {
            endgame_xp = (int) (endgame_xp + endgame_xp * 0.1);
        } else if (UpgradeTree.getInstance().isUnlocked(reveal.host.activity.appContext, TechTree.Upgrades.GAMES5PRCNT)) {
            endgame_xp = (int) (endgame_xp + endgame_xp * 0.05);
        }
        // XP is added to the player's progress and then saved along with the money and the time of
        // the last action.
        FragmentActivity.userProgress = FragmentActivity.userProgress + endgame_xp;
        reveal.host.activity.saveUserMoney();
        AppUtils.saveLastActionTime();
        if (UpgradeTree.getInstance().isUnlocked(reveal.host.activity.appContext, TechTree.Upgrades.GAMES10PRCNT) && UpgradeTree.getInstance().isUnlocked(reveal.host.activity.appContext, TechTree.Upgrades.GAMES5PRCNT)) {

        } else if (UpgradeTree.getInstance().isUnlocked(reveal.host.activity.appContext, TechTree.Upgrades.GAMES10PRCNT)) {
        } else UpgradeTree.getInstance().isUnlocked(reveal.host.activity.appContext, TechTree.Upgrades.GAMES5PRCNT);

        // Cleared last, after every other step of the reveal has run.
        FragmentActivity.animationRunning = false;
    }

    /**
     * Plays the contract seal sound at 0.8 volume on both channels, with priority 0, no loop and
     * normal rate.
     */
    @Override
    public final void onAnimationStart(Animation animation) {
        // Play the reveal sound if sounds are enabled
        SoundManager soundManager = SoundManager.getInstance();
        if (FragmentActivity.soundEnabled) {
            // The primary pool is cast to SoundPool. If it is null, the sound is skipped.
            SoundPool soundPool = (SoundPool) soundManager.primary;
            if (soundPool != null) {
                soundPool.play(SoundManager.contractSealSound, 0.8f, 0.8f, 0, 0, 1.0f);
            }
        }
    }
}
