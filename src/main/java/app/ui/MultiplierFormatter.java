package app.ui;

import com.jjoe64.graphview.DefaultLabelFormatter;


/**
 * Formats a value with an "x" multiplier suffix unless the flag is set.
 */
public final class MultiplierFormatter extends DefaultLabelFormatter {

    public MultiplierFormatter(int decimals) {
        super();
    }

    @Override
    public final String formatLabel(double value, boolean isNegative) {
        // When isNegative is set the superclass output is returned unchanged. Otherwise "x" is
        // combined with it.
        if (isNegative) {
            return super.formatLabel(value, true);
        }
        return super.formatLabel(value, isNegative) + "x";
    }
}
