package app.dispatch2;

import android.content.DialogInterface;

import yads.id_2;
import yads.wh0;

/** Dialog dismiss listener that forwards to one of two handlers selected by {@code kind}. */
public final class DismissHandler implements DialogInterface.OnDismissListener {

    public final int kind;

    public DismissHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Kind 0 goes to id_2.a. Any other value, not only 1, goes to wh0.a.
        switch (kind) {
            case 0:
                id_2.a(dialog);
                return;
        }
        wh0.a(dialog);
    }
}
