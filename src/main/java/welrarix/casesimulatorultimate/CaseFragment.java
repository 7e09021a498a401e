/*
 * Builds the case screen: two grids, one filled by CasesAdapter and one by SouvenirsAdapter, both
 * set to the same column count and width, and hands several of its views to the hosting
 * FragmentActivity. On creation it reads a first-start timestamp from the default shared
 * preferences. When the launching intent carries playAnim, it also fades the layout in and starts
 * an AsyncTask that downloads a version page. The task parses the first all-digit text found
 * between <p> and </p>, and on the main thread shows an update prompt over the layout; one button
 * closes it and the other opens the store listing. The u() override hides the two loading overlay
 * views and clears InventoryFragment.needsRefresh, but only while that flag is set.
 */
package welrarix.casesimulatorultimate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import welrarix.casesimulatorultimate.adapters.ExpandableHeightGridView;

import unnamed.CasesAdapter;
import unnamed.SouvenirsAdapter;

public class CaseFragment extends Fragment {

    View rootView;

    Context context;
    Resources resources;
    ExpandableHeightGridView caseGrid, souvenirGrid;
    RelativeLayout wholeCaseLayout;

    /**
     * Page downloaded by UpdateChecker; each of its lines is scanned for a number wrapped in p
     * tags.
     */
    private final String versionUrl = "http://updates.example/ver";
    /**
     * Used for both the connect and the read timeout, in milliseconds: 10 * 1000 gives ten seconds
     * each.
     */
    private final int connectTimeout = 10 * 1000;
    /**
     * Length of the entry fade in milliseconds.
     */
    private final int animationDuration = 700;

    public CaseFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view to container itself.
        rootView = inflater.inflate(R.layout.case_layout, container, false);
        context = j();
        resources = m();

        ((FragmentActivity) context).dx = ((LinearLayout) rootView.findViewById(R.id.case_layout_over_dark));
        ((FragmentActivity) context).dC = ((TextView) rootView.findViewById(R.id.case_loading_case_text));


        // Normálky

        caseGrid = (ExpandableHeightGridView) rootView.findViewById(R.id.gridView);
        // Integer division of aY by the column width dimension, capped at 5; e.g. 1080 / 200 gives
        // 5, while 1440 / 200 gives 7, which is cut to 5.
        int numColumns = FragmentActivity.aY / m().getDimensionPixelSize(R.dimen.cases_grid_column_width);
        if(numColumns > 5) numColumns = 5;
        // Copied into a final local so the anonymous layout listeners below can read it.
        final int numColumns2 = numColumns;
        caseGrid.setNumColumns(numColumns);

        CasesAdapter caseAdapter = new CasesAdapter(context);
        caseGrid.setAdapter(caseAdapter);
        caseGrid.setExpanded(true);

        ViewTreeObserver vto = caseGrid.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the width is set only once; the requestLayout call below starts
                // another layout pass that would otherwise call this listener again.
                caseGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) caseGrid.getLayoutParams();
                // Width is columns times (column width plus vertical spacing minus 1), less the
                // margin; with 5 columns, 200 px width, 10 px spacing and 20 px margin that is 5 *
                // 209 - 20 = 1025 px.
                params2.width = numColumns2 * (m().getDimensionPixelSize(R.dimen.cases_grid_column_width)
                        + (m().getDimensionPixelSize(R.dimen.cases_grid_vertical_spacing) - 1))
                        - m().getDimensionPixelSize(R.dimen.cases_grid_margin);
                caseGrid.requestLayout();
            }
        });

        caseGrid.setFocusable(false);


        // Suveníry

        souvenirGrid = (ExpandableHeightGridView) rootView.findViewById(R.id.gridView_souvenirs);
        // Uses the same column count as the case grid, so the two grids line up.
        souvenirGrid.setNumColumns(numColumns);

        SouvenirsAdapter souvenirAdapter = new SouvenirsAdapter(context);
        souvenirGrid.setAdapter(souvenirAdapter);
        souvenirGrid.setExpanded(true);

        ViewTreeObserver vto2 = souvenirGrid.getViewTreeObserver();
        // Same one-shot width fix as the case grid, using the same formula.
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                souvenirGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) souvenirGrid.getLayoutParams();
                params2.width = numColumns2 * (m().getDimensionPixelSize(R.dimen.cases_grid_column_width)
                        + (m().getDimensionPixelSize(R.dimen.cases_grid_vertical_spacing) - 1))
                        - m().getDimensionPixelSize(R.dimen.cases_grid_margin);
                souvenirGrid.requestLayout();
            }
        });

        souvenirGrid.setFocusable(false);


        // Preference key for the first-start time in milliseconds; getLong returns the default 0
        // when it is absent.
        String shPref1 = "LAST_MILIS_FIRST_START";
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        // První spuštění
        ((FragmentActivity) context).bm = sharedPref.getLong(shPref1, 0);
        // A stored 0 means no start time was saved yet, so the current time is taken and al() is
        // called.
        if (((FragmentActivity) context).bm == 0) {
            ((FragmentActivity) context).bm = System.currentTimeMillis();
            ((FragmentActivity) context).al();
        }

        ((FragmentActivity) context).dD = ((RelativeLayout) rootView.findViewById(R.id.case_layout_over));
        ((FragmentActivity) context).dx = ((LinearLayout) rootView.findViewById(R.id.case_layout_over_dark));

        ((FragmentActivity) context).aL();
        ((FragmentActivity) context).aM();


        // Vstupní animace

        wholeCaseLayout = (RelativeLayout) rootView.findViewById(R.id.whole_case_layout);

        // The fade and the update check run only when the intent sets playAnim to true; without
        // the extra the default is false.
        if (((FragmentActivity) context).getIntent().getBooleanExtra("playAnim", false)) {
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setStartOffset(0);
            anim.setDuration(animationDuration);
            anim.setFillEnabled(true);
            // Fill after keeps the end alpha of 1.0 applied once the fade finishes.
            anim.setFillAfter(true);
            wholeCaseLayout.startAnimation(anim);

            checkForUpdate();
        }


        return rootView;
    }

    public void checkForUpdate() {
        // The network check starts only while FragmentActivity.bj is true.
        if (FragmentActivity.bj) {
            new UpdateChecker().execute();
        }
    }

    /**
     * Downloads versionUrl on a background thread and returns the parsed number, or null on any
     * failure. onPostExecute then runs on the main thread, where views may be changed.
     */
    class UpdateChecker extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            // Any IOException from opening or reading the connection is printed, and the task
            // falls through to return null.
            try {
                URL url = new URL(versionUrl);
                URLConnection connection = url.openConnection();
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(connectTimeout);
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Only lines that hold both tags are examined; the text is taken between the
                    // first <p> and the first </p>.
                    if (line.contains("<p>") && line.contains("</p>")) {
                        // If the first closing tag comes before the first opening tag, the whole
                        // check stops with null instead of trying later lines.
                        if (line.indexOf("<p>") > line.indexOf("</p>")) {
                            return null;
                        }
                        // E.g. the line <p>95</p> yields 95.
                        String versionCode = line.substring(line.indexOf("<p>") + 3, line.indexOf("</p>")); //text between the tags
                        // Empty or non-digit text such as v2 is skipped, and reading goes on to
                        // the next line.
                        if (versionCode != null && versionCode.length() > 0 && TextUtils.isDigitsOnly(versionCode)) {
                            reader.close();
                            return Integer.parseInt(versionCode);
                        }
                    }
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Integer version) {
            showUpdateDialog(version);
        }

        protected void showUpdateDialog(Integer version) {
            // Null means the download or parse failed, so no prompt is shown.
            if (version == null) {
                return;
            }

            // Verze vyšší než 80 → nabídnout aktualizaci
            if(version > 80) {

                // Only versions above 80 get this far. The parent is passed only to supply layout
                // params; the view is attached below, and only when wholeCaseLayout is not null.
                final RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.update_inflater, wholeCaseLayout, false);

                if (wholeCaseLayout != null) {
                    wholeCaseLayout.addView(dialogView);

                    // Later removes the prompt and changes nothing else.
                    dialogView.findViewById(R.id.update_later_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialogView != null && wholeCaseLayout != null) {
                                wholeCaseLayout.removeView(dialogView);
                            }
                        }
                    });

                    // Update removes the prompt first, then opens the store listing.
                    dialogView.findViewById(R.id.update_update_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialogView != null && wholeCaseLayout != null) {
                                wholeCaseLayout.removeView(dialogView);
                                openStorePage();
                            }
                        }
                    });
                }
            }

        }
    }

    /**
     * Tries the market: scheme first. If no app can handle it, ActivityNotFoundException is caught
     * and the same listing is opened as a web URL; FragmentActivity.ba is used as the id parameter
     * in both.
     */
    void openStorePage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + FragmentActivity.ba));

        try {
            startActivity(intent);
        } catch (final android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + FragmentActivity.ba)));
        }
    }

    @Override
    public void u() {
        super.u();

        // Skrýt překryvy načítání
        if (InventoryFragment.needsRefresh) {
            // The flag is static and shared with InventoryFragment, which sets it to false in its
            // own onCreateView. Clearing it here means the overlays are hidden once each time it
            // is set.
            InventoryFragment.needsRefresh = false;

            if (((FragmentActivity) context).dx != null) {
                ((FragmentActivity) context).dx.setVisibility(View.INVISIBLE);
            }

            if (((FragmentActivity) context).dC != null) {
                ((FragmentActivity) context).dC.setVisibility(View.INVISIBLE);
            }
        }
    }
}
