// Stand-in for AndEngine's Sprite: an entity sized from its texture region. Nothing draws, so
// preDraw is never called; it is here for the subclasses that override it.
package org.andengine.entity.sprite;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Entity {

	private float mWidth, mHeight;
	private int mBlendFunctionSource, mBlendFunctionDestination;

	public Sprite(float pX, float pY, TextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		mWidth = pTextureRegion.getWidth();
		mHeight = pTextureRegion.getHeight();
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setWidth(float pWidth) {
		mWidth = pWidth;
	}

	public void setHeight(float pHeight) {
		mHeight = pHeight;
	}

	public void setSize(float pWidth, float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public void setBlendFunction(int pSource, int pDestination) {
		mBlendFunctionSource = pSource;
		mBlendFunctionDestination = pDestination;
	}

	protected void preDraw(GLState pGLState, Camera pCamera) {
	}
}
