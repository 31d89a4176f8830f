/*
 * Base for AndEngine game activities: it sizes the screen from the subclass's resolution and
 * builds a ResourceLoader whose texture filtering follows a stored GRAPHIC preference, then lets
 * the engine lifecycle create the camera and engine, load resources and build the scene. When the
 * scene is built it creates a LayersEditor, an ObjectEditor and a GameTask queue, all bound to the
 * shared mScene and mRes, and passes them to the subclass's onLoadScene. Game logic runs as
 * IGameTask objects taken off the queue one at a time, optionally after a delay on the scene's
 * timer. Music is paused and resumed with the activity lifecycle while sound is on.
 */
package com.nornedex.engine.base;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;

import com.nornedex.engine.lib.obj.AniBox;
import com.nornedex.engine.lib.obj.Box;
import com.nornedex.engine.lib.obj.ButtonBox;
import com.nornedex.engine.lib.obj.Layer;
import com.nornedex.engine.lib.obj.ResourceLoader;
import com.nornedex.jubmoo.sysdata.RefGame;
import com.nornedex.jubmoo.sysdata.ShareData;

import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public abstract class BaseActivity extends BaseGameActivity implements RefGame {
	
	/**
	 * Defaults used when getResolution returns null; onCreate may overwrite them, and it does so
	 * before onLoadEngine reads them.
	 */
	public int SCREEN_WIDTH = 1280;
	public int SCREEN_HEIGHT = 720;
	/**
	 * These initial centres only fit the 1280x720 default (640,360); onCreate recomputes them.
	 */
	public int SCREEN_CENTER_X = SCREEN_WIDTH / 2;
	public int SCREEN_CENTER_Y = SCREEN_HEIGHT / 2;
	
	private ResourceLoader mRes = null;
	private Camera mCamera;
	private Scene mScene;

	private ObjectEditor objEditor;
	/**
	 * Mirrors the last setSound call; it starts true, so music follows onPause and onResume until
	 * sound is switched off.
	 */
	private boolean onOff =  true;
	
	/**
	 * May return null to keep 1280x720; onCreate calls it up to three times.
	 */
	public abstract Point getResolution();
	public abstract void onLoadResourcesExtend(ResourceLoader res);
	public abstract void onLoadScene(GameTask gm,Scene cs, ObjectEditor s,LayersEditor layer);
	
	@Override protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		
		if(getResolution() != null){
			SCREEN_WIDTH = getResolution().x;
			SCREEN_HEIGHT = getResolution().y;
		}
		// Centres are derived after any override so they match the final size, e.g. 800x480 gives
		// 400,240.
		SCREEN_CENTER_X = SCREEN_WIDTH / 2;
		SCREEN_CENTER_Y = SCREEN_HEIGHT / 2;
		// GRAPHIC defaults to true, which selects bilinear filtering; false selects
		// nearest-neighbour. mRes must be set before onLoadResources, which dereferences it.
		ShareData.editorInRead(BaseActivity.this, new ShareData.ReadIn() {
			@Override
			public void read(SharedPreferences sp) {
				mRes = new ResourceLoader( 
						BaseActivity.this,
						(sp.getBoolean("GRAPHIC", true))?TextureOptions.BILINEAR_PREMULTIPLYALPHA:TextureOptions.NEAREST_PREMULTIPLYALPHA
					);
			}
		});	
				
	}
	
	/**
	 * Stops the scene's update pass, including timers registered on it, without detaching
	 * anything; it does nothing before onLoadScene has built the scene.
	 */
	public void stopGame(){
		if(mScene != null){
			mScene.setIgnoreUpdate(true);
		}
	}
	
	public void continueGame(){
		if(mScene != null){
			mScene.setIgnoreUpdate(false);
		}
	}

	@Override public final Engine onLoadEngine() {
		// Camera and ratio policy share the size chosen in onCreate, so layout is in those units
		// and the view is letterboxed to keep that aspect ratio; music and sound are enabled so
		// their managers exist for initialMusicManager and setSound.
		mCamera = new Camera(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		return new Engine(
				new EngineOptions(
				true, 
				EngineOptions.ScreenOrientation.LANDSCAPE, 
				new RatioResolutionPolicy(SCREEN_WIDTH, SCREEN_HEIGHT), 
				mCamera
		).setNeedsMusic(true).setNeedsSound(true));
	}

	@Override public final void onLoadResources() {
		// The loader registers its own assets and gets the music manager before the subclass adds
		// more, and textures and fonts go to the engine only after both have been gathered.
		mRes.onLoadResources();
		mRes.initialMusicManager( mEngine.getMusicManager() );
		onLoadResourcesExtend(mRes);
		mEngine.getTextureManager().loadTextures(mRes.getITextureList() );
		getFontManager().loadFonts(mRes.getFontList());
	}

	@Override public final Scene onLoadScene() {
		mEngine.registerUpdateHandler(new FPSLogger());
		mScene = new Scene();
		mScene.setBackgroundEnabled(true);
		mScene.setBackground(new ColorBackground(0f, 0f, 0f));
		// The topmost touch area gets a touch first.
		mScene.setOnAreaTouchTraversalFrontToBack();
	
		LayersEditor layersEditor = new LayersEditor();
		ObjectEditor spriteEditor = new ObjectEditor();
		// objEditor stays null until here, which is why onPause and onResume check for null before
		// touching music.
		objEditor = spriteEditor;
		GameTask gm = new GameTask(mScene,spriteEditor,layersEditor);
		
		onLoadScene(gm,mScene,spriteEditor,layersEditor);
		
		return mScene;
	}

	public ResourceLoader getResource(){
		return mRes;
	}
	
	public ObjectEditor getObjectEditor(){
		return objEditor;
	}
	
	@Override public void onLoadComplete() {
		
	}
	
	/**
	 * Layers are scene children, so layerAt indexes every child in attach order, including any the
	 * subclass attaches directly.
	 */
	public class LayersEditor{
		
		public int size = 0;
		
		public Layer newLayer(){
			Layer e = new Layer();
			mScene.attachChild(e);
			return e;
		}
		public Layer newBackground(Object key){
			Layer e = newLayer();
			// A full-size sprite of the texture is placed at the layer origin, 0,0.
			e.attachChild(new Sprite(0, 0, mRes.getTextureRegion(key)));
			return e;
		}
		public IEntity layerAt(int index){
			return mScene.getChild(index);
		}
	}
	
	/**
	 * Creates scene objects from resources looked up by key in mRes and controls music by index
	 * into the loader's music array; objects are returned unattached, and only Box and ButtonBox
	 * are recorded in mSpriteList.
	 */
	public class ObjectEditor{
		
		private ArrayList<Box> mSpriteList = new ArrayList<Box>();
		
		public Box newBox(Object key, int x, int y){
			Box s = new Box(x, y, mRes.getTextureRegion(key));
			mSpriteList.add(s);
			return s;
		}
		
		public ButtonBox newButtonBox(Object key, int x, int y){
			ButtonBox s = new ButtonBox(x, y, mRes.getTextureRegion(key),mScene);
			mSpriteList.add(s);
			return s;
		}
		
		public AniBox newAniBox(Object key, int x, int y){
			// The tiled region is deep-copied so each animated box keeps its own tile state
			// instead of sharing it with others made from the same key.
			return new AniBox(x, y, mRes.getTiledTextureRegion(key).deepCopy());
		}
		
		/**
		 * size is the maximum number of characters the text can later be changed to.
		 */
		public ChangeableText newText(Object key , String text,int size,int x,int y){
			return new ChangeableText(x, y, mRes.getFont(key), text, size);
		}
		
		public ChangeableText newText(Object key , String text,int size,float x,float y){
			return new ChangeableText(x, y, mRes.getFont(key), text, size);
		}
		
		/**
		 * A track that is already playing keeps its position and looping flag; negative indexes
		 * are ignored, and an index past the array end throws.
		 */
		public void playMusic(int index,boolean loop){
			if(index >= 0){
				Music music = mRes.getMusicArray()[index];
				if(music != null){
					if(!music.isPlaying()){
						music.setLooping(loop);
						music.play();
					}
				}
			}
		}
		
		/**
		 * A playing track is rewound to the start rather than left running, and otherwise plays
		 * with whatever looping it already has.
		 */
		public void playMusic(int index){
			if(index >= 0){
				Music music = mRes.getMusicArray()[index];
				if(music != null){
					if(music.isPlaying()){
						music.seekTo(0);
					}else{
						music.play();
					}
				}
			}
		}
		
		public void stopMusic(int index){
			if(index >= 0){
				Music music = mRes.getMusicArray()[index];
				// Paused and rewound rather than stopped, so that a later play can start it again.
				if(music != null && music.isPlaying()){
					music.pause();
					music.seekTo(0);
				}
			}
		}
		
		/**
		 * Filled by pauseAllMusic and drained by resumeAllMusic; each resume removes the track's
		 * entry, so a second resume without a pause does nothing.
		 */
		private final ArrayList<Music> mPausedMusic = new ArrayList<Music>();
		
		public void pauseAllMusic(){
			Music[] musics = mRes.getMusicArray();
			for(Music m : musics){
				// Only tracks that are playing are paused, and only those are resumed, so stopped
				// or finished tracks stay silent.
				if(m != null && m.isPlaying()){
					m.pause();
					mPausedMusic.add(m);
				}
			}
		}
		
		public void resumeAllMusic(){
			Music[] musics = mRes.getMusicArray();
			for(Music m : musics){
				// remove returns true only if the track was listed, so one call both filters and
				// clears it.
				if(m != null && mPausedMusic.remove(m)){
					m.resume();
				}
			}
		}
		
		/**
		 * Mutes by setting both master volumes to zero rather than stopping tracks, so music keeps
		 * its position; the flag is stored on the activity, where false also stops the lifecycle
		 * pause and resume of music.
		 */
		public void setSound(boolean onOff){
			Log.e("sound", "On Off = "+onOff);
			if(onOff){
				BaseActivity.this.getEngine().getMusicManager().setMasterVolume(1.0f);
				BaseActivity.this.getEngine().getSoundManager().setMasterVolume(1.0f);
			}else{
				BaseActivity.this.getEngine().getMusicManager().setMasterVolume(0.0f);
				BaseActivity.this.getEngine().getSoundManager().setMasterVolume(0.0f);
			}
			BaseActivity.this.onOff = onOff;
		}
		
		public TextureRegion getTexture(Object key){
			return mRes.getTextureRegion(key);
		}
		
		public TiledTextureRegion getTiledTexture(Object key){
			return mRes.getTiledTextureRegion(key);
		}
	}
	
	/**
	 * FIFO task queue: nextTask takes the head and runs it with the scene and editors given here,
	 * so a task can continue the chain by calling nextTask on the GameTask it receives. Named
	 * tasks are stored in mMapRefTask and queued by name.
	 */
	public class GameTask{
		public ArrayList<IGameTask> mListTask = new ArrayList<IGameTask>();
		private HashMap<String,IGameTask> mMapRefTask = new HashMap<String,IGameTask>();
		private final GameTask gm;
		private final Scene cs;
		private final ObjectEditor s;
		private final LayersEditor layer;
				
		public GameTask(Scene cs,ObjectEditor s,LayersEditor layer){
			this.cs = cs;
			this.s = s;
			this.layer = layer;
			this.gm = this;
		}
		public void addTask(IGameTask iGameTask){
			mListTask.add(iGameTask);
		}
		
		public void addTask(String ref){
			// An unknown ref queues null; nextTask then fails on it, and that error is caught and
			// printed.
			mListTask.add(mMapRefTask.get(ref));
		}
		/**
		 * Queues at the tail and runs the head, so when other tasks are already waiting, the named
		 * task is not the one run now.
		 */
		public void runTask(String ref){
			addTask(ref);
			nextTask();
		}
		/**
		 * The name becomes the caption logged when the task runs; reusing a name replaces the
		 * stored task.
		 */
		public void createRefTask(String newRef,IGameTask iGameTask){
			iGameTask.caption = newRef;
			mMapRefTask.put(newRef, iGameTask);
		}
		
		/**
		 * Runs at most one task per call, and an empty queue does nothing. A delayed task's body
		 * runs later from the scene timer, outside this try.
		 */
		public void nextTask(){
			try {
				if(mListTask.size() > 0){
					mListTask.remove(0).runTask(gm,cs,s,layer);
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		
		public ObjectEditor getSpriteEditor(){
			return s;
		}
	}
	
	/**
	 * delayStart is in seconds of scene time; 0 runs task straight away inside runTask.
	 */
	public abstract static class IGameTask{
		
		private float delayStart = 0f;
		public IGameTask(){}
		public IGameTask(float delayStart){
			this.delayStart = delayStart;
		}
		
		public String caption = "";
				
		public final void runTask(final GameTask gm,final Scene cs,final ObjectEditor s,final LayersEditor layer){
			Log.d("task", "Task caption = "+caption);
			if(delayStart == 0){
				task(gm, cs, s,layer);
			}else{
				cs.registerUpdateHandler(new TimerHandler(delayStart,new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						task(gm, cs, s,layer);
						// The handler removes itself after its single firing so it does not stay
						// on the scene.
						cs.unregisterUpdateHandler(pTimerHandler);
					}
				}));
			}
		}
		
		public abstract void task(GameTask  g, Scene cs,ObjectEditor s,LayersEditor layer);
		
	}

	@Override protected void onResume() {
		super.onResume();
		ObjectEditor oe = getObjectEditor();
		// Music is touched only when sound is on and the scene has been built; with sound off the
		// volumes are already zero.
		if(onOff && oe != null){
			oe.resumeAllMusic();
		}
	}
	@Override protected void onPause() {
		super.onPause();
		ObjectEditor oe = getObjectEditor();
		if(onOff && oe != null){
			oe.pauseAllMusic();
		}
	}
}
