/*
 * Keeps one process-wide snapshot of the game in progress and moves it through an Android Bundle.
 * onSaveState stores the singleton only once avalibleSaveState is set. onLoadState swaps in the
 * bundle's copy and marks it resumed, which isNormalState then reports as false.
 */
package com.nornedex.jubmoo.sysdata;

import android.os.Bundle;
import android.util.Log;

import com.nornedex.jubmoo.player.PlayerController;
import com.nornedex.jubmoo.player.controller.store.PlayerData;

import java.util.ArrayList;

public class SaveStateData extends ASerializable {

	public static final String KEY = "SaveStateData";
	
	private static final long serialVersionUID = 3571536362266349755L;
	private static SaveStateData instance = null;
	
	public boolean isResumeFromSaveState = false;
	
	public int scoreMin = 0;
	public Datas.GameType gameType = Datas.GameType.Single;
	
	public int totalMultiPlayer = 0;
	public PlayerController level =  PlayerController.BotAce; 
	public boolean debugBot = false;
	public int gameRound;
	public long roundSeed;
	public long seed = 0;
	/**
	 * The seat that took the last trick of the round before; it leads the next round.
	 */
	public int lastTrickPlayer = 0;
	/**
	 * The score board of the round before is up: a recreated screen shows it again and deals nothing.
	 */
	public boolean scoreBoardShown = false;
	
	public ArrayList<PlayerData> listInitialPlayer = new ArrayList<PlayerData>();
	public RewardsData rewardData = new RewardsData();
	/**
	 * Holds four seats, all null until they are filled.
	 */
	public PlayerData playerData[] = new PlayerData[4];
	public boolean avalibleSaveState = false;
	
	public static void onLoadState(final Bundle bundle){
		try{
			SaveStateData temp = (SaveStateData) bundle.getSerializable(KEY);
			// With no saved entry the current singleton is kept; a null bundle or an entry of the
			// wrong type is caught and printed.
			if(temp!=null){
				Log.e("restore", "Resume Save State");
				SaveStateData.instance = temp;
				getInstance().isResumeFromSaveState = true;
			}
		}catch(Throwable t){
			t.printStackTrace();
		}
	}
	
	public boolean isNormalState() {
		return !isResumeFromSaveState ;
	}
	
	public static SaveStateData getInstance() {
		if (instance == null) {
			instance = new SaveStateData();
			
		}
		return instance;
	}
	/**
	 * Does nothing if no instance exists yet, since getInstance creates a fresh one on first use;
	 * otherwise it drops every field, including the resume flag.
	 */
	public static void reset() {
		if(instance!=null)
			instance = new SaveStateData();
	}
	public static void onSaveState(final Bundle bundle) {
		SaveStateData temp = SaveStateData.getInstance();
		if(temp.avalibleSaveState){
			Log.e("restore", "Out and Save State");
			bundle.putSerializable(KEY, temp);
		}
	}
}
