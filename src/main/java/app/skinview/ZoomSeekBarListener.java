/*
 * Maps user drags of a seek bar onto SkinViewActivity's zoomLevel and currentScale, the same
 * fields the pinch listener writes. Progress changes made by code (fromUser false) are ignored, as
 * are changes while an error is shown or before the model is ready.
 */
package app.skinview;

import android.widget.SeekBar;

import welrarix.casesimulatorultimate.insp.SkinViewActivity;

public final class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final SkinViewActivity activity;

    public ZoomSeekBarListener(SkinViewActivity skinViewActivity) {
        this.activity = skinViewActivity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        SkinViewActivity skinViewActivity = this.activity;
        if (skinViewActivity.errorShown || !skinViewActivity.modelReady || !z) {
            return;
        }
        // Progress is clamped to 0..580 so the zoom stays within the pinch range.
        if (i > 580) {
            i = 580;
        }
        if (i < 0) {
            i = 0;
        }
        // Progress 0..580 maps to a zoom of -0.8..5.0
        skinViewActivity.zoomLevel = (i / 100.0f) - 0.8f;
        // For example, progress 300 gives a zoom of 2.2, which is added to targetScale.
        skinViewActivity.currentScale = skinViewActivity.targetScale + skinViewActivity.zoomLevel;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
