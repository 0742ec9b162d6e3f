// Stand-in for AndEngine's live-wallpaper extension: a WallpaperService whose engine builds the
// game once its surface exists (resources, then scene, then population), resumes and pauses the
// AndEngine Engine with the wallpaper's visibility, and passes on surface changes. It renders
// nothing.
package org.andengine.extension.ui.livewallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

public abstract class BaseLiveWallpaperService extends WallpaperService implements IGameInterface {

	protected org.andengine.engine.Engine mEngine;
	protected boolean mGamePaused = true;
	private final GLState mGLState = new GLState();
	private boolean mGameCreated;

	@Override
	public void onCreate() {
		super.onCreate();
		mEngine = new org.andengine.engine.Engine(onCreateEngineOptions());
	}

	public org.andengine.engine.Engine getEngine() {
		return mEngine;
	}

	public TextureManager getTextureManager() {
		return mEngine.getTextureManager();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mEngine.getVertexBufferObjectManager();
	}

	protected void onResume() {
		mEngine.start();
		mGamePaused = false;
	}

	protected void onPause() {
		mEngine.stop();
		mGamePaused = true;
	}

	public void onSurfaceChanged(GLState pGLState, int pWidth, int pHeight) {
	}

	@Override
	public Engine onCreateEngine() {
		return new BaseWallpaperGLEngine();
	}

	private interface Step {
		void run() throws Exception;
	}

	private static void run(Step pStep) {
		try {
			pStep.run();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	protected class BaseWallpaperGLEngine extends Engine {

		@Override
		public void onCreate(SurfaceHolder pSurfaceHolder) {
			super.onCreate(pSurfaceHolder);
			setTouchEventsEnabled(true);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder pSurfaceHolder) {
			super.onSurfaceCreated(pSurfaceHolder);
			if (!mGameCreated) {
				mGameCreated = true;
				run(() -> onCreateResources(() -> run(() -> onCreateScene(pScene -> run(
						() -> onPopulateScene(pScene, () -> mEngine.setScene(pScene)))))));
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder pSurfaceHolder, int pFormat, int pWidth, int pHeight) {
			super.onSurfaceChanged(pSurfaceHolder, pFormat, pWidth, pHeight);
			BaseLiveWallpaperService.this.onSurfaceChanged(mGLState, pWidth, pHeight);
		}

		@Override
		public void onVisibilityChanged(boolean pVisible) {
			super.onVisibilityChanged(pVisible);
			if (pVisible) {
				onResume();
			} else {
				onPause();
			}
		}
	}
}
