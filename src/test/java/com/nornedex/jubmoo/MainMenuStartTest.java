package com.nornedex.jubmoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import org.anddev.andengine.audio.music.Music;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class MainMenuStartTest {

	@Before
	public void setUp() throws Exception {
		TestHost.reset();
	}

	@Test
	public void startPlaysMenuMusicAndSettingsButtonOpensSettings() throws Exception {
		MainMenu menu = TestHost.start(MainMenu.class);
		TestHost.run(1);
		Music music = menu.getResource().getMusicArray()[com.nornedex.jubmoo.sysdata.RefGame.RM_MainMenuBG];
		assertTrue(music.isPlaying());
		assertTrue(music.isLooping());
		TestHost.run(1.5);
		Dialog name = TestHost.dialog();
		assertTrue(name != null && name.isShowing());
		assertTrue(name.findViewById(R.id.vedt_name) != null);
		name.dismiss();
		TestHost.tap(menu, 833 + 50, 48 + 50);
		Dialog setting = TestHost.dialog();
		assertTrue(setting.isShowing());
		assertEquals(View.VISIBLE, setting.findViewById(R.id.btn_sound).getVisibility());
	}
}
