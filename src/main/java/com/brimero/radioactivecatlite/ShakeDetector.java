/*
 * Turns raw three-axis sensor readings into shake events for a registered OnShakeListener. Each
 * reading is compared with the last kept sample by the sum of its axes. A reading counts as a
 * direction change only when that change exceeds MIN_FORCE and comes within 200 ms of the previous
 * one. Three such changes within 400 ms of the first fire onShake.
 */
package com.brimero.radioactivecatlite;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class ShakeDetector implements SensorEventListener {

	private static final int MIN_DIRECTION_CHANGE = 3;
	private static final int MAX_TOTAL_DURATION_OF_SHAKE = 400;
	private static final int MAX_PAUSE_BETHWEEN_DIRECTION_CHANGE = 200;
	private long mFirstDirectionChangeTime = 0;
	private long mLastDirectionChangeTime;
	private int mDirectionChangeCount = 0;

	private float lastX = 0, lastY = 0, lastZ = 0;

	private static final int MIN_FORCE = 10;

	private OnShakeListener mShakeListener;

	public interface OnShakeListener {
		public void onShake();
	}

	public void setOnShakeListener(OnShakeListener listener) {
		this.mShakeListener = listener;
	}

	private void resetShakeParameters() {
		mFirstDirectionChangeTime = 0;
		mDirectionChangeCount = 0;
		mLastDirectionChangeTime = 0;
		lastX = 0;
		lastY = 0;
		lastZ = 0;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// ignore
	}

	@Override
	public void onSensorChanged(SensorEvent se) {

		float x = se.values[0];
		float y = se.values[1];
		float z = se.values[2];

		// Compares axis sums, not per-axis distance; with last sums at 0, a reading of (9, 3, 0)
		// gives 12, which is above 10 and counts.
		float totalMovement = Math.abs(x + y + z - lastX - lastY - lastZ);

		if (totalMovement > MIN_FORCE) {

			long now = System.currentTimeMillis();

			if (mFirstDirectionChangeTime == 0) {
				mFirstDirectionChangeTime = now;
				mLastDirectionChangeTime = now;
			}

			long lastChangeWasAgo = now - mLastDirectionChangeTime;

			// The first strong reading sets both times to now, so its gap is 0 and it counts as
			// change 1. A gap of 200 ms or more resets everything instead.
			if (lastChangeWasAgo < MAX_PAUSE_BETHWEEN_DIRECTION_CHANGE) {
				mLastDirectionChangeTime = now;
				mDirectionChangeCount++;

				lastX = x;
				lastY = y;
				lastZ = z;

				// With three changes at 0, 150 and 300 ms, the total of 300 is under 400, so
				// onShake fires and the state is reset.
				if (mDirectionChangeCount >= MIN_DIRECTION_CHANGE) {

					long totalDuration = now - mFirstDirectionChangeTime;
					if (totalDuration < MAX_TOTAL_DURATION_OF_SHAKE) {
						mShakeListener.onShake();
						resetShakeParameters();
					}
				}
			} else {
				resetShakeParameters();
			}
		}
	}

}
