/*
 * Checks the rules behind the menu without the tap flow. These are the weighted avatar draw,
 * called by reflection on an unstarted MainMenu, the catalogue rebuild keyed on version_avata and
 * the gold label's digit grouping. It also checks how ShareData loads a save whose version differs
 * or whose bytes are not a save. Each test starts from TestHost.reset, and name() makes ShareData
 * load through TestHost.data.
 */
package com.nornedex.jubmoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nornedex.jubmoo.sysdata.AvataStoreData;
import com.nornedex.jubmoo.sysdata.DataManager;
import com.nornedex.jubmoo.sysdata.Datas;
import com.nornedex.jubmoo.sysdata.ShareData;
import com.nornedex.jubmoo.sysdata._FileIO;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules under the menu: the weighted avatar draw, the catalogue update by version, the
 * gold label's format and the save file's version check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class MenuRulesTest {

	@Before
	public void setUp() throws Exception {
		TestHost.reset();
	}

	@Test
	public void avatarDrawFollowsPercentsAndNeverPicksAZeroWeight() throws Exception {
		// Built but never set up; the private draw method is invoked on this instance directly.
		MainMenu m = Robolectric.buildActivity(MainMenu.class).get();
		Method draw = MainMenu.class.getDeclaredMethod("sysRandomGetAvata", ArrayList.class);
		draw.setAccessible(true);
		ArrayList<AvataStoreData> list = new ArrayList<AvataStoreData>(Arrays.asList(
				new AvataStoreData("a", 0, 0), new AvataStoreData("b", 1, 30),
				new AvataStoreData("c", 2, 0), new AvataStoreData("d", 3, 10)));
		int[] count = new int[4];
		// With weights 0, 30, 0 and 10, b should come out 30 of 40 times, about 3000 of 4000
		// draws, and 2800 to 3200 allows for chance; a and c, weight 0, must never come out.
		for (int i = 0; i < 4000; i++) {
			count[((AvataStoreData) draw.invoke(m, list)).id]++;
		}
		assertEquals(0, count[0] + count[2]);
		assertTrue("b drawn " + count[1], count[1] > 2800 && count[1] < 3200);
		// The draw leaves the list in place.
		assertEquals("b", list.get(1).name);
		list = new ArrayList<AvataStoreData>(Arrays.asList(new AvataStoreData("only", 7, 1)));
		// A one-entry list returns that entry.
		assertEquals(7, ((AvataStoreData) draw.invoke(m, list)).id);
	}

	@Test
	public void catalogueIsRebuiltForAnotherVersionOnly() throws Exception {
		Datas d = TestHost.data();
		// Version 5 plus an extra entry makes the menu replace the list with the 25-entry
		// catalogue and set version 6.
		d.version_avata = 5;
		d.listAvata.add(new AvataStoreData("Old", 9, 1));
		TestHost.start(MainMenu.class);
		TestHost.run(0.2);
		assertEquals(6, d.version_avata);
		assertEquals(25, d.listAvata.size());
		AvataStoreData first = d.listAvata.get(0);
		assertEquals("Blue Hair 0 20", first.name + " " + first.id + " " + first.percent);
		assertEquals("Soldier", d.listAvata.get(24).name);
		// The rebuilt catalogue is written to the file as well.
		DataManager s = MainMenuJobsTest.savedWhen(new MainMenuJobsTest.Check() {
			public boolean ok(DataManager s) {
				return s.datas.version_avata == 6;
			}
		});
		assertEquals(25, s.datas.listAvata.size());

		// Data reloaded from that file already has version 6, so a one-entry list is left as it
		// is.
		TestHost.reset();
		d = TestHost.data();
		assertEquals(6, d.version_avata);
		d.listAvata.clear();
		d.listAvata.add(new AvataStoreData("Kept", 3, true, 1));
		TestHost.start(MainMenu.class);
		TestHost.run(0.2);
		assertEquals(1, d.listAvata.size());
		assertEquals("Kept", d.listAvata.get(0).name);
	}

	@Test
	public void goldLabelGroupsThousands() throws Exception {
		MainMenu m = MainMenuJobsTest.startNamed("ab1", 0);
		assertEquals("0 GOLD", MainMenuJobsTest.label(m, "txt_gold"));
		// Grouping goes past int range: 12345678901 is shown in four groups.
		long[] gold = { 999, 1000, 1234567, 12345678901L };
		String[] shown = { "999 GOLD", "1,000 GOLD", "1,234,567 GOLD", "12,345,678,901 GOLD" };
		for (int i = 0; i < gold.length; i++) {
			TestHost.data().gold = gold[i];
			m.updateText();
			assertEquals(shown[i], MainMenuJobsTest.label(m, "txt_gold"));
		}
	}

	static String name() {
		return TestHost.data().name;
	}

	@Test
	public void saveOfAnotherVersionIsReplacedOnceAndADamagedOneStartsFresh() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		DataManager old = new DataManager();
		old.datas.name = "ab1";
		old.version = ShareData.LASTEST_VERSION + 1;
		_FileIO.writeObjectFolder(app, old, "jubmooc.in", "jubmooc");
		// A save of another version, even a newer one, is dropped and the name stays empty; two
		// loads give one toast, because the replacement stays cached in memory.
		assertEquals("", name());
		assertEquals("", name());
		ShadowLooper.idleMainLooper();
		assertEquals(1, ShadowToast.shownToastCount());

		// At the current version the stored name loads.
		old.version = ShareData.LASTEST_VERSION;
		_FileIO.writeObjectFolder(app, old, "jubmooc.in", "jubmooc");
		TestHost.reset();
		assertEquals("ab1", name());
		// A write that fails leaves the file that was there.
		assertFalse(_FileIO.writeObjectFolder(app, new Object(), "jubmooc.in", "jubmooc"));
		TestHost.reset();
		assertEquals("ab1", name());

		// Bytes that are not a save make the load start from empty data and show one toast.
		FileOutputStream out = new FileOutputStream(new File(MainMenuJobsTest.saveFile()));
		out.write("not a save".getBytes());
		out.close();
		TestHost.reset();
		assertEquals("", name());
		ShadowLooper.idleMainLooper();
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
