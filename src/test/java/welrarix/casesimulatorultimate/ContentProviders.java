/*
 * Registers the app's two manifest content providers with Robolectric, so a test sees the same
 * start-up a device would; setUp has to run before any code that needs them.
 */
package welrarix.casesimulatorultimate;

import androidx.startup.InitializationProvider;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric creates no content providers: the two that the app's manifest declares (Picasso's
 * and androidx.startup's, which starts ProcessLifecycleOwner) are set up as a device would at start.
 */
public final class ContentProviders {

    private ContentProviders() {
    }

    public static void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The authority has to be the package name plus ".androidx-startup", the form
        // androidx.startup gives its provider in the merged manifest.
        Robolectric.setupContentProvider(InitializationProvider.class,
                RuntimeEnvironment.getApplication().getPackageName() + ".androidx-startup");
    }
}
