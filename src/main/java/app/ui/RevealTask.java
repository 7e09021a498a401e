/*
 * Decides a contract's result and starts its reveal. One of the activity's `selectedItemIds` is
 * drawn at random, and the result is picked from skins with the same id whose rank is one higher.
 * StatTrak is rolled from `luck` and the exterior is bucketed from `chance`. The name is typed out
 * through the `TypeWriter`, and a `ContractSignAnimator` is posted once typing should be done. All
 * lookups go through the `GameData` singleton's skins list, by index.
 */
package app.ui;

import android.os.Handler;

import java.util.ArrayList;

import welrarix.casesimulatorultimate.ContractActivity;
import welrarix.casesimulatorultimate.R;
import welrarix.casesimulatorultimate.TypeWriter;
import util.ArrayUtils;

/*
 * Reveal skin logic
 */

public final class RevealTask implements Runnable {

    public final ContractActivity activity;
    /**
     * StatTrak odds are counted in tenths: 0 never, 10 or more always.
     */
    public final int luck;
    public final float chance;
    public final TypeWriter writer;

    public RevealTask(ContractActivity activity, int luck, float chance, TypeWriter writer) {
        this.activity = activity;
        this.luck = luck;
        this.chance = chance;
        this.writer = writer;
    }

    @Override
    public void run() {
        // `selectedItemIds` must not be empty, since `nextInt(0)` throws
        // `IllegalArgumentException`.
        int randomIdx = activity.random.nextInt(activity.selectedItemIds.size());
        int itemId = GameData.getInstance().skins.get(activity.selectedItemIds.get(randomIdx)).id;
        String itemName = GameData.getInstance().skins.get(activity.selectedItemIds.get(randomIdx)).name;
        int currentTier = GameData.getInstance().skins.get(activity.selectedItemIds.get(randomIdx)).rank;
        double priceAtSkinWear = GameData.getInstance().skins.get(activity.selectedItemIds.get(randomIdx)).priceAtWear(GameData.getInstance().skins.get(activity.selectedItemIds.get(randomIdx)).wear);
        int caseImageId = GameData.getInstance().skins.get(activity.selectedItemIds.get(randomIdx)).tier;
        // The result is one rank above the drawn skin; for example, a rank 3 input looks for rank
        // 4 candidates.
        currentTier++;
        boolean addStatTrak = false;
        // The roll is 0–9, so luck 3 passes on 0, 1 or 2, a 3-in-10 chance.
        int statTrakRand = activity.random.nextInt(10);
        if (statTrakRand < luck) {
            addStatTrak = true;
        }
        // Candidates: skins of the same collection one rank higher
        ArrayList<Integer> choice = new ArrayList<Integer>();
        for (int r = 0; r < GameData.getInstance().skins.size(); r++) {
            if (GameData.getInstance().skins.get(r).id == itemId && GameData.getInstance().skins.get(r).rank == currentTier) {
                choice.add(r);
            }
        }
        // At least one candidate must exist; an empty list makes `nextInt(0)` throw.
        int finalRandomIdx = choice.get(activity.random.nextInt(choice.size()));
        int finalItemId = GameData.getInstance().skins.get(finalRandomIdx).id;
        String finalItemName = GameData.getInstance().skins.get(finalRandomIdx).name;
        int finalCurrentTier = GameData.getInstance().skins.get(finalRandomIdx).rank;
        double finalPriceAtSkinWear = GameData.getInstance().skins.get(finalRandomIdx).priceAtWear(GameData.getInstance().skins.get(finalRandomIdx).wear);
        int finalCaseImageId = GameData.getInstance().skins.get(finalRandomIdx).tier;
        // The skin is built from the chosen candidate's price at its wear, id, rank, tier and
        // name.
        Skin skin = new Skin(finalPriceAtSkinWear, finalItemId, finalCurrentTier, finalCaseImageId, finalItemName);
        int exterior = 0;
        // Lower chance gives a higher exterior index: below 0.07 gives 4, below 0.15 gives 3,
        // below 0.38 gives 2, below 0.45 gives 1, and 0.45 or more gives 0. For example, chance
        // 0.2 yields 2.
        if (chance < 0.07) {
            exterior = 4;
        } else if (chance < 0.15) {
            exterior = 3;
        } else if (chance < 0.38) {
            exterior = 2;
        } else if (chance < 0.45) {
            exterior = 1;
        }
        if (addStatTrak) {
            // Souvenir ids get the localized souvenir prefix instead of "StatTrak " even when the
            // StatTrak roll succeeds.
            if (ArrayUtils.contains(finalItemId, GameData.getInstance().souvenirIds)) {
                writer.startTyping(activity.getString(R.string.inventory_souvenir) + finalItemName);
            } else {
                writer.startTyping("StatTrak ".concat(finalItemName));
            }
        } else {
            writer.startTyping(finalItemName);
        }
        activity.pendingHandler = new Handler();
        // The delay is `characterDelay` times the name length plus 10 with StatTrak (the
        // 9-character "StatTrak " prefix plus one) or plus 1 without. For example, a 12-character
        // name with StatTrak waits 22 delays. This replaces `activity.pendingHandler` with a new
        // `Handler`.
        activity.pendingHandler.postDelayed(new ContractSignAnimator(this, finalRandomIdx, exterior, addStatTrak, skin), TypeWriter.characterDelay * (addStatTrak ? finalItemName.length() + 10 : finalItemName.length() + 1));
    }
}
