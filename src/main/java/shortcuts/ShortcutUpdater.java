/*
 * Wraps a single object in manager, either a ShortcutManager or an InputContentInfo. onSuccess
 * applies an AppShortcutsResult to the ShortcutManager, and the ContentInfoSource getters delegate
 * to the InputContentInfo. The constructor used decides which methods work; the others fail on the
 * cast.
 */
package shortcuts;

import android.content.ClipDescription;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

import java.util.List;

import input.ContentInfoSource;
import tasks.SuccessListener;

/** Applies a shortcuts result to the ShortcutManager, or wraps an InputContentInfo. */
public final class ShortcutUpdater implements SuccessListener, ContentInfoSource {

	public final Object manager;

	public ShortcutUpdater(ShortcutManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSuccess(Object value) {
		AppShortcutsResult result = (AppShortcutsResult) value;
		List dynamicShortcuts = result.dynamicShortcuts;
		ShortcutManager shortcutManager = (ShortcutManager) manager;
		// Each list is applied only when it is non-null and non-empty, in the order remove, add,
		// disable, enable. An id removed here and then supplied again in the add list therefore
		// ends up present.
		if (dynamicShortcuts != null && !dynamicShortcuts.isEmpty()) {
			shortcutManager.removeDynamicShortcuts(dynamicShortcuts);
		}
		List pinnedShortcuts = result.pinnedShortcuts;
		if (pinnedShortcuts != null && !pinnedShortcuts.isEmpty()) {
			shortcutManager.addDynamicShortcuts(pinnedShortcuts);
		}
		List disabledShortcuts = result.disabledShortcuts;
		if (disabledShortcuts != null && !disabledShortcuts.isEmpty()) {
			shortcutManager.disableShortcuts(disabledShortcuts);
		}
		List enabledShortcuts = result.enabledShortcuts;
		if (enabledShortcuts != null && !enabledShortcuts.isEmpty()) {
			shortcutManager.enableShortcuts(enabledShortcuts);
		}
	}

	public ShortcutUpdater(Uri uri, ClipDescription description, Uri linkUri) {
		manager = new InputContentInfo(uri, description, linkUri);
	}

	/**
	 * Any object is accepted but cast at once, so an object that is not an InputContentInfo fails
	 * here rather than at a later call.
	 */
	public ShortcutUpdater(Object info) {
		manager = (InputContentInfo) info;
	}

	@Override
	public Uri getContentUri() {
		return ((InputContentInfo) manager).getContentUri();
	}

	@Override
	public void requestPermission() {
		((InputContentInfo) manager).requestPermission();
	}

	@Override
	public Uri getLinkUri() {
		return ((InputContentInfo) manager).getLinkUri();
	}

	@Override
	public Object getInputContent() {
		return (InputContentInfo) manager;
	}

	@Override
	public ClipDescription getDescription() {
		return ((InputContentInfo) manager).getDescription();
	}
}
