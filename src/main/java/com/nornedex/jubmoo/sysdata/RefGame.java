/*
 * Maps the RM_ audio ids to file names in the RFiles table and defines fixed key strings.
 */
package com.nornedex.jubmoo.sysdata;

public interface RefGame {
	public static class InitialFiles{
		/**
		 * Builds a 20-slot table indexed by the RM_ constants; slots 9, 10 and 14 to 19 stay null.
		 */
		public static String[] initialFilesName(){
			final String[] RFiles = new String[20];
			RFiles[RM_Click] = "button_click_01.mp3";
			RFiles[RM_MainMenuBG] = "music1.mp3";
			RFiles[RM_RunBG] = "music3.mp3";
			RFiles[RM_CardPlace] = "cardPlace1.wav";
			RFiles[RM_CardSuff] = "cardFan1.wav";
			RFiles[RM_CardSlide1] = "cardSlide1.wav";
			RFiles[RM_CardSlide2] = "cardSlide2.wav";
			RFiles[RM_CardSlide3] = "cardSlide3.wav";
			RFiles[RM_CardSlide4] = "cardSlide4.wav";
			RFiles[RM_CardSelect] = "cardSlideSelect.wav";
			RFiles[RM_CardTakeOut] = "cardTakeOutPackage1.wav";			
			RFiles[RM_CardWrong] = "cards_01.mp3";
			return RFiles;
		}
	}
	
	/**
	 * Interface fields are implicitly static final, so the RM_ values are compile-time constants
	 * and are already usable when RFiles is built above their declarations.
	 */
	public static String[] RFiles = InitialFiles.initialFilesName();
	
	public static int RM_Click = 0;
	public static int RM_MainMenuBG = 1;
	public static int RM_RunBG = 2;
	
	public static int RM_CardPlace = 3;
	public static int RM_CardSuff = 4;
	
	public static int RM_CardSlide1 = 5;
	public static int RM_CardSlide2 = 6;
	public static int RM_CardSlide3 = 7;
	public static int RM_CardSlide4 = 8;
	
	/**
	 * The numbering skips 9 and 10 after RM_CardSlide4.
	 */
	public static int RM_CardSelect = 11;
	public static int RM_CardTakeOut = 12;
	public static int RM_CardWrong = 13;
		
		
	public static String KEY_GRAPHIC = "GRAPHIC";
	public static String KEY_SOUND = "SOUND";
	public static String KEY_SCROLL_X = "SCROLLX";
	public static String KEY_CCARD= "CCARD";
	public static String KEY_CBOARD = "CBOARD";
	public static String KEY_CFLOOR = "CFLOOR";
	
	public static String KEY_SELECT_BOT= "SELECTBOT";
}
