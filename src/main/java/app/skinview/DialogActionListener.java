package app.skinview;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;


import java.util.concurrent.atomic.AtomicInteger;


import welrarix.casesimulatorultimate.insp.SkinViewActivity;

/**
 * One listener class serves several dialogs. The type decides how the target is cast.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    /**
     * Type 0 needs a SkinViewActivity and 1 an AtomicInteger. A mismatch throws
     * ClassCastException on click.
     */
    public DialogActionListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The type selects what the target is and which action runs
        switch (this.type) {
            case 0:
                SkinViewActivity skinViewActivity = (SkinViewActivity) this.target;
                // The dialog is dismissed before the activity is torn down.
                skinViewActivity.downloadDialog.dismiss();
                skinViewActivity.cleanUpAndFinish();
                return;
            case 1:
                ((AtomicInteger) this.target).set(i);
                return;
        }
    }
}
