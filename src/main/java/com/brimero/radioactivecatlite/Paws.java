/*
 * Moves two paw sprites each frame. It keeps vertical offsets for both paws, and a horizontal
 * offset for the right paw, all measured from idle positions recorded in AddToScene. update runs
 * the status-driven steps in a fixed order. Any step may change the offsets and raise
 * mPawsAreMowing, and resetPaws eases the offsets toward zero only if no step did. onShake then
 * overrides the vertical offsets, the flag is cleared and both sprites are placed. AddToScene must
 * run before any method that touches the sprites.
 */
package com.brimero.radioactivecatlite;

import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Paws
{
	public Sprite              mLeftPawSprite, mRightPawSprite, mLowrPaneSprite;
	
	final int                  PAW_MOVE_SPEED = 10, PAW_MOVE_RANGE = 3;
	private boolean            mMoveLeftPaw, mMoveRightPaw, mPawsAreMowing;
	public float               mPawRightIdleX, mPawLeftIdleY, mPawRightIdleY;
	private long               mTimerLeft, mTimerRight;
	private Random             mRandom = new Random();
	private int                mMovePawsTime;
	private float              mMovePawsTimer;
	private boolean            mReadyToMovePaws;
	private float 			   mPawsMovingTimer;
	
	public float               mDeltaYRight;
	public float               mDeltaYLeft;
	public float               mDeltaXRight;
	
	/**
	 * Direction signs (+1 or -1) that movePaws uses to bounce each vertical offset; the two paws
	 * start in opposite directions.
	 */
	private int                mMoveUpLeft = -1;
	private int                mMoveUpRight = 1;
	
	public Paws()
	{
		mDeltaXRight = 0;
	}
	
	public void AddToScene( Entity pScene, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		mLeftPawSprite = new Sprite( 243, 608, Globals.getInst().mTexRegionList0.get( 18 ), pVertexBufferObjectManager );
		pScene.attachChild( mLeftPawSprite );
		
		mRightPawSprite =  new Sprite( 400, 608, Globals.getInst().mTexRegionList0.get( 19 ), pVertexBufferObjectManager );
		pScene.attachChild( mRightPawSprite );
		
		// Only the right paw's X is recorded because the left paw never moves sideways.
		mPawRightIdleX = mRightPawSprite.getX();
		
		mPawLeftIdleY = mLeftPawSprite.getY();
		mPawRightIdleY = mRightPawSprite.getY();
		
		// Set move direction of paws
		mMoveUpLeft = -1;
		mMoveUpRight = 1;
	}
	
	public void set()
	{
		attachToTable();
	}
	
	public void attachToBodybehindTable ()
	{
		
	}
	
	public void frontOfTable ()
	{
		
	}
	
	public void attachToTable ()
	{
		// A paw is detached only when its current parent itself has a parent; both paws then go
		// under the middle layer.
		if ( mLeftPawSprite.getParent().hasParent() )
			mLeftPawSprite.getParent().detachChild( mLeftPawSprite );
		if ( mRightPawSprite.getParent().hasParent() )
			mRightPawSprite.getParent().detachChild( mRightPawSprite );
		
		Globals.getInst().mMidleLayer.attachChild( mLeftPawSprite );
		Globals.getInst().mMidleLayer.attachChild( mRightPawSprite );
	}
	
	public void attachToBody ()
	{
		if ( mLeftPawSprite.getParent().hasParent() )
			mLeftPawSprite.getParent().detachChild( mLeftPawSprite );
		if ( mRightPawSprite.getParent().hasParent() )
			mRightPawSprite.getParent().detachChild( mRightPawSprite );
		
		// Uses the same detach rule as attachToTable, but the paws become children of the body
		// entity.
		Background.getInst().mBody.mBodyDummy3.attachChild( mLeftPawSprite );
		Background.getInst().mBody.mBodyDummy3.attachChild( mRightPawSprite );
	}
	
	/**
	 * Direction flips only after an offset passes a bound, so the offset can overshoot by one
	 * step. With range 5, speed 15 and FPS factor 0.02, each call moves 0.3, so from 4.9 the
	 * offset reaches 5.2 before turning back.
	 */
	public void movePaws ( int pMoveRange, int pmoveSpeed )
	{
		mPawsAreMowing = true;
		
		if ( mDeltaYLeft > pMoveRange )
			mMoveUpLeft = -1;
		if ( mDeltaYLeft < -pMoveRange )
			mMoveUpLeft = 1;
		if ( mDeltaYRight > pMoveRange )
			mMoveUpRight = -1;
		if ( mDeltaYRight < -pMoveRange )
			mMoveUpRight = 1;
		mDeltaYLeft += LiveWallpaper.mFPSFactor * pmoveSpeed * mMoveUpLeft;
		mDeltaYRight += LiveWallpaper.mFPSFactor * pmoveSpeed * mMoveUpRight;
	}
	
	private void movePawsWhenHappy ()
	{
		if ( Status.getInst().mStatus == 1 )
		{
			movePaws(5, 15);
		}
	}
	
	private void movePawsOnIdle ()
	{
		if ( Status.getInst().mStatus == 0 )
		{
			// This timer runs on every status-0 frame, even during a burst, so each wait counts
			// from the start of the previous burst. mMovePawsTime starts at 0, so the first
			// status-0 frame begins a burst.
			mMovePawsTimer += LiveWallpaper.mFPSFactor;
			
			if ( mMovePawsTimer > mMovePawsTime && !mReadyToMovePaws )
			{
				// The next wait is a random value from 5 to 14 timer units.
				mMovePawsTime = mRandom.nextInt( 10 ) + 5;
				mMovePawsTimer = 0;
				mReadyToMovePaws = true;				
			}
			
			if ( mReadyToMovePaws )
			{
				// A burst ends once its own timer passes 2, but movePaws still runs on that last
				// frame.
				mPawsMovingTimer += LiveWallpaper.mFPSFactor;
				if ( mPawsMovingTimer > 2 )
				{
					mReadyToMovePaws = false;
					mPawsMovingTimer = 0;
				}
				movePaws( 10, 100 );
			}
		}
	}
	
	public  void resetPaws()
	{
		if ( !mPawsAreMowing )
		{
			// The ±0.1 dead zone leaves values near zero alone. Each frame moves the offset a
			// fixed step toward zero, stopping at zero.
			if ( mDeltaYLeft > 0.1 )
				mDeltaYLeft -= Math.min( mDeltaYLeft, LiveWallpaper.mFPSFactor * 30 );
			
			if ( mDeltaYLeft < -0.1 )
				mDeltaYLeft += Math.min( -mDeltaYLeft, LiveWallpaper.mFPSFactor * 30 );
			
			if ( mDeltaYRight > 0.1 )
				mDeltaYRight -= Math.min( mDeltaYRight, LiveWallpaper.mFPSFactor * 30 );
			
			if ( mDeltaYRight < -0.1 )
				mDeltaYRight += Math.min( -mDeltaYRight, LiveWallpaper.mFPSFactor * 30 );
			
			if ( mDeltaXRight > 0.1 )
				mDeltaXRight -= Math.min( mDeltaXRight, LiveWallpaper.mFPSFactor * 50 );
			
			if ( mDeltaXRight < -0.1 )
				mDeltaXRight += Math.min( -mDeltaXRight, LiveWallpaper.mFPSFactor * 50 );
			
			mLeftPawSprite.setPosition( mLeftPawSprite.getX(), mPawLeftIdleY + mDeltaYLeft );
			mRightPawSprite.setPosition( mPawRightIdleX + mDeltaXRight, mPawRightIdleY + mDeltaYRight );

			// Reset move direction of paws
			mMoveUpLeft = -1;
			mMoveUpRight = 1;
		}
	}
	
	private void onSleep ()
	{
		if ( Status.getInst().mStatus == 3 )
		{
			mPawsAreMowing = true;
			// Each frame a step of 30 times the FPS factor is taken, but any step that would reach
			// -20 or below is skipped. With factor 0.1 the offset goes 0, -3 … -18 and then holds.
			// Because the flag is raised, resetPaws leaves the offset alone.
			if ( (mDeltaXRight - ( LiveWallpaper.mFPSFactor * 30 )) > -20 )
				mDeltaXRight -= LiveWallpaper.mFPSFactor * 30;
		}
	}
	
	private void onShake ()
	{
		if ( Status.getInst().mStatus == 6 )
		{
			// This runs after resetPaws, so these opposite-signed copies of the body angle win for
			// the frame.
			mDeltaYLeft = -Globals.getInst().mBodyRotAngle;
			mDeltaYRight = Globals.getInst().mBodyRotAngle;
		}
	}
	
	public void update ()
	{
		movePawsWhenHappy();
		
		movePawsOnIdle(); 
		
		onSleep();
		
		resetPaws();
		
		onShake ();
		
		// The flag is cleared here, so on the next frame a step must raise it again to hold off
		// easing.
		mPawsAreMowing = false;
		
		mLeftPawSprite.setPosition( mLeftPawSprite.getX(), mPawLeftIdleY + mDeltaYLeft );
		mRightPawSprite.setPosition( mPawRightIdleX + mDeltaXRight, mPawRightIdleY + mDeltaYRight );
	}
	
	private void ResizeSpriteSize ( Sprite pSprite, float Size )
	{
		// Scales the current size in place, so repeated calls compound.
		pSprite.setWidth( pSprite.getWidth() * Size );
        pSprite.setHeight( pSprite.getHeight() * Size );
 	}
	
	private Sprite MakeDitheredSprite( int pX, int pY, TextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		return new Sprite(pX, pY, pTextureRegion, pVertexBufferObjectManager)
				{
					@Override
					protected void preDraw(GLState pGLState, final Camera pCamera)
					{
				        pGLState.enableDither();
				        super.preDraw(pGLState, pCamera);
					}
				};
	}
}
