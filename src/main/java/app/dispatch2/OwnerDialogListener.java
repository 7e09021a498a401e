/*
 * Dialog click listener that passes its stored owner, the dialog and the clicked index to o90.a.
 */
package app.dispatch2;

import android.content.DialogInterface;

import yads.n90;
import yads.o90;

public final class OwnerDialogListener implements DialogInterface.OnClickListener {
    public final sc.a_2 owner;


    public OwnerDialogListener(n90 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface di, int which) {
        o90.a(this.owner, di, which);
    }
}
