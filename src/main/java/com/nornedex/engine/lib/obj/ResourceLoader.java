/*
 * Loads and caches images, tiled images and fonts under keys the caller chooses. Each loaded image
 * gets its own BitmapTextureAtlas, with sides rounded up to powers of two. Every atlas, including
 * font atlases passed to createFont, is kept in a list that getITextureList returns in one go.
 * Music lives in a fixed 20-slot array indexed by key. onLoadResources sets the asset base paths
 * that later loads depend on, and initialMusicManager has to be called before createMusic.
 */
package com.nornedex.engine.lib.obj;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.nornedex.jubmoo.sysdata.RefGame;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class ResourceLoader {
	private HashMap<Object , Sprite > mSpriteMapKey = new HashMap<Object, Sprite>() ;
	private HashMap<Object , TextureRegion > mTextureMapKey = new HashMap<Object, TextureRegion>();
	private HashMap<Object , TiledTextureRegion > mTiledTextureMapKey = new HashMap<Object, TiledTextureRegion>() ;
	private HashMap<Object , ITexture > mITextureMapKey = new HashMap<Object, ITexture>() ;
	private HashMap<Object , Font> mFontMapKey = new HashMap<Object, Font>() ;
	
	/**
	 * Holds every atlas created here or passed to createFont, in creation order. Reusing a key
	 * still adds a new atlas.
	 */
	private ArrayList<ITexture> mITextureList = new ArrayList<ITexture>() ;
	private ArrayList<Font> mFontList = new ArrayList<Font>() ;
	
	private Context mContext = null ;	
	private TextureOptions mTextureOptions ;
	
	private MusicManager mMusicManager ;
	/**
	 * Slots are music keys. A key of 20 or more throws ArrayIndexOutOfBoundsException, which
	 * createMusic does not catch.
	 */
	private Music[] mMusicArray = new Music[20];

	public ResourceLoader( Context context , TextureOptions textureOptions ) {
		mContext = context ;
		mTextureOptions = textureOptions ;
	}
	
	public void initialMusicManager( MusicManager musicManager ) {
		mMusicManager = musicManager ;
	}
	
	/**
	 * Music is read from mfx/ and images from res/. getSizeBitmapFromAsset reads the image folder
	 * back from the factory, so this must run before any texture is created from a file.
	 */
	public void onLoadResources() {
		MusicFactory.setAssetBasePath("mfx/");
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("res/");
	}
	
	/**
	 * Reads the image's pixel size first so the atlas can be sized to fit it. A key already in use
	 * is overwritten.
	 */
	public TextureRegion createTexture(Object name , String location) {
		Point size = getSizeBitmapFromAsset( location ) ;
		TextureRegion texture = createTexture(mContext , location, size.x , size.y );
		mTextureMapKey.put(name, texture) ;
		return texture;
	}
	
	/**
	 * Negative keys are ignored. The file name comes from RefGame.RFiles at the same index, so the
	 * key must also be valid there. Only an IOException on load is caught, and the slot is then
	 * left unchanged.
	 */
	public void createMusic(  int newKey  , boolean loop , float volume ) {
		if ( newKey >= 0 ) {
			try {
				String file = RefGame.RFiles[newKey] ;
				Music music = MusicFactory.createMusicFromAsset( mMusicManager, mContext , file );
				music.setLooping(loop);
				music.setVolume( volume );
				mMusicArray[newKey] = music ;
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
	}
	public void createMusic(  int newKey  , boolean loop ) {
		createMusic( newKey , loop , 1 );
	}
	/**
	 * Loads a named file into the slot without setting looping or volume, so the Music defaults
	 * apply.
	 */
	public void createMusic(  int newKey  , String file ) {
		if ( newKey >= 0 ) {
			try {
				Music music = MusicFactory.createMusicFromAsset( mMusicManager, mContext , file );
				mMusicArray[newKey] = music ;
			} catch (final IOException e) {
				e.printStackTrace();
			}		
		}
	}
	
	/**
	 * The font's atlas joins the shared texture list, so getITextureList returns it along with the
	 * image atlases.
	 */
	public void createFont( Object name ,  Font font , BitmapTextureAtlas mFontTexture ) {
		mFontMapKey.put(name, font ) ;
		mFontList.add(font);
		mITextureList.add( mFontTexture );		
	}
	
	/**
	 * Cuts the rectangle x,y,w,h out of the texture behind an existing region. No new atlas is
	 * created, so the new region shares the source texture. keyName must already be registered,
	 * since a missing key gives null and the call fails.
	 */
	public TextureRegion createTextureCutFromTexture(Object newName ,Object keyName , int x , int y , int w , int h) {
		TextureRegion texture = TextureRegionFactory.extractFromTexture( getTextureRegion( keyName ).getTexture() , x, y , w , h , true );
		mTextureMapKey.put(newName, texture) ;
		
		return texture;
	}
	/**
	 * Uses the given w and h to size the atlas, rounded up to powers of two, instead of reading
	 * the image.
	 */
	public TextureRegion createTexture(Object name , String file , int w , int h  ) {
		TextureRegion texture = createTexture( mContext , file , w , h )  ;
		mTextureMapKey.put(name, texture) ;
		return texture ;
	}		
	
	/**
	 * Works like createTexture but splits the whole image into col by row tiles.
	 */
	public TiledTextureRegion createTiledTexture(Object name , String location , int col , int row ) {
		Point size = getSizeBitmapFromAsset( location ) ;
		TiledTextureRegion texture = createTiledTexture(mContext ,location ,size.x ,size.y,col,row );
		mTiledTextureMapKey.put(name, texture) ;
		return texture ;
	}
	
	public TextureRegion getTextureRegion( Object key ) {
		return mTextureMapKey.get( key );
	}
	public TiledTextureRegion getTiledTextureRegion( Object key ) {
		return mTiledTextureMapKey.get( key );
	}
	/**
	 * The order follows HashMap iteration, not insertion order.
	 */
	public TextureRegion[] getTextureRegionList () {
		return mTextureMapKey.values().toArray( new TextureRegion[ 0 ] ) ;
	}

	public ITexture[] getITextureList () {
		return mITextureList.toArray( new ITexture[ 0 ] ) ;
	}

	/**
	 * Returns the internal array, so changes made by the caller affect this loader. Slots that
	 * were never filled are null.
	 */
	public Music[] getMusicArray () {
		return mMusicArray ;
	}
	
	public Font[] getFontList () {
		return mFontList.toArray(new Font[0]) ;
	}
	public Font getFont( Object key ) {
		return mFontMapKey.get(key) ;
	}
	
	
	private TextureRegion createTexture( Context context , String file , int w , int h ) {
		// Atlas sides are rounded up to powers of two: a 100x60 image gets a 128x64 atlas. The
		// image is placed at the atlas's top-left corner.
		BitmapTextureAtlas textureAtlas = new BitmapTextureAtlas(nextPowerOfTwo(w), nextPowerOfTwo(h), mTextureOptions);
		mITextureList.add( textureAtlas );
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas ,context ,file	,0, 0);		
	}
	
	private TiledTextureRegion createTiledTexture( Context context , String file , int w , int h ,int col , int row ) {
		BitmapTextureAtlas textureAtlas = new BitmapTextureAtlas(nextPowerOfTwo(w), nextPowerOfTwo(h), mTextureOptions);
		mITextureList.add( textureAtlas );
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(textureAtlas ,context ,file	,0, 0,col,row);
	}		
	
	/**
	 * Raises 2 to the ceiling of log2(value): for 100, log2 is about 6.64, the ceiling is 7, and
	 * the result is 128.
	 */
	public static int nextPowerOfTwo(int value) {
	    return (int) Math.pow(2, Math.ceil(Math.log(value) / Math.log(2)));
	}
	
	/**
	 * Decodes the whole image just to read its width and height. A file missing under the current
	 * base path gives a 0x0 point.
	 */
	public Point getSizeBitmapFromAsset( String strName ) {
	    String path =  BitmapTextureAtlasTextureRegionFactory.getAssetBasePath() ;
	    AssetManager assetManager = mContext.getAssets();
	    InputStream istr = null;
	    try {
	        try {
				istr = assetManager.open(path+strName);
			} catch (FileNotFoundException e) {
				return new Point(0,0);
			}
	    } catch (Exception e) {
	    }
	    
	    Bitmap bitmap = BitmapFactory.decodeStream(istr);
	    try {
	        istr.close();
	    } catch (IOException e) {
	    }
	    int Height = bitmap.getHeight();
	    int Width = bitmap.getWidth();
	    return new Point( Width , Height );
	}	
	
	
	
	/**
	 * Callback that loads resources into a ResourceLoader.
	 */
	public interface ResxHandle {
		public void onLoadRes(ResourceLoader res) ;
	}
	
	
	
}
