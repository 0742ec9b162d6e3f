/*
 * Opens the Settings preference activity under Robolectric, changes its items by clicking
 * preferences and picking from their dialogs, and checks what is saved in the wallpaper_settings
 * file and what a running wallpaper shows. Tests that need the wallpaper start it through
 * LiveWallpaperTest.startWallpaper and read the scene after controller.pause, where these tests
 * expect the changes to have arrived. Locked options and outbound links are checked through the
 * dialogs and intents they produce.
 */
package com.brimero.radioactivecatlite;

import static com.brimero.radioactivecatlite.LiveWallpaperTest.frames;
import static com.brimero.radioactivecatlite.LiveWallpaperTest.nextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	final Globals g = Globals.getInst();
	/**
	 * Built but not yet created; open() takes it through create, start and resume, and the tests
	 * then call pause and resume on it themselves.
	 */
	ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class);

	@After
	public void destroy() {
		// sWallpaper is static, so a new LiveWallpaperTest instance can tear down the wallpaper
		// these tests started, and it does nothing when none was started.
		new LiveWallpaperTest().destroy();
	}

	private Settings open() {
		return controller.setup().get();
	}

	private void click(String pKey) {
		Preference preference = controller.get().findPreference(pKey);
		// Performs the click as a tap on that row would, with its click and change listeners; a
		// checkbox toggles and a list opens its dialog.
		preference.performClick(controller.get().getPreferenceScreen());
	}

	/**
	 * Picks an item of the open list dialog. The list then closes its dialog through the dialog's
	 * view, which is never attached here, so the test closes it as that view would.
	 */
	private static void choose(int pItem) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getListView().performItemClick(null, pItem, pItem);
		dialog.dismiss();
		// Dialog.dismiss delivers its dismiss listener through a posted message, and
		// DialogPreference applies the picked value from that listener, so the looper must idle
		// before the value can be read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String url(Intent pIntent) {
		return pIntent.getDataString();
	}

	private SharedPreferences saved() {
		// The same file name and mode that startReadsTheSavedSettings writes to before a start.
		return RuntimeEnvironment.getApplication().getSharedPreferences("wallpaper_settings", Context.MODE_PRIVATE);
	}

	@Test
	public void opensWithItsListAndMarksTheNewVersionSeen() {
		LiveWallpaperTest.startWallpaper();
		frames(1);
		assertTrue(SceneButtons.getInst().mSpriteNew.isVisible());
		Settings settings = open();
		assertEquals(settings.getPreferenceScreen().getPreferenceCount(), settings.getListView().getCount());
		assertNotNull(settings.findViewById(R.id.adView));
		// Pausing is the step the marker waits for: after it and one frame the new-version marker
		// is hidden and version 1 is saved.
		controller.pause();
		frames(1);
		assertFalse(SceneButtons.getInst().mSpriteNew.isVisible());
		assertEquals(1, saved().getInt("sCurAppVersion", 0));
	}

	@Test
	public void firefliesTurnedOffHideAndStandStillUntilTurnedOn() {
		LiveWallpaperTest.startWallpaper();
		FireFlies.FireFly ff = FireFlies.getInst().mFF[0];
		open();
		click("cb_ff");
		controller.pause();
		assertFalse(ff.sprite.isVisible());
		assertFalse(saved().getBoolean("sFireFlies", true));
		float y = ff.Y;
		frames(10);
		assertEquals(y, ff.Y, 0);
		controller.resume();
		click("cb_ff");
		controller.pause();
		assertTrue(ff.sprite.isVisible());
	}

	@Test
	public void settingsOpenedBeforeTheWallpaperEverRanReachTheWallpaper() {
		// Clears what an earlier start left in the shared Globals, so the setting is made with no
		// wallpaper known, and the later start must still show the fireflies off.
		g.PREFS_NAME = null;
		g.mLWPLounched = false;
		open();
		click("cb_ff");
		controller.pause();
		LiveWallpaperTest.startWallpaper();
		assertFalse(g.mFireFlies);
		assertFalse(FireFlies.getInst().mFF[0].sprite.isVisible());
	}

	@Test
	public void aNewButtonPlaceMovesTheButton() {
		LiveWallpaperTest.startWallpaper();
		open();
		click("lp_buttons");
		// Item 2, the third entry, puts the button at Y 260, and the new marker goes 60 below it
		// at 320.
		choose(2);
		controller.pause();
		assertEquals(260, SceneButtons.getInst().mSpriteSettingsButton[0].getY(), 0);
		assertEquals(320, SceneButtons.getInst().mSpriteNew.getY(), 0);
		assertEquals(260, saved().getInt("sButtonPlacement", 0));
	}

	@Test
	public void theShortcutDialogHidesTheButtonOrMakesItTransparent() {
		LiveWallpaperTest.startWallpaper();
		open();
		// The shortcut dialog opens with checkbox012 checked while the shortcut is on.
		click("checkBoxSettingsInfo");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((android.widget.CheckBox) dialog.findViewById(R.id.checkbox012)).isChecked());
		dialog.findViewById(R.id.checkbox012).performClick();
		// Unchecking checkbox012 hides the button and clicking checkbox015 sets its alpha to 0.3;
		// both take effect at pause.
		dialog.findViewById(R.id.checkbox015).performClick();
		controller.pause();
		ButtonSprite button = SceneButtons.getInst().mSpriteSettingsButton[0];
		assertFalse(button.isVisible());
		assertEquals(0.3f, button.getAlpha(), 0);
		assertFalse(saved().getBoolean("sSettingsShortcut", true));
	}

	@Test
	public void theFullVersionButtonOpensTheStorePage() {
		open().findViewById(R.id.button1).performClick();
		// The full version's page names the package without the lite suffix, while the share link
		// below names this package.
		assertEquals("https://play.google.com/store/apps/details?id=com.brimero.radioactivecat", url(nextActivity()));
	}

	@Test
	public void shareOffersTheStoreLinkOfThisPackage() {
		open();
		click("cbp_share");
		Intent chooser = nextActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the share intent in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://play.google.com/store/apps/details?id=com.brimero.radioactivecatlite",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void theAboutButtonsOpenTheirPages() {
		open();
		click("aboutapp");
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.ImageButton01).performClick();
		assertEquals("http://www.youtube.com/user/examplestudio", url(nextActivity()));
		dialog.findViewById(R.id.ImageButton02).performClick();
		assertEquals("http://twitter.com/#!/examplestudio", url(nextActivity()));
		dialog.findViewById(R.id.ImageButton03).performClick();
		assertEquals("http://www.facebook.com/ExampleStudio", url(nextActivity()));
	}

	@Test
	public void theInfoDialogsCloseOnTheirButton() {
		open();
		click("soundInfo");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The two info dialogs close on different buttons: button2 for the sound dialog, button1
		// for the interaction dialog.
		dialog.findViewById(R.id.button2).performClick();
		assertFalse(dialog.isShowing());
		click("pref_interactiion_info");
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.button1).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void lockedOptionsRefuseTheirChangeAndOfferTheFullVersion() {
		Settings settings = open();
		for (String key : new String[] { "lp_left_eye", "lp_right_eye", "lp_necklaces", "lp_bg", "lp_dock" }) {
			// Reset so that getLatestAlertDialog can only return a dialog this key opened.
			ShadowAlertDialog.reset();
			click(key);
			// Any choice past the first must leave the value at "0" and bring up the full-version
			// prompt.
			choose(1);
			assertEquals(key, "0", ((ListPreference) settings.findPreference(key)).getValue());
			assertEquals(key, "Get the Full version?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		}
		for (String key : new String[] { "cb_eyeblur", "cb_pet", "cb_shake", "cb_angryanhide", "cb_hunt", "cb_touch", "cb_sound" }) {
			ShadowAlertDialog.reset();
			click(key);
			// A locked checkbox must stay unchecked after its click and leave a prompt behind.
			assertFalse(key, ((CheckBoxPreference) settings.findPreference(key)).isChecked());
			assertNotNull(key, ShadowAlertDialog.getLatestAlertDialog());
		}
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// The button's handler posts the dismissal to the main looper, so idle must run before
		// isShowing turns false.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prompt.isShowing());
		// The negative choice must start no activity.
		assertNull(nextActivity());
		click("cb_pet");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive choice opens a market.android.com link, not the play.google.com link used
		// by the full-version button.
		assertEquals("https://market.android.com/details?id=com.brimero.radioactivecat", url(nextActivity()));
	}

	@Test
	public void backOpensTheLauncherWithoutAnInterstitialAndCloses() {
		Settings settings = open();
		// With every StartAppAd load failing as built here, back must open AppRedirection without
		// showing any dialog, then finish.
		settings.onBackPressed();
		assertEquals(AppRedirection.class.getName(), nextActivity().getComponent().getClassName());
		assertNull(nextActivity());
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(settings.isFinishing());
	}
}
