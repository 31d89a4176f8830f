// Stand-in for AndEngine's TextureManager (not the real engine, draws nothing): there is nothing
// to upload, so loading textures does nothing.
package org.anddev.andengine.opengl.texture;

public class TextureManager {
	public void loadTextures(final ITexture... pTextures) {
	}
}
