/*
 * Keeps a static application context and ties background music to the whole process. After
 * onCreate registers it with ProcessLifecycleOwner, a process pause sends PAUSE to the sound
 * service, and a stop or destroy stops BackgroundSoundService.
 */
package welrarix.casesimulatorultimate;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.ui.AppUtils;

public class MyApplication extends Application implements LifecycleObserver
{
    public static Context appContext;

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onAppBackgrounded() {
        //App in background
        AppUtils.startSoundService(this, "PAUSE");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onAppDestroy() {
        try {
            stopService(new Intent(MyApplication.this, BackgroundSoundService.class));
        } catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppStop() {
        try {
            stopService(new Intent(MyApplication.this, BackgroundSoundService.class));
        }catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public final void onCreate()
    {
        super.onCreate();
        // Set in Application.onCreate, before the app's components run, so receivers such as
        // NotificationPublisher can read it.
        appContext = getApplicationContext();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }
}
