/*
 * Text view that reveals its text a piece at a time. startTyping stores the target text and resets
 * the cursor, then a Handler on the main looper runs the DispatchRunnable after characterDelay;
 * fullText and charIndex are the state that runnable reads.
 */
package welrarix.casesimulatorultimate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.ui.DispatchRunnable;

/**
 * Contract paper text that types itself out one character per characterDelay. Each tick is
 * DispatchRunnable kind 4, which also plays the typing sounds.
 */
public class TypeWriter extends AppCompatTextView {
    /**
     * This is static, so changing it changes the pace of every TypeWriter. startTyping reads it
     * each time it posts the first tick.
     */
    public static long characterDelay = 60;
    /** Time of the last typing sound, shared by every TypeWriter; 0 before the first tick. */
    public static long lastUpdate;

    public final Context activityContext;
    public CharSequence fullText = "";
    public int charIndex;
    public final Handler typingHandler = new Handler(Looper.getMainLooper());
    public final Runnable typingRunnable = new DispatchRunnable(this, 4);

    public TypeWriter(Context context, AttributeSet attrs) {
        super(context, attrs);
        activityContext = context;
    }

    /** Starts typing text from its first character, replacing what was typed before. */
    public void startTyping(String text) {
        fullText = text;
        charIndex = 0;
        // Removing any pending tick first means a restart partway through leaves only one tick
        // queued for this view.
        typingHandler.removeCallbacks(typingRunnable);
        typingHandler.postDelayed(typingRunnable, characterDelay);
    }
}
