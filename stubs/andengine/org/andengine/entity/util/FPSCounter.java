// Stand-in for AndEngine's FPSCounter: an update handler that counts frames and their time.
package org.andengine.entity.util;

import org.andengine.engine.handler.IUpdateHandler;

public class FPSCounter implements IUpdateHandler {

	private int mFrames;
	private float mSecondsElapsed;

	@Override
	public void onUpdate(float pSecondsElapsed) {
		mFrames++;
		mSecondsElapsed += pSecondsElapsed;
	}

	@Override
	public void reset() {
		mFrames = 0;
		mSecondsElapsed = 0;
	}
}
