// Stand-in for AndEngine's EngineOptions: what the wallpaper asks of the engine.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions {

	private final TouchOptions mTouchOptions = new TouchOptions();

	/**
	 * Drops its arguments, unlike AndEngine's EngineOptions, which keeps them.
	 */
	public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation,
			RatioResolutionPolicy pResolutionPolicy, Camera pCamera) {
	}

	public TouchOptions getTouchOptions() {
		return mTouchOptions;
	}

	public static class TouchOptions {

		private boolean mNeedsMultiTouch;

		public TouchOptions setNeedsMultiTouch(boolean pNeedsMultiTouch) {
			mNeedsMultiTouch = pNeedsMultiTouch;
			return this;
		}
	}
}
