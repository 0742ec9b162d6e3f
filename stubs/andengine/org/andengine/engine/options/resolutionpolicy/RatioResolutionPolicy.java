// Stand-in for AndEngine's RatioResolutionPolicy: the scene's width to height ratio.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {

	private final float mRatio;

	public RatioResolutionPolicy(float pWidth, float pHeight) {
		mRatio = pWidth / pHeight;
	}
}
