/*
 * Checks under Robolectric the screen shown after install: its thank-you text, and its two
 * buttons, each of which must start one activity and then finish the screen.
 */
package com.brimero.radioactivecatlite;

import static com.brimero.radioactivecatlite.LiveWallpaperTest.nextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppRedirectionTest {

	/**
	 * JUnit builds a new test instance for each test, so every test gets a fresh activity that
	 * setup() has already taken through create, start and resume.
	 */
	AppRedirection activity = Robolectric.buildActivity(AppRedirection.class).setup().get();

	@Test
	public void showsTheThankYouTextWithTheAppName() {
		String text = ((TextView) activity.findViewById(R.id.simpletext)).getText().toString();
		assertTrue(text, text.startsWith("Thank you for installing 'Cat and Fireflies' live wallpaper!"));
	}

	@Test
	public void setWallpaperAsksForThePreviewOfLiveWallpaper() {
		activity.findViewById(R.id.button1).performClick();
		// nextActivity removes each started intent as it returns it, so a second call here would
		// give the next one, or null.
		Intent intent = nextActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
		assertEquals(new ComponentName(activity, LiveWallpaper.class),
				intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void settingsOpensSettings() {
		activity.findViewById(R.id.button2).performClick();
		assertEquals(Settings.class.getName(), nextActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
