/*
 * Shows a 3D model of the skin named in the launching intent. onCreate maps the lowercased name to
 * a SkinType by prefix, picks a starting scale for that type, builds the background and an
 * optional banner, then opens a non-cancelable progress dialog and hands the download to
 * ModelDownloader together with three callback objects. Every failure goes through
 * showErrorAndExit, which acts once, shows a toast and calls cleanUpAndFinish to cancel the
 * download, delete the cached skin files and close the screen. The static helpers take the
 * activity as a parameter and work on its public fields, so frameBuffer, skinModel and camera must
 * be set before they are called.
 */
package welrarix.casesimulatorultimate.insp;

import toast.MessageToast;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.activity.OnBackPressedCallback;
import welrarix.casesimulatorultimate.insp.fileloader.core.ErrorCallback;
import welrarix.casesimulatorultimate.insp.fileloader.core.ProgressTracker;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import welrarix.casesimulatorultimate.insp.fileloader.core.ModelLoadTracker;
import com.my.target.ads.MyTargetView;
import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.Light;
import com.threed.jpct.util.Overlay;

import app.ui.BackPressedHandler;
import app.ui.AppUtils;

import app.skinview.DialogActionListener;
import app.skinview.SkinRenderer;

import app.skinview.ZoomSeekBarListener;

import java.io.File;
import java.io.IOException;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.R;
import welrarix.casesimulatorultimate.insp.fileloader.core.FileLoadRequest;

/**
 * All viewer state lives in public fields so that the listener, tracker and callback objects built
 * with this instance can read and change it.
 */
public class SkinViewActivity extends FragmentActivity {
  
  /**
   * The renderer associated with this activity.
   */
  public SkinRenderer renderer = null;
  
  /**
   * Passed by loadSkinTexture when an earlier texture is unloaded from the texture manager.
   */
  public FrameBuffer frameBuffer = null;
  public World world = null;
  public Light skinRenderHelper = null;
  public Camera camera;
  public boolean modelReady = false;
  
  public ImageView backgroundImageView;
  public com.my.target.ads.InterstitialAd myTargetInterstitial;
  public MyTargetView myTargetView;
  public InterstitialAd interstitialAd;

  public AdView bannerAdView;
  public AdSize bannerAdSize;
  /** The interstitial and the banner are requested once, when the model is shown. */
  public boolean adsLoaded;
  public AdRequest adRequest;
  
  /**
   * Set to null by cleanUpAndFinish after it is cancelled, so a null value means no download can
   * still be cancelled.
   */
  public ModelDownloader modelDownloader;
  
  /**
   * Built and shown in onCreate; showErrorAndExit dismisses it only while it is still showing.
   */
  public ProgressDialog downloadDialog;
  /** Count of skin-view sessions, read by the download receiver. */
  public static int sessionCount;

  public GLSurfaceView glSurfaceView;
  public Overlay overlay;
  public SeekBar progressSeekBar;
  
  public ScaleGestureDetector scaleDetector;
  
  /** Object which represents the skin 3D model */
  public Object3D skinModel = null;

  /** Type of this skin */
  public SkinType skinType;
  
  /**
   * Makes showErrorAndExit act only on its first call, so several failing stages produce one toast
   * and one cleanup.
   */
  public boolean errorShown = false;
  
  // Gesture detection variables
  public float lastTouchX, lastTouchY;
  public float touchStartX, touchStartY;
  public float lastDownX = -1, lastDownY = -1;
  
  public float pinchStartX = -1, pinchStartY = -1, pinchStartDistance = -1, pinchLastDistance = -1;
  
  /**
   * Both start at the per-type size chosen in onCreate.
   */
  public float currentScale, targetScale;
  public boolean isFlipped = false;
  
  // Rotation variables
  public float rotationX = 0;
  public float rotationY = 0;
  
  // Camera offset for panning
  public float cameraOffsetX = 0;
  public float cameraOffsetY = 0;
  
  /**
   * Read by updateProgressBar, which maps it onto the slider as (zoomLevel + 0.8) * 100, so 0
   * gives 80 and -0.8 gives 0.
   */
  public float zoomLevel = 0;
  
  /**
   * Read from the intent; it changes the extra-stage test for "ssg 08 " names, the default
   * rotation, and is passed on to the downloader.
   */
  public boolean isNewModel = false;

  /** Application context */
  public Context appContext;
  
  // Loading stage counter
  public int loadStage = 0;
  /**
   * loadStage is reset to 0 in onCreate just before the download starts.
   */
  public boolean isLoadStarted = false;
  
  public boolean isRenderPaused = false;
  
  public static final int NO_FLAGS = 0;
  
  /**
   * Setup order matters: views and the slider come first, the intent is checked next, and the
   * download starts last. Each early return after showErrorAndExit skips the download, the ad
   * request and the back-press callback.
   */
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.skin_3d_layout);
    
    AppUtils.resetAnimatorDurationScale();
    
    AppUtils.makeFullscreen(getWindow(), findViewById(R.id.main_skinview_holder));

    // These shared static flags are set before any early return, so they hold even when the screen
    // closes at once on a bad name.
    FragmentActivity.mainScreenVisible = false;
    FragmentActivity.gameRunning = true;
    
    appContext = this.getApplicationContext();
    
    backgroundImageView = findViewById(R.id.skin_3d_bg_imageview2);
    
    // Skin background gradient
    GradientDrawable dr = createBackgroundGradient();
    
    findViewById(R.id.skin_3d_bg_imageview).setBackground(dr);
    // A second gradient is built instead of reusing dr, so the two views do not share one drawable
    // object.
    backgroundImageView.setBackground(createBackgroundGradient());
    
    // The banner exists only when isGetXpEnabled() is true; the ad bar is sized to the adaptive
    // banner height before the view is added, and onDestroy destroys it.
    if (isGetXpEnabled()) {
      // Use Google Mobile Ads SDK to create and display a banner ad
      bannerAdSize = AppUtils.getAdaptiveBannerSize(SkinViewActivity.this);
      LinearLayout adBar = (LinearLayout) findViewById(R.id.skin_3d_ad_bar);
      ViewGroup.LayoutParams lParams = adBar.getLayoutParams();
      lParams.height = bannerAdSize.getHeightInPixels(appContext);
      adBar.setLayoutParams(lParams);
      bannerAdView = new AdView(SkinViewActivity.this);
      bannerAdView.setAdUnitId(getString(R.string.admob_real_skinview_banner_ad_unit_id));
      bannerAdView.setBackgroundColor(0x00000000);
      adBar.addView(bannerAdView);
    }

    String skinName = getIntent().getStringExtra("skin_name");

    // A missing name ends the screen before the type lookup, which would otherwise fail on null.
    if (skinName == null) {
      showErrorAndExit(getString(R.string.skinview_error_invalid));
      return;
    }

    isNewModel = getIntent().getBooleanExtra("is_new_model", false);
    
    // Whether the skin needs an extra loading stage
    String skinNameLowercase = skinName.toLowerCase();
    // Selects four loading stages instead of three. Examples: "sport gloves | x" contains
    // "gloves", so true; "ssg 08 | x" is true only when isNewModel is false; "aug | x" is true
    // because of the trailing space in "aug ".
    final boolean hasWrapped = skinNameLowercase.contains("gloves") || skinNameLowercase.contains("hand wraps")
                                || (!isNewModel && skinNameLowercase.startsWith("ssg 08 ")) || skinNameLowercase.startsWith("aug ");
    
    skinType = determineSkinType(skinNameLowercase);
    
    if (skinType == null) {
      showErrorAndExit(getString(R.string.skinview_error_not_recognized));
      return;
    }
    
    float skinSize;
    
    // Starting scale per type. AWP and SSG_08 have no case here, so they fall through to the
    // default of 1.
    switch (skinType) {
    case ZEUS:
    case BLOODHOUND_GLOVES:
    case BROKEN_FANG_GLOVES:
    case CZ75:
    case DESERT_EAGLE:
    case NOMAD_KNIFE:
    case SKELETON_KNIFE:
    case STILETTO_KNIFE:
    case TALON_KNIFE:
    case URSUS_KNIFE:
      skinSize = 1.9f;
      break;
    case KARAMBIT:
    case GLOCK18:
    case FIVE_SEVEN:
      skinSize = 2f;
      break;
    case SPORT_GLOVES:
    case SPECIALIST_GLOVES:
    case USP_S:
    case DUAL_BERETTAS:
    case MP7:
      skinSize = 1.6f;
      break;
    case P250:
    case P2000:
      skinSize = 2.1f;
      break;
    case SHADOW_DAGGERS:
    case NAVAJA_KNIFE:
      skinSize = 2.2f;
      break;
    case M9_BAYONET:
    case HUNTSMAN_KNIFE:
    case BAYONET:
    case CLASSIC_KNIFE:
    case BOWIE_KNIFE:
    case BUTTERFLY_KNIFE:
    case FALCHION_KNIFE:
    case FLIP_KNIFE:
    case GUT_KNIFE:
    case PARACORD_KNIFE:
    case R8_REVOLVER:
      skinSize = 1.8f;
      break;
    case MOTO_GLOVES:
    case HAND_WRAPS:
    case HYDRA_GLOVES:
    case DRIVER_GLOVES:
    case SURVIVAL_KNIFE:
    case MAC_10:
    case TEC9:
      skinSize = 1.7f;
      break;
    case P90:
      skinSize = 1.55f;
      break;
    case MP9:
      skinSize = 1.45f;
      break;
    case PP_BIZON:
    case MP5_SD:
      skinSize = 1.25f;
      
      break;
    case SG_553:
      skinSize = 1.15f;
      break;
    case M4A1_S:
    case M249:
      skinSize = 1.05f;
      break;
    case M4A4:
    case GALIL_AR:
    case FAMAS:
    case AUG:
    case AK_47:
      skinSize = 1.2f;
      break;
    case XM1014:
    case NEGEV:
    case NOVA:
      skinSize = 1.1f;
      break;
    case G3SG1:
    case SCAR_20:
      skinSize = 1.1f;
      break;
    case MAG_7:
    case UMP_45:
      skinSize = 1.3f;
      break;
    case SAWED_OFF:
      skinSize = 1.35f;
      break;
    case KUKRI_KNIFE:
      skinSize = 76f;
      break;
    default:
      skinSize = 1f;
      break;
    }
    
    targetScale = skinSize;
    currentScale = skinSize;

    progressSeekBar = findViewById(R.id.skin_3d_slider);
    // With zoomLevel still 0, the slider starts at 80.
    updateProgressBar();
    
    // Apply the listener
    progressSeekBar.setOnSeekBarChangeListener(new ZoomSeekBarListener(this));
    
    // Downloader for the model and texture files
    modelDownloader = new ModelDownloader();
    // The base URL comes from default shared preferences with a built-in fallback; the three
    // folder URLs are appended to it, e.g. base + "/pub/3d/paints/".
    String downloadsUrl = android.preference.PreferenceManager.getDefaultSharedPreferences(this).getString("DOWNLOADS_URL", "https://downloads.example");
    modelDownloader.modelsUrl = downloadsUrl + "/pub/3d/models/";
    modelDownloader.newModelsUrl = downloadsUrl + "/pub/3d/models/new/";
    modelDownloader.paintsUrl = downloadsUrl + "/pub/3d/paints/";
    // Starts with no redownloads and an empty path before start is called.
    modelDownloader.redownloadCount = 0;
    modelDownloader.path = "";

    final String progressText =
        getString(R.string.skinview_download_progress);
    
    // Prepare progress dialog
    downloadDialog = new ProgressDialog(this);
    // The text begins at 0%; ProgressTracker receives the same prefix and slot count so it can
    // rewrite this message as stages finish.
    downloadDialog.setMessage(progressText + "0%");
    // Back and outside taps cannot close the dialog, so the negative button with
    // DialogActionListener is the only way to cancel from it.
    downloadDialog.setCancelable(false);
    downloadDialog.setCanceledOnTouchOutside(false);
    
    // Cancel button listener
    downloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                              getString(R.string.skinview_progress_cancel),
                              new DialogActionListener(this, 0));
    downloadDialog.show();
    
    // Number of loading stages
    final int slotCount = hasWrapped ? 4 : 3;
    loadStage = 0;
    
    final ErrorCallback onModelDownloaded = new ErrorCallback(this);
    
    final ModelLoadTracker onModelDownloadFailed = new ModelLoadTracker(slotCount,SkinViewActivity.this);

    // Updates the progress text
    final ProgressTracker onLoadingStatusUpdated = new ProgressTracker(this,progressText,slotCount);
    
    // Start the download; an error is shown if the app is in the background.
    try {
      // The three callbacks go to start in this order: progress updates, the stage tracker, then
      // the ErrorCallback.
      modelDownloader.start(SkinViewActivity.this, skinNameLowercase, skinType, hasWrapped, isNewModel, onLoadingStatusUpdated, onModelDownloadFailed, onModelDownloaded);
    } catch (IllegalStateException e) {
      e.printStackTrace();
      showErrorAndExit(getString(R.string.skinview_error_app_in_background));
    }

    // Only the request object is built here; per the adsLoaded field, ads are requested once, when
    // the model is shown.
    if (isGetXpEnabled()) {
      adRequest = new AdRequest.Builder().build();
    }
    
    // Define callback for back button pressed.
    OnBackPressedCallback backPressedListener = new BackPressedHandler(SkinViewActivity.this,12);
        
    // Register callback for back button pressed.
    getOnBackPressedDispatcher().addCallback(this, backPressedListener);
  }
  
  /**
   * Returns a new two-color drawable on every call, blended bottom to top, with dithering and a
   * 1024 by 2048 intrinsic size.
   */
  public static GradientDrawable createBackgroundGradient() {
    GradientDrawable dr = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                                               new int[]{Color.parseColor("#6833A4"),Color.parseColor("#4669AB")});
    dr.setCornerRadius(0f);
    dr.setDither(true);
    dr.setSize(1024,2048);
    return dr;
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    
    // Each ad view is destroyed only if it was created; the banner exists only when the flag
    // checked in onCreate was true.
    if (myTargetView != null) myTargetView.destroy();
    if (bannerAdView != null) bannerAdView.destroy();
    
  }

  /**
   * Pauses the GL surface view when the activity is paused.
   */
  @Override
  public final void onPause() {
    super.onPause();

    // glSurfaceView starts null, so pausing before a surface exists is skipped.
    if(glSurfaceView != null) {
      glSurfaceView.onPause();
    }
  }

  /**
   * Resumes the GL surface view and updates the task description.
   */
  @Override
  public final void onResume() {
    super.onResume();
    
    if(glSurfaceView != null) {
      glSurfaceView.onResume();
    }
    
    // Sets the label, icon and bar color shown for this task in the recent-apps list; it is
    // reapplied on every resume.
    setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name),
                                            BitmapFactory.decodeResource(this.getResources(),R.mipmap.ic_launcher),
                                            getResources().getColor(R.color.recent_apps_color_bar)));
    
    // Sends "PLAY" to the sound service on every resume, including the first one after onCreate.
    AppUtils.startSoundService(appContext, "PLAY");

  }
  
  /**
   * Checks prefixes in a fixed order and returns the first match, or null, which onCreate reports
   * as an unrecognized skin. Example: "Desert Eagle | Blaze" becomes "desert eagle | blaze" and
   * returns DESERT_EAGLE. A bare "aug" prefix matches here, while the stage test in onCreate needs
   * "aug " with a space.
   */
  private SkinType determineSkinType(String skinName) {
    String skinNameLowercase = skinName.toLowerCase();
    
    // Handgun types
    if(skinNameLowercase.startsWith("cz75")) {
      return SkinType.CZ75;
    } else if (skinNameLowercase.startsWith("desert eagle")) {
      return SkinType.DESERT_EAGLE;
    } else if (skinNameLowercase.startsWith("dual berettas")) {
      return SkinType.DUAL_BERETTAS;
    } else if (skinNameLowercase.startsWith("five-seven")) {
      return SkinType.FIVE_SEVEN;
    } else if (skinNameLowercase.startsWith("glock-18")) {
      return SkinType.GLOCK18;
    } else if (skinNameLowercase.startsWith("p250")) {
      return SkinType.P250;
    } else if(skinNameLowercase.startsWith("p2000")) {
      return SkinType.P2000;
    } else if (skinNameLowercase.startsWith("r8 revolver")) {
      return SkinType.R8_REVOLVER;
    } else if (skinNameLowercase.startsWith("tec-9")) {
      return SkinType.TEC9;
    } else if (skinNameLowercase.startsWith("usp-s")) {
      return SkinType.USP_S;
    } else if (skinNameLowercase.startsWith("zeus")) {
      return SkinType.ZEUS;
      
    // Rifle types
    } else if (skinNameLowercase.startsWith("ak-47")) {
      return SkinType.AK_47;
    } else if (skinNameLowercase.startsWith("aug")) {
      return SkinType.AUG;
    } else if (skinNameLowercase.startsWith("awp")) {
      return SkinType.AWP;
    } else if (skinNameLowercase.startsWith("famas")) {
      return SkinType.FAMAS;
    } else if (skinNameLowercase.startsWith("g3sg1")) {
      return SkinType.G3SG1;
    } else if (skinNameLowercase.startsWith("galil ar")) {
      return SkinType.GALIL_AR;
    } else if(skinNameLowercase.startsWith("m4a1-s")) {
      return SkinType.M4A1_S;
    } else if(skinNameLowercase.startsWith("m4a4")) {
      return SkinType.M4A4;
    } else if(skinNameLowercase.startsWith("scar-20")) {
      return SkinType.SCAR_20;
    } else if(skinNameLowercase.startsWith("sg 553")) {
      return SkinType.SG_553;
    } else if(skinNameLowercase.startsWith("ssg 08")) {
      return SkinType.SSG_08;
      
    // SMG types
    } else if(skinNameLowercase.startsWith("mac-10")) {
      return SkinType.MAC_10;
    } else if(skinNameLowercase.startsWith("mp5-sd")) {
      return SkinType.MP5_SD;
    } else if(skinNameLowercase.startsWith("mp7")) {
      return SkinType.MP7;
    } else if(skinNameLowercase.startsWith("mp9")) {
      return SkinType.MP9;
    } else if(skinNameLowercase.startsWith("pp-bizon")) {
      return SkinType.PP_BIZON;
    } else if(skinNameLowercase.startsWith("p90")) {
      return SkinType.P90;
    } else if(skinNameLowercase.startsWith("ump-45")) {
      return SkinType.UMP_45;
      
    // Heavy types
    } else if(skinNameLowercase.startsWith("mag-7")) {
      return SkinType.MAG_7;
    } else if(skinNameLowercase.startsWith("nova")) {
      return SkinType.NOVA;
    } else if(skinNameLowercase.startsWith("sawed-off")) {
      return SkinType.SAWED_OFF;
    } else if(skinNameLowercase.startsWith("xm1014")) {
      return SkinType.XM1014;
    } else if(skinNameLowercase.startsWith("m249")) {
      return SkinType.M249;
    } else if(skinNameLowercase.startsWith("negev")) {
      return SkinType.NEGEV;
      
    // Knife types
    } else if(skinNameLowercase.startsWith("bayonet")) {
      return SkinType.BAYONET;
    } else if(skinNameLowercase.startsWith("bowie knife")) {
      return SkinType.BOWIE_KNIFE;
    } else if(skinNameLowercase.startsWith("butterfly knife")) {
      return SkinType.BUTTERFLY_KNIFE;
    } else if(skinNameLowercase.startsWith("classic knife")) {
      return SkinType.CLASSIC_KNIFE;
    } else if(skinNameLowercase.startsWith("falchion knife")) {
      return SkinType.FALCHION_KNIFE;
    } else if(skinNameLowercase.startsWith("flip knife")) {
      return SkinType.FLIP_KNIFE;
    } else if(skinNameLowercase.startsWith("gut knife")) {
      return SkinType.GUT_KNIFE;
    } else if(skinNameLowercase.startsWith("huntsman knife")) {
      return SkinType.HUNTSMAN_KNIFE;
    } else if(skinNameLowercase.startsWith("karambit")) {
      return SkinType.KARAMBIT;
    } else if(skinNameLowercase.startsWith("m9 bayonet")) {
      return SkinType.M9_BAYONET;
    } else if(skinNameLowercase.startsWith("navaja knife")) {
      return SkinType.NAVAJA_KNIFE;
    } else if(skinNameLowercase.startsWith("nomad knife")) {
      return SkinType.NOMAD_KNIFE;
    } else if(skinNameLowercase.startsWith("paracord knife")) {
      return SkinType.PARACORD_KNIFE;
    } else if(skinNameLowercase.startsWith("shadow daggers")) {
      return SkinType.SHADOW_DAGGERS;
    } else if(skinNameLowercase.startsWith("skeleton knife")) {
      return SkinType.SKELETON_KNIFE;
    } else if(skinNameLowercase.startsWith("stiletto knife")) {
      return SkinType.STILETTO_KNIFE;
    } else if(skinNameLowercase.startsWith("survival knife")) {
      return SkinType.SURVIVAL_KNIFE;
    } else if(skinNameLowercase.startsWith("talon knife")) {
      return SkinType.TALON_KNIFE;
    } else if(skinNameLowercase.startsWith("ursus knife")) {
      return SkinType.URSUS_KNIFE;
    } else if(skinNameLowercase.startsWith("kukri knife")) {
      return SkinType.KUKRI_KNIFE;
    
    // Gloves
    } else if(skinNameLowercase.startsWith("bloodhound gloves")) {
      return SkinType.BLOODHOUND_GLOVES;
    } else if(skinNameLowercase.startsWith("broken fang gloves")) {
      return SkinType.BROKEN_FANG_GLOVES;
    } else if(skinNameLowercase.startsWith("driver gloves")) {
      return SkinType.DRIVER_GLOVES;
    } else if(skinNameLowercase.startsWith("hand wraps")) {
      return SkinType.HAND_WRAPS;
    } else if(skinNameLowercase.startsWith("hydra gloves")) {
      return SkinType.HYDRA_GLOVES;
    } else if(skinNameLowercase.startsWith("moto gloves")) {
      return SkinType.MOTO_GLOVES;
    } else if(skinNameLowercase.startsWith("specialist gloves")) {
      return SkinType.SPECIALIST_GLOVES;
    } else if(skinNameLowercase.startsWith("sport gloves")) {
      return SkinType.SPORT_GLOVES;
    }

    return null;
  }
  
  /**
   * Loads the skin texture from the given directory and registers it with the texture manager.
   * @param cacheDirectory Directory with texture file
   */
  public static void loadSkinTexture(SkinViewActivity instance, File cacheDirectory, boolean isSecondTexture) {
    // Load from file
    Texture skinTexture = null;

    // The second texture gets the suffix "2" in both its texture name and its file name, reading
    // skin.jpg or skin2.jpg; cleanUpAndFinish deletes those same file names.
    String textureName = "skin_texture" + (isSecondTexture ? "2" : "");
    
    try {
      // Any texture already stored under this name is unloaded first, so a reload replaces it
      // instead of adding a duplicate name.
      if(TextureManager.getInstance().containsTexture(textureName))
        TextureManager.getInstance()
                                     .removeAndUnload(textureName, instance.frameBuffer);

      skinTexture = new Texture(BitmapFactory.decodeStream(
                                instance.getContentResolver().openInputStream(Uri.fromFile(new File(cacheDirectory, "skin" + (isSecondTexture ? "2." : ".")+"jpg")))));

      // Compression is turned off and filtering on before the texture is registered.
      skinTexture.setTextureCompression(false);
      
      // Set texture filtering
      skinTexture.setFiltering(true);
      
    } catch (IOException e) {
      // openInputStream reports a missing file as an IOException, so it lands here too; the screen
      // closes and no texture is added.
      e.printStackTrace();
      instance.showErrorAndExit(instance.getString(R.string.skinview_error_couldnt_load_texture));
      return;
    }

    TextureManager.getInstance().addTexture(textureName, skinTexture);
  }
  
  public final void updateProgressBar() {
    // The cast truncates toward zero, e.g. zoomLevel 0.455 gives 125.5 and a progress of 125.
    progressSeekBar.setProgress((int)((zoomLevel+0.8f)*100f));
  }

  /**
   * May be called from any thread: the dialog and toast work is posted to the UI thread, while
   * cleanUpAndFinish runs right away on the calling thread without waiting for it.
   */
  public final void showErrorAndExit(String error) {
    if (errorShown) return;
    errorShown = true;
    
    // Show the error on the UI thread
    this.runOnUiThread(() -> {
      // Only a dialog that is showing is dismissed. The error toast is shown either way, with the
      // message appended directly to the string.
      if (downloadDialog != null && downloadDialog.isShowing())
        downloadDialog.dismiss();
      MessageToast.makeText(1, getString(R.string.skinview_error) + error, this).show();
    });
    
    cleanUpAndFinish();
  }

  /**
   * Rotates the 3D model into its default orientation.
   */
  public static void applyModelRotation(SkinViewActivity instance) {
    // Angles are in radians, with 1.57 about a quarter turn and 3.14 about a half turn. Models
    // marked new get three quarter turns about Z, Y and Z; the others get a half turn about X and
    // then -1.66 about Y.
    if (instance.isNewModel) {
      instance.skinModel.rotateZ(-1.57f);
      instance.skinModel.rotateY(-1.57f);
      instance.skinModel.rotateZ(-1.57f);
    } else {
      instance.skinModel.rotateX(3.14f);
      instance.skinModel.rotateY(-1.66f);
    }
    
    // A flipped model gets one more quarter turn about Z after its base orientation.
    if (instance.isFlipped) {
      instance.skinModel.rotateZ(-1.57f);
    }

  }
  
  /**
   * Stops the download, deletes temporary files and finishes the activity.
   */
  public final void cleanUpAndFinish() {
    // The download is stopped first, so no callback goes on to load files that are about to be
    // deleted.
    if(modelDownloader != null)
      modelDownloader.cancel(); 
    
    modelDownloader = null;

    // Loading is no longer running.
    FileLoadRequest.running = false;
     
    hideKeyboard();
    
    final File cacheDir = getCacheDir();
    final File[] cacheFiles = cacheDir.listFiles();
    
    // listFiles returns null when the directory can't be read, and then deletion is skipped.
    if(cacheFiles != null) {
      // Delete temporary files in cache directory
      for(int i=cacheFiles.length-1; i >= 0; i--) {
        final String fileName = cacheFiles[i].getName();
        
        // Only these four skin files are deleted; any other file in the cache directory is kept.
        if(fileName.equals("skin.jpg") || fileName.equals("skin2.jpg") || fileName.equals("skin.obj") ||
            fileName.equals("skin.mtl")) {
          cacheFiles[i].delete();
        }
      }
    }
    
    finish();
    // No enter animation is given; the closing screen fades out.
    overridePendingTransition(0, R.anim.fade_out_short_swipe);
    
  }

  public static void resetCamera(SkinViewActivity sva) {
    // The camera starts just off the origin so that the direction to the origin isn't zero. It
    // then moves 50 units out along its view axis, is aimed at the origin again, and any pan
    // offset is cleared.
    sva.camera.setPosition(SimpleVector.create(0,0,-0.0001f));
    sva.camera.lookAt(SimpleVector.create(0,0,0));
    sva.camera.moveCamera(Camera.CAMERA_MOVEOUT,50);
    sva.camera.lookAt(SimpleVector.create(0,0,0));

    sva.cameraOffsetX = 0;
    sva.cameraOffsetY = 0;
    
  }
  
}
