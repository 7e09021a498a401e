/*
 * Dialog button listener whose onClick dismisses the dialog only when actionId is 0; for every
 * other value the click does nothing.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener(int actionId) {
        this.actionId = actionId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (actionId) {
            case 0: {
                dialog.dismiss();

            }
        }
    }

    private void ignore(DialogInterface dialog, int which) {
    }

    public static final DismissDialogListener DISMISS = new DismissDialogListener(1);

    public final int actionId;
}
