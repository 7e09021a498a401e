package app.ui;

import com.google.android.gms.internal.ads.mo0;

import converter.ReflectiveConverter;

/**
 * Formats a value with an "x" multiplier suffix unless the flag is set.
 */
public final class MultiplierFormatter extends ReflectiveConverter {

    public MultiplierFormatter(int decimals) {
        super(decimals);
    }

    @Override
    public final String format(double value, boolean isNegative) {
        // When isNegative is set the superclass output is returned unchanged. Otherwise "x" is
        // combined with it.
        if (isNegative) {
            return super.format(value, true);
        }
        return mo0.n(new StringBuilder(), super.format(value, isNegative), "x");
    }
}
