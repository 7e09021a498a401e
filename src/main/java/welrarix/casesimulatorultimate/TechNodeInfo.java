/*
 * Immutable holder that groups what the menu needs for one tech tree node. It stores only
 * references, so the views stay tied to the layout they were taken from.
 */
package welrarix.casesimulatorultimate;

import android.widget.ImageView;

/**
 * One node of the tech tree on the menu: its upgrade, icon, the connector lines it lights up,
 * the node's own view and the texts of its dialog.
 */
public final class TechNodeInfo {
    public final TechTree.Upgrades upgrade;
    public final int iconRes;
    /**
     * The constructor keeps the caller's array itself, not a copy, so changes made to it later
     * show through here.
     */
    public final ImageView[] lightViews;
    public final ImageView nodeView;
    public final String title;
    public final String description;

    public TechNodeInfo(TechTree.Upgrades upgrade, int iconRes, ImageView[] lightViews, ImageView nodeView,
            String title, String description) {
        this.upgrade = upgrade;
        this.iconRes = iconRes;
        this.lightViews = lightViews;
        this.nodeView = nodeView;
        this.title = title;
        this.description = description;
    }
}
