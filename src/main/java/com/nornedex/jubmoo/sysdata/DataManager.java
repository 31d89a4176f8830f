/*
 * Serializable root of the save file: the player's Datas plus the version that ShareData checks.
 */
package com.nornedex.jubmoo.sysdata;

import java.io.Serializable;

public class DataManager implements Serializable {
	public Datas datas = new Datas();
	public int version = ShareData.LASTEST_VERSION;
}
