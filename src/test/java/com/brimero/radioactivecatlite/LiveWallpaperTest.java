/*
 * Runs the live wallpaper under Robolectric as a wallpaper host would, and checks the scene it
 * builds in the shared singletons. Each test starts the wallpaper, then moves time on with frames
 * or slowFrames and feeds touches, surface changes, visibility changes or sensor events through
 * the engine. The @After method hides and destroys whatever wallpaper is running. The helpers are
 * static so that AppRedirectionTest and SettingsTest can start the wallpaper and read started
 * activities the same way.
 */
package com.brimero.radioactivecatlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.Calendar;

import org.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {

	static LiveWallpaper sWallpaper;
	static WallpaperService.Engine sEngine;
	/**
	 * A process-wide singleton: values a test writes here can carry into later tests in the same
	 * process.
	 */
	final Globals g = Globals.getInst();

	/** Starts the wallpaper as the host does; the singletons outlive a test, so Status starts idle. */
	static void startWallpaper() {
		Status.getInst().mStatus = 0;
		LiveWallpaper.mTouchStatus = "none";
		sWallpaper = Robolectric.setupService(LiveWallpaper.class);
		sEngine = sWallpaper.onCreateEngine();
		sEngine.onCreate(null);
		sEngine.onSurfaceCreated(null);
		// A 320 by 470 surface is taller than wide, so the scene starts in portrait: SCREEN_WIDTH
		// 480 and camera X -160, as the surface-change test checks on its way back.
		sEngine.onSurfaceChanged(null, 0, 320, 470);
		// Becoming visible starts the frames; the pause test shows that no frame runs while the
		// wallpaper is hidden.
		sEngine.onVisibilityChanged(true);
	}

	static void frames(int pCount) {
		for (int i = 0; i < pCount; i++) {
			// idleFor moves the main-looper clock that SystemClock.uptimeMillis reads by exactly
			// the 40 ms the engine waits between frames, so each step runs one frame with 0.04 s
			// elapsed.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
		}
	}

	/** Frames that take real time, as the code's own clock reads it. */
	static void slowFrames(int pCount) throws InterruptedException {
		for (int i = 0; i < pCount; i++) {
			Thread.sleep(40);
			frames(1);
		}
	}

	static void touch(int pAction, float pX, float pY) {
		// The coordinates are surface pixels, not scene units; the frame after the touch lets the
		// next assertion see its effect.
		sEngine.onTouchEvent(MotionEvent.obtain(0, 0, pAction, pX, pY, 0));
		frames(1);
	}

	static Intent nextActivity() {
		// getNextStartedActivity removes the intent it returns, so repeated calls walk the started
		// activities in order and give null once none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@After
	public void destroy() {
		if (sWallpaper != null) {
			// Hiding first, as a host does, stops the frames before onDestroy; nulling the field
			// makes a second call do nothing.
			sEngine.onVisibilityChanged(false);
			sWallpaper.onDestroy();
			sWallpaper = null;
		}
	}

	@Test
	public void startPopulatesTheSceneFromTheAtlas() {
		startWallpaper();
		frames(1);
		// 38 regions, one for each line of texture0.txt, the same count
		// theDescriptorIsReadOneRegionALine reads from the asset directly.
		assertEquals(38, g.mTexRegionList0.size());
		Background background = Background.getInst();
		assertSame(g.mBackgroundLayer, background.mSpriteBackground[0].getParent());
		assertEquals(800, background.mSpriteBackground[0].getWidth(), 0);
		assertEquals(800, background.mSpriteDesk[0].getWidth(), 0);
		assertSame(background.mBody.mHead.mHeadDummy1, g.mSpriteHead.getParent());
		assertSame(g.mMidleLayer, background.mBody.mPaws.mLeftPawSprite.getParent());
		for (FireFlies.FireFly ff : FireFlies.getInst().mFF) {
			// Fireflies with Scale under 0.5 go on the background layer, and all the rest go on
			// the foreground layer.
			assertSame(ff.Scale < 0.5f ? g.mBackgroundLayer : g.mForegroundLayer, ff.sprite.getParent());
			assertTrue(ff.sprite.isVisible());
		}
		assertEquals(35, FireFlies.getInst().mFF.length);
		SceneButtons buttons = SceneButtons.getInst();
		assertTrue(buttons.mSpriteSettingsButton[0].isVisible());
		assertEquals(165, buttons.mSpriteSettingsButton[0].getX(), 0);
		// No sCurAppVersion has been saved at this point; with 1 saved, as in the next test, the
		// marker must be hidden.
		assertTrue("the new version is not seen yet", buttons.mSpriteNew.isVisible());
	}

	@Test
	public void startReadsTheSavedSettings() {
		// Writes to the preferences file before the wallpaper starts, so the start must pick up
		// all four values: fireflies off, shortcut off, buttons at Y 160 and version 1 already
		// seen.
		RuntimeEnvironment.getApplication().getSharedPreferences("wallpaper_settings", Context.MODE_PRIVATE).edit()
				.putBoolean("sFireFlies", false).putBoolean("sSettingsShortcut", false)
				.putInt("sButtonPlacement", 160).putInt("sCurAppVersion", 1).commit();
		startWallpaper();
		frames(1);
		assertFalse(FireFlies.getInst().mFF[0].sprite.isVisible());
		SceneButtons buttons = SceneButtons.getInst();
		assertFalse(buttons.mSpriteSettingsButton[0].isVisible());
		assertEquals(160, buttons.mSpriteSettingsButton[0].getY(), 0);
		assertFalse(buttons.mSpriteNew.isVisible());
	}

	@Test
	public void idleFramesMoveTheFirefliesAndSlopeTheBody() throws InterruptedException {
		startWallpaper();
		FireFlies.FireFly ff = FireFlies.getInst().mFF[0];
		float y = ff.Y;
		// Zeroing mSlopeTime lets a body slope begin within these ten frames; the next test sets
		// it to 100 so that none does.
		Status.getInst().mSlopeTime = 0;
		slowFrames(10);
		assertNotEquals(y, ff.Y, 0.01f);
		// The sprite must follow the firefly's own Y exactly after each frame.
		assertEquals(ff.Y, ff.sprite.getY(), 0);
		assertTrue(Background.getInst().mBody.mBodyDummy0.getY() > 5);
	}

	@Test
	public void idleFramesBringTheBodyToRestAtZero() throws InterruptedException {
		startWallpaper();
		Status.getInst().mSlopeTime = 100; // no slope starts meanwhile
		// Moves the body off its rest pose by 3 in height and -3 in angle; six slow frames must
		// bring both back within 0.1 of zero.
		Body.mBodyDummyY = 3;
		g.mBodyRotAngle = -3;
		slowFrames(6);
		Body body = Background.getInst().mBody;
		// A step that lands inside the ±0.1 dead zone stays there; frame times decide where.
		assertEquals(0, body.mBodyDummy0.getY(), 0.1f);
		assertEquals(0, g.mBodyRotAngle, 0.1f);
	}

	@Test
	public void aMovingFingerPullsThePupilsAndHeadAndTheyKeepIt() {
		startWallpaper();
		// The 320 by 470 surface covers the 480 by 800 portrait scene, so (310, 200) becomes 310 ×
		// 1.5 = 465 and 200 × 800/470 ≈ 340.4, the target given below.
		touch(MotionEvent.ACTION_MOVE, 310, 200);
		Eyes eyes = Background.getInst().mBody.mHead.mEyes;
		// Scene target (465, 340.4), eye point (208, 323): 10 along (257, 17.4) from (300, 352).
		assertEquals(309.98f, eyes.mLeftPupilSprite[0].getX(), 0.01f);
		assertEquals(352.68f, eyes.mLeftPupilSprite[0].getY(), 0.01f);
		assertEquals(435.98f, eyes.mRightPupilSprite[0].getX(), 0.01f);
		assertTrue("the head turns right", g.mHeadRotAngle < 0);
		touch(MotionEvent.ACTION_UP, 310, 200);
		// Five idle frames after the finger lifts must leave the pupil where the move put it.
		frames(5);
		assertEquals(309.98f, eyes.mLeftPupilSprite[0].getX(), 0.01f);
	}

	@Test
	public void onlyAPressAndReleaseOnTheButtonOpensSettings() {
		startWallpaper();
		// A release with no press before it, and a press and release away from the button, must
		// both open nothing.
		touch(MotionEvent.ACTION_UP, 20, 50);
		touch(MotionEvent.ACTION_DOWN, 200, 300);
		touch(MotionEvent.ACTION_UP, 200, 300);
		assertNull(nextActivity());
		touch(MotionEvent.ACTION_DOWN, 20, 50);
		assertEquals("pressed buttons shift by 2", 167, SceneButtons.getInst().mSpriteSettingsButton[0].getX(), 0);
		touch(MotionEvent.ACTION_UP, 20, 50);
		Intent intent = nextActivity();
		assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// The press and release on the button start exactly one activity.
		assertNull(nextActivity());
	}

	@Test
	public void aWiderSurfaceGivesTheLandscapeSceneAndBack() {
		startWallpaper();
		// A leading "+" changes only the named qualifiers (width, height and orientation) of the
		// running configuration.
		RuntimeEnvironment.setQualifiers("+w470dp-h320dp-land");
		frames(1); // the display reads its new size after a frame's time
		// 470 by 320 is wider than tall, so the scene turns to landscape: 800 wide, with the
		// camera moved 160 down instead of 160 left.
		sEngine.onSurfaceChanged(null, 0, 470, 320);
		assertTrue(g.mLandScape);
		assertEquals(800, g.SCREEN_WIDTH);
		assertEquals(0, g.mCameraX);
		assertEquals(160, g.mCameraY);
		// The touch factors map surface to scene, 800/470 across and 480/320 down.
		assertEquals(800f / 470, g.mTouchXFactor, 0.001f);
		assertEquals(480f / 320, g.mTouchYFactor, 0.001f);
		// In landscape the settings button moves to Y 220.
		assertEquals(220, SceneButtons.getInst().mSpriteSettingsButton[0].getY(), 0);
		touch(MotionEvent.ACTION_MOVE, 235, 160);
		// Target (400, 240) corrected by (160, -160) to (240, 400): 10 along (32, 77) from (300, 352).
		Eyes eyes = Background.getInst().mBody.mHead.mEyes;
		assertEquals(303.84f, eyes.mLeftPupilSprite[0].getX(), 0.01f);
		assertEquals(361.23f, eyes.mLeftPupilSprite[0].getY(), 0.01f);

		RuntimeEnvironment.setQualifiers("+w320dp-h470dp-port");
		frames(1);
		// The portrait surface of startWallpaper again restores the portrait values, including the
		// button's X of 165 from the first test.
		sEngine.onSurfaceChanged(null, 0, 320, 470);
		assertFalse(g.mLandScape);
		assertEquals(480, g.SCREEN_WIDTH);
		assertEquals(-160, g.mCameraX);
		assertEquals(0, g.mCameraY);
		assertEquals(165, SceneButtons.getInst().mSpriteSettingsButton[0].getX(), 0);
	}

	@Test
	public void pauseStopsFramesAndResumeRestartsThemWithTheRestPose() {
		startWallpaper();
		FireFlies.FireFly ff = FireFlies.getInst().mFF[0];
		sEngine.onVisibilityChanged(false);
		// Going invisible stores the current hour; the test reads the hour just after, so it could
		// differ only across the turn of an hour.
		assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), g.mTime);
		float y = ff.Y;
		// Ten frames' worth of looper time while hidden must leave the firefly where it was.
		frames(10);
		assertEquals(y, ff.Y, 0);
		g.mHeadRotAngle = 3;
		g.mBodyRotAngle = 4;
		// Turning visible again resets the head and body angles set just above to 0, and frames
		// run again afterwards.
		sEngine.onVisibilityChanged(true);
		assertEquals(0, g.mHeadRotAngle, 0);
		assertEquals(0, g.mBodyRotAngle, 0);
		frames(10);
		assertNotEquals(y, ff.Y, 0);
	}

	@Test
	public void threeQuickSpikesMakeAShakeForOneFrame() throws InterruptedException {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		startWallpaper();
		for (int i = 0; i < 3; i++) {
			// Three readings of ±12 on x, sent one after another with no time passing, must count
			// as a shake.
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { i % 2 == 0 ? 12 : -12, 0, 0 }).build());
		}
		assertTrue(Status.getInst().mOnShake);
		// One frame clears the flag, so a shake lasts a single frame.
		frames(1);
		assertFalse(Status.getInst().mOnShake);
		for (int i = 0; i < 3; i++) {
			// Each gap is 250 ms of real sleep plus six frames, 240 ms on the looper clock; spikes
			// spaced this far apart must not make a shake.
			Thread.sleep(250);
			frames(6);
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { i % 2 == 0 ? 12 : -12, 0, 0 }).build());
		}
		assertFalse("spikes 250 ms apart are no shake", Status.getInst().mOnShake);
		sWallpaper.onDestroy();
		// Destroying the wallpaper must remove its sensor listener.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}

	@Test
	public void destroyFreesTheRegionsAndTheDescriptor() {
		startWallpaper();
		// Kept in a local because destroy() clears sWallpaper.
		LiveWallpaper wallpaper = sWallpaper;
		destroy();
		assertTrue(g.mTexRegionList0.isEmpty());
		// The descriptor's regions are cleared as well as the region list.
		assertEquals(0, wallpaper.mTextureMapFile0.GetSize());
	}

	@Test
	public void theDescriptorIsReadOneRegionALine() throws Exception {
		TextureMapFile file = new TextureMapFile();
		// Reads the asset directly; the test calls the region at index 13 the pupil and expects it
		// to be 58 by 58.
		file.ReadFile(RuntimeEnvironment.getApplication(), "texture0.txt");
		assertEquals(38, file.GetSize());
		TextureMapFile.Map pupil = file.GetValue(13);
		assertEquals(58, pupil.Width);
		assertEquals(58, pupil.Height);
	}
}
