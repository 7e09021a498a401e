/*
 * Builds a Toast through makeText and keeps it in a public field, so callers can change it; show
 * forwards to it.
 */
package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * A text toast kept together with its Toast, so that callers can restyle the toast's view before
 * show().
 */
public final class MessageToast {

    public final Toast toast;

    /**
     * Private, so makeText is the only way to build one.
     */
    private MessageToast(Toast toast) {
        this.toast = toast;
    }

    public static MessageToast makeText(int duration, String text, Context context) {
        return new MessageToast(Toast.makeText(context, text, duration));
    }

    public void show() {
        toast.show();
    }
}
