/*
 * Process-wide singleton holding the state the wallpaper classes share: screen size and
 * orientation, the scene and its layers, head pose, texture regions and settings flags.
 */
package com.brimero.radioactivecatlite;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Globals {
    private static Globals instance;

    // ===========================================================
    // Fields
    // ===========================================================
    int NEW_APP_VERSION;
    String APP_VERSION_NAME;
    int mCurAppVersion;

    boolean mSettingsButtonTransparent;

    // touch factors
    float mTouchXFactor;
    float mTouchYFactor;

    Scene mScene;
    Sprite mSpriteHead;
    float mHeadX, mHeadY;
    float mHeadScaleCenterX,mHeadScaleCenterY;

    Entity mBackgroundLayer;
    Entity mMidleLayer;
    Entity mForegroundLayer;
    
    int mCameraX;
    int mCameraY;
    /**
     * Eyes shows closed eyes in status 3 when this is at or below -28.
     */
    float mHeadRotAngle;
    float mBodyRotAngle;
    float mHeadScale;
    int mTime;

    // device size
    int SCREEN_WIDTH = 480;
    int SCREEN_HEIGHT = 800;

    boolean mLandScape;

    /**
     * Regions are looked up by index, such as 3 for fireflies and 10 to 14 and 22 for eye parts,
     * so the list must be filled before those AddToScene calls.
     */
    ArrayList<TextureRegion> mTexRegionList0 = new ArrayList<>();

    String PREFS_NAME;

    float mWindSpeed = 0.5f;

    // wallpaper settings
    boolean mFireFlies;
    boolean mSettingsShortcut = true;
    boolean mLWPLounched;


    // ===========================================================
    // Constructors
    // ===========================================================
    private Globals() {
        APP_VERSION_NAME = "";

    	mButtonPlacement = 60;
    	mCurSettingsButton = 0;
    }

    public static synchronized Globals getInst() {
        if (null == instance) {
            instance = new Globals();
        }
        return instance;
    }

	int mButtonPlacement;
	// settings button
	int mCurSettingsButton;
}
