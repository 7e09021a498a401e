/*
 * One cell of the package grid, built with a fixed position, name and picture; the available flag
 * and the NEW badge view are set later, while cells are shown and ranks unlock cases.
 */
package shared;

import android.view.View;

/**
 * A cell of the cases tab's package grid (CaseGridAdapter): a souvenir package or a special case.
 */
public final class CaseItem {
    /** Position in the adapter; special cases come from CaseGridAdapter.specialStart on. */
    public final int index;
    public final String name;
    public final int imageRes;
    /** A special case still to be announced as NEW when a rank unlocks it. */
    public boolean available;
    /** The cell's NEW badge, or null before the cell is first shown. */
    public View lockView;

    public CaseItem(int index, String name, int imageRes) {
        this.index = index;
        this.name = name;
        this.imageRes = imageRes;
    }
}
