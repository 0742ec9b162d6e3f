/*
 * Keeps one shared instance, made on first use, with helpers for the scene code: flag-gated debug
 * logging, sprites that turn on GL dithering before they draw, in-place sprite scaling and the
 * absolute difference of two floats.
 */
package com.brimero.radioactivecatlite;

import android.util.Log;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Singleton of small helpers shared by the scene classes.
 */
public class Utils {

	private static Utils instance;

	private Utils() {
	}

	/**
	 * Synchronized so that two threads calling this at first use cannot each build an instance.
	 */
	public static synchronized Utils getInst() {
		if (null == instance) {
			instance = new Utils();
		}
		return instance;
	}

	/**
	 * Logs only while LiveWallpaper.DEBUG is set.
	 */
	public void log(String pMessage) {
		if (LiveWallpaper.DEBUG) {
			Log.d("LiveWallpaper", pMessage);
		}
	}

	public Sprite makeDitheredSprite(int pX, int pY, TextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {

		return new Sprite(pX, pY, pTextureRegion, pVertexBufferObjectManager) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				// Dither is switched on in the GL state before the parent's preDraw runs, so it is
				// in effect for this sprite's draw.
				pGLState.enableDither();
				super.preDraw(pGLState, pCamera);
			}
		};
	}

	/**
	 * Scales the current size, so repeated calls compound.
	 */
	public void resizeSpriteSize(Sprite pSprite, float pSize) {
		// Example: a sprite 100 wide scaled twice by 0.5 becomes 50 wide, then 25.
		pSprite.setWidth(pSprite.getWidth() * pSize);
		pSprite.setHeight(pSprite.getHeight() * pSize);
	}

	/**
	 * Order does not matter: (2, 5) and (5, 2) both give 3.
	 */
	public float getABSDiference(float pA, float pB) {
		return Math.abs(pA - pB);
	}
}
