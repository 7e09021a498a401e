/*
 * Handles the submit button of a menu overlay, with `mode` choosing what the button does. In mode
 * 0 it checks for a network connection and validates the entered bonus code. A valid code is
 * loaded as a query parameter into a JavaScript-enabled WebView that has a `PromoCodeBridge`
 * attached; an invalid one gets a toast. Any other mode saves the text as the contract nickname in
 * default shared preferences. Both paths then tear the overlay down and restore immersive UI. The
 * entered text is kept in `MenuFragment.lastBundleText` or `lastPurchaseText`, the same fields
 * `NickTextWatcher` writes on every edit.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.MenuFragment;
import welrarix.casesimulatorultimate.R;
import toast.MessageToast;

/*
 * Submits a bonus code or saves the contract nickname
 */

public final class CodeSubmitListener implements View.OnClickListener {

    /**
     * 0 submits a bonus code; every other value saves the contract nickname.
     */
    public final int mode;
    public final MenuFragment activity;
    public final EditText input;
    /**
     * Overlay that is removed from the host activity's `layoutM` after either kind of submit.
     */
    public final RelativeLayout layout;

    public CodeSubmitListener(MenuFragment activity, EditText input, RelativeLayout layout, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.input = input;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Both branches end with the same teardown, so a submit always closes the overlay unless
        // the offline check returns early.
        switch (mode) {
            case 0:
                // An active network that is connected or still connecting counts as online; no
                // active network at all counts as offline.
                ConnectivityManager connectivity = (ConnectivityManager) activity.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                // When offline, the toast and the early return happen on every API level except
                // `N_MR1` (API 25). On that level the offline case carries on to validation and
                // the WebView load.
                if (!isConnected && Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
                    try {
                        MessageToast toast = MessageToast.makeText(Toast.LENGTH_SHORT, activity.context.getString(R.string.toast_no_internet), activity.context);
                        // Before API 30 (R) the toast's view is restyled with a custom background
                        // and white message text; from R on, the toast is shown as built.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            View view = toast.toast.getView();
                            view.setBackground(activity.context.getDrawable(R.drawable.toast_drawable));
                            ((TextView) view.findViewById((android.R.id.message))).setTextColor(Color.WHITE);
                        }
                        // The toast is skipped if the hosting activity is finishing.
                        // `BadTokenException` is caught so that a window that has already gone
                        // only logs a stack trace and does not crash the click.
                        if (!((FragmentActivity) activity.context).isFinishing())
                            toast.show();
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }
                    // This returns before the teardown, so the overlay stays open and the user can
                    // retry once online.
                    return;
                }

                // This is stored on the fragment before validation, so the fragment keeps the last
                // submitted text even when it is rejected.
                activity.lastBundleText = input.getText().toString();
                // A code is accepted only if it is not already in the static `groupCodes`, is 1–20
                // characters long and contains only ASCII letters, digits or underscore. For
                // example, "Bonus_7" passes, while "bonus-7" fails on the hyphen and a
                // 21-character code fails on length.
                if (!FragmentActivity.groupCodes.contains(activity.lastBundleText) && activity.lastBundleText.length() > 0 && activity.lastBundleText.length() <= 20 && activity.lastBundleText.matches("[a-zA-Z0-9_]+")) {
                    // The base URL comes from the "BONUS_URL" preference, with a fixed default.
                    // The code is appended raw, which needs no escaping because the regex above
                    // admits no reserved URL characters.
                    String url = PreferenceManager.getDefaultSharedPreferences(activity.context).getString("BONUS_URL", "https://bonus.example") + "/?code=" + activity.lastBundleText;
                    WebView bonusView = (WebView) activity.rootView.findViewById(R.id.bonus_webview);
                    final PromoCodeBridge promoBridge = new PromoCodeBridge(activity, activity.context);
                    // JavaScript must be enabled for the page's scripts to run and to reach the
                    // bridge object.
                    bonusView.getSettings().setJavaScriptEnabled(true);
                    bonusView.getSettings().setSupportZoom(false);
                    bonusView.getSettings().setBuiltInZoomControls(false);
                    bonusView.setWebViewClient(new HtmlScrapeWebClient(activity, bonusView));
                    bonusView.loadUrl(url);
                    // The bridge is exposed to page scripts under the name "HtmlViewer".
                    bonusView.addJavascriptInterface(promoBridge, "HtmlViewer");
                } else if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
                    try {
                        MessageToast toast = MessageToast.makeText(Toast.LENGTH_SHORT, activity.context.getString(R.string.toast_invalid_code), activity.context);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            View view = toast.toast.getView();
                            view.setBackground(activity.context.getDrawable(R.drawable.toast_drawable));
                            ((TextView) view.findViewById((android.R.id.message))).setTextColor(Color.WHITE);
                        }
                        if (!((FragmentActivity) activity.context).isFinishing())
                            toast.show();
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }
                }

                ((FragmentActivity) activity.context).layoutM.removeView(layout);
                ((FragmentActivity) activity.context).layoutM.clearAnimation();
                ((FragmentActivity) activity.context).sellPending = false;
                ((FragmentActivity) activity.context).tabOverlay.setVisibility(View.INVISIBLE);
                ((FragmentActivity) activity.context).layoutM.removeView(layout);
                ((FragmentActivity) activity.context).layoutM.removeAllViews();
                ((FragmentActivity) activity.context).tabOverlay.clearAnimation();
                ((FragmentActivity) activity.context).layoutM.clearAnimation();
                // By here the overlay and every child of `layoutM` have been removed,
                // `sellPending` is cleared and `tabOverlay` is hidden; immersive mode is reapplied
                // last so it covers the restored layout.
                activity.applyImmersiveUi();
                break;
            default:
                // No validation happens in this branch; `NickTextWatcher` applies the 1–20
                // character rule when it decides whether a button is enabled.
                activity.lastPurchaseText = input.getText().toString();
                SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(activity.context).edit();
                prefs.putString("contract_nick", activity.lastPurchaseText);
                // `apply()` commits to memory at once and writes to disk in the background, so the
                // nickname can be read back immediately.
                prefs.apply();
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
                    try {
                        MessageToast toast = MessageToast.makeText(Toast.LENGTH_SHORT, activity.context.getString(R.string.toast_name_saved), activity.context);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            View view = toast.toast.getView();
                            view.setBackground(activity.context.getDrawable(R.drawable.toast_drawable));
                            ((TextView) view.findViewById((android.R.id.message))).setTextColor(Color.WHITE);
                        }
                        if (!((FragmentActivity) activity.context).isFinishing())
                            toast.show();
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }
                }

                ((FragmentActivity) activity.context).layoutM.removeView(layout);
                ((FragmentActivity) activity.context).layoutM.clearAnimation();
                ((FragmentActivity) activity.context).sellPending = false;
                ((FragmentActivity) activity.context).tabOverlay.setVisibility(View.INVISIBLE);
                ((FragmentActivity) activity.context).layoutM.removeView(layout);
                ((FragmentActivity) activity.context).layoutM.removeAllViews();
                ((FragmentActivity) activity.context).tabOverlay.clearAnimation();
                ((FragmentActivity) activity.context).layoutM.clearAnimation();
                activity.applyImmersiveUi();
                break;
        }
    }
}
