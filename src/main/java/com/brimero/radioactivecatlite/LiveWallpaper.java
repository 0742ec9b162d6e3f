/*
 * Runs the live wallpaper on AndEngine with a fixed virtual scene: 480x800 in portrait, 800x480 in
 * landscape. Touches arrive in device pixels and are scaled into that scene. One texture atlas is
 * loaded and cut into regions listed in a descriptor file, and these go into a shared list. A
 * three-layer scene is built, and a per-frame handler drives Status, SceneButtons and Background.
 * Touch and shake input are kept in static fields and flags, which the frame handler consumes and
 * resets after each frame. onCreateEngineOptions must run before setSceneByScreenOrientation,
 * because the latter uses mDisplay and mCamera.
 */
package com.brimero.radioactivecatlite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.util.Calendar;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.util.FPSCounter;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.ui.IGameInterface;

public class LiveWallpaper extends BaseLiveWallpaperService {

	public static int mRealScreenWidth;
	public static int mRealScreenHeight;
	public Display mDisplay;
	/**
	 * Seconds since the last frame, which other code multiplies into its speeds. It is 0.1 until
	 * the first frame has been measured.
	 */
	public static float mFPSFactor = 0.1f;
	FPSCounter fpsCounter;
	private Camera mCamera;
	private BitmapTextureAtlas mMainTexture0;
	private TextureRegion mTextureRegion0;
	private final String TEX_FILE0 = "texture0";
	private final String TEX_FILE1 = "texture1";
	private final String TEX_FILE2 = "texture2";
	/**
	 * Between frames this holds the timestamp taken at the end of the last update. Inside onUpdate
	 * it briefly holds the elapsed milliseconds.
	 */
	private long time = System.currentTimeMillis();
	public TextureMapFile mTextureMapFile0 = new TextureMapFile();
	public TextureMapFile mTextureMapFile1 = new TextureMapFile();
	public TextureMapFile mTextureMapFile2 = new TextureMapFile();
	static public  String mAppVersion;
	public static final boolean CHECK_PURCHASES = true;
	public static final boolean DEBUG = true;
	/**
	 * The last touch in device pixels and its action: "down", "move" or "up"; "none" when the
	 * frame loop has read it.
	 */
	public static float mTouchX, mTouchY;
	public static String mTouchStatus = "none";
	private ShakeDetector mShakeDetector = new ShakeDetector();
	Utils mUtils = Utils.getInst();
	private Globals globals = Globals.getInst();
	Background mBackground = Background.getInst();
	SceneButtons mSceneButtons = SceneButtons.getInst();

	@Override
	public void onCreate() {
		super.onCreate();
		// The listener only raises a flag. The frame handler clears it after Background has
		// updated, so each shake is seen for one frame.
		mShakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {
			@Override
			public void onShake() {
				Status.getInst().mOnShake = true;
			}
		});
		SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Registered here and unregistered in onDestroy, so the listener lives as long as the
		// service.
		sensorManager.registerListener(mShakeDetector, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	public Engine onCreateEngine() {
		return new BaseWallpaperGLEngine() {
			@Override
			public void onTouchEvent(MotionEvent pEvent) {
				// Position is stored for every action. Actions other than down, move and up (such
				// as cancel) leave the status unchanged.
				mTouchX = pEvent.getX();
				mTouchY = pEvent.getY();
				switch (pEvent.getAction()) {
				case MotionEvent.ACTION_DOWN: mTouchStatus = "down"; break;
				case MotionEvent.ACTION_MOVE: mTouchStatus = "move"; break;
				case MotionEvent.ACTION_UP: mTouchStatus = "up"; break;
				}
			}
		};
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		Globals.getInst().mLWPLounched = true;		
		// getAppVersionCode falls back to 0 if the package lookup fails.
		Globals.getInst().NEW_APP_VERSION = getAppVersionCode();
		Globals.getInst().PREFS_NAME = getString(R.string.pref_file);
		Globals.getInst().APP_VERSION_NAME = getAppVersionName();
		//Set screen size
		if (globals.mLandScape == false){
			Globals.getInst().SCREEN_WIDTH = 480;
			Globals.getInst().SCREEN_HEIGHT = 800;
		}
		if (globals.mLandScape == true){
			Globals.getInst().SCREEN_WIDTH = 800;
			Globals.getInst().SCREEN_HEIGHT = 480;
		}
		//Get device display to calculate touch Factor
		mDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		// The touch factors map device pixels into scene units. For example, a 1080-pixel-wide
		// portrait display gives 480/1080 ≈ 0.444, so a touch at x=540 lands at 240, the scene's
		// horizontal centre.
		mRealScreenWidth =	mDisplay.getWidth();
		mRealScreenHeight =	mDisplay.getHeight();

		//Get the touchXFactors from real screen and internal scene 
		Globals.getInst().mTouchXFactor = (float)Globals.getInst().SCREEN_WIDTH/mRealScreenWidth;
		Globals.getInst().mTouchYFactor = (float)Globals.getInst().SCREEN_HEIGHT/mRealScreenHeight;

		this.mCamera = new Camera(0, 0, Globals.getInst().SCREEN_WIDTH, Globals.getInst().SCREEN_HEIGHT);
		mCamera.setResizeOnSurfaceSizeChanged(true);

		//Create engine options
		EngineOptions eo = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(Globals.getInst().SCREEN_WIDTH, Globals.getInst().SCREEN_HEIGHT), this.mCamera);		
		// Only one pointer is tracked, which matches the single mTouchX/mTouchY pair.
		eo.getTouchOptions().setNeedsMultiTouch(false);	
		return eo;

	}

	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {

		// The 1024x1024 atlas must be large enough for texture0.png placed at its origin.
		mMainTexture0 = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mTextureRegion0 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMainTexture0, this, TEX_FILE0 + ".png", 0, 0);

		//Read the texture descriptor file
		mTextureMapFile0.ReadFile(this, TEX_FILE0 + ".txt");

		//Load texture 0 that all the objects use
		mEngine.getTextureManager().loadTexture(this.mMainTexture0);	

		//Add the texture+offset to the texture list   Must manually clear it when destroying!
		for(int i=0;i<mTextureMapFile0.GetSize();i++){

			// Each entry is a rectangle inside the atlas, appended in file order, so index lookups
			// such as get(16) in Head depend on the line order of texture0.txt. onDestroy clears
			// the list; without that, a reload would append after stale entries.
			TextureMapFile.Map mapEntry = mTextureMapFile0.GetValue(i);
			Globals.getInst().mTexRegionList0.add(new TextureRegion(this.mTextureRegion0.getTexture(), mapEntry.X,mapEntry.Y,mapEntry.Width,mapEntry.Height));
		}
		// The full-image region was only needed to reach the texture, so it is released.
		mTextureRegion0 = null;
		
		pOnCreateResourcesCallback.onCreateResourcesFinished();

	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		mUtils.log("onCreateScene");		
		//Add FPS counter
		this.fpsCounter = new FPSCounter();
		this.mEngine.registerUpdateHandler(fpsCounter);

		// AndEngine draws children in attach order, so the foreground layer renders above the
		// middle and background layers.
		Globals.getInst().mScene = new Scene();
		Globals.getInst().mScene.setBackgroundEnabled(false);
		//Create sub-layers for scene	
		Globals.getInst().mBackgroundLayer = new Entity();
		Globals.getInst().mMidleLayer = new Entity();
		Globals.getInst().mForegroundLayer = new Entity();	

		Globals.getInst().mScene.attachChild(Globals.getInst().mBackgroundLayer);
		Globals.getInst().mScene.attachChild(Globals.getInst().mMidleLayer);
		Globals.getInst().mScene.attachChild(Globals.getInst().mForegroundLayer);

		pOnCreateSceneCallback.onCreateSceneFinished(Globals.getInst().mScene);
	}

	@Override
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		mUtils.log("onPopulateScene");			
		//Add objects to scene
		mBackground.AddToScene(getVertexBufferObjectManager());
		mSceneButtons.AddToScene(Globals.getInst().mForegroundLayer, getVertexBufferObjectManager());

		createUpdateHandler(pScene);

		// This relies on mCamera and mDisplay, which were set in onCreateEngineOptions.
		setSceneByScreenOrientation();

		// When a key is missing, its default applies: fireflies and the settings shortcut are on,
		// and the button placement is 60.
		SharedPreferences pref = getSharedPreferences(Globals.getInst().PREFS_NAME, MODE_PRIVATE);
		globals.mFireFlies = pref.getBoolean("sFireFlies",true);
		globals.mSettingsShortcut = pref.getBoolean("sSettingsShortcut",true);
		globals.mCurAppVersion = pref.getInt("sCurAppVersion", 0);
		globals.mButtonPlacement = pref.getInt("sButtonPlacement", 60);
		globals.mSettingsButtonTransparent = pref.getBoolean("sSettingsButtonTransparent", false);
		globals.mCurSettingsButton = pref.getInt("sCurSettingsButton", 0);
		
		// set runs after the preferences are read, so Background and buttons start with the stored
		// values.
		mBackground.set();
		mSceneButtons.set();
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	private void createUpdateHandler(Scene sceneIn){
		sceneIn.registerUpdateHandler(new IUpdateHandler() {

			@Override public void reset() { }

			@Override
			public void onUpdate(final float pSecondsElapsed) {

				// The delta counts from the end of the previous update. For example, 33 ms gives a
				// factor of 0.033. If the delta is 0 ms, the previous factor is kept. A gap over
				// 0.7 s, such as after a pause, is replaced by 0.04 so animations do not jump.
				time = System.currentTimeMillis()-time;
				if(time>0)
					mFPSFactor = time*0.001f;
				if(mFPSFactor > 0.7f)
					mFPSFactor = 0.04f;

				// Order matters here: Status and buttons update first, and Background then reads
				// their flags before the one-frame flags are cleared below.
				Status.getInst().update();		
				mSceneButtons.update();

				if(Status.getInst().mOnSettingButton){				
					// This goes through the helper below, which adds FLAG_ACTIVITY_NEW_TASK
					// because the caller is a service, not an activity.
					startActivity(Settings.class);
				}

				mBackground.upadate();

				//Reset the on-action flags for last frame
				Status.getInst().mOnShake = false;
				Status.getInst().mOnStatus = false;
				Status.getInst().mOnStatusEnd = false;

				//Reset the touch positions if the finger is released
				if(mTouchStatus.equals("up")){
					// Zeroing after release means consumers see (0,0) rather than the last finger
					// position.
					mTouchX = 0;
					mTouchY = 0;					
				}

				//Reset the touch status to read it again from touch event (needed when finger is up)
				mTouchStatus = "none";

				time = System.currentTimeMillis();
			}

		});
	}

	@Override
	public void onResume() {
		mUtils.log("onResume");
		super.onResume();
		// mGamePaused comes from the base service and is cleared before the engine restarts.
		mGamePaused = false;
		getEngine().start();
		mBackground.onResume();

	}

	@Override 
	public void onSurfaceChanged(GLState pGLState, int pWidth, int pHeight){
		// Orientation is derived from the surface size. A square surface counts as portrait.
		globals.mLandScape = false;

		if(pWidth>pHeight)
			globals.mLandScape = true;

		mUtils.log("onSurfaceChanged");	
		mUtils.log("Landscape = "+globals.mLandScape);
		
		setSceneByScreenOrientation();
	}

	@Override
	protected void onPause() {
		mUtils.log("onPause()");
		super.onPause();
		// Stores the hour of day (0–23) at pause time.
		Globals.getInst().mTime = GetTime();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(mShakeDetector);
		//Free texture list 
		Globals.getInst().mTexRegionList0.clear();
		mTextureMapFile0.Clear();
		Globals.getInst().mLWPLounched = true;		
	}
	
	public int GetTime(){	
		mUtils.log("GetTime()");
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY); 
	}

	private int getAppVersionCode(){
		int code = 0;
		try {
			code = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return code;
	}

	private String getAppVersionName(){
		String version = null;
		try {
			// Returns null if the package cannot be found, after logging the exception message.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			mUtils.log(e.getMessage());
		}
		return version;
	}


	public void startActivity(final Class pClass){
		Intent i = new Intent(getBaseContext(), pClass);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	private void setSceneByScreenOrientation(){
		//Set screen size
		if (globals.mLandScape == false){
			Globals.getInst().SCREEN_WIDTH = 480;
			Globals.getInst().SCREEN_HEIGHT = 800;
		}

		if (globals.mLandScape == true){
			Globals.getInst().SCREEN_WIDTH = 800;
			Globals.getInst().SCREEN_HEIGHT = 480;
		}

		//Get the factors from real screen and internal scene
		mRealScreenWidth =	mDisplay.getWidth();
		mRealScreenHeight =	mDisplay.getHeight();
		// The factors are recomputed because the display width and height swap on rotation.
		Globals.getInst().mTouchXFactor = (float)Globals.getInst().SCREEN_WIDTH/mRealScreenWidth;
		Globals.getInst().mTouchYFactor = (float)Globals.getInst().SCREEN_HEIGHT/mRealScreenHeight;
		mCamera.set(0, 0, Globals.getInst().SCREEN_WIDTH, Globals.getInst().SCREEN_HEIGHT);
		// With the centre at (400,400), portrait 480x800 spans x 160..640 and y 0..800. Landscape
		// 800x480 spans x 0..800 and y 160..640.
		mCamera.setCenter(400,400);
		if(globals.mLandScape == false){
			Globals.getInst().mCameraX = -160;
			Globals.getInst().mCameraY = 0;
		}
		if(globals.mLandScape == true){
			Globals.getInst().mCameraX = 0;
			Globals.getInst().mCameraY = 160;
		}
		mUtils.log("mCameraY "+Globals.getInst().mCameraY);	
		// These guards cover calls that arrive before the singletons are assigned.
		if (mBackground != null){
			mBackground.setByScreenOrientation();
		}

		if (mSceneButtons != null){
			mSceneButtons.setByScreenOrientation();	
		}
	}	
}
