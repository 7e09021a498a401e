package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import welrarix.casesimulatorultimate.CaseOpeningActivity;
import welrarix.casesimulatorultimate.ContractActivity;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.MenuFragment;
import welrarix.casesimulatorultimate.PaidOpeningActivity;
import welrarix.casesimulatorultimate.R;
import welrarix.casesimulatorultimate.RouletteActivity;
import welrarix.casesimulatorultimate.TypeWriter;

/**
 * A single global-layout listener whose kind picks the target type. Kinds 0 to 4 unregister
 * themselves and run once after the first layout, when measured sizes are valid. Kinds 5, 6 and
 * the default stay registered and run on every layout pass.
 */
public final class LayoutCallback implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;

    public LayoutCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        int n = this.kind;
        Object param = this.target;
        switch (n)
        {
            case 0:
                CaseOpeningActivity activity = (CaseOpeningActivity)param;
                // The listener is removed before the grid animates, so layout changes from the
                // animation do not trigger it again.
                activity.weaponGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                activity.animateGridItems(75);
                break;
            case 1:
                ContractActivity activity3 = (ContractActivity) param;
                activity3.paperImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // All text positions are fractions of the measured paper size, so they line up at
                // any screen size. For example, on 1000×1400 the id number lands at margin (210,
                // 266).
                int width = activity3.paperImage.getMeasuredWidth();
                int height = activity3.paperImage.getMeasuredHeight();
                TypeWriter id_number = activity3.findViewById(R.id.contract_text1_id_number);
                TypeWriter number_of_gods = activity3.findViewById(R.id.contract_text2_number_of_gods);
                TypeWriter contract_text3_name = activity3.findViewById(R.id.contract_text3_name);
                TypeWriter contract_text4_rank = activity3.findViewById(R.id.contract_text4_rank);
                TypeWriter contract_text5_date = activity3.findViewById(R.id.contract_text5_date);
                TypeWriter weapon_left1 = activity3.findViewById(R.id.contract_text6);
                TypeWriter weapon_left2 = activity3.findViewById(R.id.contract_text7);
                TypeWriter weapon_left3 = activity3.findViewById(R.id.contract_text8);
                TypeWriter weapon_left4 = activity3.findViewById(R.id.contract_text9);
                TypeWriter weapon_left5 = activity3.findViewById(R.id.contract_text10);
                TypeWriter weapon_right1 = activity3.findViewById(R.id.contract_text11);
                TypeWriter weapon_right2 = activity3.findViewById(R.id.contract_text12);
                TypeWriter weapon_right3 = activity3.findViewById(R.id.contract_text13);
                TypeWriter weapon_right4 = activity3.findViewById(R.id.contract_text14);
                TypeWriter weapon_right5 = activity3.findViewById(R.id.contract_text15);
                TypeWriter received_gods_number = activity3.findViewById(R.id.contract_text16_received_gods);
                // A fixed locale keeps day and month names independent of the device language. The
                // pattern ''yy prints a literal quote and then a two-digit year.
                String date = new SimpleDateFormat("EEE, MMM d, ''yy", Locale.CANADA).format(Calendar.getInstance().getTime());

                // This is always a seven-digit number from 1000000 to 9999999.
                id_number.startTyping((activity3.random.nextInt(9000000) + 1000000) + "");

                number_of_gods.startTyping("10");
                contract_text3_name.startTyping(activity3.playerNick);

                String levelShort;
                // Indices 0 to 16 map to named ranks. Any other value, including a negative one,
                // falls to the top rank.
                switch (activity3.getLevelIndex()) {
                    case 0:
                        levelShort = "Silver I";
                        break;
                    case 1:
                        levelShort = "Silver II";
                        break;
                    case 2:
                        levelShort = "Silver III";
                        break;
                    case 3:
                        levelShort = "Silver IV";
                        break;
                    case 4:
                        levelShort = "Silver Elite";
                        break;
                    case 5:
                        levelShort = "Silver Elite Master";
                        break;
                    case 6:
                        levelShort = "Gold Nova I";
                        break;
                    case 7:
                        levelShort = "Gold Nova II";
                        break;
                    case 8:
                        levelShort = "Gold Nova III";
                        break;
                    case 9:
                        levelShort = "Gold Nova Master";
                        break;
                    case 10:
                        levelShort = "Master Guardian I";
                        break;
                    case 11:
                        levelShort = "Master Guardian II";
                        break;
                    case 12:
                        levelShort = "Master Guardian Elite";
                        break;
                    case 13:
                        levelShort = "Distinguished Master Guardian";
                        break;
                    case 14:
                        levelShort = "Legendary Eagle";
                        break;
                    case 15:
                        levelShort = "Legendary Eagle Master";
                        break;
                    case 16:
                        levelShort = "Supreme Master First Class";
                        break;
                    default:
                        levelShort = "The Global Elite";
                        break;
                }
                contract_text4_rank.startTyping(levelShort);

                contract_text5_date.startTyping(date);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)id_number.getLayoutParams();
                params.setMargins((int)(0.21F * width), (int)(0.19F * height), 0, 0);
                RelativeLayout.LayoutParams eq1 = (RelativeLayout.LayoutParams)number_of_gods.getLayoutParams();
                eq1.setMargins((int)(0.32F * width), (int)(0.45F * height), 0, 0);
                RelativeLayout.LayoutParams eq2 = (RelativeLayout.LayoutParams)contract_text3_name.getLayoutParams();
                eq2.setMargins((int)(0.12F * width), (int)(0.28F * height), 0, 0);
                RelativeLayout.LayoutParams eq3 = (RelativeLayout.LayoutParams)contract_text4_rank.getLayoutParams();
                eq3.setMargins((int)(0.59F * width), (int)(0.29F * height), 0, 0);
                RelativeLayout.LayoutParams eq4 = (RelativeLayout.LayoutParams)contract_text5_date.getLayoutParams();
                eq4.setMargins((int)(width * 0.77F), (int)(height * 0.07F), 0, 0);

                RelativeLayout.LayoutParams eq5 = (RelativeLayout.LayoutParams)weapon_left1.getLayoutParams();
                eq5.setMargins((int)(0.07F * width), (int)(0.675F * height), 0, 0);
                RelativeLayout.LayoutParams eq6 = (RelativeLayout.LayoutParams)weapon_left2.getLayoutParams();
                eq6.setMargins((int)(0.07F * width), (int)(0.724F * height), 0, 0);
                RelativeLayout.LayoutParams eq7 = (RelativeLayout.LayoutParams)weapon_left3.getLayoutParams();
                eq7.setMargins((int)(0.07F * width), (int)(0.77F * height), 0, 0);
                RelativeLayout.LayoutParams eq8 = (RelativeLayout.LayoutParams)weapon_left4.getLayoutParams();
                eq8.setMargins((int)(0.07F * width), (int)(0.815F * height), 0, 0);
                RelativeLayout.LayoutParams eq9 = (RelativeLayout.LayoutParams)weapon_left5.getLayoutParams();
                eq9.setMargins((int)(0.27F * width), (int)(0.675F * height), 0, 0);

                RelativeLayout.LayoutParams eq10 = (RelativeLayout.LayoutParams)weapon_right1.getLayoutParams();
                eq10.setMargins((int)(0.27F * width), (int)(0.724F * height), 0, 0);
                RelativeLayout.LayoutParams eq11 = (RelativeLayout.LayoutParams)weapon_right2.getLayoutParams();
                eq11.setMargins((int)(0.27F * width), (int)(0.77F * height), 0, 0);
                RelativeLayout.LayoutParams eq12 = (RelativeLayout.LayoutParams)weapon_right3.getLayoutParams();
                eq12.setMargins((int)(0.27F * width), (int)(0.815F * height), 0, 0);
                RelativeLayout.LayoutParams eq13 = (RelativeLayout.LayoutParams)weapon_right4.getLayoutParams();
                eq13.setMargins((int)(0.51F * width), (int)(0.675F * height), 0, 0);
                RelativeLayout.LayoutParams eq14 = (RelativeLayout.LayoutParams)weapon_right5.getLayoutParams();
                eq14.setMargins((int)(0.51F * width), (int)(0.724F * height), 0, 0);
                RelativeLayout.LayoutParams eq15 = (RelativeLayout.LayoutParams)received_gods_number.getLayoutParams();
                eq15.setMargins((int)(0.54F * width), (int)(0.47F * height), 0, 0);
                TypeWriter[] text = new TypeWriter[]{
                        weapon_left1, weapon_left2, weapon_left3, weapon_left4, weapon_left5, weapon_right1, weapon_right2, weapon_right3, weapon_right4, weapon_right5,
                        received_gods_number
                };
                // The weapon lines and the received count are positioned first and then emptied,
                // ready to be typed later.
                for (TypeWriter text2 : text) text2.setText("");
                break;
            case 2:
                MenuFragment menu = (MenuFragment) param;
                menu.fullGraphWidthView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The scale is pixels per game. For example, width 600 and 40 games give 15.0, so
                // 25 wins and 15 losses produce bars of 375 px and 225 px. Rounding up gives any
                // nonzero count at least 1 px.
                menu.statsBarScale = (double) menu.fullGraphWidthView.getWidth() / menu.crashGamesTotal;
                menu.crashGraphOne.getLayoutParams().width = (int) Math.ceil(menu.statsBarScale * FragmentActivity.crashGamesWon);
                menu.crashGraphTwo.getLayoutParams().width = (int) Math.ceil(menu.statsBarScale * FragmentActivity.crashGamesLost);
                menu.crashGraphOne.requestLayout();
                menu.crashGraphTwo.requestLayout();
                menu.minesBarRatio = (double) menu.fullGraphWidthView.getWidth() / menu.rouletteGamesTotal;
                menu.rouletteGraphOne.getLayoutParams().width = (int) Math.ceil(menu.minesBarRatio * FragmentActivity.rouletteWins);
                menu.rouletteGraphTwo.getLayoutParams().width = (int) Math.ceil(menu.minesBarRatio * FragmentActivity.rouletteGamesLost);
                menu.rouletteGraphOne.requestLayout();
                menu.rouletteGraphTwo.requestLayout();
                break;
            case 3:
                PaidOpeningActivity activity2 = (PaidOpeningActivity) param;
                activity2.itemGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                activity2.animateGridItems(75);
                break;
            case 4:
                RouletteActivity activity4 = (RouletteActivity) param;
                // The wheel opens at a random offset from 2500 up to, but not including, 5000 px.
                activity4.wheelScrollView.scrollTo(activity4.random.nextInt(2500) + 2500, 0);
                activity4.wheelScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                break;
            /* Kinds 5 (material NavigationView insets), 6 and default (appcompat menu popups) are
             * library-internal, reached by no game code, kept as text out of the build:
            case 5:
                NavigationView parammNavigationView = (NavigationView)param;
                int[] tmpLocation = parammNavigationView.l;
                parammNavigationView.getLocationOnScreen(tmpLocation);
                // The top inset is drawn only when the view's top edge sits at screen y = 0.
                boolean drawTopInsetForeground = tmpLocation[1] == 0;

                int insetHeight;
                d9.v_2 insetsHelper = parammNavigationView.j;
                if (insetsHelper.y != drawTopInsetForeground)
                {
                    insetsHelper.y = drawTopInsetForeground;
                    if (insetsHelper.c.getChildCount() <= 0 && insetsHelper.y)
                    {
                        insetHeight = insetsHelper.A;
                    }
                    else
                    {
                        insetHeight = 0;
                    }
                    View v = insetsHelper.b;
                    v.setPadding(0, insetHeight, 0, v.getPaddingBottom());
                }
                parammNavigationView.setDrawTopInsetForeground(drawTopInsetForeground && parammNavigationView.o);
                // Layout direction 1 is right-to-left, which swaps which side's flag controls the
                // left and right insets.
                boolean isRtl = parammNavigationView.getLayoutDirection() == 1;
                boolean leftRightCorrection = false;
                // The left inset is drawn when the view starts at screen x = 0 or its right edge
                // is at 0.
                if ((tmpLocation[0] == 0 || parammNavigationView.getWidth() + tmpLocation[0] == 0) && (isRtl ? parammNavigationView.r : parammNavigationView.q))
                {
                    leftRightCorrection = true;
                }
                parammNavigationView.setDrawLeftInsetForeground(leftRightCorrection);
                Context context5 = parammNavigationView.getContext();
                Activity activity5;
                // This unwraps nested ContextWrappers until it finds an Activity and stops with
                // null at the first non-wrapper. Without an Activity, only the top and left insets
                // are updated.
                while (true)
                {
                    if (!(context5 instanceof ContextWrapper))
                    {
                        activity5 = null;
                        break;
                    }
                    if (context5 instanceof Activity)
                    {
                        activity5 = (Activity) context5;
                        break;
                    }
                    context5 = ((ContextWrapper) context5).getBaseContext();
                }
                if (activity5 != null)
                {
                    WindowManager windowj = (WindowManager)activity5.getSystemService(Context.WINDOW_SERVICE);
                    Rect screenBounds;
                    // Below API 30, the real display size stands in for the screen bounds, with
                    // the origin at (0, 0).
                    if (Build.VERSION.SDK_INT >= 30) screenBounds = d9.m0_2.a(windowj);
                    else
                    {
                        Display display = windowj.getDefaultDisplay();
                        Point point = new Point();
                        display.getRealSize(point);
                        screenBounds = new Rect();
                        screenBounds.right = point.x;
                        screenBounds.bottom = point.y;
                    }

                    // This is 1 when the view's bottom edge meets the screen bottom. For example,
                    // a screen height of 2400 and a view height of 2200 need y = 200.
                    int isInBound = (screenBounds.height() - parammNavigationView.getHeight() != tmpLocation[1]) ? 0 : 1;
                    // This is 1 whenever the navigation bar color has any opacity. A fully
                    // transparent bar suppresses the bottom inset.
                    final int isFullScreen = (Color.alpha(activity5.getWindow().getNavigationBarColor()) != 0) ? 1 : 0;
                    parammNavigationView.setDrawBottomInsetForeground(isInBound != 0 && (isFullScreen != 0 && parammNavigationView.p));
                    // The right inset needs x equal to the screen width or the view's right edge
                    // at the screen's right edge. For example, width 1080 and view 300 need x =
                    // 1080 or x = 780.
                    isInBound = ((screenBounds.width() != tmpLocation[0]) && (screenBounds.width() - parammNavigationView.getWidth() != tmpLocation[0])) ?
                            0 : 1;

                    boolean drawRightInset;
                    final boolean primaryCondition = (!isRtl) ? parammNavigationView.r : parammNavigationView.q;
                    drawRightInset = primaryCondition && (isInBound != 0);
                    parammNavigationView.setDrawRightInsetForeground(drawRightInset);
                    return;
                }
                break;
            case 6:
                q.e_2 param2 = (q.e_2)param;
                ArrayList<q.d_2> foregroundList = param2.i;
                int foregroundCount = foregroundList.size();
                // Only a showing, non-modal popup with at least one entry is checked, and this
                // happens on every layout pass.
                if (param2.isShowing() && foregroundCount > 0 && (!foregroundList.get(0).a.isModal()))
                {
                    View anchor = param2.p;
                    boolean isStillVisible = (anchor != null && anchor.isShown());
                    // A popup is dismissed once its anchor is gone or hidden. Otherwise each entry
                    // is shown again so it follows the anchor.
                    if (!isStillVisible) param2.dismiss();
                    else
                    {
                        // Make sure each item is still showing.
                        for (q.d_2 itemj : foregroundList) itemj.a.show();
                    }
                }
                break;
            default:
                q.b0_2 param3 = (q.b0_2)param;
                // The same rule applies to a single popup: dismiss it when the anchor is null or
                // not shown, and otherwise show it again.
                if (param3.isShowing() && (!param3.i.isModal()))
                {
                    View anchorView = param3.n;
                    boolean anchorIsI = (anchorView == null || (!anchorView.isShown()));
                    if (anchorIsI) param3.dismiss();
                    // Recompute window size and position
                    else param3.i.show();
                }
                break;
            */
        }
    }
}
