package com.brimero.radioactivecatlite;

import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Builds the head sprites under three dummy entities that share one transform from Globals, and
 * turns the head toward a target each frame.
 */
public class Head {

	/** Constants
	 * 
	 */
	static final int BREEZE_RANGE = 10;
	static final int SWING_ANGLE_RANGE = 10;
	static final int HEAD_DOWN_HIDE_Y = 135;
	final static float HEAD_DOWN_Y = 100;
	static final int ROT_ANGLE_RANGE = 5;
	/** End of Constants
	 * 
	 */
	
	public Entity mHeadDummy0;
	public Entity mHeadDummy1;
	public Entity mHeadDummy2;
	private Globals mGlobals = Globals.getInst();
	Eyes mEyes = new Eyes();
	Ears mEars = new Ears();
	private Random mRnd = new Random();
	private boolean mHeadRotate;
	private float mHeadRotSpeed;
	private float mHeadRotTime;
	private float mHeadRotTimer;
	private float mHeadStartRotTime;
	private float mHeadStartRotTimer;
	private int mHeadRotDir;
	private float mSwingAngle;
	private SmoothSwing mSmoothSwing;
	public float targetX = 0;
	static float mFingerMoveTimer = -1;//If the finger on the scene is released
	static float mTurnLeft;
	static float mTurnRight;
	long mLickTimer;//The timer for the tongue lick
	private Sprite spriteMouthCover;//the mouth helps aligning the tongue and mouth


	//Start public object
	public void AddToScene(Entity pParent,VertexBufferObjectManager pVertexBufferObjectManager){
		
		//Dummy entities to control partial transform action. Always nee to:
		//1. Set rotation/scale centre as it used for all the transforms 
		//2. Set each sub to actor's top left position. If x,y  are anything other than 0,0; transformations are applied on top of translations 

		//Add dummy base
		mHeadDummy0 = new Entity(0,0);		
		// All three dummies rotate about 390,540, so the head, ears, eyes and mouth cover turn
		// about the same point; changing one centre makes the parts drift apart.
		mHeadDummy0.setRotationCenter(390, 540);
		pParent.attachChild(mHeadDummy0);

		//Add dummy 1		
		mHeadDummy1 = new Entity(0,0);
		mHeadDummy1.setRotationCenter(390, 540);
		pParent.attachChild(mHeadDummy1);
		
		//Add dummy 2		
		mHeadDummy2 = new Entity(0,0);
		mHeadDummy2.setRotationCenter(390, 540);
		pParent.attachChild(mHeadDummy2);

		//Add head
		mGlobals.mSpriteHead = MakeDitheredSprite(129,132, Globals.getInst().mTexRegionList0.get(16), pVertexBufferObjectManager);
		// The ears hang off dummy0, the head sprite off dummy1 and the mouth cover off dummy2; the
		// dummies' attach order sets draw order, so the ears sit behind the head and the mouth
		// cover in front.
		mHeadDummy1.attachChild(Globals.getInst().mSpriteHead);
		
		//Init the head scale to 1. It may get changed later.
		mGlobals.mHeadScale = 1;		
		//Set the head scale centre to centre of the actor
		mGlobals.mHeadScaleCenterX = mGlobals.mSpriteHead.getX() + mGlobals.mSpriteHead.getWidth() * 0.5f;
		mGlobals.mHeadScaleCenterY = mGlobals.mSpriteHead.getY() + mGlobals.mSpriteHead.getHeight()* 0.5f;

		//Add sub-objects
		mEyes.AddToScene(mHeadDummy0,mHeadDummy1, pVertexBufferObjectManager);

		mEars.AddToScene(mHeadDummy0,pVertexBufferObjectManager);

		//The mouth is added there to help align tounge behind it
		spriteMouthCover = new Sprite(318.0f,421.0f, Globals.getInst().mTexRegionList0.get(37), pVertexBufferObjectManager);
		mHeadDummy2.attachChild(spriteMouthCover);
		
		mSmoothSwing = new SmoothSwing();
		
		
		//Set transforms
		mGlobals.mHeadX = 0;
		mGlobals.mHeadY = 0;
		mGlobals.mHeadRotAngle = 0;
	}
	
	public void set(){
		mEars.set();
		mEyes.set();		
		mGlobals.mHeadX = 0;
		mGlobals.mHeadY = 0;
		mGlobals.mHeadRotAngle = 0;
	}
	
	public void onResume(){
		mGlobals.mHeadX = 0;
		mGlobals.mHeadY = 0;
		mGlobals.mHeadRotAngle = 0;		
	}
	//End public object

	/*
	 * private
	 */
	private void moveHeadOnTargetMove(){

		if(Status.getInst().mStatus==0){

			if (Status.getInst().mOnFingerMove){
				// While the finger moves, the timer holds 2 seconds; after release it counts down
				// by the frame time, then the target falls back to the eyes' target.
				mFingerMoveTimer = 2;
				//Keep the target that user selects
				targetX = LiveWallpaper.mTouchX*Globals.getInst().mTouchXFactor;
			}
			else if(mFingerMoveTimer > 0)
				mFingerMoveTimer-=LiveWallpaper.mFPSFactor;

			if(mFingerMoveTimer < 0){
				targetX = Background.getInst().mBody.mHead.mEyes.mCurTargetX;
			}

			// When targetX is exactly half the scene width, the speed keeps its previous value,
			// which starts at 0.
			if(targetX < Globals.getInst().SCREEN_WIDTH*0.5)
				mHeadRotSpeed = 40;
			if(targetX > Globals.getInst().SCREEN_WIDTH*0.5)
				mHeadRotSpeed = -40;

			float tmp = mGlobals.mHeadRotAngle + (mHeadRotSpeed * LiveWallpaper.mFPSFactor);

			// A step is applied only if the result stays strictly inside ±5 degrees, so a step
			// that would cross the bound is dropped; e.g. angle 4 with 40 * 0.04 = 1.6 would give
			// 5.6 and stays 4.
			if(tmp > -ROT_ANGLE_RANGE && tmp < ROT_ANGLE_RANGE)
				mGlobals.mHeadRotAngle+= (mHeadRotSpeed * LiveWallpaper.mFPSFactor);
		}		
	}

	private void straightTheHead(){

		// Only statuses other than 0, 1 and 3 straighten the head, at 20 degrees per second,
		// stopping inside ±0.2 degrees.
		if(Status.getInst().mStatus==0 || Status.getInst().mStatus==1 || Status.getInst().mStatus==3)
			return;

		if(mGlobals.mHeadRotAngle < -0.2)
			mGlobals.mHeadRotAngle+= (20 * LiveWallpaper.mFPSFactor);

		if(mGlobals.mHeadRotAngle > 0.2)
			mGlobals.mHeadRotAngle-= (20 * LiveWallpaper.mFPSFactor);		
	}

	public void setIdleAtRunTime(){
		switch (Status.getInst().mStatus){

		}
	}

	public void upadate(){

		mEyes.update((LiveWallpaper.mTouchX*Globals.getInst().mTouchXFactor),(LiveWallpaper.mTouchY*Globals.getInst().mTouchYFactor), LiveWallpaper.mTouchStatus);
		mEars.update();
		setIdleAtRunTime();
		
		moveHeadOnTargetMove();

		//Update Transforms
		mHeadDummy0.setPosition(mGlobals.mHeadX, mGlobals.mHeadY);
		// All three dummies get the same position, rotation, scale and scale centre every frame so
		// their children stay aligned.
		mHeadDummy0.setRotation(mGlobals.mHeadRotAngle);	
		mHeadDummy0.setScale(mGlobals.mHeadScale);
		mHeadDummy0.setScaleCenter(mGlobals.mHeadScaleCenterX, mGlobals.mHeadScaleCenterY);
		
		mHeadDummy1.setPosition(mGlobals.mHeadX, mGlobals.mHeadY);
		mHeadDummy1.setRotation(mGlobals.mHeadRotAngle);	
		mHeadDummy1.setScale(mGlobals.mHeadScale);
		mHeadDummy1.setScaleCenter(mGlobals.mHeadScaleCenterX, mGlobals.mHeadScaleCenterY);
		
		mHeadDummy2.setPosition(mGlobals.mHeadX, mGlobals.mHeadY);
		mHeadDummy2.setRotation(mGlobals.mHeadRotAngle);	
		mHeadDummy2.setScale(mGlobals.mHeadScale);
		mHeadDummy2.setScaleCenter(mGlobals.mHeadScaleCenterX, mGlobals.mHeadScaleCenterY);
	}

	private Sprite MakeDitheredSprite(int pX,int pY,TextureRegion pTextureRegion,VertexBufferObjectManager pVertexBufferObjectManager){

		return new Sprite(pX,pY,pTextureRegion,pVertexBufferObjectManager){
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				// Dithering is enabled before the base preDraw so this sprite's texture is drawn
				// with it.
				pGLState.enableDither();
				super.preDraw(pGLState, pCamera);
			}
		};
	}

	/**
	 * Swings an angle back and forth between 0 and pRange, moving slowest near the ends and
	 * fastest in the middle.
	 */
	class SmoothSwing{

		private float mAngle;
		private boolean mMoveUp;
		private float mSpeed;

		public float Angle(int pRange,float pSeed){


			//Set the direction
			if(mAngle > pRange)
				mMoveUp = true;
			// The direction flips only after the angle passes a bound, so it can overshoot pRange
			// or 0 by one step.
			if(mAngle < 0)
				mMoveUp = false;			

			//Change angle according to the direction
			if(!mMoveUp && mAngle < pRange)
				mAngle+=(mSpeed * LiveWallpaper.mFPSFactor);
			if(mMoveUp && mAngle > 0)
				mAngle-=(mSpeed * LiveWallpaper.mFPSFactor);

			//Calc speed
			//Every angle range we change the speed
			mSpeed = Math.abs(mAngle-pRange*0.5f);
			// For range 10: angle 0 or 10 gives speed 1, angle 5 gives 6, before the seed scales
			// it; the speed is used on the next call, so the first call does not move.
			mSpeed = Math.abs(mSpeed-pRange*0.5f) + 1;

			mSpeed *= pSeed;

			return mAngle;
		}
	}
}
