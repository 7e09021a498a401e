/*
 * Turns pinch gestures into a zoom offset on SkinViewActivity, in the same zoomLevel field the
 * seek bar listener writes. Each scale event adds the event's scale factor minus one to zoomLevel,
 * clamps the result to -0.8..5.0, and sets currentScale to targetScale plus that offset. It then
 * refreshes the progress bar so it matches the new zoom.
 */
package app.skinview;

import android.view.ScaleGestureDetector;

import welrarix.casesimulatorultimate.insp.SkinViewActivity;

public final class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final SkinViewActivity activity;

    public PinchZoomListener(SkinViewActivity skinViewActivity) {
        this.activity = skinViewActivity;
    }

    @Override // android.view.ScaleGestureDetector.SimpleOnScaleGestureListener, android.view.ScaleGestureDetector.OnScaleGestureListener
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        SkinViewActivity skinViewActivity = this.activity;
        // Returning false here leaves zoom unchanged, and the detector keeps accumulating movement
        // until an event is handled.
        if (skinViewActivity.errorShown || !skinViewActivity.modelReady) {
            return false;
        }
        // For example, a factor of 1.1 adds 0.1, so a zoom of 4.95 becomes 5.05 and is clamped to
        // 5.0.
        skinViewActivity.zoomLevel += scaleGestureDetector.getScaleFactor() - 1.0f;
        if (skinViewActivity.zoomLevel >= 5.0f) {
            skinViewActivity.zoomLevel = 5.0f;
        } else if (skinViewActivity.zoomLevel <= -0.8f) {
            skinViewActivity.zoomLevel = -0.8f;
        }
        skinViewActivity.currentScale = skinViewActivity.targetScale + skinViewActivity.zoomLevel;
        skinViewActivity.updateProgressBar();
        return true;
    }

    @Override // android.view.ScaleGestureDetector.SimpleOnScaleGestureListener, android.view.ScaleGestureDetector.OnScaleGestureListener
    public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        return true;
    }

    @Override // android.view.ScaleGestureDetector.SimpleOnScaleGestureListener, android.view.ScaleGestureDetector.OnScaleGestureListener
    public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
    }
}
