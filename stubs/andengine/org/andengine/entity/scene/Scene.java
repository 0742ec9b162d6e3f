// Stand-in for AndEngine's Scene: the root entity of the scene graph; it draws no background.
package org.andengine.entity.scene;

import org.andengine.entity.Entity;

public class Scene extends Entity {

	private boolean mBackgroundEnabled = true;

	public void setBackgroundEnabled(boolean pEnabled) {
		mBackgroundEnabled = pEnabled;
	}
}
