/*
 * Serves a small model folder from a LocalServer on a free port and points DOWNLOADS_URL at it. It
 * then opens SkinViewActivity and runs by hand the LoaderService the activity starts. Finally it
 * checks the files cached, the load stage reached and the model built. Every test gets its own
 * temporary folder and server, which is stopped after it. The PostingResultReceiver shadow
 * delivers loader results through the receiver's handler, so the activity's callbacks run only
 * when the main looper is idled.
 */
package welrarix.casesimulatorultimate.insp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;
import com.threed.jpct.TextureManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.ui.GameData;
import welrarix.casesimulatorultimate.ContentProviders;
import welrarix.casesimulatorultimate.R;
import welrarix.casesimulatorultimate.insp.fileloader.service.LoaderService;

/** The 3D view downloads its model and paint from the downloads server and builds the model. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SkinViewTest.PostingResultReceiver.class)
public class SkinViewTest {
    /**
     * A result goes to the receiver's handler, as on a device; Robolectric's own shadow would call
     * the receiver on the loader's thread.
     */
    @Implements(ResultReceiver.class)
    public static class PostingResultReceiver {
        /**
         * The receiver being shadowed; its private mHandler and onReceiveResult are reached by
         * reflection.
         */
        @RealObject private ResultReceiver real;

        @Implementation
        protected void send(int code, Bundle data) {
            Handler handler = ReflectionHelpers.getField(real, "mHandler");
            // Posting rather than calling defers onReceiveResult until the handler's looper runs,
            // which is why open idles the main looper after the loader.
            handler.post(() -> ReflectionHelpers.callInstanceMethod(real, "onReceiveResult",
                    ReflectionHelpers.ClassParameter.from(int.class, code),
                    ReflectionHelpers.ClassParameter.from(Bundle.class, data)));
        }
    }

    @Rule public TemporaryFolder temp = new TemporaryFolder();
    private HttpServer server;
    private Path folder;

    @Before
    public void providers() throws Exception {
        ContentProviders.setUp();
        folder = temp.getRoot().toPath();
        // The layout the view downloads from: pub/3d/models holds .obj, .mtl and the scope map,
        // and pub/3d/paints holds the paints.
        Files.createDirectories(folder.resolve("pub/3d/models"));
        Files.createDirectories(folder.resolve("pub/3d/paints"));
        // A tiny model: one triangle per part; the AUG's has three parts (the scope is part 2).
        String triangle = "v 0 0 0\nv 1 0 0\nv 0 1 0\nvt 0 0\nvt 1 0\nvt 0 1\nusemtl paint\n";
        // Every face uses vertices 1 to 3 with texture coordinates 1 to 3, and each "o" part
        // repeats it, so each part is one triangle.
        String part = "f 1/1 2/2 3/3\n";
        // Both models name skin.mtl as their material library whatever the model is called.
        Files.write(folder.resolve("pub/3d/models/ak_47.obj"), ("mtllib skin.mtl\n" + triangle + "o body\n" + part)
                .getBytes(StandardCharsets.US_ASCII));
        Files.write(folder.resolve("pub/3d/models/aug.obj"), ("mtllib skin.mtl\n" + triangle + "o body\n" + part
                + "o grip\n" + part + "o scope\n" + part).getBytes(StandardCharsets.US_ASCII));
        for (String model : new String[] {"ak_47", "aug"}) {
            Files.write(folder.resolve("pub/3d/models/" + model + ".mtl"), "newmtl paint\nKd 1 1 1\n".getBytes(StandardCharsets.US_ASCII));
        }
        // Paints are 4x4 JPEGs and the scope map is 8x8. Their bytes therefore differ, which the
        // AUG test relies on to tell skin.jpg from skin2.jpg.
        Files.write(folder.resolve("pub/3d/paints/ak_47_ash.jpg"), jpeg(4));
        Files.write(folder.resolve("pub/3d/paints/aug_cobalt.jpg"), jpeg(4));
        Files.write(folder.resolve("pub/3d/models/aug_scope_spec.jpg"), jpeg(8));
        // Port 0 lets the system pick a free port; the tests read it back through getAddress().
        server = LocalServer.start(folder, 0);
    }

    private static byte[] jpeg(int size) {
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        // A blank bitmap at quality 90 will do, since the tests compare bytes, not pixels.
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpg);
        return jpg.toByteArray();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Opens the view of the skin with the downloads server at url; runs the loader it starts. */
    private SkinViewActivity open(String skinName, String url) {
        // Committed before the activity is built, since the view takes its download base from
        // DOWNLOADS_URL.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("DOWNLOADS_URL", url).commit();
        SkinViewActivity view = Robolectric.buildActivity(SkinViewActivity.class,
                new Intent().putExtra("skin_name", skinName)).setup().get();
        // Robolectric records the service intent instead of running it, so the test builds
        // LoaderService from that intent itself.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LoaderService.class.getName(), start.getComponent().getClassName());
        // startCommand(0, 1): no flags, start id 1.
        LoaderService loader = Robolectric.buildService(LoaderService.class, start).create().startCommand(0, 1).get();
        // Idling the loader's own looper runs its queued download work. The results it sends are
        // posted to the main looper, which is idled next.
        shadowOf(loader.handler.getLooper()).idle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return view;
    }

    @Test
    public void downloadsTheFilesAndBuildsTheModel() {
        // Skin 0 is expected to be an AK-47 skin, which skinType confirms below.
        String skin = GameData.getInstance().skins.get(0).name;
        SkinViewActivity view = open(skin, "http://127.0.0.1:" + server.getAddress().getPort());
        assertEquals(SkinType.AK_47, view.skinType);
        File cache = view.getCacheDir();
        // Downloads are kept in the cache directory under fixed names.
        assertTrue(new File(cache, "skin.obj").length() > 0);
        assertTrue(new File(cache, "skin.mtl").length() > 0);
        assertTrue(new File(cache, "skin.jpg").length() > 0);
        // Three files give loadStage 3; the AUG reaches 4 with its scope map.
        assertEquals(3, view.loadStage);
        assertNotNull(view.glSurfaceView);
        // The surface callback, called by hand with a 480x800 size, is where the test expects the
        // model to be built.
        view.renderer.onSurfaceChanged(null, 480, 800);
        assertNotNull(view.skinModel);
        assertFalse(view.errorShown);
        assertFalse(view.isFinishing());
    }

    /** The AUG's scope has a texture of its own: a fourth file, kept as skin2.jpg, on part 2. */
    @Test
    public void theAugLoadsItsScopeTextureAsTheSecond() throws Exception {
        String skin = GameData.getInstance().skins.get(1).name;
        // Skin 1 has to be an AUG for the four-file path to be exercised.
        assertTrue(skin.startsWith("AUG | "));
        SkinViewActivity view = open(skin, "http://127.0.0.1:" + server.getAddress().getPort());
        // Comparing bytes shows the 8x8 scope map went to skin2.jpg and the paint to skin.jpg, not
        // the other way round.
        assertEquals(4, view.loadStage);
        assertArrayEquals(Files.readAllBytes(folder.resolve("pub/3d/models/aug_scope_spec.jpg")),
                Files.readAllBytes(new File(view.getCacheDir(), "skin2.jpg").toPath()));
        assertArrayEquals(Files.readAllBytes(folder.resolve("pub/3d/paints/aug_cobalt.jpg")),
                Files.readAllBytes(new File(view.getCacheDir(), "skin.jpg").toPath()));
        view.renderer.onSurfaceChanged(null, 480, 800);
        assertTrue(view.modelReady);
        // The second texture is registered with jPCT's TextureManager as skin_texture2.
        assertTrue(TextureManager.getInstance().containsTexture("skin_texture2"));
    }

    @Test
    public void anUnreachableServerShowsTheErrorAndLeaves() throws Exception {
        // Stopping the server first closes its port, so the download cannot connect.
        server.stop(0);
        SkinViewActivity view = open(GameData.getInstance().skins.get(0).name,
                "http://127.0.0.1:" + server.getAddress().getPort());
        assertTrue(view.errorShown);
        // The toast joins the general error string with the no-internet reason.
        assertEquals(view.getString(R.string.skinview_error) + view.getString(R.string.skinview_error_download_fail_no_internet),
                ShadowToast.getTextOfLatestToast());
        assertTrue(view.isFinishing());
        // A failed download leaves no skin.obj in the cache.
        assertFalse(new File(view.getCacheDir(), "skin.obj").exists());
    }
}
