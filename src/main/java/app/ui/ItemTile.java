/*
 * Holds one inventory cell. Its display data (position, name, label, icon and rarity tint) is
 * fixed at construction, while the references to the cell's views are mutable and stay null until
 * assigned.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

// ── 아이템 타일: 표시 데이터와 셀 뷰 참조 ──
public final class ItemTile {
		   public RelativeLayout cellLayout;
		   public ImageView iconImage;
		   public ImageView badgeImage;
		   public View selectionView;
		   public View cellView;
		   public final String name;
		   public final Drawable icon;
		   public final int tint;
		   public final String label;
		   public final int index;
		   public ItemTile(int pos, String itemName, String itemLabel,
		                   Drawable iconDrawable, int rarityColor) {
		       index = pos;
		       name = itemName;
		       label = itemLabel;
		       icon = iconDrawable;
		       tint = rarityColor;
		   }
		}
