/*
 * Shows one avatar head as a tile of the 5x5 tiled texture "avata2", which onLoadResourcesExtend
 * must register before the constructor asks the object editor for it. Static helpers build
 * AvataData values holding a tile index for the local player or a random bot. AvataData turns into
 * a "+"-ended string and back, and setAvata switches the tile shown.
 */
package com.nornedex.jubmoo.game.lib;

import com.nornedex.engine.base.BaseActivity;
import com.nornedex.engine.lib.obj.AniBox;
import com.nornedex.engine.lib.obj.ResourceLoader;

import java.io.Serializable;
import java.util.Random;

import org.anddev.andengine.entity.Entity;

public class AvataFunction extends Entity {
	public static Random rand = new Random();

	public static void onLoadResourcesExtend(ResourceLoader mResoures) {
		mResoures.createTiledTexture("avata2", "avata2.png", 5, 5);
	}

	public static AvataData avataMyIcon(int h) {
		// An index outside 0..24, such as -1 or 25, falls back to tile 0, so it always names one
		// of the 25 tiles.
		if ((h < 0) || (h > 24)) h = 0;
		return new AvataData(h);
	}

	public static AvataData avataMyIcon() {
		return new AvataData(5);
	}

	public static AvataData avataBotIcon() {
		// heads[0] is left at 0, so every slot i holds i and rand.nextInt(25) picks each of tiles
		// 0..24 with equal chance.
		int[] heads = new int[25];
		heads[1] = 1;
		heads[2] = 2;
		heads[3] = 3;
		heads[4] = 4;
		heads[5] = 5;
		heads[6] = 6;
		heads[7] = 7;
		heads[8] = 8;
		heads[9] = 9;
		heads[10] = 10;
		heads[11] = 11;
		heads[12] = 12;
		heads[13] = 13;
		heads[14] = 14;
		heads[15] = 15;
		heads[16] = 16;
		heads[17] = 17;
		heads[18] = 18;
		heads[19] = 19;
		heads[20] = 20;
		heads[21] = 21;
		heads[22] = 22;
		heads[23] = 23;
		heads[24] = 24;

		return new AvataData(heads[rand.nextInt(heads.length)]);
	}

	private AniBox at_heads;

	public AvataFunction(BaseActivity.ObjectEditor mObjEditor) {
		at_heads = mObjEditor.newAniBox("avata2", 0, 0);
		attachChild(at_heads);
	}

	public float getWidth() {
		return at_heads.getWidth();
	}

	public float getHeight() {
		return at_heads.getHeight();
	}

	private void setPosition(AniBox s, float y) {
		// Centres s horizontally in the head box: a head 100 wide and s 60 wide give x = 20.
		float x = (at_heads.getWidth() - s.getWidth()) / 2;
		s.setPosition(x, y);
	}

	public void setAvata(AvataData a) {
		at_heads.setCurrentTileIndex(a.head_i);
	}

	public void setAvata(int i) {
		at_heads.setCurrentTileIndex(i);
	}

	public static AvataFunction createAvata(BaseActivity.ObjectEditor mObjEditor) {
		return new AvataFunction(mObjEditor);
	}

	public static class AvataData implements Serializable {
		private static final long serialVersionUID = -3060551074657316809L;
		private static final String PIPE = "+";
		public final int head_i;

		public AvataData(int index_head) {
			this.head_i = index_head;
		}

		public String toStringMessage() {
			StringBuilder sb = new StringBuilder();

			// Head 7 becomes "7+".
			sb.append(this.head_i).append(PIPE);

			return sb.toString();
		}

		public static AvataData fromStringMessage(String msg) {
			// "+" is a regex metacharacter, so it is escaped; "7+" splits to ["7"] because the
			// trailing empty field is dropped, and a non-numeric first field throws
			// NumberFormatException.
			String[] datas = msg.split("\\" + PIPE);
			return new AvataData(Integer.parseInt(datas[0]));
		}
	}
}
