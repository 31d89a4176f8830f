/*
 * Serializable store entry for an avatar, holding an id, a name, an availability flag and a
 * percent; copyTo overwrites all four fields of another entry, and drawableID uses id as an index
 * into T.sysIDdrawableAvata.
 */
package com.nornedex.jubmoo.sysdata;

import java.io.Serializable;

public class AvataStoreData implements Serializable{
	public static final int ID_BUY_GOLD = 9999;
	private static final long serialVersionUID = 2487444022343013017L; 
	public int id = -1;
	public String name = "";
	public boolean avalible = false;
	public int percent = 0;
	public AvataStoreData(String pName,int pId,boolean pAvalible,int pPercent){
		id = pId;
		avalible = pAvalible;
		name = pName;
		percent = pPercent;
	}
	
	public void copyTo(AvataStoreData dest){
		dest.avalible = avalible;
		dest.id = id;
		dest.name = name;
		dest.percent = percent;
	}
	
	public AvataStoreData(String pName,int pId,int pPercent){
		this(pName,pId,false,pPercent);
	}
	public int drawableID(){
		return T.sysIDdrawableAvata[id];
	}
}
