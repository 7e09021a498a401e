/*
 * Drives the main activity's back-press dispatcher under Robolectric. The test fakes an open
 * overlay by putting a view into the loading container and showing the loading layout. It then
 * checks that one press tears the overlay down without leaving. Of the two presses that follow,
 * only the second finishes the activity.
 */
package welrarix.casesimulatorultimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Back on the main screen closes an open overlay, and two presses within 2 s leave. */
@RunWith(RobolectricTestRunner.class)
public class BackPressTest {

    @Before
    public void providers() {
        ContentProviders.setUp();
    }

    @Test
    public void backClosesOverlayThenTwoPressesLeave() {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Idling runs the work posted during setup, so it cannot undo the faked overlay
        // afterwards.
        ShadowLooper.idleMainLooper();

        // A dialog on the cases tab, opened the way the tabs open theirs.
        main.disableBackPress();
        main.loadingContainer.addView(new View(main));
        main.loadingLayout.setVisibility(View.VISIBLE);
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(0, main.loadingContainer.getChildCount());
        assertEquals(View.INVISIBLE, main.loadingLayout.getVisibility());
        // Closing the overlay also leaves sellPending false.
        assertFalse(main.sellPending);
        assertFalse(main.isFinishing());

        // The press that closed the overlay did not count toward leaving, so this is the first
        // real press and it only warns. The next press comes well within 2 s and finishes the
        // activity.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertFalse("the first press only warns", main.isFinishing());
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }
}
