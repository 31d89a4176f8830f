/*
 * Holds one player's name, avatar and scores as a Serializable value. Default names come from a
 * shuffled static pool, and genName builds random syllable names.
 */
package com.nornedex.jubmoo.player.controller.store;

import com.nornedex.jubmoo.LowLevelMultiplayerActivity;
import com.nornedex.jubmoo.game.lib.AvataFunction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class PlayerData implements Serializable {
	
	public static final ArrayList<String> NAMEGENERATE_LIST = new ArrayList<String>();

	static
	{
		NAMEGENERATE_LIST.add("John"); 
		NAMEGENERATE_LIST.add("Cat"); 
		NAMEGENERATE_LIST.add("Sami"); 
		NAMEGENERATE_LIST.add("Waon"); 
		NAMEGENERATE_LIST.add("Pok"); 
		NAMEGENERATE_LIST.add("Nude"); 
		NAMEGENERATE_LIST.add("Gun"); 
		NAMEGENERATE_LIST.add("Drop");
		// The shuffle runs once per class load, so the name order changes per run but is shared by
		// all instances.
		Collections.shuffle(NAMEGENERATE_LIST);
		// r has no initializer at its declaration, so this assignment is the value genName uses.
		r = new Random();
	}
	
	public enum PlayerType {Player,Bot}

	private static final long serialVersionUID = -7432180632554095617L;
	
	public String name = "";
	public AvataFunction.AvataData avata = null;
	/**
	 * Each score begins at -50, which JBPlayerData shows as " -50".
	 */
	public int score = -50;
	public int totalScore = 0;
	
	static int i = 0;
	
	static   Random r ;

	public PlayerData(){
		// The counter is shared by all instances and incremented before use. The first default
		// player gets pool slot 1, and the ninth wraps to slot 0.
		i  = (i+1)%NAMEGENERATE_LIST.size();
		name = NAMEGENERATE_LIST.get(i);
	}
	public PlayerData(String name, AvataFunction.AvataData avata) {
		this.name = name;
		this.avata = avata;
	}
	public void copyTo(PlayerData v){
		v.name = this.name;
		// Only the reference is copied, so both objects share one avatar.
		v.avata = this.avata;
		v.score = this.score;
		v.totalScore = this.totalScore;
	}
	public static String genName(){
		String[] n1 = { "B", "C","D","F","G","H","J","K","L","M","N","P","R","S","T","W","X","Y","Z" };
		String[] n2 = { "a","e","i","o","u" };
		String[] n3 = { "b","d","dy","f","ff","fy","g","gy","h","j","jy","ji","k","ky","l","li","ly","m","my","mi","n","ni","ny","p","py","pi","q","r","ri","ry","rs","s","sy","si","st","t","ti","ty","v","vi","vy","w","wy","x","xy","y" };
		String name = "";

		name += n1[r.nextInt(n1.length)];
		// This adds a vowel when two rolls from 0–4 differ (4 in 5), and an ending when two rolls
		// from 0–3 differ (3 in 4). For example, "B" + "a" + "ry" gives "Bary".
		if(r.nextInt(5)!=r.nextInt(5)){
			name += n2[r.nextInt(n2.length)];
			
			if(r.nextInt(4)!=r.nextInt(4))
				name += n3[r.nextInt(n3.length)];
		}
		return name;
	}
	/**
	 * Score and totalScore are kept; only identity fields are replaced.
	 */
	public void set(LowLevelMultiplayerActivity.MultiPlayerData p) {
		this.name = p.name;
		this.avata = p.avata;
	}
}
