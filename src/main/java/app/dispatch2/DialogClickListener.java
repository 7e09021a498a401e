/*
 * Dialog click listener that forwards the dialog and the clicked button index to a static method
 * of o90: kind 0 picks o90.b, and any other kind picks o90.a.
 */
package app.dispatch2;

import android.content.DialogInterface;

import yads.o90;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;


    public DialogClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface di, int which) {
        switch (kind) {
            case 0:
                o90.b(di, which);
                break;
            default:
                o90.a(di, which);
                break;
        }
    }
}
