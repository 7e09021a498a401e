/*
 * Handles touches for two screens, chosen by mode. Mode 0 works on a MenuFragment: on finger-up it
 * expands the shop section if it is collapsed, then posts a ScrollOrCountdownTask to the shop
 * button. Any other mode drives a SkinViewActivity's 3D model. Every event goes to the scale
 * detector, a one-finger drag rotates the model and moves the camera within a bounded offset, and
 * a two-finger drag translates the model. The previous touch positions are stored in the
 * activity's fields, with -1 meaning no previous point. The two-finger fields are reset after any
 * event with fewer than two pointers, and the one-finger fields after any event without exactly
 * one pointer.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.threed.jpct.SimpleVector;

import welrarix.casesimulatorultimate.MenuFragment;
import welrarix.casesimulatorultimate.insp.SkinViewActivity;

/**
 * Encapsulates onTouch event handlers for various {@link View} elements.
 */
public final class SkinTouchListener implements View.OnTouchListener {

    public final int mode;
    public final Object target;

    public SkinTouchListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0:
                MotionEvent motionEvent = event;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    MenuFragment menuFragment = (MenuFragment) target;
                    // The shop expands only when it is GONE, so repeated taps do not re-run the
                    // bundle update; the swapped icons put an up arrow on the button's right side.
                    if (menuFragment.shopLinear.getVisibility() == View.GONE) {
                        menuFragment.shopLinear.setVisibility(View.VISIBLE);

                        menuFragment.shopButton.setCompoundDrawablesWithIntrinsicBounds(menuFragment.shopIcon,
                                null,
                                menuFragment.arrowUpIcon, null);

                        menuFragment.updateShopBundles(false);
                    }

                    // The task runs after the current event is handled; any NullPointerException
                    // thrown while posting is logged and ignored.
                    if (menuFragment.shopButton != null && menuFragment.menuScrollView != null) {
                        try {
                            menuFragment.shopButton.post(new ScrollOrCountdownTask(menuFragment, 0));
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Mode 0 falls through to the final return false, so the touch is never consumed.
                break;

            default:
                final SkinViewActivity skinViewActivity = (SkinViewActivity) target;
                // Before the model is ready, or after an error, the touch is left unconsumed and
                // no gesture state changes.
                if (skinViewActivity.errorShown || !skinViewActivity.modelReady) return false;

                // The scale detector sees every event, including the one- and two-finger events
                // handled below.
                skinViewActivity.scaleDetector.onTouchEvent(event);

                if (event.getPointerCount() == 1) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // In the one-finger path, pinchStartDistance and pinchLastDistance
                            // store the finger's previous X and Y; -1 marks that no previous point
                            // exists.
                            skinViewActivity.pinchStartDistance = skinViewActivity.pinchLastDistance = -1f;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The first move after a reset only records the position, so no delta
                            // is measured from -1.
                            if (skinViewActivity.pinchStartDistance < 0 && skinViewActivity.pinchLastDistance < 0) {
                                skinViewActivity.pinchStartDistance = event.getX(0);
                                skinViewActivity.pinchLastDistance = event.getY(0);
                            } else {
                                // The delta that drives rotation is divided by -100, and the one
                                // that moves the camera by -10. For example, when not flipped, a
                                // 50 px drag right gives touchStartX = -0.5 for rotateY, and a 20
                                // px drag down gives touchStartY = -2 for the camera.
                                skinViewActivity.touchStartX =
                                        (event.getX(0) - skinViewActivity.pinchStartDistance) /
                                                (skinViewActivity.isFlipped ? -10 : -100);
                                skinViewActivity.touchStartY = (event.getY(0) - skinViewActivity.pinchLastDistance) /
                                        (skinViewActivity.isFlipped ? -100 : -10);

                                // rotate the skin model around the axis chosen by isFlipped
                                if (skinViewActivity.isFlipped) {
                                    skinViewActivity.skinModel.rotateX(skinViewActivity.touchStartY);
                                } else {
                                    skinViewActivity.skinModel.rotateY(skinViewActivity.touchStartX);
                                }

                                // move the camera only while its offset stays within +-70
                                if (skinViewActivity.isFlipped) {
                                    // When flipped, the camera moves by -touchStartX only if
                                    // cameraOffsetY stays within [-70, 70]. For example, an offset
                                    // of 68 with touchStartX = -3 would reach 71, so the whole
                                    // step is skipped rather than clamped.
                                    if (skinViewActivity.cameraOffsetY - skinViewActivity.touchStartX <= 70
                                            && skinViewActivity.cameraOffsetY - skinViewActivity.touchStartX >= -70) {

                                        skinViewActivity.camera.moveCamera(6, -skinViewActivity.touchStartX);
                                        skinViewActivity.cameraOffsetY = skinViewActivity.cameraOffsetY + -skinViewActivity.touchStartX;

                                        SimpleVector combined =
                                                skinViewActivity.camera.getDirection();
                                        // lookAt is given the camera's direction vector with its y
                                        // component set to 0.
                                        skinViewActivity.camera.lookAt(SimpleVector.create(combined.x, 0, combined.z));
                                    }

                                } else if (skinViewActivity.cameraOffsetX - skinViewActivity.touchStartY <= 70 &&
                                        skinViewActivity.cameraOffsetX - skinViewActivity.touchStartY >= -70) {

                                    skinViewActivity.camera.moveCamera(4, -skinViewActivity.touchStartY);
                                    skinViewActivity.cameraOffsetX = skinViewActivity.cameraOffsetX + -skinViewActivity.touchStartY;

                                    SimpleVector combined =
                                            skinViewActivity.camera.getDirection();

                                    skinViewActivity.camera.lookAt(SimpleVector.create(combined.x, 0, combined.z));
                                }

                                // Stores the current position as the previous one for the next
                                // move.
                                skinViewActivity.pinchStartDistance = event.getX(0);
                                skinViewActivity.pinchLastDistance = event.getY(0);
                            }
                            break;
                    }
                } else if (event.getPointerCount() == 2 && event.getAction() == MotionEvent.ACTION_MOVE) {
                    // The first two-finger move after a reset only records both fingers:
                    // lastDownX/Y hold finger 0 and pinchStartX/Y hold finger 1.
                    if (skinViewActivity.lastDownX < 0 || skinViewActivity.lastDownY < 0) {
                        skinViewActivity.lastDownX = event.getX(0);
                        skinViewActivity.lastDownY = event.getY(0);
                        skinViewActivity.pinchStartX = event.getX(1);
                        skinViewActivity.pinchStartY = event.getY(1);
                    } else {
                        // The model moves by the change in the two fingers' midpoint divided by
                        // 24. For example, a midpoint moving from (100, 200) to (148, 200) gives
                        // lastTouchX = 2 and lastTouchY = 0.
                        float centerX = (skinViewActivity.lastDownX + skinViewActivity.pinchStartX) / 2;
                        float centerY = (skinViewActivity.lastDownY + skinViewActivity.pinchStartY) / 2;
                        skinViewActivity.lastTouchX = (((event.getX(0) + event.getX(1)) / 2) - centerX) /
                                24f;
                        skinViewActivity.lastTouchY = (((event.getY(0) + event.getY(1)) / 2) - centerY) /
                                24f;

                        skinViewActivity.skinModel.translate(skinViewActivity.lastTouchX, skinViewActivity.lastTouchY,
                                skinViewActivity.skinModel.getTranslation().z);
                        // rotationX and rotationY add up the translation deltas of each two-finger
                        // move.
                        skinViewActivity.rotationX += skinViewActivity.lastTouchX;
                        skinViewActivity.rotationY += skinViewActivity.lastTouchY;

                        skinViewActivity.lastDownX = event.getX(0);
                        skinViewActivity.lastDownY = event.getY(0);
                        skinViewActivity.pinchStartX = event.getX(1);
                        skinViewActivity.pinchStartY = event.getY(1);
                    }
                }
                // Any event with fewer than two pointers ends the two-finger gesture, so the next
                // two-finger move starts fresh.
                if (event.getPointerCount() < 2) {
                    skinViewActivity.lastDownX = skinViewActivity.lastDownY = skinViewActivity.pinchStartX =
                            skinViewActivity.pinchStartY = -1;
                }

                // Any event without exactly one pointer resets the drag reference, so the next
                // single-finger move only records its position.
                if (event.getPointerCount() != 1) {
                    skinViewActivity.pinchStartDistance = skinViewActivity.pinchLastDistance = -1;
                }
                // This mode always consumes the touch, so the move events keep arriving.
                return true;
        }
        return false;
    }
}
