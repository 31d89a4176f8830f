// Stand-in for AndEngine's Engine (not the real engine, draws nothing). While started it runs one
// update about 60 times a second on the main thread through a Handler, with the real elapsed
// SystemClock time (so a paused Robolectric looper advances it with idleFor). Each update runs:
// the runnables queued by runOnUpdateThread, the engine's update handlers, then the scene (its
// update handlers, its modifiers, its children, unless it ignores updates). Touches on the view
// are mapped from view pixels to camera (scene) coordinates and handed to the scene.
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.util.SnapshotList;

public class Engine {
	private static final long FRAME_MILLIS = 16;

	private final EngineOptions mEngineOptions;
	private final MusicManager mMusicManager = new MusicManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SnapshotList<IUpdateHandler> mUpdateHandlers = new SnapshotList<IUpdateHandler>();
	private final ConcurrentLinkedQueue<Runnable> mUpdateThreadRunnables = new ConcurrentLinkedQueue<Runnable>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private volatile Scene mScene;
	private boolean mRunning;
	private long mLastTickMillis;

	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			if(!mRunning) {
				return;
			}
			final long now = SystemClock.uptimeMillis();
			final float seconds = (now - mLastTickMillis) / 1000f;
			mLastTickMillis = now;
			try {
				onUpdate(seconds);
			} finally {
				if(mRunning) {
					mHandler.postDelayed(this, FRAME_MILLIS);
				}
			}
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
	}

	public EngineOptions getEngineOptions() {
		return mEngineOptions;
	}

	public Camera getCamera() {
		return mEngineOptions.getCamera();
	}

	/**
	 * Never null here; AndEngine throws IllegalStateException unless the options asked for music.
	 */
	public MusicManager getMusicManager() {
		return mMusicManager;
	}

	/**
	 * Never null here; AndEngine throws IllegalStateException unless the options asked for sound.
	 */
	public SoundManager getSoundManager() {
		return mSoundManager;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(final Scene pScene) {
		mScene = pScene;
	}

	// Running

	/** Starts the update loop on the main thread (call on the main thread). */
	public void start() {
		if(!mRunning) {
			mRunning = true;
			mLastTickMillis = SystemClock.uptimeMillis();
			mHandler.postDelayed(mFrame, FRAME_MILLIS);
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mFrame);
	}

	/** Runs the runnable at the start of the next update, on the update (main) thread. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		mUpdateThreadRunnables.add(pRunnable);
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	/** One frame; the loop calls it, and it may be called directly to step the game by hand. */
	public void onUpdate(final float pSecondsElapsed) {
		for(int i = mUpdateThreadRunnables.size(); i > 0; i--) {
			final Runnable runnable = mUpdateThreadRunnables.poll();
			if(runnable == null) {
				break;
			}
			runnable.run();
		}
		for(final IUpdateHandler handler : mUpdateHandlers) {
			if(mUpdateHandlers.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
		final Scene scene = mScene;
		if(scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
	}

	// Touch

	/** A view touch (pixels of pView) as a scene touch; false when there is no scene. */
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		final Scene scene = mScene;
		if(scene == null) {
			return false;
		}
		final Camera camera = getCamera();
		float x = pMotionEvent.getX();
		float y = pMotionEvent.getY();
		if(pView.getWidth() > 0 && pView.getHeight() > 0) {
			x = x * camera.getWidth() / pView.getWidth();
			y = y * camera.getHeight() / pView.getHeight();
		}
		scene.onSceneTouchEvent(new TouchEvent(camera.getMinX() + x, camera.getMinY() + y, pMotionEvent.getActionMasked()));
		return true;
	}
}
