/*
 * Starts MainMenu for a player with a stored name and gold and checks what 2.5 s of looper time
 * leave on screen. That is looping menu music that follows pause and resume, a full-width opaque
 * background and eleven visible buttons. It also covers the avatar icon, the welcome and gold
 * labels, and the absence of any dialog. The reflection helpers come from MainMenuJobsTest.
 */
package com.nornedex.jubmoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nornedex.engine.lib.obj.ButtonBox;
import com.nornedex.jubmoo.sysdata.Datas;
import com.nornedex.jubmoo.sysdata.RefGame;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The menu as it opens for a player who already has a name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class MainMenuStartTest {

	@Before
	public void setUp() throws Exception {
		TestHost.reset();
	}

	static boolean shown(IEntity e) {
		// An entity counts as shown only if it and each of its ancestors up to the root are
		// visible.
		for (; e != null; e = e.getParent()) {
			if (!e.isVisible()) return false;
		}
		return true;
	}

	@Test
	public void startShowsBackgroundButtonsAvatarMusicNameAndGold() throws Exception {
		Datas d = TestHost.data();
		d.name = "ab1";
		d.gold = 1234;
		ActivityController<MainMenu> c = Robolectric.buildActivity(MainMenu.class).setup();
		MainMenu menu = c.get();
		TestHost.run(2.5);
		Music music = menu.getResource().getMusicArray()[RefGame.RM_MainMenuBG];
		assertTrue(music.isPlaying());
		assertTrue(music.isLooping());
		// The music pauses and resumes with the screen; a stopped track stays silent then and plays
		// again when asked, and stopping an empty slot does nothing.
		c.pause();
		assertFalse(music.isPlaying());
		c.resume();
		assertTrue(music.isPlaying());
		menu.getObjectEditor().stopMusic(RefGame.RM_MainMenuBG);
		menu.getObjectEditor().stopMusic(19);
		c.pause().resume();
		assertFalse(music.isPlaying());
		menu.getObjectEditor().playMusic(RefGame.RM_MainMenuBG, true);
		assertTrue(music.isPlaying());
		Scene scene = menu.getEngine().getScene();
		// The background is the first child of the scene's first child.
		Sprite background = (Sprite) scene.getChild(0).getChild(0);
		assertTrue(shown(background));
		assertEquals(1f, background.getAlpha(), 0f);
		assertEquals(1280f, background.getWidth(), 0f);
		int buttons = 0;
		// Only ButtonBox touch areas whose whole parent chain is visible are counted, so buttons
		// of hidden menu screens are left out.
		for (Scene.ITouchArea a : scene.getTouchAreas()) {
			if (a instanceof ButtonBox && shown((ButtonBox) a)) buttons++;
		}
		assertEquals(11, buttons);
		IEntity icon = (IEntity) MainMenuJobsTest.field(menu, "avataIcon");
		assertTrue(shown(icon));
		// With no avatar chosen, the icon shows tile 5.
		assertEquals(5, MainMenuJobsTest.icon(menu));
		assertEquals("ab1", MainMenuJobsTest.label(menu, "txt_welcome"));
		// 1234 is printed with a thousands comma.
		assertEquals("1,234 GOLD", MainMenuJobsTest.label(menu, "txt_gold"));
		assertTrue(TestHost.dialog() == null);
	}
}
