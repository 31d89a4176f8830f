// Stand-in for AndEngine's TextureRegionFactory (not the real engine, draws nothing).
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

public class TextureRegionFactory {
	/** A region at (x, y) of the given size on the texture; clamping does not matter when nothing is drawn. */
	public static TextureRegion extractFromTexture(final ITexture pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight, final boolean pClampToEdge) {
		return new TextureRegion(pTexture, pTexturePositionX, pTexturePositionY, pWidth, pHeight);
	}
}
