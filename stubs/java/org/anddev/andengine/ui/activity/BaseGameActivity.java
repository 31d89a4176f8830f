// Stand-in for AndEngine's BaseGameActivity (not the real engine, draws nothing). The game is
// loaded after the subclass's onCreate has run (in onPostCreate, or the first onResume if that
// was skipped): onLoadEngine, window setup (no title bar and full screen when the engine options
// say full screen), the content view, onLoadResources, onLoadScene (the scene is given to the
// engine), onLoadComplete. The engine's update loop runs while the activity is resumed.
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.util.Debug;

public abstract class BaseGameActivity extends Activity {
	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;
	private boolean mGameLoaded;

	public abstract Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	@Override
	protected void onPostCreate(final Bundle pSavedInstanceState) {
		loadGame();
		super.onPostCreate(pSavedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadGame();
		mEngine.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(mEngine != null) {
			mEngine.stop();
		}
	}

	@Override
	protected void onDestroy() {
		if(mEngine != null) {
			mEngine.stop();
		}
		super.onDestroy();
	}

	/**
	 * AndEngine instead calls onLoadEngine from its own onCreate, so subclass code after
	 * super.onCreate there already has the engine.
	 */
	private void loadGame() {
		if(mGameLoaded) {
			return;
		}
		mGameLoaded = true;
		mEngine = onLoadEngine();
		if(mEngine.getEngineOptions().isFullscreen()) {
			try {
				requestWindowFeature(Window.FEATURE_NO_TITLE);
			} catch (final RuntimeException e) {
				Debug.e("No title bar: the window already has content", e);
			}
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		mRenderSurfaceView = new RenderSurfaceView(this, mEngine);
		setContentView(mRenderSurfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		onLoadResources();
		mEngine.setScene(onLoadScene());
		onLoadComplete();
	}

	public Engine getEngine() {
		return mEngine;
	}

	public FontManager getFontManager() {
		return mEngine.getFontManager();
	}

	/** The content view: dispatch MotionEvents (in its pixels) to it to touch the scene. */
	public RenderSurfaceView getRenderSurfaceView() {
		return mRenderSurfaceView;
	}

	/** Runs the runnable on the engine's update thread (the main thread) before the next update. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		mEngine.runOnUpdateThread(pRunnable);
	}
}
