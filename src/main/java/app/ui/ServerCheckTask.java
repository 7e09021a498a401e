/*
 * Runs one of two network checks off the UI thread against the UPDATES_URL preference or its
 * default base: mode 0 fetches /ver, and any other mode fetches /promo. doInBackground reads the
 * response line by line and takes the digits inside the first line holding a <p>…</p> pair.
 * onPostExecute then either adds an update banner to the host's wholeCaseLayout or stores and
 * applies the PROMO_ACTIVE flag. The host CaseListFragment supplies the context and views on both
 * threads.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.MenuFragment;
import welrarix.casesimulatorultimate.R;

public final class ServerCheckTask extends AsyncTask {

    public final CaseListFragment host;
    public final int mode;

    public ServerCheckTask(CaseListFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (mode) {
            case 0: // Check if app is up to date
                // Stays null when no version is found or the request fails, and onPostExecute
                // treats null as nothing to show.
                Integer appVersion = null;
                try {
                    URL domain = new URL(PreferenceManager.getDefaultSharedPreferences(host.context).getString("UPDATES_URL", "https://updates.example") + "/ver");
                    URLConnection connection = domain.openConnection();
                    // 10-second connect and read timeouts bound how long the background thread can
                    // wait on the server.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    BufferedReader upperVersionReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String value;
                    String line;
                    int openIndex;
                    int closeIndex;
                    while ((line = upperVersionReader.readLine()) != null) {
                        if (line.contains("<p>") && line.contains("</p>")) { // read line looking for the version number
                            openIndex = line.indexOf("<p>");
                            closeIndex = line.indexOf("</p>");
                            // If the first <p> comes after the first </p>, scanning stops for the
                            // whole response: for "</p><p>5</p>" the indexes are 4 and 0, so the
                            // result is null.
                            if (openIndex > closeIndex) {
                                break;
                            }
                            // Takes the text between the tags; for "<p>153</p>" the indexes are 0
                            // and 6, giving substring(3, 6) = "153".
                            value = line.substring(openIndex + 3, closeIndex);
                            // Empty or non-digit text such as "1.2" skips this line and the scan
                            // goes on; a digit string past int range makes parseInt throw
                            // NumberFormatException, which the IOException catch does not cover.
                            if (value != null && value.length() > 0 && TextUtils.isDigitsOnly(value)) {
                                upperVersionReader.close();
                                return Integer.parseInt(value);
                            }
                        }
                    }
                    upperVersionReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return appVersion;
            default: // Check if active promotion exists
                // -1 means no answer, so onPostExecute leaves the stored PROMO_ACTIVE value as it
                // was.
                appVersion = -1;
                try {
                    URL url = new URL(PreferenceManager.getDefaultSharedPreferences(host.context).getString("UPDATES_URL", "https://updates.example") + "/promo");
                    URLConnection connection = url.openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line;
                    int openIndex, closeIndex;
                    while ((line = reader.readLine()) != null) {
                        if (line.contains("<p>") && line.contains("</p>")) { // read line looking for the promo flag
                            openIndex = line.indexOf("<p>");
                            closeIndex = line.indexOf("</p>");
                            if (openIndex > closeIndex) {
                                break;
                            }
                            line = line.substring(openIndex + 3, closeIndex);
                            if (line != null && line.length() > 0 && TextUtils.isDigitsOnly(line)) {
                                reader.close();
                                // Any number other than 1 is reported as 0, so "2" turns the
                                // promotion off just like "0".
                                return (Integer.parseInt(line) != 1 ? 0 : 1);
                            }
                        }
                    }
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return appVersion;
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (mode) {
            case 0:
                Integer appVersion = (Integer) result;
                // The server number is compared with 152; continuing the example above, 153 shows
                // the update banner.
                if (appVersion != null && appVersion > 152) { // server reports a newer version than this build
                    // Inflated against wholeCaseLayout only for its layout parameters; when
                    // wholeCaseLayout is null the banner is built but never added.
                    RelativeLayout updatePvf = (RelativeLayout) LayoutInflater.from(host.context).inflate(R.layout.update_inflater, host.wholeCaseLayout, false);
                    // Both banner buttons use AdBannerClickListener on the same view, code 0 for
                    // update_later_tv and 1 for update_update_tv.
                    if (host.wholeCaseLayout != null) {
                        host.wholeCaseLayout.addView(updatePvf);
                        (updatePvf.findViewById(R.id.update_later_tv)).setOnClickListener(new AdBannerClickListener(this, updatePvf, 0));
                        (updatePvf.findViewById(R.id.update_update_tv)).setOnClickListener(new AdBannerClickListener(this, updatePvf, 1));
                    }
                }
                break;
            default:
                appVersion = (Integer) result;
                // Only a real answer overwrites PROMO_ACTIVE; with -1 the last saved state is
                // used.
                if (appVersion != null && appVersion != -1) {
                    final SharedPreferences.Editor updateCheckPresale = PreferenceManager.getDefaultSharedPreferences(host.context).edit();
                    updateCheckPresale.putBoolean("PROMO_ACTIVE", (appVersion == 1));
                    updateCheckPresale.apply();
                }
                // The layout is only ever made visible here, never hidden.
                if (PreferenceManager.getDefaultSharedPreferences(host.context).getBoolean("PROMO_ACTIVE", false)) {
                    host.promoLayout.setVisibility(View.VISIBLE);
                }
                // The click listener is attached whether or not the promotion is active.
                host.promoLayout.findViewById(R.id.promo_image).setOnClickListener(v -> {
                    // The promotion is a sale in the shop: the banner opens the menu tab with the shop
                    // shown.
                    FragmentActivity activity = (FragmentActivity) host.context;
                    activity.selectTab(3);
                    MenuFragment menu = activity.getMenuFragment();
                    // The shop is opened through MenuClickListener code 21 only when the menu
                    // fragment and its shopLinear exist and the shop is not already showing.
                    if (menu != null && menu.shopLinear != null && menu.shopLinear.getVisibility() != View.VISIBLE) {
                        new MenuClickListener(menu, 21).onClick(v);
                    }
                });
                break;
        }
    }
}
