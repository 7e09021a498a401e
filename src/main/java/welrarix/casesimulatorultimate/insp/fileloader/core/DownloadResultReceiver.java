/*
 * Receives download results on the given Handler's thread and, while active is true, turns each
 * result code into work on a SkinViewActivity. A file-source result writes the delivered bytes
 * into the activity's cache directory as skin or skin2. Each completion result advances the
 * activity's shared loadStage, and the one that reaches the file count builds the OpenGL skin
 * view, wires its controls, stops the downloader and starts ads. Progress results rewrite the
 * dialog with an overall percentage, and an error result ends the activity with a no-internet
 * message. Each branch runs only when its matching public field has been set beforehand.
 */
package welrarix.casesimulatorultimate.insp.fileloader.core;

import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.ScaleGestureDetector;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.AdListener;

import handlers.ClickHandler;

import app.ui.SkinTouchListener;
import app.ui.InterstitialLoadCallback;

import app.skinview.PinchZoomListener;
import app.skinview.SkinRenderer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import welrarix.casesimulatorultimate.R;
import welrarix.casesimulatorultimate.insp.ModelDownloader;
import welrarix.casesimulatorultimate.insp.SkinViewActivity;

public final class DownloadResultReceiver extends ResultReceiver {
    /**
     * Gate checked on every result; while false, all results are dropped right after the
     * superclass call.
     */
    public boolean active;

    /**
     * Read by completion results; its activity and fileCount decide when the model is built.
     */
    public ModelLoadTracker modelLoadTracker;
    /**
     * Read by progress results for the dialog message prefix and the total file count.
     */
    public ProgressTracker progressTracker;
    /**
     * Read by error results to reach the activity that is closed.
     */
    public ErrorCallback errorCallback;
    /**
     * Read by file-source results for the target activity and the current skinName.
     */
    public ReceivedFileSource skinTarget;

    /** What a result reports; its ordinal is the result code. */
    public enum ReceiveCode {
        EMPTY, RECEIVED_FILE, RECEIVED_FILE_SOURCE, ON_START, ON_COMPLETED, ON_ERROR, ON_PROGRESS;

        /** The code's value, EMPTY for an unknown code. */
        public static ReceiveCode fromCode(int code) {
            ReceiveCode[] codes = values();
            // A negative code or any code of 7 or more maps to EMPTY, which no case handles, so
            // that result is ignored.
            return code >= 0 && code < codes.length ? codes[code] : EMPTY;
        }
    }

    public DownloadResultReceiver(Handler handler) {
        super(handler);
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);

        if (!active) {
            return;
        }

        // branches on the ordinal of the received ReceiveCode
        switch (ReceiveCode.fromCode(resultCode).ordinal()) {
            // RECEIVED_FILE_SOURCE: the bundle is read for "bytes" and "file_name".
            case 2: {
                if (skinTarget != null) {
                    byte[] fileBytes = resultData.getByteArray("bytes");
                    String fileName = resultData.getString("file_name");
                    // The last four characters become the extension, e.g. ".jpg" from
                    // "aug_scope_spec.jpg"; a name shorter than four characters makes substring
                    // throw.
                    String ext = fileName.substring(fileName.length() - 4);
                    String prefixName = (fileName.endsWith("aug_scope_spec.jpg") ? "skin2" : "skin");
                    // A name ending in "2.jpg" is saved as skin2 unless skinName already ends in
                    // "2"; e.g. "knife2.jpg" with skinName "Fade" gives skin2.jpg, while
                    // "knife.jpg" gives skin.jpg.
                    String realName = ((fileName.endsWith("2.jpg")) && (!((String) skinTarget.skinName).endsWith("2")) ? "skin2" : prefixName);
                    File skinFile = new File(((SkinViewActivity) skinTarget.activity).getCacheDir(),
                            realName + ext);
                    FileOutputStream fileOutputStream = null;

                    try {
                        fileOutputStream = new FileOutputStream(skinFile);
                    } catch (FileNotFoundException e) {
                        // If the file cannot be opened, nothing is written and the result is
                        // dropped.
                        e.printStackTrace();
                        return;
                    }

                    try {
                        skinFile.createNewFile();
                        fileOutputStream.write(fileBytes);
                        fileOutputStream.close();
                    } catch (IOException e) {
                        // Write errors are only printed; the result still counts as handled.
                        e.printStackTrace();
                    }
                }

                break;
            }

            // ON_COMPLETED: one file finished; loadStage also feeds the progress branch as the
            // count of completed files.
            case 4: {
                if (modelLoadTracker != null) {
                    SkinViewActivity activity = modelLoadTracker.activity;
                    int fileCount = modelLoadTracker.fileCount;
                    // Pre-increment so the check sees the new count; with fileCount 3 only the
                    // third completion builds the model.
                    if (++activity.loadStage == fileCount) {
                        activity.downloadDialog.setMessage(activity.getString(R.string.skinview_building_model));
                        // Disabling and dimming the negative button stops the dialog from being
                        // cancelled while the model is built.
                        activity.downloadDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
                        activity.downloadDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAlpha(0.5F);
                        activity.renderer = new SkinRenderer(activity);
                        activity.glSurfaceView = new GLSurfaceView(activity);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        activity.glSurfaceView.setLayoutParams(params);
                        activity.glSurfaceView.setZOrderMediaOverlay(true);
                        ((RelativeLayout) activity.findViewById(R.id.skin_3d_gl_inflater)).addView(activity.glSurfaceView);
                        activity.glSurfaceView.getHolder().setFormat(-3);
                        // 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no
                        // stencil buffer.
                        activity.glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
                        activity.glSurfaceView.setRenderer(activity.renderer);
                        // One handler instance serves the rotate, focus and back buttons.
                        ClickHandler clickHandler = new ClickHandler(activity, 7);
                        activity.findViewById(R.id.skin_3d_rotate).setOnClickListener(clickHandler);
                        activity.findViewById(R.id.skin_3d_focus).setOnClickListener(clickHandler);
                        activity.findViewById(R.id.skin_3d_back).setOnClickListener(clickHandler);
                        activity.scaleDetector = new ScaleGestureDetector(activity, new PinchZoomListener(activity));
                        activity.glSurfaceView.setOnTouchListener(new SkinTouchListener(activity, 1));
                        GLSurfaceView glSurfaceView = activity.glSurfaceView;
                        if (glSurfaceView != null) {
                            glSurfaceView.onResume();
                        }
                        ModelDownloader loadingTask = activity.modelDownloader;
                        if (loadingTask != null) {
                            // Once every file is in, the downloader is cancelled and its reference
                            // cleared.
                            loadingTask.cancel();
                        }
                        activity.modelDownloader = null;
                        // adsLoaded is set before loading, so ads are requested at most once per
                        // activity, and only when isGetXpEnabled() is true.
                        if (activity.isGetXpEnabled() && !activity.adsLoaded) {
                            activity.adsLoaded = true;
                            InterstitialAd.load(activity,
                                    activity.getResources()
                                    .getString(R.string.admob_real_skinview_interstitilal_ad_unit_id), activity.adRequest,
                                    new InterstitialLoadCallback(activity, 11));
                            activity.bannerAdView.setAdSize(activity.bannerAdSize);
                            activity.bannerAdView.loadAd(activity.adRequest);
                            activity.bannerAdView.setAdListener(new AdListener() { });
                        }
                    }
                }
                break;
            }

            // ON_PROGRESS: progress is treated as the percent done of the current file.
            case 6: {
                if (progressTracker != null) {
                    int progress = resultData.getInt("progress");
                    SkinViewActivity activity = progressTracker.activity;
                    String message = progressTracker.message;
                    int fileCount = progressTracker.fileCount;
                    // Overall percent is (loadStage*100 + progress) / (fileCount*100) * 100; e.g.
                    // loadStage 1, progress 50, fileCount 2 gives 150/200*100 = 75%. The double
                    // cast keeps the division from truncating to 0.
                    activity.downloadDialog.setMessage(new StringBuilder(message)
                            .append(Math.round((double) (activity.loadStage * 100 + progress) / (fileCount * 100) * 100.0)).append("%")
                            .toString());
                }
                break;
            }

            // ON_ERROR: whatever file or throwable is reported, the activity shows the no-internet
            // message and exits.
            case 5: {
                if (errorCallback != null) {
                    String exceptedFileName = resultData.getString("file_name");
                    Throwable throwable = (Throwable) resultData.getSerializable("throwable");
                    SkinViewActivity activity = errorCallback.activity;
                    int sessionCount = SkinViewActivity.sessionCount;
                    activity.showErrorAndExit(activity.getString(R.string.skinview_error_download_fail_no_internet));
                }
                break;
            }
        }
    }
}
