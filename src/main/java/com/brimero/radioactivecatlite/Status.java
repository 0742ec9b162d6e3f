/*
 * Holds the cat's behaviour state as a single process-wide object: an integer state code (listed
 * in the STATUS array comment) plus timers, tap bookkeeping and per-event flags. update()
 * refreshes the three touch flags from LiveWallpaper.mTouchStatus. While the state is 0 it also
 * advances a timer by LiveWallpaper.mFPSFactor and, once the timer passes a random threshold,
 * switches to state 7 and sets mOnStatus. onSprite hit-tests the current touch point against a
 * sprite in scene coordinates. Other classes read and write mStatus directly, for example
 * Settings.onPause sets it back to 0.
 */
package com.brimero.radioactivecatlite;

import java.util.Random;

import org.andengine.entity.sprite.Sprite;

public class Status {

	private static Status instance;

	// ----------------------------------------------------------------------------
	// ------------------------------- TIMERS -------------------------------
	// ----------------------------------------------------------------------------	

	int MEOW_TIME = 4; 

	float mMeowStartTimer = 0;
	float mMeowIntervalTimer = 0;

	float mGoingToSleepTimer = 0;

	private float mPurrTimer;
	protected static final float ANGRY_TIME = 1.5f; 
	protected static final int DIZZY_TIME = 5;
	private float mDizzyTimer;
	private float mAngryTimer;
	protected static final int HIDE_TIME = 3;
	protected static final float PALM_TIME = 1.5f; 

	protected static final float WAKE_UP_TIME = 1.5f; 
	protected static final int TURN_HEAD_TIME = 4;
	private float mTurnHeadTimer ;
	protected static final int EATING_TIME = 5;
	private float mEatingTimer;
	protected static final int SAD_TIME = 10;
	// ----------------------------------------------------------------------------
	// ------------------------------- TAP REQUESTS -------------------------------
	// ----------------------------------------------------------------------------
	private String mTouchStatus = "";
	public float mPetTimer;
	public long mFirstTapTime = 0;
	private long mSecondTapTime = 0;
	private int mTapCounter;

	private int mDoubleTapFactor;

	private float mSlopeTimer = 0;
	private Random mRandom = new Random();

	float mEatInterval;

	float msadIntervalTimer = 0;
	float mSadStartTimer = 0;

	public float mWakeUpTimer;

	/**
	 * First threshold for leaving state 0; after that update replaces it with a random value.
	 */
	int mSlopeTime = 5;

	float mShowTonqueTimer;



	// true status by the status array
	boolean mOnFingerMove;
	boolean mOnTouch;
	boolean mOnTouchUp;
	boolean mOnHead;
	boolean mOnLicking;
	boolean mOnDoubleTap;
	boolean mOnBreezeIn;
	boolean mOnShake;
	boolean mOnButtonEat;
	boolean mOnSettingButton;

	boolean mOnStatus;
	boolean mHunting;
	boolean mOnStatusEnd;

	boolean[] actionType = new boolean[3];

	int mDoubleTapType;

	// ----------------------------------------------------------------------------
	// ------------------------------- References -------------------------------
	// ----------------------------------------------------------------------------

	private Globals globals = Globals.getInst();

	// STATUS array
	// ============
	// 0 - default, normal
	// 1 - turnHeadLeft
	// 2 - turnHeadRight
	// 3 - sitting
	// 4 - palmIn hand
	// 5 - wakeUp
	// 6 - dizzy
	// 7 - slope
	// 8 - hunting
	// 9 - angry
	// 10 - kratos
	// 11 - sad
	// 12 - eating LICK
	// 13 - eating EAT
	// 14 - EAT lick left eye
	// 15 - EAT lick nose

	// 16 - double tapped LEFT eye
	// 17 - double tapped right eye
	// 18 - double tapped neck
	// 19 - double tapped nose
	// 20 - double tapped paw

	// 21 - purr

	// 22 - tongue
	// 23 -happypaw
	// 24 - open eye

	// 25 - going to sleep
	// 26 - meow
	// 27 - hide

	// 33 - petfirsttime MD
	// 34 - no status
	// 35 - kratos_negative MD

	int mStatus = 0;
	


	// ----------------------------------------------------------------------------
	// ------------------------------- CONSTRUCTION -------------------------------
	// ----------------------------------------------------------------------------

	private Status() {
	}

	/**
	 * Lazily creates the one instance; synchronized so two threads calling at once cannot each
	 * build their own.
	 */
	public static synchronized Status getInst() {

		if (instance == null) {

			instance = new Status();
		}

		return instance;

	}

	// ----------------------------------------------------------------------------
	// ------------------------------- UPDATES
	// --------------------------------------
	// ----------------------------------------------------------------------------

	public void update() {


		mOnFingerMove = false;
		// Each flag is true only for its exact string, so at most one of the three is set per
		// call, and all are false for any other value.
		if (LiveWallpaper.mTouchStatus.equals("move")) {
			mOnFingerMove = true;
		}

		mOnTouch = false;
		if (LiveWallpaper.mTouchStatus.equals("down")) {
			mOnTouch = true;
		}

		mOnTouchUp = false;
		if (LiveWallpaper.mTouchStatus.equals("up")) {
			mOnTouchUp = true;
		}

		// ----------------------------------------------------------------------------
		// ------------------------------- DEFAULT -------------------------------
		// ---------------------------------------------------------------------------- 

		if (mStatus == 0) {

			// Slope
			mSlopeTimer += LiveWallpaper.mFPSFactor;
			// Example: with a threshold of 5 and a factor of 0.5 per call, the timer reaches 5.5
			// on the eleventh call, the first one above 5, and the state switches.
			if (mSlopeTimer > mSlopeTime) {

				mSlopeTimer = 0;
				// nextInt(10) gives 0 to 9, so the next threshold is 2 to 11.
				mSlopeTime = mRandom.nextInt(10) + 2;
				mOnStatus = true;
				mStatus = 7;
			}
		}

	}

	// ----------------------------------------------------------------------------
	// ------------------------------- GENERAL -------------------------------
	// ----------------------------------------------------------------------------

	public boolean onSprite(Sprite pSpriteToCheck) {

		// Maps the touch into scene space: X is scaled and the camera X is subtracted, so touch
		// 100 with factor 2 and camera 50 gives 150. Y is scaled and the camera Y is added.
		float mTouchXRelative = LiveWallpaper.mTouchX
				* Globals.getInst().mTouchXFactor
				- Globals.getInst().mCameraX;

		float mTouchYRelative = LiveWallpaper.mTouchY
				* Globals.getInst().mTouchYFactor
				+ Globals.getInst().mCameraY;

		// Strict comparisons against the sprite's scene-space top-left corner plus its width and
		// height, so a touch exactly on an edge counts as a miss.
		if ((mTouchXRelative > pSpriteToCheck.convertLocalToSceneCoordinates(
				0, 0)[0])
				&& (mTouchXRelative < pSpriteToCheck
						.convertLocalToSceneCoordinates(0, 0)[0]
						+ pSpriteToCheck.getWidth())

				&& (mTouchYRelative > pSpriteToCheck
						.convertLocalToSceneCoordinates(0, 0)[1])
				&& (mTouchYRelative < pSpriteToCheck
						.convertLocalToSceneCoordinates(0, 0)[1]
						+ pSpriteToCheck.getHeight())) {

			return true;
		}

		else {
			return false;
		}
	}
	
	/**
	 * Returns a value from pMin up to but not including pMax; with 2, 4 and nextFloat 0.25 it
	 * gives 2.5.
	 */
	private float randomInRange(float pMin, float pMax) {
		return pMin + (pMax - pMin) * mRandom.nextFloat();
	}
}
