/*
 * Runs the wallpaper's settings screen: a preference list stored in a named shared-preferences
 * file, with a banner ad and a StartApp interstitial. onCreate points the preference manager at
 * the file name kept in Globals, inflates the preferences and layout, registers the activity as
 * change listener, and wires click handlers that open info dialogs, a share chooser or store and
 * profile pages. A group of preferences rejects every change and opens dialog 1, which offers the
 * full version instead. Changes to "cb_ff" and "lp_buttons" are copied into Globals as they
 * happen. onPause writes Globals back to the file under "s"-prefixed keys, refreshes Background
 * and SceneButtons when the wallpaper has been launched, and puts Status back to 0.
 */
package com.brimero.radioactivecatlite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class Settings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	Globals globals = Globals.getInst();
	
	private static final float AD_DELAY = 30f; 
	private float secondsPassed = 0;

	
	private AdView adView;
	
	/**
	 * Built at field initialisation with this activity; its onPause and onResume are forwarded
	 * from the matching activity callbacks below.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * Only ever set to true, by the load callback in loadStartApp; showinterstitialAd shows
	 * nothing while it is still false.
	 */
	private boolean startAppIsLoaded;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Set before super.onCreate so the theme is in place before any view is inflated.
		setTheme(android.R.style.Theme_Black);

		super.onCreate(savedInstanceState);
		
		// ------------------------------------------------------------ //
		// -----------  INIT STARTAPP AND LOAD ADD --------------------- //
		// ------------------------------------------------------------ //
		StartAppSDK.init(this, getString(R.string.startapp_dev_id), getString(R.string.startapp_app_id), false);
		// Called after StartAppSDK.init so the SDK is set up before the first ad request.
		loadStartApp();
		// ------------------------------------------------------------ //
		
		Globals.getInst().PREFS_NAME = getString(R.string.pref_file);
		// Must run before addPreferencesFromResource, so the inflated preferences and the listener
		// registered below read and write the named file rather than the default one.
		getPreferenceManager().setSharedPreferencesName(Globals.getInst().PREFS_NAME);
		addPreferencesFromResource(R.xml.wallpaper_settings);
		// Custom layout; it supplies button1 and adView, which are looked up further down.
		setContentView(R.layout.main);

		// Paired with the unregister call in onDestroy.
		getPreferenceManager().getSharedPreferences()
		.registerOnSharedPreferenceChangeListener(this);
		
		// The value is saved under "sCurAppVersion" in onPause.
		Globals.getInst().mCurAppVersion = Globals.getInst().NEW_APP_VERSION;

		// SET FULL VERSION CLICK
		Button byFullVersionButton = (Button) findViewById(R.id.button1);
		// Opens the full version's store page in whatever app handles ACTION_VIEW for the URL.
		byFullVersionButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {			
				String url = "https://play.google.com/store/apps/details?id=com.brimero.radioactivecat";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);				
			}
		});

		Preference preferenceShare = findPreference("cbp_share");
		preferenceShare.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				shareIt();
				// Returning true marks the click as handled.
				return true;
			}

		});
		
		// SHOW ADD
		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		// Banner request built with default settings and loaded once per onCreate.
		adView.loadAd(adRequest);
		
		
		
		Preference more = findPreference("aboutapp");
		more.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onPreferenceClick(Preference preference) {

				// A new dialog is built on every click; nothing keeps a reference after it is
				// shown.
				Dialog dialog = new Dialog(Settings.this);

				dialog.setContentView(R.layout.layout_about);
				dialog.setTitle("About");
				dialog.setCancelable(true);

				WindowManager.LayoutParams params = dialog.getWindow()
						.getAttributes();
				// Stretches the dialog to the full window width; FILL_PARENT is the deprecated
				// constant, hence the suppression.
				params.width = WindowManager.LayoutParams.FILL_PARENT;
				dialog.getWindow().setAttributes(params);

				ImageButton FacebookButton = (ImageButton) dialog
						.findViewById(R.id.ImageButton03);
				// Each of the three image buttons opens a profile page in a browser through
				// ACTION_VIEW.
				FacebookButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						String url = "http://www.facebook.com/ExampleStudio";
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						startActivity(i);

					}
				});

				ImageButton TwitterButton = (ImageButton) dialog
						.findViewById(R.id.ImageButton02);
				TwitterButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						String url = "http://twitter.com/#!/examplestudio";
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						startActivity(i);
					}
				});

				ImageButton YouTubeButton = (ImageButton) dialog
						.findViewById(R.id.ImageButton01);
				YouTubeButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						String url = "http://www.youtube.com/user/examplestudio";
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						startActivity(i);
					}
				});

				dialog.show();
				return true;
			}
		});
		
		Preference settingsShortcutPref = findPreference("checkBoxSettingsInfo");
		
		settingsShortcutPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onPreferenceClick(Preference preference) {

				Dialog dialog = new Dialog(Settings.this);

				dialog.setContentView(R.layout.layout_settings_shortcut);
				dialog.setTitle("Info about settings shortcut");
				dialog.setCancelable(true);

				WindowManager.LayoutParams params = dialog.getWindow()
						.getAttributes();
				params.width = WindowManager.LayoutParams.FILL_PARENT;
				dialog.getWindow().setAttributes(params);

				final CheckBox mCB_SC = (CheckBox) dialog
						.findViewById(R.id.checkbox012);
				// The checkbox starts from the Globals value, and a click writes the new state
				// straight into Globals.
				mCB_SC.setChecked(Globals.getInst().mSettingsShortcut);
				mCB_SC.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Equivalent to assigning mCB_SC.isChecked() to the flag.
						if (mCB_SC.isChecked()) {
							Globals.getInst().mSettingsShortcut = true;
						} else {
							Globals.getInst().mSettingsShortcut = false;
						}

					}
				});
				
				final CheckBox mCheckBoxTransparent = (CheckBox) dialog
						.findViewById(R.id.checkbox015);
				mCheckBoxTransparent.setChecked(Globals.getInst().mSettingsButtonTransparent);
				mCheckBoxTransparent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (mCheckBoxTransparent.isChecked()) {
							Globals.getInst().mSettingsButtonTransparent = true;
						} else {
							Globals.getInst().mSettingsButtonTransparent = false;
						}

					}
				});
			
				dialog.show();
				return true;
			}
		});

		Preference soundPref = findPreference("soundInfo");
		soundPref
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@SuppressWarnings("deprecation")
					@Override
					public boolean onPreferenceClick(Preference preference) {

						// Declared final so the button's listener can dismiss it.
						final Dialog dialog = new Dialog(Settings.this);
						dialog.setContentView(R.layout.layout_sound_volume_info);
						dialog.setTitle("Sound volume");
						dialog.setCancelable(true);

						WindowManager.LayoutParams params = dialog.getWindow()
								.getAttributes();
						params.width = WindowManager.LayoutParams.FILL_PARENT;
						dialog.getWindow().setAttributes(params);

						Button mButton = (Button) dialog
								.findViewById(R.id.button2);
						mButton.setOnClickListener(new View.OnClickListener() {

							public void onClick(View view) {
								dialog.dismiss();
							}
						});

						dialog.show();
						return true;
					}
				});

		Preference pref_info = findPreference("pref_interactiion_info");
		pref_info
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@SuppressWarnings("deprecation")
					@Override
					public boolean onPreferenceClick(Preference preference) {

						final Dialog dialog = new Dialog(Settings.this);
						dialog.setContentView(R.layout.layout_interact_info);
						dialog.setTitle("Info about how to interact");
						dialog.setCancelable(true);

						WindowManager.LayoutParams params = dialog.getWindow()
								.getAttributes();
						params.width = WindowManager.LayoutParams.FILL_PARENT;
						dialog.getWindow().setAttributes(params);

						Button mButton = (Button) dialog
								.findViewById(R.id.button1);
						mButton.setOnClickListener(new View.OnClickListener() {

							public void onClick(View view) {
								dialog.dismiss();
							}
						});

						dialog.show();
						return true;
					}
				});

		// The following options are locked here: changing them offers the full version instead
		final Preference userInputLE = this
				.findPreference("lp_left_eye");
		userInputLE
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {

						// Routed to onCreateDialog with id 1. Returning false rejects newValue, so
						// the stored value and the shown widget stay as they were; every listener
						// in this group follows the same pattern.
						showDialog(1);

						return false;
					}

				});

		final Preference userInputRE = this
				.findPreference("lp_right_eye");
		userInputRE
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {

						showDialog(1);

						return false;
					}

				});

		final Preference userInputNEC = this
				.findPreference("lp_necklaces");
		userInputNEC
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {

						showDialog(1);

						return false;
					}

				});

		final Preference userInputPBg = this
				.findPreference("lp_bg");
		userInputPBg
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {

						showDialog(1);

						return false;
					}

				});

		final Preference userInputBbd = this
				.findPreference("lp_dock");
		userInputBbd
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {

						showDialog(1);

						return false;
					}

				});
		
		final Preference userInputBd = this
				.findPreference("lp_dock");
		userInputBd
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {

						showDialog(1);

						return false;
					}

				});


		final Preference userInputEB = this
				.findPreference("cb_eyeblur");
		userInputEB
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue) {

						showDialog(1);
						return false;
					}
				});

		final Preference userInputP = this
				.findPreference("cb_pet");
		userInputP.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {

				showDialog(1);
				return false;
			}
		});

		final Preference userInputS = this
				.findPreference("cb_shake");
		userInputS.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {

				showDialog(1);
				return false;
			}
		});

		final Preference userInputAH = this
				.findPreference("cb_angryanhide");
		userInputAH
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue) {

						showDialog(1);
						return false;
					}
				});

		final Preference userInputH = this
				.findPreference("cb_hunt");
		userInputH.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {

				showDialog(1);
				return false;
			}
		});


		final Preference userInputT = this
				.findPreference("cb_touch");
		userInputT.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {

				showDialog(1);
				return false;
			}
		});


		final Preference userInputSound = this
				.findPreference("cb_sound");
		userInputSound
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue) {

						showDialog(1);
						return false;
					}
				});

	}


	/**
	 * onPause is the point where the Globals-only values are saved and the live wallpaper is told
	 * to pick up changes.
	 */
	protected void onPause() {

		Log.i(">>>>>>>>>>>>>>", "Settings.onPause");

		super.onPause();
		// Values changed in the shortcut dialog live only in Globals until this write.
		SharedPreferences settings = getSharedPreferences(
				Globals.getInst().PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Keys carry an "s" prefix, separate from the preference keys the screen itself writes.
		editor.putBoolean("sFireFlies", Globals.getInst().mFireFlies);
		editor.putBoolean("sSettingsShortcut",
				Globals.getInst().mSettingsShortcut);
		editor.putInt("sCurAppVersion", Globals.getInst().mCurAppVersion);
		editor.putInt("sButtonPlacement", Globals.getInst().mButtonPlacement);
		editor.putBoolean("sSettingsButtonTransparent", Globals.getInst().mSettingsButtonTransparent);
		editor.putInt("sCurSettingsButton", Globals.getInst().mCurSettingsButton);
		// commit writes synchronously, so the file is updated before onPause returns.
		editor.commit();

		// Re-applies settings to the background and scene buttons only once the wallpaper has been
		// launched.
		if (Globals.getInst().mLWPLounched) {
			Background.getInst().set();
			SceneButtons.getInst().set();

		}

		// 0 is the default, normal state in the Status code list.
		Status.getInst().mStatus = 0;
		
		startAppAd.onPause();

	}

	/**
	 * Removes the listener registered in onCreate so the preferences file no longer calls back
	 * into a destroyed activity.
	 */
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
	}

	@Override
	public void onBackPressed() {
		// Starts AppRedirection first, then gives the interstitial a chance, and only then lets
		// super finish this activity.
		Intent nextActivity= new Intent(Settings.this,
		AppRedirection.class);
		startActivity(nextActivity);
		
		showinterstitialAd();

		super.onBackPressed();
	}

	/**
	 * Only two keys are handled; every other key is ignored here. "cb_ff" falls back to true when
	 * absent, and the "lp_buttons" string is parsed as an integer into mButtonPlacement.
	 */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		if (key.equals("cb_ff")) {
			Globals.getInst().mFireFlies = sharedPreferences.getBoolean(
					"cb_ff", true);
		}

		if (key.equals("lp_buttons")) {
			Globals.getInst().mButtonPlacement = Integer.parseInt(sharedPreferences.getString("lp_buttons",
					"0.125"));
		}

	}

	private void showinterstitialAd() 
			{
				// Runs the check on the UI thread; when called from the UI thread, as
				// onBackPressed is, the runnable runs at once.
				runOnUiThread(new Runnable() {
					public void run() {
						if (startAppIsLoaded) {
							// The interstitial is shown through the SDK's back-press hook, and
							// only after a successful load.
							startAppAd.onBackPressed();
						}
					}
				});
			}
	
	private void loadStartApp()
	{
		// A failed load is ignored, so the flag stays false and no interstitial is shown on back
		// press.
		startAppAd.loadAd(new AdEventListener()
			{
			@Override
			public void onReceiveAd(Ad ad)
			{
				startAppIsLoaded = true;
			}
			@Override
			public void onFailedToReceiveAd(Ad ad)
			{
			}
			});
	}

	/**
	 * The plain-text body is the store URL built from the app_package string, and the user picks a
	 * target app from a chooser.
	 */
	private void shareIt() {

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "https://play.google.com/store/apps/details?id="
				+ getString(R.string.app_package);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"Check out my new live wallpaper <3");
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	/**
	 * Copies the title into a plain String, spans one foreground colour over its full length and
	 * sets it back; a five-letter title gets the span over 0 to 5.
	 */
	private void setColorPreferencesTitle(Preference textPref, int color) {

		CharSequence cs = textPref.getTitle();
		String title = cs.subSequence(0, cs.length()).toString();

		Spannable spanTitle = new SpannableString(title);
		spanTitle.setSpan(new ForegroundColorSpan(color), 0,
				spanTitle.length(), 0);
		textPref.setTitle(spanTitle);
	}

	/**
	 * For id 1 it builds and shows an alert offering the full version, with OK and Cancel handled
	 * by the listener classes below.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case 1: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Info");
			builder.setMessage("Get the Full version?");
			builder.setCancelable(true);
			builder.setPositiveButton("OK", new OkOnClickListener());
			builder.setNegativeButton("Cancel", new CancelOnClickListener());
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		}

		return super.onCreateDialog(id);
	}

	/**
	 * OK opens the full version's store page through ACTION_VIEW.
	 */
	private final class OkOnClickListener implements
			DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {

			String url = "https://market.android.com/details?id=com.brimero.radioactivecat";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		};
	}

	/**
	 * Cancel only dismisses the alert.
	 */
	private final class CancelOnClickListener implements
			DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
}
