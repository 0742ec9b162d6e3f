/*
 * Shows a thank-you screen with two buttons that send the user either to the system live wallpaper
 * picker or to the Settings activity, and closes itself after either choice. On Jelly Bean and
 * later the picker opens with LiveWallpaper preselected; on older versions the generic chooser
 * opens and a toast names the app to pick.
 */
package com.brimero.radioactivecatlite;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

public class AppRedirection extends Activity {

	String appName;
	private Globals globals = Globals.getInst();
	private AdView adView; // ad related


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_app_redirect);
		// Kept in a field because the click handler's toast reuses it.
		appName = getString(R.string.app_name);

		// set text in text view.
		TextView textView = (TextView) findViewById(R.id.simpletext);
		textView.setText("Thank you for installing '"+appName+"' live wallpaper!" + " \n\n" +
		
				"Tap 'Set Wallpaper' and " +
						"select it from the following screen to use it or tap 'Settings' to" +
				" customize your wallpaper.");

		// -------button
		Button buttonSetWallpaper = (Button) findViewById(R.id.button1);
		buttonSetWallpaper.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View v) {
						
						
						final Intent i = new Intent();

						// ACTION_CHANGE_LIVE_WALLPAPER and its component extra exist only from
						// Jelly Bean on, so older devices fall back to the plain chooser.
						if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
							
							i.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
							String p = LiveWallpaper.class.getPackage().getName();
							String c = LiveWallpaper.class.getCanonicalName();
							
							// The component is built from LiveWallpaper's package and full class
							// name, so the picker opens on that service.
							i.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(p, c));
						} else {
							
							i.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
							Toast.makeText(getApplicationContext(), "Please select '"+appName+"'!", 10).show();
						}
						
						startActivityForResult(i, 0);

						// The activity finishes right after launching the picker, so this screen
						// does not stay behind it.
						AppRedirection.this.finish();
					}
				});

		// -------button
		Button buttonSettings = (Button) findViewById(R.id.button2);
		buttonSettings.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(), Settings.class);
				// The new-task flag starts Settings as its own task before this screen finishes.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				AppRedirection.this.finish();
			}
		});

		

	}

	

}
