// Stand-in for Android's wallpaper host and home screen, on Robolectric: it starts the wallpaper as
// the system does and feeds it frames and touches in real time, or starts the launcher screen.
//   -Dhost.seconds=N          how long the wallpaper runs (10 by default)
//   -Dhost.touches=LIST       seconds:down|move|up:x:y (device pixels) or seconds:rotate, by commas
//   -Dhost.launcher=true      start AppRedirection instead and print what it shows
package com.brimero.radioactivecatlite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperHost {

	@Test
	public void run() throws Exception {
		if (Boolean.getBoolean("host.launcher")) {
			AppRedirection activity = Robolectric.buildActivity(AppRedirection.class).setup().get();
			print((ViewGroup) activity.findViewById(android.R.id.content));
			return;
		}
		LiveWallpaper wallpaper = Robolectric.setupService(LiveWallpaper.class);
		WallpaperService.Engine engine = wallpaper.onCreateEngine();
		// The system hands the engine a live SurfaceHolder here and in the surface calls below,
		// while this host passes null, and 0 as the pixel format.
		engine.onCreate(null);
		DisplayMetrics display = wallpaper.getResources().getDisplayMetrics();
		int width = display.widthPixels, height = display.heightPixels;
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, 0, width, height);
		engine.onVisibilityChanged(true);

		String[] touches = System.getProperty("host.touches", "").split(",");
		int next = 0;
		long start = System.currentTimeMillis();
		long end = start + (long) (Double.parseDouble(System.getProperty("host.seconds", "10")) * 1000);
		Application app = RuntimeEnvironment.getApplication();
		while (System.currentTimeMillis() < end) {
			for (; next < touches.length && !touches[next].isEmpty()
					&& System.currentTimeMillis() - start >= Double.parseDouble(touches[next].split(":")[0]) * 1000; next++) {
				String[] touch = touches[next].split(":");
				System.out.println("host: " + touches[next]);
				if (touch[1].equals("rotate")) {
					RuntimeEnvironment.setQualifiers("+w" + height + "dp-h" + width + "dp-" + (width < height ? "land" : "port"));
					int swap = width; width = height; height = swap;
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40)); // the display turns
					engine.onSurfaceChanged(null, 0, width, height);
					continue;
				}
				int action = touch[1].equals("down") ? MotionEvent.ACTION_DOWN
						: touch[1].equals("move") ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
				long now = SystemClock.uptimeMillis();
				// Each event takes the current time as its down time, whereas in a real gesture
				// the moves and the up keep the time of their down.
				MotionEvent event = MotionEvent.obtain(now, now, action,
						Float.parseFloat(touch[2]), Float.parseFloat(touch[3]), 0);
				engine.onTouchEvent(event);
				event.recycle();
			}
			Thread.sleep(40);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
			for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
				System.out.println("host: opens " + started.getComponent().getClassName());
			}
		}
		engine.onVisibilityChanged(false);
		engine.onDestroy();
		wallpaper.onDestroy();
		System.out.println("host: wallpaper hidden and destroyed");
	}

	private static void print(ViewGroup pGroup) {
		for (int i = 0; i < pGroup.getChildCount(); i++) {
			View child = pGroup.getChildAt(i);
			if (child instanceof TextView) {
				System.out.println("host: " + child.getClass().getSimpleName() + ": " + ((TextView) child).getText());
			} else if (child instanceof ViewGroup) {
				print((ViewGroup) child);
			}
		}
	}
}
