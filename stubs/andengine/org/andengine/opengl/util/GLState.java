// Stand-in for AndEngine's GLState: the GL switches a draw would use; nothing draws here.
package org.andengine.opengl.util;

public class GLState {

	private boolean mDither;

	public void enableDither() {
		mDither = true;
	}
}
