/*
 * A parcelable shortcut value holding a label, an extras bundle and two optional flags.
 * writeToParcel writes it as numbered fields 1 to 4, and it is read back through
 * ParcelCreator(12).
 */
package shortcuts;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.PersistableBundle;

import creators.ParcelCreator;
import writers.ParcelWriter;

/**
 * A parcelable shortcut entry with a label, extras and optional enabled and persistent flags.
 */

public final class PersistableShortcut extends parcels.ParcelableBase {

	public static final Parcelable.Creator<PersistableShortcut> CREATOR = new ParcelCreator(12);

	public final String label;

	public final PersistableBundle extras;

	public final Boolean enabled;

	public final Boolean persistent;

	public PersistableShortcut(String label, PersistableBundle extras, Boolean enabled, Boolean persistent) {
		this.label = label;
		this.extras = extras;
		this.enabled = enabled;
		this.persistent = persistent;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int i) {
		// The value returned by beginObject must be passed to endObject to close the object once
		// the fields are written.
		int v = ParcelWriter.beginObject(parcel, 20293);
		ParcelWriter.writeString(parcel, 1, label);
		ParcelWriter.writeParcelable(parcel, 2, extras, i);
		Boolean enabledValue = this.enabled;
		// A null flag writes no field at all, so an absent field stands for null rather than
		// false; a set flag is a 4-byte int field holding 1 for true and 0 for false.
		if (enabledValue != null) {
			ParcelWriter.writeHeader(parcel, 3, 4);
			parcel.writeInt(enabledValue.booleanValue() ? 1 : 0);
		}
		Boolean persistentValue = this.persistent;
		if (persistentValue != null) {
			ParcelWriter.writeHeader(parcel, 4, 4);
			parcel.writeInt(persistentValue.booleanValue() ? 1 : 0);
		}
		ParcelWriter.endObject(parcel, v);
	}

}
