/*
 * Sprite that attaches itself to a parent and acts as a push button using the touch state
 * LiveWallpaper keeps in static fields. Polling OnButtonUp runs the press check first, nudging the
 * sprite 2 px on a 'down' touch inside it, then reports a release once the status turns 'up'.
 */
package com.brimero.radioactivecatlite;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ButtonSprite extends Sprite {

	private float mIdleX, mIdleY;
	private boolean mOnButton, mOnButtonDown, mOnButtonUp, mButtonPressed;

	public ButtonSprite(float pX, float pY, TextureRegion pTextureRegion,
			Entity pEntity, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		pEntity.attachChild(this);
		mIdleX = pX;
		mIdleY = pY;
	}

	/**
	 * Use this instead of setPosition so the press nudge and release return to the new spot.
	 */
	public void setButtonPosition(float pX, float pY) {
		setPosition(pX, pY);
		mIdleX = pX;
		mIdleY = pY;
	}
	
	private boolean OnButton() {
		mOnButton = false;
		if (isVisible() == true){
			// Touch maps to scene space: x is scaled then shifted left by camera x, y is scaled
			// then shifted by camera y.
			float pTouchX = LiveWallpaper.mTouchX * Globals.getInst().mTouchXFactor
					- Globals.getInst().mCameraX;
			float pTouchY = LiveWallpaper.mTouchY * Globals.getInst().mTouchYFactor
					+ Globals.getInst().mCameraY;
	
			// Strict bounds, so a touch exactly on an edge misses.
			if (pTouchX > this.getX() && pTouchX < this.getX() + this.getWidth()
					&& pTouchY > this.getY()
					&& pTouchY < this.getY() + this.getHeight()) {
				mOnButton = true;
			}
		}
		return mOnButton;
	}

	public boolean OnButtonDown() {

		mOnButtonDown = false; //return Default value.
		if (LiveWallpaper.mTouchStatus.equals("down") && OnButton()) {
			
			mButtonPressed = true;
			setPosition(mIdleX + 2, mIdleY + 2);
			mOnButtonDown = true;
		}
		return mOnButtonDown;
	}

	public boolean OnButtonUp() {
		OnButtonDown();
		mOnButtonUp = false;
		
		// Released only if the touch status is UP and
		// the previous touch was down on the button.
		if (LiveWallpaper.mTouchStatus.equals("up") && mButtonPressed) {
			
			mButtonPressed = false;
			setPosition(mIdleX, mIdleY);
			mOnButtonUp = true; 
		}
		return mOnButtonUp;
	}
}
