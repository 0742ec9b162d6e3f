/*
 * Animates a pair of cartoon eyes frame by frame. AddToScene builds the eye, pupil, ring,
 * reflection, lid and closed-eye sprites from Globals texture regions and records where the pupils
 * rest, then update chooses where both pupils look and which lid sprites show. The look target is
 * a dragging finger, or in status 0 a small firefly from the FireFlies singleton or a random
 * screen point, and several Status codes pull the pupils back to rest. AddToScene must run before
 * update or set, and FireFlies.AddToScene before any firefly tracking.
 */
package com.brimero.radioactivecatlite;

import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Eyes {
	
	private float blinkTimer;
	private float eyesCloseTimer;
	long mEyeBlinkTimer;
	public Sprite mEyesClosedSprite, mSpriteEyesLids, mEyeReflectionSprite;
	Sprite mEyeRingLeft, mEyeRingRight;
	public Sprite[] mEyeFillSprite, mLeftPupilSprite, mRightPupilSprite;
	/**
	 * The left pupil's current top-left (the right pupil sits GAP_BETWEEN_PUPILS_X to its right)
	 * and the idle spot captured in AddToScene, which every recentre returns to.
	 */
	private float mPupilsX, mPupilsY, pupilIdleX, pupilIdleY;
	private float mRollPupilXLeft, mRollPupilYLeft, mRollPupilXRight, mRollPupilYRight;
	public float mCurTargetX, mCurTargetY;
	
	float mEyeLidX, mEyeLidY, mEyeLidIdleX, mEyeLidIdleY;
	float mPupilsIdleWidth, mPupilsIdleHeight;
	boolean mStartEyeBlinking;
	
	public float mEyeGlowIdleX, mEyeGlowIdleY;
	private float watchRndTimer;
	/**
	 * Wait, in accumulated mFPSFactor units, before the next random glance; 3 for the first one,
	 * then redrawn from 0 to 5.
	 */
	private int watchRndTime = 3;
	
	/**
	 * For the firefly index, 0 tells FollowNearestFF to scan again.
	 */
	public int mSeeAtFireFlyIndex, mSeeAtSnowFlakeIndex, mSeeAtSnowLeafIndex;
	
	/**
	 * Counts down after a finger drag; starting at -1 lets idle looking run from the first frame,
	 * and each drag frame resets it to 2 so idle looking waits until it falls below zero.
	 */
	public float mTouchReleaseTimer;
	
	public float mPupilCorrectionX, mPupilCorrectionY;
	
	final int EYE_FILL_COUNT = 1;
	final int PUPIL_COUNT = 1;
	final int PUPIL_MOVE_RADIUS = 10;
	final int EYELIDS_DOWN_Y = 45;
	final int PUPIL_SIZE = 58;
	/**
	 * Equals 426 - 300, the x gap between the pupil sprites placed in AddToScene, so update can
	 * place the right pupil from the left one.
	 */
	final int GAP_BETWEEN_PUPILS_X = 126;
	/**
	 * Subtracted, with PUPIL_CORRECTION_Y, from the pupil's idle top-left in fallowEyes to get the
	 * point the look direction is measured from.
	 */
	final int PUPIL_CORRECTION_X = 92;
	final int PUPIL_CORRECTION_Y = 29;
	
	Status mStatus = Status.getInst();
	Random mRandom = new Random();
	Globals globals = Globals.getInst();

	public Eyes() {
		mPupilsX = 0;
		mPupilsY = 0;
		mRollPupilXLeft = 0;
		mRollPupilYLeft = 0;
		mRollPupilXRight = 0;
		mRollPupilYRight = 0;
		mStartEyeBlinking = false;
		mPupilCorrectionX = 0;
		mPupilCorrectionY = 0;
		mEyeFillSprite = new Sprite[EYE_FILL_COUNT];
		mLeftPupilSprite = new Sprite[PUPIL_COUNT];
		mRightPupilSprite = new Sprite[PUPIL_COUNT];
		mTouchReleaseTimer = -1;
		mSeeAtFireFlyIndex = 0;
		mSeeAtSnowFlakeIndex = 0;
		mSeeAtSnowLeafIndex = 0;
	}

	public void AddToScene(Entity layer, Entity closedEyesLayer, VertexBufferObjectManager pVertexBufferObjectManager) {
		// The fixed coordinates and texture indices into the shared Globals list set the layout;
		// the eye fill is then drawn at double width and height.
		mEyeFillSprite[0] = new Sprite(273.0f, 336.0f, Globals.getInst().mTexRegionList0.get(11), pVertexBufferObjectManager);
		for (int i = 0; i < EYE_FILL_COUNT; i++) {
			ResizeSpriteSize(mEyeFillSprite[i], 2.0f);
			layer.attachChild(mEyeFillSprite[i]);
		}
		
		mLeftPupilSprite[0] = new Sprite(300.0f, 352.0f, Globals.getInst().mTexRegionList0.get(13), pVertexBufferObjectManager);
		mRightPupilSprite[0] = new Sprite(426.0f, 352.0f, Globals.getInst().mTexRegionList0.get(13), pVertexBufferObjectManager);
		for (int i = 0; i < PUPIL_COUNT; i++) {
			layer.attachChild(mLeftPupilSprite[i]);
			layer.attachChild(mRightPupilSprite[i]);
		}
		
	    // Each ring is centred on its pupil: pupil x plus half pupil width minus half ring width,
	    // and likewise for y; update repeats this every frame.
	    mEyeRingLeft = new Sprite(0,0, Globals.getInst().mTexRegionList0.get(22), pVertexBufferObjectManager);
	    mEyeRingLeft.setPosition(mLeftPupilSprite[0].getX() + mLeftPupilSprite[0].getWidth() * 0.5f - mEyeRingLeft.getWidth() * 0.5f,
                                 mLeftPupilSprite[0].getY() + mLeftPupilSprite[0].getHeight() * 0.5f - mEyeRingLeft.getHeight() * 0.5f);
	    layer.attachChild(mEyeRingLeft);

        mEyeRingRight = new Sprite(0,0, Globals.getInst().mTexRegionList0.get(22), pVertexBufferObjectManager);
	    mEyeRingRight.setPosition(mRightPupilSprite[0].getX() + mRightPupilSprite[0].getWidth() * 0.5f - mEyeRingRight.getWidth() * 0.5f,
                                 mRightPupilSprite[0].getY() + mRightPupilSprite[0].getHeight() * 0.5f - mEyeRingRight.getHeight() * 0.5f);
        layer.attachChild(mEyeRingRight);
        
		mEyeReflectionSprite = new Sprite(301.0f, 361.0f, Globals.getInst().mTexRegionList0.get(14), pVertexBufferObjectManager);
		layer.attachChild(mEyeReflectionSprite);
		
		// Lids stay hidden until eyesEmotions shows them in status 1 or 3.
		mSpriteEyesLids = new Sprite(281.0f, 305.0f, Globals.getInst().mTexRegionList0.get(12), pVertexBufferObjectManager);
		mSpriteEyesLids.setVisible(false);
		layer.attachChild(mSpriteEyesLids);
		
		// The closed-eye sprite goes on its own layer and stays hidden until a blink or status 3
		// or 12 shows it.
		mEyesClosedSprite = new Sprite(285.0f, 342.0f, Globals.getInst().mTexRegionList0.get(10), pVertexBufferObjectManager);
		mEyesClosedSprite.setVisible(false);
		ResizeSpriteSize(mEyesClosedSprite, 2.0f);
		closedEyesLayer.attachChild(mEyesClosedSprite);

		// Idle snapshots that every recentre and lid reset return to, so they are taken only after
		// the sprites are placed.
		mEyeLidX = mSpriteEyesLids.getX();
		mEyeLidY = mSpriteEyesLids.getY();
		mEyeLidIdleX = mEyeLidX;
		mEyeLidIdleY = mEyeLidY;
		pupilIdleX = mLeftPupilSprite[0].getX();
		pupilIdleY = mLeftPupilSprite[0].getY();
		mPupilsX = pupilIdleX;
		mPupilsY = pupilIdleY;
		mPupilsIdleWidth = mLeftPupilSprite[0].getWidth();
		mPupilsIdleHeight = mLeftPupilSprite[0].getHeight();
		tmpW = mPupilsIdleWidth;
		tmpH = mPupilsIdleHeight;
	}
	
	/**
	 * Hides every pupil sprite, then shows only index 0, the only one update moves.
	 */
	public void set(){
		for (int i = 0; i < PUPIL_COUNT; i++) {
			mLeftPupilSprite[i].setVisible(false);	
			mRightPupilSprite[i].setVisible(false);
		}
		mLeftPupilSprite[0].setVisible(true);	
		mRightPupilSprite[0].setVisible(true);
	}
	
	private int mTargetXCorr;
	private int mTargetYCorr;
	
	/**
	 * In landscape fallowEyes subtracts these from the target, so a touch at (400, 300) is aimed
	 * as if at (240, 460).
	 */
	public void SetByScreenOrientation() {
		if (!globals.mLandScape) {
			mTargetXCorr = 0;
			mTargetYCorr = 0;
		}
		if (globals.mLandScape) {
			mTargetXCorr = 160;
			mTargetYCorr = -160;
		}
	}
	
	public static float GetDistanceBetweenTwoPoints(float x1, float y1, float x2, float y2) {
		float dx = x1 - x2;
		float dy = y1 - y2;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
	
	/**
	 * Places the pupil at distance eyeRadius from (pEyeX, pEyeY) in the direction of the target.
	 * Example without an orientation shift: idle (300, 352) gives a reference point of (208, 323);
	 * a target at (238, 363) gives x = 30, y = 40, R = 50 and ratio 10 / 50 = 0.2, so the pupil
	 * lands at (306, 360). A zero distance gives ratio 0 and leaves the pupil at idle.
	 */
	public void fallowEyes(float pEyeX, float pEyeY, float targetX, float targetY, int eyeRadius) {
		float eyeX = pEyeX - PUPIL_CORRECTION_X;
		float eyeY = pEyeY - PUPIL_CORRECTION_Y;
		float x = targetX - mTargetXCorr - eyeX;
		float y = targetY - mTargetYCorr - eyeY;
		float R = (float) Math.sqrt(x * x + y * y);
        float ratio = R > 0 ? eyeRadius / R : 0;
		mPupilsX = (x * ratio) + pEyeX;
	    mPupilsY = (y * ratio) + pEyeY;
	}
	
	/**
	 * Tracks one firefly. Index 0 means search: the pupils recentre and the scan keeps the last
	 * firefly within 190 of the idle spot with Scale under 0.5, which are the background-layer
	 * ones. If nothing matches, the index stays 0 and firefly 0 is tracked. Once the target is
	 * more than 150 from the pupil, the index goes back to 0 so the next call rescans.
	 */
	private void FollowNearestFF() {
		if (mSeeAtFireFlyIndex == 0) {
			mPupilsX = pupilIdleX;
			mPupilsY = pupilIdleY;
			for (int i = 0; i < FireFlies.FIREFLY_MAX_COUNT; i++) {
				if (GetDistanceBetweenTwoPoints(mPupilsX, mPupilsY, FireFlies.getInst().mFF[i].X, FireFlies.getInst().mFF[i].Y) < 190  && FireFlies.getInst().mFF[i].Scale < 0.5f) {
					mSeeAtFireFlyIndex = i;
				}
			}
		}
		if (mSeeAtFireFlyIndex > -1) {
			float tempX = FireFlies.getInst().mFF[mSeeAtFireFlyIndex].X;
			float tempY = FireFlies.getInst().mFF[mSeeAtFireFlyIndex].Y;
			mCurTargetX = tempX;
			mCurTargetY = tempY;
			fallowEyes(pupilIdleX, pupilIdleY, tempX, tempY, PUPIL_MOVE_RADIUS);
			if (GetDistanceBetweenTwoPoints(mPupilsX, mPupilsY, tempX, tempY) > 150) {
				mSeeAtFireFlyIndex = 0;
			}
		}
	}
	
	/**
	 * Adds time until watchRndTime is reached, then draws a new wait from 0 to 5. Draws of 0 to 4
	 * aim the pupils at a random screen point and a 5 recentres them; a draw of 0 makes the very
	 * next call glance again.
	 */
	private void WatchOnRandomPlaces() {
		if (watchRndTimer < watchRndTime) {
			watchRndTimer += LiveWallpaper.mFPSFactor;
		}
		else {
			watchRndTimer = 0;
			watchRndTime = mRandom.nextInt(6);
			if (watchRndTime != 5) {
				int tempX = mRandom.nextInt(globals.SCREEN_WIDTH); 
				int tempY = mRandom.nextInt(globals.SCREEN_HEIGHT);
				mCurTargetX = tempX;
				mCurTargetY = tempY;
				fallowEyes(pupilIdleX, pupilIdleY, tempX, tempY, PUPIL_MOVE_RADIUS);
			}
			else {
				mPupilsX = pupilIdleX;
				mPupilsY = pupilIdleY;
			}
		}
	}
	
	private boolean blinking = false;
	private boolean eyesOpen = true;
	/**
	 * Waits until blinkTimer passes a threshold redrawn every call from 5 to 14, then shows the
	 * closed-eye sprite while eyesCloseTimer climbs to 0.2. The call that ends that phase hides
	 * the sprite again, restores eyesOpen and restarts the wait.
	 */
	private void BlinkEyes() {
		if (blinkTimer < mRandom.nextInt(10) + 5 ) {
			blinkTimer += LiveWallpaper.mFPSFactor;
		}
		else {
			blinking = true;
		}
		if (blinking) {
			if (eyesOpen && eyesCloseTimer < 0.2) {
				mEyesClosedSprite.setVisible(true);
				eyesCloseTimer += LiveWallpaper.mFPSFactor;
			}
			else {
				eyesOpen = false;
				eyesCloseTimer = 0;
			}
			if (eyesOpen == false) {
				mEyesClosedSprite.setVisible(false);
				eyesOpen = true;
				blinking = false;
				blinkTimer = 0;
			}
		}
	}
	
	private long twitchTimer = 0;
	private int twich = 0;
	private float tmpW = 0;
	private float tmpH = 0;

	/**
	 * Outside statuses 1 and 3 the lid is set 35 less than its idle Y. In status 1 it moves 10 per
	 * mFPSFactor unit toward idle Y and stops once it reaches it, possibly one step past. Status 3
	 * leaves it where eyesEmotions put it.
	 */
	private void CloseEyesHalfway() {
		if (Status.getInst().mStatus != 1 && Status.getInst().mStatus != 3) {
			mEyeLidY = mEyeLidIdleY - 35;
			mSpriteEyesLids.setPosition(mEyeLidIdleX, mEyeLidY);
		}
		if (Status.getInst().mStatus == 1) {
			if (mSpriteEyesLids.getY() < mEyeLidIdleY) {
				mEyeLidY += 10.0f * LiveWallpaper.mFPSFactor;
				mSpriteEyesLids.setPosition(mEyeLidIdleX, mEyeLidY);
			}
		}
	}
	
	/**
	 * Hides the closed-eye sprite first on every call, so a later show this frame decides its
	 * visibility: status 3 with a head angle at or below -28, status 12, or BlinkEyes. Lids are
	 * shown in status 1, and in status 3 while the head angle is above -28; nothing here hides
	 * them.
	 */
	private void eyesEmotions() {
		mEyesClosedSprite.setVisible(false);
		if ( mStatus.mStatus == 1) {
			mSpriteEyesLids.setVisible(true);
		}
		if (mStatus.mStatus == 3) {
			if (globals.mHeadRotAngle  > -28) {
				mSpriteEyesLids.setPosition(mEyeLidIdleX, mEyeLidIdleY);
				mSpriteEyesLids.setVisible(true);
			}	
			else
				mEyesClosedSprite.setVisible(true);
		}
		if (mStatus.mStatus == 12) {
			mEyesClosedSprite.setVisible(true);
		}
	}
	
	/**
	 * Per-frame driver: pick the pupil target, apply lid and blink states, then move both pupils
	 * and rings. eyesEmotions must come before BlinkEyes because it clears the closed-eye sprite
	 * that blinking shows again.
	 */
	public void update(float TouchX, float TouchY, String TouchStatus) {
		if (mTouchReleaseTimer > 0) {
			mTouchReleaseTimer -= LiveWallpaper.mFPSFactor;
		}
		if (Status.getInst().mOnFingerMove) {
			mTouchReleaseTimer = 2;
			fallowEyes(pupilIdleX, pupilIdleY, TouchX, TouchY, PUPIL_MOVE_RADIUS);
		}
		if (!Status.getInst().mOnFingerMove && mTouchReleaseTimer < 0 && Status.getInst().mStatus == 0) {
			if (globals.mFireFlies)
				FollowNearestFF();
			else
				WatchOnRandomPlaces();
		}
		// in these states the pupils stay centred
		if (   Status.getInst().mStatus == 1
			|| Status.getInst().mStatus == 2
			|| Status.getInst().mStatus == 3
			|| Status.getInst().mStatus == 4
			|| Status.getInst().mStatus == 5
			|| Status.getInst().mStatus == 10
			|| Status.getInst().mStatus == 11
			|| Status.getInst().mStatus == 13) {
			mPupilsX = pupilIdleX;
			mPupilsY = pupilIdleY;
		}
		eyesEmotions();
		CloseEyesHalfway();
		if (Status.getInst().mStatus == 0)
			BlinkEyes();
		// Both pupils share one y; the rings are re-centred afterwards because the pupils have
		// just moved.
		mLeftPupilSprite[0].setPosition(mPupilsX, mPupilsY);
		mRightPupilSprite[0].setPosition(mPupilsX + GAP_BETWEEN_PUPILS_X, mPupilsY);
		
		mEyeRingLeft.setPosition(mLeftPupilSprite[0].getX() + mLeftPupilSprite[0].getWidth() * 0.5f - mEyeRingLeft.getWidth() * 0.5f,
                				 mLeftPupilSprite[0].getY() + mLeftPupilSprite[0].getHeight() * 0.5f - mEyeRingLeft.getHeight() * 0.5f );
		
		mEyeRingRight.setPosition(mRightPupilSprite[0].getX() + mRightPupilSprite[0].getWidth() * 0.5f - mEyeRingRight.getWidth() * 0.5f,
                				 mRightPupilSprite[0].getY() + mRightPupilSprite[0].getHeight() * 0.5f - mEyeRingRight.getHeight() * 0.5f );
	}
	
	private float[] coord = new float[2];
	
	/**
	 * Multiplies the sprite's own width and height by Size, so 2.0 doubles them; this changes its
	 * size, not its scale factor.
	 */
	private void ResizeSpriteSize(Sprite pSprite, float Size) {
		pSprite.setWidth(pSprite.getWidth() * Size);
		pSprite.setHeight(pSprite.getHeight() * Size);
	}
	
	/**
	 * Scene-space x of the sprite's local origin; coord is replaced by the returned array.
	 */
	private float getAbsaluteX(Sprite pSprite) {
		coord = pSprite.convertLocalToSceneCoordinates(0, 0);
		return coord[0];
	}

	private float getAbsaluteY(Sprite pSprite) {
		coord = pSprite.convertLocalToSceneCoordinates(0, 0);
		return coord[1];
	}
	
}
