/*
 * Handles touches on a market slot view: pressing tints the target with a translucent white
 * filter, and releasing or cancelling restores the dark background. On release it also builds a
 * buy dialog inside the activity's market overlay, choosing a path by slot.rank. The rankYellow
 * path reads a GunItem from GameData.gunItems through MarketFragment.pageKnifeIds, and the other
 * path reads a Skin from GameData.skins through pageItemIds. Both paths reset the activity's
 * shared purchase fields and then give the same index, button and views to the amount, StatTrak,
 * wear, cancel and buy listeners, whose arguments differ between paths only by a trailing integer
 * code.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.MarketAdapter;
import welrarix.casesimulatorultimate.R;
import welrarix.casesimulatorultimate.SquareImageView;
import util.ArrayUtils;

/**
 * Touch feedback for a market slot: tints the view while pressed and, on release,
 * opens the buy dialog for the slot's gun or case.
 */
public final class ItemTouchListener implements View.OnTouchListener {

    public final MarketAdapter owner;
    public final View target;
    public final ItemSlot slot;

    /**
     * owner supplies the context, which must be a FragmentActivity, and the two text colours used
     * for the pressed and released backgrounds.
     */
    public ItemTouchListener(MarketAdapter owner, View target, ItemSlot slot) {
        this.owner = owner;
        this.target = target;
        this.slot = slot;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int slotIndex = slot.index;
        final Context context = owner.context;
        final int blackTextColor = owner.blackTextColor;
        switch (event.getAction()) {
            // setBackgroundColor installs a colour background, and the SRC_ATOP filter tints it
            // with white_opacity7 while the finger is down.
            case MotionEvent.ACTION_DOWN:
                target.setBackgroundColor(owner.whiteTextColor);
                target.getBackground().setColorFilter(context.getColor(R.color.white_opacity7), PorterDuff.Mode.SRC_ATOP);
                target.invalidate();
                break;
            // The release first restores the unpressed look, and only then opens the dialog.
            case MotionEvent.ACTION_UP:
                target.setBackgroundColor(blackTextColor);
                target.getBackground().clearColorFilter();
                target.invalidate();
                final int action = slot.rank;
                // Slots of rankYellow are served from the gun list and every other rank from the
                // skin list; the two branches build the same dialog from the same layout.
                if (action == GameData.rankYellow) {
                    FragmentActivity fAct = (FragmentActivity)context;
                    FragmentActivity.playSoundPress();
                    // handle backButton
                    fAct.disableBackPress();
                    fAct.hideKeyboard();
                    // ids on this page are stored offset by 10000
                    int index5 = ((Integer) MarketFragment.pageKnifeIds.get(slotIndex)) - 10000;
                    FragmentActivity activ = fAct;
                    activ.contractOverlay = (LinearLayout)activ.findViewById(R.id.market_layout_over_dark);
                    activ.contractOverlay.setVisibility(View.VISIBLE);
                    // creare background

                    activ.layoutL = (RelativeLayout)activ.findViewById(R.id.market_layout_over);
                    // Clearing the overlay first keeps only one buy dialog in it.
                    activ.layoutL.removeAllViews();

                    // Inflating with a null parent drops the root's XML layout params, so
                    // WRAP_CONTENT params are set here before addView.
                    RelativeLayout reTempmarketBuy = (RelativeLayout)LayoutInflater.from(activ.getApplicationContext()).inflate(R.layout.market_buy_gun_inflater, null, false);
                    reTempmarketBuy.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    activ.layoutL.addView(reTempmarketBuy);
                    // These lookups go through the activity, so they find the dialog's views only
                    // because the inflated layout was added to layoutL just above.
                    activ.sellGunImage = (SquareImageView)activ.findViewById(R.id.inventory_sell_gun_gun_view);
                    int imSize5 = activ.resources.getDimensionPixelSize(R.dimen.sell_gun_imageview_wh_margined);
                    // The item's image is decoded and scaled to an imSize5 × imSize5 bitmap, which
                    // is kept on the activity.
                    activ.placeholderBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activ.getResources(), ((GunItem) ((GameData)GameData.getInstance()).gunItems.get(index5)).imageRes), imSize5, imSize5, true);
                    activ.sellGunImage.setImageDrawable(new LayeredBitmapDrawable(new Bitmap[]{activ.placeholderBitmap}));
                    TextView t1 = (TextView)activ.findViewById(R.id.inventory_sell_gun_nazev_zbrane_top);
                    TextView t2 = (TextView)activ.findViewById(R.id.inventory_sell_gun_nazev_zbrane_bottom);
                    activ.setQualityBackground(((GunItem) ((GameData)GameData.getInstance()).gunItems.get(index5)).id, activ.findViewById(R.id.inventory_sell_gun_rel));
                    // Names are split on " | " (the pipe is escaped because split takes a regex),
                    // so "A | B" puts "A" on the top line and "B" on the bottom one.
                    String[] ar5 = ((GunItem) ((GameData)GameData.getInstance()).gunItems.get(index5)).name.split(" \\| ");
                    if (ar5.length > 1) {
                        t1.setText(ar5[0]);
                        t2.setText(ar5[1]);
                    } else {
                        t1.setText(ar5[0]);
                        // A name with no separator gets the activity's rareKnifeStarSymbol as its
                        // second line.
                        t2.setText(activ.rareKnifeStarSymbol);
                    }
                    // getDimensionPixelSize already returns pixels, so the size is applied with
                    // COMPLEX_UNIT_PX; only lines of 20 characters or more are changed.
                    if (t1.length() >= 20) {
                        t1.setTextSize(TypedValue.COMPLEX_UNIT_PX, activ.resources.getDimensionPixelSize(R.dimen.bigger_textsize));
                    }
                    if (t2.length() >= 20) {
                        t2.setTextSize(TypedValue.COMPLEX_UNIT_PX, activ.resources.getDimensionPixelSize(R.dimen.bigger_textsize));
                    }
                    FragmentActivity.animateSellDialogIn(activ.layoutL, activ.contractOverlay, activ.sellGunImage);
                    // se vor adăuga elementele butoane, textviews
                    Button b2 = (Button)activ.findViewById(R.id.market_button_buy);
                    Button b = (Button)activ.findViewById(R.id.inventory_button_cancel);
                    activ.multiplier = 1;
                    // The opening price is always factory new without StatTrak, priceFor(4, 0),
                    // passed through calculateMarketPrice for a multiplier of 1, and it is also
                    // stored as sellMinimum.
                    double tempPrice = activ.calculateMarketPrice(activ.multiplier, ((GunItem) ((GameData)GameData.getInstance()).gunItems.get(index5)).priceFor(4, 0));
                    activ.sellMinimum = tempPrice;
                    // Locale.CANADA gives a dot as the decimal mark, so 12.5 shows as "[FN]
                    // $12.50".
                    b2.setText("[FN] $" + String.format(Locale.CANADA, "%.2f", tempPrice));
                    TextView tvFN = (TextView)activ.findViewById(R.id.market_buy_tv_fn);
                    TextView tvMW = (TextView)activ.findViewById(R.id.market_buy_tv_mw);
                    TextView tvFT = (TextView)activ.findViewById(R.id.market_buy_tv_ft);
                    TextView tvWW = (TextView)activ.findViewById(R.id.market_buy_tv_ww);
                    TextView tvBS = (TextView)activ.findViewById(R.id.market_buy_tv_bs);
                    Drawable rect1 = activ.getDrawableById(R.drawable.white_rect_border);
                    TextView normalSwitch = (TextView)activ.findViewById(R.id.market_buy_tv_ns);
                    TextView stattrakSwitch = (TextView)activ.findViewById(R.id.market_buy_tv_st);
                    TextView addAmount = (TextView)activ.findViewById(R.id.market_buy_amount_add);
                    TextView lessAmount = (TextView)activ.findViewById(R.id.market_buy_amount_less);
                    TextView tvChangeAmount = (TextView)activ.findViewById(R.id.market_buy_amount_tv);
                    ImageView startrakStamp = (ImageView)activ.findViewById(R.id.market_startrak_stamp);
                    // These fields must match the price just written to the button: wear 4, no
                    // StatTrak, and the "[FN] " prefix.
                    activ.wearIndex = 4; activ.statTrakChosen = 0; activ.wearPrefix = "[FN] ";
                    tvChangeAmount.setText(activ.multiplier + "x");
                    // This compares array references, not contents, so only items that share
                    // GameData's own knifeParts or gloveParts arrays hide the two switches.
                    if (((GunItem) ((GameData)GameData.getInstance()).gunItems.get(index5)).parts == ((GameData)GameData.getInstance()).knifeParts || ((GunItem) ((GameData)GameData.getInstance()).gunItems.get(index5)).parts == ((GameData)GameData.getInstance()).gloveParts) {
                        normalSwitch.setVisibility(View.INVISIBLE);
                        stattrakSwitch.setVisibility(View.INVISIBLE);
                    } else {
                        normalSwitch.setVisibility(View.VISIBLE);
                        stattrakSwitch.setVisibility(View.VISIBLE);
                    }
                    // listener schimbare număr de iteme
                    addAmount.setOnClickListener(new ZoomClickListener(activ, tvChangeAmount, index5, b2, 2));
                    // Codes 2 and 3 mark the add and remove controls on this path; the skin path
                    // passes 0 and 1 for the same controls.
                    addAmount.setOnLongClickListener(new ZoomLongClickListener(activ, tvChangeAmount, index5, b2, 2));
                    lessAmount.setOnClickListener(new ZoomClickListener(activ, tvChangeAmount, index5, b2, 3));
                    lessAmount.setOnLongClickListener(new ZoomLongClickListener(activ, tvChangeAmount, index5, b2, 3));
                    // listener activare stattrak
                    normalSwitch.setOnClickListener(new StatTrakToggleListener(activ, normalSwitch, rect1, stattrakSwitch, startrakStamp, t1, ar5, index5, b2, 2));
                    // For each switch, rect1 is placed right after the switch being wired; this
                    // path's codes are 2 and 3.
                    stattrakSwitch.setOnClickListener(new StatTrakToggleListener(activ, normalSwitch, stattrakSwitch, rect1, startrakStamp, t1, ar5, index5, b2, 3));
                    // seteaz onclicklistener pentru fiecare tv wear
                    tvFN.setOnClickListener(new PayoutClickListener(activ, index5, b2, imSize5, tvFN, rect1, tvMW, tvFT, tvWW, tvBS, 5));
                    // In each wear listener, rect1 is placed right after the view being wired, so
                    // the six-view list shifts one step per wear; this path uses codes 5 to 9 for
                    // FN to BS.
                    tvMW.setOnClickListener(new PayoutClickListener(activ, index5, b2, imSize5, tvFN, tvMW, rect1, tvFT, tvWW, tvBS, 6));
                    tvFT.setOnClickListener(new PayoutClickListener(activ, index5, b2, imSize5, tvFN, tvMW, tvFT, rect1, tvWW, tvBS, 7));
                    tvWW.setOnClickListener(new PayoutClickListener(activ, index5, b2, imSize5, tvFN, tvMW, tvFT, tvWW, rect1, tvBS, 8));
                    tvBS.setOnClickListener(new PayoutClickListener(activ, index5, b2, imSize5, tvFN, tvMW, tvFT, tvWW, tvBS, rect1, 9));
                    // cancel button click, change overlay
                    b.setOnClickListener(new OverlayClickListener(activ, reTempmarketBuy, 8));
                    // The button state is refreshed only after the price and the purchase fields
                    // above are set.
                    activ.updateSellButtonState(b2);
                    // Buy code 1 and overlay codes 8 and 9 are this path's versions of the skin
                    // path's 0, 6 and 7.
                    b2.setOnClickListener(new OfferButtonListener(activ, index5, reTempmarketBuy, 1));
                    // Tapping the dark overlay is wired like the cancel button, but with its own
                    // code.
                    activ.contractOverlay.setOnClickListener(new OverlayClickListener(activ, reTempmarketBuy, 9));
                } else {
                    // Skin path: the ids in pageItemIds are used without the 10000 offset.
                    FragmentActivity fAct = (FragmentActivity)context;
                    FragmentActivity.playSoundPress();
                    // handle backButton
                    fAct.disableBackPress();
                    fAct.hideKeyboard();
                    final int index5 = (Integer) MarketFragment.pageItemIds.get(slotIndex);
                    FragmentActivity activ = fAct;
                    activ.contractOverlay = (LinearLayout)activ.findViewById(R.id.market_layout_over_dark);
                    activ.contractOverlay.setVisibility(View.VISIBLE);
                    // creare background

                    activ.layoutL = (RelativeLayout)activ.findViewById(R.id.market_layout_over);
                    activ.layoutL.removeAllViews();

                    RelativeLayout reTempmarketBuy = (RelativeLayout)LayoutInflater.from(activ.getApplicationContext()).inflate(R.layout.market_buy_gun_inflater, null, false);
                    reTempmarketBuy.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    activ.layoutL.addView(reTempmarketBuy);
                    activ.sellGunImage = (SquareImageView)activ.findViewById(R.id.inventory_sell_gun_gun_view);
                    final int imSize5 = activ.resources.getDimensionPixelSize(R.dimen.sell_gun_imageview_wh_margined);
                    // The skin's tier field is the drawable resource decoded here, and its rank,
                    // not its id, picks the quality background.
                    activ.placeholderBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activ.getResources(), ((Skin) ((GameData)GameData.getInstance()).skins.get(index5)).tier), imSize5, imSize5, true);
                    activ.sellGunImage.setImageDrawable(new LayeredBitmapDrawable(new Bitmap[]{activ.placeholderBitmap}));
                    TextView t1 = (TextView)activ.findViewById(R.id.inventory_sell_gun_nazev_zbrane_top);
                    TextView t2 = (TextView)activ.findViewById(R.id.inventory_sell_gun_nazev_zbrane_bottom);
                    activ.setQualityBackground(((Skin) ((GameData)GameData.getInstance()).skins.get(index5)).rank, activ.findViewById(R.id.inventory_sell_gun_rel));
                    String[] ar5 = ((Skin) ((GameData)GameData.getInstance()).skins.get(index5)).name.split(" \\| ");
                    if (ar5.length > 1) {
                        t1.setText(ar5[0]);
                        t2.setText(ar5[1]);
                    } else {
                        t1.setText(ar5[0]);
                        // Unlike the gun path, a name with no separator leaves the bottom line
                        // empty, and long names keep their default text size.
                        t2.setText("");
                    }
                    FragmentActivity.animateSellDialogIn(activ.layoutL, activ.contractOverlay, activ.sellGunImage);
                    // se vor adăuga elementele butoane, textviews
                    final Button b2 = (Button)activ.findViewById(R.id.market_button_buy);
                    final Button b = (Button)activ.findViewById(R.id.inventory_button_cancel);
                    activ.multiplier = 1;
                    // As on the gun path, the opening price is factory new without StatTrak,
                    // priceAtWearFlagged(4, 0), and it also becomes sellMinimum.
                    double tempPrice = activ.calculateMarketPrice(activ.multiplier, ((Skin) ((GameData)GameData.getInstance()).skins.get(index5)).priceAtWearFlagged(4, 0));
                    activ.sellMinimum = tempPrice;
                    b2.setText("[FN] $" + String.format(Locale.CANADA, "%.2f", tempPrice));
                    final TextView tvFN = (TextView)activ.findViewById(R.id.market_buy_tv_fn);
                    final TextView tvMW = (TextView)activ.findViewById(R.id.market_buy_tv_mw);
                    final TextView tvFT = (TextView)activ.findViewById(R.id.market_buy_tv_ft);
                    final TextView tvWW = (TextView)activ.findViewById(R.id.market_buy_tv_ww);
                    final TextView tvBS = (TextView)activ.findViewById(R.id.market_buy_tv_bs);
                    final Drawable rect1 = activ.getDrawableById(R.drawable.white_rect_border);
                    final TextView normalSwitch = (TextView)activ.findViewById(R.id.market_buy_tv_ns);
                    final TextView stattrakSwitch = (TextView)activ.findViewById(R.id.market_buy_tv_st);
                    TextView addAmount = (TextView)activ.findViewById(R.id.market_buy_amount_add);
                    TextView lessAmount = (TextView)activ.findViewById(R.id.market_buy_amount_less);
                    TextView tvChangeAmount = (TextView)activ.findViewById(R.id.market_buy_amount_tv);
                    ImageView startrakStamp = (ImageView)activ.findViewById(R.id.market_startrak_stamp);

                    activ.wearIndex = 4; activ.statTrakChosen = 0; activ.wearPrefix = "[FN] ";
                    int[] specialIds = ((GameData)GameData.getInstance()).souvenirIds;
                    // The activity's souvenir flag is set from whether the skin's id appears in
                    // GameData.souvenirIds.
                    activ.souvenir = ArrayUtils.contains(((Skin) ((GameData)GameData.getInstance()).skins.get(index5)).id, specialIds);
                    tvChangeAmount.setText(activ.multiplier + "x");

                    // For souvenir skins the StatTrak switch is recoloured and relabelled "SN";
                    // the switches stay visible on this path whatever the item.
                    if(activ.souvenir){
                        stattrakSwitch.setTextColor(activ.getColorById(R.color.yelloworange));
                        stattrakSwitch.setText("SN");
                    }
                    // listener schimbare număr de iteme
                    addAmount.setOnClickListener(new ZoomClickListener(activ, tvChangeAmount, index5, b2, 0));
                    // Codes 0 and 1 mark the add and remove controls on the skin path.
                    addAmount.setOnLongClickListener(new ZoomLongClickListener(activ, tvChangeAmount, index5, b2, 0));
                    lessAmount.setOnClickListener(new ZoomClickListener(activ, tvChangeAmount, index5, b2, 1));
                    lessAmount.setOnLongClickListener(new ZoomLongClickListener(activ, tvChangeAmount, index5, b2, 1));
                    // listener activare stattrak
                    normalSwitch.setOnClickListener(new StatTrakToggleListener(activ, normalSwitch, rect1, stattrakSwitch, startrakStamp, t1, ar5, index5, b2, 0));
                    stattrakSwitch.setOnClickListener(new StatTrakToggleListener(activ, normalSwitch, stattrakSwitch, rect1, startrakStamp, t1, ar5, index5, b2, 1));
                    // seteaz onclicklistener pentru fiecare tv wear
                    tvFN.setOnClickListener(new PayoutClickListener(activ, index5, b2, imSize5, tvFN, rect1, tvMW, tvFT, tvWW, tvBS, 0));
                    // Wear codes 0 to 4 stand for FN to BS on this path, in the same view order as
                    // the gun path's 5 to 9.
                    tvMW.setOnClickListener(new PayoutClickListener(activ, index5, b2, imSize5, tvFN, tvMW, rect1, tvFT, tvWW, tvBS, 1));
                    tvFT.setOnClickListener(new PayoutClickListener(activ, index5, b2, imSize5, tvFN, tvMW, tvFT, rect1, tvWW, tvBS, 2));
                    tvWW.setOnClickListener(new PayoutClickListener(activ, index5, b2, imSize5, tvFN, tvMW, tvFT, tvWW, rect1, tvBS, 3));
                    tvBS.setOnClickListener(new PayoutClickListener(activ, index5, b2, imSize5, tvFN, tvMW, tvFT, tvWW, tvBS, rect1, 4));
                    // cancel button click, change overlay
                    b.setOnClickListener(new OverlayClickListener(activ, reTempmarketBuy, 6));
                    activ.updateSellButtonState(b2);
                    // Buy code 0 and overlay codes 6 and 7 belong to the skin path.
                    b2.setOnClickListener(new OfferButtonListener(activ, index5, reTempmarketBuy, 0));
                    activ.contractOverlay.setOnClickListener(new OverlayClickListener(activ, reTempmarketBuy, 7));
                }
                break;
            // A cancelled gesture only restores the unpressed background and opens no dialog.
            case MotionEvent.ACTION_CANCEL:
                target.getBackground().clearColorFilter();
                target.setBackgroundColor(blackTextColor);
                target.invalidate();
                break;
            default:
                break;
        }
        // Returning false does not consume the event, so the view's own touch handling runs as
        // well.
        return false;
    }
}
