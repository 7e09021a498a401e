/*
 * Handles taps on the color buttons of the flood game. While the game is playing, the tapped
 * button's index becomes the new start color, the board floods from it, and the move is counted.
 * The game is then won when the whole board is owned, or lost when the size's move limit is
 * reached. Separately, once XP gain is enabled, it loads an interstitial and a banner ad, guarded
 * by the adDisplayed flag.
 */
package welrarix.casesimulatorultimate;

import android.view.View;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ui.InterstitialLoadCallback;

/**
 * Click listener for color buttons selects the color to fill the start cell.
 */
public final class FloodCellClickListener implements View.OnClickListener {

    public final GameFloodActivity activity;

    /**
     * Construct a listener bound to host activity.
     */
    public FloodCellClickListener(GameFloodActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.gameState == GameFloodActivity.GameState.PLAYING) {
            // The tapped view is matched to a button by id, and that button's index is the color
            // number.
            for (int i = 0; i < activity.colorButtons.length; i++) {
                if (v.getId() == activity.colorButtons[i].getId()) {
                    // Picking the current color again neither floods nor counts as a move.
                    if (activity.startColor != i) {
                        activity.startColor = i;
                        activity.floodMap.floodFill(i);
                        activity.floodMap.invalidate();
                        activity.floodMap.requestLayout();
                        FragmentActivity.playSoundAlert();
                        activity.filledCount++;
                        activity.updateMovesText();

                        // won when every field is owned, lost when the move limit for the map size is reached
                        if (activity.floodMap.getOwnedFields().length == activity.floodMap.getFieldsX() * activity.floodMap.getFieldsX()) {
                            activity.finishGame(true);
                        } else if (activity.filledCount >= (activity.mapSize == GameFloodActivity.MapSize.SMALL ? 24 : activity.mapSize == GameFloodActivity.MapSize.MEDIUM ? 36 : 48)) {
                            activity.finishGame(false);
                        }
                    }
                }
            }
        }
        // This runs whatever the game state is. Setting adDisplayed first means the ads load only
        // once while the flag stays true.
        if (activity.isGetXpEnabled() && !activity.adDisplayed) {
            activity.adDisplayed = true;
            InterstitialAd.load(activity, activity.getResources().getString(R.string.admob_real_flood_interstitilal_ad_unit_id), activity.adRequest, new InterstitialLoadCallback(activity, 4));
            activity.adView.loadAd(activity.adRequest);
        }
    }
}
