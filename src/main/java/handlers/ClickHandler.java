package handlers;

import android.view.View;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.GamePipesActivity;
import welrarix.casesimulatorultimate.R;
import welrarix.casesimulatorultimate.insp.SkinViewActivity;

/**
 * Click listener of several screens; mode picks the screen and what the click does.
 * 3: the pipes screen's back button (target a GamePipesActivity): leaves through the ad path.
 * 7: the 3D skin view's buttons (target a SkinViewActivity): rotate turns the model a quarter
 * turn and swaps the drag axes, focus puts the camera back in front of the model, back leaves.
 */
public final class ClickHandler implements View.OnClickListener {
    public final Object target;
    public final int mode;

    public ClickHandler(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 3:
                FragmentActivity.playSoundPress();
                ((GamePipesActivity) target).showAdAndExit();
                break;
            case 7: {
                SkinViewActivity activity = (SkinViewActivity) target;
                FragmentActivity.playSoundPress();
                int id = v.getId();
                if (id == R.id.skin_3d_rotate) {
                    if (activity.modelReady) {
                        activity.isFlipped = !activity.isFlipped;
                        activity.skinModel.rotateZ(activity.isFlipped ? -1.57f : 1.57f);
                    }
                } else if (id == R.id.skin_3d_focus) {
                    if (activity.modelReady) {
                        SkinViewActivity.resetCamera(activity);
                    }
                } else {
                    activity.cleanUpAndFinish();
                }
                break;
            }
            default:
                break;
        }
    }
}
