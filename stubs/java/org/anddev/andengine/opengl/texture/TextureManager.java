// Stand-in for AndEngine's TextureManager (not the real engine, draws nothing): records the
// textures it was asked to load.
package org.anddev.andengine.opengl.texture;

import org.anddev.andengine.util.SnapshotList;

public class TextureManager {
	private final SnapshotList<ITexture> mTextures = new SnapshotList<ITexture>();

	public void loadTextures(final ITexture... pTextures) {
		for(final ITexture texture : pTextures) {
			mTextures.addIfAbsent(texture);
		}
	}

	public boolean isTextureLoaded(final ITexture pTexture) {
		return mTextures.contains(pTexture);
	}
}
