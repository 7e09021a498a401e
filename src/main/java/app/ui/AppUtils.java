/*
 * Static helpers shared across screens: an XP gain label with a fade in and out, product prices
 * cached in the default SharedPreferences, banner and interstitial ad setup, purchase and
 * last-action flags, fullscreen window setup, a reset of the animator speed, and starting the
 * sound service. storePrices writes prices under keys "p_" plus the product id, and getStoredPrice
 * reads them back under the same key. Every preference helper here reads MyApplication.appContext,
 * so that context must be set before any of them is called. No state is kept in this class itself.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.android.billingclient.api.ProductDetails;
import com.google.android.gms.ads.AdSize;
import com.my.target.ads.InterstitialAd;
import com.my.target.ads.MyTargetView;

import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import welrarix.casesimulatorultimate.BackgroundSoundService;
import welrarix.casesimulatorultimate.MyApplication;
import welrarix.casesimulatorultimate.R;

/**
 * Static helpers: the XP gain animation, stored product prices, ad views,
 * preferences, window setup and the background sound service.
 */
public abstract class AppUtils {

    /** Shows {@code +xp} followed by the XP icon in the view, fading it in and then out. */
    public static void showXpGain(final Context context, final int xp, final TextView xpView) {
        // A zero gain or a null context shows nothing and leaves the view's current text and
        // animation as they are.
        if (xp == 0 || context == null) return;
        Resources res = context.getResources();
        if (res == null || xpView == null) return;

        // d is the icon size and m is the top-left inset, both in pixels from dimension resources.
        int d = res.getDimensionPixelSize(R.dimen.other_games_top_bar_xp_icon_size);
        int m = res.getDimensionPixelSize(R.dimen.games_xp_icon_margin_top_left);
        Drawable img = ResourcesCompat.getDrawable(res, R.drawable.xp_icon, null);
        if (img == null) return;
        // mutate() gives this drawable its own state, separate from other drawables loaded from
        // the same resource.
        img.mutate();
        // The bounds run from (m, m) to (d, d), so the icon is drawn d − m pixels wide and high;
        // with d = 40 and m = 4 it is 36 × 36, shifted 4 pixels right and down.
        img.setBounds(m, m, d, d);

        ImageSpan span = new ImageSpan(img, DynamicDrawableSpan.ALIGN_BASELINE);
        // The text is "+" plus the US-grouped number, so a gain of 12500 reads "+12,500".
        SpannableStringBuilder ssb = new SpannableStringBuilder("+" + formatNumber(xp));
        // The trailing space is the only character covered by the image span, so the icon replaces
        // that space after the number.
        ssb.append(" ").setSpan(span, ssb.length() - 1, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        xpView.setText(ssb);

        // Passing true makes the set's linear interpolator apply to both children, and fill-after
        // keeps the final alpha of 0, so the label stays hidden until the next call.
        AnimationSet as4 = new AnimationSet(true);
        as4.setInterpolator(new LinearInterpolator());
        as4.setFillEnabled(true);
        as4.setFillAfter(true);


        Animation an41 = new AlphaAnimation(0.0f, 1.0f);  // Change alpha from fully invisible to visible
        an41.setInterpolator(new LinearInterpolator());
        an41.setFillEnabled(true);
        an41.setFillAfter(true);
        // The fade-in takes 50 ms, starting at time 0.
        an41.setDuration(50);


        AlphaAnimation an43 = new AlphaAnimation(1.0f, 0.0f);  // Change alpha from fully visible to invisible
        an43.setInterpolator(new LinearInterpolator());
        an43.setFillEnabled(true);
        an43.setFillAfter(true);
        // The fade-out waits until 700 ms and runs for 1500 ms, so the label is fully visible from
        // 50 to 700 ms and gone by 2200 ms.
        an43.setStartOffset(700);
        an43.setDuration(1500);

        as4.addAnimation(an41);
        as4.addAnimation(an43);
        xpView.startAnimation(as4);
    }

    /**
     * Caches each one-time-purchase price string under "p_" plus its product id; null entries and
     * products with no one-time offer are skipped. The list itself must not be null.
     */
    public static void storePrices(List<ProductDetails> details) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
        final SharedPreferences.Editor editor = prefs.edit();

        for (ProductDetails detail: details) {
            if (detail != null && detail.getOneTimePurchaseOfferDetails() != null) {
                editor.putString("p_" + detail.getProductId(), detail.getOneTimePurchaseOfferDetails().getFormattedPrice());
            }
        }

        // One apply() after the loop writes all prices in a single batch in the background.
        editor.apply();
    }

    /**
     * True if any key occurs as a substring of where; for example, "starter_pack" with keys {"x",
     * "pack"} gives true. An empty keys array gives false.
     */
    public static boolean containsAny(String where, String[] keys) {
        for(String key : keys)
            if(where.contains(key)) return true;
        return false;
    }

    /**
     * Builds a full-width banner centred horizontally and starts loading it at once. The banner is
     * not added to linearLayout here; the layout and the banner are handed to AdViewListener.
     */
    public static MyTargetView createBannerAd(Context context, String slotId, LinearLayout linearLayout){
        MyTargetView banner = new MyTargetView(context);
        // slotId must be a decimal integer string, or parseInt throws NumberFormatException.
        banner.setSlotId(Integer.parseInt(slotId));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        banner.setLayoutParams(params);
        banner.setListener(new AdViewListener(linearLayout, banner));
        banner.load();
        return banner;
    }

    /**
     * Same slot id rule as the banner: the string is parsed to an int, and the ad is only
     * constructed, not loaded.
     */
    public static InterstitialAd createInterstitialAd(Context context, String slotId){
        return new InterstitialAd(Integer.parseInt(slotId), context);
    }

    /**
     * Uses US grouping on every device, so 1234567 becomes "1,234,567" whatever the phone's
     * locale.
     */
    public static String formatNumber(int value) {
        return NumberFormat.getNumberInstance(Locale.US).format(value);
    }

    /**
     * The screen width is converted to density-independent pixels and truncated; for example 1080
     * px at density 2.75 gives 392.7, so 392 dp is requested for an anchored adaptive banner.
     */
    @NonNull
    public static AdSize getAdaptiveBannerSize(Activity activity) {
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        float density = displayMetrics.density;
        float adWidthPixels = displayMetrics.widthPixels;
        int adWidth = (int)(adWidthPixels / density);
        return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * @param value value to be rounded off to 2nd decimal place
     *
     * @return value with precision of 2
     */
    public static double roundToCents(double value) {
        // For example, 12.3456 becomes 1234.56, Math.round gives 1235, and dividing gives 12.35.
        return  Math.round(value * 100d) / 100d;
    }

    /**
     * Reads the price cached by storePrices under the same "p_" key; a product that was never
     * cached shows "Buy".
     */
    public static String getStoredPrice(String padId) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);

        String storedPrice = sharedPreferences.getString("p_".concat(padId), "Buy");

        return storedPrice;
    }

    /**
     * The key is used as given, without the "p_" prefix used for prices; an unknown key counts as
     * not purchased.
     */
    public static boolean isPurchased(String key) {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getBoolean(key, false);
    }

    /**
     * Stores the current epoch time in milliseconds under "LAST_ACTION".
     */
    public static void saveLastActionTime() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
        final SharedPreferences.Editor editor = prefs.edit();

        editor.putLong("LAST_ACTION", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Hides both system bars, makes their backgrounds transparent, and keeps sliderDrawer clear of
     * the bar area through an insets listener.
     */
    public static void makeFullscreen(Window window, View sliderDrawer) {
        final WindowInsetsControllerCompat controller =
                new WindowInsetsControllerCompat(window, window.getDecorView());
        controller.hide(WindowInsetsCompat.Type.systemBars());
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);

        // Keep the view's bottom margin equal to the system bar inset.
        ViewCompat.setOnApplyWindowInsetsListener(sliderDrawer, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // The view's layout params must be MarginLayoutParams, or this cast throws
            // ClassCastException.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.bottomMargin = insets.bottom;
            v.setLayoutParams(mlp);
            // Returning CONSUMED stops these insets from being passed on to the view's children.
            return WindowInsetsCompat.CONSUMED;
        });
    }

    /**
     * If the global animator duration scale is anything other than 1, this forces the app's
     * animator scale back to 1 through the hidden static ValueAnimator.setDurationScale, so
     * animators in this process run at normal speed.
     */
    public static void resetAnimatorDurationScale() {

        float durationScale = 0;
        try {
            // The setting defaults to 0 when absent; a null context throws NullPointerException,
            // which is caught, leaving 0, so the reset below is still attempted.
            durationScale = Settings.Global.getFloat(MyApplication.appContext.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 0);
        }
        catch(NullPointerException e) {
            e.printStackTrace();
        }

        if(durationScale != 1.0f) {
            try {
                Method method = ValueAnimator.class.getMethod("setDurationScale", float.class);
                // The method is static, so the receiver is null; any reflection failure is
                // swallowed and the scale stays as it was.
                method.invoke((Object) null, 1.0f);
            } catch (Throwable th) { /* ignore */ }
        }
    }

    /**
     * Sends action as the intent action to BackgroundSoundService.
     */
    public static void startSoundService(Context context, String action) {
        try {
            context.startService(new Intent(context, BackgroundSoundService.class).setAction(action));
        }
        catch(java.lang.IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
