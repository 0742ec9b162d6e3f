/*
 * Singleton that owns the scenery: a backdrop sprite stretched to 800 by 800 on the background
 * layer, a desk sprite on the middle layer, the cat Body and the FireFlies singleton. Callers
 * build the scene once with AddToScene, then call upadate each frame; set, onResume and
 * setByScreenOrientation forward to the children. The sprite arrays are filled only by AddToScene.
 */
package com.brimero.radioactivecatlite;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Background {

	/**singletone code */
	// Static
	private static Background instance;
	// Constructor
	private Background(){
		globals = Globals.getInst();
		mBody = new Body();
		mFireFlies = FireFlies.getInst();
	    // Field initializers run before this body despite appearing below it, so BG_COUNT and
	    // FG_COUNT are already 1 here.
	    mSpriteBackground = new Sprite[BG_COUNT];
	    mSpriteDesk = new Sprite[FG_COUNT];
	}
	/**
	 * Synchronized lazy creation, so concurrent callers share one instance.
	 */
	public static synchronized Background getInst(){
		if(null == instance){	
			instance = new Background();
		}
		return instance;
	}

	final int BG_COUNT = 1,FG_COUNT = 1;
	public Sprite[] mSpriteBackground;
	public Sprite[] mSpriteDesk;
	private Globals globals;
	Body mBody;
	private FireFlies mFireFlies;

	public void AddToScene(VertexBufferObjectManager pVertexBufferObjectManager){
		mSpriteBackground[0] = Utils.getInst().makeDitheredSprite(0, 0, Globals.getInst().mTexRegionList0.get(6), pVertexBufferObjectManager);
		mSpriteBackground[0].setSize(800, 800);
		Globals.getInst().mBackgroundLayer.attachChild(mSpriteBackground[0]);

	    mSpriteDesk[0] = Utils.getInst().makeDitheredSprite(0, 693, Globals.getInst().mTexRegionList0.get(17), pVertexBufferObjectManager);
	    globals.mMidleLayer.attachChild(mSpriteDesk[0]);
	    Utils.getInst().resizeSpriteSize(mSpriteDesk[0], 4);
	    
	     // Body attaches its parts to the background layer after the backdrop sprite, so the cat
	     // draws over it.
	     mBody.AddToScene(pVertexBufferObjectManager);
	     mFireFlies.AddToScene(pVertexBufferObjectManager);
	}
	public void set(){
		mBody.set();
		mFireFlies.set();
	}
	public void setByScreenOrientation(){
		// Only the eyes react to orientation changes.
		mBody.mHead.mEyes.SetByScreenOrientation();
	}
	public void onResume(){
		
		mBody.onResume();
	}
	public void upadate(){
		mBody.update();
		mFireFlies.update();
	}
}
