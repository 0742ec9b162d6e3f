/*
 * Keeps one shared set of 35 fireflies that drift across the screen with a sideways sway and a
 * pulsing glow. AddToScene gives each one a random position, size, speed, fade direction and sway,
 * putting small ones (Scale under 0.5) on the background layer and the rest on the foreground.
 * While the Globals firefly flag is on, update moves, wraps and fades each one every frame. Eyes
 * reads mFF to pick a firefly to watch, so AddToScene must run before that and before set or
 * update.
 */
package com.brimero.radioactivecatlite;

import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import android.opengl.GLES20;

public class FireFlies {
	
	final static int FIREFLY_MAX_COUNT = 35;
	final static int FIREFLY_SPEED = 30;
	private Random mRandom = new Random();

		
	private TextureRegion textureRegion;

	class FireFly{
		Sprite sprite;
		float X;
		float Y;
		Entity Layer;
		float Alpha;
		float Size;
		float Scale;
		boolean alphaUp;
		float Speed;
		int startQuadrant;
		double mSinCounter;
		int mSideDir;
		float mSideAmplitude;
	}

	public FireFly[] mFF = new FireFly[FIREFLY_MAX_COUNT];

	private static FireFlies instance;
	
	private FireFlies(){};

	public static synchronized FireFlies getInst() {
        if (null == instance) {
            instance = new FireFlies();
        }
        return instance;
    }

	public void AddToScene(VertexBufferObjectManager pVertexBufferObjectManager) {
		textureRegion = Globals.getInst().mTexRegionList0.get(3);
		for (int i = 0; i < FIREFLY_MAX_COUNT; i++) {
			mFF[i] = new FireFly();
			mFF[i].X = mRandom.nextInt(Globals.getInst().SCREEN_WIDTH);
			mFF[i].Y = mRandom.nextInt(Globals.getInst().SCREEN_HEIGHT);
			// Scale falls in [0.1, 1.1) and Speed is three times it, so a firefly at 0.5 adds 1.5
			// to the base FIREFLY_SPEED.
			mFF[i].Scale = mRandom.nextFloat() + 0.1f ;
			mFF[i].Size = textureRegion.getWidth() * mFF[i].Scale;
			mFF[i].Speed = mFF[i].Scale * 3;
			if (mRandom.nextInt(2) == 0)
				mFF[i].alphaUp = true;
			if (mRandom.nextInt(2) == 1)
				mFF[i].alphaUp = false;
			mFF[i].Alpha = mRandom.nextFloat();

			mFF[i].startQuadrant = mRandom.nextInt(2); // rand value can be 0 or 1
			mFF[i].mSideAmplitude = (float) (mRandom.nextInt(20) * 0.5);
			// The starting sway phase lies in [1.56, 2.55], and the amplitude is 0 to 9.5 in steps
			// of 0.5.
			mFF[i].mSinCounter = (mRandom.nextInt(100) * 0.01) + 1.56;	// 1.56 is roughly PI/2
			
			mFF[i].mSideDir = mRandom.nextInt(2); // 0 or 1: sine or cosine sideways sway
			
			
			mFF[i].sprite = new Sprite(mFF[i].X, mFF[i].Y, textureRegion, pVertexBufferObjectManager);
			// GL_SRC_ALPHA with GL_ONE gives additive blending, so overlapping glows brighten.
			mFF[i].sprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
            mFF[i].sprite.setScale(mFF[i].Scale);
			if (mFF[i].Scale < 0.5f) 
				Globals.getInst().mBackgroundLayer.attachChild(mFF[i].sprite);
			else
                Globals.getInst().mForegroundLayer.attachChild(mFF[i].sprite);
		}
	}
	
    public void set() {
		for (int i = 0; i < FIREFLY_MAX_COUNT; i++) {
			mFF[i].sprite.setVisible(Globals.getInst().mFireFlies);
		}
    }
	
	/**
	 * Alpha moves by mFPSFactor each call, is clamped at 0 and 1, and reverses direction there,
	 * giving a fade in and out.
	 */
	private void DynamicAlpha(FireFly ff) {
		if (ff.alphaUp)
			ff.Alpha += LiveWallpaper.mFPSFactor ;
		if (ff.alphaUp == false)
			ff.Alpha -= LiveWallpaper.mFPSFactor ;
		if (ff.Alpha > 1.0f) {
			ff.alphaUp = false;
			ff.Alpha = 1.0f;
		}
		if (ff.Alpha < 0.0f ) {
			ff.alphaUp = true;
			ff.Alpha = 0.0f;
		}
		ff.sprite.setAlpha(ff.Alpha);
	}
	
	
	/**
	 * Quadrant 0 raises Y and quadrant 1 lowers it by (Speed + 30) * mFPSFactor; with Speed 1.5
	 * and a factor of 0.1 that is 3.15. The sway phase advances at 1% of that rate, and X shifts
	 * by the sin or cos of it times the amplitude and a quarter of the rate.
	 */
	private void Move(FireFly ff) {
		// vertical move
		if (ff.startQuadrant == 0)
			ff.Y += (ff.Speed + FIREFLY_SPEED ) * LiveWallpaper.mFPSFactor;
		if (ff.startQuadrant == 1)
			ff.Y -= (ff.Speed + FIREFLY_SPEED ) * LiveWallpaper.mFPSFactor;

		// horizontal move
		ff.mSinCounter += (ff.Speed + FIREFLY_SPEED ) * LiveWallpaper.mFPSFactor * 0.01;
		if (ff.mSideDir == 0)
			ff.X += Math.sin(ff.mSinCounter) * ff.mSideAmplitude * LiveWallpaper.mFPSFactor * (ff.Speed + FIREFLY_SPEED ) * 0.25f;
		if (ff.mSideDir == 1)
			ff.X += Math.cos(ff.mSinCounter) * ff.mSideAmplitude * LiveWallpaper.mFPSFactor * (ff.Speed + FIREFLY_SPEED ) * 0.25f;

	}
	
	/**
	 * Respawns a firefly that leaves either side or passes its far end. It gets a random X and is
	 * placed at its entry edge, Y = -Size for quadrant 0 or SCREEN_HEIGHT minus the scene Y offset
	 * for quadrant 1, with a fresh alpha. nextInt throws unless SCREEN_WIDTH minus the scene X
	 * offset, truncated, is positive.
	 */
	private void CheckBoundary(FireFly ff, float width, float height) {
		float mScrXCorr = Globals.getInst().mScene.getX();
		float mScrYCorr = Globals.getInst().mScene.getY();
		// start of canvas
		if (ff.startQuadrant == 0) 
			if (ff.X > Globals.getInst().SCREEN_WIDTH - mScrXCorr || ff.X + width - mScrXCorr < 0 || ff.Y - mScrYCorr > Globals.getInst().SCREEN_HEIGHT - mScrYCorr) {
				ff.X = mRandom.nextInt((int) (Globals.getInst().SCREEN_WIDTH - mScrXCorr));
				ff.Y = - ff.Size;
				ff.Alpha = mRandom.nextFloat();
			}
		// end of canvas
		if (ff.startQuadrant == 1) 
			if (ff.X > Globals.getInst().SCREEN_WIDTH - mScrXCorr || ff.X + width - mScrXCorr < 0 || ff.Y + height - mScrYCorr < 0 ) {
				ff.X = mRandom.nextInt((int) (Globals.getInst().SCREEN_WIDTH - mScrXCorr));
				ff.Y = Globals.getInst().SCREEN_HEIGHT - mScrYCorr;
				ff.Alpha = mRandom.nextFloat();
				}
	}
	

	/**
	 * For each firefly: move, wrap, fade, then copy X and Y to the sprite; nothing moves while the
	 * flag is off.
	 */
	public void update() {
		if (Globals.getInst().mFireFlies) {
			for (int i = 0; i < FIREFLY_MAX_COUNT; i++) {
				Move(mFF[i]);
				CheckBoundary(mFF[i], mFF[i].Size, mFF[i].Size);
				DynamicAlpha(mFF[i]);
				mFF[i].sprite.setPosition(mFF[i].X, mFF[i].Y);
			}
		}
	}

}
