package app.skinview;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.google.android.gms.ads.internal.util.zzat;
import com.google.android.gms.ads.internal.util.zzs;
import com.google.android.gms.ads.internal.zzt;

import java.util.concurrent.atomic.AtomicInteger;

import ads.PremiumPromptSource;

import welrarix.casesimulatorultimate.insp.SkinViewActivity;

/**
 * One listener class serves several dialogs. The type decides how the target is cast.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    /**
     * Always type 3, which reaches the default branch, so the target must be a Context.
     */
    public DialogActionListener(PremiumPromptSource premiumPromptSource, Context context) {
        this.type = 3;
        this.target = context;
    }

    /**
     * Type 0 needs a SkinViewActivity, 1 an AtomicInteger, 2 a zzat, and any other value a
     * Context. A mismatch throws ClassCastException on click.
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
            case 2:
                ((zzat) this.target).zzb();
                return;
            default:
                zzt.zzc();
                zzs.zzaa((Context) this.target, Uri.parse("https://support.google.com/dfo_premium/answer/7160685#push"));
                return;
        }
    }
}
