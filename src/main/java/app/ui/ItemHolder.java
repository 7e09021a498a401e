/*
 * Keeps one MenuFragment reference in a final field.
 */
package app.ui;

import welrarix.casesimulatorultimate.MenuFragment;

public final class ItemHolder {
    public final MenuFragment host;

    public ItemHolder(MenuFragment fragment) {
        this.host = fragment;
    }
}
