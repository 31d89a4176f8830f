// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory (not the real engine, draws
// nothing): regions get the size of the asset image (read with BitmapFactory from the base path
// plus the asset name); a missing or unreadable asset gives a 0x0 region and an error log.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.Debug;

/**
 * Gives each region the size of its asset image but, unlike AndEngine, which adds every asset to
 * the atlas as a texture source, never places anything on the atlas; the atlas argument is only
 * stored in the region.
 */
public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static String getAssetBasePath() {
		return sAssetBasePath;
	}

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY) {
		final int[] size = readImageSize(pContext, sAssetBasePath + pAssetPath);
		return new TextureRegion(pBitmapTextureAtlas, pTexturePositionX, pTexturePositionY, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY, final int pTileColumns, final int pTileRows) {
		final int[] size = readImageSize(pContext, sAssetBasePath + pAssetPath);
		return new TiledTextureRegion(pBitmapTextureAtlas, pTexturePositionX, pTexturePositionY, size[0], size[1], pTileColumns, pTileRows);
	}

	private static int[] readImageSize(final Context pContext, final String pPath) {
		final int[] size = { 0, 0 };
		try {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(pContext, pPath, options);
			if(options.outWidth > 0 && options.outHeight > 0) {
				size[0] = options.outWidth;
				size[1] = options.outHeight;
			} else {
				final Bitmap bitmap = decode(pContext, pPath, null);
				if(bitmap != null) {
					size[0] = bitmap.getWidth();
					size[1] = bitmap.getHeight();
					bitmap.recycle();
				}
			}
		} catch (final IOException e) {
			Debug.e("Failed loading asset: " + pPath, e);
		}
		return size;
	}

	private static Bitmap decode(final Context pContext, final String pPath, final BitmapFactory.Options pOptions) throws IOException {
		final InputStream in = pContext.getAssets().open(pPath);
		try {
			return BitmapFactory.decodeStream(in, null, pOptions);
		} finally {
			in.close();
		}
	}
}
