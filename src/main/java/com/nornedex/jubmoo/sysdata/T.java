/*
 * Holds static game tables that are built once when the class loads: avatar drawable ids, a sparse
 * array of bot difficulty entries that getAllBotLevel packs into a dense array, and three help
 * texts. Callers read the data straight from the public static fields. BotLevel is the
 * serializable record for one difficulty, pairing display text with an icon and a PlayerController
 * value. Both static blocks run in source order during class initialization, so every table is
 * filled before any caller can read it.
 */
package com.nornedex.jubmoo.sysdata;

import com.nornedex.jubmoo.R;
import com.nornedex.jubmoo.player.PlayerController;

import java.io.Serializable;
import java.util.ArrayList;

public class T implements Serializable {
	private static final long serialVersionUID = 2359269727677042227L;
	
	/**
	 * Avatar drawable ids in a fixed order, so a stored index always selects the same picture; a00
	 * through a24 fill indices 0 to 24, and i_buygold sits last at index 25, making 26 entries.
	 */
	public static final int[] sysIDdrawableAvata = {
		R.drawable.a00,	
		R.drawable.a01,
		R.drawable.a02,
		R.drawable.a03,
		R.drawable.a04,
		R.drawable.a05,
		R.drawable.a06,
		R.drawable.a07,
		R.drawable.a08,
		R.drawable.a09,
		R.drawable.a10,
		R.drawable.a11,
		R.drawable.a12,
		R.drawable.a13,
		R.drawable.a14,
		R.drawable.a15,
		R.drawable.a16,
		R.drawable.a17,
		R.drawable.a18,
		R.drawable.a19,
		R.drawable.a20,
		R.drawable.a21,
		R.drawable.a22,
		R.drawable.a23,
		R.drawable.a24,
			
		R.drawable.i_buygold
	};

	// sparse table of bot levels; empty slots are skipped by getAllBotLevel()
	public static BotLevel[] sysBotLevelDatas = new BotLevel[20];
	static {
		// Only the odd indices 1 to 11 are filled, and the index, not the name, sets the order.
		// Every entry is unlocked, uses the bot1 icon and keeps debug false, because each one uses
		// the five-argument constructor.
		sysBotLevelDatas[1]  = new BotLevel("Novice", "Novice", true, R.drawable.bot1, PlayerController.BotTen);
		sysBotLevelDatas[3]  = new BotLevel("Easy", "Easy", true, R.drawable.bot1, PlayerController.BotJack);
		sysBotLevelDatas[5]  = new BotLevel("Semi\nNormal", "Normal", true, R.drawable.bot1, PlayerController.BotQueen);
		sysBotLevelDatas[7]  = new BotLevel("Normal", "Normal+", true, R.drawable.bot1, PlayerController.BotKing);
		sysBotLevelDatas[9]  = new BotLevel("Semi\nHard", "Normal++", true, R.drawable.bot1, PlayerController.BotAce);
		sysBotLevelDatas[11] = new BotLevel("Hard", "Hard", true, R.drawable.bot1, PlayerController.BotHard);
	}
	/**
	 * Builds a new dense array from the non-null slots in index order, so callers never see the
	 * gaps; with the current data it returns six levels, Novice at position 0 and Hard at position
	 * 5. The array is new, but the BotLevel objects in it are the same ones the table holds.
	 */
	public static BotLevel[] getAllBotLevel() {
		ArrayList<BotLevel> al = new ArrayList<BotLevel>();
		for (BotLevel bl : sysBotLevelDatas) {
			if( bl != null ) {
				al.add(bl);
			}
		}
		return al.toArray(new BotLevel[0]);
	}
	
	/**
	 * One difficulty choice; name may contain a newline, as in "Semi\nNormal", while detail is a
	 * separate one-line text.
	 */
	public static class BotLevel implements Serializable {
		private static final long serialVersionUID = -8775390842752450916L;
		public String name = "";
		public String detail = "";
		public boolean debug = false;
		public boolean unlock = false;
		public int iconID = 0;
		public PlayerController level = PlayerController.BotTen;
		
		public BotLevel(String name, String detail, boolean unlock, int iconID, PlayerController level) {
			super();
			this.name = name;
			this.detail = detail;
			this.unlock = unlock;
			this.iconID = iconID;
			this.level = level;
		}
		
		/**
		 * Same as the five-argument constructor, but also sets debug, which the other constructor
		 * leaves false.
		 */
		public BotLevel(String name, String detail, boolean unlock, int iconID, PlayerController level, boolean debug) {
			super();
			this.name = name;
			this.detail = detail;
			this.unlock = unlock;
			this.iconID = iconID;
			this.level = level;
			this.debug = debug;
		}
		
		public String getName() {
			return name;
		}
		/**
		 * Only name, detail and unlock have setters; iconID, level and debug can be changed only
		 * through their public fields.
		 */
		public void setName(String name) {
			this.name = name;
		}
		public String getDetail() {
			return detail;
		}
		public void setDetail(String detail) {
			this.detail = detail;
		}
		public boolean isUnlock() {
			return unlock;
		}
		public void setUnlock(boolean unlock) {
			this.unlock = unlock;
		}
	}
	
	
	//help texts: game, rules, scoring
	public static String[] helps = new String[3];
	
	
	//help 
	static {
		// The three texts contain HTML tags such as <b> and <br>, and use Unicode escapes for
		// curly quotes, bullets, card suits and the ellipsis.
		String game = "<b>Pick A Pig</b><br><br>Pick A Pig (Thailand call Jub Moo) is originated from Heart Bridge, which it a card game practicing before playing Bridge, but it is easier. " +
				"The starting scores for each player are -50, and there are four players in a game. " +
				"Playing one trick is all four players place their cards in one time. " +
				"The player who shows the highest number can take all cards in that trick. " +
				"Although some are scored cards and some are not, the score of each trick will be recorded. (There are 13 tricks in one round) " +
				"After finishing all rounds, the player who gets the highest score of the sum of all tricks will be the winner. " +
				"The winner can either get the negative or positive score as if it is the highest of the game. However, mostly game will end up with negative score, whoever gets -500 score at first, he is called \u201cPig.\u201d";
		String rule="<b>Rules</b><br><br>There are 4 players in a trick of Pick A Pig Game. " +
				"Each player shall get 13 cards in a trick and the player who has a two of clubs card will be the first player (called \u201cLead) and has to lead by the two of clubs. " +
				"The reason why the two of clubs needs to go first is it is the most neutral and smallest card to gain or loss benefits.<br><br>" +
				"A card shall be lead by the central of all players. " +
				"The player can choose any card to lead (except the first beginning which has to go with the two of clubs) " +
				"and the next player, who is on the left of a leader, shall choose the same symbolic card of the previous player. " +
				"For example, A leader plays firstly by the eight of clubs then every player has to play by any clubs card. " +
				"In case of not having any clubs, it called \u201cvoid,\u201d that player is allowed to play by using any kind of card. " +
				"However, the player cannot choose the score card at the first time. " +
				"When four players have finished a trick, the player - who has own the highest number and the same symbol with the leader, " +
				"will take all cards in that trick, and shall be the leader of next trick as well. " +
				"After finishing all 13 cards, each player shall count and record the scores then beginning a new trick with " +
				"the player who takes all cards in the last time (the 13th time). The game will play continuously until the final trick the played have negotiated. " +
				"The winner will be a player who gets the highest score of the sum of all tricks playing.";
		String score="<b>Scoring for Pick A Pig</b><br><br>" +
				"\t\u2022 The Queen of Spades (Q\u2660) = -100<br>" +
				"\t\u2022 The Jack of Diamonds (J\u2666) = +100<br>" +
				"\t\u2022 The Ten of Clubs (10\u2663) = +50<br>" +
				"\t (it also called \u201cMirror\u201d)<br>" +
				"\t\u2022 The Ten of Clubs (10\u2663) with other card = x2<br>" +
				"\t\u2022 The Ace of Hearts (A\u2665) = -50<br>" +
				"\t\u2022 The King of Hearts (K\u2665) = -40<br>" +
				"\t\u2022 The Queen of Hearts (Q\u2665) = -30<br>" +
				"\t\u2022 The Jack of Hearts (J\u2665) = -20<br>" +
				"\t\u2022 The Ten to the Two of Hearts = -10 to -2<br>" +
				"\t (10\u2665,9\u2665,8\u2665,\u2026,2\u2665 )";
		// Index 0 holds the game text, 1 the rules and 2 the scoring. This block can fill helps
		// because the field's initializer runs before it in source order.
		helps[0] = game;
		helps[1] = rule;
		helps[2] = score;
	}

	

}
