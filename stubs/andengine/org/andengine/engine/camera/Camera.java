// Stand-in for AndEngine's Camera: keeps the bounds of the visible part of the scene.
package org.andengine.engine.camera;

public class Camera {

	private float mXMin, mYMin, mXMax, mYMax;
	private boolean mResizeOnSurfaceSizeChanged;

	public Camera(float pX, float pY, float pWidth, float pHeight) {
		set(pX, pY, pX + pWidth, pY + pHeight);
	}

	public void set(float pXMin, float pYMin, float pXMax, float pYMax) {
		mXMin = pXMin;
		mYMin = pYMin;
		mXMax = pXMax;
		mYMax = pYMax;
	}

	public void setCenter(float pCenterX, float pCenterY) {
		float dX = pCenterX - (mXMin + mXMax) * 0.5f;
		float dY = pCenterY - (mYMin + mYMax) * 0.5f;
		set(mXMin + dX, mYMin + dY, mXMax + dX, mYMax + dY);
	}

	/**
	 * Only stored here; unlike AndEngine's Camera, a surface change never resizes this one.
	 */
	public void setResizeOnSurfaceSizeChanged(boolean pResize) {
		mResizeOnSurfaceSizeChanged = pResize;
	}
}
