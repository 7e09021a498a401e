/*
 * Blocks the text-selection bar on the fields that use this callback. onCreateActionMode returns
 * false, so Android cancels the mode before any menu appears, and the other callbacks never get a
 * menu to work on.
 */
package app.ui;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Text-selection action mode of the game's text fields (kind tells which field): it never starts,
 * so no cut, copy or paste bar covers the market's search field or a bet field.
 */
public final class SearchActionModeCallback implements ActionMode.Callback {
    public final int kind;

    public SearchActionModeCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning false aborts entering the mode, so no selection bar is created for this field.
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
