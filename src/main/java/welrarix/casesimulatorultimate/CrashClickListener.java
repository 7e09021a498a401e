/*
 * Handles a tap on the Crash menu entry. It plays the press sound, then, unless a launch is
 * already under way, marks the fragment busy, shows the Crash loading text, preloads the Crash
 * sounds and starts CrashActivity.
 */
package welrarix.casesimulatorultimate;

import android.content.Intent;
import android.view.View;

public final class CrashClickListener implements View.OnClickListener {
    public final MenuFragment activity;

    public CrashClickListener(MenuFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final MenuFragment fragment = activity;
        ((FragmentActivity) fragment.context).playSoundPress();
        // shopReady works as a launch guard, so repeated taps before the activity opens start it
        // only once.
        if (fragment.shopReady) {
            return;
        }
        fragment.shopReady = true;
        fragment.overlayShown = true;
        fragment.showLoadingState(fragment.context.getString(R.string.loading_crash));
        SoundManager.loadForGame(MySoundpool.Game.CRASH);
        final Intent crash = new Intent(fragment.getContext(), CrashActivity.class);
        crash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        fragment.startActivity(crash);
    }
}
