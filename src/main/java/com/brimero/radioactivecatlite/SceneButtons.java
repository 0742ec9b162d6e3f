/*
 * Keeps one settings button and a second sprite placed 60 units below it, in a lazily created
 * singleton. AddToScene must run before set, setByScreenOrientation or update. set applies
 * visibility, transparency and placement from Globals. update runs each frame to refresh the
 * status flags, pulse the button and toggle the second sprite. mCurSettingsButton indexes a
 * one-element array.
 */
package com.brimero.radioactivecatlite;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import android.opengl.GLES20;

public class SceneButtons 
{
	private static SceneButtons instance = null;
	
	final int            SETTINGS_BUTTON_COUNT = 1;
	
	ButtonSprite[]       mSpriteSettingsButton;
	Globals              mGlobals = Globals.getInst();
	Sprite               mSpriteNew;
	
	private float 		 mSSButtonSCale;
	
	private SceneButtons()
	{
		mSpriteSettingsButton = new ButtonSprite[ SETTINGS_BUTTON_COUNT ];
		
		mSSButtonSCale = 1.0f;
	}
	
	public static synchronized SceneButtons getInst()
	{
		if ( null == instance )
            instance = new SceneButtons();
        
        return instance;
	}
	
	public void AddToScene ( Entity pScene, VertexBufferObjectManager pVertexBufferObjectManager )
	{			
		mSpriteSettingsButton[ 0 ] = new ButtonSprite( 10, 50, Globals.getInst().mTexRegionList0.get( 1 ), pScene, pVertexBufferObjectManager );
		mSpriteSettingsButton[ 0 ].setBlendFunction( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );
		
		mSpriteNew = new Sprite( 10, 50, Globals.getInst().mTexRegionList0.get( 2 ), pVertexBufferObjectManager );
		Globals.getInst().mForegroundLayer.attachChild( mSpriteNew );
	}
	
	public void setByScreenOrientation()
	{
		if ( mSpriteSettingsButton[ 0 ] != null )
		{
			// The position depends on the camera offsets, so this must run again whenever they
			// change.
			mSpriteSettingsButton[ 0 ].setButtonPosition(5 - Globals.getInst().mCameraX, Globals.getInst().mButtonPlacement + Globals.getInst().mCameraY);
		}
		
		if ( mSpriteNew !=  null )
		{
			mSpriteNew.setPosition( mSpriteSettingsButton[ 0 ].getX(), mSpriteSettingsButton[ 0 ].getY() + 60 );
		}
	}
	
	public void set()
	{
		// Everything is hidden first, so the current button becomes visible only when the shortcut
		// option is on.
		for ( int i=0; i<SETTINGS_BUTTON_COUNT; i++ )
		{
			mSpriteSettingsButton[ i ].setVisible( false );
		}
		
		if (Globals.getInst().mSettingsShortcut)
		{
			mSpriteSettingsButton[ Globals.getInst().mCurSettingsButton ].setVisible( true );
		}
		
		if ( Globals.getInst().mSettingsButtonTransparent )
		{
			mSpriteSettingsButton[ Globals.getInst().mCurSettingsButton ].setAlpha(0.3f);
		}
		else
		{
			mSpriteSettingsButton[ Globals.getInst().mCurSettingsButton ].setAlpha(1.0f);
		}

		mSpriteSettingsButton[ 0 ].setButtonPosition(5 - Globals.getInst().mCameraX, Globals.getInst().mButtonPlacement + Globals.getInst().mCameraY);
		mSpriteNew.setPosition( mSpriteSettingsButton[ 0 ].getX(), mSpriteSettingsButton[ 0 ].getY() + 60 );
	}
	
	private int mPulseUp = 1;
	
	private void ssButtonPulsing ()
	{
		// The scale bounces between about 0.9 and 1.1 and can overshoot a bound by one step before
		// turning.
		if ( mSSButtonSCale > 1.1f )
			mPulseUp = -1;
		
		if ( mSSButtonSCale < 0.9f )
			mPulseUp = 1;
		mSSButtonSCale += LiveWallpaper.mFPSFactor * mPulseUp;
		mSpriteSettingsButton[ Globals.getInst().mCurSettingsButton ].setScale( mSSButtonSCale );
	}
	
	public void update ()
	{
		// Both flags are cleared every frame, so mOnSettingButton is true only on frames where
		// OnButtonUp returns true.
		Status.getInst().mOnSettingButton = false;
		Status.getInst().mOnLicking = false;
		if ( Globals.getInst().mCurAppVersion != Globals.getInst().NEW_APP_VERSION )
		{
			ssButtonPulsing();
		}
		
		if ( mSpriteSettingsButton[ Globals.getInst().mCurSettingsButton ].OnButtonUp() )
		{
			Status.getInst().mOnSettingButton = true;
		}

		// The extra sprite shows only when the shortcut is enabled and the version differs;
		// pulsing needs only the version check.
		mSpriteNew.setVisible( false );
		
		if ( Globals.getInst().mSettingsShortcut && Globals.getInst().mCurAppVersion != Globals.getInst().NEW_APP_VERSION )
			mSpriteNew.setVisible( true );
	}
}
