/*
 * Orders inventory positions by item price, highest first. Each Integer is an index into
 * AppInitializer's parallel itemIds, wears and statTraks lists; ids of 10000 and above are priced
 * as a GunItem, lower ids as a Skin.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Comparator;

public final class ItemPriceComparator implements Comparator {
    public final InventoryGridAdapter owner;

    public ItemPriceComparator(InventoryGridAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Integer i1 = (Integer) o1;
        Integer i2 = (Integer) o2;
        // Prices are written to the adapter's offsetX and offsetY fields, so these hold the last
        // pair compared.
        if (AppInitializer.getInstance().itemIds.get(i1) >= 10000) {
            owner.offsetX = InventoryGridAdapter.getGunItem(AppInitializer.getInstance().itemIds.get(i1)).priceFor(AppInitializer.getInstance().wears.get(i1), AppInitializer.getInstance().statTraks.get(i1));
        } else {
            owner.offsetX = InventoryGridAdapter.getSkin(AppInitializer.getInstance().itemIds.get(i1)).priceAtWearFlagged(AppInitializer.getInstance().wears.get(i1), AppInitializer.getInstance().statTraks.get(i1));
        }
        if (AppInitializer.getInstance().itemIds.get(i2) >= 10000) {
            owner.offsetY = InventoryGridAdapter.getGunItem(AppInitializer.getInstance().itemIds.get(i2)).priceFor(AppInitializer.getInstance().wears.get(i2), AppInitializer.getInstance().statTraks.get(i2));
        } else {
            owner.offsetY = InventoryGridAdapter.getSkin(AppInitializer.getInstance().itemIds.get(i2)).priceAtWearFlagged(AppInitializer.getInstance().wears.get(i2), AppInitializer.getInstance().statTraks.get(i2));
        }
        // The arguments are swapped for descending order: prices 3.0 and 7.5 give a positive
        // result, which places the 7.5 item first.
        return Double.compare(owner.offsetY, owner.offsetX);
    }
}
