// Stand-in for AndEngine's TextureManager: keeps the textures loaded for drawing.
package org.andengine.opengl.texture;

import java.util.HashSet;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {

	private final HashSet<BitmapTextureAtlas> mLoaded = new HashSet<>();

	public boolean loadTexture(BitmapTextureAtlas pTexture) {
		return mLoaded.add(pTexture);
	}
}
