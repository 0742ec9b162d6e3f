/*
 * Builds and animates the cat's body: four empty parent entities on the background layer share one
 * position and rotation, with the body sprite under the first and the Head under the second, while
 * Paws go straight onto the middle layer. Each update runs head and paws, then the slope sequence
 * and the return-to-rest step, then copies the offset and the global rotation angle onto all four
 * parents. The vertical offset is static and the angle lives in Globals, so both are shared beyond
 * this instance; AddToScene, set and onResume zero them.
 */
package com.brimero.radioactivecatlite;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Body {

	Globals globals = Globals.getInst();
	// _______________________region bodyparts
	private Sprite mSpriteBody;
	public Entity mBodyDummy0, mBodyDummy1, mBodyDummy2, mBodyDummy3;
	public boolean mRedyToHide = false, mHideTimer = false;

	Head mHead = new Head();
	Paws mPaws = new Paws();
	public boolean mReadyToHiccup;
	public boolean mJumpOnHiccup;
	public boolean mThrowHat;
	private float mBodyDummyIdleX;
	private float mBodyDummyX;
	private float mBodyDummyIdelY;
	/**
	 * Static, so every Body instance reads and writes the same vertical offset.
	 */
	static float mBodyDummyY;
	public boolean mReadyToFly = false;
	public Entity mEntityBranch1;
	static final int SWING_ANGLE_RANGE = 10;
	static float mMoveSpeed;
	public long mTimer;
	boolean readyToSlope;
	static int flag;
	static float addSpeed;

	public void AddToScene(
			VertexBufferObjectManager pVertexBufferObjectManager) {

		mBodyDummy0 = new Entity(0, 0);
		Globals.getInst().mBackgroundLayer.attachChild(mBodyDummy0);

		mBodyDummy1 = new Entity(0, 0);
		Globals.getInst().mBackgroundLayer.attachChild(mBodyDummy1);

		mBodyDummy2 = new Entity(0, 0);
		Globals.getInst().mBackgroundLayer.attachChild(mBodyDummy2);
		
		mBodyDummy3 = new Entity(0, 0);
		Globals.getInst().mBackgroundLayer.attachChild(mBodyDummy3);
		// The first three parents rotate around the point (400, 850).
		setBodyDummysRotationCenter(400, 850);

		mSpriteBody = MakeDitheredSprite(196, 409, Globals.getInst().mTexRegionList0.get(7),
				pVertexBufferObjectManager);// body
		mBodyDummy0.attachChild(mSpriteBody);

		//--- class Head
		mHead.AddToScene(mBodyDummy1, pVertexBufferObjectManager);
		//--- class Paws
		mPaws.AddToScene(Globals.getInst().mMidleLayer, pVertexBufferObjectManager);
		
		mBodyDummyX = 0;
		mBodyDummyY = 0;
		Globals.getInst().mBodyRotAngle = 0;
	}

	public void set() {
		mHead.set();
		mPaws.set();
		mBodyDummyX = 0;
		mBodyDummyY = 0;
		Globals.getInst().mBodyRotAngle = 0;
	}
	public void onResume(){
		mHead.onResume();
		mBodyDummyX = 0;
		mBodyDummyY = 0;
		Globals.getInst().mBodyRotAngle = 0;
	}
	
	/**
	 * Started by Status 7: the first frame records a start time, the next second pushes the offset
	 * up toward 200, and afterwards pulls it back toward 0 by steps of 8 times the Utils
	 * difference value, scaled by mFPSFactor.
	 */
	private void slope() {

		if (Status.getInst().mStatus == 7 && readyToSlope == false) {
			mTimer = System.currentTimeMillis();
			readyToSlope = true;
		}
		if (readyToSlope == true) {

			// Past one second the sequence reverses; the flag keeps it running even after Status
			// changes.
			if (((System.currentTimeMillis() - mTimer) > 1000)) {
				addSpeed = 8 * Utils.getInst().getABSDiference(0,  mBodyDummyY);
				mBodyDummyY -= addSpeed * LiveWallpaper.mFPSFactor;
				
				// Below 5 the sequence ends, Status returns to 0 and the next Status 7 can restart
				// it.
				if (mBodyDummyY < 5) {
					Status.getInst().mStatus = 0;
					readyToSlope = false;
				}

			} else if ((System.currentTimeMillis() - mTimer) > 0) {
				addSpeed = 8 * Utils.getInst().getABSDiference(200, mBodyDummyY);
				mBodyDummyY += addSpeed * LiveWallpaper.mFPSFactor;
			}
		}
	}

	//	---------RUNTIME--------RESET
	public void resetOnRunTime() {

		if (Status.getInst().mStatus == 0) {

			// Fixed steps toward zero that stop at zero, so the body comes to rest.
			if (mBodyDummyY > 0.1f) {
				mBodyDummyY -= Math.min(mBodyDummyY, 30 * LiveWallpaper.mFPSFactor);
			}
			if (mBodyDummyY < -0.1f) {
				mBodyDummyY += Math.min(-mBodyDummyY, 30 * LiveWallpaper.mFPSFactor);
			}

			// Same capped step for the shared angle: if 30 * mFPSFactor is 20, an angle of 45 goes
			// 25, 5, 0 without overshooting.
			if (globals.mBodyRotAngle > 0.1) {
				globals.mBodyRotAngle -= Math.min(globals.mBodyRotAngle, 30 * LiveWallpaper.mFPSFactor);
			}
			if (globals.mBodyRotAngle < -0.1) {
				globals.mBodyRotAngle += Math.min(-globals.mBodyRotAngle, 30 * LiveWallpaper.mFPSFactor);
			}
		}
	}

	public void update() {
		
		// update -----body and its parts child sprites--------
		//----update class Head----
		mHead.upadate();
		//----update class Paws----
		mPaws.update();
		
		// rest to position in case of Idle Status. 
		slope();
		// Runs after slope, so on the frame slope sets Status 0 the leftover offset is already
		// stepped toward zero.
		resetOnRunTime();
		
		// _________________BODY DUMMY PARENTS____set position and rotation_______________
		mBodyDummy0.setPosition(mBodyDummyX + mBodyDummyIdleX, mBodyDummyY + mBodyDummyIdelY);
		mBodyDummy0.setRotation(globals.mBodyRotAngle);
		// Head hat.- parent
		mBodyDummy1.setPosition(mBodyDummy0);
		mBodyDummy1.setRotation(globals.mBodyRotAngle);
		mBodyDummy2.setPosition(mBodyDummy0);
		mBodyDummy2.setRotation(globals.mBodyRotAngle);
		mBodyDummy3.setPosition(mBodyDummy0);
		mBodyDummy3.setRotation(globals.mBodyRotAngle);
	} // ---UPDATING---end----

	
	// __________________METHODS________________________

	
	private void setBodyDummysRotationCenter(float pX, float pY) {
		mBodyDummy0.setRotationCenter(pX, pY);
		mBodyDummy1.setRotationCenter(pX, pY);
		mBodyDummy2.setRotationCenter(pX, pY);
	}



	/**
	 * Enables GL dithering before each draw of the returned sprite.
	 */
	private Sprite MakeDitheredSprite(int pX, int pY,
			TextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {

		return new Sprite(pX, pY, pTextureRegion,
				pVertexBufferObjectManager) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				pGLState.enableDither();
				super.preDraw(pGLState, pCamera);
			}
		};
	}

}
