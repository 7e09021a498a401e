/*
 * Launcher activity. It loads the two fonts into static fields once per process, shows the splash
 * layout, then asks the User Messaging Platform for the consent status. Both the path after the
 * consent form and the failure of the status request lead to ConsentResultHandler.handleResult.
 * initializeAds and continueStartup are the follow-up steps; both build a StartupRunnable with a
 * different kind number, and only the second is delayed, through delayHandler.
 */
package welrarix.casesimulatorultimate;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import app.ui.ConsentResultHandler;
import app.ui.StartupRunnable;

/**
 * The launcher: shows the splash, asks for ad consent, starts the ads when consent allows and
 * then moves on to the main screen after a short delay.
 */
public class WelrarixActivity extends AppCompatActivity {

    /** Typeface of the splash texts, read by CustomFontWelrarix views. */
    public static Typeface typeface;
    public static Typeface pathwayTypeface;
    public ConsentInformation consentInfo;
    public final Handler delayHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The static fields outlive this activity when it is recreated, so this check keeps the
        // assets from being parsed again. pathwayTypeface is set in the same branch, so the two
        // fonts are always loaded together.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getAssets(), "fonts/DejaVuSansCondensed-Bold.ttf");
            pathwayTypeface = Typeface.createFromAsset(getAssets(), "fonts/DejaVuSans.ttf");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);

        // The consent form shows only where the consent is required; either way the result goes on
        // to the startup.
        ConsentResultHandler updateHandler = new ConsentResultHandler(this);
        consentInfo = UserMessagingPlatform.getConsentInformation(this);
        // The first callback only loads the form and passes that form's result on. The second
        // receives the error if the status request itself fails, which skips the form.
        consentInfo.requestConsentInfoUpdate(this, new ConsentRequestParameters.Builder().build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, updateHandler::handleResult),
                updateHandler::handleResult);
    }

    public void initializeAds() {
        // The runnable is run at once on the calling thread, not posted.
        new StartupRunnable(this, 1).run();
    }

    /** The main screen follows after the splash has shown for a second. */
    public void continueStartup() {
        // delayHandler uses the main looper, so the runnable later runs on the UI thread.
        delayHandler.postDelayed(new StartupRunnable(this, 0), 1000);
    }
}
