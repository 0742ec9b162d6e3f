// Stand-in for AndEngine's Entity: a real scene-graph node (parent, children, transform,
// visibility, alpha, update handlers) that draws nothing.
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;

public class Entity {

	private Entity mParent;
	private final ArrayList<Entity> mChildren = new ArrayList<>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
	private float mX, mY;
	private float mRotation, mRotationCenterX, mRotationCenterY;
	private float mScale = 1, mScaleCenterX, mScaleCenterY;
	private boolean mVisible = true;
	private float mAlpha = 1;

	public Entity() {
	}

	public Entity(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public void attachChild(Entity pChild) {
		if (pChild.mParent != null) {
			throw new IllegalStateException("The entity already has a parent");
		}
		pChild.mParent = this;
		mChildren.add(pChild);
	}

	public boolean detachChild(Entity pChild) {
		if (!mChildren.remove(pChild)) {
			return false;
		}
		pChild.mParent = null;
		return true;
	}

	public Entity getParent() {
		return mParent;
	}

	public boolean hasParent() {
		return mParent != null;
	}

	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public void setPosition(Entity pOther) {
		setPosition(pOther.mX, pOther.mY);
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setRotation(float pRotation) {
		mRotation = pRotation;
	}

	public void setRotationCenter(float pX, float pY) {
		mRotationCenterX = pX;
		mRotationCenterY = pY;
	}

	public void setScale(float pScale) {
		mScale = pScale;
	}

	public void setScaleCenter(float pX, float pY) {
		mScaleCenterX = pX;
		mScaleCenterY = pY;
	}

	public void setVisible(boolean pVisible) {
		mVisible = pVisible;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setAlpha(float pAlpha) {
		mAlpha = pAlpha;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	/** Runs this entity's update handlers, then its children's. */
	public void onUpdate(float pSecondsElapsed) {
		for (int i = 0; i < mUpdateHandlers.size(); i++) {
			mUpdateHandlers.get(i).onUpdate(pSecondsElapsed);
		}
		for (int i = 0; i < mChildren.size(); i++) {
			mChildren.get(i).onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Maps a local point into the scene: at each level it is scaled about the scale centre,
	 * rotated (degrees, clockwise on screen) about the rotation centre, then moved by the position.
	 */
	public float[] convertLocalToSceneCoordinates(float pX, float pY) {
		// Each call gives a new array here, whereas AndEngine's Entity writes the result into one
		// shared static array, so a point kept across calls can change there but not here.
		float[] point = { pX, pY };
		for (Entity e = this; e != null; e = e.mParent) {
			float x = e.mScaleCenterX + (point[0] - e.mScaleCenterX) * e.mScale;
			float y = e.mScaleCenterY + (point[1] - e.mScaleCenterY) * e.mScale;
			double angle = Math.toRadians(e.mRotation);
			float dx = x - e.mRotationCenterX, dy = y - e.mRotationCenterY;
			point[0] = (float) (e.mRotationCenterX + dx * Math.cos(angle) - dy * Math.sin(angle)) + e.mX;
			point[1] = (float) (e.mRotationCenterY + dx * Math.sin(angle) + dy * Math.cos(angle)) + e.mY;
		}
		return point;
	}
}
