/*
 * Renders a 3D skin model for SkinViewActivity on the GL thread, keeping all scene state (frame
 * buffer, world, model, camera, light, overlay) in fields of the activity. onSurfaceCreated sets
 * fixed GL state. onSurfaceChanged makes a new frame buffer on each size change and, while
 * modelReady is false, loads the cached OBJ and MTL files, gives textures to parts by skin type,
 * builds the scene and places camera and light. onDrawFrame then keeps the model scale in step and
 * draws each frame. Once activity.errorShown is true, onDrawFrame and onSurfaceChanged return
 * without doing work.
 */
package app.skinview;

import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.World;
import com.threed.jpct.Light;
import com.threed.jpct.Loader;
import com.threed.jpct.util.Overlay;
import com.threed.jpct.TextureManager;

import app.ui.DispatchRunnable;

import java.io.File;
import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import welrarix.casesimulatorultimate.R;
import welrarix.casesimulatorultimate.insp.SkinType;
import welrarix.casesimulatorultimate.insp.SkinViewActivity;

import com.threed.jpct.util.MemoryHelper;

public final class SkinRenderer implements GLSurfaceView.Renderer{
	/**
	 * Owner of all scene state; the renderer reads and writes its fields instead of keeping any of
	 * its own.
	 */
	public final SkinViewActivity activity;
	
	public SkinRenderer(SkinViewActivity activity){
		this.activity = activity;
		System.currentTimeMillis();
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		// Setup returns early on error, so the scene fields may not be set; drawing stops here
		// instead.
		if(activity.errorShown)
		{
			return;
		}

		// currentScale can change between frames; the model is rescaled only when the value
		// differs.
		if (activity.skinModel.getScale() != activity.currentScale)
			activity.skinModel.setScale(activity.currentScale);
		
		// Clear, renderScene and draw run in this order each frame, then display shows the
		// finished buffer.
		activity.frameBuffer.clear();
		activity.world.renderScene(activity.frameBuffer);
		activity.world.draw(activity.frameBuffer);
		activity.frameBuffer.display();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if (activity.errorShown) return;
		
		// A new size needs a new buffer, so the old one is disposed before one of the new width
		// and height replaces it.
		if (activity.frameBuffer != null) {
			activity.frameBuffer.dispose();
		}
		activity.frameBuffer = new FrameBuffer(gl, width, height);
		
		// Scene setup runs only while modelReady is false; later size changes keep the world and
		// only get a new frame buffer.
		if(!activity.modelReady)
		{
			activity.world = new World();
			activity.world.setAmbientLight(120, 120, 120);

			Light light = new Light(activity.world);
			// The light is kept in skinRenderHelper so its position can be set once the model has
			// been placed and rotated.
			activity.skinRenderHelper = light;
			light.setIntensity(255, 255, 255);
			
			File cacheDir = activity.getCacheDir();
			
			Object3D[] tempArray = null;
			
			try {
				// Reads skin.obj and skin.mtl from the cache directory at currentScale; the result
				// holds one Object3D per part.
				tempArray = Loader.loadOBJ(activity.getContentResolver().openInputStream(Uri.fromFile(new File(cacheDir, "skin.obj"))),
						activity.getContentResolver().openInputStream(Uri.fromFile(new File(cacheDir, "skin.mtl"))), activity.currentScale);
			} catch (IOException e) {
				e.printStackTrace();

				// On an I/O failure tempArray stays null and the error is shown; the errorShown
				// check below then ends setup.
				activity.showErrorAndExit(activity.getString(R.string.skinview_error_couldnt_load_file));
			}

			if (activity.errorShown) return;
			
			// Called with false here; each branch below that uses skin_texture2 first calls it
			// again with true and checks errorShown.
			SkinViewActivity.loadSkinTexture(activity, cacheDir, false);
			
			if (activity.errorShown) return;
			
			GradientDrawable backgroundGradient = SkinViewActivity.createBackgroundGradient();
			
			Texture backgroundGradientTexture = new Texture(backgroundGradient);

			// Any texture left under this name from an earlier setup is unloaded first, so the new
			// gradient is added under the name rather than a second time.
			if (TextureManager.getInstance().containsTexture("overlay_texture"))
			{
				TextureManager.getInstance().removeAndUnload("overlay_texture", activity.frameBuffer);
			}

			TextureManager.getInstance().addTexture("overlay_texture", backgroundGradientTexture);

			activity.overlay = new Overlay(activity.world, activity.frameBuffer, "overlay_texture");
			activity.overlay.setDepth(500);
			
			// tempArray stays null when loading threw, so check it before any part is indexed.
			if(tempArray == null){
				activity.showErrorAndExit(activity.getString(R.string.skinview_error_object_null));
				return;
			}
			
			// Part 0 is the main model; all other parts become its children further down, so
			// transforming skinModel moves the whole model.
			activity.skinModel = tempArray[0];
			
			activity.skinModel.setSpecularLighting(true);

			activity.skinModel.setTexture("skin_texture");

			// When isNewModel is false, which part indices exist and which of the two textures
			// each takes depends on skinType; parts not set here are left as loaded.
			if(!activity.isNewModel)
			{
			if(activity.skinType == SkinType.CZ75)
			{
				tempArray[1].setTexture("skin_texture");		
			}else if(activity.skinType == SkinType.DUAL_BERETTAS)
			{
				tempArray[1].setTexture("skin_texture");
			}else if(activity.skinType == SkinType.R8_REVOLVER)
			{
				tempArray[1].setTexture("skin_texture");
			}else if(activity.skinType == SkinType.USP_S)
			{
				tempArray[1].setTexture("skin_texture");
			}else if(activity.skinType == SkinType.AUG)
			{
				SkinViewActivity.loadSkinTexture(activity, cacheDir, true);
				
				if (activity.errorShown) return;
				
				tempArray[2].setTexture("skin_texture2");
			}else if(activity.skinType == SkinType.SSG_08)
			{
				SkinViewActivity.loadSkinTexture(activity, cacheDir, true);
			
				if (activity.errorShown) return;
				
				tempArray[1].setTexture("skin_texture2");
				tempArray[2].setTexture("skin_texture2");
			}else if(activity.skinType == SkinType.M4A1_S)
			{
				tempArray[1].setTexture("skin_texture");
				tempArray[2].setTexture("skin_texture");
			}else if(activity.skinType == SkinType.SCAR_20)
			{
				tempArray[2].setTexture("skin_texture");
			}else if(activity.skinType == SkinType.XM1014)
			{
				tempArray[1].setTexture("skin_texture");
			}else if(activity.skinType == SkinType.M249)
			{
				// Parts 1 to 16 (g < 17) take skin_texture, so the loaded model for this type
				// needs at least 17 parts.
				for(int g = 1; g < 17; g++)
				{
					tempArray[g].setTexture("skin_texture");
				}
			}else if(activity.skinType == SkinType.NEGEV)
			{
				// Parts 1 to 20 take skin_texture, so at least 21 parts are needed.
				for(int g = 1; g < 21; g++)
				{
					tempArray[g].setTexture("skin_texture");
				}
			}else if(activity.skinType == SkinType.BOWIE_KNIFE)
			{
				tempArray[1].setTexture("skin_texture");
			}else if(activity.skinType == SkinType.KARAMBIT)
			{
				tempArray[1].setTexture("skin_texture");
			}else if(activity.skinType == SkinType.NOMAD_KNIFE)
			{
				tempArray[1].setTexture("skin_texture");
			}else if(activity.skinType == SkinType.SHADOW_DAGGERS)
			{
				tempArray[1].setTexture("skin_texture");
			}else if(activity.skinType == SkinType.BLOODHOUND_GLOVES)
			{
				SkinViewActivity.loadSkinTexture(activity, cacheDir, true);
				
				if (activity.errorShown) return;
				
				tempArray[1].setTexture("skin_texture");
				tempArray[2].setTexture("skin_texture2");
				tempArray[3].setTexture("skin_texture2");
			}else if(activity.skinType == SkinType.BROKEN_FANG_GLOVES)
			{
				SkinViewActivity.loadSkinTexture(activity, cacheDir, true);
				
				if (activity.errorShown) return;
				
				tempArray[1].setTexture("skin_texture");
				tempArray[2].setTexture("skin_texture2");
			}else if(activity.skinType == SkinType.DRIVER_GLOVES)
			{
				SkinViewActivity.loadSkinTexture(activity, cacheDir, true);
				
				if (activity.errorShown) return;
				
				tempArray[1].setTexture("skin_texture");
				tempArray[2].setTexture("skin_texture2");
				tempArray[3].setTexture("skin_texture2");
			}else if(activity.skinType == SkinType.HAND_WRAPS)
			{
				SkinViewActivity.loadSkinTexture(activity, cacheDir, true);
				
				if (activity.errorShown) return;
				
				tempArray[1].setTexture("skin_texture2");
			}else if(activity.skinType == SkinType.HYDRA_GLOVES)
			{
				SkinViewActivity.loadSkinTexture(activity, cacheDir, true);
				
				if (activity.errorShown) return;
				
				tempArray[1].setTexture("skin_texture");
				tempArray[2].setTexture("skin_texture");
				tempArray[3].setTexture("skin_texture2");
				tempArray[4].setTexture("skin_texture2");
				tempArray[5].setTexture("skin_texture2");
			}else if(activity.skinType == SkinType.MOTO_GLOVES)
			{				
				SkinViewActivity.loadSkinTexture(activity, cacheDir, true);
				
				if (activity.errorShown) return;
				
				tempArray[1].setTexture("skin_texture2");
			}else if(activity.skinType == SkinType.SPECIALIST_GLOVES)
			{
				SkinViewActivity.loadSkinTexture(activity, cacheDir, true);
				
				if (activity.errorShown) return;
				
				tempArray[1].setTexture("skin_texture2");
			}else if(activity.skinType == SkinType.SPORT_GLOVES)
			{
				SkinViewActivity.loadSkinTexture(activity, cacheDir, true);
				
				if (activity.errorShown) return;
				
				tempArray[1].setTexture("skin_texture2");
			}
			}

			// For new models only AUG (skin_texture2 on part 1) and SG_553 (skin_texture on part
			// 1) need extra textures.
			if(activity.isNewModel)
			{
				if(activity.skinType == SkinType.AUG)
				{
					SkinViewActivity.loadSkinTexture(activity, cacheDir, true);

					if (activity.errorShown) return;

					tempArray[1].setTexture("skin_texture2");
				}
				else if (activity.skinType == SkinType.SG_553)
				{
					tempArray[1].setTexture("skin_texture");
				}
			}

			// Every part is built; each one after index 0 is attached to skinModel as a child so
			// it follows the main model's moves.
			for(int a = 0; a < tempArray.length; a++){
				tempArray[a].build();
				
				if(a > 0)
				{
					activity.skinModel.addChild(tempArray[a]);
				}
			}
			
			// All parts, the main model included, go into the world so each one is rendered.
			activity.world.addObjects(tempArray);
			
			activity.camera = activity.world.getCamera();
			activity.camera.moveCamera(2, 50);
			
			SkinViewActivity.resetCamera(activity);

			// When isNewModel is false, the +6 here and the -6 below cancel with the pivot set to
			// the origin between them; new models pivot on their center and end up moved 6 units
			// along negative x.
			if (!activity.isNewModel)
		{
			activity.skinModel.translate(6, 0, 0);
		}

			activity.skinModel.setRotationPivot(activity.isNewModel ? activity.skinModel.getCenter() : SimpleVector.create(0, 0, 0));

			activity.skinModel.translate(-6, 0, 0);

			SkinViewActivity.applyModelRotation(activity);

			// Taken after applyModelRotation so the light follows the final pose: the transformed
			// center moved by -100 on y and z, e.g. center (0, 10, 5) gives (0, -90, -95).
			SimpleVector temp = new SimpleVector();
			temp.set(activity.skinModel.getTransformedCenter());
			temp.y -= 100;
			temp.z -= 100;

			activity.skinRenderHelper.setPosition(temp);

			// Memory is compacted (logged before and after forcing collection).
			MemoryHelper.compact();

			if (activity.downloadDialog.isShowing())
			{
				activity.downloadDialog.dismiss();
			}

			activity.runOnUiThread(new DispatchRunnable(this, 8));
			
			// Set only after every step above has succeeded.
			activity.modelReady = true;
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// GL state for each new context: no dithering, fastest perspective correction, transparent
		// black clear color, back-face culling, smooth shading and depth testing.
		gl.glDisable(GL10.GL_DITHER);

		gl.glHint(
				GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);

		gl.glClearColor(0, 0, 0, 0);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glEnable(GL10.GL_DEPTH_TEST);
	}
}
