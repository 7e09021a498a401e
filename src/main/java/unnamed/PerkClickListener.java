/*
 * Callback interface with one method that receives the clicked perk.
 */
package unnamed;

import welrarix.casesimulatorultimate.Perk;

/**
 * Told when a perk card bound by Perk.bindView is clicked.
 */
public interface PerkClickListener {
    void onPerkClick(Perk perk);
}
