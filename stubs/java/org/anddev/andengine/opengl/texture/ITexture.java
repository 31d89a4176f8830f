// Stand-in for AndEngine's ITexture (not the real engine, draws nothing): a texture by its size.
package org.anddev.andengine.opengl.texture;

public interface ITexture {
	public int getWidth();

	public int getHeight();
}
