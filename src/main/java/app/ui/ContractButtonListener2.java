/*
 * Handles clicks on two contract-screen buttons, chosen by mode. Mode 0 hides the full overlay,
 * shows the bottom holder, swaps which of confirm and clear is enabled, and posts a TaskRunner
 * step one second later. Any other mode runs the contract on the host's ContractActivity. It
 * disables the buttons and types ten received item names. It then averages the wear of ten
 * selected items, counts items flagged 1 in statTraks, removes the selected items from the
 * inventory and saves it. Last, it schedules a RevealTask for when the typing should be finished.
 */
package app.ui;

import android.os.Handler;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import welrarix.casesimulatorultimate.ContractActivity;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.R;
import welrarix.casesimulatorultimate.TypeWriter;
import app.ui.tasks.TaskRunner;

public final class ContractButtonListener2 implements View.OnClickListener {

    public final ContractButtonListener host;
    /**
     * Mode 0 is the step before confirmation; every other value runs the contract itself.
     */
    public final int mode;

    public ContractButtonListener2(ContractButtonListener host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View clickedView) {
        switch (mode) {
            case 0 -> {
                FragmentActivity.playSoundPress();
                host.activity.setConfirmButtonEnabled(false);
                host.activity.setClearButtonEnabled(true);
                host.activity.overFullLayout.setVisibility(View.GONE);
                host.activity.bottomHolder.setVisibility(View.VISIBLE);
                // Run the follow-up step after one second
                Handler confirmationHandler = new Handler();
                // The delay is in milliseconds, and TaskRunner receives this listener with step
                // code 18.
                confirmationHandler.postDelayed(new TaskRunner(this, 18), 1000);
                // The static busy flag is cleared now, before the delayed step has run.
                ContractActivity.isBusy = false;
            }
            default -> {
                FragmentActivity.playSoundPress();
                host.activity.setConfirmButtonEnabled(false);
                host.activity.cancelButton.setEnabled(false);
                host.activity.cancelButton.setBackground(host.activity.getDrawableById(R.drawable.button_blue_disabled));
                host.activity.moneyAnimLayout3.removeAllViews();
                // Nothing selected: finish right away
                if (host.activity.selectedIndices == null) {
                    // The break leaves the switch, so without a selection none of the contract
                    // steps below run.
                    host.activity.cleanupAndFinish();
                    break;
                }
                host.activity.contractDone = true;
                // Type out the received item names and track the longest one
                int textWidth = 0;
                // Ten fixed text views are filled by index, so selectedItemIds must hold at least
                // ten entries or get(k) throws.
                TypeWriter[] receivedItems = new TypeWriter[10];
                receivedItems[0] = host.activity.findViewById(R.id.contract_text6);
                receivedItems[1] = host.activity.findViewById(R.id.contract_text7);
                receivedItems[2] = host.activity.findViewById(R.id.contract_text8);
                receivedItems[3] = host.activity.findViewById(R.id.contract_text9);
                receivedItems[4] = host.activity.findViewById(R.id.contract_text10);
                receivedItems[5] = host.activity.findViewById(R.id.contract_text11);
                receivedItems[6] = host.activity.findViewById(R.id.contract_text12);
                receivedItems[7] = host.activity.findViewById(R.id.contract_text13);
                receivedItems[8] = host.activity.findViewById(R.id.contract_text14);
                receivedItems[9] = host.activity.findViewById(R.id.contract_text15);
                TypeWriter receivedGods = host.activity.findViewById(R.id.contract_text16_received_gods);
                TypeWriter clone;
                for (int k = 0; k < 10; k++) {
                    clone = receivedItems[k];
                    // Each name comes from GameData's skins keyed by selectedItemIds.get(k), and
                    // textWidth keeps the longest one. For example, names of 8 and 15 characters
                    // leave textWidth at 15.
                    String itemName = GameData.getInstance().skins.get(host.activity.selectedItemIds.get(k)).name;
                    clone.startTyping(itemName);
                    if (GameData.getInstance().skins.get(host.activity.selectedItemIds.get(k)).name.length() > textWidth) {
                        textWidth = GameData.getInstance().skins.get(host.activity.selectedItemIds.get(k)).name.length();
                    }
                }
                // The wear values of the first ten selected indices are summed and then divided by
                // 10 to give their mean. For example, five items at 0.1 and five at 0.3 sum to 2.0
                // and give 0.2.
                float totalWear = ContractActivity.wearForQuality(FragmentActivity.getQuality(host.activity.selectedIndices.get(0)));
                totalWear += ContractActivity.wearForQuality(FragmentActivity.getQuality(host.activity.selectedIndices.get(1)));
                totalWear += ContractActivity.wearForQuality(FragmentActivity.getQuality(host.activity.selectedIndices.get(2)));
                totalWear += ContractActivity.wearForQuality(FragmentActivity.getQuality(host.activity.selectedIndices.get(3)));
                totalWear += ContractActivity.wearForQuality(FragmentActivity.getQuality(host.activity.selectedIndices.get(4)));
                totalWear += ContractActivity.wearForQuality(FragmentActivity.getQuality(host.activity.selectedIndices.get(5)));
                totalWear += ContractActivity.wearForQuality(FragmentActivity.getQuality(host.activity.selectedIndices.get(6)));
                totalWear += ContractActivity.wearForQuality(FragmentActivity.getQuality(host.activity.selectedIndices.get(7)));
                totalWear += ContractActivity.wearForQuality(FragmentActivity.getQuality(host.activity.selectedIndices.get(8)));
                totalWear += ContractActivity.wearForQuality(FragmentActivity.getQuality(host.activity.selectedIndices.get(9)));
                totalWear = totalWear / 10;
                int statTrakCount = 0;
                // Unlike the wear sum, this count walks the whole selectedIndices list, not just
                // its first ten entries.
                for (int k = 0; k < host.activity.selectedIndices.size(); k++) {
                    if (AppInitializer.getInstance().statTraks.get(host.activity.selectedIndices.get(k)) == 1) {
                        statTrakCount += 1;
                    }
                }
                // resultList is a copy sorted in descending order, for example [3, 7, 1] becomes
                // [7, 3, 1]. If removing a position shifts the later ones, going highest first
                // leaves the positions still to be removed unchanged.
                host.activity.resultList.clear();
                host.activity.resultList.addAll(host.activity.selectedIndices);
                Collections.sort(host.activity.resultList);
                Collections.reverse(host.activity.resultList);
                // Remove the selected items from the inventory, highest index first.
                for (Integer removableValue : host.activity.resultList) {
                    // Each value triggers one removal for every equal entry in selectedIndices, so
                    // each distinct index is removed once.
                    for (int k = host.activity.selectedIndices.size() - 1; k >= 0; k--) {
                        if (removableValue.intValue() == host.activity.selectedIndices.get(k)) {
                            InventoryFragment.removeItem(host.activity.selectedIndices.get(k));
                        }
                    }
                }
                // Save the inventory.
                host.activity.saveInventoryStrings();
                // The reveal waits one character delay per character of the longest name, plus
                // one. For example, a 50 ms delay with a 15-character name gives 50 × 16 = 800 ms.
                host.activity.handler = new Handler();
                // Show the results once the names have been typed.
                host.activity.handler.postDelayed(new RevealTask(host.activity, statTrakCount, totalWear, receivedGods), TypeWriter.characterDelay * (textWidth + 1));
            }
        }
    }
}
