/*
 * Counts big and small slams and turns them, with a rank bonus, into a reward total; the object
 * travels in an Intent as a string extra under KEY.
 */
package com.nornedex.jubmoo.sysdata;

import android.content.Intent;

import com.nornedex.jubmoo.player.controller.lib.APlayerControl;

import java.io.IOException;

public class RewardsData extends ASerializable {

	public static final String KEY = "RewardsData";
	private static final long serialVersionUID = -9120880752763964686L;
	public boolean avalibleReward = false;
	public int s1 = 0;
	public int s2 = 0;
	public int s3 = 0;
	public int s4 = 0;
	public int big = 0;
	public int small = 0;
	public int rank = 3;
	
	public int countBig = 0;
	public int countSmall = 0;
	
	
	/**
	 * Copies every field except avalibleReward.
	 */
	public void copyTo(RewardsData v) {
		v.s1 = s1;
		v.s2 = s2;
		v.s3 = s3;
		v.s4 = s4;
		v.big = big;
		v.small = small;
		v.rank = rank;
		
		v.countBig = countBig;
		v.countSmall = countSmall;
	}
	
	public void toIntent(Intent i) {
		try {
			i.putExtra(KEY, toString64());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static RewardsData fromIntent(Intent i) {
		RewardsData r = null;
		try {
			// The extra is removed once it is read, and any Throwable, such as an Intent with no
			// extras, leaves the result null.
			String str = i.getExtras().getString(KEY);
			i.removeExtra(KEY);
			r = (RewardsData) fromString64(str);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return r;
	}

	/**
	 * A player marked both big and small counts only as big.
	 */
	public void updateData(APlayerControl playerControl) {
		if(playerControl.isBigSlam) {
			countBig++;
		} else if(playerControl.isSmallSlam) {
			countSmall++;
		}
	}

	/**
	 * For example, countBig 2 at big 100, countSmall 1 at small 30 and rank 1 with s2 50 give 200
	 * + 30 + 50 = 280; any rank outside 0 to 2, such as the default 3, adds s4.
	 */
	public int getResaultRewards() {
		int sum = countBig * big + countSmall * small;
		switch(rank){
		case 0:
			sum += s1;
			break;
		case 1:
			sum += s2;
			break;
		case 2:
			sum += s3;
			break;
		default:
			sum += s4;
		}
		
		return sum;
	}
	
	
}
