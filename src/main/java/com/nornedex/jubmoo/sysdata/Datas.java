/*
 * Player profile kept inside DataManager, with a language index, name, gold, current avatar,
 * avatar version and avatar store entries, plus the GameType enum for single, client and server
 * play.
 */
package com.nornedex.jubmoo.sysdata;

import com.nornedex.jubmoo.game.lib.AvataFunction;

import java.io.Serializable;
import java.util.ArrayList;

public class Datas implements Serializable {
	public static enum GameType {
		Single, Client, Server,
	}

	private static final long serialVersionUID = -8962810979047052081L;
	public int language = 0;
	public String name = "";
	public long gold = 0;
	public AvataFunction.AvataData avata = null;
	public int version_avata = -1;
	public ArrayList<AvataStoreData> listAvata = new ArrayList<AvataStoreData>();

}
