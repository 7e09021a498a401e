/*
 * Started service, not bound. onCreate starts one HandlerThread and a Handler that passes messages
 * to MessageHandler. Each onStartCommand keeps the new URL list, sets the shared
 * FileLoadRequest.running flag and queues one message per URL. The single thread takes these in
 * queue order, one at a time. onDestroy ends the thread, and promoteToForeground is a static
 * helper that puts the service in the foreground with a notification.
 */
package welrarix.casesimulatorultimate.insp.fileloader.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

import app.loader.MessageHandler;
import welrarix.casesimulatorultimate.R;
import welrarix.casesimulatorultimate.insp.fileloader.core.FileLoadRequest;

/**
 * Loads the files an Intent lists (extra "urls") one after another on its own thread, each through
 * a FileLoadRequest that reports to the Intent's ResultReceiver ("receiver"), and stops after the
 * last one. Other extras: "path" (target folder), "skit_if_exist", "break_if_error",
 * "redownload_count", "view_notification" (a notification while loading) and
 * "view_notification_on_finish" (handed to stopForeground).
 */
public final class LoaderService extends Service {
    public static final String CHANNEL_ID = "downloads";

    /** The files of the latest start, in loading order. */
    public ArrayList<String> urls = new ArrayList<>();
    /**
     * A single thread means files never load in parallel. Starts that overlap queue their messages
     * behind the earlier ones.
     */
    public HandlerThread thread;
    public Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        thread = new HandlerThread("LoaderService");
        thread.start();
        handler = new Handler(thread.getLooper(), new MessageHandler(this, 0));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ArrayList<String> list = intent == null ? null : intent.getStringArrayListExtra("urls");
        if (list == null || list.isEmpty()) {
            // stopSelf(startId) stops the service only if no newer start has come in, so an empty
            // request does not end loads queued by a later start.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // The list is replaced, not appended to; only the latest start's list is kept here.
        urls = list;
        // Setting the flag here undoes an earlier cancel or error break, so the new loads and any
        // older ones still queued will run.
        FileLoadRequest.running = true;
        // arg1 is the start id, arg2 the index of the url, obj the Intent with the options.
        for (int i = 0; i < list.size(); i++) {
            handler.sendMessage(handler.obtainMessage(0, startId, i, intent));
        }
        // If the process is killed, the service is not recreated, and loads still queued are lost.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // quitSafely still handles messages already due before the looper stops. After a cancel,
        // those loads find running false and return at once.
        thread.quitSafely();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Runs the service in the foreground with a notification while it loads, if the Intent asks. */
    public static void promoteToForeground(LoaderService service, Intent intent) {
        // The extra defaults to false, so without it the service never enters the foreground.
        if (!intent.getBooleanExtra("view_notification", false)) {
            return;
        }
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        // Creating a channel whose id already exists does not add a second one, so this can run on
        // every start.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                service.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        Notification notification = new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(service.getString(R.string.skinview_download_progress))
                .setProgress(0, 0, true)
                .build();
        // The id is always 1, so a later call replaces the same notification.
        service.startForeground(1, notification);
    }
}
