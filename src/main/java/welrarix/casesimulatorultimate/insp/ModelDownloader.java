/*
 * Fetches a skin's 3D files. The fields must be set before start. start wires a
 * DownloadResultReceiver to the three trackers and the skin's cache target, builds the list of
 * URLs, and sends it to LoaderService in an Intent. cancel undoes this from both ends: it clears
 * the shared FileLoadRequest.running flag, deactivates the receiver and stops the service.
 * fileName turns display names into the file names used in every URL.
 */
package welrarix.casesimulatorultimate.insp;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Locale;

import welrarix.casesimulatorultimate.insp.fileloader.core.DownloadResultReceiver;
import welrarix.casesimulatorultimate.insp.fileloader.core.ErrorCallback;
import welrarix.casesimulatorultimate.insp.fileloader.core.FileLoadRequest;
import welrarix.casesimulatorultimate.insp.fileloader.core.ModelLoadTracker;
import welrarix.casesimulatorultimate.insp.fileloader.core.ProgressTracker;
import welrarix.casesimulatorultimate.insp.fileloader.core.ReceivedFileSource;
import welrarix.casesimulatorultimate.insp.fileloader.service.LoaderService;

/**
 * Downloads the files of one skin's 3D view through the loader service, in this order: the model
 * of its weapon type (&lt;type&gt;.obj and &lt;type&gt;.mtl from the old or the new models folder),
 * its paint (&lt;skin&gt;.jpg from the paints folder) and, for the skins with a second texture,
 * that texture (aug_scope_spec.jpg from the models folder for the AUG, &lt;skin&gt;2.jpg from the
 * paints folder for the others). File names are lower case with every run of other characters
 * than letters and digits written as "_": "ak_47.obj", "ak_47_redline.jpg". The results come to a
 * DownloadResultReceiver on the main thread, which keeps the files in the cache.
 */
public final class ModelDownloader {
    /** Base URLs, each ending in "/": the old models, the new models and the paints. */
    public String modelsUrl;
    public String newModelsUrl;
    public String paintsUrl;
    /** Tries per file; 0 keeps the loader's single try. */
    public int redownloadCount;
    /** Folder the loader writes into; unused here, where the files come back as bytes. */
    public String path;
    /**
     * Each start call replaces this receiver. cancel switches off only the latest one.
     */
    public DownloadResultReceiver receiver;
    public SkinViewActivity activity;

    /**
     * Starts the download of the named skin's files. Throws IllegalStateException while the app is
     * in the background (no service may be started then).
     */
    public void start(SkinViewActivity activity, String skinName, SkinType type, boolean hasWrapped, boolean newModel,
            ProgressTracker progress, ModelLoadTracker completed, ErrorCallback error) {
        this.activity = activity;
        // The receiver's Handler is on the main looper, so its callbacks run on the UI thread
        // while the loads run on the service's thread.
        receiver = new DownloadResultReceiver(new Handler(Looper.getMainLooper()));
        receiver.progressTracker = progress;
        receiver.modelLoadTracker = completed;
        receiver.errorCallback = error;
        receiver.skinTarget = new ReceivedFileSource(skinName, activity);
        receiver.active = true;

        // The paint always comes from paintsUrl; newModel only picks the folder for the model
        // files and the AUG scope texture.
        String models = newModel ? newModelsUrl : modelsUrl;
        String model = models + fileName(type.name());
        String paint = paintsUrl + fileName(skinName);
        ArrayList<String> urls = new ArrayList<>();
        urls.add(model + ".obj");
        urls.add(model + ".mtl");
        urls.add(paint + ".jpg");
        if (hasWrapped) {
            // Example: a wrapped skin named "AK-47 | Redline" adds paintsUrl +
            // "ak_47_redline2.jpg". For any wrapped AUG skin, the texture from the chosen models
            // folder is added instead.
            urls.add(type == SkinType.AUG ? models + "aug_scope_spec.jpg" : paint + "2.jpg");
        }
        // "break_if_error" is always true, so one failed file ends the rest of the list. The
        // receiver goes into the Intent as a Parcelable.
        Intent intent = new Intent(activity, LoaderService.class)
                .putStringArrayListExtra("urls", urls)
                .putExtra("path", path)
                .putExtra("receiver", receiver)
                .putExtra("break_if_error", true)
                .putExtra("redownload_count", redownloadCount);
        activity.startService(intent);
    }

    /** Stops the download: later results are dropped and the service ends. */
    public void cancel() {
        // This flag is static, shared by every FileLoadRequest. Clearing it makes every load not
        // yet begun return at once, whichever download queued it.
        FileLoadRequest.running = false;
        if (receiver != null) {
            receiver.active = false;
        }
        if (activity != null) {
            activity.stopService(new Intent(activity, LoaderService.class));
        }
    }

    /** The file name of a skin or weapon type: "AK-47 | Redline" gives "ak_47_redline". */
    public static String fileName(String name) {
        // Example: "★ Karambit" is lower-cased, the star and space become "_", giving "_karambit",
        // and the second replace trims that to "karambit". Accented letters fall outside a-z and
        // also turn into "_".
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_").replaceAll("^_|_$", "");
    }
}
