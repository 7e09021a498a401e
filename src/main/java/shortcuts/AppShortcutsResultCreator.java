package shortcuts;

import android.content.pm.ShortcutInfo;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import readers.BundleUtil;

public final class AppShortcutsResultCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = BundleUtil.validateHeader(parcel);
		ArrayList dynamic = null;
		ArrayList pinned = null;
		ArrayList disabled = null;
		ArrayList enabled = null;
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			char type = (char) header;
			if (type != '\u0001') {
				if (type != '\u0002') {
					if (type != '\u0003') {
						if (type != '\u0004') {
							BundleUtil.skipField(parcel, header);
						} else {
							enabled = BundleUtil.readStringList(parcel, header);
						}
					} else {
						disabled = BundleUtil.readStringList(parcel, header);
					}
				} else {
					pinned = BundleUtil.readTypedList(parcel, header, ShortcutInfo.CREATOR);
				}
			} else {
				dynamic = BundleUtil.readStringList(parcel, header);
			}
		}
		BundleUtil.ensureAtEnd(parcel, end);
		return new AppShortcutsResult(dynamic, pinned, disabled, enabled);
	}

	@Override
	public final Object[] newArray(int i) {
		return new AppShortcutsResult[i];
	}
}
