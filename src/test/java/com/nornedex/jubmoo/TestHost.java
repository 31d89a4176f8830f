package com.nornedex.jubmoo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.nornedex.jubmoo.sysdata.DataManager;
import com.nornedex.jubmoo.sysdata.Datas;
import com.nornedex.jubmoo.sysdata.SaveStateData;
import com.nornedex.jubmoo.sysdata.ShareData;

import java.lang.reflect.Field;
import java.time.Duration;

import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the tests do as the Android host and as the player: start activities, let the main looper
 * (and with it the engine) run, tap the scene, read toasts and dialogs.
 */
public final class TestHost {

	private TestHost() {
	}

	/**
	 * Forgets the save data and the match state the app keeps in statics between tests.
	 */
	public static void reset() throws Exception {
		// With mData null, the next access loads the data anew from the file.
		Field data = ShareData.class.getDeclaredField("mData");
		data.setAccessible(true);
		data.set(null, null);
		SaveStateData.reset();
	}

	public static <T extends Activity> T start(Class<T> c) {
		return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	public static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * Runs the main looper for the given engine time in small steps, giving bot, network and save
	 * threads real time to work in between.
	 */
	public static void run(double seconds) throws InterruptedException {
		// 50 ms steps, rounded up: 0.05 s is one step and 0.12 s is three.
		for (long ms = 0; ms < seconds * 1000; ms += 50) {
			// The short sleep gives bot, network and save threads time between steps.
			Thread.sleep(2);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/**
	 * A finger down and up at a point of the scene (1280x720), as on the screen.
	 */
	public static void tap(BaseGameActivity a, float x, float y) {
		// Scales scene points to view pixels: a view 640 wide under a 1280 camera gives k 0.5.
		float k = a.getRenderSurfaceView().getWidth() / (float) a.getEngine().getCamera().getWidth();
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x * k, y * k, 0);
		// Up 50 ms after down, at the same point, so it counts as a tap.
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x * k, y * k, 0);
		a.getRenderSurfaceView().dispatchTouchEvent(down);
		a.getRenderSurfaceView().dispatchTouchEvent(up);
		// Runs what the tap posted before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The player's data as ShareData holds it in memory; changing it saves nothing.
	 */
	public static Datas data() {
		// A one-slot array carries the value out of the inner class.
		final Datas[] d = new Datas[1];
		ShareData.editor(RuntimeEnvironment.getApplication(), new ShareData.PassShareData() {
			@Override
			public boolean transferData(DataManager data) {
				d[0] = data.datas;
				// False here means the edit is not saved.
				return false;
			}
		});
		return d[0];
	}

	public static GameRunActivity.GameObjects objects(GameRunActivity game) throws Exception {
		Field f = GameRunActivity.class.getDeclaredField("gameObjects");
		f.setAccessible(true);
		return (GameRunActivity.GameObjects) f.get(game);
	}

	public static Dialog dialog() {
		// The latest dialog created, shown or not; a closed one stays latest until another is
		// made.
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * The text of the latest toast: its caption for the game's own toast layout.
	 */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) return null;
		// Toasts with the game's own view keep their text in txt_caption; plain ones carry only
		// text.
		if (toast.getView() != null) {
			return ((TextView) toast.getView().findViewById(R.id.txt_caption)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}
}
