/*
 * Builds a one-off detail dialog in code. A new ImageView holds the picture on the rarity
 * background the activity supplies, and an AlertDialog shows it with the two text lines.
 */
package details;

import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import welrarix.casesimulatorultimate.FragmentActivity;

/**
 * The detail card of one item over the screen that asks for it (ActionClickListener actions 0, 2
 * and 3).
 */
public final class BundleUtil {

    /**
     * The private constructor keeps the class from being instantiated, so only the static method
     * is used.
     */
    private BundleUtil() {
    }

    /**
     * Shows the item's picture on its rarity's background, line1 (weapon with its StatTrak or
     * souvenir prefix) as the title and line2 (finish and wear) below, until OK.
     */
    public static void showItemDetails(FragmentActivity activity, int imageRes, String wearLabel, String fullName,
                                       String line1, String line2, int rarity) {
        ImageView picture = new ImageView(activity);
        picture.setImageResource(imageRes);
        // Screen readers announce the full name together with the wear, which the title and
        // message otherwise show apart.
        picture.setContentDescription(fullName + " " + wearLabel);
        activity.setQualityBackground(rarity, picture);
        // The OK button has no listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(line1)
                .setMessage(line2)
                .setView(picture)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
