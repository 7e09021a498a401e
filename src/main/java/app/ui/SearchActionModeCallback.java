package app.ui;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Selection action mode of the bet and auto-stop fields (kind 0 crash bet, 1 crash auto stop,
 * 3 mines bet, 4 roulette bet): it never starts, so no text can be cut, copied or pasted into
 * the amounts.
 */
public final class SearchActionModeCallback implements ActionMode.Callback {
    public final int kind;

    public SearchActionModeCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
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
