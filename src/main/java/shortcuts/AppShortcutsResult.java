package shortcuts;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import writers.ParcelWriter;

public final class AppShortcutsResult extends parcels.ParcelableBase {

	public static final Parcelable.Creator<AppShortcutsResult> CREATOR = new AppShortcutsResultCreator();

	/** Ids of shortcuts to remove from the dynamic shortcuts. */
	public final List dynamicShortcuts;

	/** Shortcuts to add as dynamic shortcuts. */
	public final List pinnedShortcuts;

	/** Ids of shortcuts to disable. */
	public final List disabledShortcuts;

	/** Ids of shortcuts to enable. */
	public final List enabledShortcuts;

	public AppShortcutsResult(List dynamicShortcuts, List pinnedShortcuts, List disabledShortcuts, List enabledShortcuts) {
		this.dynamicShortcuts = dynamicShortcuts;
		this.pinnedShortcuts = pinnedShortcuts;
		this.disabledShortcuts = disabledShortcuts;
		this.enabledShortcuts = enabledShortcuts;
	}

	/**
	 * Field numbers 1 to 4 must match the cases in AppShortcutsResultCreator: 1 removals, 2 added
	 * ShortcutInfo objects, 3 disables, 4 enables. A field absent when read leaves its list null.
	 */
	@Override
	public final void writeToParcel(Parcel parcel, int i) {
		int v = ParcelWriter.beginObject(parcel, 20293);
		ParcelWriter.writeStringList(parcel, 1, dynamicShortcuts);
		ParcelWriter.writeTypedList(parcel, 2, pinnedShortcuts);
		ParcelWriter.writeStringList(parcel, 3, disabledShortcuts);
		ParcelWriter.writeStringList(parcel, 4, enabledShortcuts);
		ParcelWriter.endObject(parcel, v);
	}

}
