/*
 * Starts the app in Robolectric and follows its chain of activities, recording each one. The
 * launcher activity is found from the package manager, built and set up; show draws its window
 * into a PNG and prints every visible text. The main looper is then idled for ten seconds so the
 * activity can start the next one, and the loop follows the next started intent until none is
 * started or five activities have been shown.
 */
package welrarix.casesimulatorultimate;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the app in Robolectric from the Activity that the manifest
 * marks as launcher, lets the main looper run the app's own start, follows each Activity it starts,
 * and for each one writes a PNG of its window to target/start/ and prints the texts on screen.
 * Not a test: surefire's default names leave it out; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentProviders.setUp();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // With no launcher found the name is null, and String.valueOf turns it into "null", a
        // class that is not found, so the first step prints its message and returns.
        String launcher = found.isEmpty() ? null : found.get(0).activityInfo.name;
        Intent intent = launch.setClassName(RuntimeEnvironment.getApplication(), String.valueOf(launcher));
        File out = new File("target/start");
        out.mkdirs();
        // Follows at most five activities and stops early once an activity starts no other.
        for (int step = 0; intent != null && step < 5; step++) {
            Class<? extends Activity> type;
            try {
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("start: " + intent.getComponent().getClassName()
                    + (step == 0 ? " (the launcher) is not in the build" : " is not in the build"));
                return;
            }
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            show(activity, new File(out, step + "-" + type.getSimpleName() + ".png"));
            // Ten seconds of main looper time let delayed work, such as a timed start of the next
            // activity, run.
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
            // Returns null when the activity started nothing, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void show(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view is already laid out at the 360×640 dp xhdpi size the config sets, so its
        // width and height give the bitmap size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // View animations start at the first frame drawn and read the window's drawing time, which
        // the platform sets before each frame: draw once, let a second pass, draw again.
        for (int frame = 0; frame < 2; frame++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            // mDrawingTime is private to the view's attach info, so it is set by reflection to the
            // current uptime before each draw.
            ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime",
                SystemClock.uptimeMillis());
            root.draw(new Canvas(bitmap));
        }
        try (FileOutputStream stream = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("start: " + activity.getClass().getName() + " -> " + png);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A hidden view stops the walk, so no text under it is printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
