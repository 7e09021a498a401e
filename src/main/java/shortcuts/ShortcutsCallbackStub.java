/*
 * A binder callback on the IAppShortcutsServiceCallback interface that completes a
 * TaskResultSource. u0 routes transaction code 1 to a Status failure, 2 to an AppShortcutsResult
 * and 3 to an Intent. callbackType names the expected result, 0 for shortcuts and 1 for an intent.
 * A reply of the other kind fails the task with status 10, and a null expected payload fails it
 * with status 17.
 */
package shortcuts;

import android.content.Intent;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.games_v2.r_2;

import errors.StatusErrors;

import tasks.TaskResultSource;

/** A stub implementation to complete an API call on the client side. */
public final class ShortcutsCallbackStub extends com.google.android.gms.internal.common.f_2 implements ShortcutsCallback {

	public final TaskResultSource completer;
	public final int callbackType;

	public ShortcutsCallbackStub(TaskResultSource completer, int callbackType) {
		super("com.google.android.gms.games.internal.v2.appshortcuts.IAppShortcutsServiceCallback", 1);
		this.callbackType = callbackType;
		this.completer = completer;
	}

	@Override
	public void onShortcutsResult(AppShortcutsResult shortcutsResult) {
		switch (callbackType) {
			case 0: {
				TaskResultSource completer = this.completer;
				if (shortcutsResult == null) {
					completer.setException(StatusErrors.toException(new Status(17, null, null, null)));
				} else {
					completer.setResult(shortcutsResult);
				}
				return;
			}
			default: {
				Status status = new Status(10, null, null, null);
				completer.setException(StatusErrors.toException(status));
				return;
			}
		}
	}

	@Override
	public final boolean u0(int opcode, Parcel in, Parcel out) {
		// Unknown codes return false and leave the task untouched; each known payload is read and
		// r_2.c(in) is called before dispatch.
		if (opcode != 1) {
			if (opcode != 2) {
				if (opcode != 3) {
					return false;
				}
				Intent intent = (Intent) r_2.a(in, Intent.CREATOR);
				r_2.c(in);
				onIntentResult(intent);
				return true;
			}
			AppShortcutsResult result = (AppShortcutsResult) r_2.a(in, AppShortcutsResult.CREATOR);
			r_2.c(in);
			onShortcutsResult(result);
			return true;
		}
		Status status = (Status) r_2.a(in, Status.CREATOR);
		r_2.c(in);
		// Code 1 fails the task with the received status, whatever callbackType is.
		completer.setException(StatusErrors.toException(status));
		return true;
	}

	@Override
	public void onIntentResult(Intent result) {
		switch (callbackType) {
			case 1: {
				TaskResultSource completer = this.completer;
				if (result == null) {
					completer.setException(StatusErrors.toException(new Status(17, null, null, null)));
				} else {
					completer.setResult(result);
				}
				return;
			}
			default: {
				Status status = new Status(10, null, null, null);
				completer.setException(StatusErrors.toException(status));
				return;
			}
		}
	}
}
