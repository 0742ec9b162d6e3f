// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: places an asset image in an
// atlas as a region of the image's real size.
package org.andengine.opengl.texture.atlas.bitmap;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {

	/**
	 * AndEngine prepends its asset base path and places the image in the atlas; here neither
	 * happens.
	 */
	public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext,
			String pAssetPath, int pX, int pY) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot read asset " + pAssetPath, e);
		}
		if (options.outWidth <= 0) {
			throw new IllegalArgumentException("Asset " + pAssetPath + " is no image");
		}
		return new TextureRegion(pAtlas, pX, pY, options.outWidth, options.outHeight);
	}
}
