/*
 * Implements several unrelated callback interfaces, each picking its behaviour by the kind given
 * at construction. It also holds static helpers for Android insets, window cutout mode and cell
 * info types, which use no instance state. The callback methods cast their inputs without checks,
 * so a mismatched kind and input throws ClassCastException.
 */
package app.dispatch2;

import android.app.LocaleManager;
import android.graphics.Insets;
import android.os.Bundle;
import android.telephony.CellIdentityNr;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellSignalStrengthNr;
import android.view.WindowManager;

import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.m2_2;
import com.yandex.div.internal.parser.JsonFieldParser;
import com.yandex.div.internal.parser.JsonParsers;
import com.yandex.div.internal.parser.JsonTopologicalSorting;
import com.yandex.div.internal.parser.ListValidator;
import com.yandex.div.internal.parser.ValueValidator;
import com.yandex.div.json.ParsingErrorLogger;

import java.util.List;

import yads.iz;
import yads.pk0;
import yads.wq;
import yads.xq;
import yads.zl1;

/** Multi-purpose callback whose behaviour is selected by {@code kind}. */
public final class SwitchAdapter implements iz, wq, ValueValidator, ListValidator, com.google.common.base.i_2, y1.d_2,
        o9.q_2, ParsingErrorLogger {

    /**
     * Branches on it only in accept, apply, isValid(Object) and logError. The other instance
     * methods behave the same for every kind.
     */
    public final int kind;

    public SwitchAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * The static helpers below neither read nor change kind, so they can be called without an
     * instance.
     */
    public static int insetLeft(Insets insets) {
        return insets.left;
    }

    public static int cutoutMode(WindowManager.LayoutParams attr) {
        return attr.layoutInDisplayCutoutMode;
    }

    public static LocaleManager asLocaleManager(Object object) {
        return (LocaleManager) object;
    }

    public static CellIdentityNr asCellIdentityNr(Object object) {
        return (CellIdentityNr) object;
    }

    public static CellInfoTdscdma asCellInfoTdscdma(Object object) {
        return (CellInfoTdscdma) object;
    }

    public static CellSignalStrengthNr asCellSignalStrengthNr(Object object) {
        return (CellSignalStrengthNr) object;
    }

    /**
     * Changes the passed params object in place and returns nothing.
     */
    public static void setCutoutMode(WindowManager.LayoutParams attr, int mode) {
        attr.layoutInDisplayCutoutMode = mode;
    }

    /**
     * Both instanceof checks return false for null, unlike the cast helpers, which throw only for
     * non-null objects of the wrong type.
     */
    public static boolean isCellInfoNr(Object object) {
        return object instanceof CellInfoNr;
    }

    public static boolean isCellInfoTdscdma(Object object) {
        return object instanceof CellInfoTdscdma;
    }

    @Override
    public void accept(Object t) {
        // Kind 0 calls a and kind 1 calls c on the pk0. Any other kind expects an o2.r0_2 instead.
        switch (kind) {
            case 0:
                ((pk0) t).a();
                return;
            case 1:
                ((pk0) t).c();
                return;
            default:
                // fails on a missing value
                ((o2.r0_2) t).b.getClass();
                return;
        }
    }

    @Override
    public Object apply(Object t) {
        // Kind 17 returns the simple class name of the object that b() yields, which throws if b()
        // returns null. Kind 18 passes the track groups to m2_2.Q with a new SwitchAdapter of kind
        // 20, whose apply takes the default branch, and copies the result into an ImmutableList.
        switch (kind) {
            case 17:
                return ((x2.k_2) t).b().getClass().getSimpleName();
            case 18:
                return ImmutableList.copyOf(m2_2.Q(((o2.w_2) t).getTrackGroups().b, new SwitchAdapter(20)));
            default:
                // Every kind except 17 and 18, including kind 20, ends here and returns field c of
                // the input.
                return ((androidx.media3.common.s0) t).c;
        }
    }

    @Override
    public xq fromBundle(Bundle bundle) {
        // Ignores kind and always delegates to zl1.a.
        return zl1.a(bundle);
    }

    @Override
    public o9.d_2 g(o9.d_2 value) {
        // keeps the owning class initialised
        int ignored = MaskableFrameLayout.j;
        // An o9.a_2 value is replaced by a new o9.c_2 built from its a field. Any other value,
        // including null, comes back as the same reference.
        if (value instanceof o9.a_2) {
            o9.a_2 absolute = (o9.a_2) value;
            return new o9.c_2(absolute.a);
        }
        return value;
    }

    @Override
    public boolean isValid(Object t) {
        // Kinds 4, 5 and 6 use the JsonFieldParser and JsonParsers checks, and any other kind uses
        // JsonTopologicalSorting.a. Only kind 5 passes the value without a cast, so it accepts
        // non-String inputs.
        switch (kind) {
            case 4:
                return JsonFieldParser.a((String) t);
            case 5:
                return JsonParsers.d(t);
            case 6:
                return JsonParsers.a((String) t);
            default:
                return JsonTopologicalSorting.a((String) t);
        }
    }

    @Override
    public void logError(Exception e) {
        // Kind 26 routes the exception to qb.a_2.b, and any other kind routes it to qb.a_2.c.
        switch (kind) {
            case 26:
                qb.a_2.b(e);
                return;
            default:
                qb.a_2.c(e);
                return;
        }
    }

    @Override
    public void logTemplateError(Exception e, String templateId) {
        // Passes this adapter along with the exception and the template id, so the callee can see
        // which instance logged the error.
        qb.a_2.a(this, e, templateId);
    }

    @Override
    public boolean isValid(List list) {
        // Ignores kind and leaves the whole list check to JsonParsers.c.
        return JsonParsers.c(list);
    }
}
